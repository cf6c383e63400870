package com.brivatia.netmonitor.server.services.host;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.host.CustomMenuTO;
import com.brivatia.netmonitor.shared.host.image.HostImageTO;
import com.brivatia.netmonitor.shared.host.image.HostImages;
import com.brivatia.netmonitor.shared.services.host.MapHostService;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class MapHostServiceImpl extends RemoteServiceServlet implements MapHostService {

    public HostImages getHostImages() {
        HostImages hostImages = new HostImages();
        hostImages.setHostImageTOS(new HostRepository().getHostImages());
        return hostImages;
    }

    /**
     * Replaces all host types with the given ones.
     */
    public boolean saveHostImageToDB(HostImages hostImages) {
        return new HostRepository().saveHostImageToDB(hostImages);
    }

    public List<CustomMenuTO> getCustomMenu() {
        return new HostRepository().getCustomMenus();
    }

    /**
     * Replaces all custom menus with the given ones.
     */
    public boolean saveCustomMenu(List<CustomMenuTO> customMenu) {
        return new HostRepository().saveCustomMenuToDB(customMenu);
    }

    /**
     * Adds the host types, after deleting all of them when needDelete is set; returns end, so a
     * list sent in parts can mark its last part, or false when a row could not be stored.
     */
    public boolean saveHostImageToDB(List<HostImageTO> hosts, boolean needDelete, boolean end) {
        return new HostRepository().saveHostImageToDB(hosts, needDelete, end);
    }
}
