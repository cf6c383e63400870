package com.brivatia.netmonitor.shared.auth;

import java.io.Serializable;

/**
 * Пользователь приложения с назначенной ему ролью {@link Role}.
 * <p>
 * Права доступа, согласно роли, проверяются методами has*.
 * </p>
 */
public class User implements Serializable {

    /**
     * A fixed id keeps serialized objects readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 5612587946291570417L;

    private String username;
    private String realName;
    private Role role;

    /**
     * GWT RPC needs a no-arg constructor to deserialize. This one leaves realName null.
     */
    public User() {
        this.username = "anonymous";
        this.role = Role.ANONYMOUS;
    }

    public User(String user, String realName, Role role) {
        this.username = user;
        this.realName = realName;
        this.role = role;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public Role getRole() {
        return role;
    }

    public boolean hasRoot() {
        return this.role == Role.ROOT;
    }

    /**
     * Rights nest: ROOT passes every has* check, ADMIN passes hasAdmin and hasUser, and ANONYMOUS
     * or a null role passes none.
     */
    public boolean hasAdmin() {
        return this.role == Role.ROOT || this.role == Role.ADMIN;
    }

    /**
     * @return true for user with user, admin and root roles
     */
    public boolean hasUser() {
        return this.role == Role.ROOT || this.role == Role.ADMIN || this.role == Role.USER;
    }
}
