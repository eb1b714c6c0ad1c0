/*
 * Encodes the sender, peer, type and path under tags 0 to 3 in that order; readFrom requires every
 * tag except the type, which keeps its current value when missing.
 */
package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks the file server where to download the file it keeps under strFilePath.
 */
public final class FileDownloadReq extends JceStruct
{
    public long lFromUIN;
    public long lToUIN;
    public byte cType;
    /**
     * Starts empty, so tag 3 is written even if the path is never set.
     */
    public String strFilePath = "";

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lFromUIN, 0);
        out.write(lToUIN, 1);
        out.write(cType, 2);
        out.write(strFilePath, 3);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lFromUIN = in.read(lFromUIN, 0, true);
        lToUIN = in.read(lToUIN, 1, true);
        cType = in.read(cType, 2, false);
        strFilePath = in.readString(3, true);
    }
}
