/*
 * Flow record fields coded by ordinal; getValueStr and the string byValue round-trip, e.g.
 * L4_DST_PORT to "5" and back. Unknown numbers yield IPV4_SRC_ADDR.
 */
package com.brivatia.netmonitor.shared.to.netflow;

public enum FilterFields {
    IPV4_SRC_ADDR, IPV4_DST_ADDR, IPV6_SRC_ADDR, IPV6_DST_ADDR, L4_SRC_PORT, L4_DST_PORT, PROTOCOL, INPUT_SNMP, OUTPUT_SNMP, IN_SRC_MAC, OUT_SRC_MAC, IN_DST_MAC, OUT_DST_MAC;

    public static FilterFields byValue(int value) {
        for (final FilterFields flag : FilterFields.values()) {
            if (flag.getValue() == value) {
                return flag;
            }
        }
        return FilterFields.IPV4_SRC_ADDR;
    }

    /**
     * Text that is not a number, or null, throws NumberFormatException here rather than falling
     * back to IPV4_SRC_ADDR.
     */
    public static FilterFields byValue(String valueStr) {
        return byValue(Integer.parseInt(valueStr));
    }

    public int getValue() {
        return this.ordinal();
    }

    public String getValueStr() {
        return String.valueOf(this.ordinal());
    }
}
