/*
 * Sends requests to the corporate account, organisation and CRM services and turns their replies
 * into local state and observer notifications. Outgoing calls take one of three forms: attribute
 * maps for the MobileHRTX service, protobuf bodies for the CRM commands, or a hand-built TLV frame
 * for the login server. onReceive routes each reply by its service command to a handle method.
 * That method checks the result, updates OrgModel, entity tables, shared preferences or plugins,
 * and calls notifyUI with a 2855xx type code. Some flows keep state on this handler between calls:
 * tag paging fills tagMap, report fetching gathers pages in reportMsgList, organisation status
 * goes out in batches of 50, and split broadcasts are joined in broadcastMap. handleSysMsg decodes
 * pushed system messages separately and dispatches them by command number.
 */
package com.tencent.mobileqq.app.bmqq;

import OnlinePushPack.MsgInfo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.bmqq.app.CrmUserInfoManager;
import com.tencent.bmqq.data.BmqqUserSimpleInfo;
import com.tencent.bmqq.model.BmqqAccRecycle;
import com.tencent.bmqq.model.BmqqExmailNotify;
import com.tencent.bmqq.model.BmqqKickUser;
import com.tencent.bmqq.model.BmqqPluginMsg;
import com.tencent.bmqq.model.BroadcastMessage;
import com.tencent.bmqq.model.CrmPrivilegeModifyMsg;
import com.tencent.bmqq.model.NotifyClientMessage;
import com.tencent.bmqq.model.NotifyVasFlagMessage;
import com.tencent.bmqq.model.ScMessageBase;
import com.tencent.bmqq.mta.MtaReportUtil;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.plugin.applytroopnotification.ApplyTroopNotifyPlugin;
import com.tencent.bmqq.plugin.dailyreport.BmqqReportPlugin;
import com.tencent.bmqq.plugin.exmail.ExmailNotifyPlugin;
import com.tencent.bmqq.pluginframework.BmqqMessagePlugin;
import com.tencent.bmqq.pluginframework.BmqqPluginManager;
import com.tencent.bmqq.protocol.CSHeader;
import com.tencent.bmqq.protocol.SysMsgParser;
import com.tencent.bmqq.protocol.WxMsgStruct;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BmqqConstants;
import com.tencent.common.config.AppSetting;
import com.tencent.ep.tlv.StringTlv;
import com.tencent.ep.tlv.TlvWriter;
import com.tencent.ep.tlv.UInt16Tlv;
import com.tencent.ep.tlv.UInt32Tlv;
import com.tencent.ep.tlv.UInt8Tlv;
import com.tencent.mobileqq.app.BusinessHandler;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.message.AddMessageHelper;
import com.tencent.mobileqq.data.BmqqAccountInfo;
import com.tencent.mobileqq.data.BmqqUinSegment;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.data.CrmUserInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.msf.sdk.MsfSdkUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.persistence.EntityTransaction;
import com.tencent.mobileqq.util.Utils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.stat.StatService;
import com.tencent.util.LongSparseArray;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mqq.app.Constants;
import mqq.app.MobileQQ;
import mqq.observer.BusinessObserver;

import org.apache.mina.core.buffer.IoBuffer;

import tencent.im.cs.cmd0x3ad.cmd0x3ad$CRMMsgHead;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody$CreateSwitchSessionReqBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody$GetIncrementTagInfoReqBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody$GetKFUinSubscribeStatusReqBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody$GetTagInfoReqBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody$GetUserInfoReqBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody$UserLoginReqBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody$WKFSendMsgToWx;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$RetInfo;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$RspBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$RspBody$GetIncrementTagInfoRspBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$RspBody$GetKFUinSubscribeStatusRspBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$RspBody$GetTagInfoRspBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$RspBody$GetUserInfoRspBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$RspBody$UserLoginRspBody;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$SubscribeInfo;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$TagStruct;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$UserInfo;

import unnamed.AccountKickedRunnable;
import unnamed.AccountWriterThread;
import unnamed.AuthorityChangedRunnable;
import unnamed.InnerTroopErrorRunnable;
import unnamed.LoginServerObserver;
import unnamed.OrgStatusRefreshRunnable;
import unnamed.TroopStatusRunnable;

/**
 * Observers of this handler are BmqqBusinessObserver instances, as observerClass returns.
 * handleSysMsg fetches a BmqqBusinessHandler from the app under business handler id 43 to process
 * kick messages.
 */
public class BmqqBusinessHandler extends BusinessHandler
{
  /**
   * Type codes passed to notifyUI so observers can tell replies apart. The handlers below pass the
   * literal values rather than these names; for example, 285512 is the simple-info reply and
   * 285519 covers both full and incremental tag loads.
   */
  public static final int ADD_CORP_INNER_FRIEND_CMD = 285502;
  public static final int ALL_TAGS_CMD = 285519;
  public static final int CHECK_SDK_AUTH_CMD = 285526;
  public static final int CREATE_SWITCH_SESSION_CMD = 285516;
  public static final int CRM_USER_INFO_CMD = 285517;
  public static final int DEL_ACCOUNTS_CMD = 285511;
  public static final int EXMAIL_NOTIFY_CMD = 285514;
  public static final int EXMAIL_QUERY_CMD = 285504;
  public static final int FETCH_REPORT_CMD = 285515;
  public static final int INNER_TROOP_CMD = 285524;
  public static final int INVITE_GROUP_MEMBER_CMD = 285525;
  public static final int KF_SUBSCRIBE_CMD = 285523;
  public static final int LARGE_CAPACITY_STATUS_CMD = 285503;
  /**
   * Login flag values. startLoginBmqqServer writes its flag argument as the one-byte TLV 36 of the
   * login frame, and loginBmqqServer passes 0.
   */
  public static final short LOGIN_FLAG_NONE = 0;
  public static final short LOGIN_FLAG_ONE = 1;
  public static final short LOGIN_FLAG_TWO = 2;
  /**
   * Type code of the login reply. onLoginCSServerResp notifies with it on success, on failure and
   * when no bundle was decoded.
   */
  public static final int LOGIN_CS_SERVER_CMD = 285500;
  public static final int ORG_BASIC_INFO_CMD = 285510;
  public static final int ORG_INFO_CMD = 285520;
  public static final int ORG_LIST_CMD = 285505;
  public static final int ORG_LIST_EX_CMD = 285506;
  public static final int ORG_SON_USER_LIST_CMD = 285521;
  public static final int ORG_STATUS_CMD = 285508;
  public static final int ORG_USER_ONLINE_INFO_CMD = 285509;
  public static final int ORG_USER_PERMISSION_CMD = 285507;
  /**
   * Tag page size. getAllTagsPage is called with the literal 51, both for the first page and when
   * handleGetAllTagsResp asks for the next one.
   */
  private static final int PAGE_SIZE = 51;
  public static final int SET_USER_TAG_CMD = 285518;
  /**
   * Log tag. Most calls pass the literal string instead, and handleSysMsg also logs some lines
   * under "HRTXSC".
   */
  static final String TAG = "BmqqBusinessHandler";
  public static final int UNBIND_MOBILE_CMD = 285513;
  public static final int USER_LIST_EX_CMD = 285522;
  public static final int USER_SIMPLE_INFO_CMD = 285512;
  public static final int GET_LATEST_VERSION_CMD = 285501;
  /**
   * Server environment value taken from login TLV 40. showEnvToast shows a toast only when this is
   * 2 or 3.
   */
  private int currentEnv;
  /**
   * Wall-clock time in milliseconds of the last environment toast. showEnvToast uses it to wait at
   * least 60 seconds between toasts that are not forced.
   */
  private long lastToastTime;
  /**
   * Created on the first add. Listeners are called from notifyLoginBmqqServerListeners using a
   * copy taken under the list's lock.
   */
  private ArrayList loginBmqqListeners;
  private ArrayList loginCrmListeners;
  /**
   * Report messages gathered across fetchExReport pages. fetchExReport creates it before sending,
   * so handleFetchExReportResp expects at least one fetchExReport call to have run first. The list
   * is cleared once a batch is handed to the plugin.
   */
  private List reportMsgList;
  /**
   * Tag id to TagStruct map, shared by the full and incremental tag loads and handed to observers
   * by reference. resetTagMap creates or clears it; loadAllTags and refreshAllTags call
   * resetTagMap before sending.
   */
  private SparseArray tagMap = null;
  /**
   * First tag of the first page of a full tag load. Its modify time is saved once the last page
   * arrives. getAllTagsPage(0, ...) clears it.
   */
  private cmd0x3ad$TagStruct lastTagStruct = null;
  /**
   * Set by unBindMobile and copied into the unbind reply bundle under "gotomodify", so the
   * observer gets back the value given with the request.
   */
  private boolean gotoModify = false;
  /**
   * Observer handed to app.loginBmqqServer to receive the reply to the framed login request built
   * in loginCSServer.
   */
  BusinessObserver loginObserver = new LoginServerObserver(this);
  /**
   * In-memory copy of BmqqUserSimpleInfo rows keyed by uin string, capped at 100 entries by
   * LruCache. handleGetUsrSimpleInfoResp and getExUserSimpleInfo fill it; deleteExUserSimpleInfo
   * and updateExUserRemark keep it in step with the table.
   */
  private LruCache simpleInfoCache = new LruCache<>(100);
  /**
   * Broadcast msgId to a SparseArray of its received pieces keyed by piece index. handleSysMsg
   * fills it for broadcasts whose total count is above one.
   */
  private Map broadcastMap = new HashMap<>();

  /**
   * Static bridges that let code outside this class reach the private methods for decoding a login
   * reply, saving account info and finishing a login, with the handler passed in explicitly.
   */
  public static Bundle accessDecodeLoginCSServer(BmqqBusinessHandler handler, byte[] data, String uin)
  {
    return handler.decodeLoginCSServer(data, uin);
  }

  public static void accessSaveAccountInfo(BmqqBusinessHandler handler, BmqqAccountInfo info, String uin)
  {
    handler.saveAccountInfo(info, uin);
  }

  public static void accessOnLoginCSServerResp(BmqqBusinessHandler handler, boolean success, String uin, Bundle bundle)
  {
    handler.onLoginCSServerResp(success, uin, bundle);
  }

  /**
   * Only passes the app to BusinessHandler; every field starts at its declared initial value.
   */
  public BmqqBusinessHandler(QQAppInterface paramQQAppInterface)
  {
    super(paramQQAppInterface);
  }

