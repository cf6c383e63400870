/*
 * The client-side async counterpart of LogService. Its method order differs from LogService, which
 * is harmless because GWT matches methods by name and parameter types.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.brivatia.netmonitor.shared.to.AlertLogsDTO;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;
import com.brivatia.netmonitor.shared.to.SyslogLogsDTO;
import com.brivatia.netmonitor.shared.to.TrapLogsDTO;

/**
 * Интерфейс для журналов событий
 */

public interface LogServiceAsync {
    void getAlertLog(LogAlertFilter filter, AsyncCallback<AlertLogsDTO> callback);
    void getSyslogLog(LogSyslogFilter filter, AsyncCallback<SyslogLogsDTO> callback);
    void getTrapLog(LogTrapFilter filter, AsyncCallback<TrapLogsDTO> callback);
    void logAlertCount(AsyncCallback<Long> callback);
    /**
     * The primitive long from the synchronous method is boxed to Long here.
     */
    void trapLogCount(AsyncCallback<Long> callback);
    void syslogCount(AsyncCallback<Long> callback);
    /**
     * Server methods that return void use AsyncCallback<Void> here, and onSuccess receives null.
     */
    void clearLogAlert(AsyncCallback<Void> callback);
    void clearLogSyslog(AsyncCallback<Void> callback);
    void clearLogTrap(AsyncCallback<Void> callback);
}
