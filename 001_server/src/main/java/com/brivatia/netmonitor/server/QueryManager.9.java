package com.brivatia.netmonitor.server;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.ARPCheckTO;
import com.brivatia.netmonitor.shared.to.AppExitCodeCheckTO;
import com.brivatia.netmonitor.shared.to.CheckTO;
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
import com.brivatia.netmonitor.shared.to.JScriptCheckTO;
import com.brivatia.netmonitor.shared.to.JitterCheckTO;
import com.brivatia.netmonitor.shared.to.JsonCheckTO;
import com.brivatia.netmonitor.shared.to.LocalPrinterCheckTO;
import com.brivatia.netmonitor.shared.to.MQTTCheckTO;
import com.brivatia.netmonitor.shared.to.MSSQLCheckTO;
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
import com.brivatia.netmonitor.shared.to.ServiceCheckTO;
import com.brivatia.netmonitor.shared.to.SmartCheckTO;
import com.brivatia.netmonitor.shared.to.SpeedNetIntCheckTO;
import com.brivatia.netmonitor.shared.to.SshCheckTO;
import com.brivatia.netmonitor.shared.to.TCPCheckTO;
import com.brivatia.netmonitor.shared.to.VBScriptCheckTO;
import com.brivatia.netmonitor.shared.to.WMICheckTO;
import com.brivatia.netmonitor.shared.to.WebCheckTO;
import com.brivatia.netmonitor.shared.to.WiFiCheckTO;
import com.brivatia.netmonitor.shared.to.netflow.MonValueType;
import com.brivatia.netmonitor.shared.to.netflow.SpeedLessMore;
import com.brivatia.netmonitor.shared.to.netflow.SpeedMeas1;
import com.brivatia.netmonitor.shared.to.netflow.SpeedMeas2;
import com.brivatia.netmonitor.shared.to.netflow.SpeedPeriodMeas;
import com.brivatia.netmonitor.shared.to.netflow.SpeedType;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.logging.Level;

import lombok.extern.java.Log;

@Log
public class QueryManager {

