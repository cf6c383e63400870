/*
 * Holds the settings of one printer toner check made over SNMP and turns them into a flat string
 * map and an SNMP credential record. Setters fill the fields and abstractCopy clones them into a
 * new instance. getUniqSQLParams writes the fields under fixed key names, adding the SNMPv3 keys
 * only when the version is 3. getSnmpRecord repackages the v3 credentials. The two passwords pass
 * through Utils.encodePass only on the way into the map; the fields keep the values the setters
 * received.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetworkPrinterTonerCheckTO extends CheckTO implements Serializable {

    /**
     * Compared against 3 in getUniqSQLParams; any other value, such as 1 or 2, leaves the six
     * SNMPv3 entries out of the map.
     */
    private int snmpVersion;
    private String snmpCommunityOrUsername;
    private String snmp3Username;
    private String snmp3APassword;
    private String snmp3PPassword;
    private int snmp3SecurityLevel;
    private int snmp3AType;
    private int snmp3PType;
    private int tonerMinLevel;
    private int colorIndex;
    private String colorName;
    /**
     * Starts at 0, so a check whose setter is never called still writes "0" under TonerLessMore.
     */
    private int tonerLessMore = 0;

    @Override
    protected CheckTO abstractCopy() {
        // Builds a new instance and copies each of the twelve fields declared here. String fields
        // share their references, which strings allow because they are immutable.
        NetworkPrinterTonerCheckTO toCopy = new NetworkPrinterTonerCheckTO();
        toCopy.snmpVersion = this.snmpVersion;
        toCopy.snmpCommunityOrUsername = this.snmpCommunityOrUsername;
        toCopy.snmp3Username = this.snmp3Username;
        toCopy.snmp3APassword = this.snmp3APassword;
        toCopy.snmp3PPassword = this.snmp3PPassword;
        toCopy.snmp3SecurityLevel = this.snmp3SecurityLevel;
        toCopy.snmp3AType = this.snmp3AType;
        toCopy.snmp3PType = this.snmp3PType;
        toCopy.tonerMinLevel = this.tonerMinLevel;
        toCopy.colorIndex = this.colorIndex;
        toCopy.colorName = this.colorName;
        toCopy.tonerLessMore = this.tonerLessMore;
        return toCopy;
    }

    /**
     * Builds a new map on every call. Int fields become decimal text, so a version of 2 is written
     * as SNMPver "2", and null strings such as colorName are stored as null values, which HashMap
     * permits.
     */
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> params = new HashMap<>();
        params.put("SNMPver", String.valueOf(this.snmpVersion));
        params.put("CommunityStr", this.snmpCommunityOrUsername);
        // Only version 3 adds these six keys, so the map holds six entries for other versions and
        // twelve for version 3.
        if (this.snmpVersion == 3) {
            params.put("SNMP3Username", this.snmp3Username);
            // Only this map entry is encoded; the field and getSnmp3APassword keep the password as
            // it was set.
            params.put("SNMP3APass", Utils.encodePass(this.snmp3APassword));
            params.put("SNMP3PPass", Utils.encodePass(this.snmp3PPassword));
            params.put("SNMP3SecLevel", String.valueOf(this.snmp3SecurityLevel));
            params.put("SNMP3AType", String.valueOf(this.snmp3AType));
            params.put("SNMP3PType", String.valueOf(this.snmp3PType));
        }
        params.put("ColorIndex", String.valueOf(this.colorIndex));
        params.put("ColorName", this.colorName);
        params.put("MinLevel", String.valueOf(this.tonerMinLevel));
        params.put("TonerLessMore", String.valueOf(this.tonerLessMore));
        return params;
    }

    /**
     * Returns the fixed code 32 regardless of any field.
     */
    public int getCheck_type() {
        return 32;
    }

    /**
     * Builds a new record on each call from the SNMPv3 fields, whatever snmpVersion holds. It maps
     * security level to auth flags, AType to auth mode and PType to priv mode. The passwords are
     * passed as stored, not through encodePass.
     */
    public SNMPRecordTO getSnmpRecord() {
        SNMPRecordTO to = new SNMPRecordTO();
        // The id is set to -1 on every record built here; the record is not kept by this object.
        to.setId(-1);
        to.setAuthFlags(this.getSnmp3SecurityLevel());
        to.setAuthMode(this.getSnmp3AType());
        to.setAuthPassword(this.getSnmp3APassword());
        to.setPrivMode(this.getSnmp3PType());
        to.setPrivPassword(this.getSnmp3PPassword());
        to.setUsername(this.getSnmp3Username());
        return to;
    }

    public int getSnmpVersion() {
        return snmpVersion;
    }

    public void setSnmpVersion(int snmpVersion) {
        this.snmpVersion = snmpVersion;
    }

    public String getSnmpCommunityOrUsername() {
        return snmpCommunityOrUsername;
    }

    public void setSnmpCommunityOrUsername(String snmpCommunityOrUsername) {
        this.snmpCommunityOrUsername = snmpCommunityOrUsername;
    }

    public String getSnmp3Username() {
        return snmp3Username;
    }

    public void setSnmp3Username(String snmp3Username) {
        this.snmp3Username = snmp3Username;
    }

    public String getSnmp3APassword() {
        return snmp3APassword;
    }

    public void setSnmp3APassword(String snmp3APassword) {
        this.snmp3APassword = snmp3APassword;
    }

    public String getSnmp3PPassword() {
        return snmp3PPassword;
    }

    public void setSnmp3PPassword(String snmp3PPassword) {
        this.snmp3PPassword = snmp3PPassword;
    }

    public int getSnmp3SecurityLevel() {
        return snmp3SecurityLevel;
    }

    public void setSnmp3SecurityLevel(int snmp3SecurityLevel) {
        this.snmp3SecurityLevel = snmp3SecurityLevel;
    }

    public int getSnmp3AType() {
        return snmp3AType;
    }

    public void setSnmp3AType(int snmp3AType) {
        this.snmp3AType = snmp3AType;
    }

    public int getSnmp3PType() {
        return snmp3PType;
    }

    public void setSnmp3PType(int snmp3PType) {
        this.snmp3PType = snmp3PType;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getTonerMinLevel() {
        return tonerMinLevel;
    }

    public void setTonerMinLevel(int tonerMinLevel) {
        this.tonerMinLevel = tonerMinLevel;
    }

    public int getTonerLessMore() {
        return tonerLessMore;
    }

    public void setTonerLessMore(int tonerLessMore) {
        this.tonerLessMore = tonerLessMore;
    }
}
