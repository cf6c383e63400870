package com.brivatia.netmonitor.server.auth;

import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.stereotype.Component;

/**
 * A refused sign-in goes back to the login page, marked with an error.
 */
@Component
public class AppFailureHandler extends SimpleUrlAuthenticationFailureHandler {
    public AppFailureHandler() {
        super("/login.html?error");
    }
}
