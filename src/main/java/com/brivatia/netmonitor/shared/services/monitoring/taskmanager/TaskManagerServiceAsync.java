package com.brivatia.netmonitor.shared.services.monitoring.taskmanager;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Async client form of TaskManagerService; getAll and save deliver a task list and a Boolean
 * through their callbacks.
 */
@ParametersAreNonnullByDefault
public interface TaskManagerServiceAsync {
    void getAll(String username, AsyncCallback<List<TaskManagerTask>> callback);

    void save(List<TaskManagerTask> tasks, AsyncCallback<Boolean> callback);
}
