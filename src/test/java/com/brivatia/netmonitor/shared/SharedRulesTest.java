/*
 * Database-free checks of rules in the shared code. They cover the password encoding round trip,
 * role lookup by name, parsing of check filter rule strings, equality and hashing of transfer
 * objects, and copying a check with its server name. Each test builds its own objects, and no
 * state is shared between them.
 */
package com.brivatia.netmonitor.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.shared.auth.Role;
import com.brivatia.netmonitor.shared.host.CustomMenuTO;
import com.brivatia.netmonitor.shared.services.netmap.NetMapObject;
import com.brivatia.netmonitor.shared.to.ARPCheckTO;
import com.brivatia.netmonitor.shared.to.filters.Attribute;
import com.brivatia.netmonitor.shared.to.filters.CheckFilter;
import com.brivatia.netmonitor.shared.to.filters.Condition;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Rules of the shared code that the stored values and the sign-in rest on.
 */
class SharedRulesTest {

    @Test
    void passwordsAreStoredXoredAndReadBack() {
        // Encoding is fixed for a given input, and decoding reverses it, non-ASCII letters
        // included; decoding "x#" gives an empty string.
        assertEquals("87#", Utils.encodePass("a"));
        assertEquals("pässw0rd", Utils.decodePass(Utils.encodePass("pässw0rd")));
        assertEquals("", Utils.decodePass("x#"));
    }

    @Test
    void roleNamesReadBackToTheirRoles() {
        assertEquals(Role.ADMIN, Role.getRole(Role.ADMIN.toString()));
        assertEquals(Role.ROOT, Role.getRole("ROLE_ROOT"));
        // Lookup needs the full name with its ROLE_ prefix; a bare name falls back to ANONYMOUS
        // instead of failing.
        assertEquals(Role.ANONYMOUS, Role.getRole("ADMIN"));
    }

    @Test
    void checkFilterRulesParseAndSkipRulesWithoutValue() {
        // Rules are separated by "$#" and fields by "$%". Of the three rules here, the last has an
        // empty value and is dropped, leaving two.
        List<CheckFilter> filters = CheckFilter.parseString("2$%0$%100$#0$%3$%5$#1$%0$%");
        assertEquals(2, filters.size());
        assertEquals(Attribute.ResponsTime, filters.get(0).getAttribute());
        assertEquals(Condition.MORE, filters.get(0).getCondition());
        assertEquals("100", filters.get(0).getValue());
        assertEquals(Attribute.CheckType, filters.get(1).getAttribute());
        // Condition code 3 gives no condition, yet the rule is kept because it has a value.
        assertNull(filters.get(1).getCondition());
        assertEquals(filters.get(0).getRule(), "2$%0$%100");
    }

    @Test
    void equalityToleratesNullsAndEqualObjectsHashAlike() {
        NetMapObject a = new NetMapObject();
        NetMapObject b = new NetMapObject();
        b.setLabel("other");
        // The objects differ only in label yet hash alike, and two CustomMenuTO objects with all
        // fields unset are equal.
        assertEquals(a.hashCode(), b.hashCode());
        assertTrue(new CustomMenuTO().equals(new CustomMenuTO()));
    }

    @Test
    void checkCopyKeepsMonitoringServerName() {
        ARPCheckTO check = new ARPCheckTO();
        check.setMonServerName("srv");
        assertEquals("srv", check.copy().getMonServerName());
    }
}
