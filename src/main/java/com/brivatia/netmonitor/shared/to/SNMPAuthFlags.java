/*
 * Lists three SNMP security levels, each with a numeric value and a display label. byValue returns
 * the constant whose value matches and returns null for any other number, such as 3.
 */
package com.brivatia.netmonitor.shared.to;

public enum SNMPAuthFlags {
    NO_AUTH_NO_PPRIV(0, "NoAuth, NoPriv"),
    AUTH_NO_PRIV(1, "Auth, NoPriv"),
    AUTH_PRIV(2, "Auth, Priv");

    private final int value;
    private final String desc;

    private SNMPAuthFlags(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Linear scan over values(), which builds a new array on each call.
     */
    public static SNMPAuthFlags byValue(int value) {
        for (SNMPAuthFlags flag : values()) {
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
