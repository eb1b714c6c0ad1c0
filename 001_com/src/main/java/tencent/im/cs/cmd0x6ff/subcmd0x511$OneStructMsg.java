/*
 * Decodes one picture-text reply record from the 0x511 answer, with its identifiers and times as
 * varints and its texts as strings.
 */
package tencent.im.cs.cmd0x6ff;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * One picture-text fast reply: its id, group, times, title and picture; its content (the struct
 * message's XML) only when it is asked for whole.
 */
public final class subcmd0x511$OneStructMsg extends MessageMicro<subcmd0x511$OneStructMsg>
{
    /**
     * Fields 1 to 5 are varints (8 = 1*8+0 through 40 = 5*8+0); fields 6 to 9 are strings (50 =
     * 6*8+2 through 74 = 9*8+2), so string_content is field 9.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 16, 24, 32, 40, 50, 58, 66, 74},
            new String[]{"uint32_id", "uint32_group_id", "uint32_version", "uint32_create_time", "uint32_update_time",
                    "string_title", "string_url", "string_res_id", "string_content"},
            new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                    "", "", "", ""},
            subcmd0x511$OneStructMsg.class);
    /**
     * The record's id; subcmd0x511$ReqBody carries a uint32_id of the same type, used to ask for
     * one record.
     */
    public final PBUInt32Field uint32_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_group_id = PBField.initUInt32(0);
    /**
     * Unsigned 32-bit, like the uint32_version that subcmd0x511$ReqBody sends.
     */
    public final PBUInt32Field uint32_version = PBField.initUInt32(0);
    public final PBUInt32Field uint32_create_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_update_time = PBField.initUInt32(0);
    public final PBStringField string_title = PBField.initString("");
    public final PBStringField string_url = PBField.initString("");
    public final PBStringField string_res_id = PBField.initString("");
    public final PBStringField string_content = PBField.initString("");
}
