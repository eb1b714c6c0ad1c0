/*
 * Protobuf reply: the RetInfo result on field 1 (tag 10) and a SubscribeInfo on field 2 (tag 18).
 * Both are length-delimited messages (wire type 2) and start as empty instances here, while the
 * map lists null as their default.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;

/**
 * Whether an account follows the company.
 */
public final class cmd0x3ad$RspBody$GetKFUinSubscribeStatusRspBody
        extends MessageMicro<cmd0x3ad$RspBody$GetKFUinSubscribeStatusRspBody> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{10, 18},
                    new String[]{"msg_ret", "msg_subscribeInfo"},
                    new Object[]{null, null},
                    cmd0x3ad$RspBody$GetKFUinSubscribeStatusRspBody.class);
    public cmd0x3ad$RetInfo msg_ret = new cmd0x3ad$RetInfo();
    public cmd0x3ad$SubscribeInfo msg_subscribeInfo = new cmd0x3ad$SubscribeInfo();
}
