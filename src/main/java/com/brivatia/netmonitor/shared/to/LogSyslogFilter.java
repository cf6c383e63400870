/*
 * Syslog filter that adds facility, severity, net id, sender address, message and source to the
 * criteria of AbstractLogFilter; isEmpty combines its own checks with the base one.
 */
package com.brivatia.netmonitor.shared.to;

/**
 * Criteria for querying syslog entries. Each one is nullable, and null means unset.
 */
public class LogSyslogFilter extends AbstractLogFilter {
    /**
     * Boxed Integer, unlike the int in LogSyslogTO, so that null can mean no facility criterion
     * while 0 stays a value to match.
     */
    private Integer    facility;
    private Integer    severity;
    private Integer    netId;
    private String     senderIp;
    private String     message;
    private String     source;

    /**
     * Empty only if the base filter is empty and all six criteria are null.
     */
    public boolean isEmpty() {
        // An empty string in senderIp, message or source is not null, so it makes the filter count
        // as non-empty; only null means unset.
        return super.isEmpty() &&
                facility == null &&
                severity == null &&
                netId == null &&
                senderIp == null &&
                message == null &&
                source == null;
    }

    public Integer getFacility() {
        return facility;
    }

    public void setFacility(Integer facility) {
        this.facility = facility;
    }

    public Integer getSeverity() {
        return severity;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public Integer getNetId() {
        return netId;
    }

    public void setNetId(Integer netId) {
        this.netId = netId;
    }

    public String getSenderIp() {
        return senderIp;
    }

    public void setSenderIp(String senderIp) {
        this.senderIp = senderIp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