    /**
     * Loads the stored parameters of one check and writes them onto checkTO in place. The argument
     * itself is returned, never a new object.
     */
    @SuppressWarnings("Duplicates")
    public CheckTO getUniqueParamsAndAlertsForCheck(CheckTO checkTO) {
        Connection c = null;
        Statement stmt = null;
        SafeResultSet rs = null;
        HashMap<String, String> uniqueParamsMap = new HashMap<>();
        HashMap<String, String> alertsParamsMap = new HashMap<>();

        try {
            c = DbConnection.getConnection();
            stmt = c.createStatement();
            // Fetches every parameter row of this check, both type-specific and alert rows, in a
            // single query.
            rs = new SafeResultSet(stmt.executeQuery("select * from CHECK_UNIQUE_PARAMS where CHECKS_CHECK_ID=" + checkTO.getCheck_id() + ";"));

            // PARAM_TYPE 0 marks a check-specific parameter, anything else an alert parameter
            while (rs.next()) {
                // Rows that repeat a PARAM_NAME overwrite one another in the map, so the last row
                // returned wins.
                if (rs.getInt("PARAM_TYPE") == 0)
                    uniqueParamsMap.put(rs.getString("PARAM_NAME"), rs.getString("PARAM_VALUE"));
                else
                    alertsParamsMap.put(rs.getString("PARAM_NAME"), rs.getString("PARAM_VALUE"));
            }

            // Each case casts to the class for that type code, so check_type must match the
            // runtime class of checkTO. Otherwise the cast throws and ends up in the catch below.
            // Type 21 reads no type-specific parameters.
            switch (checkTO.getCheck_type()) {
                case 0:
                    setAdditionalParams((PingCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 1:
                    setAdditionalParams((TCPCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 2:
                    setAdditionalParams((FolderExistsCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 3:
                    setAdditionalParams((FileExistsCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 4:
                    setAdditionalParams((FileSizeCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 5:
                    setAdditionalParams((DiskSpaceCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 6:
                    setAdditionalParams((DNSCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 7:
                    setAdditionalParams((ARPCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 8:
                    setAdditionalParams((SNMPCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 9:
                    setAdditionalParams((NetBIOSCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 10:
                    setAdditionalParams((ServiceCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 11:
                    setAdditionalParams((ProcessCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 12:
                    setAdditionalParams((FTPCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 13:
                    setAdditionalParams((WebCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 14:
                    setAdditionalParams((SNMPPortCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 15:
                    setAdditionalParams((AppExitCodeCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 16:
                    setAdditionalParams((VBScriptCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 17:
                    setAdditionalParams((JScriptCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 18:
                    setAdditionalParams((MSSQLCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 19:
                    setAdditionalParams((MySQLCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 20:
                    setAdditionalParams((ODBCCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 21:
                    break;
                case 22:
                    setAdditionalParams((LocalPrinterCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 23:
                    setAdditionalParams((WMICheckTO) checkTO, uniqueParamsMap);
                    break;
                case 24:
                    setAdditionalParams((NetDriveCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 25:
                    setAdditionalParams((EventLogCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 26:
                    setAdditionalParams((FileAgeCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 28:
                    setAdditionalParams((SmartCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 29:
                    setAdditionalParams((SensorsCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 30:
                    setAdditionalParams((SshCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 31:
                    setAdditionalParams((NetworkInterfaceStatusCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 32:
                    setAdditionalParams((NetworkPrinterTonerCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 33:
                    setAdditionalParams((NetflowCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 34:
                    setAdditionalParams((ComCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 35:
                    setAdditionalParams((FormulaCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 36:
                    setAdditionalParams((SpeedNetIntCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 37:
                    setAdditionalParams((EmailCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 40:
                    setAdditionalParams((OPCServerCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 41:
                    setAdditionalParams((RTSPCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 42:
                    setAdditionalParams((JsonCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 43:
                    setAdditionalParams((WiFiCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 44:
                    setAdditionalParams((ModBusCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 45:
                    setAdditionalParams((MQTTCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 46:
                    setAdditionalParams((JitterCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 47:
                    setAdditionalParams((MetricsLinuxCheckTO) checkTO, uniqueParamsMap);
                    break;
                case 48:
                    setAdditionalParams((SensorsIPMICheckTO) checkTO, uniqueParamsMap);
                    break;
                // Any code without its own case, such as 27, 38 or 39, is read as a ping check.
                // This cast throws if the object is not a PingCheckTO.
                default:
                    setAdditionalParams((PingCheckTO) checkTO, uniqueParamsMap);
                    break;
            }

            // Alert parameters are applied only after the type-specific setter has finished. A bad
            // stored value above skips this call, so the returned check then carries no alert
            // settings.
            setAlertsParams(checkTO, alertsParamsMap);

        } catch (Exception ex) {
            // Every failure is logged and swallowed here: SQL errors, a stored value that does not
            // parse, or a cast to the wrong transfer class. The caller still gets the same object
            // back, possibly only partly filled.
            log.log(Level.WARNING, ex.getMessage(), ex);
        } finally {
            // The statement is closed before its connection. Both calls run even when the query or
            // a setter has thrown.
            closeStatement(stmt);
            closeConnection(c);
        }

        // This is the same instance that was passed in, whether or not loading succeeded.
        return checkTO;
    }

    /**
     * Fills a JSON check. All setters in this class follow the same rule: a missing key yields the
     * default shown. A present value that does not parse throws and stops every setter after it.
     */
    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(JsonCheckTO checkTO, HashMap<String, String> params) {
        // Defaults are port 80 and timeout 2000. The proxy port below also defaults to 80.
        checkTO.setPort(params.get("Port") != null ? Integer.parseInt(params.get("Port")) : 80);
        checkTO.setTimeOut(params.get("TimeOut") != null ? Integer.parseInt(params.get("TimeOut")) : 2000);
        checkTO.setURL(params.get("URL") != null ? params.get("URL") : "");
        checkTO.setTagName(params.get("TagName") != null ? params.get("TagName") : "");
        checkTO.setNeedAuth(params.get("NeedAuth") != null ? Utils.strToBool(params.get("NeedAuth")) : false);
        checkTO.setUsername(params.get("Username") != null ? params.get("Username") : "");
        // Passwords are stored encoded and decoded only when present. An absent one becomes an
        // empty string without calling decodePass.
        checkTO.setPassword(params.get("Password") != null ? Utils.decodePass(params.get("Password")) : "");
        checkTO.setProxyEnable(params.get("ProxyEnable") != null ? Utils.strToBool(params.get("ProxyEnable")) : false);
        checkTO.setProxyType(params.get("ProxyType") != null ? Integer.parseInt(params.get("ProxyType")) : 0);
        checkTO.setProxyAddr(params.get("ProxyAddr") != null ? params.get("ProxyAddr") : "");
        checkTO.setProxyPort(params.get("ProxyPort") != null ? Integer.parseInt(params.get("ProxyPort")) : 80);
        checkTO.setNeedProxyAuth(params.get("NeedProxyAuth") != null ? Utils.strToBool(params.get("NeedProxyAuth")) : false);
        checkTO.setProxyUsername(params.get("ProxyUsername") != null ? params.get("ProxyUsername") : "");
        checkTO.setProxyPassword(params.get("ProxyPassword") != null ? Utils.decodePass(params.get("ProxyPassword")) : "");
        checkTO.setCaseIgnore(params.get("CaseIgnore") != null ? Utils.strToBool(params.get("CaseIgnore")) : false);
        // Unlike the other flags here, this one defaults to true when the key is absent.
        checkTO.setUTF(params.get("IsUTF") != null ? Utils.strToBool(params.get("IsUTF")) : true);
        checkTO.setRequestType(params.get("RequestType") != null ? Integer.parseInt(params.get("RequestType")) : 0);
        checkTO.setPostParams(params.get("POSTParams") != null ? params.get("POSTParams") : "");
        checkTO.setLessMore(params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value") != null ? params.get("Value") : "");
        // Integer.parseInt means a stored bound outside the int range throws, even though the
        // result is widened to long. For example, "2000000000" becomes 2000000000L, while
        // "3000000000" throws NumberFormatException.
        checkTO.setIntRangeMin(params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0L);
        checkTO.setIntRangeMax(params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0L);
        checkTO.setOnlyValue(params.get("OnlyValue") != null ? Utils.strToBool(params.get("OnlyValue")) : false);
    }

    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(SpeedNetIntCheckTO checkTO, HashMap<String, String> params) {
        // The SNMP version defaults to 1. The three SNMPv3 numeric settings default to -1 when
        // absent.
        checkTO.setSnmpVersion(params.get("SNMPver") != null ? Integer.parseInt(params.get("SNMPver")) : 1);
        checkTO.setSnmpCommunityOrUsername(params.get("CommunityStr") != null ? params.get("CommunityStr") : "");
        checkTO.setSnmp3Username(params.get("SNMP3Username") != null ? params.get("SNMP3Username") : "");
        checkTO.setSnmp3APassword(params.get("SNMP3APass") != null ? Utils.decodePass(params.get("SNMP3APass")) : "");
        checkTO.setSnmp3PPassword(params.get("SNMP3PPass") != null ? Utils.decodePass(params.get("SNMP3PPass")) : "");
        checkTO.setSnmp3SecurityLevel(params.get("SNMP3SecLevel") != null ? Integer.parseInt(params.get("SNMP3SecLevel")) : -1);
        checkTO.setSnmp3AType(params.get("SNMP3AType") != null ? Integer.parseInt(params.get("SNMP3AType")) : -1);
        checkTO.setSnmp3PType(params.get("SNMP3PType") != null ? Integer.parseInt(params.get("SNMP3PType")) : -1);
        checkTO.setInterfaceName(params.get("IFaceName") != null ? params.get("IFaceName") : "");
        checkTO.setInterfaceIndex(params.get("IFaceIndex") != null ? Integer.parseInt(params.get("IFaceIndex")) : 0);
        checkTO.setCounter64bit(params.get("IsCounter64bit") != null ? Utils.strToBool(params.get("IsCounter64bit")) : false);
        // The enum fields are stored as integers and mapped through byValue. Absent keys give
        // BAND, SUM, LIMITBYMAX, KBIT, SEC and MIN.
        checkTO.setMonValueType(params.get("MonValueType") != null ? MonValueType.byValue(Integer.parseInt(params.get("MonValueType"))) : MonValueType.BAND);
        checkTO.setSpeedType(params.get("SpeedType") != null ? SpeedType.byValue(Integer.parseInt(params.get("SpeedType"))) : SpeedType.SUM);
        checkTO.setSpeedLessMore(params.get("SpeedLessMore") != null ? SpeedLessMore.byValue(Integer.parseInt(params.get("SpeedLessMore"))) : SpeedLessMore.LIMITBYMAX);
        // The stored key is spelled "SpeedTrhValue". Map lookups are exact and case-sensitive, so
        // changing the spelling here would make every check fall back to 80.
        checkTO.setSpeedValue(params.get("SpeedTrhValue") != null ? Long.parseLong(params.get("SpeedTrhValue")) : 80L);
        checkTO.setSpeedMeas1(params.get("SpeedMeas1") != null ? SpeedMeas1.byValue(Integer.parseInt(params.get("SpeedMeas1"))) : SpeedMeas1.KBIT);
        checkTO.setSpeedMeas2(params.get("SpeedMeas2") != null ? SpeedMeas2.byValue(Integer.parseInt(params.get("SpeedMeas2"))) : SpeedMeas2.SEC);
        checkTO.setSpeedPeriod(params.get("SpeedPeriod") != null ? Long.parseLong(params.get("SpeedPeriod")) : 5L);
        checkTO.setSpeedPeriodMeas(params.get("SpeedPeriodMeas") != null ? SpeedPeriodMeas.byValue(Integer.parseInt(params.get("SpeedPeriodMeas"))) : SpeedPeriodMeas.MIN);
        checkTO.setSpeedPercents(params.get("SpeedPercents") != null ? Integer.parseInt(params.get("SpeedPercents")) : 80);
        // BandWidth, SpeedTrhValue and SpeedPeriod use Long.parseLong, so they accept values
        // beyond the int range. BandWidth defaults to 1000000000.
        checkTO.setBandWidth(params.get("BandWidth") != null ? Long.parseLong(params.get("BandWidth")) : 1000000000L);
    }

    /**
     * Fills a ping check. Defaults are 4 packets, timeout 500, buffer size 32 and an empty host
     * address.
     */
    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(PingCheckTO pingCheckTO, HashMap<String, String> params) {
        pingCheckTO.setPacketsCount(params.get("PacketsCount") != null ? Integer.parseInt(params.get("PacketsCount")) : 4);
        pingCheckTO.setTimeOut(params.get("TimeOut") != null ? Integer.parseInt(params.get("TimeOut")) : 500);
        pingCheckTO.setSizeBuf(params.get("SizeBuf") != null ? Integer.parseInt(params.get("SizeBuf")) : 32);
        pingCheckTO.setHostAddrToPing(params.get("HostAddrToPing") != null ? params.get("HostAddrToPing") : "");
    }

    /**
     * Fills a TCP check. Defaults are port 139 and timeout 500.
     */
    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(TCPCheckTO tCPCheckTO, HashMap<String, String> params) {
        tCPCheckTO.setPort(params.get("Port") != null ? Integer.parseInt(params.get("Port")) : 139);
        tCPCheckTO.setTimeOut(params.get("TimeOut") != null ? Integer.parseInt(params.get("TimeOut")) : 500);
    }

    /**
     * Fills a folder check. The presence test is on by default; the file count and subfolder
     * options are off unless stored.
     */
    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(FolderExistsCheckTO folderExistsCheckTO, HashMap<String, String> params) {
        folderExistsCheckTO.setFolderPath(params.get("FolderPath") != null ? params.get("FolderPath") : "");
        folderExistsCheckTO.setTestFolderExists(params.get("TestFolderExists") != null ? Utils.strToBool(params.get("TestFolderExists")) : true);
        folderExistsCheckTO.setCheckFileCount(params.get("CheckFileCount") != null ? Utils.strToBool(params.get("CheckFileCount")) : false);
        folderExistsCheckTO.setLessMore(params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) : 0);
        folderExistsCheckTO.setFileCount(params.get("FileCount") != null ? Integer.parseInt(params.get("FileCount")) : 0);
        folderExistsCheckTO.setSubFolders(params.get("CheckSubFolders") != null ? Utils.strToBool(params.get("CheckSubFolders")) : false);
    }

    /**
     * Fills a file check. The presence test and IsStringContents default to true; every other flag
     * defaults to false.
     */
    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(FileExistsCheckTO fileExistsCheckTO, HashMap<String, String> params) {
        fileExistsCheckTO.setFilePath(params.get("FilePath") != null ? params.get("FilePath") : "");
        fileExistsCheckTO.setTestFileExists(params.get("TestFileExists") != null ? Utils.strToBool(params.get("TestFileExists")) : true);
        fileExistsCheckTO.setCheckFileString(params.get("CheckFileString") != null ? Utils.strToBool(params.get("CheckFileString")) : false);
        fileExistsCheckTO.setStringContents(params.get("IsStringContents") != null ? Utils.strToBool(params.get("IsStringContents")) : true);
        fileExistsCheckTO.setFileString(params.get("FileString") != null ? params.get("FileString") : "");
        fileExistsCheckTO.setFindFirst(params.get("IsFindFirst") != null ? Utils.strToBool(params.get("IsFindFirst")) : false);
        fileExistsCheckTO.setCaseIgnore(params.get("CaseIgnore") != null ? Utils.strToBool(params.get("CaseIgnore")) : false);
        fileExistsCheckTO.setUnicode(params.get("IsUnicode") != null ? Utils.strToBool(params.get("IsUnicode")) : false);
    }

    /**
     * Fills a file size check. All three numeric fields default to 0 and are parsed as int.
     */
    @SuppressWarnings("Duplicates")
    private void setAdditionalParams(FileSizeCheckTO checkTO, HashMap<String, String> params) {
        checkTO.setFilePath(params.get("FilePath") != null ? params.get("FilePath") : "");
        checkTO.setLessMore(params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setFileSizeValue(params.get("FileSizeValue") != null ? Integer.parseInt(params.get("FileSizeValue")) : 0);
        checkTO.setSizeUnit(params.get("SizeUnit") != null ? Integer.parseInt(params.get("SizeUnit")) : 0);
    }

}
