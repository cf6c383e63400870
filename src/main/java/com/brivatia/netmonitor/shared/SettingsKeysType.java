/*
 * Groups a setting can belong to; SettingsKeys.byName searches within one.
 */
package com.brivatia.netmonitor.shared;

public enum SettingsKeysType {
	settings,
	trap,
	syslog
}
