/*
 * An enum with the single constant Alarm. byValue returns the constant whose ordinal equals the
 * argument, and Alarm for any other value.
 */
package com.brivatia.netmonitor.shared.to;

public enum CheckTypePNGA{
    Alarm;

    public static CheckTypePNGA byValue(int value)
    {
        for (CheckTypePNGA flag : values())
        {
            if (flag.ordinal() == value)
            {
                return flag;
            }
        }
        return CheckTypePNGA.Alarm;
    }

    public int getValue()
    {
        return this.ordinal();
    }

}
