/*
 * Serves as the data access layer of the monitoring server. It reads and writes hosts, groups,
 * filters, checks and their per-type parameters, settings, logs, chart statistics and monitoring
 * servers in a Firebird database, through raw JDBC connections and Spring's JdbcTemplate. Most
 * methods borrow a pooled connection from DbConnection, build the SQL text, and hand the
 * connection back through closeConnection in a finally block. Host and check listings are narrowed
 * by the signed-in user's network and map access, read from the Spring security context. Changes
 * that monitoring servers must learn about also insert ACTIONS rows keyed by network id, with host
 * and check ids written as "host:check%" pairs.
 */
package com.brivatia.netmonitor.server;

import com.brivatia.netmonitor.server.auth.AuthenticationUser;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.server.services.chart.ChartRepository;
import com.brivatia.netmonitor.server.util.UrlUtils;
import com.brivatia.netmonitor.shared.ChartType;
import com.brivatia.netmonitor.shared.Lang;
import com.brivatia.netmonitor.shared.RefreshCheckParams;
import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.SettingsKeysType;
import com.brivatia.netmonitor.shared.SpecialCharsEscaper;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.ARPCheckTO;
import com.brivatia.netmonitor.shared.to.AbstractLogFilter;
import com.brivatia.netmonitor.shared.to.AbstractLogsDTO;
import com.brivatia.netmonitor.shared.to.Alert;
import com.brivatia.netmonitor.shared.to.AlertActions;
import com.brivatia.netmonitor.shared.to.AlertLogsDTO;
import com.brivatia.netmonitor.shared.to.AppExitCodeCheckTO;
import com.brivatia.netmonitor.shared.to.ChartTO;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.ChecksInfoDTO;
import com.brivatia.netmonitor.shared.to.ComCheckTO;
import com.brivatia.netmonitor.shared.to.ConditionIF;
import com.brivatia.netmonitor.shared.to.DNSCheckTO;
import com.brivatia.netmonitor.shared.to.DiskSpaceCheckTO;
import com.brivatia.netmonitor.shared.to.EmailCheckTO;
import com.brivatia.netmonitor.shared.to.EventLogCheckTO;
import com.brivatia.netmonitor.shared.to.FTPCheckTO;
import com.brivatia.netmonitor.shared.to.FileAgeCheckTO;
import com.brivatia.netmonitor.shared.to.FileExistsCheckTO;
import com.brivatia.netmonitor.shared.to.FileSizeCheckTO;
import com.brivatia.netmonitor.shared.to.FolderExistsCheckTO;
import com.brivatia.netmonitor.shared.to.FormulaCheckTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.JScriptCheckTO;
import com.brivatia.netmonitor.shared.to.JitterCheckTO;
import com.brivatia.netmonitor.shared.to.JsonCheckTO;
import com.brivatia.netmonitor.shared.to.LocalPrinterCheckTO;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogAlertTO;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogTO;
import com.brivatia.netmonitor.shared.to.LogTO;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;
import com.brivatia.netmonitor.shared.to.LogTrapTO;
import com.brivatia.netmonitor.shared.to.MQTTCheckTO;
import com.brivatia.netmonitor.shared.to.MSSQLCheckTO;
import com.brivatia.netmonitor.shared.to.MeterType;
import com.brivatia.netmonitor.shared.to.MetricsLinuxCheckTO;
import com.brivatia.netmonitor.shared.to.ModBusCheckTO;
import com.brivatia.netmonitor.shared.to.MySQLCheckTO;
import com.brivatia.netmonitor.shared.to.NetBIOSCheckTO;
import com.brivatia.netmonitor.shared.to.NetDriveCheckTO;
import com.brivatia.netmonitor.shared.to.NetflowCheckTO;
import com.brivatia.netmonitor.shared.to.NetworkInterfaceStatusCheckTO;
import com.brivatia.netmonitor.shared.to.NetworkPrinterTonerCheckTO;
import com.brivatia.netmonitor.shared.to.ODBCCheckTO;
import com.brivatia.netmonitor.shared.to.OPCServerCheckTO;
import com.brivatia.netmonitor.shared.to.ParamsSettingsIF;
import com.brivatia.netmonitor.shared.to.ParamsSettingsVariable;
import com.brivatia.netmonitor.shared.to.PingCheckTO;
import com.brivatia.netmonitor.shared.to.ProcessCheckTO;
import com.brivatia.netmonitor.shared.to.RTSPCheckTO;
import com.brivatia.netmonitor.shared.to.SNMPCheckTO;
import com.brivatia.netmonitor.shared.to.SNMPPortCheckTO;
import com.brivatia.netmonitor.shared.to.SensorsCheckTO;
import com.brivatia.netmonitor.shared.to.SensorsIPMICheckTO;
import com.brivatia.netmonitor.shared.to.ServerTO;
import com.brivatia.netmonitor.shared.to.ServiceCheckTO;
import com.brivatia.netmonitor.shared.to.SettingsTO;
import com.brivatia.netmonitor.shared.to.SmartCheckTO;
import com.brivatia.netmonitor.shared.to.SoftCheckTO;
import com.brivatia.netmonitor.shared.to.SpeedNetIntCheckTO;
import com.brivatia.netmonitor.shared.to.SshCheckTO;
import com.brivatia.netmonitor.shared.to.SyslogCondition;
import com.brivatia.netmonitor.shared.to.SyslogLogsDTO;
import com.brivatia.netmonitor.shared.to.SyslogSettingsTO;
import com.brivatia.netmonitor.shared.to.TCPCheckTO;
import com.brivatia.netmonitor.shared.to.TrapCondition;
import com.brivatia.netmonitor.shared.to.TrapLogsDTO;
import com.brivatia.netmonitor.shared.to.TrapSettingsTO;
import com.brivatia.netmonitor.shared.to.VBScriptCheckTO;
import com.brivatia.netmonitor.shared.to.ValueStateTO;
import com.brivatia.netmonitor.shared.to.WMICheckTO;
import com.brivatia.netmonitor.shared.to.WebCheckTO;
import com.brivatia.netmonitor.shared.to.WiFiCheckTO;
import com.brivatia.netmonitor.shared.to.netflow.CounterType;
import com.brivatia.netmonitor.shared.to.netflow.MonValueType;
import com.brivatia.netmonitor.shared.to.netflow.SpeedLessMore;
import com.brivatia.netmonitor.shared.to.netflow.SpeedMeas1;
import com.brivatia.netmonitor.shared.to.netflow.SpeedMeas2;
import com.brivatia.netmonitor.shared.to.netflow.SpeedPeriodMeas;
import com.brivatia.netmonitor.shared.to.netflow.SpeedType;
import com.brivatia.netmonitor.shared.to.netflow.VolMeas;
import com.brivatia.netmonitor.shared.to.netflow.VolPeriodMeas;
import com.brivatia.netmonitor.shared.to.netflow.VolType;
import com.brivatia.netmonitor.shared.util.Encoding128;
import com.brivatia.netmonitor.shared.util.Pair;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;
import lombok.extern.java.Log;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.security.core.context.SecurityContextHolder;
import static com.brivatia.netmonitor.shared.Utils.boolToPosInt;
import static com.brivatia.netmonitor.shared.Utils.boolToStr;
import static com.brivatia.netmonitor.shared.Utils.boolToZeroOneStr;
import static com.brivatia.netmonitor.shared.Utils.encodePass;

/**
 * A lazily created singleton. The lombok Log annotation supplies the static log field. Most
 * methods catch their own exceptions, log them, and return an empty, null, false or partly filled
 * result instead of throwing, so callers must check what they get back rather than rely on
 * exceptions.
 */
@Log
public class QueryManager {

    /**
     * HIERARCHY value of top-level tree nodes. getHostTreeFromDB() asks for the children of -1,
     * and getFullTree gives its synthetic root this host id so that setChildren attaches the
     * top-level rows to it.
     */
    private static final int ROOT_NODE_HIERARCHY = -1;

    /**
     * ACTION_ID values stored in ACTIONS rows for check changes: add 1, edit 2, on/off 3, delete
     * 4, forced run 5, interval edit 6 and description edit 8. saveCheckToDB writes the literal 1
     * rather than DBA_ADDCHECK_ACTION_ID, so the two must keep the same value.
     */
    private static final int DBA_ADDCHECK_ACTION_ID = 1;
    private static final int DBA_EDITCHECK_ACTION_ID = 2;
    private static final int DBA_CHECKON_ACTION_ID = 3;
    private static final int DBA_DELCHECK_ACTION_ID = 4;
    private static final int DBA_CHECK_ACTION_ID = 5;
    private static final int DBA_EDITINT_ACTION_ID = 6;
    private static final int DBA_EDITDSC_ACTION_ID = 8;

    /**
     * ACTION_ID values for host and server changes. updateHostInDB writes
     * DBA_EDITHOST_NAME_CHANGE_ACTION_ID in place of the plain edit code when the remote or map
     * name changed. addServer writes DBA_CHANGENETID_ACTION_ID when it registers a server, and
     * saveSettings writes both EDITMONPREFS codes.
     */
    private static final int DBA_ADDHOST_ACTION_ID = 11;
    private static final int DBA_EDITHOST_ACTION_ID = 10;
    private static final int DBA_EDITHOST_NAME_CHANGE_ACTION_ID = 15;
    private static final int DBA_CHECKHOST_ACTION_ID = 14;
    private static final int DBA_EDITMONPREFS_ACTION_ID = 16;
    private static final int DBA_CHANGENETID_ACTION_ID = 31;
    private static final int DBA_DELHOSTS_ACTION_ID = 32;
    private static final int DBA_EDITMONPREFS_SNMP_ACTION_ID = 33;

    /**
     * ACTION_ID values that saveParamsSettings writes after saving SNMP trap settings: first the
     * change code, then either the on or the off code, chosen from the stored TrapOn setting.
     */
    private static final int SNMP_CHANGE_SETTINGS_ACTION_ID = 21;
    private static final int SNMP_ON_ACTION_ID = 18;
    private static final int SNMP_OFF_ACTION_ID = 19;

    /**
     * The syslog counterparts of the trap codes above, written by saveParamsSettings with the on
     * or off code chosen from the SysLogOn setting.
     */
    private static final int SYSLOG_CHANGE_SETTINGS_ACTION_ID = 25;
    private static final int SYSLOG_ON_ACTION_ID = 22;
    private static final int SYSLOG_OFF_ACTION_ID = 23;

    /**
     * CHECK_ON value that switches a check on. The default checks built for new hosts are saved
     * with it.
     */
    private static final int CHECK_ON_VALUE = 1;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The day-first
     * pattern is the text form used for DATE_TIME in the log filter conditions.
     */
    private static final ThreadLocal<DateFormat> DF =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"));
    /**
     * Written once under the class lock in getInstance. Because it is volatile, a thread that sees
     * it as non-null also sees a fully constructed object.
     */
    private static volatile QueryManager instance;
    /**
     * Separators of dependency and check-list strings. Entries are split on "$#" and each entry's
     * parts on "/". The _REG forms are regex-escaped for String.split, and the plain forms are
     * used when replaceOldParams joins the parts again.
     */
    private final static String DEP_SEP_REG = "\\$\\#";
    private final static String SL_REG = "\\/";
    private final static String DEP_SEP = "$#";
    private final static String SL = "/";

    /**
     * Spring template taken from DbConnection once, in the constructor. It serves the count
     * queries, the row-mapped check and host lists, and the named-parameter bulk updates. Older
     * methods borrow raw connections instead.
     */
    private final JdbcTemplate jdbcTemplate;

    /**
     * Private, so that the only instances come from getInstance. Any ClassNotFoundException raised
     * while the template is obtained is passed on to getInstance and instance().
     */
    private QueryManager() throws ClassNotFoundException {
        jdbcTemplate = DbConnection.getJdbcTemplate();
    }

    /**
     * Double-checked locking. The unsynchronized null test keeps later calls lock-free. The second
     * test inside the lock stops two threads that both saw null from building two instances.
     */
    public static QueryManager getInstance() throws ClassNotFoundException {
        if (instance == null) {
            synchronized (QueryManager.class) {
                if (instance == null) {
                    instance = new QueryManager();
                }
            }
        }
        return instance;
    }

    /**
     * getInstance for callers that pass no checked exception on: a failure is thrown unchecked.
     */
    public static QueryManager instance() {
        try {
            return getInstance();
        } catch (ClassNotFoundException e) {
            // Wrapping keeps the original exception as the cause, so the missing class still shows
            // in the stack trace.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Top level of the host tree, with the leaf flag computed for each node.
     */
    public List<HostTO> getHostTreeFromDB() {
        return getHostTreeFromDB(ROOT_NODE_HIERARCHY);
    }

    /**
     * Appends to hosts the nodes named in parents, plus all their descendants when the node is a
     * group, or for every node when needFilters is set. A null hosts gets a fresh local list that
     * the caller never sees, so callers pass their own list. Ids that match no node are skipped.
     * Groups are expanded one database query per level, with the signed-in user's access filter
     * applied.
     */
    void fillListWithHostIds(List<HostTO> hosts, List<Integer> parents, boolean needFilters) {
        if (hosts == null) {
            hosts = new ArrayList();
        }
        HostTO rootHost = null;
        // With more than five ids, one full-tree read and an in-memory search replace one findHost
        // query per id.
        if (parents.size() > 5) {
            rootHost = getFullTree(true);
        }
        for (Integer parentId : parents) {
            // The red and gray pseudo group ids, whose checks redCheckQueryPart and
            // grayCheckQueryPart select, become marker objects and are never looked up in
            // NM_HOSTS. No expansion follows for them.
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
                // Reads only the tree columns (smallData) and skips the leaf test (lazy), which is
                // enough to decide whether to expand the node.
                parent = findHost(parentId, true, true);
            }
            if (parent == null) {
                continue;
            }
            hosts.add(parent);
            // needFilters also expands real hosts, whose children are their filter rows.
            // removeGroup uses this so that filters are deleted along with their hosts.
            if ((parent.isGroup()) || (needFilters)) {
                fillListWithHostIds(hosts, parentId);
            }
        }
    }

    /**
     * Depth-first, pre-order search of the in-memory tree for hostId. Returns the first match, or
     * null when no node has that id.
     */
    private HostTO findChilde(HostTO rootHost, Integer hostId) {
        for (HostTO hostChild : rootHost.getChildren()) {
            if (hostChild.getHost_id() == hostId) {
                return hostChild;
            }
            HostTO child = findChilde(hostChild, hostId);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Appends every descendant of parentId, depth first, and descends further only into groups.
     * Children come from the lazy query, so their leaf flags are not computed. Each level costs
     * one query.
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

    /**
     * Total row count of the response-time and variable statistics tables. Both counts run on one
     * statement. Any error is logged and the sum gathered so far is returned, which is 0 if the
     * first query failed.
     */
    public long statCount() {
        long result = 0;
        Connection connection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            // count(*) yields exactly one row, so the loop adds a single value.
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
        }
        return result;
    }

    /**
     * Row count of LOG_ALERT, or 0 when the query fails. The result is the same as
     * countLog("LOG_ALERT") would give.
     */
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
        }
        return result;
    }

    public long trapLogCount() {
        return countLog("LOG_TRAP");
    }

    public long syslogCount() {
        return countLog("LOG_SYSLOG");
    }

