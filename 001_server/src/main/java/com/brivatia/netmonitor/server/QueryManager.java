package com.brivatia.netmonitor.server;

import com.brivatia.netmonitor.server.auth.AuthenticationUser;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.ChecksInfoDTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.SettingsTO;
import com.brivatia.netmonitor.shared.util.Pair;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import lombok.extern.java.Log;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.context.SecurityContextHolder;

@Log
public class QueryManager {

    /**
     * Top-level hosts carry HIERARCHY = -1, so reading the tree from this parent returns its first
     * level.
     */
    private static final int ROOT_NODE_HIERARCHY = -1;

    private static final int DBA_ADDCHECK_ACTION_ID = 1;
    private static final int DBA_EDITCHECK_ACTION_ID = 2;
    private static final int DBA_CHECKON_ACTION_ID = 3;
    private static final int DBA_DELCHECK_ACTION_ID = 4;
    private static final int DBA_CHECK_ACTION_ID = 5;
    private static final int DBA_EDITINT_ACTION_ID = 6;
    private static final int DBA_EDITDSC_ACTION_ID = 8;

    private static final int DBA_ADDHOST_ACTION_ID = 11;
    private static final int DBA_EDITHOST_ACTION_ID = 10;
    private static final int DBA_EDITHOST_NAME_CHANGE_ACTION_ID = 15;
    private static final int DBA_CHECKHOST_ACTION_ID = 14;
    private static final int DBA_EDITMONPREFS_ACTION_ID = 16;
    private static final int DBA_CHANGENETID_ACTION_ID = 31;
    private static final int DBA_DELHOSTS_ACTION_ID = 32;
    private static final int DBA_EDITMONPREFS_SNMP_ACTION_ID = 33;

    private static final int SNMP_CHANGE_SETTINGS_ACTION_ID = 21;
    private static final int SNMP_ON_ACTION_ID = 18;
    private static final int SNMP_OFF_ACTION_ID = 19;

    private static final int SYSLOG_CHANGE_SETTINGS_ACTION_ID = 25;
    private static final int SYSLOG_ON_ACTION_ID = 22;
    private static final int SYSLOG_OFF_ACTION_ID = 23;

    private static final int checkOnValue = 1;

    /**
     * SimpleDateFormat keeps state while it formats, so each thread gets its own instance.
     */
    private static final ThreadLocal<DateFormat> DF =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"));
    /**
     * volatile stops another thread from seeing a partly constructed instance through the
     * unsynchronized first check.
     */
    private static volatile QueryManager instance;
    /**
     * These are regex forms of DEP_SEP and SL for use with split and replaceAll. Any change to a
     * literal must be mirrored in its pattern.
     */
    private final static String DEP_SEP_REG = "\\$\\#";
    private final static String SL_REG = "\\/";
    private final static String DEP_SEP = "$#";
    private final static String SL = "/";

    private final JdbcTemplate jdbcTemplate;

    private QueryManager() throws ClassNotFoundException {
        jdbcTemplate = DbConnection.getJdbcTemplate();
    }

    public static QueryManager getInstance() throws ClassNotFoundException {
        if (instance == null) {
            synchronized (QueryManager.class) {
                if (instance == null) {
                    // If the constructor throws, instance stays null and the next call tries
                    // again.
                    instance = new QueryManager();
                }
            }
        }
        return instance;
    }

    public List<HostTO> getHostTreeFromDB() {
        return getHostTreeFromDB(ROOT_NODE_HIERARCHY);
    }

