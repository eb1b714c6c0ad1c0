/*
 * Encodes the peer, session id and operation under tags 0, 1 and 2; readFrom requires all three,
 * so a command missing any one of them fails to decode.
 */
package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A control command for the peer's side of a transfer (cOperateType 3 cancels it).
 */
public final class SvcRequestTransFile extends JceStruct
{
    public long lToUin;
    public long lSessionId;
    public byte cOperateType;

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lToUin, 0);
        out.write(lSessionId, 1);
        out.write(cOperateType, 2);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lToUin = in.read(lToUin, 0, true);
        lSessionId = in.read(lSessionId, 1, true);
        cOperateType = in.read(cOperateType, 2, true);
    }
}
