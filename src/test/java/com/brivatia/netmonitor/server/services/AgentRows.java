/*
 * Inserts test rows into SERVERS, NM_HOSTS, NM_CHECKS with NM_CHECKS_DYN, and CHECK_UNIQUE_PARAMS,
 * as a monitoring agent would leave them. Each id comes from the matching Firebird generator
 * through next and is recorded in servers, hosts or checks, so delete removes only rows this
 * instance created. Callers create a server or use a known NET_ID, then hosts, then checks on
 * those hosts, then params on those checks. delete works through them in the reverse order.
 */
package com.brivatia.netmonitor.server.services;

import com.brivatia.netmonitor.server.db.DbConnection;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Servers, hosts and checks with the live state that the monitoring agents would write; delete()
 * removes them and every row that refers to their checks.
 */
public class AgentRows {
    private final JdbcTemplate db = DbConnection.getJdbcTemplate();
    private final List<Integer> servers = new ArrayList<>();
    private final List<Integer> hosts = new ArrayList<>();
    private final List<Integer> checks = new ArrayList<>();

    /** A server whose last heartbeat is now (alive) or ten minutes ago. */
    public int server(boolean alive) {
        // The generator value becomes the NET_ID, which is also the key delete uses for servers.
        int id = next("GEN_NM_SERVERS_ID");
        // IS_ALIVE holds the time of the last heartbeat: now, or ten minutes before now for a
        // server meant to look dead.
        db.update("INSERT INTO SERVERS (NET_ID, SERVER_NAME, SERVER_ADDR, IS_ALIVE) VALUES (?, ?, '127.0.0.9', "
                + (alive ? "CURRENT_TIMESTAMP" : "DATEADD(-10 MINUTE TO CURRENT_TIMESTAMP)") + ")", id, "maps-test-" + id);
        servers.add(id);
        return id;
    }

    public int host(String name, int netId) {
        int id = next("GEN_NM_HOSTS_ID");
        db.update("INSERT INTO NM_HOSTS (HOST_ID, HOST_TYPES_TYPE_ID, HIERARCHY, REMOTE_NAME, MAP_NAME, IP, NET_ID, "
                + "RUNFIRSTONLY, FIRSTISPASSED) VALUES (?, 4, -1, ?, ?, '10.9.8.7', ?, 0, 0)", id, name, name + " (map)", netId);
        hosts.add(id);
        return id;
    }

    /** A check and its NM_CHECKS_DYN row; varValue and strValue may be null. */
    public int check(int hostId, int type, boolean on, int netId, int state, String message, Double varValue, String strValue) {
        int id = next("GEN_NM_CHECKS_ID");
        // CHECK_ON stores the boolean as 1 or 0; the description "check <id>" differs for each
        // check.
        db.update("INSERT INTO NM_CHECKS (CHECK_ID, HOSTS_HOST_ID, HOST_ADDRESS, CHECK_TYPE, CHECK_ON, DESCRIPTION) "
                + "VALUES (?, ?, '10.9.8.7', ?, ?, ?)", id, hostId, type, on ? 1 : 0, "check " + id);
        // The dynamic row carries the last state, message and values, with LASTCHECKTIME set to
        // now.
        db.update("INSERT INTO NM_CHECKS_DYN (CHECKS_CHECK_ID, NET_ID, LASTSTATE, LASTMESSAGE, LASTVARVALUE, LASTSTRVALUE, "
                + "LASTCHECKTIME) VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", id, netId, state, message, varValue, strValue);
        checks.add(id);
        return id;
    }

    public void param(int checkId, int type, String name, String value) {
        db.update("INSERT INTO CHECK_UNIQUE_PARAMS (CHECKS_CHECK_ID, PARAM_NAME, PARAM_VALUE, PARAM_TYPE) VALUES (?, ?, ?, ?)",
                checkId, name, value, type);
    }

    public void delete() {
        for (int id : checks) {
            // Rows that refer to a check are deleted before the check, and all checks before the
            // hosts and servers, following the order of the references.
            for (String table : new String[]{"NM_CAMS", "CHECK_UNIQUE_PARAMS", "VAR_STATS", "NM_CHECKS_DYN"}) {
                db.update("DELETE FROM " + table + " WHERE CHECKS_CHECK_ID = ?", id);
            }
            db.update("DELETE FROM NM_CHECKS WHERE CHECK_ID = ?", id);
        }
        hosts.forEach(id -> db.update("DELETE FROM NM_HOSTS WHERE HOST_ID = ?", id));
        servers.forEach(id -> db.update("DELETE FROM SERVERS WHERE NET_ID = ?", id));
    }

    private int next(String generator) {
        // Advances the named generator by one and returns the new value; the name is put into the
        // SQL text, not passed as a parameter.
        return db.queryForObject("SELECT GEN_ID(" + generator + ", 1) FROM RDB$DATABASE", Integer.class);
    }
}
