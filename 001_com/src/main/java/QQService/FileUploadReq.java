/*
 * Encodes its seven fields under tags 0 to 6 in declaration order. Decoding requires the sender,
 * peer, size and name (tags 0, 1, 3, 4). The type, session id and original type are optional, and
 * each keeps its current value when absent.
 */
package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks the file server where to upload a file for the peer (lToUIN): its name, size, type and the
 * transfer's session id.
 */
public final class FileUploadReq extends JceStruct
{
    public long lFromUIN;
    public long lToUIN;
    public byte cType;
    public long uFileSize;
    /**
     * Starts empty, so tag 4 is always written, even when no name was set.
     */
    public String strFileName = "";
    public long lSessionId;
    public long uOrgFileType;

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lFromUIN, 0);
        out.write(lToUIN, 1);
        out.write(cType, 2);
        out.write(uFileSize, 3);
        out.write(strFileName, 4);
        out.write(lSessionId, 5);
        out.write(uOrgFileType, 6);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lFromUIN = in.read(lFromUIN, 0, true);
        lToUIN = in.read(lToUIN, 1, true);
        cType = in.read(cType, 2, false);
        uFileSize = in.read(uFileSize, 3, true);
        strFileName = in.readString(4, true);
        lSessionId = in.read(lSessionId, 5, false);
        uOrgFileType = in.read(uOrgFileType, 6, false);
    }
}
