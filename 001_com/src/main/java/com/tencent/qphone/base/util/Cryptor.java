/*
 * Holds no fields: each method builds a new TeaCipher and returns its result unchanged, so key,
 * offset and length rules and the result on bad input are all TeaCipher's.
 */
package com.tencent.qphone.base.util;

/**
 * The TEA cipher of TeaCipher for code outside this package: each call starts afresh, so one
 * Cryptor may be used again and again.
 */
public class Cryptor
{
    public byte[] encrypt(byte[] data, byte[] key)
    {
        return new TeaCipher().encrypt(data, key);
    }

    public byte[] decrypt(byte[] data, byte[] key)
    {
        return new TeaCipher().decrypt(data, key);
    }

    /** Decrypts length bytes of data from offset; null when they are no TEA cipher text. */
    public byte[] decrypt(byte[] data, int offset, int length, byte[] key)
    {
        return new TeaCipher().decrypt(data, offset, length, key);
    }
}
