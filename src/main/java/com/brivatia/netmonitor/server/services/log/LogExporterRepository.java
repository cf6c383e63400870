package com.brivatia.netmonitor.server.services.log;

import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.shared.to.LogAlertFilter;
import com.brivatia.netmonitor.shared.to.LogAlertTO;
import com.brivatia.netmonitor.shared.to.LogSyslogFilter;
import com.brivatia.netmonitor.shared.to.LogSyslogTO;
import com.brivatia.netmonitor.shared.to.LogTrapFilter;
import com.brivatia.netmonitor.shared.to.LogTrapTO;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Writes the trap, alert and syslog log rows that the filters select (read as QueryManager reads
 * them, newest first) to one CSV file, in that order. Each log that has rows gets its own header
 * line; the first column names the log, so a file with only empty logs is empty.
 */
@ParametersAreNonnullByDefault
public class LogExporterRepository {

    private static final String[] TRAP_COLUMNS =
            {"Log", "Date", "Server", "Sender IP", "Destination IP", "Enterprise", "Generic", "Specific", "Uptime", "Variables"};
    private static final String[] ALERT_COLUMNS =
            {"Log", "Date", "Server", "Host", "Host address", "Check type", "State", "Message"};
    private static final String[] SYSLOG_COLUMNS =
            {"Log", "Date", "Server", "Sender IP", "Facility", "Severity", "Source", "Message"};

    /**
     * The file at path is created or overwritten. A write failure is thrown, so the call fails.
     */
    public void save(LogTrapFilter trapFilter, LogAlertFilter alertFilter, LogSyslogFilter syslogFilter, String path) {
        QueryManager queryManager = QueryManager.instance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try (Writer writer = Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8)) {
            write(writer, TRAP_COLUMNS, queryManager.getTrapLog(trapFilter).getLogs(), (LogTrapTO log) -> new Object[]{
                    "Trap", format(df, log.getDateTime()), log.getServerName(), log.getSenderIp(), log.getDestIp(),
                    log.getEnterprise(), log.getGeneric(), log.getSpecific(), log.getUptime(), log.getVarList()});
            write(writer, ALERT_COLUMNS, queryManager.getAlertLog(alertFilter).getLogs(), (LogAlertTO log) -> new Object[]{
                    "Alert", format(df, log.getDateTime()), log.getServerName(), log.getHostName(), log.getHostAddr(),
                    log.getCheckTypeId(), log.isState(), log.getMessage()});
            write(writer, SYSLOG_COLUMNS, queryManager.getSyslogLog(syslogFilter).getLogs(), (LogSyslogTO log) -> new Object[]{
                    "Syslog", format(df, log.getDateTime()), log.getServerName(), log.getSenderIp(), log.getFacility(),
                    log.getSeverity(), log.getSource(), log.getMessageText()});
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static <T> void write(Writer writer, String[] columns, List<T> logs, Function<T, Object[]> row) throws IOException {
        if (logs.isEmpty()) {
            return;
        }
        writeLine(writer, columns);
        for (T log : logs) {
            writeLine(writer, row.apply(log));
        }
    }

    private static void writeLine(Writer writer, Object[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                writer.write(',');
            }
            writer.write(quote(values[i] == null ? "" : String.valueOf(values[i])));
        }
        writer.write("\r\n");
    }

    /**
     * RFC 4180: a value holding a comma, quote or line break is quoted, with its quotes doubled.
     */
    private static String quote(String value) {
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return '"' + value.replace("\"", "\"\"") + '"';
        }
        return value;
    }

    private static String format(SimpleDateFormat df, Date date) {
        return date == null ? null : df.format(date);
    }
}
