/*
 * Describes one process check: a process name and a flag for whether the check expects that
 * process to exist. The flag is written under the key PassedIf through Utils.boolToStr, and the
 * check carries the fixed code 11.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProcessCheckTO extends CheckTO implements Serializable {

    private String  procName;
    private boolean procExist;

    @Override
    protected CheckTO abstractCopy() {
        ProcessCheckTO toCopy = new ProcessCheckTO();
        toCopy.procName = this.procName;
        toCopy.procExist = this.procExist;
        return toCopy;
    }

    public String getProcName() {
        return procName;
    }

    public void setProcName(String procName) {
        this.procName = procName;
    }

    public boolean isProcExist() {
        return procExist;
    }

    public void setProcExist(boolean procExist) {
        this.procExist = procExist;
    }

    public int getCheck_type() {
        return 11;
    }

    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<>();
        sqlParams.put("ProcName", this.procName);
        // The key differs from the field name: procExist is stored as PassedIf.
        sqlParams.put("PassedIf", Utils.boolToStr(this.isProcExist()));
        return sqlParams;
    }
}
