/*
 * Protobuf body carried in ReqBody field 21 (tag 170 = 21 << 3 | 2). The account is a 64-bit
 * varint on field 1, with tag 8 = 1 << 3 | 0, and it defaults to 0.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Asks whether an account follows the company.
 */
public final class cmd0x3ad$ReqBody$GetKFUinSubscribeStatusReqBody
        extends MessageMicro<cmd0x3ad$ReqBody$GetKFUinSubscribeStatusReqBody> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8},
                    new String[]{"uint64_uin"},
                    new Object[]{Long.valueOf(0L)},
                    cmd0x3ad$ReqBody$GetKFUinSubscribeStatusReqBody.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
}
