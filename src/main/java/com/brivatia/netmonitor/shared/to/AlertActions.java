/*
 * Holds a set of alert reaction settings (the message, SMS, mail, messenger, program, sound, log,
 * service, reboot, script and line/object groups named by its fields) and flattens them into a
 * String-to-String map through getSQLParams. Each boolean flag gates a group: getSQLParams writes
 * a flag only when it is true, writes most of that group's values only under it, and skips blank
 * strings, so an absent key stands for false or unset. An optional AlertType name is appended to
 * every key, so maps built for different alert types use distinct keys. copy builds a new instance
 * field by field. The script is converted on the way in and out, and the SSH password only on the
 * way out.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.AlertType;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.util.Encoding128;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Mutable bean whose accessors are plain except the script pair, getObjectActionStrValue,
 * setIntObjectAction and the messenger type pair, which convert or normalise values.
 */
public class AlertActions implements Serializable {

    private boolean showMess;
    private boolean showLocalMess;
    private boolean closeMess;
    /**
     * Written by getSQLParams whenever showMess and showLocalMess are both true, 0 included,
     * because String.valueOf of an int is never blank.
     */
    private int timeClose;
    private String mess;
    private boolean sendSms;
    private String phoneN;
    private String sMSText;
    private boolean sendMail;
    private String  boxAddr;
    private String mailText;
    private String subj;
    private boolean runProg;
    private String command;
    private String params;
    private boolean hideProgWindow;
    private boolean playSnd;
    private String  wavFile;
    private boolean writeToLog;
    private boolean appLog;
    private boolean eventLog;
    private int eventType;
    private boolean sysLog;
    private int syslogRecType;
    private boolean snmpTrap;
    private String  snmpTrapHost;
    private String  logText;
    private boolean operateSvc;
    private String  svcName;
    private int actionSvc;
    private boolean rebootComp;
    private int actionComp;
    private boolean runScript;
    private int langType;
    /**
     * Stored in the form produced by Utils.enterDecode in setScript; getScriptReplaced applies
     * Utils.enterEncode when the value is persisted.
     */
    private String script;
    private String  mainFunc;

    /**
     * SSH settings are written only under runScript; port and timeout go out as decimal strings
     * even when 0.
     */
    private String  SSHScript;
    private String  SSHHost;
    private int     SSHPort;
    private int     SSHTimeout;
    private String  SSHLogin;
    /**
     * Kept as handed to setSSHPasswd; only the value put into the parameter map passes through
     * Encoding128.Encode128.
     */
    private String  SSHPasswd;
    private String  SSHKeyFile;

    private boolean changeLineColor;
    private String  lineList;
    private int     lineColor;
    /**
     * May be null until getObjectActionStrValue defaults it to ChangeLineColor; persisted as its
     * ordinal.
     */
    private ActionType objectAction;
    /**
     * Persisted only for ChangeVisibility, and then written even when false.
     */
    private boolean isVisible;

    // Messengers
    private boolean sendToMesngr;
    /**
     * Held in 0..2 by setMesngrType and getMesngrType; any other value collapses to 0.
     */
    private int mesngrType;
    private String mesngrText;
    private String mesngrAddr;


    /**
     * Adds paramValue under paramName followed by alertType.name(), or under paramName alone when
     * alertType is null. Null, empty and whitespace-only values are skipped, but a value that
     * passes is stored untrimmed, so " x " stays " x ".
     */
    private void putStringParam(String paramName, String paramValue, Map<String, String> params, AlertType alertType) {
        if (paramValue != null && !paramValue.trim().isEmpty()) {
            String alertTypeStr = "";
            if (alertType != null) {
                alertTypeStr = alertType.name();
            }
            params.put(paramName + alertTypeStr, paramValue);
        }
    }

    /**
     * Writes only true flags, so a false flag is represented by the absence of its key.
     */
    private void putBooleanParam(String paramName, boolean paramValue, Map<String, String> params, AlertType alertType) {
        if (paramValue) {
            putBooleanParamForce(paramName, paramValue, params, alertType);
        }
    }

