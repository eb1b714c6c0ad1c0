/*
 * Protobuf element of ModifyUserTagInfoReqBody's repeated list, so a request holds one of these
 * per change. The operation and the tag id are 32-bit varints on fields 1 and 2, tags 8 and 16
 * (field << 3 with wire type 0), and both default to 0.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * One tag change: the operation and the tag.
 */
public final class cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify
        extends MessageMicro<cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8, 16},
                    new String[]{"uint32_optype", "uint32_tagid"},
                    new Object[]{Integer.valueOf(0), Integer.valueOf(0)},
                    cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify.class);
    public final PBUInt32Field uint32_optype = PBField.initUInt32(0);
    public final PBUInt32Field uint32_tagid = PBField.initUInt32(0);
}
