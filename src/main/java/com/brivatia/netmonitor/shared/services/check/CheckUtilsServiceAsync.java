package com.brivatia.netmonitor.shared.services.check;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.brivatia.netmonitor.shared.to.JsonCheckTO;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * All methods in CheckUtilsServiceAsync return void
 */
@ParametersAreNonnullByDefault
public interface CheckUtilsServiceAsync {

    /**
     * The callback receives the same String that the synchronous getJsonFromURL returns.
     */
    void getJsonFromURL(JsonCheckTO jsonCheck, AsyncCallback<String> async);
}
