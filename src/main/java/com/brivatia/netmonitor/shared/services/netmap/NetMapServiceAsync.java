/*
 * Client-side GWT async counterpart of NetMapService. Each method takes the same parameters as its
 * synchronous twin plus a trailing AsyncCallback, typed with that twin's return type, and returns
 * void. The result or error arrives later through the callback's onSuccess or onFailure. Method
 * names and parameter lists must stay in step with NetMapService, because GWT pairs the two
 * interfaces by them.
 */
package com.brivatia.netmonitor.shared.services.netmap;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface NetMapServiceAsync {
    void getAllMapBase(AsyncCallback<List<NetMapBase>> async);
    void findMapById(int mapId, AsyncCallback<NetMap> async);
    void findObjectsByMapId(int mapId, AsyncCallback<List<NetMapObject>> async);
    void mapFileIsExist (String fileName, AsyncCallback<Boolean> async);
    void findMapIdByHostId(int hostId, AsyncCallback<Integer> async);
    void setChangeSizeObject(String objectUuid, int x, int y, int width, int height, int iconWidth, int iconHeight, int linkWidth, AsyncCallback<Boolean> async);
    void saveMapObject(int mapId, NetMapObject obj, AsyncCallback<Boolean> async);
    void deleteMapObject(String uuid, AsyncCallback<Boolean> async);
    void changeAreaType(String uuid, NetMapObject.AreaType type, AsyncCallback<Boolean> async);
    void changeLineType(String uuid, NetMapObject.LineType type, AsyncCallback<Boolean> async);
    void updateMapObject(NetMapObject obj, AsyncCallback<Boolean> async);
    void saveMapObjects(int mapID, List<NetMapObject> list, AsyncCallback<Boolean> async);
    void deleteMapObjects(List<String> list, AsyncCallback<Boolean> async);
}
