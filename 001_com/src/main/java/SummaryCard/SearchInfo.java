/*
 * Encodes its four fields under tags 0 to 3 in declaration order; decoding requires only the
 * account number, so a result may lack the contact flag, the mobile number or the nick.
 */
package SummaryCard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One person a friend search found: his account number (0 when he was found by a mobile number
 * alone), his nick, the mobile number and whether that number is in the searcher's contacts (1).
 */
public final class SearchInfo extends JceStruct
{
    public long lUIN;
    /**
     * An absent tag 1 keeps the current value, which is 0 on a fresh object and reads as not in
     * contacts.
     */
    public byte bInContact;
    public String strMobile = "";
    public String strNick = "";

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(lUIN, 0);
        out.write(bInContact, 1);
        out.write(strMobile, 2);
        out.write(strNick, 3);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        lUIN = in.read(lUIN, 0, true);
        bInContact = in.read(bInContact, 1, false);
        strMobile = in.readString(2, false);
        strNick = in.readString(3, false);
    }
}
