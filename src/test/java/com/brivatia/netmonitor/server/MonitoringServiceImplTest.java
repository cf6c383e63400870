/*
 * Tests the monitoring actions that MonitoringServiceImpl queues and its per-server disable
 * switch. Servers are inserted by SQL with tag-prefixed names, and HostServiceImpl.getServers
 * reads the switch back. The cleanup deletes this test's ACTIONS rows before the SERVERS rows,
 * because the MY_SERVERS subquery finds the ids through those server names.
 */
package com.brivatia.netmonitor.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.shared.to.ServerTO;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MonitoringServiceImplTest extends DbTestSupport {
    private static final String MY_SERVERS = "(select NET_ID from SERVERS where SERVER_NAME starting with ?)";

    private final String tag = "hostsM" + Long.toHexString(System.nanoTime()) + "-";
    private final MonitoringServiceImpl service = new MonitoringServiceImpl();

    @AfterEach
    void removeOwnRows() {
        db().update("delete from ACTIONS where NET_ID in " + MY_SERVERS, tag);
        db().update("delete from SERVERS where SERVER_NAME starting with ?", tag);
    }

    private int server(String name) {
        // The id comes from the server generator because the row is inserted directly, not through
        // a service.
        int netId = db().queryForObject("select GEN_ID(GEN_NM_SERVERS_ID, 1) from RDB$DATABASE", Integer.class);
        db().update("insert into SERVERS (NET_ID, SERVER_ADDR, SERVER_NAME) values (?, '192.0.2.1', ?)", netId, tag + name);
        return netId;
    }

    private Map<Integer, Boolean> disabled() {
        // Maps each of this test's servers to its isDisable flag; filtering by tag drops servers
        // from other tests.
        return new HostServiceImpl().getServers(true).stream().filter(s -> s.getName().startsWith(tag))
                .collect(Collectors.toMap(ServerTO::getId, ServerTO::isDisable));
    }

    @Test
    void setMonitoringStatusQueuesTheActionForEachServer() {
        int one = server("one");
        int two = server("two");
        // One action 13 row is queued per listed server; the query returns them in NET_ID order.
        assertTrue(service.setMonitoringStatus(13, List.of(one, two)));
        assertEquals(List.of(one, two), db().queryForList("select NET_ID from ACTIONS where ACTION_ID = 13 and NET_ID in "
                + MY_SERVERS + " order by NET_ID", Integer.class, tag));
        // no servers: an empty block, nothing queued
        assertTrue(service.setMonitoringStatus(14, List.of()));
        // The count is limited to this test's servers, so action 14 rows queued elsewhere don't
        // affect it.
        assertEquals(0, db().queryForObject("select count(*) from ACTIONS where ACTION_ID = 14 and NET_ID in " + MY_SERVERS,
                Integer.class, tag));
    }

    @Test
    void setDisableMonitoringSwitchesOneServer() {
        int one = server("one");
        int two = server("two");
        // Passing false makes isDisable read true for that server only and stores -1 in
        // DISABLE_ALERT; passing true turns it back to false.
        assertTrue(service.setDisableMonitoring(one, false));
        assertEquals(Map.of(one, true, two, false), disabled());
        assertEquals(-1, db().queryForObject("select DISABLE_ALERT from SERVERS where NET_ID = ?", Integer.class, one));
        assertTrue(service.setDisableMonitoring(one, true));
        assertEquals(Map.of(one, false, two, false), disabled());
        // no such server
        assertFalse(service.setDisableMonitoring(Integer.MAX_VALUE, false));
    }
}
