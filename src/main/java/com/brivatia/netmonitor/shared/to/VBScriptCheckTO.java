package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @class VBScriptCheckTO - For Windows check, using VB script.
 * @extends CheckTO
 * @implements Serializable
 */
public class VBScriptCheckTO extends CheckTO implements Serializable {

    /** The script text. */
    private String scriptText;
    
    /** The main func. */
    private String mainFunc;
    
    /** The less more. */
    private int lessMore;
    
    /** The value. */
    private String value;
    
    /** The int range min. */
    private int intRangeMin;
    
    /** The int range max. */
    private int intRangeMax;

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.CheckTO#abstractCopy()
     */
    protected CheckTO abstractCopy() {
        // Assigns the fields directly instead of calling setScriptText. Text that has already been
        // through Utils.enterDecode is therefore not decoded a second time.
        VBScriptCheckTO sc = new VBScriptCheckTO();
        sc.scriptText = this.scriptText;
        sc.mainFunc = this.mainFunc;
        sc.lessMore = this.lessMore;
        sc.value = this.value;
        sc.intRangeMin = this.intRangeMin;
        sc.intRangeMax = this.intRangeMax;
        return sc;
    }

    /**
     * Gets the script text.
     * 
     * @return the scriptText
     */
    public String getScriptText() {
        return scriptText;
    }

    /**
     * Sets the script text.
     * 
     * @param scriptText the scriptText to set
     */
    public void setScriptText(String scriptText) {
        // The field holds the text after Utils.enterDecode. getUniqSQLParams applies
        // Utils.enterEncode before writing it out, so these two calls must stay paired.
        this.scriptText = Utils.enterDecode(scriptText);
    }

    /**
     * Gets the main func.
     * 
     * @return the mainFunc
     */
    public String getMainFunc() {
        return mainFunc;
    }

    /**
     * Sets the main func.
     * 
     * @param mainFunc the mainFunc to set
     */
    public void setMainFunc(String mainFunc) {
        this.mainFunc = mainFunc;
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.CheckTO#getCheck_type()
     */
    public int getCheck_type() {
        // Fixed type code for VB script checks. Each check class returns its own constant.
        return 16;
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.CheckTO#getUniqSQLParams()
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        // Value is a String here, unlike the int value in SshCheckTO, and it is put in unchanged,
        // so an unset value goes in as null. The int fields go in as "0" when unset.
        Map<String, String> sqlParams = new HashMap<String, String>();
        sqlParams.put("VBScriptText", Utils.enterEncode(getScriptText()));
        sqlParams.put("VBMainFunc", getMainFunc());
        sqlParams.put("LessMore", String.valueOf(getLessMore()));
        sqlParams.put("Value", getValue());
        sqlParams.put("IntRangeMin", String.valueOf(getIntRangeMin()));
        sqlParams.put("IntRangeMax", String.valueOf(getIntRangeMax()));
        return sqlParams;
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
}
