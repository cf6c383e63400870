package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @class SshCheckTO；для данных о проверки по SSH соединению
 * @extends CheckTO
 * @implements Serializable
 */
public class SshCheckTO extends CheckTO implements Serializable {
    
    /** The SSH username. */
    private String sshUsername;
    
    /** The SSH password. */
    private String sshPassword;
    
    /** The SSH port. */
    private int sshPort;
    
    /** The SSH timeout. */
    private int sshTimeOut;
    
    /** The SSH monitor type. */
    private int sshMonitorType;
    
    /** The command path. */
    private String commandPath;
    
    /** The perfomance check type. */
    private int perfomanceCheckType;
    
    /** The perfomance check disk. */
    private String perfomanceCheckDisk;
    
    /** The less more. */
    private int lessMore;
    
    /** The value. */
    private int value;
    
    /** The string value. */
    private String stringValue;
    
    /** The int range min. */
    private int intRangeMin;
    
    /** The int range max. */
    private int intRangeMax;
    
    /** The ssh priv key file. */
    private String sshPrivKeyFile;

    /**
     * Copies each field this class declares into a new instance. Every field is an int or an
     * immutable String, so sharing the references gives the copy values that cannot change under
     * it.
     */
    protected CheckTO abstractCopy() {
        SshCheckTO sc = new SshCheckTO();
        sc.sshUsername = this.sshUsername;
        sc.sshPassword = this.sshPassword;
        sc.sshPort = this.sshPort;
        sc.sshTimeOut = this.sshTimeOut;
        sc.sshMonitorType = this.sshMonitorType;
        sc.commandPath = this.commandPath;
        sc.perfomanceCheckType = this.perfomanceCheckType;
        sc.perfomanceCheckDisk = this.perfomanceCheckDisk;
        sc.lessMore = this.lessMore;
        sc.value = this.value;
        sc.stringValue = this.stringValue;
        sc.intRangeMin = this.intRangeMin;
        sc.intRangeMax = this.intRangeMax;
        sc.sshPrivKeyFile = this.sshPrivKeyFile;
        return sc;
    }

    /**
     * Builds the key-to-value map for this check type. Some keys differ from the field names:
     * perfomanceCheckType goes under PerfCounter and perfomanceCheckDisk under UnixDiskName. A key
     * must keep the exact name that the reader of this map looks up.
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        // HashMap accepts null values, so string fields that were never set go in as null rather
        // than being left out. Int fields are never null and default to 0, so an unset one is
        // written as "0".
        Map<String, String> sqlParams = new HashMap<String, String>();
        sqlParams.put("SSHUsername", getSshUsername());
        // Only the password passes through Utils.encodePass on the way out. The field keeps the
        // value exactly as given to setSshPassword, and abstractCopy copies it in that form.
        sqlParams.put("SSHPassword", Utils.encodePass(getSshPassword()));
        sqlParams.put("SSHPort", String.valueOf(getSshPort()));
        sqlParams.put("SSHTimeOut", String.valueOf(getSshTimeOut()));
        sqlParams.put("SSHMonitorType", String.valueOf(getSshMonitorType()));
        sqlParams.put("CommandPath", getCommandPath());
        sqlParams.put("PerfCounter", String.valueOf(getPerfomanceCheckType()));
        sqlParams.put("UnixDiskName", getPerfomanceCheckDisk());
        sqlParams.put("LessMore", String.valueOf(getLessMore()));
        sqlParams.put("Value", String.valueOf(getValue()));
        sqlParams.put("StringValue", getStringValue());
        sqlParams.put("IntRangeMin", String.valueOf(getIntRangeMin()));
        sqlParams.put("IntRangeMax", String.valueOf(getIntRangeMax()));
        sqlParams.put("SSHPrivKeyFile", getSshPrivKeyFile());
        return sqlParams;
    }

    /**
     * Fixed type code for SSH checks. Each check class in this package returns its own constant,
     * so this value must stay distinct from theirs.
     */
    public int getCheck_type() {
        return 30;
    }

    /**
     * Gets the SSH username.
     * 
     * @return the sshUsername
     */
    public String getSshUsername() {
        return sshUsername;
    }

    /**
     * Sets the SSH username.
     * 
     * @param sshUsername the sshUsername to set
     */
    public void setSshUsername(String sshUsername) {
        this.sshUsername = sshUsername;
    }

    /**
     * Gets the SSH password.
     * 
     * @return the sshPassword
     */
    public String getSshPassword() {
        return sshPassword;
    }

