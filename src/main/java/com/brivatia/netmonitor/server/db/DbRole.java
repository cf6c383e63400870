package com.brivatia.netmonitor.server.db;

/**
 * The Firebird roles that a signed-in user connects with.
 */
public enum DbRole {
    USER("NM_USER"),
    ADMIN("NM_ADMIN");

    private final String roleName;

    DbRole(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }
}
