/*
 * Outcome of a task's latest run; new tasks start as NOT_EXECUTED.
 */
package com.brivatia.netmonitor.shared.services.monitoring.taskmanager;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum TaskManagerResult {
    NOT_EXECUTED,
    FAILED,
    EXECUTED
}
