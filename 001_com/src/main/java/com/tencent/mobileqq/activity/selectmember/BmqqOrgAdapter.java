/*
 * Feeds a list for one department of the organization: its direct members in two groups, then its
 * child departments, each section behind a header row. refreshData rebuilds onlineMembers,
 * offlineMembers, departments and the parallel items list from OrgModel. It runs in the
 * constructor and on every notifyDataSetChanged, so the lists exist before the first getCount.
 * Rows are laid out as member header, members, department header, departments, and
 * getItemViewType, getItem and getView all compute indices from the current list sizes. Selection
 * state is read from SelectMemberActivity, and every department checkbox gets the click listener
 * passed in.
 */
package com.tencent.mobileqq.activity.selectmember;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BmqqFriendConvertUtil;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CheckableViewHolder;

public class BmqqOrgAdapter
  extends BaseAdapter
{
  public static final int TYPE_DEPARTMENT = 3;
  private static final int TYPE_HEADER_DEPARTMENT = 2;
  private static final int TYPE_HEADER_EMPTY = 0;
  public static final int TYPE_MEMBER = 1;
  private static final int TYPE_OTHER = 4;
  private QQAppInterface app;
  private SelectMemberActivity activity;
  private Context context;
  /**
   * Child departments of orgId from the last refreshData, shown in this order after the department
   * header.
   */
  private List departments;
  private FriendManager friendManager;
  /**
   * Fixed at construction from OrgModel.isLargeCapacity2; when true, refreshData groups members by
   * VIP flag instead of online presence.
   */
  private boolean isOrgOnly = false;
  private android.view.View.OnClickListener clickListener;
  /**
   * First member group: online members, or VIP members when isOrgOnly is set; row 1 shows its
   * first element.
   */
  private List onlineMembers;
  private List offlineMembers;
  /**
   * Friend entries in row order without headers: members, then departments; getItem indexes it by
   * position minus the headers above the row.
   */
  private ArrayList items = new ArrayList();
  private OrgModel orgModel;
  private long orgId;
  private static final String TAG = "BmqqOrgAdapter";
  private LayoutInflater inflater;
  /**
   * Uins handed in by the caller; a member listed here gets a disabled checkbox. getView checks it
   * for null before use.
   */
  private ArrayList selectedIds;
  
  public BmqqOrgAdapter(QQAppInterface paramQQAppInterface, long paramLong, ArrayList paramArrayList, SelectMemberActivity paramSelectMemberActivity, View.OnClickListener paramOnClickListener)
  {
    app = paramQQAppInterface;
    context = paramQQAppInterface.getApplication().getBaseContext();
    friendManager = ((FriendManager)paramQQAppInterface.getManager(8));
    orgModel = ((OrgModel)paramQQAppInterface.getManager(68));
    isOrgOnly = orgModel.isLargeCapacity2();
    orgId = paramLong;
    inflater = LayoutInflater.from(this.context);
    selectedIds = paramArrayList;
    activity = paramSelectMemberActivity;
    clickListener = paramOnClickListener;
    // Must come last, because it reads orgModel, isOrgOnly, orgId and activity, and fills the
    // lists that getCount dereferences.
    refreshData();
  }
  
  @Override
  public int getItemViewType(int paramInt)
  {
    // Example with 2 online, 1 offline and 2 departments: 0 is the member header, 1 to 3 are
    // members, 4 is the department header, 5 and 6 are departments, and getCount is 7.
    if (paramInt == 0) {
      return 0;
    }
    if (paramInt <= onlineMembers.size() + offlineMembers.size()) {
      return 1;
    }
    if (paramInt == onlineMembers.size() + offlineMembers.size() + 1) {
      return 2;
    }
    return 3;
  }
  
  @Override
  public int getViewTypeCount()
  {
    return 4;
  }
  
  @Override
  public int getCount()
  {
    // The two headers are counted even when their sections are empty.
    return onlineMembers.size() + offlineMembers.size() + departments.size() + 2;
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    int type = getItemViewType(paramInt);
    if ((type == 0) || (type == 2)) {
      return null;
    }
    if (type == 3) {
      // Departments sit below both headers and members below only the first; in the example above,
      // getItem(5) reads items[3], the first department after three members.
      paramInt -= 2;
    } else {
      paramInt -= 1;
    }
    return items.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    switch (getItemViewType(paramInt))
    {
    default: 
      return paramView;
    case 0: 
      // An empty section gets a blank View instead of a titled header; header rows never reuse
      // convertView.
      if (onlineMembers.size() + offlineMembers.size() == 0)
      {
        paramView = new View(context);
        return paramView;
      }
      paramView = inflater.inflate(2130903110, null);
      ((TextView)paramView.findViewById(2131362336)).setText(2131427372);
      return paramView;
    case 2: 
      if (departments.size() == 0)
      {
        paramView = new View(context);
        return paramView;
      }
      paramView = inflater.inflate(2130903110, null);
      ((TextView)paramView.findViewById(2131362336)).setText(2131427373);
      return paramView;
    case 1: 
    {
      BmqqOrgAdapter$UserListViewHolder localViewHolder;
      // A recycled view is reused only if it carries a holder under the holder tag key; otherwise
      // a fresh row is inflated.
      if ((paramView == null) || (paramView.getTag(2131361792) == null))
      {
        paramView = inflater.inflate(2130903090, paramViewGroup, false);
        localViewHolder = new BmqqOrgAdapter$UserListViewHolder();
        localViewHolder.avatar = ((ImageView)paramView.findViewById(2131362234));
        localViewHolder.nameView = ((TextView)paramView.findViewById(2131362237));
        localViewHolder.infoView = ((TextView)paramView.findViewById(2131362238));
        localViewHolder.checkBox = ((CheckBox)paramView.findViewById(2131362233));
        // This is the only place the checkbox is made visible, and only in multi-select mode.
        if (activity.multiSelect) {
          localViewHolder.checkBox.setVisibility(0);
        }
        paramView.setTag(2131361792, localViewHolder);
      }
      else
      {
        localViewHolder = (BmqqOrgAdapter$UserListViewHolder)paramView.getTag(2131361792);
      }
      Member localMember;
      // Positions 1 to the online count map to onlineMembers and the rest to offlineMembers; with
      // 2 online, position 3 reads offlineMembers[0].
      if (paramInt - 1 < onlineMembers.size()) {
        localMember = (Member)onlineMembers.get(paramInt - 1);
      } else {
        localMember = (Member)offlineMembers.get(paramInt - 1 - onlineMembers.size());
      }
      String localName = localMember.getName();
      String localAccount = localMember.getPlainAccount();
      localViewHolder.nameView.setText(localName);
      localViewHolder.infoView.setText(localAccount);
      localViewHolder.uin = localMember.getUin();
      localViewHolder.avatar.setImageBitmap(app.getFaceBitmap(localViewHolder.uin, (byte)3, true));
      if (activity.multiSelect)
      {
        int state = activity.getSelectState(localViewHolder.uin);
        // A member already in selectedIds, or in state 2, gets a disabled box; otherwise the box
        // is checked exactly when the state is 1.
        if (((selectedIds != null) && (selectedIds.contains(localViewHolder.uin))) || (state == 2))
        {
          localViewHolder.checkBox.setEnabled(false);
        }
        else
        {
          localViewHolder.checkBox.setChecked(state == 1);
          localViewHolder.checkBox.setEnabled(true);
        }
      }
      // Stores the row's view type, uin and Member on the view, so later code can read them from
      // the view itself.
      paramView.setTag(2131361793, Integer.valueOf(1));
      paramView.setTag(2131361795, localMember.getUin());
      paramView.setTag(2131361796, localMember);
      return paramView;
    }
    case 3: 
    {
      // Departments start after both headers; with 3 members, position 5 maps to departments[0].
      Department localDepartment = (Department)departments.get(paramInt - onlineMembers.size() - offlineMembers.size() - 2);
      CheckableViewHolder localViewHolder;
      if ((paramView == null) || (paramView.getTag(2131361792) == null))
      {
        localViewHolder = new CheckableViewHolder(null);
        paramView = inflater.inflate(2130903088, paramViewGroup, false);
        localViewHolder.checkBox = ((CheckBox)paramView.findViewById(2131362233));
        localViewHolder.titleText = ((TextView)paramView.findViewById(2131362235));
        localViewHolder.subtitleText = ((TextView)paramView.findViewById(2131362236));
      }
      else
      {
        localViewHolder = (CheckableViewHolder)paramView.getTag(2131361792);
      }
      long l = localDepartment.getId();
      String localName = localDepartment.getName();
      int memberCount = localDepartment.getTotalMemberCount();
      localViewHolder.titleText.setText(localName);
      if (TextUtils.isEmpty(localName))
      {
        if (QLog.isColorLevel()) {
          QLog.d("BmqqOrgAdapter", 2, " ###### show organization name is null: uid =  " + l + "'s department name is null ######.");
        }
        // The error log is written whatever QLog.isColorLevel returns, so every nameless
        // department is recorded.
        QLog.e("BmqqOrgAdapter", 1, " ###### show organization name is null: uid =  " + l + "'s department name is null ######.");
        // a department without a name triggers a one-time organization reload
        SharedPreferences localSharedPreferences = app.getApplication().getSharedPreferences("bmqq_org_" + app.getCurrentUin(), 0);
        // The flag sits in a preferences file per logged-in uin, so at most one reload request
        // goes out per account while the flag stays set, and none while getPullOrgStatus is 1.
        if ((!localSharedPreferences.getBoolean("org_init_actived_by_organiztion", false)) && (orgModel.getPullOrgStatus() != 1))
        {
          new OrgController(orgModel).sendEmptyMessage(1);
          localSharedPreferences.edit().putBoolean("org_init_actived_by_organiztion", true).commit();
        }
      }
      localViewHolder.subtitleText.setText(String.valueOf(memberCount));
      if (activity.multiSelect)
      {
        // Department selection is looked up by department id: state 2 shows the box checked and
        // locked, 1 checked, any other value unchecked.
        int state = activity.getSelectStateById(l);
        if (state == 2)
        {
          localViewHolder.checkBox.setChecked(true);
          localViewHolder.checkBox.setEnabled(false);
        }
        else
        {
          localViewHolder.checkBox.setChecked(state == 1);
          localViewHolder.checkBox.setEnabled(true);
        }
        localViewHolder.checkBox.setVisibility(0);
      }
      // The OrgInfo already on a recycled checkbox is reused and overwritten, so the tag always
      // describes the department now bound to the row.
      BmqqOrgAdapter$OrgInfo localOrgInfo = (BmqqOrgAdapter$OrgInfo)localViewHolder.checkBox.getTag();
      if (localOrgInfo == null) {
        localOrgInfo = new BmqqOrgAdapter$OrgInfo(this);
      }
      localOrgInfo.departmentId = l;
      localOrgInfo.departmentName = localName;
      localOrgInfo.memberCount = memberCount;
      localViewHolder.checkBox.setTag(localOrgInfo);
      localViewHolder.checkBox.setOnClickListener(clickListener);
      paramView.setTag(2131361793, Integer.valueOf(3));
      paramView.setTag(2131361794, Long.valueOf(l));
      return paramView;
    }
    }
  }
  
  @Override
  public void notifyDataSetChanged()
  {
    // The lists are rebuilt before observers are notified, so they see the new sizes from
    // getCount.
    refreshData();
    super.notifyDataSetChanged();
  }
  
  private void refreshData()
  {
    List localList = orgModel.getMemberListOfDepartment(orgId);
    onlineMembers = new ArrayList();
    offlineMembers = new ArrayList();
    // Members are added back first and departments after them, the same order getView uses for
    // rows.
    items.clear();
    String str = app.getCurrentUin();
    if (!isOrgOnly)
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        Member localMember = (Member)localIterator.next();
        // The current user is skipped unless the activity asks to show self.
        if ((activity.showSelf) || (!TextUtils.equals(str, localMember.getUin())))
        {
          Friends localFriends = friendManager.getFriendByUin(localMember.getUin());
          // 0 = offline, 1 = online, 2 = friend status 10
          int i = 0;
          // The current user counts as online only with login type 11; other members get their
          // presence from their Friends record, and a member with no record stays 0.
          if (app.getCurrentUin().equals(localMember.getUin()))
          {
            if ((int)app.getLoginType() == 11) {
              i = 1;
            }
          }
          else if (localFriends != null)
          {
            if ((localFriends.isMqqOnLine) || (localFriends.isIphoneOnline == 1)) {
              i = 1;
            } else if (localFriends.status == 10) {
              i = 2;
            }
          }
          localMember.setState(i);
          // Only state 0 goes to the offline group, so state 2 members join the online group.
          if (i == 0) {
            offlineMembers.add(localMember);
          } else {
            onlineMembers.add(localMember);
          }
        }
      }
    }
    else
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        Member localMember = (Member)localIterator.next();
        if ((activity.showSelf) || (!TextUtils.equals(str, localMember.getUin())))
        {
          // Presence is not read in this mode: VIP members fill the first group, everyone else the
          // second, and setState is not called.
          if (!localMember.isVip()) {
            offlineMembers.add(localMember);
          } else {
            onlineMembers.add(localMember);
          }
        }
      }
    }
    for (int j = 0; j < onlineMembers.size(); j++) {
      addMember((Member)onlineMembers.get(j));
    }
    for (int j = 0; j < offlineMembers.size(); j++) {
      addMember((Member)offlineMembers.get(j));
    }
    departments = orgModel.getChildDepartments(orgId);
    Iterator localIterator = departments.iterator();
    while (localIterator.hasNext())
    {
      Department localDepartment = (Department)localIterator.next();
      SelectMemberActivity.Friend localFriend = BmqqFriendConvertUtil.toFriendFromDepartment(app, localDepartment, selectedIds);
      items.add(localFriend);
    }
  }
  
  private void addMember(Member paramMember)
  {
    // A null conversion is dropped, leaving that member out of items.
    SelectMemberActivity.Friend localFriend = BmqqFriendConvertUtil.toFriendFromMember(app, paramMember, selectedIds);
    if (localFriend != null) {
      items.add(localFriend);
    }
  }
}
