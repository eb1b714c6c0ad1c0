/*
 * Writes and reads nothing, so an encoded GPS is an empty struct, which LBSInfo still places under
 * tag 0 whenever it is non-null.
 */
package LBS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A satellite fix of the device. The client sends an empty one, so it carries no field.
 */
public final class GPS extends JceStruct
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
