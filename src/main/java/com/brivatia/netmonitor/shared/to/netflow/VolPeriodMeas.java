/*
 * Converts between three constants and integer codes equal to their declaration position.
 */
package com.brivatia.netmonitor.shared.to.netflow;

public enum VolPeriodMeas {
	HOUR,
	DAY,
	MONTH;
  
	public static VolPeriodMeas byValue(int value){
		for(VolPeriodMeas flag: VolPeriodMeas.values()){
			if(flag.getValue() == value){
				return flag;
			}
		}
		// byValue(3) returns null, since MONTH is 2.
		return null;
	}

	public int getValue() {
		return this.ordinal();
	}
}
