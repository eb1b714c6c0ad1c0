/*
 * Builds the binary request frames of a troop picture upload. makePostFileCmd announces the file
 * and makeFileDataCmd carries each slice. Both write a body with DataOutputStream and hand it to
 * makePacket, which encrypts it with the session key and wraps it in the fixed head and tail.
 * Callers supply the sequence number, so counting packets is up to them.
 */
package com.tencent.mobileqq.transfile.group;

import com.tencent.qphone.base.util.Cryptor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The packets a troop's picture is uploaded with, posted to the picture server the upload request
 * named. A packet is 0x02, short version, short length of the whole packet, short command, short
 * sequence, the account (4 bytes), 8 reserved bytes, the body encrypted (TEA) with the session
 * key, and 0x03. The server answers in the same frame. Numbers are big-endian; short lengths come
 * before byte strings.
 */
public class GroupPicMsgPkger
{
    public static final short VERSION = 1;
    /** Asks the server to redirect the upload. */
    public static final short HTTP_REDIRECT = 96;
    /** Tells the server the file to come: its id, troop, size, hash and name. */
    public static final short HTTP_POST_FILECMD = 98;
    /** One slice of the file. */
    public static final short HTTP_FILE_DATA = 100;
    /** The frame's bytes before the body. */
    public static final int HEAD_LENGTH = 21;

    /**
     * Body: file id (4), signature, troop code (4), file size (4), hash key (file MD5 and name
     * MD5), name, extra.
     */
    public static byte[] makePostFileCmd(long selfUin, short seq, byte[] sessionKey, long fileId, short sigLength,
            byte[] signature, long groupCode, long fileSize, byte[] fileHashKey, short nameLength, byte[] name, byte[] extra)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        try
        {
            // Each long goes out as its low 32 bits, four bytes big-endian.
            body.writeInt((int) fileId);
            // Only the first sigLength bytes of the signature are written, after a short that
            // holds sigLength.
            writeBytes(body, signature, sigLength);
            body.writeInt((int) groupCode);
            body.writeInt((int) fileSize);
            // The hash key is written at its full length, while the name is cut to nameLength
            // bytes.
            writeBytes(body, fileHashKey, fileHashKey.length);
            writeBytes(body, name, nameLength);
            writeBytes(body, extra, extra.length);
        } catch (IOException e)
        {
            // ByteArrayOutputStream does not fail on write, so the checked exception is only
            // rethrown unchecked to meet DataOutputStream's signature.
            throw new IllegalStateException(e);
        }
        return makePacket(HTTP_POST_FILECMD, seq, selfUin, sessionKey, bytes.toByteArray());
    }

    /**
     * Body: file id (4), signature, whether it is the last slice (2), slice index (2), the slice.
     */
    public static byte[] makeFileDataCmd(long selfUin, short seq, byte[] sessionKey, long fileId, short sigLength,
            byte[] signature, short isLast, short sliceIndex, byte[] slice)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        try
        {
            body.writeInt((int) fileId);
            writeBytes(body, signature, sigLength);
            // Both shorts are written exactly as given, and no range is checked here.
            body.writeShort(isLast);
            body.writeShort(sliceIndex);
            writeBytes(body, slice, slice.length);
        } catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return makePacket(HTTP_FILE_DATA, seq, selfUin, sessionKey, bytes.toByteArray());
    }

    private static void writeBytes(DataOutputStream out, byte[] data, int length) throws IOException
    {
        // The length prefix is two bytes, so only lengths below 65536 come back intact.
        out.writeShort(length);
        // A zero length writes just the prefix and never reads data, so data may be null in that
        // case.
        if (length > 0)
        {
            out.write(data, 0, length);
        }
    }

    /**
     * The frame around a body, encrypted with the key.
     */
    public static byte[] makePacket(short cmd, short seq, long uin, byte[] key, byte[] plainBody)
    {
        // The body is encrypted before framing, so the length field must count the encrypted
        // length, which can differ from the plain one.
        byte[] body = new Cryptor().encrypt(plainBody, key);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            out.writeByte(2);
            out.writeShort(VERSION);
            // Counts the head, the encrypted body and the one-byte tail: a 40-byte encrypted body
            // gives 21 + 40 + 1 = 62.
            out.writeShort(HEAD_LENGTH + body.length + 1);
            out.writeShort(cmd);
            out.writeShort(seq);
            out.writeInt((int) uin);
            // Eight zero bytes fill the reserved part of the head.
            out.write(new byte[8]);
            out.write(body);
            out.writeByte(3);
        } catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
