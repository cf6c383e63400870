/*
 * Base class for the database tests. It loads the logins once from the properties file, signs in
 * the administrator before each test and clears the login after it. Subclasses use signIn for
 * other accounts and db() for direct SQL through DbConnection's JdbcTemplate.
 */
package com.brivatia.netmonitor.server;

import com.brivatia.netmonitor.server.auth.AppAuthenticationProvider;
import com.brivatia.netmonitor.server.db.DbConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Tests against the Firebird server that bin/setup-db.sh started: each test runs signed in as the
 * seeded administrator, whose login the script wrote to ${jetty.base}/webapps/WEB-INF/jdbc.properties.
 */
public abstract class DbTestSupport {
    /**
     * Filled once by the static block below; it holds the administrator login (db.*) and the plain
     * user login (test.user.*).
     */
    protected static final Properties LOGINS = new Properties();

    static {
        try (InputStream is = Files.newInputStream(Paths.get(System.getProperty("jetty.base"), "webapps", "WEB-INF", "jdbc.properties"))) {
            LOGINS.load(is);
        } catch (IOException e) {
            // Wrapping the IOException makes class initialisation fail, so every test in a
            // subclass errors when the file can't be read.
            throw new UncheckedIOException(e);
        }
    }

    protected static Authentication signIn(String username, String password) {
        Authentication authentication = new AppAuthenticationProvider()
                .authenticate(new UsernamePasswordAuthenticationToken(username, password));
        // The service code under test sees this account as the current user because the result is
        // stored in the thread's security context.
        SecurityContextHolder.getContext().setAuthentication(authentication);
        return authentication;
    }

    protected static JdbcTemplate db() {
        return DbConnection.getJdbcTemplate();
    }

    @BeforeEach
    protected void signInAsAdministrator() {
        signIn(LOGINS.getProperty("db.username"), LOGINS.getProperty("db.password"));
    }

    @AfterEach
    protected void signOut() {
        // Clearing the context keeps one test's login from carrying over to the next test run on
        // the same thread.
        SecurityContextHolder.clearContext();
    }
}
