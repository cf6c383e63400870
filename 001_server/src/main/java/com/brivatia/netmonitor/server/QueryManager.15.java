package com.brivatia.netmonitor.server;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.ChartType;
import com.brivatia.netmonitor.shared.Lang;
import com.brivatia.netmonitor.shared.RefreshCheckParams;
import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.SettingsKeysType;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.ChartTO;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.ComCheckTO;
import com.brivatia.netmonitor.shared.to.ConditionIF;
import com.brivatia.netmonitor.shared.to.FormulaCheckTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.ParamsSettingsIF;
import com.brivatia.netmonitor.shared.to.ParamsSettingsVariable;
import com.brivatia.netmonitor.shared.to.SyslogCondition;
import com.brivatia.netmonitor.shared.to.SyslogSettingsTO;
import com.brivatia.netmonitor.shared.to.TrapCondition;
import com.brivatia.netmonitor.shared.to.TrapSettingsTO;
import com.brivatia.netmonitor.shared.to.ValueStateTO;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import lombok.extern.java.Log;

import org.springframework.jdbc.core.JdbcTemplate;

@Log
public class QueryManager {
    private final JdbcTemplate jdbcTemplate = DbConnection.getJdbcTemplate();

    public ParamsSettingsIF getParamsSettings(SettingsKeysType settingsType) {
        ParamsSettingsIF result = null;
        String tableName;
        // Only these two fixed table names are ever put into the query.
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
        HashMap<String, String> snmpTrapSettingsParams = new HashMap<>();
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
                // Every row, known or not, is kept with its raw value so condition keys can be
                // parsed after the loop; APass is decoded separately for conditions.
                snmpTrapSettingsParams.put(resultSet.getString("PARAM_NAME"), resultSet.getString("PARAM_VALUE"));
            }

