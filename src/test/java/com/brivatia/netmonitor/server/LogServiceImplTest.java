/*
 * Checks LogServiceImpl's alert, syslog and trap queries, counts and clears against the database.
 * Before each test it inserts two servers, a host on the first and a check on that host, with ids
 * taken from the generators. Each test then adds three rows at D1, D2 and D3 to each log it needs,
 * tagged in their text column, and sets filters so the assertions can name exact rows. The
 * @AfterEach cleanup deletes the tagged log rows and then the fixture rows by id.
 */
package com.brivatia.netmonitor.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.shared.to.AbstractLogTO;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogAlertTO;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogTO;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;
import com.brivatia.netmonitor.shared.to.LogTrapTO;

import java.sql.Timestamp;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LogServiceImplTest extends DbTestSupport {
    /**
     * Three timestamps a day apart, so newest-first order is D3, D2, D1 and a date bound can fall
     * exactly on one row.
     */
    private static final Timestamp D1 = Timestamp.valueOf("2011-03-01 10:00:00");
    private static final Timestamp D2 = Timestamp.valueOf("2011-03-02 10:00:00");
    private static final Timestamp D3 = Timestamp.valueOf("2011-03-03 10:00:00");

    private final LogServiceImpl service = new LogServiceImpl();
    /**
     * Prefixes every log text and server name; the message filters match it, which keeps rows from
     * other runs out of the results.
     */
    private final String tag = "T9-" + System.nanoTime();
    private int net1, net2, hostId, checkId;

    @BeforeEach
    void insertServersHostAndCheck() {
        // Ids come from the generators so they don't collide with rows already in the tables;
        // JUnit runs this after the base class has signed in.
        net1 = nextId("GEN_NM_SERVERS_ID");
        net2 = nextId("GEN_NM_SERVERS_ID");
        hostId = nextId("GEN_NM_HOSTS_ID");
        checkId = nextId("GEN_NM_CHECKS_ID");
        db().update("INSERT INTO SERVERS (NET_ID, SERVER_NAME) VALUES (?, ?)", net1, tag + "-s1");
        db().update("INSERT INTO SERVERS (NET_ID, SERVER_NAME) VALUES (?, ?)", net2, tag + "-s2");
        db().update("INSERT INTO NM_HOSTS (HOST_ID, MAP_NAME, NET_ID) VALUES (?, ?, ?)", hostId, tag + "-host", net1);
        db().update("INSERT INTO NM_CHECKS (CHECK_ID, HOSTS_HOST_ID, CHECK_TYPE) VALUES (?, ?, 7)", checkId, hostId);
    }

    @AfterEach
    void deleteOwnRows() {
        // Log rows are found by the tag at the start of their text, and the other rows by the ids
        // saved in the fields.
        db().update("DELETE FROM LOG_ALERT WHERE MESSAGE LIKE ?", tag + "%");
        db().update("DELETE FROM LOG_SYSLOG WHERE MESSAGE_TEXT LIKE ?", tag + "%");
        db().update("DELETE FROM LOG_TRAP WHERE VARLIST LIKE ?", tag + "%");
        db().update("DELETE FROM SERVERS WHERE NET_ID IN (?, ?)", net1, net2);
        db().update("DELETE FROM NM_HOSTS WHERE HOST_ID = ?", hostId);
        db().update("DELETE FROM NM_CHECKS WHERE CHECK_ID = ?", checkId);
    }

    @Test
    void alertLogReturnsTheRowsOfTheFilterNewestFirst() {
        insertAlerts();
        LogAlertFilter filter = new LogAlertFilter();
        filter.setMessage(tag);
        List<LogAlertTO> logs = service.getAlertLog(filter).getLogs();
        // The tag matches all three alerts. They come back newest first, with the server name
        // joined in from SERVERS by NET_ID.
        assertEquals(List.of(tag + " disk full", tag + " ping ok", tag + " disk's ok"), texts(logs, LogAlertTO::getMessage));
        assertEquals(List.of(D3, D2, D1), texts(logs, AbstractLogTO::getDateTime));
        assertEquals(List.of(tag + "-s2", tag + "-s1", tag + "-s1"), texts(logs, AbstractLogTO::getServerName));

        filter.setNetId(net1);
        // Adding net1 leaves the first server's two alerts, still newest first.
        assertEquals(List.of(tag + " ping ok", tag + " disk's ok"), texts(service.getAlertLog(filter).getLogs(), LogAlertTO::getMessage));
    }

    @Test
    void alertLogFiltersByEachCriterionJoinsHostAndCheckAndSelectsNothing() {
        insertAlerts();
        LogAlertFilter filter = new LogAlertFilter();
        filter.setHostId(hostId);
        List<LogAlertTO> logs = service.getAlertLog(filter).getLogs();
        assertEquals(1, logs.size());
        LogAlertTO alert = logs.get(0);
        assertEquals(tag + "-host", alert.getHostName());
        // Only the D1 alert has a host and a check. The host's MAP_NAME and the check's CHECK_TYPE
        // 7 come back through the joins, and STATE 0 reads as false.
        assertEquals(7, alert.getCheckTypeId());
        assertFalse(alert.isState());

        filter = new LogAlertFilter();
        filter.setCheckID(checkId);
        assertEquals(List.of(tag + " disk's ok"), texts(service.getAlertLog(filter).getLogs(), LogAlertTO::getMessage));

        // both date bounds are inclusive; a quote in the text is escaped; a row without a check has type -1
        filter = new LogAlertFilter();
        filter.setMessage("disk's");
        filter.setDateTimeSince(D1);
        filter.setDateTimeTill(D1);
        // Since and till both set to D1 keep the D1 row, so neither bound is exclusive; the
        // apostrophe in "disk's" must not break the query.
        assertEquals(List.of(tag + " disk's ok"), texts(service.getAlertLog(filter).getLogs(), LogAlertTO::getMessage));
        filter = new LogAlertFilter();
        filter.setMessage(tag + " ping");
        LogAlertTO noCheck = service.getAlertLog(filter).getLogs().get(0);
        // The D2 alert has no check, so its type comes back as -1, and its STATE 1 reads as true.
        assertEquals(-1, noCheck.getCheckTypeId());
        assertTrue(noCheck.isState());

        filter.setMessage(tag + " none");
        // The reused filter now has a text that no row has, and the result is an empty list, not
        // null.
        assertTrue(service.getAlertLog(filter).getLogs().isEmpty());
    }

    @Test
    void syslogLogReturnsTheRowsOfTheFilter() {
        insertSyslogs();
        LogSyslogFilter filter = new LogSyslogFilter();
        filter.setMessage(tag);
        List<LogSyslogTO> logs = service.getSyslogLog(filter).getLogs();
        // Newest first again; the first row is the second server's D3 entry, with every field read
        // back.
        assertEquals(List.of(tag + " c", tag + " b", tag + " a"), texts(logs, LogSyslogTO::getMessageText));
        assertEquals(List.of("10.1.0.2", 3, 4, "sshd", tag + "-s2"), List.of(logs.get(0).getSenderIp(), logs.get(0).getSeverity(),
                logs.get(0).getFacility(), logs.get(0).getSource(), logs.get(0).getServerName()));

        filter.setNetId(net1);
        filter.setSeverity(5);
        // net1 plus severity 5 leaves only the D2 row, because the same server's D1 row has
        // severity 6.
        assertEquals(List.of(tag + " b"), texts(service.getSyslogLog(filter).getLogs(), LogSyslogTO::getMessageText));
        filter = new LogSyslogFilter();
        filter.setSenderIp("10.1.0.1");
        filter.setFacility(1);
        // "cro" is only part of "cron" and still matches; with till at D1, only row a is left.
        filter.setSource("cro");
        filter.setDateTimeTill(D1);
        assertEquals(List.of(tag + " a"), texts(service.getSyslogLog(filter).getLogs(), LogSyslogTO::getMessageText));
        // Since D2 combined with till D1 is an empty range, so nothing comes back.
        filter.setDateTimeSince(D2);
        assertTrue(service.getSyslogLog(filter).getLogs().isEmpty());
    }

    @Test
    void trapLogReturnsTheRowsOfTheFilter() {
        insertTraps();
        LogTrapFilter filter = new LogTrapFilter();
        filter.setVariables(tag);
        List<LogTrapTO> logs = service.getTrapLog(filter).getLogs();
        assertEquals(List.of(tag + " v3", tag + " v2", tag + " v1"), texts(logs, LogTrapTO::getVarList));
        LogTrapTO first = logs.get(0);
        assertEquals(List.of("10.2.0.9", "10.2.0.3", "1.3.6.1.4.1.9", "6", "2", "0:01:00", tag + "-s2"), List.of(first.getDestIp(),
                first.getSenderIp(), first.getEnterprise(), first.getGeneric(), first.getSpecific(), first.getUptime(), first.getServerName()));

        filter.setNetId(net1);
        // Generic "3" on net1 matches only v2.
        filter.setGeneric("3");
        assertEquals(List.of(tag + " v2"), texts(service.getTrapLog(filter).getLogs(), LogTrapTO::getVarList));
        filter = new LogTrapFilter();
        filter.setDestIp("10.2.0.9");
        filter.setSenderIp("10.2.0.1");
        filter.setEnterprise("1.3.6.1.4.1.2");
        filter.setSpecific("1");
        filter.setDateTimeSince(D1);
        // Of the rows from D1 on with this destination, enterprise and specific, only v1 has
        // sender 10.2.0.1.
        assertEquals(List.of(tag + " v1"), texts(service.getTrapLog(filter).getLogs(), LogTrapTO::getVarList));
        // No row has this sender, so the same filter now returns nothing.
        filter.setSenderIp("10.2.0.4");
        assertTrue(service.getTrapLog(filter).getLogs().isEmpty());
    }

    @Test
    void eachLogIsCountedAndCleared() {
        // Counts are read first because the tables may hold other rows; each insert helper adds
        // exactly three.
        long alerts = service.logAlertCount(), syslogs = service.syslogCount(), traps = service.trapLogCount();
        insertAlerts();
        insertSyslogs();
        insertTraps();
        assertEquals(alerts + 3, service.logAlertCount());
        assertEquals(syslogs + 3, service.syslogCount());
        assertEquals(traps + 3, service.trapLogCount());

        // Each clear empties its whole table, so the count drops to 0 rather than back to the
        // starting value, and the other two logs keep their rows.
        service.clearLogAlert();
        assertEquals(0, service.logAlertCount());
        assertEquals(syslogs + 3, service.syslogCount());
        service.clearLogSyslog();
        assertEquals(0, service.syslogCount());
        assertEquals(traps + 3, service.trapLogCount());
        service.clearLogTrap();
        assertEquals(0, service.trapLogCount());
        // With the alert table empty, even an empty filter returns no rows.
        assertTrue(service.getAlertLog(new LogAlertFilter()).getLogs().isEmpty());
    }

    private void insertAlerts() {
        String sql = "INSERT INTO LOG_ALERT (DATE_TIME, CHECK_ID, HOST_ID, NET_ID, HOST_ADDR, MESSAGE, STATE) VALUES (?, ?, ?, ?, ?, ?, ?)";
        // Only the D1 row has a check and a host; the other two leave them null. STATE takes the
        // values 0, 1 and -1.
        db().update(sql, D1, checkId, hostId, net1, "10.0.0.1", tag + " disk's ok", 0);
        db().update(sql, D2, null, null, net1, "10.0.0.2", tag + " ping ok", 1);
        db().update(sql, D3, null, null, net2, "10.0.0.3", tag + " disk full", -1);
    }

    private void insertSyslogs() {
        String sql = "INSERT INTO LOG_SYSLOG (DATE_TIME, NET_ID, SENDER_IP, SEVERITY, FACILITY, SOURCE, MESSAGE_TEXT) VALUES (?, ?, ?, ?, ?, ?, ?)";
        // Severity, facility, sender and source differ between rows so that each filter criterion
        // can pick one out.
        db().update(sql, D1, net1, "10.1.0.1", 6, 1, "cron", tag + " a");
        db().update(sql, D2, net1, "10.1.0.1", 5, 1, "cron", tag + " b");
        db().update(sql, D3, net2, "10.1.0.2", 3, 4, "sshd", tag + " c");
    }

    private void insertTraps() {
        String sql = "INSERT INTO LOG_TRAP (DATE_TIME, NET_ID, DEST_IP, SENDER_IP, VARLIST, ENTERPRISE, GENERIC, SPECIFIC, UPTIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // All three rows share the destination. v1 and v2 differ only in sender, generic and
        // uptime, while v3 also differs in enterprise and specific.
        db().update(sql, D1, net1, "10.2.0.9", "10.2.0.1", tag + " v1", "1.3.6.1.4.1.2", "2", "1", "0:00:10");
        db().update(sql, D2, net1, "10.2.0.9", "10.2.0.2", tag + " v2", "1.3.6.1.4.1.2", "3", "1", "0:00:20");
        db().update(sql, D3, net2, "10.2.0.9", "10.2.0.3", tag + " v3", "1.3.6.1.4.1.9", "6", "2", "0:01:00");
    }

    private static <T, R> List<R> texts(List<T> logs, Function<T, R> field) {
        // Maps each log through the given getter and keeps the order the service returned.
        return logs.stream().map(field).collect(Collectors.toList());
    }

    private static int nextId(String generator) {
        // GEN_ID advances the named generator by one and returns the new value; RDB$DATABASE has a
        // single row, so one value comes back.
        return db().queryForObject("SELECT GEN_ID(" + generator + ", 1) FROM RDB$DATABASE", Integer.class);
    }
}
