/*
 * GWT RPC servlet whose one call hands the map text from the client to the static
 * NetMapRepository.saveMapFile.
 */
package com.brivatia.netmonitor.server.services.netmap;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.netmap.FileMapService;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class FileMapServiceImpl extends RemoteServiceServlet implements FileMapService {

    public void save(String netMap) {
        NetMapRepository.saveMapFile(netMap);
    }
}
