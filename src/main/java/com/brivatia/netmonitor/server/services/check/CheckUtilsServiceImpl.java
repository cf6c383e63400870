/*
 * Serves, over GWT RPC, the text that a new CheckRepository's getJsonFromURL yields for the given
 * JSON check.
 */
package com.brivatia.netmonitor.server.services.check;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.check.CheckUtilsService;
import com.brivatia.netmonitor.shared.to.JsonCheckTO;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class CheckUtilsServiceImpl extends RemoteServiceServlet implements CheckUtilsService {

    public String getJsonFromURL(JsonCheckTO jsonCheck) {
        return new CheckRepository().getJsonFromURL(jsonCheck);
    }
}
