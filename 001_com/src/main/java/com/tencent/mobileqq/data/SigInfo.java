/*
 * A plain holder of the session key and signature bytes, with the signature's length.
 */
package com.tencent.mobileqq.data;

/**
 * The session key and signature of the signed-in account, kept in memory only.
 */
public class SigInfo {
    public byte[] sessionKey;
    public byte[] signature;
    public short wSignatureLen;
}
