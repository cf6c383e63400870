package com.brivatia.netmonitor.server.auth;

import org.springframework.security.web.authentication.logout.SimpleUrlLogoutSuccessHandler;
import org.springframework.stereotype.Component;

/**
 * After logout the browser goes to the login page.
 */
@Component
public class AppLogoutSuccessHandler extends SimpleUrlLogoutSuccessHandler {
    public AppLogoutSuccessHandler() {
        setDefaultTargetUrl("/login.html");
    }
}
