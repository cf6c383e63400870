package com.brivatia.netmonitor.shared.util;

/**
 * Reversible text encoding for stored secrets (GWT-safe). Each char gets a position-dependent
 * shift: chars below 128 are shifted within 0..127 and written as two hex digits, other chars are
 * shifted within 0..65535 and written as 'Z' plus four hex digits. The output is plain ASCII.
 */
public final class Encoding128 {

    private static final String HEX = "0123456789ABCDEF";
    private static final char WIDE = 'Z';

    private Encoding128() {}

    private static int shift(int pos) {
        return (pos * 37 + 11) & 0x7F;
    }

    public static String Encode128(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length() * 2);
        for (int i = 0; i < s.length(); i++) {
            int c = s.charAt(i);
            if (c < 128) {
                appendHex(sb, (c + shift(i)) & 0x7F, 2);
            } else {
                sb.append(WIDE);
                appendHex(sb, (c + shift(i)) & 0xFFFF, 4);
            }
        }
        return sb.toString();
    }

    /** Input that is not in this encoding (e.g. a legacy plain value) is returned unchanged. */
    public static String Decode128(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length() / 2);
        int i = 0;
        int pos = 0;
        while (i < s.length()) {
            boolean wide = s.charAt(i) == WIDE;
            if (wide) i++;
            int len = wide ? 4 : 2;
            int v = parseHex(s, i, len);
            if (v < 0 || (!wide && v > 0x7F)) return s;
            sb.append((char) (wide ? (v - shift(pos)) & 0xFFFF : (v - shift(pos)) & 0x7F));
            i += len;
            pos++;
        }
        return sb.toString();
    }

    private static void appendHex(StringBuilder sb, int v, int digits) {
        for (int d = digits - 1; d >= 0; d--) {
            sb.append(HEX.charAt((v >> (4 * d)) & 0xF));
        }
    }

    /** Returns -1 when fewer than len chars remain or one is not an upper-case hex digit. */
    private static int parseHex(String s, int from, int len) {
        if (from + len > s.length()) return -1;
        int v = 0;
        for (int k = from; k < from + len; k++) {
            int d = HEX.indexOf(s.charAt(k));
            if (d < 0) return -1;
            v = (v << 4) | d;
        }
        return v;
    }
}
