package com.brivatia.netmonitor.server;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.LogService;
import com.brivatia.netmonitor.shared.to.AlertLogsDTO;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;
import com.brivatia.netmonitor.shared.to.SyslogLogsDTO;
import com.brivatia.netmonitor.shared.to.TrapLogsDTO;

/**
 * The event logs (LOG_ALERT, LOG_SYSLOG, LOG_TRAP): filtered reads, counts and clearing.
 */
public class LogServiceImpl extends RemoteServiceServlet implements LogService {

    public AlertLogsDTO getAlertLog(LogAlertFilter filter) {
        return queryManager().getAlertLog(filter);
    }

    public SyslogLogsDTO getSyslogLog(LogSyslogFilter filter) {
        return queryManager().getSyslogLog(filter);
    }

    public TrapLogsDTO getTrapLog(LogTrapFilter filter) {
        return queryManager().getTrapLog(filter);
    }

    public Long logAlertCount() {
        return queryManager().logAlertCount();
    }

    public void clearLogAlert() {
        queryManager().clearLogAlert();
    }

    public void clearLogSyslog() {
        queryManager().clearLogSyslog();
    }

    public void clearLogTrap() {
        queryManager().clearLogTrap();
    }

    public long trapLogCount() {
        return queryManager().trapLogCount();
    }

    public long syslogCount() {
        return queryManager().syslogCount();
    }

    private static QueryManager queryManager() {
        try {
            return QueryManager.getInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
