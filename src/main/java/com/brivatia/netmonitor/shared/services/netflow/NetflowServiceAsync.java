/*
 * Client-side twin of NetflowService that GWT pairs with it by name. Each method keeps the same
 * name and parameters, adds a trailing AsyncCallback and returns void. The result arrives later in
 * onSuccess, or a failure in onFailure.
 */
package com.brivatia.netmonitor.shared.services.netflow;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.brivatia.netmonitor.shared.to.netflow.NetflowSrcProTO;

import java.util.Date;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface NetflowServiceAsync {

    /**
     * A primitive return type on the server side becomes its wrapper here, so long becomes Long,
     * int becomes Integer and double becomes Double.
     */
    void getRecordsCount(AsyncCallback<Long> callback);

    void clearRecords(AsyncCallback<Integer> callback);

    void getNetflowSrcHosts(AsyncCallback<NetflowSrcProTO> callback);

    void calcNetflowTraf(String source,
                         String destination,
                         int sport,
                         int dport,
                         Date begin,
                         Date end,
                         AsyncCallback<Double> callback);

    void calcPeriodTraf(String source,
                        String destination,
                        int sport,
                        int dport,
                        Date begin,
                        Date end,
                        AsyncCallback<Map<Date, Double>> callback);

    /**
     * Any change here must also be made to NetflowService.makeNetflowTops, keeping the parameter
     * order, or GWT RPC rejects the pair.
     */
    public void makeNetflowTops(int topN,
                                String rezType,
                                String source,
                                String destination,
                                String protocol,
                                int port,
                                Date begin,
                                Date end,
                                AsyncCallback<Map<String, Long>> callback);
}
