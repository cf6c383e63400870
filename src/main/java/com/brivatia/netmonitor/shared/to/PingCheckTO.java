/*
 * Stores the parameters of one ping check: packet count, timeout, buffer size and target host.
 * abstractCopy copies the four fields into a new instance. getUniqSQLParams writes them as strings
 * under fixed keys, and getCheck_type returns the fixed code 0.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PingCheckTO extends CheckTO implements Serializable {
    /**
     * The three int fields are package-private and reachable from this package without setters,
     * while the host address is private.
     */
    int     packetsCount;
    int     timeOut;
    int     sizeBuf;
    private String  hostAddrToPing;

    @Override
    protected CheckTO abstractCopy() {
        PingCheckTO toCopy = new PingCheckTO();
        toCopy.packetsCount = this.packetsCount;
        toCopy.timeOut = this.timeOut;
        toCopy.sizeBuf = this.sizeBuf;
        toCopy.hostAddrToPing = this.hostAddrToPing;
        return toCopy;
    }

    public int getPacketsCount() {
        return packetsCount;
    }

    public void setPacketsCount(int packetsCount) {
        this.packetsCount = packetsCount;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getSizeBuf() {
        return sizeBuf;
    }

    public void setSizeBuf(int sizeBuf) {
        this.sizeBuf = sizeBuf;
    }

    public int getCheck_type() {
        return 0;
    }

    /**
     * Ints become decimal text, so a packet count of 4 is written as "4"; the host string goes in
     * unchanged, null included.
     */
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<>();
        sqlParams.put("PacketsCount", String.valueOf(this.packetsCount));
        sqlParams.put("TimeOut", String.valueOf(this.timeOut));
        sqlParams.put("SizeBuf", String.valueOf(this.sizeBuf));
        sqlParams.put("HostAddrToPing", this.hostAddrToPing);
        return sqlParams;
    }

    public String getHostAddrToPing() {
        return hostAddrToPing;
    }

    public void setHostAddrToPing(String hostAddrToPing) {
        this.hostAddrToPing = hostAddrToPing;
    }

}
