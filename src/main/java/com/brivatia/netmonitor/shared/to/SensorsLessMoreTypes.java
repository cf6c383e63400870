/*
 * Maps the stored comparison codes 0 to 4 to comparison kinds with display text, as read by the
 * sensor checks' getLessMoreType; byValue returns null for any other code.
 */
package com.brivatia.netmonitor.shared.to;

public enum SensorsLessMoreTypes {
    more        (0,"more"), 
    less        (1,"less"),
    eq          (2,"equal"),
    neq         (3,"not equal"),
    interval    (4, "in range");

    private final int    value;
    private final String desc;

    SensorsLessMoreTypes( int value, String desc )
    {
        this.value = value;
        this.desc = desc;
    }
    
    public static SensorsLessMoreTypes byValue( int value ) {
        for( SensorsLessMoreTypes flag : values()) {
            if( value == flag.getValue() ) return flag;
        }
        return null;
    }
    
        public int getValue() { return value; }
        public String getDesc() { return desc; }
}
