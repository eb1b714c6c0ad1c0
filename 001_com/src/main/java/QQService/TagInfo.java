/*
 * Encodes the id under tag 0 and the text under tag 1; the id is required on reading but the text
 * is optional, so a tag may arrive without its words.
 */
package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A tag of a profile card: its id and its text.
 */
public final class TagInfo extends JceStruct
{
    public long iTagId;
    public String strContent = "";

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(iTagId, 0);
        out.write(strContent, 1);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        iTagId = in.read(iTagId, 0, true);
        strContent = in.readString(1, false);
    }
}
