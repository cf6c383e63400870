/*
 * Converts between three constants and their ordinal integer codes.
 */
package com.brivatia.netmonitor.shared.to.netflow;

public enum VolType {
	IN,
	OUT,
	SUM;
  
	public static VolType byValue(int value){
		for(VolType flag: VolType.values()){
			if(flag.getValue() == value){
				return flag;
			}
		}
		return null;
	}

	/**
	 * Codes follow declaration order: IN is 0, OUT is 1, SUM is 2.
	 */
	public int getValue() {
		return this.ordinal();
	}
}
