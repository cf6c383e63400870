package com.brivatia.netmonitor.server;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.SpecialCharsEscaper;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.MeterType;
import com.brivatia.netmonitor.shared.to.PingCheckTO;
import com.brivatia.netmonitor.shared.to.WMICheckTO;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;

import lombok.extern.java.Log;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@Log
public class QueryManager {

    private final JdbcTemplate jdbcTemplate = DbConnection.getJdbcTemplate();

    public Boolean removeGroup(List<Integer> groupIds) {

        boolean result = false;
        Connection connection = null;
        Statement statement = null;
        Statement hostsRemoveStatement = null;
        try {
            connection = DbConnection.getConnection();
            connection.setAutoCommit(false);
            List<HostTO> deletedHosts = new ArrayList<>();
            fillListWithHostIds(deletedHosts, groupIds, true);
            removeChecksByHostsId(groupIds, false);
            hostsRemoveStatement = connection.createStatement();
            String inPart = "";
            int count = 0;
            for (HostTO hto : deletedHosts) {
                inPart += hto.getHost_id() + ",";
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
            connection.commit();
            connection.setAutoCommit(true);
            //delete hosts
            statement = connection.createStatement();
            List<Integer> hostsID = new ArrayList<>();
            HashMap<Integer, String> mapHostIds = new HashMap<>();
            for (HostTO hto : deletedHosts) {
                if (hto.isFilter() || hto.isGroup()) {
                    Integer hostId = hto.getHost_id();
                    if (hostId != null) {
                        String q = "DELETE FROM NM_HOSTS WHERE HOST_ID=" + hostId + ";";
                        statement.addBatch(q);
                    } else {
                        log.warning("Filter not deleted (host id is null)");
                    }
                } else {
                    hostsID.add(hto.getHost_id());

                    Integer netId = hto.getNetId();
                    if (netId != null) {
                        if (mapHostIds.containsKey(netId)) {
                            mapHostIds.put(netId, mapHostIds.get(netId) + "%" + hto.getHost_id());
                        } else {
                            mapHostIds.put(netId, String.valueOf(hto.getHost_id()));
                        }
                    }
                }
            }
            if (!hostsID.isEmpty()) {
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
                                    32 +
                                    ", " + netId + ", 0, 0, '" + str + "')";
                            statement.addBatch(str);
                        }
                    }
                }
            }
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
                if (createdHostTO.getMap_name() == null || createdHostTO.getMap_name().isEmpty()) {
                    createdHostTO.setMap_name(createdHostTO.getRemote_name());
                }
                createdHostTO.setHost_id(getNewIdx(connection, "GEN_NM_HOSTS_ID"));
                createdHostTO.setRecLastEdit(new Date().getTime());
                sqlValuesBuilder.setLength(0);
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
            addHostStatement.executeBatch();

            List<HostTO> hosts = new ArrayList<>();
            for (HostTO host : createdHostTOs) {
                if (host.isHost()) {
                    hosts.add(host);
                }
            }

            if (!hosts.isEmpty()) {
                if (defaultCheck) {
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

                addHostStatement.clearBatch();
                for (HostTO createdHostTO : hosts) {
                    sqlValuesBuilder.setLength(0);
                    sqlValuesBuilder.append("insert into ACTIONS (ACTION_ID, NET_ID, CHECK_ID, HOST_ID, PARAM) ");
                    sqlValuesBuilder.append("values (").append(11).append(", ");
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
                            ? SpecialCharsEscaper.forSQL(createdHostTO.getRemote_name()) : null).append("', '");
                    sqlValuesBuilder.append(createdHostTO.getMap_name() != null
                            ? SpecialCharsEscaper.forSQL(createdHostTO.getMap_name()) : null).append("', '', '', ");
                    sqlValuesBuilder.append("32, 32, 55, 55, 32, 32, ");  // POS_X, POS_Y, OBJ_WIDTH, OBJ_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT
                    sqlValuesBuilder.append(createdHostTO.getHost_types_type_id()).append(", '', "); // STD_IMAGE_INDEX, IMAGE_FILE_PATH
                    sqlValuesBuilder.append("'Arial', 0, 8, 1, 0, 0, 0, 1, "); // FONT_NAME, FONT_COLOR, FONT_SIZE, FONT_CHARSET, FONT_STYLE, TEXT_ALIGNMENT, TEXT_LAYOUT, OBJ_TYPE
                    sqlValuesBuilder.append(createdHostTO.getHost_id()).append(", '"); //HOST_ID, OBJ_GUID
                    sqlValuesBuilder.append(UUID.randomUUID().toString()).append("');");
                    addHostStatement.addBatch(sqlValuesBuilder.toString());
                }
            }

            addHostStatement.executeBatch();
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage(), e);
            return createdHostTOs;
        } finally {
            closeResultSet(defaultChecksSettingsResultSet);
            closeStatement(getDefaultChecksSettings);
            closeStatement(addHostStatement);
            closeConnection(connection);
        }
        return createdHostTOs;
    }

    private static String escaped(Object value) {
        return SpecialCharsEscaper.forSQL(String.valueOf(value));
    }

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
            pingCheckTO.setCheck_on(1);
            saveCheckToDB(pingCheckTO, false);
        }
    }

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
            checkTO.setCheck_on(1);
            saveCheckToDB(checkTO, false);
        }
    }
}
