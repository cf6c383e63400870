package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * One variable of a trap condition, stored as "name$%type$%value".
 */
@Getter
@Setter
public class ParamsSettingsVariable implements Serializable {

    private int id;
    private String variableName;
    private int variableType;
    private String variableValue;
}
