/*
 * Encodes the item list under tag 0, and decoding requires that tag.
 */
package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * The body of a data line text (type 1): its items.
 */
public final class Type_1_QQDataTextMsg extends JceStruct
{
    /**
     * A one-element sample list for the decoder, whose single item is the prototype for each
     * decoded element's type; it is static and shared by every readFrom, so it must not be
     * altered.
     */
    private static final ArrayList<MsgType0x210SubMsgType0x13_MsgItem> ITEMS = new ArrayList<MsgType0x210SubMsgType0x13_MsgItem>();

    static
    {
        ITEMS.add(new MsgType0x210SubMsgType0x13_MsgItem());
    }

    public ArrayList<MsgType0x210SubMsgType0x13_MsgItem> msg_item = new ArrayList<MsgType0x210SubMsgType0x13_MsgItem>();

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(msg_item, 0);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        msg_item = in.read(ITEMS, 0, true);
    }
}
