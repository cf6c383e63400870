/*
 * Converts between nine constants and integer codes from declaration order, found by a linear
 * scan.
 */
package com.brivatia.netmonitor.shared.to.netflow;

public enum VolMeas {
	BYTE,
	KBYTE,
	MBYTE,
	GBYTE,
	TBYTE,
	BIT,
	KBIT,
	MBIT,
	GBIT;
  
	public static VolMeas byValue(int value){
		for(VolMeas flag: VolMeas.values()){
			if(flag.getValue() == value){
				return flag;
			}
		}
		return null;
	}

	public int getValue() {
		// GBIT, the last constant, has code 8.
		return this.ordinal();
	}
}
