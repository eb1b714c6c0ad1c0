/*
 * Decodes the sign-in reply of the CRM service: its result, a list of address strings and a 64-bit
 * flag word.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The CRM sign-in: the service addresses and the member's privileges.
 */
public final class cmd0x3ad$RspBody$UserLoginRspBody
        extends MessageMicro<cmd0x3ad$RspBody$UserLoginRspBody> {
    /**
     * 10 and 18 are fields 1 and 2, length-delimited (the RetInfo and each string); 24 is field 3
     * as a varint, which is how the 64-bit flag word is carried.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{10, 18, 24},
                    new String[]{"msg_ret", "rpt_str_url", "uint64_privilegeflag"},
                    new Object[]{null, null, Long.valueOf(0L)},
                    cmd0x3ad$RspBody$UserLoginRspBody.class);
    public cmd0x3ad$RetInfo msg_ret = new cmd0x3ad$RetInfo();
    /**
     * Each tag-18 entry appends one string in wire order; none leaves the list empty.
     */
    public final PBRepeatField<String> rpt_str_url = PBField.initRepeat(PBStringField.__repeatHelper__);
    /**
     * Read as unsigned 64-bit; it stays 0 when the reply omits field 3.
     */
    public final PBUInt64Field uint64_privilegeflag = PBField.initUInt64(0L);
}