    /**
     * Writes the flag whatever its value, converted by Utils.boolToStr, for keys that must be
     * present even when false.
     */
    private void putBooleanParamForce(String paramName, boolean paramValue, Map<String, String> params, AlertType alertType) {
        String alertTypeStr = "";
        if (alertType != null) {
            alertTypeStr = alertType.name();
        }
        params.put(paramName + alertTypeStr, Utils.boolToStr(paramValue));
    }

    /**
     * Builds a fresh map on each call, with nesting that mirrors the flags. For example, with
     * showMess true and showLocalMess false, ShowMess is written but CloseMess, TimeClose and
     * MsgText are not, while the SMS, mail and messenger keys are still considered. Values under
     * an unset flag are dropped even if their fields hold data. The call can change state:
     * getObjectActionStrValue fills a null objectAction, and getMesngrType resets an out-of-range
     * mesngrType.
     */
    public Map<String, String> getSQLParams(AlertType alertType) {

        Map <String, String> sqlParams = new HashMap<String, String>();

        // ShowMess gates the whole message, SMS, mail and messenger block that follows.
        putBooleanParam("ShowMess",isShowMess(), sqlParams, alertType);
        if (isShowMess()) {
            putBooleanParam("ShowLocalMess", isShowLocalMess(), sqlParams, alertType);
            if (isShowLocalMess()) {
                putBooleanParam("CloseMess",isCloseMess(), sqlParams, alertType);
                putStringParam("TimeClose", String.valueOf(getTimeClose()), sqlParams, alertType);
                putStringParam("MsgText", getMess(), sqlParams, alertType);
            }

            putBooleanParam("SendSms", isSendSms(), sqlParams, alertType);
            if (isSendSms()) {
                putStringParam("PhoneN", getPhoneN(), sqlParams, alertType);
                putStringParam("SMSText", getSMSText(), sqlParams, alertType);
            }

            // The mail and messenger values below are written whenever showMess is true,
            // independent of sendMail or sendToMesngr; blank strings are still skipped.
            putBooleanParam("SendMail", isSendMail(), sqlParams, alertType);
            putStringParam("BoxAddr", getBoxAddr(), sqlParams, alertType);
            putStringParam("EMailText", getMailText(), sqlParams, alertType);
            putStringParam("EMailSubj", getSubj(), sqlParams, null);

            putBooleanParam("SendToMesngr", isSendToMesngr(), sqlParams, alertType);
            // MesngrType always reaches the map here, since getMesngrType yields 0..2 and its
            // string form is never blank.
            putStringParam("MesngrType", String.valueOf(getMesngrType()), sqlParams, alertType);
            putStringParam("MesngrText", getMesngrText(), sqlParams, alertType);
            putStringParam("MesngrAddr", getMesngrAddr(), sqlParams, alertType);
        }

        // The program, sound, log, service, reboot, script and line groups are each checked
        // independently of showMess.
        putBooleanParam("RunProg", isRunProg(), sqlParams, alertType);
        if (isRunProg()) {
            putStringParam("Command", getCommand(), sqlParams, alertType);
            putStringParam("Params", getParams(), sqlParams, alertType);
            putBooleanParam("HideProgWindow", hideProgWindow, sqlParams, alertType);
        }

        putBooleanParam("PlaySnd", isPlaySnd(), sqlParams, alertType);
        if (isPlaySnd()) {
            putStringParam("WavFile", getWavFile(), sqlParams, alertType);
        }

        // LogText needs only writeToLog, while EventType, SyslogRecType and TrapHost each also
        // need their own flag.
        putBooleanParam("WriteToLog", isWriteToLog(), sqlParams, alertType);
        if (isWriteToLog()) {
            putBooleanParam("AppLog", isAppLog(), sqlParams, alertType);
            putBooleanParam("EventLog", isEventLog(), sqlParams, alertType);
            if (isEventLog())
            {
                putStringParam("EventType",String.valueOf(getEventType()), sqlParams, alertType);
            }
            putBooleanParam("SysLog", isSysLog(), sqlParams, alertType);
            if (isSysLog())
            {
                putStringParam("SyslogRecType", String.valueOf(getSyslogRecType()), sqlParams, alertType);
            }

            putStringParam("LogText", getLogText(), sqlParams, alertType);

            putBooleanParam("SendTrap", isSnmpTrap(), sqlParams, alertType);
            if (isSnmpTrap())
            {
                putStringParam("TrapHost", getSnmpTrapHost(), sqlParams, alertType);
            }
        }

        // SvcAction and CompAction go out as decimal strings, so 0 is stored too once the matching
        // flag is set.
        putBooleanParam("OperateSvc", isOperateSvc(), sqlParams, alertType);
        if (isOperateSvc())         {
            putStringParam("SvcName", getSvcName(), sqlParams, alertType);
            putStringParam("SvcAction", String.valueOf(getActionSvc()), sqlParams, alertType);
        }

        putBooleanParam("RebootComp", isRebootComp(), sqlParams, alertType);
        if (isRebootComp()) {
            putStringParam("CompAction", String.valueOf(getActionComp()), sqlParams, alertType);
        }

        putBooleanParam("RunScript", isRunScript(), sqlParams, alertType);
        if (isRunScript()) {
            putStringParam("LangType", String.valueOf(getLangType()), sqlParams, alertType);
            // The script goes out through getScriptReplaced, which is Utils.enterEncode applied to
            // the stored value.
            putStringParam("Script", getScriptReplaced(), sqlParams, alertType);
            putStringParam("MainFunc", getMainFunc(), sqlParams, alertType);

            putStringParam("SSHScript", getSSHScript(), sqlParams, alertType);
            putStringParam("SSHHost", getSSHHost(), sqlParams, alertType);
            putStringParam("SSHPort", String.valueOf(getSSHPort()), sqlParams, alertType);
            putStringParam("SSHTimeout", String.valueOf(getSSHTimeout()), sqlParams, alertType);
            putStringParam("SSHLogin", getSSHLogin(), sqlParams, alertType);
            // The map gets the encoded password, while the field keeps the value given to
            // setSSHPasswd.
            putStringParam("SSHPasswd", Encoding128.Encode128(getSSHPasswd()), sqlParams, alertType);
            putStringParam("SSHKeyFile", getSSHKeyFile(), sqlParams, alertType);


        }

        putBooleanParam("ChangeLineColor", isChangeLineColor(), sqlParams, alertType);
        // This must run before the switch. getObjectActionStrValue replaces a null objectAction
        // with ChangeLineColor, so the switch never sees null; a switch on null would throw
        // NullPointerException. ObjectAction is written even when changeLineColor is false.
        putStringParam("ObjectAction", getObjectActionStrValue(),sqlParams, alertType);
        if (isChangeLineColor()) {
            switch (this.getObjectAction()) {
                // Both colour actions need the list and the colour. ChangeVisibility swaps the
                // colour for IsVisible, which is forced so that false is stored too.
                case ChangeLineColor: case ChangeAreaColor:
                    putStringParam("LineList", String.valueOf(getLineList()), sqlParams, alertType);
                    putStringParam("LineColor", String.valueOf(getLineColor()), sqlParams, alertType);
                    break;
                case ChangeVisibility:
                    putStringParam("LineList", String.valueOf(getLineList()), sqlParams, alertType);
                    putBooleanParamForce("IsVisible", isVisible(), sqlParams, alertType);
                    break;
            }
        }
    return sqlParams;

    }

