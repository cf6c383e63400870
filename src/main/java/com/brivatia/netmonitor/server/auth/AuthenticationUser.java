package com.brivatia.netmonitor.server.auth;

import com.brivatia.netmonitor.shared.auth.Role;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * The signed-in user: the principal and credentials are the Firebird user name and password as
 * Strings (DbConnection opens the user's own connections with them), the authorities the Role
 * names, and the access lists the NET_IDs and map ids the user may see (empty: no restriction).
 */
public class AuthenticationUser extends UsernamePasswordAuthenticationToken {
    private final String access;
    private final String mapAccess;

    public AuthenticationUser(String username, String password, Collection<? extends GrantedAuthority> authorities,
                              String access, String mapAccess) {
        super(username, password, authorities);
        this.access = access;
        this.mapAccess = mapAccess;
    }

    public String getAccess() {
        return access;
    }

    public String getMapAccess() {
        return mapAccess;
    }

    public Role getRole() {
        return AppAuthenticationProvider.getRole(getAuthorities());
    }

    /**
     * The password stays: every database connection of the session is opened with it.
     */
    @Override
    public void eraseCredentials() {
    }
}
