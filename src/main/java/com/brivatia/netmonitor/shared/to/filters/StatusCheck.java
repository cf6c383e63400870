/*
 * Check outcome codes with explicit numbers rather than ordinals, so 3 is unused and NotChecked is
 * -1; byValue maps 3 or any other unmatched number to Error.
 */
package com.brivatia.netmonitor.shared.to.filters;

public enum StatusCheck {
    Error(0), Done(1), ErrorByDep(2), ErrorDynamicIP(4), NotChecked(-1);
    private int idx;

    StatusCheck(int idx) {
        this.idx = idx;
    }

    public static StatusCheck byValue(int value) {
        for (final StatusCheck flag : StatusCheck.values()) {
            if (flag.getValue() == value) {
                return flag;
            }
        }
        return StatusCheck.Error;
    }

    public int getValue() {
        return this.idx;
    }
}
