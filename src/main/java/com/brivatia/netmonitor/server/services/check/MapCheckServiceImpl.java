/*
 * Serves check results for the map and dashboards over GWT RPC. findHostChecksByHostIds groups the
 * hosts' checks by host and adds one camera image per host. It then folds each host's check states
 * into a single HostCheck state with hostState. The other methods each create a CheckRepository
 * and return its result unchanged.
 */
package com.brivatia.netmonitor.server.services.check;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.check.Check;
import com.brivatia.netmonitor.shared.services.check.DashboardCheck;
import com.brivatia.netmonitor.shared.services.check.HostCheck;
import com.brivatia.netmonitor.shared.services.check.MapCheck;
import com.brivatia.netmonitor.shared.services.check.MapCheckService;
import com.brivatia.netmonitor.shared.services.check.RTSPCheck;
import com.brivatia.netmonitor.shared.to.ChartTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class MapCheckServiceImpl extends RemoteServiceServlet implements MapCheckService {

    public List<HostCheck> findHostChecksByHostIds(List<Integer> hosts) {
        // from 0 and to 0 give a count of 0, which reads all checks.
        return findHostChecksByHostIds(hosts, 0, 0);
    }

    /**
     * Checks from index from (inclusive) to index to (exclusive) of the hosts' enabled checks; to
     * 0 reads them all.
     */
    public List<HostCheck> findHostChecksByHostIds(List<Integer> hosts, int from, int to) {
        CheckRepository repository = new CheckRepository();
        // Keeps hosts in the order their first check arrives from the repository, so the result
        // follows the query order.
        Map<Integer, List<Check>> checksByHost = new LinkedHashMap<>();
        // The third argument is a count: from 10 and to 30 give 20. A to below from is clamped to
        // 0, the same as to 0.
        for (Check check : repository.findChecksByHosts(hosts, from, Math.max(to - from, 0))) {
            checksByHost.computeIfAbsent(check.getHostId(), id -> new ArrayList<>()).add(check);
        }
        Map<Integer, String> images = new LinkedHashMap<>();
        // Cameras are looked up only for hosts that have checks; a host with none is absent from
        // the result.
        for (RTSPCheck camera : repository.findRTSPChecksByHosts(new ArrayList<>(checksByHost.keySet()))) {
            if (camera.getImage() != null) {
                // Images that are null are skipped, so a later camera of the same host can still
                // supply one; otherwise the first image found is kept.
                images.putIfAbsent(camera.getHostId(), camera.getImage());
            }
        }
        List<HostCheck> hostChecks = new ArrayList<>();
        for (Map.Entry<Integer, List<Check>> entry : checksByHost.entrySet()) {
            Map<Integer, String> checkValues = new LinkedHashMap<>();
            StringBuilder toolTip = new StringBuilder();
            for (Check check : entry.getValue()) {
                // A later check with the same id overwrites the earlier entry.
                checkValues.put(check.getId(), check.getLastStrValue() == null ? check.getLastMessage() : check.getLastValue());
                // One line per check, with newlines only between them: messages "a" and "b" give
                // "a\nb".
                toolTip.append(toolTip.length() == 0 ? "" : "\n").append(check.getLastMessage());
            }
            // The image is null for a host with no camera image.
            hostChecks.add(HostCheck.of(entry.getKey(), hostState(entry.getValue()), toolTip.toString(), checkValues,
                    images.get(entry.getKey())));
        }
        return hostChecks;
    }

    /**
     * All checks failed: FAILED; some failed: WARNING; else a failure by dependency or by dynamic
     * IP warns of that; all successful: SUCCESSFUL; none checked yet: NOT_CHECKED.
     */
    static HostCheck.State hostState(List<Check> checks) {
        // The order of tests matters: one FAILED and one FAILED_BY_DEPENDENCY check give WARNING,
        // not WARNING_BY_DEPENDENCY.
        long failed = checks.stream().filter(check -> check.getState() == Check.State.FAILED).count();
        // With 3 checks of which 3 failed the state is FAILED, with 1 failed it is WARNING; an
        // empty list also gives FAILED, though grouping here always passes at least one check.
        if (failed == checks.size()) {
            return HostCheck.State.FAILED;
        } else if (failed > 0) {
            return HostCheck.State.WARNING;
        } else if (checks.stream().anyMatch(check -> check.getState() == Check.State.FAILED_BY_DEPENDENCY)) {
            return HostCheck.State.WARNING_BY_DEPENDENCY;
        } else if (checks.stream().anyMatch(check -> check.getState() == Check.State.FAILED_BY_DYNAMIC_IP)) {
            return HostCheck.State.WARNING_BY_DYNAMIC_IP;
        } else if (checks.stream().allMatch(check -> check.getState() == Check.State.SUCCESSFUL)) {
            return HostCheck.State.SUCCESSFUL;
        } else if (checks.stream().allMatch(check -> check.getState() == Check.State.NOT_CHECKED)) {
            return HostCheck.State.NOT_CHECKED;
        }
        // Reached for mixed states with no failure of any kind, such as one SUCCESSFUL and one
        // NOT_CHECKED check.
        return HostCheck.State.UNKNONWN;
    }

    public List<MapCheck> getCurrentLineColors() {
        return new CheckRepository().getCurrentLineColors();
    }

    public List<DashboardCheck> findDashboardChecksByHostId(List<Integer> hosts) {
        return new CheckRepository().findDashboardChecksByHosts(hosts);
    }

    public List<DashboardCheck> findDashboardChecksByCheckId(List<Integer> checksId) {
        return new CheckRepository().findDashboardChecksByChecksID(checksId);
    }

    public ChartTO findChartTOByCheckId(Integer checkId) {
        return new CheckRepository().findChartTOByCheckID(checkId);
    }

    public List<RTSPCheck> findRTSPChecksByHosts(List<Integer> hosts) {
        return new CheckRepository().findRTSPChecksByHosts(hosts);
    }

    public List<RTSPCheck> findRTSPChecksByCheckId(List<Integer> checkIds) {
        return new CheckRepository().findRTSPChecksByChekId(checkIds);
    }
}
