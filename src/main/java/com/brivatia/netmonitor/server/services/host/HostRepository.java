/*
 * Reads and rewrites the host type images and custom menu entries kept in the monitoring database,
 * and answers two lookups: whether a live host with a given remote name and IP exists, and how
 * many checks match a set of state and timing conditions. Each query gets a connection from
 * DbConnection and closes its result set, statement and connection through QueryManager in a
 * finally block. A SQLException in a public method is printed and becomes an empty or partial
 * list, false or 0 instead of being thrown. The save methods empty the whole table first and then
 * insert row by row. getCustomMenus needs an AuthenticationUser in the Spring security context.
 */
package com.brivatia.netmonitor.server.services.host;

import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.server.SafeResultSet;
import com.brivatia.netmonitor.server.auth.AuthenticationUser;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.auth.Role;
import com.brivatia.netmonitor.shared.host.CustomMenuTO;
import com.brivatia.netmonitor.shared.host.image.HostImageTO;
import com.brivatia.netmonitor.shared.host.image.HostImages;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.commons.codec.binary.Base64;
import org.springframework.dao.DataAccessException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.annotation.Transactional;

/**
 * Has no instance fields; all SQL is in static constants or built per call, so each call starts
 * from the database alone.
 */
@ParametersAreNonnullByDefault
public class HostRepository {
    /**
     * TABLE is joined into the host type SQL at class load and into the inline inserts, so
     * renaming it changes the select, delete and inserts together.
     */
    private static final String TABLE = "host_types";

    /**
     * Ordering by type_id gives getHostImages a result ascending by id, the same on every read.
     */
    private static final String SELECT_HOST_IMAGE_SQL = "SELECT * FROM " + TABLE + " ORDER BY type_id";
    private static final String DELETE_ALL_SQL = "DELETE FROM " + TABLE;
    private static final String INSERT_SQL = "INSERT INTO " + TABLE + " (type_id, type_name, is_user_type, is_custom_icon,"
            + " image_file_name, IMAGE_BIN, IS_VISIBLE, GROUP_NAME) VALUES (?,?,?,?,?,?,0, ?)";

    private static final String SELECT_CUSTOM_MENU_SQL = "SELECT * FROM CUSTOM_MENU ";
    private static final String DELETE_ALL_CUSTOM_MENU_SQL = "DELETE FROM CUSTOM_MENU";
    private static final String INSERT_CUSTOM_MENU_SQL = "INSERT INTO CUSTOM_MENU (menu_caption, menu_command,"
            + " menu_params, menu_access, show_in_web) VALUES (?,?,?,?,?)";

    private static final String SELECT_HOST_BY_PARAM = "SELECT HOST_ID FROM NM_HOSTS WHERE HOST_ID = ? && "
            + "REMOTE_NAME = ? && IP = ?";

    /**
     * Counts joined rows where the check is not deleted, has CHECK_ON above 0, has LASTSTATE 0 and
     * USE_TIME_TABLE 0, and LASTCHECKTIME plus the interval term is later than the database's
     * 'NOW'. The host must own the check, share NET_ID with the dynamic row and have RUNFIRSTONLY
     * 0.
     */
    private static final String SELECT_RED_CHECKS =
            "select count(*) as CNT from NM_CHECKS_DYN,NM_HOSTS,NM_CHECKS " +
                    "where (NM_CHECKS_DYN.CHECKS_CHECK_ID = NM_CHECKS.CHECK_ID) and " +
                    "(NM_CHECKS.IS_DELETED is null) and " +
                    "(NM_CHECKS.CHECK_ON > 0) and (NM_CHECKS_DYN.LASTSTATE = 0) and " +
                    "(NM_CHECKS_DYN.LASTCHECKTIME + (0.00001157407 * NM_CHECKS.CHECK_INTERVAL * 30) > 'NOW') " +
                    "and (NM_CHECKS.USE_TIME_TABLE = 0) " +
                    "and (NM_HOSTS.HOST_ID = NM_CHECKS.HOSTS_HOST_ID) and " +
                    "(NM_HOSTS.NET_ID = NM_CHECKS_DYN.NET_ID) and (NM_HOSTS.RUNFIRSTONLY = 0)";

