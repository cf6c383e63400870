/*
 * Runs CheckServiceImpl against the database that DbTestSupport provides. Before each test a new
 * server row and two plain hosts on it are inserted, and after each test the rows tied to that
 * server's NET_ID are deleted, so tests share the database without seeing each other's checks.
 * Tests save checks through the service and sometimes write NM_CHECKS_DYN, RT_STATS or VAR_STATS
 * rows directly, as the agent would. They then read results back through the service and inspect
 * the ACTIONS rows queued for the server. Builders fill one check of each type, and parameter maps
 * are compared after dropping the empty values that are not stored.
 */
package com.brivatia.netmonitor.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.shared.to.Alert;
import com.brivatia.netmonitor.shared.to.ChartTO;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.ComCheckTO;
import com.brivatia.netmonitor.shared.to.DownCheckTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.JsonCheckTO;
import com.brivatia.netmonitor.shared.to.MQTTCheckTO;
import com.brivatia.netmonitor.shared.to.ModBusCheckTO;
import com.brivatia.netmonitor.shared.to.PingCheckTO;
import com.brivatia.netmonitor.shared.to.PollingStatsTO;
import com.brivatia.netmonitor.shared.to.SNMPCheckTO;
import com.brivatia.netmonitor.shared.to.ValueStateTO;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CheckServiceImplTest extends DbTestSupport {
    /**
     * Base instant of the stat rows; at(seconds) adds an offset to it, so the chart and downtime
     * figures below are given in seconds after T0.
     */
    private static final Timestamp T0 = Timestamp.valueOf("2001-02-03 10:00:00");
    /**
     * Host ids of the red and gray pseudo hosts. Given these, getChecksForHosts returns failed or
     * switched-off checks instead of a real host's checks, as the group test shows.
     */
    private static final int RED = HostTO.makeRedHost().getHost_id(), GRAY = HostTO.makeGrayHost().getHost_id();
    private static final String MY_HOSTS = "SELECT HOST_ID FROM NM_HOSTS WHERE NET_ID = ?";
    /**
     * Both subqueries take netId as their only parameter, which the nested MY_HOSTS binds, so one
     * argument scopes a delete to this test's server.
     */
    private static final String MY_CHECKS = "SELECT CHECK_ID FROM NM_CHECKS WHERE HOSTS_HOST_ID IN (" + MY_HOSTS + ")";

    /**
     * By default JUnit Jupiter creates a new test instance for each test method, so the service
     * and the fields below are fresh for each test.
     */
    private final CheckServiceImpl service = new CheckServiceImpl();
    /** every host of a test is on this server, so its rows and ACTIONS are found by it */
    private int netId;
    private HostTO hostA, hostB;

    @BeforeEach
    void insertServerAndHosts() {
        netId = nextId("GEN_NM_SERVERS_ID");
        // The NET_ID in the name keeps server names distinct between tests.
        db().update("INSERT INTO SERVERS (NET_ID, SERVER_NAME) VALUES (?, ?)", netId, "checks-test-" + netId);
        // Two ordinary hosts (type 0, no parent) on the new server; most tests put their checks on
        // hostA.
        hostA = host(0, -1);
        hostB = host(0, -1);
    }

    @AfterEach
    void deleteOwnRows() {
        // Rows keyed by CHECKS_CHECK_ID go first, because MY_CHECKS finds check ids through
        // NM_CHECKS and would return nothing once those rows are gone. Soft-deleted checks are
        // matched as well, since no IS_DELETED filter is applied.
        for (String table : new String[]{"RT_STATS", "VAR_STATS", "CHECK_UNIQUE_PARAMS", "NM_CHECKS_DYN"}) {
            db().update("DELETE FROM " + table + " WHERE CHECKS_CHECK_ID IN (" + MY_CHECKS + ")", netId);
        }
        db().update("DELETE FROM NM_CHECKS WHERE HOSTS_HOST_ID IN (" + MY_HOSTS + ")", netId);
        db().update("DELETE FROM ACTIONS WHERE NET_ID = ?", netId);
        // Hosts go after their checks for the same reason: MY_HOSTS reads NM_HOSTS.
        db().update("DELETE FROM NM_HOSTS WHERE NET_ID = ?", netId);
        db().update("DELETE FROM SERVERS WHERE NET_ID = ?", netId);
    }

    @Test
    void listsChecksOfHostsByPageAndAll() {
        int a1 = save(ping(hostA, "a1")), a2 = save(ping(hostA, "a2")), a3 = save(ping(hostA, "a3"));
        int b1 = save(ping(hostB, "b1"));

        // ids() sorts, so this holds as long as the generator hands out ascending ids in save
        // order; b1 on hostB must not appear.
        assertEquals(List.of(a1, a2, a3), ids(service.getChecksForHosts(List.of(hostA.getHost_id())).getChecks()));
        // Called with 1 and 1, the range call returns only a2, the middle of hostA's three checks,
        // while getCountCheck still reports all three.
        var page = service.getRangeChecksForHosts(List.of(hostA.getHost_id()), 1, 1);
        assertEquals(List.of(a2), ids(page.getChecks()));
        assertEquals(3, page.getCountCheck());

        // Other data may exist in the shared database, so both listings are checked with
        // containsAll and a lower bound of 4 rather than exact values.
        assertTrue(ids(service.getAllChecks()).containsAll(List.of(a1, a2, a3, b1)));
        var firstPage = service.getAllChecks(0, 2);
        // The Pair holds the total count in A and the page of at most two checks in B.
        assertEquals(2, firstPage.getB().size());
        assertTrue(firstPage.getA() >= 4);
    }

    @Test
    void listsTheChecksOfAGroupsHostsAndOfTheRedAndGrayGroups() {
        // Type -1 makes a group host with an empty REMOTE_NAME. The member names the group as its
        // parent through HIERARCHY, so asking for the group returns the member's check.
        HostTO group = host(-1, -1), member = host(0, group.getHost_id());
        int inGroup = save(ping(member, "member"));
        assertEquals(List.of(inGroup), ids(service.getChecksForHosts(List.of(group.getHost_id())).getChecks()));

        int failed = save(ping(hostA, "failed")), ok = save(ping(hostA, "ok"));
        PingCheckTO off = ping(hostA, "off");
        off.off();
        int switchedOff = save(off);
        // Stamps the server's IS_ALIVE and writes the three checks' dynamic rows as the agent
        // would: each gets this NET_ID, failed gets LASTSTATE 0 and the other two get 1. The bind
        // order is netId, the id for the CASE, then the three ids of the IN list.
        db().update("UPDATE SERVERS SET IS_ALIVE = CURRENT_TIMESTAMP WHERE NET_ID = ?", netId);
        db().update("UPDATE NM_CHECKS_DYN SET NET_ID = ?, LASTSTATE = CASE CHECKS_CHECK_ID WHEN ? THEN 0 ELSE 1 END WHERE CHECKS_CHECK_ID IN (?, ?, ?)",
                netId, failed, failed, ok, switchedOff);

        List<Integer> red = ids(service.getChecksForHosts(List.of(RED)).getChecks());
        // Of the three checks, red holds just the switched-on one with state 0. switchedOff also
        // has state 1 but is off, so it belongs to gray instead. The list string serves as the
        // failure message.
        assertTrue(red.contains(failed) && !red.contains(ok) && !red.contains(switchedOff), red.toString());
        List<Integer> gray = ids(service.getChecksForHosts(List.of(GRAY)).getChecks());
        assertTrue(gray.contains(switchedOff) && !gray.contains(failed) && !gray.contains(ok), gray.toString());
        // Mixing a pseudo host with a real host id returns the union of both selections.
        List<Integer> redAndMember = ids(service.getChecksForHosts(List.of(RED, member.getHost_id())).getChecks());
        assertTrue(redAndMember.containsAll(List.of(failed, inGroup)) && !redAndMember.contains(ok), redAndMember.toString());
    }

    @Test
    void aNewMainCheckTakesTheMainMarkFromTheOthers() {
        PingCheckTO mainA = ping(hostA, "main a"), mainB = ping(hostB, "main b"), newMainA = ping(hostA, "new main a");
        mainA.setMain(true);
        mainB.setMain(true);
        newMainA.setMain(true);
        // Saving newMainA clears the mark from mainA and also from mainB on the other host, so
        // only one of the three keeps it.
        int a = save(mainA), b = save(mainB), a2 = save(newMainA);

        Map<Integer, CheckTO> read = byId(service.getChecksByIds(List.of(a, b, a2)));
        assertEquals(List.of(false, false, true), List.of(read.get(a).isMain(), read.get(b).isMain(), read.get(a2).isMain()));
    }

    @Test
    void aMainCheckThatFailsToSaveLeavesNoRowAndTheMainMark() {
        PingCheckTO main = ping(hostA, "main");
        main.setMain(true);
        int mainId = save(main);
        JsonCheckTO tooLong = check(new JsonCheckTO(), hostA, "too long");
        // A 40,000-character URL makes the insert fail, and saveCheckToDB then returns null
        // instead of throwing.
        tooLong.setURL("https://" + "x".repeat(40_000));
        tooLong.setMain(true);

        assertNull(service.saveCheckToDB(tooLong));
        // After the failed save, no partial row of that check may remain, and the earlier check
        // must still carry the main mark.
        assertEquals(List.of(mainId), ids(service.getChecksForHosts(List.of(hostA.getHost_id())).getChecks()));
        assertTrue(service.getChecksByIds(List.of(mainId)).get(0).isMain());
    }

    @Test
    void readsOneOrSeveralChecksByIdAsTheirTypes() {
        int ping = save(ping(hostA, "p")), modbus = save(check(new ModBusCheckTO(), hostA, "m"));
        // A third check that is not asked for must not appear in either result.
        save(ping(hostA, "not asked"));

        List<CheckTO> one = service.getChecksByIds(List.of(modbus));
        assertEquals(List.of(modbus), ids(one));
        // getChecksByIds builds each row as its own CheckTO subclass, not as a common base type.
        assertInstanceOf(ModBusCheckTO.class, one.get(0));
        Map<Integer, CheckTO> two = byId(service.getChecksByIds(List.of(ping, modbus)));
        assertEquals(2, two.size());
        assertInstanceOf(PingCheckTO.class, two.get(ping));
        // The address comes from host(), which names each non-group host chk<id>.test.
        assertEquals("chk" + hostA.getHost_id() + ".test", two.get(modbus).getHost_address());
    }

    @Test
    void savedChecksOfEachTypeReadBackWithTheirParamsAndAlerts() {
        // One check of each of six types, each given its own fully filled Alert.
        List<CheckTO> saved = List.of(pingFull(), snmpV3(), jsonFull(), comFull(), modbusFull(), mqttFull());
        saved.forEach(c -> c.setAlert(alert()));
        // The loop below looks up each original check by its own id, so it relies on saveCheckToDB
        // setting the new id on the object passed in.
        List<Integer> ids = saved.stream().map(c -> service.saveCheckToDB(c).getCheck_id()).collect(Collectors.toList());

        Map<Integer, CheckTO> read = byId(service.getFullChecksByIds(ids));
        for (CheckTO check : saved) {
            CheckTO back = read.get(check.getCheck_id());
            assertEquals(check.getClass(), back.getClass());
            // Both sides go through stored(), since empty params are not kept and read back as
            // defaults; the class name in the message tells which type failed.
            assertEquals(stored(check.getUniqSQLParams()), stored(back.getUniqSQLParams()), check.getClass().getSimpleName());
            assertEquals(check.getAlert().getSQLParams(), back.getAlert().getSQLParams(), check.getClass().getSimpleName());
        }
        // the single-check reader fills a bare list entry the same way
        CheckTO modbus = service.getUniqueParamsAndAlertsForCheck(service.getChecksByIds(List.of(ids.get(4))).get(0));
        // ids.get(4) is the modbus check, fifth in the saved list, so the slave id 7 and function
        // 4 set by modbusFull must be filled in.
        assertEquals(7, ((ModBusCheckTO) modbus).getSlaveId());
        assertEquals(4, ((ModBusCheckTO) modbus).getFunction());
        // each save is announced to the agent of the host's server
        assertEquals(6, actions(1).size());
        // Each ACTIONS PARAM entry has the form hostId:checkId%; for host 15 and check 40 it reads
        // 15:40%.
        assertTrue(actions(1).contains(hostA.getHost_id() + ":" + ids.get(0) + "%"));
    }

    @Test
    void savesACopyForEachHostWithTheHostInItsUrl() {
        JsonCheckTO json = check(new JsonCheckTO(), hostA, "api");
        json.setURL("https://placeholder:8443/api?q=1");
        json.setLastStrValue("it's up");
        json.off();

        // Saves one copy per host. The expected URL below shows that only the host part is
        // replaced by that host's REMOTE_NAME, while port, path and query are kept.
        List<CheckTO> copies = service.saveChecksToDB(json, List.of(hostA, hostB));
        Map<Integer, CheckTO> read = byId(service.getFullChecksByIds(ids(copies)));
        assertEquals(2, read.size());
        for (CheckTO copy : copies) {
            JsonCheckTO back = (JsonCheckTO) read.get(copy.getCheck_id());
            HostTO host = back.getHosts_host_id() == hostA.getHost_id() ? hostA : hostB;
            assertEquals("https://" + host.getRemote_name() + ":8443/api?q=1", back.getURL());
            assertEquals(host.getRemote_name(), back.getHost_address());
            // Each copy keeps the template's switched-off state.
            assertFalse(back.isOn());
        }
        // One action 1 row is queued per saved copy.
        assertEquals(2, actions(1).size());
    }

    @Test
    void updateRewritesTheParamsAndQueuesAnEdit() {
        ModBusCheckTO modbus = modbusFull();
        modbus.setAlert(alert());
        int id = save(modbus);
        // Changes a type param, the value, the alert (now empty) and the description, then updates
        // the same object.
        modbus.setSlaveId(11);
        modbus.setValue("99");
        modbus.setAlert(new Alert());
        modbus.setDescription("edited");

        Timestamp edited = service.updateCheck(modbus);
        ModBusCheckTO back = (ModBusCheckTO) service.getFullChecksByIds(List.of(id)).get(0);
        // updateCheck returns the edit time that it stored as RecLastEdit.
        assertEquals(edited, back.getRecLastEdit());
        assertEquals("edited", back.getDescription());
        assertEquals(stored(modbus.getUniqSQLParams()), stored(back.getUniqSQLParams()));
        // The empty Alert replaces the earlier one, so the stored params must match those of a new
        // Alert, not the saved ones.
        assertEquals(modbus.getAlert().getSQLParams(), back.getAlert().getSQLParams());
        // The update queues exactly one action 2 row for the edited check.
        assertEquals(List.of(hostA.getHost_id() + ":" + id + "%"), actions(2));
    }

    @Test
    void removedChecksAreMarkedDeletedAndTheirRemovalQueued() {
        int gone1 = save(ping(hostA, "gone1")), gone2 = save(ping(hostA, "gone2")), kept = save(ping(hostA, "kept"));

        service.removeChecks(List.of(gone1, gone2));
        // Removal is a soft delete: the rows stay with IS_DELETED = 1 but no longer list for the
        // host.
        assertEquals(List.of(kept), ids(service.getChecksForHosts(List.of(hostA.getHost_id())).getChecks()));
        assertEquals(2, (int) db().queryForObject("SELECT COUNT(*) FROM NM_CHECKS WHERE IS_DELETED = 1 AND CHECK_ID IN (?, ?)", Integer.class, gone1, gone2));
        // Both removals go into one action 4 row, whose PARAM holds an entry per removed check.
        String param = actions(4).get(0);
        assertTrue(param.contains(hostA.getHost_id() + ":" + gone1 + "%") && param.contains(hostA.getHost_id() + ":" + gone2 + "%"), param);
        // The colon and percent sign bound the id, so a kept id of 5 is not matched inside an
        // entry such as 3:15%.
        assertFalse(param.contains(":" + kept + "%"));
    }

    @Test
    void setsOneColumnOfTheListedChecksAndQueuesItsAction() {
        int c1 = save(ping(hostA, "old")), c2 = save(ping(hostA, "old")), other = save(ping(hostA, "old"));

        // DESCRIPTION is set on the two listed checks only, and a single action 8 row carries the
        // new text in PARAM2 for the whole call.
        assertTrue(service.setChecksOneParam("DESCRIPTION", "renamed", List.of(c1, c2)));
        assertEquals(List.of("renamed", "renamed", "old"), List.of(description(c1), description(c2), description(other)));
        assertEquals(List.of("renamed"), db().queryForList("SELECT PARAM2 FROM ACTIONS WHERE NET_ID = ? AND ACTION_ID = 8", String.class, netId));

        // Changing NUM_RETRIES queues an action 2 entry for the check instead. The DESCRIPTION
        // call before queued none, since actions(2) holds just this one entry.
        assertTrue(service.setChecksOneParam("NUM_RETRIES", "5", List.of(c1)));
        assertEquals(List.of(hostA.getHost_id() + ":" + c1 + "%"), actions(2));
        // a name that is no column of NM_CHECKS changes nothing
        assertFalse(service.setChecksOneParam("DESCRIPTION = 'x', CHECK_ON", "0", List.of(c1)));
        assertEquals("renamed", description(c1));
    }

    @Test
    void copiesPatternChecksOntoTheChosenHostsSwitchedOn() {
        PingCheckTO pattern = pingFull();
        pattern.off();
        pattern.setAlert(alert());
        // The pattern is saved switched off and with an alert, so the copy shows both the
        // switch-on and the alert transfer.
        int patternId = save(pattern);

        // createPatternChecksForHost takes a HashMap of host id to address, so the immutable
        // Map.of is copied into one.
        HashMap<Integer, String> hosts = new HashMap<>(Map.of(hostB.getHost_id(), hostB.getRemote_name()));
        List<CheckTO> copies = service.createPatternChecksForHost(List.of(patternId), hosts);
        PingCheckTO copy = (PingCheckTO) service.getFullChecksByIds(ids(copies)).get(0);
        assertEquals(hostB.getHost_id(), copy.getHosts_host_id());
        assertEquals(hostB.getRemote_name(), copy.getHost_address());
        // The copy is switched on even though the pattern was off.
        assertTrue(copy.isOn());
        assertEquals(stored(pattern.getUniqSQLParams()), stored(copy.getUniqSQLParams()));
        assertEquals(pattern.getAlert().getSQLParams(), copy.getAlert().getSQLParams());
    }

    @Test
    void copiesAPatternHostIntoAGroupAndPointsItsChecksAtTheCopies() {
        HostTO group = host(-1, -1);
        int ping = save(ping(hostA, "ping"));
        ComCheckTO com = check(new ComCheckTO(), hostA, "both");
        // Entries are address/type/id joined by $#: the first points at hostA's ping, the second
        // at a check on another address.
        com.setCheckIDList(hostA.getRemote_name() + "/ping/" + ping + "$#elsewhere/cpu/12345");
        save(com);

        // The arguments are the group, the pattern host, the new map name and the new remote name.
        List<HostTO> made = service.createPatternHostForGroup(group.getHost_id(), hostA.getHost_id(), "copy-" + netId, "copy" + netId + ".test");
        assertEquals(1, made.size());
        HostTO copy = made.get(0);
        assertEquals(group.getHost_id(), copy.getHierarchy());
        assertEquals("copy-" + netId, copy.getMap_name());
        // Descriptions are unique here, so toMap can index the copied checks by them.
        Map<String, CheckTO> checks = service.getChecksForHosts(List.of(copy.getHost_id())).getChecks().stream()
                .collect(Collectors.toMap(CheckTO::getDescription, Function.identity()));
        assertEquals("copy" + netId + ".test", checks.get("ping").getHost_address());
        ComCheckTO comCopy = (ComCheckTO) service.getFullChecksByIds(List.of(checks.get("both").getCheck_id())).get(0);
        // Only the entry for the copied host is rewritten. With a new host copy7.test and a new
        // ping id 41, chk15.test/ping/40$#elsewhere/cpu/12345 becomes
        // copy7.test/ping/41$#elsewhere/cpu/12345.
        assertEquals("copy" + netId + ".test/ping/" + checks.get("ping").getCheck_id() + "$#elsewhere/cpu/12345", comCopy.getCheckIDList());
    }

    @Test
    void forcedCheckingQueuesOneActionPerServer() {
        HostTO noNetwork = host(0, -1);
        // The checks are read while noNetwork still has its NET_ID.
        List<CheckTO> checks = service.getChecksByIds(List.of(save(ping(hostA, "f1")), save(ping(hostB, "f2")), save(ping(noNetwork, "f3"))));
        // a host on no network has no server to take the action
        db().update("UPDATE NM_HOSTS SET NET_ID = NULL WHERE HOST_ID = ?", noNetwork.getHost_id());
        boolean queued = service.forsedChecking(checks);
        // Restoring NET_ID right after the call lets the cleanup, which finds hosts by NET_ID,
        // delete this host and its check.
        db().update("UPDATE NM_HOSTS SET NET_ID = ? WHERE HOST_ID = ?", netId, noNetwork.getHost_id());

        assertTrue(queued);
        String param = actions(5).get(0);
        // hostA and hostB share this server, so their checks go into a single action 5 row.
        assertEquals(1, actions(5).size());
        for (CheckTO check : checks) {
            // An entry is present exactly when the check's host still had a network.
            assertEquals(check.getHosts_host_id() != noNetwork.getHost_id(), param.contains(check.getHosts_host_id() + ":" + check.getCheck_id() + "%"), param);
        }
    }

    @Test
    void refreshReadsTheLiveStateTheAgentWrote() {
        int ok = save(ping(hostA, "ok")), failed = save(ping(hostA, "failed"));
        Timestamp at = Timestamp.valueOf("2001-02-03 10:05:00");
        db().update("UPDATE NM_CHECKS_DYN SET LASTSTATE = 1, LASTMESSAGE = 'fine', LASTCHECKTIME = ?, LASTRESPONSETIME = 12, LASTWARNLEVEL = 2 WHERE CHECKS_CHECK_ID = ?", at, ok);
        // LASTWARNLEVEL is not written for the failed row, yet it reads -1 below; IS_ADDR_RESERVED
        // set to -1 reads as true.
        db().update("UPDATE NM_CHECKS_DYN SET LASTSTATE = 0, LASTMESSAGE = 'timeout', LASTVARVALUE = 3.5, LASTSTRVALUE = 'x', IS_ADDR_RESERVED = -1 WHERE CHECKS_CHECK_ID = ?", failed);

        Map<Integer, CheckTO> refreshed = byId(service.refreshChecksStatus(service.getChecksByIds(List.of(ok, failed))));
        CheckTO good = refreshed.get(ok), bad = refreshed.get(failed);
        // Response time comes back as a long, hence 12L.
        assertEquals(List.of(1, "fine", at, 12L, 2), List.of(good.getLaststate(), good.getLastMessage(), good.getLastCheckTime(), good.getLastResponseTime(), good.getLastWarnLevel()));
        assertEquals(List.of(0, "timeout", 3.5, "x", -1, true), List.of(bad.getLaststate(), bad.getLastMessage(), bad.getLastVarValue(), bad.getLastStrValue(), bad.getLastWarnLevel(), bad.isAddrReserved()));
    }

    @Test
    void chartsReturnTheStatsOfEachCheckBetweenTheDatesInTimeOrder() {
        int c1 = save(ping(hostA, "c1")), c2 = save(ping(hostA, "c2"));
        stat("RT_STATS", c1, 0, 10, 1); // on the left border: left out
        stat("RT_STATS", c1, 120, 30, 0);
        // Rows are inserted out of time order, yet the chart must still list 60 before 120.
        stat("RT_STATS", c1, 60, 20, 1);
        stat("RT_STATS", c2, 60, 5, 2);
        stat("RT_STATS", c2, 600, 9, 1); // on the right border: left out
        stat("VAR_STATS", c1, 60, 42.5, 1);
        stat("VAR_STATS", c2, 90, 7, 0);

        // The window runs from T0 to 600 seconds and leaves out both borders, so c1 keeps 60 and
        // 120 and c2 keeps only 60.
        Map<Integer, ChartTO> rt = charts(service.getChartResponseTimeValues(List.of(c1, c2), T0, at(600)));
        assertEquals(List.of(new ValueStateTO(at(60), 20.0, 1), new ValueStateTO(at(120), 30.0, 0)), List.copyOf(rt.get(c1).getValues()));
        assertEquals(List.of(new ValueStateTO(at(60), 5.0, 2)), List.copyOf(rt.get(c2).getValues()));
        // VAR_STATS rows pass through the same range filter into a separate chart per check.
        Map<Integer, ChartTO> var = charts(service.getChartVarStatValues(List.of(c1, c2), T0, at(600)));
        assertEquals(List.of(new ValueStateTO(at(60), 42.5, 1)), List.copyOf(var.get(c1).getValues()));
        assertEquals(List.of(new ValueStateTO(at(90), 7.0, 0)), List.copyOf(var.get(c2).getValues()));
    }

    @Test
    void downtimeDownChecksAndPollingStatsCountFailedRuns() {
        int flaky = save(ping(hostA, "flaky")), blip = save(ping(hostA, "blip"));
        // down 60..180 (closed by a success), 240 alone (closed by a gap), 360..420 (the last row)
        int[][] rows = {{0, 1}, {60, 0}, {120, 0}, {180, 1}, {240, 0}, {300, 2}, {360, 0}, {420, 0}};
        for (int[] row : rows) {
            // Each row is shifted by one second, so none falls on the T0 border. Status 0 is a
            // failure, 1 a success and 2 a gap.
            stat("RT_STATS", flaky, row[0] + 1, 10, row[1]);
        }
        // blip fails once at 1 second and succeeds at 31.
        stat("RT_STATS", blip, 1, 10, 0);
        stat("RT_STATS", blip, 31, 10, 1);

        Map<Integer, ChartTO> down = charts(service.getChartDownTimeValues(List.of(flaky, blip), T0, at(3600)));
        // flaky totals 180 seconds down over its three failed stretches.
        assertEquals(180, down.get(flaky).getSumDate());
        // blip's single failure lasts until the success 30 seconds later, giving 30.
        assertEquals(30, down.get(blip).getSumDate());

        // With MAP_NAME cleared, both findDownChecks and getPollingStats report the host's
        // REMOTE_NAME as its name.
        db().update("UPDATE NM_HOSTS SET MAP_NAME = NULL WHERE HOST_ID = ?", hostA.getHost_id());
        // With 60 as the last argument, flaky (180 seconds down) is returned and blip (30) is not.
        List<DownCheckTO> downChecks = service.findDownChecks(List.of(flaky, blip), T0, at(3600), 60);
        assertEquals(List.of(flaky), downChecks.stream().map(ChartTO::getCheck_id).collect(Collectors.toList()));
        assertEquals(hostA.getRemote_name(), downChecks.get(0).getHostName());
        assertEquals("flaky", downChecks.get(0).getDescription());

        Map<Integer, PollingStatsTO> stats = service.getPollingStats(List.of(flaky, blip), T0, at(3600), false).stream()
                .collect(Collectors.toMap(PollingStatsTO::getCheck_id, Function.identity()));
        PollingStatsTO s = stats.get(flaky);
        // The check count of 7 is the five failures plus the two successes; the status-2 row
        // counts only as a gap. Since and till are the first and last rows, at 1 and 421 seconds.
        assertEquals(List.of(7, 5, 2, 1, 180L), List.of(s.getCheckCount(), s.getFailed(), s.getSuccess(), s.getGaps(), s.getSumDate()));
        assertEquals(List.of(at(1), at(421)), List.of(s.getSince(), s.getTill()));
        assertEquals(hostA.getRemote_name(), s.getHostName());
        assertEquals(30, stats.get(blip).getSumDate());
        // the check inspector reads every row whatever the dates
        assertEquals(7, service.getPollingStats(List.of(flaky), at(5000), at(6000), true).get(0).getCheckCount());
    }

    @Test
    void emptyIdListsGiveEmptyResults() {
        List<Integer> none = List.of();
        // Each reader returns an empty list for empty input, removeChecks simply returns,
        // setChecksOneParam reports false and forsedChecking reports true.
        assertTrue(service.getChecksByIds(none).isEmpty());
        assertTrue(service.getFullChecksByIds(none).isEmpty());
        assertEquals(0, service.getChecksForHosts(none).getChecks().size());
        assertTrue(service.getChartDownTimeValues(none, T0, at(60)).isEmpty());
        assertTrue(service.findDownChecks(none, T0, at(60), 0).isEmpty());
        assertTrue(service.getPollingStats(none, T0, at(60), false).isEmpty());
        assertTrue(service.refreshChecksStatus(List.of()).isEmpty());
        assertTrue(service.createPatternChecksForHost(none, new HashMap<>(Map.of(hostA.getHost_id(), ""))).isEmpty());
        assertFalse(service.setChecksOneParam("DESCRIPTION", "x", none));
        service.removeChecks(none);
        assertTrue(service.forsedChecking(List.of()));
        // None of the calls above may queue an ACTIONS row for this server.
        assertEquals(0, (int) db().queryForObject("SELECT COUNT(*) FROM ACTIONS WHERE NET_ID = ?", Integer.class, netId));
    }

    // ------------------------------------------------------------------ data

    private static int nextId(String generator) {
        // GEN_ID advances the named generator by one and returns the new value; selecting it from
        // the one-row RDB$DATABASE table yields exactly one value.
        return db().queryForObject("SELECT GEN_ID(" + generator + ", 1) FROM RDB$DATABASE", Integer.class);
    }

    private HostTO host(int type, int parent) {
        int id = nextId("GEN_NM_HOSTS_ID");
        // A negative type (a group) gets an empty REMOTE_NAME and any other host gets
        // chk<id>.test. NET_ID ties the host to this test's server so that cleanup removes it.
        db().update("INSERT INTO NM_HOSTS (HOST_ID, HOST_TYPES_TYPE_ID, HIERARCHY, REMOTE_NAME, MAP_NAME, NET_ID) VALUES (?, ?, ?, ?, ?, ?)",
                id, type, parent, type < 0 ? "" : "chk" + id + ".test", "checks-test-" + id, netId);
        try {
            // Reads the new row back through QueryManager and wraps its checked
            // ClassNotFoundException, so tests get a full HostTO rather than one built by hand.
            return QueryManager.getInstance().getHostByIds(List.of(id), false).get(0);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fills the fields every test check needs, with a 60-second interval and switched on. It
     * returns the same object typed as its subclass, so type-specific setters can follow.
     */
    private static <T extends CheckTO> T check(T check, HostTO host, String description) {
        check.setHosts_host_id(host.getHost_id());
        check.setHost_address(host.getRemote_name());
        check.setDescription(description);
        check.setCheck_interval(60);
        check.on();
        return check;
    }

    private PingCheckTO ping(HostTO host, String description) {
        return check(new PingCheckTO(), host, description);
    }

    private int save(CheckTO check) {
        // Returns the id taken from the object that saveCheckToDB returns.
        return service.saveCheckToDB(check).getCheck_id();
    }

    /**
     * The full builders set many type-specific params to non-empty values, so the stored()
     * comparison after a save covers them.
     */
    private PingCheckTO pingFull() {
        PingCheckTO ping = ping(hostA, "ping");
        ping.setPacketsCount(9);
        ping.setTimeOut(750);
        ping.setSizeBuf(64);
        ping.setHostAddrToPing("10.1.2.3");
        return ping;
    }

    private SNMPCheckTO snmpV3() {
        SNMPCheckTO snmp = check(new SNMPCheckTO(), hostA, "snmp");
        snmp.setCommunityStr("private");
        snmp.setOIDString("1.3.6.1.2.1.2.2.1.8.3");
        snmp.setRetries(4);
        snmp.setLessMore(2);
        snmp.setIntValue("17");
        snmp.setIntRangeMin(3);
        snmp.setIntRangeMax(30);
        snmp.setCaseIgnore(true);
        snmp.setOnlyValue(true);
        snmp.setRequestType(1);
        // Version 3 with a user, both passwords and a security level, so the v3 fields are saved
        // and read back as well.
        snmp.setSNMPver(3);
        snmp.setSNMP3Username("monitor");
        snmp.setSNMP3APass("auth-pass");
        snmp.setSNMP3PPass("priv-pass");
        snmp.setSNMP3SecLevel(2);
        snmp.setSNMP3AType(1);
        snmp.setSNMP3PType(0);
        return snmp;
    }

    private JsonCheckTO jsonFull() {
        JsonCheckTO json = check(new JsonCheckTO(), hostA, "json");
        json.setPort(8443);
        json.setTimeOut(3000);
        json.setURL("https://api.test/v1/state");
        json.setTagName("data.state");
        json.setNeedAuth(true);
        json.setUsername("reader");
        json.setPassword("p'ss");
        json.setProxyEnable(true);
        json.setProxyType(1);
        json.setProxyAddr("proxy.test");
        json.setProxyPort(3128);
        json.setNeedProxyAuth(true);
        json.setProxyUsername("proxy-user");
        json.setProxyPassword("proxy-pass");
        json.setCaseIgnore(true);
        json.setUTF(false);
        json.setRequestType(1);
        json.setPostParams("a=1&b=2");
        json.setLessMore(3);
        json.setValue("ok");
        json.setIntRangeMin(1);
        json.setIntRangeMax(9);
        json.setOnlyValue(true);
        return json;
    }

    private ComCheckTO comFull() {
        ComCheckTO com = check(new ComCheckTO(), hostA, "com");
        com.setCheckIDList("h1/ping/1$#h2/ping/2");
        com.setCondition(true);
        com.setCheckMinCount(3);
        return com;
    }

    private ModBusCheckTO modbusFull() {
        ModBusCheckTO modbus = check(new ModBusCheckTO(), hostA, "modbus");
        modbus.setHost("plc.test");
        modbus.setPort(5020);
        modbus.setSlaveId(7);
        modbus.setRegisterIndex(12);
        modbus.setFunction(4);
        modbus.setLessMore(1);
        modbus.setValue("250");
        modbus.setIntRangeMin(5);
        modbus.setIntRangeMax(500);
        return modbus;
    }

    private MQTTCheckTO mqttFull() {
        MQTTCheckTO mqtt = check(new MQTTCheckTO(), hostA, "mqtt");
        mqtt.setPort(8883);
        mqtt.setUserName("sensor");
        mqtt.setPassword("mqtt-pass");
        mqtt.setTopic("plant/line1/temp");
        mqtt.setJsonResponse(true);
        mqtt.setJsonValue("$.temp");
        mqtt.setLessMore(2);
        mqtt.setValue("80");
        mqtt.setIntRangeMin(10);
        mqtt.setIntRangeMax(90);
        return mqtt;
    }

    private static Alert alert() {
        // Both the on and off parts are filled, so the round trip covers the message, mail,
        // script, SSH, log and syslog fields.
        Alert alert = new Alert();
        alert.setNeedAuth(true);
        alert.setULogin("mailer");
        alert.setUPass("mail-pass");
        alert.getAlertOn().setShowMess(true);
        alert.getAlertOn().setShowLocalMess(true);
        alert.getAlertOn().setCloseMess(true);
        alert.getAlertOn().setTimeClose(15);
        alert.getAlertOn().setMess("back up");
        alert.getAlertOn().setSendMail(true);
        alert.getAlertOn().setBoxAddr("ops@example.test");
        alert.getAlertOn().setMailText("it works again");
        alert.getAlertOff().setRunScript(true);
        alert.getAlertOff().setLangType(1);
        alert.getAlertOff().setScript("restart()");
        alert.getAlertOff().setMainFunc("main");
        alert.getAlertOff().setSSHHost("jump.test");
        alert.getAlertOff().setSSHPort(2222);
        alert.getAlertOff().setSSHTimeout(5000);
        alert.getAlertOff().setSSHLogin("root");
        alert.getAlertOff().setSSHPasswd("ssh-pass");
        alert.getAlertOff().setWriteToLog(true);
        alert.getAlertOff().setSysLog(true);
        alert.getAlertOff().setSyslogRecType(3);
        alert.getAlertOff().setLogText("down");
        return alert;
    }

    private static Timestamp at(int seconds) {
        // The long literal makes the millisecond product a long before it is added to T0's time.
        return new Timestamp(T0.getTime() + seconds * 1000L);
    }

    /** a row the monitoring agent writes, seconds after T0 */
    private static void stat(String table, int checkId, int seconds, double value, int status) {
        // Values go in column order with no column list: check id, time, value, status, an order
        // that RT_STATS and VAR_STATS share.
        db().update("INSERT INTO " + table + " VALUES (?, ?, ?, ?)", checkId, at(seconds), value, status);
    }

    /** the PARAM of the queued ACTIONS rows of one kind for this test's server */
    private List<String> actions(int actionId) {
        // Each row's PARAM is cast to VARCHAR(8000) and returned as a String, one list entry per
        // queued row.
        return db().queryForList("SELECT CAST(PARAM AS VARCHAR(8000)) FROM ACTIONS WHERE NET_ID = ? AND ACTION_ID = ?", String.class, netId, actionId);
    }

    private static String description(int checkId) {
        return db().queryForObject("SELECT DESCRIPTION FROM NM_CHECKS WHERE CHECK_ID = ?", String.class, checkId);
    }

    /** empty values are not stored, so they read back as the type's defaults */
    private static Map<String, String> stored(Map<String, String> params) {
        // Drops null, empty and whitespace-only values; the keys are already unique, so toMap
        // cannot hit a duplicate.
        return params.entrySet().stream().filter(e -> e.getValue() != null && !e.getValue().trim().isEmpty())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    private static List<Integer> ids(List<CheckTO> checks) {
        // Sorted ascending, so results compare with lists written in creation order.
        return checks.stream().map(CheckTO::getCheck_id).sorted().collect(Collectors.toList());
    }

    private static Map<Integer, CheckTO> byId(List<CheckTO> checks) {
        // toMap throws IllegalStateException on a repeated id, so a result that lists a check
        // twice fails the test.
        return checks.stream().collect(Collectors.toMap(CheckTO::getCheck_id, Function.identity()));
    }

    private static Map<Integer, ChartTO> charts(List<? extends ChartTO> charts) {
        // One chart per check id; a duplicate id throws the same way.
        return charts.stream().collect(Collectors.toMap(ChartTO::getCheck_id, Function.identity()));
    }
}
