/*
 * Reads and replaces the scheduled tasks of one user in TASK_MANAGER through the JdbcTemplate from
 * DbConnection. getAll maps each of the user's rows, ordered by name, to a TaskManagerTask,
 * turning stored enum names back into enums and timestamps into Dates. save deletes the user's
 * rows and inserts the given list inside one transaction. Both share COLUMNS, so the SELECT and
 * the INSERT name the same sixteen columns in the same order.
 */
package com.brivatia.netmonitor.server.services.monitoring.taskmanager;

import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerAction;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerPeriod;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerResult;
import com.brivatia.netmonitor.shared.services.monitoring.taskmanager.TaskManagerTask;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The scheduled tasks of each user in TASK_MANAGER, one row per task; the monitoring agents carry
 * them out. Enums are stored by name, ENABLED as -1/0.
 */
@ParametersAreNonnullByDefault
public class TaskManagerRepository {
    private static final Logger log = LogManager.getLogger(TaskManagerRepository.class.getName());

    /**
     * Order matters: INSERT_TASK binds USERNAME at index 1 and these columns at 2 to 17 in exactly
     * this order, so a column added here needs a placeholder and a setter at the matching index.
     */
    private static final String COLUMNS = "NAME, ACTION, CHECKID, HOSTID, CHECKPARAMETER, ENABLED, STARTTIME, LASTTIME, LASTRESULT, "
            + "RUNPERIOD, DAYPERIOD, WEEKPERIOD, DAYSOFWEEK, MONTHPERIOD, HOSTS, LASTMESSAGE";
    private static final String SELECT_TASKS = "SELECT " + COLUMNS + " FROM TASK_MANAGER WHERE USERNAME = ? ORDER BY NAME";
    private static final String DELETE_TASKS = "DELETE FROM TASK_MANAGER WHERE USERNAME = ?";
    /**
     * Seventeen placeholders: USERNAME plus the sixteen COLUMNS.
     */
    private static final String INSERT_TASK = "INSERT INTO TASK_MANAGER (USERNAME, " + COLUMNS + ") "
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    public List<TaskManagerTask> getAll(String username) {
        return DbConnection.getJdbcTemplate().query(SELECT_TASKS, (rs, rowNum) -> {
            TaskManagerTask task = new TaskManagerTask();
            task.setName(rs.getString("NAME"));
            // valueOf throws IllegalArgumentException on a stored text that is not a constant of
            // the enum, which fails the whole query; a NULL column stays null.
            task.setAction(rs.getString("ACTION") == null ? null : TaskManagerAction.valueOf(rs.getString("ACTION")));
            // getInt returns 0 for SQL NULL, so a missing check or host id reads as 0, as do the
            // period fields below.
            task.setCheckId(rs.getInt("CHECKID"));
            task.setHostId(rs.getInt("HOSTID"));
            task.setCheckParameter(rs.getString("CHECKPARAMETER"));
            // Any non-zero value counts as enabled.
            task.setEnabled(rs.getInt("ENABLED") != 0);
            // new Date(getTime()) keeps milliseconds and drops any finer part of the Timestamp; a
            // NULL column stays null.
            task.setStartTime(date(rs.getTimestamp("STARTTIME")));
            task.setLastTime(date(rs.getTimestamp("LASTTIME")));
            task.setLastResult(rs.getString("LASTRESULT") == null ? null : TaskManagerResult.valueOf(rs.getString("LASTRESULT")));
            task.setRunPeriod(rs.getString("RUNPERIOD") == null ? null : TaskManagerPeriod.valueOf(rs.getString("RUNPERIOD")));
            task.setDayPeriod(rs.getInt("DAYPERIOD"));
            task.setWeekPeriod(rs.getInt("WEEKPERIOD"));
            task.setDaysOfWeek(rs.getInt("DAYSOFWEEK"));
            task.setMonthPeriod(rs.getInt("MONTHPERIOD"));
            task.setHosts(rs.getString("HOSTS"));
            task.setLastMessage(rs.getString("LASTMESSAGE"));
            return task;
        }, username);
    }

    /**
     * Replaces all tasks of username by tasks in one transaction; false if it failed and nothing
     * changed.
     */
    public boolean save(String username, List<TaskManagerTask> tasks) {
        // The transaction manager is built on this template's DataSource, so the delete and the
        // inserts run on the transaction's connection.
        JdbcTemplate jdbcTemplate = DbConnection.getJdbcTemplate();
        try {
            // requireNonNull throws NullPointerException, not DataAccessException, when the
            // template has no DataSource, so that case is not caught below.
            new TransactionTemplate(new DataSourceTransactionManager(Objects.requireNonNull(jdbcTemplate.getDataSource())))
                    .executeWithoutResult(status -> {
                // Delete first, then insert, all in the transaction: an exception in any insert
                // rolls back the delete as well, leaving the old tasks in place.
                jdbcTemplate.update(DELETE_TASKS, username);
                // One batch of tasks.size() rows; an empty list runs only the delete and leaves
                // the user with no tasks.
                jdbcTemplate.batchUpdate(INSERT_TASK, tasks, tasks.size(), (statement, task) -> {
                    statement.setString(1, username);
                    statement.setString(2, task.getName());
                    // Objects.toString with a null default stores a null enum as SQL NULL and any
                    // other as its toString text, which getAll turns back with valueOf.
                    statement.setString(3, Objects.toString(task.getAction(), null));
                    statement.setInt(4, task.getCheckId());
                    statement.setInt(5, task.getHostId());
                    statement.setString(6, task.getCheckParameter());
                    // ENABLED is bound as the text from Utils.boolToStr, while getAll reads it
                    // back with getInt.
                    statement.setString(7, Utils.boolToStr(task.isEnabled()));
                    statement.setTimestamp(8, timestamp(task.getStartTime()));
                    statement.setTimestamp(9, timestamp(task.getLastTime()));
                    statement.setString(10, Objects.toString(task.getLastResult(), null));
                    statement.setString(11, Objects.toString(task.getRunPeriod(), null));
                    statement.setInt(12, task.getDayPeriod());
                    statement.setInt(13, task.getWeekPeriod());
                    statement.setInt(14, task.getDaysOfWeek());
                    statement.setInt(15, task.getMonthPeriod());
                    statement.setString(16, task.getHosts());
                    statement.setString(17, task.getLastMessage());
                });
            });
            // Reached only after the transaction has committed.
            return true;
        } catch (DataAccessException e) {
            // A DataAccessException from the delete, an insert or the commit is logged with its
            // stack trace and reported as false.
            log.warn(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Both helpers keep null as null and carry the time in milliseconds, so a date saved and read
     * back keeps its millisecond value.
     */
    private static Date date(Timestamp timestamp) {
        return timestamp == null ? null : new Date(timestamp.getTime());
    }

    private static Timestamp timestamp(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }
}
