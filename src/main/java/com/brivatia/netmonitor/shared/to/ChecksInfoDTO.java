/*
 * Bundles a list of checks, a list of servers and a count for transfer. The fields start non-null,
 * with countCheck at -1 when the no-argument constructor is used.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChecksInfoDTO implements Serializable
{

    private static final long serialVersionUID = 1L;

    private List<CheckTO>  checks  = new ArrayList<>();
    private List<ServerTO> servers = new ArrayList<>();
    private int            countCheck = -1;

    /**
     * Copies both arguments into this object's own lists. Later changes to the caller's lists are
     * not seen here, and a null list throws NullPointerException from addAll.
     */
    public ChecksInfoDTO(List<CheckTO> checks, List<ServerTO> stoppedServers, int countCheck)
    {
        this.checks.addAll(checks);
        this.servers.addAll(stoppedServers);
        this.countCheck = countCheck;
    }

    public ChecksInfoDTO()
    {
    }

    /**
     * Returns the internal list itself, so callers that add to it change this object.
     */
    public List<CheckTO> getChecks()
    {
        return checks;
    }

    public List<ServerTO> getServers()
    {
        return servers;
    }

    public int getCountCheck()
    {
        return countCheck;
    }

    public void setCountCheck(int countCheck)
    {
        this.countCheck = countCheck;
    }

}
