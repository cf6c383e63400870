package com.brivatia.netmonitor.server.services.netflow;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.netflow.NetflowService;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class NetflowServiceImpl extends RemoteServiceServlet implements NetflowService {

    /**
     * Each call uses a fresh repository, which keeps no state and opens its own connection.
     */
    public long getRecordsCount() {
        return new NetflowRepository().getRecordsCount();
    }

    public int clearRecords() {
        return new NetflowRepository().clearRecords();
    }
}