    /**
     * If a SQLException occurs mid-read, the rows already added are still returned, so an empty or
     * short list can mean a failure as well as a short table.
     */
    public List<HostImageTO> getHostImages() {
        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;

        List<HostImageTO> hostImageTOList = new ArrayList<>();

        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();


            rs = new SafeResultSet(statement.executeQuery(SELECT_HOST_IMAGE_SQL));

            while (rs.next()) {
                // Null flag columns map to false directly instead of going through
                // Utils.strToBool.
                HostImageTO hostImageTO = new HostImageTO(rs.getInt("type_id"),
                        rs.getString("type_name"),
                        rs.getString("is_user_type") == null ? false : Utils.strToBool(rs.getString("is_user_type")),
                        rs.getString("is_custom_icon") == null ? false : Utils.strToBool(rs.getString("is_custom_icon")));

                hostImageTO.setFileName(rs.getString("image_file_name"));
                // The getString null test decides whether an image exists at all; the raw bytes
                // are then Base64-encoded so the image travels as text, and saveHostImageToDB
                // decodes it back.
                hostImageTO.setData(rs.getString("IMAGE_BIN") == null ? null : Base64.encodeBase64String(rs.getBytes("IMAGE_BIN")));
                // A missing group becomes the empty string, so callers never get a null group name
                // from this list.
                hostImageTO.setGroupName(rs.getString("GROUP_NAME") == null ? "" : rs.getString("GROUP_NAME"));
                hostImageTOList.add(hostImageTO);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }
        return hostImageTOList;
    }

