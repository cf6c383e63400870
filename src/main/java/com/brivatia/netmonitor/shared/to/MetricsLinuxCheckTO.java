/*
 * Holds the settings of one check as a serializable CheckTO subclass. A caller fills it through
 * the setters, and abstractCopy can duplicate it. getCheck_type then gives a constant code, and
 * getUniqSQLParams gives the values as named strings, with each int turned into its decimal text
 * (an intRangeMin of -5 becomes "-5").
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MetricsLinuxCheckTO extends CheckTO implements Serializable {

    private int metricsInx;

    private String folderPath;

    private int lessMore;

    private String value;

    private int intRangeMin;

    private int intRangeMax;

    /**
     * Builds a new instance and sets the six fields declared in this class; the String fields
     * point to the same instances, and since String is immutable a later setter call on either
     * object leaves the other unchanged.
     */
    @Override
    protected CheckTO abstractCopy() {
        MetricsLinuxCheckTO copy = new MetricsLinuxCheckTO();
        copy.metricsInx = this.metricsInx;
        copy.folderPath = this.folderPath;
        copy.lessMore = this.lessMore;
        copy.value = this.value;
        copy.intRangeMin = this.intRangeMin;
        copy.intRangeMax = this.intRangeMax;

        return copy;
    }

    @Override
    public int getCheck_type() {
        return 47;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();

        sqlParams.put("MetricIdx", String.valueOf(metricsInx));
        sqlParams.put("FolderPath", folderPath);
        sqlParams.put("LessMore", String.valueOf(lessMore));
        sqlParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(intRangeMax));
        // String.valueOf turns a null value into the text "null" rather than a null map entry.
        sqlParams.put("MetricValue", String.valueOf(value));

        return sqlParams;
    }

    public int getMetricsInx() {
        return metricsInx;
    }

    public void setMetricsInx(int metricsInx) {
        this.metricsInx = metricsInx;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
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
