/*
 * Checks the hex conversions of HexUtil in both directions, and how StringUtil.getIPFromUrl
 * extracts the host.
 */
package com.tencent.mobileqq.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TextUtilsTest
{
    @Test
    public void bytesTravelAsHexText()
    {
        byte[] key = { 0x00, 0x7f, (byte) 0x80, (byte) 0xff };
        // The output uses two upper-case digits per byte, while input in either case is accepted.
        assertEquals("007F80FF", HexUtil.bytes2HexStr(key));
        assertArrayEquals(key, HexUtil.hexStr2Bytes("007f80FF"));
        assertEquals("0A", HexUtil.byte2HexStr((byte) 10));
        assertEquals("ab", HexUtil.hexString2String("6162"));
        // A hex string of odd length gives null.
        assertNull(HexUtil.hexStr2Bytes("abc"));
    }

    @Test
    public void theHostIsTakenFromAServerAddress()
    {
        // The scheme, port, path and query are dropped, and an address without a scheme works too.
        assertEquals("10.0.0.1", StringUtil.getIPFromUrl("http://10.0.0.1:8080/x?y=1"));
        assertEquals("10.0.0.1", StringUtil.getIPFromUrl("10.0.0.1/upload"));
        assertEquals("example.org", StringUtil.getIPFromUrl("https://example.org"));
    }
}
