/*
 * Encodes its five fields under tags 0 to 4 in declaration order; readFrom requires every tag, so
 * a cell missing any value fails to decode.
 */
package LBS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A cell tower the device hears: its country and network codes, area, id and signal in dBm.
 */
public final class Cell extends JceStruct
{
    public short shMcc;
    public short shMnc;
    public int iLac;
    public int iCellId;
    /**
     * A signal in dBm is normally negative, for example -85, and a short holds it without loss.
     */
    public short shRssi;

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(shMcc, 0);
        out.write(shMnc, 1);
        out.write(iLac, 2);
        out.write(iCellId, 3);
        out.write(shRssi, 4);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        shMcc = in.read(shMcc, 0, true);
        shMnc = in.read(shMnc, 1, true);
        iLac = in.read(iLac, 2, true);
        iCellId = in.read(iCellId, 3, true);
        shRssi = in.read(shRssi, 4, true);
    }
}
