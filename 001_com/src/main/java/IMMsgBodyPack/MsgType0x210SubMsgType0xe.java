/*
 * Encodes the session id under tag 0 and the operation under tag 1; readFrom requires both, so a
 * command missing either fails to decode rather than defaulting to zero.
 */
package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The computer's control command on a transfer (uint32_operate 3 cancels it).
 */
public final class MsgType0x210SubMsgType0xe extends JceStruct
{
    public long uint64_sessionid;
    public long uint32_operate;

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(uint64_sessionid, 0);
        out.write(uint32_operate, 1);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        uint64_sessionid = in.read(uint64_sessionid, 0, true);
        uint32_operate = in.read(uint32_operate, 1, true);
    }
}
