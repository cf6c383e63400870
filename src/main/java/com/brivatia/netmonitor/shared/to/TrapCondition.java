package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.SettingsMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @class TrapCondition - States for logs based on TRAP messages.
 * @implements Serializable
 * @implements ConditionIF
 * @implements ParamSettingsIfAbs
 */
public class TrapCondition implements Serializable, ConditionIF, ParamSettingsIfAbs {

    private int id;
    private String destIp;
    private String senderIp;
    private String senderOID;
    private String generic;
    private String specific;
    private boolean allPresent;
    private List<ParamsSettingsVariable> variablesMap;
    private SettingsMap settingsMap;

    /**
     * Instantiates a new trap condition.
     */
    public TrapCondition() {
        // Strings start empty rather than null, so getters return "" for anything never set. The
        // list and the settings map have no setters and are never replaced, so they are never
        // null.
        id = 0;
        destIp = "";
        senderIp = "";
        senderOID = "";
        generic = "";
        specific = "";
        allPresent = false;
        variablesMap = new ArrayList<ParamsSettingsVariable>();
        settingsMap = new SettingsMap();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses only id, which matches equals. Example: id 3 gives 71 * 5 + 3 = 358.
        int hash = 5;
        hash = 71 * hash + this.id;
        return hash;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Identity rests on id alone. The IPs, OID, generic, specific, allPresent, variables and
        // settings are all ignored. Every condition made by the constructor has id 0 until setId
        // is called, so such conditions are equal to one another, and list contains or remove will
        // match any of them.
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance is never equal to a TrapCondition,
        // even with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TrapCondition other = (TrapCondition) obj;
        if (this.id != other.id) {
            return false;
        }
        return true;
    }

    /**
     * Gets the dest ip.
     * 
     * @return the destIp
     */
    public String getDestIp() {
        return destIp;
    }

    /**
     * Sets the dest ip.
     * 
     * @param destIp the destIp to set
     */
    public void setDestIp(String destIp) {
        this.destIp = destIp;
    }

    /**
     * Gets the sender ip.
     * 
     * @return the senderIp
     */
    public String getSenderIp() {
        return senderIp;
    }

    /**
     * Sets the sender ip.
     * 
     * @param senderIp the senderIp to set
     */
    public void setSenderIp(String senderIp) {
        this.senderIp = senderIp;
    }

    /**
     * Gets the sender oid.
     * 
     * @return the senderOID
     */
    public String getSenderOID() {
        return senderOID;
    }

    /**
     * Sets the sender oid.
     * 
     * @param senderOID the senderOID to set
     */
    public void setSenderOID(String senderOID) {
        this.senderOID = senderOID;
    }

    /**
     * Checks if is all present.
     * 
     * @return the allPresent
     */
    public boolean isAllPresent() {
        return allPresent;
    }

    /**
     * Sets the all present.
     * 
     * @param allPresent the allPresent to set
     */
    public void setAllPresent(boolean allPresent) {
        this.allPresent = allPresent;
    }

    /**
     * Gets the variables list.
     * 
     * @return the variablesMap
     */
    public List<ParamsSettingsVariable> getVariablesList() {
        // Returns the live list, so changes made through it change this condition.
        return variablesMap;
    }

    /**
     * Gets the id.
     * 
     * @return the id
     */
    public int getId() {
        return this.id;
    }

    /**
     * Sets the id.
     * 
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets the generic.
     * 
     * @return the generic
     */
    public String getGeneric() {
        return generic;
    }

    /**
     * Sets the generic.
     * 
     * @param generic the generic to set
     */
    public void setGeneric(String generic) {
        this.generic = generic;
    }

    /**
     * Gets the specific.
     * 
     * @return the specific
     */
    public String getSpecific() {
        return specific;
    }

    /**
     * Sets the specific.
     * 
     * @param specific the specific to set
     */
    public void setSpecific(String specific) {
        this.specific = specific;
    }

    /**
     * Gets the setting.
     * 
     * @param key the key
     * @return the setting
     */
    @Override
    public String getSetting(SettingsKeys key) {
        // Reads from the map created in the constructor, which is never null.
        return getSettingsMap().get(key);
    }

    /**
     * Sets the setting.
     * 
     * @param key the key
     * @param value the value
     */
    @Override
    public void setSetting(SettingsKeys key, String value) {
        getSettingsMap().put(key, value);
    }

    /**
     * Gets the settings map.
     * 
     * @return the settingsMap
     */
    public SettingsMap getSettingsMap() {
        return settingsMap;
    }
}
