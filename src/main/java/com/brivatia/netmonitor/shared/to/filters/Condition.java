/*
 * Filter comparison operators coded by ordinal; byValue returns the matching constant, or MORE for
 * any number out of range.
 */
package com.brivatia.netmonitor.shared.to.filters;

public enum Condition {
    MORE, LESS, EQ, NEQU, Include, Exclude;

    public static Condition byValue(int value) {
        for (final Condition flag : Condition.values()) {
            if (flag.ordinal() == value) {
                return flag;
            }
        }
        return Condition.MORE;
    }

    public int getValue() {
        return this.ordinal();
    }
}
