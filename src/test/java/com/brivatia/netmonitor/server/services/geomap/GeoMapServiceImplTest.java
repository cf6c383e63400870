/*
 * Checks that saving a host from the geo map stores its GPS fields and returns the same host state
 * that the map check service computes. Each test seeds one host on a live server, reads it back as
 * a HostTO, edits the GPS fields and saves it, then reads NM_HOSTS directly. Cleanup removes the
 * ACTIONS rows a save adds and the helper's rows.
 */
package com.brivatia.netmonitor.server.services.geomap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.server.DbTestSupport;
import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.server.services.AgentRows;
import com.brivatia.netmonitor.server.services.check.MapCheckServiceImpl;
import com.brivatia.netmonitor.shared.services.check.HostCheck;
import com.brivatia.netmonitor.shared.to.HostTO;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GeoMapServiceImplTest extends DbTestSupport {
    private final GeoMapServiceImpl service = new GeoMapServiceImpl();
    private final AgentRows rows = new AgentRows();
    private int server;
    private int host;

    @BeforeEach
    void insertHost() {
        server = rows.server(true);
        host = rows.host("maps-geo", server);
    }

    @AfterEach
    void deleteRows() {
        // Removes ACTIONS rows with HOST_ID 0 whose PARAM is LIKE the host id followed by '%'; the
        // first test expects a save to add such a row.
        db().update("DELETE FROM ACTIONS WHERE HOST_ID = 0 AND PARAM = ?", host + "%");
        rows.delete();
    }

    @Test
    void saveHostStoresThePositionAndReturnsTheHostState() throws Exception {
        int ok = rows.check(host, 0, true, server, 1, "ping ok", 3.0, "");
        rows.check(host, 0, true, server, 0, "port closed", 0.0, "");
        HostTO hostTO = storedHost();
        hostTO.setGpsAddress("Moscow, Tverskaya 1");
        hostTO.setGpsLat("55.757");
        hostTO.setGpsLng("37.615");

        HostCheck hostCheck = service.saveHost(hostTO);

        assertEquals(Arrays.asList("Moscow, Tverskaya 1", "55.757", "37.615"), gps());
        // One state 1 and one state 0 check give WARNING, as on the map.
        assertEquals(HostCheck.State.WARNING, hostCheck.getState());
        // A value of 3.0 with empty units formats as plain "3", with no decimals and no unit in
        // parentheses.
        assertEquals("3", hostCheck.getCheckValues().get(ok));
        assertEquals(new MapCheckServiceImpl().findHostChecksByHostIds(Collections.singletonList(host)).get(0), hostCheck);
        // Exactly one such row, tied to the host's server, must exist after the save.
        assertEquals(1, db().queryForObject("SELECT COUNT(*) FROM ACTIONS WHERE ACTION_ID = 10 AND NET_ID = ? AND PARAM = ?",
                Integer.class, server, host + "%"));
    }

    @Test
    void hostWithoutLiveChecksIsNotCheckedAndFailedSaveGivesNull() throws Exception {
        // The only check runs on a server made with false, so the host has no live checks.
        rows.check(host, 0, true, rows.server(false), 1, "", 1.0, "");
        HostTO hostTO = storedHost();
        hostTO.setGpsLat("59.93");
        HostCheck hostCheck = service.saveHost(hostTO);
        assertEquals(host, hostCheck.getId());
        assertEquals(HostCheck.State.NOT_CHECKED, hostCheck.getState());
        assertTrue(hostCheck.getCheckValues().isEmpty());
        // The address and longitude, never set here, read back as empty strings.
        assertEquals(Arrays.asList("", "59.93", ""), gps());

        // a host the database refuses (a name over 255 characters) makes the update fail: nothing is stored
        hostTO.setGpsLat("1.5");
        hostTO.setMap_name("x".repeat(300));
        // The failed save returns null instead of a HostCheck.
        assertNull(service.saveHost(hostTO));
        assertEquals("59.93", gps().get(1));
    }

    private HostTO storedHost() throws ClassNotFoundException {
        // Reads the host as the application sees it, so the save starts from the stored values.
        return QueryManager.getInstance().getHostByIds(Collections.singletonList(host), false).get(0);
    }

    private java.util.List<Object> gps() {
        Map<String, Object> row = db().queryForMap("SELECT GPS_ADDRESS, GPS_LAT, GPS_LNG FROM NM_HOSTS WHERE HOST_ID = ?", host);
        return Arrays.asList(row.get("GPS_ADDRESS"), row.get("GPS_LAT"), row.get("GPS_LNG"));
    }
}
