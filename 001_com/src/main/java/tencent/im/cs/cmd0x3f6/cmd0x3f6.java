/*
 * Groups the protobuf messages of the 0x3f6 command under one holder class. The request envelope
 * carries a sub-command, a common header and one nested body per operation, and the reply envelope
 * carries a sub-command and the matching result bodies. Each result body nests a RetInfo whose
 * code and text report the outcome. The invitation messages pair up on verification: the reply has
 * a verification type and address, and the request has a verification type and token.
 */
package tencent.im.cs.cmd0x3f6;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The customer service's troop commands (qidianservice.135 makes a troop, qidianservice.269
 * invites members into one): the request and reply with their bodies.
 */
public final class cmd0x3f6
{
    /**
     * A private constructor keeps other classes from creating an instance of this holder; the
     * nested message types are public and static.
     */
    private cmd0x3f6()
    {
    }

    /** The customer service's common header: the sub-command, the service's account, the app. */
    public static final class CRMMsgHead extends MessageMicro<CRMMsgHead>
    {
        /**
         * Tags 8, 16 and 24 are fields 1 to 3, all varints: field number times 8 plus wire type 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24},
                new String[]{"uint32_crm_sub_cmd", "uint64_kf_uin", "uint32_app_id"},
                new Object[]{Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0)}, CRMMsgHead.class);
        public final PBUInt32Field uint32_crm_sub_cmd = PBField.initUInt32(0);
        /**
         * Unsigned 64-bit account number; it is 0 when absent.
         */
        public final PBUInt64Field uint64_kf_uin = PBField.initUInt64(0L);
        public final PBUInt32Field uint32_app_id = PBField.initUInt32(0);
    }

    /**
     * The request envelope: a sub-command plus the common header and both operation bodies, each
     * held as a nested message.
     */
    public static final class ReqBody extends MessageMicro<ReqBody>
    {
        /**
         * 8 is field 1 as a varint; 18, 26 and 34 are fields 2 to 4, length-delimited (34 =
         * 4*8+2), one for each nested message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34},
                new String[]{"uint32_sub_cmd", "msg_crm_common_head", "msg_cs_create_group_req_body", "msg_invite_member_into_group_req_body"},
                new Object[]{Integer.valueOf(0), null, null, null}, ReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * Nested message fields start as empty instances rather than null, so a caller can set
         * their members directly.
         */
        public CRMMsgHead msg_crm_common_head = new CRMMsgHead();
        public CsCreateGroupReqBody msg_cs_create_group_req_body = new CsCreateGroupReqBody();
        public InviteMemeberIntoGroupReqBody msg_invite_member_into_group_req_body = new InviteMemeberIntoGroupReqBody();
    }

