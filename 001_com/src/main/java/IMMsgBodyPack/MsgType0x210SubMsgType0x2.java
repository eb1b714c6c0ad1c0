/*
 * Encodes a file offer as JCE tags 0 to 7 in field order. On reading, the session, account, name,
 * size and path are required. The type and digest are optional, and an absent type keeps the
 * field's current value.
 */
package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The computer offers a file through the file server: its session, type, the account it is for,
 * its name, size and digest, the path the file server keeps it under (strFileIndex) and, for a
 * file that is not a thumbnail, the digest of the original.
 */
public final class MsgType0x210SubMsgType0x2 extends JceStruct
{
    public long lSessionId;
    public long uOriginfiletype;
    public long uDstUin;
    public byte[] strFileName = new byte[0];
    public long lFileLen;
    public byte[] strFileMd5 = new byte[0];
    public byte[] strFileIndex = new byte[0];
    /**
     * Null by default, so writeTo leaves tag 7 out; every other byte array starts empty and is
     * always written.
     */
    public byte[] strOriginfile_md5;

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lSessionId, 0);
        out.write(uOriginfiletype, 1);
        out.write(uDstUin, 2);
        out.write(strFileName, 3);
        out.write(lFileLen, 4);
        out.write(strFileMd5, 5);
        out.write(strFileIndex, 6);
        if (strOriginfile_md5 != null)
        {
            out.write(strOriginfile_md5, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lSessionId = in.read(lSessionId, 0, true);
        uOriginfiletype = in.read(uOriginfiletype, 1, false);
        uDstUin = in.read(uDstUin, 2, true);
        strFileName = in.read(strFileName, 3, true);
        lFileLen = in.read(lFileLen, 4, true);
        strFileMd5 = in.read(strFileMd5, 5, false);
        strFileIndex = in.read(strFileIndex, 6, true);
        // A fresh empty array is passed instead of the field, which may be null; tag 7 is
        // optional, so an offer without the original's digest still decodes.
        strOriginfile_md5 = in.read(new byte[0], 7, false);
    }
}
