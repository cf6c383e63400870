/*
 * Shared fields of log entry classes such as LogSyslogTO, which pass id, time and server name up
 * through the three-argument constructor.
 */
package com.brivatia.netmonitor.shared.to;

import java.sql.Timestamp;

/**
 * Base of the log entries: id, time and server name.
 */
public abstract class AbstractLogTO implements LogTO {

    private long         id;
    /**
     * getDateTime returns this Timestamp object itself, so changing it through the getter changes
     * the entry.
     */
    private Timestamp    dateTime;
    private String       serverName;

    /**
     * Leaves id 0 and the time and server name null.
     */
    public AbstractLogTO() {}

    public AbstractLogTO(long id, Timestamp dateTime, String serverName) {
        this.id = id;
        this.dateTime = dateTime;
        this.serverName = serverName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Timestamp getDateTime() {
        return dateTime;
    }

    public void setDateTime(Timestamp dateTime) {
        this.dateTime = dateTime;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
