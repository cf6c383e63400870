package com.brivatia.netmonitor.server;

import com.brivatia.netmonitor.server.auth.AuthenticationUser;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.ChecksInfoDTO;
import com.brivatia.netmonitor.shared.to.HostTO;
import com.brivatia.netmonitor.shared.to.ServerTO;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import lombok.extern.java.Log;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Builds and runs the check queries, filtering by host, by the red and gray group pseudo-hosts and
 * by the current user's map access.
 */
@Log
public class QueryManager {
	
	private final JdbcTemplate jdbcTemplate = DbConnection.getJdbcTemplate();
	
	private String redCheckQueryPart(List<HostTO> hosts){
		StringBuilder result = new StringBuilder();
		if (!redGroupEnabled(hosts)) return "";
		// A leading OR is needed only when host-id terms come first, i.e. when hosts other than
		// the red and gray entries are present.
		if (hosts.size() > 2 ||
				(hosts.size() == 2 && !grayGroupEnabled(hosts))
			){
			result.append(" OR ");
		}
		result.append(" (nm_checks_dyn.LASTSTATE=0 AND CHECK_ON = 1 AND servers.net_id IS NOT NULL AND " +
				"servers.is_alive >= (CURRENT_TIMESTAMP - 0.000694444))"); //0.000694444 = 1/1440. timeout - 1 minute
		return result.toString();
	}

    /**
     * Adds an OR whenever anything precedes it; with a lone gray entry there is nothing before it.
     */
    private String grayCheckQueryPart(List<HostTO> hosts){
	    StringBuilder result = new StringBuilder();
	    if (!grayGroupEnabled(hosts)) return "";
        if (hosts.size() > 1)
            result.append(" OR ");
        result.append(" (CHECK_ON = 0 and not nm_checks_dyn.NET_ID is NULL) ");
	    return result.toString();
    }

	private boolean redGroupEnabled(List<HostTO> hosts){
		for (HostTO hostTO : hosts){
			if (hostTO.isRedGroup()) return true;
		}
		return false;
	}
	
	private boolean grayGroupEnabled(List<HostTO> hosts){
		for (HostTO hostTO : hosts){
			if (hostTO.isGRAYGroup()) return true;
		}
		return false;
	}
	
	public ChecksInfoDTO getCheckList(List<Integer> hostIdList){
		return getCheckList(hostIdList, 0, 0);
	}
	
