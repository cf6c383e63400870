/*
 * Configures Spring Security for the web app. Sign-in posts the form from /login.html to /login
 * and is answered by the app's success and failure handlers. Sign-out at /logout drops the session
 * and its cookie. Static resources and the two HTML entry pages are open to everyone; any other
 * unauthenticated request gets 401 instead of a redirect. The class also exposes the
 * AuthenticationManager and an AppAuthenticationProvider as beans, and its component scan picks up
 * the handlers it injects.
 */
package com.brivatia.netmonitor.server.security;

import com.brivatia.netmonitor.server.auth.AppAuthenticationProvider;
import com.brivatia.netmonitor.server.auth.AppFailureHandler;
import com.brivatia.netmonitor.server.auth.AppLogoutSuccessHandler;
import com.brivatia.netmonitor.server.auth.AppSuccessHandler;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.security.web.csrf.CookieCsrfTokenRepository;
import org.springframework.security.web.csrf.CsrfTokenRequestAttributeHandler;

@Configuration
@EnableWebSecurity               // enable spring web security
@EnableMethodSecurity            // enables @PreAuthorize, @PostAuthorize, etc.
@ComponentScan("com.brivatia.netmonitor.server")
public class SecurityConfig
{
	/**
	 * The three handlers are supplied by Spring through the constructor from the scanned server
	 * package.
	 */
	private final AppSuccessHandler successHandler;
	private final AppFailureHandler failureHandler;
	private final AppLogoutSuccessHandler logoutSuccessHandler;

	public SecurityConfig(AppSuccessHandler successHandler,
	                      AppFailureHandler failureHandler,
	                      AppLogoutSuccessHandler logoutSuccessHandler)
	{
		this.successHandler = successHandler;
		this.failureHandler = failureHandler;
		this.logoutSuccessHandler = logoutSuccessHandler;
	}

	@Bean
	public SecurityFilterChain filterChain(HttpSecurity http) throws Exception
	{
		// The CSRF token is loaded on every request, so that its XSRF-TOKEN cookie is set before any
		// form or RPC call needs it: the sign-in and sign-out forms send it back as _csrf, the
		// browser module as the X-XSRF-TOKEN header.
		CsrfTokenRequestAttributeHandler csrfTokenRequestHandler = new CsrfTokenRequestAttributeHandler();
		csrfTokenRequestHandler.setCsrfRequestAttributeName(null);
		// withHttpOnlyFalse lets browser scripts read the XSRF-TOKEN cookie. Paths outside the
		// permitted list need sign-in, and the status entry point sends a plain 401 for them.
		// Logout invalidates the session and deletes JSESSIONID before the logout success handler
		// runs. With maximumSessions(1) and the default setting, a new sign-in for a user expires
		// that user's older session.
		http
				.csrf(csrf -> csrf
						.csrfTokenRepository(CookieCsrfTokenRepository.withHttpOnlyFalse())
						.csrfTokenRequestHandler(csrfTokenRequestHandler)
				)
				.authorizeHttpRequests(auth -> auth
						.requestMatchers(
								"/resources/**",
								"/js/**",
								"/netmonitor/**",
								"/login.html",
								"/netmonitor.html",
								"/favicon.ico"
						).permitAll()
						.anyRequest().authenticated()
				)
				.formLogin(form -> form
						.loginPage("/login.html")
						.loginProcessingUrl("/login")
						.successHandler(successHandler)
						.failureHandler(failureHandler)
						.permitAll()
				)
				.logout(logout -> logout
						.logoutUrl("/logout")
						.logoutSuccessHandler(logoutSuccessHandler)
						.invalidateHttpSession(true)
						.deleteCookies("JSESSIONID")
				)
				.exceptionHandling(ex -> ex
						.authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED))
				)
				.sessionManagement(session -> session
						.sessionConcurrency(concurrency -> concurrency
								.maximumSessions(1)
						)
				);

		return http.build();
	}

	@Bean
	public AuthenticationManager authenticationManager(AuthenticationConfiguration config) throws Exception
	{
		// Returns the manager Spring assembles from the registered providers, so other beans can
		// inject it.
		return config.getAuthenticationManager();
	}

	@Bean
	public AppAuthenticationProvider authenticationProvider()
	{
		// Registered as a bean so Spring Security uses this provider to check sign-in credentials.
		return new AppAuthenticationProvider();
	}
}
