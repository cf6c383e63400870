/*
 * Declares the GWT RPC contract served under the module-relative path "netflow". It has a record
 * count, a clear call returning an int and a fetch of a NetflowSrcProTO. Two calls take the same
 * filters (two strings, two ports and a date range) and return either one double or a date-keyed
 * map of doubles. The last returns a string-to-long map bounded by topN. NetflowServiceAsync must
 * mirror each method so GWT can pair them.
 */
package com.brivatia.netmonitor.shared.services.netflow;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.brivatia.netmonitor.shared.to.netflow.NetflowSrcProTO;

import java.util.Date;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Under this JSR-305 annotation every parameter is non-null by default, so callers must pass real
 * strings and dates.
 */
@ParametersAreNonnullByDefault
@RemoteServiceRelativePath("netflow")
public interface NetflowService extends RemoteService {

    long getRecordsCount();

    int clearRecords();

    NetflowSrcProTO getNetflowSrcHosts();

    double calcNetflowTraf(String source,
                           String destination,
                           int sport,
                           int dport,
                           Date begin,
                           Date end);

    Map<Date, Double> calcPeriodTraf(String source,
                                     String destination,
                                     int sport,
                                     int dport,
                                     Date begin,
                                     Date end);

    public Map<String, Long> makeNetflowTops(int topN,
                                             String rezType,
                                             String source,
                                             String destination,
                                             String protocol,
                                             int port,
                                             Date begin,
                                             Date end);
}