    private void fillListWithHostIds(List<HostTO> hosts, List<Integer> parents, boolean needFilters) {
        if (hosts == null) {
            hosts = new ArrayList();
        }
        HostTO rootHost = null;
        // With more than five ids, the whole tree is loaded once and searched in memory. With five
        // or fewer, each id is looked up in the database on its own.
        if (parents.size() > 5) {
            rootHost = getFullTree(true);
        }
        for (Integer parentId : parents) {
            // Red and gray ids produce the hosts made by HostTO. They are added as made, and
            // nothing below them is expanded.
            if (HostTO.isRedHostId(parentId)) {
                hosts.add(HostTO.makeRedHost());
                continue;
            }
            if (HostTO.isGrayHostId(parentId)) {
                hosts.add(HostTO.makeGrayHost());
                continue;
            }
            HostTO parent = null;
            if (rootHost != null) {
                parent = findChilde(rootHost, parentId);
            } else {
                parent = findHost(parentId, true, true);
            }
            // Ids that match no host are skipped without any message.
            if (parent == null) {
                continue;
            }
            hosts.add(parent);
            // Children follow their parent in depth-first order. With needFilters set, hosts that
            // are not groups are expanded too.
            if ((parent.isGroup()) || (needFilters)) {
                fillListWithHostIds(hosts, parentId);
            }
        }
    }

    /**
     * Depth-first search below rootHost that returns the first match. rootHost itself is never
     * compared.
     */
    private HostTO findChilde(HostTO rootHost, Integer parentId) {
        for (HostTO hostChild : rootHost.getChildren()) {
            if (hostChild.getHost_id() == parentId) {
                return hostChild;
            }
            HostTO child = findChilde(hostChild, parentId);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Children are read lazily, without leaf checks, and recursion enters only groups, so the list
     * comes out in pre-order.
     */
    private void fillListWithHostIds(List<HostTO> hosts, Integer parentId) {
        List<HostTO> children = getHostTreeFromDB(parentId, true);
        for (HostTO hto : children) {
            hosts.add(hto);
            if (hto.isGroup()) {
                fillListWithHostIds(hosts, hto.getHost_id());
            }
        }
    }

    public long statCount() {
        long result = 0;
        Connection connection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            resultSet = new SafeResultSet(statement.executeQuery("SELECT count(*) AS CNT FROM RT_STATS;"));
            while (resultSet.next()) {
                result += resultSet.getLong(1);
            }
            resultSet = new SafeResultSet(statement.executeQuery("SELECT count(*) AS CNT FROM VAR_STATS;"));
            while (resultSet.next()) {
                result += resultSet.getLong(1);
            }
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeResultSet(resultSet);
            closeStatement(statement);
            closeConnection(connection);
            closeResultSet(resultSet);
        }
        return result;
    }

    public long logAlertCount() {
        long result = 0;

        Connection connection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            resultSet = new SafeResultSet(statement.executeQuery("SELECT count(*) AS CNT FROM LOG_ALERT;"));
            while (resultSet.next()) {
                result += resultSet.getLong(1);
            }
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeResultSet(resultSet);
            closeStatement(statement);
            closeConnection(connection);
            closeResultSet(resultSet);
        }
        return result;
    }

    /**
     * The table name goes into the SQL unquoted, and every row is deleted. Callers here pass only
     * fixed table names.
     */
    private void clearLog(String tableName) {
        Connection connection = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            statement.executeUpdate("delete from " + tableName);
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
    }

    public void clearLogAlert() {
        clearLog("LOG_ALERT");
    }

    public void clearLogSyslog() {
        clearLog("LOG_SYSLOG");
    }

    public void clearLogTrap() {
        clearLog("LOG_TRAP");
    }

    public void delStat(List<Integer> hostsIds) {
        if ((hostsIds == null) || (hostsIds.isEmpty())) {
            return;
        }
        Connection connection = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            StringBuilder selectedHostsSB = new StringBuilder("(");
            for (Integer id : hostsIds) {
                selectedHostsSB.append(id).append(',');
            }
            String selectedHosts = selectedHostsSB.toString();
            // This drops the trailing comma and closes the list, so ids [3, 7] become "(3,7)". An
            // empty list would leave only ")", which is why the method returns early on null or
            // empty input.
            selectedHosts = selectedHosts.substring(0, selectedHosts.length() - 1) + ")";
            statement.executeUpdate("delete from RT_STATS left join NM_CHECKS on (RT_STATS.CHECKS_CHECK_ID = NM_CHECKS.CHECK_ID) where NM_CHECKS.HOSTS_HOST_ID in " + selectedHosts + ";");
            statement.executeUpdate("delete from VAR_STATS left join NM_CHECKS on (VAR_STATS.CHECKS_CHECK_ID = NM_CHECKS.CHECK_ID) where NM_CHECKS.HOSTS_HOST_ID in " + selectedHosts + ";");
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
    }

