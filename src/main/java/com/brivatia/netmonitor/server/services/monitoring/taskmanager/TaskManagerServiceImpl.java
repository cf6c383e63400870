/*
 * GWT RPC servlet that passes task reads and writes to a new TaskManagerRepository per call.
 * getAll uses the username the client sends, while save takes it from the authentication Spring
 * Security holds in SecurityContextHolder for the current request.
 */
package com.brivatia.netmonitor.server.services.monitoring.taskmanager;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerService;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerTask;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.security.core.context.SecurityContextHolder;

@ParametersAreNonnullByDefault
public class TaskManagerServiceImpl extends RemoteServiceServlet implements TaskManagerService {

    public List<TaskManagerTask> getAll(String username) {
        return new TaskManagerRepository().getAll(username);
    }

    /**
     * Replaces the task list of the signed-in user.
     */
    public boolean save(List<TaskManagerTask> tasks) {
        // getAuthentication() is null when no one is authenticated, and then this line throws
        // NullPointerException.
        return new TaskManagerRepository().save(SecurityContextHolder.getContext().getAuthentication().getName(), tasks);
    }
}
