package com.brivatia.netmonitor.server.auth;

import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

/**
 * After the form sign-in the browser goes to the application page.
 */
@Component
public class AppSuccessHandler extends SimpleUrlAuthenticationSuccessHandler {
    public AppSuccessHandler() {
        super("/netmonitor.html");
        setAlwaysUseDefaultTargetUrl(true);
    }
}
