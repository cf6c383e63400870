/*
 * A serializable transfer object for one custom menu item. It holds a caption, a command with its
 * params, two flags, a hostTypes string and an int id, which the all-args constructor sets to 0.
 * Equality and hashing use the id and the string fields only.
 */
package com.brivatia.netmonitor.shared.host;

import java.io.Serializable;
import java.util.Objects;

/**
 * Пункт пользовательского меню (Custom menu)
 */

public class CustomMenuTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This field is package-private, unlike the others. The no-arg constructor leaves it at the
     * int default of 0, the same value the all-args constructor sets.
     */
    int id;
    private String caption;
    private String command;
    private String params;
    private boolean adminOnly;
    private boolean showInWeb;
    private String hostTypes;


    public CustomMenuTO() {

    }

    /**
     * Because id is fixed at 0 here, two items built from equal strings compare equal until setId
     * gives them different ids.
     */
    public CustomMenuTO(String caption, String command, String params, boolean adminOnly, boolean showInWeb, String hostTypes) {
        this.id = 0;
        this.caption = caption;
        this.command = command;
        this.params = params;
        this.adminOnly = adminOnly;
        this.showInWeb = showInWeb;
        this.hostTypes = hostTypes;
    }

    /**
     * The hash mixes only id, caption, command and params. It leaves out hostTypes, adminOnly and
     * showInWeb, and it stays consistent with equals because equal items share those four values.
     * equals compares neither flag, so two items that differ only in adminOnly or showInWeb are
     * equal.
     */
    @Override
    public int hashCode() {
        // Example: id 0 and all strings null gives 84*11 + 0 = 924. The sum is int arithmetic and
        // wraps on overflow.
        int hash = 11;
        hash = 84 * hash + id + Objects.hashCode(caption) + Objects.hashCode(command) + Objects.hashCode(params);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // This is an exact class match, so an instance of a subclass never equals a CustomMenuTO,
        // even with the same fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CustomMenuTO other = (CustomMenuTO) obj;
        // Objects.equals lets null strings compare, so a null caption, command, params or hostTypes
        // equals only another null.
        return (this.id == other.getId() && Objects.equals(this.caption, other.getCaption()) && Objects.equals(this.command, other.getCommand()) && Objects.equals(this.params, other.getParams()) && Objects.equals(this.hostTypes, other.getHostTypes()));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isAdminOnly() {
        return adminOnly;
    }

    public void setAdminOnly(boolean adminOnly) {
        this.adminOnly = adminOnly;
    }

    public boolean isShowInWeb() {
        return showInWeb;
    }

    public void setShowInWeb(boolean showInWeb) {
        this.showInWeb = showInWeb;
    }

    public String getHostTypes() {
        return hostTypes;
    }

    public void setHostTypes(String hostTypes) {
        this.hostTypes = hostTypes;
    }

}
