/*
 * Checks a sign-in by opening a Firebird connection with the submitted name and password, then
 * picks the application role for the new token. authenticate runs the role query on that
 * connection, where CURRENT_USER is the user signing in. Any SQLException, a refused password
 * included, becomes a BadCredentialsException. The token's single authority holds the role's name,
 * and getRole reads it back from the authorities.
 */
package com.brivatia.netmonitor.server.auth;

import com.brivatia.netmonitor.server.PropertiesManager;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.server.db.DbRole;
import com.brivatia.netmonitor.shared.auth.Role;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/**
 * Signs a user in as the Firebird user of that name: the password is right when Firebird accepts
 * the connection. SYSDBA is ROOT, a holder of the ADMIN database role is ADMIN, anyone else USER.
 */
public class AppAuthenticationProvider implements AuthenticationProvider {
    /**
     * Counts grants of the role named by the parameter (privilege 'M', membership) to the
     * connected user.
     */
    private static final String HOLDS_ROLE_SQL = "SELECT COUNT(*) FROM RDB$USER_PRIVILEGES "
            + "WHERE RDB$USER = CURRENT_USER AND RDB$RELATION_NAME = ? AND RDB$PRIVILEGE = 'M'";

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        String username = authentication.getName();
        // String.valueOf turns null credentials into the text "null" rather than throwing.
        String password = String.valueOf(authentication.getCredentials());
        Properties properties = new Properties();
        properties.setProperty("encoding", "WIN1251");
        properties.setProperty("user", "\"" + username + "\"");
        properties.setProperty("password", password);
        // Stays USER unless the root name matches or an ADMIN grant is found.
        Role role = Role.USER;
        // A fresh connection, not one of DbConnection's pooled ones, so that the password is
        // checked by the server on every sign-in.
        String url = "jdbc:firebirdsql:" + PropertiesManager.getDbPropertyes().getProperty("db.name");
        try (Connection connection = DriverManager.getConnection(url, properties);
             PreparedStatement statement = connection.prepareStatement(HOLDS_ROLE_SQL)) {
            statement.setString(1, DbRole.ADMIN.getRoleName());
            try (ResultSet rs = statement.executeQuery()) {
                // The root name is compared ignoring case and wins whatever the count is, although
                // the query has already run.
                if (DbConnection.ROOT_USERNAME.equalsIgnoreCase(username)) {
                    role = Role.ROOT;
                } else if (rs.next() && rs.getInt(1) > 0) {
                    role = Role.ADMIN;
                }
            }
        } catch (SQLException e) {
            // The driver's message becomes the message of the refusal.
            throw new BadCredentialsException(e.getMessage(), e);
        }
        // The access lists are empty, which AuthenticationUser treats as no restriction; the
        // password stays in the token because eraseCredentials does nothing.
        return new AuthenticationUser(username, password, List.of(new SimpleGrantedAuthority(role.toString())), "", "");
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }

    /**
     * The first authority whose name maps to a role other than ANONYMOUS wins; an empty
     * collection, or one with no such name, gives ANONYMOUS.
     */
    public static Role getRole(Collection<? extends GrantedAuthority> authorities) {
        for (GrantedAuthority authority : authorities) {
            Role role = Role.getRole(authority.getAuthority());
            if (role != Role.ANONYMOUS) {
                return role;
            }
        }
        return Role.ANONYMOUS;
    }
}
