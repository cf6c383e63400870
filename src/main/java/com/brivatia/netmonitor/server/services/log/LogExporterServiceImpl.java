/*
 * GWT RPC servlet that hands the three log filters and the target path to a new
 * LogExporterRepository, which writes the selected rows into one CSV file at that path on the
 * server.
 */
package com.brivatia.netmonitor.server.services.log;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.log.LogExporterService;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class LogExporterServiceImpl extends RemoteServiceServlet implements LogExporterService {

    /**
     * Returns nothing; the UncheckedIOException the repository throws on a write failure passes
     * through, so the RPC call fails.
     */
    public void save(LogTrapFilter trapFilter, LogAlertFilter alertFilter, LogSyslogFilter syslogFilter, String path) {
        new LogExporterRepository().save(trapFilter, alertFilter, syslogFilter, path);
    }
}
