/*
 * Reads monitoring checks and their latest results from the Nm_checks tables over JDBC and turns
 * the rows into Check, MapCheck, DashboardCheck, RTSPCheck, DownCheckTO and PollingStatsTO objects
 * for callers. Each query method takes a connection from DbConnection, builds its SQL by joining
 * the requested ids into an IN list, maps each row with null defaults, and closes its handles
 * through QueryManager in a finally block. Chart data comes from
 * QueryManager.getChartVarStatValues for the last hour, or from ChartRepository for downtime. The
 * only state is the two constants, and no method depends on another having run first. A separate
 * method fetches the body behind a JSON check's URL with the JDK HttpClient.
 */
package com.brivatia.netmonitor.server.services.check;

import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.server.SafeResultSet;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.server.services.chart.ChartRepository;
import com.brivatia.netmonitor.server.util.UrlUtils;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.services.check.Check;
import com.brivatia.netmonitor.shared.services.check.DashboardCheck;
import com.brivatia.netmonitor.shared.services.check.MapCheck;
import com.brivatia.netmonitor.shared.services.check.RTSPCheck;
import com.brivatia.netmonitor.shared.to.AlertActions;
import com.brivatia.netmonitor.shared.to.ChartTO;
import com.brivatia.netmonitor.shared.to.DownCheckTO;
import com.brivatia.netmonitor.shared.to.JsonCheckTO;
import com.brivatia.netmonitor.shared.to.MeterType;
import com.brivatia.netmonitor.shared.to.PollingStatsTO;
import com.brivatia.netmonitor.shared.to.ValueStateTO;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * The class keeps no fields of its own, so every call starts from its arguments alone. The
 * annotation marks parameters as non-null by default, which is why the list methods test for an
 * empty list and never for a null one.
 */
@ParametersAreNonnullByDefault
public class CheckRepository {

    // constants
    private static final String SELECT_LINE_COLORS_SQL =
            "select CHECK_ID, HOSTS_HOST_ID, nm_checks_dyn.laststate,\n" +
                    "case nm_checks_dyn.laststate when 1 then\n" +
                    "(select param_value from check_unique_params WHERE\n" +
                    "param_name = 'ChangeLineColorOn' and param_type=1 and checks_check_id = nm_checks.check_id)\n" +
                    "else\n" +
                    "(select param_value from check_unique_params WHERE\n" +
                    "param_name = 'ChangeLineColorOff' and param_type=1 and checks_check_id = nm_checks.check_id)\n" +
                    "end ChangeLineColor,\n" +
                    "case nm_checks_dyn.laststate when 1 then\n" +
                    "(select param_value from check_unique_params WHERE\n" +
                    "param_name = 'LineListOn' and param_type=1 and checks_check_id = nm_checks.check_id)\n" +
                    "else\n" +
                    "(select param_value from check_unique_params WHERE\n" +
                    "param_name = 'LineListOff' and param_type=1 and checks_check_id = nm_checks.check_id)\n" +
                    "end LineList,\n" +
                    "case nm_checks_dyn.laststate when 1 then\n" +
                    "(select param_value from check_unique_params WHERE\n" +
                    "param_name = 'LineColorOn' and param_type=1 and checks_check_id = nm_checks.check_id)\n" +
                    "else\n" +
                    "(select param_value from check_unique_params WHERE\n" +
                    "param_name = 'LineColorOff' and param_type=1 and checks_check_id = nm_checks.check_id)\n" +
                    "end LineColor,\n" +
                    "case nm_checks_dyn.laststate when 1 then \n" +
                    "(select param_value from check_unique_params WHERE \n" +
                    "param_name = 'ObjectActionOn' and param_type=1 and checks_check_id = nm_checks.check_id)\n" +
                    "else \n" +
                    "(select param_value from check_unique_params WHERE \n" +
                    "param_name = 'ObjectActionOff' and param_type=1 and checks_check_id = nm_checks.check_id)\n" +
                    "end ObjectAction\n" +
                    "FROM nm_checks \n" +
                    "left join nm_checks_dyn on nm_checks.check_id = nm_checks_dyn.checks_check_id\n" +
                    "where check_id in\n" +
                    "(select distinct checks_check_id from check_unique_params WHERE\n" +
                    "(param_name = 'ChangeLineColorOn' or param_name='ChangeLineColorOff')\n" +
                    "and param_type=1 and param_value='-1') and\n" +
                    "(NM_CHECKS_DYN.laststate=1 or (NM_CHECKS_DYN.laststate<>1 and NM_CHECKS_DYN.laststate<>-1))";
    /**
     * Sets the one-hour window for chart values.
     */
    private static final int HOUR_IN_MS = 60 * 60 * 1000;

