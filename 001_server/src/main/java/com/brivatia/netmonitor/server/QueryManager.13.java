package com.brivatia.netmonitor.server;

import com.brivatia.netmonitor.server.auth.AuthenticationUser;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.SpecialCharsEscaper;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.AbstractLogFilter;
import com.brivatia.netmonitor.shared.to.AbstractLogsDTO;
import com.brivatia.netmonitor.shared.to.AlertLogsDTO;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogAlertTO;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogTO;
import com.brivatia.netmonitor.shared.to.LogTO;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;
import com.brivatia.netmonitor.shared.to.LogTrapTO;
import com.brivatia.netmonitor.shared.to.SyslogLogsDTO;
import com.brivatia.netmonitor.shared.to.TrapLogsDTO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import lombok.extern.java.Log;
import org.springframework.security.core.context.SecurityContextHolder;

@Log
public class QueryManager {
    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance. The pattern
     * yields text such as 05.03.2021 14:07:09, and that text is what the log filters compare
     * DATE_TIME against.
     */
    private static final ThreadLocal<DateFormat> DF = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"));

    /**
     * Sets one NM_CHECKS column to paramValue for the listed checks, or for every check when the
     * id list is null, then queues matching ACTIONS rows. Returns true only when both the update
     * and the action batch run; any exception is logged and gives false.
     */
    public Boolean setChecksOneParam(String paramName, String paramValue, List<Integer> selectedChecksIds) {
        Boolean result = false;
        Connection connection = null;
        PreparedStatement statement = null;
        Statement actionsStatement = null;
        StringBuilder actionStringBuilder = null;
        try {
            connection = DbConnection.getConnection();
            // The column name is spliced into the SQL text rather than bound, so it must first
            // match a real NM_CHECKS column (case-insensitive).
            if (!isChecksColumn(connection, paramName)) {
                throw new SQLException("Unknown column of NM_CHECKS: " + paramName);
            }
            StringBuilder setChecksDescBuilder = new StringBuilder();
            if (selectedChecksIds == null) {
                setChecksDescBuilder.append("Update NM_CHECKS set ").append(paramName).append("=?");
            } else {
                setChecksDescBuilder.append("Update NM_CHECKS set ").append(paramName).append("=?")
                        .append(" where ")
                        .append("CHECK_ID in(");
                // Ids are joined into an IN list, e.g. [4, 7, 9] gives "CHECK_ID in(4, 7, 9)".
                setChecksDescBuilder.append(selectedChecksIds.get(0));
                for (int i = 1; i < selectedChecksIds.size(); i++) {
                    setChecksDescBuilder.append(", ").append(String.valueOf(selectedChecksIds.get(i)));
                }
                setChecksDescBuilder.append(")");
            }
            statement = connection.prepareStatement(setChecksDescBuilder.toString());
            statement.setString(1, paramValue);
            statement.executeUpdate();
            List<CheckTO> changedChecksList = getCheckListByChecksIds(selectedChecksIds);
            actionsStatement = connection.createStatement();
            // This switch is case-sensitive while the column check is not, so "check_on" updates
            // the column but takes the default branch.
            switch (paramName) {
                case "CHECK_ON":
                    // CHECK_ON queues action 3 with an empty parameter; the interval and
                    // description branches pass the new value.
                    makeActionsSQLQueryForOneCheck(3, "", changedChecksList, actionsStatement);
                    break;
                case "CHECK_INTERVAL":
                    makeActionsSQLQueryForOneCheck(6, paramValue, changedChecksList, actionsStatement);
                    break;
                case "DESCRIPTION":
                    makeActionsSQLQueryForOneCheck(8, paramValue, changedChecksList, actionsStatement);
                    break;
                // Any other column queues one action 2 row per network. Its PARAM lists the
                // host:check pairs on that network.
                default:
                    HashMap<String, String> checkHostHashMap = new HashMap<>();
                    HashMap<String, String> hostNetHashMap = new HashMap<>();
                    List<String> netIdList = new ArrayList<>();
                    checkHostHashMap = getCheckHostHashMap(changedChecksList, checkHostHashMap);
                    String SQLStringForHostNetHashMap = getSQLStringForHostNetHashMap(changedChecksList);
                    // A null query means there is nothing to look up, so the maps stay empty and
                    // no action rows are added.
                    if (SQLStringForHostNetHashMap != null) {
                        SafeResultSet getHostNetResultSet = new SafeResultSet(actionsStatement.executeQuery(SQLStringForHostNetHashMap));
                        while (getHostNetResultSet.next()) {
                            hostNetHashMap.put(getHostNetResultSet.getString("HOST_ID"), getHostNetResultSet.getString("NET_ID"));
                            netIdList.add(getHostNetResultSet.getString("NET_ID"));
                        }
                    }
                    for (String aNetIdList : netIdList) {
                        String hostIdCheckIdPairString = makeHostIdCheckIdPairString(aNetIdList, hostNetHashMap, checkHostHashMap);
                        if (hostIdCheckIdPairString == null) break;
                        actionStringBuilder = new StringBuilder();
                        actionStringBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) ");
                        // PARAM looks like "12:40%12:41%" for host 12 with checks 40 and 41. Pair
                        // order follows HashMap iteration and is not fixed.
                        actionStringBuilder.append("values (").append(2).append(", '");
                        actionStringBuilder.append(aNetIdList).append("', 0, 0, '");
                        actionStringBuilder.append(hostIdCheckIdPairString);
                        actionStringBuilder.append("');");
                        actionsStatement.addBatch(actionStringBuilder.toString());
                    }
                    break;
            }
            // Runs even when no rows were added to the batch.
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
     * "where 1=0" returns no rows but still carries metadata for every column, so the schema is
     * read without fetching data.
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
     * Builds "host:check%" pairs for every host on netId that has checks. Matched entries are
     * removed from both caller maps, so later calls never reuse a host or a check. Returns "" when
     * nothing matches, and null only for a null host map or net id.
     */
    private String makeHostIdCheckIdPairString(String netId, HashMap<String, String> hostNetHashMap, HashMap<String, String> checkHostHashMap) {
        String result = null;
        StringBuilder resultStringBuilder = new StringBuilder();
        if (hostNetHashMap == null || hostNetHashMap.entrySet() == null || netId == null) {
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
                    // Dropping the host means a later call for the same network will not list it
                    // again.
                    hostNetIterator.remove();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                log.warning(e.getMessage());
            }
        }

        result = resultStringBuilder.toString();
        return result;
    }

