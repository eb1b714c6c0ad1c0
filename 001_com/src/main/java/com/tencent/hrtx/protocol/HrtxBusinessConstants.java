/*
 * Shared constants: a service id and command names under one prefix, string keys for request
 * parameters and results, and integer codes for CS commands, version-check outcomes and broadcast
 * fields.
 */
package com.tencent.hrtx.protocol;

public class HrtxBusinessConstants
{

    public static final String SERVICE_ID = "MobileHRTX.service";

    /**
     * Each command name starts with the same "MobileHRTX." prefix as SERVICE_ID.
     */
    public static final String CMD_HRTX_LOGIN = "MobileHRTX.logincsserver";
    public static final String CMD_HRTX_GET_LARGE_CAPACITY_STATUS = "MobileHRTX.getlargecapacitystatus";
    public static final String CMD_HRTX_ADD_CORP_INNER_FRIEND = "MobileHRTX.addcorpinnerfriend";
    public static final String CMD_HRTX_GET_LATEST_VERSION = "MobileHRTX.getlatestversion";

    /**
     * CMD_PARAM_CORP_UIN and CORP_UIN hold the same string, so a value stored under one is found
     * under the other.
     */
    public static final String CMD_PARAM_CORP_UIN = "corp_uin";
    public static final String CMD_PARAM_UIN = "uin";
    public static final String CMD_PARAM_ADD_UIN = "add_uin";
    public static final String CMD_PARAM_DELETE_LIST = "delete_list";
    public static final String CMD_PARAM_EMAIL = "email";
    public static final String CMD_PARAM_MAC_ADDRESSG = "mac_address";
    public static final String CMD_PARAM_LICENCENUM = "licencenum";
    public static final String CMD_PARAM_USER_NAME = "user_name";
    public static final String CMD_PARAM_MACHINE_NAME = "machine_name";
    public static final String CMD_PARAM_ONLINE_STATUS = "online_status";
    public static final String CMD_PARAM_EXTRA_INFO = "extra_info";
    public static final String CMD_PARAM_ITHPAGE = "ithpage";
    public static final String CMD_PARAM_INNER_FRIEND_NUM = "inner_friend_num";
    public static final String CMD_PARAM_CLIENT_ENV = "client_env";
    public static final String CMD_PARAM_BUILD = "build";
    public static final String CMD_PARAM_PUBNO = "pubno";

    public static final String IS_LOGIN_CS_SUCCES = "is_login_cs_success";
    /**
     * The stored key reads "add_friend_sucess", so code that looks it up must use this constant
     * rather than a retyped spelling.
     */
    public static final String ADD_FRIEND_SUCCESS = "add_friend_sucess";

    public static final String CORP_UIN = "corp_uin";
    public static final String ACCOUNT_AUTHORITY = "account_authority";
    public static final String ERROR_CODE = "error_code";
    public static final String MESSAGE_TO_SEND = "message_to_send";

    public static final String STATUS = "status";
    public static final String VERSION = "version";
    
    /**
     * These codes all fit in the 16-bit cmd field of CSHeader.
     */
    public static final int HRTXCS_ADD_CORP_INNER_FRIEND = 0x001B;
    public static final int HRTXCS_GET_USER_STATUS = 0x0022;
    public static final int HRTXCS_GET_MOBILE_LASE_VERSION = 0x0067;
    public static final int HRTXCS_USER_LOGIN = 0x0001;
    public static final int HRTXCS_USER_LOGOUT = 0x0002;
    
    

    /**
     * The version-check results and the broadcast codes are separate sets that share values, such
     * as 0x83 for both CHECK_VERSION_LATEST_VERSION and BROADCAST_TITLE, so a code means nothing
     * without knowing which set it came from.
     */
    public static final int CHECK_VERSION_SUCCESS = 0;
    public static final int CHECK_VERSION_ERROR_CODE = 0x82;
    public static final int CHECK_VERSION_LATEST_VERSION = 0x83;

    // service notification
    public static final int BROADCAST_FROM_QQ = 0x1f;
    /**
     * The broadcast codes are not contiguous: 0x21 is skipped between the send time and the
     * package count.
     */
    public static final int BROADCAST_SENDTIME = 0x20;
    public static final int BROADCAST_PACKAGE_COUNT = 0x22;
    public static final int BROADCAST_PACKAGE_SEQ = 0x23;
    public static final int BROADCAST_SEQ = 0x24;
    public static final int BROADCAST_TITLE = 0x83;
    public static final int BROADCAST_CONTENT = 0x84;
    public static final int BROADCAST_FROM_ACCOUNT = 0x85;
    public static final int BROADCAST_FROM_NAME = 0x86;
    public static final int BROADCAST_RECEIVER_IDLIST = 0xA1;
    public static final int BROADCAST_RECEIVER_QQLIST = 0xA2;

}
