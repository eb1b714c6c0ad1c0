/*
 * Decodes the single result message returned for a tag change.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;

/**
 * The result of a tag change.
 */
public final class cmd0x3ad$RspBody$ModifyUserTagRspBody
        extends MessageMicro<cmd0x3ad$RspBody$ModifyUserTagRspBody> {
    /**
     * Tag 10 is field 1 with wire type 2, the nested RetInfo; the message declares no other field.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{10},
                    new String[]{"msg_ret"},
                    new Object[]{null},
                    cmd0x3ad$RspBody$ModifyUserTagRspBody.class);
    /**
     * Starts as an empty RetInfo rather than null.
     */
    public cmd0x3ad$RetInfo msg_ret = new cmd0x3ad$RetInfo();
}
