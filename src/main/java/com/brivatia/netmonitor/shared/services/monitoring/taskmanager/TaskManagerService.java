/*
 * RPC contract at "monitoring/taskmanager" that reads the scheduled tasks for a given username and
 * writes a list of tasks back, reporting the outcome as a boolean.
 */
package com.brivatia.netmonitor.shared.services.monitoring.taskmanager;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@RemoteServiceRelativePath("monitoring/taskmanager")
public interface TaskManagerService extends RemoteService {
    List<TaskManagerTask> getAll(String username);

    boolean save(List<TaskManagerTask> tasks);
}
