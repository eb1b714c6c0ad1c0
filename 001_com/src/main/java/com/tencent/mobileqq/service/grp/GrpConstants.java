/*
 * Holds the command names for group service requests and pushes, each a "QQMGroupSvc." prefix
 * followed by an operation name, along with a zero uin constant and a service identifier string.
 * The request names match the function and packet names in GrpConstantsWup.
 * CMD_QQMGROUP_SERVER_DOWN_GRP_MSG carries the "Resp" name for the message the server sends down.
 */
package com.tencent.mobileqq.service.grp;

public class GrpConstants
{
  public static final String CMD_QQMGROUP_DOWN_GRP_MSG = "QQMGroupSvc.ReqDownGrpMsg";
  public static final String CMD_QQMGROUP_GET_GRP_ALTER_INFO = "QQMGroupSvc.ReqGetGrpAlterInfo";
  public static final String CMD_QQMGROUP_GET_GRP_DATA = "QQMGroupSvc.ReqGetBatchGrpData";
  public static final String CMD_QQMGROUP_GET_GRP_DIFF = "QQMGroupSvc.ReqGetGrpDiff";
  public static final String CMD_QQMGROUP_GET_GRP_LIST = "QQMGroupSvc.ReqGetGrpList";
  public static final String CMD_QQMGROUP_GET_GRP_MEMBER_ARCH = "QQMGroupSvc.ReqGetGrpMemberArch";
  public static final String CMD_QQMGROUP_GET_GRP_OFFlINE_MSG = "QQMGroupSvc.ReqGetGrpOffLMsg";
  public static final String CMD_QQMGROUP_MNG_GRP = "QQMGroupSvc.ReqMngGrp";
  /**
   * The push and push-registration commands have no matching name in GrpConstantsWup.
   */
  public static final String CMD_QQMGROUP_PUSH_NOTIFY = "QQMGroupSvc.Push";
  public static final String CMD_QQMGROUP_PUSH_NOTIFY_REG = "QQMGroupSvc.PushReg";
  public static final String CMD_QQMGROUP_SERVER_DOWN_GRP_MSG = "QQMGroupSvc.RespDownGrpMsg";
  public static final String CMD_QQMGROUP_SET_GRP_ALTER_INFO = "QQMGroupSvc.ReqSetGrpAlterInfo";
  public static final String CMD_QQMGROUP_UP_GRP_MSG = "QQMGroupSvc.ReqUpGrpMsg";
  public static final long INVALID_UIN = 0L;
  public static final String SERVICE_ID = "mobileqq.service";
}