    /**
     * Returns a new instance with every field assigned from this one; the String fields and the
     * enum refer to the same immutable objects in both.
     */
    public AlertActions copy() {
        AlertActions alertActions = new AlertActions();
        
        alertActions.showMess = this.showMess;
        alertActions.showLocalMess = this.showLocalMess;
        alertActions.closeMess = this.closeMess;
        alertActions.timeClose = this.timeClose;
        alertActions.mess = this.mess;
        
        alertActions.sendSms = this.sendSms;
        alertActions.phoneN = this.phoneN;
        alertActions.sMSText = this.sMSText;
        alertActions.sendMail = this.sendMail;
        alertActions.boxAddr = this.boxAddr;
        alertActions.mailText = this.mailText;
        alertActions.subj = this.subj;

        alertActions.runProg = this.runProg;
        alertActions.command = this.command;
        alertActions.params = this.params;
        alertActions.hideProgWindow = this.hideProgWindow;
        
        alertActions.playSnd = this.playSnd;
        alertActions.wavFile = this.wavFile;
        
        alertActions.writeToLog = this.writeToLog;
        alertActions.appLog = this.appLog;
        alertActions.eventLog = this.eventLog;
        alertActions.eventType = this.eventType;
        alertActions.sysLog = this.sysLog;
        alertActions.syslogRecType = this.syslogRecType;
        alertActions.snmpTrap = this.snmpTrap;
        alertActions.snmpTrapHost = this.snmpTrapHost;
        alertActions.logText = this.logText;

        alertActions.operateSvc = this.operateSvc;
        alertActions.svcName = this.svcName;
        alertActions.actionSvc = this.actionSvc;

        alertActions.rebootComp = this.rebootComp;
        alertActions.actionComp = this.actionComp;
        
        alertActions.runScript = this.runScript;
        alertActions.langType = this.langType;
        alertActions.script = this.script;
        alertActions.mainFunc = this.mainFunc;

        alertActions.SSHScript = this.SSHScript;
        alertActions.SSHHost = this.SSHHost;
        alertActions.SSHPort = this.SSHPort;
        alertActions.SSHTimeout = this.SSHTimeout;
        alertActions.SSHLogin = this.SSHLogin;
        alertActions.SSHPasswd = this.SSHPasswd;
        alertActions.SSHKeyFile = this.SSHKeyFile;

        alertActions.changeLineColor = changeLineColor;
        alertActions.lineColor = lineColor;
        alertActions.lineList = lineList;
        alertActions.objectAction = objectAction;
        alertActions.isVisible = isVisible;


        alertActions.sendToMesngr = this.sendToMesngr;
        // Reads through the getter, so an out-of-range value is reset to 0 in this object and in
        // the copy.
        alertActions.mesngrType = this.getMesngrType();
        alertActions.mesngrText = this.mesngrText;
        alertActions.mesngrAddr = this.mesngrAddr;

        return alertActions;
    }


