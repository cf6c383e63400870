/*
 * Holds an SNMP-based check of one network interface: the SNMP version and credentials plus the
 * interface name and index, with plain accessors. getUniqSQLParams turns the fields into a keyed
 * string map and adds the SNMPv3 credentials, with passwords passed through Utils.encodePass, only
 * when the version is 3. getSnmpRecord repackages the v3 credentials as an SNMPRecordTO,
 * abstractCopy duplicates every field into a new instance, and getCheck_type reports the fixed
 * code 31.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetworkInterfaceStatusCheckTO extends CheckTO implements Serializable{
    /**
     * None of these fields has an initializer, so snmpVersion is 0 until set; only the value 3
     * changes what getUniqSQLParams emits.
     */
    private int snmpVersion;
    private String snmpCommunityOrUsername;
    private String snmp3Username;
    private String snmp3APassword;
    private String snmp3PPassword;
    private int snmp3SecurityLevel;
    private int snmp3AType;
    private int snmp3PType;
    private String interfaceName;
    private int interfaceIndex;

    @Override
    protected CheckTO abstractCopy() {
        NetworkInterfaceStatusCheckTO copy = new NetworkInterfaceStatusCheckTO();

        copy.snmpVersion = snmpVersion;
        copy.snmpCommunityOrUsername = snmpCommunityOrUsername;
        copy.snmp3Username = snmp3Username;
        copy.snmp3APassword = snmp3APassword;
        copy.snmp3PPassword = snmp3PPassword;
        copy.snmp3SecurityLevel = snmp3SecurityLevel;
        copy.snmp3AType = snmp3AType;
        copy.snmp3PType = snmp3PType;
        copy.interfaceName = interfaceName;
        copy.interfaceIndex = interfaceIndex;

        return copy;
    }

    /**
     * SNMPver, CommunityStr, IFName and IFIdx are always written, so the map has four entries for
     * any version but 3, and ten for version 3.
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> params = new HashMap<>();
        params.put("SNMPver", String.valueOf(snmpVersion));
        params.put("CommunityStr", snmpCommunityOrUsername);
        // For any other version, stored v3 fields are left out even when set, so readers of this
        // map must not expect those keys.
        if (snmpVersion == 3) {
            params.put("SNMP3Username", snmp3Username);
            // Only the two passwords go through Utils.encodePass; the other v3 values go in as
            // stored or as decimal text.
            params.put("SNMP3APass", Utils.encodePass(snmp3APassword));
            params.put("SNMP3PPass", Utils.encodePass(snmp3PPassword));
            params.put("SNMP3SecLevel", String.valueOf(snmp3SecurityLevel));
            params.put("SNMP3AType", String.valueOf(snmp3AType));
            params.put("SNMP3PType", String.valueOf(snmp3PType));
        }
        params.put("IFName", interfaceName);
        params.put("IFIdx", String.valueOf(interfaceIndex));
        return params;
    }

    @Override
    public int getCheck_type() {
        // Fixed type code for this class.
        return 31;
    }

    /**
     * Builds a new SNMPRecordTO with id -1 from the v3 credentials, mapping security level to
     * authFlags, AType to authMode and PType to privMode. It does this whatever snmpVersion is.
     * Unlike getUniqSQLParams, it passes the passwords as stored, without Utils.encodePass, and it
     * does not carry over the version, community string or interface fields.
     */
    public SNMPRecordTO getSnmpRecord() {
        SNMPRecordTO snmpRecord = new SNMPRecordTO();
        snmpRecord.setId(-1);
        snmpRecord.setAuthFlags(getSnmp3SecurityLevel());
        snmpRecord.setAuthMode(getSnmp3AType());
        snmpRecord.setAuthPassword(getSnmp3APassword());
        snmpRecord.setPrivMode(getSnmp3PType());
        snmpRecord.setPrivPassword(getSnmp3PPassword());
        snmpRecord.setUsername(getSnmp3Username());
        return snmpRecord;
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

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public int getInterfaceIndex() {
        return interfaceIndex;
    }

    public void setInterfaceIndex(int interfaceIndex) {
        this.interfaceIndex = interfaceIndex;
    }
}
