/*
 * Value kinds coded by ordinal from BAND 0 to DISCARD 4; byValue returns BAND for any number
 * outside that range.
 */
package com.brivatia.netmonitor.shared.to.netflow;

public enum MonValueType {
    BAND, UNICAST, NONUNICAST, ERRORS, DISCARD;
    public static MonValueType byValue(int value) {
        for (final MonValueType flag : MonValueType.values()) {
            if (flag.ordinal() == value) {
                return flag;
            }
        }
        return MonValueType.BAND;
    }

    public int getValue() {
        return this.ordinal();
    }
}
