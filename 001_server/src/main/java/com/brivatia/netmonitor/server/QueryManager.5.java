package com.brivatia.netmonitor.server;

import static com.brivatia.netmonitor.shared.Utils.boolToPosInt;
import static com.brivatia.netmonitor.shared.Utils.boolToStr;
import static com.brivatia.netmonitor.shared.Utils.boolToZeroOneStr;
import static com.brivatia.netmonitor.shared.Utils.encodePass;

import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import lombok.extern.java.Log;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@Log
public class QueryManager {
    private final JdbcTemplate jdbcTemplate = DbConnection.getJdbcTemplate();


    /**
     * Update check. Update record to NM_CHECKS table
     */
    public Timestamp updateCheck(CheckTO checkTO, boolean mainParamsOnly) {
        if (checkTO.isMain()){
            resetMainField(checkTO.getCheck_id());
        }
        Timestamp result = null;
        Connection connection = null;
        PreparedStatement nmChecksStatement = null;
        Statement actionsStatement = null;
        try {
            connection = DbConnection.getConnection();
            // Autocommit is off so the NM_CHECKS update and the unique-params replacement are
            // committed together or rolled back together.
            connection.setAutoCommit(false);
            // The edit time is set before the SQL is built because the same value is written to
            // RECLASTEDIT and returned to the caller.
            checkTO.setRecLastEdit(new Timestamp(new Date().getTime()));
            List<String> nmChecksParams = new ArrayList<>();
            StringBuilder nmChecksUpdateStringBuilder = new StringBuilder();
            nmChecksUpdateStringBuilder.append("UPDATE NM_CHECKS SET ");
            // Null text fields are stored as empty strings, never as SQL null.
            nmChecksUpdateStringBuilder.append("HOST_ADDRESS=").append(bindParam(checkTO.getHost_address()==null?"":checkTO.getHost_address(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("CHECK_ON=").append(checkTO.getCheck_on()).append(",");
            nmChecksUpdateStringBuilder.append("CHECK_INTERVAL=").append(checkTO.getCheck_interval()).append(",");
            nmChecksUpdateStringBuilder.append("NUM_RETRIES=").append(checkTO.getNum_retries()).append(",");
            nmChecksUpdateStringBuilder.append("RET_INTERVAL=").append(checkTO.getRet_interval()).append(",");
            nmChecksUpdateStringBuilder.append("KEEP_STAT=").append(checkTO.getKeep_stat()).append(",");
            nmChecksUpdateStringBuilder.append("ALERT_CONST=").append(checkTO.getAlertConstantly()).append(",");
            nmChecksUpdateStringBuilder.append("USE_TIME_TABLE=").append(checkTO.getUseTimeTable()).append(",");
            nmChecksUpdateStringBuilder.append("DT1=").append(checkTO.getDt1()).append(",");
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
            // The password is passed through encodePass before binding, and a null password is
            // encoded as an empty string.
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
            // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form, inlined as a quoted
            // literal. It is never null here, because it is set just above.
            nmChecksUpdateStringBuilder.append("RECLASTEDIT='").append(checkTO.getRecLastEdit()==null?"":checkTO.getRecLastEdit()).append("',");
            nmChecksUpdateStringBuilder.append("ALERT_ON=").append(bindParam(checkTO.getAlert_on()==null?"":checkTO.getAlert_on(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("ALERT_OFF=").append(bindParam(checkTO.getAlert_off()==null?"":checkTO.getAlert_off(), nmChecksParams)).append(",");
            nmChecksUpdateStringBuilder.append("MAIN='").append(checkTO.getMainInt()).append("'");
            nmChecksUpdateStringBuilder.append(" WHERE CHECK_ID=").append(checkTO.getCheck_id());
            nmChecksUpdateStringBuilder.append(";");
            nmChecksStatement = connection.prepareStatement(nmChecksUpdateStringBuilder.toString());
            // Values are bound by 1-based position in the order bindParam and bindNullableParam
            // were called while the SQL was built, so any new "?" column must be appended in the
            // same order as its text. Every value, timestamps included, is bound as a string.
            for (int i = 0; i < nmChecksParams.size(); i++) {
                nmChecksStatement.setString(i + 1, nmChecksParams.get(i));
            }
            nmChecksStatement.executeUpdate();
            // With mainParamsOnly, only NM_CHECKS is written. CHECK_UNIQUE_PARAMS and ACTIONS are
            // left untouched.
            if (mainParamsOnly){
                connection.commit();
                result = checkTO.getRecLastEdit();
            } else {
                //delete all unique params
                PreparedStatement deleteStatement = connection.prepareStatement("DELETE FROM CHECK_UNIQUE_PARAMS WHERE CHECKS_CHECK_ID="+checkTO.getCheck_id());
                deleteStatement.execute();
                //save all unique params
                saveCheckUniqueParams(checkTO, connection);
                // The check data is committed before the ACTIONS row is inserted.
                connection.commit();
                actionsStatement = connection.createStatement();
                StringBuilder actionStringBuilder = new StringBuilder();
                actionStringBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) ");
                // Inserts one ACTIONS row with ACTION_ID 2 per NM_HOSTS row matching the host. If
                // the host has no row, nothing is inserted. PARAM is "hostId:checkId%", so host 12
                // and check 345 give "12:345%".
                actionStringBuilder.append("SELECT ").append(2).append(", NET_ID, 0, 0, ");
                actionStringBuilder.append("'").append(String.valueOf(checkTO.getHosts_host_id())).append(":").
                        append(String.valueOf(checkTO.getCheck_id())).append("%");
                actionStringBuilder.append("' from NM_HOSTS where HOST_ID=").append(String.valueOf(checkTO.getHosts_host_id())).append(";");
                actionsStatement.execute(actionStringBuilder.toString());
                result = checkTO.getRecLastEdit();
            }
            connection.commit();
            //return to autocommit mode
            connection.setAutoCommit(true);
        } catch (Exception e) {
            if (connection != null){
                try {
                    connection.rollback();
                } catch (SQLException e1) {
                    log.log(Level.WARNING, e1.getMessage(), e1);
                }
            }
            log.log(Level.WARNING, e.getMessage(), e);
            // Returns whatever result holds when the failure occurred. That is null unless the
            // failure came after result was assigned.
            return result;
        } finally {
            closeConnection(connection);
            closeStatement(nmChecksStatement);
        }
        return result;
    }


    /**
     * Records the value and returns its placeholder. The caller must append the returned "?" at
     * the point in the SQL where the value belongs.
     */
    private static String bindParam(String value, List<String> params) {
        params.add(value);
        return "?";
    }

    /**
     * A null value becomes the literal SQL null and adds nothing to params, which keeps later "?"
     * positions aligned with the list. Any other value is bound through String.valueOf.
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

        // Collects the ids of every check belonging to the given hosts, then removes them through
        // the id-based path.
        List<CheckTO> checkTOs = getCheckList(hosts).getChecks();
        List<Integer> ids = new ArrayList<>();
        for (CheckTO checkTO : checkTOs){
            ids.add(checkTO.getCheck_id());
        }
        removeChecksFromDB(ids, isWriteToActions);
    }

    public void removeChecksFromDB(List<Integer> checkIds, boolean isWriteToActions) {
        Connection connection = null;
        Statement deleteStatement = null;
        Statement actionsStatement = null;
        try{
            connection = DbConnection.getConnection();
            HashMap<String, String> checkHostHashMap = new HashMap<>();
            HashMap<String, String> hostNetHashMap = new HashMap<>();
            List<String> netIdList = new ArrayList<>();
            actionsStatement = connection.createStatement();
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
                        // NamedParameterJdbcTemplate expands the list into one placeholder per id.
                        // This update runs through jdbcTemplate's own connection, not through the
                        // connection opened above, so it is marks-deleted only (IS_DELETED=1) and
                        // the rows stay in NM_CHECKS.
                        npTemplate.update("UPDATE NM_CHECKS SET IS_DELETED=1 WHERE CHECK_ID IN (:checkIds);", parameters);
                        //get net ids and host ids for writing to actions
                        //get SQL string for hostNetHashMap map
                        String SQLStringForHostNetHashMap = getSQLStringForHostNetHashMap(checkTOS);
                        if (SQLStringForHostNetHashMap != null) {
                            SafeResultSet getHostNetResultSet = new SafeResultSet(actionsStatement.executeQuery(SQLStringForHostNetHashMap));
                            while (getHostNetResultSet.next()) {
                                // HOST_ID maps to NET_ID. netIdList keeps each net id once, in the
                                // order first seen.
                                hostNetHashMap.put(getHostNetResultSet.getString("HOST_ID"), getHostNetResultSet.getString("NET_ID"));
                                if (!netIdList.contains(getHostNetResultSet.getString("NET_ID"))) {
                                    netIdList.add(getHostNetResultSet.getString("NET_ID"));
                                }
                            }
                        }
                    }
                }
            }
            checkHostHashMap = getCheckHostHashMap(changedChecksList, checkHostHashMap);

            if (isWriteToActions){
                for(String netId: netIdList){
                    //compare netId and hostId using ids from query
                    String hostIdCheckIdPairString = makeHostIdCheckIdPairString(netId, hostNetHashMap, checkHostHashMap);
                    if (hostIdCheckIdPairString==null) {
                        // Ends the whole loop, so nets after this one get no ACTIONS row either.
                        break;//nothing to log
                    }
                    if (netId != null) {
                        //write ids to ACTIONS
                        StringBuilder actionStringBuilder = new StringBuilder();
                        actionStringBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) ");
                        // ACTION_ID 4 is written with one row per net id, listing that net's
                        // host/check pairs in PARAM.
                        actionStringBuilder.append("values (").append(4);
                        actionStringBuilder.append(", '").append(netId);
                        actionStringBuilder.append("', 0, 0, '").append(hostIdCheckIdPairString!=null?hostIdCheckIdPairString:"");
                        actionStringBuilder.append("');");
                        actionsStatement.addBatch(actionStringBuilder.toString());
                    }
                }
                // All queued ACTIONS inserts are sent in one batch. When no row was queued, the
                // batch is empty.
                actionsStatement.executeBatch();
            }
        }
        catch (Exception e) {
            // Errors are only printed and logged, and the caller gets no indication of failure.
            e.printStackTrace();
            log.log(Level.WARNING, e.getMessage());
        } finally {
            closeStatement(actionsStatement);
            closeStatement(deleteStatement);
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
        // Groups are stored with HOST_TYPES_TYPE_ID -1, as the insert below also writes.
        hostTO.setHost_types_type_id(-1);
        hostTO.setMap_name(groupName);
        hostTO.setRemote_name("");
        hostTO.setHierarchy(parentId);
        // A new group has no children yet, so it starts as a leaf.
        hostTO.setLeafNode(true);
        try{
            connection = DbConnection.getConnection();
            // The id comes from GEN_NM_HOSTS_ID before the insert, so the returned TO carries the
            // same id as the row.
            hostTO.setHost_id(getNewIdx(connection, "GEN_NM_HOSTS_ID"));
            addGroupStatement = connection.prepareStatement("INSERT INTO NM_HOSTS (HOST_ID, HOST_TYPES_TYPE_ID, REMOTE_NAME, MAP_NAME, HIERARCHY) " +
                    "VALUES ("+hostTO.getHost_id()+", -1, '', ?, "+hostTO.getHierarchy()+");");
            addGroupStatement.setString(1, groupName);
            addGroupStatement.execute();
            addGroupStatement.close();
        } catch (SQLException e){
            log.warning(e.getMessage());
            // The TO is returned even when the insert failed, so the caller cannot tell success
            // from failure by the result.
            return hostTO;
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
        List<HostTO> result = new ArrayList<>();
        // Creates one group with the same name under each parent, each on its own connection. An
        // empty list gives an empty result.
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
            // A second connection is used for isLeafNode while the first connection's result set
            // is still open.
            secondaryConnection = DbConnection.getConnection();
            statement = connection.createStatement();
            String query = "select * from NM_HOSTS where HOST_ID = " + hostId;
            resultSet = new SafeResultSet(statement.executeQuery(query));
            if (resultSet.next()) {
                HostTO hostTO = getHostTOFromResultSet(resultSet, smallData);
                // A lazy load skips the leaf check and leaves leafNode as getHostTOFromResultSet
                // set it.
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
        // Null when no NM_HOSTS row has this id, or when the query failed.
        return host;
    }

    /**
     * Rename group
     * @param id id
     * @param newName new name
     * @return renamed host
     */
    public HostTO renameGroup(int id, String newName){
        Connection connection = null;
        PreparedStatement renameGroupStatement = null;
        HostTO hostTO = new HostTO();
        hostTO.setHost_id(id);
        hostTO.setHost_types_type_id(-1);
        hostTO.setMap_name(newName);
        // Only MAP_NAME changes in the database. The returned TO is built locally, not reloaded,
        // so its hierarchy is -1 rather than the stored parent.
        hostTO.setHierarchy(-1);
        try{
            connection = DbConnection.getConnection();
            renameGroupStatement = connection.prepareStatement("UPDATE NM_HOSTS SET MAP_NAME=? WHERE HOST_ID="+id+";");
            renameGroupStatement.setString(1, newName);
            renameGroupStatement.execute();
            renameGroupStatement.close();
        } catch (SQLException e){
            log.warning(e.getMessage());
            // The TO is returned whether or not the update succeeded.
            return hostTO;
        } finally{
            closeConnection(connection);
            closeStatement(renameGroupStatement);
        }
        return hostTO;
    }
}