    /**
     * Returns one Check for each enabled check on the given hosts whose server reported itself
     * alive within the last minute, optionally limited to one page of rows. An SQLException is
     * printed and the rows mapped so far are returned.
     */
    public List<Check> findChecksByHosts(List<Integer> hostIds, int startIndex, int pageSize) {
        // An empty id list would produce "IN ()", so the method returns a new empty list before it
        // opens any connection.
        if (hostIds.isEmpty()) {
            return new ArrayList<Check>();
        }

        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("hostIds", hostIds);

        List<Check> checkList = new ArrayList<>();
        String range;
        // With pageSize 20 and startIndex 40 the prefix is "FIRST 20 SKIP 40 ", which skips 40
        // rows and returns the next 20. A pageSize of 0 or less leaves the prefix empty and
        // returns every matching row.
        if (pageSize > 0) {
            range = "FIRST " + pageSize + " SKIP " + startIndex + " ";
        } else {
            range = "";
        }

        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            // The host ids are spliced in from the list's toString form with its brackets removed,
            // so [3, 7, 12] becomes "3, 7, 12". The inner join to Servers uses ChecksDyn.net_id,
            // so a check with no Nm_checks_dyn row has no server to match and is left out.
            String sql = "SELECT " + range + "checks_check_id, hosts_host_id, ChecksDyn.laststate, " +
                                    "ChecksDyn.lastmessage,  check_type, ChecksDyn.lastvarvalue, ChecksDyn.laststrvalue " +
                                " FROM Nm_checks AS Checks " +
                                " LEFT JOIN Nm_checks_dyn AS ChecksDyn ON Checks.check_id = ChecksDyn.checks_check_id " +
                                " JOIN Servers ON Servers.net_id = ChecksDyn.net_id " +
                                " WHERE " +
                                "servers.is_alive is not null AND " +
                                " DATEADD(MINUTE,  -1, current_timestamp) < servers.is_alive " +
                                "AND  check_on = 1 " +
                                "AND hosts_host_id IN (" + hostIds.toString().replace("[", "").replace("]", "") + ")";

            rs = new SafeResultSet(statement.executeQuery(sql));
            while (rs.next()) {
                int checkId = rs.getInt("checks_check_id");
                int hostId = rs.getInt("hosts_host_id");
                int type = rs.getInt("check_type");
                // A null lastmessage becomes an empty string, so callers never receive null for
                // the message.
                String lastMessage = rs.getString("lastmessage") == null?"" : rs.getString("lastmessage");
                String lastStrValue = rs.getString("laststrvalue");
                // The column is tested through getString because getDouble alone cannot report a
                // null. A missing value therefore gives -11011 rather than 0.
                double lastVarValue = rs.getString("lastvarvalue") == null?-11011: rs.getDouble("lastvarvalue");
                // The stored state code is mapped to a Check.State. -1 and -2 both give
                // NOT_CHECKED. Any code the switch does not list, such as 3, keeps the initial
                // CHECKING.
                Check.State state = Check.State.CHECKING;
                switch (rs.getInt("laststate")) {
                    case -1:
                    case -2:
                        state = Check.State.NOT_CHECKED;
                        break;
                    case 0:
                        state = Check.State.FAILED;
                        break;
                    case 1:
                        state = Check.State.SUCCESSFUL;
                        break;
                    case 2:
                        state = Check.State.FAILED_BY_DEPENDENCY;
                        break;
                    case 4:
                        state = Check.State.FAILED_BY_DYNAMIC_IP;
                        break;
                    default:
                        break;
                }
                checkList.add(Check.of(checkId, hostId, state, lastMessage, type, lastVarValue, lastStrValue));
            }

        } catch (SQLException e) {
            // The SQLException is printed rather than rethrown, so the caller receives whatever
            // checks were added before the failure.
            e.printStackTrace();
        } finally {
            // All three handles are closed in reverse order of creation. Any of them may still be
            // null when the failure happened before that handle was created.
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }

