/*
 * Encodes the four parts under tags 0 to 3, each one only when it is non-null, and decodes all
 * four as optional. The two static one-element lists give the decoder the element prototypes for
 * the Wi-Fi and cell vectors.
 */
package LBS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Where the device is, as LocationUtil gathers it: the satellite fix, the Wi-Fi hotspots and cell
 * towers around, and the device's ids. A part that was not gathered is left out.
 */
public final class LBSInfo extends JceStruct
{
    /**
     * Shared decoding samples: their single default element is never sent, and it must stay
     * untouched because every readFrom uses it.
     */
    private static final ArrayList<Wifi> WIFI_SAMPLE = new ArrayList<Wifi>();
    private static final ArrayList<Cell> CELL_SAMPLE = new ArrayList<Cell>();

    static
    {
        WIFI_SAMPLE.add(new Wifi());
        CELL_SAMPLE.add(new Cell());
    }

    public GPS stGps;
    public ArrayList<Wifi> vWifis;
    public ArrayList<Cell> vCells;
    public Attr stAttr;

    public LBSInfo()
    {
    }

    public LBSInfo(GPS gps, ArrayList<Wifi> wifis, ArrayList<Cell> cells, Attr attr)
    {
        this.stGps = gps;
        this.vWifis = wifis;
        this.vCells = cells;
        this.stAttr = attr;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        if (stGps != null)
        {
            out.write(stGps, 0);
        }
        if (vWifis != null)
        {
            out.write(vWifis, 1);
        }
        if (vCells != null)
        {
            out.write(vCells, 2);
        }
        if (stAttr != null)
        {
            out.write(stAttr, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        // Fresh GPS and Attr instances are passed as the samples for the nested structs; every tag
        // is optional, so a part the writer left out does not fail the decode.
        stGps = in.read(new GPS(), 0, false);
        vWifis = in.read(WIFI_SAMPLE, 1, false);
        vCells = in.read(CELL_SAMPLE, 2, false);
        stAttr = in.read(new Attr(), 3, false);
    }
}
