/*
 * Holds the settings of one OPC server tag check and flattens them for storage. abstractCopy
 * duplicates the six fields into a new instance, and getCheck_type returns the fixed code 40.
 * getUniqSQLParams writes each field as a string under a fixed key, with no transformation beyond
 * conversion to text.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OPCServerCheckTO extends CheckTO implements Serializable {

    private String opcServer;
    private String opcTag;
    private int lessMore;
    private String value;
    private int intRangeMin;
    private int intRangeMax;

    @Override
    protected CheckTO abstractCopy() {
        OPCServerCheckTO toCopy = new OPCServerCheckTO();
        toCopy.opcServer = this.opcServer;
        toCopy.opcTag = this.opcTag;
        toCopy.lessMore = this.lessMore;
        toCopy.value = this.value;
        toCopy.intRangeMin = this.intRangeMin;
        toCopy.intRangeMax = this.intRangeMax;
        return toCopy;
    }

    @Override
    public int getCheck_type() {
        return 40;
    }

    /**
     * Returns a new map with six entries. Ints become decimal text, so intRangeMin 5 and
     * intRangeMax 10 give "5" and "10".
     */
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<>();
        sqlParams.put("OPCServer", this.opcServer);
        sqlParams.put("OPCTag", this.opcTag);
        sqlParams.put("LessMore", String.valueOf(this.lessMore));
        sqlParams.put("IntRangeMin", String.valueOf(this.intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(this.intRangeMax));
        // String.valueOf turns a null value into the text "null", whereas null OPCServer and
        // OPCTag are stored as null.
        sqlParams.put("Value", String.valueOf(this.value));
        return sqlParams;
    }

    public String getOpcServer() {
        return opcServer;
    }

    public void setOpcServer(String opcServer) {
        this.opcServer = opcServer;
    }

    public String getOpcTag() {
        return opcTag;
    }

    public void setOpcTag(String opcTag) {
        this.opcTag = opcTag;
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
}
