/*
 * Protobuf body of the session hand-over sub-command, carried in ReqBody field 10 (tag 82). Its
 * three 64-bit ids go as varints on fields 1, 2 and 3, because tags 8, 16 and 24 are field << 3
 * with wire type 0; each defaults to 0.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Hands a customer's session to another member.
 */
public final class cmd0x3ad$ReqBody$CreateSwitchSessionReqBody
        extends MessageMicro<cmd0x3ad$ReqBody$CreateSwitchSessionReqBody> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8, 16, 24},
                    new String[]{"uint64_To_UIN", "uint64_From_ExtUin", "uint64_To_ExtUin"},
                    new Object[]{Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L)},
                    cmd0x3ad$ReqBody$CreateSwitchSessionReqBody.class);
    public final PBUInt64Field uint64_To_UIN = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_From_ExtUin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_To_ExtUin = PBField.initUInt64(0L);
}
