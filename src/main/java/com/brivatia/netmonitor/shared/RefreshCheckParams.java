/*
 * Plain holder for the outcome of the latest check of one monitored item. It stores a state code,
 * message, status-change and check timestamps, response time, numeric and text parameter values,
 * warning level and an address-reserved flag. The class has no logic: every field is read and
 * written only through its own getter and setter, and nothing is validated or derived.
 */
package com.brivatia.netmonitor.shared;

import java.sql.Timestamp;

public class RefreshCheckParams {
	/**
	 * Until set, fields keep Java defaults: 0, 0.0, null and false. An unfilled object therefore
	 * reads as state 0 with no message and no timestamps.
	 */
	private int lastState;
	private String lastMessage;
	private Timestamp statusChangeTime;
	private Timestamp lastCheckTime;
	private long lastResponseTime;
	private double lastVarValue;
	private String lastStrValue;
	private int lastWarnLevel;
	private boolean isAddrReserved;
	
	
	public int getLastState() {
		return lastState;
	}
	public void setLastState(int lastState) {
		this.lastState = lastState;
	}
	public String getLastMessage() {
		return lastMessage;
	}
	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}
	public Timestamp getStatusChangeTime() {
		return statusChangeTime;
	}
	public void setStatusChangeTime(Timestamp statusChangeTime) {
		this.statusChangeTime = statusChangeTime;
	}
	public Timestamp getLastCheckTime() {
		return lastCheckTime;
	}
	public void setLastCheckTime(Timestamp lastCheckTime) {
		this.lastCheckTime = lastCheckTime;
	}
	public long getLastResponseTime() {
		return lastResponseTime;
	}
	public void setLastResponseTime(long lastResponseTime) {
		this.lastResponseTime = lastResponseTime;
	}
	public double getLastVarValue() {
		return lastVarValue;
	}
	public void setLastVarValue(double lastVarValue) {
		this.lastVarValue = lastVarValue;
	}
	public String getLastStrValue() {
		return lastStrValue;
	}
	public void setLastStrValue(String lastStrValue) {
		this.lastStrValue = lastStrValue;
	}
	public int getLastWarnLevel() {
		return lastWarnLevel;
	}
	public void setLastWarnLevel(int lastWarnLevel) {
		this.lastWarnLevel = lastWarnLevel;
	}
	public boolean isAddrReserved() {
		return isAddrReserved;
	}
	/**
	 * The setter is named setIsAddrReserved while the getter is isAddrReserved, so code that pairs
	 * accessors by name must use these exact names.
	 */
	public void setIsAddrReserved(boolean addrReserved) {
		this.isAddrReserved = addrReserved;
	}
}
