/*
 * A GWT RPC contract at "log" for reading filtered alert, syslog and trap logs, counting their
 * entries and clearing each log.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.brivatia.netmonitor.shared.to.AlertLogsDTO;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;
import com.brivatia.netmonitor.shared.to.SyslogLogsDTO;
import com.brivatia.netmonitor.shared.to.TrapLogsDTO;

/**
 * Интерфейс для журналов событий
 */

@RemoteServiceRelativePath("log")
public interface LogService extends RemoteService {

    AlertLogsDTO getAlertLog(LogAlertFilter filter);
    SyslogLogsDTO getSyslogLog(LogSyslogFilter filter);
    TrapLogsDTO getTrapLog(LogTrapFilter filter);
    /**
     * logAlertCount returns a boxed Long, while trapLogCount and syslogCount return a primitive
     * long. All three reach the client as AsyncCallback<Long>.
     */
    Long logAlertCount();
    void clearLogAlert();
    void clearLogSyslog();
    void clearLogTrap();
    long trapLogCount();
    long syslogCount();

}
