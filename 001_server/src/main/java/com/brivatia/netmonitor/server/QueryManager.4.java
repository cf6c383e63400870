package com.brivatia.netmonitor.server;

import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.server.util.UrlUtils;
import com.brivatia.netmonitor.shared.SpecialCharsEscaper;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.JsonCheckTO;
import com.brivatia.netmonitor.shared.to.RTSPCheckTO;
import com.brivatia.netmonitor.shared.to.WebCheckTO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import lombok.extern.java.Log;

@Log
public class QueryManager {

	/**
	 * Saves common check parameters into NM_CHECKS db table
	 * @param checkTO
	 * @param nmChecksStatement is the statement used to execute the insert
	 * @throws SQLException
	 */
	private void saveCommonCheckParams(CheckTO checkTO, java.sql.Statement nmChecksStatement) throws SQLException {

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
		if (checkTO.getUnits() == null) {
			sqlValuesBuilder.append("'',");
		} else {
			sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getUnits())).append("',");
		}
		sqlValuesBuilder.append(checkTO.getMinValue()).append(",");
		sqlValuesBuilder.append(checkTO.getMaxValue()).append(",");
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
		sqlValuesBuilder.append(Utils.boolToStr(checkTO.getAuth())).append(",");
		sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getLogin())).append("',");
		sqlValuesBuilder.append("'").append(Utils.encodePass(checkTO.getPasswd())).append("',");
		sqlValuesBuilder.append(checkTO.getCheck_order()).append(",");
		sqlValuesBuilder.append(checkTO.getUse_agent()).append(",");
		sqlValuesBuilder.append(checkTO.getLaststate()).append(",");
		if (checkTO.getLastMessage() == null) {
			sqlValuesBuilder.append("'',");
		} else {
			sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getLastMessage())).append("',");
		}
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
		sqlValuesBuilder.append("'").append(checkTO.getLastStrValue()).append("',");
		sqlValuesBuilder.append("'").append(checkTO.getWarnLevels()).append("',");
		sqlValuesBuilder.append(checkTO.getIntTypePNGA()).append(",");
		sqlValuesBuilder.append(Utils.boolToInt(checkTO.isUseReservedAddr())).append(",'");
		sqlValuesBuilder.append(checkTO.getReservedAddr() != null ? SpecialCharsEscaper.forSQL(checkTO.getReservedAddr()) : "").append("',");

		sqlValuesBuilder.append("'").append(checkTO.getRecLastEdit()).append("',");
		sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getAlert_on())).append("',");
		sqlValuesBuilder.append("'").append(SpecialCharsEscaper.forSQL(checkTO.getAlert_off())).append("',");
		sqlValuesBuilder.append(checkTO.getMainInt()).append(");");

		nmChecksStatement.execute(sql + sqlValuesBuilder.toString());

	}

	/**
	 * Method for saving a copy of the check into data base for each of the given hosts.
	 * @param checkTO contains check parameters for saving
	 * @param hostIds is a list of host id, which contains the host address in 'remote_name' field
	 * @param isWriteAboutChecks - if send true to the event manager agent will be informed about new check in DB
	 * @param needON - if send true check will be turned on
	 * @return list of new saved checks
	 */
	public List<CheckTO> saveChecksToDB(CheckTO checkTO, List<HostTO> hostIds, boolean isWriteAboutChecks, boolean needON) {
		List<CheckTO> result = new ArrayList<>();
		for (HostTO host : hostIds) {
			CheckTO newCheck = checkTO.copy();
			newCheck.setHosts_host_id(host.getHost_id());
			newCheck.setHost_address(host.getRemote_name());

			// URL based checks get the host name substituted into their URL
			switch (newCheck.getCheck_type()) {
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
			case 13: {
				WebCheckTO webCheckTO = (WebCheckTO) newCheck;
				webCheckTO.setURL(UrlUtils.urlWithHostName(webCheckTO.getURL(), host.getRemote_name()));
			}
			default:	break;	
			}


			newCheck.setHostMapName(host.getMap_name());

			if (needON) {
				newCheck.on();
			}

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
		CheckTO result = null;
		Connection connection = null;
		Statement nmChecksStatement = null;
		Statement nmChecksDynStatement = null;
		Statement actionsStatement = null;

		try {
			connection = DbConnection.getConnection();
			checkTO.setCheck_id(getNewIdx(connection, "GEN_NM_CHECKS_ID"));
			checkTO.setRecLastEdit(new Timestamp(new Date().getTime()));

			connection.setAutoCommit(false);
			nmChecksStatement = connection.createStatement();
			saveCommonCheckParams(checkTO, nmChecksStatement);
			saveCheckUniqueParams(checkTO, connection);
			connection.commit();

			nmChecksDynStatement = connection.createStatement();
			nmChecksDynStatement.execute("insert into NM_CHECKS_DYN " + 
					"(CHECKS_CHECK_ID, LASTSTATE, LASTMESSAGE, STATUSCHANGETIME, LASTCHECKTIME, LASTRESPONSETIME, LASTVARVALUE, LASTSTRVALUE) values (" +
					String.valueOf(checkTO.getCheck_id()) + ",-1,'',null,null,0,0, NULL);");
			connection.commit();

			if (isWriteAboutChecks) {
				actionsStatement = connection.createStatement();
				String action =
						"insert into ACTIONS " +
								"(ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) " +
								"SELECT 1, NET_ID, 0, 0, '"+String.valueOf(checkTO.getHosts_host_id())+":"+String.valueOf(checkTO.getCheck_id())+"%' " +
								"from NM_HOSTS where HOST_ID=" + String.valueOf(checkTO.getHosts_host_id()) + ";";

				actionsStatement.execute(action);
				connection.commit();
			}

			connection.setAutoCommit(true);

			result = checkTO;
		} catch (Exception e) {
			if (connection != null) {
				try {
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
		if (checkTO.isMain()) {
			resetMainField(checkTO.getCheck_id());
		}
		return result;
	}

	private void saveCheckUniqueParams(CheckTO checkTO, Connection connection) {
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
			sqlString += "END";
			statement = connection.prepareStatement(sqlString);
			statement.execute();
		} catch (SQLException e) {
			log.warning(e.getMessage());
		} finally {
			closeStatement(statement);
		}
	}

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

	
}
