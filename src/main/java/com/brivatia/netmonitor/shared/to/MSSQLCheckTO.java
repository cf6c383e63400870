/*
 * Stores the settings of one check with type code 18: a database login or an OS-authentication
 * flag, whether to run a query, the query text and the field to read, and the fields for comparing
 * a value. The query text passes through Utils in both directions. setSQLQuery stores
 * Utils.enterDecode of its argument, and getUniqSQLParams writes Utils.enterEncode of the stored
 * text, so the field and the map hold different forms of the query.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MSSQLCheckTO extends CheckTO implements Serializable {
    private String username;
    private String password;
    private boolean OSAuth;
    private boolean checkQuery;
    private String SQLQuery;
    private String fieldName;
    private int lessMore;
    private String value;
    private int intRangeMin;
    private int intRangeMax;


    /**
     * No constructor is declared. SQLQuery is assigned directly here rather than through
     * setSQLQuery, so the text that is already stored is not run through enterDecode a second
     * time.
     */
    @Override
    protected CheckTO abstractCopy() {
        MSSQLCheckTO copy = new MSSQLCheckTO();
        copy.username = username;
        copy.password = password;
        copy.OSAuth = OSAuth;
        copy.checkQuery = checkQuery;
        copy.SQLQuery = SQLQuery;
        copy.fieldName = fieldName;
        copy.lessMore = lessMore;
        copy.value = value;
        copy.intRangeMin = intRangeMin;
        copy.intRangeMax = intRangeMax;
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

    public boolean isOSAuth() {
        return OSAuth;
    }

    public void setOSAuth(boolean OSAuth) {
        this.OSAuth = OSAuth;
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
     * Every call passes its argument through Utils.enterDecode before storing it, so getSQLQuery
     * returns that result and not the argument as given.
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

    @Override
    public int getCheck_type() {
        return 18;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();
        sqlParams.put("MSSQLUser", username);
        // The password is written under MSSQLPass as Utils.encodePass of the field, and the field
        // itself keeps the raw value.
        sqlParams.put("MSSQLPass", Utils.encodePass(password));
        sqlParams.put("OSAuth", Utils.boolToStr(OSAuth));
        sqlParams.put("CheckQuery", Utils.boolToStr(checkQuery));
        // The map holds Utils.enterEncode of the stored query, while the field keeps the form
        // produced by setSQLQuery.
        sqlParams.put("SQLQuery", Utils.enterEncode(SQLQuery));
        sqlParams.put("FieldName", fieldName);
        sqlParams.put("LessMore", String.valueOf(lessMore));
        sqlParams.put("Value", value);
        sqlParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(intRangeMax));
        return sqlParams;
    }
}
