package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * One Windows account: computer name (host address), user and password.
 */
@Getter
@Setter
public class AccountsTO implements Serializable {

    private String computerName;
    private String user;
    private String password;
}
