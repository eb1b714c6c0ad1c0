/*
 * Only the return code (tag 0) is required on reading, so a refusal can arrive with no address or
 * key; the optional numbers then keep their current values.
 */
package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The file server's answer to a download request: 0 when it has the file, the address to
 * download from and the key that names the download (vDownloadURL).
 */
public final class FileDownloadResp extends JceStruct
{
    public int nRetCode;
    public long uDownloadIP;
    /**
     * A short holds only values up to 32767, so a port above that decodes negative, for example
     * 40000 as -25536; mask the value with 0xFFFF before use.
     */
    public short shDownloadPort;
    public byte[] vDownloadURL = new byte[0];

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(nRetCode, 0);
        out.write(uDownloadIP, 1);
        out.write(shDownloadPort, 2);
        out.write(vDownloadURL, 3);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        nRetCode = in.read(nRetCode, 0, true);
        uDownloadIP = in.read(uDownloadIP, 1, false);
        shDownloadPort = in.read(shDownloadPort, 2, false);
        vDownloadURL = in.read(vDownloadURL, 3, false);
    }
}
