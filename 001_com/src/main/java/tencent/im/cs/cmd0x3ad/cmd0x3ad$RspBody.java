/*
 * Declares the cmd0x3ad response as a protobuf message for the MessageMicro runtime: one uint32
 * field, uint32_sub_cmd, and 34 nested message fields, each held in a public Java field. The class
 * declares no methods, so encoding and decoding come from MessageMicro, driven by the static
 * __fieldMap__. That map pairs every wire tag with a default and with a Java field name given as a
 * string, alongside the class itself. A Java field renamed without its string therefore no longer
 * matches its entry. The FIELD_NUMBER constants repeat the same numbers as named values.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class cmd0x3ad$RspBody
        extends MessageMicro<cmd0x3ad$RspBody> {
    /**
     * Each field number equals its tag in __fieldMap__ shifted right by three bits; here 2 pairs
     * with tag 18, which is 2 << 3 | 2.
     */
    public static final int MSG_CRM_COMMON_HEAD_FIELD_NUMBER = 2;
    public static final int MSG_IS_KFUIN_SUBSCRIBED_RSP_BODY_FIELD_NUMBER = 21;
    public static final int MSG_SUBCMD_BATCH_FETCH_USERTYPE_RSP_BODY_FIELD_NUMBER = 20;
    public static final int MSG_SUBCMD_CHECK_STRUCTMSG_UPDATE_RSP_BODY_FIELD_NUMBER = 31;
    public static final int MSG_SUBCMD_CLOSECASE_RSP_BODY_FIELD_NUMBER = 17;
    public static final int MSG_SUBCMD_CLOSE_QQ_SESSION_RSP_BODY_FIELD_NUMBER = 19;
    public static final int MSG_SUBCMD_CREATE_SESSION_RSP_BODY_FIELD_NUMBER = 3;
    public static final int MSG_SUBCMD_FETCH_FAVORITE_STRUCTMSG_GROUP_RSP_BODY_FIELD_NUMBER = 30;
    public static final int MSG_SUBCMD_FETCH_STRUCTMSG_GROUP_RSP_BODY_FIELD_NUMBER = 22;
    public static final int MSG_SUBCMD_GET_BANNER_INFO_RSP_BODY_FIELD_NUMBER = 12;
    public static final int MSG_SUBCMD_GET_GROUP_INFO_RSP_BODY_FIELD_NUMBER = 6;
    public static final int MSG_SUBCMD_GET_INCREMENT_TAG_INFO_RSP_BODY_FIELD_NUMBER = 26;
    public static final int MSG_SUBCMD_GET_LABEL_BY_IDS_RSP_BODY_FIELD_NUMBER = 34;
    public static final int MSG_SUBCMD_GET_PICTXT_ALL_SHORT_RSP_BODY_FIELD_NUMBER = 32;
    public static final int MSG_SUBCMD_GET_PICTXT_BY_IDS_RSP_BODY_FIELD_NUMBER = 28;
    public static final int MSG_SUBCMD_GET_PICTXT_BY_ID_RSP_BODY_FIELD_NUMBER = 29;
    public static final int MSG_SUBCMD_GET_TAG_INFO_RSP_BODY_FIELD_NUMBER = 7;
    public static final int MSG_SUBCMD_GET_USER_INFO_RSP_BODY_FIELD_NUMBER = 4;
    /**
     * Numbers 10000, 10001 and 10006 are far above the rest, so their tags 80002, 80010 and 80050
     * come last in the map and need three varint bytes on the wire, where every other tag here
     * fits in one or two.
     */
    public static final int MSG_SUBCMD_MODIFY_OWNER_RSP_BODY_FIELD_NUMBER = 10000;
    public static final int MSG_SUBCMD_MODIFY_USER_GROUP_RSP_BODY_FIELD_NUMBER = 9;
    public static final int MSG_SUBCMD_MODIFY_USER_INFO_RSP_BODY_FIELD_NUMBER = 10001;
    public static final int MSG_SUBCMD_MODIFY_USER_TAG_RSP_BODY_FIELD_NUMBER = 10006;
    public static final int MSG_SUBCMD_OPENCASE_RSP_BODY_FIELD_NUMBER = 16;
    public static final int MSG_SUBCMD_PRESEND_STRUCTMSG_RSP_BODY_FIELD_NUMBER = 24;
    public static final int MSG_SUBCMD_QUERY_TOKEN_RSP_BODY_FIELD_NUMBER = 13;
    public static final int MSG_SUBCMD_REVMSGACK_RSP_BODY_FIELD_NUMBER = 14;
    public static final int MSG_SUBCMD_SENDMSG_RSP_BODY_FIELD_NUMBER = 15;
    public static final int MSG_SUBCMD_SEND_WEIXIN_STRUCT_MSG_RSP_BODY_FIELD_NUMBER = 25;
    public static final int MSG_SUBCMD_SETRIGHT_RSP_BODY_FIELD_NUMBER = 18;
    public static final int MSG_SUBCMD_SET_STRUCTMSG_FAVORITE_RSP_BODY_FIELD_NUMBER = 23;
    public static final int MSG_SUBCMD_SWITCH_SESSION_RSP_BODY_FIELD_NUMBER = 10;
    public static final int MSG_SUBCMD_USER_LOGIN_RSP_BODY_FIELD_NUMBER = 11;
    public static final int MSG_SUBCOMD_CHECK_LABEL_UPDATE_RSP_BODY_FIELD_NUMBER = 33;
    public static final int MSG_SUBCOMD_CHECK_STRUCTMSG_UPDATE_BY_GROUP_RSP_BODY_FIELD_NUMBER = 27;
    /**
     * This is the only field number whose tag uses wire type 0: 1 << 3 | 0 gives 8.
     */
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * The three arrays are parallel, with 35 entries each, and entry i of the tags, names and
     * defaults describes one field. A tag is the field number << 3 | wire type, so the varint
     * uint32_sub_cmd gets 8 and a length-delimited nested message such as field 3 gets 26. Entries
     * run in ascending tag order, not in Java declaration order, so
     * msg_subcmd_modify_user_info_rsp_body is the fifth field declared but the 34th entry here.
     * Nested messages have null defaults, and only the scalar has Integer 0. A new field needs a
     * tag, a name and a default at the same position in all three arrays.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{
                            8, 18, 26, 34, 50, 58, 74, 82,
                            90, 98, 106, 114, 122, 130, 138, 146, 154, 162,
                            170, 178, 186, 194, 202, 210, 218, 226, 234, 242,
                            250, 258, 266, 274, 80002, 80010, 80050
                    },
                    new String[]{
                            "uint32_sub_cmd", "msg_crm_common_head", "msg_subcmd_create_session_rsp_body", "msg_subcmd_get_user_info_rsp_body", "msg_subcmd_get_group_info_rsp_body", "msg_subcmd_get_tag_info_rsp_body", "msg_subcmd_modify_user_group_rsp_body", "msg_subcmd_switch_session_rsp_body", "msg_subcmd_user_login_rsp_body", "msg_subcmd_get_banner_info_rsp_body", "msg_subcmd_query_token_rsp_body", "msg_subcmd_revmsgAck_rsp_body", "msg_subcmd_sendMsg_rsp_body", "msg_subcmd_opencase_rsp_body", "msg_subcmd_closecase_rsp_body", "msg_subcmd_setright_rsp_body", "msg_subcmd_close_qq_session_rsp_body", "msg_subcmd_batch_fetch_usertype_rsp_body", "msg_is_kfuin_subscribed_rsp_body", "msg_subcmd_fetch_structmsg_group_rsp_body", "msg_subcmd_set_structmsg_favorite_rsp_body", "msg_subcmd_presend_structmsg_rsp_body", "msg_subcmd_send_weixin_struct_msg_rsp_body", "msg_subcmd_get_increment_tag_info_rsp_body", "msg_subcomd_check_structmsg_update_by_group_rsp_body", "msg_subcmd_get_pictxt_by_ids_rsp_body", "msg_subcmd_get_pictxt_by_id_rsp_body", "msg_subcmd_fetch_favorite_structmsg_group_rsp_body", "msg_subcmd_check_structmsg_update_rsp_body", "msg_subcmd_get_pictxt_all_short_rsp_body", "msg_subcomd_check_label_update_rsp_body", "msg_subcmd_get_label_by_ids_rsp_body", "msg_subcmd_modify_owner_rsp_body", "msg_subcmd_modify_user_info_rsp_body", "msg_subcmd_modify_user_tag_rsp_body"
                    },
                    new Object[]{
                            Integer.valueOf(0),
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null
                    },
                    cmd0x3ad$RspBody.class);
    /**
     * This is the only scalar field, and its starting value 0 matches Integer.valueOf(0) in the
     * map. Being final, the field object itself cannot be replaced; only its contents change.
     */
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    /**
     * Nested message fields are public and not final, unlike the scalar, so a caller can assign
     * another instance. Each one starts as a freshly built message rather than null, even though
     * its default in the map is null.
     */
    public cmd0x3ad$CRMMsgHead msg_crm_common_head = new cmd0x3ad$CRMMsgHead();
    public cmd0x3ad$RspBody$CreateCRMSessionRspBody msg_subcmd_create_session_rsp_body = new cmd0x3ad$RspBody$CreateCRMSessionRspBody();
    public cmd0x3ad$RspBody$GetUserInfoRspBody msg_subcmd_get_user_info_rsp_body = new cmd0x3ad$RspBody$GetUserInfoRspBody();
    /**
     * Declared between field numbers 4 and 6 although its number is 10001; the tag it is read and
     * written with is the one paired with its name in __fieldMap__, 80010.
     */
    public cmd0x3ad$RspBody$ModifyUserInfoRspBody msg_subcmd_modify_user_info_rsp_body = new cmd0x3ad$RspBody$ModifyUserInfoRspBody();
    public cmd0x3ad$RspBody$GetGroupInfoRspBody msg_subcmd_get_group_info_rsp_body = new cmd0x3ad$RspBody$GetGroupInfoRspBody();
    public cmd0x3ad$RspBody$GetTagInfoRspBody msg_subcmd_get_tag_info_rsp_body = new cmd0x3ad$RspBody$GetTagInfoRspBody();
    /**
     * Number 10006 pairs with tag 80050, which is 10006 << 3 | 2, the last entry in the map.
     */
    public cmd0x3ad$RspBody$ModifyUserTagRspBody msg_subcmd_modify_user_tag_rsp_body = new cmd0x3ad$RspBody$ModifyUserTagRspBody();
    public cmd0x3ad$RspBody$ModifyUserGroupInfoRspBody msg_subcmd_modify_user_group_rsp_body = new cmd0x3ad$RspBody$ModifyUserGroupInfoRspBody();
    public cmd0x3ad$RspBody$CreateSwitchSessionRspBody msg_subcmd_switch_session_rsp_body = new cmd0x3ad$RspBody$CreateSwitchSessionRspBody();
    public cmd0x3ad$RspBody$UserLoginRspBody msg_subcmd_user_login_rsp_body = new cmd0x3ad$RspBody$UserLoginRspBody();
    public cmd0x3ad$RspBody$GetBannerInfoRspBody msg_subcmd_get_banner_info_rsp_body = new cmd0x3ad$RspBody$GetBannerInfoRspBody();
    public cmd0x3ad$RspBody$WKFTokenRspBody msg_subcmd_query_token_rsp_body = new cmd0x3ad$RspBody$WKFTokenRspBody();
    /**
     * The mixed-case names revmsgAck and sendMsg appear with the same casing in the map's name
     * strings, and the two must stay identical.
     */
    public cmd0x3ad$RspBody$WKFReportRecvWxMsgRspBody msg_subcmd_revmsgAck_rsp_body = new cmd0x3ad$RspBody$WKFReportRecvWxMsgRspBody();
    public cmd0x3ad$RspBody$WKFSendMsgToWxRspBody msg_subcmd_sendMsg_rsp_body = new cmd0x3ad$RspBody$WKFSendMsgToWxRspBody();
    public cmd0x3ad$RspBody$WKFOpenCaseRspBody msg_subcmd_opencase_rsp_body = new cmd0x3ad$RspBody$WKFOpenCaseRspBody();
    public cmd0x3ad$RspBody$WKFCloseCaseRspBody msg_subcmd_closecase_rsp_body = new cmd0x3ad$RspBody$WKFCloseCaseRspBody();
    public cmd0x3ad$RspBody$WKFSetRightRspBody msg_subcmd_setright_rsp_body = new cmd0x3ad$RspBody$WKFSetRightRspBody();
    public cmd0x3ad$RspBody$CloseQQSessionRspBody msg_subcmd_close_qq_session_rsp_body = new cmd0x3ad$RspBody$CloseQQSessionRspBody();
    public cmd0x3ad$RspBody$BatchFetchUserTypeRspBody msg_subcmd_batch_fetch_usertype_rsp_body = new cmd0x3ad$RspBody$BatchFetchUserTypeRspBody();
    /**
     * This name lacks the msg_subcmd_ prefix the others use, and the fields at 91 and 97 spell it
     * subcomd. The map's strings repeat these exact spellings, so they are kept as they stand.
     */
    public cmd0x3ad$RspBody$GetKFUinSubscribeStatusRspBody msg_is_kfuin_subscribed_rsp_body = new cmd0x3ad$RspBody$GetKFUinSubscribeStatusRspBody();
    public cmd0x3ad$RspBody$FetchStructMsgGroupRspBody msg_subcmd_fetch_structmsg_group_rsp_body = new cmd0x3ad$RspBody$FetchStructMsgGroupRspBody();
    public cmd0x3ad$RspBody$SetStructMsgFavoriteRspBody msg_subcmd_set_structmsg_favorite_rsp_body = new cmd0x3ad$RspBody$SetStructMsgFavoriteRspBody();
    public cmd0x3ad$RspBody$PreSendStructMsgRspBody msg_subcmd_presend_structmsg_rsp_body = new cmd0x3ad$RspBody$PreSendStructMsgRspBody();
    public cmd0x3ad$RspBody$SendWeixinStructMsgRspBody msg_subcmd_send_weixin_struct_msg_rsp_body = new cmd0x3ad$RspBody$SendWeixinStructMsgRspBody();
    /**
     * Number 10000 pairs with tag 80002, which is 10000 << 3 | 2, the first of the three tags
     * above 274.
     */
    public cmd0x3ad$RspBody$ModifyOwnerRspBody msg_subcmd_modify_owner_rsp_body = new cmd0x3ad$RspBody$ModifyOwnerRspBody();
    public cmd0x3ad$RspBody$GetIncrementTagInfoRspBody msg_subcmd_get_increment_tag_info_rsp_body = new cmd0x3ad$RspBody$GetIncrementTagInfoRspBody();
    public cmd0x3ad$RspBody$CheckStructMsgUpdateByGroupRspBody msg_subcomd_check_structmsg_update_by_group_rsp_body = new cmd0x3ad$RspBody$CheckStructMsgUpdateByGroupRspBody();
    public cmd0x3ad$RspBody$GetPicTxtByIDsRspBody msg_subcmd_get_pictxt_by_ids_rsp_body = new cmd0x3ad$RspBody$GetPicTxtByIDsRspBody();
    public cmd0x3ad$RspBody$GetPicTxtByIDRspBody msg_subcmd_get_pictxt_by_id_rsp_body = new cmd0x3ad$RspBody$GetPicTxtByIDRspBody();
    public cmd0x3ad$RspBody$FetchFavoriteStructMsgGroupRspBody msg_subcmd_fetch_favorite_structmsg_group_rsp_body = new cmd0x3ad$RspBody$FetchFavoriteStructMsgGroupRspBody();
    public cmd0x3ad$RspBody$CheckStructMsgUpdateRspBody msg_subcmd_check_structmsg_update_rsp_body = new cmd0x3ad$RspBody$CheckStructMsgUpdateRspBody();
    public cmd0x3ad$RspBody$GetPicTxtAllShortRspBody msg_subcmd_get_pictxt_all_short_rsp_body = new cmd0x3ad$RspBody$GetPicTxtAllShortRspBody();
    public cmd0x3ad$RspBody$CheckLabelUpdateRspBody msg_subcomd_check_label_update_rsp_body = new cmd0x3ad$RspBody$CheckLabelUpdateRspBody();
    /**
     * The last declared field is number 34 with tag 274 (34 << 3 | 2), the highest tag below the
     * three five-digit ones.
     */
    public cmd0x3ad$RspBody$GetLabelByIDsRspBody msg_subcmd_get_label_by_ids_rsp_body = new cmd0x3ad$RspBody$GetLabelByIDsRspBody();
}
