/*
 * Carries the settings of the check whose getCheck_type is 15: an executable path and parameters,
 * a hide-window flag, a timeout, and the values LessMore, ExitCodeValue, intRangeMin and
 * intRangeMax. As a CheckTO subclass, it contributes its own fields through abstractCopy and
 * getUniqSQLParams.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppExitCodeCheckTO extends CheckTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String     ExePath;
    private String     ExeParams;
    private boolean    HideWindow;
    private int        LessMore;
    private int        ExitCodeValue;
    private int        timeOut;
    private int intRangeMin;
    private int intRangeMax;

    public String getExePath() {
        return ExePath;
    }

    public void setExePath(String exePath) {
        ExePath = exePath;
    }

    public String getExeParams() {
        return ExeParams;
    }

    public void setExeParams(String exeParams) {
        ExeParams = exeParams;
    }

    public boolean isHideWindow() {
        return HideWindow;
    }

    public void setHideWindow(boolean hideWindow) {
        HideWindow = hideWindow;
    }

    public int getLessMore() {
        return LessMore;
    }

    public void setLessMore(int lessMore) {
        LessMore = lessMore;
    }

    public int getExitCodeValue() {
        return ExitCodeValue;
    }

    public void setExitCodeValue(int exitCodeValue) {
        ExitCodeValue = exitCodeValue;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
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

    /**
     * Constant for every instance and held in no field, so copies and serialised forms always
     * report it unchanged.
     */
    @Override
    public int getCheck_type() {
        return 15;
    }

    /**
     * Assigns only the fields declared in this class onto a fresh instance; nothing inherited from
     * CheckTO is set here.
     */
    @Override
    protected CheckTO abstractCopy() {
        AppExitCodeCheckTO copy = new AppExitCodeCheckTO();
        copy.ExePath = ExePath;
        copy.ExeParams = ExeParams;
        copy.HideWindow = HideWindow;
        copy.LessMore = LessMore;
        copy.ExitCodeValue = ExitCodeValue;
        copy.timeOut = timeOut;
        copy.intRangeMax = intRangeMax;
        copy.intRangeMin = intRangeMin;
        return copy;
    }

    /**
     * Unlike AlertActions.getSQLParams, every key is written unconditionally. A null ExePath or
     * ExeParams becomes a null map value, which HashMap accepts, and the numbers go out as decimal
     * strings, 0 included. Keys differ from field names: ExePath becomes AppPath, ExeParams
     * becomes AppParams and ExitCodeValue becomes ExitCodeVal.
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        Map <String, String> sqlParams = new HashMap<String, String>();
        sqlParams.put("AppPath", ExePath);
        sqlParams.put("AppParams", ExeParams);
        sqlParams.put("HideWindow", Utils.boolToStr(HideWindow));
        sqlParams.put("LessMore", String.valueOf(LessMore));
        sqlParams.put("ExitCodeVal", String.valueOf(ExitCodeValue));
        sqlParams.put("TimeOut", String.valueOf(timeOut));
        sqlParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(intRangeMax));

        return sqlParams;
    }
}
