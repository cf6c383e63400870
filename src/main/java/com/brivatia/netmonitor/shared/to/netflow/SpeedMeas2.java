/*
 * Converts between four constants and integer codes from their declaration order.
 */
package com.brivatia.netmonitor.shared.to.netflow;

public enum SpeedMeas2 {
	SEC,
	MIN,
	HOUR,
	DAY;
  
	public static SpeedMeas2 byValue(int value){
		for(SpeedMeas2 flag: SpeedMeas2.values()){
			if(flag.getValue() == value){
				return flag;
			}
		}
		// A code such as 4 or -1 matches no constant and returns null.
		return null;
	}

	public int getValue() {
		return this.ordinal();
	}
}
