/*
 * Exposes the flow-record queries to GWT RPC clients as a servlet, forwarding each call with its
 * arguments unchanged to a new NetflowRepository and returning its result. It adds no checks or
 * conversion of its own, so the repository's rules on empty filters, zero ports and setting-based
 * units apply to clients as they stand.
 */
package com.brivatia.netmonitor.server.services.netflow;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.netflow.NetflowService;
import com.brivatia.netmonitor.shared.to.netflow.NetflowSrcProTO;

import java.util.Date;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class NetflowServiceImpl extends RemoteServiceServlet implements NetflowService {

    /**
     * Each call uses a fresh repository, which keeps no state and opens its own connection.
     */
    public long getRecordsCount() {
        return new NetflowRepository().getRecordsCount();
    }

    /**
     * Returns -1 when the delete fails, otherwise the row count taken just before it.
     */
    public int clearRecords() {
        return new NetflowRepository().clearRecords();
    }

    public NetflowSrcProTO getNetflowSrcHosts() {
        return new NetflowRepository().getNetflowSrcHosts();
    }

    public double calcNetflowTraf(String source, String destination, int sport, int dport, Date begin, Date end) {
        return new NetflowRepository().calcNetflowTraf(source, destination, sport, dport, begin, end);
    }

    public Map<Date, Double> calcPeriodTraf(String source, String destination, int sport, int dport, Date begin, Date end) {
        return new NetflowRepository().calcPeriodTraf(source, destination, sport, dport, begin, end);
    }

    /**
     * A non-numeric protocol makes the repository throw, and the exception propagates out of this
     * method.
     */
    public Map<String, Long> makeNetflowTops(int topN, String rezType, String source, String destination, String protocol,
                                             int port, Date begin, Date end) {
        return new NetflowRepository().makeNetflowTops(topN, rezType, source, destination, protocol, port, begin, end);
    }
}
