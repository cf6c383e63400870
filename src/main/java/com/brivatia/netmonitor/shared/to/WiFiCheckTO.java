/*
 * Holds six settings of a check and plugs them into CheckTO. abstractCopy duplicates them,
 * getCheck_type reports the fixed code 43, and getUniqSQLParams exports each one as a string under
 * a key that is its field name with a capital first letter.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WiFiCheckTO extends CheckTO implements Serializable {
    private String adapterGUID;
    private String networkName;
    private int lessMore;
    private int signalValue;
    private int intRangeMin;
    private int intRangeMax;

    /**
     * Copies every field declared here into a new instance; fields held by CheckTO are not touched
     * by this method.
     */
    @Override
    protected CheckTO abstractCopy() {
        WiFiCheckTO copy = new WiFiCheckTO();

        copy.adapterGUID = this.adapterGUID;
        copy.networkName = this.networkName;
        copy.lessMore = this.lessMore;
        copy.signalValue = this.signalValue;
        copy.intRangeMin = this.intRangeMin;
        copy.intRangeMax = this.intRangeMax;

        return copy;
    }

    @Override
    public int getCheck_type() {
        return 43;
    }

    /**
     * Builds a new map on each call. The four ints are converted with String.valueOf, while the
     * two strings go in as they are and may be null.
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String,String> sQLParams = new HashMap<String,String>();

        sQLParams.put("AdapterGUID", adapterGUID);
        sQLParams.put("NetworkName", networkName);
        sQLParams.put("LessMore", String.valueOf(lessMore));
        sQLParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sQLParams.put("IntRangeMax", String.valueOf(intRangeMax));
        sQLParams.put("SignalValue", String.valueOf(signalValue));

        return sQLParams;
    }

    public String getAdapterGUID() {
        return adapterGUID;
    }

    public void setAdapterGUID(String adapterGUID) {
        this.adapterGUID = adapterGUID;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public int getLessMore() {
        return lessMore;
    }

    public void setLessMore(int lessMore) {
        this.lessMore = lessMore;
    }

    public int getSignalValue() {
        return signalValue;
    }

    public void setSignalValue(int signalValue) {
        this.signalValue = signalValue;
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
