/*
 * Reads alert rows from the Alerts table, shapes them into Alert objects for clients, and serves
 * the sound files that alerts name. Line alerts are consumed: popAlerts reads and deletes them on
 * one connection, in a repeatable-read transaction that endSnapshot finishes. Audio, event and
 * text alerts are polled instead. Each query returns the rows newer than a given date_time,
 * narrowed by the network and map access lists of the authenticated user from the Spring security
 * context, and converts the stored OLE date into a Date using the server's default time zone.
 * Sound names are resolved against directories under the jetty.base system property.
 */
package com.brivatia.netmonitor.server.services.alert;

import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.server.SafeResultSet;
import com.brivatia.netmonitor.server.auth.AuthenticationUser;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.services.alert.Alert;

import java.awt.SystemColor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.security.core.context.SecurityContextHolder;

@ParametersAreNonnullByDefault
public class AlertRepository {

    /**
     * Line alerts are action ids 3, 4 and 5. The select and the delete share this set, so
     * popAlerts deletes only the kinds it has read.
     */
    private final static String SELECT_LINE_ALERTS =
            "SELECT action_id, int_param, text_param1, text_param2 FROM Alerts WHERE action_id in (3,4,5)";
    private final static String DELETE_LINE_ALERTS = "DELETE FROM Alerts WHERE action_id in (3,4,5)";
    /**
     * Each polling query ends in "date_time > ", and the caller appends the threshold number and
     * any access clauses as text.
     */
    private final static String SELECT_AUDIO_ALERTS =
            "SELECT action_id, NET_ID, text_param1, date_time, HOST_ID FROM Alerts WHERE action_id = 1 AND date_time > ";
    private final static String SELECT_EVENT_ALERTS =
            "SELECT " +
                    "alerts.*, servers.server_name " +
                    "FROM Alerts " +
                    "LEFT JOIN servers ON servers.net_id = alerts.net_id " +
                    "WHERE action_id = 6 AND date_time > ";
    private final static String SELECT_TEXT_ALERTS =
            "SELECT " +
                "alerts.*, servers.server_name " +
            "FROM Alerts " +
            "LEFT JOIN servers ON servers.net_id = alerts.net_id " +
            "WHERE action_id = 0 AND date_time > ";

    /**
     * Each call returns the pending line alerts and then deletes them, in one snapshot: an alert
     * written meanwhile is neither read nor deleted and stays for the next call. If the select
     * fails, the delete is skipped and the rows stay for the next call.
     */
    public List<Alert> popAlerts() {
        Connection connection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        List<Alert> alerts = new ArrayList<>();
        try {
            connection = DbConnection.getConnection();
            // Turning off auto-commit and raising the isolation level makes the select and the
            // later delete one transaction over the same rows.
            connection.setAutoCommit(false);
            connection.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
            statement = connection.createStatement();
            resultSet = new SafeResultSet(statement.executeQuery(SELECT_LINE_ALERTS));
            while (resultSet.next()) {
                Alert alert = new Alert();

                alert.setActionID(resultSet.getInt("action_id"));
                alert.setIntParam(resultSet.getInt("int_param"));
                alert.setTextParam1(resultSet.getString("text_param1"));
                // For ids 3 and 4, this column holds a numeric color code stored as text. For id
                // 5, its value is passed on unchanged.
                String color = resultSet.getString("text_param2");
                alerts.add(alert);

                if (alert.getActionID() == 5) {
                    alert.setTextParam2(color);
                } else {
                    alert.setTextParam2("");
                    // "-1" and unparsable values leave an empty string, and any other integer is
                    // turned into a #rrggbb string by colorIntToHex.
                    if (!color.equals("-1")) {
                        try {
                            alert.setTextParam2(colorIntToHex(Integer.parseInt(color)));
                        }
                        catch (NumberFormatException ignored) {
                            // unparsable colors leave the text parameter empty
                        }
                    }
                }
            }
            // The delete runs on the same connection, inside the transaction that is still open,
            // so it takes effect together with the read.
            deleteAllAlerts(connection);

        } catch (EmptyResultDataAccessException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(resultSet);
            QueryManager.closeStatement(statement);
            // endSnapshot has to run before the connection is closed, so that the transaction is
            // committed and the connection's mode is restored.
            endSnapshot(connection);
            QueryManager.closeConnection(connection);
        }
        return alerts;
    }

