/*
 * Encodes the MAC under tag 0 and the signal under tag 1; readFrom requires both.
 */
package LBS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A Wi-Fi hotspot the device sees: its MAC address as a number and its signal strength in dBm.
 */
public final class Wifi extends JceStruct
{
    public long lMac;
    public short shRssi;

    /**
     * The no-argument form is the decoding sample that LBSInfo's list holds, and it leaves both
     * fields zero.
     */
    public Wifi()
    {
    }

    public Wifi(long mac, short rssi)
    {
        this.lMac = mac;
        this.shRssi = rssi;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lMac, 0);
        out.write(shRssi, 1);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lMac = in.read(lMac, 0, true);
        shRssi = in.read(shRssi, 1, true);
    }
}