        return checkList;
    }

    /*Map Check*/
    public List<MapCheck> getCurrentLineColors() {
        // Builds the map line-color and object actions for checks that have a ChangeLineColorOn or
        // ChangeLineColorOff parameter set to '-1'. Each result row either yields one MapCheck for
        // its whole line list, or triggers a second query that yields one MapCheck per matching
        // map object.
        Connection connection = null;
        SafeResultSet rs = null;
        SafeResultSet rsMap = null;
        Statement statement = null;
        Connection connMap = null;
        Statement statementMap = null;

        List<MapCheck> mapCheckList = new ArrayList<>();
        try {
            connection = DbConnection.getConnection();
            // A second connection and statement serve the per-row MAP_OBJECTS lookups. This keeps
            // the outer result set open on its own statement while the inner queries run.
            connMap = DbConnection.getConnection();
            statement = connection.createStatement();
            statementMap = connMap.createStatement();

            // SELECT_LINE_COLORS_SQL picks, for each such check, the On variant of
            // ChangeLineColor, LineList, LineColor and ObjectAction when laststate is 1 and the
            // Off variant otherwise. Its final condition keeps only rows whose laststate is not
            // -1, and rows with a null laststate fail that test and drop out.
            rs = new SafeResultSet(statement.executeQuery(SELECT_LINE_COLORS_SQL));
            while (rs.next()) {
                MapCheck mapCheck = new MapCheck();
                mapCheck.setHostId(rs.getInt("hosts_host_id"));
                // A null objectaction is treated as action value 0 before it is converted to an
                // ActionType.
                mapCheck.setActionType(AlertActions.ActionType.byValue(rs.getString("objectaction") == null ?
                        0 : rs.getInt("objectaction")));

                // A row whose line list is null or empty adds nothing to the result.
                if (rs.getString("linelist") != null && !rs.getString("linelist").isEmpty()) {
                    String lineList = rs.getString("linelist");
					
                    // For ChangeLineColor the whole comma-separated line list goes into a single
                    // MapCheck, and its color comes from the check's LineColor parameter.
                    if (mapCheck.getActionType() == AlertActions.ActionType.ChangeLineColor) {
                        // The integer is written in hex, left-padded and cut to its last six
                        // digits, and then its three byte pairs are reversed. For example, 255
                        // becomes "0000ff" and then "#ff0000". A value of 0x123456 becomes
                        // "#563412".
                        String hex = "00000" + Integer.toHexString(rs.getInt("LineColor"));
                        hex = hex.substring(hex.length() - 6);
                        mapCheck.setLineColor("#" + hex.substring(4, 6) + hex.substring(2, 4) +  hex.substring(0, 2));
                        mapCheck.setHostsList(lineList);
                        // The same mapCheck object is filled in again for later output, so a clone
                        // is stored to keep each list entry independent.
                        mapCheckList.add(mapCheck.cloneMap());
                    } else {
						
						
						// quotes are doubled so the GUIDs stay literals in the IN list
						String[] listArray = Arrays.stream(lineList.split(","))
							.map(String::trim)
							.filter(s -> !s.isEmpty())
							.map(s -> s.replace("'", "''"))
							.toArray(String[]::new);	
						// When the list holds only blanks and commas, such as " , ", nothing is
						// left after filtering and no lookup is run.
						if (listArray.length > 0 ){
							
						// The GUIDs are wrapped in quotes and joined. A line list of "a, b" gives
						// WHERE OBJ_GUID IN ('a','b').
						StringBuilder sb = new StringBuilder("SELECT OBJ_GUID, CURRENT_COLOR, INVISIBLE FROM MAP_OBJECTS WHERE OBJ_GUID IN ('");
						sb.append(String.join("','", listArray));
						sb.append("')"); 
						try {
							// The statement is reused for every line list, and each result set is
							// closed in the inner finally before the next lookup.
							rsMap = new SafeResultSet(statementMap.executeQuery(sb.toString()));
							while (rsMap.next()) {
								// ChangeVisibility accepts every matching object. Any other action
								// accepts only objects with a CURRENT_COLOR that is non-empty and
								// not "0".
								if ((mapCheck.getActionType() == AlertActions.ActionType.ChangeVisibility) ||
										(rsMap.getString("CURRENT_COLOR") != null
                                        && !rsMap.getString("CURRENT_COLOR").isEmpty()
                                        && !rsMap.getString("CURRENT_COLOR").equals("0"))) {

									// ChangeVisibility does not set a color, so those entries keep
									// the line color that the fresh MapCheck holds.
									if (mapCheck.getActionType() != AlertActions.ActionType.ChangeVisibility) {
										String hex = "00000" + Integer.toHexString(rsMap.getInt("CURRENT_COLOR"));
										hex = hex.substring(hex.length() - 6);
										mapCheck.setLineColor("#" + hex.substring(4, 6) + hex.substring(2, 4) +  hex.substring(0, 2));										
									}
                                    // Here hostsList holds a single object GUID, unlike the
                                    // ChangeLineColor branch, which stores the whole list.
                                    mapCheck.setHostsList(rsMap.getString("OBJ_GUID"));
                                    // INVISIBLE is inverted to give visibility. A null INVISIBLE
                                    // gives not visible.
                                    mapCheck.setVisible(rsMap.getString("INVISIBLE") != null ? !Utils.strToBool(rsMap.getString("INVISIBLE")) : false);                                  
									
									// The same mapCheck is overwritten for each object row, so
									// each matching object adds its own clone.
									mapCheckList.add(mapCheck.cloneMap());
                                }
                            }                        
                        } catch (SQLException e) {
                            // A failed lookup is printed and only that line list is lost. The
                            // outer loop goes on with the next check.
                            e.printStackTrace();
                        } finally {
                            QueryManager.closeResultSet(rsMap);
                        }
					}
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // The outer result set, statement and connection are closed first, and then the
            // statement and connection used for the lookups.
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
            QueryManager.closeStatement(statementMap);
            QueryManager.closeConnection(connMap);
        }
        return mapCheckList;
    }


    /**
     * Returns a DashboardCheck for every check on the given hosts, including disabled checks, with
     * defaults filled in for null columns. Checks whose meter type is CHART also receive the last
     * hour of chart values.
     */
    public List<DashboardCheck> findDashboardChecksByHosts(List<Integer> hostIds) {

        if (hostIds.isEmpty()) {
            return new ArrayList<DashboardCheck>();
        }

        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("hostIds", hostIds);
        List<Integer> chartChecks = new ArrayList<>();
        List<DashboardCheck> dashboardChecks = new ArrayList<>();


        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            // Two left joins keep a check even when it has no dynamic row or no host row. The host
            // name prefers remote_name and falls back to map_name.
            String sql = "SELECT checks_check_id, hosts_host_id, " +
                    "CASE WHEN nm_hosts.remote_name IS NULL THEN nm_hosts.map_name ELSE nm_hosts.remote_name end as host_name, " +
                    "check_type, Checks.DESCRIPTION, Checks.CHECK_ON, Checks.FACTORTYPE, " +
                    "FACTORVALUE, UNITS, minvalue,  maxvalue, METERTYPE, " +
                    "ChecksDyn.lastvarvalue, ChecksDyn.lastState, ChecksDyn.lastStrValue " +
                    "FROM Nm_checks AS Checks " +
                    "LEFT JOIN Nm_checks_dyn AS ChecksDyn ON Checks.check_id = ChecksDyn.checks_check_id " +
                    "LEFT JOIN nm_hosts ON Checks.hosts_host_id = nm_hosts.host_id " +
                    "WHERE hosts_host_id IN (" + hostIds.toString().replace("[", "").replace("]", "") + ")";
            rs = new SafeResultSet(statement.executeQuery(sql));
            while (rs.next()) {
                // Null ids become 0, a null type becomes 1 and a null FACTORVALUE becomes 1, so a
                // missing factor leaves values unscaled. A null FACTORTYPE gives divideFactor
                // false.
                int checkId = rs.getString("checks_check_id") == null ? 0 : rs.getInt("checks_check_id");
                int hostID = rs.getString("hosts_host_id") == null ? 0 : rs.getInt("hosts_host_id");
                String hostName = rs.getString("host_name") == null ? "" : rs.getString("host_name");
                int type = rs.getString("check_type") == null ? 1 : rs.getInt("check_type");
                double lastVarValue = rs.getString("lastvarvalue") == null ? -11011 : rs.getDouble("lastvarvalue");
                boolean divideFactor = rs.getString("FACTORTYPE") == null ? false : Utils.strToBool(rs.getString("FACTORTYPE"));
                int factorValue = rs.getString("FACTORVALUE") == null ? 1 : rs.getInt("FACTORVALUE");

                String units = rs.getString("UNITS") == null ? "" : rs.getString("UNITS");
                double minValue = rs.getString("minvalue") == null ? 0 : rs.getDouble("minvalue");
                double maxValue = rs.getString("maxvalue") == null ? 0 : rs.getDouble("maxvalue");
                MeterType meterType = MeterType.byValue(rs.getInt("METERTYPE"));
                String description = rs.getString("DESCRIPTION") == null ? "" : rs.getString("DESCRIPTION");
                // The ids of chart-type checks are collected so that their chart data can be
                // loaded in one call after the loop.
                if (MeterType.CHART == meterType) {
                    chartChecks.add(checkId);
                }

                String lastStrValue = rs.getString("lastStrValue") == null ? "" : rs.getString("lastStrValue");
                // A check with no dynamic row gets state -1. Any check whose CHECK_ON is false is
                // forced to -2, whatever its stored state.
                int lastState = rs.getString("lastState") == null ? -1 : rs.getInt("lastState");
                if (!Utils.strToBool(rs.getString("CHECK_ON"))) {
                    lastState = -2;
                }

                dashboardChecks.add(DashboardCheck.of(checkId, hostID, hostName, type, lastVarValue, divideFactor,
                        factorValue, units, minValue, maxValue, meterType, description, lastStrValue, lastState));
            }
            // A single call loads chart values for every chart check, for the window from now
            // minus 3,600,000 ms up to now.
            if (!chartChecks.isEmpty()) {
                long from = System.currentTimeMillis() - HOUR_IN_MS;
                Date since = new Date(from);
                Date till = new Date();
                List<ChartTO> result = QueryManager.getInstance().getChartVarStatValues(chartChecks, since, till);
                for (ChartTO chartTO : result) {
                    for (DashboardCheck check : dashboardChecks) {
                        // Each chart is attached to the first dashboard check with the same id. A
                        // chart with no matching check is dropped.
                        if (chartTO.getCheck_id() == check.getId()) {
                            check.setChart(chartTO);
                            break;
                        }
                    }
                }
            }

        } catch (SQLException | ClassNotFoundException e) {
            // ClassNotFoundException can come from the QueryManager chart call. It is printed like
            // an SQL failure, and the checks built so far are still returned.
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }

        return dashboardChecks;
    }

    /**
     * Works like findDashboardChecksByHosts but selects by check id. Here the id, host, type and
     * FACTORVALUE columns are read without null defaults.
     */
    public List<DashboardCheck> findDashboardChecksByChecksID(List<Integer> checksIDs) {
        if (checksIDs.isEmpty()) {
            return new ArrayList<DashboardCheck>();
        }

        List<Integer> chartChecks = new ArrayList<>();
        List<DashboardCheck> checks = new ArrayList<>();
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("checkIds", checksIDs);

        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            // The filter is on Checks.check_id, so any check id in the list is returned, whichever
            // host it belongs to.
            String sql = "SELECT checks_check_id, hosts_host_id, " +
                    "CASE WHEN nm_hosts.remote_name IS NULL THEN nm_hosts.map_name ELSE nm_hosts.remote_name end as host_name, " +
                    "check_type, Checks.DESCRIPTION, Checks.CHECK_ON, FACTORTYPE, " +
                    "FACTORVALUE, UNITS, minvalue,  maxvalue, METERTYPE, " +
                    "ChecksDyn.lastvarvalue, ChecksDyn.lastState, ChecksDyn.lastStrValue " +
                    "FROM Nm_checks AS Checks " +
                    "LEFT JOIN Nm_checks_dyn AS ChecksDyn ON Checks.check_id = ChecksDyn.checks_check_id " +
                    "LEFT JOIN nm_hosts ON Checks.hosts_host_id = nm_hosts.host_id " +
                    "WHERE Checks.check_id IN (" + checksIDs.toString().replace("[", "").replace("]", "") + ")";

            rs = new SafeResultSet(statement.executeQuery(sql));
            while (rs.next()) {
                int checkId = rs.getInt("checks_check_id");
                int hostID = rs.getInt("hosts_host_id");
                String hostName = rs.getString("host_name") == null ? "" : rs.getString("host_name");
                int type = rs.getInt("check_type");
                double lastVarValue = rs.getString("lastvarvalue") == null ? -11011 : rs.getDouble("lastvarvalue");
                boolean divideFactor = rs.getString("FACTORTYPE") == null ? false : Utils.strToBool(rs.getString("FACTORTYPE"));
                int factorValue = rs.getInt("FACTORVALUE");
                String units = rs.getString("UNITS") == null ? "" : rs.getString("UNITS");
                double minValue = rs.getString("minvalue") == null ? 0 : rs.getDouble("minvalue");
                double maxValue = rs.getString("maxvalue") == null ? 0 : rs.getDouble("maxvalue");
                MeterType meterType = MeterType.byValue(rs.getInt("METERTYPE"));
                String description = rs.getString("DESCRIPTION") == null ? "" : rs.getString("DESCRIPTION");
                if (MeterType.CHART == meterType) {
                    chartChecks.add(checkId);
                }

                String lastStrValue = rs.getString("lastStrValue") == null ? "" : rs.getString("lastStrValue");
                int lastState = rs.getString("lastState") == null ? -1 : rs.getInt("lastState");
                if (!Utils.strToBool(rs.getString("CHECK_ON"))) {
                    lastState = -2;
                }

                checks.add(DashboardCheck.of(checkId, hostID, hostName, type, lastVarValue, divideFactor,
                        factorValue, units, minValue, maxValue, meterType, description, lastStrValue, lastState));
            }
            // Chart-type checks receive the same one-hour window of values as in the by-host
            // method.
            if (!chartChecks.isEmpty()) {
                long from = System.currentTimeMillis() - HOUR_IN_MS;
                Date since = new Date(from);
                Date till = new Date();
                List<ChartTO> result = QueryManager.getInstance().getChartVarStatValues(chartChecks, since, till);
                for (ChartTO chartTO : result) {
                    for (DashboardCheck check : checks) {
                        if (chartTO.getCheck_id() == check.getId()) {
                            check.setChart(chartTO);
                            break;
                        }
                    }
                }

            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }
        return checks;
    }

    /**
     * Returns the first chart of the last hour for one check, or null when there are no values or
     * the chart call throws ClassNotFoundException.
     */
    public ChartTO findChartTOByCheckID(Integer checkID) {
        long from = System.currentTimeMillis() - HOUR_IN_MS;
        Date since = new Date(from);
        Date till = new Date();
        ChartTO result = null;
        try {
            List<ChartTO> chartTOS = QueryManager.getInstance().getChartVarStatValues(Collections.singletonList(checkID), since, till);
            if (!chartTOS.isEmpty()) {
                result = chartTOS.get(0);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns RTSPCheck objects for checks of check_type 41 on the given hosts, each with its
     * camera image and the value of its ParamMode parameter as the check type.
     */
    public List<RTSPCheck> findRTSPChecksByHosts(List<Integer> hostIds) {
        if (hostIds.isEmpty()) {
            return new ArrayList<RTSPCheck>();
        }
        List<RTSPCheck> checks = new ArrayList<>();
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("hostIds", hostIds);

        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            // The ParamMode parameter and the NM_CAMS image are joined with left joins, so a check
            // missing either still appears, with null in those columns.
            String sql = "SELECT checks.check_id, Checks.units, Checks.description, Checks.CHECK_ON, nm_hosts.host_id, CHECK_UNIQUE_PARAMS.PARAM_VALUE as type,\n" +
                    "CASE WHEN nm_hosts.remote_name IS NULL THEN nm_hosts.map_name\n" +
                    "ELSE nm_hosts.remote_name end as host_name,\n" +
                    "nm_hosts.NET_ID, ChecksDyn.lastmessage, ChecksDyn.lastvarvalue, ChecksDyn.lastState, ChecksDyn.lastStrValue, CAMS.Cam_Image\n" +
                    "FROM Nm_checks AS Checks LEFT JOIN Nm_checks_dyn AS ChecksDyn\n" +
                    "ON Checks.check_id = ChecksDyn.checks_check_id\n" +
                    "LEFT JOIN nm_hosts ON Checks.hosts_host_id = nm_hosts.host_id\n" +
                    "LEFT JOIN CHECK_UNIQUE_PARAMS ON checks.check_id = CHECK_UNIQUE_PARAMS.checks_check_id\n" +
                    "AND PARAM_NAME = 'ParamMode' \n" +
                    "LEFT JOIN NM_CAMS AS CAMS \n" +
                    "ON Checks.check_id = CAMS.checks_check_id \n" +
                    "WHERE check_type = 41 AND checks.hosts_host_id IN (" + hostIds.toString().replace("[", "").replace("]", "") + ")";
            rs = new SafeResultSet(statement.executeQuery(sql));
            while (rs.next()) {
                int checkId = rs.getInt("check_id");
                int hostID = rs.getInt("host_id");
                String hostName = rs.getString("host_name") == null ? "" : rs.getString("host_name");
                // NET_ID is passed on as the server number, and it becomes 0 when the host row is
                // missing.
                int server = rs.getString("NET_ID") == null ? 0 : rs.getInt("NET_ID");
                String message = rs.getString("lastmessage") == null ? "" : rs.getString("lastmessage");
                // The ParamMode value is read as an int and converted through
                // RTSPCheck.Type.byValue.
                int type = rs.getInt("type");
                double lastVarValue = rs.getString("lastvarvalue") == null ? -11011 : rs.getDouble("lastvarvalue");

                String units = rs.getString("UNITS") == null ? "" : rs.getString("UNITS");
                int lastState = rs.getString("lastState") == null ? -1 : rs.getInt("lastState");
                if (!Utils.strToBool(rs.getString("CHECK_ON"))) {
                    lastState = -2;
                }
                String lastStrValue = rs.getString("lastStrValue") == null ? "" : rs.getString("lastStrValue");
                String description = rs.getString("description") == null ? "" : rs.getString("description");
                // The image bytes are sent as Base64 text. A null image stays null instead of
                // becoming an empty string.
                String image = rs.getString("Cam_Image") == null ? null : Base64.getEncoder().encodeToString(rs.getBytes("Cam_Image"));
                checks.add(RTSPCheck.of(checkId, hostID, hostName, RTSPCheck.Type.byValue(type), lastVarValue,
                        units, lastStrValue, lastState, image, description, server, message));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }

        return checks;
    }

    /**
     * The same mapping as findRTSPChecksByHosts, selected by check id. There is no check_type
     * filter here, so every listed id is returned.
     */
    public List<RTSPCheck> findRTSPChecksByChekId(List<Integer> checkIds) {
        if (checkIds.isEmpty()) {
            return new ArrayList<RTSPCheck>();
        }
        List<RTSPCheck> rtspCheck = new ArrayList<>();
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("checkIds", checkIds);

        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            String sql = "SELECT checks.check_id, Checks.units, Checks.description, Checks.CHECK_ON, nm_hosts.host_id, CHECK_UNIQUE_PARAMS.PARAM_VALUE as type,\n" +
                    "CASE WHEN nm_hosts.remote_name IS NULL THEN nm_hosts.map_name\n" +
                    "ELSE nm_hosts.remote_name end as host_name,\n" +
                    "nm_hosts.NET_ID, ChecksDyn.lastmessage, ChecksDyn.lastvarvalue, ChecksDyn.lastState, ChecksDyn.lastStrValue, CAMS.Cam_Image\n" +
                    "FROM Nm_checks AS Checks LEFT JOIN Nm_checks_dyn AS ChecksDyn\n" +
                    "ON Checks.check_id = ChecksDyn.checks_check_id\n" +
                    "LEFT JOIN nm_hosts ON Checks.hosts_host_id = nm_hosts.host_id\n" +
                    "LEFT JOIN CHECK_UNIQUE_PARAMS ON checks.check_id = CHECK_UNIQUE_PARAMS.checks_check_id\n" +
                    "AND PARAM_NAME = 'ParamMode'\n" +
                    "LEFT JOIN NM_CAMS AS CAMS \n" +
                    "ON Checks.check_id = CAMS.checks_check_id \n" +
                    "WHERE checks.check_id IN (" + checkIds.toString().replace("[", "").replace("]", "") + ")";
            rs = new SafeResultSet(statement.executeQuery(sql));
            while (rs.next()) {
                int checkId = rs.getInt("check_id");
                int hostID = rs.getInt("host_id");
                String hostName = rs.getString("host_name") == null ? "" : rs.getString("host_name");
                int server = rs.getString("NET_ID") == null ? 0 : rs.getInt("NET_ID");
                String message = rs.getString("lastmessage") == null ? "" : rs.getString("lastmessage");
                int type = rs.getInt("type");
                double lastVarValue = rs.getString("lastvarvalue") == null ? -11011 : rs.getDouble("lastvarvalue");

                String units = rs.getString("UNITS") == null ? "" : rs.getString("UNITS");
                int lastState = rs.getString("lastState") == null ? -1 : rs.getInt("lastState");
                if (!Utils.strToBool(rs.getString("CHECK_ON"))) {
                    lastState = -2;
                }
                String lastStrValue = rs.getString("lastStrValue") == null ? "" : rs.getString("lastStrValue");
                String description = rs.getString("description") == null ? "" : rs.getString("description");
                String image = rs.getString("Cam_Image") == null ? null : Base64.getEncoder().encodeToString(rs.getBytes("Cam_Image"));
                rtspCheck.add(RTSPCheck.of(checkId, hostID, hostName, RTSPCheck.Type.byValue(type), lastVarValue,
                        units, lastStrValue, lastState, image, description, server, message));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }

        return rtspCheck;
    }

    /**
     * Returns one DownCheckTO for each check whose downtime between since and till reaches at
     * least sec seconds, together with its host and check details.
     */
    public List<DownCheckTO> findDownChecks(List<Integer> checkIds, Date since, Date till, int sec) {
        ChartRepository chartRepository = new ChartRepository();
        // ChartRepository computes the downtime charts, and this method keeps only those whose
        // summed downtime meets the threshold.
        List<ChartTO> charts = chartRepository.getChartDowntimeValues(checkIds, since, till, sec);

        List<ChartTO> chartsWithData = new ArrayList<>();
        List<Integer> checkWithDataIds = new ArrayList<>();
        for (ChartTO chart : charts) {
            // With sec 300, a chart with a sum of 120 is dropped and one with exactly 300 is kept.
            if (chart.getSumDate() >= sec) {
                chartsWithData.add(chart);
                checkWithDataIds.add(chart.getCheck_id());
            }
        }
        // When no check reaches the threshold, the result is empty and no connection is opened.
        if (checkWithDataIds.isEmpty()) {
            return new ArrayList<DownCheckTO>();
        }
        List<DownCheckTO> downCheckTOS = new ArrayList<>();


        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;

        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            // Unlike the dashboard queries, the host name here prefers map_name and falls back to
            // remote_name.
            String sql = "SELECT checks.check_id, Checks.description, Checks.host_address, Checks.check_type, " +
                    "CASE WHEN nm_hosts.map_name IS NULL THEN nm_hosts.remote_name\n" +
                    "ELSE nm_hosts.map_name end as host_name, Checks.alert_off,\n" +
                    "nm_hosts.host_types_type_id, host_types.type_name \n" +
                    "FROM Nm_checks AS Checks \n" +
                    "LEFT JOIN nm_hosts ON Checks.hosts_host_id = nm_hosts.host_id\n" +
                    "LEFT JOIN host_types ON nm_hosts.host_types_type_id = host_types.type_id\n" +
                    "WHERE checks.check_id IN (" + checkWithDataIds.toString().replace("[", "").replace("]", "") + ")";
            rs = new SafeResultSet(statement.executeQuery(sql));
            while (rs.next()) {
                int checkId = rs.getInt("check_id");
                String hostName = rs.getString("host_name") == null ? "" : rs.getString("host_name");
                String hostAddress = rs.getString("host_address") == null ? "" : rs.getString("host_address");
                String hostType = rs.getString("type_name") == null ? "" : rs.getString("type_name");
                int typeCheck = rs.getString("check_type") == null ? 0 : rs.getInt("check_type");
                String description = rs.getString("description") == null ? "" : rs.getString("description");
                String alertOff = rs.getString("alert_off") == null ? "" : rs.getString("alert_off");
                // Each row is paired with its chart by check id. A row without a chart is skipped,
                // and the output follows the order of the SQL rows.
                ChartTO chartTO = chartsWithData.stream().filter(chart -> chart.getCheck_id() == checkId).findFirst().orElse(null);
                if (chartTO != null) {
                    DownCheckTO downCheckTO = new DownCheckTO(chartTO);
                    downCheckTO.setHostName(hostName);
                    downCheckTO.setHostAddress(hostAddress);
                    downCheckTO.setHostType(hostType);
                    downCheckTO.setCheckType(typeCheck);
                    downCheckTO.setDescription(description);
                    downCheckTO.setAlertOff(alertOff);
                    downCheckTOS.add(downCheckTO);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }
        return downCheckTOS;
    }

    /**
     * Returns polling statistics for each listed check: counts of successes, failures and gaps,
     * the first and last poll time, and the total downtime in seconds from RT_STATS. The
     * since/till bounds apply only when fullStats is false.
     */
    public List<PollingStatsTO> getPollingStats(List<Integer> checkIds, Date since, Date till, boolean fullStats) {
        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;
        List<PollingStatsTO> pollingStatsTOS = new ArrayList<>();
        try {
            // The bounds are written into the SQL as text in this day.month.year format.
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            // Stream.of on the list makes a stream with one element, the list itself, so the
            // joined text is the list's toString, for example "[4, 9]".
            String checkIdStr = Stream.of(checkIds)
                    .map(String::valueOf)
                    .collect(Collectors.joining(", "));

            // The brackets are removed, which turns "[4, 9]" into "4, 9" for the IN list.
            if (checkIdStr.startsWith("[")) {
                checkIdStr = checkIdStr.substring(1, checkIdStr.length() - 1);
            }

            String sql = "SELECT checks.check_id, Checks.description, Checks.host_address, Checks.check_type, " +
                    "CASE WHEN nm_hosts.map_name IS NULL THEN nm_hosts.remote_name\n" +
                    "ELSE nm_hosts.map_name end as host_name \n" +
                    "FROM Nm_checks AS Checks \n" +
                    "LEFT JOIN nm_hosts ON Checks.hosts_host_id = nm_hosts.host_id\n" +
                    "WHERE checks.check_id IN ("+ checkIdStr +")";
            rs = new SafeResultSet(statement.executeQuery(sql));
            while (rs.next()) {
                int checkId = rs.getInt("check_id");
                String hostName = rs.getString("host_name") == null ? "" : rs.getString("host_name");
                String hostAddress = rs.getString("host_address") == null ? "" : rs.getString("host_address");
                int typeCheck = rs.getString("check_type") == null ? 0 : rs.getInt("check_type");
                String description = rs.getString("description") == null ? "" : rs.getString("description");

                // One stats object is created per check row. A check without any RT_STATS rows
                // keeps the values its constructor gives it.
                PollingStatsTO pollingStatsTO = new PollingStatsTO(checkId);
                pollingStatsTO.setHostName(hostName);
                pollingStatsTO.setHostAddress(hostAddress);
                pollingStatsTO.setDescription(description);
                pollingStatsTO.setTypeCheck(typeCheck);
                pollingStatsTOS.add(pollingStatsTO);
            }

            StringBuilder sqlBuilder = new StringBuilder("select * from RT_STATS " +
                    "where CHECKS_CHECK_ID in(");
            sqlBuilder.append(checkIdStr + ") ");
            // Both bounds are strict, so rows stamped exactly at since or till are excluded.
            if (!fullStats) {
                sqlBuilder.append(" and DATE_TIME > "); // fetch data from left border to right border
                sqlBuilder.append("'" + dateFormat.format(since) + "'");
                sqlBuilder.append(" and DATE_TIME < "); // fetch data from left border to right border
                sqlBuilder.append("'" + dateFormat.format(till) + "'");
                sqlBuilder.append(" ");
            }

            // Rows are ordered by check and then by time, which the downtime walk below relies on
            // when it looks at previous and next rows.
            sqlBuilder.append(" order by CHECKS_CHECK_ID asc, DATE_TIME asc;");

            // Running a new query on the same statement closes the earlier result set under JDBC
            // rules, so the finally block only has to close this one.
            rs = new SafeResultSet(statement.executeQuery(sqlBuilder.toString()));
            List<ChartTO> charts = new ArrayList<>();

            while (rs.next()) {
                ValueStateTO valueStateTO = new ValueStateTO(rs.getTimestamp("DATE_TIME"), rs.getDouble("RT_VALUE"), rs.getInt("STATUS"));
                int checkId = rs.getInt("CHECKS_CHECK_ID");
                // Rows are grouped into one ChartTO per check id, and values are added in
                // timestamp order.
                ChartTO chartTO = ChartRepository.findOrCreateChartTOByCheckId(checkId, charts);
                chartTO.getValues().add(valueStateTO);
            }
            for (ChartTO chartTO : charts) {
                // isDTBegin is true while a run of failed rows is open, and dtStartTime holds the
                // time of the first failure in that run.
                boolean isDTBegin = false;
                // since and till are only defaults; the first and last row of the check replace
                // them as periodStart and periodEnd during the loop.
                Timestamp periodStart = new Timestamp(since.getTime());
                Timestamp periodEnd = new Timestamp(till.getTime());
                Timestamp dtStartTime = new Timestamp(since.getTime());
                int success = 0;
                int gap = 0;
                int failed = 0;
                long sumDT = 0;
                int checkCount = chartTO.getValues().size();

                // Each row is taken in turn through toArray. The first row becomes periodStart and
                // the last becomes periodEnd.
                for (int j = 0; j < checkCount; j++) {
                    ValueStateTO value = (ValueStateTO) chartTO.getValues().toArray()[j]; // value
                    Timestamp DT = value.getTimestamp();
                    if (j == 0)
                        periodStart = DT; // first check
                    if (j == checkCount - 1)
                        periodEnd = DT; // last check

                    ValueStateTO neighbour;

                    switch (value.getState()) {
                        // A success closes any open run at this row's time. For example, failures
                        // at 0 s and 60 s followed by a success at 120 s add 120 seconds.
                        case 1: // success
                            success++;
                            if (isDTBegin) {
                                isDTBegin = false;
                                sumDT += (DT.getTime() - dtStartTime.getTime()) / 1000;
                            }
                            break;
                        case 2: // gap
                            gap++;
                            // A gap closes an open run at the previous row's time, not at the gap
                            // itself. A single failure at 0 s followed by a gap at 60 s therefore
                            // adds 0 seconds.
                            if (isDTBegin) { // stop downtime section
                                isDTBegin = false;
                                // set timestamp of previous check
                                if (j > 0) {
                                    neighbour = (ValueStateTO) chartTO.getValues().toArray()[j - 1];
                                    sumDT += (neighbour.getTimestamp().getTime() - dtStartTime.getTime()) / 1000;
                                }
                            }
                            break;

                        // Every state other than 1 and 2, including 0, counts as a failure and
                        // opens a run if none is open.
                        default: // failed
                            failed++;
                            if (!isDTBegin) // start downtime section
                                dtStartTime = DT;
                            isDTBegin = true;
                            boolean doCount = false;
                            // A run that is still open at the last row is closed at that row's
                            // time. A success at 0 s followed by failures at 30 s and 90 s adds 60
                            // seconds.
                            if (j == checkCount - 1) { // the last check
                                doCount = true;
                            } else { // look to the next value
                                neighbour = (ValueStateTO) chartTO.getValues().toArray()[j + 1];
                                // until the last row periodEnd still holds till, so the section is
                                // closed here when the next row lies after the right border.
                                if (neighbour.getTimestamp().after(periodEnd)) {
                                    doCount = true;
                                }
                            }
                            if (doCount) { // if next is greater than right border or this is last check
                                isDTBegin = false;
                                // Time differences are in milliseconds and are divided by 1000
                                // with integer division, so a partial second is dropped.
                                sumDT += (DT.getTime() - dtStartTime.getTime()) / 1000;
                            }
                            break;
                    }
                }

                boolean noval = (checkCount <= 0);
                // Gaps do not count as polls. Ten rows with 3 gaps give a checkCount of 7.
                checkCount -= gap; // subtract gaps
                PollingStatsTO stats = pollingStatsTOS.stream().filter(statsTO ->  statsTO.getCheck_id() == chartTO.getCheck_id()).findFirst().orElse(null);
                if (stats != null) {
                    // The period is reported only when at least one non-gap poll exists. A check
                    // whose rows are all gaps gets null since and till but still receives its
                    // counts.
                    if (checkCount > 0 && !noval) {
                        stats.setSince(periodStart);
                        stats.setTill(periodEnd);
                    } else {
                        stats.setSince(null);
                        stats.setTill(null);
                    }
                    stats.setCheckCount(checkCount);
                    stats.setFailed(failed);
                    stats.setSuccess(success);
                    stats.setGaps(gap);
                    // sumDT is the total downtime in whole seconds, summed over all runs of
                    // failures.
                    stats.setSumDate(sumDT);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }
        return pollingStatsTOS;
    }

    /**
     * The body at the JSON check's URL, fetched with the check's port where the URL names none, its
     * time-out (ms), GET or, for request type 1, a POST of the POST parameters as a form, basic
     * authentication, and an HTTP proxy (the JDK client has no SOCKS). The body is read as UTF-8,
     * or without the UTF flag in the charset the response names (ISO-8859-1 if none). A failure or
     * an HTTP error status gives "Error: " and its cause.
     */
    public String getJsonFromURL(JsonCheckTO check) {
        try {
            URI uri = URI.create(check.getURL());
            // A port of -1 means the URL names none. If the check has a port, for example a URL
            // with host h and port 8080, "h:8080" is passed to UrlUtils.urlWithHostName to build
            // the new URI.
            if (uri.getPort() == -1 && uri.getHost() != null && check.getPort() > 0) {
                uri = URI.create(UrlUtils.urlWithHostName(check.getURL(), uri.getHost() + ":" + check.getPort()));
            }
            HttpClient.Builder client = HttpClient.newBuilder();
            HttpRequest.Builder request = HttpRequest.newBuilder(uri);
            // The same millisecond value limits both connecting and the whole request. A value of
            // 0 or less leaves the HttpClient defaults in place.
            if (check.getTimeOut() > 0) {
                client.connectTimeout(Duration.ofMillis(check.getTimeOut()));
                request.timeout(Duration.ofMillis(check.getTimeOut()));
            }
            if (check.isProxyEnable()) {
                // Every request from this client goes through the one given proxy address and
                // port.
                client.proxy(ProxySelector.of(new InetSocketAddress(check.getProxyAddr(), check.getProxyPort())));
                if (check.isNeedProxyAuth()) {
                    client.authenticator(new Authenticator() {
                        @Override
                        protected PasswordAuthentication getPasswordAuthentication() {
                            // Credentials are returned only to proxy challenges. Server
                            // authentication relies on the Authorization header set below instead.
                            return getRequestorType() != RequestorType.PROXY ? null
                                    : new PasswordAuthentication(check.getProxyUsername(), check.getProxyPassword().toCharArray());
                        }
                    });
                }
            }
            if (check.isNeedAuth()) {
                // The header is sent up front, with "username:password" encoded as UTF-8 and then
                // Base64.
                request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                        (check.getUsername() + ":" + check.getPassword()).getBytes(StandardCharsets.UTF_8)));
            }
            // Any request type other than 1 keeps the builder's default GET. A null POST parameter
            // string is sent as an empty body.
            if (check.getRequestType() == 1) {
                request.header("Content-Type", "application/x-www-form-urlencoded")
                        .POST(HttpRequest.BodyPublishers.ofString(check.getPostParams() == null ? "" : check.getPostParams()));
            }
            HttpResponse<byte[]> response = client.build().send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
            // Statuses of 400 and above give, for example, "Error: HTTP 404" instead of the body.
            if (response.statusCode() >= 400) {
                return "Error: HTTP " + response.statusCode();
            }
            // The pattern ignores case, allows an optional quote, and captures up to a quote,
            // semicolon or whitespace. For example, text/html; Charset="windows-1251" yields
            // windows-1251.
            Matcher charset = Pattern.compile("(?i)charset=\"?([^\";\\s]+)").matcher(response.headers().firstValue("Content-Type").orElse(""));
            return new String(response.body(),
                    check.isUTF() ? StandardCharsets.UTF_8 : charset.find() ? Charset.forName(charset.group(1)) : StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            // Any exception, including a malformed URI, a timeout or an unknown charset name, is
            // returned as text made of "Error: " and the exception's toString.
            return "Error: " + e;
        }
    }
}
