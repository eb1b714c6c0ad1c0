/*
 * Shared names and numbers for the business side: request command strings for the MobileHRTX,
 * CrmService and HttpConn services, key strings, integer flags, client-key URL query templates,
 * and fixed uins and app ids. Every field is public static final, so nothing here changes at run
 * time. Most _KEY strings pair with a _FLAG int of the same stem. Flag values are reused across
 * unrelated names, so a flag only means something together with the command or key it is used
 * with.
 */
package com.tencent.bmqq.util;

public class BmqqConstants
{
  public static final int ADD_CORP_INNER_FRIEND_FLAG = 2;
  public static final String ADD_FRIEND_SUCCESS_KEY = "add_friend_sucess";
  /**
   * ADD_UIN_FLAG holds 235504, and MACHINE_NAME_FLAG, USER_NAME_FLAG and MAC_ADDRESS_FLAG below
   * hold 235501, 235502 and 235503. These are the same ints BmqqAuthorityChecker.isSpecialUin
   * accepts as session types and the same digits as the BMQQ_*_UIN strings, so an int with one of
   * these values does not tell which name was meant.
   */
  public static final int ADD_UIN_FLAG = 235504;
  public static final String ADD_UIN_KEY = "add_uin";
  public static final String ACCOUNT_AUTHORITY_KEY = "account_authority";
  public static final String ACCOUNT_SUFFIX = "@b.qq.com";
  public static final int ACCOUNT_SUFFIX_FLAG = 1;
  public static final String BMQQ_UIN_BASE_STRING = "2355000000";
  public static final String BUILD_KEY = "build";
  /**
   * 16 is also DEL_ACCOUNTS_FLAG, INVITE_QQ_GROUP_MEMBER_FLAG, MEMBER_FILE_FLAG and ORG_LIST_FLAG,
   * so this flag has to be read with the command or key it travels with.
   */
  public static final int BUILD_FLAG = 16;
  public static final int CHECK_AUTH_FLAG = 8;
  public static final String CLIENT_ENV_KEY = "client_env";
  public static final int CLIENT_ENV_FLAG = 5000;
  public static final String CLIENT_KEY = "client_key";
  public static final int CLIENT_KEY_FLAG = 105;
  /**
   * The client-key templates take seven %s values for String.format in this order: clientkey,
   * clientuin, sid, clientversion, ckey, uin, kfuin, while keyindex=19 and ver=3 are fixed. Fewer
   * arguments throw MissingFormatArgumentException and extra ones are ignored. The CRM variants
   * differ only by the trailing &crm=1.
   */
  public static final String CLIENT_KEY_CRM_URL_FORMAT = "clientkey=%s&clientuin=%s&sid=%s&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=3&kfuin=%s&crm=1";
  /**
   * The plain counterpart of the template above, without &crm=1; the seven values go in the same
   * order.
   */
  public static final String CLIENT_KEY_URL_FORMAT = "clientkey=%s&clientuin=%s&sid=%s&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=3&kfuin=%s";
  public static final String CONFIG_UPGRADE_KEY = "ConfigUpgrade";
  public static final int CONFIG_UPGRADE_FLAG = 2;
  /**
   * The corp templates use jump=7 and take nine values: the seven of the client-key templates,
   * then corpuin and bcid. Passing only seven throws MissingFormatArgumentException at the corpuin
   * slot.
   */
  public static final String CORP_CRM_URL_FORMAT = "clientkey=%s&clientuin=%s&sid=%s&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=7&kfuin=%s&corpuin=%s&bcid=%s&crm=1";
  public static final int CORP_UIN_FLAG = 161;
  public static final String CORP_UIN_KEY = "corp_uin";
  /**
   * Holds the same text as CORP_UIN_KEY, so either name reads and writes the same entry.
   */
  public static final String CORP_UIN_PARAM_KEY = "corp_uin";
  public static final String CORP_URL_FORMAT = "clientkey=%s&clientuin=%s&sid=%s&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=7&kfuin=%s&corpuin=%s&bcid=%s";
  /**
   * Built by concatenation, these CRM_SERVICE_n strings are not constant expressions. javac does
   * not inline them into other classes, and they cannot be case labels of a switch on String,
   * unlike the literal CRM_SERVICE_2 and CRM_SERVICE_9. Their text is still plain: CRM_SERVICE_12
   * is "CrmService.12".
   */
  public static final String CRM_SERVICE_12 = "CrmService." + String.valueOf(12);
  public static final String CRM_SERVICE_13 = "CrmService." + String.valueOf(13);
  /*
   * The CRM commands the enterprise handler sends as cmd0x3ad requests: "CrmService." and the
   * request's sub-command, as "CrmService.2" (sign-in) and "CrmService.9" (switch session) are.
   */
  public static final String CMD_GET_CRM_USER_INFO = "CrmService.3";
  /**
   * These hold the same text as CRM_SERVICE_6, CRM_SERVICE_7, CRM_SERVICE_21 and CRM_SERVICE_27,
   * and CMD_GET_CRM_USER_INFO matches CRM_SERVICE_3, so equals treats each pair as one command. ==
   * does not, because the CRM_SERVICE_ strings are built at class init and are not interned
   * literals.
   */
  public static final String CMD_GET_ALL_TAGS = "CrmService.6";
  public static final String CMD_SET_TAG = "CrmService.7";
  public static final String CMD_GET_KFUIN_SUBSCRIBE_STATUS = "CrmService.21";
  public static final String CMD_REFRESH_GET_ALL_TAGS = "CrmService.27";
  /*
   * The keys (peer uins) of the plugins' messages, one for each plugin type BmqqPluginManager
   * knows.
   */
  public static final String BMQQ_REPORT_UIN = "235501";
  public static final String BMQQ_BROADCAST_UIN = "235502";
  public static final String BMQQ_TROOP_NOTIFY_UIN = "235503";
  public static final String BMQQ_EXMAIL_UIN = "235504";
  /** The flag (FlagManager) of the plugin whose page was last refreshed by hand. */
  public static final String PLUGIN_FLAG = "plugin_flag";
  /**
   * 131, 133 and 134 repeat the CrmService numbers in their names, but the lower
   * CRM_SERVICE_n_FLAG values follow a separate sequence: 9 is 0, 2 is 1, 3 is 2, 4 is 3, 5 is 4
   * and 6 is 5. A flag therefore cannot be turned into its command number by arithmetic.
   */
  public static final int CRM_SERVICE_131_FLAG = 131;
  public static final int CRM_SERVICE_133_FLAG = 133;
  public static final int CRM_SERVICE_134_FLAG = 134;
  public static final String CRM_SERVICE_15 = "CrmService." + String.valueOf(15);
  public static final String CRM_SERVICE_16 = "CrmService." + String.valueOf(16);
  public static final String CRM_SERVICE_17 = "CrmService." + String.valueOf(17);
  public static final String CRM_SERVICE_2 = "CrmService.2";
  public static final int CRM_SERVICE_2_FLAG = 1;
  public static final String CRM_SERVICE_21 = "CrmService." + String.valueOf(21);
  public static final String CRM_SERVICE_27 = "CrmService." + String.valueOf(27);
  public static final String CRM_SERVICE_3 = "CrmService." + String.valueOf(3);
  public static final int CRM_SERVICE_3_FLAG = 2;
  public static final int CRM_SERVICE_4_FLAG = 3;
  public static final int CRM_SERVICE_5_FLAG = 4;
  public static final String CRM_SERVICE_6 = "CrmService." + String.valueOf(6);
  public static final int CRM_SERVICE_6_FLAG = 5;
  public static final String CRM_SERVICE_7 = "CrmService." + String.valueOf(7);
  /**
   * 0 is also DEFAULT_FLAG and ONLINE_STATUS_FLAG, so by value this flag cannot be told from the
   * default.
   */
  public static final int CRM_SERVICE_9_FLAG = 0;
  public static final String CRM_SERVICE_9 = "CrmService.9";
  public static final String CURRENT_COUNT_KEY = "current_count";
  public static final int CURRENT_LOGIN_FLAG = 1;
  public static final String CURRENT_LOGIN_UIN_KEY = "current_login_uin";
  public static final String CURRENT_TEMP_UIN_TAG_KEY = "current_temp_uin_tag";
  public static final int DEFAULT_FLAG = 0;
  public static final int DEL_ACCOUNTS_FLAG = 16;
  public static final int DEL_ACCOUNTS_FLAG_P = 1;
  public static final String DEL_TIME_LIST_KEY = "del_time_list";
  public static final String DEL_UIN_LIST_KEY = "del_uin_list";
  public static final int DELETE_LIST_FLAG = 1000;
  public static final String DELETE_LIST_KEY = "delete_list";
  public static final String DEPARTMENT_UID_KEY = "department_uid";
  public static final int DEPARTMENT_UID_FLAG = 40;
  public static final String DEPARTMENT_UIDS_KEY = "department_uids";
  public static final int DEPARTMENT_UIDS_FLAG = 103;
  public static final String DEPARTMENTS_KEY = "departments";
  /**
   * Eight names share 4: this one, CRM_SERVICE_5_FLAG, LATEST_VERSION_FLAG, LICENSE_FILE_FLAG,
   * MEMBER_FILE_LEN_FLAG, MOD_SELF_INFO_FLAG, ORG_STATUS_FLAG and SERVICE_FLAG.
   */
  public static final int DEPARTMENTS_FLAG = 4;
  public static final String DEPRECATED_DEPARTMENT_UIDS_KEY = "deprecated_department_uids";
  public static final int DEPRECATED_DEPARTMENT_UIDS_FLAG = 34;
  public static final String DEPRECATED_MEMBER_UINS_KEY = "deprecated_member_uins";
  public static final int DEPRECATED_MEMBER_UINS_FLAG = 36;
  /**
   * Each file entry has a file flag and a length flag with no common pattern: DEP uses 8 and
   * 134217728, LICENSE 4 and 32, MEMBER 16 and 4. MEMBER_FILE_LEN_FLAG thus equals
   * LICENSE_FILE_FLAG, so match them to the LAST_*_FILE and LAST_*_FILE_LEN keys by name, never by
   * value.
   */
  public static final int DEP_FILE_FLAG = 8;
  public static final int DEP_FILE_LEN_FLAG = 134217728;
  public static final String EIM_WELCOME_KEY = "KEY_EIM_WELCOME";
  public static final int EMAIL_FLAG = 14;
  public static final String EMAIL_KEY = "email";
  public static final String ERROR_CODE_KEY = "error_code";
  public static final int ERROR_CODE_FLAG = 48;
  /**
   * Same text as ERROR_CODE_KEY, so the two names are interchangeable for lookups.
   */
  public static final String ERROR_CODE_NAME = "error_code";
  public static final String ERROR_INFO_URL_KEY = "error_info_url";
  public static final String ERROR_MSG_KEY = "error_msg";
  public static final int EXIST_NEW_EXMAIL_FLAG = 1;
  public static final String EXTRA_INFO_KEY = "extra_info";
  public static final int FETCH_EX_REPORT_FLAG = 41;
  public static final String FINISH_KEY = "finish";
  public static final int FINISH_FLAG = 50;
  public static final String GET_ORG_PERMISSION_LIST_KEY = "get_org_permission_list";
  public static final String GET_ORG_UIN_LIST_KEY = "get_org_uin_list";
  public static final String GET_ORG_USER_PERMISSION_LIST_CMD = "MobileHRTX.getorguserpermissionlist";
  public static final String GET_ORG_USER_PERMISSION_REQUEST_UIN_LIST_KEY = "get_org_user_permission_request_uin_list";
  public static final String HTTP_CONN_0X6FF_501 = "HttpConn.0x6ff_501";
  public static final int HTTP_CONN_132_FLAG = 132;
  public static final String INNER_FRIEND_NUM_KEY = "inner_friend_num";
  public static final int INNER_FRIEND_NUM_FLAG = 100;
  public static final int INVITE_QQ_GROUP_MEMBER_FLAG = 16;
  public static final String IS_LOGIN_CS_SUCCESS_KEY = "is_login_cs_success";
  public static final String ITH_PAGE_KEY = "ithpage";
  /**
   * Takes the same seven ordered values as the client-key templates, with jump=4 here and jump=6
   * in the next two; only the CRM ones end in &crm=1.
   */
  public static final String JUMP_4_CRM_URL_FORMAT = "clientkey=%s&clientuin=%s&sid=%s&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=4&kfuin=%s&crm=1";
  public static final String JUMP_6_URL_FORMAT = "clientkey=%s&clientuin=%s&sid=%s&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=6&kfuin=%s";
  public static final String JUMP_6_CRM_URL_FORMAT = "clientkey=%s&clientuin=%s&sid=%s&keyindex=19&ver=3&clientversion=%s&ckey=%s&uin=%s&jump=6&kfuin=%s&crm=1";
  public static final String LAST_DEL_ACCOUNTS_TIMESTAMP_KEY = "last_del_accounts_timestamp";
  public static final String LAST_DEP_FILE_KEY = "last_dep_file";
  public static final String LAST_DEP_FILE_LEN_KEY = "last_dep_file_len";
  public static final String LAST_LICENSE_FILE_KEY = "last_license_file";
  public static final String LAST_LICENSE_FILE_LEN_KEY = "last_license_file_len";
  public static final String LAST_MEMBER_FILE_KEY = "last_member_file";
  public static final String LAST_MEMBER_FILE_LEN_KEY = "last_member_file_len";
  public static final String LAST_ORG_UPDATE_TIME_KEY = "last_org_update_time";
  public static final int LAST_ORG_FLAG = 3;
  public static final int LARGE_CAPACITY_FLAG = 8;
  public static final String LARGE_CAPACITY_KEY = "large_capacity";
  public static final int LATEST_VERSION_FLAG = 4;
  public static final String LICENCE_NUM_KEY = "licencenum";
  public static final int LICENSE_FILE_FLAG = 4;
  public static final int LICENSE_FILE_LEN_FLAG = 32;
  public static final int LOCAL_COUNT_FLAG = 29;
  public static final String LOCAL_COUNT_KEY = "local_count";
  public static final int LOGIN_FLAG = 1;
  public static final String LOGIN_SERVER_RESPONSE_KEY = "login_bmqq_server_response";
  /**
   * LONG_LOGIN_APP_ID_STRING repeats the literal instead of reading LONG_LOGIN_APP_ID, so editing
   * the id means editing both lines. String.valueOf gives the plain decimal text, with no L
   * suffix.
   */
  public static final long LONG_LOGIN_APP_ID = 2010741172L;
  public static final String LONG_LOGIN_APP_ID_STRING = String.valueOf(2010741172L);
  public static final String MACHINE_NAME_KEY = "machine_name";
  public static final int MACHINE_NAME_FLAG = 235501;
  public static final String MAC_ADDRESS_KEY = "mac_address";
  public static final int MAC_ADDRESS_FLAG = 235503;
  public static final int MAX_FLAG_500 = 500;
  public static final String MEMBER_UINS_KEY = "member_uins";
  public static final int MEMBER_UINS_FLAG = 49;
  public static final String MEMBERS_KEY = "members";
  public static final int MEMBERS_FLAG = 28;
  public static final int MEMBER_FILE_FLAG = 16;
  public static final int MEMBER_FILE_LEN_FLAG = 4;
  public static final String MESSAGE_TO_SEND_KEY = "message_to_send";
  /**
   * Java string equality is case-sensitive, and these command names mix casings (getorglist,
   * getUsrSimpleInfo, CheckAuth), so any comparison against them must use the text exactly as
   * written here.
   */
  public static final String MOBILE_HRTX_ADD_CORP_INNER_FRIEND = "MobileHRTX.addcorpinnerfriend";
  public static final String MOBILE_HRTX_CHECK_AUTH = "MobileHRTX.CheckAuth";
  public static final String MOBILE_HRTX_FETCH_EX_REPORT = "MobileHRTX.fetchExReport";
  public static final String MOBILE_HRTX_GET_DEL_ACCOUNTS = "MobileHRTX.getdelaccounts";
  public static final String MOBILE_HRTX_GET_LARGE_CAPACITY_STATUS = "MobileHRTX.getlargecapacitystatus";
  public static final String MOBILE_HRTX_GET_LATEST_VERSION = "MobileHRTX.getlatestversion";
  public static final String MOBILE_HRTX_GET_ORG_INFO = "MobileHRTX.getorginfo";
  public static final String MOBILE_HRTX_GET_ORG_LIST = "MobileHRTX.getorglist";
  public static final String MOBILE_HRTX_GET_ORG_LIST_EX = "MobileHRTX.getorglistex";
  public static final String MOBILE_HRTX_GET_ORG_SONS_USER_LIST = "MobileHRTX.getorgsonuserlist";
  public static final String MOBILE_HRTX_GET_ORG_STATUS = "MobileHRTX.getorgstatus";
  public static final String MOBILE_HRTX_GET_USER_BASIC_INFO_EX = "MobileHRTX.getuserbasicinfoex";
  public static final String MOBILE_HRTX_GET_USER_LIST_EX = "MobileHRTX.getuserlistex";
  public static final String MOBILE_HRTX_GET_USER_ONLINE_INFO = "MobileHRTX.getuseronlineinfo";
  public static final String MOBILE_HRTX_GET_USR_SIMPLE_INFO = "MobileHRTX.getUsrSimpleInfo";
  public static final String MOBILE_HRTX_INVITE_QQ_GROUP_MEMBER = "MobileHRTX.inviteqqgroupmember";
  public static final String MOBILE_HRTX_LOGIN_CS_SERVER = "MobileHRTX.logincsserver";
  public static final String MOBILE_HRTX_REQUEST_EXIST_NEW_EXMAIL = "MobileHRTX.requestExistNewExmail";
  public static final String MOBILE_HRTX_REQ_MOD_SELF_INFO = "MobileHRTX.reqModSelfInfo";
  public static final String MOBILE_HRTX_REQ_UPDATE_SERVER_CACHE_INFO = "MobileHRTX.reqUpdateServerCacheInfo";
  public static final String MOBILE_HRTX_SERVICE = "MobileHRTX.service";
  public static final String MOBILE_HRTX_SET_INNER_TROOP_KEY = "MobileHRTX.setinnertroop";
  public static final String MOBILE_HRTX_UNBIND_MOBILE = "MobileHRTX.unbindMobile";
  public static final int MOD_SELF_INFO_FLAG = 4;
  public static final String NOT_UPDATE_DEPARTMENT_UIDS_KEY = "not_update_department_uids";
  public static final int NOT_UPDATE_DEPARTMENT_UIDS_FLAG = 47;
  public static final String OFFSET_KEY = "offset";
  public static final int ONLINE_INFO_FLAG = 8;
  public static final int ONLINE_STATUS_FLAG = 0;
  public static final String ONLINE_STATUS_KEY = "online_status";
  public static final String ORG_HAS_INIT_KEY = "org_has_init";
  public static final int ORG_ID_FLAG = 36;
  public static final String ORG_ID_KEY = "org_id";
  public static final int ORG_INFO_FLAG = 32;
  public static final int ORG_INIT_FLAG = 1;
  public static final String ORG_LAST_FULL_SUCC_KEY = "org_last_full_succ";
  public static final int ORG_FULL_SUCC_FLAG = 2;
  public static final int ORG_LIST_EX_FLAG = 1;
  public static final int ORG_LIST_FLAG = 16;
  public static final String ORG_PREFIX = "bmqq_org_";
  public static final int ORG_PREFIX_FLAG = 2;
  public static final int ORG_SON_USER_LIST_FLAG = 1;
  public static final int ORG_STATUS_FLAG = 4;
  public static final String PARAM_1_KEY = "param_1";
  public static final int PARAM_1_FLAG = 162;
  public static final String PARAM_2_KEY = "param_2";
  public static final int PARAM_2_FLAG = 130;
  public static final String PARAM_3_KEY = "param_3";
  /**
   * PARAM_3_FLAG equals CRM_SERVICE_131_FLAG (131), so the two cannot be told apart as ints.
   */
  public static final int PARAM_3_FLAG = 131;
  public static final String PLUGIN_TYPE_KEY = "bmqq_plugin_type";
  public static final String PTLOGIN_URL = "http://ptlogin2.qq.com/";
  public static final int PUBNO_FLAG = 15;
  public static final String PUBNO_KEY = "pubno";
  public static final String QUICKLY_INVITE_INVITE_LIST_KEY = "quickly_invite_invite_list";
  public static final String QUICKLY_INVITE_INVITE_NAME_KEY = "quickly_invite_invite_name";
  public static final String QUICKLY_INVITE_TROOP_CODE_UIN_KEY = "quickly_invite_troopcode_uin";
  public static final String QUICKLY_INVITE_TROOP_FLAG_KEY = "quickly_invite_troop_flag";
  public static final String QUICKLY_INVITE_TROOP_NAME_KEY = "quickly_invite_troop_name";
  public static final String QUICKLY_INVITE_TROOP_OWNER_UIN_KEY = "quickly_invite_troopowner_uin";
  /**
   * The reserved values are not free: 32 is also ORG_INFO_FLAG and LICENSE_FILE_LEN_FLAG, 34 is
   * DEPRECATED_DEPARTMENT_UIDS_FLAG and 35 is UPDATED_MEMBERS_FLAG.
   */
  public static final int RESERVED_31_FLAG = 31;
  public static final int RESERVED_32_FLAG = 32;
  public static final int RESERVED_34_FLAG = 34;
  public static final int RESERVED_35_FLAG = 35;
  public static final int REQ_COUNT_FLAG = 42;
  public static final String REQ_COUNT_KEY = "req_count";
  public static final String REQ_START_KEY = "req_start";
  /**
   * Each SERVER_APP_ID_STRING_n below is String.valueOf of the same literal as SERVER_APP_ID_n
   * with the same n, not of the field itself, so a changed id must be changed in both places.
   */
  public static final long SERVER_APP_ID_1 = 2850124406L;
  public static final long SERVER_APP_ID_2 = 2850124404L;
  public static final long SERVER_APP_ID_3 = 2850124405L;
  public static final long SERVER_APP_ID_4 = 2850124401L;
  public static final String SERVER_APP_ID_STRING_1 = String.valueOf(2850124406L);
  public static final String SERVER_APP_ID_STRING_2 = String.valueOf(2850124404L);
  public static final String SERVER_APP_ID_STRING_3 = String.valueOf(2850124405L);
  public static final String SERVER_APP_ID_STRING_4 = String.valueOf(2850124401L);
  public static final int SERVICE_FLAG = 4;
  public static final String SERVICE_UIN_STRING = "2747826283";
  public static final int SET_INNER_TROOP_FLAG = 1;
  public static final String STATUS_KEY = "status";
  public static final int TEMP_UIN_TAG_FLAG = 16777216;
  public static final int TIMESTAMP_FLAG = 27;
  public static final String TIMESTAMP_KEY = "ts";
  public static final String TOTAL_COUNT_KEY = "total_count";
  public static final int TOTAL_COUNT_FLAG = 1540;
  /**
   * 100000000001 is above Integer.MAX_VALUE (2147483647), so the limit only fits a long. A uin
   * compared with it must be parsed with Long.parseLong, since Integer.parseInt throws
   * NumberFormatException on such text.
   */
  public static final long UIN_LIMIT = 100000000001L;
  public static final int UNBIND_MOBILE_FLAG = 201;
  /**
   * Holds null, so calling a method on it throws NullPointerException; a comparison has to call
   * equals on the other operand or use ==.
   */
  public static final String UNSET_VALUE = null;
  public static final int UPDATE_SERVER_CACHE_FLAG = 2;
  public static final int UPDATED_D2DS_FLAG = 6;
  public static final String UPDATED_D2DS_KEY = "updated_d2ds";
  public static final int UPDATED_D2MS_FLAG = 104;
  public static final String UPDATED_D2MS_KEY = "updated_d2ms";
  public static final int UPDATED_DEPARTMENTS_FLAG = 5;
  public static final String UPDATED_DEPARTMENTS_KEY = "updated_departments";
  public static final int UPDATED_MEMBERS_FLAG = 35;
  public static final String UPDATED_MEMBERS_KEY = "updated_members";
  public static final int USER_BASIC_INFO_EX_FLAG = 2;
  public static final int USER_LIST_EX_FLAG = 2;
  public static final int USER_NAME_FLAG = 235502;
  public static final String USER_NAME_KEY = "user_name";
  public static final int USR_SIMPLE_INFO_FLAG = 9;
  public static final String UIN_KEY = "uin";
  public static final String UIN_LIST_KEY = "uin_list";
  public static final String VERSION_KEY = "version";
}
