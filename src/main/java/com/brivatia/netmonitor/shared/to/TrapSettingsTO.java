package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.SettingsMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @class TrapSettingsTO - For recording logs, data TRAP messages.
 * @implements Serializable
 * @implements ParamsSettingsIF<TrapCondition>
 */
public class TrapSettingsTO implements Serializable, ParamsSettingsIF<TrapCondition> {

    /** The condition map. */
    private List<TrapCondition> conditionMap;
    
    /** The settings map. */
    private SettingsMap settingsMap;

    /**
     * Instantiates a new trap settings TO.
     */
    public TrapSettingsTO() {
        // Both collections are created here and neither has a setter. The getters therefore never
        // return null and always return the same live objects.
        conditionMap = new ArrayList<TrapCondition>();
        settingsMap = new SettingsMap();
    }

    /**
     * Gets the setting.
     * 
     * @param key the key
     * @return the setting
     */
    public String getSetting(SettingsKeys key) {
        return getSettingsMap().get(key);
    }

    /**
     * Sets the setting.
     * 
     * @param key the key
     * @param value the value
     */
    public void setSetting(SettingsKeys key, String value) {
        // Writes into the map created in the constructor, which is never replaced.
        getSettingsMap().put(key, value);
    }

    /**
     * Removes the setting.
     * 
     * @param key the key
     */
    public void removeSetting(SettingsKeys key) {
        getSettingsMap().remove(key);
    }

    /* (non-Javadoc)
     * @see com.brivatia.netmonitor.shared.to.ParamsSettingsIF#getConditionList()
     */
    public List<TrapCondition> getConditionList() {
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
