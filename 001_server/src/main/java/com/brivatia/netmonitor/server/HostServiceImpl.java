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

    private static QueryManager qm() {
        try {
            return QueryManager.getInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<HostTO> getRootNodes() {
        return qm().getHostTreeFromDB();
    }

    public HostTO getFullTree() {
        return qm().getFullTree(true);
    }

    public List<HostTO> getChildNodes(int parentId) {
        return qm().getHostTreeFromDB(parentId);
    }

    /**
     * The list holds parent ids: one group is made under each.
     */
    public List<HostTO> createGroup(String groupName, List<Integer> hostTOs) {
        return qm().addNewGroup(groupName, hostTOs);
    }

    public HostTO renameGroup(int groupId, String groupName) {
        return qm().renameGroup(groupId, groupName);
    }

    public Boolean removeGroup(List<Integer> hostTOs) {
        return qm().removeGroup(hostTOs);
    }

    /**
     * New hosts get the default checks that SETTINGS switch on.
     */
    public List<HostTO> saveHostToDB(List<HostTO> newHostTOs) {
        return qm().saveHostToDB(newHostTOs, true);
    }

    public Boolean updateHostInDB(HostTO editedHostTO) {
        return qm().updateHostInDB(editedHostTO);
    }

    public List<ServerTO> getServers(boolean forListServer) {
        return qm().getServersList(forListServer);
    }

    public ServerTO addServer(ServerTO editedServer) {
        return qm().addServer(editedServer);
    }

    public Boolean editServer(ServerTO editedServer) {
        return qm().editServer(editedServer);
    }

    public Boolean deleteServer(Set<ServerTO> servers) {
        return qm().deleteServer(servers);
    }

    public Boolean forsedHostsChecking(List<HostTO> hostTOList) {
        return qm().forsedHostsChecking(hostTOList);
    }

    public List<HostTO> getAllHostsLazy() {
        return qm().getAllHostsLazy();
    }

    public boolean moveGroup(int childId, int targetId) {
        return moveGroups(Collections.singletonList(childId), targetId);
    }

    public boolean moveGroups(List<Integer> childIds, int targetId) {
        return qm().moveGroups(childIds, targetId) > 0;
    }

    /**
     * With deep set, each group among the ids adds every host below it, at any depth.
     */
    public List<HostTO> getHostsByIds(List<Integer> hostIds, boolean deep) {
        if (!deep) {
            return qm().getHostByIds(hostIds, true);
        }
        List<HostTO> below = new ArrayList<>();
        qm().fillListWithHostIds(below, hostIds, false);
        return qm().getHostByIds(below.stream().map(HostTO::getHost_id).distinct().collect(Collectors.toList()), true);
    }

    public List<HostTO> getHostsByServerIds(List<Integer> serverIds) {
        return qm().getHostByServersIds(serverIds);
    }

    public int getCountRedCheck() {
        return new HostRepository().getCountRedCheck();
    }
}
