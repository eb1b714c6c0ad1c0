/*
 * Each call takes a new MessageDigest from digest(), so calls share no state. toMD5 builds its hex
 * from the bytes of toMD5Byte(String).
 */
package com.tencent.qphone.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of text (its UTF-8 bytes) and of streams, as bytes or as lower-case hex.
 */
public class MD5
{
    private static MessageDigest digest()
    {
        try
        {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    public static byte[] toMD5Byte(String text)
    {
        return digest().digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The digest of the first length bytes of the stream (all of it when it is shorter); null when
     * it can't be read.
     */
    public static byte[] toMD5Byte(InputStream in, long length)
    {
        MessageDigest digest = digest();
        byte[] buffer = new byte[8192];
        try
        {
            long left = length;
            // Each read asks for at most what is left, so nothing past length is digested; length
            // 10000 on a 3000-byte stream digests 3000 bytes, and a length of 0 or less digests
            // nothing.
            for (int n; left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; left -= n)
            {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e)
        {
            // A read error discards the partial digest; the stream is left open either way.
            return null;
        }
        return digest.digest();
    }

    public static String toMD5(String text)
    {
        StringBuilder hex = new StringBuilder();
        for (byte b : toMD5Byte(text))
        {
            // b & 0xff maps the signed byte to 0..255 so each byte prints two digits, -1 as ff;
            // the result is always 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
