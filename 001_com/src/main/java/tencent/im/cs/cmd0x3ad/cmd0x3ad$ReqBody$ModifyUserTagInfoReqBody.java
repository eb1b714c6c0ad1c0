/*
 * Protobuf body carried in ReqBody field 10006, whose tag is 80050 = 10006 << 3 | 2. The customer
 * id is a 64-bit varint on field 1 (tag 8). The change list is field 2, tag 18 = 2 << 3 | 2, and
 * each element is written as its own length-delimited TagModify.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Changes the tags of one customer; the list holds TagModify messages.
 */
public final class cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody
        extends MessageMicro<cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8, 18},
                    new String[]{"uint64_clientid", "rpt_msg_tag_modify_list"},
                    new Object[]{Long.valueOf(0L), null},
                    cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody.class);
    public final PBUInt64Field uint64_clientid = PBField.initUInt64(0L);
    public final PBRepeatMessageField rpt_msg_tag_modify_list = PBField.initRepeatMessage(cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify.class);
}
