/*
 * Asynchronous counterpart of MapHostService for the GWT client: each method mirrors the
 * synchronous one of the same name and parameters, adds a callback for the result, and boxes
 * boolean results as Boolean.
 */
package com.brivatia.netmonitor.shared.services.host;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.brivatia.netmonitor.shared.host.CustomMenuTO;
import com.brivatia.netmonitor.shared.host.image.HostImageTO;
import com.brivatia.netmonitor.shared.host.image.HostImages;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface MapHostServiceAsync {
    void getHostImages(AsyncCallback<HostImages> callback);

    void saveHostImageToDB(HostImages hostImages, AsyncCallback<Boolean> callback);

    void getCustomMenu(AsyncCallback<List<CustomMenuTO>> callback);

    void saveCustomMenu(List<CustomMenuTO> customMenu, AsyncCallback<Boolean> callback);

    /**
     * This overload of saveHostImageToDB takes a list of per-host images and two flags; GWT tells
     * the two overloads apart by their parameter types.
     */
    void saveHostImageToDB(List<HostImageTO> hostImages, boolean needDelete, boolean end,
                           AsyncCallback<Boolean> callback);
}
