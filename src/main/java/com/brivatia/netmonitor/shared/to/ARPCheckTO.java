/*
 * Extends CheckTO with a checkMAC flag and a MACAddr string, copying both in abstractCopy and
 * turning them into parameters in getUniqSQLParams.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ARPCheckTO extends CheckTO implements Serializable {

    private boolean checkMAC = false;
    private String  MACAddr = null;

    /*
     *  Getters and setters
     */

    public boolean isCheckMAC() { return checkMAC; }

    public void setCheckMAC(boolean checkMAC) { this.checkMAC = checkMAC; }

    public String getMACAddr() { return MACAddr; }

    public void setMACAddr(String MACAddr) { this.MACAddr = MACAddr; }

    @Override
    public int getCheck_type() { return 7; }

    @Override
    protected CheckTO abstractCopy() {

        // Copies only the two fields declared here; CheckTO fields are not set in this method.
        ARPCheckTO copy = new ARPCheckTO();

        copy.checkMAC = this.checkMAC;
        copy.MACAddr = this.MACAddr;

        return copy;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {

        Map<String, String> sqlParams = new HashMap<String, String>();

        sqlParams.put("CheckMAC", Utils.boolToStr(this.checkMAC));
        // MACAddr goes in only while checkMAC is true, so otherwise the map holds just CheckMAC
        // and Utils.encodeMac is not called.
        if (this.checkMAC) sqlParams.put("MACAddr", Utils.encodeMac(this.MACAddr));

        return sqlParams;
    }
}
