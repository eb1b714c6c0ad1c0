/*
 * Wraps one AES transformation behind string helpers. Text goes to UTF-8 bytes, through run, then
 * to Base64, and decoding runs those steps backwards.
 */
package com.tencent.mobileqq.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hides single database columns (names, spellings, phone numbers, uins) of the organisation
 * store. The cipher is deterministic, the same text always giving the same column value, so that
 * a row can be looked up by its hidden key. encode, encrypt and encodeUin are the one cipher under
 * the names its callers use, as are their decode twins; null stays null.
 */
public class SecurityUtile
{
    private static final SecretKeySpec KEY =
            new SecretKeySpec("eim.column.key.1".getBytes(StandardCharsets.US_ASCII), "AES");

    /**
     * A new Cipher per call, since a Cipher instance holds state and is not meant to be shared
     * between threads.
     */
    private static byte[] run(int mode, byte[] input)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        }
        catch (GeneralSecurityException e)
        {
            // Decrypting something that encode did not produce usually fails on its padding and
            // surfaces here as IllegalArgumentException, as a malformed Base64 string does from
            // the decoder.
            throw new IllegalArgumentException("not an encoded column value", e);
        }
    }

    public static String encode(String plain)
    {
        // Output grows by whole 16-byte blocks: 5 UTF-8 bytes pad to 16 and give 24 Base64
        // characters, while exactly 16 bytes pad to 32 and give 44.
        return plain == null ? null
                : Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decode(String encoded)
    {
        // "" is what the organisation store's cipher DAOs write for a column that has no value
        return encoded == null || encoded.isEmpty() ? encoded
                : new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
    }

    public static String encrypt(String plain)
    {
        return encode(plain);
    }

    public static String decrypt(String encoded)
    {
        return decode(encoded);
    }

    public static String encodeUin(String uin)
    {
        return encode(uin);
    }

    public static String decodeUin(String encoded)
    {
        return decode(encoded);
    }
}
