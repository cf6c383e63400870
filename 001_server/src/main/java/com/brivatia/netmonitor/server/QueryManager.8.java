package com.brivatia.netmonitor.server;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.SettingsKeysType;
import com.brivatia.netmonitor.shared.SpecialCharsEscaper;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.ParamsSettingsIF;
import com.brivatia.netmonitor.shared.to.ParamsSettingsVariable;
import com.brivatia.netmonitor.shared.to.SettingsTO;
import com.brivatia.netmonitor.shared.to.SyslogCondition;
import com.brivatia.netmonitor.shared.to.SyslogSettingsTO;
import com.brivatia.netmonitor.shared.to.TrapCondition;
import com.brivatia.netmonitor.shared.to.TrapSettingsTO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.logging.Level;

import lombok.extern.java.Log;

/*
 * Reads the stored settings and writes settings, trap parameters, syslog
 * parameters and their conditions to the database using SQL statements.
 */
@Log
public class QueryManager {

    public SettingsTO getSettings() throws IOException  {
        SettingsTO result = new SettingsTO();
        Connection connection = null;
        Connection secondaryConnection = null;
        Statement statement = null;
        SafeResultSet resultSet = null;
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

    public Boolean saveParamsSettings(ParamsSettingsIF settingsTO, SettingsKeysType type) {
        String tableName;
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
            connection.setAutoCommit(false);
            String sqlString = "EXECUTE BLOCK\n AS \nBEGIN\n";
            sqlString += deleteSql;
            for (SettingsKeys key : settingsTO.getSettingsMap().keySet()) {
                String value = settingsTO.getSettingsMap().get(key);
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
                    condition.setId(condId);
                    sqlString += combineTrapConditionStatement(condition, tableName);
                    String commonVarPart = "Cond#" + condId + "/Var#";
                    int countCond = condition.getVariablesList().size();
                    for (int varId = 0; varId < countCond; varId++) {
                        ParamsSettingsVariable variable = condition.getVariablesList().get(varId);
                        sqlString += "INSERT INTO " + tableName + " (PARAM_NAME, PARAM_VALUE) values ('" + commonVarPart + varId + "', '" + SpecialCharsEscaper.forSQL(variable.getVariableName()) + "$%" + SpecialCharsEscaper.forSQL(String.valueOf(variable.getVariableType())) + "$%" + SpecialCharsEscaper.forSQL(variable.getVariableValue()) + "');";
                    }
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
            connection.commit();
            connection.setAutoCommit(true);
            // Record the change and the on/off state in the ACTIONS table
            int changeAction = 0;
            int onOffAction = 0;
            if (type == SettingsKeysType.trap) {
                changeAction = 21;
                if (Utils.strToBool(settingsTO.getSetting(SettingsKeys.TrapOn))) {
                    onOffAction = 18;
                } else {
                    onOffAction = 19;
                }
            } else if (type == SettingsKeysType.syslog) {
                changeAction = 25;
                if (Utils.strToBool(settingsTO.getSetting(SettingsKeys.SysLogOn))) {
                    onOffAction = 22;
                } else {
                    onOffAction = 23;
                }
            }
            String actionsInsertingSqlString = "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) values (" +
                    String.valueOf(changeAction) + ", 1, 0, 0, '');";
            saveSettingsStatement.executeUpdate(actionsInsertingSqlString);
            actionsInsertingSqlString = "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) values (" +
                    String.valueOf(onOffAction) + ", 1, 0, 0, '');";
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
            sqlString += deleteSql.substring(0, deleteSql.length() - 1) + ");";
            for (SettingsKeys key : settingsTO.getSettingsMap().keySet()) {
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
                    String.valueOf(16) + ", 1, 0, 0, '');";
            saveSettingsStatement.executeUpdate(actionsInsertingSqlString);
            actionsInsertingSqlString = "insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) values (" +
                    String.valueOf(33) + ", 1, 0, 0, '');";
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
}
