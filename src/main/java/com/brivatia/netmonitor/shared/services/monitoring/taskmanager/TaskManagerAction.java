/*
 * Kinds of work a scheduled TaskManagerTask can perform; RUN_CHECK is the task's default.
 */
package com.brivatia.netmonitor.shared.services.monitoring.taskmanager;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum TaskManagerAction {
    RUN_CHECK,
    CHECK_HOST,
    SAVE_REPORT,
    SEND_REPORT,
    BACKUP_DATABASE,
    CLEAR_STAT
}
