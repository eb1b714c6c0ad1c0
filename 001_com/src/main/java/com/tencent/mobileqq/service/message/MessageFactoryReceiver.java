/*
 * Decodes a TransService reply's body into an object chosen by the reply's command. An upload
 * reply becomes SendUploadGroupPicRespStruct, a download reply becomes a Bundle, and every other
 * TransService command is read as a SigStruct. All fields are read big-endian through one
 * DataInputStream over the reply buffer, in the exact order they arrive. A short or broken body
 * ends in IllegalArgumentException.
 */
package com.tencent.mobileqq.service.message;

import GroupPic.HostInfo;

import android.os.Bundle;

import com.tencent.common.app.BaseProtocolCoder;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the replies of the "TransService" commands: TransService.ReqGetSign carries the
 * account's session key and signature, each as a short length and its bytes;
 * TransService.GroupPicUp where a troop's picture is to be uploaded (SendUploadGroupPicRespStruct:
 * int reply code, byte whether the server has the picture already, int uin, int file id, short
 * count of servers, each int address and short port); TransService.GroupPicDown where a picture
 * is fetched from (a Bundle: int replyCode, UTF url).
 */
public class MessageFactoryReceiver extends BaseProtocolCoder
{
    public static final String CMD_GET_SIGN = "TransService.ReqGetSign";
    public static final String CMD_GROUP_PIC_UP = "TransService.GroupPicUp";
    public static final String CMD_GROUP_PIC_DOWN = "TransService.GroupPicDown";

    /** A session key with the signature made for it. */
    public static class SigStruct
    {
        public byte[] sessionKey;
        public byte[] signature;
    }

    /** Where a troop's picture goes: the servers, the file's id, or that the server has it. */
    public static class SendUploadGroupPicRespStruct
    {
        public int replyCode;
        public byte isExist;
        public long uin;
        public long fileId;
        public ArrayList<HostInfo> hostList = new ArrayList<HostInfo>();
    }

    @Override
    public String[] getCmdPrefixes()
    {
        // Returns the one prefix that all three command names share.
        return new String[] {"TransService"};
    }

    @Override
    public Object decodeResponse(ToServiceMsg msg, FromServiceMsg res)
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(res.getWupBuffer()));
        try
        {
            switch (res.getServiceCmd())
            {
                case CMD_GROUP_PIC_UP:
                    SendUploadGroupPicRespStruct upload = new SendUploadGroupPicRespStruct();
                    upload.replyCode = in.readInt();
                    upload.isExist = in.readByte();
                    // uin and fileId arrive as 32-bit ints and are widened unsigned, so an int of
                    // -1 becomes 4294967295 instead of a negative long.
                    upload.uin = in.readInt() & 0xffffffffL;
                    upload.fileId = in.readInt() & 0xffffffffL;
                    // The count is a signed short; a zero or negative count reads no hosts and
                    // leaves hostList empty.
                    for (int i = in.readShort(); i > 0; i--)
                    {
                        // Java evaluates arguments left to right, so the address int is read
                        // before the port short. The port is made unsigned, so -1 becomes 65535.
                        upload.hostList.add(new HostInfo(in.readInt(), in.readShort() & 0xffff));
                    }
                    return upload;
                case CMD_GROUP_PIC_DOWN:
                    Bundle download = new Bundle();
                    download.putInt("replyCode", in.readInt());
                    // readUTF expects a two-byte length before the modified UTF-8 bytes.
                    download.putString("url", in.readUTF());
                    return download;
                // Any TransService command other than the two above, ReqGetSign included, is
                // decoded as a signature.
                default:
                    SigStruct sig = new SigStruct();
                    sig.sessionKey = new byte[in.readShort()];
                    in.readFully(sig.sessionKey);
                    sig.signature = new byte[in.readShort()];
                    in.readFully(sig.signature);
                    return sig;
            }
        } catch (IOException e)
        {
            // An EOFException from a body shorter than its fields lands here too; the message
            // names the command so the replies can be told apart.
            throw new IllegalArgumentException("unreadable " + res.getServiceCmd(), e);
        }
    }
}
