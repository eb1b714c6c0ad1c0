/*
 * Encodes the country code under tag 0 and the number under tag 1; both are optional on reading,
 * so an unbound account's answer decodes even when neither tag is sent.
 */
package SecurityAccountServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The mobile number an account is bound to: its country code and number, empty when none.
 */
public final class RespondQueryQQBindingStat extends JceStruct
{
    public String nationCode = "";
    public String mobileNo = "";

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(nationCode, 0);
        out.write(mobileNo, 1);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        nationCode = in.readString(0, false);
        mobileNo = in.readString(1, false);
    }
}
