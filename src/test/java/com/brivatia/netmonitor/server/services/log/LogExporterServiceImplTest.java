/*
 * Exports trap, alert and syslog rows, picked by three filters, into one CSV file and checks its
 * exact text. Setup creates two servers with fresh ids and two rows of each log kind. Every
 * message or variable list starts with a per-run tag, so the filters and the cleanup match only
 * this run's rows. The first test checks section order, headers, quoting and line ends; the second
 * shows that sections with no rows are dropped and that a path that cannot be written throws.
 */
package com.brivatia.netmonitor.server.services.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivatia.netmonitor.server.DbTestSupport;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;

import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogExporterServiceImplTest extends DbTestSupport {
    private static final Timestamp D1 = Timestamp.valueOf("2012-05-01 08:00:00");
    private static final Timestamp D2 = Timestamp.valueOf("2012-05-02 09:30:00");

    private final LogExporterServiceImpl service = new LogExporterServiceImpl();
    /**
     * nanoTime makes the tag differ per run, so LIKE tag% in cleanup deletes only rows this
     * instance inserted.
     */
    private final String tag = "T9X-" + System.nanoTime();
    private int net1, net2;

    @TempDir
    Path dir;

    @BeforeEach
    void insertServersAndLogs() {
        net1 = nextId();
        net2 = nextId();
        db().update("INSERT INTO SERVERS (NET_ID, SERVER_NAME) VALUES (?, ?)", net1, "s1");
        db().update("INSERT INTO SERVERS (NET_ID, SERVER_NAME) VALUES (?, ?)", net2, "s2");
        String alert = "INSERT INTO LOG_ALERT (DATE_TIME, NET_ID, HOST_ADDR, MESSAGE, STATE) VALUES (?, ?, ?, ?, ?)";
        // The comma and quotes in this message force the CSV quoting checked later.
        db().update(alert, D1, net1, "10.0.0.1", tag + " down, \"ping\"", 0);
        db().update(alert, D2, net2, "10.0.0.2", tag + " up", 1);
        String syslog = "INSERT INTO LOG_SYSLOG (DATE_TIME, NET_ID, SENDER_IP, SEVERITY, FACILITY, SOURCE, MESSAGE_TEXT) VALUES (?, ?, ?, ?, ?, ?, ?)";
        db().update(syslog, D1, net1, "10.1.0.1", 6, 1, "cron", tag + " a");
        // The embedded newline forces quoting too.
        db().update(syslog, D2, net2, "10.1.0.2", 3, 4, "sshd", tag + " b\nline 2");
        String trap = "INSERT INTO LOG_TRAP (DATE_TIME, NET_ID, DEST_IP, SENDER_IP, VARLIST, ENTERPRISE, GENERIC, SPECIFIC, UPTIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        db().update(trap, D1, net1, "10.2.0.9", "10.2.0.1", tag + " v1", "1.3.6.1.4.1.2", "2", "1", "0:00:10");
        // The null enterprise is exported as an empty field.
        db().update(trap, D2, net2, "10.2.0.9", "10.2.0.2", tag + " v2", null, "6", "2", "0:00:20");
    }

    @AfterEach
    void deleteOwnRows() {
        db().update("DELETE FROM LOG_ALERT WHERE MESSAGE LIKE ?", tag + "%");
        db().update("DELETE FROM LOG_SYSLOG WHERE MESSAGE_TEXT LIKE ?", tag + "%");
        db().update("DELETE FROM LOG_TRAP WHERE VARLIST LIKE ?", tag + "%");
        // Servers go last, after the log rows that refer to them.
        db().update("DELETE FROM SERVERS WHERE NET_ID IN (?, ?)", net1, net2);
    }

    @Test
    void saveWritesTheRowsOfEachFilterAsCsv() throws Exception {
        LogTrapFilter traps = new LogTrapFilter();
        traps.setVariables(tag);
        LogAlertFilter alerts = new LogAlertFilter();
        alerts.setMessage(tag);
        LogSyslogFilter syslogs = new LogSyslogFilter();
        syslogs.setMessage(tag);
        // Only the syslog filter is narrowed to net2, so one syslog row is exported against two
        // traps and two alerts.
        syslogs.setNetId(net2);
        Path file = dir.resolve("logs.csv");
        service.save(traps, alerts, syslogs, file.toString());

        // Each section has its own header and lists its rows newest first. Every record, the last
        // included, ends with CRLF. A field holding a comma, quote or newline is quoted, with
        // inner quotes doubled. Alert states 0 and 1 appear as false and true.
        assertEquals(String.join("\r\n",
                "Log,Date,Server,Sender IP,Destination IP,Enterprise,Generic,Specific,Uptime,Variables",
                "Trap,2012-05-02 09:30:00,s2,10.2.0.2,10.2.0.9,,6,2,0:00:20," + tag + " v2",
                "Trap,2012-05-01 08:00:00,s1,10.2.0.1,10.2.0.9,1.3.6.1.4.1.2,2,1,0:00:10," + tag + " v1",
                "Log,Date,Server,Host,Host address,Check type,State,Message",
                "Alert,2012-05-02 09:30:00,s2,,10.0.0.2,-1,true," + tag + " up",
                "Alert,2012-05-01 08:00:00,s1,,10.0.0.1,-1,false,\"" + tag + " down, \"\"ping\"\"\"",
                "Log,Date,Server,Sender IP,Facility,Severity,Source,Message",
                "Syslog,2012-05-02 09:30:00,s2,10.1.0.2,4,3,sshd,\"" + tag + " b\nline 2\"",
                ""), Files.readString(file, StandardCharsets.UTF_8));
    }

    @Test
    void logsTheFiltersDoNotSelectAreLeftOutAndAnUnwritablePathFails() throws Exception {
        LogTrapFilter traps = new LogTrapFilter();
        traps.setVariables(tag + " none");
        LogAlertFilter alerts = new LogAlertFilter();
        alerts.setMessage(tag + " up");
        LogSyslogFilter syslogs = new LogSyslogFilter();
        syslogs.setMessage(tag + " none");
        Path file = dir.resolve("alerts.csv");
        service.save(traps, alerts, syslogs, file.toString());
        assertEquals(List.of("Log,Date,Server,Host,Host address,Check type,State,Message",
                "Alert,2012-05-02 09:30:00,s2,,10.0.0.2,-1,true," + tag + " up"), Files.readAllLines(file));

        alerts.setMessage(tag + " none");
        // When no filter matches, the file is still written and is left with zero bytes, replacing
        // its earlier content.
        service.save(traps, alerts, syslogs, file.toString());
        assertEquals(0, Files.size(file));

        String missingDir = dir.resolve("missing").resolve("logs.csv").toString();
        // A missing parent directory surfaces as UncheckedIOException rather than as a checked
        // exception.
        assertThrows(UncheckedIOException.class, () -> service.save(traps, alerts, syslogs, missingDir));
    }

    private static int nextId() {
        // Takes the next value of the server id generator, so the two servers get ids not yet
        // used.
        return db().queryForObject("SELECT GEN_ID(GEN_NM_SERVERS_ID, 1) FROM RDB$DATABASE", Integer.class);
    }
}
