/*
 * Throws AssertionError directly, so the check runs whether or not Java assertions are enabled.
 */
package com.tencent.component.util;

/**
 * The component library's argument checks: a broken precondition stops the caller at once.
 */
public class AssertUtil
{
    public static void assertTrue(boolean condition)
    {
        if (!condition)
            throw new AssertionError();
    }
}
