/*
 * A map from setting to text value that never holds a blank value. Blank input is stored as the
 * key's default, and a missing key is filled with its default when read.
 */
package com.brivatia.netmonitor.shared;

import java.util.HashMap;

public class SettingsMap extends HashMap<SettingsKeys, String>{
	
	@Override
	public String put(SettingsKeys key, String value) {
		if (value == null || value.trim().isEmpty()) return super.put(key, key.getDefaultValue());
		return super.put(key, value);
	}
	
	/**
	 * This overloads HashMap.get(Object), so it applies only when the static argument type is
	 * SettingsKeys. Reading a missing key stores the default.
	 */
	public String get(SettingsKeys key) {
		if (containsKey(key)) return super.get(key);
		put(key, key.getDefaultValue());
		return key.getDefaultValue();
	}

}
