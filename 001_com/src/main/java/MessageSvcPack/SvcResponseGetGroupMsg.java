/*
 * Writes and reads no tags, so encoding yields an empty struct and decoding keeps none of the
 * fields the server sends.
 */
package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The server's answer to a group message request. Its callers only keep it by key, so it carries
 * no field.
 */
public final class SvcResponseGetGroupMsg extends JceStruct
{
    @Override
    public void writeTo(JceOutputStream out)
    {
    }

    @Override
    public void readFrom(JceInputStream in)
    {
    }
}
