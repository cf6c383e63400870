/*
 * RPC contract at path "log/csvlog" for exporting logs: a single call hands the server trap, alert
 * and syslog filters together with a target path, and returns nothing.
 */
package com.brivatia.netmonitor.shared.services.log;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@RemoteServiceRelativePath("log/csvlog")
public interface LogExporterService extends RemoteService {
    /**
     * All three filters and the path are declared non-null by the interface-level default.
     */
    void save(LogTrapFilter trapFilter, LogAlertFilter alertFilter, LogSyslogFilter syslogFilter, String path);
}
