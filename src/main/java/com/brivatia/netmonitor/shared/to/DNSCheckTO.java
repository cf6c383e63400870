package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @class DNSCheckTO - The DNS check; resolves a domain name through the host's DNS server.
 * @extends CheckTO
 * @implements Serializable
 */
public class DNSCheckTO extends CheckTO implements Serializable {

    /** The port; 53 and 500 ms are also the server's defaults for absent params. */
    private int port = 53;
    private int timeOut = 500;
    private String domainName;
    private boolean showResult;

    @Override
    protected CheckTO abstractCopy() {
        DNSCheckTO d = new DNSCheckTO();
        d.port = this.port;
        d.timeOut = this.timeOut;
        d.domainName = this.domainName;
        d.showResult = this.showResult;
        return d;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    @Override
    public int getCheck_type() {
        return 6;
    }

    /**
     * A null domain name goes into the map as null; the flag is written with Utils.boolToStr.
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();
        sqlParams.put("Port", String.valueOf(getPort()));
        sqlParams.put("TimeOut", String.valueOf(getTimeOut()));
        sqlParams.put("DomainName", getDomainName());
        sqlParams.put("ShowResult", Utils.boolToStr(isShowResult()));
        return sqlParams;
    }
}
