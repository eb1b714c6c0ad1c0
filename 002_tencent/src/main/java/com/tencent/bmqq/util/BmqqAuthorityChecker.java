/*
 * Decides whether the logged-in user may talk to, or send files to, a peer or group given by a uin
 * and a session type. Access is granted by the external-communication privilege, by organization
 * membership of the peer (or of every valid discussion or troop member), by public-account status,
 * or by a few fixed types. checkPermission and canSendFileToEx add a refusal toast. Member lists
 * come from the local entity store through two synchronized queries that share the class lock.
 */
package com.tencent.bmqq.util;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.mobileqq.app.PublicAccountDataManager;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.util.Utils;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ShowToastRunnable;

public class BmqqAuthorityChecker
{
  private static final String MEMBER_UIN_KEY = "memberUin";
  private static final String TAG = BmqqAuthorityChecker.class.getName();
  
  public static boolean checkPermission(QQAppInterface app, String uin, int type)
  {
    if (!hasPrivilege(app, uin, type))
    {
      showToast(app, 2131427422);
      return false;
    }
    return true;
  }
  
  public static boolean hasPrivilege(QQAppInterface app, String uin, int type)
  {
    boolean hasExComPrivilege = app.getPrivilegeInfo().hasExComPrivilege();
    // The organization check runs, and may query the member tables, before anything else is
    // tested, even when hasExComPrivilege is already true.
    boolean isColleague = checkMemberInOrg(app, uin, type);
    PublicAccountDataManager manager = (PublicAccountDataManager)app.getManager(52);
    // With no PublicAccountDataManager the result is false even for a colleague or for type 6000
    // or 1008.
    if (manager != null)
    {
      boolean isPublicAccount = manager.getPublicAccountUins().contains(uin);
      if ((hasExComPrivilege) || (isColleague) || (type == 6000) || (type == 1008) || (isPublicAccount) || (isSpecialUin(type))) {
        return true;
      }
    }
    return false;
  }
  
  private static void showToast(QQAppInterface app, int resId)
  {
    app.runOnUiThread(new ShowToastRunnable(app, resId));
  }
  
  /**
   * Stricter than hasPrivilege: the external privilege counts only together with the send-file
   * one, and type 1008 is not accepted. The refusal toast appears only when the manager exists;
   * without it false is returned silently.
   */
  public static boolean canSendFileToEx(QQAppInterface app, String uin, int type)
  {
    boolean hasExComPrivilege = app.getPrivilegeInfo().hasExComPrivilege();
    boolean hasSendFileToExPrivilege = app.getPrivilegeInfo().hasSendFilse2ExPrivilege();
    PublicAccountDataManager manager = (PublicAccountDataManager)app.getManager(52);
    if (manager != null)
    {
      boolean isPublicAccount = manager.getPublicAccountUins().contains(uin);
      if (((hasExComPrivilege) && (hasSendFileToExPrivilege)) || (checkMemberInOrg(app, uin, type)) || (type == 6000) || (isPublicAccount) || (isSpecialUin(type))) {
        return true;
      }
      showToast(app, 2131427421);
    }
    return false;
  }
  
  /**
   * Static synchronized, so it shares the class lock with getDiscussionMembers. Rows with a null,
   * blank or "0" member uin are dropped, trimmed first so " 0 " is dropped too. A null query
   * result gives an empty list, never null.
   */
  public static synchronized List getTroopMembers(QQAppInterface app, String troopUin)
  {
    EntityManager entityManager = app.getEntityManagerFactory().createEntityManager();
    List list = entityManager.query(TroopMemberInfo.class, false, "troopuin=? ", new String[] { troopUin }, null, null, null, null);
    entityManager.close();
    List members = new ArrayList();
    if (list != null) {
      for (int i = 0; i < list.size(); i++)
      {
        TroopMemberInfo memberInfo = (TroopMemberInfo)list.get(i);
        if ((memberInfo.memberuin != null) && (memberInfo.memberuin.trim().length() > 0) && (!memberInfo.memberuin.trim().equalsIgnoreCase(String.valueOf(0)))) {
          members.add(memberInfo);
        }
      }
    }
    return members;
  }
  
  private static synchronized List getDiscussionMembers(QQAppInterface app, String discussionUin)
  {
    EntityManager entityManager = app.getEntityManagerFactory().createEntityManager();
    // Unlike getTroopMembers, rows come back unfiltered and ordered by memberUin, and the query
    // result is returned as is, so the caller has to handle null.
    List list = entityManager.query(DiscussionMemberInfo.class, false, "discussionUin=? ", new String[] { discussionUin }, null, null, "memberUin", null);
    entityManager.close();
    return list;
  }
  
  // True when the peer, or every valid member of the discussion or troop, belongs to the organization
  private static boolean checkMemberInOrg(QQAppInterface app, String uin, int type)
  {
    boolean result = true;
    OrgModel orgModel = (OrgModel)app.getManager(68);
    // A peer who is an org member passes at once for every type; otherwise only types 3000 and 1
    // can still pass, and any other type yields false.
    if (!orgModel.isOrgMember(uin))
    {
      boolean allInOrg = false;
      if (3000 == type)
      {
        // Starting at true means an empty or null member list counts as all in the organization.
        allInOrg = true;
        List members = getDiscussionMembers(app, uin);
        if (members != null)
        {
          Iterator iterator = members.iterator();
          while (iterator.hasNext())
          {
            DiscussionMemberInfo memberInfo = (DiscussionMemberInfo)iterator.next();
            // Members whose uin Utils.isValidUin rejects are skipped, so only a valid outsider
            // makes the check fail.
            if ((!orgModel.isOrgMember(memberInfo.memberUin)) && (Utils.isValidUin(memberInfo.memberUin)))
            {
              allInOrg = false;
              break;
            }
          }
        }
      }
      else if (1 == type)
      {
        allInOrg = true;
        List members = getTroopMembers(app, uin);
        if (members != null)
        {
          Iterator iterator = members.iterator();
          while (iterator.hasNext())
          {
            TroopMemberInfo memberInfo = (TroopMemberInfo)iterator.next();
            if ((!orgModel.isOrgMember(memberInfo.memberuin)) && (Utils.isValidUin(memberInfo.memberuin)))
            {
              if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, memberInfo.memberuin + " is not colleguetroop number is " + memberInfo.troopuin);
              }
              allInOrg = false;
              break;
            }
          }
          if ((QLog.isColorLevel()) && (!allInOrg))
          {
            StringBuilder builder = new StringBuilder();
            for (Object member : members) {
              builder.append(((TroopMemberInfo)member).memberuin).append(" ");
            }
            QLog.d(TAG, 2, builder.toString());
          }
        }
      }
      result = allInOrg;
    }
    return result;
  }
  
  private static boolean isSpecialUin(int type)
  {
    // These are the same numbers as the digits of the BMQQ_*_UIN strings in BmqqConstants,
    // compared here as session type ints.
    return (type == 235502) || (type == 235503) || (type == 235504) || (type == 235501);
  }
}
