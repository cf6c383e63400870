/*
 * Client-side async form of LogExporterService: save takes the same filters and path, and the
 * callback receives Void, so success only signals that the call finished.
 */
package com.brivatia.netmonitor.shared.services.log;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface LogExporterServiceAsync {
    void save(LogTrapFilter trapFilter, LogAlertFilter alertFilter, LogSyslogFilter syslogFilter, String path,
              AsyncCallback<Void> callback);
}
