/*
 * Exercises HostServiceImpl against the database. Each test builds its own servers, groups and
 * hosts, mostly through the service and by raw SQL where needed, calls one service method, and
 * checks both the return value and the rows left in NM_HOSTS, NM_CHECKS, SERVERS and ACTIONS.
 * Every name written starts with a per-test tag, and the @AfterEach cleanup finds the rows to
 * delete by that prefix, so tests don't see each other's data. Counts are compared as differences
 * from a value read first, because the database may already hold other rows.
 */
package com.brivatia.netmonitor.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.ServerTO;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HostServiceImplTest extends DbTestSupport {
    /**
     * Cleanup subqueries that find this test's host and server ids by the tag prefix; they only
     * work while those NM_HOSTS and SERVERS rows still exist.
     */
    private static final String MY_HOSTS = "(select HOST_ID from NM_HOSTS where MAP_NAME starting with ?)";
    private static final String MY_SERVERS = "(select NET_ID from SERVERS where SERVER_NAME starting with ?)";

    /**
     * JUnit creates a new instance for each test method, so every test gets its own tag; the hex
     * nanoTime also keeps separate runs apart.
     */
    private final String tag = "hostsH" + Long.toHexString(System.nanoTime()) + "-";
    private final HostServiceImpl service = new HostServiceImpl();

    @AfterEach
    void removeOwnRows() {
        // The order matters. Rows that point at hosts or servers go first, and NM_HOSTS and
        // SERVERS go last, because the MY_HOSTS and MY_SERVERS subqueries stop finding ids once
        // those rows are gone. AND binds tighter than OR, so the second clause removes action 31
        // rows whose HOST_ID holds one of this test's server ids, which is the form addServer
        // queues.
        db().update("delete from ACTIONS where NET_ID in " + MY_SERVERS + " or ACTION_ID = 31 and HOST_ID in " + MY_SERVERS, tag, tag);
        db().update("delete from NM_CHECKS_DYN where CHECKS_CHECK_ID in (select CHECK_ID from NM_CHECKS where HOSTS_HOST_ID in " + MY_HOSTS + ")", tag);
        db().update("delete from CHECK_UNIQUE_PARAMS where HOSTS_HOST_ID in " + MY_HOSTS, tag);
        db().update("delete from NM_CHECKS where HOSTS_HOST_ID in " + MY_HOSTS, tag);
        db().update("delete from NM_HOSTS where MAP_NAME starting with ?", tag);
        db().update("delete from SERVERS where SERVER_NAME starting with ?", tag);
    }

    private ServerTO server(String name) {
        ServerTO server = new ServerTO();
        server.setAddress("192.0.2." + name.length());
        server.setName(tag + name);
        return service.addServer(server);
    }

    /**
     * A parentId of -1 makes a top-level group; with a single parent createGroup returns one
     * group, and its id is taken.
     */
    private int group(String name, int parentId) {
        return service.createGroup(tag + name, List.of(parentId)).get(0).getHost_id();
    }

    /**
     * Type 0 makes an ordinary host. The remote name is what saveHostToDB falls back to for
     * MAP_NAME, so putting the tag here lets the cleanup find the row.
     */
    private static HostTO host(String name, int type, int parentId, int netId) {
        HostTO host = new HostTO();
        host.setHost_types_type_id(type);
        host.setRemote_name(name);
        host.setHierarchy(parentId);
        host.setNet_id(String.valueOf(netId));
        host.setRunfirstonly("0");
        return host;
    }

    /**
     * Saves a single host and returns the id the service assigned.
     */
    private int savedHost(String name, int parentId, int netId) {
        return service.saveHostToDB(List.of(host(tag + name, 0, parentId, netId))).get(0).getHost_id();
    }

    /** Server, top-level group and two hosts in it: {netId, groupId, host1, host2}. */
    private int[] tree() {
        int netId = server("srv").getId();
        int groupId = group("g", -1);
        return new int[] {netId, groupId, savedHost("h1", groupId, netId), savedHost("h2", groupId, netId)};
    }

    private static Set<Integer> ids(List<HostTO> hosts) {
        return hosts.stream().map(HostTO::getHost_id).collect(Collectors.toSet());
    }

    /**
     * Throws NoSuchElementException when no host has the id, which fails the test at this point.
     */
    private static HostTO find(List<HostTO> hosts, int id) {
        return hosts.stream().filter(h -> h.getHost_id() == id).findFirst().orElseThrow();
    }

    private Map<String, Object> row(int hostId) {
        // queryForMap expects exactly one row, so it throws if the host row is gone.
        return db().queryForMap("select * from NM_HOSTS where HOST_ID = ?", hostId);
    }

    private List<String> actions(int actionId, int netId) {
        // PARAM is cast to a varchar so each value comes back as a String; sorting keeps the order
        // stable for list comparisons.
        return db().queryForList("select cast(PARAM as varchar(200)) from ACTIONS where ACTION_ID = ? and NET_ID = ? order by 1",
                String.class, actionId, netId);
    }

    @Test
    void browsingTheTreeGoesFromTheRootToTheHosts() {
        int[] t = tree();
        // The group is looked up among all root nodes, since other top-level nodes may exist; it
        // has hosts under it, so it is not a leaf.
        assertFalse(find(service.getRootNodes(), t[1]).isLeafNode());
        List<HostTO> children = service.getChildNodes(t[1]);
        assertEquals(Set.of(t[2], t[3]), ids(children));
        // Either host may come first; both are leaves, so checking index 0 is enough. A host's own
        // child list is empty.
        assertTrue(children.get(0).isLeafNode());
        assertTrue(service.getChildNodes(t[2]).isEmpty());
        assertEquals(Set.of(t[2], t[3]), ids(find(service.getFullTree().getChildren(), t[1]).getChildren()));
    }

    @Test
    void getAllHostsLazyListsHostsButNotGroups() {
        int[] t = tree();
        Set<Integer> all = ids(service.getAllHostsLazy());
        assertTrue(all.containsAll(Set.of(t[2], t[3])));
        assertFalse(all.contains(t[1]));
    }

    @Test
    void getHostsByIdsExpandsGroupsOnlyWhenDeep() {
        int[] t = tree();
        // A subgroup with a third host checks that deep expansion also reaches nested groups.
        int subHost = savedHost("h3", group("sub", t[1]), t[0]);
        assertEquals(Set.of(t[2], t[3], subHost), ids(service.getHostsByIds(List.of(t[1]), true)));
        // Without deep expansion a group id yields nothing and only ids that are hosts come back,
        // so the group is dropped in the third call.
        assertTrue(service.getHostsByIds(List.of(t[1]), false).isEmpty());
        assertEquals(Set.of(t[2], t[3]), ids(service.getHostsByIds(List.of(t[1], t[2], t[3]), false)));
        assertTrue(service.getHostsByIds(List.of(), true).isEmpty());
    }

    @Test
    void getHostsByServerIdsReturnsTheHostsOfThatServer() {
        int[] t = tree();
        int otherNet = server("other").getId();
        // This host sits in the same group but on a second server, so it must not appear when only
        // the first server is asked for.
        savedHost("elsewhere", t[1], otherNet);
        assertEquals(Set.of(t[2], t[3]), ids(service.getHostsByServerIds(List.of(t[0]))));
        assertTrue(service.getHostsByServerIds(List.of()).isEmpty());
    }

    @Test
    void getCountRedCheckCountsOnlyFailedLiveChecks() {
        int netId = server("srv").getId();
        int hostId = savedHost("h", group("g", -1), netId);
        // Read first so the assertion only counts what this test adds.
        int before = service.getCountRedCheck();
        // failed and on (counted), passed and on, failed and off
        for (int[] check : new int[][] {{1, 0}, {1, 1}, {0, 0}}) {
            // check[0] goes into CHECK_ON and check[1] into LASTSTATE. Only {1, 0}, a check that
            // is on with last state 0, should raise the count, so the expected increase is 1. Ids
            // come straight from the generator because these checks are inserted by SQL.
            int checkId = db().queryForObject("select GEN_ID(GEN_NM_CHECKS_ID, 1) from RDB$DATABASE", Integer.class);
            db().update("insert into NM_CHECKS (CHECK_ID, HOSTS_HOST_ID, CHECK_TYPE, CHECK_ON, CHECK_INTERVAL, USE_TIME_TABLE) "
                    + "values (?, ?, 0, ?, 60, 0)", checkId, hostId, check[0]);
            db().update("insert into NM_CHECKS_DYN (CHECKS_CHECK_ID, NET_ID, LASTSTATE, LASTCHECKTIME) "
                    + "values (?, ?, ?, CURRENT_TIMESTAMP)", checkId, netId, check[1]);
        }
        assertEquals(before + 1, service.getCountRedCheck());
    }

    @Test
    void createGroupMakesOneGroupUnderEachParent() {
        int p1 = group("p1", -1);
        int p2 = group("p2", -1);
        List<HostTO> made = service.createGroup(tag + "sub", List.of(p1, p2));
        // The service creates one group per parent and returns them in the order of the parent
        // list.
        assertEquals(List.of(p1, p2), made.stream().map(HostTO::getHierarchy).collect(Collectors.toList()));
        for (HostTO group : made) {
            Map<String, Object> row = row(group.getHost_id());
            assertEquals(group.getHierarchy(), row.get("HIERARCHY"));
            // HOST_TYPES_TYPE_ID -1 is the type value that these group rows carry.
            assertEquals(-1, row.get("HOST_TYPES_TYPE_ID"));
            assertEquals(tag + "sub", row.get("MAP_NAME"));
        }
        // An empty parent list creates nothing and returns an empty list.
        assertTrue(service.createGroup(tag + "none", List.of()).isEmpty());
    }

    @Test
    void renameGroupChangesOnlyTheName() {
        int parent = group("p", -1);
        int groupId = group("g", parent);
        // The returned TO carries the new name, and the row keeps its parent.
        assertEquals(tag + "renamed", service.renameGroup(groupId, tag + "renamed").getMap_name());
        assertEquals(tag + "renamed", row(groupId).get("MAP_NAME"));
        assertEquals(parent, row(groupId).get("HIERARCHY"));
    }

    @Test
    void moveGroupsSetsTheNewParent() {
        int a = group("a", -1);
        int b = group("b", -1);
        int target = group("t", -1);
        assertTrue(service.moveGroups(List.of(a, b), target));
        assertEquals(target, row(a).get("HIERARCHY"));
        assertEquals(target, row(b).get("HIERARCHY"));
        // moveGroup moves only a back to the top level (-1); b stays under target.
        assertTrue(service.moveGroup(a, -1));
        assertEquals(-1, row(a).get("HIERARCHY"));
        assertEquals(target, row(b).get("HIERARCHY"));
        // nothing to move: an empty list, or an id no row has
        assertFalse(service.moveGroups(List.of(), target));
        // Both calls return false when no row changes: an empty id list, or an id that no row has.
        assertFalse(service.moveGroup(Integer.MAX_VALUE, target));
    }

    @Test
    void removeGroupDeletesTheGroupsAndMarksTheirHostsDeleted() {
        int netId = server("srv").getId();
        int groupId = group("g", -1);
        int subId = group("sub", groupId);
        int h1 = savedHost("h1", groupId, netId);
        int h2 = savedHost("h2", subId, netId);
        // Removing the top group also removes the nested subgroup. Hosts in either group are kept
        // with IS_DELETED 1, and so are their checks, so the cleanup still finds them by name.
        assertTrue(service.removeGroup(List.of(groupId)));
        assertEquals(0, db().queryForObject("select count(*) from NM_HOSTS where HOST_ID in (?, ?)", Integer.class, groupId, subId));
        assertEquals(1, row(h1).get("IS_DELETED"));
        assertEquals(1, row(h2).get("IS_DELETED"));
        assertEquals(List.of(1, 1), db().queryForList("select IS_DELETED from NM_CHECKS where HOSTS_HOST_ID in (?, ?)",
                Integer.class, h1, h2));
        // One action 32 row lists both hosts as "id%id%" in either order. split drops the trailing
        // empty string, so "5%7%".split("%") gives [5, 7].
        assertEquals(Set.of(h1 + "", h2 + ""), Set.of(actions(32, netId).get(0).split("%")));
        // an empty list removes nothing
        assertTrue(service.removeGroup(List.of()));
    }

    @Test
    void saveHostToDBStoresHostsWithTheirDefaultChecks() {
        int netId = server("srv").getId();
        int groupId = group("g", -1);
        HostTO named = host(tag + "h2", 0, groupId, netId);
        named.setMap_name(tag + "shown");
        // The third entry has type HostTO.FILTER_FOLDER_ID, a filter folder rather than a host;
        // all three become children of the group.
        List<HostTO> saved = service.saveHostToDB(List.of(host(tag + "h1", 0, groupId, netId), named,
                host(tag + "filter", HostTO.FILTER_FOLDER_ID, groupId, netId)));
        int h1 = saved.get(0).getHost_id(), h2 = saved.get(1).getHost_id(), filter = saved.get(2).getHost_id();
        assertEquals(Set.of(h1, h2, filter), ids(service.getChildNodes(groupId)));
        // MAP_NAME falls back to REMOTE_NAME
        assertEquals(tag + "h1", row(h1).get("MAP_NAME"));
        assertEquals(tag + "shown", row(h2).get("MAP_NAME"));
        // the seeded SETTINGS switch on the ping check only, for hosts and not for the filter folder
        assertEquals(List.of(h1 + ":0", h2 + ":0"), db().queryForList("select HOSTS_HOST_ID || ':' || CHECK_TYPE from NM_CHECKS "
                + "where HOSTS_HOST_ID in (?, ?, ?) order by HOSTS_HOST_ID", String.class, h1, h2, filter));
        // There are action 11 rows for the two hosts only, each holding its id followed by '%'.
        assertEquals(Set.of(h1 + "%", h2 + "%"), Set.copyOf(actions(11, netId)));
        // a host the database refuses (a name over 255 characters) is not handed back as saved
        assertEquals(List.of(), service.saveHostToDB(List.of(host(tag + "x".repeat(300), 0, groupId, netId))));
    }

    @Test
    void updateHostInDBStoresTheHostAndQueuesEditOrRename() {
        int netId = server("srv").getId();
        int hostId = savedHost("h", group("g", -1), netId);
        // The host is read back through the service so the update starts from a complete TO;
        // DT1_start is then set to null to check that a missing value is accepted.
        HostTO host = service.getHostsByIds(List.of(hostId), false).get(0);
        host.setDescription("edited");
        host.setDT1_start(null);
        assertTrue(service.updateHostInDB(host));
        host.setRemote_name(tag + "renamed");
        host.setMap_name(tag + "renamed");
        // The second update changes both names. After the edit and the rename, actions 10 and 15
        // each hold exactly one row for this host.
        assertTrue(service.updateHostInDB(host));
        assertEquals("edited", row(hostId).get("DESCRIPTION"));
        assertEquals(tag + "renamed", row(hostId).get("REMOTE_NAME"));
        assertEquals(List.of(hostId + "%"), actions(10, netId));
        assertEquals(List.of(hostId + "%"), actions(15, netId));
    }

    @Test
    void forsedHostsCheckingQueuesOneActionPerServer() {
        int net1 = server("one").getId();
        int net2 = server("two").getId();
        int groupId = group("g", -1);
        List<HostTO> hosts = service.saveHostToDB(List.of(host(tag + "a", 0, groupId, net1), host(tag + "b", 0, groupId, net1),
                host(tag + "c", 0, groupId, net2)));
        assertTrue(service.forsedHostsChecking(hosts));
        // Hosts are grouped by server: net1 gets one action 14 row listing a and b in list order,
        // and net2 gets one row with c.
        assertEquals(List.of(hosts.get(0).getHost_id() + "%" + hosts.get(1).getHost_id() + "%"), actions(14, net1));
        assertEquals(List.of(hosts.get(2).getHost_id() + "%"), actions(14, net2));
        // An empty list queues nothing and still returns true.
        assertTrue(service.forsedHostsChecking(List.of()));
    }

    @Test
    void addServerStoresItAndQueuesIt() {
        ServerTO one = server("one");
        ServerTO two = server("two");
        // getServers(true) returns other servers too, so the result is filtered to this test's tag
        // before ids and names are compared.
        assertEquals(Map.of(one.getId(), tag + "one", two.getId(), tag + "two"), service.getServers(true).stream()
                .filter(s -> s.getName().startsWith(tag)).collect(Collectors.toMap(ServerTO::getId, ServerTO::getName)));
        // addServer queues action 31 with NET_ID 0, the new server id in HOST_ID and the address
        // as PARAM; "one" has 3 letters, so the address is 192.0.2.3.
        assertEquals(List.of("192.0.2.3"), db().queryForList("select cast(PARAM as varchar(200)) from ACTIONS "
                + "where ACTION_ID = 31 and NET_ID = 0 and HOST_ID = ?", String.class, one.getId()));
    }

    @Test
    void editAndDeleteServerChangeOnlyTheirRows() {
        ServerTO one = server("one");
        ServerTO two = server("two");
        ServerTO three = server("three");
        one.setName(tag + "edited");
        one.setAddress("198.51.100.1");
        assertTrue(service.editServer(one));
        assertEquals(Map.of("SERVER_NAME", tag + "edited", "SERVER_ADDR", "198.51.100.1"),
                db().queryForMap("select SERVER_NAME, SERVER_ADDR from SERVERS where NET_ID = ?", one.getId()));
        // Only the two given servers are deleted; three is still there.
        assertTrue(service.deleteServer(Set.of(one, two)));
        assertEquals(List.of(three.getId()), db().queryForList("select NET_ID from SERVERS where SERVER_NAME starting with ?",
                Integer.class, tag));
        // These servers are gone, so MY_SERVERS in the cleanup can no longer reach their action 31
        // rows; they are deleted here by id.
        db().update("delete from ACTIONS where ACTION_ID = 31 and HOST_ID in (?, ?)", one.getId(), two.getId());
    }
}
