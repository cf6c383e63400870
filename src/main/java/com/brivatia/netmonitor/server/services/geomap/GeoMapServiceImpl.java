package com.brivatia.netmonitor.server.services.geomap;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.server.services.check.MapCheckServiceImpl;
import com.brivatia.netmonitor.shared.services.check.HostCheck;
import com.brivatia.netmonitor.shared.services.geomap.GeoMapService;
import com.brivatia.netmonitor.shared.to.HostTO;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class GeoMapServiceImpl extends RemoteServiceServlet implements GeoMapService {

    /**
     * Stores the host, its GPS position and address included, and returns its state as the map
     * shows it: null when the update fails, NOT_CHECKED when no live check reports on the host.
     */
    public HostCheck saveHost(HostTO host) {
        if (!Boolean.TRUE.equals(QueryManager.instance().updateHostInDB(host))) {
            return null;
        }
        List<HostCheck> hostChecks = new MapCheckServiceImpl().findHostChecksByHostIds(Collections.singletonList(host.getHost_id()));
        return hostChecks.isEmpty()
                ? HostCheck.of(host.getHost_id(), HostCheck.State.NOT_CHECKED, "", new LinkedHashMap<>(), null)
                : hostChecks.get(0);
    }
}
