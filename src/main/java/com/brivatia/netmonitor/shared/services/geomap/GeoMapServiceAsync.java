/*
 * Asynchronous client-side twin of GeoMapService: saveHost returns at once, and the HostCheck or a
 * failure is delivered to the callback.
 */
package com.brivatia.netmonitor.shared.services.geomap;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.brivatia.netmonitor.shared.services.check.HostCheck;
import com.brivatia.netmonitor.shared.to.HostTO;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface GeoMapServiceAsync {
    void saveHost(HostTO host, AsyncCallback<HostCheck> callback);
}
