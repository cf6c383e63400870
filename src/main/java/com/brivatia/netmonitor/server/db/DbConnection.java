/*
 * Supplies Firebird JDBC access to server code, either through one shared Spring JdbcTemplate or
 * through a pool of raw connections per user. A static initializer loads the driver and reads
 * db.name, db.username and db.password from jdbc.properties under the Jetty base, falling back to
 * the classpath application.properties. When both a username and a password are configured,
 * template connections use them with the ADMIN role. Otherwise the signed-in user's own login,
 * password and role are used. The pool keeps one queue per username in a static map: getConnection
 * takes from it or opens a new connection, and putConnection hands a connection back to the
 * current user's queue or closes it when that queue is full.
 */
package com.brivatia.netmonitor.server.db;

import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.server.SafeResultSet;
import com.brivatia.netmonitor.server.auth.AppAuthenticationProvider;
import com.brivatia.netmonitor.shared.auth.Role;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.firebirdsql.ds.FBSimpleDataSource;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DelegatingDataSource;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class DbConnection {
    private static final Logger								log	= LogManager.getLogger(DbConnection.class.getName());
    /**
     * Keys are the usernames without the added quotes. Each queue holds at most 10 connections,
     * three of them opened when a username is first seen.
     */
    static Map<String, BlockingQueue<Connection>>	mapConnections	= new ConcurrentHashMap<>();

    /**
     * Firebird's superuser login, used by getTestConnection.
     */
    public static final String ROOT_USERNAME = "SYSDBA";

    private static final String DRIVER_NAME = "org.firebirdsql.jdbc.FBDriver";
    /**
     * Character set sent to Firebird by both the template data source and the pooled connections.
     */
    private static final String ENCODING = "WIN1251";

    /**
     * Resolved under the jetty.base system property, or under the working directory when it is
     * unset, giving for example ./webapps/WEB-INF/jdbc.properties.
     */
    private static final Path PROPERTIES_FILE = Paths.get(System.getProperty("jetty.base", "./"), "webapps", "WEB-INF", "jdbc.properties");
    private static final String PROPERTIES_RESOURCE = "/application.properties";

    private static final String DATABASE_NAME;
    private static final String DATABASE_USERNAME;
    private static final String DATABASE_PASSWORD;
    private static final String CONNECTION_URL;

    /**
     * Runs once when the class loads. A missing driver or unreadable file is only printed, so the
     * class still loads and the failure shows up later when a connection is opened.
     */
    static
    {
        try
        {
            Class.forName(DRIVER_NAME);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }

        Properties properties = new Properties();
        // The external file wins whenever it exists as a regular file, and the bundled resource is
        // read only in its absence.
        if (Files.isRegularFile(PROPERTIES_FILE)) {
            try (InputStream is = Files.newInputStream(PROPERTIES_FILE)) {
                properties.load(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try (InputStream is = DbConnection.class.getResourceAsStream(PROPERTIES_RESOURCE)) {
                properties.load(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DATABASE_NAME = properties.getProperty("db.name");
        DATABASE_USERNAME = properties.getProperty("db.username");
        DATABASE_PASSWORD = properties.getProperty("db.password");
        // The configured name follows the driver prefix, so db.name "localhost:/data/net.fdb"
        // gives "jdbc:firebirdsql:localhost:/data/net.fdb". With no db.name the URL stays null.
        CONNECTION_URL = DATABASE_NAME == null ? null : "jdbc:firebirdsql:" + DATABASE_NAME;
    }

    /**
     * Set by checkConnections: true after its probe query succeeds and false after it fails.
     */
    private static boolean isOk = true;

    @NotNull
    public static JdbcTemplate getJdbcTemplate()
    {
        // The holder class delays building the template until the first call here.
        return JdbcTemplateHolder.INSTANCE;
    }

    /**
     * Builds a new, unpooled FBSimpleDataSource on every lookup. It returns null when no login is
     * configured and the current thread's security context holds no authenticated user.
     */
    private static DataSource getDataSource() {
        String username, password;
        DbRole role;
        // Both values must be set. A username configured without a password falls through to the
        // signed-in user.
        if (DATABASE_USERNAME != null && DATABASE_PASSWORD != null) {
            username = DATABASE_USERNAME;
            password = DATABASE_PASSWORD;
            role = DbRole.ADMIN;
        } else {
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            if (authentication == null || !authentication.isAuthenticated())
            {
                return null;
            }

            username = (String) authentication.getPrincipal();
            password = (String) authentication.getCredentials();
            // The user's authorities are mapped through getDbRole, so any role other than USER,
            // ADMIN or ROOT yields null and no Firebird role is set.
            role = getDbRole(
                    AppAuthenticationProvider.getRole(authentication.getAuthorities())
            );
        }
        FBSimpleDataSource dataSource = new FBSimpleDataSource();
        dataSource.setDatabaseName(DATABASE_NAME);
        dataSource.setEncoding(ENCODING);
        dataSource.setRoleName(role == null ? null : role.getRoleName());
        // The quotes make Firebird treat the login as a quoted identifier, which keeps its letter
        // case.
        dataSource.setUserName("\"" + username + "\"");
        dataSource.setPassword(password);
        return dataSource;
    }

    /**
     * The first call for a username opens three connections with these properties and stores their
     * queue. Later calls only poll that queue. When the queue is empty, or the polled connection
     * is closed, a new connection is opened, and it joins the queue only if putConnection later
     * offers it.
     */
    public static Connection getConnection(String username, String password, DbRole role) throws SQLException
    {
        // A queue is built on every call but kept only when the username is not yet in the map.
        BlockingQueue<Connection> connections = new ArrayBlockingQueue<>(10);
        Properties properties = new Properties();
        properties.setProperty("encoding", ENCODING);
        properties.setProperty("roleName", role.getRoleName());
        properties.setProperty("user", "\"" + username + "\"");
        properties.setProperty("password", password);
        properties.setProperty("updated", LocalDateTime.now().toString());

        // Locking the map keeps two first calls for one user from both opening and storing a
        // queue.
        synchronized (mapConnections) {
            if (!mapConnections.containsKey(username))
            {
                for (int i = 0; i < 3; i++)
                {
                    connections.add(DriverManager.getConnection(CONNECTION_URL, properties));
                }

                mapConnections.put(username, connections);
            }
        }
        Connection connection = mapConnections.get(username).poll();//todo - сделать проверку на работоспособность
        // A polled connection is checked only with isClosed; no query is run on it here.
        if (connection == null || connection.isClosed()) {
            log.info("dont have free connect, make new connection for " + username);
            connection = DriverManager.getConnection(CONNECTION_URL, properties);
        }

        return connection;
    }

    /**
     * Probes a connection with a one-row query on MON$TRANSACTIONS. On any error it closes the
     * connection and clears isOk. The statement and result set are closed in finally whether or
     * not the probe worked.
     */
    private static void checkConnections(Connection connection) {
        SafeResultSet resultSet = null;
        Statement statement = null;
        try {
            statement = connection.createStatement();
            resultSet = new SafeResultSet(statement.executeQuery("SELECT FIRST 1 1 FROM MON$TRANSACTIONS;"));
            isOk = true;
        } catch (Exception ex) {
            log.info(ex.getMessage());
            isOk = false;
            try {
                connection.close();
            } catch (SQLException e) {
                log.warn(e.getMessage());
            }
        } finally {
            QueryManager.closeStatement(statement);
            QueryManager.closeResultSet(resultSet);
        }
    }

    /**
     * The queue is chosen by the current principal, or by an empty username when nobody is signed
     * in. offer fails once the queue already holds 10 connections, and the surplus connection is
     * then closed. A kept connection gets a fresh "updated" client-info stamp.
     */
    public static void putConnection(Connection connection) throws SQLException {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        String username = "";
        if (authentication != null && authentication.isAuthenticated()) {
            username = (String) authentication.getPrincipal();
        }
        BlockingQueue<Connection> connections = mapConnections.get(username);
        if (connections.offer(connection)) {
            Properties properties = new Properties();
            properties.setProperty("updated", LocalDateTime.now().toString());
            connection.setClientInfo(properties);
            mapConnections.put(username, connections);
        } else {
            connection.close();
        }
    }

    public static Connection getConnection() throws SQLException
    {
        final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        String username = "";
        String password = "";
        DbRole dbRole = DbRole.USER;
        // Without authentication the login and password stay empty and the USER role applies.
        if (authentication.isAuthenticated()) {
            username = (String) authentication.getPrincipal();
            password = (String) authentication.getCredentials();
            Role role = AppAuthenticationProvider.getRole(authentication.getAuthorities());
            dbRole = getDbRole(role);
        }
        return getConnection(username, password, dbRole);
    }
    /**
     * Opens a pooled connection as the Firebird superuser with the ADMIN role.
     */
    public static Connection getTestConnection() throws SQLException {
        String username = ROOT_USERNAME;
        String password = "<db-password>";
        DbRole dbRole = DbRole.ADMIN;
        return getConnection(username, password, dbRole);
    }
    @Contract(pure = true)
    private static DbRole getDbRole(Role role)
    {
        DbRole dbRole;
        switch (role)
        {
            case USER:
                dbRole = DbRole.USER;
                break;
            case ADMIN:
            case ROOT:
                dbRole = DbRole.ADMIN;
                break;
            default:
                dbRole = null;
                break;
        }
        return dbRole;
    }

    /**
     * The JVM initializes INSTANCE on the first access to this nested class, and class
     * initialization makes that thread-safe without locking.
     */
    private static class JdbcTemplateHolder
    {
        // The data source is looked up at each connection, so that without a configured login
        // each user connects with their own login, and a call before sign-in does not fail for good.
        public static final JdbcTemplate INSTANCE = new JdbcTemplate(new DelegatingDataSource() {
            @Override
            public DataSource getTargetDataSource() {
                return DbConnection.getDataSource();
            }
        });
    }
}
