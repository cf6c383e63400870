package com.brivatia.netmonitor.server;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.MonitoringService;

import java.util.List;

/**
 * Commands to the monitoring servers.
 */
public class MonitoringServiceImpl extends RemoteServiceServlet implements MonitoringService {

    /**
     * Queues one ACTIONS row with ACTION_ID groupToId for each server NET_ID in hostToIds.
     */
    public Boolean setMonitoringStatus(int groupToId, List<Integer> hostToIds) {
        return QueryManager.instance().setMonitoringStatus(groupToId, hostToIds);
    }

    /**
     * groupId is the NET_ID of a monitoring server.
     */
    public Boolean setDisableMonitoring(int groupId, boolean isEnableMonitoring) {
        return QueryManager.instance().setDisableMonitoring(groupId, isEnableMonitoring);
    }
}
