/*
 * Checks that SecurityUtile turns text into a different string and back, for plain text and for
 * uins. encode, encrypt and encodeUin are expected to give one and the same output.
 */
package com.tencent.mobileqq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SecurityUtileTest
{
    @Test
    public void columnValuesRoundTripAndHideTheText()
    {
        String hidden = SecurityUtile.encode("研发部 张三");
        assertNotEquals("研发部 张三", hidden);
        assertEquals("研发部 张三", SecurityUtile.decode(hidden));
        assertEquals("10001", SecurityUtile.decodeUin(SecurityUtile.encodeUin("10001")));
        // null passes through encrypt and then decrypt as null.
        assertNull(SecurityUtile.decrypt(SecurityUtile.encrypt(null)));
    }

    @Test
    public void theSameTextAlwaysGivesTheSameValueUnderEveryName()
    {
        // a row is looked up by its hidden key, so the cipher must be deterministic
        assertEquals(SecurityUtile.encode("10001"), SecurityUtile.encode("10001"));
        assertEquals(SecurityUtile.encode("10001"), SecurityUtile.encrypt("10001"));
        // All three encoders must agree, or rows written under one name could not be found through
        // another.
        assertEquals(SecurityUtile.encode("10001"), SecurityUtile.encodeUin("10001"));
        assertNotEquals(SecurityUtile.encode("10001"), SecurityUtile.encode("10002"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aValueThatWasNeverEncodedIsRefused()
    {
        // Text that encode did not produce is refused with IllegalArgumentException instead of
        // being returned.
        SecurityUtile.decode("plain text");
    }
}
