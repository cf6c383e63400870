/*
 * Server side of the host service for the host tree, groups, hosts and monitoring servers. Each
 * method passes its arguments straight to the QueryManager singleton or to a new HostRepository
 * and keeps no state of its own. Only a few do more: group moves turn a returned count into a
 * boolean, and the deep host lookup first expands the given ids and then loads the hosts again by
 * id.
 */
package com.brivatia.netmonitor.server;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.server.services.host.HostRepository;
import com.brivatia.netmonitor.shared.services.HostService;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.ServerTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The host tree, its groups and hosts, and the monitoring servers.
 */
public class HostServiceImpl extends RemoteServiceServlet implements HostService {

    public List<HostTO> getRootNodes() {
        return QueryManager.instance().getHostTreeFromDB();
    }

    public HostTO getFullTree() {
        return QueryManager.instance().getFullTree(true);
    }

    public List<HostTO> getChildNodes(int parentId) {
        return QueryManager.instance().getHostTreeFromDB(parentId);
    }

    /**
     * The list holds parent ids: one group is made under each.
     */
    public List<HostTO> createGroup(String groupName, List<Integer> parentIds) {
        return QueryManager.instance().addNewGroup(groupName, parentIds);
    }

    public HostTO renameGroup(int groupId, String groupName) {
        return QueryManager.instance().renameGroup(groupId, groupName);
    }

    public Boolean removeGroup(List<Integer> groupIds) {
        return QueryManager.instance().removeGroup(groupIds);
    }

    /**
     * New hosts get the default checks that SETTINGS switch on.
     */
    public List<HostTO> saveHostToDB(List<HostTO> newHostTOs) {
        return QueryManager.instance().saveHostToDB(newHostTOs, true);
    }

    public Boolean updateHostInDB(HostTO editedHostTO) {
        return QueryManager.instance().updateHostInDB(editedHostTO);
    }

    public List<ServerTO> getServers(boolean forListServer) {
        return QueryManager.instance().getServersList(forListServer);
    }

    public ServerTO addServer(ServerTO editedServer) {
        return QueryManager.instance().addServer(editedServer);
    }

    public Boolean editServer(ServerTO editedServer) {
        return QueryManager.instance().editServer(editedServer);
    }

    public Boolean deleteServer(Set<ServerTO> servers) {
        return QueryManager.instance().deleteServer(servers);
    }

    public Boolean forsedHostsChecking(List<HostTO> hostTOList) {
        return QueryManager.instance().forsedHostsChecking(hostTOList);
    }

    public List<HostTO> getAllHostsLazy() {
        return QueryManager.instance().getAllHostsLazy();
    }

    /**
     * Goes through moveGroups with a one-element list, so single and bulk moves share one success
     * rule.
     */
    public boolean moveGroup(int childId, int targetId) {
        return moveGroups(Collections.singletonList(childId), targetId);
    }

    public boolean moveGroups(List<Integer> childIds, int targetId) {
        // true only when QueryManager returns a positive count; 0 gives false.
        return QueryManager.instance().moveGroups(childIds, targetId) > 0;
    }

    /**
     * With deep set, each group among the ids adds every host below it, at any depth.
     */
    public List<HostTO> getHostsByIds(List<Integer> hostIds, boolean deep) {
        // Without deep, the ids are looked up exactly as given.
        if (!deep) {
            return QueryManager.instance().getHostByIds(hostIds, true);
        }
        List<HostTO> below = new ArrayList<>();
        // QueryManager fills below in place; only the host ids are kept from it, and the hosts are
        // loaded again below.
        QueryManager.instance().fillListWithHostIds(below, hostIds, false);
        // distinct drops repeated ids before the second lookup, so [5, 5, 7] becomes [5, 7] and
        // each host comes back once.
        return QueryManager.instance().getHostByIds(below.stream().map(HostTO::getHost_id).distinct().collect(Collectors.toList()), true);
    }

    public List<HostTO> getHostsByServerIds(List<Integer> serverIds) {
        return QueryManager.instance().getHostByServersIds(serverIds);
    }

    public int getCountRedCheck() {
        // The count comes from HostRepository, unlike the other calls here, which go through
        // QueryManager.
        return new HostRepository().getCountRedCheck();
    }
}
