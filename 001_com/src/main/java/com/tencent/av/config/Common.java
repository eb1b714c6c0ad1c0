/*
 * Integer power by repeated multiplication; an exponent of zero or less gives 1, and a result past
 * the int range wraps around.
 */
package com.tencent.av.config;

/**
 * Arithmetic shared by the config readers.
 */
public class Common
{
    /**
     * base raised to exponent (>= 0), in int arithmetic: power(16, 2) is 256.
     */
    public static int power(int base, int exponent)
    {
        int result = 1;
        for (int i = 0; i < exponent; i++)
            result *= base;
        return result;
    }
}
