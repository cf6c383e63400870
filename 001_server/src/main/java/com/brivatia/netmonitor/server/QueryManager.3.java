package com.brivatia.netmonitor.server;

import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.ARPCheckTO;
import com.brivatia.netmonitor.shared.to.AppExitCodeCheckTO;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.ChecksInfoDTO;
import com.brivatia.netmonitor.shared.to.ComCheckTO;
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
import com.brivatia.netmonitor.shared.to.PingCheckTO;
import com.brivatia.netmonitor.shared.to.ProcessCheckTO;
import com.brivatia.netmonitor.shared.to.RTSPCheckTO;
import com.brivatia.netmonitor.shared.to.SNMPCheckTO;
import com.brivatia.netmonitor.shared.to.SNMPPortCheckTO;
import com.brivatia.netmonitor.shared.to.SensorsCheckTO;
import com.brivatia.netmonitor.shared.to.SensorsIPMICheckTO;
import com.brivatia.netmonitor.shared.to.ServerTO;
import com.brivatia.netmonitor.shared.to.ServiceCheckTO;
import com.brivatia.netmonitor.shared.to.SmartCheckTO;
import com.brivatia.netmonitor.shared.to.SoftCheckTO;
import com.brivatia.netmonitor.shared.to.SpeedNetIntCheckTO;
import com.brivatia.netmonitor.shared.to.SshCheckTO;
import com.brivatia.netmonitor.shared.to.TCPCheckTO;
import com.brivatia.netmonitor.shared.to.VBScriptCheckTO;
import com.brivatia.netmonitor.shared.to.WMICheckTO;
import com.brivatia.netmonitor.shared.to.WebCheckTO;
import com.brivatia.netmonitor.shared.to.WiFiCheckTO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import lombok.extern.java.Log;

import org.springframework.jdbc.core.JdbcTemplate;

@Log
public class QueryManager {

    /**
     * The template is fetched once, when this manager is built.
     */
    private final JdbcTemplate jdbcTemplate = DbConnection.getJdbcTemplate();

