package com.brivatia.netmonitor.server;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.SpecialCharsEscaper;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.Alert;
import com.brivatia.netmonitor.shared.to.AlertActions;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.MeterType;
import com.brivatia.netmonitor.shared.to.TCPCheckTO;
import com.brivatia.netmonitor.shared.to.VBScriptCheckTO;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lombok.extern.java.Log;

@Log
public class QueryManager {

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
            checkTO.setCheck_on(1);
            saveCheckToDB(checkTO, false);
        }
    }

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
            checkTO.setCheck_on(1);
            saveCheckToDB(checkTO, false);
        }
    }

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
            tcpCheckTO.setCheck_on(1);
            saveCheckToDB(tcpCheckTO, false);
        }
    }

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

        Alert alert = new Alert();
        alert.setNeedAuth(false);
        alert.setULogin("");
        alert.setUPass("");
        alert.setUseAgent(false);
        alert.setAgentHostAddr("");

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

    public Boolean updateHostInDB(HostTO hostTO) {

        Boolean result = null;
        Connection connection = null;
        Statement updateHostStatement = null;
        Statement actionsStatement = null;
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
            nmHostsUpdateStringBuilder.append("SNMP_PASSWD='").append(Utils.encodePass(hostTO.getSnmp_passwd() != null ? hostTO.getSnmp_passwd() : "")).append("',");
            nmHostsUpdateStringBuilder.append("SNMP_SECLEVEL=").append(hostTO.getSnmp_seclevel() != null ? hostTO.getSnmp_seclevel() : "null").append(",");
            nmHostsUpdateStringBuilder.append("SNMP_AUTHTYPE=").append(hostTO.getSnmp_authtype() != null ? hostTO.getSnmp_authtype() : "null").append(",");
            nmHostsUpdateStringBuilder.append("SNMP_PRIVTYPE=").append(hostTO.getSnmp_privtype() != null ? hostTO.getSnmp_privtype() : "null").append(",");
            nmHostsUpdateStringBuilder.append("SNMP_PRIVPASSWD='").append(Utils.encodePass(hostTO.getSnmp_privpasswd() != null ? hostTO.getSnmp_privpasswd() : "")).append("',");

            nmHostsUpdateStringBuilder.append("DT1=").append(hostTO.getDT1() != null ? hostTO.getDT1() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT1START=").append(hostTO.getDT1_start() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT1_start())) + "'") : "").append(",");
            nmHostsUpdateStringBuilder.append("DT1FINISH=").append(hostTO.getDT1_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT1_finish())) + "'") : "").append(",");

            nmHostsUpdateStringBuilder.append("DT2=").append(hostTO.getDT2() != null ? hostTO.getDT2() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT2START=").append(hostTO.getDT2_start() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT2_start())) + "'") : "").append(",");
            nmHostsUpdateStringBuilder.append("DT2FINISH=").append(hostTO.getDT2_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT2_finish())) + "'") : "").append(",");

            nmHostsUpdateStringBuilder.append("DT3=").append(hostTO.getDT3() != null ? hostTO.getDT3() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT3START=").append(hostTO.getDT3_start() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT3_start())) + "'") : "").append(",");
            nmHostsUpdateStringBuilder.append("DT3FINISH=").append(hostTO.getDT3_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT3_finish())) + "'") : "").append(",");

            nmHostsUpdateStringBuilder.append("DT4=").append(hostTO.getDT4() != null ? hostTO.getDT4() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT4START=").append(hostTO.getDT4_start() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT4_start())) + "'") : "").append(",");
            nmHostsUpdateStringBuilder.append("DT4FINISH=").append(hostTO.getDT4_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT4_finish())) + "'") : "").append(",");

            nmHostsUpdateStringBuilder.append("DT5=").append(hostTO.getDT5() != null ? hostTO.getDT5() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT5START=").append(hostTO.getDT5_start() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT5_start())) + "'") : "").append(",");
            nmHostsUpdateStringBuilder.append("DT5FINISH=").append(hostTO.getDT5_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT5_finish())) + "'") : "").append(",");

            nmHostsUpdateStringBuilder.append("DT6=").append(hostTO.getDT6() != null ? hostTO.getDT6() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT6START=").append(hostTO.getDT6_start() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT6_start())) + "'") : "").append(",");
            nmHostsUpdateStringBuilder.append("DT6FINISH=").append(hostTO.getDT6_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT6_finish())) + "'") : "").append(",");

            nmHostsUpdateStringBuilder.append("DT7=").append(hostTO.getDT7() != null ? hostTO.getDT7() : "null").append(",");
            nmHostsUpdateStringBuilder.append("DT7START=").append(hostTO.getDT7_start() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT7_start())) + "'") : "").append(",");
            nmHostsUpdateStringBuilder.append("DT7FINISH=").append(hostTO.getDT7_finish() != null ? ("'" + SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getDT7_finish())) + "'") : "").append(",");

            nmHostsUpdateStringBuilder.append("DTDONOTALERT=").append(hostTO.getDT_donotalert() != null ? hostTO.getDT_donotalert() : "null").append(",");
            nmHostsUpdateStringBuilder.append("RUNFIRSTONLY=").append(hostTO.getRunfirstonly() != null ? hostTO.getRunfirstonly() : "null").append(",");
            nmHostsUpdateStringBuilder.append("FIRSTISPASSED=").append(hostTO.getFirstispassed() != null ? hostTO.getFirstispassed() : "null").append(",");
            nmHostsUpdateStringBuilder.append("HIERARCHY=").append(hostTO.getHierarchy()).append(",");
            nmHostsUpdateStringBuilder.append("NET_ID=").append(hostTO.getNet_id() != null ? hostTO.getNet_id() : "null").append(",");
            nmHostsUpdateStringBuilder.append("FILTER_RULES='").append(hostTO.getFiltersStr() == null ? "" : SpecialCharsEscaper.forSQL(hostTO.getFiltersStr())).append("',");
            nmHostsUpdateStringBuilder.append("AGENT_PORT=").append(hostTO.getAgentPort() == 0 ? "45668" : hostTO.getAgentPort()).append(",");
            nmHostsUpdateStringBuilder.append("DYNAMIC_IP=").append(Utils.boolToInt(hostTO.isUseDynamicIP())).append(",");
            nmHostsUpdateStringBuilder.append("GPS_ADDRESS='").append(hostTO.getGpsAddress() == null ? "" : SpecialCharsEscaper.forSQL(hostTO.getGpsAddress())).append("',");
            nmHostsUpdateStringBuilder.append("GPS_LAT='").append(hostTO.getGpsLat() == null ? "" : SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getGpsLat()))).append("',");
            nmHostsUpdateStringBuilder.append("GPS_LNG='").append(hostTO.getGpsLng() == null ? "" : SpecialCharsEscaper.forSQL(String.valueOf(hostTO.getGpsLng()))).append("',");
            nmHostsUpdateStringBuilder.append("RECLASTEDIT=CURRENT_TIMESTAMP WHERE HOST_ID=").append(hostTO.getHost_id()).append(";");

            updateHostStatement.executeUpdate(nmHostsUpdateStringBuilder.toString());
            if (hostTO.isRefreshAddress()) {
                List<CheckTO> checks = getCheckList(Collections.singletonList(hostTO.getHost_id())).getChecks();
                for (CheckTO checkTO : checks) {
                    checkTO.setHost_address(hostTO.getRemote_name());
                    updateCheck(checkTO, true);
                }
            }

            actionsStatement = connection.createStatement();
            int actionId = isNameChanged ? 15 : 10;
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
}
