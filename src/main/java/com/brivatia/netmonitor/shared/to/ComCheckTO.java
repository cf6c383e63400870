/*
 * A combined check whose type code is 34. On top of the base fields, it keeps a check id list
 * string, a condition int and a minimum count that defaults to 10. abstractCopy builds a new
 * ComCheckTO with those three fields, and copy() adds the rest. getUniqSQLParams exposes them as
 * strings.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ComCheckTO extends CheckTO implements Serializable
{

    private String checkIDList;
    private int    condition = 0;
    private int    checkMinCount = 10;

    /**
     * Returns a fresh ComCheckTO, so its constructor gives the copy a new Alert before copy()
     * overwrites the base fields.
     */
    @Override
    protected CheckTO abstractCopy()
    {
        ComCheckTO to = new ComCheckTO();
        to.checkIDList = checkIDList;
        to.condition = condition;
        to.checkMinCount = checkMinCount;
        return to;
    }

    @Override
    public int getCheck_type()
    {
        return 34;
    }

    /**
     * Builds a new HashMap on each call. A null checkIDList is put in as a null value, while the
     * two ints are stored in decimal form; for example, the default count becomes "10".
     */
    @Override
    public Map<String, String> getUniqSQLParams()
    {
        Map<String, String> sqlParams = new HashMap<>();
        sqlParams.put("CheckIDList", checkIDList);
        sqlParams.put("Condition", String.valueOf(getCondition()));
        sqlParams.put("CheckMinCount", String.valueOf(getCheckMinCount()));
        return sqlParams;
    }

    public String getCheckIDList()
    {
        return checkIDList;
    }

    public void setCheckIDList(String checkIDList)
    {
        this.checkIDList = checkIDList;
    }

    public int getCondition()
    {
        return condition;
    }

    public void setCondition(int condition)
    {
        this.condition = condition;
    }

    // Stored as -1/0 (Utils.boolToInt), the "-1"/"0" form that Utils.boolToStr gives flags.
    public void setCondition(boolean condition)
    {
        this.condition = Utils.boolToInt(condition);
    }

    public int getCheckMinCount()
    {
        return checkMinCount;
    }

    public void setCheckMinCount(int checkMinCount)
    {
        this.checkMinCount = checkMinCount;
    }

}
