/*
 * Wraps Cryptor's decryption in a C-style call: the caller passes the output buffer and its size
 * and gets only a success flag back.
 */
package com.tencent.hrtx.proto;

import com.tencent.qphone.base.util.Cryptor;

/**
 * The TEA cipher of the organisation's files, called as in the server's C library: the plain text
 * is written into the given output buffer.
 */
public class TEA {

    /**
     * Decrypts inLength bytes of in with the key into out; false when they are no TEA cipher text
     * or the plain text does not fit into outLength bytes.
     */
    public final boolean oi_symmetry_decrypt2(byte[] in, int inLength, byte[] key, byte[] out, int outLength) {
        // Only the first inLength bytes of in are decrypted; a null result is taken as failure.
        byte[] plain = new Cryptor().decrypt(in, 0, inLength, key);
        if (plain == null || plain.length > outLength) {
            return false;
        }
        // Only plain.length bytes are written, and the rest of out keeps its old contents, so the
        // caller can't learn the plain text's length from this method.
        System.arraycopy(plain, 0, out, 0, plain.length);
        return true;
    }
}
