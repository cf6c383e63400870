package com.brivatia.netmonitor.shared.util;

/**
 * GWT-safe replacement for java.util.UUID: random version-4 UUID strings built with Math.random().
 */
public final class UUID {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private UUID() {}

    /** Returns e.g. "3f2b8c1e-9a4d-4c7e-b1f0-5d6e7a8b9c0d" (36 chars, version 4, variant 10xx). */
    public static String uuid() {
        char[] c = new char[36];
        for (int i = 0; i < 36; i++) {
            if (i == 8 || i == 13 || i == 18 || i == 23) {
                c[i] = '-';
            } else if (i == 14) {
                c[i] = '4';
            } else {
                int r = (int) (Math.random() * 16);
                c[i] = HEX[i == 19 ? (r & 0x3) | 0x8 : r];
            }
        }
        return new String(c);
    }
}
