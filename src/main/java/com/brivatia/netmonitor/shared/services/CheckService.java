/*
 * A GWT RPC contract at "checks" for reading, saving, updating and removing checks, and for
 * creating checks in bulk or from patterns. It also forces checking and serves chart, downtime and
 * polling data over a date range. Each method has a CheckServiceAsync counterpart with the same
 * name and parameters plus a callback, which is how GWT pairs them.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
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

@RemoteServiceRelativePath("checks")
public interface CheckService extends RemoteService {

    ChecksInfoDTO getChecksForHosts(List<Integer> hostIds) throws IllegalArgumentException;

    /**
     * This is the paged form of getChecksForHosts. offset and limit pass to the server as given,
     * and this interface puts no bounds on them.
     */
    ChecksInfoDTO getRangeChecksForHosts(List<Integer> hostIds, int offset, int limit)
            throws IllegalArgumentException;

    List<CheckTO> getAllChecks() throws IllegalArgumentException;

    /**
     * An overload of getAllChecks whose result pairs an Integer with a list of checks. GWT accepts
     * the overload because the async side declares both parameter lists.
     */
    Pair<Integer, List<CheckTO>> getAllChecks(int offset, int limit) throws IllegalArgumentException;

    List<CheckTO> getChecksByIds(List<Integer> checks);

    List<CheckTO> getFullChecksByIds(List<Integer> checks);

    CheckTO saveCheckToDB(CheckTO checkTO);

    List<CheckTO> saveChecksToDB(CheckTO checkTO, List<HostTO> hostTOList);

    /**
     * Returns a java.sql.Timestamp, which the async side receives through
     * AsyncCallback<Timestamp>.
     */
    Timestamp updateCheck(CheckTO check);

    void removeChecks(List<Integer> checks);

    CheckTO getUniqueParamsAndAlertsForCheck(CheckTO check);

    boolean setChecksOneParam(String param, String value, List<Integer> checkIds);

    /**
     * The parameter is declared as HashMap rather than Map, so the async declaration must use the
     * same concrete type for GWT to match the two methods.
     */
    List<CheckTO> createPatternChecksForHost(List<Integer> hostTOList, HashMap<Integer, String> patterns);

    List<HostTO> createPatternHostForGroup(int groupId, int startFromIp, String pattern, String checks);

    boolean forsedChecking(List<CheckTO> checks);

    List<CheckTO> refreshChecksStatus(List<CheckTO> checks) throws IllegalArgumentException;

    List<ChartTO> getChartResponseTimeValues(List<Integer> checkIdList, Date from, Date to);

    List<ChartTO> getChartVarStatValues(List<Integer> checkIdList, Date from, Date to);

    List<ChartTO> getChartDownTimeValues(List<Integer> checkIdList, Date from, Date to);

    List<DownCheckTO> findDownChecks(List<Integer> checkIdList, Date from, Date to, int limit);

    List<PollingStatsTO> getPollingStats(List<Integer> checkIdList, Date from, Date to, boolean forCheckInspector);
}
