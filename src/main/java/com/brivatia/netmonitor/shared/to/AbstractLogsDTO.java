/*
 * Base for log transfer objects: subclasses supply the log list, and this class carries
 * Integer-keyed server and host name maps beside it.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractLogsDTO<T extends LogTO> implements Serializable {

    public abstract List<T> getLogs();

    /**
     * Starts as an empty map, so getServers returns null only after setServers is given null.
     */
    private Map<Integer, String> serverNames = new HashMap<Integer, String>();

    private Map<Integer, String> hostNames = new HashMap<Integer, String>();

    public Map<Integer, String> getServers() { return serverNames; }

    public void setServers(Map<Integer, String> servers) { this.serverNames = servers; }

    public Map<Integer, String> getHosts() { return hostNames; }

    public void setHosts(Map<Integer, String> hosts) {
        this.hostNames = hosts;
    }
}