	public ChecksInfoDTO getCheckList(List<Integer> hostIdList, int start, int length){
		if (hostIdList == null || hostIdList.isEmpty()) return new ChecksInfoDTO();
		List<HostTO> hostsFullList = new ArrayList<>();
		fillListWithHostIds(hostsFullList, hostIdList, false);
		if (hostsFullList.isEmpty()) return new ChecksInfoDTO();
		String whereQuery;
		// A lone red or gray entry, or exactly one of each, adds no host-id filter, so only the
		// group clauses select rows.
		if ((hostsFullList.size() == 1 && hostsFullList.get(0).isRedGroup()) ||
			(hostsFullList.size() == 1 && hostsFullList.get(0).isGRAYGroup()) ||
			(hostsFullList.size() == 2 && ((hostsFullList.get(0).isRedGroup() && hostsFullList.get(1).isGRAYGroup()) || 
					(hostsFullList.get(1).isRedGroup() && hostsFullList.get(0).isGRAYGroup())))
		){
			whereQuery = "";
		} else {
			// matches HOSTS_HOST_ID against a '~'-delimited list of host ids
			whereQuery = "'~";
			for (HostTO hto: hostsFullList){
				whereQuery = whereQuery + hto.getHost_id() + "~";
			}
			whereQuery = whereQuery + "' CONTAINING '~' || HOSTS_HOST_ID || '~'";
		}
		String range = "";
		// A length of zero or less turns paging off. The one-argument overload relies on this by
		// passing 0, 0.
		if (length > 0){
			range = "FIRST "+length+ " SKIP " + start + " ";
		}
		// Assumes the security context holds an AuthenticationUser; any other type fails the cast.
		AuthenticationUser authentication = (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
		String mapAccess = authentication.getMapAccess();
		String prePart = "";
		// The red clause reads servers and the map filter reads nm_hosts, so both joins are needed
		// whenever either is used.
		if ((mapAccess != null && !mapAccess.isEmpty()) || redGroupEnabled(hostsFullList) || grayGroupEnabled(hostsFullList)){
			prePart = " LEFT JOIN nm_hosts ON (nm_checks.hosts_host_id = nm_hosts.host_id) LEFT JOIN servers on (nm_hosts.net_id = servers.net_id) ";
		}
		prePart = prePart + "where ((nm_checks.is_deleted is null) or (nm_checks.is_deleted <> 1))";
		String postPart = redCheckQueryPart(hostsFullList);
		String grayPostPart = grayCheckQueryPart(hostsFullList);
		// The parentheses make the OR alternatives bind before the AND with the is_deleted test
		// and the map filter.
		if (!whereQuery.isEmpty() || !postPart.isEmpty() || !grayPostPart.isEmpty()){
			whereQuery = prePart + " and (" + whereQuery	+ postPart + grayPostPart + ") ";
		}
		else whereQuery = prePart;
		// mapAccess is put straight into the IN lists, so it must be a comma-separated list of map
		// ids.
		if (mapAccess != null && !mapAccess.isEmpty()){
			whereQuery += " AND ((nm_hosts.host_types_type_id < -1 AND nm_hosts.hierarchy IN\n" +
					"(SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS WHERE NOT map_objects.host_id is NULL AND\n" +
					"map_objects.maps_map_id IN (" + mapAccess + "))) or\n" +
					"(nm_hosts.host_types_type_id = -1 AND (nm_hosts.host_id in\n" +
					"(SELECT HIERARCHY FROM nm_hosts WHERE host_id in (SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS\n" +
					"WHERE NOT map_objects.host_id is NULL AND map_objects.maps_map_id IN (" + mapAccess + ")) OR \n" +
					"nm_hosts.host_types_type_id = -1)))\nOR nm_hosts.host_id IN (SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS\n" +
					"WHERE NOT map_objects.host_id is NULL AND map_objects.maps_map_id IN (" + mapAccess + "))) ";
		}
		String query = "select " + range + " NM_CHECKS.*, nm_checks_dyn.LASTSTATE as LASTSTATE_DYN  from NM_CHECKS  left join nm_checks_dyn on (nm_checks.check_id =nm_checks_dyn.CHECKS_CHECK_ID) " + 
		whereQuery + " ORDER BY MAIN desc, CHECK_ORDER asc, CHECK_ID asc, HOSTS_HOST_ID asc;";

		String queryDyn = "select NM_CHECKS.check_id, NM_CHECKS.CHECK_ON, nm_checks_dyn.NET_ID,nm_checks_dyn.LASTSTATE as LASTSTATE_DYN,nm_checks_dyn.LASTMESSAGE as LASTMESSAGE_DYN,nm_checks_dyn.LASTCHECKTIME as LASTCHECKTIME_DYN," + 
		"nm_checks_dyn.STATUSCHANGETIME as STATUSCHANGETIME_DYN,nm_checks_dyn.LASTRESPONSETIME as LASTRESPONSETIME_DYN,nm_checks_dyn.LASTVARVALUE as LASTVARVALUE_DYN, nm_checks_dyn.LASTSTRVALUE as LASTSTRVALUE_DYN, " +
		"nm_checks_dyn.LASTWARNLEVEL as LASTWARNLEVEL_DYN, nm_checks_dyn.IS_ADDR_RESERVED as IS_ADDR_RESERVED_DYN  from NM_CHECKS left join nm_checks_dyn on (nm_checks.check_id = nm_checks_dyn.CHECKS_CHECK_ID) " +
		whereQuery + " ;";

		// Uses the same filter without FIRST/SKIP, so the count is the total across all pages.
		String queryCount = "SELECT COUNT(CHECK_ID) FROM NM_CHECKS  left join nm_checks_dyn on (nm_checks.check_id =nm_checks_dyn.CHECKS_CHECK_ID) " +
				whereQuery;
		int count = jdbcTemplate.queryForObject(queryCount, Integer.class);
		ChecksInfoDTO checksInfoDTO = getCheckList(query, queryDyn, hostsFullList);
		checksInfoDTO.setCountCheck(count);
		return checksInfoDTO;
	}

	public List<CheckTO> getCheckListById(List<Integer> checksId){
		if (checksId == null || checksId.size() == 0) return new ArrayList<>();
		StringBuilder builder = new StringBuilder("select NM_CHECKS.*  from NM_CHECKS where ");
		StringBuilder builderDyn = new StringBuilder("select nm_checks_dyn.LASTSTATE as LASTSTATE_DYN,nm_checks_dyn.NET_ID,LASTMESSAGE as " +
				"LASTMESSAGE_DYN,LASTCHECKTIME as LASTCHECKTIME_DYN," +
				"STATUSCHANGETIME as STATUSCHANGETIME_DYN,LASTRESPONSETIME as LASTRESPONSETIME_DYN,LASTVARVALUE as LASTVARVALUE_DYN, " +
				"LASTSTRVALUE as LASTSTRVALUE_DYN, LASTWARNLEVEL as LASTWARNLEVEL_DYN, IS_ADDR_RESERVED as IS_ADDR_RESERVED_DYN, CHECKS_CHECK_ID as check_id from nm_checks_dyn where ");
		// One id uses a plain equality. Several ids use the same tilde-delimited substring test as
		// the host filter.
		if (checksId.size() == 1) {
			builder.append(" check_id = ").append(checksId.get(0).toString());
			builderDyn.append(" CHECKS_CHECK_ID = ").append(checksId.get(0).toString());
		} else {
			builder.append(" '~");
			builderDyn.append(" '~");
			for (int id = 0; id < checksId.size(); id++) {
				builder.append(checksId.get(id).toString()).append("~");
				builderDyn.append(checksId.get(id).toString()).append("~");
			}
			builder.append("' CONTAINING '~' || check_id || '~' ");
			builderDyn.append("' CONTAINING '~' || CHECKS_CHECK_ID || '~' ");
		}
		builder.append(" ORDER BY MAIN desc, CHECK_ORDER asc, CHECK_ID asc, HOSTS_HOST_ID asc;");
		builderDyn.append(" ORDER BY CHECKS_CHECK_ID asc;");
		return getCheckList(builder.toString(), builderDyn.toString(), getAllHostLazy(true)).getChecks();
	}

    private List<ServerTO> getServers(List<HostTO> hosts){
        List<ServerTO> servers = new ArrayList<>();
        List<Integer> hostNetIds = new ArrayList<>();
        for (HostTO hostTO: hosts){
            // Hosts without a net id are skipped, and repeated net ids are queried once.
            if (hostTO.getNetId() == null) continue;
            int netId = hostTO.getNetId();
            if (!hostNetIds.contains(netId)) hostNetIds.add(netId);
        }
        if (hostNetIds.isEmpty()) return servers;
        try{
            String netIds = "";
            for (Integer netId : hostNetIds){
                netIds += netId + ",";
            }
            // Drops the trailing comma, so net ids 3 and 7 give "3,7".
            if (!netIds.isEmpty()) netIds = netIds.substring(0, netIds.length() - 1);
            String query = "select * from SERVERS where NET_ID in ("+ netIds + ")";
            servers = jdbcTemplate.query(query, (rs, row) -> new ServerTO(
                    rs.getInt("NET_ID"), rs.getString("SERVER_ADDR"), rs.getString("SERVER_NAME"), rs.getTimestamp("IS_ALIVE"),
                    rs.getString("IS_TCP_ENABLED") != null && Utils.strToBool(rs.getString("IS_TCP_ENABLED")),
					rs.getString("DISABLE_ALERT") != null && Utils.strToBool(rs.getString("DISABLE_ALERT"))
            ));
        }
        catch (Exception e){
            // On a failed query the warning is logged and the empty list is returned.
            log.log(Level.WARNING, e.getMessage());
        }
        return servers;
    }

	
}
