/*
 * Reads JDBC rows by column label so that a column missing from the select list never throws. The
 * constructor reads the result's metadata once and keeps the labels upper-cased. Each getter by
 * name first calls has, which stores in the shared missing flag whether the label is absent. Only
 * when the label is present does the getter ask the driver. wasNull then answers from that flag or
 * from the driver.
 */
package com.brivatia.netmonitor.server;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * Wraps a ResultSet so that reading a column the query did not select gives the SQL NULL value of
 * its type (null, 0 or false, with wasNull() true) instead of an exception. Labels are matched
 * without regard to case, as the code spells them freely.
 */
public class SafeResultSet {
    private final ResultSet resultSet;
    /**
     * Holds the upper-cased labels of the select list; a label that appears twice, as in a join,
     * is stored once.
     */
    private final Set<String> labels = new HashSet<>();
    /**
     * Describes only the latest getter call, so wasNull must follow the getter it refers to, as
     * with a plain ResultSet.
     */
    private boolean missing;

    public SafeResultSet(ResultSet resultSet) throws SQLException {
        this.resultSet = resultSet;
        ResultSetMetaData metaData = resultSet.getMetaData();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            // Upper-casing here and in has lets "net_id" and "NET_ID" name the same column.
            labels.add(metaData.getColumnLabel(i).toUpperCase());
        }
    }

    private boolean has(String column) {
        missing = !labels.contains(column.toUpperCase());
        return !missing;
    }

    public boolean next() throws SQLException {
        return resultSet.next();
    }

    public void close() throws SQLException {
        resultSet.close();
    }

    public boolean wasNull() throws SQLException {
        // When the column was absent, the driver's wasNull would describe an earlier read, so the
        // flag answers first and the driver is not consulted.
        return missing || resultSet.wasNull();
    }

    public String getString(String column) throws SQLException {
        return has(column) ? resultSet.getString(column) : null;
    }

    public int getInt(String column) throws SQLException {
        return has(column) ? resultSet.getInt(column) : 0;
    }

    public long getLong(String column) throws SQLException {
        return has(column) ? resultSet.getLong(column) : 0;
    }

    /**
     * Reading by index skips the label check: the flag is cleared so that wasNull falls through to
     * the driver, and an index out of range throws the driver's SQLException.
     */
    public long getLong(int column) throws SQLException {
        missing = false;
        return resultSet.getLong(column);
    }

    public double getDouble(String column) throws SQLException {
        return has(column) ? resultSet.getDouble(column) : 0;
    }

    public boolean getBoolean(String column) throws SQLException {
        // The && yields false for an absent column without calling the driver.
        return has(column) && resultSet.getBoolean(column);
    }

    public byte[] getBytes(String column) throws SQLException {
        return has(column) ? resultSet.getBytes(column) : null;
    }

    public Blob getBlob(String column) throws SQLException {
        return has(column) ? resultSet.getBlob(column) : null;
    }

    public Timestamp getTimestamp(String column) throws SQLException {
        return has(column) ? resultSet.getTimestamp(column) : null;
    }
}
