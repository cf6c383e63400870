/*
 * Carries nine settings of one check as a serializable CheckTO subclass, set and read through
 * plain accessors. abstractCopy duplicates them into a new instance. getUniqSQLParams flattens
 * them into a map of named strings, and getCheck_type returns the constant 44 for every instance.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ModBusCheckTO extends CheckTO implements Serializable {

    private String host;

    private int port;

    private int slaveId;

    private int registerIndex;

    private int function;

    private int lessMore;

    private String value;

    private int intRangeMin;

    private int intRangeMax;

    /**
     * Copies every field declared here; String fields share their immutable instances, so later
     * setter calls on the copy or the source stay independent.
     */
    @Override
    protected CheckTO abstractCopy() {
        ModBusCheckTO copy = new ModBusCheckTO();
        copy.host = this.host;
        copy.port = this.port;
        copy.slaveId = this.slaveId;
        copy.registerIndex = this.registerIndex;
        copy.function = this.function;
        copy.lessMore = this.lessMore;
        copy.value = this.value;
        copy.intRangeMin = this.intRangeMin;
        copy.intRangeMax = this.intRangeMax;

        return copy;
    }

    @Override
    public int getCheck_type() {
        return 44;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();

        // host is put as it stands, so a null host becomes a null value in the HashMap, which
        // allows null values.
        sqlParams.put("ModbusHost", host);
        sqlParams.put("ModbusPort", String.valueOf(port));
        sqlParams.put("SlaveId", String.valueOf(slaveId));
        sqlParams.put("StartTagIdx", String.valueOf(registerIndex));
        sqlParams.put("ModbusFunc", String.valueOf(function));
        sqlParams.put("LessMore", String.valueOf(lessMore));
        sqlParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(intRangeMax));
        // Unlike host, value passes through String.valueOf, so a null here is stored as the text
        // "null".
        sqlParams.put("Value", String.valueOf(value));

        return sqlParams;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getSlaveId() {
        return slaveId;
    }

    public void setSlaveId(int slaveId) {
        this.slaveId = slaveId;
    }

    public int getRegisterIndex() {
        return registerIndex;
    }

    public void setRegisterIndex(int registerIndex) {
        this.registerIndex = registerIndex;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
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
