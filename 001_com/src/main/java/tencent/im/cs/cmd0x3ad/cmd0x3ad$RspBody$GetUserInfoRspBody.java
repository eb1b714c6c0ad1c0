/*
 * Carries the result and one customer record of the user-info reply, as two nested protobuf
 * messages.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;

/**
 * A customer's CRM information.
 */
public final class cmd0x3ad$RspBody$GetUserInfoRspBody
        extends MessageMicro<cmd0x3ad$RspBody$GetUserInfoRspBody> {
    /**
     * 10 and 18 are fields 1 and 2 with wire type 2 (length-delimited), as nested messages are
     * encoded; their defaults are null since they are not scalars.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{10, 18},
                    new String[]{"msg_ret", "msg_user"},
                    new Object[]{null, null},
                    cmd0x3ad$RspBody$GetUserInfoRspBody.class);
    public cmd0x3ad$RetInfo msg_ret = new cmd0x3ad$RetInfo();
    public cmd0x3ad$UserInfo msg_user = new cmd0x3ad$UserInfo();
}
