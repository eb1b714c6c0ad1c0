/*
 * Protobuf body of the send-to-WeChat sub-command, carried in ReqBody field 15 (tag 122 = 15 << 3
 * | 2). Each tag is field << 3 | wire type. The open id (10), the content (26) and the resource id
 * (66) are length-delimited, wire type 2, on fields 1, 3 and 8. The rest are varints, with tags
 * from 16 to 80 for fields 2, 4, 5, 6, 7, 9 and 10.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * A message to a WeChat user: his open id and account, the text or resource and its numbers.
 */
public final class cmd0x3ad$ReqBody$WKFSendMsgToWx
        extends MessageMicro<cmd0x3ad$ReqBody$WKFSendMsgToWx> {
    /**
     * Tags, names and defaults line up by index. The two byte fields start from a zero-length
     * ByteStringMicro, and the numeric fields start from 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{10, 16, 26, 32, 40, 48, 56, 66, 72, 80},
                    new String[]{"str_wx_openid", "uint32_wx_uin", "bytes_wx_msg_content", "uint32_msgid", "uint32_wx_msg_flag", "uint64_wx_sendtime", "uint64_wx_sendseq", "bytes_msg_resid", "uint32_msg_seq", "uint32_msg_rand"},
                    new Object[]{"", Integer.valueOf(0), ByteStringMicro.copyFrom(new byte[0]), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), ByteStringMicro.copyFrom(new byte[0]), Integer.valueOf(0), Integer.valueOf(0)},
                    cmd0x3ad$ReqBody$WKFSendMsgToWx.class);
    public final PBStringField str_wx_openid = PBField.initString("");
    public final PBUInt32Field uint32_wx_uin = PBField.initUInt32(0);
    public final PBBytesField bytes_wx_msg_content = PBField.initBytes(ByteStringMicro.copyFrom(new byte[0]));
    public final PBUInt32Field uint32_msgid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_wx_msg_flag = PBField.initUInt32(0);
    public final PBUInt64Field uint64_wx_sendtime = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_wx_sendseq = PBField.initUInt64(0L);
    public final PBBytesField bytes_msg_resid = PBField.initBytes(ByteStringMicro.copyFrom(new byte[0]));
    public final PBUInt32Field uint32_msg_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_msg_rand = PBField.initUInt32(0);
}
