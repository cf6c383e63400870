package com.brivatia.netmonitor.shared.services.check;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.brivatia.netmonitor.shared.to.JsonCheckTO;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Specify user methods for work with check
 */
@ParametersAreNonnullByDefault
@RemoteServiceRelativePath("checkutils")
public interface CheckUtilsService extends RemoteService {

    /**
     * Served at the relative path "checkutils"; CheckUtilsServiceAsync must declare this method
     * with a trailing String callback.
     */
    String getJsonFromURL(JsonCheckTO jsonCheck);

}
