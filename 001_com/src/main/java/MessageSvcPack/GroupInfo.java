/*
 * Writes no tags and reads none, so encoding yields an empty struct and any fields the server
 * sends are not kept.
 */
package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A troop in the server's answer to a group message request. Its callers only keep it in a list,
 * so it carries no field.
 */
public final class GroupInfo extends JceStruct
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