    /**
     * Counts a log table on the signed-in user's connection, as logAlertCount does; 0 on error.
     * Callers pass only fixed table names.
     */
    private long countLog(String tableName) {
        Connection connection = null;
        Statement statement = null;
        SafeResultSet resultSet = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            resultSet = new SafeResultSet(statement.executeQuery("SELECT count(*) AS CNT FROM " + tableName));
            // count(*) always returns one row when it succeeds, so the next() guard matters only
            // for an empty result.
            return resultSet.next() ? resultSet.getLong(1) : 0;
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage(), e);
            return 0;
        } finally {
            closeResultSet(resultSet);
            closeStatement(statement);
            closeConnection(connection);
        }
    }

    /**
     * Deletes every row of the named table in autocommit mode. Failures are only logged, so
     * callers cannot tell a failed delete from a successful one. The only table names passed in
     * are the three fixed ones of the public wrappers below.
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

    /**
     * Deletes the response-time and variable statistics of every check on the given hosts. A null
     * or empty list returns before a connection is borrowed, which also keeps the IN list from
     * becoming "()".
     */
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
            // Drops the trailing comma and closes the list. For example, ids [3, 7] give "(3,7)".
            selectedHosts = selectedHosts.substring(0, selectedHosts.length() - 1) + ")";
            // The two deletes run in autocommit. If the second one fails, the first stays applied.
            statement.executeUpdate("delete from RT_STATS where RT_STATS.CHECKS_CHECK_ID in (select NM_CHECKS.CHECK_ID from NM_CHECKS where NM_CHECKS.HOSTS_HOST_ID in " + selectedHosts + ");");
            statement.executeUpdate("delete from VAR_STATS where VAR_STATS.CHECKS_CHECK_ID in (select NM_CHECKS.CHECK_ID from NM_CHECKS where NM_CHECKS.HOSTS_HOST_ID in " + selectedHosts + ");");
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
    }

    /**
     * Copies all statistics rows into the archive tables inside one EXECUTE BLOCK, so both inserts
     * run as a single statement. The live tables are left as they are, and the archive gains
     * duplicates if this runs twice.
     */
    public void backupStat() {
        Connection connection = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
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

    /**
     * Lists the direct children of parentId that the signed-in user may see. Rows are ordered by
     * host type, then by map name or id as the TreeSortByName setting says. When lazy is false,
     * each child also gets a leaf flag from one extra query on a second pooled connection. On any
     * error the rows read so far are returned.
     */
    private List<HostTO> getHostTreeFromDB(int parentId, boolean lazy) {
        List<HostTO> hostTOList = new ArrayList<>();
        Connection connection = null;
        Connection secondaryConnection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            secondaryConnection = DbConnection.getConnection();
            statement = connection.createStatement();
            // The full SETTINGS table is read on every call, just to pick the sort order.
            SettingsTO settingsTO = getSettings();
            String hostsSorting;
            if (settingsTO.isTreeSortByName()) {
                hostsSorting = " MAP_NAME asc";
            } else {
                hostsSorting = " HOST_ID asc";
            }
            // Assumes the security context holds an AuthenticationUser. With no authentication, or
            // another type, this line throws, and the catch below then returns an empty list.
            AuthenticationUser authentication = (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
            String access = authentication.getAccess();
            String where = "HIERARCHY = " + parentId;
            // An empty access string means no network restriction. Otherwise a node is kept when
            // its NET_ID is in the list or is null.
            if (!access.isEmpty()) {
                where += " AND (NET_ID IN (" + access + ")" + " OR NET_ID IS NULL)";
            }
            String mapAccess = authentication.getMapAccess();
            // The map filter has three alternatives: filter rows (type below -1) whose parent is
            // on one of the user's maps; rows of type -1, where the inner OR on type -1 lets every
            // group pass; and nodes that are themselves placed on a map. The same text appears in
            // getCheckList(List,int,int) and getAllHostLazy.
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
            // Groups (-1) and filters (lower types) sort before hosts because the type id is the
            // first sort key.
            String query = "select * from NM_HOSTS where " + where +
                    " order by HOST_TYPES_TYPE_ID asc," + hostsSorting;
            resultSet = new SafeResultSet(statement.executeQuery(query));
            while (resultSet.next()) {
                // Full row read, including the decoded SNMP passwords and the timetable defaults.
                HostTO hostTO = getHostTOFromResultSet(resultSet, false);
                if (!lazy) {
                    hostTO.setLeafNode(isLeafNode(hostTO.getHost_id(), secondaryConnection));
                }
                hostTOList.add(hostTO);
            }
        } catch (Exception e) {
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

    /**
     * Maps an NM_HOSTS row to a HostTO. With smallData only the nine tree columns are read, which
     * is all that the narrow SELECT in getAllHostLazy provides; reading further columns from such
     * a row would fail. Otherwise the whole row is read, and null columns get fixed defaults.
     */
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
        if (!smallData) {
            // A null DYNAMIC_IP counts as false.
            hostTO.setUseDynamicIP(resultSet.getString("DYNAMIC_IP") != null ? Utils.strToBool(resultSet.getString("DYNAMIC_IP")) : false);
            hostTO.setIp(resultSet.getString("IP"));
            hostTO.setDescription(resultSet.getString("DESCRIPTION"));
            hostTO.setFiltersStr(resultSet.getString("FILTER_RULES"));
            // All seven weekday slots follow the same rule. A null flag reads as "0" and null
            // times as 19:00:00 to 09:00:00. Checks created by setDefaultCommonCheckValues get the
            // opposite window, 09:00:00 to 19:00:00.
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
            // A missing DTDONOTALERT reads as "1".
            if (resultSet.getString("DTDONOTALERT") != null) {
                hostTO.setDT_donotalert(resultSet.getString("DTDONOTALERT"));
            } else {
                hostTO.setDT_donotalert("1");
            }
            hostTO.setOs(resultSet.getString("OS"));
            hostTO.setSnmp_agent(resultSet.getString("SNMP_AGENT"));
            hostTO.setSnmp_community(resultSet.getString("SNMP_COMMUNITY"));
            // SNMP passwords are stored encoded and decoded here. saveHostToDB and updateHostInDB
            // encode them again with encodePass, so each read-edit-save cycle keeps the stored
            // form.
            hostTO.setSnmp_passwd(Utils.decodePass(resultSet.getString("SNMP_PASSWD")));
            hostTO.setSnmp_username(resultSet.getString("SNMP_USERNAME"));
            hostTO.setSnmp_ver(resultSet.getString("SNMP_VER"));
            hostTO.setSnmp_seclevel(resultSet.getString("SNMP_SECLEVEL"));
            hostTO.setSnmp_authtype(resultSet.getString("SNMP_AUTHTYPE"));
            hostTO.setSnmp_privtype(resultSet.getString("SNMP_PRIVTYPE"));
            hostTO.setSnmp_privpasswd(Utils.decodePass(resultSet.getString("SNMP_PRIVPASSWD")));
            // Both a null and a 0 port give 0. updateHostInDB then writes 45668 in place of 0.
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
     * Overload for Spring row mappers, which pass a plain ResultSet. It wraps the set so that the
     * same column mapping is used.
     */
    private HostTO getHostTOFromResultSet(ResultSet resultSet, boolean smallData) throws SQLException {
        return getHostTOFromResultSet(new SafeResultSet(resultSet), smallData);
    }

    /**
     * Public entry for one level of the tree, with leaf flags computed.
     */
    public List<HostTO> getHostTreeFromDB(int nodeId) {
        return getHostTreeFromDB(nodeId, false);
    }

    /**
     * True when no NM_HOSTS row names parentId as its HIERARCHY. It runs on a connection the
     * caller owns and does not return it to the pool. On a query error it answers false, so the
     * node is treated as having children.
     */
    private boolean isLeafNode(int parentId, Connection connection) {
        boolean result = false;
        Statement statement = null;
        SafeResultSet resultSet = null;
        String query = "select * from NM_HOSTS where HIERARCHY = " + parentId;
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

    /**
     * All checks, unpaged: length 0 leaves out the FIRST/SKIP clause.
     */
    public List<CheckTO> getCheckList() {
        return getCheckList(0, 0).getB();
    }

    /**
     * One page of every NM_CHECKS row, with live state, plus the total count. FIRST n SKIP m is
     * Firebird's paging clause: start 40 and length 20 give rows 41 to 60 in the ORDER BY. Neither
     * a deleted-flag test nor the user's access filter is applied here, unlike the host-list
     * overload.
     */
    public Pair<Integer, List<CheckTO>> getCheckList(int start, int length) {
        StringBuilder range = new StringBuilder();
        if (length > 0) {
            range.append("FIRST ").append(length).append(" SKIP ").append(start).append(" ");
        }
        String query = "select " + range.toString() + " NM_CHECKS.*  from NM_CHECKS ORDER BY MAIN desc, CHECK_ORDER asc, HOSTS_HOST_ID asc";
        // Not paged. Every live-state row is read, and getCheckList(String,String,List) keeps only
        // those whose check id is on the page.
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

        // Host names and MAC addresses are taken from the real hosts the user may see. Checks on
        // other hosts keep the empty host fields they start with.
        ChecksInfoDTO checkInfo = getCheckList(query, queryDyn, getAllHostLazy(true));
        String queryCount = "SELECT COUNT(CHECK_ID) FROM NM_CHECKS  left join nm_checks_dyn on (nm_checks.check_id =nm_checks_dyn.CHECKS_CHECK_ID) ";
        // Counts every check row, not just the page; the left join to nm_checks_dyn does not
        // change the count while each check has at most one live-state row.
        int count = jdbcTemplate.queryForObject(queryCount, Integer.class);
        checkInfo.setCountCheck(count);
        // The Pair's first element is the total count, not the page size.
        return new Pair(checkInfo.getCountCheck(), checkInfo.getChecks());
    }

	/**
	 * SQL for the red pseudo group: switched-on checks in state 0 whose monitoring server reported
	 * within the last minute. Returns an empty string when no red marker is in the list. The
	 * leading OR is added only when a host-id test or the gray part goes with it. For [red, host],
	 * the OR joins the host test. For [red, gray], no OR is added here and grayCheckQueryPart adds
	 * one.
	 */
	private String redCheckQueryPart(List<HostTO> hosts){
		StringBuilder result = new StringBuilder();
		if (!redGroupEnabled(hosts)) return "";
		if (hosts.size() > 2 ||
				(hosts.size() == 2 && !grayGroupEnabled(hosts))
			){
			result.append(" OR ");
		}
		// servers.net_id and servers.is_alive resolve only through the LEFT JOIN that
		// getCheckList(List,int,int) adds whenever a red or gray marker is present.
		result.append(" (nm_checks_dyn.LASTSTATE=0 AND CHECK_ON = 1 AND servers.net_id IS NOT NULL AND " +
				"servers.is_alive >= (CURRENT_TIMESTAMP - 0.000694444))"); //0.000694444 = 1/1440. timeout - 1 minute
		return result.toString();
	}

    /**
     * SQL for the gray pseudo group: switched-off checks whose live-state row names a network. The
     * gray part is always appended last, so any list of more than one node gets a leading OR to
     * join what precedes it.
     */
    private String grayCheckQueryPart(List<HostTO> hosts){
	    StringBuilder result = new StringBuilder();
	    if (!grayGroupEnabled(hosts)) return "";
        if (hosts.size() > 1)
            result.append(" OR ");
        result.append(" (CHECK_ON = 0 and not nm_checks_dyn.NET_ID is NULL) ");
	    return result.toString();
    }

	/**
	 * True when any member of the list is the red marker. fillListWithHostIds places the marker in
	 * the list.
	 */
	private boolean redGroupEnabled(List<HostTO> hosts){
		for (HostTO hostTO : hosts){
			if (hostTO.isRedGroup()) return true;
		}
		return false;
	}
	
	/**
	 * True when any member of the list is the gray marker.
	 */
	private boolean grayGroupEnabled(List<HostTO> hosts){
		for (HostTO hostTO : hosts){
			if (hostTO.isGRAYGroup()) return true;
		}
		return false;
	}
	
	/**
	 * All checks of the given hosts and groups, unpaged.
	 */
	public ChecksInfoDTO getCheckList(List<Integer> hostIdList){
		return getCheckList(hostIdList, 0, 0);
	}
	
	/**
	 * Checks under the given hosts and groups, with paging and the total count. Groups are first
	 * expanded to all their descendants, and unknown ids drop out; an empty expansion returns an
	 * empty DTO without querying. Checks with IS_DELETED = 1 are always left out, and the user's
	 * map access narrows the rest.
	 */
	public ChecksInfoDTO getCheckList(List<Integer> hostIdList, int start, int length){
		if (hostIdList == null || hostIdList.isEmpty()) return new ChecksInfoDTO();
		List<HostTO> hostsFullList = new ArrayList<>();
		fillListWithHostIds(hostsFullList, hostIdList, false);
		if (hostsFullList.isEmpty()) return new ChecksInfoDTO();
		String whereQuery;
		// A list made only of the red and/or gray markers needs no host-id test, because their own
		// conditions select the checks.
		if ((hostsFullList.size() == 1 && hostsFullList.get(0).isRedGroup()) ||
			(hostsFullList.size() == 1 && hostsFullList.get(0).isGRAYGroup()) ||
			(hostsFullList.size() == 2 && ((hostsFullList.get(0).isRedGroup() && hostsFullList.get(1).isGRAYGroup()) || 
					(hostsFullList.get(1).isRedGroup() && hostsFullList.get(0).isGRAYGroup())))
		){
			whereQuery = "";
		} else {
			// matches HOSTS_HOST_ID against a '~'-delimited list of host ids
			whereQuery = "'~";
			// Example: hosts 5 and 12 give '~5~12~' CONTAINING '~' || HOSTS_HOST_ID || '~'. Host 1
			// does not match inside 12, because the delimiters must surround the whole id.
			for (HostTO hto: hostsFullList){
				whereQuery = whereQuery + hto.getHost_id() + "~";
			}
			whereQuery = whereQuery + "' CONTAINING '~' || HOSTS_HOST_ID || '~'";
		}
		String range = "";
		if (length > 0){
			range = "FIRST "+length+ " SKIP " + start + " ";
		}
		AuthenticationUser authentication = (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
		String mapAccess = authentication.getMapAccess();
		String prePart = "";
		// The host and server joins are needed by the map filter (nm_hosts) and by the red
		// condition (servers). Without them those column names would not resolve.
		if ((mapAccess != null && !mapAccess.isEmpty()) || redGroupEnabled(hostsFullList) || grayGroupEnabled(hostsFullList)){
			prePart = " LEFT JOIN nm_hosts ON (nm_checks.hosts_host_id = nm_hosts.host_id) LEFT JOIN servers on (nm_hosts.net_id = servers.net_id) ";
		}
		prePart = prePart + "where ((nm_checks.is_deleted is null) or (nm_checks.is_deleted <> 1))";
		String postPart = redCheckQueryPart(hostsFullList);
		String grayPostPart = grayCheckQueryPart(hostsFullList);
		if (!whereQuery.isEmpty() || !postPart.isEmpty() || !grayPostPart.isEmpty()){
			// The alternatives are bracketed, so their ORs stay inside the AND with the
			// deleted-flag test.
			whereQuery = prePart + " and (" + whereQuery	+ postPart + grayPostPart + ") ";
		}
		else whereQuery = prePart;
		// The same map-access condition as in getHostTreeFromDB, here applied to the host of each
		// check.
		if (mapAccess != null && !mapAccess.isEmpty()){
			whereQuery += " AND ((nm_hosts.host_types_type_id < -1 AND nm_hosts.hierarchy IN\n" +
					"(SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS WHERE NOT map_objects.host_id is NULL AND\n" +
					"map_objects.maps_map_id IN (" + mapAccess + "))) or\n" +
					"(nm_hosts.host_types_type_id = -1 AND (nm_hosts.host_id in\n" +
					"(SELECT HIERARCHY FROM nm_hosts WHERE host_id in (SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS\n" +
					"WHERE NOT map_objects.host_id is NULL AND map_objects.maps_map_id IN (" + mapAccess + ")) OR \n" +
					"nm_hosts.host_types_type_id = -1)))\nOR nm_hosts.host_id IN (SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS\n" +
					"WHERE NOT map_objects.host_id is NULL AND map_objects.maps_map_id IN (" + mapAccess + "))) ";
		}
		// Only this query is paged. The live-state query below selects every matching row, and the
		// core method keeps only those whose check id is on the page.
		String query = "select " + range + " NM_CHECKS.*, nm_checks_dyn.LASTSTATE as LASTSTATE_DYN  from NM_CHECKS  left join nm_checks_dyn on (nm_checks.check_id =nm_checks_dyn.CHECKS_CHECK_ID) " + 
		whereQuery + " ORDER BY MAIN desc, CHECK_ORDER asc, CHECK_ID asc, HOSTS_HOST_ID asc;";

		String queryDyn = "select NM_CHECKS.check_id, NM_CHECKS.CHECK_ON, nm_checks_dyn.NET_ID,nm_checks_dyn.LASTSTATE as LASTSTATE_DYN,nm_checks_dyn.LASTMESSAGE as LASTMESSAGE_DYN,nm_checks_dyn.LASTCHECKTIME as LASTCHECKTIME_DYN," + 
		"nm_checks_dyn.STATUSCHANGETIME as STATUSCHANGETIME_DYN,nm_checks_dyn.LASTRESPONSETIME as LASTRESPONSETIME_DYN,nm_checks_dyn.LASTVARVALUE as LASTVARVALUE_DYN, nm_checks_dyn.LASTSTRVALUE as LASTSTRVALUE_DYN, " +
		"nm_checks_dyn.LASTWARNLEVEL as LASTWARNLEVEL_DYN, nm_checks_dyn.IS_ADDR_RESERVED as IS_ADDR_RESERVED_DYN  from NM_CHECKS left join nm_checks_dyn on (nm_checks.check_id = nm_checks_dyn.CHECKS_CHECK_ID) " +
		whereQuery + " ;";

		// whereQuery begins with any joins it needs, so the count sees the same tables and filters
		// as the list.
		String queryCount = "SELECT COUNT(CHECK_ID) FROM NM_CHECKS  left join nm_checks_dyn on (nm_checks.check_id =nm_checks_dyn.CHECKS_CHECK_ID) " +
				whereQuery;
		int count = jdbcTemplate.queryForObject(queryCount, Integer.class);
		ChecksInfoDTO checksInfoDTO = getCheckList(query, queryDyn, hostsFullList);
		checksInfoDTO.setCountCheck(count);
		return checksInfoDTO;
	}

	/**
	 * Checks with the given ids and their live state. A null or empty list returns an empty list
	 * without querying. One id uses a plain equality test. More ids use the '~' CONTAINING test:
	 * ids 4 and 40 give '~4~40~', which matches checks 4 and 40 but not 0 or 404. Host names come
	 * from all hosts the user may see.
	 */
	public List<CheckTO> getCheckListById(List<Integer> checksId){
		if (checksId == null || checksId.size() == 0) return new ArrayList<>();
		StringBuilder builder = new StringBuilder("select NM_CHECKS.*  from NM_CHECKS where ");
		StringBuilder builderDyn = new StringBuilder("select nm_checks_dyn.LASTSTATE as LASTSTATE_DYN,nm_checks_dyn.NET_ID,LASTMESSAGE as " +
				"LASTMESSAGE_DYN,LASTCHECKTIME as LASTCHECKTIME_DYN," +
				"STATUSCHANGETIME as STATUSCHANGETIME_DYN,LASTRESPONSETIME as LASTRESPONSETIME_DYN,LASTVARVALUE as LASTVARVALUE_DYN, " +
				"LASTSTRVALUE as LASTSTRVALUE_DYN, LASTWARNLEVEL as LASTWARNLEVEL_DYN, IS_ADDR_RESERVED as IS_ADDR_RESERVED_DYN, CHECKS_CHECK_ID as check_id from nm_checks_dyn where ");
		if (checksId.size() == 1) {
			builder.append(" check_id = ").append(checksId.get(0).toString());
			builderDyn.append(" CHECKS_CHECK_ID = ").append(checksId.get(0).toString());
		} else {
			builder.append(" '~");
			builderDyn.append(" '~");
			for (int i = 0; i < checksId.size(); i++) {
				builder.append(checksId.get(i).toString()).append("~");
				builderDyn.append(checksId.get(i).toString()).append("~");
			}
			builder.append("' CONTAINING '~' || check_id || '~' ");
			builderDyn.append("' CONTAINING '~' || CHECKS_CHECK_ID || '~' ");
		}
		builder.append(" ORDER BY MAIN desc, CHECK_ORDER asc, CHECK_ID asc, HOSTS_HOST_ID asc;");
		builderDyn.append(" ORDER BY CHECKS_CHECK_ID asc;");
		return getCheckList(builder.toString(), builderDyn.toString(), getAllHostLazy(true)).getChecks();
	}

    /**
     * SERVERS rows for the distinct non-null network ids of the given hosts. Returns an empty list
     * when no host has a network, and an empty or partial list when the query fails.
     */
    private List<ServerTO> getServers(List<HostTO> hosts){
        List<ServerTO> servers = new ArrayList<>();
        List<Integer> hostNetIds = new ArrayList<>();
        for (HostTO hostTO: hosts){
            if (hostTO.getNetId() == null) continue;
            int netId = hostTO.getNetId();
            // contains keeps each network id once, so the IN list has no repeats.
            if (!hostNetIds.contains(netId)) hostNetIds.add(netId);
        }
        if (hostNetIds.isEmpty()) return servers;
        try{
            String netIds = "";
            for (Integer netId : hostNetIds){
                netIds += netId + ",";
            }
            // Removes the trailing comma. For example, nets 2 and 5 give "2,5".
            if (!netIds.isEmpty()) netIds = netIds.substring(0, netIds.length() - 1);
            String query = "select * from SERVERS where NET_ID in ("+ netIds + ")";
            servers = jdbcTemplate.query(query, (rs, row) -> new ServerTO(
                    rs.getInt("NET_ID"), rs.getString("SERVER_ADDR"), rs.getString("SERVER_NAME"), rs.getTimestamp("IS_ALIVE"),
                    rs.getString("IS_TCP_ENABLED") != null && Utils.strToBool(rs.getString("IS_TCP_ENABLED")),
					rs.getString("DISABLE_ALERT") != null && Utils.strToBool(rs.getString("DISABLE_ALERT"))
            ));
        }
        catch (Exception e){
            log.log(Level.WARNING, e.getMessage());
        }
        return servers;
    }

    /**
     * Core check loader. It runs the static query, builds a typed CheckTO per row from CHECK_TYPE,
     * then copies in the live-state columns matched by check id. Finally it decorates each check
     * from its host. The DTO also carries every server, loaded without access filtering. On any
     * exception the DTO keeps its servers and returns no checks, since checks are added only at
     * the very end.
     */
    private ChecksInfoDTO getCheckList(String queryCheck, String queryCheckDyn, List<HostTO> hosts) {
        ChecksInfoDTO checksInfoDTO = new ChecksInfoDTO();
        checksInfoDTO.getServers().addAll(getServersList(false));

        List<CheckTO> checkTOList = new ArrayList<>();
        // Keyed by check id, so a repeated row overwrites the earlier one. Because it is a
        // HashMap, the returned order is the map's iteration order, not the ORDER BY of the query.
        Map<Integer, CheckTO> checkTOMap = new HashMap<>();
        try {
            jdbcTemplate.query(
                    queryCheck,
                    (rs, rowNum) -> {
                        CheckTO c;

                        // CHECK_TYPE selects the transfer class. Codes 27, 38, 39 and any unknown
                        // code fall back to a ping check, so such rows still load.
                        switch (rs.getInt("CHECK_TYPE")) {
                            case 0:
                                c = new PingCheckTO();
                                break;
                            case 1:
                                c = new TCPCheckTO();
                                break;
                            case 2:
                                c = new FolderExistsCheckTO();
                                break;
                            case 3:
                                c = new FileExistsCheckTO();
                                break;
                            case 4:
                                c = new FileSizeCheckTO();
                                break;
                            case 5:
                                c = new DiskSpaceCheckTO();
                                break;
                            case 6:
                                c = new DNSCheckTO();
                                break;
                            case 7:
                                c = new ARPCheckTO();
                                break;
                            case 8:
                                c = new SNMPCheckTO();
                                break;
                            case 9:
                                c = new NetBIOSCheckTO();
                                break;
                            case 10:
                                c = new ServiceCheckTO();
                                break;
                            case 11:
                                c = new ProcessCheckTO();
                                break;
                            case 12:
                                c = new FTPCheckTO();
                                break;
                            case 13:
                                c = new WebCheckTO();
                                break;
                            case 14:
                                c = new SNMPPortCheckTO();
                                break;
                            case 15:
                                c = new AppExitCodeCheckTO();
                                break;
                            case 16:
                                c = new VBScriptCheckTO();
                                break;
                            case 17:
                                c = new JScriptCheckTO();
                                break;
                            case 18:
                                c = new MSSQLCheckTO();
                                break;
                            case 19:
                                c = new MySQLCheckTO();
                                break;
                            case 20:
                                c = new ODBCCheckTO();
                                break;
                            case 21:
                                c = new SoftCheckTO();
                                break;
                            case 22:
                                c = new LocalPrinterCheckTO();
                                break;
                            case 23:
                                c = new WMICheckTO();
                                break;
                            case 24:
                                c = new NetDriveCheckTO();
                                break;
                            case 25:
                                c = new EventLogCheckTO();
                                break;
                            case 26:
                                c = new FileAgeCheckTO();
                                break;
                            case 28:
                                c = new SmartCheckTO();
                                break;
                            case 29:
                                c = new SensorsCheckTO();
                                break;
                            case 30:
                                c = new SshCheckTO();
                                break;
                            case 31:
                                c = new NetworkInterfaceStatusCheckTO();
                                break;
                            case 32:
                                c = new NetworkPrinterTonerCheckTO();
                                break;
                            case 33:
                                c = new NetflowCheckTO();
                                break;
                            case 34:
                                c = new ComCheckTO();
                                break;
                            case 35:
                                c = new FormulaCheckTO();
                                break;
                            case 36:
                                c = new SpeedNetIntCheckTO();
                                break;
                            case 37:
                                c = new EmailCheckTO();
                                break;
                            case 40:
                                c = new OPCServerCheckTO();
                                break;
                            case 41:
                                c = new RTSPCheckTO();
                                break;
                            case 42:
                                c = new JsonCheckTO();
                                break;
                            case 43:
                                c = new WiFiCheckTO();
                                break;
                            case 44:
                                c = new ModBusCheckTO();
                                break;
                            case 45:
                                c = new MQTTCheckTO();
                                break;
                            case 46:
                                c = new JitterCheckTO();
                                break;
                            case 47:
                                c = new MetricsLinuxCheckTO();
                                break;
                            case 48:
                                c = new SensorsIPMICheckTO();
                                break;
                            default:
                                c = new PingCheckTO();
                                break;
                        }

                        c.setCheck_id(rs.getInt("CHECK_ID"));
                        c.setHost_address(rs.getString("HOST_ADDRESS"));
                        c.setHosts_host_id(rs.getInt("HOSTS_HOST_ID"));
                        // Host fields start empty. The host loop below fills them when a matching
                        // host is in the list.
                        c.setHostMAC("");
                        c.setHostMapName("");
                        c.setCheck_on(rs.getInt("CHECK_ON"));
                        c.setWarnLevels(rs.getString("WARNLEVELS") != null ? rs.getString("WARNLEVELS") : "");
                        c.setDescription(rs.getString("DESCRIPTION"));
                        // Nullable numeric columns are first tested with getString, because getInt
                        // and getDouble read SQL NULL as 0. Each column then gets its own default,
                        // for example 1.0 for FACTORVALUE and MeterType.NONE for METERTYPE.
                        c.setIntTypePNGA(rs.getString("CHECK_TYPE_PNGA") != null ? rs.getInt("CHECK_TYPE_PNGA") : 0);
                        c.setCheck_interval(rs.getInt("CHECK_INTERVAL"));
                        c.setAlert_on(rs.getString("ALERT_ON"));
                        c.setAlert_off(rs.getString("ALERT_OFF"));
                        c.setUseReservedAddr(rs.getString("USE_RESERVED_ADDR") != null ? Utils.strToBool(rs.getString("USE_RESERVED_ADDR")) : false);
                        c.setReservedAddr(rs.getString("RESERVED_ADDR") != null ? rs.getString("RESERVED_ADDR") : "");
                        c.setDepends(rs.getString("DEPENDS"));
                        c.setDeps_on(rs.getInt("DEPS_ON"));
                        c.setUnits(rs.getString("UNITS") != null ? rs.getString("UNITS") : "");
                        c.setMinValue(rs.getString("MINVALUE") != null ? rs.getDouble("MINVALUE") : 0.0);
                        c.setMaxValue(rs.getString("MAXVALUE") != null ? rs.getDouble("MAXVALUE") : 0.0);
                        c.setDivideFactor(rs.getString("FACTORTYPE") != null ? Utils.strToBool(rs.getString("FACTORTYPE")) : false);
                        c.setFactorValue(rs.getString("FACTORVALUE") != null ? rs.getDouble("FACTORVALUE") : 1.0);
                        c.setMeterType(rs.getString("METERTYPE") != null ? MeterType.byValue(rs.getInt("METERTYPE")) : MeterType.NONE);
                        c.setNum_retries(rs.getInt("NUM_RETRIES"));
                        c.setRet_interval(rs.getInt("RET_INTERVAL"));
                        c.setKeep_stat(rs.getInt("KEEP_STAT"));
                        c.setAlertConstantly(rs.getInt("ALERT_CONST"));
                        c.setUseTimeTable(rs.getInt("USE_TIME_TABLE"));
                        c.setDt1(rs.getInt("DT1"));
                        c.setDt1Start(rs.getString("DT1START"));
                        c.setDt1Finish(rs.getString("DT1FINISH"));
                        c.setDt2(rs.getInt("DT2"));
                        c.setDt2Start(rs.getString("DT2START"));
                        c.setDt2Finish(rs.getString("DT2FINISH"));
                        c.setDt3(rs.getInt("DT3"));
                        c.setDt3Start(rs.getString("DT3START"));
                        c.setDt3Finish(rs.getString("DT3FINISH"));
                        c.setDt4(rs.getInt("DT4"));
                        c.setDt4Start(rs.getString("DT4START"));
                        c.setDt4Finish(rs.getString("DT4FINISH"));
                        c.setDt5(rs.getInt("DT5"));
                        c.setDt5Start(rs.getString("DT5START"));
                        c.setDt5Finish(rs.getString("DT5FINISH"));
                        c.setDt6(rs.getInt("DT6"));
                        c.setDt6Start(rs.getString("DT6START"));
                        c.setDt6Finish(rs.getString("DT6FINISH"));
                        c.setDt7(rs.getInt("DT7"));
                        c.setDt7Start(rs.getString("DT7START"));
                        c.setDt7Finish(rs.getString("DT7FINISH"));
                        c.setCheck_rt(rs.getInt("CHECK_RT"));
                        c.setR_time(rs.getInt("R_TIME"));
                        c.setAuth(Utils.strToBool(rs.getString("AUTH")));
                        c.setLogin(rs.getString("LOGIN"));
                        // Passwords are stored encoded, and the transfer object carries the
                        // decoded text.
                        c.setPasswd(Utils.decodePass(rs.getString("PASSWD")));
                        c.setRecLastEdit(rs.getTimestamp("RECLASTEDIT"));
                        c.setMain(rs.getInt("MAIN"));
                        c.setUse_agent(rs.getInt("USE_AGENT"));

                        checkTOMap.put(c.getCheck_id(), c);
                        // The mapper returns null for each row, because the result is collected in
                        // checkTOMap and the list that query() returns is discarded.
                        return null;
                    }
            );

            jdbcTemplate.query(
                    queryCheckDyn,
                    (rs, rownum) -> {
                        // The live-state queries alias CHECKS_CHECK_ID to check_id, which is the
                        // name read here.
                        int id = rs.getInt("CHECK_ID");
                        if (checkTOMap.containsKey(id)) {
                            CheckTO checkTO = checkTOMap.get(id);
                            checkTO.setLaststate(rs.getInt("LASTSTATE_DYN"));
                            // A null NET_ID becomes -1, the same marker the host loop uses for
                            // checks with no usable server.
                            checkTO.setNetId(rs.getString("NET_ID") != null ? rs.getInt("NET_ID") : -1);
                            checkTO.setLastMessage(rs.getString("LASTMESSAGE_DYN"));
                            checkTO.setLastCheckTime(rs.getTimestamp("LASTCHECKTIME_DYN"));
                            checkTO.setStatusChangeTime(rs.getTimestamp("STATUSCHANGETIME_DYN"));
                            checkTO.setLastResponseTime(rs.getLong("LASTRESPONSETIME_DYN"));
                            checkTO.setLastVarValue(rs.getDouble("LASTVARVALUE_DYN"));
                            checkTO.setLastStrValue(rs.getString("LASTSTRVALUE_DYN"));
                            checkTO.setLastWarnLevel(rs.getString("LASTWARNLEVEL_DYN") != null ? rs.getInt("LASTWARNLEVEL_DYN") : -1);
                            checkTO.setAddrReserved(rs.getString("IS_ADDR_RESERVED_DYN") != null ? Utils.strToBool(rs.getString("IS_ADDR_RESERVED_DYN")) : false);
                            checkTOMap.replace(id, checkTO);
                        }
                        return null;
                    }
            );


            for (CheckTO checkTO : checkTOMap.values()) {
                checkTOList.add(checkTO);
            }
            checkTOMap.clear();

            // For the red or gray marker alone there are no real hosts in the list, so every
            // visible real host is loaded to supply names and servers.
            if (hosts.size() == 1 && (hosts.get(0).isRedGroup() || hosts.get(0).isGRAYGroup()))
                hosts = getAllHostsLazy();

            // Each host decorates its own checks. For hosts with RUNFIRSTONLY set, a null
            // FIRSTISPASSED counts as true. If several switched-on main checks exist, the last one
            // in list order decides needNullStatus. Example: FIRSTISPASSED true and a main check
            // in state 1 set every other check of that host to -2.
            for (HostTO hto : hosts) {
                boolean needNullStatus = false;
                boolean firstIsPassed = false;
                if (hto != null && hto.getRunfirstonly() != null && Utils.strToBool(hto.getRunfirstonly())) {
                    firstIsPassed = hto.getFirstispassed() == null || Utils.strToBool(hto.getFirstispassed());
                    for (CheckTO checkTO : checkTOList) {
                        if (hto != null && hto.getHost_id() == checkTO.getHosts_host_id() && checkTO.isMain() && checkTO.isOn()) {
                            // firstIsPassed picks which main state hides the others: when true a
                            // main state of 1 does it, when false any state other than 1 does.
                            needNullStatus = (firstIsPassed && checkTO.getLaststate() == 1) || (!firstIsPassed && checkTO.getLaststate() != 1);
                        }
                    }
                }

                // The second pass attaches host name and MAC, hides non-main states as decided
                // above, and checks the server. If the check's live-state network differs from its
                // host's, or that network has no SERVERS row, the check gets net id -1 and state
                // -1. A known server that is not alive gives the check its unknown state instead.
                for (CheckTO checkTO : checkTOList) {
                    if (hto != null && hto.getHost_id() == checkTO.getHosts_host_id()) {
                        checkTO.setHostMapName(hto.getMap_name());
                        checkTO.setHostMAC(hto.getMac_addr());
                        if (!checkTO.isMain() && needNullStatus) {
                            checkTO.setLaststate(-2);
                        }
                        // Hosts without a network skip the server test, so their checks keep the
                        // state read from the live-state table.
                        if (checksInfoDTO.getServers() != null && hto != null && hto.getNet_id() != null) {
                            if (hto.getNetId().intValue() == checkTO.getNetId()) {
                                ServerTO serverTO = findServer(checksInfoDTO.getServers(), hto.getNetId());
                                if (serverTO != null) {
                                    // Display form is "address (name)".
                                    checkTO.setMonServerName(serverTO.getAddress() + " (" + serverTO.getName() + ")");
                                    if (!serverTO.isAlive())
                                        checkTO.setUnknownState();
                                } else {
                                    checkTO.setNetId(-1);
                                }
                            } else {
                                checkTO.setNetId(-1);
                            }
                            if (checkTO.getNetId() == -1)
                                checkTO.setLaststate(-1);
                        }
                    }
                }
            }
            checksInfoDTO.getChecks().addAll(checkTOList);
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage(), e);
        }
        return checksInfoDTO;
    }

    /**
     * Linear search by network id. Returns null when no server matches, and the caller then marks
     * the check's network as unknown.
     */
    private ServerTO findServer(List<ServerTO> servers, int netId) {
        for (ServerTO serverTO : servers) {
            if (serverTO.getId() == netId)
                return serverTO;
        }
        return null;
    }


    //Close helpers ===================================================================================================
    public static void closeConnection(Connection connection) {
        if (connection != null) {
            try {
                DbConnection.putConnection(connection);
            } catch (SQLException e) {
                log.log(Level.WARNING, e.getMessage());
            }
        }
    }

    /**
     * Null-tolerant close. A failure is logged, not thrown.
     */
    public static void closeResultSet(SafeResultSet resultSet) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                log.log(Level.WARNING, e.getMessage());
            }
        }
    }

    /**
     * The isClosed test lets a statement that its method already closed be passed here again
     * without error.
     */
    public static void closeStatement(Statement statement) {
        try {
            if (statement != null && !statement.isClosed()) {
                statement.close();
            }
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        }
    }

    /**
     * Same behaviour as the Statement overload. The compiler picks this one for PreparedStatement
     * arguments.
     */
    public static void closeStatement(PreparedStatement statement) {
        try {
            if (statement != null && !statement.isClosed()) {
                statement.close();
            }
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        }
    }

    /**
     * Draws the next value of a database generator with GEN_ID(name, 1), queried against the
     * one-row RDB$DATABASE table. Every call advances the generator even when the id ends up
     * unused, for example after a rollback, so ids can have gaps. It runs on the caller's
     * connection and leaves it open. Returns null on any error.
     */
    public Integer getNewIdx(Connection connection, String generatorName) {
        Integer result = null;
        Statement statement = null;
        SafeResultSet resultSet = null;
        try {
            // the generator name is put into the SQL text, so only plain identifiers are accepted
            if (generatorName == null || !generatorName.matches("[A-Za-z_][A-Za-z0-9_$]*"))
                throw new SQLException("Invalid generator name: " + generatorName);
            statement = connection.createStatement();
            resultSet = new SafeResultSet(statement.executeQuery("select GEN_ID(" + generatorName + ", 1) as new_val from RDB$DATABASE"));
            // Without a row the result stays null.
            if (resultSet.next())
                result = resultSet.getInt("new_val");
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeResultSet(resultSet);
            closeStatement(statement);
        }
        return result;
    }

	/**
	 * Saves common check parameters into NM_CHECKS db table
	 * @param checkTO
	 * @param nmChecksStatement is the statement used to execute the insert
	 * @throws SQLException
	 */
	private void saveCommonCheckParams(CheckTO checkTO, Statement nmChecksStatement) throws SQLException {

		// The column list and the values appended below must match in order and count. A new
		// column needs its value appended at the same position.
		String sql = "INSERT INTO NM_CHECKS (CHECK_ID, HOSTS_HOST_ID, HOST_ADDRESS, CHECK_TYPE, CHECK_ON, "+ //NOSONAR
				"CHECK_INTERVAL, NUM_RETRIES, RET_INTERVAL, KEEP_STAT, ALERT_CONST, USE_TIME_TABLE, DT1, "+ //NOSONAR
				"DT1START, DT1FINISH, DT2, DT2START, DT2FINISH, DT3, DT3START, DT3FINISH, "+ //NOSONAR
				"DT4, DT4START, DT4FINISH, DT5, DT5START, DT5FINISH, DT6, DT6START, DT6FINISH, "+ //NOSONAR
				"DT7, DT7START, DT7FINISH, CHECK_RT, R_TIME, UNITS, MINVALUE, MAXVALUE, FACTORTYPE, FACTORVALUE, "+ //NOSONAR
				"METERTYPE, DESCRIPTION, DEPS_ON, DEPENDS, AUTH, LOGIN, PASSWD, "+ //NOSONAR
				"CHECK_ORDER, USE_AGENT, LASTSTATE, LASTMESSAGE, STATUSCHANGETIME, "+ //NOSONAR
				"LASTCHECKTIME, LASTRESPONSETIME, LASTVARVALUE, LASTSTRVALUE, WARNLEVELS, "+ //NOSONAR
				"CHECK_TYPE_PNGA, USE_RESERVED_ADDR, RESERVED_ADDR, "+ //NOSONAR
				"RECLASTEDIT, ALERT_ON, ALERT_OFF, MAIN) VALUES ("; //NOSONAR

		StringBuilder sqlValuesBuilder = new StringBuilder();
		sqlValuesBuilder.append(checkTO.getCheck_id()).append(",");
		sqlValuesBuilder.append(checkTO.getHosts_host_id()).append(",");
		// Text values are quoted and passed through SpecialCharsEscaper.forSQL. Numbers and ints
		// are appended bare.
		sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getHost_address())).append("',");
		sqlValuesBuilder.append(checkTO.getCheck_type()).append(",");
		sqlValuesBuilder.append(checkTO.getCheck_on()).append(",");
		sqlValuesBuilder.append(checkTO.getCheck_interval()).append(",");
		sqlValuesBuilder.append(checkTO.getNum_retries()).append(",");
		sqlValuesBuilder.append(checkTO.getRet_interval()).append(",");
		sqlValuesBuilder.append(checkTO.getKeep_stat()).append(",");
		sqlValuesBuilder.append(checkTO.getAlertConstantly()).append(",");
		sqlValuesBuilder.append(checkTO.getUseTimeTable()).append(",");
		sqlValuesBuilder.append(checkTO.getDt1()).append(",");
		// Each weekday slot writes its flag followed by two quoted times.
		sqlValuesBuilder.append("'").append(checkTO.getDt1Start()).append("',");
		sqlValuesBuilder.append("'").append(checkTO.getDt1Finish()).append("',");
		sqlValuesBuilder.append(checkTO.getDt2()).append(",");
		sqlValuesBuilder.append("'").append(checkTO.getDt2Start()).append("',");
		sqlValuesBuilder.append("'").append(checkTO.getDt2Finish()).append("',");
		sqlValuesBuilder.append(checkTO.getDt3()).append(",");
		sqlValuesBuilder.append("'").append(checkTO.getDt3Start()).append("',");
		sqlValuesBuilder.append("'").append(checkTO.getDt3Finish()).append("',");
		sqlValuesBuilder.append(checkTO.getDt4()).append(",");
		sqlValuesBuilder.append("'").append(checkTO.getDt4Start()).append("',");
		sqlValuesBuilder.append("'").append(checkTO.getDt4Finish()).append("',");
		sqlValuesBuilder.append(checkTO.getDt5()).append(",");
		sqlValuesBuilder.append("'").append(checkTO.getDt5Start()).append("',");
		sqlValuesBuilder.append("'").append(checkTO.getDt5Finish()).append("',");
		sqlValuesBuilder.append(checkTO.getDt6()).append(",");
		sqlValuesBuilder.append("'").append(checkTO.getDt6Start()).append("',");
		sqlValuesBuilder.append("'").append(checkTO.getDt6Finish()).append("',");
		sqlValuesBuilder.append(checkTO.getDt7()).append(",");
		sqlValuesBuilder.append("'").append(checkTO.getDt7Start()).append("',");
		sqlValuesBuilder.append("'").append(checkTO.getDt7Finish()).append("',");
		sqlValuesBuilder.append(checkTO.getCheck_rt()).append(",");
		sqlValuesBuilder.append(checkTO.getR_time()).append(",");
		// A null text column is stored as an empty string rather than SQL NULL.
		if (checkTO.getUnits() == null) {
			sqlValuesBuilder.append("'',");
		} else {
			sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getUnits())).append("',");
		}
		sqlValuesBuilder.append(checkTO.getMinValue()).append(",");
		sqlValuesBuilder.append(checkTO.getMaxValue()).append(",");
		// FACTORTYPE stores the divide flag as 0 or 1. METERTYPE stores the enum's value, or 0
		// when the meter type is unset.
		sqlValuesBuilder.append(Utils.boolToZeroOneStr(checkTO.isDivideFactor())).append(",");
		sqlValuesBuilder.append(checkTO.getFactorValue()).append(",");
		sqlValuesBuilder.append(checkTO.getMeterType() != null ? checkTO.getMeterType().getValue() : 0).append(",");
		if (checkTO.getDescription() == null) {
			sqlValuesBuilder.append("'',");
		} else {
			sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getDescription())).append("',");
		}
		sqlValuesBuilder.append(checkTO.getDeps_on()).append(",");
		if (checkTO.getDepends() == null) {
			sqlValuesBuilder.append("'',");
		} else {
			sqlValuesBuilder.append("'").append(checkTO.getDepends()).append("',");
		}
		// AUTH goes through boolToStr. PASSWD is stored encoded with encodePass, which pairs with
		// the decodePass call on read.
		sqlValuesBuilder.append(Utils.boolToStr(checkTO.getAuth())).append(",");
		sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getLogin())).append("',");
		sqlValuesBuilder.append("'").append(Utils.encodePass(checkTO.getPasswd())).append("',");
		sqlValuesBuilder.append(checkTO.getCheck_order()).append(",");
		sqlValuesBuilder.append(checkTO.getUse_agent()).append(",");
		// The initial state and message are written into NM_CHECKS as well as into the separate
		// live-state row that saveCheckToDB inserts.
		sqlValuesBuilder.append(checkTO.getLaststate()).append(",");
		if (checkTO.getLastMessage() == null) {
			sqlValuesBuilder.append("'',");
		} else {
			sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getLastMessage())).append("',");
		}
		// A null timestamp is appended unquoted, and StringBuilder writes it as null, so the
		// column gets SQL NULL. A set timestamp is quoted as its toString text.
		if (checkTO.getStatusChangeTime() != null) {
			sqlValuesBuilder.append("'").append(checkTO.getStatusChangeTime()).append("'").append(",");
		} else {
			sqlValuesBuilder.append(checkTO.getStatusChangeTime()).append(",");
		}
		if (checkTO.getLastCheckTime() != null) {
			sqlValuesBuilder.append("'").append(checkTO.getLastCheckTime()).append("'").append(",");
		} else {
			sqlValuesBuilder.append(checkTO.getLastCheckTime()).append(",");
		}
		sqlValuesBuilder.append(checkTO.getLastResponseTime()).append(",");
		sqlValuesBuilder.append(checkTO.getLastVarValue()).append(",");
		sqlValuesBuilder.append("'").append(checkTO.getLastStrValue() != null ? SpecialCharsEscaper.forSQL(checkTO.getLastStrValue()) : "").append("',");
		sqlValuesBuilder.append("'").append(checkTO.getWarnLevels()).append("',");
		sqlValuesBuilder.append(checkTO.getIntTypePNGA()).append(",");
		// USE_RESERVED_ADDR takes 0 or 1 from boolToInt. The reserved address follows in quotes,
		// empty when null.
		sqlValuesBuilder.append(Utils.boolToInt(checkTO.isUseReservedAddr())).append(",'");
		sqlValuesBuilder.append(checkTO.getReservedAddr() != null ? SpecialCharsEscaper.forSQL(checkTO.getReservedAddr()) : "").append("',");

		// RECLASTEDIT takes the Timestamp's text, which saveCheckToDB sets just before the call.
		sqlValuesBuilder.append("'").append(checkTO.getRecLastEdit()).append("',");
		sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getAlert_on())).append("',");
		sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getAlert_off())).append("',");
		sqlValuesBuilder.append(checkTO.getMainInt()).append(");");

		// The insert runs on the caller's statement, and so within the caller's transaction.
		nmChecksStatement.execute(sql + sqlValuesBuilder.toString());

	}

	/**
	 * Method for saving a copy of the check into data base for each of the given hosts.
	 * @param checkTO contains check parameters for saving
	 * @param hosts is a list of hosts, each with its address in the 'remote_name' field
	 * @param isWriteAboutChecks - if send true to the event manager agent will be informed about new check in DB
	 * @param needON - if send true check will be turned on
	 * @return list of new saved checks
	 */
	public List<CheckTO> saveChecksToDB(CheckTO checkTO, List<HostTO> hosts, boolean isWriteAboutChecks, boolean needON) {
		List<CheckTO> result = new ArrayList<>();
		for (HostTO host : hosts) {
			// Each host gets its own copy, so the template check is left unchanged and every copy
			// receives its own id.
			CheckTO newCheck = checkTO.copy();
			newCheck.setHosts_host_id(host.getHost_id());
			newCheck.setHost_address(host.getRemote_name());

			// URL based checks get the host name substituted into their URL
			switch (newCheck.getCheck_type()) {
			// For URL-based checks the template URL is rewritten with this host's remote name
			// through UrlUtils.urlWithHostName, so that each copy addresses its own host.
			case 41 : {
				RTSPCheckTO rtspCheckTO = (RTSPCheckTO) newCheck;
				rtspCheckTO.setRtspUrl(UrlUtils.urlWithHostName(rtspCheckTO.getRtspUrl(), host.getRemote_name()));
				break;
			}
			case 42 : {
				JsonCheckTO jsonCheckTO = (JsonCheckTO) newCheck;
				jsonCheckTO.setURL(UrlUtils.urlWithHostName(jsonCheckTO.getURL(), host.getRemote_name()));
				break;
			}
			// Case 13 has no break and falls into default, which only breaks, so it ends like the
			// other cases.
			case 13: {
				WebCheckTO webCheckTO = (WebCheckTO) newCheck;
				webCheckTO.setURL(UrlUtils.urlWithHostName(webCheckTO.getURL(), host.getRemote_name()));
			}
			default:	break;	
			}


			newCheck.setHostMapName(host.getMap_name());

			// needON switches every copy on, whatever the template's CHECK_ON value was.
			if (needON) {
				newCheck.on();
			}

			// A failed save adds null, so the result keeps one entry per host.
			result.add(saveCheckToDB(newCheck, isWriteAboutChecks));
		}
		return result;
	}

	/**
	 * Saves new check into data base
	 * @param checkTO contains parameters for the saving check
	 * @param isWriteAboutChecks- if true event manager agent will be informed about new check
	 * @return CheckTO- returns new checkTO in case of success, and null otherwise
	 */
	public CheckTO saveCheckToDB(CheckTO checkTO, boolean isWriteAboutChecks) {
		// Gives the check a new generator id and edit time. It then inserts the check into
		// NM_CHECKS, CHECK_UNIQUE_PARAMS and NM_CHECKS_DYN in one transaction, plus an ACTIONS row
		// when asked. On failure everything is rolled back and null is returned. A saved main
		// check afterwards clears MAIN on every other check.
		CheckTO result = null;
		Connection connection = null;
		Statement nmChecksStatement = null;
		Statement nmChecksDynStatement = null;
		Statement actionsStatement = null;

		try {
			connection = DbConnection.getConnection();
			// The id is drawn while autocommit is still on, so a later rollback does not return it
			// to the generator.
			checkTO.setCheck_id(getNewIdx(connection, "GEN_NM_CHECKS_ID"));
			checkTO.setRecLastEdit(new Timestamp(new Date().getTime()));

			connection.setAutoCommit(false);
			nmChecksStatement = connection.createStatement();
			saveCommonCheckParams(checkTO, nmChecksStatement);
			// Uses the same connection, so the parameter rows commit or roll back with the check.
			saveCheckUniqueParams(checkTO, connection);

			nmChecksDynStatement = connection.createStatement();
			// The live-state row starts at state -1 with an empty message. getAllHostLazy counts
			// state -1 as not checked.
			nmChecksDynStatement.execute("insert into NM_CHECKS_DYN " + 
					"(CHECKS_CHECK_ID, LASTSTATE, LASTMESSAGE, STATUSCHANGETIME, LASTCHECKTIME, LASTRESPONSETIME, LASTVARVALUE, LASTSTRVALUE) values (" +
					checkTO.getCheck_id() + ",-1,'',null,null,0,0, NULL);");

			// the check, its parameters, its live state and its ACTIONS row are committed together
			if (isWriteAboutChecks) {
				actionsStatement = connection.createStatement();
				// Action 1 with PARAM "host:check%". The INSERT ... SELECT takes NET_ID from the
				// host row, so if no host row exists, no action row is inserted.
				String action =
						"insert into ACTIONS " +
								"(ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) " +
								"SELECT 1, NET_ID, 0, 0, '"+checkTO.getHosts_host_id()+":"+checkTO.getCheck_id()+"%' " +
								"from NM_HOSTS where HOST_ID=" + checkTO.getHosts_host_id() + ";";

				actionsStatement.execute(action);
				connection.commit();
			}

			// Without isWriteAboutChecks there is no explicit commit. Under JDBC, switching
			// autocommit back on during a transaction commits it, so the inserts are stored here.
			connection.setAutoCommit(true);

			result = checkTO;
		} catch (Exception e) {
			if (connection != null) {
				try {
					// Undoes every insert made on this connection since autocommit was turned off.
					connection.rollback();
				} catch (SQLException e1) {
					log.log(Level.WARNING, e1.getMessage(), e);
				}
			}
			log.log(Level.WARNING, e.getMessage(), e);
		}
		finally {

			closeStatement(nmChecksStatement);
			closeStatement(nmChecksDynStatement);
			closeStatement(actionsStatement);
			closeConnection(connection);
		}
		// Runs after the connection is back in the pool, so the MAIN reset is not part of the
		// insert's transaction.
		if (result != null && checkTO.isMain()) {
			resetMainField(checkTO.getCheck_id());
		}
		return result;
	}

	/**
	 * Writes the type-specific parameters (PARAM_TYPE 0) and the alert parameters (PARAM_TYPE 1)
	 * of a check to CHECK_UNIQUE_PARAMS as a single EXECUTE BLOCK. Returns without SQL when both
	 * maps are null or empty. It uses the caller's connection, so the inserts join the caller's
	 * transaction. A failure is logged and rethrown so that the caller rolls back.
	 */
	private void saveCheckUniqueParams(CheckTO checkTO, Connection connection) throws SQLException {
		Map<String, String> params = checkTO.getUniqSQLParams();
		Map<String, String> alertParams = checkTO.getAlert().getSQLParams();
		if ((params == null || params.isEmpty()) &&
				(alertParams == null || alertParams.isEmpty())) {
			return;
		}
		PreparedStatement statement = null;
		try {
			String sqlString = "EXECUTE BLOCK\n" +
					" AS \n" +
					"BEGIN\n";
			if (params != null) {
				for (String param : params.keySet()) {
					sqlString = appendUniqInserPart(checkTO, param, params.get(param), false, sqlString);
				}	
			}
			if (alertParams != null) {
				for (String param : alertParams.keySet()) {
					sqlString = appendUniqInserPart(checkTO, param, alertParams.get(param), true, sqlString);
				}
			}
			// A block whose maps held only blank values still runs, as an empty BEGIN END.
			sqlString += "END";
			statement = connection.prepareStatement(sqlString);
			statement.execute();
		} catch (SQLException e) {
			log.warning(e.getMessage());
			throw e;
		} finally {
			closeStatement(statement);
		}
	}

	/**
	 * Appends one INSERT line for a non-blank value. Null or whitespace-only values add nothing,
	 * so those parameters are simply missing and read back later as their defaults. PARAM_TYPE is
	 * 1 for alert values and 0 otherwise. The value is escaped, and the name is inserted as given.
	 */
	private String appendUniqInserPart(CheckTO checkTO, String paramName, String paramValue, boolean isAlert, String sqlString) {
		String parType;
		if (isAlert) {
			parType = "1";
		} else {
			parType = "0";
		}
		if (paramValue != null && !paramValue.trim().isEmpty()) {
			sqlString += " INSERT INTO CHECK_UNIQUE_PARAMS (CHECKS_CHECK_ID, PARAM_NAME, PARAM_VALUE, PARAM_TYPE, HOSTS_HOST_ID)" +
					" VALUES (" + checkTO.getCheck_id() + "," +
					"'" + paramName + "', " +
					"'" + SpecialCharsEscaper.forSQL(paramValue) + "', " +
					parType + "," + checkTO.getHosts_host_id() + ");\n";
		}
		return sqlString;
	}

	/**
	 * Sets all others 'MAIN' checkTO to 0, except one certain
	 * @param newMainCheckId
	 */
	private void resetMainField(int newMainCheckId) {
		// Clears MAIN on every other check in NM_CHECKS, across all hosts, so at most one check
		// keeps MAIN = 1. It runs on its own pooled connection in autocommit.
		Connection connection = null;
		Statement nmChecksStatement = null;
		try {
			connection = DbConnection.getConnection();
			nmChecksStatement = connection.createStatement();
			nmChecksStatement.executeUpdate("UPDATE NM_CHECKS SET MAIN = 0 WHERE (MAIN = 1 and CHECK_ID <> " + newMainCheckId + ");");
		} catch (Exception e) {
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e1) {
					log.log(Level.WARNING, e1.getMessage());
				}
			}
			log.log(Level.WARNING, e.getMessage());
		}
		finally {
			closeConnection(connection);
			closeStatement(nmChecksStatement);
		}
	}

    /**
     * Update check. Update record to NM_CHECKS table
     */
    public Timestamp updateCheck(CheckTO checkTO, boolean mainParamsOnly) {
        Timestamp result = null;
        Connection connection = null;
        PreparedStatement nmChecksStatement = null;
        Statement actionsStatement = null;
        // Rewrites every editable NM_CHECKS column of the check within one transaction, with text
        // values bound as parameters. With mainParamsOnly, only that update is committed.
        // Otherwise the unique and alert parameters are deleted and rewritten and an edit action
        // is queued, all committed together. Returns the new edit time, or null after a rollback.
        try {
            connection = DbConnection.getConnection();
            connection.setAutoCommit(false);
            checkTO.setRecLastEdit(new Timestamp(new Date().getTime()));
            List<String> nmChecksParams = new ArrayList<>();
            // Each text column gets a "?" placeholder through bindParam, which also records its
            // value in nmChecksParams. The list order therefore matches the placeholder order in
            // the SQL.
            StringBuilder nmChecksUpdateStringBuilder = new StringBuilder();
            nmChecksUpdateStringBuilder.append("UPDATE NM_CHECKS SET ");
            nmChecksUpdateStringBuilder.append("HOST_ADDRESS=").append(bindParam(checkTO.getHost_address()==null?"":checkTO.getHost_address(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("CHECK_ON=").append(checkTO.getCheck_on()).append(",");
            nmChecksUpdateStringBuilder.append("CHECK_INTERVAL=").append(checkTO.getCheck_interval()).append(",");
            nmChecksUpdateStringBuilder.append("NUM_RETRIES=").append(checkTO.getNum_retries()).append(",");
            nmChecksUpdateStringBuilder.append("RET_INTERVAL=").append(checkTO.getRet_interval()).append(",");
            nmChecksUpdateStringBuilder.append("KEEP_STAT=").append(checkTO.getKeep_stat()).append(",");
            nmChecksUpdateStringBuilder.append("ALERT_CONST=").append(checkTO.getAlertConstantly()).append(",");
            nmChecksUpdateStringBuilder.append("USE_TIME_TABLE=").append(checkTO.getUseTimeTable()).append(",");
            nmChecksUpdateStringBuilder.append("DT1=").append(checkTO.getDt1()).append(",");
            // bindNullableParam writes SQL null for a null time instead of a placeholder, so no
            // parameter index is used for it.
            nmChecksUpdateStringBuilder.append("DT1START=").append(bindNullableParam(checkTO.getDt1Start(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT1FINISH=").append(bindNullableParam(checkTO.getDt1Finish(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT2=").append(checkTO.getDt2()).append(",");
            nmChecksUpdateStringBuilder.append("DT2START=").append(bindNullableParam(checkTO.getDt2Start(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT2FINISH=").append(bindNullableParam(checkTO.getDt2Finish(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT3=").append(checkTO.getDt3()).append(",");
            nmChecksUpdateStringBuilder.append("DT3START=").append(bindNullableParam(checkTO.getDt3Start(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT3FINISH=").append(bindNullableParam(checkTO.getDt3Finish(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT4=").append(checkTO.getDt4()).append(",");
            nmChecksUpdateStringBuilder.append("DT4START=").append(bindNullableParam(checkTO.getDt4Start(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT4FINISH=").append(bindNullableParam(checkTO.getDt4Finish(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT5=").append(checkTO.getDt5()).append(",");
            nmChecksUpdateStringBuilder.append("DT5START=").append(bindNullableParam(checkTO.getDt5Start(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT5FINISH=").append(bindNullableParam(checkTO.getDt5Finish(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT6=").append(checkTO.getDt6()).append(",");
            nmChecksUpdateStringBuilder.append("DT6START=").append(bindNullableParam(checkTO.getDt6Start(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT6FINISH=").append(bindNullableParam(checkTO.getDt6Finish(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT7=").append(checkTO.getDt7()).append(",");
            nmChecksUpdateStringBuilder.append("DT7START=").append(bindNullableParam(checkTO.getDt7Start(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DT7FINISH=").append(bindNullableParam(checkTO.getDt7Finish(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("CHECK_RT=").append(checkTO.getCheck_rt()).append(",");
            nmChecksUpdateStringBuilder.append("R_TIME=").append(checkTO.getR_time()).append(",");
            nmChecksUpdateStringBuilder.append("UNITS=").append(bindParam(checkTO.getUnits()==null?"":checkTO.getUnits(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("MINVALUE=").append(checkTO.getMinValue()).append(",");
            nmChecksUpdateStringBuilder.append("MAXVALUE=").append(checkTO.getMaxValue()).append(",");
            nmChecksUpdateStringBuilder.append("FACTORTYPE=").append(boolToZeroOneStr(checkTO.isDivideFactor())).append(",");
            nmChecksUpdateStringBuilder.append("FACTORVALUE=").append(checkTO.getFactorValue()).append(",");
            nmChecksUpdateStringBuilder.append("METERTYPE=").append(checkTO.getMeterType()==null?0:checkTO.getMeterType().getValue()).append(",");
            nmChecksUpdateStringBuilder.append("DESCRIPTION=").append(bindParam(checkTO.getDescription()==null?"":checkTO.getDescription(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("DEPS_ON=").append(checkTO.getDeps_on()).append(",");
            nmChecksUpdateStringBuilder.append("DEPENDS=").append(bindParam(checkTO.getDepends()==null?"":checkTO.getDepends(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("AUTH=").append(boolToStr(checkTO.getAuth())).append(",");
            nmChecksUpdateStringBuilder.append("LOGIN=").append(bindParam(checkTO.getLogin()==null?"":checkTO.getLogin(), nmChecksParams)).append(",");
            // The password is encoded before binding. A null password is stored as the encoding of
            // an empty string.
            nmChecksUpdateStringBuilder.append("PASSWD=").append(bindParam(encodePass(checkTO.getPasswd()==null?"":checkTO.getPasswd()), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("CHECK_ORDER=").append(checkTO.getCheck_order()).append(",");
            nmChecksUpdateStringBuilder.append("USE_AGENT=").append(checkTO.getUse_agent()).append(",");
            nmChecksUpdateStringBuilder.append("LASTSTATE=").append(checkTO.getLaststate()).append(",");
            nmChecksUpdateStringBuilder.append("LASTVARVALUE=").append(checkTO.getLastVarValue()).append(",");
            nmChecksUpdateStringBuilder.append("LASTSTRVALUE=").append(bindParam(checkTO.getLastStrValue()==null?"":checkTO.getLastStrValue(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("WARNLEVELS=").append(bindParam(checkTO.getWarnLevels()==null?"":checkTO.getWarnLevels(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("CHECK_TYPE_PNGA=").append(checkTO.getIntTypePNGA()).append(",");
            nmChecksUpdateStringBuilder.append("USE_RESERVED_ADDR=").append(boolToPosInt(checkTO.isUseReservedAddr())).append(",");
            nmChecksUpdateStringBuilder.append("RESERVED_ADDR=").append(bindParam(checkTO.getReservedAddr()==null?"":checkTO.getReservedAddr(), nmChecksParams)).append(",");
            // RECLASTEDIT is inlined in quotes as the Timestamp text set at the top of this
            // method.
            nmChecksUpdateStringBuilder.append("RECLASTEDIT='").append(checkTO.getRecLastEdit()==null?"":checkTO.getRecLastEdit()).append("',");
            nmChecksUpdateStringBuilder.append("ALERT_ON=").append(bindParam(checkTO.getAlert_on()==null?"":checkTO.getAlert_on(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("ALERT_OFF=").append(bindParam(checkTO.getAlert_off()==null?"":checkTO.getAlert_off(), nmChecksParams)).append(",");
            // MAIN is written as a quoted 0 or 1 from getMainInt.
            nmChecksUpdateStringBuilder.append("MAIN='").append(checkTO.getMainInt()).append("'");
            nmChecksUpdateStringBuilder.append(" WHERE CHECK_ID=").append(checkTO.getCheck_id());
            nmChecksUpdateStringBuilder.append(";");
            nmChecksStatement = connection.prepareStatement(nmChecksUpdateStringBuilder.toString());
            for (int i = 0; i < nmChecksParams.size(); i++) {
                // JDBC parameter indexes start at 1, so list entry 0 fills placeholder 1.
                nmChecksStatement.setString(i + 1, nmChecksParams.get(i));
            }
            nmChecksStatement.executeUpdate();
            if (mainParamsOnly){
                connection.commit();
                result = checkTO.getRecLastEdit();
            } else {
                //delete all unique params
                try (PreparedStatement deleteStatement = connection.prepareStatement("DELETE FROM CHECK_UNIQUE_PARAMS WHERE CHECKS_CHECK_ID="+checkTO.getCheck_id())) {
                    // Old rows are deleted first, so parameters no longer set on the check do not
                    // survive. saveCheckUniqueParams then writes the current ones.
                    deleteStatement.execute();
                }
                //save all unique params
                saveCheckUniqueParams(checkTO, connection);
                // The check data and the ACTIONS row are committed together.
                actionsStatement = connection.createStatement();
                StringBuilder actionStringBuilder = new StringBuilder();
                actionStringBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) ");
                // Same "host:check%" PARAM format as when a check is added, with NET_ID taken from
                // the host row.
                actionStringBuilder.append("SELECT ").append(DBA_EDITCHECK_ACTION_ID).append(", NET_ID, 0, 0, ");
                actionStringBuilder.append("'").append(checkTO.getHosts_host_id()).append(":").
                        append(checkTO.getCheck_id()).append("%");
                actionStringBuilder.append("' from NM_HOSTS where HOST_ID=").append(checkTO.getHosts_host_id()).append(";");
                actionsStatement.execute(actionStringBuilder.toString());
                result = checkTO.getRecLastEdit();
            }
            connection.commit();
            //return to autocommit mode
            connection.setAutoCommit(true);
        } catch (Exception e) {
            // Any failure rolls back the update, the parameters and the action together. The
            // return in the catch also skips the MAIN reset.
            if (connection != null){
                try {
                    connection.rollback();
                } catch (SQLException e1) {
                    log.log(Level.WARNING, e1.getMessage(), e1);
                }
            }
            log.log(Level.WARNING, e.getMessage(), e);
            return result;
        } finally {
            closeConnection(connection);
            closeStatement(nmChecksStatement);
            closeStatement(actionsStatement);
        }
        // the other checks give up their main mark only once this one is saved
        if (checkTO.isMain()){
            resetMainField(checkTO.getCheck_id());
        }
        return result;
    }


    /**
     * Records value as the next positional parameter and returns the placeholder for the SQL text.
     * Callers must append the returned "?" in the same order in which they call this.
     */
    private static String bindParam(String value, List<String> params) {
        params.add(value);
        return "?";
    }

    /**
     * Like bindParam, but returns the literal null for a null value and adds no parameter. Other
     * values are bound as their String.valueOf text.
     */
    private static String bindNullableParam(Object value, List<String> params) {
        if (value == null) {
            return "null";
        }
        params.add(String.valueOf(value));
        return "?";
    }


    /**
     * Remove all checks by hosts id
     * @param hosts hosts id
     * @param isWriteToActions whether to write to ACTIONS
     */
    private void removeChecksByHostsId(List<Integer> hosts, boolean isWriteToActions){

        // Collects the ids of every check under the given hosts or groups, descendants included,
        // and soft-deletes them through removeChecksFromDB.
        List<CheckTO> checkTOs = getCheckList(hosts).getChecks();
        List<Integer> ids = new ArrayList<>();
        for (CheckTO checkTO : checkTOs){
            ids.add(checkTO.getCheck_id());
        }
        removeChecksFromDB(ids, isWriteToActions);
    }

    /**
     * Soft-deletes checks by setting IS_DELETED = 1; no row is removed. It optionally queues one
     * delete action per network listing that network's "host:check%" pairs. The work is done in
     * chunks of 500 ids. The updates go through the shared JdbcTemplate, while the host lookups
     * and actions use a separately borrowed connection. Errors are only logged.
     */
    public void removeChecksFromDB(List<Integer> checkIds, boolean isWriteToActions) {
        Connection connection = null;
        Statement actionsStatement = null;
        try{
            connection = DbConnection.getConnection();
            HashMap<String, String> checkHostHashMap = new HashMap<>();
            HashMap<String, String> hostNetHashMap = new HashMap<>();
            List<String> netIdList = new ArrayList<>();
            actionsStatement = connection.createStatement();
            // Checks are reread, so that only existing ids are processed, together with their host
            // ids.
            List<CheckTO> changedChecksList = getCheckListByChecksIds(checkIds);
            if (!changedChecksList.isEmpty()) {
                //count of iterations for processing all checks, 500 elements at a time
                int count = changedChecksList.size() / 500 + (changedChecksList.size() % 500 > 0 ? 1 : 0);
                for (int i = 0; i < count; i++) {
                    //step - end index of the sublist (500 elements each time or less
                    // on the last iteration)
                    int step = (i * 500 + 500) > changedChecksList.size() ? changedChecksList.size() : i * 500 + 500;
                    //sublist of changedChecksList
                    List<CheckTO> checkTOS = changedChecksList.subList(i * 500, step);
                    if (!checkTOS.isEmpty()) {
                        //list of check_ids for IN filter in NM_CHECKS
                        List<Integer> checksID = new ArrayList<>();
                        checkTOS.forEach(checkTO -> {
                            checksID.add(checkTO.getCheck_id());
                        });
                        //Update of NM_CHECKS
                        MapSqlParameterSource parameters = new MapSqlParameterSource();
                        parameters.addValue("checkIds", checksID);
                        NamedParameterJdbcTemplate npTemplate = new  NamedParameterJdbcTemplate(jdbcTemplate);
                        // Binding the list to :checkIds lets Spring expand it into one placeholder
                        // per id.
                        npTemplate.update("UPDATE NM_CHECKS SET IS_DELETED=1 WHERE CHECK_ID IN (:checkIds);", parameters);
                        //get net ids and host ids for writing to actions
                        //get SQL string for hostNetHashMap map
                        String SQLStringForHostNetHashMap = getSQLStringForHostNetHashMap(checkTOS);
                        if (SQLStringForHostNetHashMap != null) {
                            // Maps each affected host to its network and collects each distinct
                            // network id once.
                            SafeResultSet hostNetResultSet = new SafeResultSet(actionsStatement.executeQuery(SQLStringForHostNetHashMap));
                            while (hostNetResultSet.next()) {
                                hostNetHashMap.put(hostNetResultSet.getString("HOST_ID"), hostNetResultSet.getString("NET_ID"));
                                if (!netIdList.contains(hostNetResultSet.getString("NET_ID"))) {
                                    netIdList.add(hostNetResultSet.getString("NET_ID"));
                                }
                            }
                        }
                    }
                }
            }
            // Built from the whole list, not per chunk, so every checked id can be paired with its
            // host.
            checkHostHashMap = getCheckHostHashMap(changedChecksList, checkHostHashMap);

            if (isWriteToActions){
                for(String netId: netIdList){
                    //compare netId and hostId using ids from query
                    String hostIdCheckIdPairString = makeHostIdCheckIdPairString(netId, hostNetHashMap, checkHostHashMap);
                    if (hostIdCheckIdPairString==null) {
                        // Skips only this net; the nets after it still get their ACTIONS row.
                        continue;//nothing to log
                    }
                    if (netId != null) {
                        //write ids to ACTIONS
                        StringBuilder actionStringBuilder = new StringBuilder();
                        actionStringBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) ");
                        actionStringBuilder.append("values (").append(DBA_DELCHECK_ACTION_ID);
                        actionStringBuilder.append(", '").append(netId);
                        actionStringBuilder.append("', 0, 0, '").append(hostIdCheckIdPairString);
                        actionStringBuilder.append("');");
                        actionsStatement.addBatch(actionStringBuilder.toString());
                    }
                }
                // When isWriteToActions is false, nothing is sent and the deletion leaves no
                // ACTIONS row.
                actionsStatement.executeBatch();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(actionsStatement);
            closeConnection(connection);
        }
    }

    /**
     * Add a new group
     * @param groupName group name
     * @param parentId parent id
     * @return added group
     */
    private HostTO addNewGroup(String groupName, Integer parentId) {
        Connection connection = null;
        PreparedStatement addGroupStatement = null;
        HostTO hostTO = new HostTO();
        hostTO.setHost_types_type_id(-1);
        hostTO.setMap_name(groupName);
        hostTO.setRemote_name("");
        hostTO.setHierarchy(parentId);
        hostTO.setLeafNode(true);
        try{
            connection = DbConnection.getConnection();
            // Groups are NM_HOSTS rows of type -1 with an empty remote name. The new id comes from
            // the hosts generator.
            hostTO.setHost_id(getNewIdx(connection, "GEN_NM_HOSTS_ID"));
            addGroupStatement = connection.prepareStatement("INSERT INTO NM_HOSTS (HOST_ID, HOST_TYPES_TYPE_ID, REMOTE_NAME, MAP_NAME, HIERARCHY) " +
                    "VALUES ("+hostTO.getHost_id()+", -1, '', ?, "+hostTO.getHierarchy()+");");
            addGroupStatement.setString(1, groupName);
            addGroupStatement.execute();
            // Closed here and again in finally; closeStatement skips it then, since isClosed is
            // true.
            addGroupStatement.close();
        } catch (SQLException e){
            log.warning(e.getMessage());
            // null tells the caller that the insert failed.
            return null;
        } finally{
            closeConnection(connection);
            closeStatement(addGroupStatement);
        }
        return hostTO;
    }

    /**
     * Add a new group under each of the given parents
     * @param groupName group name
     * @param parentIds parent ids
     * @return added groups
     */
    public List<HostTO> addNewGroup(String groupName, List<Integer> parentIds) {
        // A failed insert adds null, so the result has one entry per parent id, in the same order.
        List<HostTO> result = new ArrayList<>();
        for(Integer parentId: parentIds){
            result.add(addNewGroup(groupName, parentId));
        }
        return result;
    }

    /**
     * Find host by id
     * @return host
     */
    private HostTO findHost(Integer hostId, boolean lazy, boolean smallData) {
        Connection connection = null;
        Connection secondaryConnection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        HostTO host = null;
        try {
            connection = DbConnection.getConnection();
            secondaryConnection = DbConnection.getConnection();
            statement = connection.createStatement();
            // lazy false adds a leaf test on the second connection. smallData limits the columns
            // read.
            String query = "select * from NM_HOSTS where HOST_ID = " + hostId;
            resultSet = new SafeResultSet(statement.executeQuery(query));
            if (resultSet.next()) {
                HostTO hostTO = getHostTOFromResultSet(resultSet, smallData);
                if (!lazy){
                    hostTO.setLeafNode(isLeafNode(hostTO.getHost_id(), secondaryConnection));
                }
                host = hostTO;
            }
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeResultSet(resultSet);
            closeStatement(statement);
            closeConnection(connection);
            closeConnection(secondaryConnection);
        }
        // null when the id is unknown or the query fails.
        return host;
    }

    /**
     * Rename group
     * @param id id
     * @param newName new name
     * @return renamed host
     */
    public HostTO renameGroup(int id, String newName){
        // Only MAP_NAME is changed. The returned HostTO is built from the arguments with hierarchy
        // -1, not read back, so its parent does not reflect the stored row.
        Connection connection = null;
        PreparedStatement renameGroupStatement = null;
        HostTO hostTO = new HostTO();
        hostTO.setHost_id(id);
        hostTO.setHost_types_type_id(-1);
        hostTO.setMap_name(newName);
        hostTO.setHierarchy(-1);
        try{
            connection = DbConnection.getConnection();
            renameGroupStatement = connection.prepareStatement("UPDATE NM_HOSTS SET MAP_NAME=? WHERE HOST_ID="+id+";");
            renameGroupStatement.setString(1, newName);
            renameGroupStatement.execute();
            renameGroupStatement.close();
        } catch (SQLException e){
            log.warning(e.getMessage());
            // null tells the caller that the update failed.
            return null;
        } finally{
            closeConnection(connection);
            closeStatement(renameGroupStatement);
        }
        return hostTO;
    }

    /**
     * Deletes groups and everything under them in stages. Checks are soft-deleted first, and map
     * objects of all affected nodes are then removed in one committed transaction. Group and
     * filter rows are deleted outright, real hosts are only flagged IS_DELETED, and delete-host
     * actions are queued per network. Each stage commits on its own, so a later failure leaves
     * earlier stages applied. Returns true only when every stage ran.
     */
    public Boolean removeGroup(List<Integer> groupIds) {

        boolean result = false;
        Connection connection = null;
        Statement statement = null;
        Statement hostsRemoveStatement = null;
        try {
            connection = DbConnection.getConnection();
            connection.setAutoCommit(false);
            List<HostTO> deletedHosts = new ArrayList<>();
            // needFilters also collects each host's children, which are its filter rows, not only
            // the children of groups.
            fillListWithHostIds(deletedHosts, groupIds, true);
            // Check deletion writes no ACTIONS rows here, since isWriteToActions is false.
            removeChecksByHostsId(groupIds, false);
            hostsRemoveStatement = connection.createStatement();
            String inPart = "";
            int count = 0;
            for (HostTO hto : deletedHosts) {
                inPart += hto.getHost_id() + ",";
                // Map objects are deleted 500 ids per statement. The remainder goes into the
                // statement after the loop.
                if (++count >= 500) {
                    inPart = inPart.substring(0, inPart.length() - 1);
                    String query = "DELETE FROM MAP_OBJECTS WHERE host_id IN (" + inPart + ")";
                    hostsRemoveStatement.execute(query);
                    inPart = "";
                    count = 0;
                }
            }
            if (count > 0) {
                inPart = inPart.substring(0, inPart.length() - 1);
                String query = "DELETE FROM MAP_OBJECTS WHERE host_id IN (" + inPart + ")";
                hostsRemoveStatement.execute(query);
            }
            // Commits the map-object deletes. From here on the connection is back in autocommit.
            connection.commit();
            connection.setAutoCommit(true);
            //delete hosts
            statement = connection.createStatement();
            List<Integer> hostsID = new ArrayList<>();
            HashMap<Integer, String> mapHostIds = new HashMap<>();
            for (HostTO hto : deletedHosts) {
                // Groups and filters are physically deleted, queued on the second statement's
                // batch.
                if (hto.isFilter() || hto.isGroup()) {
                    Integer hostId = hto.getHost_id();
                    if (hostId != null) {
                        String q = "DELETE FROM NM_HOSTS WHERE HOST_ID=" + hostId + ";";
                        statement.addBatch(q);
                    } else {
                        log.warning("Filter not deleted (host id is null)");
                    }
                } else {
                    // Real hosts stay in the table and are flagged as deleted below. Their ids are
                    // gathered per network for the action rows.
                    hostsID.add(hto.getHost_id());

                    Integer netId = hto.getNetId();
                    if (netId != null) {
                        if (mapHostIds.containsKey(netId)) {
                            // Host ids of one network are joined with "%". For example, hosts 8
                            // and 9 on network 2 give "8%9".
                            mapHostIds.put(netId, mapHostIds.get(netId) + "%" + hto.getHost_id());
                        } else {
                            mapHostIds.put(netId, String.valueOf(hto.getHost_id()));
                        }
                    }
                }
            }
            if (!hostsID.isEmpty()) {
                // Same chunking as for checks: 1,100 hosts give three updates of 500, 500 and 100
                // ids.
                count = hostsID.size() / 500 + (hostsID.size() % 500 > 0 ? 1 : 0);
                for (int i = 0; i < count; i++) {
                    int step = (i * 500 + 500 > hostsID.size() ? hostsID.size() : (i * 500 + 500));
                    List<Integer> hostId500 = hostsID.subList(i * 500, step);
                    if (!hostId500.isEmpty()) {
                        MapSqlParameterSource parameters = new MapSqlParameterSource();
                        parameters.addValue("hostIds", hostId500);
                        NamedParameterJdbcTemplate npTemplate =
                                new NamedParameterJdbcTemplate(jdbcTemplate);
                        npTemplate.update(
                                "UPDATE " +
                                        "NM_HOSTS " +
                                        "SET " +
                                        "IS_DELETED=1 " +
                                        "WHERE " +
                                        "HOST_ID IN (:hostIds);",
                                parameters);
                    }
                }
            }
            if (!mapHostIds.isEmpty()) {
                for (Integer netId : mapHostIds.keySet()) {
                    // The joined ids are split again and written 500 per ACTIONS row, each list
                    // ending in "%". For example, 1,200 ids on one network give three rows.
                    List<String> list = Arrays.asList(mapHostIds.get(netId).split("%"));
                    count = list.size() / 500 + (list.size() % 500 > 0 ? 1 : 0);
                    int step;
                    for (int i = 0; i < count; i++) {
                        step = (i * 500 + 500 > list.size() ? list.size() : (i * 500 + 500));
                        String str = list.subList(i * 500, step).stream().collect(Collectors.joining("%"));
                        if (!str.isEmpty()) {
                            if (!str.endsWith("%")) {
                                str += "%";
                            }
                            str = "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) values (" +
                                    DBA_DELHOSTS_ACTION_ID +
                                    ", " + netId + ", 0, 0, '" + str + "')";
                            statement.addBatch(str);
                        }
                    }
                }
            }
            // One batch carries both the group and filter deletes and the action inserts.
            statement.executeBatch();
            result = true;
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeStatement(hostsRemoveStatement);
            closeStatement(statement);
            closeConnection(connection);
        }
        return result;
    }

    /**
     * Inserts new hosts, groups or filters, each with a fresh generator id, and returns the same
     * list with the ids set. For real hosts it can create default checks from SETTINGS, then
     * queues one add-host action each. Nodes with a map id also get a MAP_OBJECTS entry that
     * replaces any older one. Batches run in autocommit, so on a failure an empty list is returned
     * while the rows already written stay.
     */
    public List<HostTO> saveHostToDB(List<HostTO> createdHostTOs, boolean defaultCheck) {
        Connection connection = null;
        Statement addHostStatement = null;
        Statement getDefaultChecksSettings = null;
        SafeResultSet defaultChecksSettingsResultSet = null;
        try {
            connection = DbConnection.getConnection();
            addHostStatement = connection.createStatement();
            getDefaultChecksSettings = connection.createStatement();

            String sql = "INSERT INTO NM_HOSTS ( "
                    + "HOST_ID, HOST_TYPES_TYPE_ID, REMOTE_NAME, MAP_NAME, IP, MAC_ADDR, DESCRIPTION, "
                    + "OS, SNMP_AGENT, SNMP_COMMUNITY, SNMP_VER, SNMP_USERNAME, SNMP_PASSWD, SNMP_SECLEVEL, SNMP_AUTHTYPE, "
                    + "SNMP_PRIVTYPE, SNMP_PRIVPASSWD, DT1, DT1START, DT1FINISH, DT2, DT2START, DT2FINISH, "
                    + "DT3, DT3START, DT3FINISH, DT4, DT4START, DT4FINISH, DT5, DT5START, DT5FINISH, "
                    + "DT6, DT6START, DT6FINISH, DT7, DT7START, DT7FINISH, DTDONOTALERT, "
                    + "RUNFIRSTONLY, FIRSTISPASSED, HIERARCHY, NET_ID, FILTER_RULES, DYNAMIC_IP, "
                    + "GPS_ADDRESS, GPS_LAT, GPS_LNG, RECLASTEDIT) VALUES (";
            StringBuilder sqlValuesBuilder = new StringBuilder();
            for (HostTO createdHostTO : createdHostTOs) {
                // A missing map name falls back to the remote name.
                if (createdHostTO.getMap_name() == null || createdHostTO.getMap_name().isEmpty()) {
                    createdHostTO.setMap_name(createdHostTO.getRemote_name());
                }
                // Ids are drawn one by one before the batch runs. Ids drawn for a failed batch are
                // not returned to the generator.
                createdHostTO.setHost_id(getNewIdx(connection, "GEN_NM_HOSTS_ID"));
                // The object's edit time is set as epoch milliseconds, while the stored
                // RECLASTEDIT comes from the database's CURRENT_TIMESTAMP.
                createdHostTO.setRecLastEdit(new Date().getTime());
                // setLength(0) reuses one builder for each host's statement.
                sqlValuesBuilder.setLength(0);
                // Nullable numeric columns such as SNMP_AGENT or DT1 get a bare null. Text columns
                // get an escaped empty string for null. The SNMP passwords are stored encoded.
                sqlValuesBuilder.append(sql)
                        .append(createdHostTO.getHost_id()).append(",")
                        .append(createdHostTO.getHost_types_type_id()).append(",'")
                        .append(SpecialCharsEscaper.forSQL(createdHostTO.getRemote_name() != null ? createdHostTO.getRemote_name() : "")).append("','")
                        .append(SpecialCharsEscaper.forSQL(createdHostTO.getMap_name() != null ? createdHostTO.getMap_name() : "")).append("','")
                        .append(SpecialCharsEscaper.forSQL(createdHostTO.getIp() != null ? createdHostTO.getIp() : "")).append("','")
                        .append(SpecialCharsEscaper.forSQL(createdHostTO.getMac_addr() != null ? createdHostTO.getMac_addr() : "")).append("','")
                        .append(SpecialCharsEscaper.forSQL(createdHostTO.getDescription() != null ? createdHostTO.getDescription() : "")).append("','")
                        .append(SpecialCharsEscaper.forSQL(createdHostTO.getOs() != null ? createdHostTO.getOs() : "")).append("',")
                        .append(createdHostTO.getSnmp_agent() != null ? createdHostTO.getSnmp_agent() : "null").append(",'")
                        .append(SpecialCharsEscaper.forSQL(createdHostTO.getSnmp_community() != null ? createdHostTO.getSnmp_community() : "")).append("',")
                        .append(createdHostTO.getSnmp_ver() != null ? createdHostTO.getSnmp_ver() : "null").append(",'")
                        .append(SpecialCharsEscaper.forSQL(createdHostTO.getSnmp_username() != null ? createdHostTO.getSnmp_username() : "")).append("','")
                        .append(Utils.encodePass(createdHostTO.getSnmp_passwd() != null ? createdHostTO.getSnmp_passwd() : "")).append("',")
                        .append(createdHostTO.getSnmp_seclevel() != null ? createdHostTO.getSnmp_seclevel() : "null").append(",")
                        .append(createdHostTO.getSnmp_authtype() != null ? createdHostTO.getSnmp_authtype() : "null").append(",")
                        .append(createdHostTO.getSnmp_privtype() != null ? createdHostTO.getSnmp_privtype() : "null").append(",'")
                        .append(Utils.encodePass(createdHostTO.getSnmp_privpasswd() != null ? createdHostTO.getSnmp_privpasswd() : "")).append("',")
                        .append(createdHostTO.getDT1() != null ? createdHostTO.getDT1() : "null").append(",")
                        .append(createdHostTO.getDT1_start() != null ? "'" + escaped(createdHostTO.getDT1_start()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT1_finish() != null ? "'" + escaped(createdHostTO.getDT1_finish()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT2() != null ? createdHostTO.getDT2() : "null").append(",")
                        .append(createdHostTO.getDT2_start() != null ? "'" + escaped(createdHostTO.getDT2_start()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT2_finish() != null ? "'" + escaped(createdHostTO.getDT2_finish()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT3() != null ? createdHostTO.getDT3() : "null").append(",")
                        .append(createdHostTO.getDT3_start() != null ? "'" + escaped(createdHostTO.getDT3_start()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT3_finish() != null ? "'" + escaped(createdHostTO.getDT3_finish()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT4() != null ? createdHostTO.getDT4() : "null").append(",")
                        .append(createdHostTO.getDT4_start() != null ? "'" + escaped(createdHostTO.getDT4_start()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT4_finish() != null ? "'" + escaped(createdHostTO.getDT4_finish()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT5() != null ? createdHostTO.getDT5() : "null").append(",")
                        .append(createdHostTO.getDT5_start() != null ? "'" + escaped(createdHostTO.getDT5_start()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT5_finish() != null ? "'" + escaped(createdHostTO.getDT5_finish()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT6() != null ? createdHostTO.getDT6() : "null").append(",")
                        .append(createdHostTO.getDT6_start() != null ? "'" + escaped(createdHostTO.getDT6_start()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT6_finish() != null ? "'" + escaped(createdHostTO.getDT6_finish()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT7() != null ? createdHostTO.getDT7() : "null").append(",")
                        .append(createdHostTO.getDT7_start() != null ? "'" + escaped(createdHostTO.getDT7_start()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT7_finish() != null ? "'" + escaped(createdHostTO.getDT7_finish()) + "'" : "null").append(",")
                        .append(createdHostTO.getDT_donotalert() != null ? createdHostTO.getDT_donotalert() : "null").append(",")
                        .append(createdHostTO.getRunfirstonly() != null ? createdHostTO.getRunfirstonly() : "null").append(",")
                        .append(createdHostTO.getFirstispassed() != null ? createdHostTO.getFirstispassed() : "null").append(",")
                        .append(createdHostTO.getHierarchy()).append(",")
                        .append(createdHostTO.getNet_id() != null ? createdHostTO.getNet_id() : "null").append(",'")
                        .append(createdHostTO.getFiltersStr() == null ? "" : escaped(createdHostTO.getFiltersStr())).append("',")
                        .append(Utils.boolToInt(createdHostTO.isUseDynamicIP())).append(",'")
                        .append(createdHostTO.getGpsAddress() == null ? "" : SpecialCharsEscaper.forSQL(createdHostTO.getGpsAddress())).append("','")
                        .append(createdHostTO.getGpsLat() == null ? "" : escaped(createdHostTO.getGpsLat())).append("','")
                        .append(createdHostTO.getGpsLng() == null ? "" : escaped(createdHostTO.getGpsLng()));
                sqlValuesBuilder.append("',CURRENT_TIMESTAMP);");
                addHostStatement.addBatch(sqlValuesBuilder.toString());
            }
            // All inserts go out in one batch. The default checks below need the host rows to
            // exist first.
            addHostStatement.executeBatch();

            List<HostTO> hosts = new ArrayList<>();
            for (HostTO host : createdHostTOs) {
                // Only real hosts get default checks and add-host actions; groups and filters are
                // skipped.
                if (host.isHost()) {
                    hosts.add(host);
                }
            }

            if (!hosts.isEmpty()) {
                if (defaultCheck) {
                    // Only the switches and parameters of the default checks are read.
                    defaultChecksSettingsResultSet = new SafeResultSet(
                            getDefaultChecksSettings.executeQuery("SELECT * FROM SETTINGS "
                                    + "WHERE PARAM_NAME='ICMPPingOn' OR PARAM_NAME='TCPPingOn' "
                                    + "OR PARAM_NAME='TimeoutMs' OR PARAM_NAME='PacketsCount' OR PARAM_NAME='PacketsBufSize' "
                                    + "OR PARAM_NAME='TCPPort' OR PARAM_NAME='TCPTimeOut' OR PARAM_NAME='DefCheckCPU' "
                                    + "OR PARAM_NAME='DefCheckMem' OR PARAM_NAME='DefCheckHDDLoad';"));
                    HashMap<String, String> settings = new HashMap<>();
                    while (defaultChecksSettingsResultSet.next()) {
                        settings.put(defaultChecksSettingsResultSet.getString("PARAM_NAME"), defaultChecksSettingsResultSet.getString("PARAM_VALUE"));
                    }
                    // A switch that is absent or "-1" turns a default check on. Any other value,
                    // such as "0", leaves it off.
                    if (settings.get("ICMPPingOn") == null || settings.get("ICMPPingOn").equals("-1")) {
                        createDefaultPingCheckTO(hosts, settings);
                    }
                    if (settings.get("DefCheckCPU") == null || settings.get("DefCheckCPU").equals("-1")) {
                        createDefaultCPUCheckTO(hosts, settings);
                    }
                    if (settings.get("DefCheckMem") == null || settings.get("DefCheckMem").equals("-1")) {
                        createDefaultMemCheckTO(hosts, settings);
                    }
                    if (settings.get("DefCheckHDDLoad") == null || settings.get("DefCheckHDDLoad").equals("-1")) {
                        createDefaultHDDCheckTO(hosts, settings);
                    }
                }

                // Each default check was saved in its own transaction without an action row. One
                // add-host row per host follows here.
                addHostStatement.clearBatch();
                for (HostTO createdHostTO : hosts) {
                    sqlValuesBuilder.setLength(0);
                    sqlValuesBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) ");
                    sqlValuesBuilder.append("values (").append(DBA_ADDHOST_ACTION_ID).append(", ");
                    // NET_ID is appended as it is, so a null network becomes SQL null. PARAM is
                    // "hostId%".
                    sqlValuesBuilder.append(createdHostTO.getNet_id()).append(", 0, ");
                    sqlValuesBuilder.append(createdHostTO.getHost_id()).append(", '");
                    sqlValuesBuilder.append(createdHostTO.getHost_id()).append("%');");

                    addHostStatement.addBatch(sqlValuesBuilder.toString());
                }
                addHostStatement.executeBatch();
            }

            // adding objects to map if they exist in it
            addHostStatement.clearBatch();
            for (HostTO createdHostTO : createdHostTOs) {
                // A map id above 0 places the node on that map. The DELETE first removes any
                // earlier object for the host id.
                if (createdHostTO.getNetMapId() > 0) {
                    sqlValuesBuilder.setLength(0);
                    sqlValuesBuilder.append("DELETE FROM MAP_OBJECTS WHERE HOST_ID = "
                            + createdHostTO.getHost_id() + ";");
                    addHostStatement.addBatch(sqlValuesBuilder.toString());

                    sqlValuesBuilder.setLength(0);
                    sqlValuesBuilder.append("INSERT INTO MAP_OBJECTS (MAPS_MAP_ID, OBJ_NAME, OBJ_CAPTION, OBJ_HINT, OBJ_LINK, ");
                    sqlValuesBuilder.append("POS_X, POS_Y, OBJ_WIDTH, OBJ_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT, STD_IMAGE_INDEX, ");
                    sqlValuesBuilder.append("IMAGE_FILE_PATH, FONT_NAME, FONT_COLOR, FONT_SIZE, FONT_CHARSET, FONT_STYLE, ");
                    sqlValuesBuilder.append("TEXT_ALIGNMENT, TEXT_LAYOUT, OBJ_TYPE, HOST_ID, OBJ_GUID) ");
                    sqlValuesBuilder.append("VALUES (").append(createdHostTO.getNetMapId()).append(", '");
                    sqlValuesBuilder.append(createdHostTO.getRemote_name() != null
                            ? SpecialCharsEscaper.forSQL(createdHostTO.getRemote_name()) : "").append("', '");
                    sqlValuesBuilder.append(createdHostTO.getMap_name() != null
                            ? SpecialCharsEscaper.forSQL(createdHostTO.getMap_name()) : "").append("', '', '', ");
                    sqlValuesBuilder.append("32, 32, 55, 55, 32, 32, ");  // POS_X, POS_Y, OBJ_WIDTH, OBJ_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT
                    sqlValuesBuilder.append(createdHostTO.getHost_types_type_id()).append(", '', "); // STD_IMAGE_INDEX, IMAGE_FILE_PATH
                    sqlValuesBuilder.append("'Arial', 0, 8, 1, 0, 0, 0, 1, "); // FONT_NAME, FONT_COLOR, FONT_SIZE, FONT_CHARSET, FONT_STYLE, TEXT_ALIGNMENT, TEXT_LAYOUT, OBJ_TYPE
                    sqlValuesBuilder.append(createdHostTO.getHost_id()).append(", '"); //HOST_ID, OBJ_GUID
                    // A random UUID gives each map object its own OBJ_GUID.
                    sqlValuesBuilder.append(UUID.randomUUID().toString()).append("');");
                    addHostStatement.addBatch(sqlValuesBuilder.toString());
                }
            }

            addHostStatement.executeBatch();
        } catch (SQLException e) {
            // Rows inserted by batches that already ran stay in the database, although the caller
            // gets an empty list.
            log.log(Level.WARNING, e.getMessage(), e);
            // no hosts are handed back as saved
            return new ArrayList<>();
        } finally {
            closeResultSet(defaultChecksSettingsResultSet);
            closeStatement(getDefaultChecksSettings);
            closeStatement(addHostStatement);
            closeConnection(connection);
        }
        return createdHostTOs;
    }

    /**
     * Escapes the String.valueOf text of any value, so a null would become the word null. Callers
     * test for null first.
     */
    private static String escaped(Object value) {
        return SpecialCharsEscaper.forSQL(String.valueOf(value));
    }

    /**
     * Saves one ping check per host, with packet count, timeout and buffer size taken from the
     * settings and falling back to 4, 500 and 32. A non-numeric setting throws
     * NumberFormatException, which saveHostToDB does not catch.
     */
    private void createDefaultPingCheckTO(List<HostTO> createdHostTOs, HashMap<String, String> settings) {
        for (HostTO hostTO : createdHostTOs) {
            PingCheckTO pingCheckTO = new PingCheckTO();
            setDefaultCommonCheckValues(pingCheckTO, hostTO);
            pingCheckTO.setPacketsCount(Integer.parseInt(settings.get("PacketsCount") != null ? settings.get("PacketsCount") : "4"));
            pingCheckTO.setTimeOut(Integer.parseInt(settings.get("TimeoutMs") != null ? settings.get("TimeoutMs") : "500"));
            pingCheckTO.setSizeBuf(Integer.parseInt(settings.get("PacketsBufSize") != null ? settings.get("PacketsBufSize") : "32"));
            pingCheckTO.setUnits("ms");
            pingCheckTO.setMinValue(0.0);
            pingCheckTO.setMaxValue(0.0);
            pingCheckTO.setMeterType(MeterType.DIGITS);
            pingCheckTO.setCheck_on(CHECK_ON_VALUE);
            saveCheckToDB(pingCheckTO, false);
        }
    }

    /**
     * Saves a WMI check per host that reads the total processor time, with comparison mode 1
     * against "90", shown as a chart from 0 to 100 %. The settings map is not used.
     */
    private void createDefaultCPUCheckTO(List<HostTO> createdHostTOs, HashMap<String, String> settings) {
        for (HostTO hostTO : createdHostTOs) {
            WMICheckTO checkTO = new WMICheckTO();
            setDefaultCommonCheckValues(checkTO, hostTO);
            checkTO.setWQLQuery("select PercentProcessorTime from Win32_PerfFormattedData_PerfOS_Processor where Name = '_Total'");
            checkTO.setFieldName("PercentProcessorTime");

            checkTO.setLessMore(1);
            checkTO.setValue("90");
            checkTO.setIntRangeMin(0);
            checkTO.setIntRangeMax(0);
            checkTO.setNameSpace("root\\CIMV2");
            checkTO.setDescription("CPU Total");
            checkTO.setUnits("%");
            checkTO.setMinValue(0.0);
            checkTO.setMaxValue(100.0);
            checkTO.setMeterType(MeterType.CHART);
            checkTO.setCheck_on(CHECK_ON_VALUE);
            saveCheckToDB(checkTO, false);
        }
    }

    /**
     * Saves a VBScript check per host that returns used memory as (total - free) / total * 100,
     * truncated to an integer. For example, 8,000,000 total and 2,000,000 free give 75. The host's
     * remote name is written into the script as the WMI target.
     */
    private void createDefaultMemCheckTO(List<HostTO> createdHostTOs, HashMap<String, String> settings) {
        for (HostTO hostTO : createdHostTOs) {
            VBScriptCheckTO checkTO = new VBScriptCheckTO();
            setDefaultCommonCheckValues(checkTO, hostTO);
            checkTO.setScriptText("function Main\n" +
                    "\n'Gets RAM load as a percentage\n" +
                    "\nstrHostAddr = \"" + hostTO.getRemote_name() + "\"\n" +
                    "strLogin = \"\"\n" +
                    "strPassword = \"\"\n" +
                    "Set objSWbemLocator = CreateObject(\"WbemScripting.SWbemLocator\")\n" +
                    "Set objWMIService = objSWbemLocator.ConnectServer(strHostAddr, \"root\\cimv2\", strLogin, strPassword)\n" +
                    "Set colItems = objWMIService.ExecQuery(\"SELECT * FROM Win32_OperatingSystem\",,48)\n" +
                    "For Each objItem in colItems\n" +
                    "Main = Int((int(objItem.TotalVisibleMemorySize) - int(objItem.FreePhysicalMemory))/int(objItem.TotalVisibleMemorySize)*100)\n" +
                    "Next\n" +
                    "end function");
            checkTO.setMainFunc("Main");
            checkTO.setLessMore(1);
            checkTO.setValue("80");
            checkTO.setIntRangeMin(0);
            checkTO.setIntRangeMax(0);
            checkTO.setDescription("Memory");
            checkTO.setUnits("%");
            checkTO.setMinValue(0.0);
            checkTO.setMaxValue(100.0);
            checkTO.setMeterType(MeterType.VERTBAR);
            checkTO.setCheck_on(CHECK_ON_VALUE);
            saveCheckToDB(checkTO, false);
        }
    }

    /**
     * Saves a VBScript check per host that returns 100 minus the total disk idle percentage, so 30
     * % idle gives 70. The comparison value is 80 and the meter is a chart.
     */
    private void createDefaultHDDCheckTO(List<HostTO> createdHostTOs, HashMap<String, String> settings) {
        for (HostTO hostTO : createdHostTOs) {
            VBScriptCheckTO checkTO = new VBScriptCheckTO();
            setDefaultCommonCheckValues(checkTO, hostTO);
            checkTO.setScriptText("function Main\n" +
                    "\n'Gets the average HDD usage as a percentage\n" +
                    "\nstrHostAddr = \"" + hostTO.getRemote_name() + "\"\n" +
                    "strLogin = \"\"\n" +
                    "strPassword = \"\"\n" +
                    "Set objSWbemLocator = CreateObject(\"WbemScripting.SWbemLocator\")\n" +
                    "Set objWMIService = objSWbemLocator.ConnectServer(strHostAddr, \"root\\cimv2\", strLogin, strPassword)\n" +
                    "Set colItems = objWMIService.ExecQuery(\"SELECT PercentIdleTime FROM Win32_PerfFormattedData_PerfDisk_PhysicalDisk where Name='_Total'\",,48)\n" +
                    "For Each objItem in colItems\n" +
                    "Main = 100 - (int(objItem.PercentIdleTime))\n" +
                    "Next\n" +
                    "end function");
            checkTO.setMainFunc("Main");
            checkTO.setLessMore(1);
            checkTO.setValue("80");
            checkTO.setIntRangeMin(0);
            checkTO.setIntRangeMax(0);
            checkTO.setDescription("Disk load");
            checkTO.setUnits("%");
            checkTO.setMinValue(0.0);
            checkTO.setMaxValue(100.0);
            checkTO.setMeterType(MeterType.CHART);
            checkTO.setCheck_on(CHECK_ON_VALUE);
            saveCheckToDB(checkTO, false);
        }
    }

    /**
     * Saves a TCP check per host with port and timeout from the settings. A missing or non-numeric
     * value throws NumberFormatException, which is swallowed; a port parsed before a failed
     * timeout is kept.
     */
    private void createDefaultTcpCheckTO(List<HostTO> createdHostTOs, HashMap<String, String> settings) {
        for (HostTO hostTO : createdHostTOs) {
            TCPCheckTO tcpCheckTO = new TCPCheckTO();
            setDefaultCommonCheckValues(tcpCheckTO, hostTO);
            try {
                tcpCheckTO.setPort(Integer.parseInt(settings.get("TCPPort")));
                tcpCheckTO.setTimeOut(Integer.parseInt(settings.get("TCPTimeOut")));
            } catch (NumberFormatException e) {
                // unparsable settings: the check keeps its default port and timeout
            }
            tcpCheckTO.setCheck_on(CHECK_ON_VALUE);
            saveCheckToDB(tcpCheckTO, false);
        }
    }

    /**
     * Fills every common field of a new check, so that saveCommonCheckParams and
     * saveCheckUniqueParams meet no nulls. It sets the host link, interval 60, one retry with
     * retry interval 30, KEEP_STAT -1, R_TIME 1000, weekday windows from 09:00:00 to 19:00:00,
     * empty texts, and an alert whose on and off actions are all switched off.
     */
    public void setDefaultCommonCheckValues(CheckTO checkTO, HostTO hostTO) {
        checkTO.setHosts_host_id(hostTO.getHost_id());
        checkTO.setHostMapName(hostTO.getMap_name());
        checkTO.setHost_address(hostTO.getRemote_name());
        checkTO.setDeps_on(0);
        checkTO.setKeep_stat(-1);
        checkTO.setAlertConstantly(0);
        checkTO.setUseTimeTable(0);
        checkTO.setNum_retries(1);
        checkTO.setRet_interval(30);
        checkTO.setCheck_rt(0);
        checkTO.setR_time(1000);
        checkTO.setCheck_interval(60);
        checkTO.setDt1Start("09:00:00");
        checkTO.setDt1Finish("19:00:00");
        checkTO.setDt2Start("09:00:00");
        checkTO.setDt2Finish("19:00:00");
        checkTO.setDt3Start("09:00:00");
        checkTO.setDt3Finish("19:00:00");
        checkTO.setDt4Start("09:00:00");
        checkTO.setDt4Finish("19:00:00");
        checkTO.setDt5Start("09:00:00");
        checkTO.setDt5Finish("19:00:00");
        checkTO.setDt6Start("09:00:00");
        checkTO.setDt6Finish("19:00:00");
        checkTO.setDt7Start("09:00:00");
        checkTO.setDt7Finish("19:00:00");
        checkTO.setUnits("");
        checkTO.setMeterType(MeterType.NONE);
        checkTO.setDescription("");
        checkTO.setDepends("");
        checkTO.setLogin("");
        checkTO.setPasswd("");
        checkTO.setAlert_on("");
        checkTO.setAlert_off("");
        checkTO.setHostMAC("");
        checkTO.setLastMessage("");
        checkTO.setWarnLevels("");

        // Alert-level defaults: no authentication and no agent.
        Alert alert = new Alert();
        alert.setNeedAuth(false);
        alert.setULogin("");
        alert.setUPass("");
        alert.setUseAgent(false);
        alert.setAgentHostAddr("");

        // Every on-alert action is off. Only SSH port 22, timeout 1000, syslog record type 1 and
        // trap host localhost are non-empty, which match the fallbacks setAlertsParams uses when
        // the keys are missing.
        AlertActions alertOn = new AlertActions();
        alertOn.setShowMess(false);
        alertOn.setShowLocalMess(false);
        alertOn.setCloseMess(false);
        alertOn.setTimeClose(0);
        alertOn.setMess("");
        alertOn.setSendSms(false);
        alertOn.setPhoneN("");
        alertOn.setSMSText("");
        alertOn.setSendMail(false);
        alertOn.setBoxAddr("");
        alertOn.setMailText("");
        alertOn.setSubj("");
        alertOn.setSendToMesngr(false);
        alertOn.setMesngrType(0);
        alertOn.setMesngrText("");
        alertOn.setMesngrAddr("");
        alertOn.setRunProg(false);
        alertOn.setCommand("");
        alertOn.setParams("");
        alertOn.setHideProgWindow(false);
        alertOn.setPlaySnd(false);
        alertOn.setWavFile("");
        alertOn.setWriteToLog(false);
        alertOn.setAppLog(false);
        alertOn.setEventLog(false);
        alertOn.setEventType(0);
        alertOn.setSysLog(false);
        alertOn.setSyslogRecType(1);
        alertOn.setSnmpTrap(false);
        alertOn.setSnmpTrapHost("localhost");
        alertOn.setLogText("");
        alertOn.setOperateSvc(false);
        alertOn.setSvcName("");
        alertOn.setActionSvc(0);
        alertOn.setRebootComp(false);
        alertOn.setActionComp(0);
        alertOn.setRunScript(false);
        alertOn.setLangType(0);
        alertOn.setScript("");
        alertOn.setMainFunc("");
        alertOn.setSSHScript("");
        alertOn.setSSHHost("");
        alertOn.setSSHPort(22);
        alertOn.setSSHTimeout(1000);
        alertOn.setSSHLogin("");
        alertOn.setSSHPasswd("");
        alertOn.setSSHKeyFile("");

        // The off-alert defaults mirror the on-alert ones field for field.
        AlertActions alertOff = new AlertActions();
        alertOff.setShowMess(false);
        alertOff.setShowLocalMess(false);
        alertOff.setCloseMess(false);
        alertOff.setTimeClose(0);
        alertOff.setMess("");
        alertOff.setSendSms(false);
        alertOff.setPhoneN("");
        alertOff.setSMSText("");
        alertOff.setSendMail(false);
        alertOff.setBoxAddr("");
        alertOff.setMailText("");
        alertOff.setSubj("");
        alertOff.setSendToMesngr(false);
        alertOff.setMesngrType(0);
        alertOff.setMesngrText("");
        alertOff.setMesngrAddr("");
        alertOff.setRunProg(false);
        alertOff.setCommand("");
        alertOff.setParams("");
        alertOff.setHideProgWindow(false);
        alertOff.setPlaySnd(false);
        alertOff.setWavFile("");
        alertOff.setWriteToLog(false);
        alertOff.setAppLog(false);
        alertOff.setEventLog(false);
        alertOff.setEventType(0);
        alertOff.setSysLog(false);
        alertOff.setSyslogRecType(1);
        alertOff.setSnmpTrap(false);
        alertOff.setSnmpTrapHost("localhost");
        alertOff.setLogText("");
        alertOff.setOperateSvc(false);
        alertOff.setSvcName("");
        alertOff.setActionSvc(0);
        alertOff.setRebootComp(false);
        alertOff.setActionComp(0);
        alertOff.setRunScript(false);
        alertOff.setLangType(0);
        alertOff.setScript("");
        alertOff.setMainFunc("");
        alertOff.setSSHScript("");
        alertOff.setSSHHost("");
        alertOff.setSSHPort(22);
        alertOff.setSSHTimeout(1000);
        alertOff.setSSHLogin("");
        alertOff.setSSHPasswd("");
        alertOff.setSSHKeyFile("");

        alert.setAlertOn(alertOn);
        alert.setAlertOff(alertOff);

        checkTO.setAlert(alert);
    }

    /**
     * Rewrites every column of the host row and queues an edit action. The name-change code is
     * used when the remote or map name differs from the stored row. With isRefreshAddress set,
     * each visible check of the host gets the new remote name as its address through updateCheck,
     * each in its own transaction. Returns true, or null on a database error.
     */
    public Boolean updateHostInDB(HostTO hostTO) {

        Boolean result = null;
        Connection connection = null;
        Statement updateHostStatement = null;
        Statement actionsStatement = null;
        // The host must exist. The stored row, tree columns only, is read to detect a rename, and
        // its names are compared below without a null test.
        HostTO oldHostTO = findHost(hostTO.getHost_id(), true, true);

        if (hostTO.getMap_name() == null || hostTO.getMap_name().isEmpty()) {
            hostTO.setMap_name(hostTO.getRemote_name());
        }
        boolean isNameChanged = !oldHostTO.getRemote_name().equals(hostTO.getRemote_name())
                || !oldHostTO.getMap_name().equals(hostTO.getMap_name());
        StringBuilder nmHostsUpdateStringBuilder;

        try {
            connection = DbConnection.getConnection();

            updateHostStatement = connection.createStatement();

            nmHostsUpdateStringBuilder = new StringBuilder();
            nmHostsUpdateStringBuilder.append("UPDATE NM_HOSTS SET ");
            nmHostsUpdateStringBuilder.append("HOST_TYPES_TYPE_ID=").append(hostTO.getHost_types_type_id()).append(",");
            // Text columns are escaped and quoted, empty for null. Nullable numeric columns get a
            // bare null.
            nmHostsUpdateStringBuilder.append("REMOTE_NAME='").append(SpecialCharsEscaper.forSQL(hostTO.getRemote_name() != null ? hostTO.getRemote_name() : "")).append("',");
            nmHostsUpdateStringBuilder.append("MAP_NAME='").append(SpecialCharsEscaper.forSQL(hostTO.getMap_name() != null ? hostTO.getMap_name() : "")).append("',");
            nmHostsUpdateStringBuilder.append("IP='").append(SpecialCharsEscaper.forSQL(hostTO.getIp() != null ? hostTO.getIp() : "")).append("',");
            nmHostsUpdateStringBuilder.append("MAC_ADDR='").append(SpecialCharsEscaper.forSQL(hostTO.getMac_addr() != null ? hostTO.getMac_addr() : "")).append("',");
            nmHostsUpdateStringBuilder.append("DESCRIPTION='").append(SpecialCharsEscaper.forSQL(hostTO.getDescription() != null ? hostTO.getDescription() : "")).append("',");
            nmHostsUpdateStringBuilder.append("OS='").append(SpecialCharsEscaper.forSQL(hostTO.getOs() != null ? hostTO.getOs() : "")).append("',");
            nmHostsUpdateStringBuilder.append("SNMP_AGENT=").append(hostTO.getSnmp_agent() != null ? hostTO.getSnmp_agent() : "null").append(",");
            nmHostsUpdateStringBuilder.append("SNMP_COMMUNITY='").append(SpecialCharsEscaper.forSQL(hostTO.getSnmp_community() != null ? hostTO.getSnmp_community() : "")).append("',");
            nmHostsUpdateStringBuilder.append("SNMP_VER=").append(hostTO.getSnmp_ver() != null ? hostTO.getSnmp_ver() : "null").append(",");
            nmHostsUpdateStringBuilder.append("SNMP_USERNAME='").append(SpecialCharsEscaper.forSQL(hostTO.getSnmp_username() != null ? hostTO.getSnmp_username() : "")).append("',");
            // SNMP passwords are encoded again, matching the decodePass calls in
            // getHostTOFromResultSet.
            nmHostsUpdateStringBuilder.append("SNMP_PASSWD='").append(Utils.encodePass(hostTO.getSnmp_passwd() != null ? hostTO.getSnmp_passwd() : "")).append("',");
            nmHostsUpdateStringBuilder.append("SNMP_SECLEVEL=").append(hostTO.getSnmp_seclevel() != null ? hostTO.getSnmp_seclevel() : "null").append(",");
            nmHostsUpdateStringBuilder.append("SNMP_AUTHTYPE=").append(hostTO.getSnmp_authtype() != null ? hostTO.getSnmp_authtype() : "null").append(",");
            nmHostsUpdateStringBuilder.append("SNMP_PRIVTYPE=").append(hostTO.getSnmp_privtype() != null ? hostTO.getSnmp_privtype() : "null").append(",");
            nmHostsUpdateStringBuilder.append("SNMP_PRIVPASSWD='").append(Utils.encodePass(hostTO.getSnmp_privpasswd() != null ? hostTO.getSnmp_privpasswd() : "")).append("',");

            nmHostsUpdateStringBuilder.append("DT1=").append(hostTO.getDT1() != null ? hostTO.getDT1() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT1START=").append(hostTO.getDT1_start() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT1_start()) + "'") : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT1FINISH=").append(hostTO.getDT1_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT1_finish()) + "'") : "null").append(",");

            nmHostsUpdateStringBuilder.append("DT2=").append(hostTO.getDT2() != null ? hostTO.getDT2() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT2START=").append(hostTO.getDT2_start() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT2_start()) + "'") : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT2FINISH=").append(hostTO.getDT2_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT2_finish()) + "'") : "null").append(",");

            nmHostsUpdateStringBuilder.append("DT3=").append(hostTO.getDT3() != null ? hostTO.getDT3() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT3START=").append(hostTO.getDT3_start() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT3_start()) + "'") : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT3FINISH=").append(hostTO.getDT3_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT3_finish()) + "'") : "null").append(",");

            nmHostsUpdateStringBuilder.append("DT4=").append(hostTO.getDT4() != null ? hostTO.getDT4() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT4START=").append(hostTO.getDT4_start() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT4_start()) + "'") : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT4FINISH=").append(hostTO.getDT4_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT4_finish()) + "'") : "null").append(",");

            nmHostsUpdateStringBuilder.append("DT5=").append(hostTO.getDT5() != null ? hostTO.getDT5() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT5START=").append(hostTO.getDT5_start() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT5_start()) + "'") : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT5FINISH=").append(hostTO.getDT5_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT5_finish()) + "'") : "null").append(",");

            nmHostsUpdateStringBuilder.append("DT6=").append(hostTO.getDT6() != null ? hostTO.getDT6() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT6START=").append(hostTO.getDT6_start() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT6_start()) + "'") : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT6FINISH=").append(hostTO.getDT6_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT6_finish()) + "'") : "null").append(",");

            nmHostsUpdateStringBuilder.append("DT7=").append(hostTO.getDT7() != null ? hostTO.getDT7() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT7START=").append(hostTO.getDT7_start() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT7_start()) + "'") : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT7FINISH=").append(hostTO.getDT7_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(hostTO.getDT7_finish()) + "'") : "null").append(",");

            nmHostsUpdateStringBuilder.append("DTDONOTALERT=").append(hostTO.getDT_donotalert() != null ? hostTO.getDT_donotalert() : "null").append(",");
            nmHostsUpdateStringBuilder.append("RUNFIRSTONLY=").append(hostTO.getRunfirstonly() != null ? hostTO.getRunfirstonly() : "null").append(",");
            nmHostsUpdateStringBuilder.append("FIRSTISPASSED=").append(hostTO.getFirstispassed() != null ? hostTO.getFirstispassed() : "null").append(",");
            nmHostsUpdateStringBuilder.append("HIERARCHY=").append(hostTO.getHierarchy()).append(",");
            nmHostsUpdateStringBuilder.append("NET_ID=").append(hostTO.getNet_id() != null ? hostTO.getNet_id() : "null").append(",");
            nmHostsUpdateStringBuilder.append("FILTER_RULES='").append(hostTO.getFiltersStr() == null ? "" : SpecialCharsEscaper.forSQL(hostTO.getFiltersStr())).append("',");
            // An agent port of 0 is written as 45668, so the host reads back with 45668
            // afterwards.
            nmHostsUpdateStringBuilder.append("AGENT_PORT=").append(hostTO.getAgentPort() == 0 ? "45668" : hostTO.getAgentPort()).append(",");
            nmHostsUpdateStringBuilder.append("DYNAMIC_IP=").append(Utils.boolToInt(hostTO.isUseDynamicIP())).append(",");
            nmHostsUpdateStringBuilder.append("GPS_ADDRESS='").append(hostTO.getGpsAddress() == null ? "" : SpecialCharsEscaper.forSQL(hostTO.getGpsAddress())).append("',");
            nmHostsUpdateStringBuilder.append("GPS_LAT='").append(hostTO.getGpsLat() == null ? "" : SpecialCharsEscaper.forSQL(hostTO.getGpsLat())).append("',");
            nmHostsUpdateStringBuilder.append("GPS_LNG='").append(hostTO.getGpsLng() == null ? "" : SpecialCharsEscaper.forSQL(hostTO.getGpsLng())).append("',");
            nmHostsUpdateStringBuilder.append("RECLASTEDIT=CURRENT_TIMESTAMP WHERE HOST_ID=").append(hostTO.getHost_id()).append(";");

            updateHostStatement.executeUpdate(nmHostsUpdateStringBuilder.toString());
            if (hostTO.isRefreshAddress()) {
                // getCheckList expands the host and applies the user's map access, so only visible
                // checks are readdressed.
                List<CheckTO> checks = getCheckList(Collections.singletonList(hostTO.getHost_id())).getChecks();
                for (CheckTO checkTO : checks) {
                    checkTO.setHost_address(hostTO.getRemote_name());
                    updateCheck(checkTO, true);
                }
            }

            actionsStatement = connection.createStatement();
            // The action PARAM is "hostId%" with the host's own network id, and the action is
            // written in autocommit after the host update.
            int actionId = isNameChanged ? DBA_EDITHOST_NAME_CHANGE_ACTION_ID : DBA_EDITHOST_ACTION_ID;
            String actionsInsertingSqlString =
                    "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) " +
                            "values (" + actionId + ", " + hostTO.getNetId() +
                            ", 0, 0, '" + hostTO.getHost_id() + "%');";
            actionsStatement.execute(actionsInsertingSqlString);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            log.warning(e.getMessage());
            return result;
        } finally {
            closeConnection(connection);
            closeStatement(updateHostStatement);
            closeStatement(actionsStatement);
        }
        return result;
    }

    /*
     * Reads the stored settings and writes settings, trap parameters, syslog
     * parameters and their conditions to the database using SQL statements.
     */
    public SettingsTO getSettings() throws IOException  {
        SettingsTO result = new SettingsTO();
        Connection connection = null;
        Connection secondaryConnection = null;
        Statement statement = null;
        SafeResultSet resultSet = null;
        // Despite the name "SETTINGS" being read in full, only rows whose name is a known settings
        // key are kept; unknown names are ignored. The Passw value is decoded. SNMP3, SNMPTrapText
        // and WarnLevels collect one entry per row, because saveSettings stores one row per list
        // element. On an error the settings read so far are returned.
        try {
            connection = DbConnection.getConnection();
            secondaryConnection = DbConnection.getConnection();
            statement = connection.createStatement();
            String query = "SELECT * FROM SETTINGS";
            resultSet = new SafeResultSet(statement.executeQuery(query));
            while (resultSet.next()) {
                SettingsKeys key = SettingsKeys.byName(resultSet.getString("PARAM_NAME"), SettingsKeysType.settings);
                if (key != null) {
                    String value = resultSet.getString("PARAM_VALUE");
                    if (key == SettingsKeys.Passw) {
                        value = Utils.decodePass(value);
                    }
                    if ((key == SettingsKeys.SNMP3) || (key == SettingsKeys.SNMPTrapText) || (key == SettingsKeys.WarnLevels)) {
                        result.appendSetting(key, value);
                    } else {
                        result.setSetting(key, value);
                    }
                }
            }
        } catch (Exception e) {
            QueryManager.log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(statement);
            closeConnection(connection);
            closeConnection(secondaryConnection);
            closeResultSet(resultSet);
        }

        return result;

    }

    /**
     * Replaces the trap or syslog parameter table and announces the change. The table is cleared
     * and refilled with the plain settings in one EXECUTE BLOCK. Each condition is then written in
     * its own block as rows named "Cond#<n>/<field>", and all of this commits together. Two
     * ACTIONS rows for network 1 follow in autocommit. Returns true only when every step
     * succeeded.
     */
    public Boolean saveParamsSettings(ParamsSettingsIF settingsTO, SettingsKeysType type) {
        String tableName;
        // Any type other than trap is stored in the syslog table.
        if (type == SettingsKeysType.trap) {
            tableName = "TRAP_PARAMS";
        } else {
            tableName = "SYSLOG_PARAMS";
        }
        Boolean result = false;
        Connection connection = null;
        Statement saveSettingsStatement = null;
        try {
            connection = DbConnection.getConnection();
            saveSettingsStatement = connection.createStatement();
            connection.setAutoCommit(false);
            String deleteSql = "DELETE from " + tableName + ";";
            String sqlString = "EXECUTE BLOCK\n AS \nBEGIN\n";
            sqlString += deleteSql;
            for (SettingsKeys key : settingsTO.getSettingsMap().keySet()) {
                String value = settingsTO.getSettingsMap().get(key);
                // The APass value is stored encoded; getParamsSettings decodes it on read.
                if (key == SettingsKeys.APass) {
                    value = Utils.encodePass(value);
                }
                sqlString += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + key.getSqlName() + "', '" + SpecialCharsEscaper.forSQL(value) + "');";
            }
            sqlString += "END;";
            saveSettingsStatement.execute(sqlString);
            sqlString = "EXECUTE BLOCK\n AS \nBEGIN\n";
            if (type == SettingsKeysType.trap) {
                int count = ((TrapSettingsTO) settingsTO).getConditionList().size();
                for (int condId = 0; condId < count; condId++) {
                    TrapCondition condition = ((TrapSettingsTO) settingsTO).getConditionList().get(condId);
                    // Condition ids are renumbered to their list position, which is the index
                    // parseConditions uses to rebuild the list.
                    condition.setId(condId);
                    sqlString += combineTrapConditionStatement(condition, tableName);
                    String commonVarPart = "Cond#" + condId + "/Var#";
                    int countCond = condition.getVariablesList().size();
                    for (int varId = 0; varId < countCond; varId++) {
                        ParamsSettingsVariable variable = condition.getVariablesList().get(varId);
                        // Each trap variable is one row "Cond#<n>/Var#<m>" whose value joins name,
                        // type and value with "$%", and setConditionVariable splits it back. For
                        // example, name ifIndex, type 2 and value 3 give "ifIndex$%2$%3".
                        sqlString += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonVarPart + varId + "', '" + SpecialCharsEscaper.forSQL(variable.getVariableName()) + "$%" + SpecialCharsEscaper.forSQL(String.valueOf(variable.getVariableType())) + "$%" + SpecialCharsEscaper.forSQL(variable.getVariableValue()) + "');";
                    }
                    // Each condition runs as its own EXECUTE BLOCK, and a fresh block header
                    // starts the next one.
                    sqlString += "END";
                    saveSettingsStatement.execute(sqlString);
                    sqlString = "EXECUTE BLOCK\n AS \nBEGIN\n";
                }
            } else if (type == SettingsKeysType.syslog) {
                int count = ((SyslogSettingsTO) settingsTO).getConditionList().size();
                for (int condId = 0; condId < count; condId++) {
                    SyslogCondition condition = ((SyslogSettingsTO) settingsTO).getConditionList().get(condId);
                    condition.setId(condId);
                    sqlString += combineSyslogConditionStatement(condition, tableName);
                    sqlString += "END";
                    saveSettingsStatement.execute(sqlString);
                    sqlString = "EXECUTE BLOCK\n AS \nBEGIN\n";
                }
            }
            // One commit covers the table refill and every condition block.
            connection.commit();
            connection.setAutoCommit(true);
            // Record the change and the on/off state in the ACTIONS table
            int changeAction = 0;
            int onOffAction = 0;
            if (type == SettingsKeysType.trap) {
                changeAction = SNMP_CHANGE_SETTINGS_ACTION_ID;
                // The on/off action follows the TrapOn or SysLogOn setting of the object passed
                // in.
                if (Utils.strToBool(settingsTO.getSetting(SettingsKeys.TrapOn))) {
                    onOffAction = SNMP_ON_ACTION_ID;
                } else {
                    onOffAction = SNMP_OFF_ACTION_ID;
                }
            } else if (type == SettingsKeysType.syslog) {
                changeAction = SYSLOG_CHANGE_SETTINGS_ACTION_ID;
                if (Utils.strToBool(settingsTO.getSetting(SettingsKeys.SysLogOn))) {
                    onOffAction = SYSLOG_ON_ACTION_ID;
                } else {
                    onOffAction = SYSLOG_OFF_ACTION_ID;
                }
            }
            String actionsInsertingSqlString = "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) values (" +
                    changeAction + ", 1, 0, 0, '');";
            saveSettingsStatement.executeUpdate(actionsInsertingSqlString);
            actionsInsertingSqlString = "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) values (" +
                    onOffAction + ", 1, 0, 0, '');";
            saveSettingsStatement.executeUpdate(actionsInsertingSqlString);
            result = true;
        } catch (Exception e) {
            if (connection != null) {
                try {
                    connection.rollback();
                } catch (SQLException e1) {
                    QueryManager.log.log(Level.WARNING, e1.getMessage(), e1);
                }
            }
            QueryManager.log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeConnection(connection);
            closeStatement(saveSettingsStatement);
        }
        return result;
    }

    /**
     * Builds the INSERT lines for one trap condition's fixed fields and its extra settings, each
     * row named "Cond#<id>/<field>". VarCount is written but ignored by setTrapConditionParam on
     * read. The variable rows are added by the caller.
     */
    private String combineTrapConditionStatement(TrapCondition condition, String tableName) {
        String result;
        String commonConditionPart = "Cond#" + condition.getId();
        result = " INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/DestIP', '" + SpecialCharsEscaper.forSQL(condition.getDestIp()) + "');";
        result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/SenderIP', '" + SpecialCharsEscaper.forSQL(condition.getSenderIp()) + "');";
        result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/SenderOID', '" + SpecialCharsEscaper.forSQL(condition.getSenderOID()) + "');";
        result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/AllPresent', '" + Utils.boolToStr(condition.isAllPresent()) + "');";
        result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/VarCount', '" + condition.getVariablesList().size() + "');";
        result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/Generic', '" + SpecialCharsEscaper.forSQL(String.valueOf(condition.getGeneric())) + "');";
        result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/Specific', '" + SpecialCharsEscaper.forSQL(String.valueOf(condition.getSpecific())) + "');";
        for (SettingsKeys key : condition.getSettingsMap().keySet()) {
            String value = condition.getSettingsMap().get(key);
            if (key == SettingsKeys.APass) {
                value = Utils.encodePass(value);
            }
            result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/" + key.getSqlName() + "', '" + SpecialCharsEscaper.forSQL(value) + "');";
        }
        return result;
    }

    /**
     * Builds the INSERT lines for one syslog condition. The names SenderIP, Severity, Facility,
     * Source and TextMessage are the ones setSyslogConditionParam matches on read, so both sides
     * must stay in step. Severity and Facility hold the condition's level and process fields.
     */
    private String combineSyslogConditionStatement(SyslogCondition condition, String tableName) {
        String result;
        String commonConditionPart = "Cond#" + condition.getId();
        result = " INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/SenderIP', '" + SpecialCharsEscaper.forSQL(condition.getSendersIp()) + "');";
        result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/Severity', '" + SpecialCharsEscaper.forSQL(String.valueOf(condition.getLevel())) + "');";
        result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/Facility', '" + SpecialCharsEscaper.forSQL(String.valueOf(condition.getProcess())) + "');";
        result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/Source', '" + SpecialCharsEscaper.forSQL(condition.getSource()) + "');";
        result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/TextMessage', '" + SpecialCharsEscaper.forSQL(condition.getRecordText()) + "');";
        for (SettingsKeys key : condition.getSettingsMap().keySet()) {
            String value = condition.getSettingsMap().get(key);
            if (key == SettingsKeys.APass) {
                value = Utils.encodePass(value);
            }
            result += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonConditionPart + "/" + key.getSqlName() + "', '" + SpecialCharsEscaper.forSQL(value) + "');";
        }
        return result;
    }

    /**
     * Replaces only the SETTINGS rows whose names appear in the given map: one EXECUTE BLOCK
     * deletes them and inserts the new values, so keys missing from the map keep their stored
     * rows. List-valued keys get one row per element, and the password is encoded. Two ACTIONS
     * rows for network 1 follow in autocommit. Returns true, or null on failure.
     */
    public Boolean saveSettings(SettingsTO settingsTO) {
        Boolean result = null;
        Connection connection = null;
        Statement saveSettingsStatement = null;
        try {
            connection = DbConnection.getConnection();
            saveSettingsStatement = connection.createStatement();
            connection.setAutoCommit(false);
            String sqlString = "EXECUTE BLOCK\n AS \nBEGIN\n";
            String deleteSql = "DELETE from SETTINGS where PARAM_NAME in (";
            for (SettingsKeys key : settingsTO.getSettingsMap().keySet()) {
                deleteSql += "'" + key.getSqlName() + "',";
            }
            // substring drops the last comma. For example, keys A and B give "in ('A','B');".
            sqlString += deleteSql.substring(0, deleteSql.length() - 1) + ");";
            for (SettingsKeys key : settingsTO.getSettingsMap().keySet()) {
                // Deleting all rows of a list key first and then inserting one row per element
                // means a shorter list leaves no stale elements.
                if ((key == SettingsKeys.SNMP3) || (key == SettingsKeys.SNMPTrapText) || (key == SettingsKeys.WarnLevels)) {
                    List<String> snmpStrings = settingsTO.getListSetting(key);
                    for (String snmpStr : snmpStrings) {
                        sqlString += "INSERT INTO SETTINGS (PARAM_NAME, PARAM_VALUE) values ('" + key.getSqlName() + "', '" + SpecialCharsEscaper.forSQL(snmpStr) + "');";
                    }
                } else {
                    String value = settingsTO.getSetting(key);
                    if (key == SettingsKeys.Passw) {
                        value = Utils.encodePass(value);
                    }
                    sqlString += "INSERT INTO SETTINGS (PARAM_NAME, PARAM_VALUE) values ('" + key.getSqlName() + "', '" + SpecialCharsEscaper.forSQL(value) + "');";
                }
            }
            sqlString += "END";
            saveSettingsStatement.execute(sqlString);
            connection.commit();
            connection.setAutoCommit(true);

            // Record the change in the ACTIONS table
            String actionsInsertingSqlString = "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) values (" +
                    DBA_EDITMONPREFS_ACTION_ID + ", 1, 0, 0, '');";
            saveSettingsStatement.executeUpdate(actionsInsertingSqlString);
            actionsInsertingSqlString = "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) values (" +
                    DBA_EDITMONPREFS_SNMP_ACTION_ID + ", 1, 0, 0, '');";
            saveSettingsStatement.executeUpdate(actionsInsertingSqlString);
            result = true;
        } catch (Exception e) {
            if (connection != null) {
                try {
                    connection.rollback();
                } catch (SQLException e1) {
                    QueryManager.log.log(Level.WARNING, e1.getMessage(), e1);
                }
            }
            QueryManager.log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeConnection(connection);
            closeStatement(saveSettingsStatement);
        }
        return result;
    }

    @SuppressWarnings("Duplicates")
    public CheckTO getUniqueParamsAndAlertsForCheck(CheckTO checkTO) {
        Connection c = null;
        Statement stmt = null;
        SafeResultSet rs = null;
        HashMap<String, String> uniqueParamsMap = new HashMap<>();
        HashMap<String, String> alertsParamsMap = new HashMap<>();

        try {
            c = DbConnection.getConnection();
            stmt = c.createStatement();
            rs = new SafeResultSet(stmt.executeQuery("select * from CHECK_UNIQUE_PARAMS where CHECKS_CHECK_ID=" + checkTO.getCheck_id() + ";"));

            // PARAM_TYPE 0 marks a check-specific parameter, anything else an alert parameter
            while (rs.next()) {
                if (rs.getInt("PARAM_TYPE") == 0)
                    uniqueParamsMap.put(rs.getString("PARAM_NAME"), rs.getString("PARAM_VALUE"));
                else
                    alertsParamsMap.put(rs.getString("PARAM_NAME"), rs.getString("PARAM_VALUE"));
            }

            switch (checkTO.getCheck_type()) {
                case 0:
                    setAdditionalParams((PingCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 1:
                    setAdditionalParams((TCPCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 2:
                    setAdditionalParams((FolderExistsCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 3:
                    setAdditionalParams((FileExistsCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 4:
                    setAdditionalParams((FileSizeCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 5:
                    setAdditionalParams((DiskSpaceCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 6:
                    setAdditionalParams((DNSCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 7:
                    setAdditionalParams((ARPCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 8:
                    setAdditionalParams((SNMPCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 9:
                    setAdditionalParams((NetBIOSCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 10:
                    setAdditionalParams((ServiceCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 11:
                    setAdditionalParams((ProcessCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 12:
                    setAdditionalParams((FTPCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 13:
                    setAdditionalParams((WebCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 14:
                    setAdditionalParams((SNMPPortCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 15:
                    setAdditionalParams((AppExitCodeCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 16:
                    setAdditionalParams((VBScriptCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 17:
                    setAdditionalParams((JScriptCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 18:
                    setAdditionalParams((MSSQLCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 19:
                    setAdditionalParams((MySQLCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 20:
                    setAdditionalParams((ODBCCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 21:
                    // Type 21 has no parameters of its own.
                    break;
                case 22:
                    setAdditionalParams((LocalPrinterCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 23:
                    setAdditionalParams((WMICheckTO) checkTO, uniqueParamsMap);
                    break;
                case 24:
                    setAdditionalParams((NetDriveCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 25:
                    setAdditionalParams((EventLogCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 26:
                    setAdditionalParams((FileAgeCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 28:
                    setAdditionalParams((SmartCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 29:
                    setAdditionalParams((SensorsCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 30:
                    setAdditionalParams((SshCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 31:
                    setAdditionalParams((NetworkInterfaceStatusCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 32:
                    setAdditionalParams((NetworkPrinterTonerCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 33:
                    setAdditionalParams((NetflowCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 34:
                    setAdditionalParams((ComCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 35:
                    setAdditionalParams((FormulaCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 36:
                    setAdditionalParams((SpeedNetIntCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 37:
                    setAdditionalParams((EmailCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 40:
                    setAdditionalParams((OPCServerCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 41:
                    setAdditionalParams((RTSPCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 42:
                    setAdditionalParams((JsonCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 43:
                    setAdditionalParams((WiFiCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 44:
                    setAdditionalParams((ModBusCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 45:
                    setAdditionalParams((MQTTCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 46:
                    setAdditionalParams((JitterCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 47:
                    setAdditionalParams((MetricsLinuxCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 48:
                    setAdditionalParams((SensorsIPMICheckTO) checkTO, uniqueParamsMap);
                    break;
                default:
                    // The default cast works because getCheckList builds a ping object for unknown
                    // types.
                    setAdditionalParams((PingCheckTO) checkTO, uniqueParamsMap);
                    break;
            }

            // Alerts are set for every type, including type 21.
            setAlertsParams(checkTO, alertsParamsMap);

        } catch (Exception ex) {
            log.log(Level.WARNING, ex.getMessage(), ex);
        } finally {
            closeStatement(stmt);
            closeConnection(c);
        }

        return checkTO;
    }

    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(JsonCheckTO checkTO, HashMap<String, String> params) {
        checkTO.setPort(params.get("Port") != null ? Integer.parseInt(params.get("Port")) : 80);
        checkTO.setTimeOut(params.get("TimeOut") != null ? Integer.parseInt(params.get("TimeOut")) : 2000);
        checkTO.setURL(params.get("URL") != null ? params.get("URL") : "");
        checkTO.setTagName(params.get("TagName") != null ? params.get("TagName") : "");
        checkTO.setNeedAuth(params.get("NeedAuth") != null ? Utils.strToBool(params.get("NeedAuth")) : false);
        checkTO.setUsername(params.get("Username") != null ? params.get("Username") : "");
        checkTO.setPassword(params.get("Password") != null ? Utils.decodePass(params.get("Password")) : "");
        checkTO.setProxyEnable(params.get("ProxyEnable") != null ? Utils.strToBool(params.get("ProxyEnable")) : false);
        checkTO.setProxyType(params.get("ProxyType") != null ? Integer.parseInt(params.get("ProxyType")) : 0);
        checkTO.setProxyAddr(params.get("ProxyAddr") != null ? params.get("ProxyAddr") : "");
        checkTO.setProxyPort(params.get("ProxyPort") != null ? Integer.parseInt(params.get("ProxyPort")) : 80);
        checkTO.setNeedProxyAuth(params.get("NeedProxyAuth") != null ? Utils.strToBool(params.get("NeedProxyAuth")) : false);
        checkTO.setProxyUsername(params.get("ProxyUsername") != null ? params.get("ProxyUsername") : "");
        checkTO.setProxyPassword(params.get("ProxyPassword") != null ? Utils.decodePass(params.get("ProxyPassword")) : "");
        checkTO.setCaseIgnore(params.get("CaseIgnore") != null ? Utils.strToBool(params.get("CaseIgnore")) : false);
        checkTO.setUTF(params.get("IsUTF") != null ? Utils.strToBool(params.get("IsUTF")) : true);
        checkTO.setRequestType(params.get("RequestType") != null ? Integer.parseInt(params.get("RequestType")) : 0);
        checkTO.setPostParams(params.get("POSTParams") != null ? params.get("POSTParams") : "");
        checkTO.setLessMore(params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value") != null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0L);
        checkTO.setIntRangeMax(params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0L);
        checkTO.setOnlyValue(params.get("OnlyValue") != null ? Utils.strToBool(params.get("OnlyValue")) : false);
    }

    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(SpeedNetIntCheckTO checkTO, HashMap<String, String> params) {
        checkTO.setSnmpVersion(params.get("SNMPver") != null ? Integer.parseInt(params.get("SNMPver")) : 1);
        checkTO.setSnmpCommunityOrUsername(params.get("CommunityStr") != null ? params.get("CommunityStr") : "");
        checkTO.setSnmp3Username(params.get("SNMP3Username") != null ? params.get("SNMP3Username") : "");
        checkTO.setSnmp3APassword(params.get("SNMP3APass") != null ? Utils.decodePass(params.get("SNMP3APass")) : "");
        checkTO.setSnmp3PPassword(params.get("SNMP3PPass") != null ? Utils.decodePass(params.get("SNMP3PPass")) : "");
        checkTO.setSnmp3SecurityLevel(params.get("SNMP3SecLevel") != null ? Integer.parseInt(params.get("SNMP3SecLevel")) : -1);
        checkTO.setSnmp3AType(params.get("SNMP3AType") != null ? Integer.parseInt(params.get("SNMP3AType")) : -1);
        checkTO.setSnmp3PType(params.get("SNMP3PType") != null ? Integer.parseInt(params.get("SNMP3PType")) : -1);
        checkTO.setInterfaceName(params.get("IFaceName") != null ? params.get("IFaceName") : "");
        checkTO.setInterfaceIndex(params.get("IFaceIndex") != null ? Integer.parseInt(params.get("IFaceIndex")) : 0);
        checkTO.setCounter64bit(params.get("IsCounter64bit") != null ? Utils.strToBool(params.get("IsCounter64bit")) : false);
        checkTO.setMonValueType(params.get("MonValueType") != null ? MonValueType.byValue(Integer.parseInt(params.get("MonValueType"))) : MonValueType.BAND);
        checkTO.setSpeedType(params.get("SpeedType") != null ? SpeedType.byValue(Integer.parseInt(params.get("SpeedType"))) : SpeedType.SUM);
        checkTO.setSpeedLessMore(params.get("SpeedLessMore") != null ? SpeedLessMore.byValue(Integer.parseInt(params.get("SpeedLessMore"))) : SpeedLessMore.LIMITBYMAX);
        checkTO.setSpeedValue(params.get("SpeedTrhValue") != null ? Long.parseLong(params.get("SpeedTrhValue")) : 80L);
        checkTO.setSpeedMeas1(params.get("SpeedMeas1") != null ? SpeedMeas1.byValue(Integer.parseInt(params.get("SpeedMeas1"))) : SpeedMeas1.KBIT);
        checkTO.setSpeedMeas2(params.get("SpeedMeas2") != null ? SpeedMeas2.byValue(Integer.parseInt(params.get("SpeedMeas2"))) : SpeedMeas2.SEC);
        checkTO.setSpeedPeriod(params.get("SpeedPeriod") != null ? Long.parseLong(params.get("SpeedPeriod")) : 5L);
        checkTO.setSpeedPeriodMeas(params.get("SpeedPeriodMeas") != null ? SpeedPeriodMeas.byValue(Integer.parseInt(params.get("SpeedPeriodMeas"))) : SpeedPeriodMeas.MIN);
        checkTO.setSpeedPercents(params.get("SpeedPercents") != null ? Integer.parseInt(params.get("SpeedPercents")) : 80);
        checkTO.setBandWidth(params.get("BandWidth") != null ? Long.parseLong(params.get("BandWidth")) : 1000000000L);
    }

    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(PingCheckTO pingCheckTO, HashMap<String, String> params) {
        pingCheckTO.setPacketsCount(params.get("PacketsCount") != null ? Integer.parseInt(params.get("PacketsCount")) : 4);
        pingCheckTO.setTimeOut(params.get("TimeOut") != null ? Integer.parseInt(params.get("TimeOut")) : 500);
        pingCheckTO.setSizeBuf(params.get("SizeBuf") != null ? Integer.parseInt(params.get("SizeBuf")) : 32);
        pingCheckTO.setHostAddrToPing(params.get("HostAddrToPing") != null ? params.get("HostAddrToPing") : "");
    }

    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(TCPCheckTO tCPCheckTO, HashMap<String, String> params) {
        tCPCheckTO.setPort(params.get("Port") != null ? Integer.parseInt(params.get("Port")) : 139);
        tCPCheckTO.setTimeOut(params.get("TimeOut") != null ? Integer.parseInt(params.get("TimeOut")) : 500);
    }

    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(FolderExistsCheckTO folderExistsCheckTO, HashMap<String, String> params) {
        folderExistsCheckTO.setFolderPath(params.get("FolderPath") != null ? params.get("FolderPath") : "");
        folderExistsCheckTO.setTestFolderExists(params.get("TestFolderExists") != null ? Utils.strToBool(params.get("TestFolderExists")) : true);
        folderExistsCheckTO.setCheckFileCount(params.get("CheckFileCount") != null ? Utils.strToBool(params.get("CheckFileCount")) : false);
        folderExistsCheckTO.setLessMore(params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) : 0);
        folderExistsCheckTO.setFileCount(params.get("FileCount") != null ? Integer.parseInt(params.get("FileCount")) : 0);
        folderExistsCheckTO.setSubFolders(params.get("CheckSubFolders") != null ? Utils.strToBool(params.get("CheckSubFolders")) : false);
    }

    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(FileExistsCheckTO fileExistsCheckTO, HashMap<String, String> params) {
        fileExistsCheckTO.setFilePath(params.get("FilePath") != null ? params.get("FilePath") : "");
        fileExistsCheckTO.setTestFileExists(params.get("TestFileExists") != null ? Utils.strToBool(params.get("TestFileExists")) : true);
        fileExistsCheckTO.setCheckFileString(params.get("CheckFileString") != null ? Utils.strToBool(params.get("CheckFileString")) : false);
        fileExistsCheckTO.setStringContents(params.get("IsStringContents") != null ? Utils.strToBool(params.get("IsStringContents")) : true);
        fileExistsCheckTO.setFileString(params.get("FileString") != null ? params.get("FileString") : "");
        fileExistsCheckTO.setFindFirst(params.get("IsFindFirst") != null ? Utils.strToBool(params.get("IsFindFirst")) : false);
        fileExistsCheckTO.setCaseIgnore(params.get("CaseIgnore") != null ? Utils.strToBool(params.get("CaseIgnore")) : false);
        fileExistsCheckTO.setUnicode(params.get("IsUnicode") != null ? Utils.strToBool(params.get("IsUnicode")) : false);
    }

    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(FileSizeCheckTO checkTO, HashMap<String, String> params) {
        checkTO.setFilePath(params.get("FilePath") != null ? params.get("FilePath") : "");
        checkTO.setLessMore(params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setFileSizeValue(params.get("FileSizeValue") != null ? Integer.parseInt(params.get("FileSizeValue")) : 0);
        checkTO.setSizeUnit(params.get("SizeUnit") != null ? Integer.parseInt(params.get("SizeUnit")) : 0);
    }

    // Overloads that fill in the extra settings of each check type from a map of request parameters.
    private void setAdditionalParams(DiskSpaceCheckTO checkTO, HashMap<String, String> params){
        // SpaceSizeValue is parsed as a long, so values beyond the int range are kept.
        checkTO.setDrivePath(params.get("DrivePath")!=null ? params.get("DrivePath") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setSpaceSizeValue(Long.parseLong(params.get("SpaceSizeValue")!=null ? params.get("SpaceSizeValue") : "0"));
        checkTO.setSizeUnit(params.get("SizeUnit")!=null ? Integer.parseInt(params.get("SizeUnit")) : 0);
        checkTO.setGetType(params.get("GetType")!=null ? Integer.parseInt(params.get("GetType")) : 0);
        checkTO.setSNMPCommunity(params.get("SNMPCommunity")!=null ? params.get("SNMPCommunity") : "");
        checkTO.setSNMPver(params.get("SNMPver")!=null ? Integer.parseInt(params.get("SNMPver")) : 1);
        checkTO.setSNMP3Username(params.get("SNMP3Username")!=null ? params.get("SNMP3Username") : "");
        checkTO.setSNMP3APass(params.get("SNMP3APass")!=null ? Utils.decodePass(params.get("SNMP3APass")) : "");
        checkTO.setSNMP3PPass(params.get("SNMP3PPass")!=null ? Utils.decodePass(params.get("SNMP3PPass")) : "");
        checkTO.setSNMP3SecLevel(params.get("SNMP3SecLevel")!=null ? Integer.parseInt(params.get("SNMP3SecLevel")) : -1);
        checkTO.setSNMP3AType(params.get("SNMP3AType")!=null ? Integer.parseInt(params.get("SNMP3AType")) : -1);
        checkTO.setSNMP3PType(params.get("SNMP3PType")!=null ? Integer.parseInt(params.get("SNMP3PType")) : -1);
    }

    private void setAdditionalParams(DNSCheckTO checkTO, HashMap<String, String> params){
        // Port 53 and timeout 500 when not stored.
        checkTO.setPort(params.get("Port")!=null ? Integer.parseInt(params.get("Port")) : 53);
        checkTO.setTimeOut(params.get("TimeOut")!=null ? Integer.parseInt(params.get("TimeOut")) : 500);
        checkTO.setDomainName(params.get("DomainName")!=null ? params.get("DomainName") : "");
        checkTO.setShowResult(params.get("ShowResult")!=null ? Utils.strToBool(params.get("ShowResult")) : false);
    }

    private void setAdditionalParams(ARPCheckTO checkTO, HashMap<String, String> params){
        // The stored MAC goes through Utils.decodeMac. A missing key gives twelve zeros.
        checkTO.setCheckMAC(params.get("CheckMAC")!=null ? Utils.strToBool(params.get("CheckMAC")) : false);
        checkTO.setMACAddr(params.get("MACAddr")!=null ? Utils.decodeMac(params.get("MACAddr")) : "000000000000");
    }

    private void setAdditionalParams(SNMPCheckTO checkTO, HashMap<String, String> params){
        // Defaults: OID 1.3.6.1.2.1.1.1.0 and 2 retries.
        checkTO.setCommunityStr(params.get("CommunityStr")!=null ? params.get("CommunityStr") : "");
        checkTO.setOIDString(params.get("OIDString")!=null ? params.get("OIDString") : "1.3.6.1.2.1.1.1.0");
        checkTO.setRetries(params.get("Retries")!=null ? Integer.parseInt(params.get("Retries")) : 2);                
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setIntValue(params.get("IntValue")!=null ? params.get("IntValue") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ?  Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ?  Integer.parseInt(params.get("IntRangeMax")) : 0);
        checkTO.setCaseIgnore(params.get("CaseIgnore")!=null ? Utils.strToBool(params.get("CaseIgnore")) : false);
        checkTO.setOnlyValue(params.get("OnlyValue")!=null ? Utils.strToBool(params.get("OnlyValue")) : false);
        checkTO.setRequestType(params.get("RequestType")!=null ? Integer.parseInt(params.get("RequestType")) : 0);
        
        // This block runs after LessMore and IntValue were set above, and can replace both. That
        // happens when ValueType is 0 and StringContents is present. The order matters: moving it
        // above those setters would let the plain LessMore and IntValue keys win instead.
        if (params.get("ValueType")!=null){
            if (params.get("StringContents")!=null && Integer.parseInt(params.get("ValueType"))==0) {
                int stringContents = Integer.parseInt(params.get("StringContents"));
                // StringContents 0, 1, 2 and 3 map to LessMore 5, 6, 2 and 3. Any other value
                // keeps the LessMore read above, while StringValue still replaces IntValue.
                switch (stringContents){
                    case 0 :
                        checkTO.setLessMore(5);
                        break;
                    case 1 : 
                        checkTO.setLessMore(6);
                        break;                        
                    case 2 : 
                        checkTO.setLessMore(2);
                        break;                       
                    case 3 : 
                        checkTO.setLessMore(3);
                        break;
                }                            
                
                checkTO.setIntValue(params.get("StringValue")!=null ? params.get("StringValue") : "");
            }
        }
        
        // SNMP version defaults to 1, and the SNMPv3 level and types to -1, as in the other SNMP
        // overloads.
        checkTO.setSNMPver(params.get("SNMPver")!=null ? Integer.parseInt(params.get("SNMPver")) : 1);
        checkTO.setSNMP3Username(params.get("SNMP3Username")!=null ? params.get("SNMP3Username") : "");
        checkTO.setSNMP3APass(params.get("SNMP3APass")!=null ? Utils.decodePass(params.get("SNMP3APass")) : "");
        checkTO.setSNMP3PPass(params.get("SNMP3PPass")!=null ? Utils.decodePass(params.get("SNMP3PPass")) : "");
        checkTO.setSNMP3SecLevel(params.get("SNMP3SecLevel")!=null ? Integer.parseInt(params.get("SNMP3SecLevel")) : -1);
        checkTO.setSNMP3AType(params.get("SNMP3AType")!=null ? Integer.parseInt(params.get("SNMP3AType")) : -1);
        checkTO.setSNMP3PType(params.get("SNMP3PType")!=null ? Integer.parseInt(params.get("SNMP3PType")) : -1);        
    }

    private void setAdditionalParams(NetBIOSCheckTO checkTO, HashMap<String, String> params){
        // Reads the NB-suffixed keys, not the ARP ones.
        checkTO.setCheckMAC(params.get("CheckMACNB")!=null ? Utils.strToBool(params.get("CheckMACNB")) : false);
        checkTO.setMACAddr(params.get("MACAddrNB")!=null ? Utils.decodeMac(params.get("MACAddrNB")) : "000000000000");
    }

    private void setAdditionalParams(ServiceCheckTO checkTO, HashMap<String, String> params){
        checkTO.setSvcName(params.get("SvcName")!=null ? params.get("SvcName") : "");
    }
    
    private void setAdditionalParams(ProcessCheckTO checkTO, HashMap<String, String> params){
        checkTO.setProcName(params.get("ProcName")!=null ? params.get("ProcName") : "");
        // PassedIf defaults to true.
        checkTO.setProcExist(params.get("PassedIf")!=null ? Utils.strToBool(params.get("PassedIf")) : true);                
    }
    
    private void setAdditionalParams(FTPCheckTO checkTO, HashMap<String, String> params){
        // Port 21 and user "anonymous" by default. The proxy port falls back to 80.
        checkTO.setPort(params.get("Port")!=null ? Integer.parseInt(params.get("Port")) : 21);
        checkTO.setTimeOut(params.get("TimeOut")!=null ? Integer.parseInt(params.get("TimeOut")) : 500);
        checkTO.setUsername(params.get("Username")!=null ? params.get("Username") : "anonymous");
        checkTO.setPassword(params.get("Password")!=null ? Utils.decodePass(params.get("Password")) : "");         
        checkTO.setProxyEnable(params.get("ProxyEnable")!=null ? Utils.strToBool(params.get("ProxyEnable")) : false);
        checkTO.setProxyAddr(params.get("ProxyAddr")!=null ? params.get("ProxyAddr") : "");        
        checkTO.setProxyPort(params.get("ProxyPort")!=null ? Integer.parseInt(params.get("ProxyPort")) : 80);
        checkTO.setNeedProxyAuth(params.get("NeedProxyAuth")!=null ? Utils.strToBool(params.get("NeedProxyAuth")) : false);
        checkTO.setProxyUsername(params.get("ProxyUsername")!=null ? params.get("ProxyUsername") : "");
        checkTO.setProxyPassword(params.get("ProxyPassword")!=null ? Utils.decodePass(params.get("ProxyPassword")) : "");                
        checkTO.setCheckDir(params.get("CheckDir")!=null ? Utils.strToBool(params.get("CheckDir")) : false);
        checkTO.setDirName(params.get("DirName")!=null ? params.get("DirName") : "");
        checkTO.setFtpCheckType(params.get("FTPCheckType")!=null ? Integer.parseInt(params.get("FTPCheckType")) : 0);                
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? Integer.parseInt(params.get("Value")) : 0);                                
    }
    
    private void setAdditionalParams(WebCheckTO checkTO, HashMap<String, String> params){
        // ProcessRedirect defaults to true and every other flag to false. Port 80 and timeout 500
        // by default.
        checkTO.setPort(params.get("Port")!=null ? Integer.parseInt(params.get("Port")) : 80);
        checkTO.setTimeOut(params.get("TimeOut")!=null ? Integer.parseInt(params.get("TimeOut")) : 500);        
        checkTO.setURL(params.get("URL")!=null ? params.get("URL") : "");
        checkTO.setNeedAuth(params.get("NeedAuth")!=null ? Utils.strToBool(params.get("NeedAuth")) : false);
        checkTO.setUsername(params.get("Username")!=null ? params.get("Username") : "");
        checkTO.setPassword(params.get("Password")!=null ? Utils.decodePass(params.get("Password")) : "");         
        checkTO.setProxyEnable(params.get("ProxyEnable")!=null ? Utils.strToBool(params.get("ProxyEnable")) : false);
        checkTO.setProxyType(params.get("ProxyType")!=null ? Integer.parseInt(params.get("ProxyType")) : 0);
        checkTO.setProxyAddr(params.get("ProxyAddr")!=null ? params.get("ProxyAddr") : "");        
        checkTO.setProxyPort(params.get("ProxyPort")!=null ? Integer.parseInt(params.get("ProxyPort")) : 80);
        checkTO.setNeedProxyAuth(params.get("NeedProxyAuth")!=null ? Utils.strToBool(params.get("NeedProxyAuth")) : false);
        checkTO.setProxyUsername(params.get("ProxyUsername")!=null ? params.get("ProxyUsername") : "");
        checkTO.setProxyPassword(params.get("ProxyPassword")!=null ? Utils.decodePass(params.get("ProxyPassword")) : "");
        checkTO.setCheckContent(params.get("CheckContent")!=null ? Utils.strToBool(params.get("CheckContent")) : false);
        checkTO.setStringContents(params.get("StringContents")!=null ? Integer.parseInt(params.get("StringContents")) : 0);
        checkTO.setPageString(params.get("PageString")!=null ? params.get("PageString") : "");
        checkTO.setCaseIgnore(params.get("CaseIgnore")!=null ?  Utils.strToBool(params.get("CaseIgnore")) : false);
        checkTO.setHttpCode(params.get("CheckHttpCode")!=null ?  Utils.strToBool(params.get("CheckHttpCode")) : false);
        checkTO.setHttpCodeList(params.get("HttpCodeList")!=null ?  params.get("HttpCodeList") : "");
        checkTO.setRequestType(params.get("RequestType")!=null ? Integer.parseInt(params.get("RequestType")) : 0);
        checkTO.setPostParams(params.get("POSTParams")!=null ? params.get("POSTParams") : "");
        checkTO.setfUseWebPageAuth(params.get("UseWebPageAuth")!=null ? Utils.strToBool(params.get("UseWebPageAuth")) : false);
        checkTO.setfAuthWebPage(params.get("AuthWebPage")!=null ? params.get("AuthWebPage") : "");        
        checkTO.setfAuthPOSTParams(params.get("AuthPOSTParams")!=null ? params.get("AuthPOSTParams") : "");
        checkTO.setProcessRedirect(params.get("ProcessRedirect")!=null ? Utils.strToBool(params.get("ProcessRedirect")) : true);
    }    
    
    private void setAdditionalParams(SNMPPortCheckTO checkTO, HashMap<String, String> params){
        // The host's MAC is stored encoded and goes through Utils.decodeMac.
        checkTO.setSwitches(params.get("SwitchList")!=null ? params.get("SwitchList") : "");
        checkTO.setSwitchIP(params.get("SwitchIP")!=null ? params.get("SwitchIP") : "");        
        checkTO.setMac(params.get("HostMAC")!=null ? Utils.decodeMac(params.get("HostMAC")) : "");        
        checkTO.setHostSwPort(params.get("HostPort")!=null ? Integer.parseInt(params.get("HostPort")) : 0);
    }
    
    
    private void setAdditionalParams(AppExitCodeCheckTO checkTO, HashMap<String, String> params){
        // Exit-code checks default to comparison 0 against exit code 0 with timeout 0.
        checkTO.setExePath(params.get("AppPath")!=null ? params.get("AppPath") : "");
        checkTO.setExeParams(params.get("AppParams")!=null ? params.get("AppParams") : "");
        checkTO.setHideWindow(params.get("HideWindow")!=null ? Utils.strToBool(params.get("HideWindow")) : false);
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setExitCodeValue(params.get("ExitCodeVal")!=null ? Integer.parseInt(params.get("ExitCodeVal")) : 0);
        checkTO.setTimeOut(params.get("TimeOut")!=null ? Integer.parseInt(params.get("TimeOut")) : 0);
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
    }
    
    private void setAdditionalParams(VBScriptCheckTO checkTO, HashMap<String, String> params){        
        // Script text and main function use VB-prefixed keys. The JScript overload reads
        // J-prefixed ones.
        checkTO.setScriptText(params.get("VBScriptText")!=null ? params.get("VBScriptText") : "");
        checkTO.setMainFunc(params.get("VBMainFunc")!=null ? params.get("VBMainFunc") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
    }    
    
    private void setAdditionalParams(JScriptCheckTO checkTO, HashMap<String, String> params){        
        checkTO.setScriptText(params.get("JScriptText")!=null ? params.get("JScriptText") : "");
        checkTO.setMainFunc(params.get("JMainFunc")!=null ? params.get("JMainFunc") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
    }    
    
    private void setAdditionalParams(MSSQLCheckTO checkTO, HashMap<String, String> params){        
        // MSSQL credentials use their own key names, not the shared Username/Password keys.
        checkTO.setUsername(params.get("MSSQLUser")!=null ? params.get("MSSQLUser") : "");
        checkTO.setPassword(params.get("MSSQLPass")!=null ? Utils.decodePass(params.get("MSSQLPass")) : "");
        checkTO.setOSAuth(params.get("OSAuth")!=null ? Utils.strToBool(params.get("OSAuth")) : false);
        checkTO.setCheckQuery(params.get("CheckQuery")!=null ? Utils.strToBool(params.get("CheckQuery")) : false);
        checkTO.setSQLQuery(params.get("SQLQuery")!=null ? params.get("SQLQuery") : "");
        checkTO.setFieldName(params.get("FieldName")!=null ? params.get("FieldName") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
    }    
    
    private void setAdditionalParams(MySQLCheckTO checkTO, HashMap<String, String> params){        
        checkTO.setUsername(params.get("MySQLUser")!=null ? params.get("MySQLUser") : "");
        checkTO.setPassword(params.get("MySQLPass")!=null ? Utils.decodePass(params.get("MySQLPass")) : "");
        checkTO.setDBName(params.get("MySQLDBName")!=null ? params.get("MySQLDBName") : "");
        // Port 3306 when not stored.
        checkTO.setPort(params.get("MySQLPort")!=null ? Integer.parseInt(params.get("MySQLPort")) : 3306);
        checkTO.setCheckQuery(params.get("CheckQuery")!=null ? Utils.strToBool(params.get("CheckQuery")) : false);
        checkTO.setSQLQuery(params.get("SQLQuery")!=null ? params.get("SQLQuery") : "");
        checkTO.setFieldName(params.get("FieldName")!=null ? params.get("FieldName") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
        checkTO.setCheckExecTime(params.get("CheckExecTime")!=null ? Utils.strToBool(params.get("CheckExecTime")) : false);
    }    
    
    private void setAdditionalParams(ODBCCheckTO checkTO, HashMap<String, String> params){        
        // DSN, user and password use ODBC-prefixed keys.
        checkTO.setDsnName(params.get("ODBCdsn")!=null ? params.get("ODBCdsn") : "");
        checkTO.setUsername(params.get("ODBCUser")!=null ? params.get("ODBCUser") : "");
        checkTO.setPassword(params.get("ODBCPass")!=null ? Utils.decodePass(params.get("ODBCPass")) : "");
        checkTO.setCheckQuery(params.get("CheckQuery")!=null ? Utils.strToBool(params.get("CheckQuery")) : false);
        checkTO.setSQLQuery(params.get("SQLQuery")!=null ? params.get("SQLQuery") : "");
        checkTO.setFieldName(params.get("FieldName")!=null ? params.get("FieldName") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
    }
    
    
    private void setAdditionalParams(LocalPrinterCheckTO checkTO, HashMap<String, String> params){    
        checkTO.setPrinterName(params.get("PrinterName")!=null ? params.get("PrinterName") : "");
        checkTO.setPrinterStatus(params.get("PrinterStatus")!=null ? params.get("PrinterStatus") : "");
    }    
    
    private void setAdditionalParams(WMICheckTO checkTO, HashMap<String, String> params){        
        checkTO.setWQLQuery(params.get("WQLQuery")!=null ? params.get("WQLQuery") : "");
        checkTO.setFieldName(params.get("FieldName")!=null ? params.get("FieldName") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);
        // Namespace defaults to root\CIMV2, the value createDefaultCPUCheckTO also sets.
        checkTO.setNameSpace(params.get("NameSpace")!=null ? params.get("NameSpace") : "root\\CIMV2");
    }
    
    private void setAdditionalParams(NetDriveCheckTO checkTO, HashMap<String, String> params){        
        checkTO.setDiskLetter(params.get("DiskLetter")!=null ? params.get("DiskLetter") : "");
        checkTO.setAccount(params.get("Account")!=null ? params.get("Account") : "");
        checkTO.setCheckPath(params.get("CheckPath")!=null ? Utils.strToBool(params.get("CheckPath")) : false);
        checkTO.setSharePath(params.get("SharePath")!=null ? params.get("SharePath") : "");
    }

	private void setAdditionalParams(EventLogCheckTO checkTO, HashMap<String, String> params) {
		String logType = params.get("LogType") != null ? params.get("LogType") : "Application" ;
		// A missing LogType, or one of "0", "1" and "2", becomes "Application". Other text is
		// kept.
		checkTO.setLogType( !logType.equals("0") && !logType.equals("1") && !logType.equals("2") ? logType : "Application" );
		checkTO.setEventSource(params.get("EventSource") != null ? params.get("EventSource") : "" );
		checkTO.setEventCategory(params.get("EventCat") != null ? params.get("EventCat") : "" );
		checkTO.setEventID(params.get("EventID") != null ? Integer.parseInt(params.get("EventID")) : -1 );
		// EventType is stored as an integer and turned into an 8-character binary string,
		// left-padded with zeros. For example, 5 becomes "00000101", and the default "000000"
		// becomes "00000000". Values above 255 give more than eight characters.
		String eventTypeFromDB = (params.get("EventType") != null) ? params.get("EventType") : "000000" ;
		int eventType = Integer.parseInt(eventTypeFromDB);
		checkTO.setEventType(String.format("%8s", Integer.toBinaryString(eventType)).replace(' ', '0')  );
		// EventDescr goes through Utils.enterDecode. StringContents defaults to 1 here, not 0.
		checkTO.setDesc( params.get("EventDescr") != null ? Utils.enterDecode(params.get("EventDescr")) : ""  );
		checkTO.setStringContents(params.get("StringContents") != null ? Integer.parseInt(params.get("StringContents")) : 1 );
	}

	private void setAdditionalParams(FileAgeCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setFilePath(params.get("FilePath") != null ? params.get("FilePath") : "" );
		checkTO.setCheckWriteDate(params.get("CheckWriteDate") != null ? Utils.strToBool(params.get("CheckWriteDate")) : true );
		checkTO.setCheckCreationDate(params.get("CheckCreationDate") != null ? Utils.strToBool(params.get("CheckCreationDate")) : false  );
		checkTO.setCheckAccessDate(params.get("CheckAccessDate") != null ? Utils.strToBool(params.get("CheckAccessDate")) : false  );
		// The current dates always start at -1; they are not read from the map.
		checkTO.setCurWriteDate( -1 );
		checkTO.setCurCreationDate( -1 );
		checkTO.setCurAccessDate( -1 );
		checkTO.setFileDateChanged(params.get("FileDateChanged") != null ? Integer.parseInt(params.get("FileDateChanged")) : 0  );

	}

	private void setAdditionalParams(SensorsCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setSensorName(params.get("SensorName") != null ? params.get("SensorName") : "" );
		// Blank strings count as missing for the numeric keys, so "" gives 0 instead of a parse
		// error. Value defaults to "0".
		checkTO.setLessMore(params.get("LessMore") != null && !params.get("LessMore").trim().isEmpty() ? Integer.parseInt(params.get("LessMore")) : 0  );
		checkTO.setValue(params.get("Value") != null ? params.get("Value") : "0" );
		checkTO.setIntRangeMin(params.get("IntRangeMin") != null && !params.get("IntRangeMin").trim().isEmpty() ? Integer.parseInt(params.get("IntRangeMin")) : 0  );
		checkTO.setIntRangeMax(params.get("IntRangeMax") != null && !params.get("IntRangeMax").trim().isEmpty() ? Integer.parseInt(params.get("IntRangeMax")) : 0  );
					
	}
	
	private void setAdditionalParams(SmartCheckTO checkTO, HashMap<String, String> params) {

		// Blank numeric keys count as missing. SSDHealth defaults to 20 and VendorMaxWriteTB to
		// 77. AttrName and DriveNum are trimmed.
		checkTO.setAttrID(params.get("AttrID") != null && !params.get("AttrID").trim().isEmpty() ? Integer.parseInt(params.get("AttrID")) : 0 );
		checkTO.setAttrName(params.get("AttrName") != null && !params.get("AttrName").trim().isEmpty() ? params.get("AttrName").trim() : "" );
		checkTO.setAttrMaxValue(params.get("AttrMaxValue") != null && !params.get("AttrMaxValue").trim().isEmpty() ? params.get("AttrMaxValue") : "0" );
		checkTO.setCheckType(params.get("CheckType") != null && !params.get("CheckType").trim().isEmpty() ? Integer.parseInt(params.get("CheckType")) : 0 );
		checkTO.setDriveNum(params.get("DriveNum") != null && !params.get("DriveNum").trim().isEmpty() ? params.get("DriveNum").trim() : "" );
		checkTO.setMaxTemp(params.get("MaxTemp") != null && !params.get("MaxTemp").trim().isEmpty() ? Integer.parseInt(params.get("MaxTemp")) : 0  );
		checkTO.setDriveName(params.get("DriveName") !=null ? params.get("DriveName") : "");
		checkTO.setLessMore(params.get("LessMore") != null && !params.get("LessMore").trim().isEmpty() ? Integer.parseInt(params.get("LessMore")) : 0 );
		checkTO.setSsdHealth(params.get("SSDHealth") != null && !params.get("SSDHealth").trim().isEmpty() ? Integer.parseInt(params.get("SSDHealth")) : 20 );
		checkTO.setVendorMaxWriteTB(params.get("VendorMaxWriteTB") != null && !params.get("VendorMaxWriteTB").trim().isEmpty() ? Integer.parseInt(params.get("VendorMaxWriteTB")) : 77 );
		checkTO.setLbaUnits(params.get("LBAUnits") != null && !params.get("LBAUnits").trim().isEmpty() ? Integer.parseInt(params.get("LBAUnits")) : 0 );

	}

	private void setAdditionalParams(SshCheckTO checkTO, HashMap<String, String> params) {
		
		checkTO.setSshUsername(params.get("SSHUsername") != null ? params.get("SSHUsername") : "" );
		// Port 22 and timeout 1000 by default. Value is an int here, while StringValue holds the
		// text form.
		checkTO.setSshPassword(params.get("SSHPassword") != null ? Utils.decodePass(params.get("SSHPassword")) : "" );
		checkTO.setSshPort(params.get("SSHPort") != null ? Integer.parseInt(params.get("SSHPort")) : 22 );
		checkTO.setSshTimeOut(params.get("SSHTimeOut") != null ? Integer.parseInt(params.get("SSHTimeOut")) : 1000 );
		checkTO.setSshMonitorType(params.get("SSHMonitorType") != null ? Integer.parseInt(params.get("SSHMonitorType")) : 0 );

		checkTO.setCommandPath(params.get("CommandPath") != null ? params.get("CommandPath") : "" );
		checkTO.setPerfomanceCheckType(params.get("PerfCounter") != null ? Integer.parseInt(params.get("PerfCounter")) : 0 );
		checkTO.setPerfomanceCheckDisk(params.get("UnixDiskName") != null ? params.get("UnixDiskName") : "" );

		checkTO.setLessMore(params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) : 0 );
		checkTO.setValue(params.get("Value") != null ? Integer.parseInt(params.get("Value")) : 0 );
		checkTO.setStringValue(params.get("StringValue") != null ? params.get("StringValue") : "" );
		checkTO.setIntRangeMin(params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0 );
		checkTO.setIntRangeMax(params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0 );

		checkTO.setSshPrivKeyFile(params.get("SSHPrivKeyFile")!=null? params.get("SSHPrivKeyFile"):"");

	}

	private void setAdditionalParams(NetworkInterfaceStatusCheckTO checkTO, HashMap<String, String> params) {
		
		// snmp config
		checkTO.setSnmpVersion(params.get("SNMPver") != null ? Integer.parseInt(params.get("SNMPver")) : 1 );
		checkTO.setSnmpCommunityOrUsername(params.get("CommunityStr") != null ? params.get("CommunityStr") : "" );
		checkTO.setSnmp3Username( params.get("SNMP3Username") != null ? params.get("SNMP3Username") : "" );
		checkTO.setSnmp3APassword(params.get("SNMP3APass") != null ? Utils.decodePass(params.get("SNMP3APass")) : "" );
		checkTO.setSnmp3PPassword(params.get("SNMP3PPass") != null ? Utils.decodePass(params.get("SNMP3PPass")) : "" );
		checkTO.setSnmp3SecurityLevel(params.get("SNMP3SecLevel") != null ? Integer.parseInt(params.get("SNMP3SecLevel")) : -1 );
		checkTO.setSnmp3AType(params.get("SNMP3AType") != null ? Integer.parseInt(params.get("SNMP3AType")) : -1 );
		checkTO.setSnmp3PType(params.get("SNMP3PType") != null ? Integer.parseInt(params.get("SNMP3PType")) : -1 );
		
		// Uses IFName and IFIdx, unlike the IFaceName and IFaceIndex keys of the speed check.
		checkTO.setInterfaceName(params.get("IFName") != null ? params.get("IFName") : "" );
		checkTO.setInterfaceIndex(params.get("IFIdx") != null ? Integer.parseInt(params.get("IFIdx")) : 0 );
				
	}

	private void setAdditionalParams(NetworkPrinterTonerCheckTO checkTO, HashMap<String, String> params) {

		// snmp config
		checkTO.setSnmpVersion(params.get("SNMPver") != null ? Integer.parseInt(params.get("SNMPver")) : 1 );
		checkTO.setSnmpCommunityOrUsername(params.get("CommunityStr") != null ? params.get("CommunityStr") : "" );
		checkTO.setSnmp3Username( params.get("SNMP3Username") != null ? params.get("SNMP3Username") : "" );
		checkTO.setSnmp3APassword(params.get("SNMP3APass") != null ? Utils.decodePass(params.get("SNMP3APass")) : "" );
		checkTO.setSnmp3PPassword(params.get("SNMP3PPass") != null ? Utils.decodePass(params.get("SNMP3PPass")) : "" );
		checkTO.setSnmp3SecurityLevel(params.get("SNMP3SecLevel") != null ? Integer.parseInt(params.get("SNMP3SecLevel")) : -1 );
		checkTO.setSnmp3AType(params.get("SNMP3AType") != null ? Integer.parseInt(params.get("SNMP3AType")) : -1 );
		checkTO.setSnmp3PType(params.get("SNMP3PType") != null ? Integer.parseInt(params.get("SNMP3PType")) : -1 );
		
		// Colour index 1 and minimum level 10 by default.
		checkTO.setColorIndex(params.get("ColorIndex") != null ? Integer.parseInt(params.get("ColorIndex")) : 1 );
		checkTO.setColorName(params.get("ColorName") != null ? params.get("ColorName") : "" );
		checkTO.setTonerMinLevel(params.get("MinLevel") != null ? Integer.parseInt(params.get("MinLevel")) : 10 );
		checkTO.setTonerLessMore(params.get("TonerLessMore") != null ? Integer.parseInt(params.get("TonerLessMore")) : 0 );
		
	}

	private void setAdditionalParams(NetflowCheckTO checkTO, HashMap<String, String> params) {

		// Defaults: timeout 60; speed inbound, compared with MORE against 0 bytes per second over
		// 1 second; 100 percent of a bandwidth of 1,000,000,000; volume inbound over 1 month
		// starting on day 1. VolStartDay is parsed as a byte, so it must lie between -128 and 127.
		checkTO.setTimeOut( params.get("TimeOut") != null ? Integer.parseInt(params.get("TimeOut")) : 60 );
		checkTO.setExcludeFilter( params.get("ExcludeFilter") != null ? params.get("ExcludeFilter") : "" );
		checkTO.setIncludeFilter( params.get("IncludeFilter") != null ? params.get("IncludeFilter") : "" );
		checkTO.setLocalIPs( params.get("LocalIPs") != null ? params.get("LocalIPs") : "" );
		// Speed
		checkTO.setCounterType(params.get("CounterType") != null ? CounterType.byValue(Integer.parseInt(params.get("CounterType"))) : CounterType.RATE );
		checkTO.setSpeedType( params.get("SpeedType") != null ? SpeedType.byValue( Integer.parseInt(params.get("SpeedType"))) : SpeedType.IN );
		checkTO.setSpeedLessMore( params.get("SpeedLessMore") != null ? SpeedLessMore.byValue(Integer.parseInt(params.get("SpeedLessMore"))) : SpeedLessMore.MORE );
		checkTO.setSpeedValue( params.get("SpeedValue") != null ? Long.parseLong(params.get("SpeedValue")) : 0  );
		checkTO.setSpeedMeas1( params.get("SpeedMeas1") != null ? SpeedMeas1.byValue( Integer.parseInt(params.get("SpeedMeas1"))) : SpeedMeas1.BYTE );
		checkTO.setSpeedMeas2( params.get("SpeedMeas2") != null ? SpeedMeas2.byValue( Integer.parseInt(params.get("SpeedMeas2"))) : SpeedMeas2.SEC );
		checkTO.setSpeedPeriod( params.get("SpeedPeriod") != null ? Long.parseLong(params.get("SpeedPeriod")) : 1 );
		checkTO.setSpeedPeriodMeas( params.get("SpeedPeriodMeas") != null ? SpeedPeriodMeas.byValue(Integer.parseInt(params.get("SpeedPeriodMeas"))) : SpeedPeriodMeas.SEC );
		checkTO.setSpeedPercents( params.get("SpeedPercents") != null ? Integer.parseInt(params.get("SpeedPercents")) : 100 );
		checkTO.setBandWidth( params.get("BandWidth") != null ? Long.parseLong(params.get("BandWidth")) : 1000000000 );
		// Volume
		checkTO.setVolType( params.get("VolType")!=null ? VolType.byValue( Integer.parseInt(params.get("VolType") )) :VolType.IN );
		checkTO.setVolStartDay( params.get("VolStartDay") != null ? Byte.parseByte(params.get("VolStartDay")) : (byte)1 );
		checkTO.setVolValue( params.get("VolValue") != null ? Long.parseLong(params.get("VolValue")) : 0 );
		checkTO.setVolMeas( params.get("VolMeas") != null ? VolMeas.byValue(Integer.parseInt(params.get("VolMeas"))) : VolMeas.BYTE );
		checkTO.setVolPeriod( params.get("VolPeriod") != null ? Integer.parseInt(params.get("VolPeriod")) : 1 );
		checkTO.setVolPeriodMeas( params.get("VolPeriodMeas") != null ? VolPeriodMeas.byValue( Integer.parseInt(params.get("VolPeriodMeas"))) : VolPeriodMeas.MONTH );

	}

	private void setAdditionalParams(ComCheckTO checkTO, HashMap<String, String> params) {

		// CheckIDList is rewritten by replaceOldParams when createPatternHostForGroup copies a
		// host. CheckMinCount defaults to 10.
		checkTO.setCheckIDList(params.get("CheckIDList") != null ? params.get("CheckIDList") : "" );
		checkTO.setCondition(params.get("Condition") != null ? Utils.strToBool(params.get("Condition")) : false );
		checkTO.setCheckMinCount(params.get("CheckMinCount") != null ? Integer.parseInt(params.get("CheckMinCount")) : 10 );
		
	}

	private void setAdditionalParams(FormulaCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setCheckIDList( params.get("CheckIDList") != null ? params.get("CheckIDList") : "") ;
		checkTO.setFormula( params.get("Formula") != null ? params.get("Formula") : "" );
		// LessMore is parsed from its text by FormulaCheckTO.LessMore.byValue and defaults to
		// MORE.
		checkTO.setLessMore( params.get("LessMore") != null ? FormulaCheckTO.LessMore.byValue(params.get("LessMore")) : FormulaCheckTO.LessMore.MORE );
		checkTO.setValue( params.get("Value") != null ? Integer.parseInt(params.get("Value")) : 0 );
		checkTO.setRangeMin( params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0 );
		checkTO.setRangeMax( params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0 );
		
	}
	
	private void setAdditionalParams(EmailCheckTO checkTO, HashMap<String, String> params) {

		// Connection
		checkTO.setPopServer( params.get("POPServer") != null ? params.get("POPServer") : "");
		// Defaults: port 995, connect type 1, proxy port 1080, period 30, SSL and TLS on.
		checkTO.setPort( params.get("Port") != null ? Integer.parseInt(params.get("Port")) : 995 );
		checkTO.setConnectType( params.get("ConnectType") != null? Integer.parseInt(params.get("ConnectType")) : 1 );
		checkTO.setUsername( params.get("Username") != null ? params.get("Username") : "" );
		checkTO.setPassword( params.get("Password") != null ? Utils.decodePass(params.get("Password")) : "" );
		// Proxy
		checkTO.setProxyEnable( params.get("ProxyEnable") != null ? Utils.strToBool(params.get("ProxyEnable")) : false );
		checkTO.setProxyType( params.get("ProxyType") != null ? Integer.parseInt(params.get("ProxyType")) : 0 );
		checkTO.setProxyAddr( params.get("ProxyAddr") != null ? params.get("ProxyAddr") : "" );
		checkTO.setProxyPort( params.get("ProxyPort") != null ? Integer.parseInt(params.get("ProxyPort")) : 1080 );
		checkTO.setNeedProxyAuth( params.get("NeedProxyAuth") != null ? Utils.strToBool(params.get("NeedProxyAuth")) : false );
		checkTO.setProxyUsername( params.get("ProxyUsername") != null ? params.get("ProxyUsername") : "" );
		checkTO.setProxyPassword( params.get("ProxyPassword") != null ? Utils.decodePass(params.get("ProxyPassword")) : "" );
		// Content
		checkTO.setCheckContent( params.get("CheckContent") != null ?  Utils.strToBool(params.get("CheckContent")) : false );
		checkTO.setContents( params.get("Contents") != null ? Integer.parseInt(params.get("Contents")) : 0 );
		checkTO.setSearchIn( params.get("SearchIn") != null ? Integer.parseInt(params.get("SearchIn")) : 0 );
		checkTO.setSearchString( params.get("SearchString") != null ? params.get("SearchString") : "" );
		checkTO.setCaseIgnore( params.get("CaseIgnore") != null ? Utils.strToBool(params.get("CaseIgnore")) : false );
		checkTO.setPageCode( params.get("CodePage") != null ? Integer.parseInt(params.get("CodePage")) : 0 );
		checkTO.setMailFrom( params.get("MailFrom") != null ? params.get("MailFrom") : "");
		// Period
		checkTO.setPeriod( params.get("Period") != null ? Integer.parseInt(params.get("Period")) : 30 );
		checkTO.setPeriodUnits( params.get("PeriodUnits") != null ? Integer.parseInt(params.get("PeriodUnits")) : 0 );
		checkTO.setDeleteEmails( params.get("DeleteEmails") != null ? Utils.strToBool(params.get("DeleteEmails")) : false );
		// encryption
		checkTO.setUseSSL( params.get("UseSSL") != null ? Utils.strToBool(params.get("UseSSL")) : true );
		checkTO.setUseTLS( params.get("UseTLS") != null ? Utils.strToBool(params.get("UseTLS")) : true );

	}
	
	private void setAdditionalParams(OPCServerCheckTO checkTO, HashMap<String, String> params) {

		// Threshold fields default to comparison 0 with an empty value and range 0 to 0.
		checkTO.setOpcServer( params.get("OPCServer") != null ? params.get("OPCServer") : "" );
		checkTO.setOpcTag( params.get("OPCTag") != null ? params.get("OPCTag"): "");
		checkTO.setLessMore( params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) : 0 );
		checkTO.setValue( params.get("Value") != null ? params.get("Value") : "" );
		checkTO.setIntRangeMin( params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0 );
		checkTO.setIntRangeMax( params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0 );

	}

	private void setAdditionalParams(RTSPCheckTO checkTO, HashMap<String, String> params) {
		
		checkTO.setRtspUrl( params.get("RTSPUrl") != null ? params.get("RTSPUrl") : "");
		// Capture time defaults to 5. FFMpeg and image grab are off.
		checkTO.setRtspTime( params.get("RTSPTime") != null ? Integer.parseInt(params.get("RTSPTime")) : 5);
		checkTO.setLessMore( params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) :  0);
		checkTO.setValue( params.get("Value") != null ? params.get("Value") : "" );
		checkTO.setIntRangeMin( params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0 );
		checkTO.setIntRangeMax( params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0 );
		checkTO.setUseFFMpeg( params.get("UseFFMpeg") != null ? Utils.strToBool(params.get("UseFFMpeg")) : false  );
		checkTO.setGetImage( params.get("GetImage") != null ? Utils.strToBool(params.get("GetImage")) : false  );
		checkTO.setParamMode( params.get("ParamMode") != null ? Integer.parseInt(params.get("ParamMode")) : 0 );

	}
	
	private void setAdditionalParams(WiFiCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setAdapterGUID( params.get("AdapterGUID") != null ? params.get("AdapterGUID"): "");
		checkTO.setNetworkName( params.get("NetworkName") != null ? params.get("NetworkName"): "" );
		checkTO.setLessMore( params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) :  0);
		// Signal value defaults to 50.
		checkTO.setSignalValue( params.get("SignalValue") != null ? Integer.parseInt(params.get("SignalValue")) :  50);
		checkTO.setIntRangeMin( params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0 );
		checkTO.setIntRangeMax( params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0 );

	}

    private void setAdditionalParams(ModBusCheckTO checkTO, HashMap<String, String> parameters) {
        checkTO.setHost(parameters.get("ModbusHost") != null ? parameters.get("ModbusHost") : "");
        // Defaults: port 502, slave 1, register 1, function 2.
        checkTO.setPort(parameters.get("ModbusPort") != null ? Integer.parseInt(parameters.get("ModbusPort")) : 502);
        checkTO.setSlaveId(parameters.get("SlaveId") != null ? Integer.parseInt(parameters.get("SlaveId")) : 1);
        checkTO.setRegisterIndex(parameters.get("StartTagIdx") != null ? Integer.parseInt(parameters.get("StartTagIdx")) : 1);
        checkTO.setFunction(parameters.get("ModbusFunc") != null ? Integer.parseInt(parameters.get("ModbusFunc")) : 2);
        checkTO.setLessMore(parameters.get("LessMore") != null ? Integer.parseInt(parameters.get("LessMore")) : 0);
        checkTO.setValue(parameters.get("Value") != null ? parameters.get("Value") : "");
        checkTO.setIntRangeMin(parameters.get("IntRangeMin") != null ? Integer.parseInt(parameters.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(parameters.get("IntRangeMax") != null ? Integer.parseInt(parameters.get("IntRangeMax")) : 0);
    }

    private void setAdditionalParams(MQTTCheckTO checkTO, HashMap<String, String> parameters) {
        // Port 1883 by default, and the password is decoded.
        checkTO.setPort(parameters.get("MQTTPort") != null ? Integer.parseInt(parameters.get("MQTTPort")) : 1883);
        checkTO.setUserName(parameters.get("MQTTUser") != null ? parameters.get("MQTTUser") : "");
        checkTO.setPassword(parameters.get("MQTTPassword") != null ? Utils.decodePass(parameters.get("MQTTPassword")) : "");
        checkTO.setTopic(parameters.get("MQTTTopic") != null ? parameters.get("MQTTTopic") : "");
        checkTO.setJsonResponse(parameters.get("ParseJSON") != null ? Utils.strToBool(parameters.get("ParseJSON")) : false);
        checkTO.setJsonValue(parameters.get("JSONPath") != null ? parameters.get("JSONPath") : "");
        checkTO.setLessMore(parameters.get("LessMore") != null ? Integer.parseInt(parameters.get("LessMore")) : 0);
        checkTO.setValue(parameters.get("Value") != null ? parameters.get("Value") : "");
        checkTO.setIntRangeMin(parameters.get("IntRangeMin") != null ? Integer.parseInt(parameters.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(parameters.get("IntRangeMax") != null ? Integer.parseInt(parameters.get("IntRangeMax")) : 0);
    }

    private void setAdditionalParams(JitterCheckTO checkTO, HashMap<String, String> parameters) {
        checkTO.setPingProtocol(parameters.get("PingProtocol") != null ? Integer.parseInt(parameters.get("PingProtocol")) : 0);
        // Defaults: 20 pings, timeout 5000, comparison 1 against 5, range 0 to 10.
        checkTO.setPingCount(parameters.get("PingCount") != null ? Integer.parseInt(parameters.get("PingCount")) : 20);
        checkTO.setTimeout(parameters.get("Timeout") != null ? Integer.parseInt(parameters.get("Timeout")) : 5000);
        checkTO.setParamIdx(parameters.get("ParamIdx") != null ? Integer.parseInt(parameters.get("ParamIdx")) : 0);
        checkTO.setLessMore(parameters.get("LessMore") != null ? Integer.parseInt(parameters.get("LessMore")) : 1);
        checkTO.setJitterValue(parameters.get("JitterValue") != null ? Integer.parseInt(parameters.get("JitterValue")) : 5);
        checkTO.setIntRangeMin(parameters.get("IntRangeMin") != null ? Integer.parseInt(parameters.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(parameters.get("IntRangeMax") != null ? Integer.parseInt(parameters.get("IntRangeMax")) : 10);
    }
    
    private void setAdditionalParams(MetricsLinuxCheckTO checkTO, HashMap<String, String> parameters) {
        // Comparison 1 and range 0 to 10 by default. The value comes from the MetricValue key.
        checkTO.setMetricsInx(parameters.get("MetricIdx") != null ? Integer.parseInt(parameters.get("MetricIdx")) : 0);
        checkTO.setFolderPath(parameters.get("FolderPath") != null ? parameters.get("FolderPath") : "");
        checkTO.setLessMore(parameters.get("LessMore") != null ? Integer.parseInt(parameters.get("LessMore")) : 1);
        checkTO.setValue(parameters.get("MetricValue") != null ? parameters.get("MetricValue") : "");
        checkTO.setIntRangeMin(parameters.get("IntRangeMin") != null ? Integer.parseInt(parameters.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(parameters.get("IntRangeMax") != null ? Integer.parseInt(parameters.get("IntRangeMax")) : 10);
    }
    
    private void setAdditionalParams(SensorsIPMICheckTO checkTO, HashMap<String, String> parameters) {
        // Port 623 by default. Blank numeric keys count as missing, as in the plain sensors check.
        checkTO.setPortIPMI(parameters.get("IPMIPort") != null ? Integer.parseInt(parameters.get("IPMIPort")) : 623);
        checkTO.setInterfaceIPMI(parameters.get("IPMIInterface")!= null ? Integer.parseInt(parameters.get("IPMIInterface")) : 0);
        checkTO.setLoginIPMI(parameters.get("IPMIUser") != null ? parameters.get("IPMIUser") :"");
        checkTO.setPasswordIPMI(parameters.get("IPMIPassword") != null ? parameters.get("IPMIPassword") : "");
        checkTO.setSensorName(parameters.get("IPMIParam") != null ? parameters.get("IPMIParam") : "");
        checkTO.setLessMore(parameters.get("LessMore") != null && !parameters.get("LessMore").trim().isEmpty() ? Integer.parseInt(parameters.get("LessMore")) : 0);
        checkTO.setValue(parameters.get("Value") != null ? parameters.get("Value") : "0");
        checkTO.setIntRangeMin(parameters.get("IntRangeMin") != null && !parameters.get("IntRangeMin").trim().isEmpty() ? Integer.parseInt(parameters.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(parameters.get("IntRangeMax") != null && !parameters.get("IntRangeMax").trim().isEmpty() ? Integer.parseInt(parameters.get("IntRangeMax")) : 0);
    }
    
    /**
     * Builds the alert from the PARAM_TYPE 1 rows: shared fields first, then one AlertActions for
     * the on event and one for the off event, read from keys ending in On and Off. Phone numbers
     * lose their "-" characters. Passwords are decoded, the SSH ones with Encoding128. Missing
     * keys take the defaults that setDefaultCommonCheckValues writes.
     */
    private void setAlertsParams (CheckTO checkTO, HashMap<String, String> parameters) {
        Alert alert = new Alert();
        alert.setNeedAuth(parameters.get("NeedAuth") != null ? Utils.strToBool(parameters.get("NeedAuth")) : false);
        alert.setULogin(parameters.get("ULogin") != null ? parameters.get("ULogin") : "");
        alert.setUPass(parameters.get("UPass") != null ? Utils.decodePass(parameters.get("UPass")) : "");
        alert.setUseAgent(parameters.get("AlertUseAgent") != null ? Utils.strToBool(parameters.get("AlertUseAgent")) : false);
        alert.setAgentHostAddr(parameters.get("AgentHostAddr") != null ? parameters.get("AgentHostAddr") : "");
        
        AlertActions alertOn = new AlertActions();
        alertOn.setShowMess(parameters.get("ShowMessOn") != null ? Utils.strToBool(parameters.get("ShowMessOn")) : false);
        alertOn.setShowLocalMess(parameters.get("ShowLocalMessOn") != null ? Utils.strToBool(parameters.get("ShowLocalMessOn")) : false);
        alertOn.setCloseMess(parameters.get("CloseMessOn") != null ? Utils.strToBool(parameters.get("CloseMessOn")) : false);
        alertOn.setTimeClose(parameters.get("TimeCloseOn") != null ? Integer.parseInt(parameters.get("TimeCloseOn")) : 0);
        alertOn.setMess(parameters.get("MsgTextOn") != null ? parameters.get("MsgTextOn") : "");
        alertOn.setSendSms(parameters.get("SendSmsOn") != null ? Utils.strToBool(parameters.get("SendSmsOn")) : false);
        alertOn.setPhoneN((parameters.get("PhoneNOn") != null ? parameters.get("PhoneNOn") : "").replace("-", ""));
        alertOn.setSMSText(parameters.get("SMSTextOn") != null ? parameters.get("SMSTextOn") : "");
        alertOn.setSendMail(parameters.get("SendMailOn") != null ? Utils.strToBool(parameters.get("SendMailOn")) : false);
        alertOn.setBoxAddr(parameters.get("BoxAddrOn") != null ? parameters.get("BoxAddrOn") : "");
        alertOn.setMailText(parameters.get("EMailTextOn") != null ? parameters.get("EMailTextOn") : "");
        // Both events read the unsuffixed EMailSubj key, so they always get the same subject.
        alertOn.setSubj(parameters.get("EMailSubj") != null ? parameters.get("EMailSubj") : "");
        alertOn.setSendToMesngr(parameters.get("SendToMesngrOn") != null ? Utils.strToBool(parameters.get("SendToMesngrOn")) : false);
        alertOn.setMesngrType(parameters.get("MesngrTypeOn") != null ? Integer.parseInt(parameters.get("MesngrTypeOn")) : 0);
        alertOn.setMesngrText(parameters.get("MesngrTextOn") != null ? parameters.get("MesngrTextOn") : "");
        alertOn.setMesngrAddr(parameters.get("MesngrAddrOn") != null ? parameters.get("MesngrAddrOn") : "");
        alertOn.setRunProg(parameters.get("RunProgOn") != null ? Utils.strToBool(parameters.get("RunProgOn")) : false);
        alertOn.setCommand(parameters.get("CommandOn") != null ? parameters.get("CommandOn") : "");
        alertOn.setParams(parameters.get("ParamsOn") != null ? parameters.get("ParamsOn") : "");
        alertOn.setHideProgWindow(parameters.get("HideProgWindowOn") != null ? Utils.strToBool(parameters.get("HideProgWindowOn")) : false);
        alertOn.setPlaySnd(parameters.get("PlaySndOn") != null ? Utils.strToBool(parameters.get("PlaySndOn")) : false);
        alertOn.setWavFile(parameters.get("WavFileOn") != null ? parameters.get("WavFileOn") : "");
        alertOn.setWriteToLog(parameters.get("WriteToLogOn") != null ? Utils.strToBool(parameters.get("WriteToLogOn")) : false);
        alertOn.setAppLog(parameters.get("AppLogOn") != null ? Utils.strToBool(parameters.get("AppLogOn")) : false);
        alertOn.setEventLog(parameters.get("EventLogOn") != null ? Utils.strToBool(parameters.get("EventLogOn")) : false);
        alertOn.setEventType(parameters.get("EventTypeOn") != null ? Integer.parseInt(parameters.get("EventTypeOn")): 0);
        alertOn.setSysLog(parameters.get("SysLogOn") != null ? Utils.strToBool(parameters.get("SysLogOn")) : false);
        alertOn.setSyslogRecType(parameters.get("SyslogRecTypeOn") != null ? Integer.parseInt(parameters.get("SyslogRecTypeOn")) : 1);
        alertOn.setSnmpTrap(parameters.get("SendTrapOn") != null ? Utils.strToBool(parameters.get("SendTrapOn")) : false);
        alertOn.setSnmpTrapHost(parameters.get("TrapHostOn") != null ? parameters.get("TrapHostOn") : "localhost");
        alertOn.setLogText(parameters.get("LogTextOn") != null ? parameters.get("LogTextOn") : "");
        alertOn.setOperateSvc(parameters.get("OperateSvcOn") != null ? Utils.strToBool(parameters.get("OperateSvcOn")) : false);
        alertOn.setSvcName(parameters.get("SvcNameOn") != null ? parameters.get("SvcNameOn") : "");
        alertOn.setActionSvc(parameters.get("SvcActionOn") != null ? Integer.parseInt(parameters.get("SvcActionOn")) : 0);
        alertOn.setRebootComp(parameters.get("RebootCompOn") != null ? Utils.strToBool(parameters.get("RebootCompOn")) : false);
        alertOn.setActionComp(parameters.get("CompActionOn") != null ? Integer.parseInt(parameters.get("CompActionOn")) : 0);
        alertOn.setRunScript(parameters.get("RunScriptOn") != null ? Utils.strToBool(parameters.get("RunScriptOn")) : false);
        alertOn.setLangType(parameters.get("LangTypeOn") != null ? Integer.parseInt(parameters.get("LangTypeOn")) : 0);
        alertOn.setScript(parameters.get("ScriptOn") != null ? parameters.get("ScriptOn") : "");
        alertOn.setMainFunc(parameters.get("MainFuncOn") != null ? parameters.get("MainFuncOn") : "");
        alertOn.setSSHScript(parameters.get("SSHScriptOn") != null ? parameters.get("SSHScriptOn") : "");
        alertOn.setSSHHost(parameters.get("SSHHostOn") != null ? parameters.get("SSHHostOn") : "");
        alertOn.setSSHPort(parameters.get("SSHPortOn") != null ? Integer.parseInt(parameters.get("SSHPortOn")) : 22);
        alertOn.setSSHTimeout(parameters.get("SSHTimeoutOn") != null ? Integer.parseInt(parameters.get("SSHTimeoutOn")) : 1000);
        alertOn.setSSHLogin(parameters.get("SSHLoginOn") != null ? parameters.get("SSHLoginOn") : "");
        alertOn.setSSHPasswd(parameters.get("SSHPasswdOn") != null ? Encoding128.Decode128(parameters.get("SSHPasswdOn")) : "");
        alertOn.setSSHKeyFile(parameters.get("SSHKeyFileOn") != null ? parameters.get("SSHKeyFileOn") : "");
        alertOn.setChangeLineColor(parameters.get("ChangeLineColorOn") != null ? Utils.strToBool(parameters.get("ChangeLineColorOn")) : false);
        alertOn.setLineList(parameters.get("LineListOn") != null ? parameters.get("LineListOn"): "");
        // Line colour defaults are 12557957 for the on event and 12500735 for the off event.
        // Visibility defaults to true for on and false for off.
        alertOn.setLineColor(parameters.get("LineColorOn") != null ? Integer.parseInt(parameters.get("LineColorOn")) : 12557957);
        alertOn.setVisible(parameters.get("IsVisibleOn") != null ? Utils.strToBool(parameters.get("IsVisibleOn")) : true);
        alertOn.setIntObjectAction(parameters.get("ObjectActionOn") != null ? Integer.parseInt(parameters.get("ObjectActionOn")) : 0);
        
        AlertActions alertOff = new AlertActions();
        alertOff.setShowMess(parameters.get("ShowMessOff") != null ? Utils.strToBool(parameters.get("ShowMessOff")) : false);
        alertOff.setShowLocalMess(parameters.get("ShowLocalMessOff") != null ? Utils.strToBool(parameters.get("ShowLocalMessOff")) : false);
        alertOff.setCloseMess(parameters.get("CloseMessOff") != null ? Utils.strToBool(parameters.get("CloseMessOff")) : false);
        alertOff.setTimeClose(parameters.get("TimeCloseOff") != null ? Integer.parseInt(parameters.get("TimeCloseOff")) : 0);
        alertOff.setMess(parameters.get("MsgTextOff") != null ? parameters.get("MsgTextOff") : "");
        alertOff.setSendSms(parameters.get("SendSmsOff") != null ? Utils.strToBool(parameters.get("SendSmsOff")) : false);
        alertOff.setPhoneN((parameters.get("PhoneNOff")!= null ? parameters.get("PhoneNOff") : "").replace("-", ""));
        alertOff.setSMSText(parameters.get("SMSTextOff") != null ? parameters.get("SMSTextOff") : "");
        alertOff.setSendMail(parameters.get("SendMailOff") != null ? Utils.strToBool(parameters.get("SendMailOff")) : false);
        alertOff.setBoxAddr(parameters.get("BoxAddrOff") != null ? parameters.get("BoxAddrOff") : "");
        alertOff.setMailText(parameters.get("EMailTextOff") != null ? parameters.get("EMailTextOff") : "");
        alertOff.setSubj(parameters.get("EMailSubj") != null ? parameters.get("EMailSubj") : "");
        alertOff.setSendToMesngr(parameters.get("SendToMesngrOff") != null ? Utils.strToBool(parameters.get("SendToMesngrOff")) : false);
        alertOff.setMesngrType(parameters.get("MesngrTypeOff") != null ? Integer.parseInt(parameters.get("MesngrTypeOff")) : 0);
        alertOff.setMesngrText(parameters.get("MesngrTextOff") != null ? parameters.get("MesngrTextOff") : "");
        alertOff.setMesngrAddr(parameters.get("MesngrAddrOff") != null ? parameters.get("MesngrAddrOff") : "");
        alertOff.setRunProg(parameters.get("RunProgOff") != null ? Utils.strToBool(parameters.get("RunProgOff")) : false);
        alertOff.setCommand(parameters.get("CommandOff") != null ? parameters.get("CommandOff") : "");
        alertOff.setParams(parameters.get("ParamsOff") != null ? parameters.get("ParamsOff") : "");
        alertOff.setHideProgWindow(parameters.get("HideProgWindowOff") != null ? Utils.strToBool(parameters.get("HideProgWindowOff")) : false);
        alertOff.setPlaySnd(parameters.get("PlaySndOff") != null ? Utils.strToBool(parameters.get("PlaySndOff")) : false);
        alertOff.setWavFile(parameters.get("WavFileOff") != null ? parameters.get("WavFileOff") : "");
        alertOff.setWriteToLog(parameters.get("WriteToLogOff") != null ? Utils.strToBool(parameters.get("WriteToLogOff")) : false);
        alertOff.setAppLog(parameters.get("AppLogOff") != null ? Utils.strToBool(parameters.get("AppLogOff")) : false);
        alertOff.setEventLog(parameters.get("EventLogOff") != null ? Utils.strToBool(parameters.get("EventLogOff")) : false);
        alertOff.setEventType(parameters.get("EventTypeOff") != null ? Integer.parseInt(parameters.get("EventTypeOff")): 0);
        alertOff.setSysLog(parameters.get("SysLogOff") != null ? Utils.strToBool(parameters.get("SysLogOff")) : false);
        alertOff.setSyslogRecType(parameters.get("SyslogRecTypeOff") != null ? Integer.parseInt(parameters.get("SyslogRecTypeOff")) : 1);
        alertOff.setSnmpTrap(parameters.get("SendTrapOff") != null ? Utils.strToBool(parameters.get("SendTrapOff")) : false);
        alertOff.setSnmpTrapHost(parameters.get("TrapHostOff") != null ? parameters.get("TrapHostOff") : "localhost");
        alertOff.setLogText(parameters.get("LogTextOff") != null ? parameters.get("LogTextOff") : "");
        alertOff.setOperateSvc(parameters.get("OperateSvcOff") != null ? Utils.strToBool(parameters.get("OperateSvcOff")) : false);
        alertOff.setSvcName(parameters.get("SvcNameOff") != null ? parameters.get("SvcNameOff") : "");
        alertOff.setActionSvc(parameters.get("SvcActionOff") != null ? Integer.parseInt(parameters.get("SvcActionOff")) : 0);
        alertOff.setRebootComp(parameters.get("RebootCompOff") != null ? Utils.strToBool(parameters.get("RebootCompOff")) : false);
        alertOff.setActionComp(parameters.get("CompActionOff") != null ? Integer.parseInt(parameters.get("CompActionOff")) : 0);
        alertOff.setRunScript(parameters.get("RunScriptOff") != null ? Utils.strToBool(parameters.get("RunScriptOff")) : false);
        alertOff.setLangType(parameters.get("LangTypeOff") != null ? Integer.parseInt(parameters.get("LangTypeOff")) : 0);
        alertOff.setScript(parameters.get("ScriptOff") != null ? parameters.get("ScriptOff") : "");
        alertOff.setMainFunc(parameters.get("MainFuncOff") != null ? parameters.get("MainFuncOff") : "");
        alertOff.setSSHScript(parameters.get("SSHScriptOff") != null ? parameters.get("SSHScriptOff") : "");
        alertOff.setSSHHost(parameters.get("SSHHostOff") != null ? parameters.get("SSHHostOff") : "");
        alertOff.setSSHPort(parameters.get("SSHPortOff") != null ? Integer.parseInt(parameters.get("SSHPortOff")) : 22);
        alertOff.setSSHTimeout(parameters.get("SSHTimeoutOff") != null ? Integer.parseInt(parameters.get("SSHTimeoutOff")) : 1000);
        alertOff.setSSHLogin(parameters.get("SSHLoginOff") != null ? parameters.get("SSHLoginOff") : "");
        alertOff.setSSHPasswd(parameters.get("SSHPasswdOff") != null ? Encoding128.Decode128(parameters.get("SSHPasswdOff")) : "");
        alertOff.setSSHKeyFile(parameters.get("SSHKeyFileOff") != null ? parameters.get("SSHKeyFileOff") : "");
        alertOff.setChangeLineColor(parameters.get("ChangeLineColorOff") != null ? Utils.strToBool(parameters.get("ChangeLineColorOff")) : false);
        alertOff.setLineList(parameters.get("LineListOff") != null ? parameters.get("LineListOff"): "");
        alertOff.setLineColor(parameters.get("LineColorOff") != null ? Integer.parseInt(parameters.get("LineColorOff")) : 12500735);
        alertOff.setVisible(parameters.get("IsVisibleOff") != null ? Utils.strToBool(parameters.get("IsVisibleOff")) : false);
        alertOff.setIntObjectAction(parameters.get("ObjectActionOff") != null ? Integer.parseInt(parameters.get("ObjectActionOff")) : 0);
        
        alert.setAlertOn(alertOn);
        alert.setAlertOff(alertOff);
        
        checkTO.setAlert(alert);
    }

    /**
     * Sets one NM_CHECKS column to the same value on the given checks, or on every check when the
     * id list is null, and queues matching actions. The column name is checked against the table's
     * real columns before it enters the SQL text, and the value is bound. Returns false on any
     * error.
     */
    public Boolean setChecksOneParam(String paramName, String paramValue, List<Integer> selectedChecksIds) {
        Boolean result = false;
        Connection connection = null;
        PreparedStatement statement = null;
        Statement actionsStatement = null;
        StringBuilder actionStringBuilder = null;
        try {
            connection = DbConnection.getConnection();
            if (!isChecksColumn(connection, paramName)) {
                throw new SQLException("Unknown column of NM_CHECKS: " + paramName);
            }
            StringBuilder setChecksDescBuilder = new StringBuilder();
            // A null id list updates every row. getCheckListByChecksIds returns nothing for null,
            // so no actions are queued then.
            if (selectedChecksIds == null) {
                setChecksDescBuilder.append("Update NM_CHECKS set ").append(paramName).append("=?");
            } else {
                setChecksDescBuilder.append("Update NM_CHECKS set ").append(paramName).append("=?")
                        .append(" where ")
                        .append("CHECK_ID in(");
                setChecksDescBuilder.append(selectedChecksIds.get(0));
                for (int i = 1; i < selectedChecksIds.size(); i++) {
                    setChecksDescBuilder.append(", ").append(selectedChecksIds.get(i));
                }
                setChecksDescBuilder.append(")");
            }
            statement = connection.prepareStatement(setChecksDescBuilder.toString());
            statement.setString(1, paramValue);
            statement.executeUpdate();
            // Checks are reread after the update, so the actions use their current host ids.
            List<CheckTO> changedChecksList = getCheckListByChecksIds(selectedChecksIds);
            actionsStatement = connection.createStatement();
            // CHECK_INTERVAL and DESCRIPTION pass the new value into PARAM2, while CHECK_ON passes
            // an empty one. Any other column gets one generic edit action per network.
            switch (paramName) {
                case "CHECK_ON":
                    makeActionsSQLQueryForOneCheck(DBA_CHECKON_ACTION_ID, "", changedChecksList, actionsStatement);
                    break;
                case "CHECK_INTERVAL":
                    makeActionsSQLQueryForOneCheck(DBA_EDITINT_ACTION_ID, paramValue, changedChecksList, actionsStatement);
                    break;
                case "DESCRIPTION":
                    makeActionsSQLQueryForOneCheck(DBA_EDITDSC_ACTION_ID, paramValue, changedChecksList, actionsStatement);
                    break;
                default:
                    HashMap<String, String> checkHostHashMap = new HashMap<>();
                    HashMap<String, String> hostNetHashMap = new HashMap<>();
                    // each network once, however many of its hosts have checks in the list
                    Set<String> netIdList = new LinkedHashSet<>();
                    checkHostHashMap = getCheckHostHashMap(changedChecksList, checkHostHashMap);
                    String SQLStringForHostNetHashMap = getSQLStringForHostNetHashMap(changedChecksList);
                    if (SQLStringForHostNetHashMap != null) {
                        SafeResultSet hostNetResultSet = new SafeResultSet(actionsStatement.executeQuery(SQLStringForHostNetHashMap));
                        while (hostNetResultSet.next()) {
                            hostNetHashMap.put(hostNetResultSet.getString("HOST_ID"), hostNetResultSet.getString("NET_ID"));
                            netIdList.add(hostNetResultSet.getString("NET_ID"));
                        }
                    }
                    for (String netId : netIdList) {
                        String hostIdCheckIdPairString = makeHostIdCheckIdPairString(netId, hostNetHashMap, checkHostHashMap);
                        if (hostIdCheckIdPairString == null) continue;
                        actionStringBuilder = new StringBuilder();
                        actionStringBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) ");
                        actionStringBuilder.append("values (").append(DBA_EDITCHECK_ACTION_ID).append(", '");
                        actionStringBuilder.append(netId).append("', 0, 0, '");
                        actionStringBuilder.append(hostIdCheckIdPairString);
                        actionStringBuilder.append("');");
                        actionsStatement.addBatch(actionStringBuilder.toString());
                    }
                    break;
            }
            // Sends the action rows queued by whichever branch ran.
            actionsStatement.executeBatch();
            result = true;
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(statement);
            closeStatement(actionsStatement);
            closeConnection(connection);
        }
        return result;
    }

    /**
     * Reads NM_CHECKS column names from the metadata of a query that returns no rows (where 1=0)
     * and compares them case-insensitively, so "check_on" also matches CHECK_ON.
     */
    private static boolean isChecksColumn(Connection connection, String columnName) throws SQLException {
        try (Statement probe = connection.createStatement();
             ResultSet columns = probe.executeQuery("select * from NM_CHECKS where 1=0")) {
            ResultSetMetaData metaData = columns.getMetaData();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                if (metaData.getColumnName(i).equalsIgnoreCase(columnName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds "host:check%" for every check whose host is on netId. Matching host entries, and the
     * checks paired with them, are removed from both maps as they are used, so a later call for
     * another network does not repeat them. Returns null only for a null map or network. With no
     * match the result is an empty string, which callers still write.
     */
    private String makeHostIdCheckIdPairString(String netId, HashMap<String, String> hostNetHashMap, HashMap<String, String> checkHostHashMap) {
        StringBuilder resultStringBuilder = new StringBuilder();
        if (hostNetHashMap == null || netId == null) {
            return null;
        }
        Iterator<Map.Entry<String, String>> hostNetIterator = hostNetHashMap.entrySet().iterator();
        while (hostNetIterator.hasNext()) {
            try {
                Map.Entry<String, String> hostNetEntry = hostNetIterator.next();
                if (hostNetEntry == null || hostNetEntry.getValue() == null) continue;
                if (hostNetEntry.getValue().equals(netId)) {
                    Iterator<Map.Entry<String, String>> checkHostIterator = checkHostHashMap.entrySet().iterator();
                    while (checkHostIterator.hasNext()) {
                        Map.Entry<String, String> checkHostEntry = checkHostIterator.next();
                        if (checkHostEntry.getValue() != null && hostNetEntry.getKey() != null) {
                            if (checkHostEntry.getValue().equals(hostNetEntry.getKey())) {
                                resultStringBuilder.append(hostNetEntry.getKey()).append(":");
                                resultStringBuilder.append(checkHostEntry.getKey()).append("%");
                                checkHostIterator.remove();
                            }
                        }
                    }
                    hostNetIterator.remove();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                log.warning(e.getMessage());
            }
        }

        return resultStringBuilder.toString();
    }

    /**
     * Copies template checks onto real hosts. Each template is reread with its unique and alert
     * parameters, then saved once per host, switched on and announced through ACTIONS. Only the
     * map's keys are used; addresses come from the host rows.
     */
    public List<CheckTO> createPatternChecksForHost(List<Integer> selectedPatternChecksIds, HashMap<Integer, String> selectedHostsIdsAddresses) {
        List<CheckTO> result = new ArrayList<>();
        List<CheckTO> patternChecks = getCheckListByChecksIds(selectedPatternChecksIds);
        List<Integer> selectedHosts = new ArrayList<>(selectedHostsIdsAddresses.keySet());
        List<HostTO> hosts = getHostByIds(selectedHosts, true);
        for (CheckTO patternCheck : patternChecks) {
            result.addAll(saveChecksToDB(getUniqueParamsAndAlertsForCheck(patternCheck), hosts, true, true));
        }
        return result;
    }

    /**
     * Full rows for the given ids, optionally real hosts only (type >= 0). No access filter is
     * applied and no leaf flags are computed. An empty list returns without querying.
     */
    public List<HostTO> getHostByIds(List<Integer> hostIds, boolean hostsOnly) {
        List<HostTO> hostTOList = new ArrayList<>();
        if (hostIds.isEmpty()) {
            return hostTOList;
        }
        Connection connection = null;
        Connection secondaryConnection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            secondaryConnection = DbConnection.getConnection();
            statement = connection.createStatement();
            String inPart = "";
            for (Integer hostId : hostIds) {
                inPart += hostId + ",";
            }
            // Drops the trailing comma. For example, ids 1 and 2 give "1,2".
            inPart = inPart.substring(0, inPart.length() - 1);
            String query = "select * from NM_HOSTS where HOST_ID in (" + inPart + ")";
            if (hostsOnly) {
                query += " AND HOST_TYPES_TYPE_ID >= 0";
            }
            resultSet = new SafeResultSet(statement.executeQuery(query));
            while (resultSet.next()) {
                HostTO hostTO = getHostTOFromResultSet(resultSet, false);

                hostTOList.add(hostTO);
            }
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeResultSet(resultSet);
            closeStatement(statement);
            closeConnection(connection);
            closeConnection(secondaryConnection);
        }
        return hostTOList;
    }

    /**
     * Builds the whole visible tree in memory under a synthetic root with id -1, from one query
     * instead of one per level. smallData limits each node to the tree columns. With no visible
     * nodes, only the root is returned.
     */
    public HostTO getFullTree(boolean smallData) {
        List<HostTO> allHosts = getAllHostLazy(false, smallData);
        HostTO mainRoot = new HostTO();
        mainRoot.setHost_id(ROOT_NODE_HIERARCHY);
        mainRoot.setLeafNode(false);
        if (allHosts == null || allHosts.isEmpty()) {
            return mainRoot;
        }
        //recursive construct hierarchy using root element
        setChildren(mainRoot, allHosts);

        return mainRoot;
    }

    /**
     * Attaches to parent every node whose HIERARCHY equals its id, and recurses into groups and
     * hosts, so a host's filter rows hang under it. A subtree holding no real host is pruned only
     * when the user has map restrictions. Without restrictions the method always returns true and
     * every node stays. The list is scanned once per node, so the cost grows with the square of
     * the node count.
     */
    private boolean setChildren(HostTO parent, List<HostTO> hosts) {
        boolean containsHost = parent.isHost();

        AuthenticationUser authentication = (AuthenticationUser) SecurityContextHolder.getContext()
                .getAuthentication();

        boolean noMapRestriction = authentication.getMapAccess().isEmpty();

        if (hosts != null) {
            for (HostTO hto : hosts) {
                if (hto.getHierarchy() == parent.getHost_id()) {
                    parent.getChildren().add(hto);
                    if (hto.isHost()) {
                        containsHost = true;
                    }
                    if (hto.isGroup() || hto.isHost()) {
                        if (setChildren(hto, hosts)) {
                            containsHost = true;
                        } else {
                            parent.getChildren().remove(hto);
                        }
                    }
                }
            }
        }

        return containsHost || noMapRestriction;
    }

    /**
     * Every real host the user may see, with check counts and host state.
     */
    public List<HostTO> getAllHostsLazy() {
        return getAllHostLazy(true);
    }

    /*
     * Преобразуем условие выборки логов в условие sql для таблицы из двух и большего количества таблиц
     * @param - filter объект фильтра для преобразования
     */
    private String makeAlertLogCondition(LogAlertFilter filter, String tableName) {
        // Builds AND terms for the alert log query; each set filter field adds one term, an unset
        // one none. Dates use the per-thread DF pattern. Host and network ids are qualified with
        // the log table, because the joined tables have the same column names. The message is
        // matched as a substring.
        String result = "";
        if (filter.getCheckID() != null) {
            result += " AND NM_CHECKS.CHECK_ID=" + filter.getCheckID();
        }
        if (filter.getDateTimeSince() != null) {
            result += " AND DATE_TIME>='" + DF.get().format(filter.getDateTimeSince()) + "'";
        }
        if (filter.getDateTimeTill() != null) {
            result += " AND DATE_TIME<='" + DF.get().format(filter.getDateTimeTill()) + "'";
        }
        if (filter.getHostId() != null) {
            result += " AND " + tableName + ".HOST_ID=" + filter.getHostId();
        }
        if (filter.getNetId() != null) {
            result += " AND " + tableName + ".NET_ID=" + filter.getNetId();
        }
        if (filter.getMessage() != null) {
            result += " AND MESSAGE LIKE '%" + SpecialCharsEscaper.forSQL(filter.getMessage()) + "%'";
        }
        return result;
    }

    /**
     * Same scheme for syslog. Facility, severity and sender IP are compared exactly, and message
     * and source are matched as substrings.
     */
    private String makeSyslogCondition(LogSyslogFilter filter, String tableName) {
        String result = "";
        if (filter.getDateTimeSince() != null) {
            result += " AND DATE_TIME>='" + DF.get().format(filter.getDateTimeSince()) + "'";
        }
        if (filter.getDateTimeTill() != null) {
            result += " AND DATE_TIME<='" + DF.get().format(filter.getDateTimeTill()) + "'";
        }
        if (filter.getFacility() != null) {
            result += " AND FACILITY=" + filter.getFacility();
        }
        if (filter.getNetId() != null) {
            result += " AND " + tableName + ".NET_ID=" + filter.getNetId();
        }
        if (filter.getSenderIp() != null) {
            result += " AND SENDER_IP='" + SpecialCharsEscaper.forSQL(filter.getSenderIp()) + "'";
        }
        if (filter.getSeverity() != null) {
            result += " AND SEVERITY=" + filter.getSeverity();
        }
        if (filter.getMessage() != null) {
            result += " AND MESSAGE_TEXT LIKE '%" + SpecialCharsEscaper.forSQL(filter.getMessage()) + "%'";
        }
        if (filter.getSource() != null) {
            result += " AND SOURCE LIKE '%" + SpecialCharsEscaper.forSQL(filter.getSource()) + "%'";
        }
        return result;
    }

    /**
     * Same scheme for traps. Destination and sender IP are compared exactly. Variables,
     * enterprise, generic and specific are matched as substrings.
     */
    private String makeTrapCondition(LogTrapFilter filter, String tableName) {
        String result = "";
        if (filter.getDateTimeSince() != null) {
            result += " AND DATE_TIME>='" + DF.get().format(filter.getDateTimeSince()) + "'";
        }
        if (filter.getDateTimeTill() != null) {
            result += " AND DATE_TIME<='" + DF.get().format(filter.getDateTimeTill()) + "'";
        }
        if (filter.getDestIp() != null) {
            result += " AND DEST_IP='" + SpecialCharsEscaper.forSQL(filter.getDestIp()) + "'";
        }
        if (filter.getNetId() != null) {
            result += " AND " + tableName + ".NET_ID=" + filter.getNetId();
        }
        if (filter.getSenderIp() != null) {
            result += " AND SENDER_IP='" + SpecialCharsEscaper.forSQL(filter.getSenderIp()) + "'";
        }
        if (filter.getVariables() != null) {
            result += " AND VARLIST LIKE '%" + SpecialCharsEscaper.forSQL(filter.getVariables()) + "%'";
        }
        if (filter.getEnterprise() != null) {
            result += " AND ENTERPRISE LIKE '%" + SpecialCharsEscaper.forSQL(filter.getEnterprise()) + "%'";
        }
        if (filter.getGeneric() != null) {
            result += " AND GENERIC LIKE '%" + SpecialCharsEscaper.forSQL(filter.getGeneric()) + "%'";
        }
        if (filter.getSpecific() != null) {
            result += " AND SPECIFIC LIKE '%" + SpecialCharsEscaper.forSQL(filter.getSpecific()) + "%'";
        }
        return result;
    }

    /**
     * Dispatches on the filter's runtime class. Any other filter type adds no condition.
     */
    private String makeCondition(AbstractLogFilter filter, String tableName) {
        if (filter instanceof LogAlertFilter) {
            return makeAlertLogCondition((LogAlertFilter) filter, tableName);
        } else if (filter instanceof LogSyslogFilter) {
            return makeSyslogCondition((LogSyslogFilter) filter, tableName);
        } else if (filter instanceof LogTrapFilter) {
            return makeTrapCondition((LogTrapFilter) filter, tableName);
        } else return "";
    }

    /**
     * Collects the servers seen in the log rows into the DTO's server map, keyed by id. Only
     * positive ids are added.
     */
    private void parseAdditionalLogParams(SafeResultSet resultSet,
                                          AbstractLogsDTO logsDTO) throws SQLException {
        int serverId = resultSet.getInt("SERVER_NET_ID");
        if (serverId > 0) {
            logsDTO.getServers().put(serverId, resultSet.getString("SERVERS_SERVER_NAME"));
        }
    }

    /**
     * A null check type, as the left join gives when the check row is gone, becomes -1. A null
     * STATE counts as false. Each row also adds its host to the DTO's host map.
     */
    private void parseAlertLogsDTO(SafeResultSet resultSet,
                                   AbstractLogsDTO logsDTO,
                                   long id) throws SQLException {
        Integer checkType;
        if (resultSet.getString("NM_CHECKS_CHECK_TYPE") != null) {
            checkType = resultSet.getInt("NM_CHECKS_CHECK_TYPE");
        } else {
            checkType = -1;
        }
        logsDTO.getLogs().add(new LogAlertTO(resultSet.getString("NM_HOSTS_MAP_NAME"),
                resultSet.getString("HOST_ADDR"),
                resultSet.getString("MESSAGE"),
                checkType,
                id,
                resultSet.getTimestamp("DATE_TIME"),
                resultSet.getString("SERVERS_SERVER_NAME"),
                resultSet.getString("STATE") != null ? Utils.strToBool(resultSet.getString("STATE")) : false));
        logsDTO.getHosts().put(resultSet.getInt("NM_HOSTS_HOST_ID"),
                resultSet.getString("NM_HOSTS_MAP_NAME"));
    }

    private void parseSyslogLogsDTO(SafeResultSet resultSet,
                                    AbstractLogsDTO logsDTO,
                                    long id) throws SQLException {
        logsDTO.getLogs().add(new LogSyslogTO(resultSet.getString("SENDER_IP"),
                resultSet.getInt("SEVERITY"),
                resultSet.getInt("FACILITY"),
                resultSet.getString("SOURCE"),
                resultSet.getString("MESSAGE_TEXT"),
                id,
                resultSet.getTimestamp("DATE_TIME"),
                resultSet.getString("SERVERS_SERVER_NAME")));
    }

    private void parseTrapLogsDTO(SafeResultSet resultSet,
                                  AbstractLogsDTO logsDTO,
                                  long id) throws SQLException {
        logsDTO.getLogs().add(new LogTrapTO(resultSet.getString("DEST_IP"),
                resultSet.getString("SENDER_IP"),
                resultSet.getString("VARLIST"),
                resultSet.getString("ENTERPRISE"),
                resultSet.getString("GENERIC"),
                resultSet.getString("SPECIFIC"),
                resultSet.getString("UPTIME"),
                id,
                resultSet.getTimestamp("DATE_TIME"),
                resultSet.getString("SERVERS_SERVER_NAME")));
    }

    /**
     * Dispatches the row to the parser for its log class, then records the row's server.
     */
    private void parseSafeResult(SafeResultSet resultSet,
                                 AbstractLogsDTO logsDTO,
                                 Class<? extends LogTO> logTOClass,
                                 long id) throws SQLException {
        if (logTOClass.equals(LogAlertTO.class)) parseAlertLogsDTO(resultSet, logsDTO, id);
        else if (logTOClass.equals(LogSyslogTO.class)) parseSyslogLogsDTO(resultSet, logsDTO, id);
        else if (logTOClass.equals(LogTrapTO.class)) parseTrapLogsDTO(resultSet, logsDTO, id);
        parseAdditionalLogParams(resultSet, logsDTO);
    }

    /**
     * Reads a whole log table, newest first. It is joined with SERVERS for server names, and alert
     * logs also with NM_CHECKS and NM_HOSTS. Filter conditions follow "where 1=1", which lets each
     * condition start with AND. Rows get running ids from 0 in result order, not database keys. No
     * paging: every matching row is loaded.
     */
    private AbstractLogsDTO getLogs(AbstractLogFilter filter, Class<? extends LogTO> logTOClass) {
        Connection connection = null;
        Statement statement = null;
        SafeResultSet resultSet = null;
        boolean checkHostJoin = false;

        AbstractLogsDTO logsDTO;
        if (logTOClass.equals(LogAlertTO.class)) {
            checkHostJoin = true;
            logsDTO = new AlertLogsDTO();
        } else if (logTOClass.equals(LogSyslogTO.class)) {
            logsDTO = new SyslogLogsDTO();
        } else if (logTOClass.equals(LogTrapTO.class)) {
            logsDTO = new TrapLogsDTO();
        } else throw new IllegalArgumentException();

        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            String additionalSelects = ", SERVERS.NET_ID as SERVER_NET_ID, SERVERS.SERVER_NAME as SERVERS_SERVER_NAME";
            if (checkHostJoin) {
                additionalSelects += ", NM_HOSTS.MAP_NAME as NM_HOSTS_MAP_NAME" +
                        ", NM_HOSTS.HOST_ID as NM_HOSTS_HOST_ID" +
                        ", NM_CHECKS.CHECK_TYPE as NM_CHECKS_CHECK_TYPE";
            }
            String tableName = getLogsTableName(logTOClass);
            String sqlStr = "select " + tableName + ".* " + additionalSelects + " from " + tableName +
                    " left join SERVERS on " + tableName + ".NET_ID = SERVERS.NET_ID ";
            if (checkHostJoin) {
                sqlStr = sqlStr + "left join NM_CHECKS on " + tableName + ".CHECK_ID=NM_CHECKS.CHECK_ID" +
                        " left join NM_HOSTS on " + tableName + ".HOST_ID=NM_HOSTS.HOST_ID ";
            }
            sqlStr += " where 1=1 ";

            if (!filter.isEmpty()) {
                sqlStr += makeCondition(filter, tableName);
            }
            sqlStr += " ORDER BY DATE_TIME desc";
            // The full SQL is logged at FINE level.
            log.log(Level.FINE,sqlStr);
            resultSet = new SafeResultSet(statement.executeQuery(sqlStr));
            long id=0;
            while (resultSet.next()) {
                parseSafeResult(resultSet, logsDTO, logTOClass, id);
                id++;
            }
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(statement);
            closeConnection(connection);
            closeResultSet(resultSet);
        }
        return logsDTO;
    }

    public AlertLogsDTO getAlertLog(LogAlertFilter filter) {
        return (AlertLogsDTO) getLogs(filter, LogAlertTO.class);
    }

    public SyslogLogsDTO getSyslogLog(LogSyslogFilter filter) {
        return (SyslogLogsDTO) getLogs(filter, LogSyslogTO.class);
    }

    public TrapLogsDTO getTrapLog(LogTrapFilter filter) {
        return (TrapLogsDTO) getLogs(filter, LogTrapTO.class);
    }

    /**
     * Maps each log class to its table; any other class throws.
     */
    private String getLogsTableName(Class<? extends LogTO> classs) {
        if (classs.equals(LogAlertTO.class)) return "LOG_ALERT";
        else if (classs.equals(LogSyslogTO.class)) return "LOG_SYSLOG";
        else if (classs.equals(LogTrapTO.class)) return "LOG_TRAP";
        else throw new IllegalArgumentException();
    }

    /**
     * Lists hosts with full rows, check counts and state.
     */
    private List<HostTO> getAllHostLazy(boolean hostsOnly) {
        return getAllHostLazy(hostsOnly, false);
    }

    /**
     * Lists the non-deleted nodes the signed-in user may see, in one query. hostsOnly keeps real
     * hosts (type >= 0). smallData reads only the tree columns. Otherwise it reads the full row
     * plus three per-host counts, from which the host state is derived. On any error the list is
     * empty.
     */
    private List<HostTO> getAllHostLazy(boolean hostsOnly, boolean smallData) {
        List<HostTO> hostTOList = new ArrayList<>();
        try {
            // The WHERE keyword comes from whichever condition is first. The deleted-flag test is
            // always last, so the clause is never empty.
            String hostsOnlyStr = hostsOnly ? "where HOST_TYPES_TYPE_ID >= 0" : "";
//            AUTHENTICATION
            AuthenticationUser authentication = (AuthenticationUser) SecurityContextHolder
                    .getContext()
                    .getAuthentication();
            String access = authentication.getAccess();
            String where = hostsOnlyStr;
            if (!access.isEmpty()) {
                where += (hostsOnly ? " AND " : "WHERE ");
                where += "(NET_ID IN (" + access + ") OR NET_ID IS NULL) ";
            }
            String mapAccess = authentication.getMapAccess();
            if (mapAccess != null && !mapAccess.isEmpty()) {
                where += (where.isEmpty() ? " WHERE " : " AND ");
                where += "((nm_hosts.host_types_type_id < -1 AND nm_hosts.hierarchy IN\n(SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS WHERE NOT map_objects.host_id is NULL AND\nmap_objects.maps_map_id IN ("
                        + mapAccess
                        + "))) or\n(nm_hosts.host_types_type_id = -1 AND (nm_hosts.host_id in\n(SELECT HIERARCHY FROM nm_hosts WHERE host_id in (SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS\nWHERE NOT map_objects.host_id is NULL AND map_objects.maps_map_id IN ("
                        + mapAccess
                        + ")) OR nm_hosts.host_types_type_id = -1)))\nOR nm_hosts.host_id IN (SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS\nWHERE NOT map_objects.host_id is NULL AND map_objects.maps_map_id IN ("
                        + mapAccess + "))) ";
            }
            where += (where.isEmpty() ? " WHERE " : " AND ");
            where += " ((nm_hosts.IS_DELETED IS NULL) OR (nm_hosts.IS_DELETED <> 1))";
            // The narrow column list matches what getHostTOFromResultSet reads with smallData.
            String sql = "SELECT host_id, host_types_type_id, net_id, mac_addr, map_name, remote_name, hierarchy, FIRSTISPASSED, RUNFIRSTONLY  from nm_hosts "
                    + where;
            if (!smallData) {
                // full host rows together with counts of all, turned-on and not checked checks
                sql = "select distinct NM_HOSTS.*, checkCount.countCheck, checkOnCount.COUNTONCHECKED, notCheckCount.COUNTNOTCHECKED from NM_HOSTS left join (select hosts_host_id as id_host, count(hosts_host_id) as countCheck    from nm_checks group by hosts_host_id) as checkCount on checkCount.id_host = nm_hosts.host_id left join     (select nm_hosts.host_id, count(nm_hosts.host_id) as COUNTONCHECKED         from nm_hosts         left join             (select nm_checks.hosts_host_id, nm_checks_dyn.laststate, nm_checks.check_on             from nm_checks             left join nm_checks_dyn on nm_checks.check_id = nm_checks_dyn.checks_check_id) as checks         on checks.hosts_host_id = nm_hosts.host_id         left join servers on servers.net_id = nm_hosts.net_id         where checks.laststate = 1 and not servers.server_addr is null         and checks.check_on = 1 group by host_id) as checkOnCount on NM_HOSTS.host_id = checkOnCount.host_id left join     (select nm_hosts.host_id, count(nm_hosts.host_id) as COUNTNOTCHECKED         from nm_hosts         left join             (select nm_checks.hosts_host_id, nm_checks_dyn.laststate, nm_checks.check_on              from nm_checks              left join nm_checks_dyn on nm_checks.check_id = nm_checks_dyn.checks_check_id) as checks         on checks.hosts_host_id = nm_hosts.host_id         left join servers on servers.net_id = nm_hosts.net_id         where checks.laststate = -1 or servers.server_addr is null or (not checks.check_on = 1)          group by host_id) as notCheckCount on NM_HOSTS.host_id = notCheckCount.host_id "
                        + where;
            }
            hostTOList = jdbcTemplate.query(sql, (rs, row) -> {
                HostTO hostTO = getHostTOFromResultSet(rs, smallData);
                if (!smallData) {
                    hostTO.setCheckCount(rs.getString("COUNTCHECK") != null ? rs.getInt("COUNTCHECK") : 0);
                    int checkOnCount = rs.getString("COUNTONCHECKED") != null ? rs.getInt("COUNTONCHECKED") : 0;
                    int notCheckedCount = rs.getString("COUNTNOTCHECKED") != null ? rs.getInt("COUNTNOTCHECKED") : 0;
                    // checkCount counts every check of the host. checkOnCount counts those
                    // switched on, in state 1, with a known server. notCheckedCount counts those
                    // in state -1, without a server, or switched off. Example: 4 checks, 3 fine
                    // and 1 off give 3 + 1 = 4, so TurnOn. Any mix with some checks outside both
                    // counts gives ProblemsDetected. TurnOff means checks exist but none falls in
                    // either count.
                    if (hostTO.getCheckCount() == notCheckedCount) {
                        hostTO.setHostState(HostTO.HostState.NotChecked);
                    } else if (checkOnCount + notCheckedCount == hostTO.getCheckCount()) {
                        hostTO.setHostState(HostTO.HostState.TurnOn);
                    } else if (checkOnCount + notCheckedCount == 0 && hostTO.getCheckCount() != 0) {
                        hostTO.setHostState(HostTO.HostState.TurnOff);
                    } else {
                        hostTO.setHostState(HostTO.HostState.ProblemsDetected);
                    }
                }
                return hostTO;
            });
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage());
        }
        return hostTOList;
    }

    /**
     * Removes at most one childless group per call and reports whether it did. Callers repeat
     * until it returns false to clear nested empty groups. Returning right after the removal also
     * ends the for-each loop before it iterates over the changed list.
     */
    private boolean removeEmptyGroups(List<HostTO> hosts) {
        for (HostTO host : hosts) {
            if (host.isGroup() && removeEmptyGroup(hosts, host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the group when no list entry names it as parent.
     */
    private boolean removeEmptyGroup(List<HostTO> hosts, HostTO group) {
        boolean removed = true;
        int parentId = group.getHost_id();
        for (HostTO host : hosts) {
            if (host.getHierarchy() == parentId) {
                removed = false;
            }
        }
        if (removed) {
            hosts.remove(group);
        }
        return removed;
    }

    /**
     * Loads checks by id in chunks of 500. Each chunk goes through
     * getCheckList(String,String,List), and the visible hosts are reloaded for every chunk. Each
     * IN list is closed with -200 after the last comma, so no trimming is needed: ids 7 and 9 give
     * "in (7, 9, -200)". A null or empty list returns an empty list.
     */
    private List<CheckTO> getCheckListByChecksIds(List<Integer> newChecksIds) {
        if(newChecksIds == null || newChecksIds.isEmpty()) return new ArrayList<>();
        StringBuilder stringBuilderQuery = new StringBuilder();
        stringBuilderQuery.append("Select NM_CHECKS.*  from NM_CHECKS where ChEcK_ID in (");
        StringBuilder stringBuilderQueryDyn = new StringBuilder();
        stringBuilderQueryDyn.append("Select CHECKS_CHECK_ID as CHECK_ID, nm_checks_dyn.NET_ID,nm_checks_dyn.LASTSTATE as LASTSTATE_DYN,nm_checks_dyn.LASTMESSAGE as LASTMESSAGE_DYN,nm_checks_dyn.LASTCHECKTIME as LASTCHECKTIME_DYN,nm_checks_dyn.STATUSCHANGETIME as STATUSCHANGETIME_DYN,nm_checks_dyn.LASTRESPONSETIME as LASTRESPONSETIME_DYN,nm_checks_dyn.LASTVARVALUE as LASTVARVALUE_DYN, nm_checks_dyn.LASTSTRVALUE as LASTSTRVALUE_DYN, nm_checks_dyn.LASTWARNLEVEL as LASTWARNLEVEL_DYN, nm_checks_dyn.IS_ADDR_RESERVED as IS_ADDR_RESERVED_DYN  from nm_checks_dyn where CHECKS_CHECK_ID in (");
        List<CheckTO> checkTOS = new ArrayList<>();
        int count = 0;
        // ids are queried in chunks of 500
        for (int i = 0; i < newChecksIds.size(); i++) {
            stringBuilderQuery.append(newChecksIds.get(i)).append(", ");
            stringBuilderQueryDyn.append(newChecksIds.get(i)).append(", ");
            if (++count >= 500) {
                stringBuilderQuery.append("-200) ORDER BY MAIN desc, CHECK_ORDER asc, CHECK_ID asc, HOSTS_HOST_ID asc;");
                stringBuilderQueryDyn.append("-200);");
                checkTOS.addAll(getCheckList(stringBuilderQuery.toString(), stringBuilderQueryDyn.toString(),
                        getAllHostLazy(true)).getChecks());
                count = 0;
                stringBuilderQuery = new StringBuilder("Select NM_CHECKS.*  from NM_CHECKS where ChEcK_ID in (");
                stringBuilderQueryDyn = new StringBuilder("Select CHECKS_CHECK_ID as CHECK_ID, nm_checks_dyn.NET_ID,nm_checks_dyn.LASTSTATE as LASTSTATE_DYN,nm_checks_dyn.LASTMESSAGE as LASTMESSAGE_DYN,nm_checks_dyn.LASTCHECKTIME as LASTCHECKTIME_DYN,nm_checks_dyn.STATUSCHANGETIME as STATUSCHANGETIME_DYN,nm_checks_dyn.LASTRESPONSETIME as LASTRESPONSETIME_DYN,nm_checks_dyn.LASTVARVALUE as LASTVARVALUE_DYN, nm_checks_dyn.LASTSTRVALUE as LASTSTRVALUE_DYN, nm_checks_dyn.LASTWARNLEVEL as LASTWARNLEVEL_DYN, nm_checks_dyn.IS_ADDR_RESERVED as IS_ADDR_RESERVED_DYN  from nm_checks_dyn where CHECKS_CHECK_ID in (");
            }
        }
        if (count > 0) {
            stringBuilderQuery.append("-200) ORDER BY MAIN desc, CHECK_ORDER asc, CHECK_ID asc, HOSTS_HOST_ID asc;");
            stringBuilderQueryDyn.append("-200);");
            checkTOS.addAll(getCheckList(stringBuilderQuery.toString(), stringBuilderQueryDyn.toString(),
                    getAllHostLazy(true)).getChecks());
        }
        return checkTOS;
    }

    /**
     * Maps each check id to its host id, both as strings, adding to the given map and returning
     * it.
     */
    private HashMap<String, String> getCheckHostHashMap(List<CheckTO> changedChecksList,
                                                        HashMap<String, String> checkHostHashMap) {
        for (int i = 0; i < changedChecksList.size(); i++) {
            checkHostHashMap.put(String.valueOf(changedChecksList.get(i).getCheck_id()),
                    String.valueOf(changedChecksList.get(i).getHosts_host_id()));
        }
        return checkHostHashMap;
    }

    /**
     * Builds a host-to-network lookup for the hosts of the given checks. Returns null for an empty
     * list, so callers skip the query. Repeated host ids repeat in the IN list.
     */
    private String getSQLStringForHostNetHashMap(List<CheckTO> changedChecksList) {
        if (changedChecksList.isEmpty()) {
            return null;
        }
        StringBuilder actionStringBuilder = new StringBuilder();
        actionStringBuilder.append("select HOST_ID, NET_ID from NM_HOSTS where HOST_ID in(");
        actionStringBuilder.append(changedChecksList.get(0).getHosts_host_id());
        for (int i = 1; i < changedChecksList.size(); i++) {
            actionStringBuilder.append(", ").append(changedChecksList.get(i).getHosts_host_id());
        }
        actionStringBuilder.append(");");
        return actionStringBuilder.toString();
    }

    /**
     * Queues a run-now action for the given checks, one ACTIONS row per network. Returns true once
     * the batch was sent.
     */
    public Boolean forsedChecking(List<CheckTO> selectedCheckTOs) {
        Boolean result = false;
        Connection connection = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            makeActionsSQLQueryForOneCheck(DBA_CHECK_ACTION_ID, "", selectedCheckTOs, statement);

            statement.executeBatch();
            result = true;
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
        return result;
    }

    /**
     * Adds to the caller's batch one ACTIONS row per network that holds any of the checks, with
     * all their "host:check%" pairs concatenated in PARAM and param in PARAM2. Each check's
     * network is looked up with one query per check on a separately borrowed connection. The
     * caller must call executeBatch.
     */
    private void makeActionsSQLQueryForOneCheck(int actionId, String param,
                                                List<CheckTO> changedChecksList, Statement actionsStatement) {
        Connection connection = null;
        Statement statement = null;
        SafeResultSet resultSet = null;
        Set<Integer> netIds = new HashSet<>();
        Map<String, Integer> netIdHostCheckPairs = new HashMap<>();
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            for (CheckTO changedCheck : changedChecksList) {
                resultSet = new SafeResultSet(statement.executeQuery("select NET_ID from NM_HOSTS where HOST_ID=" +
                        changedCheck.getHosts_host_id() + ";"));
                while (resultSet.next()) {
                    // a host on no network has no server to take the action
                    if (resultSet.getString("NET_ID") == null) {
                        continue;
                    }
                    netIds.add(Integer.parseInt(resultSet.getString("NET_ID")));
                    netIdHostCheckPairs.put(changedCheck.getHosts_host_id() +
                            ":" + changedCheck.getCheck_id() + "%",
                            Integer.parseInt(resultSet.getString("NET_ID")));
                }
            }
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(statement);
            closeConnection(connection);
            closeResultSet(resultSet);
        }
        StringBuilder actionStringBuilder = new StringBuilder();
        for (Integer netId : netIds) {
            actionStringBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM, PARAM2) values (");
            // PARAM receives every pair whose network equals netId. Example: checks 4 and 6 on
            // host 3 in network 2 give "3:4%3:6%", in hash order.
            actionStringBuilder.append(actionId).append(", ").append(netId).append(", 0, 0, '");

            for (Map.Entry<String, Integer> entry : netIdHostCheckPairs.entrySet()) {
                if (entry.getValue().equals(netId)) {
                    actionStringBuilder.append(entry.getKey());
                    netIdHostCheckPairs.remove(entry);
                }
            }

            actionStringBuilder.append("', '").append(param).append("');");

            try {
                actionsStatement.addBatch(actionStringBuilder.toString());
                actionStringBuilder.setLength(0);
            } catch (SQLException e) {
                log.log(Level.WARNING, e.getMessage());
            }
        }
    }

    /**
     * All SERVERS rows, or with withAccess only those in the signed-in user's network list.
     * IS_TCP_ENABLED and DISABLE_ALERT count as false when null.
     */
    public List<ServerTO> getServersList(boolean withAccess) {
        Connection connection = null;
        Statement statement = null;
        SafeResultSet resultSet = null;
        List<ServerTO> serversList = new ArrayList<>();
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            String where = "";
//            AUTHENTICATION
            if(withAccess) {
                AuthenticationUser authentication = (AuthenticationUser) SecurityContextHolder
                        .getContext()
                        .getAuthentication();

                String access = authentication.getAccess();
                if (!access.isEmpty()) {
                    where += " WHERE NET_ID IN (" + access + ")";
                }
            }
            String sql = "SELECT * FROM SERVERS " + where + ";";
            resultSet = new SafeResultSet(statement.executeQuery(sql));
            while (resultSet.next()) {
                serversList.add(new ServerTO(resultSet.getInt("NET_ID"),
                        resultSet.getString("SERVER_ADDR"),
                        resultSet.getString("SERVER_NAME"),
                        resultSet.getTimestamp("IS_ALIVE"),
                        resultSet.getString("IS_TCP_ENABLED") != null && Utils.strToBool(resultSet.getString("IS_TCP_ENABLED")),
                        resultSet.getString("DISABLE_ALERT") != null && Utils.strToBool(resultSet.getString("DISABLE_ALERT"))
                ));
            }
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(statement);
            closeConnection(connection);
            closeResultSet(resultSet);
        }
        return serversList;
    }

    /**
     * Registers a monitoring server with a generator id and queues a change-net-id action that
     * carries the id in HOST_ID and the address in PARAM. Both inserts go in one batch, in
     * autocommit. Returns null on failure.
     */
    public ServerTO addServer(ServerTO serverTO) {
        Connection connection = null;
        Statement statement = null;
        StringBuilder queryStringBuildr = null;

        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            serverTO.setServersId(getNewIdx(connection, "GEN_NM_SERVERS_ID"));

            queryStringBuildr = new StringBuilder();
            queryStringBuildr.append("insert into SERVERS (NET_ID, SERVER_ADDR, SERVER_NAME) values (");
            queryStringBuildr.append(SpecialCharsEscaper.forSQL(String.valueOf(serverTO.getServersId()))).append(", '");
            queryStringBuildr.append(SpecialCharsEscaper.forSQL(serverTO.getServersAddress())).append("', '");
            queryStringBuildr.append(SpecialCharsEscaper.forSQL(serverTO.getServersName())).append("');");
            statement.addBatch(queryStringBuildr.toString());

            queryStringBuildr.setLength(0);
            queryStringBuildr.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) values (");
            queryStringBuildr.append(DBA_CHANGENETID_ACTION_ID).append(", 0, 0, ");
            queryStringBuildr.append(serverTO.getServersId()).append(", '");
            queryStringBuildr.append(SpecialCharsEscaper.forSQL(serverTO.getServersAddress())).append("');");
            statement.addBatch(queryStringBuildr.toString());
            statement.executeBatch();
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
            return null;
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
        return serverTO;
    }

    /**
     * Changes the server's address and name. No ACTIONS row is written. Returns true when the
     * statement ran, even if no row matched.
     */
    public boolean editServer(ServerTO serverTO) {
        boolean result = false;
        Connection connection = null;
        Statement statement = null;
        StringBuilder queryStringBuildr = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            queryStringBuildr = new StringBuilder();
            queryStringBuildr.append("update SERVERS set SERVER_ADDR='");
            queryStringBuildr.append(SpecialCharsEscaper.forSQL(serverTO.getServersAddress())).
                    append("', SERVER_NAME='").append(SpecialCharsEscaper.forSQL(serverTO.getServersName()));
            queryStringBuildr.append("' where NET_ID=").append(serverTO.getServersId()).append(";");
            statement.executeUpdate(queryStringBuildr.toString());
            result = true;
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
        return result;
    }


    /**
     * Deletes the given servers in one statement. The set must not be empty, because the first
     * next() would throw NoSuchElementException, which is not caught here.
     */
    public boolean deleteServer(Set<ServerTO> forDelete) {
        Connection connection = null;
        Statement statement = null;
        StringBuilder queryStringBuildr = null;
        boolean result = false;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            Iterator<ServerTO> serverToDeleteIterator = forDelete.iterator();
            queryStringBuildr = new StringBuilder();
            queryStringBuildr.append("delete from SERVERS where NET_ID in (");
            queryStringBuildr.append(serverToDeleteIterator.next().getServersId());
            while (serverToDeleteIterator.hasNext()) {
                ServerTO serverToDelete = serverToDeleteIterator.next();
                queryStringBuildr.append(", ").append(serverToDelete.getServersId());
            }
            queryStringBuildr.append(");");
            statement.executeUpdate(queryStringBuildr.toString());
            result = true;
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
        return result;
    }

    /**
     * Joins with "%" the host ids whose network is netId. For example, {3→2, 5→2, 7→1} with netId
     * 2 gives "3%5%", in map order. The Integer value is unboxed for the == test.
     */
    private String makeHostsIdsParamString(int netId, HashMap<Integer, Integer> hostsIdsHashMap) {
        StringBuilder hostIdsParamString = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : hostsIdsHashMap.entrySet()) {
            if (entry.getValue() == netId) {
                hostIdsParamString.append(entry.getKey()).append("%");
            }
        }
        return hostIdsParamString.toString();
    }

    public Boolean forsedHostsChecking(List<HostTO> selectedHosts) {
        Boolean result = false;
        Connection connection = null;
        Statement statement = null;
        StringBuilder actionStringBuilder = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            // one action per network with all its host ids
            Map<Integer,String> hostIdsByNetId = new HashMap<>();
            for(HostTO hostTO:selectedHosts) {
                // merge appends "id%" per host, so hosts 3 and 5 on network 2 give "3%5%". Hosts
                // without a network share the null key and are written with NET_ID null.
                hostIdsByNetId.merge(hostTO.getNetId(),hostTO.getHost_id()+"%",
                    (oldValue, newValue) ->
                            oldValue + newValue
                );
            }
            for(Map.Entry<Integer,String> entry:hostIdsByNetId.entrySet()) {
                actionStringBuilder = new StringBuilder();
                actionStringBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) ");
                actionStringBuilder.append("values (").append(DBA_CHECKHOST_ACTION_ID).append(", ");
                actionStringBuilder.append(entry.getKey()).append(", 0, 0, '");
                actionStringBuilder.append(entry.getValue()).append("');");
                statement.addBatch(actionStringBuilder.toString());
            }
            statement.executeBatch();
            result = true;
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
        return result;
    }

    /**
     * Writes one ACTIONS row with the given action id for each network, all in one EXECUTE BLOCK.
     * An empty list runs an empty BEGIN END block and still returns true.
     */
    public Boolean setMonitoringStatus(int actionId, List<Integer> netIds){
        boolean result = false;
        Connection connection = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            String sqlString = "EXECUTE BLOCK\n AS \nBEGIN\n";
            for (Integer netId : netIds) {
                sqlString += "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) " +
                        "values ('" + actionId + "', " + netId + ", 0, 0, '');\n";
            }
            sqlString += " END";

            statement.executeUpdate(sqlString);
            result = true;
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage(), e);
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
        return result;
    }

    /**
     * Switches checking by one monitoring server on or off: SERVERS.DISABLE_ALERT of row NET_ID
     * becomes 0 or -1. False when no such server exists.
     */
    public Boolean setDisableMonitoring(int netId, boolean isEnableMonitoring) {
        return jdbcTemplate.update("UPDATE SERVERS SET DISABLE_ALERT = ? WHERE NET_ID = ?",
                Utils.boolToInt(!isEnableMonitoring), netId) > 0;
    }

    /**
     * Reads the trap or syslog parameter table into a settings object. Rows naming a known key
     * become settings, with APass decoded. Every row is also kept raw, so parseConditions can
     * rebuild the "Cond#" entries. On a database error the partly filled object is returned.
     */
    public ParamsSettingsIF getParamsSettings(SettingsKeysType settingsType) {
        ParamsSettingsIF result = null;
        String tableName;
        if (settingsType == SettingsKeysType.trap) {
            tableName = "TRAP_PARAMS";
            result = new TrapSettingsTO();
        } else {
            tableName = "SYSLOG_PARAMS";
            result = new SyslogSettingsTO();
        }

        Connection connection = null;
        Statement statement = null;
        SafeResultSet resultSet = null;
        HashMap<String, String> rawSettingsParams = new HashMap<>();
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            String query = "select * from " + tableName + ";";
            resultSet = new SafeResultSet(statement.executeQuery(query));

            while (resultSet.next()) {
                SettingsKeys key = SettingsKeys.byName(resultSet.getString("PARAM_NAME"), settingsType);
                if (key != null) {
                    if (key == SettingsKeys.APass) {
                        result.setSetting(key, Utils.decodePass(resultSet.getString("PARAM_VALUE")));
                    } else {
                        result.setSetting(key, resultSet.getString("PARAM_VALUE"));
                    }
                }
                rawSettingsParams.put(resultSet.getString("PARAM_NAME"), resultSet.getString("PARAM_VALUE"));
            }

            parseConditions(rawSettingsParams, result, settingsType);
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage(), e);
            return result;
        } finally {
            closeStatement(statement);
            closeConnection(connection);
            closeResultSet(resultSet);
        }
        return result;
    }

    public TrapSettingsTO getSnmpTrapSettings() {
        return (TrapSettingsTO) getParamsSettings(SettingsKeysType.trap);
    }

    public SyslogSettingsTO getSyslogSettings() {
        return (SyslogSettingsTO) getParamsSettings(SettingsKeysType.syslog);
    }

    /**
     * The id lies between the five-character prefix and the first "/": "Cond#12/DestIP" gives 12.
     */
    private int parseConditionId(String conditionKeyStr) {
        int firstSLPos = conditionKeyStr.indexOf("/");
        // skips the "Cond#" prefix
        return Integer.parseInt(conditionKeyStr.substring(5, firstSLPos));
    }

    /**
     * Parses a "Cond#<n>/Var#<m>" row into the condition's variables. The value must hold three
     * "$%"-separated parts: name, integer type and value. Example: "Cond#0/Var#2" on an empty list
     * adds variables 0, 1 and 2, then fills variable 2.
     */
    private void setConditionVariable(String conditionKeyStr, TrapCondition condition, String value) {
        String[] parts = conditionKeyStr.split("\\/Var\\#");
        if (parts.length < 2) return;

        int id = Integer.parseInt(parts[1]);
        ParamsSettingsVariable variable;
        // Variables use the same position rule as conditions: a variable sits at the position of
        // its stored index, and missing positions up to it are filled with new variables.
        while (id >= condition.getVariablesList().size()) {
            variable = new ParamsSettingsVariable();
            variable.setId(condition.getVariablesList().size());
            condition.getVariablesList().add(variable);
        }
        variable = condition.getVariablesList().get(id);
        String[] variableParams = value.split("\\$\\%");
        variable.setVariableName(variableParams[0]);
        variable.setVariableType(Integer.parseInt(variableParams[1]));
        variable.setVariableValue(variableParams[2]);
    }

    /**
     * Applies one "Cond#<n>/<field>" row. The five fixed field names are matched
     * case-insensitively, and any other name is looked up with SettingsKeys.byName, with APass
     * decoded.
     */
    private void setSyslogConditionParam(String conditionKeyStr, SyslogCondition condition, String value) {
        String[] parts = conditionKeyStr.split("\\/");
        if (parts.length < 2) return;
        String parName = parts[1];
        if ("SenderIP".equalsIgnoreCase(parName)) {
            condition.setSendersIp(value);
        } else if ("Severity".equalsIgnoreCase(parName)) {
            condition.setLevel(Integer.parseInt(value));
        } else if ("Facility".equalsIgnoreCase(parName)) {
            condition.setProcess(Integer.parseInt(value));
        } else if ("Source".equalsIgnoreCase(parName)) {
            condition.setSource(value);
        } else if ("TextMessage".equalsIgnoreCase(parName)) {
            condition.setRecordText(value);
        } else {
            SettingsKeys key = SettingsKeys.byName(parName, SettingsKeysType.trap);
            if (key != null) {
                if (key == SettingsKeys.APass) {
                    condition.setSetting(key, Utils.decodePass(value));
                } else {
                    condition.setSetting(key, value);
                }
            }
        }
    }

    /**
     * Variable rows go to setConditionVariable. The others set fixed fields or extra settings. A
     * blank AllPresent leaves the condition's existing value.
     */
    private void setTrapConditionParam(String conditionKeyStr, TrapCondition condition, String value) {
        if (conditionKeyStr.contains("/Var#")) {
            setConditionVariable(conditionKeyStr, condition, value);
        } else {
            String[] parts = conditionKeyStr.split("\\/");
            if (parts.length < 2) return;
            String parName = parts[1];

            if ("DestIP".equalsIgnoreCase(parName)) {
                condition.setDestIp(value);
            } else if ("SenderIP".equalsIgnoreCase(parName)) {
                condition.setSenderIp(value);
            } else if ("SenderOID".equalsIgnoreCase(parName)) {
                condition.setSenderOID(value);
            } else if ("Generic".equalsIgnoreCase(parName)) {
                condition.setGeneric(value);
            } else if ("Specific".equalsIgnoreCase(parName)) {
                condition.setSpecific(value);
            } else if ("AllPresent".equalsIgnoreCase(parName)) {

                if (value != null && !value.trim().isEmpty()) {
                    condition.setAllPresent(Utils.strToBool(value));
                }
            } else if ("VarCount".equalsIgnoreCase(parName)) {
                // VarCount is ignored
            } else {
                SettingsKeys key = SettingsKeys.byName(parName, SettingsKeysType.trap);
                if (key != null) {
                    if (key == SettingsKeys.APass) {
                        condition.setSetting(key, Utils.decodePass(value));
                    } else {
                        condition.setSetting(key, value);
                    }
                }
            }
        }
    }

    /**
     * Sends each "Cond#" row to the condition at its index, creating conditions as needed. Rows
     * without the prefix were already handled as plain settings.
     */
    private void parseConditions(HashMap<String, String> settingsParams, ParamsSettingsIF settingsTO, SettingsKeysType settingsType) {
        for (String key : settingsParams.keySet()) {
            if (key.startsWith("Cond#")) {
                int id = parseConditionId(key);
                ConditionIF condition;
                // A condition sits at the list position of its stored id; missing positions up to
                // it are filled with new conditions, so the HashMap's key order does not matter.
                while (id >= settingsTO.getConditionList().size()) {
                    if (settingsType == SettingsKeysType.trap) {
                        condition = new TrapCondition();
                    } else {
                        condition = new SyslogCondition();
                    }
                    condition.setId(settingsTO.getConditionList().size());
                    settingsTO.getConditionList().add(condition);
                }
                condition = (ConditionIF) settingsTO.getConditionList().get(id);
                if (settingsType == SettingsKeysType.trap) {
                    setTrapConditionParam(key, (TrapCondition) condition, settingsParams.get(key));
                } else {
                    setSyslogConditionParam(key, (SyslogCondition) condition, settingsParams.get(key));
                }
            }
        }
    }

    /**
     * Rereads the live-state columns of the displayed checks from NM_CHECKS_DYN and copies them
     * onto the same objects. Each query holds the current id plus up to 500 more, and the outer
     * increment moves to the first id not yet used. For example, 1,200 checks give queries of 501,
     * 501 and 198 ids.
     */
    public List<CheckTO> refreshChecksStatus(List<CheckTO> displayedChecks) {
        Connection connection = null;
        Statement statement = null;
        StringBuilder stringBuilder = null;
        SafeResultSet resultSet = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            HashMap<Integer, RefreshCheckParams> refreshCheckParamsHashMap = new HashMap<>();
            for (int i = 0; i < displayedChecks.size(); i++) {
                stringBuilder = new StringBuilder("select * from NM_CHECKS_DYN where CHECKS_CHECK_ID in(");
                stringBuilder.append(displayedChecks.get(i).getCheck_id());
                for (int j = 0; j < 500; j++) {
                    i++;
                    if (i >= displayedChecks.size()) {
                        break;
                    }
                    stringBuilder.append(", ").append(displayedChecks.get(i).getCheck_id());
                }
                stringBuilder.append(");");


                resultSet = new SafeResultSet(statement.executeQuery(stringBuilder.toString()));
                while (resultSet.next()) {
                    RefreshCheckParams refreshCheckParams = new RefreshCheckParams();
                    refreshCheckParams.setLastState(resultSet.getInt("LASTSTATE"));
                    refreshCheckParams.setLastMessage(resultSet.getString("LASTMESSAGE"));
                    refreshCheckParams.setStatusChangeTime(resultSet.getTimestamp("STATUSCHANGETIME"));
                    refreshCheckParams.setLastCheckTime(resultSet.getTimestamp("LASTCHECKTIME"));
                    refreshCheckParams.setLastResponseTime(resultSet.getLong("LASTRESPONSETIME"));
                    refreshCheckParams.setLastVarValue(resultSet.getDouble("LASTVARVALUE"));
                    refreshCheckParams.setLastStrValue(resultSet.getString("LASTSTRVALUE"));
                    refreshCheckParams.setLastWarnLevel((resultSet.getString("LASTWARNLEVEL") != null) ? resultSet.getInt("LASTWARNLEVEL") : -1);
                    refreshCheckParams.setIsAddrReserved((resultSet.getString("IS_ADDR_RESERVED") != null) ? Utils.strToBool(resultSet.getString("IS_ADDR_RESERVED")) : false);
                    refreshCheckParamsHashMap.put(resultSet.getInt("CHECKS_CHECK_ID"), refreshCheckParams);
                }
            }
            for (CheckTO checkTO : displayedChecks) {
                int checkId = checkTO.getCheck_id();
                RefreshCheckParams refreshCheckParams = refreshCheckParamsHashMap.get(checkId);
                // Each displayed check is expected to have a live-state row, as saveCheckToDB
                // creates one with every check. The lookup result is used without a null test.
                checkTO.setLaststate(refreshCheckParams.getLastState());
                checkTO.setLastMessage(refreshCheckParams.getLastMessage());
                checkTO.setStatusChangeTime(refreshCheckParams.getStatusChangeTime());
                checkTO.setLastCheckTime(refreshCheckParams.getLastCheckTime());
                checkTO.setLastResponseTime(refreshCheckParams.getLastResponseTime());
                checkTO.setLastVarValue(refreshCheckParams.getLastVarValue());
                checkTO.setLastStrValue(refreshCheckParams.getLastStrValue());
                checkTO.setLastWarnLevel(refreshCheckParams.getLastWarnLevel());
                checkTO.setAddrReserved(refreshCheckParams.isAddrReserved());
            }
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
            return displayedChecks;
        } finally {
            closeStatement(statement);
            closeConnection(connection);
            closeResultSet(resultSet);
        }
        return displayedChecks;
    }


    /**
     * Response-time charts read RT_STATS and parameter charts VAR_STATS. Any other type gives
     * null.
     */
    private String getTableNameByChartType(ChartType chartType) {
        if (chartType == ChartType.ResponseTime) {
            return "RT_STATS";
        } else if (chartType == ChartType.MonParam) {
            return "VAR_STATS";
        } else {
            return null;
        }
    }

    /**
     * Loads statistic points of the checks strictly between since and till from RT_STATS or
     * VAR_STATS. They are grouped into one ChartTO per check through
     * ChartRepository.findOrCreateChartTOByCheckId. Rows arrive ordered by check, time and status,
     * so each chart's values are in time order. The id list must not be empty. On an error the
     * charts read so far are returned.
     */
    private List<ChartTO> getChartStatValues(List<Integer> checkIds, ChartType chartType, Date since, Date till) {
        Connection connection = null;
        Statement statement = null;
        StringBuilder stringBuilder = null;
        SafeResultSet resultSet = null;
        List<ChartTO> chartValues = new ArrayList<>();
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            stringBuilder = new StringBuilder("select * from " + getTableNameByChartType(chartType) + " where CHECKS_CHECK_ID in(");

            stringBuilder.append(checkIds.get(0));
            for (int i = 1; i < checkIds.size(); i++) {
                stringBuilder.append(", ").append(checkIds.get(i));
            }
            // A local format with the same pattern as DF, created anew on every call.
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            String endTime = dateFormat.format(till);
            String startTime = dateFormat.format(since);

            stringBuilder.append(") and DATE_TIME > '");
            stringBuilder.append(startTime);
            stringBuilder.append("' and DATE_TIME < '");
            stringBuilder.append(endTime);
            stringBuilder.append("' order by CHECKS_CHECK_ID asc, DATE_TIME asc, STATUS asc ;");
            resultSet = new SafeResultSet(statement.executeQuery(stringBuilder.toString()));
            while (resultSet.next()) {
                int checkId = resultSet.getInt("CHECKS_CHECK_ID");

                ChartTO chartTO = ChartRepository.findOrCreateChartTOByCheckId(checkId, chartValues);

                String valVariable = null;
                if (chartType == ChartType.ResponseTime) {
                    valVariable = "RT_VALUE";
                } else if (chartType == ChartType.MonParam) {
                    valVariable = "VAR_VALUE";
                }
                // The value column is RT_VALUE or VAR_VALUE, by chart type.
                ValueStateTO valueStateTO = new ValueStateTO(resultSet.getTimestamp("DATE_TIME"), resultSet.getDouble(valVariable), resultSet.getInt("STATUS"));
                chartTO.getValues().add(valueStateTO);
            }
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
            return chartValues;
        } finally {
            closeStatement(statement);
            closeConnection(connection);
            closeResultSet(resultSet);
        }
        return chartValues;
    }

    public List<ChartTO> getChartVarStatValues(List<Integer> checkIds, Date since, Date till) {
        return getChartStatValues(checkIds, ChartType.MonParam, since, till);

    }

    public List<ChartTO> getChartResponseTimeValues(List<Integer> checkIds, Date since, Date till) {
        return getChartStatValues(checkIds, ChartType.ResponseTime, since, till);
    }

    public boolean auth(String login, String password) {
        // Login and password must be non-null; they are compared with db.username and db.password from
        // the database properties.
        return login.equals(PropertiesManager.getDbPropertyes().getProperty("db.username")) &&
                password.equals(PropertiesManager.getDbPropertyes().getProperty("db.password"));
    }

    public Lang getLang() {
        // A missing "lang" property gives RU; any other value must name a Lang constant exactly,
        // valueOf throws for it.
        Object lang = PropertiesManager.getApplicationProperties().get("lang");
        Lang l = lang == null ? null : Lang.valueOf((String) lang);
        if (l == null) {
            return Lang.RU;
        }
        return l;
    }

    /**
     * Sets the parent of the given nodes to parentId in one UPDATE and returns the number of rows
     * changed. The ids are joined into the SQL text, and the parent is bound. An empty list
     * returns 0 without a query. No ACTIONS row is written.
     */
    public int moveGroups(List<Integer> hostIds, int parentId) {
        if (hostIds.isEmpty()) return 0;
        return jdbcTemplate.update("UPDATE NM_HOSTS SET HIERARCHY = ? WHERE HOST_ID in (" + hostIds.stream().map(id -> String.valueOf(id)).collect(Collectors.joining(",")) + ")", parentId);
    }

    /**
     * Clones a template host under a group with a new map and remote name: the host row, its
     * filter children, and every check with its unique and alert parameters. Afterwards dependency
     * strings and the check lists of type 34 and 35 checks are rewritten, so that references to
     * the template host and its checks point at the new ones. Returns the new host, or an empty
     * list when the template is not a real host or saving fails.
     */
    public List<HostTO> createPatternHostForGroup(int parentGroupId, int patternHostId, String mapName, String remoteName) {
        List<HostTO> result = new ArrayList<>();
        List<HostTO> hostTOList = getHostByIds(Collections.singletonList(patternHostId), true);
        List<HostTO> newHostTOList = new ArrayList<>();
        List<String> replaceHostNames = new ArrayList<>();
        Map<Integer, Integer> replaceCheckID = new HashMap<>();

        for (HostTO hostTO : hostTOList) {
            hostTO.setMap_name(mapName);
            // The template's remote name is remembered, so replaceOldParams can swap it for the
            // new one.
            replaceHostNames.add(hostTO.getRemote_name());
            hostTO.setRemote_name(remoteName);
            hostTO.setHierarchy(parentGroupId);
            newHostTOList.add(hostTO);
        }
        if (newHostTOList.isEmpty()) return result;
        // saveHostToDB gives these same objects new ids, so the template's id lives on only in
        // patternHostId.
        newHostTOList = saveHostToDB(newHostTOList, false);
        if (newHostTOList.isEmpty()) return result;
        result.addAll(newHostTOList);

        List<CheckTO> checkList = new ArrayList<>();
        //Copy filter host.
        for (HostTO hostTO : newHostTOList) {
            List<HostTO> filters = new ArrayList<>();
            // Only filter rows are copied. Groups or hosts below the template are not.
            for (HostTO filter : getHostTreeFromDB(patternHostId, true)) {
                if (!filter.isFilter()) continue;
                filter.setHierarchy(hostTO.getHost_id());
                filters.add(filter);
            }
            hostTO.getChildren().addAll(saveHostToDB(filters, false));
            // Reloaded for each new host, so every copy starts from fresh template objects.
            List<CheckTO> patternChecks = getCheckList(Collections.singletonList(patternHostId)).getChecks();
            for (CheckTO checkTO : patternChecks) {

                checkTO.setHost_address(hostTO.getRemote_name());
                checkTO.setHosts_host_id(hostTO.getHost_id());
                checkTO.setHostMAC(hostTO.getMac_addr());
                checkTO.setHostMapName(hostTO.getMap_name());
                // Each copy is saved without being switched on (needON false), but with an add
                // action.
                List<CheckTO> localCheckList = saveChecksToDB(getUniqueParamsAndAlertsForCheck(checkTO), Collections.singletonList(hostTO), true, false);

                // Maps the template check id to the new one. checkTO still carries the template
                // id, because saveChecksToDB saves a copy.
                localCheckList.forEach(savedCheck -> replaceCheckID.put(checkTO.getCheck_id(), savedCheck.getCheck_id()));
                checkList.addAll(localCheckList);
            }
        }
        //Replace old names.
        checkList.forEach(savedCheck -> {
            boolean needUpdate = false;
            String dependes = replaceOldParams(savedCheck.getDepends(), replaceHostNames, remoteName, replaceCheckID);
            if (dependes != null) {
                savedCheck.setDepends(dependes);
                needUpdate = true;
            }
            // DEPENDS lives in NM_CHECKS, so a main-params update is enough. A changed check list
            // is a unique parameter and needs the full update.
            boolean mainParamsOnly = true;
            if (savedCheck.getCheck_type() == 34) {
                ComCheckTO comCheckTO = (ComCheckTO) savedCheck;
                if (comCheckTO.getCheckIDList() != null) {
                    dependes = replaceOldParams(comCheckTO.getCheckIDList(), replaceHostNames, remoteName, replaceCheckID);
                    if (dependes != null) {
                        mainParamsOnly = false;
                        needUpdate = true;
                        comCheckTO.setCheckIDList(dependes);
                    }
                }
            } else if (savedCheck.getCheck_type() == 35) {
                FormulaCheckTO formulaCheckTO = (FormulaCheckTO) savedCheck;
                if (formulaCheckTO.getCheckIDList() != null) {
                    dependes = replaceOldParams(formulaCheckTO.getCheckIDList(), replaceHostNames, remoteName, replaceCheckID);
                    if (dependes != null) {
                        mainParamsOnly = false;
                        needUpdate = true;
                        formulaCheckTO.setCheckIDList(dependes);
                    }
                }
            }
            if (needUpdate) updateCheck(savedCheck, mainParamsOnly);
        });
        return result;
    }

    /**
     * Rewrites a "$#"-separated list of "host/x/checkId" entries. The host part is replaced when
     * it is in replaceHostNames, and the check id when replaceCheckID maps it. Entries with fewer
     * than three parts are dropped. Returns null when nothing changed. Example:
     * "srv1/a/10$#srv2/b/11", with srv1 renamed new1 and 10 mapped to 25, gives
     * "new1/a/25$#srv2/b/11".
     */
    private String replaceOldParams(String oldValue, List<String> replaceHostNames, String remoteHostName, Map<Integer, Integer> replaceCheckID) {
        String[] parts = oldValue.split(DEP_SEP_REG);
        String newValue = "";
        boolean needUpdate = false;
        for (String part : parts) {
            String[] checkParts = part.split(SL_REG);
            if (checkParts.length < 3) continue;
            if (!newValue.isEmpty()) {
                newValue += DEP_SEP;
            }
            if (replaceHostNames.contains(checkParts[0])) {
                newValue += remoteHostName + SL;
                needUpdate = true;
            } else {
                newValue += (checkParts[0] + SL);
            }
            newValue += (checkParts[1] + SL);
            if (replaceCheckID.containsKey(Integer.parseInt(checkParts[2]))) {
                newValue += replaceCheckID.get(Integer.parseInt(checkParts[2]));
                needUpdate = true;
            } else {
                newValue += checkParts[2];
            }
        }
        if (!needUpdate) newValue = null;
        return newValue;
    }

    /**
     * Real hosts (type >= 0) whose NET_ID is one of the given server ids, with tree columns only.
     * No access filter is applied. An empty list returns without a query.
     */
    public List<HostTO> getHostByServersIds(List<Integer> serversIds) {
        List<HostTO> hostTOList = new ArrayList<>();
        if (serversIds.isEmpty()) return hostTOList;
        Connection connection = null;
        Connection secondaryConnection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            secondaryConnection = DbConnection.getConnection();
            statement = connection.createStatement();

            String inPart = "";
            for (Integer hostId : serversIds) {
                inPart += (hostId + ",");
            }
            // Drops the trailing comma. For example, servers 1 and 4 give "1,4".
            inPart = inPart.substring(0, inPart.length() - 1);

            String query = "select * from NM_HOSTS where NET_ID in (" + inPart + ")";
            query += " AND HOST_TYPES_TYPE_ID >= 0";
            resultSet = new SafeResultSet(statement.executeQuery(query));

            while (resultSet.next()) {
                HostTO hostTO = getHostTOFromResultSet(resultSet, true);
                hostTOList.add(hostTO);
            }
        } catch (Exception e) {
            log.log(Level.WARNING, e.getMessage());
            return hostTOList;
        } finally {
            closeResultSet(resultSet);
            closeStatement(statement);
            closeConnection(connection);
            closeConnection(secondaryConnection);
        }
        return hostTOList;
    }
}
