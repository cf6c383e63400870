package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.SettingsMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @class SyslogSettingsTO - Setup Syslog.
 * @implements Serializable
 * @implements ParamsSettingsIF<SyslogCondition>
 */
public class SyslogSettingsTO implements Serializable, ParamsSettingsIF<SyslogCondition> {

    /** The condition map. */
    private List<SyslogCondition> conditionMap;
    
    /** The settings map. */
    private SettingsMap settingsMap;

    /**
     * Instantiates a new syslog settings TO.
     */
    public SyslogSettingsTO() {
        // Both collections are created here and neither has a setter. The getters therefore never
        // return null and always return the same live objects.
        conditionMap = new ArrayList<SyslogCondition>();
        settingsMap = new SettingsMap();
    }

    /**
     * Get setting by key
     * @param key
     * @return object
     */
    public String getSetting(SettingsKeys key) {
        return getSettingsMap().get(key);
    }

    /**
     * Set setting by key
     * @param key
     * @param value
     */
    public void setSetting(SettingsKeys key, String value) {
        // Writes into the map created in the constructor, which is never replaced.
        getSettingsMap().put(key, value);
    }

    /**
     * Remove setting by key
     * @param key
     */
    public void removeSetting(SettingsKeys key) {
        getSettingsMap().remove(key);
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.ParamsSettingsIF#getConditionList()
     */
    public List<SyslogCondition> getConditionList() {
        // Returns a live list of conditions, despite the field name. Adding or removing entries
        // through it changes this settings object.
        return conditionMap;
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.ParamsSettingsIF#getSettingsMap()
     */
    public SettingsMap getSettingsMap() {
        return settingsMap;
    }
}
