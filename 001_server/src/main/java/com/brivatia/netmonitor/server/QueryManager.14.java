package com.brivatia.netmonitor.server;

import com.brivatia.netmonitor.server.auth.AuthenticationUser;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.SpecialCharsEscaper;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.ServerTO;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import lombok.extern.java.Log;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.context.SecurityContextHolder;

@Log
public class QueryManager {
    private final JdbcTemplate jdbcTemplate = DbConnection.getJdbcTemplate();

    private List<HostTO> getAllHostLazy(boolean hostsOnly, boolean smallData) {
        List<HostTO> hostTOList = new ArrayList<>();
        try {
            String hostsOnlyStr = hostsOnly ? "where HOST_TYPES_TYPE_ID >= 0" : "";
//            AUTHENTICATION
            AuthenticationUser authentication = (AuthenticationUser) SecurityContextHolder
                    .getContext()
                    .getAuthentication();
            String access = authentication.getAccess();
            String where = "";
            if (!access.isEmpty()) {
                where += (hostsOnly ? hostsOnlyStr + " AND " : "WHERE ");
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

    private boolean removeEmptyGroups(List<HostTO> hosts) {
        for (HostTO host : hosts) {
            if (host.isGroup() && removeEmptyGroup(hosts, host)) {
                return true;
            }
        }
        return false;
    }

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

    private HashMap<String, String> getCheckHostHashMap(List<CheckTO> changedChecksList,
                                                        HashMap<String, String> checkHostHashMap) {
        for (int i = 0; i < changedChecksList.size(); i++) {
            checkHostHashMap.put(String.valueOf(changedChecksList.get(i).getCheck_id()),
                    String.valueOf(changedChecksList.get(i).getHosts_host_id()));
        }
        return checkHostHashMap;
    }

    private String getSQLStringForHostNetHashMap(List<CheckTO> changedChecksList) {
        if (changedChecksList.isEmpty()) {
            return null;
        }
        StringBuilder actionStringBuilder = new StringBuilder();
        actionStringBuilder.append("select HOST_ID, NET_ID from NM_HOSTS where HOST_ID in(");
        actionStringBuilder.append(String.valueOf(changedChecksList.get(0).getHosts_host_id()));
        for (int i = 1; i < changedChecksList.size(); i++) {
            actionStringBuilder.append(", ").append(String.valueOf(changedChecksList.get(i).getHosts_host_id()));
        }
        actionStringBuilder.append(");");
        return actionStringBuilder.toString();
    }

    public Boolean forsedChecking(List<CheckTO> selectedCheckTOs) {
        Boolean result = false;
        Connection connection = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            makeActionsSQLQueryForOneCheck(5, "", selectedCheckTOs, statement);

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
                        String.valueOf(changedCheck.getHosts_host_id()) + ";"));
                while (resultSet.next()) {
                    netIds.add(Integer.parseInt(resultSet.getString("NET_ID")));
                    netIdHostCheckPairs.put(String.valueOf(changedCheck.getHosts_host_id()) +
                            ":" + String.valueOf(changedCheck.getCheck_id()) + "%",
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
            actionStringBuilder.append(actionId).append(", ").append(netId).append(", " + 0 + ", " + 0 + ", '");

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
            queryStringBuildr.append(String.valueOf(31)).append(", 0, 0, ");
            queryStringBuildr.append(String.valueOf(serverTO.getServersId())).append(", '");
            queryStringBuildr.append(SpecialCharsEscaper.forSQL(serverTO.getServersAddress())).append("');");
            statement.addBatch(queryStringBuildr.toString());
            statement.executeBatch();
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(statement);
            closeConnection(connection);
        }
        return serverTO;
    }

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
            queryStringBuildr.append("' where NET_ID=").append(String.valueOf(serverTO.getServersId())).append(";");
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
            queryStringBuildr.append(String.valueOf(serverToDeleteIterator.next().getServersId()));
            while (serverToDeleteIterator.hasNext()) {
                ServerTO serverToDelete = serverToDeleteIterator.next();
                queryStringBuildr.append(", ").append(String.valueOf(serverToDelete.getServersId()));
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

    private String makeHostsIdsParamString(int netId, HashMap<Integer, Integer> hostsIdsHashMap) {
        StringBuilder hostIdsParamString = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : hostsIdsHashMap.entrySet()) {
            if (entry.getValue() == netId) {
                hostIdsParamString.append(entry.getKey()).append("%");
            }
        }
        return hostIdsParamString.toString();
    }

    public Boolean forsedHostsChecking(List<HostTO> selectedHostsIds) {
        Boolean result = false;
        Connection connection = null;
        Statement statement = null;
        StringBuilder actionStringBuilder = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            // one action per network with all its host ids
            Map<Integer,String> mapId = new HashMap<>();
            for(HostTO hostTO:selectedHostsIds) {
                mapId.merge(hostTO.getNetId(),hostTO.getHost_id()+"%",
                    (oldValue, newValue) ->
                            oldValue + newValue
                );
            }
            for(Map.Entry<Integer,String> entry:mapId.entrySet()) {
                actionStringBuilder = new StringBuilder();
                actionStringBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) ");
                actionStringBuilder.append("values (").append(14).append(", ");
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

    public Boolean setMonitoringStatus(int actionId, List<Integer> netIds){
        boolean result = false;
        Connection connection = null;
        java.sql.Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            String sqlString = "EXECUTE BLOCK\n AS \nBEGIN\n";
            for (Integer netId : netIds) {
                sqlString += "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) " +
                        "values ('" + String.valueOf(actionId) + "', " + netId + ", 0, 0, '');\n";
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

}
