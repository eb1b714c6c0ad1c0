/*
 * Protobuf reply whose only entry is msg_ret, a RetInfo on field 1 (tag 10 = 1 << 3 | 2), so the
 * result of the call is read from that RetInfo's code.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;

/**
 * The result of handing a session over (also read for the CRM sign-in).
 */
public final class cmd0x3ad$RspBody$CreateSwitchSessionRspBody
        extends MessageMicro<cmd0x3ad$RspBody$CreateSwitchSessionRspBody> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{10},
                    new String[]{"msg_ret"},
                    new Object[]{null},
                    cmd0x3ad$RspBody$CreateSwitchSessionRspBody.class);
    public cmd0x3ad$RetInfo msg_ret = new cmd0x3ad$RetInfo();
}
