/*
 * Encodes the type under tag 0 and the bytes under tag 1; readFrom requires both, so a stream
 * missing either tag fails to decode.
 */
package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One item of a data line text: its type (1 text) and its bytes.
 */
public final class MsgType0x210SubMsgType0x13_MsgItem extends JceStruct
{
    public long uint32_type;
    /**
     * Empty by default, so an unfilled item still writes tag 1.
     */
    public byte[] bytes_text = new byte[0];

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(uint32_type, 0);
        out.write(bytes_text, 1);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        uint32_type = in.read(uint32_type, 0, true);
        bytes_text = in.read(bytes_text, 1, true);
    }
}
