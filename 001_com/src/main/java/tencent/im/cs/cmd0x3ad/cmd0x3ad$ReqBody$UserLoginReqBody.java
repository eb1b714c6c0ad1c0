/*
 * Protobuf body carried in ReqBody field 11 (tag 90 = 11 << 3 | 2). The build number is an
 * unsigned 32-bit varint on field 1 with tag 8, and it defaults to 0.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Signs the member in at the CRM server with the client's build.
 */
public final class cmd0x3ad$ReqBody$UserLoginReqBody
        extends MessageMicro<cmd0x3ad$ReqBody$UserLoginReqBody> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8},
                    new String[]{"uint32_buildno"},
                    new Object[]{Integer.valueOf(0)},
                    cmd0x3ad$ReqBody$UserLoginReqBody.class);
    public final PBUInt32Field uint32_buildno = PBField.initUInt32(0);
}
