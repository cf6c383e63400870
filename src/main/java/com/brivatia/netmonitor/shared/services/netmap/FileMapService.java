package com.brivatia.netmonitor.shared.services.netmap;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Served under "netmap/files" relative to the module base and mirrored by FileMapServiceAsync.
 */
@ParametersAreNonnullByDefault
@RemoteServiceRelativePath("netmap/files")
public interface FileMapService extends RemoteService {

    /**
     * Saves the net map.
     *
     * @param netMap serialized net map.
     */
    void save(String netMap);
}
