package com.brivatia.netmonitor.shared.to;

import java.util.ArrayList;
import java.util.List;

/**
 * @class SyslogLogsDTO - Listing of Syslog logs.
 * @extends AbstractLogsDTO<LogSyslogTO>
 */
public class SyslogLogsDTO extends AbstractLogsDTO<LogSyslogTO> {

    /** The logs. */
    private List<LogSyslogTO> logs;

    /**
     * Instantiates a new syslog logs DTO.
     */
    public SyslogLogsDTO() {
        super();
        // Starts with an empty list, so getLogs does not return null unless setLogs was given
        // null.
        logs = new ArrayList<LogSyslogTO>();
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.AbstractLogsDTO#getLogs()
     */
    @Override
    public List<LogSyslogTO> getLogs() {
        return logs;
    }

    /**
     * Sets the logs.
     * 
     * @param logs the logs to set
     */
    public void setLogs(List<LogSyslogTO> logs) {
        // Stores the caller's list itself, not a copy, so later changes to it show through
        // getLogs.
        this.logs = logs;
    }
}
