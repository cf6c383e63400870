/*
 * GWT RPC contract served at the module-relative path "geomap": the client sends one host transfer
 * object to saveHost and gets back a HostCheck.
 */
package com.brivatia.netmonitor.shared.services.geomap;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.brivatia.netmonitor.shared.services.check.HostCheck;
import com.brivatia.netmonitor.shared.to.HostTO;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@RemoteServiceRelativePath("geomap")
public interface GeoMapService extends RemoteService {
    HostCheck saveHost(HostTO host);
}
