/*
 * Decodes the reply to a send-message request: a single error code and nothing else in the body.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * The result of a message to WeChat.
 */
public final class cmd0x3ad$RspBody$WKFSendMsgToWxRspBody
        extends MessageMicro<cmd0x3ad$RspBody$WKFSendMsgToWxRspBody> {
    /**
     * Tag 8 is field 1 with wire type 0, a varint; the registered default 0 is what the field
     * holds when the reply omits it.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8},
                    new String[]{"uint32_error_code"},
                    new Object[]{Integer.valueOf(0)},
                    cmd0x3ad$RspBody$WKFSendMsgToWxRspBody.class);
    public final PBUInt32Field uint32_error_code = PBField.initUInt32(0);
}
