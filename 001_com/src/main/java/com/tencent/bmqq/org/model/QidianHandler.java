/*
 * Builds and sends two kinds of CRM group requests, one to create a group on "qidianservice.135"
 * and one to invite members on "qidianservice.269", and handles their replies. onReceive routes
 * each reply by its service command to a handler. createSimpleGroup keeps its invitee list in
 * pendingCreateMembers; when the create reply succeeds, handleCreateSimpleGroup saves the new
 * troop, refreshes its members and passes that list to inviteMembersIntoGroup.
 * inviteMembersIntoGroup stores the list, owner and group code so that inviteMembers can send the
 * same invitation again with a verify token. The instance fields are shared between requests and
 * replies without any per-request key, so a newer request overwrites them before an older reply
 * arrives.
 */
package com.tencent.bmqq.org.model;

import QQService.AddDiscussMemberInfo;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.app.BusinessHandler;
import com.tencent.mobileqq.app.BusinessObserver;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.TroopHandler;
import com.tencent.mobileqq.app.TroopManager;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.troop.data.TroopCreateLogic;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;

import mqq.manager.TicketManager;

import tencent.im.cs.cmd0x3f6.cmd0x3f6;

public class QidianHandler extends BusinessHandler
{
  /**
   * The log tag is the fully qualified class name.
   */
  private static final String TAG = QidianHandler.class.getName();
  public static final int EVENT_CREATE_SIMPLE_GROUP = 1021;
  /**
   * Event id that handleInviteNewGroup passes to notifyUI when an invitation succeeds.
   */
  public static final int EVENT_INVITE_NEW_GROUP = 1022;
  /**
   * Invitee list of the latest createSimpleGroup request; the create reply reads it to send the
   * follow-up invitation.
   */
  ArrayList pendingCreateMembers;
  /**
   * Set together with groupOwnerUin and groupCode by inviteMembersIntoGroup, and read back by
   * inviteMembers to rebuild the last invitation.
   */
  ArrayList pendingInviteMembers;
  long groupOwnerUin;
  long groupCode;
  
  @Override
  protected Class<? extends BusinessObserver> observerClass()
  {
    return QidianBusinessObserver.class;
  }
  
  public QidianHandler(QQAppInterface paramQQAppInterface)
  {
    super(paramQQAppInterface);
  }
  
  /**
   * Common CRM head: the sub-command and kf uin are both marked present, while the app id is set
   * without an explicit flag. Every caller here passes 135, including the invite requests whose
   * body sub-command is 269.
   */
  private cmd0x3f6.CRMMsgHead createCrmMsgHead(int paramInt, long paramLong)
  {
    cmd0x3f6.CRMMsgHead localCRMMsgHead = new cmd0x3f6.CRMMsgHead();
    localCRMMsgHead.uint32_crm_sub_cmd.set(paramInt);
    localCRMMsgHead.uint32_crm_sub_cmd.setHasFlag(true);
    localCRMMsgHead.uint64_kf_uin.set(paramLong);
    localCRMMsgHead.uint64_kf_uin.setHasFlag(true);
    localCRMMsgHead.uint32_app_id.set(AppSetting.appId);
    return localCRMMsgHead;
  }
  
