/*
 * Protobuf result block, nested as msg_ret in the reply bodies that have one (field 1, tag 10 = 1
 * << 3 | 2). The code is a 32-bit varint on field 1 (tag 8), and the error text is a string on
 * field 2 (tag 18 = 2 << 3 | 2).
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * The result of a CRM command: 0 when it was carried out.
 */
public final class cmd0x3ad$RetInfo
        extends MessageMicro<cmd0x3ad$RetInfo> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8, 18},
                    new String[]{"uint32_ret_code", "str_error_msg"},
                    new Object[]{Integer.valueOf(0), ""},
                    cmd0x3ad$RetInfo.class);
    public final PBUInt32Field uint32_ret_code = PBField.initUInt32(0);
    public final PBStringField str_error_msg = PBField.initString("");
}
