/*
 * Pairs each of four constants with its ordinal as an integer code, and back.
 */
package com.brivatia.netmonitor.shared.to.netflow;

public enum SpeedPeriodMeas {
	SEC,
	MIN,
	HOUR,
	DAY;
  
	public static SpeedPeriodMeas byValue(int value){
		for(SpeedPeriodMeas flag: SpeedPeriodMeas.values()){
			if(flag.getValue() == value){
				return flag;
			}
		}
		return null;
	}

	/**
	 * SEC is 0 and DAY is 3.
	 */
	public int getValue() {
		return this.ordinal();
	}
}
