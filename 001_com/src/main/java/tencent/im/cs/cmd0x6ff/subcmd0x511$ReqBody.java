/*
 * Encodes the fast-reply query as three unsigned 32-bit varints: which sub-command to run, plus an
 * id and a version.
 */
package tencent.im.cs.cmd0x6ff;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * A request for the account's fast replies: sub-command 1 its texts, 2 its picture-texts in short
 * with their groups, 3 the whole picture-text of the id.
 */
public final class subcmd0x511$ReqBody extends MessageMicro<subcmd0x511$ReqBody>
{
    /**
     * Tags 8, 16 and 24 are fields 1 to 3, each with wire type 0; for example, 16 = 2*8+0 is
     * uint32_id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 16, 24},
            new String[]{"uint32_sub_cmd", "uint32_id", "uint32_version"},
            new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)},
            subcmd0x511$ReqBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public final PBUInt32Field uint32_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_version = PBField.initUInt32(0);
}
