/*
 * A GWT RPC contract at "monitoring". It applies an action, identified by an int, to a list of net
 * ids, or switches monitoring for a single net.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

@RemoteServiceRelativePath("monitoring")
public interface MonitoringService extends RemoteService {

    Boolean setMonitoringStatus(int actionId, List<Integer> netIds);

    Boolean setDisableMonitoring(int netId, boolean isEnableMonitoring);
}
