/*
 * Runs against the database as the administrator that DbTestSupport signs in before each test. It
 * checks that QueryManager returns the seeded settings and counts statistics rows, that an
 * ordinary account signs in with its own role, and that a wrong password is refused.
 */
package com.brivatia.netmonitor.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivatia.netmonitor.server.auth.AuthenticationUser;
import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.auth.Role;
import com.brivatia.netmonitor.shared.to.SettingsTO;

import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.context.SecurityContextHolder;

class DatabaseSignInTest extends DbTestSupport {

    @Test
    void administratorReadsSeededSettingsAndCountsStatistics() throws Exception {
        // Reads back the authentication the base class stored in the security context, so this
        // checks what signIn put there rather than signing in again.
        AuthenticationUser user = (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
        assertEquals(Role.ADMIN, user.getRole());

        SettingsTO settings = QueryManager.getInstance().getSettings();
        assertEquals("0", settings.getSetting(SettingsKeys.DefCheckCPU));
        assertEquals("-1", settings.getSetting(SettingsKeys.ICMPPingOn));

        // statCount is compared with its value from before the inserts, so rows already in the
        // tables don't matter: two RT_STATS rows and one VAR_STATS row must raise it by 3. Check
        // id -3 marks these rows so the deletes below remove only them.
        long before = QueryManager.getInstance().statCount();
        db().update("INSERT INTO RT_STATS (CHECKS_CHECK_ID, DATE_TIME, RT_VALUE, STATUS) VALUES (-3, CURRENT_TIMESTAMP, 5, 1)");
        db().update("INSERT INTO RT_STATS (CHECKS_CHECK_ID, DATE_TIME, RT_VALUE, STATUS) VALUES (-3, CURRENT_TIMESTAMP, 7, 0)");
        db().update("INSERT INTO VAR_STATS (CHECKS_CHECK_ID, DATE_TIME, VAR_VALUE, STATUS) VALUES (-3, CURRENT_TIMESTAMP, 3, 1)");
        assertEquals(before + 3, QueryManager.getInstance().statCount());
        db().update("DELETE FROM RT_STATS WHERE CHECKS_CHECK_ID = -3");
        db().update("DELETE FROM VAR_STATS WHERE CHECKS_CHECK_ID = -3");
    }

    @Test
    void plainUserSignsInWithRoleUserAndWrongPasswordIsRefused() {
        String user = LOGINS.getProperty("test.user.username");
        AuthenticationUser signedIn = (AuthenticationUser) signIn(user, LOGINS.getProperty("test.user.password"));
        assertEquals(Role.USER, signedIn.getRole());
        assertEquals("", signedIn.getAccess());
        // signIn authenticates before it touches the security context, so this refused attempt
        // throws and the context still holds the user signed in above.
        assertThrows(BadCredentialsException.class, () -> signIn(user, "wrong"));
    }
}