    public void backupStat() {
        Connection connection = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            // EXECUTE BLOCK is Firebird syntax, so both copies run as a single statement. SELECT *
            // requires each archive table to have the same column layout as its source. The source
            // tables are not emptied here.
            String sqlString = "EXECUTE BLOCK\n AS \nBEGIN\n";
            sqlString += "INSERT INTO VAR_STATS_ARCH SELECT * FROM VAR_STATS;\n";
            sqlString += "INSERT INTO RT_STATS_ARCH SELECT * FROM RT_STATS;\n";
            sqlString += " END";
            statement.executeUpdate(sqlString);
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
    }

    private List<HostTO> getHostTreeFromDB(int parentId, boolean lazy) {
        List<HostTO> hostTOList = new ArrayList<>();
        Connection connection = null;
        Connection secondaryConnection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            // A second connection is needed because isLeafNode runs its own query for every row
            // while the result set on the first connection is still open.
            secondaryConnection = DbConnection.getConnection();
            statement = connection.createStatement();
            SettingsTO settingsTO = getSettings();
            String hostsSorting;
            if (settingsTO.isTreeSortByName()) {
                hostsSorting = " MAP_NAME asc";
            } else {
                hostsSorting = " HOST_ID asc";
            }
            // The authentication must be an AuthenticationUser, and getAccess must not return null
            // because isEmpty is called on it directly. Only mapAccess may be null.
            AuthenticationUser authentication = (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
            String access = authentication.getAccess();
            String where = "HIERARCHY = " + String.valueOf(parentId);
            // An empty access string means no network restriction. When it is set, it is a
            // comma-separated id list placed inside IN (...). Hosts with a null NET_ID stay
            // visible either way.
            if (!access.isEmpty()) {
                where += " AND (NET_ID IN (" + access + ")" + " OR NET_ID IS NULL)";
            }
            String mapAccess = authentication.getMapAccess();
            // A host passes this filter in three cases: it sits on one of the allowed maps, its
            // type is below -1 and its parent sits on such a map, or its type is -1.
            if (mapAccess != null && !mapAccess.isEmpty()) {
                where += " AND ((nm_hosts.host_types_type_id < -1 AND nm_hosts.hierarchy IN\n" +
                        "(SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS WHERE NOT map_objects.host_id is NULL AND\n" +
                        "map_objects.maps_map_id IN (" + mapAccess + "))) or\n" +
                        "(nm_hosts.host_types_type_id = -1 AND (nm_hosts.host_id in\n" +
                        "(SELECT HIERARCHY FROM nm_hosts WHERE host_id in (SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS\n" +
                        "WHERE NOT map_objects.host_id is NULL AND map_objects.maps_map_id IN (" + mapAccess + ")) OR \n" +
                        "nm_hosts.host_types_type_id = -1)))\n" +
                        "OR nm_hosts.host_id IN (SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS\n" +
                        "WHERE NOT map_objects.host_id is NULL AND map_objects.maps_map_id IN (" + mapAccess + "))) ";
            }
            // Rows are grouped by HOST_TYPES_TYPE_ID ascending. Within a type they are ordered by
            // name or by id, depending on the tree-sorting setting.
            String query = "select * from NM_HOSTS where " + where +
                    " order by HOST_TYPES_TYPE_ID asc," + hostsSorting;
            resultSet = new SafeResultSet(statement.executeQuery(query));
            while (resultSet.next()) {
                HostTO hostTO = getHostTOFromResultSet(resultSet, false);
                if (!lazy) {
                    hostTO.setLeafNode(isLeafNode(hostTO.getHost_id(), secondaryConnection));
                }
                hostTOList.add(hostTO);
            }
        } catch (Exception e) {
            // The stack trace goes to standard error, while the log gets only the message.
            e.printStackTrace();
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeResultSet(resultSet);
            closeStatement(statement);
            closeConnection(connection);
            closeConnection(secondaryConnection);
        }
        return hostTOList;
    }

