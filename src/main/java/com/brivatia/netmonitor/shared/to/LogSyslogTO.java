/*
 * Syslog log entry that carries sender address, severity, facility, source and message on top of
 * the id, time and server name of AbstractLogTO. LogExporterRepository reads these getters to
 * write one CSV row per entry.
 */
package com.brivatia.netmonitor.shared.to;

import java.sql.Timestamp;

/**
 * One syslog log entry. The text getters return an empty string instead of null.
 */
public class LogSyslogTO extends AbstractLogTO {

    private String       senderIp;
    /**
     * Plain int, so an entry built with the no-argument constructor has severity and facility 0,
     * which looks the same as a stored 0.
     */
    private int          severity;
    private int          facility;
    private String       source;
    private String       messageText;

    public LogSyslogTO() {}

    /**
     * Syslog fields come first, with severity before facility, then the base id, time and server
     * name.
     */
    public LogSyslogTO(String senderIp, int severity, int facility, String source, String messageText, long id, Timestamp dateTime, String serverName) {
        super(id, dateTime, serverName);
        this.senderIp = senderIp;
        this.severity = severity;
        this.facility = facility;
        this.source = source;
        this.messageText = messageText;
    }

    public String getSenderIp() {
        // Only the getter substitutes; the field itself still holds the null given to the setter
        // or constructor.
        return (senderIp != null) ? senderIp : "";
    }

    public void setSenderIp(String senderIp) {
        this.senderIp = senderIp;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public int getFacility() {
        return facility;
    }

    public void setFacility(int facility) {
        this.facility = facility;
    }

    public String getSource() {
        return (source != null) ? source : "";
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMessageText() {
        return (messageText != null) ? messageText : "";
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
}
