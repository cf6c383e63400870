/*
 * Holds the settings of one RTSP stream check and flattens them into a string map for storage.
 * abstractCopy duplicates all nine fields into a new instance, and getCheck_type returns the fixed
 * code 41. getUniqSQLParams writes one entry per field, turning ints into decimal text and passing
 * the two booleans through Utils.boolToStr.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RTSPCheckTO extends CheckTO implements Serializable {

    private String rtspUrl;
    private int rtspTime;
    private int lessMore;
    private String value;
    private int intRangeMin;
    private int intRangeMax;
    /**
     * Both flags are written through Utils.boolToStr rather than String.valueOf.
     */
    private boolean useFFMpeg;
    private boolean getImage;
    /**
     * Written to the map as ParamMode; this class does not interpret its value.
     */
    private int paramMode;

    @Override
    protected CheckTO abstractCopy() {
        RTSPCheckTO toCopy = new RTSPCheckTO();
        toCopy.rtspUrl = this.rtspUrl;
        toCopy.rtspTime = this.rtspTime;
        toCopy.lessMore = this.lessMore;
        toCopy.value = this.value;
        toCopy.intRangeMin = this.intRangeMin;
        toCopy.intRangeMax = this.intRangeMax;
        toCopy.useFFMpeg = this.useFFMpeg;
        toCopy.getImage = this.getImage;
        toCopy.paramMode = this.paramMode;
        return toCopy;
    }

    @Override
    public int getCheck_type() {
        return 41;
    }

    /**
     * Always holds nine entries. A null rtspUrl is stored as null, while Value goes through
     * String.valueOf and so becomes the text "null".
     */
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<>();
        sqlParams.put("RTSPUrl", this.rtspUrl);
        sqlParams.put("RTSPTime", String.valueOf(this.rtspTime));
        sqlParams.put("LessMore", String.valueOf(this.lessMore));
        sqlParams.put("IntRangeMin", String.valueOf(this.intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(this.intRangeMax));
        sqlParams.put("Value", String.valueOf(this.value));
        sqlParams.put("ParamMode", String.valueOf(this.paramMode));
        sqlParams.put("UseFFMpeg", Utils.boolToStr(this.useFFMpeg));
        sqlParams.put("GetImage", Utils.boolToStr(this.getImage));
        return sqlParams;
    }

    public String getRtspUrl() {
        return rtspUrl;
    }

    public void setRtspUrl(String rtspUrl) {
        this.rtspUrl = rtspUrl;
    }

    public int getRtspTime() {
        return rtspTime;
    }

    public void setRtspTime(int rtspTime) {
        this.rtspTime = rtspTime;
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

    public boolean isUseFFMpeg() {
        return useFFMpeg;
    }

    public void setUseFFMpeg(boolean useFFMpeg) {
        this.useFFMpeg = useFFMpeg;
    }

    public boolean isGetImage() {
        return getImage;
    }

    public void setGetImage(boolean getImage) {
        this.getImage = getImage;
    }

    public int getParamMode() {
        return paramMode;
    }

    public void setParamMode(int paramMode) {
        this.paramMode = paramMode;
    }
}
