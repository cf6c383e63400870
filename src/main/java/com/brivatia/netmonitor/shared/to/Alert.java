/*
 * Holds alert settings: one AlertActions for each of the On and Off alert types, plus auth and
 * agent options, and flattens them into one string map for SQL use. copy builds a new Alert with
 * copied actions and the same scalar fields. getSQLParams writes only the options that are set,
 * skipping false flags and blank strings, and then merges in the maps of both actions.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.AlertType;
import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Alert implements Serializable {

    private AlertActions alertOn = new AlertActions();
    private AlertActions alertOff = new AlertActions();

    private boolean needAuth;
    private String uLogin;
    private String uPass;

    private boolean useAgent;
    private String agentHostAddr;

    public Alert copy() {
        Alert alert = new Alert();

        // A null action is not copied as null; the copy keeps the fresh empty AlertActions made by
        // its field initializer.
        if (this.alertOn != null) alert.alertOn = this.alertOn.copy();
        if (this.alertOff != null) alert.alertOff = this.alertOff.copy();
        alert.needAuth = this.needAuth;
        alert.uLogin = this.uLogin;
        alert.uPass = this.uPass;
        alert.useAgent = this.useAgent;
        alert.agentHostAddr = this.agentHostAddr;

        return alert;
    }

    private void putStringParam(String paramName, String paramValue, Map<String, String> params)
    {
        // Null, empty or whitespace-only values are left out of the map rather than stored, so a
        // value of "  " adds nothing.
        if ((paramValue == null) || (paramValue.trim().isEmpty())) {
            return;
        }

        params.put(paramName, paramValue);
    }

    private void putBooleanParam(String paramName, boolean paramValue, Map<String, String> params)
    {
        // False flags are omitted, so a missing key stands for false.
        if (!paramValue) {
            return;
        }
        params.put(paramName, Utils.boolToStr(paramValue));
    }

    public Map<String, String> getSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();

        putBooleanParam("NeedAuth", needAuth, sqlParams);
        // ULogin and UPass are written only when needAuth is true and stay out of the map
        // otherwise, even if they are set.
        if (needAuth) {
            putStringParam("ULogin", uLogin, sqlParams);
            putStringParam("UPass", Utils.encodePass(uPass), sqlParams);
        }

        putBooleanParam("AlertUseAgent", useAgent, sqlParams);
        if (useAgent) {
            putStringParam("AgentHostAddr", agentHostAddr, sqlParams);
        }

        // These maps are added last with putAll, so a key they share with the entries above would
        // overwrite those entries.
        sqlParams.putAll(alertOn.getSQLParams(AlertType.On));
        sqlParams.putAll(alertOff.getSQLParams(AlertType.Off));

        return sqlParams;
    }

    /*
     * Getters and setters
     */

    public AlertActions getAlertOn() { return alertOn; }

    public void setAlertOn(AlertActions alertOn) { this.alertOn = alertOn; }

    public AlertActions getAlertOff() { return alertOff; }

    public void setAlertOff(AlertActions alertOff) { this.alertOff = alertOff; }

    public boolean isNeedAuth() { return needAuth; }

    public void setNeedAuth(boolean needAuth) { this.needAuth = needAuth; }

    public String getULogin() { return uLogin; }

    public void setULogin(String uLogin) { this.uLogin = uLogin; }

    public String getUPass() { return uPass; }

    public void setUPass(String uPass) { this.uPass = uPass; }

    public boolean isUseAgent() { return useAgent; }

    public void setUseAgent(boolean useAgent) { this.useAgent = useAgent; }

    public String getAgentHostAddr() { return agentHostAddr; }

    public void setAgentHostAddr(String agentHostAddr) { this.agentHostAddr = agentHostAddr; }
}
