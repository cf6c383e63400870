/*
 * Serializable transfer object for one host type image; Lombok generates its getters, setters and
 * no-argument constructor.
 */
package com.brivatia.netmonitor.shared.host.image;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One host type image; data holds the image bytes as Base64 text.
 */
@Getter
@Setter
@NoArgsConstructor
public class HostImageTO implements Serializable {

    private int id;
    private String name;
    private boolean userType;
    private boolean customIcon;
    private String fileName;
    private String data;
    private String groupName;

    /**
     * Leaves fileName, data and groupName null.
     */
    public HostImageTO(int id, String name, boolean userType, boolean customIcon) {
        this.id = id;
        this.name = name;
        this.userType = userType;
        this.customIcon = customIcon;
    }
}
