/*
 * Encodes its six fields under tags 0 to 5 in declaration order. Decoding requires the peer, name
 * and path (tags 0 to 2). The size, type and session id are optional, and each keeps its current
 * value when absent, since that value is passed as the default.
 */
package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Tells the peer (lToUin) that a file is uploaded: its name, the path the file server keeps it
 * under (vFileIndex), its size, type and the transfer's session id.
 */
public final class SvcRequestSendFile extends JceStruct
{
    public long lToUin;
    /**
     * The name and path start as empty arrays, so writeTo has bytes for tags 1 and 2 before they
     * are set.
     */
    public byte[] vFileName = new byte[0];
    public byte[] vFileIndex = new byte[0];
    public long uFileLen;
    public long uOriginFileType;
    public long lSessionId;

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lToUin, 0);
        out.write(vFileName, 1);
        out.write(vFileIndex, 2);
        out.write(uFileLen, 3);
        out.write(uOriginFileType, 4);
        out.write(lSessionId, 5);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lToUin = in.read(lToUin, 0, true);
        vFileName = in.read(vFileName, 1, true);
        vFileIndex = in.read(vFileIndex, 2, true);
        uFileLen = in.read(uFileLen, 3, false);
        uOriginFileType = in.read(uOriginFileType, 4, false);
        lSessionId = in.read(lSessionId, 5, false);
    }
}
