package com.brivatia.netmonitor.shared.services.host;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.brivatia.netmonitor.shared.host.CustomMenuTO;
import com.brivatia.netmonitor.shared.host.image.HostImageTO;
import com.brivatia.netmonitor.shared.host.image.HostImages;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The "netmap/host-image" path is relative to the module base. Each saveHostImageToDB overload
 * needs its own matching async method, with the same parameters in the same order.
 */
@ParametersAreNonnullByDefault
@RemoteServiceRelativePath("netmap/host-image")
public interface MapHostService extends RemoteService {
    /**
     * Returns list with host images.
     */
    HostImages getHostImages();


    /**
     * Save list with host images.
     */
    boolean saveHostImageToDB(HostImages hostImages);


    /**
     * Returns list with custom host menu.
     */
    List<CustomMenuTO> getCustomMenu();


    /**
     * Save list with custom host menu
     */
    boolean saveCustomMenu(List<CustomMenuTO> customMenu);

    /**
     * Set host image for hosts from list hosts.
     */
    boolean saveHostImageToDB(List<HostImageTO> hosts, boolean needDelete, boolean end);
}