    /**
     * The reply envelope has no field 2 in its map, so its two bodies sit at fields 3 and 4 (26 =
     * 3*8+2, 34 = 4*8+2), the same numbers the request uses for its bodies.
     */
    public static final class RspBody extends MessageMicro<RspBody>
    {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 26, 34},
                new String[]{"uint32_sub_cmd", "msg_cs_create_group_rsp_body", "msg_invite_member_into_group_rsp_body"},
                new Object[]{Integer.valueOf(0), null, null}, RspBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public CsCreateGroupRspBody msg_cs_create_group_rsp_body = new CsCreateGroupRspBody();
        public InviteMemeberIntoGroupRspBody msg_invite_member_into_group_rsp_body = new InviteMemeberIntoGroupRspBody();
    }

    /** A reply's result: 0 done; 1537 the invitation wants a verification (its page). */
    public static final class RetInfo extends MessageMicro<RetInfo>
    {
        /**
         * 8 is field 1, the code as a varint; 18 is field 2, the length-delimited error text.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"uint32_ret_code", "str_error_msg"}, new Object[]{Integer.valueOf(0), ""}, RetInfo.class);
        public final PBUInt32Field uint32_ret_code = PBField.initUInt32(0);
        public final PBStringField str_error_msg = PBField.initString("");
    }

    /** A troop to make: its maker, name, the accounts to invite and how it is joined. */
    public static final class CsCreateGroupReqBody extends MessageMicro<CsCreateGroupReqBody>
    {
        /**
         * Seventeen tags, names and defaults sit at matching indices. The wire type is the tag mod
         * 8, so 58, 82, 106, 114 and 122 are strings (type 2) and the rest are varints. For
         * example, 106 = 13*8+2 is str_group_name, and 64 = 8*8+0 is the invite list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 40, 48, 58, 64, 72, 82, 88, 96, 106, 114, 122, 128, 136},
                new String[]{"uint64_create_uin", "uint32_join_group_condition", "uint32_group_type", "uint32_inst_invite",
                        "uint32_group_level", "uint64_skey_uin", "str_skey", "rpt_uint64_invite_uins", "uint32_inner_flag",
                        "str_apply_quota_reason", "uint32_apply_quota", "uint32_conf_group_flag", "str_group_name", "str_group_desc",
                        "str_user_name", "uint32_master_set", "uint32_privacy_flag"},
                new Object[]{Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                        Long.valueOf(0L), "", Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "",
                        "", "", Integer.valueOf(0), Integer.valueOf(0)},
                CsCreateGroupReqBody.class);
        public final PBUInt64Field uint64_create_uin = PBField.initUInt64(0L);
        public final PBUInt32Field uint32_join_group_condition = PBField.initUInt32(0);
        public final PBUInt32Field uint32_group_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_inst_invite = PBField.initUInt32(0);
        public final PBUInt32Field uint32_group_level = PBField.initUInt32(0);
        public final PBUInt64Field uint64_skey_uin = PBField.initUInt64(0L);
        public final PBStringField str_skey = PBField.initString("");
        /**
         * Repeated unsigned 64-bit accounts under tag 64; wire type 0 means each account is its
         * own tagged varint rather than a packed block. Elements keep the order they were added
         * in.
         */
        public final PBRepeatField<Long> rpt_uint64_invite_uins = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBUInt32Field uint32_inner_flag = PBField.initUInt32(0);
        public final PBStringField str_apply_quota_reason = PBField.initString("");
        public final PBUInt32Field uint32_apply_quota = PBField.initUInt32(0);
        public final PBUInt32Field uint32_conf_group_flag = PBField.initUInt32(0);
        public final PBStringField str_group_name = PBField.initString("");
        public final PBStringField str_group_desc = PBField.initString("");
        public final PBStringField str_user_name = PBField.initString("");
        public final PBUInt32Field uint32_master_set = PBField.initUInt32(0);
        public final PBUInt32Field uint32_privacy_flag = PBField.initUInt32(0);
    }

    /** The troop made: its owner, uin and code. */
    public static final class CsCreateGroupRspBody extends MessageMicro<CsCreateGroupRspBody>
    {
        /**
         * 10 is field 1, the nested RetInfo; 16, 24 and 32 are fields 2 to 4 as varints.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32},
                new String[]{"msg_ret", "uint64_owner_uin", "uint64_group_uin", "uint64_gropu_code"},
                new Object[]{null, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L)}, CsCreateGroupRspBody.class);
        public RetInfo msg_ret = new RetInfo();
        public final PBUInt64Field uint64_owner_uin = PBField.initUInt64(0L);
        public final PBUInt64Field uint64_group_uin = PBField.initUInt64(0L);
        public final PBUInt64Field uint64_gropu_code = PBField.initUInt64(0L);
    }

    /**
     * One invitee: a message with only field 1, the account as a varint (tag 8).
     */
    public static final class InviteGroupMemberInfo extends MessageMicro<InviteGroupMemberInfo>
    {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint64_uin"},
                new Object[]{Long.valueOf(0L)}, InviteGroupMemberInfo.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    }

    /** Members to invite into a troop, with the token of a verification the server asked for. */
    public static final class InviteMemeberIntoGroupReqBody extends MessageMicro<InviteMemeberIntoGroupReqBody>
    {
        /**
         * Fields 1 to 3 are varints (8, 16, 24); 34, 42 and 50 are fields 4 to 6,
         * length-delimited, with 42 repeated once per invitee; 56 is field 7 as a varint.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 42, 50, 56},
                new String[]{"uint64_group_owner", "uint64_group_code", "uint64_skey_uin", "str_skey", "rpt_msg_invite_group_member_info",
                        "string_verify_token", "uint32_verify_type"},
                new Object[]{Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), "", null, "", Integer.valueOf(0)},
                InviteMemeberIntoGroupReqBody.class);
        public final PBUInt64Field uint64_group_owner = PBField.initUInt64(0L);
        public final PBUInt64Field uint64_group_code = PBField.initUInt64(0L);
        public final PBUInt64Field uint64_skey_uin = PBField.initUInt64(0L);
        public final PBStringField str_skey = PBField.initString("");
        /**
         * Each invitee is one tag-42 entry, appended in order; nothing here removes duplicates.
         */
        public final PBRepeatMessageField<InviteGroupMemberInfo> rpt_msg_invite_group_member_info = PBField.initRepeatMessage(InviteGroupMemberInfo.class);
        public final PBStringField string_verify_token = PBField.initString("");
        public final PBUInt32Field uint32_verify_type = PBField.initUInt32(0);
    }

    /**
     * The invitation result: a RetInfo at field 1 (tag 10), the troop code at field 2 (16), and a
     * verification address and type at fields 3 and 4 (26 and 32).
     */
    public static final class InviteMemeberIntoGroupRspBody extends MessageMicro<InviteMemeberIntoGroupRspBody>
    {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 32},
                new String[]{"msg_ret", "uint64_group_code", "string_verify_url", "uint32_verify_type"},
                new Object[]{null, Long.valueOf(0L), "", Integer.valueOf(0)}, InviteMemeberIntoGroupRspBody.class);
        public RetInfo msg_ret = new RetInfo();
        public final PBUInt64Field uint64_group_code = PBField.initUInt64(0L);
        public final PBStringField string_verify_url = PBField.initString("");
        public final PBUInt32Field uint32_verify_type = PBField.initUInt32(0);
    }
}
