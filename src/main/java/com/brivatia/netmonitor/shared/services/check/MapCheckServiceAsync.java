/*
 * Client-side, callback-based twin of MapCheckService. Each method takes the same arguments as its
 * synchronous counterpart plus a final AsyncCallback typed with that method's return type, and
 * returns void because the result arrives later in onSuccess or the error in onFailure. GWT pairs
 * the two interfaces by name and signature, so a change here needs the same change there.
 */
package com.brivatia.netmonitor.shared.services.check;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.brivatia.netmonitor.shared.to.ChartTO;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface MapCheckServiceAsync {
    void findHostChecksByHostIds(List<Integer> hosts, AsyncCallback<List<HostCheck>> callback);

    void findHostChecksByHostIds(List<Integer> hosts, int from, int to, AsyncCallback<List<HostCheck>> callback);

    void getCurrentLineColors(AsyncCallback<List<MapCheck>> callback);

    void findDashboardChecksByHostId(List<Integer> hosts, AsyncCallback<List<DashboardCheck>> callback);

    void findDashboardChecksByCheckId(List<Integer> checksId, AsyncCallback<List<DashboardCheck>> callback);

    /**
     * The callback's parameter name differs from the others, but only its last position and
     * ChartTO type matter for pairing.
     */
    void findChartTOByCheckId(Integer checkId, AsyncCallback<ChartTO> asyncCallback);

    void findRTSPChecksByHosts(List<Integer> hosts, AsyncCallback<List<RTSPCheck>> callback);

    void findRTSPChecksByCheckId(List<Integer> checkIds, AsyncCallback<List<RTSPCheck>> callback);
}
