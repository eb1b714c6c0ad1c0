/*
 * Encodes the verify type under tag 0 and the buffer under tag 1; only the buffer is required on
 * reading, and an absent verify type keeps the field's current value.
 */
package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A text for the account's computer: vBuf holds the encoded IMMsgBodyPack.MsgType0x210SubMsgType0x13.
 */
public final class SvcRequestQQDataText extends JceStruct
{
    public byte cVerifyType;
    public byte[] vBuf = new byte[0];

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(cVerifyType, 0);
        out.write(vBuf, 1);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        cVerifyType = in.read(cVerifyType, 0, false);
        vBuf = in.read(vBuf, 1, true);
    }
}