    /**
     * Sets the SSH password.
     * 
     * @param sshPassword the sshPassword to set
     */
    public void setSshPassword(String sshPassword) {
        this.sshPassword = sshPassword;
    }

    /**
     * Gets the SSH port.
     * 
     * @return the sshPort
     */
    public int getSshPort() {
        return sshPort;
    }

    /**
     * Sets the SSH port.
     * 
     * @param sshPort the sshPort to set
     */
    public void setSshPort(int sshPort) {
        this.sshPort = sshPort;
    }

    /**
     * Gets the SSH timeout.
     * 
     * @return the sshTimeOut
     */
    public int getSshTimeOut() {
        return sshTimeOut;
    }

    /**
     * Sets the SSH timeout.
     * 
     * @param sshTimeOut the sshTimeOut to set
     */
    public void setSshTimeOut(int sshTimeOut) {
        this.sshTimeOut = sshTimeOut;
    }

    /**
     * Gets the SSH monitor type.
     * 
     * @return the sshMonitorType
     */
    public int getSshMonitorType() {
        return sshMonitorType;
    }

    /**
     * Sets the SSH monitor type.
     * 
     * @param sshMonitorType the sshMonitorType to set
     */
    public void setSshMonitorType(int sshMonitorType) {
        this.sshMonitorType = sshMonitorType;
    }

    /**
     * Gets the command path.
     * 
     * @return the commandPath
     */
    public String getCommandPath() {
        return commandPath;
    }

    /**
     * Sets the command path.
     * 
     * @param commandPath the commandPath to set
     */
    public void setCommandPath(String commandPath) {
        this.commandPath = commandPath;
    }

    /**
     * Gets the perfomance check type.
     * 
     * @return the perfomanceCheckType
     */
    public int getPerfomanceCheckType() {
        return perfomanceCheckType;
    }

    /**
     * Sets the perfomance check type.
     * 
     * @param perfomanceCheckType the perfomanceCheckType to set
     */
    public void setPerfomanceCheckType(int perfomanceCheckType) {
        this.perfomanceCheckType = perfomanceCheckType;
    }

    /**
     * Gets the perfomance check disk.
     * 
     * @return the perfomanceCheckDisk
     */
    public String getPerfomanceCheckDisk() {
        return perfomanceCheckDisk;
    }

    /**
     * Sets the perfomance check disc.
     * 
     * @param perfomanceCheckDisk the perfomanceCheckDisk to set
     */
    public void setPerfomanceCheckDisk(String perfomanceCheckDisk) {
        this.perfomanceCheckDisk = perfomanceCheckDisk;
    }

    /**
     * Gets the less more.
     * 
     * @return the lessMore
     */
    public int getLessMore() {
        return lessMore;
    }

    /**
     * Sets the less more.
     * 
     * @param lessMore the lessMore to set
     */
    public void setLessMore(int lessMore) {
        this.lessMore = lessMore;
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public int getValue() {
        return value;
    }

    /**
     * Sets the value.
     * 
     * @param value the value to set
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Gets the string value.
     * 
     * @return the stringValue
     */
    public String getStringValue() {
        return stringValue;
    }

    /**
     * Sets the string value.
     * 
     * @param stringValue the stringValue to set
     */
    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * Gets the int range min.
     * 
     * @return the intRangeMin
     */
    public int getIntRangeMin() {
        return intRangeMin;
    }

    /**
     * Sets the int range min.
     * 
     * @param intRangeMin the intRangeMin to set
     */
    public void setIntRangeMin(int intRangeMin) {
        this.intRangeMin = intRangeMin;
    }

    /**
     * Gets the int range max.
     * 
     * @return the intRangeMax
     */
    public int getIntRangeMax() {
        return intRangeMax;
    }

    /**
     * Sets the int range max.
     * 
     * @param intRangeMax the intRangeMax to set
     */
    public void setIntRangeMax(int intRangeMax) {
        this.intRangeMax = intRangeMax;
    }

    /**
     * Gets the SSH priv key file.
     * 
     * @return the sshPrivKeyFile
     */
    public String getSshPrivKeyFile() {
        return sshPrivKeyFile;
    }

    /**
     * Sets the SSH priv key file.
     * 
     * @param sshPrivKeyFile the sshPrivKeyFile to set
     */
    public void setSshPrivKeyFile(String sshPrivKeyFile) {
        this.sshPrivKeyFile = sshPrivKeyFile;
    }
}
