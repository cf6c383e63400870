/*
 * A GWT RPC contract at "host" for the host and group tree. It loads nodes, creates, moves,
 * renames and removes groups, saves hosts, manages servers and forces host checks. Results mix
 * boxed Boolean and primitive boolean, and both reach the client as Boolean.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.ServerTO;

import java.util.List;
import java.util.Set;

@RemoteServiceRelativePath("host")
public interface HostService extends RemoteService {

    List<HostTO> getRootNodes();

    HostTO getFullTree();

    List<HostTO> getChildNodes(int parentId) throws IllegalArgumentException;

    List<HostTO> createGroup(String groupName, List<Integer> parentIds);

    HostTO renameGroup(int groupId, String groupName);

    Boolean removeGroup(List<Integer> groupIds);

    List<HostTO> saveHostToDB(List<HostTO> newHostTOs);

    Boolean updateHostInDB(HostTO editedHostTO);

    List<ServerTO> getServers(boolean forListServer);

    ServerTO addServer(ServerTO editedServer);

    Boolean editServer(ServerTO editedServer);

    /**
     * The parameter is a Set rather than a List, so duplicates among the given servers collapse
     * under ServerTO's equals and hashCode.
     */
    Boolean deleteServer(Set<ServerTO> servers);

    Boolean forsedHostsChecking(List<HostTO> hostTOList);

    List<HostTO> getAllHostsLazy();

    boolean moveGroup(int childId, int targetId);

    boolean moveGroups(List<Integer> childIds, int targetId);

    List<HostTO> getHostsByIds(List<Integer> hostIds, boolean deep);

    List<HostTO> getHostsByServerIds(List<Integer> serverIds);

    /**
     * The server returns an int here, which the client receives through AsyncCallback<Integer>.
     */
    int getCountRedCheck();
}