  @Override
  public void onReceive(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
  {
    // Commands are matched ignoring case; any other command is ignored.
    String str = paramFromServiceMsg.getServiceCmd();
    if (QLog.isColorLevel()) {
      QLog.d(TAG, 2, "onReceive cmd: " + str);
    }
    if (str.equalsIgnoreCase("qidianservice.135")) {
      handleCreateSimpleGroup(paramToServiceMsg, paramFromServiceMsg, paramObject);
    } else if (str.equalsIgnoreCase("qidianservice.269")) {
      handleInviteNewGroup(paramToServiceMsg, paramFromServiceMsg, paramObject);
    }
  }
  
  public void createSimpleGroup(ArrayList paramArrayList)
  {
    // The head carries the master uin, while the body below uses the current account uin as
    // creator and skey uin.
    cmd0x3f6.CRMMsgHead localCRMMsgHead = createCrmMsgHead(135, this.app.getAccountInfo().masterUin);
    
    cmd0x3f6.ReqBody localReqBody = new cmd0x3f6.ReqBody();
    localReqBody.uint32_sub_cmd.set(135);
    localReqBody.uint32_sub_cmd.setHasFlag(true);
    localReqBody.msg_crm_common_head.set(localCRMMsgHead);
    localReqBody.msg_crm_common_head.setHasFlag(true);
    
    cmd0x3f6.CsCreateGroupReqBody localCsCreateGroupReqBody = new cmd0x3f6.CsCreateGroupReqBody();
    // This parse is outside the try below, so a non-numeric current uin throws out of the method
    // before anything is sent.
    long l1 = Long.parseLong(this.app.getCurrentAccountUin());
    localCsCreateGroupReqBody.uint64_create_uin.set(l1);
    localCsCreateGroupReqBody.uint32_join_group_condition.set(2);
    localCsCreateGroupReqBody.uint32_group_type.set(0);
    localCsCreateGroupReqBody.uint32_inst_invite.set(0);
    localCsCreateGroupReqBody.uint32_group_level.set(0);
    localCsCreateGroupReqBody.uint64_skey_uin.set(l1);
    
    // Without a ticket manager nothing is sent and pendingCreateMembers keeps its old value.
    TicketManager localTicketManager = (TicketManager)this.app.getManager(2);
    if (localTicketManager != null)
    {
      String str1 = localTicketManager.getSkey(this.app.getCurrentAccountUin());
      localCsCreateGroupReqBody.str_skey.set(str1);
      
      // A missing org model also ends the call silently, with no request sent.
      OrgModel localOrgModel = (OrgModel)this.app.getManager(68);
      if (localOrgModel == null) {
        return;
      }
      String str2 = new String();
      ArrayList localArrayList = new ArrayList();
      // inner flag stays set only while every invitee passes the org check
      int i = 1;
      try
      {
        // Collects every invitee uin and builds the group name from at most the first three
        // display names. Example: invitees A, B, C, D give "A、 B、 C", and A, B give "A、 B",
        // because no separator follows the last name or the third one. An empty list gives an
        // empty name and an inner flag of 1.
        for (int j = 0; j < paramArrayList.size(); j++)
        {
          Long localLong = ((AddDiscussMemberInfo)paramArrayList.get(j)).Uin;
          String str3 = String.valueOf(localLong);
          localArrayList.add(localLong);
          if (!localOrgModel.isLicensedUin(str3)) {
            i = 0;
          }
          if (j < 3)
          {
            str2 = str2.concat(ContactUtils.getDisplayName(this.app, str3));
            if ((j < 2) && (j != paramArrayList.size() - 1)) {
              str2 = str2.concat("、 ");
            }
          }
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return;
      }
      localCsCreateGroupReqBody.rpt_uint64_invite_uins.set(localArrayList);
      // The flag is 1 only if the org model licensed every invitee, which includes the empty-list
      // case.
      localCsCreateGroupReqBody.uint32_inner_flag.set(i == 0 ? 0 : 1);
      
      localCsCreateGroupReqBody.str_apply_quota_reason.set("");
      localCsCreateGroupReqBody.uint32_apply_quota.set(0);
      localCsCreateGroupReqBody.uint32_conf_group_flag.set(1);
      localCsCreateGroupReqBody.str_group_name.set(str2);
      localCsCreateGroupReqBody.str_group_desc.set("");
      String str4 = ContactUtils.getDisplayName(this.app, this.app.getCurrentAccountUin());
      localCsCreateGroupReqBody.str_user_name.set(str4);
      localCsCreateGroupReqBody.uint32_master_set.set(0);
      localCsCreateGroupReqBody.uint32_privacy_flag.set(0);
      
      localReqBody.msg_cs_create_group_req_body.set(localCsCreateGroupReqBody);
      ToServiceMsg localToServiceMsg = createToServiceMsg("qidianservice.135");
      localToServiceMsg.setAppId(AppSetting.appId);
      localToServiceMsg.putWupBuffer(localReqBody.toByteArray());
      // Stored before send so the reply handler can find the invitees.
      this.pendingCreateMembers = paramArrayList;
      send(localToServiceMsg);
    }
  }
  
  private void handleCreateSimpleGroup(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
  {
    // Each failure path below only logs, at color level; no observer is notified and the pending
    // list is left as it was.
    if (paramFromServiceMsg.isSuccess()) {
      if (paramObject != null) {
        try
        {
          cmd0x3f6.RspBody localRspBody = new cmd0x3f6.RspBody();
          // The payload must be a byte array; any other type throws here and is caught below.
          localRspBody.mergeFrom((byte[])paramObject);
          if (localRspBody.msg_cs_create_group_rsp_body.has())
          {
            cmd0x3f6.CsCreateGroupRspBody localCsCreateGroupRspBody = (cmd0x3f6.CsCreateGroupRspBody)localRspBody.msg_cs_create_group_rsp_body.get();
            cmd0x3f6.RetInfo localRetInfo = (cmd0x3f6.RetInfo)localCsCreateGroupRspBody.msg_ret.get();
            if (localRetInfo.uint32_ret_code.get() == 0)
            {
              Long localLong1 = localCsCreateGroupRspBody.uint64_owner_uin.get();
              Long localLong2 = localCsCreateGroupRspBody.uint64_group_uin.get();
              // The owner uin and group code feed the follow-up invitation; the group uin becomes
              // the troop uin used for the refresh and the creation callback.
              Long localLong3 = localCsCreateGroupRspBody.uint64_gropu_code.get();
              
              TroopInfo localTroopInfo = new TroopInfo();
              localTroopInfo.troopowneruin = String.valueOf(localLong1);
              localTroopInfo.troopcode = String.valueOf(localLong3);
              localTroopInfo.troopuin = String.valueOf(localLong2);
              
              localTroopInfo.dwAdditionalFlag = 1L;
              localTroopInfo.isNewTroop = true;
              
              // The troop is saved only if the friends manager exists, and the member refresh
              // passes the new TroopInfo's default timestamp.
              FriendsManagerImp localFriendsManagerImp = (FriendsManagerImp)this.app.getManager(8);
              if (localFriendsManagerImp != null) {
                localFriendsManagerImp.saveTroopInfo(localTroopInfo);
              }
              TroopHandler localTroopHandler = (TroopHandler)this.app.getBusinessHandler(19);
              if (localTroopHandler != null) {
                localTroopHandler.refreshTroopMemberList(localTroopInfo.troopuin, (byte)0, localTroopInfo.dwTimeStamp, -1);
              }
              // This manager is not null-checked: a null result throws, the catch below logs it,
              // and no invitation is sent.
              TroopCreateLogic localTroopCreateLogic = (TroopCreateLogic)this.app.getManager(31);
              localTroopCreateLogic.onTroopCreated(localTroopInfo.troopuin, false, "");
              
              // Invites the members remembered from createSimpleGroup into the new group, with no
              // verify token.
              inviteMembersIntoGroup(this.pendingCreateMembers, localLong1.longValue(), localLong3.longValue(), null, 0);
            }
            else
            {
              String str = localRetInfo.str_error_msg.get();
              if ((QLog.isColorLevel()) && (!TextUtils.isEmpty(str))) {
                QLog.d(TAG, 2, "handleCreateSimpleGroup error is " + str);
              }
            }
          }
        }
        catch (Exception localException)
        {
          if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "handleCreateSimpleGroup throw exception is " + localException.toString());
          }
        }
      } else if (QLog.isColorLevel()) {
        QLog.d(TAG, 2, "handleCreateSimpleGroup data is null");
      }
    } else if (QLog.isColorLevel()) {
      QLog.d(TAG, 2, "handleQidianGroupInfo res is fail");
    }
  }
  
  public void inviteMembersIntoGroup(ArrayList paramArrayList, long paramLong1, long paramLong2, String paramString, int paramInt)
  {
    cmd0x3f6.CRMMsgHead localCRMMsgHead = createCrmMsgHead(135, this.app.getAccountInfo().masterUin);
    
    cmd0x3f6.ReqBody localReqBody = new cmd0x3f6.ReqBody();
    localReqBody.uint32_sub_cmd.set(269);
    localReqBody.uint32_sub_cmd.setHasFlag(true);
    localReqBody.msg_crm_common_head.set(localCRMMsgHead);
    localReqBody.msg_crm_common_head.setHasFlag(true);
    
    cmd0x3f6.InviteMemeberIntoGroupReqBody localInviteMemeberIntoGroupReqBody = new cmd0x3f6.InviteMemeberIntoGroupReqBody();
    localInviteMemeberIntoGroupReqBody.uint64_group_owner.set(paramLong1);
    localInviteMemeberIntoGroupReqBody.uint64_group_code.set(paramLong2);
    // The skey uin comes from the current account here, whereas inviteMembers uses the stored
    // owner uin.
    localInviteMemeberIntoGroupReqBody.uint64_skey_uin.set(Long.valueOf(this.app.getCurrentAccountUin()).longValue());
    
    TicketManager localTicketManager = (TicketManager)this.app.getManager(2);
    if (localTicketManager != null)
    {
      String str = localTicketManager.getSkey(this.app.getCurrentAccountUin());
      localInviteMemeberIntoGroupReqBody.str_skey.set(str);
      ArrayList localArrayList = new ArrayList();
      try
      {
        // Wraps each invitee uin in its own member-info message; a null list or element throws and
        // is caught below.
        for (int i = 0; i < paramArrayList.size(); i++)
        {
          Long localLong = ((AddDiscussMemberInfo)paramArrayList.get(i)).Uin;
          String.valueOf(localLong);
          cmd0x3f6.InviteGroupMemberInfo localInviteGroupMemberInfo = new cmd0x3f6.InviteGroupMemberInfo();
          localInviteGroupMemberInfo.uint64_uin.set(localLong.longValue());
          localArrayList.add(localInviteGroupMemberInfo);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return;
      }
      localInviteMemeberIntoGroupReqBody.rpt_msg_invite_group_member_info.set(localArrayList);
      // The token and its type are sent only with a non-null token; otherwise paramInt is ignored.
      if (paramString != null)
      {
        localInviteMemeberIntoGroupReqBody.string_verify_token.set(paramString);
        localInviteMemeberIntoGroupReqBody.uint32_verify_type.set(paramInt);
      }
      localReqBody.msg_invite_member_into_group_req_body.set(localInviteMemeberIntoGroupReqBody);
      // Saved before send so inviteMembers can rebuild this exact invitation later.
      this.pendingInviteMembers = paramArrayList;
      this.groupOwnerUin = paramLong1;
      this.groupCode = paramLong2;
      
      ToServiceMsg localToServiceMsg = createToServiceMsg("qidianservice.269");
      
      localToServiceMsg.putWupBuffer(localReqBody.toByteArray());
      send(localToServiceMsg);
    }
  }
  
  /**
   * Resends the last invitation from the stored fields, adding the given verify token and type;
   * only the skey is fetched fresh.
   */
  public void inviteMembers(String paramString, int paramInt)
  {
    cmd0x3f6.CRMMsgHead localCRMMsgHead = createCrmMsgHead(135, this.app.getAccountInfo().masterUin);
    
    cmd0x3f6.ReqBody localReqBody = new cmd0x3f6.ReqBody();
    localReqBody.uint32_sub_cmd.set(269);
    localReqBody.uint32_sub_cmd.setHasFlag(true);
    localReqBody.msg_crm_common_head.set(localCRMMsgHead);
    localReqBody.msg_crm_common_head.setHasFlag(true);
    
    cmd0x3f6.InviteMemeberIntoGroupReqBody localInviteMemeberIntoGroupReqBody = new cmd0x3f6.InviteMemeberIntoGroupReqBody();
    localInviteMemeberIntoGroupReqBody.uint64_group_owner.set(this.groupOwnerUin);
    localInviteMemeberIntoGroupReqBody.uint64_group_code.set(this.groupCode);
    // Owner uin is reused as skey uin, although the skey below belongs to the current account.
    localInviteMemeberIntoGroupReqBody.uint64_skey_uin.set(this.groupOwnerUin);
    
    TicketManager localTicketManager = (TicketManager)this.app.getManager(2);
    if (localTicketManager != null)
    {
      String str = localTicketManager.getSkey(this.app.getCurrentAccountUin());
      localInviteMemeberIntoGroupReqBody.str_skey.set(str);
      ArrayList localArrayList = new ArrayList();
      try
      {
        // If inviteMembersIntoGroup has not run yet, the list is null; the resulting exception is
        // caught below and nothing is sent.
        for (int i = 0; i < this.pendingInviteMembers.size(); i++)
        {
          Long localLong = ((AddDiscussMemberInfo)this.pendingInviteMembers.get(i)).Uin;
          String.valueOf(localLong);
          cmd0x3f6.InviteGroupMemberInfo localInviteGroupMemberInfo = new cmd0x3f6.InviteGroupMemberInfo();
          localInviteGroupMemberInfo.uint64_uin.set(localLong.longValue());
          localArrayList.add(localInviteGroupMemberInfo);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return;
      }
      localInviteMemeberIntoGroupReqBody.rpt_msg_invite_group_member_info.set(localArrayList);
      if (paramString != null)
      {
        localInviteMemeberIntoGroupReqBody.string_verify_token.set(paramString);
        localInviteMemeberIntoGroupReqBody.uint32_verify_type.set(paramInt);
      }
      localReqBody.msg_invite_member_into_group_req_body.set(localInviteMemeberIntoGroupReqBody);
      
      // Uses the same command as the first invitation, so its reply also reaches
      // handleInviteNewGroup.
      ToServiceMsg localToServiceMsg = createToServiceMsg("qidianservice.269");
      
      localToServiceMsg.putWupBuffer(localReqBody.toByteArray());
      send(localToServiceMsg);
    }
  }
  
  private void handleInviteNewGroup(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
  {
    // Same layered checks as the create reply: a failed transport, a null payload or a parse error
    // is only logged.
    if (paramFromServiceMsg.isSuccess()) {
      if (paramObject != null) {
        try
        {
          cmd0x3f6.RspBody localRspBody = new cmd0x3f6.RspBody();
          localRspBody.mergeFrom((byte[])paramObject);
          if (localRspBody.msg_invite_member_into_group_rsp_body.has())
          {
            cmd0x3f6.InviteMemeberIntoGroupRspBody localInviteMemeberIntoGroupRspBody = (cmd0x3f6.InviteMemeberIntoGroupRspBody)localRspBody.msg_invite_member_into_group_rsp_body.get();
            cmd0x3f6.RetInfo localRetInfo = (cmd0x3f6.RetInfo)localInviteMemeberIntoGroupRspBody.msg_ret.get();
            // Three outcomes: 0 is success, 1537 asks for verification, and any other code is
            // logged.
            int i = localRetInfo.uint32_ret_code.get();
            if (i == 0)
            {
              Long localLong = localInviteMemeberIntoGroupRspBody.uint64_group_code.get();
              // The troop manager is not null-checked. A troop not found by code skips the
              // refresh, but observers are still notified.
              TroopInfo localTroopInfo = ((TroopManager)this.app.getManager(48)).getTroopInfoByCode(String.valueOf(localLong));
              if (localTroopInfo != null)
              {
                TroopHandler localTroopHandler = (TroopHandler)this.app.getBusinessHandler(19);
                localTroopHandler.refreshTroopInfo(true, localTroopInfo.troopuin, localTroopInfo.troopcode);
              }
              // Observers get event 1022 with success set to true and the group code as data.
              super.notifyUI(1022, true, localLong);
            }
            else if (i == 1537)
            {
              // the server asks for verification: open its page in the browser
              String str2 = localInviteMemeberIntoGroupRspBody.string_verify_url.get();
              localInviteMemeberIntoGroupRspBody.uint32_verify_type.get();
              if (!TextUtils.isEmpty(str2))
              {
                Intent localIntent = new Intent(BaseApplicationImpl.getContext(), QQBrowserActivity.class);
                localIntent.putExtra("url", str2);
                // The activity is started from the application context, not from an Activity, so
                // Android requires the new-task flag.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplicationImpl.getContext().startActivity(localIntent);
              }
            }
            else
            {
              // On other codes no observer is told of the failure; only the server's message is
              // logged, and only when it is non-empty.
              String str1 = localRetInfo.str_error_msg.get();
              if ((QLog.isColorLevel()) && (!TextUtils.isEmpty(str1))) {
                QLog.d(TAG, 2, "handleInviteNewGroup error is " + str1);
              }
            }
          }
        }
        catch (Exception localException)
        {
          if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "handleInviteNewGroup throw exception is " + localException.toString());
          }
        }
      } else if (QLog.isColorLevel()) {
        QLog.d(TAG, 2, "handleInviteNewGroup data is null");
      }
    } else if (QLog.isColorLevel()) {
      QLog.d(TAG, 2, "handleInviteNewGroup res is fail");
    }
  }
}
