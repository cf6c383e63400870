/*
 * Declares the synchronous GWT RPC contract for fetching check data by host ids or check ids, plus
 * current line colours and chart data. The server implements it, and clients call it through
 * MapCheckServiceAsync, which must keep a matching method for each one here.
 */
package com.brivatia.netmonitor.shared.services.check;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.brivatia.netmonitor.shared.to.ChartTO;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * "check" is resolved against the GWT module base URL, so the servlet implementing this interface
 * must be mapped at that path.
 */
@ParametersAreNonnullByDefault
@RemoteServiceRelativePath("check")
public interface MapCheckService extends RemoteService {
    List<HostCheck> findHostChecksByHostIds(List<Integer> hosts);

    List<MapCheck> getCurrentLineColors();

    List<DashboardCheck> findDashboardChecksByHostId(List<Integer> hosts);

    List<DashboardCheck> findDashboardChecksByCheckId(List<Integer> checksId);

    /**
     * This overload adds two int arguments; GWT RPC accepts overloads only if the async interface
     * repeats both signatures.
     */
    List<HostCheck> findHostChecksByHostIds(List<Integer> hosts, int from, int to );

    ChartTO findChartTOByCheckId(Integer checkId);

    List<RTSPCheck> findRTSPChecksByHosts(List<Integer> hosts);

    List<RTSPCheck> findRTSPChecksByCheckId(List<Integer> checkIds);
}
