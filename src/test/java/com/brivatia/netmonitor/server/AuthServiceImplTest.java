/*
 * Checks against the DbTestSupport database that a fresh AuthServiceImpl reports the user named by
 * the db.username login property, with the ADMIN role.
 */
package com.brivatia.netmonitor.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivatia.netmonitor.shared.auth.Role;
import com.brivatia.netmonitor.shared.auth.User;

import org.junit.jupiter.api.Test;

class AuthServiceImplTest extends DbTestSupport {

    @Test
    void getUserReturnsTheSignedInAdministrator() {
        User user = new AuthServiceImpl().getUser();
        assertEquals(LOGINS.getProperty("db.username"), user.getUsername());
        assertEquals(Role.ADMIN, user.getRole());
    }
}
