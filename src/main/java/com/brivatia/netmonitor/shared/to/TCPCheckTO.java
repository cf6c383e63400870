package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @class TCPCheckTO - The TCP check; for data checks on the TCP port.
 * @extends CheckTO
 * @implements Serializable
 */
public class TCPCheckTO extends CheckTO implements Serializable {
    
    /** The port. */
    private int port;
    
    /** The time out. */
    private int timeOut;

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.CheckTO#abstractCopy()
     */
    protected CheckTO abstractCopy() {
        // Both fields are ints, so the copy is fully independent and checks the same port with the
        // same timeout.
        TCPCheckTO t = new TCPCheckTO();
        t.port = this.port;
        t.timeOut = this.timeOut;
        return t;
    }

    /**
     * Gets the port.
     * 
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * Sets the port.
     * 
     * @param port the port to set
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Gets the timeout.
     * 
     * @return the timeOut
     */
    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Sets the timeout.
     * 
     * @param timeOut the timeOut to set
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.CheckTO#getCheck_type()
     */
    public int getCheck_type() {
        // Fixed type code for TCP checks. Each check class returns its own constant.
        return 1;
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.CheckTO#getUniqSQLParams()
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        // Both values are ints, so neither entry is ever null, and unset ones are written as "0".
        Map<String, String> sqlParams = new HashMap<String, String>();
        sqlParams.put("Port", String.valueOf(getPort()));
        sqlParams.put("TimeOut", String.valueOf(getTimeOut()));
        return sqlParams;
    }
}
