/*
 * Holds the tag query reply: a result message, the tags of this page and a count, each read from
 * its own protobuf field.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * A page of the company's tags.
 */
public final class cmd0x3ad$RspBody$GetTagInfoRspBody
        extends MessageMicro<cmd0x3ad$RspBody$GetTagInfoRspBody> {
    /**
     * Each tag is field number times 8 plus wire type: 10 is field 1 length-delimited (msg_ret),
     * 18 field 2 length-delimited (one TagStruct each), 24 field 3 as a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{10, 18, 24},
                    new String[]{"msg_ret", "rpt_msg_tag_list", "uint32_tag_count"},
                    new Object[]{null, null, Integer.valueOf(0)},
                    cmd0x3ad$RspBody$GetTagInfoRspBody.class);
    public cmd0x3ad$RetInfo msg_ret = new cmd0x3ad$RetInfo();
    /**
     * Every tag-18 entry appends one TagStruct in wire order; if none arrive, the list stays
     * empty.
     */
    public final PBRepeatMessageField<cmd0x3ad$TagStruct> rpt_msg_tag_list = PBField.initRepeatMessage(cmd0x3ad$TagStruct.class);
    public final PBUInt32Field uint32_tag_count = PBField.initUInt32(0);
}