    @Transactional
    public boolean saveHostImageToDB(HostImages hostImages) {
        // Returns false when the delete or any insert fails. Each row is inserted on its own
        // connection, and a failing insert is printed and skipped while the other rows are stored.
        AtomicBoolean saved = new AtomicBoolean(true);
        try {
            // The delete runs before any insert; a SQLException from it reaches the outer catch
            // and returns false before any row is inserted.
            deleteAllHostTypes();
            hostImages.getHostImageTOS().forEach(hostImageTO -> {
                Connection connection = null;
                PreparedStatement statement = null;

                try {
                    connection = DbConnection.getConnection();
                    // IS_VISIBLE is written as the literal 1 for every row, and parameters 1 to 7
                    // fill the other listed columns in order.
                    statement = connection.prepareStatement("INSERT INTO " + TABLE + " (type_id, type_name, is_user_type, is_custom_icon, " +
                            "image_file_name, IMAGE_BIN, IS_VISIBLE, GROUP_NAME) VALUES (?, ?, ?, ?, ?, ?, 1, ?)");

                    statement.setInt(1, hostImageTO.getId());
                    statement.setString(2, hostImageTO.getName());
                    statement.setInt(3, Utils.boolToInt(hostImageTO.isUserType()));
                    statement.setInt(4, Utils.boolToInt(hostImageTO.isCustomIcon()));
                    statement.setString(5, hostImageTO.getFileName());
                    // A null image stays null in IMAGE_BIN; otherwise the Base64 text produced by
                    // getHostImages is decoded back to bytes.
                    statement.setBytes(6, hostImageTO.getData() == null ? null
                            : Base64.decodeBase64(hostImageTO.getData()));
                    statement.setString(7, hostImageTO.getGroupName());
                    statement.execute();

                    statement.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                    saved.set(false);
                } finally {
                    QueryManager.closeStatement(statement);
                    QueryManager.closeConnection(connection);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return saved.get();
    }

    /**
     * Empties host_types completely and lets a SQLException propagate, so each caller picks its
     * own return value.
     */
    private void deleteAllHostTypes() throws SQLException {
        Connection connection = null;
        PreparedStatement deleteStatement = null;
        try {
            connection = DbConnection.getConnection();
            deleteStatement = connection.prepareStatement(DELETE_ALL_SQL);
            deleteStatement.execute();
        } finally {
            QueryManager.closeStatement(deleteStatement);
            QueryManager.closeConnection(connection);
        }

    }

    /**
     * Saves one batch of host images and empties the table first only when needDelete is true. The
     * result is end && saved, so a call with end false returns false even when every row was
     * stored. Example: needDelete true, end false, three rows stored gives false; a following call
     * with needDelete false, end true and two rows stored gives true.
     */
    @Transactional
    public boolean saveHostImageToDB(List<HostImageTO> hostImages, boolean needDelete, boolean end) {
        AtomicBoolean saved = new AtomicBoolean(true);
        try {
            if (needDelete) {
                deleteAllHostTypes();
            }
            hostImages.forEach(hostImageTO -> {
                Connection connection = null;
                PreparedStatement statement = null;
                try {
                    connection = DbConnection.getConnection();
                    statement = connection.prepareStatement("INSERT INTO " + TABLE + " (type_id, type_name, is_user_type, is_custom_icon, " +
                            "image_file_name, IMAGE_BIN, IS_VISIBLE, GROUP_NAME) VALUES (?, ?, ?, ?, ?, ?, 1, ?)");

                    statement.setInt(1, hostImageTO.getId());
                    statement.setString(2, hostImageTO.getName());
                    statement.setInt(3, Utils.boolToInt(hostImageTO.isUserType()));
                    statement.setInt(4, Utils.boolToInt(hostImageTO.isCustomIcon()));
                    statement.setString(5, hostImageTO.getFileName());
                    statement.setBytes(6, Base64.decodeBase64(hostImageTO.getData()));
                    statement.setString(7, hostImageTO.getGroupName());
                    statement.execute();
                    statement.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                    saved.set(false);
                } finally {
                    QueryManager.closeStatement(statement);
                    QueryManager.closeConnection(connection);
                }
            });
        } catch (DataAccessException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return end && saved.get();
    }

    public List<CustomMenuTO> getCustomMenus() {
        // The cast requires the current authentication to be an AuthenticationUser, and its role
        // decides which rows the query may return.
        AuthenticationUser authentication = (AuthenticationUser) SecurityContextHolder.getContext().getAuthentication();
        Role role = authentication.getRole();

        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;

        List<CustomMenuTO> customMenuTOList = new ArrayList<>();

        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            // ADMIN and ROOT get every row; any other role gets " WHERE menu_access = 0" appended,
            // for example "SELECT * FROM CUSTOM_MENU  WHERE menu_access = 0". Rows with NULL
            // menu_access fail that comparison in SQL, so only those two roles see them.
            String sql = SELECT_CUSTOM_MENU_SQL + (role == Role.ADMIN || role == Role.ROOT ? "" : " WHERE menu_access = 0");
            rs = new SafeResultSet(statement.executeQuery(sql));

            while (rs.next()) {
                // A null menu_access maps to true and a null show_in_web to false, while a null
                // host_types becomes the empty string.
                CustomMenuTO customMenu = new CustomMenuTO(rs.getString("menu_caption"),
                        rs.getString("menu_command"),
                        rs.getString("menu_params"),
                        rs.getString("menu_access") == null ? true : Utils.strToBool(rs.getString("menu_access")),
                        rs.getString("show_in_web") == null ? false : Utils.strToBool(rs.getString("show_in_web")),
                        rs.getString("host_types") == null ? "" : rs.getString("host_types"));
                customMenuTOList.add(customMenu);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }
        return customMenuTOList;
    }

    /**
     * Replaces every custom menu row with the given list; host_types is written here too, so
     * getCustomMenus reads back what was saved.
     */
    @Transactional
    public boolean saveCustomMenuToDB(List<CustomMenuTO> customMenus) {
        AtomicBoolean saved = new AtomicBoolean(true);
        try {
            // Same pattern as the host image save: a failed delete returns false before any
            // insert, while a failed insert is printed, that row is skipped and the call returns
            // false once the other rows are stored.
            deleteAllCustomMenus();
            customMenus.forEach(customMenuTO -> {
                Connection connection = null;
                PreparedStatement statement = null;

                try {
                    connection = DbConnection.getConnection();
                    statement = connection.prepareStatement("INSERT INTO CUSTOM_MENU " +
                            "(menu_caption, menu_command, menu_params, menu_access, show_in_web, host_types) " +
                            "VALUES (?, ?, ?, ?, ?, ?)");
                    statement.setString(1, customMenuTO.getCaption());
                    statement.setString(2, customMenuTO.getCommand());
                    statement.setString(3, customMenuTO.getParams());
                    // isAdminOnly is stored in menu_access, the column getCustomMenus compares
                    // with 0 to hide rows from roles other than ADMIN and ROOT.
                    statement.setInt(4, Utils.boolToPosInt(customMenuTO.isAdminOnly()));
                    statement.setInt(5, Utils.boolToPosInt(customMenuTO.isShowInWeb()));
                    statement.setString(6, customMenuTO.getHostTypes());
                    statement.execute();
                    statement.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                    saved.set(false);
                } finally {
                    QueryManager.closeStatement(statement);
                    QueryManager.closeConnection(connection);
                }
            });
        } catch (DataAccessException e) {
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return saved.get();
    }

    /**
     * Empties CUSTOM_MENU the same way deleteAllHostTypes empties host_types, passing any
     * SQLException up to saveCustomMenuToDB.
     */
    private void deleteAllCustomMenus() throws SQLException {
        Connection connection = null;
        PreparedStatement deleteStatement = null;
        try {
            connection = DbConnection.getConnection();
            deleteStatement = connection.prepareStatement(DELETE_ALL_CUSTOM_MENU_SQL);
            deleteStatement.execute();
        } finally {
            QueryManager.closeStatement(deleteStatement);
            QueryManager.closeConnection(connection);
        }

    }


    /**
     * Returns true when at least one matching host row exists; a SQLException also yields false,
     * so false alone does not prove the host is absent.
     */
    public boolean hostExists(String remoteName, String ip) {
        Connection connection = null;
        SafeResultSet rs = null;
        PreparedStatement statement = null;

        boolean result = false;

        try {
            connection = DbConnection.getConnection();

            StringBuilder sql = new StringBuilder("SELECT HOST_ID FROM NM_HOSTS WHERE ");
            // A host counts as live when IS_DELETED is NULL or any value other than 1; the NULL
            // branch is needed because NULL != 1 is not true in SQL.
            sql.append(" REMOTE_NAME = ? AND IP = ?" +
                    " AND (IS_DELETED != 1 OR IS_DELETED is null)");

            statement = connection.prepareStatement(sql.toString());
            statement.setString(1, remoteName);
            statement.setString(2, ip);
            rs = new SafeResultSet(statement.executeQuery());
            // Only whether a first row exists matters, so duplicate hosts with the same name and
            // IP give the same true.
            result = rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }
        return result;
    }

    /**
     * Returns the CNT column of SELECT_RED_CHECKS, or 0 when the query fails or returns no row.
     */
    public int getCountRedCheck() {

        Connection connection = null;
        SafeResultSet rs = null;
        Statement statement = null;

        int result = 0;

        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();

            rs = new SafeResultSet(statement.executeQuery(SELECT_RED_CHECKS));
            if (rs.next()) {
                result = rs.getInt("CNT");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            QueryManager.closeResultSet(rs);
            QueryManager.closeStatement(statement);
            QueryManager.closeConnection(connection);
        }

        return result;
    }
}
