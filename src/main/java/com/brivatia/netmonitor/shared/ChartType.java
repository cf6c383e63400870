/*
 * Names six chart kinds as constants; no behaviour is attached to them here.
 */
package com.brivatia.netmonitor.shared;

public enum ChartType {
	ResponseTime,
	MonParamHour,
	MonParam,
	StopTime,
	ErrorRepost,
	CommonStat
}
