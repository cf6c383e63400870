/*
 * Carries the settings of one ODBC query check: fields set through plain setters and written out
 * by getUniqSQLParams as a string map under fixed keys. Two fields are transformed at the edges.
 * The SQL query passes through Utils.enterDecode when set and through Utils.enterEncode when
 * written to the map. The password passes through Utils.encodePass only when written. abstractCopy
 * copies the stored values directly, so a copy's query is not decoded a second time.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ODBCCheckTO extends CheckTO implements Serializable {

    /**
     * These fields are package-private, so other classes in this package can assign them without
     * the setters and so skip the decoding in setSQLQuery.
     */
    String dsnName;
    String username;
    String password;
    boolean checkQuery;
    String SQLQuery;
    String fieldName;
    int lessMore;
    String value;
    int intRangeMin;
    int intRangeMax;

    @Override
    protected CheckTO abstractCopy() {
        // Assigns fields directly instead of calling setSQLQuery. This keeps the already decoded
        // query from going through Utils.enterDecode again.
        ODBCCheckTO toCopy = new ODBCCheckTO();
        toCopy.dsnName = this.dsnName;
        toCopy.username = this.username;
        toCopy.password = this.password;
        toCopy.checkQuery = this.checkQuery;
        toCopy.SQLQuery = this.SQLQuery;
        toCopy.fieldName = this.fieldName;
        toCopy.lessMore = this.lessMore;
        toCopy.value = this.value;
        toCopy.intRangeMin = this.intRangeMin;
        toCopy.intRangeMax = this.intRangeMax;
        return toCopy;
    }

    public String getDsnName() {
        return dsnName;
    }

    public void setDsnName(String dsnName) {
        this.dsnName = dsnName;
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
     * Stores the query after Utils.enterDecode, and getSQLQuery returns that decoded form.
     * getUniqSQLParams applies Utils.enterEncode on the way out, so the two calls bracket the
     * stored value.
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

    /**
     * Returns the fixed code 20 regardless of any field.
     */
    public int getCheck_type() {
        return 20;
    }

    /**
     * Returns a new map with ten keys, one per field. Int fields become decimal text, so lessMore
     * 1 is written as "1".
     */
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<>();
        sqlParams.put("ODBCdsn", this.dsnName);
        sqlParams.put("ODBCUser", this.username);
        sqlParams.put("ODBCPass", Utils.encodePass(this.password));
        // The boolean goes through Utils.boolToStr rather than String.valueOf.
        sqlParams.put("CheckQuery", Utils.boolToStr(this.checkQuery));
        sqlParams.put("SQLQuery", Utils.enterEncode(this.SQLQuery));
        sqlParams.put("FieldName", this.fieldName);
        sqlParams.put("LessMore", String.valueOf(this.lessMore));
        sqlParams.put("Value", this.value);
        sqlParams.put("IntRangeMin", String.valueOf(this.intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(this.intRangeMax));
        return sqlParams;
    }

}
