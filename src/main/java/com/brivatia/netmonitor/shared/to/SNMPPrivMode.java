/*
 * Maps the stored integer codes 0 to 2 to privacy modes with display text; byValue scans the
 * constants in order and returns null for any code not listed, such as -1.
 */
package com.brivatia.netmonitor.shared.to;

public enum SNMPPrivMode {
    DES         (0,"DES"), 
    TRIPLE_DES  (1,"Triple DES"),
    AES         (2,"AES");

    private final int    value;
    private final String desc;

    SNMPPrivMode( int value, String desc )
    {
        this.value = value;
        this.desc = desc;
    }
    
    public static SNMPPrivMode byValue( int value ) {
        for( SNMPPrivMode flag : values()) {
            if( flag.getValue() == value ) return flag;
        }
        return null;
    }
    
        public int getValue() { return value; }
        public String getDesc() { return desc; }
}