    public boolean isShowMess() {
        return showMess;
    }
    
    public void setShowMess(boolean showMess) {
        this.showMess = showMess;
    }
    
    public boolean isShowLocalMess() {
        return showLocalMess;
    }
    
    public void setShowLocalMess(boolean showLocalMess) {
        this.showLocalMess = showLocalMess;
    }
    
    public boolean isCloseMess() {
        return closeMess;
    }
    
    public void setCloseMess(boolean closeMess) {
        this.closeMess = closeMess;
    }
    
    public int getTimeClose() {
        return timeClose;
    }
    
    public void setTimeClose(int timeClose) {
        this.timeClose = timeClose;
    }
    
    public String getMess() {
        return mess;
    }
    
    public void setMess(String mess) {
        this.mess = mess;
    }
    
    public boolean isSendSms() {
        return sendSms;
    }

    public void setSendSms(boolean sendSms) {
        this.sendSms = sendSms;
    }

    public String getPhoneN() {
        return phoneN;
    }

    public void setPhoneN(String phoneN) {
        this.phoneN = phoneN;
    }

    public String getSMSText() {
        return sMSText;
    }

    public void setSMSText(String sMSText) {
        this.sMSText = sMSText;
    }

    public boolean isSendMail() {
        return sendMail;
    }

    public void setSendMail(boolean sendMail) {
        this.sendMail = sendMail;
    }

