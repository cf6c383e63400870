/*
 * One trap log row: destination and sender IP, variable list, enterprise, generic, specific and
 * uptime, all strings, with id, timestamp and server name passed to AbstractLogTO.
 */
package com.brivatia.netmonitor.shared.to;

import java.sql.Timestamp;

public class LogTrapTO extends AbstractLogTO {

    private String       destIp;
    private String       senderIp;
    private String       varList;
    private String       enterprise;
    private String       generic;
    private String       specific;
    private String       uptime;

    public LogTrapTO() {}

    /**
     * The seven trap strings come first and the parent's id, dateTime and serverName last. The
     * parent constructor runs before any field here is assigned.
     */
    public LogTrapTO(String destIp, String senderIp, String varList, String enterprise, String generic, String specific, String uptime, long id, Timestamp dateTime, String serverName) {
        super(id, dateTime, serverName);
        this.destIp = destIp;
        this.senderIp = senderIp;
        this.varList = varList;
        this.enterprise = enterprise;
        this.generic = generic;
        this.specific = specific;
        this.uptime = uptime;
    }

    /**
     * Only destIp, senderIp and varList replace null with an empty string. enterprise, generic,
     * specific and uptime return null exactly as stored, so callers of those getters must handle
     * null.
     */
    public String getDestIp() {
        return (destIp != null) ? destIp : "";
    }

    public void setDestIp(String destIp) {
        this.destIp = destIp;
    }

    public String getSenderIp() {
        return (senderIp != null) ? senderIp : "";
    }

    public void setSenderIp(String senderIp) {
        this.senderIp = senderIp;
    }

    public String getVarList() {
        return (varList != null) ? varList : "";
    }

    public void setVarList(String varList) {
        this.varList = varList;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getGeneric() {
        return generic;
    }

    public void setGeneric(String generic) {
        this.generic = generic;
    }

    public String getSpecific() {
        return specific;
    }

    public void setSpecific(String specific) {
        this.specific = specific;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

}
