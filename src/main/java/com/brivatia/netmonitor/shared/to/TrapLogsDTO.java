package com.brivatia.netmonitor.shared.to;

import java.util.ArrayList;
import java.util.List;

/**
 * @class TrapLogsDTO - Listing logs.
 * @extends AbstractLogsDTO<LogTrapTO>
 */
public class TrapLogsDTO extends AbstractLogsDTO<LogTrapTO> {

    /** The logs. */
    private List<LogTrapTO> logs;

    /**
     * Instantiates a new trap logs DTO.
     */
    public TrapLogsDTO() {
        super();
        // Starts with an empty list, so getLogs does not return null unless setLogs was given
        // null.
        logs = new ArrayList<LogTrapTO>();
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.AbstractLogsDTO#getLogs()
     */
    @Override
    public List<LogTrapTO> getLogs() {
        return logs;
    }

    /**
     * Sets the logs.
     * 
     * @param logs the logs to set
     */
    public void setLogs(List<LogTrapTO> logs) {
        // Stores the caller's list itself, not a copy, so later changes to it show through
        // getLogs.
        this.logs = logs;
    }
}
