package com.brivatia.netmonitor.shared.to.netflow;

public enum SpeedMeas2 {
	SEC,
	MIN,
	HOUR,
	DAY;
  
	/**
	 * Returns null for anything outside 0 (SEC) to 3 (DAY).
	 */
	public static SpeedMeas2 byValue(int value){
		SpeedMeas2[] val = SpeedMeas2.values();
		for(SpeedMeas2 flag: val){
			if(flag.getValue() == value){
				return flag;
			}
		}
		return null;
	}

	public int getValue() {
		return this.ordinal();
	}
}
