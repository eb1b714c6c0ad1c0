/*
 * Turns numbers into fixed-size big-endian byte arrays through ByteBuffer and writes byte arrays
 * out as upper-case hex.
 */
package com.tencent.ep.util;

import java.nio.ByteBuffer;

/**
 * Big-endian conversions between numbers and bytes.
 */
public class BytesUtil
{
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static byte[] toBytes(short value)
    {
        return ByteBuffer.allocate(2).putShort(value).array();
    }

    public static byte[] toBytes(int value)
    {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] toBytes(long value)
    {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    /**
     * Two hex digits a byte, "null" for null.
     */
    public static String toHexString(byte[] bytes)
    {
        if (bytes == null)
        {
            return "null";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes)
        {
            // The & 0xF masks away the sign bits that >> copies from a negative byte, so -1 gives
            // "FF", 10 gives "0A", and an empty array gives an empty string.
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }
}
