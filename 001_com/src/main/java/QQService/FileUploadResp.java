/*
 * Encodes the seven fields under tags 0 to 6; only the return code is required on reading, so a
 * refusal may carry nothing else.
 */
package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The file server's answer to an upload request: 0 when it takes the file, the path it keeps the
 * file under, the key of the upload, the address to upload to, the offset the upload starts from
 * (the file's size when the server has it whole) and the size of each piece.
 */
public final class FileUploadResp extends JceStruct
{
    public int nRetCode;
    public String strFilePath = "";
    public byte[] vFileKey = new byte[0];
    public long uUploadIP;
    /**
     * A port above 32767 decodes negative in a short, for example 50000 as -15536, so mask the
     * value with 0xFFFF before use.
     */
    public short shUploadPort;
    /**
     * When it equals the file's size, for example 1048576 for a 1 MiB file, there is nothing left
     * to send.
     */
    public long nRangFrom;
    public int nPackSize;

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(nRetCode, 0);
        out.write(strFilePath, 1);
        out.write(vFileKey, 2);
        out.write(uUploadIP, 3);
        out.write(shUploadPort, 4);
        out.write(nRangFrom, 5);
        out.write(nPackSize, 6);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        nRetCode = in.read(nRetCode, 0, true);
        strFilePath = in.readString(1, false);
        vFileKey = in.read(vFileKey, 2, false);
        uUploadIP = in.read(uUploadIP, 3, false);
        shUploadPort = in.read(shUploadPort, 4, false);
        nRangFrom = in.read(nRangFrom, 5, false);
        nPackSize = in.read(nPackSize, 6, false);
    }
}
