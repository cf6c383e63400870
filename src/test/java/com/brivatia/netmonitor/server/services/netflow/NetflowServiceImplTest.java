/*
 * Tests the Netflow service's traffic totals, per-period sums, top lists, source listing and
 * record clearing over six inserted flows. The service reads its unit and period from SETTINGS.
 * Setup therefore saves those rows and sets the unit to kilobytes and the period to a day; cleanup
 * deletes the flows and restores the saved settings. Each expected value is the byte sum of the
 * matching flows, divided or multiplied for the unit.
 */
package com.brivatia.netmonitor.server.services.netflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.server.DbTestSupport;
import com.brivatia.netmonitor.shared.to.netflow.NetflowSrcProTO;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetflowServiceImplTest extends DbTestSupport {
    private static final String A = "10.212.0.1", B = "10.212.0.2", X = "10.212.1.1", Y = "10.212.1.2";
    private final NetflowServiceImpl service = new NetflowServiceImpl();
    private List<Map<String, Object>> savedSettings;

    /** Flows of 2031 (time, src, dst, sport, dport, protocol, bytes); the last lies after the 5-7 March range. */
    @BeforeEach
    void insertFlows() {
        // Read before the overrides, so cleanup can put back whatever was there, including no row
        // at all.
        savedSettings = db().queryForList("SELECT PARAM_NAME, PARAM_VALUE FROM SETTINGS WHERE PARAM_NAME IN ('NetflowUnits', 'NetflowPeriod')");
        setting("NetflowUnits", "1"); // KBYTE
        setting("NetflowPeriod", "1"); // DAY
        db().batchUpdate("INSERT INTO NETFLOW (FIRST_SWITCHED, IPV4_SRC_ADDR, IPV4_DST_ADDR, L4_SRC_PORT, L4_DST_PORT, PROTOCOL, IN_BYTES) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?)", List.of(
                flow("2031-03-05 10:15:00", A, X, 40001, 80, 6, 1024),
                flow("2031-03-05 10:45:00", A, X, 40002, 443, 6, 2048),
                flow("2031-03-05 11:20:00", A, X, 40003, 80, 6, 4096),
                flow("2031-03-06 09:00:00", A, Y, 5353, 53, 17, 512),
                flow("2031-03-06 12:00:00", B, X, 40004, 80, 6, 8192),
                flow("2031-04-01 00:00:00", A, X, 40005, 80, 6, 102400)));
    }

    @AfterEach
    void deleteFlows() {
        // Deleting by source address covers all six inserted flows.
        db().update("DELETE FROM NETFLOW WHERE IPV4_SRC_ADDR IN (?, ?)", A, B);
        db().update("DELETE FROM SETTINGS WHERE PARAM_NAME IN ('NetflowUnits', 'NetflowPeriod')");
        savedSettings.forEach(row -> db().update("INSERT INTO SETTINGS (PARAM_NAME, PARAM_VALUE) VALUES (?, ?)",
                row.get("PARAM_NAME"), row.get("PARAM_VALUE")));
    }

    @Test
    void countsAndClearsRecords() {
        long count = service.getRecordsCount();
        // At least the six inserted flows; other rows may already exist.
        assertTrue(count >= 6);
        // clearRecords returns the number of rows it deleted, which must equal the count just
        // read.
        assertEquals(count, service.clearRecords());
        assertEquals(0, service.getRecordsCount());
    }

    @Test
    void getNetflowSrcHostsListsSourcesAndProtocols() {
        NetflowSrcProTO srcPro = service.getNetflowSrcHosts();
        assertTrue(srcPro.getSrcHosts().containsAll(List.of(A, B)));
        assertTrue(srcPro.getProtocols().containsAll(List.of(6, 17)));
    }

    @Test
    void calcNetflowTrafSumsTheMatchingFlowsInKilobytes() {
        // Three flows from A to X fall in the range: 1024 + 2048 + 4096 = 7168 bytes, or 7.0 KB.
        assertEquals(7.0, service.calcNetflowTraf(A, X, 0, 0, at("2031-03-05 00:00:00"), at("2031-03-07 00:00:00")));
        // ports narrow the flows; an empty destination matches any
        assertEquals(5.0, service.calcNetflowTraf(A, X, 0, 80, at("2031-03-05 00:00:00"), at("2031-03-07 00:00:00")));
        // Port 40002 matches only the second flow: 2048 bytes, or 2.0.
        assertEquals(2.0, service.calcNetflowTraf(A, X, 40002, 0, at("2031-03-05 00:00:00"), at("2031-03-07 00:00:00")));
        // The 512-byte flow to Y joins the three: 7680 bytes, or 7.5.
        assertEquals(7.5, service.calcNetflowTraf(A, "", 0, 0, at("2031-03-05 00:00:00"), at("2031-03-07 00:00:00")));
        assertEquals(0.0, service.calcNetflowTraf(A, X, 0, 0, at("2030-03-05 00:00:00"), at("2030-03-07 00:00:00")));
        // without a NetflowUnits row the default (KBYTE) applies
        db().update("DELETE FROM SETTINGS WHERE PARAM_NAME = 'NetflowUnits'");
        assertEquals(7.0, service.calcNetflowTraf(A, X, 0, 0, at("2031-03-05 00:00:00"), at("2031-03-07 00:00:00")));
    }

    @Test
    void calcPeriodTrafSplitsByTheDayOfTheSetting() {
        // Keys are period starts. The three A-to-X flows share one day, giving 7.0, and the later
        // 102400-byte flow gives 100.0. Days without matching flows are absent.
        assertEquals(Map.of(at("2031-03-05 00:00:00"), 7.0, at("2031-04-01 00:00:00"), 100.0),
                service.calcPeriodTraf(A, X, 0, 0, at("2031-03-01 00:00:00"), at("2031-04-30 00:00:00")));
        assertEquals(Map.of(), service.calcPeriodTraf(A, X, 0, 0, at("2030-03-01 00:00:00"), at("2030-04-30 00:00:00")));
    }

    @Test
    void calcPeriodTrafFollowsThePeriodAndUnitSettings() {
        setting("NetflowPeriod", "0"); // HOUR
        setting("NetflowUnits", "5"); // BIT
        // Per hour in bits: the 10 o'clock hour holds 1024 + 2048 bytes, times 8 gives 24576; the
        // 11 o'clock hour holds 4096 bytes, or 32768.
        assertEquals(Map.of(at("2031-03-05 10:00:00"), 24576.0, at("2031-03-05 11:00:00"), 32768.0),
                service.calcPeriodTraf(A, X, 0, 0, at("2031-03-05 00:00:00"), at("2031-03-06 00:00:00")));
        setting("NetflowPeriod", "2"); // MONTH
        setting("NetflowUnits", "2"); // MBYTE
        // Per month in megabytes with any destination: the first month has 7680 bytes / 1048576 =
        // 7.5 / 1024, and the later flow gives 102400 / 1048576 = 0.09765625.
        assertEquals(Map.of(at("2031-03-01 00:00:00"), 7.5 / 1024, at("2031-04-01 00:00:00"), 0.09765625),
                service.calcPeriodTraf(A, "", 0, 0, at("2031-03-01 00:00:00"), at("2031-04-30 00:00:00")));
    }

    @Test
    void makeNetflowTopsRanksTheFieldOfRezType() {
        // In this range B sent 8192 bytes and A sent 1024 + 2048 + 4096 + 512 = 7680, so B ranks
        // first; the later flow lies outside.
        Date begin = at("2031-03-05 00:00:00"), end = at("2031-03-07 00:00:00");
        // "0" = IPV4_SRC_ADDR, "5" = L4_DST_PORT, largest first, topN cuts
        assertEquals(List.of(Map.entry(B, 8192L), Map.entry(A, 7680L)),
                List.copyOf(service.makeNetflowTops(2, "0", "", "", "", 0, begin, end).entrySet()));
        // Destination port 80 totals 1024 + 4096 + 8192 = 13312, and topN 1 drops ports 443 and
        // 53.
        assertEquals(List.of(Map.entry("80", 13312L)),
                List.copyOf(service.makeNetflowTops(1, "5", "", "", "", 0, begin, end).entrySet()));
        // protocol and port (either side) narrow the flows
        assertEquals(Map.of(Y, 512L), service.makeNetflowTops(5, "1", A, "", "17", 0, begin, end));
        // Port 443 matches only the second flow, and the key reported is that flow's source port.
        assertEquals(Map.of("40002", 2048L), service.makeNetflowTops(5, "4", "", "", "", 443, begin, end));
        assertEquals(Map.of(), service.makeNetflowTops(5, "0", A, "", "", 0, at("2030-01-01 00:00:00"), at("2030-12-31 00:00:00")));
    }

    private static Date at(String time) {
        return new Date(Timestamp.valueOf(time).getTime());
    }

    private static Object[] flow(String time, String src, String dst, int sport, int dport, int protocol, long bytes) {
        // Values follow the column order of the insert in setup.
        return new Object[]{Timestamp.valueOf(time), src, dst, sport, dport, protocol, bytes};
    }

    private static void setting(String name, String value) {
        // Deletes first so the insert works whether or not a row for the setting already exists.
        db().update("DELETE FROM SETTINGS WHERE PARAM_NAME = ?", name);
        db().update("INSERT INTO SETTINGS (PARAM_NAME, PARAM_VALUE) VALUES (?, ?)", name, value);
    }
}
