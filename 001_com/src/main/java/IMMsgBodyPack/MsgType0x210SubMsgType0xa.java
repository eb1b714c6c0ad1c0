/*
 * Encodes a local-network file offer as JCE tags 0 to 10 in field order. Decoding requires the
 * session, account, name, size, server ip and port and the served name (tags 0, 2, 3, 4, 6, 7, 8).
 * The type, digest, token key and original's digest are optional, and an absent type keeps the
 * field's current value.
 */
package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The computer offers a file from its own HTTP server on the local network: the session, type,
 * account, name, size and digest as for 0x2, the server's ip and port, the name it serves the file
 * under (vUrlNotify), the key of the download token and the original's digest.
 */
public final class MsgType0x210SubMsgType0xa extends JceStruct
{
    public long lSessionId;
    public long uOriginfiletype;
    public long uDstUin;
    public byte[] strFileName = new byte[0];
    public long uFileLen;
    public byte[] vMd5 = new byte[0];
    public long uServerIp;
    public long uServerPort;
    public byte[] vUrlNotify = new byte[0];
    public byte[] vTokenKey = new byte[0];
    /**
     * Null by default, so writeTo emits tag 10 only once a caller has set it.
     */
    public byte[] strOriginfile_md5;

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lSessionId, 0);
        out.write(uOriginfiletype, 1);
        out.write(uDstUin, 2);
        out.write(strFileName, 3);
        out.write(uFileLen, 4);
        out.write(vMd5, 5);
        out.write(uServerIp, 6);
        out.write(uServerPort, 7);
        out.write(vUrlNotify, 8);
        out.write(vTokenKey, 9);
        if (strOriginfile_md5 != null)
        {
            out.write(strOriginfile_md5, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lSessionId = in.read(lSessionId, 0, true);
        uOriginfiletype = in.read(uOriginfiletype, 1, false);
        uDstUin = in.read(uDstUin, 2, true);
        strFileName = in.read(strFileName, 3, true);
        uFileLen = in.read(uFileLen, 4, true);
        vMd5 = in.read(vMd5, 5, false);
        uServerIp = in.read(uServerIp, 6, true);
        uServerPort = in.read(uServerPort, 7, true);
        vUrlNotify = in.read(vUrlNotify, 8, true);
        vTokenKey = in.read(vTokenKey, 9, false);
        // An empty array is passed as the sample instead of the field, which may still be null;
        // the tag is optional, so its absence does not fail the decode.
        strOriginfile_md5 = in.read(new byte[0], 10, false);
    }
}
