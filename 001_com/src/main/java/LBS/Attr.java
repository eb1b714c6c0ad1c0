/*
 * Encodes only the ids that are non-null, under tags 0, 1 and 2, so a missing id is left out of
 * the stream rather than sent empty.
 */
package LBS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The device's and its SIM's ids and its phone number; a field the phone does not give is left
 * out.
 */
public final class Attr extends JceStruct
{
    public String strImei;
    public String strImsi;
    public String strPhonenum;

    /**
     * Leaves all three ids null, so writeTo emits nothing until they are set; LBSInfo's readFrom
     * passes a fresh one as the nested struct's sample.
     */
    public Attr()
    {
    }

    public Attr(String imei, String imsi, String phonenum)
    {
        this.strImei = imei;
        this.strImsi = imsi;
        this.strPhonenum = phonenum;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        if (strImei != null)
        {
            out.write(strImei, 0);
        }
        if (strImsi != null)
        {
            out.write(strImsi, 1);
        }
        if (strPhonenum != null)
        {
            out.write(strPhonenum, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        // All three tags are optional, so any subset the writer left out decodes without failing.
        strImei = in.readString(0, false);
        strImsi = in.readString(1, false);
        strPhonenum = in.readString(2, false);
    }
}
