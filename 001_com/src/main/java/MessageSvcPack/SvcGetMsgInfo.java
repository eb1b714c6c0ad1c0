/*
 * Encodes the sender under tag 0 and the text under tag 1; readFrom requires both, and strMsg
 * starts empty so an unfilled message still writes tag 1.
 */
package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One message fetched from the server for the account: its sender and its text.
 */
public final class SvcGetMsgInfo extends JceStruct
{
    public long lFromUin;
    public String strMsg = "";

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lFromUin, 0);
        out.write(strMsg, 1);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lFromUin = in.read(lFromUin, 0, true);
        strMsg = in.readString(1, true);
    }
}
