/*
 * Protobuf body carried in ReqBody field 7 (tag 58 = 7 << 3 | 2). The time, start index and count
 * are unsigned 32-bit varints on fields 1, 2 and 3 (tags 8, 16 and 24, each field << 3 with wire
 * type 0), and all three default to 0.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Asks for a page of the company's tags changed since a time.
 */
public final class cmd0x3ad$ReqBody$GetTagInfoReqBody
        extends MessageMicro<cmd0x3ad$ReqBody$GetTagInfoReqBody> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8, 16, 24},
                    new String[]{"uint32_updatetime", "uint32_begin_index", "uint32_count"},
                    new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)},
                    cmd0x3ad$ReqBody$GetTagInfoReqBody.class);
    public final PBUInt32Field uint32_updatetime = PBField.initUInt32(0);
    public final PBUInt32Field uint32_begin_index = PBField.initUInt32(0);
    public final PBUInt32Field uint32_count = PBField.initUInt32(0);
}
