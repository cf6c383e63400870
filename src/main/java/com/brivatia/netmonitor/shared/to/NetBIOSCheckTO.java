/*
 * Holds a flag and an address for one check as a serializable CheckTO subclass. getUniqSQLParams
 * always writes the flag and adds the address only when the flag is set. getCheck_type returns the
 * constant 9.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetBIOSCheckTO extends CheckTO implements Serializable {
    private boolean checkMAC;

    private String MACAddr;

    @Override
    protected CheckTO abstractCopy() {
        NetBIOSCheckTO copy = new NetBIOSCheckTO();
        copy.checkMAC = this.checkMAC;
        copy.MACAddr = this.MACAddr;

        return copy;
    }

    public boolean isCheckMAC() {
        return checkMAC;
    }

    public void setCheckMAC(boolean checkMAC) {
        this.checkMAC = checkMAC;
    }

    public String getMACAddr() {
        return MACAddr;
    }

    public void setMACAddr(String MACAddr) {
        this.MACAddr = MACAddr;
    }

    @Override
    public int getCheck_type() {
        return 9;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();

        sqlParams.put("CheckMACNB", Utils.boolToStr(this.checkMAC));

        // With checkMAC false the map holds only "CheckMACNB", and MACAddr is never passed to
        // Utils.encodeMac, so its value then has no effect on the parameters.
        if (this.checkMAC) {
            sqlParams.put("MACAddrNB", Utils.encodeMac(this.MACAddr));
        }

        return sqlParams;
    }
}
