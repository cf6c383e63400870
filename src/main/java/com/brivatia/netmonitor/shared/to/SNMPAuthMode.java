/*
 * Pairs two SNMP authentication algorithms with the values 0 and 1 and their labels. byValue scans
 * the constants and returns null when no value matches, for example 2.
 */
package com.brivatia.netmonitor.shared.to;

public enum SNMPAuthMode {
    MD5(0, "MD5"),
    SHA(1, "SHA");

    private final int value;
    private final String desc;

    private SNMPAuthMode(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public static SNMPAuthMode byValue(int value) {
        for (SNMPAuthMode flag : values()) {
            if (flag.getValue() == value) {
                return flag;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

}