            parseConditions(snmpTrapSettingsParams, result, settingsType);
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage(), e);
            // On a database error the settings read so far are returned, possibly partly filled.
            return result;
        } finally {
            closeStatement(statement);
            closeConnection(connection);
            closeResultSet(resultSet);
        }
        return result;
    }

    public TrapSettingsTO getSnmpTrapSettings() {
        // The cast holds because the trap type always builds a TrapSettingsTO.
        return (TrapSettingsTO) getParamsSettings(SettingsKeysType.trap);
    }

    public SyslogSettingsTO getSyslogSettings() {
        // Any non-trap type builds a SyslogSettingsTO, so this cast holds.
        return (SyslogSettingsTO) getParamsSettings(SettingsKeysType.syslog);
    }

    private int parseConditionId(String conditionKeyStr) {
        // Expects keys like "Cond#12/DestIP", which gives 12; a key without a slash after the id
        // throws.
        int firstSLPos = conditionKeyStr.indexOf("/");
        // skips the "Cond#" prefix
        return Integer.parseInt(conditionKeyStr.substring(5, firstSLPos));
    }

    private void setConditionVariable(String conditionKeyStr, TrapCondition condition, String value) {
        // "Cond#0/Var#2" splits into "Cond#0" and "2"; keys without a variable index are ignored.
        String[] parts = conditionKeyStr.split("\\/Var\\#");
        if (parts.length < 2) return;

        int id = Integer.parseInt(parts[1]);
        ParamsSettingsVariable variable = null;
        // Variables use the same position rule as conditions: an unseen index appends a variable
        // with id equal to the current list size.
        if (id < condition.getVariablesList().size()) {
            variable = (ParamsSettingsVariable) condition.getVariablesList().get(id);
        }
        if (variable == null) {
            variable = new ParamsSettingsVariable();
            variable.setId(condition.getVariablesList().size());
            condition.getVariablesList().add(variable);
        }
        // The value must hold three "$%"-separated fields (name, numeric type, value), e.g.
        // "ifName$%1$%eth0"; fewer fields or a non-numeric type throws.
        String[] variableParams = value.split("\\$\\%");
        variable.setVariableName(variableParams[0]);
        variable.setVariableType(Integer.parseInt(variableParams[1]));
        variable.setVariableValue(variableParams[2]);
    }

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
            // Names not known as syslog fields fall back to the trap settings keys, with APass
            // decoded as for trap conditions.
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

    private void setTrapConditionParam(String conditionKeyStr, TrapCondition condition, String value) {
        // Variable keys are routed first, since "Cond#0/Var#1" would otherwise split on "/" into
        // the name "Var#1".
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

                // A blank AllPresent leaves the condition's own default in place.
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

    private void parseConditions(HashMap<String, String> settingsParams, ParamsSettingsIF settingsTO, SettingsKeysType settingsType) {
        // Only keys starting with "Cond#" describe conditions; all other rows were already applied
        // as plain settings.
        for (String key : settingsParams.keySet()) {
            if (key.startsWith("Cond#")) {
                int id = parseConditionId(key);
                ConditionIF o = null;
                // Conditions are matched by list position, not by stored id. An id not yet in the
                // list appends a new condition whose id is the current list size, so with one
                // condition present, "Cond#3/..." creates condition 1. Keys come from a HashMap,
                // so the order in which ids are first seen follows its iteration order.
                if (id < settingsTO.getConditionList().size()) {
                    o = (ConditionIF) settingsTO.getConditionList().get(id);
                }
                if (o == null) {
                    if (settingsType == SettingsKeysType.trap) {
                        o = new TrapCondition();
                    } else {
                        o = new SyslogCondition();
                    }
                    o.setId(settingsTO.getConditionList().size());
                    settingsTO.getConditionList().add(o);
                }
                if (settingsType == SettingsKeysType.trap) {
                    setTrapConditionParam(key, (TrapCondition) o, settingsParams.get(key));
                } else {
                    setSyslogConditionParam(key, (SyslogCondition) o, settingsParams.get(key));
                }
            }
        }
    }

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
                // Each query carries the first id plus up to 500 more, so a batch holds at most
                // 501 ids; 1200 checks give batches of 501, 501 and 198. The inner loop advances i
                // itself, and the outer i++ then moves past the last id appended.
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
                    // getInt returns 0 for SQL NULL, so the string is checked first and -1 marks a
                    // missing warn level.
                    refreshCheckParams.setLastWarnLevel((resultSet.getString("LASTWARNLEVEL") != null) ? resultSet.getInt("LASTWARNLEVEL") : -1);
                    // A NULL IS_ADDR_RESERVED counts as not reserved.
                    refreshCheckParams.setIsAddrReserved((resultSet.getString("IS_ADDR_RESERVED") != null) ? Utils.strToBool(resultSet.getString("IS_ADDR_RESERVED")) : false);
                    // If a check id appears in more than one row, the last row read wins.
                    refreshCheckParamsHashMap.put(resultSet.getInt("CHECKS_CHECK_ID"), refreshCheckParams);
                }
            }
            for (CheckTO checkTO : displayedChecks) {
                int checkId = checkTO.getCheck_id();
                // Relies on every displayed check having a NM_CHECKS_DYN row; the looked-up params
                // are used directly.
                RefreshCheckParams refreshCheckParams = refreshCheckParamsHashMap.get(checkId);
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


    private String getTableNameByChartType(ChartType chartType) {
        if (chartType == ChartType.ResponseTime) {
            return "RT_STATS";
        } else if (chartType == ChartType.MonParam) {
            return "VAR_STATS";
        } else {
            return null;
        }
    }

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

            // checkIds must not be empty; the first id is read without a size check.
            stringBuilder.append(checkIds.get(0));
            for (int i = 1; i < checkIds.size(); i++) {
                stringBuilder.append(", ").append(checkIds.get(i));
            }
            // Both bounds are written as "dd.MM.yyyy HH:mm:ss" literals and are exclusive, so rows
            // stamped exactly at since or till are left out.
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            String endTime = dateFormat.format(till);
            String startTime = dateFormat.format(since);

            stringBuilder.append(") and DATE_TIME > '");
            stringBuilder.append(startTime);
            stringBuilder.append("' and DATE_TIME < '");
            stringBuilder.append(endTime);
            // Rows arrive grouped by check and in time order, so each chart's values are appended
            // oldest first.
            stringBuilder.append("' order by CHECKS_CHECK_ID asc, DATE_TIME asc, STATUS asc ;");
            resultSet = new SafeResultSet(statement.executeQuery(stringBuilder.toString()));
            while (resultSet.next()) {
                int checkId = resultSet.getInt("CHECKS_CHECK_ID");

                ChartTO chartTO = findOrCreateChartTOByCheckId(checkId, chartValues);

                String valVariable = null;
                if (chartType == ChartType.ResponseTime) {
                    valVariable = "RT_VALUE";
                } else if (chartType == ChartType.MonParam) {
                    valVariable = "VAR_VALUE";
                }
                // The value column follows the chart type: RT_VALUE for response time, VAR_VALUE
                // for monitored parameters.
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

    /**
     * Linear search over the charts built so far; with n checks each row costs up to n
     * comparisons.
     */
    private ChartTO findOrCreateChartTOByCheckId(int checkId, List<ChartTO> chartTOs) {
        ChartTO chartTO = null;
        for (ChartTO cto : chartTOs) {
            if (cto.getCheck_id() == checkId) {
                chartTO = cto;
                break;
            }
        }
        if (chartTO == null) {
            chartTO = new ChartTO(checkId);
            chartTOs.add(chartTO);
        }
        return chartTO;
    }

    public boolean auth(String login, String password) {
        // Login and password must be non-null; they are compared with db.user and db.password from
        // the database properties.
        return login.equals(PropertiesManager.getDbPropertyes().getProperty("db.user")) &&
                password.equals(PropertiesManager.getDbPropertyes().getProperty("db.password"));
    }

    public Lang getLang() {
        // The "lang" property must name a Lang constant exactly; valueOf throws for any other
        // value.
        Lang l = Lang.valueOf((String)PropertiesManager.getApplicationProperties().get("lang"));
        if (l == null) {
            return Lang.RU;
        }
        return l;
    }

    public int moveGroups(List<Integer> hostIds, int parentId) {
        // Returning early avoids building "in ()", which is invalid SQL; otherwise the result is
        // the number of rows updated.
        if (hostIds.isEmpty()) return 0;
        return jdbcTemplate.update("UPDATE NM_HOSTS SET HIERARCHY = ? WHERE HOST_ID in (" + hostIds.stream().map(id -> String.valueOf(id)).collect(Collectors.joining(",")) + ")", parentId);
    }

    public List<HostTO> createPatternHostForGroup(int parentGroupId, int patternHostId, String mapName, String remoteName) {
        List<HostTO> result = new ArrayList<>();
        List<HostTO> hostTOList = getHostByIds(Collections.singletonList(patternHostId), true);
        List<HostTO> newHostTOList = new ArrayList<>();
        List<String> replaceHostNames = new ArrayList<>();
        Map<Integer, Integer> replaceCheckID = new HashMap<>();

        // The old remote names are kept so references to the pattern host can be rewritten to
        // remoteName afterwards.
        for (HostTO hostTO : hostTOList) {
            hostTO.setMap_name(mapName);
            replaceHostNames.add(hostTO.getRemote_name());
            hostTO.setRemote_name(remoteName);
            hostTO.setHierarchy(parentGroupId);
            newHostTOList.add(hostTO);
        }
        if (newHostTOList.isEmpty()) return result;
        newHostTOList = saveHostToDB(newHostTOList, false);
        if (newHostTOList.isEmpty()) return result;
        result.addAll(newHostTOList);

        List<CheckTO> checkList = new ArrayList<>();
        //Copy filter host.
        for (HostTO hostTO : newHostTOList) {
            List<HostTO> filters = new ArrayList<>();
            // Only filter hosts of the pattern tree are copied, each re-parented under the new
            // host.
            for (HostTO filter : getHostTreeFromDB(patternHostId, true)) {
                if (!filter.isFilter()) continue;
                filter.setHierarchy(hostTO.getHost_id());
                filters.add(filter);
            }
            hostTO.getChildren().addAll(saveHostToDB(filters, false));
            List<CheckTO> patternChecks = getCheckList(Collections.singletonList(patternHostId)).getChecks();
            for (CheckTO checkTO : patternChecks) {

                checkTO.setHost_address(hostTO.getRemote_name());
                checkTO.setHosts_host_id(hostTO.getHost_id());
                checkTO.setHostMAC(hostTO.getMac_addr());
                checkTO.setHostMapName(hostTO.getMap_name());
                List<CheckTO> localCheckList = saveChecksToDB(getUniqueParamsAndAlertsForCheck(checkTO), Collections.singletonList(hostTO), true, false);

                // Maps each pattern check id to its copy's id; if several checks are saved for one
                // pattern check, the last one is kept.
                localCheckList.forEach(checkTO12 -> replaceCheckID.put(checkTO.getCheck_id(), checkTO12.getCheck_id()));
                checkList.addAll(localCheckList);
            }
        }
        //Replace old names.
        checkList.forEach((checkTO1) -> {
            boolean needUpdate = false;
            String dependes = replaceOldParams(checkTO1.getDepends(), replaceHostNames, remoteName, replaceCheckID);
            if (dependes != null) {
                checkTO1.setDepends(dependes);
                needUpdate = true;
            }
            boolean mainParamsOnly = true;
            // Type 34 is handled as a ComCheckTO and type 35 as a FormulaCheckTO; only these carry
            // a check id list besides depends.
            if (checkTO1.getCheck_type() == 34) {
                ComCheckTO comCheckTO = (ComCheckTO) checkTO1;
                if (comCheckTO.getCheckIDList() != null) {
                    dependes = replaceOldParams(comCheckTO.getCheckIDList(), replaceHostNames, remoteName, replaceCheckID);
                    if (dependes != null) {
                        // A rewritten check id list means more than the main params must be saved.
                        mainParamsOnly = false;
                        needUpdate = true;
                        comCheckTO.setCheckIDList(dependes);
                    }
                }
            } else if (checkTO1.getCheck_type() == 35) {
                FormulaCheckTO formulaCheckTO = (FormulaCheckTO) checkTO1;
                if (formulaCheckTO.getCheckIDList() != null) {
                    dependes = replaceOldParams(formulaCheckTO.getCheckIDList(), replaceHostNames, remoteName, replaceCheckID);
                    if (dependes != null) {
                        mainParamsOnly = false;
                        needUpdate = true;
                        formulaCheckTO.setCheckIDList(dependes);
                    }
                }
            }
            // Only checks whose references actually changed are written back.
            if (needUpdate) updateCheck(checkTO1, mainParamsOnly);
        });
        return result;
    }

    private String replaceOldParams(String oldValue, List<String> replaceHostNames, String remoteHostName, Map<Integer, Integer> replaceCheckID) {
        // References look like "host/name/checkId" joined by "$#"; "oldhost/Ping/12$#other/Cpu/7"
        // with oldhost replaced by newhost and 12 mapped to 40 becomes
        // "newhost/Ping/40$#other/Cpu/7".
        String[] parts = oldValue.split("\\$\\#");
        String newValue = new String();
        boolean needUpdate = false;
        for (String part : parts) {
            String[] checkParts = part.split("\\/");
            // Parts with fewer than three fields are dropped from the rebuilt string, and fields
            // after the third are not carried over.
            if (checkParts.length < 3) continue;
            if (!newValue.isEmpty()) {
                newValue += "$#";
            }
            if (replaceHostNames.contains(checkParts[0])) {
                newValue += remoteHostName + "/";
                needUpdate = true;
            } else {
                newValue += (checkParts[0] + "/");
            }
            newValue += (checkParts[1] + "/");
            // The third field must be numeric or parseInt throws.
            if (replaceCheckID.containsKey(Integer.parseInt(checkParts[2]))) {
                newValue += String.valueOf(replaceCheckID.get(Integer.parseInt(checkParts[2])));
                needUpdate = true;
            } else {
                newValue += checkParts[2];
            }
        }
        // null tells the caller nothing was replaced, so no update is needed.
        if (!needUpdate) newValue = null;
        return newValue;
    }

    public List<HostTO> getHostByServersIds(List<Integer> serversIds) {
        List<HostTO> hostTOList = new ArrayList<>();
        // The early return also keeps the trailing-comma trim below from running on an empty
        // string.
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
            // Drops the trailing comma: ids 1, 2, 3 give "1,2,3".
            inPart = inPart.substring(0, inPart.length() - 1);

            String query = "select * from NM_HOSTS where NET_ID in (" + inPart + ")";
            // Hosts with a negative type id are left out.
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
