/*
 * Describes a three-field protobuf message for MessageMicro: a uint32 group id, a string name and
 * a uint32 message count. Each is registered in __fieldMap__ with a default of 0 or the empty
 * string, matching the value its Java field is built with.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class cmd0x3ad$StructMsgGroupInfo
        extends MessageMicro<cmd0x3ad$StructMsgGroupInfo> {
    public static final int STRING_GROUP_NAME_FIELD_NUMBER = 2;
    public static final int UINT32_GROUPID_FIELD_NUMBER = 1;
    public static final int UINT32_MSG_COUNT_FIELD_NUMBER = 3;
    /**
     * Tags 8, 18 and 24 are fields 1, 2 and 3 with wire types 0, 2 and 0, so only the group name
     * is carried length-prefixed.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{
                            8, 18, 24
                    },
                    new String[]{
                            "uint32_groupid", "string_group_name", "uint32_msg_count"
                    },
                    new Object[]{
                            Integer.valueOf(0), "", Integer.valueOf(0)
                    },
                    cmd0x3ad$StructMsgGroupInfo.class);
    public final PBUInt32Field uint32_groupid = PBField.initUInt32(0);
    public final PBStringField string_group_name = PBField.initString("");
    public final PBUInt32Field uint32_msg_count = PBField.initUInt32(0);
}
