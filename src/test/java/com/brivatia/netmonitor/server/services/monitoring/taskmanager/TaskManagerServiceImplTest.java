/*
 * Checks that task manager tasks are stored per signed-in user and read back by user name with
 * every field intact. A save replaces all tasks of the current user. The tests therefore sign in
 * as the plain user or back as administrator before saving, and clear tasks with an empty save in
 * finally blocks. A builder fills every field and derives several of them from the name, so each
 * task differs.
 */
package com.brivatia.netmonitor.server.services.monitoring.taskmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.server.DbTestSupport;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerAction;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerPeriod;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerResult;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerTask;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class TaskManagerServiceImplTest extends DbTestSupport {
    private static final String ADMIN = LOGINS.getProperty("db.username"), USER = LOGINS.getProperty("test.user.username");
    private final TaskManagerServiceImpl service = new TaskManagerServiceImpl();

    @Test
    void eachUserSavesAndReadsBackOnlyTheirOwnTasks() {
        List<TaskManagerTask> adminTasks = List.of(
                task("tm-a1 check", TaskManagerAction.RUN_CHECK, TaskManagerPeriod.DAILY, "host1;host2", false),
                task("tm-a2 backup", TaskManagerAction.BACKUP_DATABASE, TaskManagerPeriod.MONTHLY, null, true));
        List<TaskManagerTask> userTasks = List.of(
                task("tm-u1 report", TaskManagerAction.SEND_REPORT, TaskManagerPeriod.WEEKLY, "host3", true),
                task("tm-u2 host", TaskManagerAction.CHECK_HOST, TaskManagerPeriod.ONCE, null, false),
                task("tm-u3 clear", TaskManagerAction.CLEAR_STAT, TaskManagerPeriod.DAILY, "", true));
        try {
            // Saved before any sign-in; the read by ADMIN below shows these tasks belong to that
            // login.
            assertTrue(service.save(adminTasks));
            signIn(USER, LOGINS.getProperty("test.user.password"));
            assertTrue(service.save(userTasks));
            // Compared with equals over all fields, including the millisecond start time and the
            // non-ASCII message, so storage must keep them exactly.
            assertEquals(adminTasks, service.getAll(ADMIN));
            assertEquals(userTasks, service.getAll(USER));
            // an empty list leaves the signed-in user none and the other user untouched
            assertTrue(service.save(List.of()));
            assertEquals(List.of(), service.getAll(USER));
            assertEquals(adminTasks, service.getAll(ADMIN));
        } finally {
            // Signing back in as administrator first makes the empty save below clear the admin's
            // tasks rather than the user's.
            signInAsAdministrator();
            service.save(List.of());
        }
    }

    @Test
    void aFailedSaveReportsFalseAndKeepsTheOldTasks() {
        List<TaskManagerTask> tasks = List.of(task("tm-keep", TaskManagerAction.SAVE_REPORT, TaskManagerPeriod.ONCE, null, true));
        try {
            assertTrue(service.save(tasks));
            // the second task's name exceeds NAME VARCHAR(255): the whole replacement is rolled back
            assertEquals(false, service.save(List.of(task("tm-new", TaskManagerAction.RUN_CHECK, TaskManagerPeriod.ONCE, null, true),
                    task("x".repeat(300), TaskManagerAction.RUN_CHECK, TaskManagerPeriod.ONCE, null, true))));
            // The earlier single task is still there, unchanged.
            assertEquals(tasks, service.getAll(ADMIN));
        } finally {
            service.save(List.of());
        }
    }

    /**
     * For "tm-a1 check" (11 characters) the derived values are check id 77, host id 33, day period
     * 11 and start day digit 2. A name length that is a multiple of 9 would give day "00", which
     * Timestamp.valueOf rejects.
     */
    private static TaskManagerTask task(String name, TaskManagerAction action, TaskManagerPeriod period, String hosts, boolean enabled) {
        TaskManagerTask task = new TaskManagerTask();
        task.setName(name);
        task.setAction(action);
        task.setRunPeriod(period);
        task.setHosts(hosts);
        task.setEnabled(enabled);
        task.setCheckId(name.length() * 7);
        task.setHostId(name.length() * 3);
        task.setCheckParameter(name + " param");
        task.setStartTime(new Date(Timestamp.valueOf("2031-05-0" + name.length() % 9 + " 06:30:15.250").getTime()));
        task.setLastTime(new Date(Timestamp.valueOf("2031-06-01 00:00:00").getTime()));
        task.setLastResult(enabled ? TaskManagerResult.EXECUTED : TaskManagerResult.FAILED);
        task.setDayPeriod(name.length());
        task.setWeekPeriod(2);
        task.setDaysOfWeek(0b0101010);
        task.setMonthPeriod(3);
        task.setLastMessage("Привет " + name);
        return task;
    }
}
