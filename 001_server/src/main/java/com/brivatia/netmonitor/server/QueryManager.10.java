package com.brivatia.netmonitor.server;

import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.ARPCheckTO;
import com.brivatia.netmonitor.shared.to.AppExitCodeCheckTO;
import com.brivatia.netmonitor.shared.to.DNSCheckTO;
import com.brivatia.netmonitor.shared.to.DiskSpaceCheckTO;
import com.brivatia.netmonitor.shared.to.FTPCheckTO;
import com.brivatia.netmonitor.shared.to.JScriptCheckTO;
import com.brivatia.netmonitor.shared.to.LocalPrinterCheckTO;
import com.brivatia.netmonitor.shared.to.MSSQLCheckTO;
import com.brivatia.netmonitor.shared.to.MySQLCheckTO;
import com.brivatia.netmonitor.shared.to.NetBIOSCheckTO;
import com.brivatia.netmonitor.shared.to.NetDriveCheckTO;
import com.brivatia.netmonitor.shared.to.ODBCCheckTO;
import com.brivatia.netmonitor.shared.to.ProcessCheckTO;
import com.brivatia.netmonitor.shared.to.SNMPCheckTO;
import com.brivatia.netmonitor.shared.to.SNMPPortCheckTO;
import com.brivatia.netmonitor.shared.to.ServiceCheckTO;
import com.brivatia.netmonitor.shared.to.VBScriptCheckTO;
import com.brivatia.netmonitor.shared.to.WMICheckTO;
import com.brivatia.netmonitor.shared.to.WebCheckTO;
import java.util.HashMap;

// Overloads that fill in the extra settings of each check type from a map of request parameters.
public class QueryManager {

