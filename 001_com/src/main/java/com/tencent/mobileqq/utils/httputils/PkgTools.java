/*
 * Static helpers for parsing and building packets, with no state of their own: fixed-width
 * big-endian reads at an offset the caller gives, array copies, UTF-8 decoding within a checked
 * range, and dotted-address text in two byte orders. stringArray2byteArray and
 * byteArray2StringArray are a matched pair that frame each string with a 2-byte length. The number
 * readers check no bounds, so an offset too close to the end throws
 * ArrayIndexOutOfBoundsException, while getUTFString reports a bad range as null.
 */
package com.tencent.mobileqq.utils.httputils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Reads numbers and text out of packet bytes and copies between them. Numbers are big-endian; a
 * "long" of the picture packets is 4 bytes.
 */
public class PkgTools
{
    /**
     * The 4 bytes at the offset as a big-endian unsigned number.
     */
    public static long getUnsignedInt(byte[] data, int offset)
    {
        // Masking with 0xffL turns each signed byte into 0..255 before the shift, so the bytes ff
        // ff ff fe give 4294967294 rather than -2; every result lies in 0..4294967295.
        return ((data[offset] & 0xffL) << 24) | ((data[offset + 1] & 0xffL) << 16) | ((data[offset + 2] & 0xffL) << 8)
                | (data[offset + 3] & 0xffL);
    }

    public static long getLongData(byte[] data, int offset)
    {
        // Gives exactly what getUnsignedInt gives, so it reads four bytes and never eight.
        return getUnsignedInt(data, offset);
    }

    public static short getShortData(byte[] data, int offset)
    {
        // The two bytes combine as 0..65535 and the cast then wraps values from 0x8000 up to
        // negatives: ff fe gives -2. Mask the result with 0xffff to get the unsigned value.
        return (short) (((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff));
    }

    /**
     * Copies length bytes from the start of src to dest at destOffset.
     */
    public static void copyData(byte[] dest, int destOffset, byte[] src, int length)
    {
        // Always reads src from index 0; System.arraycopy throws IndexOutOfBoundsException when
        // either range runs past its array.
        System.arraycopy(src, 0, dest, destOffset, length);
    }

    public static void copyData(byte[] dest, int destOffset, byte[] src, int srcOffset, int length)
    {
        System.arraycopy(src, srcOffset, dest, destOffset, length);
    }

    /**
     * The length bytes at the offset as UTF-8 text; null when they run past the end.
     */
    public static String getUTFString(byte[] data, int offset, int length)
    {
        // Checking the range first means new String never throws for it; an exact fit, where
        // offset + length equals data.length, is still accepted.
        if (offset < 0 || length < 0 || offset + length > data.length)
        {
            return null;
        }
        try
        {
            // The catch can only run on a platform without UTF-8, which every Java platform must
            // have; malformed bytes are replaced in the text, not reported.
            return new String(data, offset, length, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            return null;
        }
    }

    public static String utf8Byte2String(byte[] data, int offset, int length)
    {
        return getUTFString(data, offset, length);
    }

    /**
     * A 4-byte address whose first byte is its high one, as dotted text: 0x7f000001 is 127.0.0.1.
     */
    public static String int2IP(long ip)
    {
        return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
    }

    /**
     * A 4-byte address in network order read as a little-endian number, as dotted text: its low
     * byte is the first part.
     */
    public static String int2IPNet(long ip)
    {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /**
     * The strings one after another, each as its modified UTF-8 length and bytes (as
     * DataOutputStream.writeUTF writes it); null for a null array. byteArray2StringArray reads
     * them back.
     */
    public static byte[] stringArray2byteArray(String[] strings)
    {
        if (strings == null)
        {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            for (String string : strings)
            {
                // A null element is written as an empty string, so the reader gives back an empty
                // string in its place. Each writeUTF puts a 2-byte length before the bytes.
                out.writeUTF(string == null ? "" : string);
            }
        } catch (IOException e)
        {
            // Writing to a ByteArrayOutputStream does not fail, so the IOException here is
            // writeUTF refusing a string whose encoding is longer than 65535 bytes.
            throw new IllegalArgumentException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * The strings that stringArray2byteArray wrote; a string cut short by the end is dropped.
     */
    public static String[] byteArray2StringArray(byte[] data)
    {
        ArrayList<String> strings = new ArrayList<String>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try
        {
            // For a ByteArrayInputStream, available() is the count of bytes not yet read, so the
            // loop runs until the data is used up.
            while (in.available() > 0)
            {
                // A record cut short makes readUTF throw EOFException; the empty catch below ends
                // the loop and keeps the strings already read.
                strings.add(in.readUTF());
            }
        } catch (IOException e)
        {
        }
        // Empty data gives an empty array.
        return strings.toArray(new String[strings.size()]);
    }
}
