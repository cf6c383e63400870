/*
 * Returns the signed-in user from the Spring Security context, with null for the password so it is
 * not sent to the browser.
 */
package com.brivatia.netmonitor.server;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.server.auth.AuthenticationUser;
import com.brivatia.netmonitor.shared.auth.User;
import com.brivatia.netmonitor.shared.services.AuthService;

import org.springframework.security.core.context.SecurityContextHolder;

public class AuthServiceImpl extends RemoteServiceServlet implements AuthService {

    @Override
    public User getUser() {
        // Assumes the context holds an AuthenticationUser; any other authentication fails the
        // cast.
        AuthenticationUser user = (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
        return new User(user.getName(), null, user.getRole());
    }
}
