/*
 * Server side of the log service for the alert, syslog and trap logs. Each method passes straight
 * to the QueryManager singleton and keeps no state. The filters reach QueryManager unchanged, so
 * what a read returns is decided there.
 */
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
        return QueryManager.instance().getAlertLog(filter);
    }

    public SyslogLogsDTO getSyslogLog(LogSyslogFilter filter) {
        return QueryManager.instance().getSyslogLog(filter);
    }

    public TrapLogsDTO getTrapLog(LogTrapFilter filter) {
        return QueryManager.instance().getTrapLog(filter);
    }

    /**
     * The alert count is a boxed Long, while the trap and syslog counts below are primitive long.
     */
    public Long logAlertCount() {
        return QueryManager.instance().logAlertCount();
    }

    /**
     * Clearing returns nothing, so the client learns that it finished only from its callback's
     * success.
     */
    public void clearLogAlert() {
        QueryManager.instance().clearLogAlert();
    }

    public void clearLogSyslog() {
        QueryManager.instance().clearLogSyslog();
    }

    public void clearLogTrap() {
        QueryManager.instance().clearLogTrap();
    }

    public long trapLogCount() {
        return QueryManager.instance().trapLogCount();
    }

    public long syslogCount() {
        return QueryManager.instance().syslogCount();
    }
}
