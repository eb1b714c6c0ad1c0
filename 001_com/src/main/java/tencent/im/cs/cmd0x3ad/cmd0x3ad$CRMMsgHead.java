/*
 * Protobuf head sent at the top of each 0x3ad request as ReqBody.msg_crm_common_head. The map's
 * tags follow (field << 3) | wire type with wire type 0 (varint): 8, 24, 32 and 40 are fields 1,
 * 3, 4 and 5. Each tag lines up by index with the name and the default that follow it.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The head of every CRM request: the company (kf uin), the client version, the sub-command and the client type.
 */
public final class cmd0x3ad$CRMMsgHead
        extends MessageMicro<cmd0x3ad$CRMMsgHead> {
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8, 24, 32, 40},
                    new String[]{"uint32_crm_sub_cmd", "uint32_ver_no", "uint64_kf_uin", "uint32_clienttype"},
                    new Object[]{Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0)},
                    cmd0x3ad$CRMMsgHead.class);
    public final PBUInt32Field uint32_crm_sub_cmd = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ver_no = PBField.initUInt32(0);
    public final PBUInt64Field uint64_kf_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_clienttype = PBField.initUInt32(0);
}