  /**
   * Dispatches a reply by its service command to one handler. A command that matches no branch is
   * dropped without notification. The literal MobileHRTX and CrmService names are compared
   * ignoring case, while the BmqqConstants commands and the last three literals must match
   * exactly.
   */
  @Override
  public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    String serviceCmd = res.getServiceCmd();
    if ("MobileHRTX.addcorpinnerfriend".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTX_ADD_CORP_INNER_FRIEND");
      }
      handleAddCorpInnerFriendResp(req, res, data);
    }
    else if ("MobileHRTX.getlatestversion".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTX_GET_LATEST_VERSION");
      }
      handleGetLatestVersionResp(req, res, data);
    }
    else if ("MobileHRTX.getlargecapacitystatus".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTX_GET_LARGE_CAPACITY_STATUS");
      }
      handleGetLargeCapacityStatusResp(req, res, data);
    }
    else if ("MobileHRTX.getorglist".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_ORG_LIST");
      }
      handleGetOrgListResp2(req, res, data);
    }
    else if ("MobileHRTX.getorglistex".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_ORG_LIST");
      }
      handleGetOrgListExResp2(req, res, data);
    }
    else if ("MobileHRTX.getorginfo".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_ORG_INFO");
      }
      handleGetOrgInfoResp2(req, res, data);
    }
    else if ("MobileHRTX.getorgsonuserlist".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_ORG_SON_USER_LIST");
      }
      handleGetOrgSonUserListResp2(req, res, data);
    }
    else if ("MobileHRTX.getuserbasicinfoex".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_USER_BASIC_INFO");
      }
      handleGetUserBasicInfoExResp2(req, res, data);
    }
    else if ("MobileHRTX.getuseronlineinfo".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_ORG_USER_ONLINE_INFO");
      }
      handleGetOrgUserOnlineInfoResp2(req, res, data);
    }
    else if ("MobileHRTX.getuserlistex".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_USER_LIST_EX");
      }
      handleGetUserListExResp2(req, res, data);
    }
    else if ("MobileHRTX.getorguserpermissionlist".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_ORG_USER_PERMISSION_LIST");
      }
      handleGetOrgUserPermissionListResp2(req, res, data);
    }
    else if ("MobileHRTX.getdelaccounts".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_DEL_ACCOUNTS");
      }
      handleGetDelAccountsResp(req, res, data);
    }
    else if ("MobileHRTX.getUsrSimpleInfo".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_SINGLE_USER_INFO");
      }
      handleGetUsrSimpleInfoResp(req, res, data);
    }
    else if ("MobileHRTX.unbindMobile".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_UNBIND_MOBILE");
      }
      handleUnbindMobileResp(req, res, data);
    }
    else if ("MobileHRTX.requestExistNewExmail".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_REQUEST_EXIST_NEW_EXMAIL");
      }
      handleRequestExistNewExmailResp(req, res, data);
    }
    else if ("MobileHRTX.fetchExReport".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_FETCH_REPORT");
      }
      handleFetchExReportResp(req, res, data);
    }
    else if ("MobileHRTX.getorgstatus".equalsIgnoreCase(serviceCmd))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_ORG_STATUS");
      }
      handleGetOrgStatusResp2(req, res, data);
    }
    else if (BmqqConstants.CMD_GET_CRM_USER_INFO.equals(res.getServiceCmd()))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_GET_CRM_USER_INFO");
      }
      handleGetCrmUserInfoResp(req, res, data);
    }
    else if (BmqqConstants.CMD_SET_TAG.equals(res.getServiceCmd()))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_SET_TAG");
      }
      handleSetUserTagResp(req, res, data);
    }
    else if (BmqqConstants.CMD_GET_ALL_TAGS.equals(res.getServiceCmd()))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_GET_ALL_TAGS");
      }
      handleGetAllTagsResp(req, res, data);
    }
    else if (BmqqConstants.CMD_REFRESH_GET_ALL_TAGS.equals(res.getServiceCmd()))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_REFRESH_GET_ALL_TAGS");
      }
      handleRefreshGetAllTagsResp(req, res, data);
    }
    else if ("CrmService.9".equalsIgnoreCase(serviceCmd))
    {
      handleCreateSwitchSessionResp(req, res, data);
    }
    else if (BmqqConstants.CMD_GET_KFUIN_SUBSCRIBE_STATUS.equals(res.getServiceCmd()))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_GET_KFUIN_SUBSCRIBE_STATUS");
      }
      handleGetKfuinSubscribeStatusResp(req, res, data);
    }
    else if ("CrmService.2".equalsIgnoreCase(serviceCmd))
    {
      // This reply reaches the CRM login listeners, not notifyUI.
      handleLoginCrmServerResp(req, res, data);
    }
    else if ("MobileHRTX.setinnertroop".equalsIgnoreCase(serviceCmd))
    {
      handleSetInnerTroopResp(req, res, data);
    }
    else if ("MobileHRTX.inviteqqgroupmember".equals(res.getServiceCmd()))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_INVITE_QQGROUP_MEMBER");
      }
      handleQuicklyInviteGroupMemberResp(req, res, data);
    }
    else if ("MobileHRTX.CheckAuth".equals(res.getServiceCmd()))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_CHECK_SDK_AUTH");
      }
      handleCheckSdkAuthResp(req, res, data);
    }
    else if ("MobileHRTX.getLincesecnt".equals(res.getServiceCmd()))
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "CMD_HRTXCS_GET_CORP_LICENSE_CNT_REQ");
      }
      handleGetLicenseCountResp(req, res, data);
    }
  }

  /**
   * Parses the simple-info Bundle of "result" and "info". The row goes to one of two stores: the
   * simple-info table and cache for people outside the organisation, or OrgModel for members. The
   * friends list entry is kept in step as well.
   */
  private void handleGetUsrSimpleInfoResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    // With no data the observer gets a failure with a null payload, and no statistics event is
    // sent.
    if (data == null)
    {
      notifyUI(285512, false, null);
      return;
    }
    int result = ((Bundle) data).getInt("result");
    BmqqUserSimpleInfo info = (BmqqUserSimpleInfo) ((Bundle) data).getParcelable("info");
    boolean success;
    // Both a zero result and a decoded info are needed; a zero result without "info" still counts
    // as failure.
    if (result == 0 && info != null)
    {
      OrgModel orgModel = (OrgModel) this.app.getManager(68);
      // OrgModel is manager 68. A uin it already holds as a member is not written to the
      // simple-info table or cache.
      if (!orgModel.containsMember(info.uin))
      {
        EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
        BmqqUserSimpleInfo stored = (BmqqUserSimpleInfo) entityManager.find(BmqqUserSimpleInfo.class, info.uin);
        // An existing row is updated only when it differs. info then points at the stored entity,
        // so the cache and friend sync below use that object.
        if (stored != null)
        {
          if (!stored.equals(info))
          {
            stored.copyValue(info);
            entityManager.update(stored);
            info = stored;
          }
        }
        else
        {
          entityManager.persist(info);
        }
        entityManager.close();
        FriendsManagerImp friendsManager = (FriendsManagerImp) this.app.getManager(8);
        Friends friends = friendsManager.findFriend(info.uin);
        if (friends != null)
        {
          // Null-safe comparisons. A null friend name with nickname "Ann" counts as changed, both
          // null counts as unchanged, and "Ann" against null also counts as changed.
          boolean nameChanged = friends.name == null && info.nickname != null
              || friends.name != null && !friends.name.equals(info.nickname);
          boolean remarkChanged = friends.remark == null && info.remark != null
              || friends.remark != null && !friends.remark.equals(info.remark);
          // The friend is saved only if the name or remark changed, which avoids a write on each
          // refresh.
          if (nameChanged || remarkChanged)
          {
            friends.name = info.nickname;
            friends.remark = info.remark;
            friendsManager.saveFriend(friends);
          }
        }
        // Cached after the table write, so getExUserSimpleInfo can answer from memory next time.
        this.simpleInfoCache.put(info.uin, info);
      }
      else
      {
        // For members a missing Member is created fresh. It is saved only when copy2Member reports
        // that something was copied.
        Member member = orgModel.getMember(info.uin);
        if (member == null) {
          member = new Member();
        }
        if (info.copy2Member(member)) {
          orgModel.saveMember(member);
        }
      }
      // Handler 1 is cast to FriendListHandler and told, with type 3, that this uin's data
      // changed.
      if (info.uin != null) {
        ((FriendListHandler) this.app.getBusinessHandler(1)).notifyUI(3, true, info.uin);
      }
      success = true;
    }
    else
    {
      success = false;
    }
    // info here may be the stored entity instead of the parsed one, or null on failure.
    notifyUI(285512, success, info);
    // A custom statistics event records the raw result code for every non-null reply, whether or
    // not it succeeded.
    Properties properties = new Properties();
    properties.put("result", String.valueOf(result));
    StatService.trackCustomKVEvent(this.app.getApplication(), "ActGetSimpleInfo", properties);
  }

  /**
   * Reads a HashMap with "error_code" and "version". A null map returns without notifying, so
   * observers wait for nothing.
   */
  private void handleGetLatestVersionResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    if (data == null) {
      return;
    }
    HashMap map = (HashMap) data;
    Integer errorCode = (Integer) map.get("error_code");
    // A missing error code counts as success; only a present non-zero code fails.
    if (errorCode != null && errorCode.intValue() != 0)
    {
      notifyUI(285501, false, null);
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "get version error");
      }
    }
    else
    {
      String version = (String) map.get("version");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "get verson : " + version);
      }
      // The version goes into default preferences under "hrtx_version" before observers hear of
      // it, so they can read it back right away.
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.app.getApp().getApplicationContext()).edit();
      editor.putString("hrtx_version", version);
      editor.commit();
      notifyUI(285501, true, version);
    }
  }

  /**
   * The list is created lazily and then synchronized on itself for the add. Adding the same
   * listener twice means it is called twice.
   */
  public void addLoginBmqqServerListener(BmqqBusinessHandler$LoginBmqqServerListener listener)
  {
    if (this.loginBmqqListeners == null) {
      this.loginBmqqListeners = new ArrayList<>();
    }
    synchronized (this.loginBmqqListeners)
    {
      this.loginBmqqListeners.add(listener);
    }
  }

  /**
   * If no listener was ever added there is no list and this does nothing.
   */
  public void removeLoginBmqqServerListener(BmqqBusinessHandler$LoginBmqqServerListener listener)
  {
    if (this.loginBmqqListeners != null)
    {
      synchronized (this.loginBmqqListeners)
      {
        this.loginBmqqListeners.remove(listener);
      }
    }
  }

  /**
   * Same lazy list pattern as the BMQQ listeners, for the CRM login reply.
   */
  public void addLoginCrmServerListener(BmqqBusinessHandler$LoginCrmServerListener listener)
  {
    if (this.loginCrmListeners == null) {
      this.loginCrmListeners = new ArrayList<>();
    }
    synchronized (this.loginCrmListeners)
    {
      this.loginCrmListeners.add(listener);
    }
  }

  /**
   * Removing from a list that was never created does nothing.
   */
  public void removeLoginCrmServerListener(BmqqBusinessHandler$LoginCrmServerListener listener)
  {
    if (this.loginCrmListeners != null)
    {
      synchronized (this.loginCrmListeners)
      {
        this.loginCrmListeners.remove(listener);
      }
    }
  }

  /**
   * Finishes a login server reply. It decides success, tells listeners, stores the account on
   * success, then notifies observers with the same bundle.
   */
  private void onLoginCSServerResp(boolean success, String uin, Bundle bundle)
  {
    // A null bundle, which decodeLoginCSServer returns for null input, is a failure for both
    // listeners and observers.
    if (bundle == null)
    {
      notifyLoginBmqqServerListeners(false, bundle);
      notifyUI(285500, false, bundle);
      return;
    }
    // Bundle.getShort returns 0 when the key is absent, so a reply without TLV 130 counts as
    // success if transport succeeded.
    short errorCode = bundle.getShort("error_code");
    if (success) {
      success = errorCode == 0;
    }
    // Listeners are called before "uin" is added below, so they see the bundle without it;
    // observers see it with it.
    notifyLoginBmqqServerListeners(success, bundle);
    QLog.i("BmqqBusinessHandler", 2, "onLoginCSServerResp Error code:" + (int) errorCode);
    bundle.putString("uin", uin);
    BmqqAccountInfo info = (BmqqAccountInfo) bundle.getParcelable("info");
    if (success && info != null)
    {
      // The account row is written on a separate thread, while the nickname property, preference
      // and in-memory account are set here at once.
      new AccountWriterThread(this, "WriteAccount", info, uin).start();
      // Both keys are built by appending the account's own uin, for example nickName plus "12345".
      this.app.getApplication().setProperty(Constants.PropertiesKey.nickName.toString() + info.uin, info.name);
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.app.getApp().getApplicationContext()).edit();
      editor.putString("bmqq_login_account_username" + info.uin, info.name);
      editor.commit();
      // Sets the account object other requests read masterUin from, so corp-scoped calls depend on
      // a successful login first.
      this.app.setBmqqAccountInfo(info);
    }
    notifyUI(285500, success, bundle);
  }

  /**
   * Copies the listeners to an array under the lock and calls them after releasing it. A listener
   * can therefore add or remove listeners from its callback without changing the list being
   * iterated.
   */
  private void notifyLoginBmqqServerListeners(boolean success, Bundle bundle)
  {
    if (this.loginBmqqListeners == null) {
      return;
    }
    BmqqBusinessHandler$LoginBmqqServerListener[] listeners;
    synchronized (this.loginBmqqListeners)
    {
      int size = this.loginBmqqListeners.size();
      if (size <= 0) {
        return;
      }
      listeners = new BmqqBusinessHandler$LoginBmqqServerListener[size];
      this.loginBmqqListeners.toArray(listeners);
    }
    for (BmqqBusinessHandler$LoginBmqqServerListener listener : listeners) {
      listener.onLoginBmqqServer(success, bundle);
    }
  }

  /**
   * Same copy-then-call pattern for CRM login listeners, passing the raw reply bytes or null.
   */
  private void notifyLoginCrmServerListeners(boolean success, Object data)
  {
    if (this.loginCrmListeners == null) {
      return;
    }
    BmqqBusinessHandler$LoginCrmServerListener[] listeners;
    synchronized (this.loginCrmListeners)
    {
      int size = this.loginCrmListeners.size();
      if (size <= 0) {
        return;
      }
      listeners = new BmqqBusinessHandler$LoginCrmServerListener[size];
      this.loginCrmListeners.toArray(listeners);
    }
    for (BmqqBusinessHandler$LoginCrmServerListener listener : listeners) {
      listener.onLoginCrmServer(success, data);
    }
  }

  /**
   * Inserts the account under the given uin, or updates the existing row. On update the stored
   * status and id are copied into the new object, so update targets the same row and keeps its
   * status.
   */
  private void saveAccountInfo(BmqqAccountInfo info, String uin)
  {
    EntityManager entityManager = this.app.getBmqqEntityManagerFactory().createEntityManager();
    BmqqAccountInfo stored = (BmqqAccountInfo) entityManager.find(BmqqAccountInfo.class, uin);
    if (stored == null)
    {
      info.uin = uin;
      entityManager.persist(info);
    }
    else
    {
      info.setStatus(stored.getStatus());
      info.setId(stored.getId());
      entityManager.update(info);
    }
    entityManager.close();
  }

  /**
   * The request's "extra_info" attribute, set by addCorpInnerFriend, is echoed back so the
   * observer can match the reply to its request. Null data is treated as failure.
   */
  private void handleAddCorpInnerFriendResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    Object extraInfo = req.getAttribute("extra_info");
    if (data != null && (Boolean) data) {
      notifyUI(285502, true, extraInfo);
    } else {
      notifyUI(285502, false, extraInfo);
    }
  }

  /**
   * Null data sends no notification at all. Result 0 is success, and any other result sends the
   * bundle as a failure.
   */
  private void handleUnbindMobileResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    Bundle bundle = (Bundle) data;
    if (bundle != null)
    {
      if (bundle.getInt("result") == 0)
      {
        bundle.putBoolean("gotomodify", this.gotoModify);
        notifyUI(285513, true, bundle);
      }
      else
      {
        notifyUI(285513, false, bundle);
      }
    }
  }

  /**
   * Gathers report pages into reportMsgList until it reaches stored history or 50 items, then
   * passes the batch to the report plugin and stores the newest seq. The map must be non-null with
   * "result" and "msglist", because nothing here checks for null.
   */
  private void handleFetchExReportResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    HashMap map = (HashMap) data;
    Integer result = (Integer) map.get("result");
    Integer total = (Integer) map.get("total");
    List list = (List) map.get("msglist");
    if (result.intValue() != 0)
    {
      notifyUI(285515, false, map);
      return;
    }
    // An empty page marks the batch complete.
    if (list.size() == 0) {
      map.put("result", 1);
    }
    for (BmqqPluginMsg pluginMsg : (List<BmqqPluginMsg>) list)
    {
      // Stored newest seq from a previous batch, 0 if none. With 500 stored and a page of 900,
      // 800, 500, items 900 and 800 are kept and 500 ends the batch.
      long maxSeq = this.app.getApp().getSharedPreferences(this.app.getCurrentAccountUin(), 0).getLong("bmqq_report_max_seq", 0L);
      if (pluginMsg.getSeq() <= maxSeq)
      {
        map.put("result", 1);
        break;
      }
      // Caps a batch at 50 gathered items across pages; the 51st item ends it and is not added.
      if (this.reportMsgList.size() == 50)
      {
        map.put("result", 1);
        break;
      }
      this.reportMsgList.add(pluginMsg);
    }
    // "lastseq" is the seq of the page's last item whether or not it was kept, or 0 for an empty
    // page.
    map.put("lastseq", list.size() > 0 ? ((BmqqPluginMsg) list.get(list.size() - 1)).getSeq() : 0L);
    // When result stays 0 the page was fully new, so the gathered items stay in reportMsgList for
    // the next page's reply.
    if (((Integer) map.get("result")).intValue() == 1)
    {
      // hand the collected reports to the plugin, oldest first
      for (int i = this.reportMsgList.size() - 1; i >= 0; i--)
      {
        BmqqPluginMsg pluginMsg = (BmqqPluginMsg) this.reportMsgList.get(i);
        BmqqMessagePlugin plugin = (BmqqReportPlugin) ((BmqqPluginManager) this.app.getManager(69)).getPlugin(235501);
        if (plugin != null) {
          // The third argument is seq divided by 100000000 with integer division; a seq of
          // 1234567890123 gives 12345.
          plugin.handleHistoryMessage(pluginMsg, true, pluginMsg.getSeq() / 100000000L);
        }
      }
      // Index 0 is the first item gathered, so in the 900, 800 example 900 and its summary are
      // stored for the next batch's cutoff.
      if (this.reportMsgList.size() != 0)
      {
        long maxSeq = ((BmqqPluginMsg) this.reportMsgList.get(0)).getSeq();
        String summary = ((BmqqPluginMsg) this.reportMsgList.get(0)).getSummary();
        this.app.getApp().getSharedPreferences(this.app.getCurrentAccountUin(), 0).edit().putLong("bmqq_report_max_seq", maxSeq).commit();
        this.app.getApp().getSharedPreferences(this.app.getCurrentAccountUin(), 0).edit().putString("last_report_summary", summary).commit();
      }
      this.reportMsgList.clear();
    }
    notifyUI(285515, true, map);
  }

  /**
   * Only result 0 with exist 1 produces a notification, built from the reply's timestamp and
   * passed to the exmail plugin (id 235504 in manager 69). Other replies are dropped silently.
   */
  private void handleRequestExistNewExmailResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    if (data != null && ((Bundle) data).getInt("result") == 0 && ((Bundle) data).getInt("exist") == 1)
    {
      BmqqPluginManager pluginManager = (BmqqPluginManager) this.app.getManager(69);
      if (pluginManager != null)
      {
        ExmailNotifyPlugin plugin = (ExmailNotifyPlugin) pluginManager.getPlugin(235504);
        if (plugin != null)
        {
          BmqqExmailNotify notify = new BmqqExmailNotify();
          notify.setTimestamp(((Bundle) data).getInt("timestamp"));
          plugin.handleNotify(notify);
        }
      }
    }
  }

  /**
   * Observers get the raw "status" bytes. The request's uin attribute is read but does not change
   * the result.
   */
  private void handleGetLargeCapacityStatusResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    if (data == null)
    {
      notifyUI(285503, false, null);
      return;
    }
    byte[] status = (byte[]) ((HashMap) data).get("status");
    Long uin = (Long) req.getAttributes().get("uin");
    notifyUI(285503, true, status);
  }

  /**
   * Success needs transport success, a map and an error code of 0. On failure the MSF business
   * code and the server's code, or "Unknown" when the server sent none, are logged and reported.
   * OrgModel is called either way, with the success flag and a map that may be null.
   */
  private void handleGetOrgListResp2(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    boolean success = false;
    String hrtxErrCode = "Unknown";
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((HashMap) data).get("error_code");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetOrgListResp(): err_code = " + errorCode);
      }
      if (errorCode != null)
      {
        if (errorCode.intValue() == 0) {
          success = true;
        }
        hrtxErrCode = String.valueOf(errorCode);
      }
    }
    if (!success)
    {
      String msfErrCode = String.valueOf(res.getBusinessFailCode());
      QLog.e("BmqqBusinessHandler", 1, "USER GetOrgList Resp Failed: msf_err_code = " + msfErrCode);
      reportOrgRefreshFailure(msfErrCode, hrtxErrCode, "GetOrgList Resp Failed");
    }
    orgModel.onGetOrgListSuccess2(success, (HashMap) data);
  }

  /**
   * Sends one "ActIncrementRefreshFailed" event holding both error codes and a reason. It is
   * shared by the organisation handlers and the group invite handler.
   */
  private void reportOrgRefreshFailure(String msfErrCode, String hrtxErrCode, String reason)
  {
    Properties properties = new Properties();
    properties.setProperty("reason", reason);
    properties.setProperty("msf_err_code", msfErrCode);
    properties.setProperty("hrtx_err_code", hrtxErrCode);
    MtaReportUtil.trackCustomKVEvent(this.app, "ActIncrementRefreshFailed", properties);
  }

  /**
   * Success needs error code 0. Both outcomes pass the raw data to observers, which may be null on
   * failure.
   */
  private void handleGetDelAccountsResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((HashMap) data).get("error_code");
      if (errorCode != null && errorCode.intValue() == 0)
      {
        notifyUI(285511, true, data);
        return;
      }
    }
    notifyUI(285511, false, data);
  }

  /**
   * Same success test and failure report as the plain org list, with results passed to
   * onGetOrgListExSuccess2.
   */
  private void handleGetOrgListExResp2(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    boolean success = false;
    String hrtxErrCode = "Unknown";
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((HashMap) data).get("error_code");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetOrgListExResp(): err_code = " + errorCode);
      }
      if (errorCode != null)
      {
        if (errorCode.intValue() == 0) {
          success = true;
        }
        hrtxErrCode = String.valueOf(errorCode);
      }
    }
    if (!success)
    {
      String msfErrCode = String.valueOf(res.getBusinessFailCode());
      QLog.e("BmqqBusinessHandler", 1, "USER GetOrgListEx Resp Failed: msf_err_code = " + msfErrCode);
      reportOrgRefreshFailure(msfErrCode, hrtxErrCode, "GetOrgListEx Resp Failed");
    }
    orgModel.onGetOrgListExSuccess2(success, (HashMap) data);
  }

  /**
   * Same pattern for the paged user list requested by getUserListEx.
   */
  private void handleGetUserListExResp2(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    boolean success = false;
    String hrtxErrCode = "Unknown";
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((HashMap) data).get("error_code");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetUserListExResp(): err_code = " + errorCode);
      }
      if (errorCode != null)
      {
        if (errorCode.intValue() == 0) {
          success = true;
        }
        hrtxErrCode = String.valueOf(errorCode);
      }
    }
    if (!success)
    {
      String msfErrCode = String.valueOf(res.getBusinessFailCode());
      QLog.e("BmqqBusinessHandler", 1, "USER GetUserListEx Resp Failed: msf_err_code = " + msfErrCode);
      reportOrgRefreshFailure(msfErrCode, hrtxErrCode, "GetUserListEx Resp Failed");
    }
    orgModel.onGetUserListExSuccess2(success, (HashMap) data);
  }

  /**
   * Same pattern, but on failure it reports without the error log line the other organisation
   * handlers write.
   */
  private void handleGetOrgUserPermissionListResp2(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    boolean success = false;
    String hrtxErrCode = "Unknown";
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((HashMap) data).get("error_code");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetOrgUserPermissionListResp(): err_code = " + errorCode);
      }
      if (errorCode != null)
      {
        if (errorCode.intValue() == 0) {
          success = true;
        }
        hrtxErrCode = String.valueOf(errorCode);
      }
    }
    if (!success) {
      reportOrgRefreshFailure(String.valueOf(res.getBusinessFailCode()), hrtxErrCode, "handleGetOrgUserPermissionListResp Resp Failed");
    }
    orgModel.onGetOrgUserPermissionListSuccess2(success, (HashMap) data);
  }

  /**
   * Same pattern for the per-organisation user list.
   */
  private void handleGetOrgSonUserListResp2(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    boolean success = false;
    String hrtxErrCode = "Unknown";
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((HashMap) data).get("error_code");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetOrgSonUserListResp(): err_code = " + errorCode);
      }
      if (errorCode != null)
      {
        if (errorCode.intValue() == 0) {
          success = true;
        }
        hrtxErrCode = String.valueOf(errorCode);
      }
    }
    if (!success)
    {
      String msfErrCode = String.valueOf(res.getBusinessFailCode());
      QLog.e("BmqqBusinessHandler", 1, "USER GetOrgSonUserList Resp Failed: msf_err_code " + msfErrCode);
      reportOrgRefreshFailure(msfErrCode, hrtxErrCode, "GetOrgSonUserList Resp Failed");
    }
    orgModel.onGetOrgSonUserListSuccess2(success, (HashMap) data);
  }

  /**
   * Same pattern for organisation info.
   */
  private void handleGetOrgInfoResp2(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    boolean success = false;
    String hrtxErrCode = "Unknown";
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((HashMap) data).get("error_code");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetOrgInfoResp(): err_code = " + errorCode);
      }
      if (errorCode != null)
      {
        if (errorCode.intValue() == 0) {
          success = true;
        }
        hrtxErrCode = String.valueOf(errorCode);
      }
    }
    if (!success)
    {
      String msfErrCode = String.valueOf(res.getBusinessFailCode());
      QLog.e("BmqqBusinessHandler", 1, "USER GetOrgInfo Resp Failed: msf_err_code = " + msfErrCode);
      reportOrgRefreshFailure(msfErrCode, hrtxErrCode, "GetOrgInfo Resp Failed");
    }
    orgModel.onGetOrgInfoSuccess2(success, (HashMap) data);
  }

  /**
   * Unlike its siblings, this reply arrives as a Bundle and also goes to observers through
   * notifyUI after OrgModel.
   */
  private void handleGetOrgUserOnlineInfoResp2(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    boolean success = false;
    String hrtxErrCode = "Unknown";
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((Bundle) data).get("error_code");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetOrgUserOnlineInfoResp(): err_code = " + errorCode);
      }
      if (errorCode != null && errorCode.intValue() == 0) {
        success = true;
      }
      // A missing code gives the text "null" here rather than "Unknown", because String.valueOf is
      // applied to a null Integer.
      hrtxErrCode = String.valueOf(errorCode);
    }
    if (!success)
    {
      String msfErrCode = String.valueOf(res.getBusinessFailCode());
      QLog.e("BmqqBusinessHandler", 1, "USER GetOrgUserOnlineInfo Resp Failed, msf_err_code = " + msfErrCode);
      reportOrgRefreshFailure(msfErrCode, hrtxErrCode, "GetOrgUserOnlineInfo Resp Failed");
    }
    orgModel.onGetOrgUserOnlineInfoSuccess2(success, (Bundle) data);
    notifyUI(285509, success, data);
  }

  /**
   * Same success test as the other organisation handlers, followed by one extra step on the reply
   * map.
   */
  private void handleGetUserBasicInfoExResp2(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    boolean success = false;
    String hrtxErrCode = "Unknown";
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((HashMap) data).get("error_code");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetUserBasicInfoExResp(): err_code = " + errorCode);
      }
      if (errorCode != null)
      {
        if (errorCode.intValue() == 0) {
          success = true;
        }
        hrtxErrCode = String.valueOf(errorCode);
      }
    }
    if (!success)
    {
      String msfErrCode = String.valueOf(res.getBusinessFailCode());
      QLog.e("BmqqBusinessHandler", 1, "USER GetUserBasicInfoEx Resp Failed, msf_err_code = " + msfErrCode);
      reportOrgRefreshFailure(msfErrCode, hrtxErrCode, "GetUserBasicInfoEx Resp Failed");
    }
    HashMap map = (HashMap) data;
    if (map != null) {
      // Copies the request's "get-size" attribute into the reply map so OrgModel sees what was
      // asked for next to what came back.
      map.put("get-size", req.getAttribute("get-size"));
    }
    orgModel.onGetUserBasicInfoExSuccess2(success, map);
  }

  /**
   * Parses the CRM get-user-info protobuf. Result code 1000 on the transport reply is taken as
   * success.
   */
  public void handleGetCrmUserInfoResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    boolean success = false;
    boolean resultOk = res != null && res.getResultCode() == 1000;
    CrmUserInfo info = null;
    if (resultOk && data != null)
    {
      try
      {
        cmd0x3ad$RspBody body = new cmd0x3ad$RspBody();
        body.mergeFrom((byte[]) data);
        cmd0x3ad$RspBody$GetUserInfoRspBody rspBody = body.msg_subcmd_get_user_info_rsp_body;
        // A non-zero server ret code still leaves success true but sends a null info, so observers
        // must check both.
        if (((cmd0x3ad$RetInfo) rspBody.msg_ret.get()).uint32_ret_code.get() == 0)
        {
          cmd0x3ad$UserInfo userInfo = (cmd0x3ad$UserInfo) rspBody.msg_user.get();
          info = new CrmUserInfo(userInfo);
        }
        else
        {
          info = null;
        }
        // Reached only when parsing did not throw; a parse exception leaves success false.
        success = resultOk;
      }
      catch (Exception e)
      {
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "handleGetCrmUserInfo", e);
        }
      }
    }
    notifyUI(285517, success, info);
  }

  /**
   * Reports a tag change, then applies the change that was sent with the request to the local CRM
   * user cache.
   */
  public void handleSetUserTagResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    boolean success = res != null && res.getResultCode() == 1000;
    if (!success)
    {
      notifyUI(285518, success, null);
      return;
    }
    try
    {
      if (data != null)
      {
        cmd0x3ad$RspBody body = new cmd0x3ad$RspBody();
        body.mergeFrom((byte[]) data);
        // Only ret code 0 of the modify-tag part counts. Any other code, or null data, gives a
        // failure with null payload.
        if (((cmd0x3ad$RetInfo) body.msg_subcmd_modify_user_tag_rsp_body.msg_ret.get()).uint32_ret_code.get() == 0)
        {
          notifyUI(285518, success, data);
          // "modifiedInfo" is the CrmUserInfo that setUserTag put in the request's extras. Manager
          // 72 then stores it under its uin.
          CrmUserInfo modifiedInfo = (CrmUserInfo) req.extraData.getSerializable("modifiedInfo");
          ((CrmUserInfoManager) this.app.getManager(72)).updateUserInfo(String.valueOf(modifiedInfo.uin), modifiedInfo);
          return;
        }
      }
      notifyUI(285518, false, null);
    }
    catch (Exception e)
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleSetUserTag", e);
      }
      notifyUI(285518, false, null);
    }
  }

  /**
   * Observers get an Object array of the friend uin string and the subscribe flag. Every failure
   * path sends 0 as the flag.
   */
  public void handleGetKfuinSubscribeStatusResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    boolean success = res != null && res.getResultCode() == 1000;
    // The key "frient_uin" must match the spelling used in getKfuinSubscribeStatus.
    String friendUin = req.extraData.getString("frient_uin");
    if (!success)
    {
      notifyUI(285523, success, new Object[] { friendUin, Integer.valueOf(0) });
      return;
    }
    try
    {
      if (data != null)
      {
        cmd0x3ad$RspBody body = new cmd0x3ad$RspBody();
        body.mergeFrom((byte[]) data);
        cmd0x3ad$RspBody$GetKFUinSubscribeStatusRspBody rspBody = body.msg_is_kfuin_subscribed_rsp_body;
        int retCode = ((cmd0x3ad$RetInfo) rspBody.msg_ret.get()).uint32_ret_code.get();
        if (retCode == 0)
        {
          notifyUI(285523, success, new Object[] { friendUin,
              Integer.valueOf(((cmd0x3ad$SubscribeInfo) rspBody.msg_subscribeInfo.get()).uint32_is_subscribed.get()) });
          return;
        }
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "handleGetkfuinSubscribeStatus response code error: " + retCode);
        }
        notifyUI(285523, false, new Object[] { friendUin, Integer.valueOf(0) });
        return;
      }
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetkfuinSubscribeStatus data empty");
      }
      notifyUI(285523, false, new Object[] { friendUin, Integer.valueOf(0) });
    }
    catch (Exception e)
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetkfuinSubscribeStatus", e);
      }
      notifyUI(285523, false, new Object[] { friendUin, Integer.valueOf(0) });
    }
  }

  /**
   * Stores the modify time of the given tag in the "bmqq_org_" plus uin preferences. loadAllTags
   * reads it back, and a stored 0 makes the next load a full one. A null tag stores nothing.
   */
  private void saveLastModifyTime(cmd0x3ad$TagStruct tagStruct)
  {
    if (tagStruct != null)
    {
      int modifyTime = ((cmd0x3ad$TagStruct) tagStruct.get()).uint32_modify_time.get();
      this.app.getApplication().getApplicationContext().getSharedPreferences("bmqq_org_" + this.app.getCurrentAccountUin(), 0).edit()
          .putInt("bmqq_get_tags_update_time", modifyTime).commit();
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "saveLastModifyTime modifyTime: " + modifyTime);
      }
    }
  }

  /**
   * Handles an incremental tag reply. Tags go into tagMap, which refreshAllTags cleared, so
   * observers get only the tags this reply carried, plus the server's total count.
   */
  public void handleRefreshGetAllTagsResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    boolean success = res != null && res.getResultCode() == 1000;
    if (!success)
    {
      if (res == null)
      {
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "handleRefreshGetAllTags fail, because res is null");
        }
      }
      else if (QLog.isColorLevel())
      {
        QLog.d("BmqqBusinessHandler", 2, "handleRefreshGetAllTags fail, because res code: " + res.getResultCode());
      }
      notifyUI(285519, false, null);
      return;
    }
    try
    {
      if (data != null)
      {
        cmd0x3ad$RspBody body = new cmd0x3ad$RspBody();
        body.mergeFrom((byte[]) data);
        cmd0x3ad$RspBody$GetIncrementTagInfoRspBody rspBody = body.msg_subcmd_get_increment_tag_info_rsp_body;
        if (((cmd0x3ad$RetInfo) rspBody.msg_ret.get()).uint32_ret_code.get() == 0)
        {
          PBRepeatMessageField tagList = rspBody.rpt_msg_tag_list;
          cmd0x3ad$TagStruct firstTag = null;
          if (tagList != null)
          {
            int size = tagList.size();
            for (int i = 0; i < size; i++)
            {
              cmd0x3ad$TagStruct tag = (cmd0x3ad$TagStruct) tagList.get(i);
              // The first entry of the reply is the one whose modify time becomes the next
              // refresh's starting point.
              if (i == 0) {
                firstTag = tag;
              }
              if (tag != null) {
                // Keyed by tag id, so a repeated id keeps the later entry.
                this.tagMap.put(tag.uint32_tagid.get(), tag);
              }
            }
          }
          int serverCount = rspBody.uint32_tag_count.get();
          // A reply with no tags passes null, and the stored time stays unchanged.
          saveLastModifyTime(firstTag);
          HashMap map = new HashMap<>();
          // "isRefresh" true tells observers the map holds changes only.
          map.put("isRefresh", true);
          map.put("tagList", this.tagMap);
          map.put("serverCount", serverCount);
          notifyUI(285519, success, map);
          return;
        }
        if (QLog.isColorLevel()) {
          QLog.e("BmqqBusinessHandler", 2, "handleRefreshGetAllTags fail, because ret_code: "
              + ((cmd0x3ad$RetInfo) rspBody.msg_ret.get()).uint32_ret_code.get());
        }
        notifyUI(285519, false, null);
        return;
      }
      if (QLog.isColorLevel()) {
        QLog.e("BmqqBusinessHandler", 2, "handleRefreshGetAllTags fail, because data is null");
      }
      notifyUI(285519, false, null);
    }
    catch (Exception e)
    {
      if (QLog.isColorLevel()) {
        QLog.e("BmqqBusinessHandler", 2, "handleRefreshGetAllTags fail, because exception", e);
      }
      e.printStackTrace();
      notifyUI(285519, false, null);
    }
  }

  /**
   * Handles one page of a full tag load and either asks for the next page or notifies with the
   * whole map. The paging values come back from the request's extras set in getAllTagsPage.
   */
  public void handleGetAllTagsResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    boolean success = res != null && res.getResultCode() == 1000;
    if (!success)
    {
      if (res == null)
      {
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "getAllTags handleGetAllTags fail, because res is null");
        }
      }
      else if (QLog.isColorLevel())
      {
        QLog.d("BmqqBusinessHandler", 2, "getAllTags handleGetAllTags fail, because res code: " + res.getResultCode());
      }
      notifyUI(285519, false, null);
      return;
    }
    try
    {
      if (data != null)
      {
        int beginIndex = req.extraData.getInt("uint32_begin_index");
        int count = req.extraData.getInt("uint32_count");
        int updateTime = req.extraData.getInt("uint32_updatetime");
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "getAllTags handleGetAllTags request beginIndex: " + beginIndex + " | count: " + count
              + " | updateTime: " + updateTime);
        }
        cmd0x3ad$RspBody body = new cmd0x3ad$RspBody();
        body.mergeFrom((byte[]) data);
        cmd0x3ad$RspBody$GetTagInfoRspBody rspBody = body.msg_subcmd_get_tag_info_rsp_body;
        if (((cmd0x3ad$RetInfo) rspBody.msg_ret.get()).uint32_ret_code.get() == 0)
        {
          PBRepeatMessageField tagList = rspBody.rpt_msg_tag_list;
          boolean notify;
          if (tagList != null)
          {
            int size = tagList.size();
            for (int i = 0; i < size; i++)
            {
              cmd0x3ad$TagStruct tag = (cmd0x3ad$TagStruct) tagList.get(i);
              // Only the first tag of page 0 is kept; later pages never replace it.
              if (i == 0 && beginIndex == 0) {
                this.lastTagStruct = tag;
              }
              if (tag != null) {
                this.tagMap.put(tag.uint32_tagid.get(), tag);
              }
            }
            // A short page ends the load. With 120 tags, pages at 0 and 51 return 51 each, and the
            // page at 102 returns 18, so the third reply notifies.
            if (count > size)
            {
              notify = true;
            }
            else
            {
              if (QLog.isColorLevel()) {
                QLog.d("BmqqBusinessHandler", 2, "handleGetAllTags wait next page, so don't notify");
              }
              // A full page may mean more exist, so the next page starts at beginIndex plus count.
              // A total that is an exact multiple of 51 ends with an empty page.
              getAllTagsPage(beginIndex + count, 51, 0);
              notify = false;
            }
          }
          else
          {
            if (QLog.isColorLevel()) {
              QLog.e("BmqqBusinessHandler", 2, "handleGetAllTags, list is null");
            }
            // With no list, observers are told only if earlier pages already filled the map.
            notify = this.tagMap.size() > 0;
          }
          if (notify)
          {
            if (QLog.isColorLevel()) {
              QLog.d("BmqqBusinessHandler", 2, "handleGetAllTags full get notify");
            }
            HashMap map = new HashMap<>();
            map.put("isRefresh", false);
            map.put("tagList", this.tagMap);
            notifyUI(285519, success, map);
            // Saved after notifying, so the stored update time reflects a finished full load.
            saveLastModifyTime(this.lastTagStruct);
          }
          return;
        }
        if (QLog.isColorLevel()) {
          QLog.e("BmqqBusinessHandler", 2, "handleGetAllTags, because ret_code: "
              + ((cmd0x3ad$RetInfo) rspBody.msg_ret.get()).uint32_ret_code.get());
        }
        notifyUI(285519, false, null);
        return;
      }
      if (QLog.isColorLevel()) {
        QLog.e("BmqqBusinessHandler", 2, "handleGetAllTags, because data is null");
      }
      notifyUI(285519, false, null);
    }
    catch (Exception e)
    {
      if (QLog.isColorLevel()) {
        QLog.e("BmqqBusinessHandler", 2, "handleGetAllTags, because exception", e);
      }
      e.printStackTrace();
      notifyUI(285519, false, null);
    }
  }

  /**
   * Returns the Wi-Fi MAC with colons changed to dashes, so "aa:bb:cc:dd:ee:ff" becomes
   * "aa-bb-cc-dd-ee-ff". With no manager, connection info or address, it returns the zero-filled
   * placeholder.
   */
  private String getMacAddress()
  {
    WifiManager wifiManager = (WifiManager) this.app.getApplication().getSystemService("wifi");
    return wifiManager != null && wifiManager.getConnectionInfo() != null
        && wifiManager.getConnectionInfo().getMacAddress() != null
        ? wifiManager.getConnectionInfo().getMacAddress().replace(":", "-") : "00-00-00-00-00-00";
  }

  /**
   * Logs in with the current uin as account, flag 0 and no extra text.
   */
  public void loginBmqqServer(String uin)
  {
    startLoginBmqqServer(uin, uin, (short) 0, null);
  }

  /**
   * Gathers device details and sends the framed login request. The reply reaches loginObserver
   * asynchronously and does not come back through this method.
   */
  public void startLoginBmqqServer(String uin, String account, short flag, String extra)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 1, "startLoginBmqqSrver");
    }
    long uinValue;
    try
    {
      // A uin that does not parse as a number stops the login silently, with no listener or
      // observer called.
      uinValue = Long.valueOf(uin);
    }
    catch (Exception e)
    {
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 1, "uin error: " + uin);
      }
      return;
    }
    long startTime = SystemClock.elapsedRealtime();
    String mac = "";
    try
    {
      mac = getMacAddress();
      // Semicolons are removed from each value; failures fall back to an empty string.
      mac = mac.replace(";", "");
    }
    catch (Exception e) {}
    String deviceId = "";
    try
    {
      deviceId = Utils.getDeviceId(this.app.getApplication());
      deviceId = deviceId.replace(";", "");
    }
    catch (Exception e) {}
    String extraInfo;
    try
    {
      // A null extra throws here, is caught and stays null, and loginCSServer then leaves out TLV
      // 136.
      extraInfo = extra.replace(";", "");
    }
    catch (Exception e)
    {
      extraInfo = extra;
    }
    // Client type 10, app id from AppSetting, reserved 0 and capability 256. The device info joins
    // mac and device id with a pipe, as in "aa-bb-cc-dd-ee-ff|123".
    loginCSServer(uinValue, 10, account, Long.valueOf(AppSetting.APP_ID).longValue(), Long.valueOf("0").longValue(), 256L, mac,
        Build.MODEL, this.app.getCurrentAccountUin(), mac + "|" + deviceId, flag, extraInfo);
    // The timing covers only building and handing off the request, not the server round trip.
    long endTime = SystemClock.elapsedRealtime();
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 1, "startLoginBmqqSrver(): cost time = " + (endTime - startTime) + "ms");
    }
  }

  /**
   * Reads a 32-bit value, a 16-bit length and another 16-bit value, then skips length minus 4.
   * With a length of 20 the body starts at offset 24.
   */
  private void skipHeader(IoBuffer buffer)
  {
    buffer.getUnsignedInt();
    int length = buffer.getUnsignedShort();
    buffer.getUnsignedShort();
    buffer.skip(length - 4);
  }

  /**
   * Reads the login reply body as TLVs of one type byte and a 16-bit length. Account fields go
   * into a BmqqAccountInfo under "info", and error text and flags go into the bundle. Returns null
   * only for null input.
   */
  @SuppressLint("NewApi")
  private Bundle decodeLoginCSServer(byte[] data, String uin)
  {
    if (data == null) {
      return null;
    }
    IoBuffer buffer = IoBuffer.wrap(data);
    // The header is skipped without checks, so the data must begin with a full header.
    skipHeader(buffer);
    BmqqAccountInfo info = new BmqqAccountInfo();
    info.uin = uin;
    Bundle bundle = new Bundle();
    while (buffer.hasRemaining())
    {
      // The type is read unsigned, so values such as 130 and 160 match the cases below.
      int type = buffer.get() & 0xff;
      int length = buffer.getUnsignedShort();
      // A length beyond the whole input stops decoding. Fields read so far are still returned,
      // with no error code unless TLV 130 came first.
      if (length < 0 || length > data.length)
      {
        QLog.w("BmqqBusinessHandler", 1, "decodeLoginCSServer invalid tlv length:" + length + " type:" + type);
        break;
      }
      switch (type)
      {
      // Numeric cases read their own fixed width and do not use length, so the sent length must
      // match that width or the following TLVs are misread.
      case 31:
        info.masterUin = buffer.getUnsignedInt();
        break;
      case 32:
        info.troopUin = buffer.getUnsignedInt();
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer troopUin:" + info.troopUin);
        }
        break;
      case 33:
        info.gender = buffer.get();
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer sex:" + (int) info.gender);
        }
        break;
      case 34:
        info.authority = buffer.getUnsignedInt();
        break;
      case 35:
        info.createTime = buffer.getUnsignedInt();
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer accountCreateTime:" + info.createTime);
        }
        break;
      case 36:
        info.role = buffer.getInt();
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer role:" + info.role);
        }
        break;
      case 37:
        info.userState = buffer.getInt();
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer userState:" + info.userState);
        }
        break;
      case 38:
        info.mainAccountState = buffer.getUnsignedInt();
        // Bit 0 of the main account state gives "large_capacity"; a state of 5 gives true and 4
        // gives false.
        bundle.putBoolean("large_capacity", (info.mainAccountState & 1L) == 1L);
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer mainAccountState:" + info.mainAccountState);
        }
        break;
      case 39:
        info.thirdService = buffer.getUnsignedInt();
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer thirdService:" + info.thirdService);
        }
        break;
      case 40:
        info.env = buffer.get();
        // Also remembered on the handler. Values 2 and 3 force a toast at once, ignoring the
        // 60-second wait.
        this.currentEnv = info.env;
        if (this.currentEnv == 2 || this.currentEnv == 3) {
          showEnvToast(true);
        }
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer thirdService:" + (int) info.env);
        }
        break;
      case 42:
        info.captchaTime = buffer.getUnsignedInt();
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer captchaTime:" + info.captchaTime);
        }
        break;
      case 43:
        info.notifyBind = buffer.getUnsignedInt();
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer notifyBind:" + info.notifyBind);
        }
        break;
      case 130:
        // Read by onLoginCSServerResp; a missing TLV reads as 0 there.
        bundle.putShort("error_code", buffer.getShort());
        break;
      case 132:
      {
        // String TLVs copy exactly length bytes and decode them as UTF-8.
        byte[] bytes = new byte[length];
        buffer.get(bytes, 0, length);
        try
        {
          info.eName = new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
        }
        break;
      }
      case 133:
      {
        byte[] bytes = new byte[length];
        buffer.get(bytes, 0, length);
        try
        {
          info.name = new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
        }
        break;
      }
      case 134:
      {
        byte[] bytes = new byte[length];
        buffer.get(bytes, 0, length);
        try
        {
          info.dns = new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
        }
        break;
      }
      case 136:
      {
        byte[] bytes = new byte[length];
        buffer.get(bytes, 0, length);
        String segments;
        try
        {
          segments = new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
          segments = null;
        }
        // Text shorter than three characters cannot hold a bracketed pair and is ignored.
        if (segments != null && segments.length() > 2)
        {
          // "[begin,end][begin,end]..." -> begin/end pairs
          String[] parts = segments.substring(1, segments.length() - 1).split(",|\\]\\[");
          if (parts != null && parts.length > 0)
          {
            List list = new ArrayList<>();
            try
            {
              // Parts are taken two at a time. With an odd number of parts, the last access past
              // the end throws, and the pairs built before it are kept.
              for (int i = 0; i < parts.length; i += 2) {
                list.add(new BmqqUinSegment(parts[i], parts[i + 1]));
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
              QLog.w("BmqqBusinessHandler", 1, e.getMessage());
            }
            // The parsed list replaces the app's segments, even if parsing stopped early.
            this.app.setUinSegments(list);
            EntityManager entityManager = this.app.getBmqqEntityManagerFactory().createEntityManager();
            EntityTransaction transaction = entityManager.getTransaction();
            try
            {
              // Old rows are deleted and new ones inserted in one transaction. If it fails, the
              // exception is logged and end() still runs.
              transaction.begin();
              if (entityManager.tableExists(BmqqUinSegment.class.getSimpleName()))
              {
                List oldList = entityManager.queryAll(BmqqUinSegment.class);
                if (oldList != null)
                {
                  for (BmqqUinSegment segment : (List<BmqqUinSegment>) oldList) {
                    entityManager.remove(segment);
                  }
                }
              }
              for (BmqqUinSegment segment : (List<BmqqUinSegment>) list) {
                entityManager.persist(segment);
              }
              transaction.commit();
            }
            catch (Exception e)
            {
              e.printStackTrace();
              QLog.w("BmqqBusinessHandler", 1, e.getMessage());
            }
            finally
            {
              transaction.end();
            }
          }
        }
        break;
      }
      case 137:
      {
        byte[] bytes = new byte[length];
        buffer.get(bytes, 0, length);
        try
        {
          info.phone = new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
        }
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer phone:" + info.phone);
        }
        break;
      }
      case 160:
      {
        byte[] bytes = new byte[length];
        buffer.get(bytes, 0, length);
        String msg;
        try
        {
          msg = new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
          msg = null;
        }
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer msg:" + msg);
        }
        bundle.putString("error_msg", msg);
        break;
      }
      case 161:
      {
        byte[] bytes = new byte[length];
        buffer.get(bytes, 0, length);
        String msg;
        try
        {
          msg = new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
          msg = null;
        }
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "decodeLoginCSServer msg:" + msg);
        }
        bundle.putString("error_info_url", msg);
        break;
      }
      default:
        // Unknown types are read past by their declared length so the next TLV lines up.
        buffer.get(new byte[length], 0, length);
        break;
      }
    }
    // "info" is always added, so a reply with only an error code still carries a BmqqAccountInfo
    // holding only the uin.
    bundle.putParcelable("info", info);
    return bundle;
  }

  /**
   * Starts at 16 bytes and grows as TLVs are written.
   */
  private IoBuffer createBuffer()
  {
    IoBuffer buffer = IoBuffer.allocate(16);
    buffer.setAutoExpand(true);
    return buffer;
  }

  /**
   * Builds the login frame: a TLV body, a CSHeader carrying the body length, and a 4-byte length
   * prefix in front of both. It then hands the frame to the app with loginObserver for the reply.
   */
  private void loginCSServer(long uin, int clientType, String account, long appId, long reserved, long capability, String mac,
      String model, String currentUin, String deviceInfo, short flag, String extra)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "loginCSServer");
    }
    // Client type, app id, reserved, capability and flag are written unconditionally; the string
    // TLVs are added only when non-empty.
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt16Tlv(31, 2, clientType));
    if (account != null && account.length() > 0) {
      writer.write(new StringTlv(131, account));
    }
    writer.write(new UInt32Tlv(32, 4, appId));
    writer.write(new UInt32Tlv(33, 4, reserved));
    writer.write(new UInt32Tlv(34, 4, capability));
    writer.write(new UInt8Tlv(36, 1, flag));
    if (mac != null && mac.length() > 0) {
      writer.write(new StringTlv(132, mac));
    }
    if (model != null && model.length() > 0) {
      writer.write(new StringTlv(133, model));
    }
    if (currentUin != null && currentUin.length() > 0) {
      writer.write(new StringTlv(134, currentUin));
    }
    if (deviceInfo != null && deviceInfo.length() > 0) {
      writer.write(new StringTlv(135, deviceInfo));
    }
    if (extra != null && extra.length() > 0) {
      writer.write(new StringTlv(136, extra));
    }
    byte[] bodyBytes = writer.toByteArray();
    // The header is encoded after the body because it needs the body's byte count.
    CSHeader header = new CSHeader(bodyBytes.length, 0, 0L, uin, 1, (short) 0, (short) 0, null);
    byte[] headerBytes = new TlvWriter(header.encode(createBuffer())).toByteArray();
    // Example: a 20-byte header and a 60-byte body make an 80-byte packet, a prefix value of 84,
    // and an 84-byte frame.
    byte[] packet = new byte[headerBytes.length + bodyBytes.length];
    System.arraycopy(headerBytes, 0, packet, 0, headerBytes.length);
    System.arraycopy(bodyBytes, 0, packet, headerBytes.length, bodyBytes.length);
    // total length prefix, counting the 4 prefix bytes themselves
    byte[] lengthBytes = intToBytes(packet.length + 4);
    byte[] frame = new byte[packet.length + lengthBytes.length];
    System.arraycopy(lengthBytes, 0, frame, 0, lengthBytes.length);
    System.arraycopy(packet, 0, frame, lengthBytes.length, packet.length);
    // The uin is sent as its decimal string.
    this.app.loginBmqqServer(String.valueOf(uin), frame, this.loginObserver);
  }

  // big-endian encoding of an int
  private byte[] intToBytes(int value)
  {
    // Example: 84 gives bytes 0, 0, 0, 84, and 300 gives 0, 0, 1, 44.
    byte[] bytes = new byte[4];
    for (int i = 0; i < 4; i++) {
      bytes[i] = (byte) (value >> 24 - i * 8);
    }
    return bytes;
  }

  /**
   * The MobileHRTX senders from here on put "uin" and usually "corp_uin" into an attribute map and
   * send it; the reply comes back through onReceive under the same command name.
   */
  public void checkVersion(long corpUin)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "checkVersion");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getlatestversion");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", corpUin);
    msg.setAttributes(map);
    send(msg);
  }

  /**
   * The caller's extraInfo rides along in the attributes so handleAddCorpInnerFriendResp can
   * return it to observers.
   */
  public void addCorpInnerFriend(long uin, long addUin, long corpUin, int innerFriendNum, List deleteList, Object extraInfo)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "addCorpInnerFriend");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.addcorpinnerfriend");
    HashMap map = new HashMap<>();
    map.put("uin", uin);
    map.put("add_uin", addUin);
    map.put("corp_uin", corpUin);
    map.put("inner_friend_num", innerFriendNum);
    map.put("delete_list", deleteList);
    map.put("extra_info", extraInfo);
    msg.setAttributes(map);
    send(msg);
  }

  /**
   * Sends the corp, licence number and page index; the reply handler passes back raw status bytes.
   */
  public void queryLargeCapacityStatus(long corpUin, long licenceNum, int page)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "queryLargeCapacityStatus");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getlargecapacitystatus");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", corpUin);
    map.put("licencenum", licenceNum);
    map.put("ithpage", page);
    msg.setAttributes(map);
    send(msg);
  }

  /**
   * Sends the request with a timestamp and records an "ActGetOrgList" event naming the corp.
   */
  public void getOrgList(long corpUin, long timestamp)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getOrgList()");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getorglist");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", corpUin);
    map.put("ts", timestamp);
    msg.setAttributes(map);
    send(msg);
    Map reportMap = new HashMap<>();
    reportMap.put("corp_uin", String.valueOf(corpUin));
    MtaReportUtil.trackCustomKVEvent(this.app, "ActGetOrgList", reportMap);
  }

  /**
   * Starts from the deleted-account manager's last timestamp, cast to int, asking for 100 entries
   * from offset 0.
   */
  public void getDelAccounts()
  {
    requestDelAccounts((int) this.app.getDelAccountManager().getLastTimestamp(), 0, 100);
  }

  private void requestDelAccounts(int timestamp, int offset, int reqCount)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getDelAccounts()");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getdelaccounts");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    // Reads masterUin from the account set at login; calling this before login would find no
    // account info.
    map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
    map.put("ts", timestamp);
    map.put("offset", offset);
    map.put("req_count", reqCount);
    msg.setAttributes(map);
    send(msg);
  }

  /**
   * The reply is an Integer handled by handleGetLicenseCountResp, with no observer notification.
   */
  public void getCurrentLicenseCount()
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getCurrentLicenseCount()");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getLincesecnt");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
    msg.setAttributes(map);
    send(msg);
  }

  public void handleGetLicenseCountResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    if (res.isSuccess() && data != null)
    {
      Integer count = (Integer) data;
      // A negative count is ignored, leaving the previous licence count in OrgModel.
      if (count.intValue() >= 0) {
        orgModel.setLicenseCount(count.intValue());
      }
    }
  }

  /**
   * Like getOrgList, with a department id and no statistics event.
   */
  public void getOrgListEx(long corpUin, long timestamp, long departmentUid)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getOrgListEx()");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getorglistex");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", corpUin);
    map.put("ts", timestamp);
    map.put("department_uid", departmentUid);
    msg.setAttributes(map);
    send(msg);
  }

  /**
   * Sends only uin and corp; the orgs argument is not placed in the request.
   */
  public void getOrgSonUserList(long corpUin, LongSparseArray orgs)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getOrgSonUserList()");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getorgsonuserlist");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", corpUin);
    msg.setAttributes(map);
    send(msg);
    Map reportMap = new HashMap<>();
    reportMap.put("corp_uin", String.valueOf(corpUin));
    MtaReportUtil.trackCustomKVEvent(this.app, "ActGetOrgSonUserList", reportMap);
  }

  /**
   * Sends only uin and corp and records an "ActGetOrgInfo" event.
   */
  public void getOrgInfo(long corpUin, LongSparseArray orgs)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getOrgInfo()");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getorginfo");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", corpUin);
    msg.setAttributes(map);
    send(msg);
    Map reportMap = new HashMap<>();
    reportMap.put("corp_uin", String.valueOf(corpUin));
    MtaReportUtil.trackCustomKVEvent(this.app, "ActGetOrgInfo", reportMap);
  }

  /**
   * Logs at error level unconditionally, then sends the timestamp with the local and requested
   * counts.
   */
  public void getUserListEx(long corpUin, long timestamp, int localCount, int reqCount)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getUserListEx()");
    }
    QLog.e("BmqqBusinessHandler", 1, "USER getUserListEx corpUin  = " + corpUin + " localCount = " + localCount + " reqCount = " + reqCount);
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getuserlistex");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", corpUin);
    map.put("ts", timestamp);
    map.put("local_count", localCount);
    map.put("req_count", reqCount);
    msg.setAttributes(map);
    send(msg);
  }

  public void getOrgUserPermissionList(long corpUin, int reqStart, int reqCount, Long[] uins)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getOrgUserPermissionList()");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getorguserpermissionlist");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", corpUin);
    // The uin list is attached only when non-empty; otherwise only the start and count bound the
    // request.
    if (uins != null && uins.length > 0) {
      map.put("get_org_user_permission_request_uin_list", uins);
    }
    map.put("req_start", reqStart);
    map.put("req_count", reqCount);
    msg.setAttributes(map);
    send(msg);
  }

  /**
   * Sends uin and corp; the reply handler adds "get-size" from the request attributes.
   */
  public void getUserBasicInfoEx(long corpUin, LongSparseArray users)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getUserBasicInfoEx()");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getuserbasicinfoex");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", corpUin);
    msg.setAttributes(map);
    send(msg);
  }

  /**
   * Moves up to 50 organisations from OrgModel's pending set into its requesting set and sends one
   * status request. handleGetOrgStatusResp2 calls this again until the pending set is used up.
   */
  public void getOrgStatus(long corpUin, LongSparseArray orgs)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getOrgStatus()");
    }
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    LongSparseArray pending = orgModel.getPendingStatusOrgs();
    // With 120 pending, the first call moves 50 and leaves 70, the next leaves 20, and the third
    // takes the remaining 20.
    if (pending.size() > 50)
    {
      // request at most 50 orgs at a time, the rest stay pending
      LongSparseArray requesting = new LongSparseArray(50);
      for (int i = 0; i < 50; i++)
      {
        // Index 0 is taken fifty times, and each taken entry is deleted from pending.
        long key = pending.keyAt(0);
        requesting.put(key, pending.valueAt(0));
        pending.delete(key);
      }
      orgModel.setRequestingStatusOrgs(requesting);
    }
    else
    {
      // With 50 or fewer pending, requesting becomes the same object as pending, so clearing one
      // clears the other.
      orgModel.setRequestingStatusOrgs(pending);
    }
    // The attributes carry only uin and corp; the organisations are held in OrgModel's requesting
    // set.
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getorgstatus");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", corpUin);
    msg.setAttributes(map);
    send(msg);
    Map reportMap = new HashMap<>();
    reportMap.put("corp_uin", String.valueOf(corpUin));
    MtaReportUtil.trackCustomKVEvent(this.app, "ActGetOrgStatus", reportMap);
  }

  /**
   * Uses the same success test and failure report as the other organisation handlers, then decides
   * whether another batch is needed.
   */
  private void handleGetOrgStatusResp2(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    OrgModel orgModel = (OrgModel) this.app.getManager(68);
    boolean success = false;
    String hrtxErrCode = "Unknown";
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((HashMap) data).get("error_code");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleGetOrgStatusResp(): err_code = " + errorCode);
      }
      if (errorCode != null)
      {
        if (errorCode.intValue() == 0) {
          success = true;
        }
        hrtxErrCode = String.valueOf(errorCode);
      }
    }
    if (!success)
    {
      String msfErrCode = String.valueOf(res.getBusinessFailCode());
      QLog.e("BmqqBusinessHandler", 1, "USER GetOrgStatus Resp Failed, msf_err_code = " + msfErrCode);
      reportOrgRefreshFailure(msfErrCode, hrtxErrCode, "GetOrgStatus Resp Failed");
    }
    orgModel.onGetOrgStatusSuccess2(success, (HashMap) data);
    // A batch of exactly 50 with more pending means another request. In the 120 example the
    // replies to the first two batches send again, and the reply to the 20-item batch ends the
    // loop.
    if (orgModel.getRequestingStatusOrgs().size() == 50 && orgModel.getPendingStatusOrgs().size() > 0)
    {
      orgModel.getRequestingStatusOrgs().clear();
      getOrgStatus(this.app.getBmqqAccountInfo().masterUin, orgModel.getPendingStatusOrgs());
    }
    else
    {
      // Finishing clears both sets and tells OrgModel that loading is done and that status
      // changed, even if the last reply failed.
      orgModel.getRequestingStatusOrgs().clear();
      orgModel.getPendingStatusOrgs().clear();
      orgModel.onOrgStatusLoaded();
      orgModel.notifyOrgStatusChanged();
    }
  }

  @Override
  protected Class observerClass()
  {
    return BmqqBusinessObserver.class;
  }

  /**
   * Public wrapper so other classes can send notifyUI with any type code.
   */
  public void notifyResult(int type, boolean success, Object data)
  {
    notifyUI(type, success, data);
  }

  /**
   * A negative orgId leaves out "org_id", and a null or empty uin array leaves out "param_1". The
   * request is logged at error level on every call.
   */
  public void getOrgUserOnlineInfo(long orgId, Long[] uins)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getOrgUserOnlineInfo()");
    }
    QLog.e("BmqqBusinessHandler", 1, "USER getOrgUserOnlineInfo, orgId = " + orgId);
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getuseronlineinfo");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
    if (orgId >= 0L) {
      map.put("org_id", orgId);
    }
    if (uins != null && uins.length > 0) {
      map.put("param_1", uins);
    }
    msg.setAttributes(map);
    send(msg);
    Map reportMap = new HashMap<>();
    reportMap.put("corp_uin", String.valueOf(this.app.getBmqqAccountInfo().masterUin));
    MtaReportUtil.trackCustomKVEvent(this.app, "ActUserOnlineInfo", reportMap);
  }

  /**
   * Logs out with the forced reason if still logged in, then shows the kick screen. If no activity
   * handles the action, the message is shown through a runnable on the UI thread.
   */
  public void onAccountKicked(Context context, String title, String message)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "BMQQ be kicked");
    }
    if (this.app.isLogin())
    {
      QLog.d("BmqqBusinessHandler", 2, "kickPC in popupNotification  do logout");
      this.app.logout(Constants.LogoutReason.forceLogout, false);
    }
    Intent intent = new Intent("bmqq.intent.action.ACCOUNT_KICKED");
    intent.putExtra("title", title);
    intent.putExtra("msg", message);
    intent.putExtra("reason", Constants.LogoutReason.forceLogout);
    intent.addFlags(268435456);
    try
    {
      this.app.getApplication().startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
      // Title and message are passed on, so the fallback can show the same text.
      this.app.runOnUiThread(new AccountKickedRunnable(this, title, message));
    }
    // The broadcast goes out whichever way the screen was shown, carrying only the reason.
    Intent broadcast = new Intent("bmqq.intent.action.ACCOUNT_KICKED");
    broadcast.putExtra("reason", Constants.LogoutReason.forceLogout);
    context.sendBroadcast(broadcast);
  }

  /**
   * Requests only for uins the app recognises as BMQQ uins; for others nothing is sent and no
   * observer is told.
   */
  public void getBmqqUserSimpleInfo(String uin)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getBmqqUserSimpleInfo:" + uin);
    }
    if (this.app.isBmqqUin(uin))
    {
      ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.getUsrSimpleInfo");
      HashMap map = new HashMap<>();
      map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
      map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
      map.put("param_1", Long.valueOf(uin));
      msg.setAttributes(map);
      send(msg);
    }
  }

  /**
   * Looks in the cache, then the table. If both miss, it sends a request and returns null; the
   * answer arrives later through handleGetUsrSimpleInfoResp, which fills the cache for people
   * outside the organisation.
   */
  public BmqqUserSimpleInfo getExUserSimpleInfo(String uin)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getExUserSimpleInfo()");
    }
    if (uin == null) {
      return null;
    }
    BmqqUserSimpleInfo info = (BmqqUserSimpleInfo) this.simpleInfoCache.get(uin);
    if (info == null)
    {
      // A table hit goes into the cache so the next call skips the database.
      info = (BmqqUserSimpleInfo) this.app.getEntityManagerFactory().createEntityManager().find(BmqqUserSimpleInfo.class, uin);
      if (info == null)
      {
        getBmqqUserSimpleInfo(uin);
        info = null;
      }
      else
      {
        this.simpleInfoCache.put(uin, info);
      }
    }
    return info;
  }

  /**
   * The cache entry is dropped even when no row existed. The return tells whether a row was
   * deleted.
   */
  public boolean deleteExUserSimpleInfo(String uin)
  {
    EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
    BmqqUserSimpleInfo info = (BmqqUserSimpleInfo) entityManager.find(BmqqUserSimpleInfo.class, uin);
    boolean removed;
    if (info != null)
    {
      entityManager.remove(info);
      removed = true;
    }
    else
    {
      removed = false;
    }
    this.simpleInfoCache.remove(uin);
    entityManager.close();
    return removed;
  }

  /**
   * Updates the remark in the table and in any cached copy. remark must be non-null when a row
   * exists, since equals is called on it. Returns false on every path.
   */
  public boolean updateExUserRemark(String uin, String remark)
  {
    EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
    BmqqUserSimpleInfo info = (BmqqUserSimpleInfo) entityManager.find(BmqqUserSimpleInfo.class, uin);
    if (info != null && !remark.equals(info.remark))
    {
      info.remark = remark;
      entityManager.update(info);
    }
    entityManager.close();
    // The cached object may differ from the row just updated, so it is changed separately.
    BmqqUserSimpleInfo cached = (BmqqUserSimpleInfo) this.simpleInfoCache.get(uin);
    if (cached != null) {
      cached.remark = remark;
    }
    return false;
  }

  /**
   * The gotoModify value is kept on the handler until the reply, so a second call before the first
   * reply replaces it.
   */
  public void unBindMobile(String uin, String mobile, Boolean gotoModify)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "unBindMobile:" + uin + " " + mobile);
    }
    this.gotoModify = gotoModify;
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.unbindMobile");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
    map.put("param_1", Long.valueOf(uin));
    map.put("param_2", mobile);
    msg.setAttributes(map);
    send(msg);
  }

  /**
   * Sends the starting seq and count. It creates reportMsgList if needed, which
   * handleFetchExReportResp relies on.
   */
  public void fetchExReport(long seq, int count)
  {
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.fetchExReport");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
    map.put("param_1", seq);
    map.put("param_2", count);
    msg.setAttributes(map);
    if (this.reportMsgList == null) {
      this.reportMsgList = new ArrayList<>();
    }
    send(msg);
  }

  /**
   * The reply only matters when the server reports new mail, and then it goes to the exmail
   * plugin.
   */
  public void queryExmail(String uin)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "QueryExmail:" + uin + " ");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.requestExistNewExmail");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
    map.put("param_1", Long.valueOf(uin));
    msg.setAttributes(map);
    send(msg);
  }

  // joins the content of all received pieces of a broadcast, in piece order
  private byte[] mergeBroadcastContent(long msgId)
  {
    // The msgId must already be in broadcastMap. Pieces are read at keys 1 through size(), so
    // content stored under any other key is left out.
    SparseArray pieces = (SparseArray) this.broadcastMap.get(msgId);
    byte[] content = new byte[0];
    for (int i = 1; i <= pieces.size(); i++)
    {
      if (pieces.get(i) != null)
      {
        byte[] piece = ((BroadcastMessage) pieces.get(i)).getContent();
        byte[] merged = new byte[content.length + piece.length];
        System.arraycopy(content, 0, merged, 0, content.length);
        System.arraycopy(piece, 0, merged, content.length, piece.length);
        content = merged;
      }
    }
    return content;
  }

  /**
   * Parses a pushed system message and acts on it by command number. It returns broadcast text
   * only when a broadcast is complete, and null in every other case, including an unparseable
   * message.
   */
  public String handleSysMsg(MsgInfo msgInfo)
  {
    String broadcastText = null;
    ScMessageBase base = SysMsgParser.parse(msgInfo.vMsg);
    if (base == null) {
      return broadcastText;
    }
    int cmd = base.getCmd();
    switch (cmd)
    {
    // Command 1 is a kick. The title comes from a string resource and the body from the message.
    case 1:
    {
      BmqqKickUser kickUser = (BmqqKickUser) base;
      if (QLog.isColorLevel()) {
        QLog.d("HRTXSC", 2, "HRTXSC_NOTIFY_KICK_USER: subCmd=" + cmd);
      }
      BmqqBusinessHandler handler = (BmqqBusinessHandler) this.app.getBusinessHandler(43);
      if (handler != null)
      {
        this.app.getApplication();
        handler.onAccountKicked(MobileQQ.getContext(), this.app.getApp().getResources().getString(2131431513), kickUser.getMessage());
      }
      break;
    }
    // Command 3 carries a flag that selects the action: 1 updates authority, 2 refreshes
    // organisation status, 5 refreshes everything, 7 updates a group. Other flags are only logged.
    case 3:
    {
      NotifyClientMessage message = (NotifyClientMessage) base;
      int flag = message.getFlag();
      if (QLog.isColorLevel()) {
        QLog.d("HRTXSC", 2, "HRTXSC_NOTIFY_CLIENT: subCmd=" + cmd + ", flag=" + flag);
      }
      if (1 == flag)
      {
        BmqqAccountInfo accountInfo = this.app.getBmqqAccountInfo();
        long authority = message.getValue();
        // Authority is written and persisted only when it changed, with a UI-thread runnable run
        // to react to the change.
        if (accountInfo.authority != authority)
        {
          accountInfo.authority = authority;
          this.app.runOnUiThread(new AuthorityChangedRunnable(this));
          this.app.getBmqqEntityManagerFactory().createEntityManager().update(accountInfo);
        }
        break;
      }
      if (2 == flag)
      {
        OrgModel orgModel = (OrgModel) this.app.getManager(68);
        // The refresh runs on the app's executor unless the QQ group setting is 1.
        if (orgModel != null && orgModel.getQQGroupConfig() != 1) {
          this.app.execute(new OrgStatusRefreshRunnable(this, orgModel));
        }
        break;
      }
      if (5 == flag)
      {
        ((OrgModel) this.app.getManager(68)).refreshAll();
        break;
      }
      if (7 == flag)
      {
        int status = message.getStatus();
        String troopUin = String.valueOf(message.getValue());
        // A tip message is added only for status 1, but the status runnable runs for every flag-7
        // message.
        if (status == 1 && !TextUtils.isEmpty(troopUin)) {
          AddMessageHelper.addTipMessage(this.app, String.valueOf(troopUin),
              this.app.getApp().getResources().getString(2131431915), 1, true, false);
        }
        this.app.execute(new TroopStatusRunnable(this, troopUin));
        if (QLog.isColorLevel()) {
          QLog.d("BmqqBusinessHandler", 2, "Troop status updated");
        }
        break;
      }
      if (QLog.isColorLevel()) {
        QLog.w("BmqqBusinessHandler", 2, "WARNING: Not implement this FLAG, flag=" + flag);
      }
      break;
    }
    // Command 5 is a corporate broadcast, sent whole or in pieces keyed by message id and piece
    // index.
    case 5:
    {
      BroadcastMessage message = (BroadcastMessage) base;
      if (QLog.isColorLevel()) {
        QLog.d("HRTXSC", 2, "HRTXSC_NOTIFY_CLIENT_CORP_BROADCAST_MSG: subCmd=" + cmd);
      }
      if (message.getTotalCount() == 1)
      {
        String content = new String(message.getContent());
        // Format is sender, a colon, carriage return, the title in brackets, two carriage returns,
        // then content. Sender "HR", title "Notice" and content "Hi" give "HR:\r【Notice】\r\rHi".
        broadcastText = message.getSender() + ":\r\u3010" + message.getTitle() + "\u3011\r\r" + content;
        this.app.getApplication().getApplicationContext().getSharedPreferences(this.app.getCurrentAccountUin(), 0).edit()
            .putString("last_broadcast", broadcastText).commit();
        break;
      }
      SparseArray pieces = (SparseArray) this.broadcastMap.get(message.getMsgId());
      if (pieces == null)
      {
        pieces = new SparseArray<>();
        this.broadcastMap.put(message.getMsgId(), pieces);
      }
      // A repeated index replaces the earlier piece without growing the set, so duplicates do not
      // complete a broadcast early.
      pieces.put(message.getIndex(), message);
      // Completion is by count. With a total of 3, pieces arriving as 2, 1, 3 complete on the
      // third.
      if (message.getTotalCount() == pieces.size())
      {
        byte[] content = mergeBroadcastContent(message.getMsgId());
        // Without piece 1 there is nothing to merge into, so no text is returned and the pieces
        // stay stored.
        BroadcastMessage first = (BroadcastMessage) pieces.get(1);
        if (first == null) {
          break;
        }
        first.setContent(content);
        // Later pieces override the first piece's metadata only with non-empty text and non-zero
        // times; piece 3's title wins over piece 2's.
        for (int i = 2; i <= pieces.size(); i++)
        {
          if (pieces.get(i) != null)
          {
            message = (BroadcastMessage) pieces.get(i);
            if (!"".equals(message.getTitle())) {
              first.setTitle(message.getTitle());
            }
            if (!"".equals(message.getExtra())) {
              first.setExtra(message.getExtra());
            }
            if (!"".equals(message.getSender())) {
              first.setSender(message.getSender());
            }
            if (message.getEndTime() != 0L) {
              first.setEndTime(message.getEndTime());
            }
            if (message.getStartTime() != 0L) {
              first.setStartTime(message.getStartTime());
            }
          }
        }
        // The emptied set stays under the same id, so a later piece with that id starts a new
        // broadcast.
        pieces.clear();
        this.broadcastMap.put(message.getMsgId(), pieces);
        String text = new String(first.getContent());
        broadcastText = first.getSender() + ":\r\u3010" + first.getTitle() + "\u3011\r\r" + text;
        this.app.getApplication().getApplicationContext().getSharedPreferences(this.app.getCurrentAccountUin(), 0).edit()
            .putString("last_broadcast", broadcastText).commit();
      }
      else
      {
        broadcastText = null;
      }
      break;
    }
    // Command 11 updates the user-state flags, compares whether a mobile was bound before and
    // after, and refreshes the member's phone.
    case 11:
    {
      NotifyVasFlagMessage message = (NotifyVasFlagMessage) base;
      int vasFlag = message.getVasFlag();
      if (QLog.isColorLevel()) {
        QLog.d("HRTXSC", 2, "HRTXSC_NOTIFY_VASFLAGS: subCmd=" + cmd + ", vasflag=" + vasFlag);
      }
      String phone = message.getPhone();
      BmqqAccountInfo accountInfo = this.app.getBmqqAccountInfo();
      boolean hadBindMobile = accountInfo.hasBindModile();
      accountInfo.userState = vasFlag;
      boolean hasBindMobile = accountInfo.hasBindModile();
      // Only the change from bound to unbound updates the stored MSF account entry and the sorted
      // account list.
      if (hadBindMobile && !hasBindMobile)
      {
        MsfSdkUtils.updateSimpleAccount(this.app.getCurrentAccountUin(), false);
        this.app.getApplication().setSortAccountList(MsfSdkUtils.getLoginedAccountList());
      }
      OrgModel orgModel = (OrgModel) this.app.getManager(68);
      Member member = orgModel.getMember(this.app.getCurrentAccountUin());
      if (member != null)
      {
        member.setPhone(phone);
        orgModel.saveMember(member);
      }
      break;
    }
    // Command 15 passes the recycled uins and their time to the deleted-account manager.
    case 15:
    {
      if (QLog.isColorLevel()) {
        QLog.d("HRTXSC", 2, "HRTXSC_NOTIFY_ACCRECYCLE: subCmd=" + cmd);
      }
      BmqqAccRecycle recycle = (BmqqAccRecycle) base;
      this.app.getDelAccountManager().recycle(recycle.getRecycleUins(), recycle.getRecycleTime());
      break;
    }
    case 16:
    {
      BmqqPluginManager pluginManager = (BmqqPluginManager) this.app.getManager(69);
      BmqqPluginMsg pluginMsg = (BmqqPluginMsg) base;
      long reportCmd = pluginMsg.getReportCmd();
      if (QLog.isColorLevel()) {
        QLog.d("HRTXSC", 2, "HRTXSC_NOTIFY_PLUGIN_MSG: subCmd=" + cmd + ", subReportCmd=" + reportCmd);
      }
      BmqqMessagePlugin plugin;
      // Report cmd 2 goes to the group application plugin (235503); any other value goes to the
      // report plugin (235501).
      if (reportCmd == 2L) {
        plugin = (ApplyTroopNotifyPlugin) pluginManager.getPlugin(235503);
      } else {
        plugin = (BmqqReportPlugin) pluginManager.getPlugin(235501);
      }
      if (plugin != null) {
        plugin.handleMessage(pluginMsg);
      }
      break;
    }
    // Command 17 notifies observers with 285514 only when the exmail plugin exists.
    case 17:
    {
      if (QLog.isColorLevel()) {
        QLog.d("HRTXSC", 2, "HRTXSC_NOTIFY_EXMAIL: subCmd=" + cmd);
      }
      ExmailNotifyPlugin plugin = (ExmailNotifyPlugin) ((BmqqPluginManager) this.app.getManager(69)).getPlugin(235504);
      BmqqExmailNotify notify = (BmqqExmailNotify) base;
      if (plugin != null)
      {
        plugin.handleNotify(notify);
        notifyUI(285514, true, null);
      }
      break;
    }
    case 19:
    {
      CrmPrivilegeModifyMsg privilegeMsg = (CrmPrivilegeModifyMsg) base;
      OrgModel orgModel = (OrgModel) this.app.getManager(68);
      // Privileges are applied by position only when the uin and privilege arrays have the same
      // length; otherwise the message is ignored.
      if (privilegeMsg.getUins().length == privilegeMsg.getPrivileges().length)
      {
        for (int i = 0; i < privilegeMsg.getUins().length; i++) {
          orgModel.updatePrivilege(privilegeMsg.getUins()[i], privilegeMsg.getPrivileges()[i]);
        }
      }
      break;
    }
    // Unknown commands are logged and return null.
    default:
      if (QLog.isColorLevel()) {
        QLog.w("BmqqBusinessHandler", 2, "WARNING: Not implement this SC, cmd = " + cmd);
      }
      break;
    }
    return broadcastText;
  }

  /**
   * Sends only the card's gender with the target uin.
   */
  public void reqUpdateServerCacheInfo(String uin, Card card)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "reqUpdateServerCacheInfo:" + uin);
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.reqModSelfInfo");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
    map.put("param_1", Long.valueOf(uin));
    map.put("sex", card.shGender);
    msg.setAttributes(map);
    send(msg);
  }

  /**
   * Shows the notice for environment 2 or 3 if forced or if more than 60000 ms have passed. A call
   * 30 seconds after a toast does nothing, and one at 61 seconds shows it again.
   */
  public void showEnvToast(boolean force)
  {
    long now = System.currentTimeMillis();
    if (this.currentEnv == 2)
    {
      if (now - this.lastToastTime > 60000L || force)
      {
        this.app.getApplication();
        QQToast.makeText(MobileQQ.getContext(), 2131427450, 3000).show();
        this.lastToastTime = now;
      }
    }
    else if (this.currentEnv == 3 && (now - this.lastToastTime > 60000L || force))
    {
      this.app.getApplication();
      QQToast.makeText(MobileQQ.getContext(), 2131427451, 3000).show();
      this.lastToastTime = now;
    }
  }

  /**
   * The auth body is sent unchanged. The reply is passed to observers as raw data, with transport
   * success as the flag.
   */
  public void checkSdkAuth(String authBody)
  {
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.CheckAuth");
    HashMap map = new HashMap<>();
    map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("authBody", authBody);
    msg.setAttributes(map);
    send(msg);
  }

  public void handleCheckSdkAuthResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "handlerCheckSdkAuth ...");
    }
    notifyResult(285526, res.isSuccess(), data);
  }

  /**
   * Builds a CRM protobuf with sub command 3 in both body and header, plus the corp's masterUin
   * and a version code. A uin that is not numeric throws from Long.valueOf before anything is
   * sent.
   */
  public void getCrmUserInfo(String uin)
  {
    if (uin == null) {
      return;
    }
    cmd0x3ad$ReqBody$GetUserInfoReqBody reqBody = new cmd0x3ad$ReqBody$GetUserInfoReqBody();
    reqBody.uint64_QQUin.set(Long.valueOf(uin).longValue());
    cmd0x3ad$ReqBody body = new cmd0x3ad$ReqBody();
    body.uint32_sub_cmd.set(3);
    body.msg_subcmd_get_user_info_req_body.set(reqBody);
    body.msg_subcmd_get_user_info_req_body.setHasFlag(true);
    cmd0x3ad$CRMMsgHead head = new cmd0x3ad$CRMMsgHead();
    head.uint64_kf_uin.set(this.app.getBmqqAccountInfo().masterUin);
    head.uint32_ver_no.set(getVersionCode("3.9.12"));
    head.uint32_crm_sub_cmd.set(3);
    body.msg_crm_common_head.set(head);
    ToServiceMsg msg = createToServiceMsg(BmqqConstants.CMD_GET_CRM_USER_INFO);
    msg.putWupBuffer(body.toByteArray());
    sendPbReq(msg);
  }

  /**
   * An empty modification list sends nothing and notifies nobody. clientId must parse as a long.
   */
  public void setUserTag(String clientId, List tagModifyList, CrmUserInfo modifiedInfo)
  {
    if (tagModifyList.size() == 0) {
      return;
    }
    cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody reqBody = new cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody();
    for (int i = 0; i < tagModifyList.size(); i++) {
      reqBody.rpt_msg_tag_modify_list.add((MessageMicro) tagModifyList.get(i));
    }
    reqBody.uint64_clientid.set(Long.parseLong(clientId));
    cmd0x3ad$ReqBody body = new cmd0x3ad$ReqBody();
    body.uint32_sub_cmd.set(7);
    body.msg_subcmd_modify_user_tag_req_body = reqBody;
    body.msg_subcmd_modify_user_tag_req_body.setHasFlag(true);
    cmd0x3ad$CRMMsgHead head = new cmd0x3ad$CRMMsgHead();
    head.uint64_kf_uin.set(this.app.getBmqqAccountInfo().masterUin);
    head.uint32_ver_no.set(getVersionCode("3.9.12"));
    head.uint32_crm_sub_cmd.set(7);
    body.msg_crm_common_head.set(head);
    ToServiceMsg msg = createToServiceMsg(BmqqConstants.CMD_SET_TAG);
    // Stored in the request extras so handleSetUserTagResp can update the local cache once the
    // server accepts the change.
    msg.extraData.putSerializable("modifiedInfo", modifiedInfo);
    msg.putWupBuffer(body.toByteArray());
    sendPbReq(msg);
  }

  /**
   * Sub command 21 in both body and header; the friend uin is also stored in the extras for the
   * reply.
   */
  public void getKfuinSubscribeStatus(long friendUin)
  {
    long masterUin = this.app.getBmqqAccountInfo().masterUin;
    cmd0x3ad$ReqBody$GetKFUinSubscribeStatusReqBody reqBody = new cmd0x3ad$ReqBody$GetKFUinSubscribeStatusReqBody();
    reqBody.uint64_uin.set(friendUin);
    cmd0x3ad$ReqBody body = new cmd0x3ad$ReqBody();
    body.uint32_sub_cmd.set(21);
    body.msg_is_kfuin_subscribed_req_body = reqBody;
    body.msg_is_kfuin_subscribed_req_body.setHasFlag(true);
    cmd0x3ad$CRMMsgHead head = new cmd0x3ad$CRMMsgHead();
    head.uint64_kf_uin.set(masterUin);
    head.uint32_ver_no.set(getVersionCode("3.9.12"));
    head.uint32_crm_sub_cmd.set(21);
    body.msg_crm_common_head.set(head);
    body.msg_crm_common_head.setHasFlag(true);
    ToServiceMsg msg = createToServiceMsg(BmqqConstants.CMD_GET_KFUIN_SUBSCRIBE_STATUS);
    msg.extraData.putString("frient_uin", String.valueOf(friendUin));
    msg.putWupBuffer(body.toByteArray());
    sendPbReq(msg);
  }

  /**
   * Clears tagMap, then asks for tags changed since updateTime with sub command 27. The reply
   * fills the map in handleRefreshGetAllTagsResp.
   */
  public void refreshAllTags(int updateTime)
  {
    resetTagMap();
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "refreshAllTags request time: " + updateTime);
    }
    cmd0x3ad$ReqBody$GetIncrementTagInfoReqBody reqBody = new cmd0x3ad$ReqBody$GetIncrementTagInfoReqBody();
    reqBody.uint32_updatetime.set(updateTime);
    cmd0x3ad$ReqBody body = new cmd0x3ad$ReqBody();
    body.uint32_sub_cmd.set(27);
    body.msg_subcmd_get_increment_tag_info_req_body.set(reqBody);
    cmd0x3ad$CRMMsgHead head = new cmd0x3ad$CRMMsgHead();
    head.uint64_kf_uin.set(this.app.getBmqqAccountInfo().masterUin);
    head.uint32_ver_no.set(getVersionCode("3.9.12"));
    head.uint32_crm_sub_cmd.set(27);
    body.msg_crm_common_head.set(head);
    ToServiceMsg msg = createToServiceMsg(BmqqConstants.CMD_REFRESH_GET_ALL_TAGS);
    msg.putWupBuffer(body.toByteArray());
    sendPbReq(msg);
  }

  /**
   * A non-forced load, so the stored update time picks full or incremental.
   */
  public void getAllTags()
  {
    loadAllTags(false);
  }

  /**
   * A stored time of 0, meaning none saved yet, forces a full paged load; otherwise an incremental
   * refresh starts from that time. Forcing always starts at page 0.
   */
  public void loadAllTags(boolean isForce)
  {
    int updateTime;
    if (!isForce)
    {
      updateTime = this.app.getApplication().getApplicationContext().getSharedPreferences("bmqq_org_" + this.app.getCurrentAccountUin(), 0)
          .getInt("bmqq_get_tags_update_time", 0);
      isForce = updateTime == 0;
    }
    else
    {
      updateTime = 0;
    }
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getAllTags isForce: " + isForce);
    }
    if (isForce)
    {
      resetTagMap();
      getAllTagsPage(0, 51, 0);
    }
    else
    {
      refreshAllTags(updateTime);
    }
  }

  /**
   * Creates the map on first use or empties it, so earlier loads do not leak into the next result.
   */
  private void resetTagMap()
  {
    if (this.tagMap == null) {
      this.tagMap = new SparseArray<>();
    } else {
      this.tagMap.clear();
    }
  }

  /**
   * Requests one page of tags with sub command 6. Start, count and time are copied into the extras
   * so handleGetAllTagsResp knows where the page fits.
   */
  private void getAllTagsPage(int reqStart, int reqCount, int updateTime)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "getAllTags request reqStart: " + reqStart + " | reqCount: " + reqCount + " | time: " + updateTime);
    }
    // Page 0 resets the tag whose modify time will be saved when this load finishes.
    if (reqStart == 0) {
      this.lastTagStruct = null;
    }
    cmd0x3ad$ReqBody$GetTagInfoReqBody reqBody = new cmd0x3ad$ReqBody$GetTagInfoReqBody();
    reqBody.uint32_updatetime.set(updateTime);
    reqBody.uint32_begin_index.set(reqStart);
    reqBody.uint32_count.set(reqCount);
    cmd0x3ad$ReqBody body = new cmd0x3ad$ReqBody();
    body.uint32_sub_cmd.set(6);
    body.msg_subcmd_get_tag_info_req_body.set(reqBody);
    cmd0x3ad$CRMMsgHead head = new cmd0x3ad$CRMMsgHead();
    head.uint64_kf_uin.set(this.app.getBmqqAccountInfo().masterUin);
    head.uint32_ver_no.set(getVersionCode("3.9.12"));
    head.uint32_crm_sub_cmd.set(6);
    body.msg_crm_common_head.set(head);
    ToServiceMsg msg = createToServiceMsg(BmqqConstants.CMD_GET_ALL_TAGS);
    msg.extraData.putInt("uint32_updatetime", updateTime);
    msg.extraData.putInt("uint32_begin_index", reqStart);
    msg.extraData.putInt("uint32_count", reqCount);
    msg.putWupBuffer(body.toByteArray());
    sendPbReq(msg);
  }

  /**
   * Both uins must be non-empty and numeric. The current account is sent as the source uin.
   */
  public void createSwitchSession(String toUin, String toExtUin)
  {
    if (TextUtils.isEmpty(toUin) || TextUtils.isEmpty(toExtUin)) {
      return;
    }
    cmd0x3ad$ReqBody body = new cmd0x3ad$ReqBody();
    cmd0x3ad$CRMMsgHead head = new cmd0x3ad$CRMMsgHead();
    head.uint32_crm_sub_cmd.set(9);
    head.uint32_ver_no.set(getVersionCode("3.9.12"));
    head.uint64_kf_uin.set(this.app.getBmqqAccountInfo().masterUin);
    cmd0x3ad$ReqBody$CreateSwitchSessionReqBody reqBody = new cmd0x3ad$ReqBody$CreateSwitchSessionReqBody();
    reqBody.uint64_To_UIN.set(Long.parseLong(toUin));
    reqBody.uint64_From_ExtUin.set(Long.parseLong(this.app.getCurrentAccountUin()));
    reqBody.uint64_To_ExtUin.set(Long.parseLong(toExtUin));
    body.msg_crm_common_head.set(head);
    body.msg_crm_common_head.setHasFlag(true);
    body.msg_subcmd_create_switch_session_req_body.set(reqBody);
    body.msg_subcmd_create_switch_session_req_body.setHasFlag(true);
    // Sent through send with the protobuf flag under "CrmService.9" rather than through sendPbReq.
    ToServiceMsg msg = new ToServiceMsg("mobileqq.service", this.app.getCurrentAccountUin(), "CrmService.9");
    msg.putWupBuffer(body.toByteArray());
    msg.extraData.putBoolean("req_pb_protocol_flag", true);
    send(msg);
  }

  /**
   * Success is ret code 0 in the switch-session part of the reply. A parse failure is printed, and
   * the code is then read from the body as far as it was merged.
   */
  private void handleCreateSwitchSessionResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    cmd0x3ad$RspBody body = new cmd0x3ad$RspBody();
    try
    {
      body.mergeFrom((byte[]) data);
    }
    catch (InvalidProtocolBufferMicroException e)
    {
      e.printStackTrace();
    }
    notifyUI(285516, body.msg_subcmd_switch_session_rsp_body.msg_ret.uint32_ret_code.get() == 0, data);
  }

  /**
   * Sub command 2, with the version code sent both in the header and as the build number. The
   * reply goes to handleLoginCrmServerResp and the CRM listeners.
   */
  public void loginCrmServer()
  {
    cmd0x3ad$ReqBody body = new cmd0x3ad$ReqBody();
    cmd0x3ad$CRMMsgHead head = new cmd0x3ad$CRMMsgHead();
    head.uint32_crm_sub_cmd.set(2);
    head.uint32_ver_no.set(getVersionCode("3.9.12"));
    head.uint64_kf_uin.set(this.app.getBmqqAccountInfo().masterUin);
    cmd0x3ad$ReqBody$UserLoginReqBody reqBody = new cmd0x3ad$ReqBody$UserLoginReqBody();
    reqBody.uint32_buildno.set(getVersionCode("3.9.12"));
    body.msg_crm_common_head.set(head);
    body.msg_crm_common_head.setHasFlag(true);
    body.msg_subcmd_user_login_req_body.set(reqBody);
    body.msg_subcmd_user_login_req_body.setHasFlag(true);
    ToServiceMsg msg = new ToServiceMsg("mobileqq.service", this.app.getCurrentAccountUin(), "CrmService.2");
    msg.putWupBuffer(body.toByteArray());
    msg.extraData.putBoolean("req_pb_protocol_flag", true);
    send(msg);
  }

  /**
   * The ret code is read from the user-login field of the reply. The listener success flag
   * depends only on whether data arrived and parsed. The URL list needs at least three entries,
   * because indices 0 to 2 are read.
   */
  public void handleLoginCrmServerResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    boolean success = true;
    cmd0x3ad$RspBody body = new cmd0x3ad$RspBody();
    if (data == null) {
      success = false;
    }
    try
    {
      if (data != null) {
        body.mergeFrom((byte[]) data);
      }
    }
    catch (InvalidProtocolBufferMicroException e)
    {
      e.printStackTrace();
      success = false;
    }
    try
    {
      // The body is read only if the data parsed.
      if (success && body.msg_subcmd_user_login_rsp_body.msg_ret.uint32_ret_code.get() == 0)
      {
        cmd0x3ad$RspBody$UserLoginRspBody loginRspBody = body.msg_subcmd_user_login_rsp_body;
        // Fields are written directly on the account object the app holds; nothing here persists
        // them.
        BmqqAccountInfo accountInfo = this.app.getBmqqAccountInfo();
        if (!loginRspBody.rpt_str_url.isEmpty())
        {
          accountInfo.crmEnv = (String) loginRspBody.rpt_str_url.get(0);
          accountInfo.oldCrmEnv = (String) loginRspBody.rpt_str_url.get(1);
          accountInfo.httpCrmEnv = (String) loginRspBody.rpt_str_url.get(2);
        }
        accountInfo.privilegeflag = loginRspBody.uint64_privilegeflag.get();
      }
    }
    catch (Exception e)
    {
      // Exceptions here, such as a URL list shorter than three, are printed, and the listeners are
      // still called below.
      e.printStackTrace();
    }
    notifyLoginCrmServerListeners(success, data);
  }

  // folds the dotted version parts into one int for the CRM header
  private int getVersionCode(String version)
  {
    int code = 0;
    try
    {
      String[] parts = version.split("\\.");
      code = 0;
      for (int i = 0; i < parts.length; i++) {
        // Adds 10 XOR (3 - i) times each part, since multiplication binds before XOR. For "3.9.12"
        // that is 10^9=3, 10^18=24 and 10^12=6, so the code is 33.
        code = (int) (code + (0xaL ^ (3 - i) * Long.parseLong(parts[i])));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return code;
  }

  /**
   * Builds the CRM send-to-WeChat body with sub command 14 and client type 2, and returns the
   * bytes for the caller to send.
   */
  public byte[] buildSendMsgToWxReq(WxMsgStruct wxMsg)
  {
    cmd0x3ad$ReqBody$WKFSendMsgToWx reqBody = new cmd0x3ad$ReqBody$WKFSendMsgToWx();
    reqBody.str_wx_openid.set(wxMsg.getOpenId());
    reqBody.uint32_wx_uin.set(wxMsg.getWxUin());
    // Content and resource id are set only when present; the other fields are copied as given.
    if (wxMsg.getContent() != null) {
      reqBody.bytes_wx_msg_content.set(ByteStringMicro.copyFrom(wxMsg.getContent()));
    }
    reqBody.uint32_msgid.set(wxMsg.getSubType());
    reqBody.uint32_wx_msg_flag.set(wxMsg.getMsgFlag());
    reqBody.uint64_wx_sendtime.set(wxMsg.getSendTime());
    reqBody.uint64_wx_sendseq.set(wxMsg.getSendSeq());
    if (wxMsg.getResId() != null) {
      reqBody.bytes_msg_resid.set(ByteStringMicro.copyFrom(wxMsg.getResId()));
    }
    reqBody.uint32_msg_seq.set(wxMsg.getMsgSeq());
    reqBody.uint32_msg_rand.set(wxMsg.getMsgRand());
    cmd0x3ad$ReqBody body = new cmd0x3ad$ReqBody();
    body.uint32_sub_cmd.set(14);
    body.msg_subcmd_sendmsg_req_body.set(reqBody);
    body.msg_subcmd_sendmsg_req_body.setHasFlag(true);
    cmd0x3ad$CRMMsgHead head = new cmd0x3ad$CRMMsgHead();
    long masterUin = this.app.getBmqqAccountInfo().masterUin;
    head.uint64_kf_uin.set(masterUin);
    head.uint32_ver_no.set(getVersionCode("3.9.12"));
    head.uint32_crm_sub_cmd.set(14);
    head.uint32_clienttype.set(2);
    body.msg_crm_common_head.set(head);
    body.msg_crm_common_head.setHasFlag(true);
    return body.toByteArray();
  }

  /**
   * Parses the reply; a parse failure is printed, and the error code does not change any state.
   */
  public void handleSendMsgToWxResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    cmd0x3ad$RspBody body = new cmd0x3ad$RspBody();
    if (data != null)
    {
      try
      {
        body.mergeFrom((byte[]) data);
      }
      catch (InvalidProtocolBufferMicroException e)
      {
        e.printStackTrace();
      }
      if (body.msg_subcmd_sendMsg_rsp_body.uint32_error_code.get() == 0) {}
    }
  }

  /**
   * Sends only when addUin is non-null and all digits. Unlike most requests here, "uin" is put as
   * a String.
   */
  public void setInnerTroop(String addUin, String userName, boolean flag)
  {
    if (addUin != null && TextUtils.isDigitsOnly(addUin))
    {
      ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.setinnertroop");
      HashMap map = new HashMap<>();
      map.put("add_uin", addUin);
      map.put("user_name", userName);
      map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
      map.put("uin", this.app.getCurrentAccountUin());
      map.put("param_1", flag);
      msg.setAttributes(map);
      send(msg);
    }
  }

  /**
   * Success is error code 0. On failure, non-empty "extra_info" is shown through a UI-thread
   * runnable before observers are notified.
   */
  public void handleSetInnerTroopResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    boolean success = false;
    if (data != null) {
      success = ((Bundle) data).getInt("error_code") == 0;
    }
    if (!success && data != null)
    {
      String extraInfo = ((Bundle) data).getString("extra_info");
      if (!TextUtils.isEmpty(extraInfo)) {
        this.app.runOnUiThread(new InnerTroopErrorRunnable(this, extraInfo));
      }
    }
    notifyUI(285524, success, data);
  }

  /**
   * troopCode is parsed as a Long and must be numeric. The current account is sent as the group
   * owner.
   */
  public void quicklyInviteGroupMember(String troopUin, String troopCode, String inviteName, String troopName, ArrayList inviteList, short troopFlag)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "quicklyInviteGroupMember");
    }
    ToServiceMsg msg = new ToServiceMsg("MobileHRTX.service", this.app.getCurrentAccountUin(), "MobileHRTX.inviteqqgroupmember");
    HashMap map = new HashMap<>();
    map.put("uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("corp_uin", this.app.getBmqqAccountInfo().masterUin);
    map.put("quickly_invite_troopowner_uin", Long.valueOf(this.app.getCurrentAccountUin()));
    map.put("quickly_invite_troopcode_uin", Long.valueOf(troopCode));
    map.put("quickly_invite_invite_name", inviteName);
    map.put("quickly_invite_troop_name", troopName);
    map.put("quickly_invite_invite_list", inviteList);
    map.put("quickly_invite_troop_flag", troopFlag);
    msg.setAttributes(map);
    send(msg);
  }

  /**
   * Same success test as the organisation handlers, reporting failures through
   * reportOrgRefreshFailure. Observers receive only the flag, with a null payload.
   */
  public void handleQuicklyInviteGroupMemberResp(ToServiceMsg req, FromServiceMsg res, Object data)
  {
    if (QLog.isColorLevel()) {
      QLog.d("BmqqBusinessHandler", 2, "handleQuicklyInviteGroupMember");
    }
    boolean success = false;
    String hrtxErrCode = "Unknown";
    if (res.isSuccess() && data != null)
    {
      Integer errorCode = (Integer) ((HashMap) data).get("error_code");
      if (QLog.isColorLevel()) {
        QLog.d("BmqqBusinessHandler", 2, "handleQuicklyInviteGroupMember(): err_code = " + errorCode);
      }
      if (errorCode != null)
      {
        if (errorCode.intValue() == 0) {
          success = true;
        }
        hrtxErrCode = String.valueOf(errorCode);
      }
    }
    if (!success) {
      reportOrgRefreshFailure(String.valueOf(res.getBusinessFailCode()), hrtxErrCode, "handleQuicklyInviteGroupMember Resp Failed");
    }
    notifyUI(285525, success, null);
  }
}
