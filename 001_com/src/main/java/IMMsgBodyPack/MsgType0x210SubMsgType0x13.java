/*
 * Carries one data line text as a JCE struct: writeTo emits the seven fields under tags 0 to 6 in
 * declaration order, and readFrom reads them back under the same tags. Only the destination
 * account (tag 2) and the body (tag 6) are required on reading. When an optional number is absent,
 * the field keeps its current value, because that value is passed in as the default.
 */
package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A data line text between the phone and the computer: where it goes (application, instance,
 * account), its session, its part size and type, and its body (an encoded Type_1_QQDataTextMsg).
 */
public final class MsgType0x210SubMsgType0x13 extends JceStruct
{
    public long uint32_dst_app_id;
    public long uint32_dst_inst_id;
    public long uint64_dst_uin;
    public long uint64_sessionid;
    public long uint32_size;
    public long uint32_type;
    /**
     * Starts empty, not null, so writeTo has bytes to emit for tag 6 even if the body was never
     * set.
     */
    public byte[] bytes_buf = new byte[0];

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(uint32_dst_app_id, 0);
        out.write(uint32_dst_inst_id, 1);
        out.write(uint64_dst_uin, 2);
        out.write(uint64_sessionid, 3);
        out.write(uint32_size, 4);
        out.write(uint32_type, 5);
        out.write(bytes_buf, 6);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        uint32_dst_app_id = in.read(uint32_dst_app_id, 0, false);
        uint32_dst_inst_id = in.read(uint32_dst_inst_id, 1, false);
        uint64_dst_uin = in.read(uint64_dst_uin, 2, true);
        uint64_sessionid = in.read(uint64_sessionid, 3, false);
        uint32_size = in.read(uint32_size, 4, false);
        uint32_type = in.read(uint32_type, 5, false);
        bytes_buf = in.read(bytes_buf, 6, true);
    }
}
