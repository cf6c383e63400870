/*
 * Exercises the map check service against rows seeded in the test database. It asserts how the
 * service turns per-check states, values and parameters into host states, tooltips, line and area
 * colours, dashboard entries and camera checks. Before each test two hosts are put on a live
 * server: one with a state 1 and a state 0 check, and one with two state 0 checks, the second
 * being a type 41 camera check with a stored image. Each test reads through one service method and
 * compares the result with these rows. After each test the map object keyed by guid and every row
 * made by the row helper are deleted.
 */
package com.brivatia.netmonitor.server.services.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.server.DbTestSupport;
import com.brivatia.netmonitor.server.services.AgentRows;
import com.brivatia.netmonitor.shared.services.check.DashboardCheck;
import com.brivatia.netmonitor.shared.services.check.HostCheck;
import com.brivatia.netmonitor.shared.services.check.MapCheck;
import com.brivatia.netmonitor.shared.services.check.RTSPCheck;
import com.brivatia.netmonitor.shared.to.AlertActions;
import com.brivatia.netmonitor.shared.to.ChartTO;
import com.brivatia.netmonitor.shared.to.MeterType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MapCheckServiceImplTest extends DbTestSupport {
    /** Camera bytes whose Base64 text holds '+' and '/'. */
    private static final byte[] IMAGE = {(byte) 0xFB, (byte) 0xFF, (byte) 0xBF, 1, 2, 3};

    private final MapCheckServiceImpl service = new MapCheckServiceImpl();
    private final AgentRows rows = new AgentRows();
    /**
     * Random per instance, so the map object row that the colour test inserts, and that cleanup
     * deletes, cannot clash with other rows.
     */
    private final String guid = UUID.randomUUID().toString();
    private int server;
    private int warnHost;
    private int failedHost;
    private int ok;
    private int failed;
    private int camera;

    @BeforeEach
    void insertHostsAndChecks() {
        // Passing true gives a server whose checks count; the state test shows that checks on a
        // server made with false are left out entirely.
        server = rows.server(true);
        warnHost = rows.host("maps-warn", server);
        ok = rows.check(warnHost, 0, true, server, 1, "ping ok", 12.5, "ok");
        // This check has a null value, so its entry in the value map falls back to its message, as
        // the first test asserts with "timeout".
        failed = rows.check(warnHost, 1, true, server, 0, "timeout", null, null);
        failedHost = rows.host("maps-failed", server);
        rows.check(failedHost, 0, true, server, 0, "no reply", 0.0, "");
        camera = rows.check(failedHost, 41, true, server, 0, "no stream", 640.0, "px");
        // The RTSP test expects this camera check to report VIDEO_RESOLUTIONS, and this ParamMode
        // row is the only parameter it has.
        rows.param(camera, 0, "ParamMode", "1");
        // Ties the image bytes to the camera check; both the host check of failedHost and the RTSP
        // check return them as Base64 text.
        db().update("INSERT INTO NM_CAMS (CHECKS_CHECK_ID, CAM_IMAGE) VALUES (?, ?)", camera, IMAGE);
    }

    @AfterEach
    void deleteRows() {
        db().update("DELETE FROM MAP_OBJECTS WHERE OBJ_GUID = ?", guid);
        rows.delete();
    }

    @Test
    void hostChecksGiveStateToolTipValuesAndCameraImage() {
        // The results come in no asserted order, so they are keyed by host id before checking.
        Map<Integer, HostCheck> byHost = byId(service.findHostChecksByHostIds(Arrays.asList(warnHost, failedHost)));

        HostCheck warn = byHost.get(warnHost);
        assertEquals(HostCheck.State.WARNING, warn.getState());
        // The tooltip joins the messages of the live checks with newlines; comparing sets keeps
        // the test free of their order.
        assertEquals(Set.of("ping ok", "timeout"), Set.of(warn.getToolTip().split("\n")));
        // Values are keyed by check id: a value with units formats as "12.5 (ok)", while the check
        // with a null value shows its message instead.
        assertEquals(Map.of(ok, "12.5 (ok)", failed, "timeout"), warn.getCheckValues());
        assertNull(warn.getCheckImage());

        HostCheck down = byHost.get(failedHost);
        assertEquals(HostCheck.State.FAILED, down.getState());
        assertEquals("640 (px)", down.getCheckValues().get(camera));
        // The expected text keeps '+' and '/', so the image must be encoded with the standard
        // Base64 alphabet and not the URL-safe one.
        assertEquals("+/+/AQID", down.getCheckImage());
    }

    @Test
    void hostStateFollowsTheStatesOfItsLiveChecks() {
        int dependency = rows.host("maps-dep", server);
        rows.check(dependency, 0, true, server, 1, "", 1.0, "");
        // One state 1 and one state 2 check are asserted below to give WARNING_BY_DEPENDENCY
        // rather than plain WARNING.
        rows.check(dependency, 0, true, server, 2, "", 1.0, "");
        int dynamicIp = rows.host("maps-dyn", server);
        rows.check(dynamicIp, 0, true, server, 4, "", 1.0, "");
        int allOk = rows.host("maps-ok", server);
        rows.check(allOk, 0, true, server, 1, "", 1.0, "");
        // A switched-off check does not lower the state and is left out of the values, so the host
        // stays SUCCESSFUL with one value.
        rows.check(allOk, 0, false, server, 0, "switched off", 1.0, "");
        int notChecked = rows.host("maps-new", server);
        rows.check(notChecked, 0, true, server, -1, "", 0.0, null);
        int deadServer = rows.host("maps-dead", server);
        // The only check runs on a server made with false, so the host has no live checks and is
        // missing from the result, not NOT_CHECKED.
        rows.check(deadServer, 0, true, rows.server(false), 1, "", 1.0, "");

        Map<Integer, HostCheck> byHost = byId(service.findHostChecksByHostIds(
                Arrays.asList(dependency, dynamicIp, allOk, notChecked, deadServer)));
        assertEquals(HostCheck.State.WARNING_BY_DEPENDENCY, byHost.get(dependency).getState());
        assertEquals(HostCheck.State.WARNING_BY_DYNAMIC_IP, byHost.get(dynamicIp).getState());
        assertEquals(HostCheck.State.SUCCESSFUL, byHost.get(allOk).getState());
        assertEquals(1, byHost.get(allOk).getCheckValues().size());
        assertEquals(HostCheck.State.NOT_CHECKED, byHost.get(notChecked).getState());
        assertFalse(byHost.containsKey(deadServer));
        // An empty id list gives an empty list rather than a failing query.
        assertTrue(service.findHostChecksByHostIds(Collections.emptyList()).isEmpty());
    }

    @Test
    void pagedHostChecksReadOnlyTheChecksOfTheRange() {
        List<Integer> hosts = Arrays.asList(warnHost, failedHost);
        // The two hosts hold four checks. Bounds 0 and 0 return all four values, 1 to 4 returns
        // three and 3 to 4 returns one. These counts fit a start index and an exclusive end over
        // the checks, with 0 and 0 reading everything.
        assertEquals(4, valueCount(service.findHostChecksByHostIds(hosts, 0, 0)));
        assertEquals(3, valueCount(service.findHostChecksByHostIds(hosts, 1, 4)));
        assertEquals(1, valueCount(service.findHostChecksByHostIds(hosts, 3, 4)));
    }

    @Test
    void lineColorsComeFromTheParametersOrTheMapObjects() {
        int lineCheck = rows.check(warnHost, 0, true, server, 1, "", 1.0, "");
        // This check has state 1, so its "On" parameters apply; the area check below has state 0
        // and uses the "Off" ones.
        rows.param(lineCheck, 1, "ChangeLineColorOn", "-1");
        rows.param(lineCheck, 1, "ObjectActionOn", "0");
        rows.param(lineCheck, 1, "LineListOn", "line-a,line-b");
        // The colour is stored as an integer: 255 comes back as "#ff0000", so the low byte lands
        // in the first pair of the hex text.
        rows.param(lineCheck, 1, "LineColorOn", "255");
        int areaCheck = rows.check(failedHost, 0, true, server, 0, "", 1.0, "");
        rows.param(areaCheck, 1, "ChangeLineColorOff", "-1");
        rows.param(areaCheck, 1, "ObjectActionOff", "1");
        // The spaces and the trailing comma are trimmed away, so the host list read back is just
        // guid.
        rows.param(areaCheck, 1, "LineListOff", " " + guid + " ,");
        // For the area action the colour and visibility come from this map object: 65280 reads
        // back as "#00ff00" and INVISIBLE 0 as visible.
        db().update("INSERT INTO MAP_OBJECTS (OBJ_GUID, OBJ_TYPE, CURRENT_COLOR, INVISIBLE) VALUES (?, 2, 65280, 0)", guid);
        // This state -1 check has "Off" parameters but yields no entry; if it did, toMap below
        // would meet a second entry for failedHost and throw.
        int unchecked = rows.check(failedHost, 0, true, server, -1, "", 1.0, "");
        rows.param(unchecked, 1, "ChangeLineColorOff", "-1");
        rows.param(unchecked, 1, "LineListOff", "line-c");

        // Rows of other tests may be present, so only the entries of the two seeded hosts are
        // kept, one per host.
        Map<Integer, MapCheck> byHost = service.getCurrentLineColors().stream()
                .filter(mapCheck -> mapCheck.getHostId() == warnHost || mapCheck.getHostId() == failedHost)
                .collect(Collectors.toMap(MapCheck::getHostId, Function.identity()));
        assertEquals(2, byHost.size());
        MapCheck line = byHost.get(warnHost);
        assertEquals(AlertActions.ActionType.ChangeLineColor, line.getActionType());
        assertEquals("line-a,line-b", line.getHostsList());
        assertEquals("#ff0000", line.getLineColor());
        MapCheck area = byHost.get(failedHost);
        assertEquals(AlertActions.ActionType.ChangeAreaColor, area.getActionType());
        assertEquals(guid, area.getHostsList());
        assertEquals("#00ff00", area.getLineColor());
        assertTrue(area.isVisible());
    }

    @Test
    void dashboardChecksCarryValuesStatesAndTheLastHourChart() {
        // FACTORTYPE 1 reads back as isDivideFactor true, and with the chart meter type the
        // dashboard entry carries a chart.
        db().update("UPDATE NM_CHECKS SET UNITS = 'ms', MINVALUE = 1, MAXVALUE = 99, METERTYPE = ?, FACTORTYPE = 1, "
                + "FACTORVALUE = 8 WHERE CHECK_ID = ?", MeterType.CHART.getValue(), ok);
        // Switched off, the check still appears on the dashboard, but with state NOT_CHECKED and
        // the -11011 value asserted below.
        db().update("UPDATE NM_CHECKS SET CHECK_ON = 0 WHERE CHECK_ID = ?", failed);
        // With REMOTE_NAME null the host name reads back as "maps-warn (map)"; the RTSP test shows
        // that a host that keeps its REMOTE_NAME reads back as plain "maps-warn".
        db().update("UPDATE NM_HOSTS SET REMOTE_NAME = NULL WHERE HOST_ID = ?", warnHost);
        // The single stats row is ten minutes old and lies inside the last hour, so the chart
        // holds exactly one value, 42.
        db().update("INSERT INTO VAR_STATS (CHECKS_CHECK_ID, DATE_TIME, VAR_VALUE, STATUS) "
                + "VALUES (?, DATEADD(-10 MINUTE TO CURRENT_TIMESTAMP), 42, 1)", ok);

        Map<Integer, DashboardCheck> byCheck = service.findDashboardChecksByHostId(Collections.singletonList(warnHost))
                .stream().collect(Collectors.toMap(DashboardCheck::getId, Function.identity()));
        assertEquals(Set.of(ok, failed), byCheck.keySet());
        DashboardCheck chart = byCheck.get(ok);
        assertEquals("maps-warn (map)", chart.getHostName());
        assertEquals(12.5, chart.getLastVarValue());
        assertEquals("ok", chart.getLastStrValue());
        assertEquals("ms", chart.getUnits());
        assertEquals(99, chart.getMaxValue());
        assertTrue(chart.isDivideFactor());
        assertEquals(8, chart.getFactorValue());
        assertEquals(DashboardCheck.State.SUCCESSFUL, chart.getState());
        assertEquals(42.0, chart.getChart().getValues().iterator().next().getValue());
        assertEquals(DashboardCheck.State.NOT_CHECKED, byCheck.get(failed).getState());
        assertEquals(-11011, byCheck.get(failed).getLastVarValue());

        DashboardCheck byId = service.findDashboardChecksByCheckId(Collections.singletonList(ok)).get(0);
        assertEquals(chart.getChart().getValues(), byId.getChart().getValues());
        assertEquals("maps-warn (map)", byId.getHostName());
        ChartTO chartTO = service.findChartTOByCheckId(ok);
        assertEquals(ok, chartTO.getCheck_id());
        assertEquals(1, chartTO.getValues().size());
        // The switched-off check has no stats rows, and its chart comes back null rather than
        // empty.
        assertNull(service.findChartTOByCheckId(failed));
        assertTrue(service.findDashboardChecksByHostId(Collections.emptyList()).isEmpty());
        assertTrue(service.findDashboardChecksByCheckId(Collections.emptyList()).isEmpty());
    }

    @Test
    void rtspChecksAreTheCameraChecksWithTheirImages() {
        // Only failedHost loses its REMOTE_NAME, which is why the two host names asserted below
        // differ.
        db().update("UPDATE NM_HOSTS SET REMOTE_NAME = NULL WHERE HOST_ID = ?", failedHost);
        List<RTSPCheck> byHost = service.findRTSPChecksByHosts(Arrays.asList(warnHost, failedHost));
        // Asked by host, only the camera check comes back; the other three checks of the two hosts
        // are left out.
        assertEquals(1, byHost.size());
        RTSPCheck rtsp = byHost.get(0);
        assertEquals(camera, rtsp.getId());
        assertEquals(failedHost, rtsp.getHostId());
        assertEquals("maps-failed (map)", rtsp.getHostName());
        assertEquals(RTSPCheck.Type.VIDEO_RESOLUTIONS, rtsp.getType());
        assertEquals(RTSPCheck.State.FAILED, rtsp.getState());
        assertEquals(server, rtsp.getNetId());
        assertEquals("no stream", rtsp.getMessage());
        assertEquals("+/+/AQID", rtsp.getImage());

        List<RTSPCheck> byCheck = service.findRTSPChecksByCheckId(Arrays.asList(camera, ok));
        assertEquals(2, byCheck.size());
        // Asked by check id, a non-camera check is returned as well, without an image.
        assertEquals(Set.of("maps-failed (map)", "maps-warn"), byCheck.stream().map(RTSPCheck::getHostName).collect(Collectors.toSet()));
        RTSPCheck plain = byCheck.stream().filter(check -> check.getId() == ok).findFirst().get();
        assertNull(plain.getImage());
        assertTrue(service.findRTSPChecksByHosts(Collections.emptyList()).isEmpty());
    }

    /**
     * Throws if two results share a host id, because toMap rejects duplicate keys.
     */
    private static Map<Integer, HostCheck> byId(List<HostCheck> hostChecks) {
        return hostChecks.stream().collect(Collectors.toMap(HostCheck::getId, Function.identity()));
    }

    /**
     * Sums the value counts over all hosts, which is the figure the paging test compares.
     */
    private static int valueCount(List<HostCheck> hostChecks) {
        return hostChecks.stream().mapToInt(hostCheck -> hostCheck.getCheckValues().size()).sum();
    }
}
