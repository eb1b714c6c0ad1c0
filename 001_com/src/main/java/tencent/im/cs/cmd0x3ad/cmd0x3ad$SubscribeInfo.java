/*
 * Describes a protobuf message for MessageMicro that holds a single uint32 field,
 * uint32_is_subscribed, initialised to 0.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class cmd0x3ad$SubscribeInfo
        extends MessageMicro<cmd0x3ad$SubscribeInfo> {
    public static final int UINT32_IS_SUBSCRIBED_FIELD_NUMBER = 1;
    /**
     * The only entry is tag 8: field 1 shifted left three bits, with wire type 0 for a varint. It
     * is paired with the name uint32_is_subscribed and the default 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{
                            8
                    },
                    new String[]{
                            "uint32_is_subscribed"
                    },
                    new Object[]{
                            Integer.valueOf(0)
                    },
                    cmd0x3ad$SubscribeInfo.class);
    public final PBUInt32Field uint32_is_subscribed = PBField.initUInt32(0);
}
