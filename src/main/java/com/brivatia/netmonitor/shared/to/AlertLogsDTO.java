/*
 * Concrete AbstractLogsDTO for LogAlertTO entries, backed by a list that starts empty and can be
 * replaced whole through setLogs.
 */
package com.brivatia.netmonitor.shared.to;

import java.util.ArrayList;
import java.util.List;

public class AlertLogsDTO extends AbstractLogsDTO<LogAlertTO> {

    private List<LogAlertTO> logs = new ArrayList<LogAlertTO>();

    @Override
    public List<LogAlertTO> getLogs() {
        return logs;
    }

    public void setLogs(List<LogAlertTO> logs) {
        this.logs = logs;
    }
}
