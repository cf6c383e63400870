/*
 * Filter criteria for alert log entries: host, network, check id and message, added to
 * AbstractLogFilter's own criteria. Each is a nullable object, so null marks a criterion as
 * unused.
 */
package com.brivatia.netmonitor.shared.to;

public class LogAlertFilter extends AbstractLogFilter {

    private Integer    hostId;
    private Integer    netId;
    private Integer    checkID;
    private String     message;

    /**
     * True only when the parent filter is empty and all four criteria here are null. An empty
     * message string counts as set.
     */
    public boolean isEmpty() {
        return super.isEmpty() &&
                hostId == null &&
                netId == null &&
                checkID == null &&
                message == null;
    }

    public Integer getHostId() {
        return hostId;
    }

    public void setHostId(Integer hostId) {
        this.hostId = hostId;
    }

    public Integer getNetId() {
        return netId;
    }

    public void setNetId(Integer netId) {
        this.netId = netId;
    }

    public Integer getCheckID() {
        return checkID;
    }

    public void setCheckID(Integer checkID) {
        this.checkID = checkID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
