/*
 * Repeat schedule of a TaskManagerTask; new tasks default to ONCE.
 */
package com.brivatia.netmonitor.shared.services.monitoring.taskmanager;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum TaskManagerPeriod {
    ONCE,
    DAILY,
    WEEKLY,
    MONTHLY
}
