/*
 * Two counter kinds coded by ordinal, RATE 0 and VOLUME 1; byValue turns any other number into
 * RATE.
 */
package com.brivatia.netmonitor.shared.to.netflow;

public enum CounterType {
    RATE, VOLUME;

    public static CounterType byValue(int value) {
        for (final CounterType flag : CounterType.values()) {
            if (flag.ordinal() == value) {
                return flag;
            }
        }
        return CounterType.RATE;
    }

    public int getValue() {
        return this.ordinal();
    }
}
