/*
 * Encodes each byte as two upper-case hex digits from a lookup table and decodes pairs of digits
 * back with Integer.parseInt. hexString2String adds a byte-to-char step on top of the decoder.
 */
package com.tencent.mobileqq.utils;

import java.nio.charset.StandardCharsets;

/**
 * Bytes as upper-case hexadecimal text and back; file keys travel this way.
 */
public class HexUtil
{
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String byte2HexStr(byte b)
    {
        // Masking after the shift undoes sign extension: byte -1 gives "FF" rather than a negative
        // index.
        return new String(new char[] { DIGITS[(b >> 4) & 0xF], DIGITS[b & 0xF] });
    }

    public static String bytes2HexStr(byte[] bytes)
    {
        if (bytes == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes)
        {
            sb.append(byte2HexStr(b));
        }
        return sb.toString();
    }

    /** Two digits to a byte, either case; null for null or an odd length. */
    public static byte[] hexStr2Bytes(String hex)
    {
        if (hex == null || hex.length() % 2 != 0)
        {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            // parseInt yields 0 to 255, and the cast turns 128 to 255 into negative bytes, so "FF"
            // becomes -1. A pair that isn't hex throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The text whose bytes the hex string spells (ISO-8859-1, so any byte survives). */
    public static String hexString2String(String hex)
    {
        byte[] bytes = hexStr2Bytes(hex);
        return bytes == null ? null : new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
