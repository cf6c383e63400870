/*
 * The client-side async counterpart of HostService. Each method mirrors one there by name and
 * parameters, and hands its result to the callback instead of returning it.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.ServerTO;

import java.util.List;
import java.util.Set;

public interface HostServiceAsync {

    /**
     * The throws clause repeats the synchronous declaration. The exception is unchecked, so the
     * clause is not required.
     */
    void getRootNodes(AsyncCallback<List<HostTO>> cb) throws IllegalArgumentException;

    void getChildNodes(int parentId, AsyncCallback<List<HostTO>> cb) throws IllegalArgumentException;

    void createGroup(String groupName, List<Integer> parentIds, AsyncCallback<List<HostTO>> cb);

    void getFullTree(AsyncCallback<HostTO> cb);

    @Deprecated
    void renameGroup(int groupId, String groupName, AsyncCallback<HostTO> cb);

    void removeGroup(List<Integer> groupIds, AsyncCallback<Boolean> cb);

    void saveHostToDB(List<HostTO> newHostTOs, AsyncCallback<List<HostTO>> callback);

    void updateHostInDB(HostTO editedHostTO, AsyncCallback<Boolean> callback);

    void getServers(boolean forListServer, AsyncCallback<List<ServerTO>> callback);

    void addServer(ServerTO editedServer, AsyncCallback<ServerTO> callback);

    void editServer(ServerTO editedServer, AsyncCallback<Boolean> callback);

    void deleteServer(Set<ServerTO> servers, AsyncCallback<Boolean> callback);

    void forsedHostsChecking(List<HostTO> hostTOList, AsyncCallback<Boolean> cb);

    void getAllHostsLazy(AsyncCallback<List<HostTO>> callback);

    void moveGroup(int childId, int targetId, AsyncCallback<Boolean> cb);

    void getHostsByIds(List<Integer> hostIds, boolean deep, AsyncCallback<List<HostTO>> cb);

    void getHostsByServerIds(List<Integer> serverIds, AsyncCallback<List<HostTO>> cb);

    /**
     * This declaration sits apart from moveGroup, which is harmless because GWT pairs methods by
     * name and parameter types, not by order.
     */
    void moveGroups(List<Integer> childIds, int targetId, AsyncCallback<Boolean> cb);

    /**
     * The server's int result arrives boxed as Integer.
     */
    void getCountRedCheck(AsyncCallback<Integer> cb);
}
