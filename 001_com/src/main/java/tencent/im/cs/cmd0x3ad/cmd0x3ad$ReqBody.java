/*
 * Protobuf envelope of command 0x3ad: uint32_sub_cmd says which request it is, msg_crm_common_head
 * carries the common head, and one of the body fields carries that sub-command's data. Each tag is
 * field << 3 | wire type. The sub-command is a varint on field 1 (tag 8), and every other entry is
 * a length-delimited message (wire type 2).
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Request for command 0x3ad: the sub-command and its body, under the field numbers the reply (cmd0x3ad$RspBody) uses for the same sub-command.
 */
public final class cmd0x3ad$ReqBody
        extends MessageMicro<cmd0x3ad$ReqBody> {
    /**
     * Decoded, 18 is field 2, 34 is field 4, 58 is field 7, 82 is field 10, 90 is field 11, 122 is
     * field 15, 170 is field 21, 210 is field 26, and 80050 is field 10006 (10006 × 8 + 2).
     * Message entries have a null default in the map, while the fields below start as empty
     * instances.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{8, 18, 34, 58, 82, 90, 122, 170, 210, 80050},
                    new String[]{"uint32_sub_cmd", "msg_crm_common_head", "msg_subcmd_get_user_info_req_body", "msg_subcmd_get_tag_info_req_body", "msg_subcmd_create_switch_session_req_body", "msg_subcmd_user_login_req_body", "msg_subcmd_sendmsg_req_body", "msg_is_kfuin_subscribed_req_body", "msg_subcmd_get_increment_tag_info_req_body", "msg_subcmd_modify_user_tag_req_body"},
                    new Object[]{Integer.valueOf(0), null, null, null, null, null, null, null, null, null},
                    cmd0x3ad$ReqBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public cmd0x3ad$CRMMsgHead msg_crm_common_head = new cmd0x3ad$CRMMsgHead();
    public cmd0x3ad$ReqBody$GetUserInfoReqBody msg_subcmd_get_user_info_req_body = new cmd0x3ad$ReqBody$GetUserInfoReqBody();
    public cmd0x3ad$ReqBody$GetTagInfoReqBody msg_subcmd_get_tag_info_req_body = new cmd0x3ad$ReqBody$GetTagInfoReqBody();
    public cmd0x3ad$ReqBody$CreateSwitchSessionReqBody msg_subcmd_create_switch_session_req_body = new cmd0x3ad$ReqBody$CreateSwitchSessionReqBody();
    public cmd0x3ad$ReqBody$UserLoginReqBody msg_subcmd_user_login_req_body = new cmd0x3ad$ReqBody$UserLoginReqBody();
    public cmd0x3ad$ReqBody$WKFSendMsgToWx msg_subcmd_sendmsg_req_body = new cmd0x3ad$ReqBody$WKFSendMsgToWx();
    public cmd0x3ad$ReqBody$GetKFUinSubscribeStatusReqBody msg_is_kfuin_subscribed_req_body = new cmd0x3ad$ReqBody$GetKFUinSubscribeStatusReqBody();
    public cmd0x3ad$ReqBody$GetIncrementTagInfoReqBody msg_subcmd_get_increment_tag_info_req_body = new cmd0x3ad$ReqBody$GetIncrementTagInfoReqBody();
    public cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody msg_subcmd_modify_user_tag_req_body = new cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody();
}
