/*
 * Reads and aggregates flow records stored in the NETFLOW table: it counts and deletes them, lists
 * the distinct source addresses and protocols, and sums byte counts for a filter, either in total,
 * per time period or grouped by one column for a top list. The three aggregating methods build
 * their WHERE clause through filter, which appends each placeholder's value to a shared args list
 * in matching order, then hand that list to a JdbcTemplate query. Unit and period choices are read
 * from the SETTINGS table on every call, falling back to each key's default.
 */
package com.brivatia.netmonitor.server.services.netflow;

import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.server.SafeResultSet;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.to.netflow.FilterFields;
import com.brivatia.netmonitor.shared.to.netflow.NetflowSrcProTO;
import com.brivatia.netmonitor.shared.to.netflow.VolMeas;
import com.brivatia.netmonitor.shared.to.netflow.VolPeriodMeas;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.jdbc.core.JdbcTemplate;

@ParametersAreNonnullByDefault
public class NetflowRepository {
    /**
     * Has no WHERE clause, so it removes every row in the table.
     */
    private static final String DELETE_RECORDS = "DELETE FROM netflow";

    /**
     * Any failure is printed and swallowed, so 0 means either an empty table or a failed query.
     */
    public long getRecordsCount() {
        int counter = 0;
        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;

        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            rs = new SafeResultSet(statement.executeQuery("SELECT count(*) FROM netflow;"));

            // count(*) yields a single row, so the loop adds exactly one value.
            while (rs.next()) {
                counter += rs.getLong(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
            QueryManager.closeResultSet(rs);
        }
        return counter;
    }


    public int clearRecords() {
        // Counted before and apart from the delete: rows added in between get deleted but not
        // counted, and a failed count still lets the delete run.
        int recordsCount = (int) this.getRecordsCount();

        Connection connection = null;
        PreparedStatement deleteStatement = null;

        try {
            connection = DbConnection.getConnection();
            deleteStatement = connection.prepareStatement(DELETE_RECORDS);
            deleteStatement.execute();
            deleteStatement.close();

        } catch (SQLException e) {
            e.printStackTrace();
            // -1 marks a failed delete, apart from the pre-delete count.
            return -1;

        } finally {
            QueryManager.closeStatement(deleteStatement);
            QueryManager.closeConnection(connection);
        }

        return recordsCount;
    }

    public NetflowSrcProTO getNetflowSrcHosts() {
        JdbcTemplate jdbcTemplate = DbConnection.getJdbcTemplate();
        NetflowSrcProTO srcProTO = new NetflowSrcProTO();
        // ORDER BY 1 sorts on the only selected column, so both lists come back distinct and
        // ascending.
        srcProTO.setSrcHosts(jdbcTemplate.queryForList("SELECT DISTINCT IPV4_SRC_ADDR FROM NETFLOW ORDER BY 1", String.class));
        srcProTO.setProtocols(jdbcTemplate.queryForList("SELECT DISTINCT PROTOCOL FROM NETFLOW ORDER BY 1", Integer.class));
        return srcProTO;
    }

    /**
     * Traffic from source to destination (an empty host or a port 0 matches any) that started in
     * [begin, end], in the units of the NetflowUnits setting.
     */
    public double calcNetflowTraf(String source, String destination, int sport, int dport, Date begin, Date end) {
        List<Object> args = new ArrayList<>();
        // An empty protocol and port 0 switch off the protocol and either-port conditions, leaving
        // the time range, addresses and the two directed ports.
        String where = filter(source, destination, sport, dport, "", 0, begin, end, args);
        // SUM over no matching rows gives SQL NULL, which arrives here as a null Long.
        Long bytes = DbConnection.getJdbcTemplate().queryForObject("SELECT SUM(IN_BYTES) FROM NETFLOW" + where, Long.class, args.toArray());
        // Dividing by the double from unitBytes gives a fractional result: 3072 bytes with KBYTE
        // selected is 3072 / 1024 = 3.0.
        return bytes == null ? 0 : bytes / unitBytes();
    }

    /**
     * The same traffic per period of the NetflowPeriod setting (hour, day or month), keyed by the
     * period's start.
     */
    public Map<Date, Double> calcPeriodTraf(String source, String destination, int sport, int dport, Date begin, Date end) {
        List<Object> args = new ArrayList<>();
        String where = filter(source, destination, sport, dport, "", 0, begin, end, args);
        int field;
        // Any period other than HOUR or DAY falls to monthly buckets.
        switch (VolPeriodMeas.byValue(Integer.parseInt(setting(SettingsKeys.NetflowPeriod)))) {
            case HOUR:
                field = Calendar.HOUR_OF_DAY;
                break;
            case DAY:
                field = Calendar.DAY_OF_MONTH;
                break;
            default:
                field = Calendar.MONTH;
                break;
        }
        // Read once before the query so the settings table is not queried again for each row.
        double unitBytes = unitBytes();
        Map<Date, Double> result = new TreeMap<>();
        DbConnection.getJdbcTemplate().query("SELECT FIRST_SWITCHED, IN_BYTES FROM NETFLOW" + where, rs -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(rs.getTimestamp("FIRST_SWITCHED"));
            // clear every field below the period's own
            for (int smaller : new int[]{Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH}) {
                // The array runs from the smallest field upward, so stopping at the period's own
                // field keeps it and everything larger: for DAY, 14:37:05 on the 9th becomes
                // 00:00:00 on the 9th, and for MONTH the day is also reset.
                if (smaller == field) {
                    break;
                }
                // Day of month starts at 1, so it is reset to 1 rather than 0.
                calendar.set(smaller, smaller == Calendar.DAY_OF_MONTH ? 1 : 0);
            }
            // Each flow's converted bytes are added to its bucket, and the TreeMap keeps buckets
            // in time order; periods with no flows get no key at all.
            result.merge(calendar.getTime(), rs.getLong("IN_BYTES") / unitBytes, Double::sum);
        }, args.toArray());
        return result;
    }

