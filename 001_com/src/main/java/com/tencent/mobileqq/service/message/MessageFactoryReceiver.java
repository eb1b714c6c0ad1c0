package com.tencent.mobileqq.service.message;

import com.tencent.common.app.BaseProtocolCoder;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the replies of the "TransService" commands: TransService.ReqGetSign carries the
 * account's session key and signature, each as a short length and its bytes.
 */
public class MessageFactoryReceiver extends BaseProtocolCoder
{
    /** A session key with the signature made for it. */
    public static class SigStruct
    {
        public byte[] sessionKey;
        public byte[] signature;
    }

    @Override
    public String[] getCmdPrefixes()
    {
        return new String[] {"TransService"};
    }

    @Override
    public Object decodeResponse(ToServiceMsg msg, FromServiceMsg res)
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(res.getWupBuffer()));
        SigStruct sig = new SigStruct();
        try
        {
            sig.sessionKey = new byte[in.readShort()];
            in.readFully(sig.sessionKey);
            sig.signature = new byte[in.readShort()];
            in.readFully(sig.signature);
        } catch (IOException e)
        {
            throw new IllegalArgumentException("unreadable signature", e);
        }
        return sig;
    }
}
