package com.brivatia.netmonitor.server;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.server.services.chart.ChartRepository;
import com.brivatia.netmonitor.server.services.check.CheckRepository;
import com.brivatia.netmonitor.shared.services.CheckService;
import com.brivatia.netmonitor.shared.to.ChartTO;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.ChecksInfoDTO;
import com.brivatia.netmonitor.shared.to.DownCheckTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.PollingStatsTO;
import com.brivatia.netmonitor.shared.util.Pair;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The server side of CheckService: each method hands over to QueryManager or to the check and
 * chart repositories.
 */
public class CheckServiceImpl extends RemoteServiceServlet implements CheckService {

    public ChecksInfoDTO getChecksForHosts(List<Integer> hostIds) {
        return QueryManager.instance().getCheckList(hostIds);
    }

    public ChecksInfoDTO getRangeChecksForHosts(List<Integer> hostIds, int offset, int limit) {
        return QueryManager.instance().getCheckList(hostIds, offset, limit);
    }

    public List<CheckTO> getAllChecks() {
        return QueryManager.instance().getCheckList();
    }

    public Pair<Integer, List<CheckTO>> getAllChecks(int offset, int limit) {
        return QueryManager.instance().getCheckList(offset, limit);
    }

    public List<CheckTO> getChecksByIds(List<Integer> checks) {
        return QueryManager.instance().getCheckListById(checks);
    }

    public List<CheckTO> getFullChecksByIds(List<Integer> checks) {
        QueryManager queryManager = QueryManager.instance();
        List<CheckTO> result = queryManager.getCheckListById(checks);
        // fills each check in place with its type's parameters and its alert actions
        result.forEach(queryManager::getUniqueParamsAndAlertsForCheck);
        return result;
    }

    /**
     * A check saved on its own is announced to the agent (ACTIONS 1), as saveChecksToDB does for
     * each copy.
     */
    public CheckTO saveCheckToDB(CheckTO checkTO) {
        return QueryManager.instance().saveCheckToDB(checkTO, true);
    }

    /**
     * Each copy keeps the check's own on/off state, as createPatternHostForGroup does.
     */
    public List<CheckTO> saveChecksToDB(CheckTO checkTO, List<HostTO> hostTOList) {
        return QueryManager.instance().saveChecksToDB(checkTO, hostTOList, true, false);
    }

    /**
     * A full edit: the unique parameters are rewritten too and the agent told (ACTIONS 2).
     */
    public Timestamp updateCheck(CheckTO check) {
        return QueryManager.instance().updateCheck(check, false);
    }

    /**
     * Marks the checks deleted and tells their agents (ACTIONS 4).
     */
    public void removeChecks(List<Integer> checks) {
        QueryManager.instance().removeChecksFromDB(checks, true);
    }

    public CheckTO getUniqueParamsAndAlertsForCheck(CheckTO check) {
        return QueryManager.instance().getUniqueParamsAndAlertsForCheck(check);
    }

    public boolean setChecksOneParam(String param, String value, List<Integer> checkIds) {
        return QueryManager.instance().setChecksOneParam(param, value, checkIds);
    }

    /**
     * The list holds the ids of the pattern checks and the map's keys the ids of the hosts they
     * are copied to.
     */
    public List<CheckTO> createPatternChecksForHost(List<Integer> patternCheckIds, HashMap<Integer, String> hostIdsAddresses) {
        return QueryManager.instance().createPatternChecksForHost(patternCheckIds, hostIdsAddresses);
    }

    /**
     * Copies the pattern host, with its filters and checks, into the group under the given map
     * and remote names.
     */
    public List<HostTO> createPatternHostForGroup(int parentGroupId, int patternHostId, String mapName, String remoteName) {
        return QueryManager.instance().createPatternHostForGroup(parentGroupId, patternHostId, mapName, remoteName);
    }

    public boolean forsedChecking(List<CheckTO> checks) {
        return QueryManager.instance().forsedChecking(checks);
    }

    public List<CheckTO> refreshChecksStatus(List<CheckTO> checks) {
        return QueryManager.instance().refreshChecksStatus(checks);
    }

    public List<ChartTO> getChartResponseTimeValues(List<Integer> checkIdList, Date from, Date to) {
        return QueryManager.instance().getChartResponseTimeValues(checkIdList, from, to);
    }

    public List<ChartTO> getChartVarStatValues(List<Integer> checkIdList, Date from, Date to) {
        return QueryManager.instance().getChartVarStatValues(checkIdList, from, to);
    }

    /**
     * A minimum of 0 seconds keeps every check that has RT_STATS rows in the range.
     */
    public List<ChartTO> getChartDownTimeValues(List<Integer> checkIdList, Date from, Date to) {
        return new ChartRepository().getChartDowntimeValues(checkIdList, from, to, 0);
    }

    /**
     * limit is the minimum downtime in seconds a check needs to be listed.
     */
    public List<DownCheckTO> findDownChecks(List<Integer> checkIdList, Date from, Date to, int limit) {
        return new CheckRepository().findDownChecks(checkIdList, from, to, limit);
    }

    public List<PollingStatsTO> getPollingStats(List<Integer> checkIdList, Date from, Date to, boolean forCheckInspector) {
        return new CheckRepository().getPollingStats(checkIdList, from, to, forCheckInspector);
    }
}
