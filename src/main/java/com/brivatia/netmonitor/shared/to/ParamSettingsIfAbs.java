/*
 * Declares access to a whole settings map and to single settings read or written by a SettingsKeys
 * key.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.SettingsMap;

public interface ParamSettingsIfAbs {
    public SettingsMap getSettingsMap();

    public void setSetting(SettingsKeys paramName, String value);

    public String getSetting(SettingsKeys paramName);
}
