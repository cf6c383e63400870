package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Check settings for locating a host on a switch port. The MAC is held as entered and encoded only
 * when persisted.
 */
public class SNMPPortCheckTO extends CheckTO implements Serializable{
    private String switches;
    private String switchIP;
    private int hostSwPort;
    private String mac; //Host MAC

    @Override
    protected CheckTO abstractCopy(){
        // Copies all four fields. Add any new field here too.
        SNMPPortCheckTO copy = new SNMPPortCheckTO();
        
        copy.switches = this.switches;
        copy.switchIP = this.switchIP;
        copy.hostSwPort = this.hostSwPort;
        copy.mac = this.mac;
        
        return copy;
    }
    
    /**
     * @return the switches
     */
    public String getSwitches() {
        return switches;
    }

    /**
     * @param switches the switches to set
     */
    public void setSwitches(String switches) {
        this.switches = switches;
    }

    /**
     * @return the switchIP
     */
    public String getSwitchIP() {
        return switchIP;
    }

    /**
     * @param switchIP the switchIP to set
     */
    public void setSwitchIP(String switchIP) {
        this.switchIP = switchIP;
    }

    /**
     * @return the hostSwPort
     */
    public int getHostSwPort() {
        return hostSwPort;
    }

    /**
     * @param hostSwPort the hostSwPort to set
     */
    public void setHostSwPort(int hostSwPort) {
        this.hostSwPort = hostSwPort;
    }

    @Override
    public int getCheck_type() {
        // Fixed type code for this check class.
        return 14;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {
        // Key names differ from the field names: switches is stored as SwitchList, hostSwPort as
        // HostPort, mac as HostMAC.
        Map<String,String> sqlParams = new HashMap<String,String>();
        sqlParams.put("SwitchList", switches);
        sqlParams.put("SwitchIP", switchIP);
        sqlParams.put("HostPort", String.valueOf(hostSwPort));
        // The MAC is stored in its Utils.encodeMac form, while getMac still returns the value as
        // set.
        sqlParams.put("HostMAC", Utils.encodeMac(mac));
        
        return sqlParams;
    }

    /**
     * @return the mac
     */
    public String getMac() {
        return mac;
    }

    /**
     * @param mac the mac to set
     */
    public void setMac(String mac) {
        this.mac = mac;
    }
   
}
