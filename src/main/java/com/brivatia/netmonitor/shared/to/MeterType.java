/*
 * Meter display kinds whose numeric code is the ordinal, from NONE at 0 to CHART at 5, so
 * reordering the constants changes every code.
 */
package com.brivatia.netmonitor.shared.to;

public enum MeterType {
    NONE,
    PERCENT,
    CIRCLE,
    VERTBAR,
    DIGITS,
    CHART;

    public static MeterType byValue(int value)
    {
        for (MeterType flag : values()){
            if (flag.getValue() == value){
                return flag;
            }
        }
        // Any code outside 0 to 5, for example 7 or -1, falls back to NONE.
        return NONE;
    }

    public int getValue() {
        return ordinal();
    }

    public String getStrValue() {
        return String.valueOf(ordinal());
    }
}
