/*
 * Checks that TEACryptor decrypts what Cryptor encrypted with the same 16-byte key, reading the
 * cipher text from an offset inside a larger array.
 */
package com.tencent.mobileqq.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.qphone.base.util.Cryptor;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TEACryptorTest
{
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void aDownloadedFileDecryptsFromWhereItStarts()
    {
        byte[] plain = "部门列表 department list".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = new Cryptor().encrypt(plain, KEY);
        assertEquals(0, cipher.length % 8);
        // The three spare bytes in front of the cipher text make the offset argument matter.
        byte[] file = new byte[cipher.length + 3];
        System.arraycopy(cipher, 0, file, 3, cipher.length);
        // Offset 3 with length cipher.length selects exactly the cipher bytes.
        assertArrayEquals(plain, new TEACryptor().decrypt(file, 3, cipher.length, KEY));
        // not a multiple of 8 bytes, so no TEA cipher text
        assertNull(new TEACryptor().decrypt(file, 0, 13, KEY));
    }
}
