/*
 * With no fields, encoding yields an empty struct and decoding drops whatever the back end adds to
 * its answer.
 */
package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The back end's answer to a finished upload; it carries nothing beyond the reply's own result.
 */
public final class SvcResponseSendFile extends JceStruct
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
