/*
 * Protobuf body carried in ReqBody field 4 (tag 34 = 4 << 3 | 2). The customer's account is a
 * 64-bit varint on field 1 with tag 8, and it defaults to 0.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Asks for the CRM information of one customer.
 */
public final class cmd0x3ad$ReqBody$GetUserInfoReqBody
        extends MessageMicro<cmd0x3ad$ReqBody$GetUserInfoReqBody> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8},
                    new String[]{"uint64_QQUin"},
                    new Object[]{Long.valueOf(0L)},
                    cmd0x3ad$ReqBody$GetUserInfoReqBody.class);
    public final PBUInt64Field uint64_QQUin = PBField.initUInt64(0L);
}
