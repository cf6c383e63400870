package com.brivatia.netmonitor.shared;

public enum LogsTypes {
	
	 //TODO переделать на битовые флаги с возможностью сочетания
	  Alert,
	  Syslog,
	  Trap;

}
