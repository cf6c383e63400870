/*
 * Two language codes, RU and EN, with no data attached.
 */
package com.brivatia.netmonitor.shared;

public enum Lang {
	RU,
	EN;
}
