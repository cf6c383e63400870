/*
 * Converts between nine constants and integer codes taken from their declaration position.
 */
package com.brivatia.netmonitor.shared.to.netflow;

public enum SpeedMeas1 {
	BYTE,
	KBYTE,
	MBYTE,
	GBYTE,
	TBYTE,
	BIT,
	KBIT,
	MBIT,
	GBIT;
  
	public static SpeedMeas1 byValue(int value){
		for(SpeedMeas1 flag: SpeedMeas1.values()){
			if(flag.getValue() == value){
				return flag;
			}
		}
		return null;
	}

	public int getValue() {
		// Reordering or inserting constants shifts these codes; for example, BIT is now 5.
		return this.ordinal();
	}
}