    private HostTO getHostTOFromResultSet(SafeResultSet resultSet, boolean smallData) throws SQLException {
        HostTO hostTO = new HostTO();
        hostTO.setHierarchy(resultSet.getInt("HIERARCHY"));
        hostTO.setHost_id(resultSet.getInt("HOST_ID"));
        hostTO.setHost_types_type_id(resultSet.getInt("HOST_TYPES_TYPE_ID"));
        hostTO.setMac_addr(resultSet.getString("MAC_ADDR"));
        hostTO.setMap_name(resultSet.getString("MAP_NAME"));
        hostTO.setNet_id(resultSet.getString("NET_ID"));
        hostTO.setRemote_name(resultSet.getString("REMOTE_NAME"));
        hostTO.setFirstispassed(resultSet.getString("FIRSTISPASSED"));
        hostTO.setRunfirstonly(resultSet.getString("RUNFIRSTONLY"));
        // With smallData, only the identity and tree columns are read. All other fields keep their
        // HostTO defaults.
        if (!smallData) {
            // A null DYNAMIC_IP counts as false.
            hostTO.setUseDynamicIP(resultSet.getString("DYNAMIC_IP") != null ? Utils.strToBool(resultSet.getString("DYNAMIC_IP")) : false);
            hostTO.setIp(resultSet.getString("IP"));
            hostTO.setDescription(resultSet.getString("DESCRIPTION"));
            hostTO.setFiltersStr(resultSet.getString("FILTER_RULES"));
            // A null day flag defaults to "0", a null window to 19:00:00–09:00:00, and a null
            // DTDONOTALERT to "1". The same pattern repeats for DT1 through DT7.
            if (resultSet.getString("DT1") != null) {
                hostTO.setDT1(resultSet.getString("DT1"));
            } else {
                hostTO.setDT1("0");
            }
            if (resultSet.getString("DT1START") != null) {
                hostTO.setDT1_start(resultSet.getString("DT1START"));
            } else {
                hostTO.setDT1_start("19:00:00");
            }
            if (resultSet.getString("DT1FINISH") != null) {
                hostTO.setDT1_finish(resultSet.getString("DT1FINISH"));
            } else {
                hostTO.setDT1_finish("09:00:00");
            }
            if (resultSet.getString("DT2") != null) {
                hostTO.setDT2(resultSet.getString("DT2"));
            } else {
                hostTO.setDT2("0");
            }
            if (resultSet.getString("DT2START") != null) {
                hostTO.setDT2_start(resultSet.getString("DT2START"));
            } else {
                hostTO.setDT2_start("19:00:00");
            }
            if (resultSet.getString("DT2FINISH") != null) {
                hostTO.setDT2_finish(resultSet.getString("DT2FINISH"));
            } else {
                hostTO.setDT2_finish("09:00:00");
            }
            if (resultSet.getString("DT3") != null) {
                hostTO.setDT3(resultSet.getString("DT3"));
            } else {
                hostTO.setDT3("0");
            }
            if (resultSet.getString("DT3START") != null) {
                hostTO.setDT3_start(resultSet.getString("DT3START"));
            } else {
                hostTO.setDT3_start("19:00:00");
            }
            if (resultSet.getString("DT3FINISH") != null) {
                hostTO.setDT3_finish(resultSet.getString("DT3FINISH"));
            } else {
                hostTO.setDT3_finish("09:00:00");
            }
            if (resultSet.getString("DT4") != null) {
                hostTO.setDT4(resultSet.getString("DT4"));
            } else {
                hostTO.setDT4("0");
            }
            if (resultSet.getString("DT4START") != null) {
                hostTO.setDT4_start(resultSet.getString("DT4START"));
            } else {
                hostTO.setDT4_start("19:00:00");
            }
            if (resultSet.getString("DT4FINISH") != null) {
                hostTO.setDT4_finish(resultSet.getString("DT4FINISH"));
            } else {
                hostTO.setDT4_finish("09:00:00");
            }
            if (resultSet.getString("DT5") != null) {
                hostTO.setDT5(resultSet.getString("DT5"));
            } else {
                hostTO.setDT5("0");
            }
            if (resultSet.getString("DT5START") != null) {
                hostTO.setDT5_start(resultSet.getString("DT5START"));
            } else {
                hostTO.setDT5_start("19:00:00");
            }
            if (resultSet.getString("DT5FINISH") != null) {
                hostTO.setDT5_finish(resultSet.getString("DT5FINISH"));
            } else {
                hostTO.setDT5_finish("09:00:00");
            }
            if (resultSet.getString("DT6") != null) {
                hostTO.setDT6(resultSet.getString("DT6"));
            } else {
                hostTO.setDT6("0");
            }
            if (resultSet.getString("DT6START") != null) {
                hostTO.setDT6_start(resultSet.getString("DT6START"));
            } else {
                hostTO.setDT6_start("19:00:00");
            }
            if (resultSet.getString("DT6FINISH") != null) {
                hostTO.setDT6_finish(resultSet.getString("DT6FINISH"));
            } else {
                hostTO.setDT6_finish("09:00:00");
            }
            if (resultSet.getString("DT7") != null) {
                hostTO.setDT7(resultSet.getString("DT7"));
            } else {
                hostTO.setDT7("0");
            }
            if (resultSet.getString("DT7START") != null) {
                hostTO.setDT7_start(resultSet.getString("DT7START"));
            } else {
                hostTO.setDT7_start("19:00:00");
            }
            if (resultSet.getString("DT7FINISH") != null) {
                hostTO.setDT7_finish(resultSet.getString("DT7FINISH"));
            } else {
                hostTO.setDT7_finish("09:00:00");
            }
            if (resultSet.getString("DTDONOTALERT") != null) {
                hostTO.setDT_donotalert(resultSet.getString("DTDONOTALERT"));
            } else {
                hostTO.setDT_donotalert("1");
            }
            hostTO.setOs(resultSet.getString("OS"));
            hostTO.setSnmp_agent(resultSet.getString("SNMP_AGENT"));
            hostTO.setSnmp_community(resultSet.getString("SNMP_COMMUNITY"));
            // Stored SNMP passwords go through Utils.decodePass before reaching the transfer
            // object.
            hostTO.setSnmp_passwd(Utils.decodePass(resultSet.getString("SNMP_PASSWD")));
            hostTO.setSnmp_username(resultSet.getString("SNMP_USERNAME"));
            hostTO.setSnmp_ver(resultSet.getString("SNMP_VER"));
            hostTO.setSnmp_seclevel(resultSet.getString("SNMP_SECLEVEL"));
            hostTO.setSnmp_authtype(resultSet.getString("SNMP_AUTHTYPE"));
            hostTO.setSnmp_privtype(resultSet.getString("SNMP_PRIVTYPE"));
            hostTO.setSnmp_privpasswd(Utils.decodePass(resultSet.getString("SNMP_PRIVPASSWD")));
            // A null AGENT_PORT and a zero AGENT_PORT both end up as 0.
            if (resultSet.getString("AGENT_PORT") != null) {
                if (resultSet.getInt("AGENT_PORT") != 0) {
                    hostTO.setAgentPort(resultSet.getInt("AGENT_PORT"));
                } else {
                    hostTO.setAgentPort(0);
                }
            } else {
                hostTO.setAgentPort(0);
            }
            hostTO.setGpsAddress(resultSet.getString("GPS_ADDRESS"));
            hostTO.setGpsLat(resultSet.getString("GPS_LAT"));
            hostTO.setGpsLng(resultSet.getString("GPS_LNG"));
        }
        return hostTO;
    }

