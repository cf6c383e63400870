/*
 * Holds the filter settings of an event-log check and renders them into a string map. abstractCopy
 * clones all seven fields. getUniqSQLParams converts eventType from binary digits to a decimal
 * string and passes desc through Utils.enterEncode, so eventType must hold a valid binary number
 * before that call.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventLogCheckTO extends CheckTO implements Serializable {

	private String logType;
	private String eventSource;
	private String eventCategory;
	private int eventID;
	/**
	 * A string of binary digits, for example "101". Because getUniqSQLParams parses it in base 2,
	 * a null or any non-binary text makes that call throw NumberFormatException.
	 */
	private String eventType;
	private String desc;
	private int stringContents;

	public String getLogType() {
		return logType;
	}
	public void setLogType(String logType) {
		this.logType = logType;
	}
	public String getEventSource() {
		return eventSource;
	}
	public void setEventSource(String eventSource) {
		this.eventSource = eventSource;
	}
	public String getEventCategory() {
		return eventCategory;
	}
	public void setEventCategory(String eventCategory) {
		this.eventCategory = eventCategory;
	}
	public int getEventID() {
		return eventID;
	}
	public void setEventID(int eventID) {
		this.eventID = eventID;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String description) {
		this.desc = description;
	}
	public int getStringContents() {
		return stringContents;
	}
	public void setStringContents(int stringContents) {
		this.stringContents = stringContents;
	}
	@Override
	public int getCheck_type() {
		return 25;
	}
	@Override
	protected CheckTO abstractCopy() {
		EventLogCheckTO copy = new EventLogCheckTO();
		copy.logType = logType;
		copy.eventSource = eventSource;
		copy.eventCategory = eventCategory;
		copy.eventID = eventID;
		copy.eventType = eventType;
		copy.desc = desc;
		copy.stringContents = stringContents;
		return copy;
	}	  	

	@Override
	public Map<String, String> getUniqSQLParams() {
		Map<String, String> sqlParams = new HashMap<String, String>();
		sqlParams.put("LogType", logType);
		sqlParams.put("EventSource", eventSource);
		sqlParams.put("EventCat", eventCategory);
		sqlParams.put("EventID", String.valueOf(eventID));
		// eventType is held as a binary digit string
		sqlParams.put("EventType", String.valueOf(Integer.parseInt(eventType, 2)));
		// Only desc goes through enterEncode; the other strings are stored exactly as set.
		sqlParams.put("EventDescr", Utils.enterEncode(desc));
		sqlParams.put("StringContents", String.valueOf(stringContents));
		return sqlParams;
	}
}
