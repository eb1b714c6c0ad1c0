/*
 * Decodes one group of picture-text replies: its id, display name and two times, read from four
 * protobuf fields.
 */
package tencent.im.cs.cmd0x6ff;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * A group of picture-text fast replies.
 */
public final class subcmd0x511$StructMsgGroup extends MessageMicro<subcmd0x511$StructMsgGroup>
{
    /**
     * 8 is field 1 as a varint; 18 is field 2, the length-delimited name; 24 and 32 are fields 3
     * and 4 as varints. All three arrays keep this index order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 18, 24, 32},
            new String[]{"uint32_group_id", "string_group_name", "uint32_create_time", "uint32_modify_time"},
            new Object[]{Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0)},
            subcmd0x511$StructMsgGroup.class);
    public final PBUInt32Field uint32_group_id = PBField.initUInt32(0);
    public final PBStringField string_group_name = PBField.initString("");
    public final PBUInt32Field uint32_create_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_modify_time = PBField.initUInt32(0);
}
