/*
 * Holds one script-based check, reported as check type 17: the script text, its entry function
 * name, and the settings lessMore, value, intRangeMin and intRangeMax. The script text is stored
 * as Utils.enterDecode returns it and is passed through Utils.enterEncode again when
 * getUniqSQLParams builds the string map of this class's fields.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JScriptCheckTO extends CheckTO implements Serializable {

    private String scriptText;
    private String mainFunc;
    private int lessMore;
    private String value;
    private int intRangeMin;
    private int intRangeMax;

    /**
     * Copies the fields directly rather than through setScriptText, so the text is not run through
     * enterDecode a second time; only the fields declared in this class are set here.
     */
    @Override
    protected CheckTO abstractCopy() {
        JScriptCheckTO copy = new JScriptCheckTO();
        copy.scriptText = scriptText;
        copy.mainFunc = mainFunc;
        copy.lessMore = lessMore;
        copy.value = value;
        copy.intRangeMin = intRangeMin;
        copy.intRangeMax = intRangeMax;
        return copy;
    }

    public String getScriptText() {
        return scriptText;
    }

    /**
     * Every value set through here is passed through Utils.enterDecode before it is stored.
     */
    public void setScriptText(String scriptText) {
        this.scriptText = Utils.enterDecode(scriptText);
    }

    public String getMainFunc() {
        return mainFunc;
    }

    public void setMainFunc(String mainFunc) {
        this.mainFunc = mainFunc;
    }

    @Override
    public int getCheck_type() {
        return 17;
    }

    /**
     * The int fields become decimal text through String.valueOf; a null mainFunc or value ends up
     * as a null map value, which HashMap accepts.
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<>();
        sqlParams.put("JScriptText", Utils.enterEncode(this.scriptText));
        sqlParams.put("JMainFunc", this.mainFunc);
        sqlParams.put("LessMore", String.valueOf(this.lessMore));
        sqlParams.put("Value", this.value);
        sqlParams.put("IntRangeMin", String.valueOf(this.intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(this.intRangeMax));
        return sqlParams;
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
