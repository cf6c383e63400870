/*
 * One alert log row: host name and address, a message, a check type id and a state flag, plus the
 * id, timestamp and server name that are passed to AbstractLogTO. The three String getters return
 * an empty string instead of null.
 */
package com.brivatia.netmonitor.shared.to;

import java.sql.Timestamp;

public class LogAlertTO extends AbstractLogTO {

    private String       hostName;
    private String       hostAddr;
    private String       message;
    private int          checkTypeId;
    private boolean      state;

    /**
     * Leaves the strings null, checkTypeId 0 and state false; the getters still give empty strings
     * for those fields.
     */
    public LogAlertTO() {}

    public LogAlertTO(String hostName, String hostAddr, String message, int checkTypeId, long id, Timestamp dateTime, String serverName, boolean state) {
        super(id, dateTime, serverName);
        this.hostName = hostName;
        this.hostAddr = hostAddr;
        this.message = message;
        this.checkTypeId = checkTypeId;
        this.state = state;
    }

    public String getHostAddr() {
        return (hostAddr != null) ? hostAddr : "";
    }

    public void setHostAddr(String hostAddr) {
        this.hostAddr = hostAddr;
    }

    public String getMessage() {
        return (message != null) ? message : "";
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHostName() {
        return (hostName != null) ? hostName : "";
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getCheckTypeId() {
        return checkTypeId;
    }

    public void setCheckTypeId(int checkTypeId) {
        this.checkTypeId = checkTypeId;
    }

    /**
     * state has no setter, so it can only be supplied through the full constructor. After the
     * no-argument constructor it stays false.
     */
    public boolean isState() {
        return state;
    }
}