    /**
     * Builds the check list in three passes: static check rows keyed by CHECK_ID, then live state
     * from the dynamic query merged onto them, then per-host fixes for map name, MAC, dependent
     * status and monitoring server. Servers are added before the try, so on any failure the result
     * still holds them but no checks.
     */
    private ChecksInfoDTO getCheckList(String queryCheck, String queryCheckDyn, List<HostTO> hosts) {
        ChecksInfoDTO checksInfoDTO = new ChecksInfoDTO();
        checksInfoDTO.getServers().addAll(getServersList(false));

        List<CheckTO> checkTOList = new ArrayList<>();
        Map<Integer, CheckTO> checkTOMap = new HashMap<>();
        try {
            jdbcTemplate.query(
                    queryCheck,
                    (rs, rowNum) -> {
                        CheckTO c;

                        // Type codes map to TO subclasses; codes without a case, such as 27, 38
                        // and 39, fall to the default and load as a ping check.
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

                        // getInt and getDouble return 0 for SQL NULL, so the lines below test
                        // getString for null first to apply their own defaults: 0 for the PNGA
                        // type, 1.0 for the factor, MeterType.NONE, false for flags and "" for
                        // strings.
                        c.setCheck_id(rs.getInt("CHECK_ID"));
                        c.setHost_address(rs.getString("HOST_ADDRESS"));
                        c.setHosts_host_id(rs.getInt("HOSTS_HOST_ID"));
                        // Placeholders; the host pass below fills them only for checks whose host
                        // is in the hosts list, the rest keep "".
                        c.setHostMAC("");
                        c.setHostMapName("");
                        c.setCheck_on(rs.getInt("CHECK_ON"));
                        c.setWarnLevels(rs.getString("WARNLEVELS") != null ? rs.getString("WARNLEVELS") : "");
                        c.setDescription(rs.getString("DESCRIPTION"));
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
                        // The stored password is decoded here, so the TO carries the decoded form.
                        c.setPasswd(Utils.decodePass(rs.getString("PASSWD")));
                        c.setRecLastEdit(rs.getTimestamp("RECLASTEDIT"));
                        c.setMain(rs.getInt("MAIN"));
                        c.setUse_agent(rs.getInt("USE_AGENT"));

                        // A repeated CHECK_ID replaces the earlier row. The mapper returns null
                        // because only this map is used, not the list the query builds.
                        checkTOMap.put(c.getCheck_id(), c);
                        return null;
                    }
            );

            jdbcTemplate.query(
                    queryCheckDyn,
                    (rs, rownum) -> {
                        // Dynamic rows whose CHECK_ID had no static row are dropped.
                        int id = rs.getInt("CHECK_ID");
                        if (checkTOMap.containsKey(id)) {
                            CheckTO checkTO1 = checkTOMap.get(id);
                            checkTO1.setLaststate(rs.getInt("LASTSTATE_DYN"));
                            // A NULL NET_ID gives -1, the same value used below for a check with
                            // no monitoring server.
                            checkTO1.setNetId(rs.getString("NET_ID") != null ? rs.getInt("NET_ID") : -1);
                            checkTO1.setLastMessage(rs.getString("LASTMESSAGE_DYN"));
                            checkTO1.setLastCheckTime(rs.getTimestamp("LASTCHECKTIME_DYN"));
                            checkTO1.setStatusChangeTime(rs.getTimestamp("STATUSCHANGETIME_DYN"));
                            checkTO1.setLastResponseTime(rs.getLong("LASTRESPONSETIME_DYN"));
                            checkTO1.setLastVarValue(rs.getDouble("LASTVARVALUE_DYN"));
                            checkTO1.setLastStrValue(rs.getString("LASTSTRVALUE_DYN"));
                            // A NULL warn level gives -1 rather than the 0 getInt would return.
                            checkTO1.setLastWarnLevel(rs.getString("LASTWARNLEVEL_DYN") != null ? rs.getInt("LASTWARNLEVEL_DYN") : -1);
                            checkTO1.setAddrReserved(rs.getString("IS_ADDR_RESERVED_DYN") != null ? Utils.strToBool(rs.getString("IS_ADDR_RESERVED_DYN")) : false);
                            checkTOMap.replace(id, checkTO1);
                        }
                        return null;
                    }
            );


            // Check order follows the HashMap, not the query order.
            for (CheckTO checkTO : checkTOMap.values()) {
                checkTOList.add(checkTO);
            }
            checkTOMap.clear();

            // A lone host in the red or gray group is widened to every host, so the per-host pass
            // below covers all checks. A null list throws here and ends with no checks returned.
            if (hosts.size() == 1 && (hosts.get(0).isRedGroup() || hosts.get(0).isGRAYGroup()))
                hosts = getAllHostsLazy();

            for (HostTO hto : hosts) {
                boolean needNullStatus = false;
                boolean statusFlag = false;
                // With run-first-only set, a null first-is-passed value counts as true.
                if (hto != null && hto.getRunfirstonly() != null && Utils.strToBool(hto.getRunfirstonly())) {
                    statusFlag = hto.getFirstispassed() == null ? true : Utils.strToBool(hto.getFirstispassed());
                    // If a host has more than one enabled main check, the last one met decides,
                    // and the loop follows HashMap order.
                    for (CheckTO checkTO : checkTOList) {
                        if (hto != null && hto.getHost_id() == checkTO.getHosts_host_id() && checkTO.isMain() && checkTO.isOn()) {
                            // The flag picks which main state hides the others: with the flag true
                            // a main state of 1 does it, with it false any state other than 1
                            // does.
                            needNullStatus = (statusFlag && checkTO.getLaststate() == 1) || (!statusFlag && checkTO.getLaststate() != 1);
                        }
                    }
                }

                for (CheckTO checkTO : checkTOList) {
                    if (hto != null && hto.getHost_id() == checkTO.getHosts_host_id()) {
                        checkTO.setHostMapName(hto.getMap_name());
                        checkTO.setHostMAC(hto.getMac_addr());
                        // Only non-main checks of such a host get state -2; the main check keeps
                        // its own state.
                        if (!checkTO.isMain() && needNullStatus) {
                            checkTO.setLaststate(-2);
                        }
                        // Hosts without a net id leave the check's net id and state as loaded.
                        if (checksInfoDTO.getServers() != null && hto != null && hto.getNet_id() != null) {
                            // A check whose net id differs from its host's, or whose server is not
                            // in the list, is detached with net id -1 and then state -1, which
                            // overrides a -2 set just above.
                            if (hto.getNetId().intValue() == checkTO.getNetId()) {
                                ServerTO serverTO = findServer(checksInfoDTO.getServers(), hto.getNetId());
                                if (serverTO != null) {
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
            // Any failure, including in either query, is only logged; checks gathered so far are
            // not added to the result.
            log.log(Level.WARNING, e.getMessage(), e);
        }
        return checksInfoDTO;
    }

    /**
     * Linear scan; returns the first server with that id, or null if none matches.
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
                // The connection goes back to the DbConnection pool rather than being closed here;
                // a failure is logged without its stack trace.
                DbConnection.putConnection(connection);
            } catch (SQLException e) {
                log.log(Level.WARNING, e.getMessage());
            }
        }
    }

    public static void closeResultSet(SafeResultSet resultSet) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                log.log(Level.WARNING, e.getMessage());
            }
        }
    }

    public static void closeStatement(Statement statement) {
        try {
            // isClosed is checked first so a statement already closed elsewhere is not closed
            // again.
            if (statement != null && !statement.isClosed()) {
                statement.close();
            }
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage());
        }
    }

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
     * Takes the next value of the named Firebird generator, incremented by one. The connection
     * stays open and remains the caller's to release. Returns null when the name is rejected, the
     * query fails or no row comes back.
     */
    public Integer getNewIdx(Connection connection, String type) {
        Integer result = null;
        Statement statement = null;
        SafeResultSet resultSet = null;
        try {
            // the generator name is put into the SQL text, so only plain identifiers are accepted
            if (type == null || !type.matches("[A-Za-z_][A-Za-z0-9_$]*"))
                throw new SQLException("Invalid generator name: " + type);
            statement = connection.createStatement();
            // RDB$DATABASE holds one row, so the query yields one value; each call uses up a
            // generator value even if the caller never stores it.
            resultSet = new SafeResultSet(statement.executeQuery("select GEN_ID(" + type + ", 1) as new_val from RDB$DATABASE"));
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
}