    /**
     * Copies each pattern check onto every selected host. Only the map keys (host ids) are used
     * here.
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
     * An empty id list returns an empty list without touching the database. On a database error
     * the hosts read so far are returned.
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
            // Removes the trailing comma, e.g. [3, 5] becomes "3,5".
            inPart = inPart.substring(0, inPart.length() - 1);
            String query = "select * from NM_HOSTS where HOST_ID in (" + inPart + ")";
            // With hostsOnly set, rows with a negative HOST_TYPES_TYPE_ID are left out.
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
     * The root is synthetic with id -1, so top-level entries are those whose hierarchy is -1. If
     * no hosts come back, the bare root is returned.
     */
    public HostTO getFullTree(boolean smallData) {
        List<HostTO> allHosts = getAllHostLazy(false, smallData);
        HostTO mainRoot = new HostTO();
        mainRoot.setHost_id(-1);
        mainRoot.setLeafNode(false);
        if (allHosts == null || allHosts.isEmpty()) {
            return mainRoot;
        }
        //recursive construct hierarchy using root element
        setChildren(mainRoot, allHosts);

        return mainRoot;
    }

    /**
     * Attaches every entry whose hierarchy equals the parent's id and recurses into groups and
     * hosts. Returns true when the subtree holds a host, or when the user's map access set is
     * empty. Each call scans the whole list, so the work grows with nodes times list size.
     */
    private boolean setChildren(HostTO parent, List<HostTO> hosts) {
        boolean flag = parent.isHost();

        AuthenticationUser authentication = (AuthenticationUser) SecurityContextHolder.getContext()
                .getAuthentication();

        // An empty access set makes every call return true, so nothing is pruned. The security
        // context must hold an AuthenticationUser, or the cast fails.
        boolean mapAccess = authentication.getMapAccess().isEmpty();

        if (hosts != null) {
            for (HostTO hto : hosts) {
                if (hto.getHierarchy() == parent.getHost_id()) {
                    parent.getChildren().add(hto);
                    if (hto.isHost()) {
                        flag = true;
                    }
                    // Entries that are neither group nor host are kept as leaves. They do not
                    // count toward keeping their parent.
                    if (hto.isGroup() || hto.isHost()) {
                        if (setChildren(hto, hosts)) {
                            flag = true;
                        } else {
                            // A group or host with no host anywhere below it is dropped from its
                            // parent.
                            parent.getChildren().remove(hto);
                        }
                    }
                }
            }
        }

        return flag || mapAccess;
    }

