/*
 * The async pair of MonitoringService, whose two Boolean results arrive through the callbacks.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public interface MonitoringServiceAsync {

    void setMonitoringStatus(int actionId, List<Integer> netIds, AsyncCallback<Boolean> callback);

    void setDisableMonitoring(int netId, boolean isEnableMonitoring, AsyncCallback<Boolean> callback);
}
