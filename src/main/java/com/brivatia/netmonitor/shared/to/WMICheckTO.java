package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @class WMICheckTO - For data checks Windows Management Instrumentation (WMI).
 * @extends CheckTO
 * @implements Serializable
 */
public class WMICheckTO extends CheckTO implements Serializable {

    /** The WQL query. */
    private String WQLQuery;
    
    /** The field name. */
    private String fieldName;
    
    /** The less more. */
    private int lessMore;
    
    /** The value. */
    private String value;
    
    /** The int range min. */
    private int intRangeMin;
    
    /** The int range max. */
    private int intRangeMax;
    
    /** The name space. */
    private String nameSpace;

    /**
     * Gets the wQL query.
     * 
     * @return the wQLQuery
     */
    public String getWQLQuery() {
        return WQLQuery;
    }

    /**
     * Sets the wQL query.
     * 
     * @param WQLQuery the wQLQuery to set
     */
    public void setWQLQuery(String WQLQuery) {
        this.WQLQuery = WQLQuery;
    }

    /**
     * Gets the field name.
     * 
     * @return the fieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Sets the field name.
     * 
     * @param fieldName the fieldName to set
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Gets the less more.
     * 
     * @return the lessMore
     */
    public int getLessMore() {
        return lessMore;
    }

    /**
     * Sets the less more.
     * 
     * @param lessMore the lessMore to set
     */
    public void setLessMore(int lessMore) {
        this.lessMore = lessMore;
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value.
     * 
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the int range min.
     * 
     * @return the intRangeMin
     */
    public int getIntRangeMin() {
        return intRangeMin;
    }

    /**
     * Sets the int range min.
     * 
     * @param intRangeMin the intRangeMin to set
     */
    public void setIntRangeMin(int intRangeMin) {
        this.intRangeMin = intRangeMin;
    }

    /**
     * Gets the int range max.
     * 
     * @return the intRangeMax
     */
    public int getIntRangeMax() {
        return intRangeMax;
    }

    /**
     * Sets the int range max.
     * 
     * @param intRangeMax the intRangeMax to set
     */
    public void setIntRangeMax(int intRangeMax) {
        this.intRangeMax = intRangeMax;
    }

    /**
     * Gets the name space.
     * 
     * @return the nameSpace
     */
    public String getNameSpace() {
        // A null or blank namespace falls back to the default, so this getter never returns null
        // or blank. The Java literal contains a single backslash, giving root\CIMV2.
        if ((nameSpace == null) || nameSpace.trim().isEmpty()) {
            return "root\\CIMV2";
        }
        return nameSpace;
    }

    /**
     * Sets the name space.
     * 
     * @param nameSpace the nameSpace to set
     */
    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.CheckTO#abstractCopy()
     */
    @Override
    protected CheckTO abstractCopy() {
        // Copies through the getters, so an unset or blank namespace becomes the explicit default
        // in the copy instead of staying null.
        WMICheckTO wc = new WMICheckTO();
        wc.setWQLQuery(getWQLQuery());
        wc.setFieldName(getFieldName());
        wc.setLessMore(getLessMore());
        wc.setValue(getValue());
        wc.setIntRangeMin(getIntRangeMin());
        wc.setIntRangeMax(getIntRangeMax());
        wc.setNameSpace(getNameSpace());
        return wc;
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.CheckTO#getCheck_type()
     */
    public int getCheck_type() {
        // Fixed type code for WMI checks. Each check class returns its own constant.
        return 23;
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.CheckTO#getUniqSQLParams()
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();
        // The query passes through Utils.enterEncode before it is written, in the same way as the
        // VB script text.
        sqlParams.put("WQLQuery", Utils.enterEncode(getWQLQuery()));
        sqlParams.put("FieldName", getFieldName());
        sqlParams.put("LessMore", String.valueOf(getLessMore()));
        sqlParams.put("Value", getValue());
        sqlParams.put("IntRangeMin", String.valueOf(getIntRangeMin()));
        sqlParams.put("IntRangeMax", String.valueOf(getIntRangeMax()));
        // Written via getNameSpace, so the namespace entry is never null or blank even when the
        // field is.
        sqlParams.put("NameSpace", getNameSpace());
        return sqlParams;
    }
}
