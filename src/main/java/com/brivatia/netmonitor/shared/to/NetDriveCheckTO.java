/*
 * Holds four settings of one check as a serializable CheckTO subclass. abstractCopy duplicates
 * them into a new instance. getUniqSQLParams writes them into a map of named strings, and
 * getCheck_type returns the constant 24.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetDriveCheckTO extends CheckTO implements Serializable {
    private String diskLetter;

    private String account;

    private boolean checkPath;

    private String sharePath;

    /**
     * Copies all four fields into a new instance; the Strings are shared, which leaves the two
     * objects independent because String is immutable.
     */
    @Override
    protected CheckTO abstractCopy() {
        NetDriveCheckTO copy = new NetDriveCheckTO();
        copy.diskLetter = this.diskLetter;
        copy.account = this.account;
        copy.checkPath = this.checkPath;
        copy.sharePath = this.sharePath;

        return copy;
    }

    public String getDiskLetter() {
        return diskLetter;
    }

    public void setDiskLetter(String diskLetter) {
        this.diskLetter = diskLetter;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isCheckPath() {
        return checkPath;
    }

    public void setCheckPath(boolean checkPath) {
        this.checkPath = checkPath;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    @Override
    public int getCheck_type() {
        return 24;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();

        sqlParams.put("DiskLetter", diskLetter);
        sqlParams.put("Account", account);
        // Only the boolean passes through a helper, Utils.boolToStr; the other three values are
        // stored exactly as set.
        sqlParams.put("CheckPath", Utils.boolToStr(checkPath));
        sqlParams.put("SharePath", sharePath);

        return sqlParams;
    }
}
