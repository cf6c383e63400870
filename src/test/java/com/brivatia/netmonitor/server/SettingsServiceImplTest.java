/*
 * Runs SettingsServiceImpl against the test database and checks that each kind of setting it saves
 * is read back unchanged. Where a save should be logged, it also checks the new rows in ACTIONS
 * for NET_ID 1. A test that replaces a table first copies that table's rows into saved; for
 * SETTINGS it copies only the four changed parameters. Hosts and checks a test creates are
 * recorded in hostIds and checkIds. After each test the tables in saved are emptied and refilled
 * from the copies, and the recorded statistics, checks and hosts are deleted by id.
 */
package com.brivatia.netmonitor.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.shared.Lang;
import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.to.AccountsTO;
import com.brivatia.netmonitor.shared.to.ParamsSettingsVariable;
import com.brivatia.netmonitor.shared.to.SSHAccountTO;
import com.brivatia.netmonitor.shared.to.SettingsTO;
import com.brivatia.netmonitor.shared.to.SyslogCondition;
import com.brivatia.netmonitor.shared.to.SyslogSettingsTO;
import com.brivatia.netmonitor.shared.to.TrapCondition;
import com.brivatia.netmonitor.shared.to.TrapSettingsTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SettingsServiceImplTest extends DbTestSupport {
    /**
     * The four SettingsKeys names the first test changes; the same names are also written out in
     * the SQL of that test and of the cleanup, so any change here has to be made there as well.
     */
    private static final List<String> CHANGED_SETTINGS = List.of("CheckInt", "SMTPServer", "Passw", "SNMP3");
    /** Tables the jobs replace as a whole, with the rows they held before the test. */
    private final Map<String, List<Map<String, Object>>> saved = new LinkedHashMap<>();
    /**
     * Ids taken from the database generators for rows this test inserted; the cleanup deletes
     * exactly these and nothing else.
     */
    private final List<Integer> hostIds = new ArrayList<>(), checkIds = new ArrayList<>();
    private final SettingsServiceImpl service = new SettingsServiceImpl();

    @AfterEach
    void restoreTablesAndDeleteOwnRows() {
        // Only tables a test put into saved are touched. For SETTINGS only the four changed
        // parameter rows are deleted, while any other table is emptied whole before its copied
        // rows go back in.
        saved.forEach((table, rows) -> {
            db().update(table.equals("SETTINGS") ? "DELETE FROM SETTINGS WHERE PARAM_NAME IN ('CheckInt', 'SMTPServer', 'Passw', 'SNMP3')" : "DELETE FROM " + table);
            for (Map<String, Object> row : rows) {
                // Builds one INSERT per saved row from that row's column names, with one
                // placeholder per value; keySet and values come from the same map, so columns and
                // values line up in the same order.
                db().update("INSERT INTO " + table + " (" + String.join(", ", row.keySet()) + ") VALUES ("
                        + row.keySet().stream().map(k -> "?").collect(Collectors.joining(", ")) + ")", row.values().toArray());
            }
        });
        // Statistic rows, live and archived, refer to a check, so they are deleted before the
        // check, and checks are deleted before the hosts below.
        for (Integer checkId : checkIds) {
            for (String table : List.of("RT_STATS", "VAR_STATS", "RT_STATS_ARCH", "VAR_STATS_ARCH")) {
                db().update("DELETE FROM " + table + " WHERE CHECKS_CHECK_ID = ?", checkId);
            }
            db().update("DELETE FROM NM_CHECKS WHERE CHECK_ID = ?", checkId);
        }
        hostIds.forEach(hostId -> db().update("DELETE FROM NM_HOSTS WHERE HOST_ID = ?", hostId));
    }

    @Test
    void settingsAreSavedReadBackAndAnnounced() {
        // Copies the four parameters before they are overwritten; the copy has one row per stored
        // value, so a list setting is restored with all of its rows.
        saved.put("SETTINGS", db().queryForList("SELECT PARAM_NAME, PARAM_VALUE FROM SETTINGS WHERE PARAM_NAME IN ('CheckInt', 'SMTPServer', 'Passw', 'SNMP3')"));
        // ACTIONS counts for action ids 16 and 33 taken before the save, so the test can check
        // that saving adds exactly one row of each.
        long settingsActions = actions(16), agentActions = actions(33);
        SettingsTO settings = new SettingsTO();
        settings.setSetting(SettingsKeys.CheckInt, "345");
        settings.setSetting(SettingsKeys.SMTPServer, "smtp.t10.example");
        // A quote in the password and a '|' between two names in SNMP3; the checks below show the
        // password reads back intact and SNMP3 is stored as two rows.
        settings.setSetting(SettingsKeys.Passw, "pa'ss");
        settings.setSetting(SettingsKeys.SNMP3, "user1|user2");
        assertTrue(service.saveSettings(settings));

        SettingsTO read = service.getSettings();
        // Every changed key must read back as it was written, the encoded password included; the
        // key name serves as the assertion message.
        for (String key : CHANGED_SETTINGS) {
            assertEquals(settings.getSetting(SettingsKeys.valueOf(key)), read.getSetting(SettingsKeys.valueOf(key)), key);
        }
        // the password is stored encoded, a list setting as one row per item
        assertEquals(List.of(List.of("SNMP3", "user1"), List.of("SNMP3", "user2"), List.of("Passw", "70#87#17#69#69#")),
                db().query("SELECT PARAM_NAME, PARAM_VALUE FROM SETTINGS WHERE PARAM_NAME IN ('SNMP3', 'Passw') ORDER BY PARAM_NAME DESC, PARAM_VALUE",
                        (rs, i) -> List.of(rs.getString(1), rs.getString(2))));
        // One save adds one row under each action id, not one per changed setting, although four
        // settings changed.
        assertEquals(settingsActions + 1, actions(16));
        assertEquals(agentActions + 1, actions(33));
    }

    @Test
    void trapSettingsWithTwoConditionsAreSavedAndReadBack() {
        // TRAP_PARAMS is copied whole because the save replaces its rows; the cleanup empties it
        // and refills it from this copy.
        saved.put("TRAP_PARAMS", db().queryForList("SELECT * FROM TRAP_PARAMS"));
        // ACTIONS counts for ids 21 and 18 before the save; each is expected to grow by exactly
        // one.
        long changed = actions(21), on = actions(18);
        TrapSettingsTO trap = new TrapSettingsTO();
        trap.setSetting(SettingsKeys.TrapOn, "-1");
        trap.setSetting(SettingsKeys.TRAP_Port, "1162");
        trap.setSetting(SettingsKeys.APass, "secret");
        // Two conditions with two variables and one variable; trapCondition sets Specific to the
        // variable count, so the conditions also differ in that field.
        trap.getConditionList().add(trapCondition("10.0.0.1", "1.3.6.1.4.1.9", true, "a@t10.example",
                variable("ifName", 1, "eth0"), variable("ifIndex", 2, "3")));
        trap.getConditionList().add(trapCondition("10.0.0.2", "1.3.6.1.4.1.2", false, "b@t10.example",
                variable("sysName", 1, "core")));
        assertTrue(service.saveTrapSettings(trap));

        TrapSettingsTO read = service.getSnmpTrapSettings();
        assertEquals(List.of("-1", "1162", "secret"), List.of(read.getSetting(SettingsKeys.TrapOn),
                read.getSetting(SettingsKeys.TRAP_Port), read.getSetting(SettingsKeys.APass)));
        // Compares every field of every condition, variables included, in list order, as the
        // strings built by describeTrap.
        assertEquals(describeTrap(trap.getConditionList()), describeTrap(read.getConditionList()));
        assertEquals(changed + 1, actions(21));
        assertEquals(on + 1, actions(18));
    }

    @Test
    void syslogSettingsWithTwoConditionsAreSavedAndReadBack() {
        saved.put("SYSLOG_PARAMS", db().queryForList("SELECT * FROM SYSLOG_PARAMS"));
        // ACTIONS counts for ids 25 and 23 before the save, each expected to grow by one.
        long changed = actions(25), off = actions(23);
        SyslogSettingsTO syslog = new SyslogSettingsTO();
        syslog.setSetting(SettingsKeys.SysLogOn, "0");
        syslog.setSetting(SettingsKeys.SYSLOG_Port, "1514");
        syslog.getConditionList().add(syslogCondition("10.1.0.1", 3, 4, "sshd", "Failed password", "a@t10.example"));
        // The apostrophe in the record text must come back unchanged.
        syslog.getConditionList().add(syslogCondition("10.1.0.2", 6, 1, "cron", "it's done", "b@t10.example"));
        assertTrue(service.saveSyslogSettings(syslog));

        SyslogSettingsTO read = service.getSyslogSettings();
        assertEquals(List.of("0", "1514"), List.of(read.getSetting(SettingsKeys.SysLogOn), read.getSetting(SettingsKeys.SYSLOG_Port)));
        assertEquals(describeSyslog(syslog.getConditionList()), describeSyslog(read.getConditionList()));
        assertEquals(changed + 1, actions(25));
        assertEquals(off + 1, actions(23));
    }

    @Test
    void conditionsKeepTheirOrderWhateverTheOrderTheirRowsAreRead() {
        saved.put("SYSLOG_PARAMS", db().queryForList("SELECT * FROM SYSLOG_PARAMS"));
        SyslogSettingsTO syslog = new SyslogSettingsTO();
        // Four conditions whose every field depends on i, so any reordering on read-back changes
        // the described list.
        for (int i = 1; i <= 4; i++) {
            syslog.getConditionList().add(syslogCondition("10.1.0." + i, i, i, "src" + i, "text " + i, i + "@t10.example"));
        }
        assertTrue(service.saveSyslogSettings(syslog));
        assertEquals(describeSyslog(syslog.getConditionList()), describeSyslog(service.getSyslogSettings().getConditionList()));
    }

    @Test
    void authAcceptsOnlyTheConfiguredLoginAndLangIsTheConfiguredOne() {
        // Only the database login from LOGINS is accepted; a wrong password, the other configured
        // user and nulls are all refused.
        assertTrue(service.auth(LOGINS.getProperty("db.username"), LOGINS.getProperty("db.password")));
        assertFalse(service.auth(LOGINS.getProperty("db.username"), "wrong"));
        assertFalse(service.auth(LOGINS.getProperty("test.user.username"), LOGINS.getProperty("test.user.password")));
        assertFalse(service.auth(null, null));
        assertEquals(Lang.EN, service.getLang());
    }

    @Test
    void statisticsAreCountedBackedUpAndDeletedForTheHostsNamed() {
        // Three new hosts with one check each. Each check gets one RT_STATS row and one VAR_STATS
        // row, so statCount rises by 6 above whatever was already stored.
        int host1 = host(), host2 = host(), host3 = host();
        long before = service.statCount();
        for (int hostId : List.of(host1, host2, host3)) {
            int checkId = check(hostId);
            db().update("INSERT INTO RT_STATS (CHECKS_CHECK_ID, DATE_TIME, RT_VALUE, STATUS) VALUES (?, CURRENT_TIMESTAMP, 5, 1)", checkId);
            db().update("INSERT INTO VAR_STATS (CHECKS_CHECK_ID, DATE_TIME, VAR_VALUE, STATUS) VALUES (?, CURRENT_TIMESTAMP, 3, 1)", checkId);
        }
        assertEquals(before + 6, service.statCount());

        // backupStat copies rows into the _ARCH tables and leaves RT_STATS as it was, so each
        // check still has one row in each.
        service.backupStat();
        assertEquals(List.of(1, 1, 1), statRows("RT_STATS_ARCH"));
        assertEquals(List.of(1, 1, 1), statRows("VAR_STATS_ARCH"));
        assertEquals(List.of(1, 1, 1), statRows("RT_STATS"));

        // Deletes only the current statistics of host1 and host2: their checks drop to 0 rows,
        // host3's check keeps 1, and the archive keeps all three.
        service.delStat(List.of(host1, host2));
        assertEquals(List.of(0, 0, 1), statRows("RT_STATS"));
        assertEquals(List.of(0, 0, 1), statRows("VAR_STATS"));
        assertEquals(List.of(1, 1, 1), statRows("RT_STATS_ARCH"));
    }

    @Test
    void delStatWithoutHostsDeletesNothing() {
        int checkId = check(host());
        db().update("INSERT INTO RT_STATS (CHECKS_CHECK_ID, DATE_TIME, RT_VALUE, STATUS) VALUES (?, CURRENT_TIMESTAMP, 5, 1)", checkId);
        // An empty list and null are both accepted and delete nothing, so the single row of this
        // test's check remains.
        service.delStat(List.of());
        service.delStat(null);
        assertEquals(List.of(1), statRows("RT_STATS"));
    }

    @Test
    void accountsReplaceTheStoredOnes() {
        saved.put("ACCOUNTS", db().queryForList("SELECT * FROM ACCOUNTS"));
        // A backslash in the user name and a quote in the password come back unchanged, and the
        // order of the list is kept.
        service.saveAccounts(List.of(account("pc1", "admin", "p1"), account("10.0.0.7", "DOM\\user", "p'2")));
        assertEquals(List.of("pc1 admin p1", "10.0.0.7 DOM\\user p'2"), service.getAccounts().stream()
                .map(a -> a.getComputerName() + " " + a.getUser() + " " + a.getPassword()).collect(Collectors.toList()));
        // Saving an empty list leaves no stored account, which shows the save replaces the stored
        // accounts rather than adding to them.
        service.saveAccounts(List.of());
        assertTrue(service.getAccounts().isEmpty());
    }

    @Test
    void sshAccountsReplaceTheStoredOnes() {
        saved.put("SSH_ACCOUNTS", db().queryForList("SELECT * FROM SSH_ACCOUNTS"));
        // One account with a password and no key file, one with a key file and no password; the
        // nulls read back as null, which shows as the text 'null' in the expected strings.
        assertTrue(service.saveSSHAccounts(List.of(sshAccount("srv1", 22, "root", "p1", null),
                sshAccount("10.0.0.8", 2222, "deploy", null, "/keys/id_rsa"))));
        assertEquals(List.of("srv1 22 root p1 null", "10.0.0.8 2222 deploy null /keys/id_rsa"), service.getSSHAccounts().stream()
                .map(a -> a.getHostAddress() + " " + a.getPort() + " " + a.getLogin() + " " + a.getPassword() + " " + a.getKeyFile())
                .collect(Collectors.toList()));
        assertTrue(service.saveSSHAccounts(List.of()));
        assertTrue(service.getSSHAccounts().isEmpty());
    }

    /**
     * Rows in ACTIONS with the given ACTION_ID for NET_ID 1; the tests compare these counts before
     * and after a save.
     */
    private static long actions(int actionId) {
        return db().queryForObject("SELECT count(*) FROM ACTIONS WHERE ACTION_ID = ? AND NET_ID = 1", Long.class, actionId);
    }

    private int host() {
        // Takes the next id from the Firebird generator through the one-row RDB$DATABASE table,
        // and records it so the cleanup removes the host.
        int hostId = db().queryForObject("SELECT GEN_ID(GEN_NM_HOSTS_ID, 1) FROM RDB$DATABASE", Integer.class);
        db().update("INSERT INTO NM_HOSTS (HOST_ID, MAP_NAME) VALUES (?, 't10-host')", hostId);
        hostIds.add(hostId);
        return hostId;
    }

    private int check(int hostId) {
        // Takes the next check id the same way and records it, so the cleanup removes the check
        // and its statistics.
        int checkId = db().queryForObject("SELECT GEN_ID(GEN_NM_CHECKS_ID, 1) FROM RDB$DATABASE", Integer.class);
        db().update("INSERT INTO NM_CHECKS (CHECK_ID, HOSTS_HOST_ID) VALUES (?, ?)", checkId, hostId);
        checkIds.add(checkId);
        return checkId;
    }

    /** The number of rows of each of this test's checks in a statistics table. */
    private List<Integer> statRows(String table) {
        // One count per id in checkIds, in the order the checks were created; for example, three
        // checks with one row each give [1, 1, 1].
        return checkIds.stream().map(id -> db().queryForObject("SELECT count(*) FROM " + table + " WHERE CHECKS_CHECK_ID = ?", Integer.class, id))
                .collect(Collectors.toList());
    }

    private static TrapCondition trapCondition(String senderIp, String oid, boolean allPresent, String mail, ParamsSettingsVariable... variables) {
        TrapCondition condition = new TrapCondition();
        condition.setDestIp("10.9.9.9");
        condition.setSenderIp(senderIp);
        condition.setSenderOID(oid);
        condition.setGeneric("6");
        // Specific is the number of variables, for example "2" for the first condition of the trap
        // test.
        condition.setSpecific(String.valueOf(variables.length));
        condition.setAllPresent(allPresent);
        condition.setSetting(SettingsKeys.EMailAddr, mail);
        // APass is built from the sender IP, so it differs per condition and a mixed-up condition
        // shows in describeTrap.
        condition.setSetting(SettingsKeys.APass, "pw-" + senderIp);
        condition.getVariablesList().addAll(List.of(variables));
        return condition;
    }

    private static ParamsSettingsVariable variable(String name, int type, String value) {
        ParamsSettingsVariable variable = new ParamsSettingsVariable();
        variable.setVariableName(name);
        variable.setVariableType(type);
        variable.setVariableValue(value);
        return variable;
    }

    private static SyslogCondition syslogCondition(String senderIp, int level, int process, String source, String text, String mail) {
        SyslogCondition condition = new SyslogCondition();
        condition.setSendersIp(senderIp);
        condition.setLevel(level);
        condition.setProcess(process);
        condition.setSource(source);
        condition.setRecordText(text);
        condition.setSetting(SettingsKeys.EMailAddr, mail);
        return condition;
    }

    private static List<String> describeTrap(List<TrapCondition> conditions) {
        // One string per condition holding every field, with its variables joined by commas as
        // name=type:value, for example "ifName=1:eth0,ifIndex=2:3".
        return conditions.stream().map(c -> String.join(" ", c.getDestIp(), c.getSenderIp(), c.getSenderOID(), c.getGeneric(),
                c.getSpecific(), String.valueOf(c.isAllPresent()), c.getSetting(SettingsKeys.EMailAddr), c.getSetting(SettingsKeys.APass),
                c.getVariablesList().stream().map(v -> v.getVariableName() + "=" + v.getVariableType() + ":" + v.getVariableValue())
                        .collect(Collectors.joining(",")))).collect(Collectors.toList());
    }

    private static List<String> describeSyslog(List<SyslogCondition> conditions) {
        return conditions.stream().map(c -> String.join(" ", c.getSendersIp(), String.valueOf(c.getLevel()), String.valueOf(c.getProcess()),
                c.getSource(), c.getRecordText(), c.getSetting(SettingsKeys.EMailAddr))).collect(Collectors.toList());
    }

    private static AccountsTO account(String computer, String user, String password) {
        AccountsTO account = new AccountsTO();
        account.setComputerName(computer);
        account.setUser(user);
        account.setPassword(password);
        return account;
    }

    private static SSHAccountTO sshAccount(String host, int port, String login, String password, String keyFile) {
        SSHAccountTO account = new SSHAccountTO();
        account.setHostAddress(host);
        account.setPort(port);
        account.setLogin(login);
        account.setPassword(password);
        account.setKeyFile(keyFile);
        return account;
    }
}
