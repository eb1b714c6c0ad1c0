/*
 * No tags, names or defaults go into its field map and no fields are declared, so this protobuf
 * body offers nothing to read beyond its type.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;

/**
 * A reply body of a sub-command this client reads nothing from.
 */
public final class cmd0x3ad$RspBody$CloseQQSessionRspBody
        extends MessageMicro<cmd0x3ad$RspBody$CloseQQSessionRspBody> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{},
                    new String[]{},
                    new Object[]{},
                    cmd0x3ad$RspBody$CloseQQSessionRspBody.class);
}
