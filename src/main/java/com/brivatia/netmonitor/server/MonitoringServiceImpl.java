package com.brivatia.netmonitor.server;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.MonitoringService;

import java.util.List;

/**
 * Commands to the monitoring servers.
 */
public class MonitoringServiceImpl extends RemoteServiceServlet implements MonitoringService {

    /**
     * Queues one ACTIONS row with ACTION_ID actionId for each server NET_ID in netIds.
     */
    public Boolean setMonitoringStatus(int actionId, List<Integer> netIds) {
        return QueryManager.instance().setMonitoringStatus(actionId, netIds);
    }

    /**
     * netId is the NET_ID of a monitoring server.
     */
    public Boolean setDisableMonitoring(int netId, boolean isEnableMonitoring) {
        return QueryManager.instance().setDisableMonitoring(netId, isEnableMonitoring);
    }
}