    /**
     * Wraps a plain ResultSet so both overloads share one column mapping.
     */
    private HostTO getHostTOFromResultSet(ResultSet resultSet, boolean smallData) throws SQLException {
        return getHostTOFromResultSet(new SafeResultSet(resultSet), smallData);
    }

    public List<HostTO> getHostTreeFromDB(int nodeId) {
        return getHostTreeFromDB(nodeId, false);
    }

    /**
     * Returns true only when no host has this id as its HIERARCHY. On any error it returns false,
     * so the node is shown as having children. The connection belongs to the caller and is left
     * open.
     */
    private boolean isLeafNode(int parentId, Connection connection) {
        boolean result = false;
        Statement statement = null;
        SafeResultSet resultSet = null;
        String query = "select * from NM_HOSTS where HIERARCHY = " + String.valueOf(parentId);
        try {
            statement = connection.createStatement();
            resultSet = new SafeResultSet(statement.executeQuery(query));
            result = !resultSet.next();
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeResultSet(resultSet);
            closeStatement(statement);
        }
        return result;
    }

    public List<CheckTO> getCheckList() {
        // A length of 0 turns paging off, so every check is returned.
        return getCheckList(0, 0).getB();
    }

    public Pair<Integer, List<CheckTO>> getCheckList(int start, int length) {
        StringBuilder range = new StringBuilder();
        if (length > 0) {
            // Firebird paging: start 20 with length 10 returns rows 21–30 in the ORDER BY order. A
            // length of 0 or less returns every row and ignores start.
            range.append("FIRST ").append(length).append(" SKIP ").append(start).append(" ");
        }
        String query = "select " + range.toString() + " NM_CHECKS.*  from NM_CHECKS ORDER BY MAIN desc, CHECK_ORDER asc, HOSTS_HOST_ID asc";
        String queryDyn = "select CHECKS_CHECK_ID as check_id, " +
                "nm_checks_dyn.NET_ID," +
                "nm_checks_dyn.LASTSTATE as LASTSTATE_DYN," +
                "nm_checks_dyn.LASTMESSAGE as LASTMESSAGE_DYN," +
                "nm_checks_dyn.LASTCHECKTIME as LASTCHECKTIME_DYN," +
                "nm_checks_dyn.STATUSCHANGETIME as STATUSCHANGETIME_DYN," +
                "nm_checks_dyn.LASTRESPONSETIME as LASTRESPONSETIME_DYN," +
                "nm_checks_dyn.LASTVARVALUE as LASTVARVALUE_DYN, " +
                "nm_checks_dyn.LASTSTRVALUE as LASTSTRVALUE_DYN, " +
                "nm_checks_dyn.LASTWARNLEVEL as LASTWARNLEVEL_DYN, " +
                "nm_checks_dyn.IS_ADDR_RESERVED as IS_ADDR_RESERVED_DYN  from nm_checks_dyn ";

        ChecksInfoDTO checkInfo = getCheckList(query, queryDyn, getAllHostLazy(true));
        String queryCount = "SELECT COUNT(CHECK_ID) FROM NM_CHECKS  left join nm_checks_dyn on (nm_checks.check_id =nm_checks_dyn.CHECKS_CHECK_ID) ";
        // The count ignores start and length, so the caller receives the full total alongside one
        // page.
        int count = jdbcTemplate.queryForObject(queryCount, Integer.class);
        checkInfo.setCountCheck(count);
        return new Pair(checkInfo.getCountCheck(), checkInfo.getChecks());
    }
}
