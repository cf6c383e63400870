package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Threshold check on a named sensor value. Defaults are code 0 for lessMore, "0" for value and
 * 0..0 for the range.
 */
public class SensorsCheckTO extends CheckTO implements Serializable {
    private String sensorName;
    private int lessMore = 0;
    private String value = "0";
    private int intRangeMin = 0;
    private int intRangeMax = 0;
    
    @Override
    protected SensorsCheckTO abstractCopy() {
        SensorsCheckTO checkTO = new SensorsCheckTO();
        checkTO.setSensorName(sensorName);
        checkTO.setLessMore(lessMore);
        checkTO.setValue(value);
        checkTO.setIntRangeMin(intRangeMin);
        checkTO.setIntRangeMax(intRangeMax);
        return checkTO;
    }    
    
    /**
     * Null when lessMore is not one of the SensorsLessMoreTypes codes 0 to 4.
     */
    public SensorsLessMoreTypes getLessMoreType() {
        return SensorsLessMoreTypes.byValue(lessMore);
    }
    
    @Override
    public Map<String, String> getUniqSQLParams() {
        // value is stored as the raw string, not parsed. The range ends are written as decimal
        // strings, e.g. 10 becomes "10".
        Map<String,String> sqlParams = new HashMap<String,String>();
        sqlParams.put("SensorName", sensorName);
        sqlParams.put("LessMore", String.valueOf(lessMore));
        sqlParams.put("Value", value);
        sqlParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(intRangeMax));
        return sqlParams;
    }
    
    @Override
    public int getCheck_type() {
        // Fixed type code for this check class.
        return 29;
    }

    /**
     * @return the sensorName
     */
    public String getSensorName() {
        return sensorName;
    }

    /**
     * @param sensorName the sensorName to set
     */
    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    /**
     * @return the lessMore
     */
    public int getLessMore() {
        return lessMore;
    }

    /**
     * @param lessMore the lessMore to set
     */
    public void setLessMore(int lessMore) {
        this.lessMore = lessMore;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the intRangeMin
     */
    public int getIntRangeMin() {
        return intRangeMin;
    }

    /**
     * @param intRangeMin the intRangeMin to set
     */
    public void setIntRangeMin(int intRangeMin) {
        this.intRangeMin = intRangeMin;
    }

    /**
     * @return the intRangeMax
     */
    public int getIntRangeMax() {
        return intRangeMax;
    }

    /**
     * @param intRangeMax the intRangeMax to set
     */
    public void setIntRangeMax(int intRangeMax) {
        this.intRangeMax = intRangeMax;
    }
}
