/*
 * Adds the X-Content-Type-Options: nosniff header to each response, then lets only signed-in,
 * non-anonymous requests continue down the filter chain. A request whose principal is
 * "anonymousUser" has its session invalidated and goes no further. An unauthenticated request is
 * logged and also stops here without calling the chain.
 */
package com.brivatia.netmonitor.server.security;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component("loggingFilter")
public class CustomSessionFilter implements Filter {

	private static Logger log = LogManager.getLogger(CustomSessionFilter.class.getName());

	@Override
	public void init(FilterConfig config)
	{
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		//лечение уязвимости
		//X-Content-Type-Options: nosniff
		try {
			// For a non-HTTP response the cast throws, and the catch only logs it, so filtering
			// goes on without the header.
			HttpServletResponse httpServletResponse = (HttpServletResponse) response;
			httpServletResponse.setHeader("X-Content-Type-Options", "nosniff");
		} catch (Exception exc) {
			log.info(exc.getMessage());
		}

		final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// Spring's anonymous token reports itself as authenticated, which is why the principal
		// name is checked next.
		if(authentication.isAuthenticated()) {

			final String username = (String) authentication.getPrincipal();

			if (username.compareTo("anonymousUser") == 0)
			{
				log.info("user is anonymousUser");
				HttpServletRequest req = (HttpServletRequest) request;
				// getSession() creates a session if none exists, so this call always has a session
				// to invalidate.
				req.getSession().invalidate();
				return;
			}
			else
			{
				chain.doFilter(request, response);
			}
		} else {
			log.info("user is not authenticated");
		}
	}

	@Override
	public void destroy() {}
}
