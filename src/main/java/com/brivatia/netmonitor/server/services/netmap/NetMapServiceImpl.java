/*
 * GWT RPC servlet through which the client reads and edits network maps: the map list, a map's
 * settings and objects, the map that holds a host, and each object's position, size, type and
 * presence. Each call creates a new NetMapRepository, or uses its static file check, and returns
 * the repository's result as is. The two list methods reuse one repository for all items and fold
 * the results into one flag.
 */
package com.brivatia.netmonitor.server.services.netmap;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.shared.services.netmap.NetMap;
import com.brivatia.netmonitor.shared.services.netmap.NetMapBase;
import com.brivatia.netmonitor.shared.services.netmap.NetMapObject;
import com.brivatia.netmonitor.shared.services.netmap.NetMapService;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class NetMapServiceImpl extends RemoteServiceServlet implements NetMapService {

    public List<NetMapBase> getAllMapBase() {
        return new NetMapRepository().getMapBaseAll();
    }

    public NetMap findMapById(int mapId) {
        return new NetMapRepository().getMapById(mapId);
    }

    public List<NetMapObject> findObjectsByMapId(int mapId) {
        return new NetMapRepository().getObjectsByMapId(mapId);
    }

    public boolean mapFileIsExist(String fileName) {
        return NetMapRepository.mapFileIsExist(fileName);
    }

    public Integer findMapIdByHostId(int hostId) {
        return new NetMapRepository().getMapIdByHostId(hostId);
    }

    /**
     * The last argument is stored as the line direction: 0 left to right, 1 right to left, negative
     * for none.
     */
    public Boolean setChangeSizeObject(String objectUuid, int x, int y, int width, int height, int iconWidth,
                                       int iconHeight, int lineDirection) {
        return new NetMapRepository().setChangeSizeObject(objectUuid, x, y, width, height, iconWidth, iconHeight, lineDirection);
    }

    public Boolean saveMapObject(int mapId, NetMapObject obj) {
        return new NetMapRepository().saveMapObject(mapId, obj);
    }

    public Boolean deleteMapObject(String uuid) {
        return new NetMapRepository().deleteMapObject(uuid);
    }

    public Boolean changeAreaType(String uuid, NetMapObject.AreaType type) {
        return new NetMapRepository().changeAreaType(uuid, type);
    }

    public Boolean changeLineType(String uuid, NetMapObject.LineType type) {
        return new NetMapRepository().changeLineType(uuid, type);
    }

    public Boolean updateMapObject(NetMapObject obj) {
        return new NetMapRepository().updateMapObject(obj);
    }

    /**
     * Saves every object, even after a failure; true only when all were saved.
     */
    public Boolean saveMapObjects(int mapID, List<NetMapObject> list) {
        NetMapRepository repository = new NetMapRepository();
        boolean result = true;
        for (NetMapObject obj : list) {
            // &= evaluates its right side every time, unlike &&, which is what keeps the loop
            // saving after a false; results true, false, true give false. An empty list returns
            // true without touching the repository.
            result &= repository.saveMapObject(mapID, obj);
        }
        return result;
    }

    /**
     * Deletes every object, even after a failure; true only when all deletes ran.
     */
    public Boolean deleteMapObjects(List<String> list) {
        NetMapRepository repository = new NetMapRepository();
        boolean result = true;
        for (String uuid : list) {
            // Same folding as saveMapObjects: results true, true, false give false, and an empty
            // list gives true.
            result &= repository.deleteMapObject(uuid);
        }
        return result;
    }
}
