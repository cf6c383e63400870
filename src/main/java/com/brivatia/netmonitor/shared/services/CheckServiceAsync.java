/*
 * The client-side async counterpart of CheckService. Each call returns at once, and its result
 * arrives in an AsyncCallback typed by the synchronous return type, with primitives boxed and void
 * mapped to a raw callback. Two methods return a Request instead of void, which gives the caller a
 * handle on the pending HTTP call.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.http.client.Request;
import com.google.gwt.user.client.rpc.AsyncCallback;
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

public interface CheckServiceAsync {

    /**
     * The throws clause copies the synchronous side. IllegalArgumentException is unchecked, and
     * server failures reach the caller through onFailure.
     */
    void getAllChecks(AsyncCallback<List<CheckTO>> cb) throws IllegalArgumentException;

    void getChecksByIds(List<Integer> checks, AsyncCallback<List<CheckTO>> cb);

    void saveCheckToDB(CheckTO checkTO, AsyncCallback<CheckTO> callback);

    void saveChecksToDB(CheckTO checkTO, List<HostTO> hostTOList, AsyncCallback<List<CheckTO>> cb);

    /**
     * The callback is raw because removeChecks returns void, so onSuccess gets no meaningful
     * value.
     */
    void removeChecks(List<Integer> checkIds, AsyncCallback cb);

    void updateCheck(CheckTO check, AsyncCallback<Timestamp> cb);

    void getUniqueParamsAndAlertsForCheck(CheckTO check, AsyncCallback<CheckTO> cb);

    /**
     * The synchronous method's primitive boolean arrives here boxed as Boolean.
     */
    void setChecksOneParam(String param, String value, List<Integer> checkIds, AsyncCallback<Boolean> cb);

    void createPatternChecksForHost(List<Integer> hostTOList, HashMap<Integer, String> patterns, AsyncCallback<List<CheckTO>> cb);

    void forsedChecking(List<CheckTO> checks, AsyncCallback<Boolean> cb);

    void refreshChecksStatus(List<CheckTO> checks, AsyncCallback<List<CheckTO>> cb) throws IllegalArgumentException;

    void getChartResponseTimeValues(List<Integer> checkIdList, Date from, Date to, AsyncCallback<List<ChartTO>> cb);

    void getChartVarStatValues(List<Integer> checkIdList, Date from, Date to, AsyncCallback<List<ChartTO>> cb);

    /**
     * Returning a Request lets the caller cancel the call while it is pending, and GWT then does
     * not invoke the callback.
     */
    Request getChecksForHosts(List<Integer> hostIds, AsyncCallback<ChecksInfoDTO> cb);

    void createPatternHostForGroup(int groupId, int startFromIp, String pattern, String checks, AsyncCallback<List<HostTO>> cb);

    Request getRangeChecksForHosts(List<Integer> hostIds, int offset, int limit, AsyncCallback<ChecksInfoDTO> cb);
    /**
     * This is the paged overload of getAllChecks. GWT tells the two apart by their parameter
     * lists, which match CheckService.
     */
    void getAllChecks(int offset, int limit, AsyncCallback<Pair<Integer, List<CheckTO>>> cb);
    void getFullChecksByIds(List<Integer> checkIds, AsyncCallback<List<CheckTO>> cb);

    void getChartDownTimeValues(List<Integer> checkIdList, Date from, Date to, AsyncCallback<List<ChartTO>> cb);

    void findDownChecks(List<Integer> checkIdList, Date from, Date to, int limit, AsyncCallback<List<DownCheckTO>> cb);

    void getPollingStats(List<Integer> checkIdList, Date from, Date to, boolean forCheckInspector, AsyncCallback<List<PollingStatsTO>> cb);
}
