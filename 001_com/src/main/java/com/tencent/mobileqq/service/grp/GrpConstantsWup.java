/*
 * Lists the servant, function and packet names for the group service's WUP calls. For every
 * request, the function name and the packet name are the same string. Each response packet takes
 * its request's name with "Req" replaced by "Resp".
 */
package com.tencent.mobileqq.service.grp;

public final class GrpConstantsWup
{
  /**
   * The servant name is "MGroupSvc", without the "QQ" that begins the command prefix in
   * GrpConstants.
   */
  public static final String WUP_MGROUP_SERVANTNAME = "MGroupSvc";
  /**
   * Each request name here equals the part after "QQMGroupSvc." in the matching GrpConstants
   * command, so the two must be kept in step when one is renamed.
   */
  public static final String WUP_REQUEST_DOWN_GROUP_MSG_FUNCNAME = "ReqDownGrpMsg";
  public static final String WUP_REQUEST_DOWN_GROUP_MSG_PACKETNAME = "ReqDownGrpMsg";
  public static final String WUP_REQUEST_GET_GRP_ALTER_INFO_FUNCNAME = "ReqGetGrpAlterInfo";
  public static final String WUP_REQUEST_GET_GRP_ALTER_INFO_PACKETNAME = "ReqGetGrpAlterInfo";
  public static final String WUP_REQUEST_GET_GRP_DATA_FUNCNAME = "ReqGetBatchGrpData";
  public static final String WUP_REQUEST_GET_GRP_DATA_PACKETNAME = "ReqGetBatchGrpData";
  public static final String WUP_REQUEST_GET_GRP_DIFF_FUNCNAME = "ReqGetGrpDiff";
  public static final String WUP_REQUEST_GET_GRP_DIFF_PACKETNAME = "ReqGetGrpDiff";
  public static final String WUP_REQUEST_GET_GRP_LIST_FUNCNAME = "ReqGetGrpList";
  public static final String WUP_REQUEST_GET_GRP_LIST_PACKETNAME = "ReqGetGrpList";
  public static final String WUP_REQUEST_GET_GRP_MEMBER_ARCH_FUNCNAME = "ReqGetGrpMemberArch";
  public static final String WUP_REQUEST_GET_GRP_MEMBER_ARCH_PACKETNAME = "ReqGetGrpMemberArch";
  public static final String WUP_REQUEST_GET_GRP_OFFL_MSG_FUNCNAME = "ReqGetGrpOffLMsg";
  public static final String WUP_REQUEST_GET_GRP_OFFL_MSG_PACKETNAME = "ReqGetGrpOffLMsg";
  public static final String WUP_REQUEST_MNG_GROUP_MSG_FUNCNAME = "ReqMngGrp";
  public static final String WUP_REQUEST_MNG_GROUP_MSG_PACKETNAME = "ReqMngGrp";
  public static final String WUP_REQUEST_SET_GRP_ALTER_INFO_FUNCNAME = "ReqSetGrpAlterInfo";
  public static final String WUP_REQUEST_SET_GRP_ALTER_INFO_PACKETNAME = "ReqSetGrpAlterInfo";
  public static final String WUP_REQUEST_UP_GROUP_MSG_FUNCNAME = "ReqUpGrpMsg";
  public static final String WUP_REQUEST_UP_GROUP_MSG_PACKETNAME = "ReqUpGrpMsg";
  /**
   * Down group message is the one response that also has a function name, and it matches
   * CMD_QQMGROUP_SERVER_DOWN_GRP_MSG.
   */
  public static final String WUP_RESPONSE_DOWN_GROUP_MSG_FUNCNAME = "RespDownGrpMsg";
  public static final String WUP_RESPONSE_DOWN_GROUP_MSG_PACKETNAME = "RespDownGrpMsg";
  /**
   * The response constants from here on are packet names only, one for each request except the
   * down-message request.
   */
  public static final String WUP_RESPONSE_GET_GRP_ALTER_INFO_PACKETNAME = "RespGetGrpAlterInfo";
  public static final String WUP_RESPONSE_GET_GRP_DATA_PACKETNAME = "RespGetBatchGrpData";
  public static final String WUP_RESPONSE_GET_GRP_DIFF_PACKETNAME = "RespGetGrpDiff";
  public static final String WUP_RESPONSE_GET_GRP_LIST_PACKETNAME = "RespGetGrpList";
  public static final String WUP_RESPONSE_GET_GRP_MEMBER_ARCH_PACKETNAME = "RespGetGrpMemberArch";
  public static final String WUP_RESPONSE_GET_GRP_OFFL_MSG_PACKETNAME = "RespGetGrpOffLMsg";
  public static final String WUP_RESPONSE_MNG_GROUP_MSG_PACKETNAME = "RespMngGrp";
  public static final String WUP_RESPONSE_SET_GRP_ALTER_INFO_PACKETNAME = "RespSetGrpAlterInfo";
  public static final String WUP_RESPONSE_UP_GROUP_MSG_PACKETNAME = "RespUpGrpMsg";
}
