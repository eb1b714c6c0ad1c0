/*
 * Describes a seven-field protobuf message for MessageMicro: a uint32 id, a string name, and five
 * more uint32 fields for type, modify and create time, version and color. Every field is final and
 * starts at 0 or the empty string, matching the defaults registered in __fieldMap__.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class cmd0x3ad$TagStruct
        extends MessageMicro<cmd0x3ad$TagStruct> {
    public static final int STRING_TAG_NAME_FIELD_NUMBER = 2;
    public static final int UINT32_COLOR_FIELD_NUMBER = 7;
    /**
     * The constants are sorted by name, not number. uint32_create_time is field 5 and
     * uint32_modify_time is field 4.
     */
    public static final int UINT32_CREATE_TIME_FIELD_NUMBER = 5;
    public static final int UINT32_MODIFY_TIME_FIELD_NUMBER = 4;
    public static final int UINT32_TAGID_FIELD_NUMBER = 1;
    public static final int UINT32_TAG_TYPE_FIELD_NUMBER = 3;
    public static final int UINT32_VERSION_FIELD_NUMBER = 6;
    /**
     * Tags run 8, 18, 24, 32, 40, 48, 56, which is field n << 3 with wire type 0, except 18 for
     * the string (2 << 3 | 2). The names follow the same order, which puts uint32_modify_time
     * (field 4, tag 32) before uint32_create_time (field 5, tag 40).
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{
                            8, 18, 24, 32, 40, 48, 56
                    },
                    new String[]{
                            "uint32_tagid", "string_tag_name", "uint32_tag_type", "uint32_modify_time", "uint32_create_time", "uint32_version", "uint32_color"
                    },
                    new Object[]{
                            Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)
                    },
                    cmd0x3ad$TagStruct.class);
    public final PBUInt32Field uint32_tagid = PBField.initUInt32(0);
    public final PBStringField string_tag_name = PBField.initString("");
    public final PBUInt32Field uint32_tag_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_modify_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_create_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_version = PBField.initUInt32(0);
    public final PBUInt32Field uint32_color = PBField.initUInt32(0);
}