    /**
     * Uses the caller's connection and leaves it open, because closing it is up to popAlerts.
     */
    private void deleteAllAlerts(Connection connection) throws SQLException {
        PreparedStatement deleteStatement = null;
        try {
            deleteStatement = connection.prepareStatement(DELETE_LINE_ALERTS);
            deleteStatement.execute();
        } finally {
            QueryManager.closeStatement(deleteStatement);
        }
    }

    /** Commits and gives the pooled connection back its default mode. */
    private void endSnapshot(Connection connection) {
        if (connection != null) {
            try {
                // Per JDBC, turning auto-commit back on during an open transaction commits it, and
                // this is how the delete becomes permanent.
                connection.setAutoCommit(true);
                connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @NotNull
    private String colorIntToHex(int color) {
        if (color < 0) {
            // Only the low 8 bits choose the entry, so -2147483646 (0x80000002) selects
            // activeCaption. Codes not listed, such as 25, keep the original negative value.
            switch (color & 0x00ff) {
                case 0:
                    color = SystemColor.scrollbar.getRGB();
                    break;
                case 1:
                    return "#000000";
                case 2:
                    color = SystemColor.activeCaption.getRGB();
                    break;
                case 3:
                    color = SystemColor.inactiveCaption.getRGB();
                    break;
                case 4:
                    color = SystemColor.menu.getRGB();
                    break;
                case 5:
                    color = SystemColor.window.getRGB();
                    break;
                case 6:
                    color = SystemColor.windowBorder.getRGB();
                    break;
                case 7:
                    color = SystemColor.menuText.getRGB();
                    break;
                case 8:
                    color = SystemColor.windowText.getRGB();
                    break;
                case 9:
                    color = SystemColor.activeCaptionText.getRGB();
                    break;
                case 10:
                    color = SystemColor.activeCaptionBorder.getRGB();
                    break;
                case 11:
                    color = SystemColor.inactiveCaptionBorder.getRGB();
                    break;
                case 12:
                    return "#ababab";
                case 13:
                    color = SystemColor.textHighlight.getRGB();
                    break;
                case 14:
                    color = SystemColor.textHighlightText.getRGB();
                    break;
                case 15:
                    color = SystemColor.control.getRGB();
                    break;
                case 16:
                    color = SystemColor.controlShadow.getRGB();
                    break;
                case 17:
                    color = SystemColor.textInactiveText.getRGB();
                    break;
                case 18:
                    color = SystemColor.controlText.getRGB();
                    break;
                case 19:
                    color = SystemColor.inactiveCaptionText.getRGB();
                    break;
                case 20:
                    color = SystemColor.controlLtHighlight.getRGB();
                    break;
                case 21:
                    color = SystemColor.controlDkShadow.getRGB();
                    break;
                case 22:
                    color = SystemColor.controlHighlight.getRGB();
                    break;
                case 23:
                    color = SystemColor.infoText.getRGB();
                    break;
                case 24:
                    color = SystemColor.info.getRGB();
                    break;
                case 26:
                    return "#0066cc";
                case 27:
                    return "#b9d1ea";
                case 28:
                    return "#d7e4f2";
                case 29:
                    return "#3399ff";
                case 30:
                    color = SystemColor.menu.getRGB();
                    break;
                default:
                    break;
            }

            // A negative int, including getRGB of an opaque color, prints as eight hex digits, so
            // substring(2) drops the top byte and keeps red, green and blue.
            return "#" + Integer.toHexString(color).substring(2);
        }

        // Padding with five zeros and then keeping the last six digits gives a fixed width: 255
        // becomes "0000ff". Values above 0xffffff lose their high digits.
        String hex = "00000" + Integer.toHexString(color);
        hex = hex.substring(hex.length() - 6);
        // The three two-digit pairs are swapped, so "0000ff" is returned as "#ff0000", and
        // 0x123456 as "#563412".
        return "#" + hex.substring(4, 6) + hex.substring(2, 4) + hex.substring(0, 2);
    }

    /**
     * Returns the audio alerts newer than dateTime, with text_param1 replaced by the matching
     * sound file name. Errors are printed, and the rows read so far are returned.
     */
    public List<Alert> audioAlerts(double dateTime) {
        // Rounds the threshold up at the seventh decimal, which is about 8.64 ms of a day:
        // 45000.12345671 becomes 45000.1234568. A row at exactly the given time is therefore not
        // returned again.
        dateTime = Math.ceil(dateTime * 10000000) / 10000000;
        List<Alert> alerts = new ArrayList<>();
        Connection connection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        StringBuilder sql = new StringBuilder(
                SELECT_AUDIO_ALERTS + dateTime);
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            // The current authentication must be an AuthenticationUser, and getAccess must not
            // return null, because isEmpty is called on it. An empty access string adds no network
            // filter.
            final AuthenticationUser authentication =
                    (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
            String access = authentication.getAccess();
            if (!access.isEmpty()) {
                // access is inserted as it stands, so it must be a comma-separated list that is
                // valid inside IN (...). Rows with no NET_ID pass either way.
                sql.append(" AND (ALERTS.NET_ID IN (" + access + ") OR ALERTS.NET_ID IS NULL) ");
            }
            String mapAccess = authentication.getMapAccess();
            // A non-empty mapAccess lets through rows with no host (NULL or 0), and rows whose
            // host appears in MAP_OBJECTS on one of the listed maps.
            if (mapAccess != null && !mapAccess.isEmpty()) {
                sql.append(" AND (HOST_ID is NULL OR HOST_ID = 0 OR HOST_ID IN (SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS\n" +
                        "WHERE NOT map_objects.host_id is NULL AND map_objects.maps_map_id IN (" + mapAccess + ")) )");
            }


            resultSet = new SafeResultSet(statement.executeQuery(sql.toString()));

            TimeZone tz = TimeZone.getDefault();
            while (resultSet.next()) {
                Alert alert = new Alert();

                alert.setActionID(resultSet.getInt("action_id"));
                alert.setNetID(resultSet.getInt("NET_ID"));
                alert.setTextParam1(audioFileInPath(resultSet.getString("text_param1")));
                // date_time is an OLE automation date (days since 1899-12-30) in local time,
                // daylight saving time included where it was in force
                long localTime = Math.round((resultSet.getDouble("date_time") - 25569) * 86400000);
                // Subtracting 25569 days moves the OLE epoch to the Unix epoch and gives local
                // wall-clock milliseconds. The zone offset is looked up at that value minus the
                // raw offset, and subtracting it gives a UTC instant. For example, in UTC+1 with
                // summer time, a local 12:00 in July looks up 11:00 UTC, gets a 2 h offset and
                // yields 10:00 UTC.
                Date dateAlert = new Date(localTime - tz.getOffset(localTime - tz.getRawOffset()));
                alert.setTimeStamp(dateAlert);

                alerts.add(alert);
            }

        } catch (EmptyResultDataAccessException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(resultSet);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }

        return alerts;
    }

    /**
     * Returns the named sound from jetty.base/sounds as a data URI whose audio subtype is the file
     * extension, so alarm.wav gives data:audio/wav;base64,... It returns null when the file is
     * missing or cannot be read.
     */
    public String audioFile(String fileName) {
        // FilenameUtils.getName keeps only the part after the last separator, so a name such as
        // a/b/alarm.wav is looked up as alarm.wav directly inside sounds.
        Path file = Paths.get(System.getProperty("jetty.base"),
            "sounds",
            FilenameUtils.getName(fileName));
        if (Files.isRegularFile(file)) {
            try (InputStream is = Files.newInputStream(file)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The file is copied in 1024-byte chunks until read returns -1, and then encoded
                // as a whole.
                byte[] buf = new byte[1024];
                int readNum;
                while ((readNum = is.read(buf)) != -1) {
                    bos.write(buf, 0, readNum);
                }
                byte[] bytes = bos.toByteArray();
                return "data:audio/" + FilenameUtils.getExtension(fileName) + ";base64," +
                        Base64.encodeBase64String(bytes);
            }
            catch (IOException ex) {
                System.err.println("unable to convert to bytes");
            }
            return null;
        }
        else {
            System.err.println("WAV file not found");
            return null;
        }
    }

    /**
     * Gives the on-disk spelling of a stored sound name, searching jetty.base/webapps/sounds,
     * which is not the directory that audioFile reads.
     */
    public String audioFileInPath(String fileName) {
        // A null name is returned as null.
        if (fileName == null)
            return fileName;

        String shortFileName = FilenameUtils.getName(fileName);

        try {
            // Files.walk also descends into subdirectories, so a file nested below sounds can
            // match. Only its bare name is returned, without the folder.
            List<File> files = Files.walk(
                Paths.get(System.getProperty("jetty.base"), "webapps", "sounds"))
                .filter(Files::isRegularFile)
                .map(Path::toFile)
                .collect(Collectors.toList());

            // match the file name case-insensitively and return its real spelling
            for (File file : files) {
                if (file.getName().equalsIgnoreCase(shortFileName))
                    return file.getName();
            }
            // If nothing matches, or if the walk fails, the name stripped of its directories is
            // returned with its case unchanged.
            return shortFileName;
        } catch (IOException e) {
            e.printStackTrace();
            return shortFileName;
        }
    }

    /**
     * Event and text alerts differ only in the action id that their query selects, and both are
     * read by getAlerts.
     */
    public List<Alert> eventAlerts(double dateTime) {
        return getAlerts(SELECT_EVENT_ALERTS, dateTime);
    }

    public List<Alert> textAlerts(double dateTime) {
        return getAlerts(SELECT_TEXT_ALERTS, dateTime);
    }

    /**
     * The sql argument must end in "date_time > ", and the threshold and access clauses are
     * appended as in audioAlerts. The query must also return the server_name, int_param,
     * text_param2 and BOOL_PARAM columns, which both constants get from alerts.* and the servers
     * join.
     */
    public List<Alert> getAlerts(String sql, double dateTime) {
        dateTime = Math.ceil(dateTime * 10000000) / 10000000;
        List<Alert> alerts = new ArrayList<>();
        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;

        StringBuilder sqlBuilder = new StringBuilder(
            sql + dateTime);

        try {
            TimeZone tz = TimeZone.getDefault();
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            final AuthenticationUser authentication =
                (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
            String access = authentication.getAccess();

            if (!access.isEmpty()) {
                sqlBuilder.append(" AND (ALERTS.NET_ID IN (" + access + ") OR ALERTS.NET_ID IS NULL) ");
            }
            String mapAccess = authentication.getMapAccess();
            if (mapAccess != null && !mapAccess.isEmpty()) {
                sqlBuilder.append(" AND (HOST_ID is NULL OR HOST_ID = 0 OR HOST_ID IN (SELECT DISTINCT map_objects.host_id FROM MAP_OBJECTS\n" +
                        "WHERE NOT map_objects.host_id is NULL AND map_objects.maps_map_id IN (" + mapAccess + ")) )");
            }

            rs = new SafeResultSet(statement.executeQuery(sqlBuilder.toString()));

            while (rs.next()) {
                Alert alert = new Alert();

                alert.setActionID(rs.getInt("action_id"));
                alert.setNetID(rs.getInt("NET_ID"));
                alert.setTextParam1(rs.getString("text_param1"));
                alert.setTextParam2(rs.getString("text_param2"));
                alert.setIntParam(rs.getInt("int_param"));
                // BOOL_PARAM is read as text and converted by Utils.strToBool.
                alert.setBoolParam(Utils.strToBool(rs.getString("BOOL_PARAM")));

                long localTime = Math.round((rs.getDouble("date_time") - 25569) * 86400000);
                Date dateAlert = new Date(localTime - tz.getOffset(localTime - tz.getRawOffset()));
                alert.setTimeStamp(dateAlert);
                // server_name comes from the LEFT JOIN, so it is null when no server has the
                // alert's net_id.
                alert.setServerName(rs.getString("server_name"));
                alerts.add(alert);
            }

        } catch (EmptyResultDataAccessException e) {
            // On failure only the built SQL is printed, and the alerts read before the error are
            // still returned.
            System.out.println(sqlBuilder.toString());
        } catch (SQLException e) {
            System.out.println(sqlBuilder.toString());
        } finally {
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
            QueryManager.closeResultSet(rs);
        }

        return alerts;
    }

}