    public String getBoxAddr() {
        return boxAddr;
    }

    public void setBoxAddr(String boxAddr) {
        this.boxAddr = boxAddr;
    }

    public String getMailText() {
        return mailText;
    }

    public void setMailText(String mailText) {
        this.mailText = mailText;
    }

    public String getSubj() {
        return subj;
    }

    public void setSubj(String subj) {
        this.subj = subj;
    }

    public boolean isRunProg() {
        return runProg;
    }

    public void setRunProg(boolean runProg) {
        this.runProg = runProg;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isHideProgWindow() {
        return hideProgWindow;
    }

    public void setHideProgWindow(boolean hideProgWindow) {
        this.hideProgWindow = hideProgWindow;
    }

    public boolean isPlaySnd() {
        return playSnd;
    }
    
    public void setPlaySnd(boolean playSnd) {
        this.playSnd = playSnd;
    }
    
    public String getWavFile() {
        return wavFile;
    }
    
    public void setWavFile(String wavFile) {
        this.wavFile = wavFile;
    }
    
    public boolean isWriteToLog() {
        return writeToLog;
    }
    
    public void setWriteToLog(boolean writeToLog) {
        this.writeToLog = writeToLog;
    }
    
    public boolean isAppLog() {
        return appLog;
    }
    
    public void setAppLog(boolean appLog) {
        this.appLog = appLog;
    }

    public boolean isEventLog() {
        return eventLog;
    }

    public void setEventLog(boolean eventLog) {
        this.eventLog = eventLog;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isSysLog() {
        return sysLog;
    }

    public void setSysLog(boolean sysLog) {
        this.sysLog = sysLog;
    }

    public int getSyslogRecType() {
        return syslogRecType;
    }

    public void setSyslogRecType(int syslogRecType) {
        this.syslogRecType = syslogRecType;
    }

    public boolean isSnmpTrap() {
        return snmpTrap;
    }

    public void setSnmpTrap(boolean snmpTrap) {
        this.snmpTrap = snmpTrap;
    }

    public String getSnmpTrapHost() {
        return snmpTrapHost;
    }

    public void setSnmpTrapHost(String snmpTrapHost) {
        this.snmpTrapHost = snmpTrapHost;
    }

    public String getLogText() {
        return logText;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    public boolean isOperateSvc() {
        return operateSvc;
    }

    public void setOperateSvc(boolean operateSvc) {
        this.operateSvc = operateSvc;
    }

    public String getSvcName() {
        return svcName;
    }

    public void setSvcName(String svcName) {
        this.svcName = svcName;
    }

    public int getActionSvc() {
        return actionSvc;
    }

    public void setActionSvc(int actionSvc) {
        this.actionSvc = actionSvc;
    }

    public boolean isRebootComp() {
        return rebootComp;
    }

    public void setRebootComp(boolean rebootComp) {
        this.rebootComp = rebootComp;
    }

    public int getActionComp() {
        return actionComp;
    }

    public void setActionComp(int actionComp) {
        this.actionComp = actionComp;
    }

    public boolean isRunScript() {
        return runScript;
    }

    public void setRunScript(boolean runScript) {
        this.runScript = runScript;
    }
    
    public int getLangType() {
        return langType;
    }
    
    public void setLangType(int langType) {
        this.langType = langType;
    }

    public String getScript(){
        return script;
    }
    /**
     * Counterpart of setScript: setScript stores Utils.enterDecode of its input, this returns
     * Utils.enterEncode of the stored value, and getScript returns the stored value unchanged.
     */
    public String getScriptReplaced() {
        return Utils.enterEncode(script);
    }

    public void setScript(String script) {
        this.script = Utils.enterDecode(script);
    }

    public String getMainFunc() {
        return mainFunc;
    }

    public void setMainFunc(String mainFunc) {
        this.mainFunc = mainFunc;
    }

    public boolean isChangeLineColor() {
        return changeLineColor;
    }

    public String getLineList() {
        return lineList;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setChangeLineColor(boolean changeLineColor) {
        this.changeLineColor = changeLineColor;
    }

    public void setLineList(String lineList) {
        this.lineList = lineList;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public ActionType getObjectAction() {
        return objectAction;
    }

    /**
     * Has a side effect: a null objectAction is permanently set to ChangeLineColor before its
     * ordinal is returned as a string. For example, ChangeAreaColor gives "1" and ChangeVisibility
     * gives "2".
     */
    public String getObjectActionStrValue() {
        if (objectAction == null) objectAction = ActionType.ChangeLineColor;
        return String.valueOf(objectAction.ordinal());
    }

    public void setObjectAction(ActionType objectAction) {
        this.objectAction = objectAction;
    }

    /**
     * Inverse of the ordinal form: 2 becomes ChangeVisibility, and any number outside 0..2, such
     * as -1 or 7, becomes ChangeLineColor through byValue.
     */
    public void setIntObjectAction(int intObjectAction) {
        setObjectAction(ActionType.byValue(intObjectAction));
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isSendToMesngr() {
        return sendToMesngr;
    }

    public void setSendToMesngr(boolean sendToMesngr) {
        this.sendToMesngr = sendToMesngr;
    }

    /**
     * Clamps here as well as in the setter, writing 0 back to the field when the value lies
     * outside 0..2. For example, 3 becomes 0 and 2 stays 2.
     */
    public int getMesngrType() {
        if ((mesngrType > 2) || (mesngrType < 0)) {
            mesngrType = 0;
        }
        return mesngrType;
    }

    /**
     * Stores 0 instead of any value outside 0..2, so setMesngrType(-1) leaves 0.
     */
    public void setMesngrType(int mesngrType) {
        this.mesngrType = mesngrType;
        if ((this.mesngrType > 2) || (this.mesngrType < 0)) {
            this.mesngrType = 0;
        }
    }

    public String getMesngrText() {
        return mesngrText;
    }

    public void setMesngrText(String mesngrText) {
        this.mesngrText = mesngrText;
    }

    public String getMesngrAddr() {
        return mesngrAddr;
    }

    public void setMesngrAddr(String mesngrAddr) {
        this.mesngrAddr = mesngrAddr;
    }

    public String getSSHScript() {
        return SSHScript;
    }

    public void setSSHScript(String SSHScript) {
        this.SSHScript = SSHScript;
    }

    public String getSSHHost() {
        return SSHHost;
    }

    public void setSSHHost(String SSHHost) {
        this.SSHHost = SSHHost;
    }

    public int getSSHPort() {
        return SSHPort;
    }

    public void setSSHPort(int SSHPort) {
        this.SSHPort = SSHPort;
    }

    public int getSSHTimeout() {
        return SSHTimeout;
    }

    public void setSSHTimeout(int SSHTimeout) {
        this.SSHTimeout = SSHTimeout;
    }

    public String getSSHLogin() {
        return SSHLogin;
    }

    public void setSSHLogin(String SSHLogin) {
        this.SSHLogin = SSHLogin;
    }

    public String getSSHPasswd() {
        return SSHPasswd;
    }

    public void setSSHPasswd(String SSHPasswd) {
        this.SSHPasswd = SSHPasswd;
    }

    public String getSSHKeyFile() {
        return SSHKeyFile;
    }

    public void setSSHKeyFile(String SSHKeyFile) {
        this.SSHKeyFile = SSHKeyFile;
    }

    /**
     * Persisted by ordinal, so reordering or inserting constants changes the meaning of numbers
     * already stored.
     */
    public enum ActionType {
        ChangeLineColor,
        ChangeAreaColor,
        ChangeVisibility;

        /**
         * Linear search over the ordinals that falls back to ChangeLineColor for any unmatched
         * value rather than returning null or throwing.
         */
        public static ActionType byValue(int value)
        {
            for (ActionType flag : values())
            {
                if (flag.ordinal() == value)
                {
                    return flag;
                }
            }
            return ChangeLineColor;
        }
    }

}
