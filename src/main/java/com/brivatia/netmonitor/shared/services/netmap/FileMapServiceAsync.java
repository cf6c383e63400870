package com.brivatia.netmonitor.shared.services.netmap;

import com.google.gwt.user.client.rpc.AsyncCallback;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Async twin of FileMapService; the Void callback only signals completion or failure.
 */
@ParametersAreNonnullByDefault
public interface FileMapServiceAsync {

    /**
     * Saves the net map.
     *
     * @param callback callback without data
     */
    void save(String netMap, AsyncCallback<Void> callback);
}
