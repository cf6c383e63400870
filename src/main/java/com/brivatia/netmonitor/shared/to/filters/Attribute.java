/*
 * Lists the fields a check filter can test; the ordinal is the stored code, and byValue returns
 * CheckType for any unmatched number.
 */
package com.brivatia.netmonitor.shared.to.filters;

public enum Attribute {
    CheckType, Status, ResponsTime, Value, Description, CheckVid;

    public static Attribute byValue(int value) {
        for (final Attribute flag : Attribute.values()) {
            if (flag.ordinal() == value) {
                return flag;
            }
        }
        return Attribute.CheckType;
    }

    public int getValue() {
        return this.ordinal();
    }
}
