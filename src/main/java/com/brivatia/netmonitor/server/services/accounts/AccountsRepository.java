/*
 * Stores and reads two credential tables, ACCOUNTS and SSH_ACCOUNTS, mapping their rows to and
 * from AccountsTO and SSHAccountTO objects. The ACCOUNTS methods use plain JDBC on connections
 * from DbConnection. They close each result set, statement and connection through QueryManager in
 * finally blocks, and they catch SQL errors instead of throwing them. The SSH methods go through
 * DbConnection's JdbcTemplate, so their errors reach the caller. Both save methods replace the
 * whole table: they delete every row and then insert the given list, so a caller must pass the
 * full set and not only the changed entries.
 */
package com.brivatia.netmonitor.server.services.accounts;

import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.server.SafeResultSet;
import com.brivatia.netmonitor.server.db.DbConnection;
import com.brivatia.netmonitor.shared.to.AccountsTO;
import com.brivatia.netmonitor.shared.to.SSHAccountTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

public class AccountsRepository {

    /**
     * Every SELECT here uses *, and the mappers read columns by name, so the column order in the
     * tables does not matter.
     */
    private final static String SELECT_ACCOUNTS_SQL = "SELECT * FROM ACCOUNTS";
    private final static String DELETE_ALL_ACCOUNTS_SQL = "DELETE FROM ACCOUNTS";
    private final static String SELECT_SSH_ACCOUNTS_SQL = "SELECT * FROM SSH_ACCOUNTS";
    private final static String DELETE_ALL_SSH_ACCOUNTS_SQL = "DELETE FROM SSH_ACCOUNTS";
    private final static String INSERT_SSH_ACCOUNT_SQL =
            "INSERT INTO SSH_ACCOUNTS (HOST_ADDRESS, PORT, USER_LOGIN, USER_PASSWORD, KEY_FILE) VALUES (?, ?, ?, ?, ?)";

    /**
     * Returns one AccountsTO per ACCOUNTS row, with HOST_ADDRESS going to computerName. On an SQL
     * error the error is only printed, and the rows read so far are returned, possibly none.
     */
    public List<AccountsTO> getAccounts() {
        Connection connection = null;
        SafeResultSet resultSet = null;
        Statement statement = null;
        List<AccountsTO> accountsTOList = new ArrayList<>();
        try {
            connection = DbConnection.getConnection();
            statement = connection.createStatement();
            resultSet = new SafeResultSet(statement.executeQuery(SELECT_ACCOUNTS_SQL));
            while (resultSet.next()) {
                AccountsTO accountsTO = new AccountsTO();

                accountsTO.setComputerName(resultSet.getString("HOST_ADDRESS"));
                accountsTO.setUser(resultSet.getString("USER_LOGIN"));
                accountsTO.setPassword(resultSet.getString("USER_PASSWORD"));

                accountsTOList.add(accountsTO);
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
        return accountsTOList;
    }

    /**
     * Empties ACCOUNTS on its own connection and throws any error on to saveAccounts, which then
     * returns false before inserting anything.
     */
    private void deleteAllAccounts() throws SQLException {
        Connection connection = null;
        PreparedStatement deleteStatement = null;
        try {
            connection = DbConnection.getConnection();
            deleteStatement = connection.prepareStatement(DELETE_ALL_ACCOUNTS_SQL);
            deleteStatement.execute();
        } finally {
            QueryManager.closeStatement(deleteStatement);
            QueryManager.closeConnection(connection);
        }
    }

    /**
     * Returns false only when the delete fails. Each row is inserted on a separate connection, and
     * a row whose insert fails is dropped without changing the result. A null list throws only
     * after the table has already been emptied.
     */
    @Transactional
    public boolean saveAccounts(List<AccountsTO> accountsTOS) {
        try {
            deleteAllAccounts();
            accountsTOS.forEach(account -> {
                Connection connection = null;
                PreparedStatement statement = null;

                try {
                    connection = DbConnection.getConnection();
                    String sql = "INSERT INTO ACCOUNTS (HOST_ADDRESS, USER_LOGIN, USER_PASSWORD) VALUES (?, ?, ?)";
                    statement = connection.prepareStatement(sql);
                    statement.setString(1, account.getComputerName());
                    statement.setString(2, account.getUser());
                    statement.setString(3, account.getPassword());

                    statement.execute();
                    // Per JDBC, closing the already closed statement a second time in finally has
                    // no effect.
                    statement.close();
                } catch (SQLException e) {
                    // a failed row is skipped, the remaining accounts are still saved
                } finally {
                    QueryManager.closeStatement(statement);
                    QueryManager.closeConnection(connection);
                }
            });
        } catch (EmptyResultDataAccessException e) {
            return false;
        } catch (SQLException e) {
            return false;
        }
        return true;
    }

    /**
     * Maps each SSH_ACCOUNTS row by column name. A NULL PORT becomes 0, because getInt returns 0
     * for SQL NULL. Query errors reach the caller as Spring data access exceptions.
     */
    public List<SSHAccountTO> getSSHAccounts() {
        return DbConnection.getJdbcTemplate().query(SELECT_SSH_ACCOUNTS_SQL, (rs, rowNum) -> {
            SSHAccountTO account = new SSHAccountTO();
            account.setHostAddress(rs.getString("HOST_ADDRESS"));
            account.setPort(rs.getInt("PORT"));
            account.setLogin(rs.getString("USER_LOGIN"));
            account.setPassword(rs.getString("USER_PASSWORD"));
            account.setKeyFile(rs.getString("KEY_FILE"));
            return account;
        });
    }

    /**
     * The given list replaces every stored SSH account, as saveAccounts does for ACCOUNTS.
     */
    @Transactional
    public boolean saveSSHAccounts(List<SSHAccountTO> accounts) {
        JdbcTemplate jdbcTemplate = DbConnection.getJdbcTemplate();
        jdbcTemplate.update(DELETE_ALL_SSH_ACCOUNTS_SQL);
        // All rows go in one batch whose size is the list length. Any failure throws instead of
        // returning false, so a result of true means the delete and every insert ran.
        jdbcTemplate.batchUpdate(INSERT_SSH_ACCOUNT_SQL, accounts, accounts.size(), (statement, account) -> {
            statement.setString(1, account.getHostAddress());
            statement.setInt(2, account.getPort());
            statement.setString(3, account.getLogin());
            statement.setString(4, account.getPassword());
            statement.setString(5, account.getKeyFile());
        });
        return true;
    }
}
