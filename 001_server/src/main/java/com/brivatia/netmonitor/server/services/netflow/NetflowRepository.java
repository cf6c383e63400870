package com.brivatia.netmonitor.server.services.netflow;

import com.brivatia.netmonitor.server.QueryManager;
import com.brivatia.netmonitor.server.SafeResultSet;
import com.brivatia.netmonitor.server.db.DbConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class NetflowRepository {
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

            while (rs.next()) {
                counter += rs.getInt("1");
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
}
