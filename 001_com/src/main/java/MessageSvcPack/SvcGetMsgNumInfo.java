/*
 * Encodes the sender under tag 0 and the count under tag 1; both are required on reading, and
 * writeTo always writes the count, even when it is zero.
 */
package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * How many messages a sender has waiting for the account on the server.
 */
public final class SvcGetMsgNumInfo extends JceStruct
{
    public long lFromUin;
    public int iMsgNum;

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lFromUin, 0);
        out.write(iMsgNum, 1);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lFromUin = in.read(lFromUin, 0, true);
        iMsgNum = in.read(iMsgNum, 1, true);
    }
}
