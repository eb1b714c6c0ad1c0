/*
 * Protobuf body carried in ReqBody field 26 (tag 210 = 26 << 3 | 2). Its one field, the time as an
 * unsigned 32-bit varint, is field 1 with tag 8, and it defaults to 0.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Asks for the tags changed since a time.
 */
public final class cmd0x3ad$ReqBody$GetIncrementTagInfoReqBody
        extends MessageMicro<cmd0x3ad$ReqBody$GetIncrementTagInfoReqBody> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8},
                    new String[]{"uint32_updatetime"},
                    new Object[]{Integer.valueOf(0)},
                    cmd0x3ad$ReqBody$GetIncrementTagInfoReqBody.class);
    public final PBUInt32Field uint32_updatetime = PBField.initUInt32(0);
}
