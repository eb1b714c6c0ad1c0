/*
 * Runs the packet through the TEA routine with the caller's key into a fresh buffer of the
 * packet's length, and keeps that buffer for getData.
 */
package com.tencent.hrtx.proto;

/**
 * class: Decode.java, for decrypt.
 *
 */
public class Decode
{
    private byte[] data;

    /**
     * decrypt the data.
     * @param packet Encryption mixed datas
     * @param strKey The key used for decryption
     * @return boolean result
     */
    public final boolean decrypt(byte[] packet, byte[] strKey)
    {
        boolean result = false;
        // Null or empty input returns false and leaves any data from an earlier call in place; any
        // other input returns true once the routine has been called.
        if (packet!=null && packet.length!=0)
        {
           TEA tea = new TEA();
           data = new byte[packet.length];
           tea.oi_symmetry_decrypt2(packet, packet.length, strKey, data,data.length);
           result = true;
        }
        return result;
    }

    /**
     * getter method
     * @return byte[]
     */
    public final byte[] getData()
    {
        return data;
    }

    /**
     * getter method
     * @return int
     */
    private int getDataLength()
    {
        return data == null? 0 : data.length;
    }
}