    /**
     * Hosts only, full data.
     */
    public List<HostTO> getAllHostsLazy() {
        return getAllHostLazy(true);
    }

    /*
     * Преобразуем условие выборки логов в условие sql для таблицы из двух и большего количества таблиц
     * @param - filter объект фильтра для преобразования
     */
    private String makeAlertLogCondition(LogAlertFilter filter, String tableName) {
        String result = "";
        if (filter.getCheckID() != null) {
            // Qualified because NM_CHECKS is joined into the alert query.
            result += " AND NM_CHECKS.CHECK_ID=" + filter.getCheckID();
        }
        if (filter.getDateTimeSince() != null) {
            // Both date bounds are inclusive.
            result += " AND DATE_TIME>='" + DF.get().format(filter.getDateTimeSince()) + "'";
        }
        if (filter.getDateTimeTill() != null) {
            result += " AND DATE_TIME<='" + DF.get().format(filter.getDateTimeTill()) + "'";
        }
        if (filter.getHostId() != null) {
            // Qualified with the log table because joined tables also have HOST_ID and NET_ID
            // columns.
            result += " AND " + tableName + ".HOST_ID=" + filter.getHostId();
        }
        if (filter.getNetId() != null) {
            result += " AND " + tableName + ".NET_ID=" + filter.getNetId();
        }
        if (filter.getMessage() != null) {
            // Escaped text wrapped in % matches the value anywhere in the message.
            result += " AND MESSAGE LIKE '%" + SpecialCharsEscaper.forSQL(filter.getMessage()) + "%'";
        }
        return result;
    }

    /**
     * Like the alert version, returns "" or clauses each starting with " AND ".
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
     * Filter types not listed here add no condition.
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

    private void parseAdditionalLogParams(SafeResultSet resultSet,
                                          AbstractLogsDTO logsDTO) throws SQLException {
        int serverId = resultSet.getInt("SERVER_NET_ID");
        // Only server ids above zero go into the server map.
        if (serverId > 0) {
            logsDTO.getServers().put(serverId, resultSet.getString("SERVERS_SERVER_NAME"));
        }
    }

    private void parseAlertLogsDTO(SafeResultSet resultSet,
                                   AbstractLogsDTO logsDTO,
                                   long id) throws SQLException {
        Integer checkType;
        // Read as a string first, so a missing check type becomes -1 rather than the 0 that getInt
        // gives for SQL NULL.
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
        // Assumes the alert query's joined columns are present; only getLogs for LogAlertTO
        // selects them.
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
     * id is the row's position in this result, counted from 0, not a database key. Every log type
     * also fills the server map.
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
     * The log class picks the DTO, the table, and whether NM_CHECKS and NM_HOSTS are joined
     * (alerts only). Any other class throws before a connection is opened. On SQLException the DTO
     * holds the rows read so far.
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
            // The aliases avoid clashes with the log table's own columns such as NET_ID, and they
            // are the names the parse methods read.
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
            // "where 1=1" lets every filter clause begin with AND.
            sqlStr += " where 1=1 ";

            if (!filter.isEmpty()) {
                sqlStr += makeCondition(filter, tableName);
            }
            // Newest first, so id 0 is the most recent entry.
            sqlStr += " ORDER BY DATE_TIME desc";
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

    private String getLogsTableName(Class<? extends LogTO> classs) {
        if (classs.equals(LogAlertTO.class)) return "LOG_ALERT";
        else if (classs.equals(LogSyslogTO.class)) return "LOG_SYSLOG";
        else if (classs.equals(LogTrapTO.class)) return "LOG_TRAP";
        else throw new IllegalArgumentException();
    }

    /**
     * Defaults smallData to false.
     */
    private List<HostTO> getAllHostLazy(boolean hostsOnly) {
        return getAllHostLazy(hostsOnly, false);
    }
}
