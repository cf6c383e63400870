package com.brivatia.netmonitor.server;

import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.Alert;
import com.brivatia.netmonitor.shared.to.AlertActions;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.JitterCheckTO;
import com.brivatia.netmonitor.shared.to.MQTTCheckTO;
import com.brivatia.netmonitor.shared.to.MetricsLinuxCheckTO;
import com.brivatia.netmonitor.shared.to.ModBusCheckTO;
import com.brivatia.netmonitor.shared.to.SensorsIPMICheckTO;
import com.brivatia.netmonitor.shared.util.Encoding128;
import java.util.HashMap;

/**
 * Copies string settings from a parameter map onto check transfer objects. A key that is absent
 * falls back to a fixed default. A key that is present is used as given, or parsed as a number.
 * Integer.parseInt throws NumberFormatException on an empty or non-numeric value, so a present but
 * blank numeric key aborts the whole fill. The only exceptions are the three blank-guarded keys in
 * the IPMI overload. A null map throws NullPointerException on the first lookup.
 */
public class QueryManager {
    
    /**
     * Which overload runs depends on the declared type at the call site. A caller holding only a
     * CheckTO reference cannot reach any of these. The default ports are the standard Modbus TCP
     * (502), MQTT (1883) and IPMI RMCP (623) ports.
     */
    private void setAdditionalParams(ModBusCheckTO checkTO, HashMap<String, String> parameters) {
        checkTO.setHost(parameters.get("ModbusHost") != null ? parameters.get("ModbusHost") : "");
        checkTO.setPort(parameters.get("ModbusPort") != null ? Integer.parseInt(parameters.get("ModbusPort")) : 502);
        checkTO.setSlaveId(parameters.get("SlaveID") != null ? Integer.parseInt(parameters.get("SlaveID")) : 1);
        // The register index defaults to 1, not 0, so an absent StartTagIdx addresses the first
        // register by that count.
        checkTO.setRegisterIndex(parameters.get("StartTagIdx") != null ? Integer.parseInt(parameters.get("StartTagIdx")) : 1);
        checkTO.setFunction(parameters.get("ModBusFunc") != null ? Integer.parseInt(parameters.get("ModBusFunc")) : 2);
        checkTO.setLessMore(parameters.get("LessMore") != null ? Integer.parseInt(parameters.get("LessMore")) : 0);
        checkTO.setValue(parameters.get("Value") != null ? parameters.get("Value") : "");
        checkTO.setIntRangeMin(parameters.get("IntRangeMin") != null ? Integer.parseInt(parameters.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(parameters.get("IntRangeMax") != null ? Integer.parseInt(parameters.get("IntRangeMax")) : 0);
    }

    private void setAdditionalParams(MQTTCheckTO checkTO, HashMap<String, String> parameters) {
        checkTO.setPort(parameters.get("MQTTPort") != null ? Integer.parseInt(parameters.get("MQTTPort")) : 1883);
        checkTO.setUserName(parameters.get("MQTTUser") != null ? parameters.get("MQTTUser") : "");
        // The stored MQTT password is encoded, so it goes through Utils.decodePass. An absent key
        // yields an empty password without decoding.
        checkTO.setPassword(parameters.get("MQTTPassword") != null ? Utils.decodePass(parameters.get("MQTTPassword")) : "");
        checkTO.setTopic(parameters.get("MQTTTopic") != null ? parameters.get("MQTTTopic") : "");
        checkTO.setJsonResponse(parameters.get("ParseJSON") != null ? Utils.strToBool(parameters.get("ParseJSON")) : false);
        checkTO.setJsonValue(parameters.get("JSONPath") != null ? parameters.get("JSONPath") : "");
        checkTO.setLessMore(parameters.get("LessMore") != null ? Integer.parseInt(parameters.get("LessMore")) : 0);
        checkTO.setValue(parameters.get("Value") != null ? parameters.get("Value") : "");
        checkTO.setIntRangeMin(parameters.get("IntRangeMin") != null ? Integer.parseInt(parameters.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(parameters.get("IntRangeMax") != null ? Integer.parseInt(parameters.get("IntRangeMax")) : 0);
    }

    private void setAdditionalParams(JitterCheckTO checkTO, HashMap<String, String> parameters) {
        checkTO.setPingProtocol(parameters.get("PingProtocol") != null ? Integer.parseInt(parameters.get("PingProtocol")) : 0);
        checkTO.setPingCount(parameters.get("PingCount") != null ? Integer.parseInt(parameters.get("PingCount")) : 20);
        checkTO.setTimeout(parameters.get("Timeout") != null ? Integer.parseInt(parameters.get("Timeout")) : 5000);
        checkTO.setParamIdx(parameters.get("ParamIdx") != null ? Integer.parseInt(parameters.get("ParamIdx")) : 0);
        // Jitter and Linux metrics checks default LessMore to 1, while the other checks default it
        // to 0. Keep these separate if the defaults are merged.
        checkTO.setLessMore(parameters.get("LessMore") != null ? Integer.parseInt(parameters.get("LessMore")) : 1);
        checkTO.setJitterValue(parameters.get("JitterValue") != null ? Integer.parseInt(parameters.get("JitterValue")) : 5);
        checkTO.setIntRangeMin(parameters.get("IntRangeMin") != null ? Integer.parseInt(parameters.get("IntRangeMin")) : 0);
        // With no keys at all, the range is 0..10, matching the IntRangeMax default in the metrics
        // overload.
        checkTO.setIntRangeMax(parameters.get("IntRangeMax") != null ? Integer.parseInt(parameters.get("IntRangeMax")) : 10);
    }
    
    private void setAdditionalParams(MetricsLinuxCheckTO checkTO, HashMap<String, String> parameters) {
        checkTO.setMetricsInx(parameters.get("MetricIdx") != null ? Integer.parseInt(parameters.get("MetricIdx")) : 0);
        checkTO.setFolderPath(parameters.get("FolderPath") != null ? parameters.get("FolderPath") : "");
        checkTO.setLessMore(parameters.get("LessMore") != null ? Integer.parseInt(parameters.get("LessMore")) : 1);
        // This check reads its threshold from MetricValue, not from the Value key the other checks
        // use.
        checkTO.setValue(parameters.get("MetricValue") != null ? parameters.get("MetricValue") : "");
        checkTO.setIntRangeMin(parameters.get("IntRangeMin") != null ? Integer.parseInt(parameters.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(parameters.get("IntRangeMax") != null ? Integer.parseInt(parameters.get("IntRangeMax")) : 10);
    }
    
    private void setAdditionalParams(SensorsIPMICheckTO checkTO, HashMap<String, String> parameters) {
        checkTO.setPortIPMI(parameters.get("IPMIPort") != null ? Integer.parseInt(parameters.get("IPMIPort")) : 623);
        checkTO.setInterfaceIPMI(parameters.get("IPMIInterface")!= null ? Integer.parseInt(parameters.get("IPMIInterface")) : 0);
        checkTO.setLoginIPMI(parameters.get("IPMIUser") != null ? parameters.get("IPMIUser") :"");
        // Unlike the MQTT, alert and SSH passwords, the IPMI password is stored exactly as it
        // appears in the map, with no decoding step.
        checkTO.setPasswordIPMI(parameters.get("IPMIPassword") != null ? parameters.get("IPMIPassword") : "");
        checkTO.setSensorName(parameters.get("IPMIParam") != null ? parameters.get("IPMIParam") : "");
        // Only here is a blank or whitespace-only value treated like an absent one, giving 0. The
        // trim applies only to the emptiness test, and parseInt still receives the untrimmed
        // string.
        checkTO.setLessMore(parameters.get("LessMore") != null && !parameters.get("LessMore").trim().isEmpty() ? Integer.parseInt(parameters.get("LessMore")) : 0);
        // The IPMI threshold defaults to "0" rather than the empty string the other checks use.
        checkTO.setValue(parameters.get("Value") != null ? parameters.get("Value") : "0");
        checkTO.setIntRangeMin(parameters.get("IntRangeMin") != null && !parameters.get("IntRangeMin").trim().isEmpty() ? Integer.parseInt(parameters.get("IntRangeMin")) : 0);
        checkTO.setIntRangeMax(parameters.get("IntRangeMax") != null && !parameters.get("IntRangeMax").trim().isEmpty() ? Integer.parseInt(parameters.get("IntRangeMax")) : 0);
    }
    
    /**
     * Builds one Alert holding two AlertActions sets, alertOn and alertOff. Each set reads the
     * same key names with an On or Off suffix. The new Alert replaces whatever the check held
     * before.
     */
    private void setAlertsParams (CheckTO checkTO, HashMap<String, String> parameters) {
        Alert alert = new Alert();
        alert.setNeedAuth(parameters.get("NeedAuth") != null ? Utils.strToBool(parameters.get("NeedAuth")) : false);
        alert.setULogin(parameters.get("ULogin") != null ? parameters.get("ULogin") : "");
        // The mail login password is decoded with Utils.decodePass. The SSH passwords further down
        // use Encoding128.Decode128 instead, so the two are stored in different encodings.
        alert.setUPass(parameters.get("UPass") != null ? Utils.decodePass(parameters.get("UPass")) : "");
        alert.setUseAgent(parameters.get("AlertUseAgent") != null ? Utils.strToBool(parameters.get("AlertUseAgent")) : false);
        alert.setAgentHostAddr(parameters.get("AgentHostAddr") != null ? parameters.get("AgentHostAddr") : "");
        
        AlertActions alertOn = new AlertActions();
        alertOn.setShowMess(parameters.get("ShowMessOn") != null ? Utils.strToBool(parameters.get("ShowMessOn")) : false);
        alertOn.setShowLocalMess(parameters.get("ShowLocalMessOn") != null ? Utils.strToBool(parameters.get("ShowLocalMessOn")) : false);
        alertOn.setCloseMess(parameters.get("CloseMessOn") != null ? Utils.strToBool(parameters.get("CloseMessOn")) : false);
        alertOn.setTimeClose(parameters.get("TimeCloseOn") != null ? Integer.parseInt(parameters.get("TimeCloseOn")) : 0);
        alertOn.setMess(parameters.get("MsgTextOn") != null ? parameters.get("MsgTextOn") : "");
        alertOn.setSendSms(parameters.get("SendSmsOn") != null ? Utils.strToBool(parameters.get("SendSmsOn")) : false);
        // Dashes are removed after the default is applied, so an absent key still gives "". For
        // example, "12-34-56" becomes "123456".
        alertOn.setPhoneN((parameters.get("PhoneNOn") != null ? parameters.get("PhoneNOn") : "").replace("-", ""));
        alertOn.setSMSText(parameters.get("SMSTextOn") != null ? parameters.get("SMSTextOn") : "");
        alertOn.setSendMail(parameters.get("SendMailOn") != null ? Utils.strToBool(parameters.get("SendMailOn")) : false);
        alertOn.setBoxAddr(parameters.get("BoxAddrOn") != null ? parameters.get("BoxAddrOn") : "");
        alertOn.setMailText(parameters.get("EMailTextOn") != null ? parameters.get("EMailTextOn") : "");
        // The subject key has no On or Off suffix. Both action sets read the same EMailSubj entry,
        // so they always get the same subject.
        alertOn.setSubj(parameters.get("EMailSubj") != null ? parameters.get("EMailSubj") : "");
        alertOn.setSendToMesngr(parameters.get("SendToMesngrOn") != null ? Utils.strToBool(parameters.get("SendToMesngrOn")) : false);
        alertOn.setMesngrType(parameters.get("MesngrTypeOn") != null ? Integer.parseInt(parameters.get("MesngrTypeOn")) : 0);
        alertOn.setMesngrText(parameters.get("MesngrTextOn") != null ? parameters.get("MesngrTextOn") : "");
        alertOn.setMesngrAddr(parameters.get("MesngrAddrOn") != null ? parameters.get("MesngrAddrOn") : "");
        alertOn.setRunProg(parameters.get("RunProgOn") != null ? Utils.strToBool(parameters.get("RunProgOn")) : false);
        alertOn.setCommand(parameters.get("CommandOn") != null ? parameters.get("CommandOn") : "");
        alertOn.setParams(parameters.get("ParamsOn") != null ? parameters.get("ParamsOn") : "");
        alertOn.setHideProgWindow(parameters.get("HideProgWindowOn") != null ? Utils.strToBool(parameters.get("HideProgWindowOn")) : false);
        alertOn.setPlaySnd(parameters.get("PlaySndOn") != null ? Utils.strToBool(parameters.get("PlaySndOn")) : false);
        alertOn.setWavFile(parameters.get("WavFileOn") != null ? parameters.get("WavFileOn") : "");
        alertOn.setWriteToLog(parameters.get("WriteToLogOn") != null ? Utils.strToBool(parameters.get("WriteToLogOn")) : false);
        alertOn.setAppLog(parameters.get("AppLogOn") != null ? Utils.strToBool(parameters.get("AppLogOn")) : false);
        alertOn.setEventLog(parameters.get("EventLogOn") != null ? Utils.strToBool(parameters.get("EventLogOn")) : false);
        alertOn.setEventType(parameters.get("EventTypeOn") != null ? Integer.parseInt(parameters.get("EventTypeOn")): 0);
        alertOn.setSysLog(parameters.get("SysLogOn") != null ? Utils.strToBool(parameters.get("SysLogOn")) : false);
        alertOn.setSyslogRecType(parameters.get("SyslogRecTypeOn") != null ? Integer.parseInt(parameters.get("SyslogRecTypeOn")) : 1);
        alertOn.setSnmpTrap(parameters.get("SendTrapOn") != null ? Utils.strToBool(parameters.get("SendTrapOn")) : false);
        // The trap host defaults to "localhost" rather than empty, so an enabled trap with no host
        // still has a target.
        alertOn.setSnmpTrapHost(parameters.get("TrapHostOn") != null ? parameters.get("TrapHostOn") : "localhost");
        alertOn.setLogText(parameters.get("LogTextOn") != null ? parameters.get("LogTextOn") : "");
        alertOn.setOperateSvc(parameters.get("OperateSvcOn") != null ? Utils.strToBool(parameters.get("OperateSvcOn")) : false);
        alertOn.setSvcName(parameters.get("SvcNameOn") != null ? parameters.get("SvcNameOn") : "");
        alertOn.setActionSvc(parameters.get("SvcActionOn") != null ? Integer.parseInt(parameters.get("SvcActionOn")) : 0);
        alertOn.setRebootComp(parameters.get("RebootCompOn") != null ? Utils.strToBool(parameters.get("RebootCompOn")) : false);
        alertOn.setActionComp(parameters.get("CompActionOn") != null ? Integer.parseInt(parameters.get("CompActionOn")) : 0);
        alertOn.setRunScript(parameters.get("RunScriptOn") != null ? Utils.strToBool(parameters.get("RunScriptOn")) : false);
        alertOn.setLangType(parameters.get("LangTypeOn") != null ? Integer.parseInt(parameters.get("LangTypeOn")) : 0);
        alertOn.setScript(parameters.get("ScriptOn") != null ? parameters.get("ScriptOn") : "");
        alertOn.setMainFunc(parameters.get("MainFuncOn") != null ? parameters.get("MainFuncOn") : "");
        alertOn.setSSHScript(parameters.get("SSHScriptOn") != null ? parameters.get("SSHScriptOn") : "");
        alertOn.setSSHHost(parameters.get("SSHHostOn") != null ? parameters.get("SSHHostOn") : "");
        alertOn.setSSHPort(parameters.get("SSHPortOn") != null ? Integer.parseInt(parameters.get("SSHPortOn")) : 22);
        alertOn.setSSHTimeout(parameters.get("SSHTimeoutOn") != null ? Integer.parseInt(parameters.get("SSHTimeoutOn")) : 1000);
        alertOn.setSSHLogin(parameters.get("SSHLoginOn") != null ? parameters.get("SSHLoginOn") : "");
        // The SSH password is decoded with Encoding128, not with Utils.decodePass as the mail and
        // MQTT passwords are.
        alertOn.setSSHPasswd(parameters.get("SSHPasswdOn") != null ? Encoding128.Decode128(parameters.get("SSHPasswdOn")) : "");
        alertOn.setSSHKeyFile(parameters.get("SSHKeyFileOn") != null ? parameters.get("SSHKeyFileOn") : "");
        alertOn.setChangeLineColor(parameters.get("ChangeLineColorOn") != null ? Utils.strToBool(parameters.get("ChangeLineColorOn")) : false);
        alertOn.setLineList(parameters.get("LineListOn") != null ? parameters.get("LineListOn"): "");
        // The On and Off line colours have different defaults, so the two states stay visually
        // distinct when neither key is given.
        alertOn.setLineColor(parameters.get("LineColorOn") != null ? Integer.parseInt(parameters.get("LineColorOn")) : 12557957);
        // Visibility defaults to true for the On set but false for the Off set (the Off default
        // appears further down). Swapping them changes what is shown when the keys are absent.
        alertOn.setVisible(parameters.get("IsVisibleOn") != null ? Utils.strToBool(parameters.get("IsVisibleOn")) : true);
        alertOn.setIntObjectAction(parameters.get("ObjectActionOn") != null ? Integer.parseInt(parameters.get("ObjectActionOn")) : 0);
        
        // This mirrors the On block key for key with the Off suffix. The shared EMailSubj key, the
        // line colour default and the visibility default are the deliberate exceptions. A field
        // added to one block needs its twin here.
        AlertActions alertOff = new AlertActions();
        alertOff.setShowMess(parameters.get("ShowMessOff") != null ? Utils.strToBool(parameters.get("ShowMessOff")) : false);
        alertOff.setShowLocalMess(parameters.get("ShowLocalMessOff") != null ? Utils.strToBool(parameters.get("ShowLocalMessOff")) : false);
        alertOff.setCloseMess(parameters.get("CloseMessOff") != null ? Utils.strToBool(parameters.get("CloseMessOff")) : false);
        alertOff.setTimeClose(parameters.get("TimeCloseOff") != null ? Integer.parseInt(parameters.get("TimeCloseOff")) : 0);
        alertOff.setMess(parameters.get("MsgTextOff") != null ? parameters.get("MsgTextOff") : "");
        alertOff.setSendSms(parameters.get("SendSmsOff") != null ? Utils.strToBool(parameters.get("SendSmsOff")) : false);
        alertOff.setPhoneN((parameters.get("PhoneNOff")!= null ? parameters.get("PhoneNOff") : "").replace("-", ""));
        alertOff.setSMSText(parameters.get("SMSTextOff") != null ? parameters.get("SMSTextOff") : "");
        alertOff.setSendMail(parameters.get("SendMailOff") != null ? Utils.strToBool(parameters.get("SendMailOff")) : false);
        alertOff.setBoxAddr(parameters.get("BoxAddrOff") != null ? parameters.get("BoxAddrOff") : "");
        alertOff.setMailText(parameters.get("EMailTextOff") != null ? parameters.get("EMailTextOff") : "");
        alertOff.setSubj(parameters.get("EMailSubj") != null ? parameters.get("EMailSubj") : "");
        alertOff.setSendToMesngr(parameters.get("SendToMesngrOff") != null ? Utils.strToBool(parameters.get("SendToMesngrOff")) : false);
        alertOff.setMesngrType(parameters.get("MesngrTypeOff") != null ? Integer.parseInt(parameters.get("MesngrTypeOff")) : 0);
        alertOff.setMesngrText(parameters.get("MesngrTextOff") != null ? parameters.get("MesngrTextOff") : "");
        alertOff.setMesngrAddr(parameters.get("MesngrAddrOff") != null ? parameters.get("MesngrAddrOff") : "");
        alertOff.setRunProg(parameters.get("RunProgOff") != null ? Utils.strToBool(parameters.get("RunProgOff")) : false);
        alertOff.setCommand(parameters.get("CommandOff") != null ? parameters.get("CommandOff") : "");
        alertOff.setParams(parameters.get("ParamsOff") != null ? parameters.get("ParamsOff") : "");
        alertOff.setHideProgWindow(parameters.get("HideProgWindowOff") != null ? Utils.strToBool(parameters.get("HideProgWindowOff")) : false);
        alertOff.setPlaySnd(parameters.get("PlaySndOff") != null ? Utils.strToBool(parameters.get("PlaySndOff")) : false);
        alertOff.setWavFile(parameters.get("WavFileOff") != null ? parameters.get("WavFileOff") : "");
        alertOff.setWriteToLog(parameters.get("WriteToLogOff") != null ? Utils.strToBool(parameters.get("WriteToLogOff")) : false);
        alertOff.setAppLog(parameters.get("AppLogOff") != null ? Utils.strToBool(parameters.get("AppLogOff")) : false);
        alertOff.setEventLog(parameters.get("EventLogOff") != null ? Utils.strToBool(parameters.get("EventLogOff")) : false);
        alertOff.setEventType(parameters.get("EventTypeOff") != null ? Integer.parseInt(parameters.get("EventTypeOff")): 0);
        alertOff.setSysLog(parameters.get("SysLogOff") != null ? Utils.strToBool(parameters.get("SysLogOff")) : false);
        alertOff.setSyslogRecType(parameters.get("SyslogRecTypeOff") != null ? Integer.parseInt(parameters.get("SyslogRecTypeOff")) : 1);
        alertOff.setSnmpTrap(parameters.get("SendTrapOff") != null ? Utils.strToBool(parameters.get("SendTrapOff")) : false);
        alertOff.setSnmpTrapHost(parameters.get("TrapHostOff") != null ? parameters.get("TrapHostOff") : "localhost");
        alertOff.setLogText(parameters.get("LogTextOff") != null ? parameters.get("LogTextOff") : "");
        alertOff.setOperateSvc(parameters.get("OperateSvcOff") != null ? Utils.strToBool(parameters.get("OperateSvcOff")) : false);
        alertOff.setSvcName(parameters.get("SvcNameOff") != null ? parameters.get("SvcNameOff") : "");
        alertOff.setActionSvc(parameters.get("SvcActionOff") != null ? Integer.parseInt(parameters.get("SvcActionOff")) : 0);
        alertOff.setRebootComp(parameters.get("RebootCompOff") != null ? Utils.strToBool(parameters.get("RebootCompOff")) : false);
        alertOff.setActionComp(parameters.get("CompActionOff") != null ? Integer.parseInt(parameters.get("CompActionOff")) : 0);
        alertOff.setRunScript(parameters.get("RunScriptOff") != null ? Utils.strToBool(parameters.get("RunScriptOff")) : false);
        alertOff.setLangType(parameters.get("LangTypeOff") != null ? Integer.parseInt(parameters.get("LangTypeOff")) : 0);
        alertOff.setScript(parameters.get("ScriptOff") != null ? parameters.get("ScriptOff") : "");
        alertOff.setMainFunc(parameters.get("MainFuncOff") != null ? parameters.get("MainFuncOff") : "");
        alertOff.setSSHScript(parameters.get("SSHScriptOff") != null ? parameters.get("SSHScriptOff") : "");
        alertOff.setSSHHost(parameters.get("SSHHostOff") != null ? parameters.get("SSHHostOff") : "");
        alertOff.setSSHPort(parameters.get("SSHPortOff") != null ? Integer.parseInt(parameters.get("SSHPortOff")) : 22);
        alertOff.setSSHTimeout(parameters.get("SSHTimeoutOff") != null ? Integer.parseInt(parameters.get("SSHTimeoutOff")) : 1000);
        alertOff.setSSHLogin(parameters.get("SSHLoginOff") != null ? parameters.get("SSHLoginOff") : "");
        // Uses the same Encoding128 decoding as the On SSH password, so both states must be stored
        // the same way.
        alertOff.setSSHPasswd(parameters.get("SSHPasswdOff") != null ? Encoding128.Decode128(parameters.get("SSHPasswdOff")) : "");
        alertOff.setSSHKeyFile(parameters.get("SSHKeyFileOff") != null ? parameters.get("SSHKeyFileOff") : "");
        alertOff.setChangeLineColor(parameters.get("ChangeLineColorOff") != null ? Utils.strToBool(parameters.get("ChangeLineColorOff")) : false);
        alertOff.setLineList(parameters.get("LineListOff") != null ? parameters.get("LineListOff"): "");
        alertOff.setLineColor(parameters.get("LineColorOff") != null ? Integer.parseInt(parameters.get("LineColorOff")) : 12500735);
        // Off defaults to hidden, the reverse of the On default.
        alertOff.setVisible(parameters.get("IsVisibleOff") != null ? Utils.strToBool(parameters.get("IsVisibleOff")) : false);
        alertOff.setIntObjectAction(parameters.get("ObjectActionOff") != null ? Integer.parseInt(parameters.get("ObjectActionOff")) : 0);
        
        // Both action sets are fully populated before they are attached. A parse failure above
        // leaves the check's existing alert untouched, because the new Alert is never set on the
        // check.
        alert.setAlertOn(alertOn);
        alert.setAlertOff(alertOff);
        
        checkTO.setAlert(alert);
    }
}
