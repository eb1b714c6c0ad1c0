/*
 * Decodes the answer to a fast-reply query: the sub-command, a result code, one XML string for the
 * text replies, and two repeated lists for picture-text groups and records.
 */
package tencent.im.cs.cmd0x6ff;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * The answer to a subcmd0x511$ReqBody, under its sub-command; result 0 is success. The texts come
 * as XML (groups with a name and their items), the picture-texts as their groups and the
 * messages.
 */
public final class subcmd0x511$RspBody extends MessageMicro<subcmd0x511$RspBody>
{
    /**
     * 8 and 16 are fields 1 and 2 as varints; 26, 34 and 42 are fields 3 to 5, length-delimited:
     * the text, then one entry per group (34) and one per record (42).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 16, 26, 34, 42},
            new String[]{"uint32_sub_cmd", "uint32_result", "string_reply_text", "rpt_msg_group", "rpt_msg_struct_msg"},
            new Object[]{Integer.valueOf(0), Integer.valueOf(0), "", null, null},
            subcmd0x511$RspBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public final PBUInt32Field uint32_result = PBField.initUInt32(0);
    public final PBStringField string_reply_text = PBField.initString("");
    /**
     * Filled from tag-34 entries in wire order; it stays empty when the reply has none, as it does
     * for a text-only answer.
     */
    public final PBRepeatMessageField<subcmd0x511$StructMsgGroup> rpt_msg_group = PBField.initRepeatMessage(subcmd0x511$StructMsgGroup.class);
    public final PBRepeatMessageField<subcmd0x511$OneStructMsg> rpt_msg_struct_msg = PBField.initRepeatMessage(subcmd0x511$OneStructMsg.class);
}
