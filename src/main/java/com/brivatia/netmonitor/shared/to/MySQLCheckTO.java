/*
 * Holds the settings of one check: credentials, database name and port, a query with a field name
 * and comparison values, and two flags. The class passes values through Utils helpers at two
 * points. setSQLQuery stores what Utils.enterDecode returns. getUniqSQLParams sends the password,
 * query and both booleans through Utils.encodePass, Utils.enterEncode and Utils.boolToStr, and
 * getCheck_type returns the constant 19.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MySQLCheckTO extends CheckTO implements Serializable {
    private String username;

    /**
     * Kept exactly as passed to setPassword; Utils.encodePass is applied only while building the
     * parameter map, so getPassword returns the setter's input.
     */
    private String password;

    private String DBName;

    private int port;

    private boolean checkQuery;

    /**
     * Holds the result of Utils.enterDecode, not the argument given to setSQLQuery.
     */
    private String SQLQuery;

    private String fieldName;

    private int lessMore;

    private String value;

    private int intRangeMin;

    private int intRangeMax;

    private boolean checkExecTime;

    /**
     * Fields are assigned directly rather than through the setters, so SQLQuery is not run through
     * Utils.enterDecode a second time on the copy.
     */
    @Override
    protected CheckTO abstractCopy() {
        MySQLCheckTO copy = new MySQLCheckTO();
        copy.username = this.username;
        copy.password = this.password;
        copy.DBName = this.DBName;
        copy.port = this.port;
        copy.checkQuery = this.checkQuery;
        copy.SQLQuery = this.SQLQuery;
        copy.fieldName = this.fieldName;
        copy.lessMore = this.lessMore;
        copy.value = this.value;
        copy.intRangeMin = this.intRangeMin;
        copy.intRangeMax = this.intRangeMax;
        copy.checkExecTime = this.checkExecTime;

        return copy;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isCheckQuery() {
        return checkQuery;
    }

    public void setCheckQuery(boolean checkQuery) {
        this.checkQuery = checkQuery;
    }

    public String getSQLQuery() {
        return SQLQuery;
    }

    /**
     * The field keeps what enterDecode returns, and getUniqSQLParams applies Utils.enterEncode on
     * the way out, so the stored form and the parameter form differ by these two calls.
     */
    public void setSQLQuery(String SQLQuery) {
        this.SQLQuery = Utils.enterDecode(SQLQuery);
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getLessMore() {
        return lessMore;
    }

    public void setLessMore(int lessMore) {
        this.lessMore = lessMore;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIntRangeMin() {
        return intRangeMin;
    }

    public void setIntRangeMin(int intRangeMin) {
        this.intRangeMin = intRangeMin;
    }

    public int getIntRangeMax() {
        return intRangeMax;
    }

    public void setIntRangeMax(int intRangeMax) {
        this.intRangeMax = intRangeMax;
    }

    public boolean isCheckExecTime() {
        return checkExecTime;
    }

    public void setCheckExecTime(boolean checkExecTime) {
        this.checkExecTime = checkExecTime;
    }

    @Override
    public int getCheck_type() {
        return 19;
    }

    /**
     * Builds a new map with twelve entries, one per field, on every call; all of them are written
     * even when checkQuery or checkExecTime is false.
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();

        sqlParams.put("MySQLUser", this.username);
        sqlParams.put("MySQLPass", Utils.encodePass(this.password));
        sqlParams.put("MySQLDBName", this.DBName);
        sqlParams.put("MySQLPort", String.valueOf(this.port));
        // Booleans go through Utils.boolToStr rather than String.valueOf, so their text form is
        // whatever that helper returns.
        sqlParams.put("CheckQuery", Utils.boolToStr(this.checkQuery));
        sqlParams.put("SQLQuery", Utils.enterEncode(this.SQLQuery));
        sqlParams.put("FieldName", this.fieldName);
        sqlParams.put("LessMore", String.valueOf(this.lessMore));
        // value is put without String.valueOf, so a null value stays a null entry here, unlike the
        // ints beside it.
        sqlParams.put("Value", this.value);
        sqlParams.put("IntRangeMin", String.valueOf(this.intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(this.intRangeMax));
        sqlParams.put("CheckExecTime", Utils.boolToStr(this.checkExecTime));

        return sqlParams;
    }
}
