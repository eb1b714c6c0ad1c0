/*
 * Integer-resource identifiers, kept as int constants for Android resource lookups.
 */
package com.tencent.eim;

public final class R$integer
{
    /**
     * Each name ends in its value in hex: 0x7f0e0000 equals 2131623936; entries run 0000 through
     * 000a, declared in no particular order.
     */
    public static final int integer_7f0e0000 = 2131623936;
    public static final int integer_7f0e0004 = 2131623940;
    public static final int integer_7f0e0001 = 2131623937;
    public static final int integer_7f0e0002 = 2131623938;
    public static final int integer_7f0e0003 = 2131623939;
    public static final int integer_7f0e0005 = 2131623941;
    public static final int integer_7f0e0006 = 2131623942;
    public static final int integer_7f0e0009 = 2131623945;
    public static final int integer_7f0e000a = 2131623946;
    public static final int integer_7f0e0008 = 2131623944;
    public static final int integer_7f0e0007 = 2131623943;
}
