/*
 * Encodes the peer under tag 0 and the read time under tag 1, and both are required on reading.
 */
package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The read report of one conversation: its peer and the time of its last message read, in
 * seconds.
 */
public final class UinPairReadInfo extends JceStruct
{
    public long lPeerUin;
    /**
     * Seconds, not milliseconds: a value taken from System.currentTimeMillis() must be divided by
     * 1000 first, so 1700000000000 becomes 1700000000.
     */
    public long uLastReadTime;

    /**
     * Serves as the decoding target; the two-argument form builds a report to send.
     */
    public UinPairReadInfo()
    {
    }

    public UinPairReadInfo(long peerUin, long lastReadTime)
    {
        this.lPeerUin = peerUin;
        this.uLastReadTime = lastReadTime;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lPeerUin, 0);
        out.write(uLastReadTime, 1);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lPeerUin = in.read(lPeerUin, 0, true);
        uLastReadTime = in.read(uLastReadTime, 1, true);
    }
}