    /**
     * The topN values of the field that rezType names (a FilterFields number) by bytes, largest
     * first; protocol (a number, empty for any) and port (source or destination, 0 for any) narrow
     * the flows.
     */
    public Map<String, Long> makeNetflowTops(int topN, String rezType, String source, String destination, String protocol,
                                             int port, Date begin, Date end) {
        // The enum constant's name becomes the column, so FilterFields names have to match NETFLOW
        // columns; it is joined into the SQL text because column names cannot be bound as
        // parameters.
        String column = FilterFields.byValue(rezType).name();
        List<Object> args = new ArrayList<>();
        // Directed ports are passed as 0 so only the either-port condition can apply.
        String where = filter(source, destination, 0, 0, protocol, port, begin, end, args);
        // topN goes first because FIRST ? comes before every WHERE placeholder in the statement
        // text.
        args.add(0, topN);
        // Keeps the rows in the descending byte order ORDER BY 2 produces.
        Map<String, Long> tops = new LinkedHashMap<>();
        DbConnection.getJdbcTemplate().query("SELECT FIRST ? " + column + " AS TOP_KEY, SUM(IN_BYTES) AS TOP_BYTES FROM NETFLOW"
                + where + " GROUP BY " + column + " ORDER BY 2 DESC", rs -> {
            tops.put(rs.getString("TOP_KEY"), rs.getLong("TOP_BYTES"));
        }, args.toArray());
        return tops;
    }

    private static String filter(String source, String destination, int sport, int dport, String protocol, int port,
                                 Date begin, Date end, List<Object> args) {
        StringBuilder where = new StringBuilder(" WHERE FIRST_SWITCHED BETWEEN ? AND ?");
        args.add(new java.sql.Timestamp(begin.getTime()));
        args.add(new java.sql.Timestamp(end.getTime()));
        if (source != null && !source.isEmpty()) {
            where.append(" AND IPV4_SRC_ADDR = ?");
            args.add(source);
        }
        if (destination != null && !destination.isEmpty()) {
            where.append(" AND IPV4_DST_ADDR = ?");
            args.add(destination);
        }
        if (sport != 0) {
            where.append(" AND L4_SRC_PORT = ?");
            args.add(sport);
        }
        if (dport != 0) {
            where.append(" AND L4_DST_PORT = ?");
            args.add(dport);
        }
        if (protocol != null && !protocol.isEmpty()) {
            where.append(" AND PROTOCOL = ?");
            // Protocol arrives as text and is parsed, so a non-numeric value throws
            // NumberFormatException before any query runs.
            args.add(Integer.parseInt(protocol));
        }
        if (port != 0) {
            where.append(" AND (L4_SRC_PORT = ? OR L4_DST_PORT = ?)");
            args.add(port);
            args.add(port);
        }
        return where.toString();
    }

    private static String setting(SettingsKeys key) {
        List<String> values = DbConnection.getJdbcTemplate().queryForList("SELECT PARAM_VALUE FROM SETTINGS WHERE PARAM_NAME = ?",
                String.class, key.getSqlName());
        // Only the first row counts; no row or a blank value yields the key's default, so callers
        // always get text to parse.
        return values.isEmpty() || values.get(0).isBlank() ? key.getDefaultValue() : values.get(0);
    }

    /**
     * Bytes in one unit of the NetflowUnits setting: BYTE 1, KBYTE 1024 ... TBYTE, then BIT 1/8,
     * KBIT 1024/8 ... GBIT.
     */
    private static double unitBytes() {
        int unit = VolMeas.byValue(Integer.parseInt(setting(SettingsKeys.NetflowUnits))).ordinal();
        // Relies on the VolMeas constants being ordered with BYTE first and BIT starting the bit
        // units, each step 1024 times the last.
        return unit < VolMeas.BIT.ordinal() ? Math.pow(1024, unit) : Math.pow(1024, unit - VolMeas.BIT.ordinal()) / 8;
    }
}
