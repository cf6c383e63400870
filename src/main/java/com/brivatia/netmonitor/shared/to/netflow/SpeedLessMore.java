/*
 * Converts between these five constants and integer codes equal to their declaration order.
 */
package com.brivatia.netmonitor.shared.to.netflow;

public enum SpeedLessMore {
	MORE,
	LESS,
	EQ,
	NEQU,
	LIMITBYMAX;
  
	public static SpeedLessMore byValue(int value){
		for(SpeedLessMore flag: SpeedLessMore.values()){
			if(flag.getValue() == value){
				return flag;
			}
		}
		// Codes outside 0 to 4 yield null.
		return null;
	}

	public int getValue() {
		return this.ordinal();
	}
}
