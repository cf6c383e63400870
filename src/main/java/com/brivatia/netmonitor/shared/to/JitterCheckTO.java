/*
 * Holds the settings of a jitter check as eight int fields and hands them to the CheckTO base
 * class through three overrides. abstractCopy duplicates every field, getCheck_type reports a
 * fixed type code, and getUniqSQLParams turns each field into a string entry keyed by its stored
 * parameter name. Callers fill the fields with the setters before reading them back, and nothing
 * checks the values on the way in.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a jitter check. Every field is a plain int, so the copy made by abstractCopy shares
 * no state with the original.
 */
public class JitterCheckTO extends CheckTO implements Serializable {
    /**
     * Each field stays at zero until its setter is called, and no setter limits its range.
     */
    private int pingProtocol;
    private int pingCount;
    private int timeout;
    private int paramIdx;
    private int jitterValue;
    private int lessMore;
    private int intRangeMin;
    private int intRangeMax;

    @Override
    protected CheckTO abstractCopy() {
        JitterCheckTO copy = new JitterCheckTO();
        copy.pingProtocol = pingProtocol;
        copy.pingCount = pingCount;
        copy.timeout = timeout;
        copy.paramIdx = paramIdx;
        // The assignments follow a different order than the declarations, which does not matter
        // because each field is copied on its own.
        copy.lessMore = lessMore;
        copy.jitterValue = jitterValue;
        copy.intRangeMin = intRangeMin;
        copy.intRangeMax = intRangeMax;
        return copy;
    }

    @Override
    public int getCheck_type() {
        // Fixed type code for jitter checks.
        return 46;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {
        // Keys are the names the parameters are stored under. Every int field is written,
        // including unset fields left at zero.
        Map<String, String> sqlParams = new HashMap<String, String>();
        // String.valueOf gives the plain decimal form, so a pingCount of 5 is stored as "5" and a
        // timeout of -1 as "-1".
        sqlParams.put("PingProtocol", String.valueOf(pingProtocol));
        sqlParams.put("PingCount", String.valueOf(pingCount));
        sqlParams.put("Timeout", String.valueOf(timeout));
        sqlParams.put("ParamIdx", String.valueOf(paramIdx));
        sqlParams.put("LessMore", String.valueOf(lessMore));
        sqlParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(intRangeMax));
        sqlParams.put("JitterValue", String.valueOf(jitterValue));
        // A new map is built on each call, so a caller can change it without affecting this
        // object.
        return sqlParams;
    }

    /**
     * Each accessor below reads or writes exactly one field, with no validation and no other side
     * effects.
     */
    public int getPingProtocol() {
        return pingProtocol;
    }

    public void setPingProtocol(int pingProtocol) {
        this.pingProtocol = pingProtocol;
    }

    public int getPingCount() {
        return pingCount;
    }

    public void setPingCount(int pingCount) {
        this.pingCount = pingCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getParamIdx() {
        return paramIdx;
    }

    public void setParamIdx(int paramIdx) {
        this.paramIdx = paramIdx;
    }

    public int getJitterValue() {
        return jitterValue;
    }

    public void setJitterValue(int jitterValue) {
        this.jitterValue = jitterValue;
    }

    public int getLessMore() {
        return lessMore;
    }

    public void setLessMore(int lessMore) {
        this.lessMore = lessMore;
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