    /**
     * Fills disk space settings, including SNMP access. No numeric key is parsed inside a catch. A
     * present but empty or non-numeric value throws NumberFormatException, and the setters before
     * it have already been applied.
     */
    private void setAdditionalParams(DiskSpaceCheckTO checkTO, HashMap<String, String> params){
        checkTO.setDrivePath(params.get("DrivePath")!=null ? params.get("DrivePath") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        // Parsed as a long, so sizes above Integer.MAX_VALUE are accepted. The "0" default goes
        // through the same parse and gives 0.
        checkTO.setSpaceSizeValue(Long.parseLong(params.get("SpaceSizeValue")!=null ? params.get("SpaceSizeValue") : "0"));
        checkTO.setSizeUnit(params.get("SizeUnit")!=null ? Integer.parseInt(params.get("SizeUnit")) : 0);
        checkTO.setGetType(params.get("GetType")!=null ? Integer.parseInt(params.get("GetType")) : 0);
        checkTO.setSNMPCommunity(params.get("SNMPCommunity")!=null ? params.get("SNMPCommunity") : "");
        // A missing SNMPver means version 1. The three SNMPv3 numeric fields below default to -1,
        // not 0.
        checkTO.setSNMPver(params.get("SNMPver")!=null ? Integer.parseInt(params.get("SNMPver")) : 1);
        checkTO.setSNMP3Username(params.get("SNMP3Username")!=null ? params.get("SNMP3Username") : "");
        // Passwords go through Utils.decodePass only when present. A missing key gives "" without
        // decoding.
        checkTO.setSNMP3APass(params.get("SNMP3APass")!=null ? Utils.decodePass(params.get("SNMP3APass")) : "");
        checkTO.setSNMP3PPass(params.get("SNMP3PPass")!=null ? Utils.decodePass(params.get("SNMP3PPass")) : "");
        checkTO.setSNMP3SecLevel(params.get("SNMP3SecLevel")!=null ? Integer.parseInt(params.get("SNMP3SecLevel")) : -1);
        checkTO.setSNMP3AType(params.get("SNMP3AType")!=null ? Integer.parseInt(params.get("SNMP3AType")) : -1);
        checkTO.setSNMP3PType(params.get("SNMP3PType")!=null ? Integer.parseInt(params.get("SNMP3PType")) : -1);
    }

    /**
     * Fills DNS check settings. Booleans go through Utils.strToBool only when the key is present,
     * else false.
     */
    private void setAdditionalParams(DNSCheckTO checkTO, HashMap<String, String> params){
        // Port defaults to 53 and timeout to 500 when the keys are absent.
        checkTO.setPort(params.get("Port")!=null ? Integer.parseInt(params.get("Port")) : 53);
        checkTO.setTimeOut(params.get("TimeOut")!=null ? Integer.parseInt(params.get("TimeOut")) : 500);
        checkTO.setDomainName(params.get("DomainName")!=null ? params.get("DomainName") : "");
        checkTO.setShowResult(params.get("ShowResult")!=null ? Utils.strToBool(params.get("ShowResult")) : false);
    }

    /**
     * Fills ARP check settings. The MAC string passes through Utils.decodeMac only when present.
     */
    private void setAdditionalParams(ARPCheckTO checkTO, HashMap<String, String> params){
        checkTO.setCheckMAC(params.get("CheckMAC")!=null ? Utils.strToBool(params.get("CheckMAC")) : false);
        // The default is twelve zero digits, not "". The SNMP port overload defaults its MAC to ""
        // instead.
        checkTO.setMACAddr(params.get("MACAddr")!=null ? Utils.decodeMac(params.get("MACAddr")) : "000000000000");
    }

    /**
     * Fills SNMP check settings. The numeric comparison fields are read first, then may be
     * replaced by the ValueType block, then the SNMPv3 fields are read.
     */
    private void setAdditionalParams(SNMPCheckTO checkTO, HashMap<String, String> params){
        checkTO.setCommunityStr(params.get("CommunityStr")!=null ? params.get("CommunityStr") : "");
        // Used when OIDString is absent.
        checkTO.setOIDString(params.get("OIDString")!=null ? params.get("OIDString") : "1.3.6.1.2.1.1.1.0");
        // Retries defaults to 2 when absent.
        checkTO.setRetries(params.get("Retries")!=null ? Integer.parseInt(params.get("Retries")) : 2);                
        // Overridden by the ValueType block below when ValueType is 0 and StringContents is given.
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setIntValue(params.get("IntValue")!=null ? params.get("IntValue") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ?  Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ?  Integer.parseInt(params.get("IntRangeMax")) : 0);
        checkTO.setCaseIgnore(params.get("CaseIgnore")!=null ? Utils.strToBool(params.get("CaseIgnore")) : false);
        checkTO.setOnlyValue(params.get("OnlyValue")!=null ? Utils.strToBool(params.get("OnlyValue")) : false);
        checkTO.setRequestType(params.get("RequestType")!=null ? Integer.parseInt(params.get("RequestType")) : 0);
        
        // This block runs after LessMore and IntValue were set above, and can replace both. That
        // happens when ValueType is 0 and StringContents is present. The order matters: moving it
        // above line 61 would let the plain LessMore and IntValue keys win instead.
        if (params.get("ValueType")!=null){
            // The && short-circuits, so ValueType is parsed only when StringContents is present. A
            // non-numeric ValueType therefore throws NumberFormatException only in that case. Any
            // ValueType other than 0 leaves the values read above untouched.
            if (params.get("StringContents")!=null && Integer.parseInt(params.get("ValueType"))==0) {
                int stringContents = Integer.parseInt(params.get("StringContents"));
                // Maps StringContents to a LessMore code: 0→5, 1→6, 2→2, 3→3. Example: ValueType
                // "0" with StringContents "1" gives LessMore 6. Any other number keeps the
                // LessMore read above, but IntValue is still replaced below.
                switch (stringContents){
                    case 0 :
                        checkTO.setLessMore(5);
                        break;
                    case 1 : 
                        checkTO.setLessMore(6);
                        break;                        
                    case 2 : 
                        checkTO.setLessMore(2);
                        break;                       
                    case 3 : 
                        checkTO.setLessMore(3);
                        break;
                }                            
                
                // The compared value becomes StringValue, or "" when absent, discarding any
                // IntValue read above.
                checkTO.setIntValue(params.get("StringValue")!=null ? params.get("StringValue") : "");
            }
        }
        
        // Same SNMP version and v3 defaults as the disk space overload: version 1, v3 numeric
        // fields -1.
        checkTO.setSNMPver(params.get("SNMPver")!=null ? Integer.parseInt(params.get("SNMPver")) : 1);
        checkTO.setSNMP3Username(params.get("SNMP3Username")!=null ? params.get("SNMP3Username") : "");
        checkTO.setSNMP3APass(params.get("SNMP3APass")!=null ? Utils.decodePass(params.get("SNMP3APass")) : "");
        checkTO.setSNMP3PPass(params.get("SNMP3PPass")!=null ? Utils.decodePass(params.get("SNMP3PPass")) : "");
        checkTO.setSNMP3SecLevel(params.get("SNMP3SecLevel")!=null ? Integer.parseInt(params.get("SNMP3SecLevel")) : -1);
        checkTO.setSNMP3AType(params.get("SNMP3AType")!=null ? Integer.parseInt(params.get("SNMP3AType")) : -1);
        checkTO.setSNMP3PType(params.get("SNMP3PType")!=null ? Integer.parseInt(params.get("SNMP3PType")) : -1);        
    }

    /**
     * Reads CheckMACNB and MACAddrNB, not the CheckMAC and MACAddr keys the ARP overload reads, so
     * one map can carry both sets without overlap.
     */
    private void setAdditionalParams(NetBIOSCheckTO checkTO, HashMap<String, String> params){
        checkTO.setCheckMAC(params.get("CheckMACNB")!=null ? Utils.strToBool(params.get("CheckMACNB")) : false);
        checkTO.setMACAddr(params.get("MACAddrNB")!=null ? Utils.decodeMac(params.get("MACAddrNB")) : "000000000000");
    }

    private void setAdditionalParams(ServiceCheckTO checkTO, HashMap<String, String> params){
        checkTO.setSvcName(params.get("SvcName")!=null ? params.get("SvcName") : "");
    }
    
    private void setAdditionalParams(ProcessCheckTO checkTO, HashMap<String, String> params){
        checkTO.setProcName(params.get("ProcName")!=null ? params.get("ProcName") : "");
        // ProcExist is read from the PassedIf key and defaults to true when absent.
        checkTO.setProcExist(params.get("PassedIf")!=null ? Utils.strToBool(params.get("PassedIf")) : true);                
    }
    
    private void setAdditionalParams(FTPCheckTO checkTO, HashMap<String, String> params){
        checkTO.setPort(params.get("Port")!=null ? Integer.parseInt(params.get("Port")) : 21);
        checkTO.setTimeOut(params.get("TimeOut")!=null ? Integer.parseInt(params.get("TimeOut")) : 500);
        // A missing Username falls back to "anonymous", while the web overload falls back to "".
        checkTO.setUsername(params.get("Username")!=null ? params.get("Username") : "anonymous");
        checkTO.setPassword(params.get("Password")!=null ? Utils.decodePass(params.get("Password")) : "");         
        checkTO.setProxyEnable(params.get("ProxyEnable")!=null ? Utils.strToBool(params.get("ProxyEnable")) : false);
        checkTO.setProxyAddr(params.get("ProxyAddr")!=null ? params.get("ProxyAddr") : "");        
        // ProxyPort defaults to 80 even when ProxyEnable is false.
        checkTO.setProxyPort(params.get("ProxyPort")!=null ? Integer.parseInt(params.get("ProxyPort")) : 80);
        checkTO.setNeedProxyAuth(params.get("NeedProxyAuth")!=null ? Utils.strToBool(params.get("NeedProxyAuth")) : false);
        checkTO.setProxyUsername(params.get("ProxyUsername")!=null ? params.get("ProxyUsername") : "");
        checkTO.setProxyPassword(params.get("ProxyPassword")!=null ? Utils.decodePass(params.get("ProxyPassword")) : "");                
        checkTO.setCheckDir(params.get("CheckDir")!=null ? Utils.strToBool(params.get("CheckDir")) : false);
        checkTO.setDirName(params.get("DirName")!=null ? params.get("DirName") : "");
        checkTO.setFtpCheckType(params.get("FTPCheckType")!=null ? Integer.parseInt(params.get("FTPCheckType")) : 0);                
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        // Unlike the script and SQL overloads, Value is parsed as an int here. A non-numeric value
        // therefore throws.
        checkTO.setValue(params.get("Value")!=null ? Integer.parseInt(params.get("Value")) : 0);                                
    }
    
    /**
     * Fills web check settings. As in every overload, a present numeric key that is empty or not a
     * number throws NumberFormatException, leaving earlier fields set.
     */
    private void setAdditionalParams(WebCheckTO checkTO, HashMap<String, String> params){
        checkTO.setPort(params.get("Port")!=null ? Integer.parseInt(params.get("Port")) : 80);
        checkTO.setTimeOut(params.get("TimeOut")!=null ? Integer.parseInt(params.get("TimeOut")) : 500);        
        checkTO.setURL(params.get("URL")!=null ? params.get("URL") : "");
        checkTO.setNeedAuth(params.get("NeedAuth")!=null ? Utils.strToBool(params.get("NeedAuth")) : false);
        checkTO.setUsername(params.get("Username")!=null ? params.get("Username") : "");
        checkTO.setPassword(params.get("Password")!=null ? Utils.decodePass(params.get("Password")) : "");         
        checkTO.setProxyEnable(params.get("ProxyEnable")!=null ? Utils.strToBool(params.get("ProxyEnable")) : false);
        checkTO.setProxyType(params.get("ProxyType")!=null ? Integer.parseInt(params.get("ProxyType")) : 0);
        checkTO.setProxyAddr(params.get("ProxyAddr")!=null ? params.get("ProxyAddr") : "");        
        checkTO.setProxyPort(params.get("ProxyPort")!=null ? Integer.parseInt(params.get("ProxyPort")) : 80);
        checkTO.setNeedProxyAuth(params.get("NeedProxyAuth")!=null ? Utils.strToBool(params.get("NeedProxyAuth")) : false);
        checkTO.setProxyUsername(params.get("ProxyUsername")!=null ? params.get("ProxyUsername") : "");
        checkTO.setProxyPassword(params.get("ProxyPassword")!=null ? Utils.decodePass(params.get("ProxyPassword")) : "");
        checkTO.setCheckContent(params.get("CheckContent")!=null ? Utils.strToBool(params.get("CheckContent")) : false);
        // Stored as given. Unlike the SNMP overload, StringContents is not remapped into LessMore
        // here.
        checkTO.setStringContents(params.get("StringContents")!=null ? Integer.parseInt(params.get("StringContents")) : 0);
        checkTO.setPageString(params.get("PageString")!=null ? params.get("PageString") : "");
        checkTO.setCaseIgnore(params.get("CaseIgnore")!=null ?  Utils.strToBool(params.get("CaseIgnore")) : false);
        checkTO.setHttpCode(params.get("CheckHttpCode")!=null ?  Utils.strToBool(params.get("CheckHttpCode")) : false);
        checkTO.setHttpCodeList(params.get("HttpCodeList")!=null ?  params.get("HttpCodeList") : "");
        checkTO.setRequestType(params.get("RequestType")!=null ? Integer.parseInt(params.get("RequestType")) : 0);
        checkTO.setPostParams(params.get("POSTParams")!=null ? params.get("POSTParams") : "");
        checkTO.setfUseWebPageAuth(params.get("UseWebPageAuth")!=null ? Utils.strToBool(params.get("UseWebPageAuth")) : false);
        checkTO.setfAuthWebPage(params.get("AuthWebPage")!=null ? params.get("AuthWebPage") : "");        
        checkTO.setfAuthPOSTParams(params.get("AuthPOSTParams")!=null ? params.get("AuthPOSTParams") : "");
        // Redirects are processed unless ProcessRedirect is given.
        checkTO.setProcessRedirect(params.get("ProcessRedirect")!=null ? Utils.strToBool(params.get("ProcessRedirect")) : true);
    }    
    
    private void setAdditionalParams(SNMPPortCheckTO checkTO, HashMap<String, String> params){
        checkTO.setSwitches(params.get("SwitchList")!=null ? params.get("SwitchList") : "");
        checkTO.setSwitchIP(params.get("SwitchIP")!=null ? params.get("SwitchIP") : "");        
        // Unlike the ARP and NetBIOS overloads, a missing MAC here gives "".
        checkTO.setMac(params.get("HostMAC")!=null ? Utils.decodeMac(params.get("HostMAC")) : "");        
        checkTO.setHostSwPort(params.get("HostPort")!=null ? Integer.parseInt(params.get("HostPort")) : 0);
    }
    
    
    /**
     * Fills settings for running an application and comparing its exit code. LessMore, ExitCodeVal
     * and the range bounds all default to 0.
     */
    private void setAdditionalParams(AppExitCodeCheckTO checkTO, HashMap<String, String> params){
        checkTO.setExePath(params.get("AppPath")!=null ? params.get("AppPath") : "");
        checkTO.setExeParams(params.get("AppParams")!=null ? params.get("AppParams") : "");
        checkTO.setHideWindow(params.get("HideWindow")!=null ? Utils.strToBool(params.get("HideWindow")) : false);
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setExitCodeValue(params.get("ExitCodeVal")!=null ? Integer.parseInt(params.get("ExitCodeVal")) : 0);
        // The timeout defaults to 0 here, unlike 500 in the DNS, FTP and web overloads.
        checkTO.setTimeOut(params.get("TimeOut")!=null ? Integer.parseInt(params.get("TimeOut")) : 0);
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
    }
    
    /**
     * Reads VBScriptText and VBMainFunc, while the JScript overload reads JScriptText and
     * JMainFunc. Value stays a string here, not parsed.
     */
    private void setAdditionalParams(VBScriptCheckTO checkTO, HashMap<String, String> params){        
        checkTO.setScriptText(params.get("VBScriptText")!=null ? params.get("VBScriptText") : "");
        checkTO.setMainFunc(params.get("VBMainFunc")!=null ? params.get("VBMainFunc") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
    }    
    
    /**
     * Same shape as the VBScript overload, but with the J-prefixed keys.
     */
    private void setAdditionalParams(JScriptCheckTO checkTO, HashMap<String, String> params){        
        checkTO.setScriptText(params.get("JScriptText")!=null ? params.get("JScriptText") : "");
        checkTO.setMainFunc(params.get("JMainFunc")!=null ? params.get("JMainFunc") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
    }    
    
    /**
     * Reads MSSQLUser and MSSQLPass, keys not shared with the MySQL or ODBC overloads. Value stays
     * a string.
     */
    private void setAdditionalParams(MSSQLCheckTO checkTO, HashMap<String, String> params){        
        checkTO.setUsername(params.get("MSSQLUser")!=null ? params.get("MSSQLUser") : "");
        checkTO.setPassword(params.get("MSSQLPass")!=null ? Utils.decodePass(params.get("MSSQLPass")) : "");
        checkTO.setOSAuth(params.get("OSAuth")!=null ? Utils.strToBool(params.get("OSAuth")) : false);
        checkTO.setCheckQuery(params.get("CheckQuery")!=null ? Utils.strToBool(params.get("CheckQuery")) : false);
        checkTO.setSQLQuery(params.get("SQLQuery")!=null ? params.get("SQLQuery") : "");
        checkTO.setFieldName(params.get("FieldName")!=null ? params.get("FieldName") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
    }    
    
    /**
     * Reads MySQL-prefixed keys for user, password, database and port. The query and range keys
     * are shared names with the MSSQL and ODBC overloads.
     */
    private void setAdditionalParams(MySQLCheckTO checkTO, HashMap<String, String> params){        
        checkTO.setUsername(params.get("MySQLUser")!=null ? params.get("MySQLUser") : "");
        checkTO.setPassword(params.get("MySQLPass")!=null ? Utils.decodePass(params.get("MySQLPass")) : "");
        checkTO.setDBName(params.get("MySQLDBName")!=null ? params.get("MySQLDBName") : "");
        // Port defaults to 3306 when MySQLPort is absent.
        checkTO.setPort(params.get("MySQLPort")!=null ? Integer.parseInt(params.get("MySQLPort")) : 3306);
        checkTO.setCheckQuery(params.get("CheckQuery")!=null ? Utils.strToBool(params.get("CheckQuery")) : false);
        checkTO.setSQLQuery(params.get("SQLQuery")!=null ? params.get("SQLQuery") : "");
        checkTO.setFieldName(params.get("FieldName")!=null ? params.get("FieldName") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
        checkTO.setCheckExecTime(params.get("CheckExecTime")!=null ? Utils.strToBool(params.get("CheckExecTime")) : false);
    }    
    
    /**
     * The DSN, user and password come from ODBC-prefixed keys. The rest match the other SQL
     * overloads.
     */
    private void setAdditionalParams(ODBCCheckTO checkTO, HashMap<String, String> params){        
        checkTO.setDsnName(params.get("ODBCdsn")!=null ? params.get("ODBCdsn") : "");
        checkTO.setUsername(params.get("ODBCUser")!=null ? params.get("ODBCUser") : "");
        checkTO.setPassword(params.get("ODBCPass")!=null ? Utils.decodePass(params.get("ODBCPass")) : "");
        checkTO.setCheckQuery(params.get("CheckQuery")!=null ? Utils.strToBool(params.get("CheckQuery")) : false);
        checkTO.setSQLQuery(params.get("SQLQuery")!=null ? params.get("SQLQuery") : "");
        checkTO.setFieldName(params.get("FieldName")!=null ? params.get("FieldName") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);                
    }
    
    
    /**
     * Both printer fields are kept as strings. Nothing is parsed, so no key here can throw.
     */
    private void setAdditionalParams(LocalPrinterCheckTO checkTO, HashMap<String, String> params){    
        checkTO.setPrinterName(params.get("PrinterName")!=null ? params.get("PrinterName") : "");
        checkTO.setPrinterStatus(params.get("PrinterStatus")!=null ? params.get("PrinterStatus") : "");
    }    
    
    /**
     * FieldName, LessMore, Value and the range keys use the same names as the SQL overloads.
     */
    private void setAdditionalParams(WMICheckTO checkTO, HashMap<String, String> params){        
        checkTO.setWQLQuery(params.get("WQLQuery")!=null ? params.get("WQLQuery") : "");
        checkTO.setFieldName(params.get("FieldName")!=null ? params.get("FieldName") : "");
        checkTO.setLessMore(params.get("LessMore")!=null ? Integer.parseInt(params.get("LessMore")) : 0);
        checkTO.setValue(params.get("Value")!=null ? params.get("Value") : "");
        checkTO.setIntRangeMin(params.get("IntRangeMin")!=null ? Integer.parseInt(params.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(params.get("IntRangeMax")!=null ? Integer.parseInt(params.get("IntRangeMax")) : 0);
        // The Java literal holds one backslash, so the default namespace is root\CIMV2.
        checkTO.setNameSpace(params.get("NameSpace")!=null ? params.get("NameSpace") : "root\\CIMV2");
    }
    
    /**
     * All four fields default to empty or false. Only CheckPath goes through Utils.strToBool.
     */
    private void setAdditionalParams(NetDriveCheckTO checkTO, HashMap<String, String> params){        
        checkTO.setDiskLetter(params.get("DiskLetter")!=null ? params.get("DiskLetter") : "");
        checkTO.setAccount(params.get("Account")!=null ? params.get("Account") : "");
        checkTO.setCheckPath(params.get("CheckPath")!=null ? Utils.strToBool(params.get("CheckPath")) : false);
        checkTO.setSharePath(params.get("SharePath")!=null ? params.get("SharePath") : "");
    }
}
