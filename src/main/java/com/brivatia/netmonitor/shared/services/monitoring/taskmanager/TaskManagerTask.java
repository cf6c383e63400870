/*
 * Serializable scheduled-task record passed through TaskManagerService; Lombok's @Data generates
 * the getters, setters, equals, hashCode and toString over all its fields.
 */
package com.brivatia.netmonitor.shared.services.monitoring.taskmanager;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.ParametersAreNonnullByDefault;

import lombok.Data;

@Data
@ParametersAreNonnullByDefault
public class TaskManagerTask implements Serializable {
    private String name;
    private TaskManagerAction action = TaskManagerAction.RUN_CHECK;
    private int checkId;
    private int hostId;
    private String checkParameter;
    /**
     * New tasks are enabled unless this is cleared.
     */
    private boolean enabled = true;
    /**
     * Both timestamps default to the moment of construction rather than null.
     */
    private Date startTime = new Date();
    private Date lastTime = new Date();
    private TaskManagerResult lastResult = TaskManagerResult.NOT_EXECUTED;
    private TaskManagerPeriod runPeriod = TaskManagerPeriod.ONCE;
    private int dayPeriod;
    private int weekPeriod;
    private int daysOfWeek;
    private int monthPeriod;
    private String hosts;
    private String lastMessage;
}
