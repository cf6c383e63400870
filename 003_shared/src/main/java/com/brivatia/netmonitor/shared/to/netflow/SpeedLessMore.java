package com.brivatia.netmonitor.shared.to.netflow;

public enum SpeedLessMore {
	MORE,
	LESS,
	EQ,
	NEQU,
	LIMITBYMAX;
  
	/**
	 * Returns null outside 0 (MORE) to 4 (LIMITBYMAX), so callers must check.
	 */
	public static SpeedLessMore byValue(int value){
		SpeedLessMore[] val = SpeedLessMore.values();
		for(SpeedLessMore flag: val){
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
