/*
 * Lists recent one-to-one contacts who are friends as checkable rows under a search header.
 * onCreate fetches the friends manager, fills recentUsers, and only then creates the adapter,
 * which is handed this frame. onStart just redraws, so the list is not reloaded while the frame
 * lives. getMembers delegates to the frame at child index 1.
 */
package com.tencent.mobileqq.activity.selectmember;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.biz.bmqq.util.BmqqProfileSegmentUtil;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.proxy.RecentUserProxy;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.RecentMemberAdapter2;
import unnamed.RecentMemberViewHolder2;

public class RecentMemberInnerFrame extends SelectMemberInnerFrame implements View.OnClickListener, View.OnTouchListener
{
  private RecentMemberAdapter2 adapter;
  /**
   * Set in onCreate before loadRecentUsers runs, which calls findFriend on it.
   */
  private FriendsManagerImp friendsManager;
  private XListView listView;
  private EditText searchEditText;
  /**
   * Filtered recent contacts. loadRecentUsers clears and refills this same list object.
   */
  private List<RecentUser> recentUsers = new ArrayList();
  
  // Accessors used by the list adapter
  public static FriendsManagerImp getFriendsManager(RecentMemberInnerFrame frame)
  {
    return frame.friendsManager;
  }
  
  public static XListView getListView(RecentMemberInnerFrame frame)
  {
    return frame.listView;
  }
  
  public static List getRecentUsers(RecentMemberInnerFrame frame)
  {
    return frame.recentUsers;
  }
  
  public RecentMemberInnerFrame(Context context)
  {
    super(context);
  }
  
  public RecentMemberInnerFrame(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public RecentMemberInnerFrame(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130904257);
    this.friendsManager = ((FriendsManagerImp)this.app.getManager(8));
    this.listView = ((XListView)findViewById(2131363977));
    this.listView.setSelector(2131296307);
    // Only the search field is kept; the header itself is not stored, and its add button is
    // hidden.
    RelativeLayout mHeaderView = (RelativeLayout)this.activity.getLayoutInflater().inflate(2130904219, this.listView, false);
    this.searchEditText = ((EditText)mHeaderView.findViewById(2131364350));
    this.searchEditText.setOnTouchListener(this);
    Button addBtn = (Button)mHeaderView.findViewById(2131364341);
    addBtn.setVisibility(8);
    this.listView.addHeaderView(mHeaderView);
    // Must follow the friendsManager assignment and come before the adapter is built, so the
    // adapter starts with the filtered list.
    loadRecentUsers();
    this.adapter = new RecentMemberAdapter2(this);
    this.listView.setAdapter(this.adapter);
  }
  
  @Override
  public void onStart(Bundle arguments)
  {
    super.onStart(arguments);
    // The title reads "Recent contacts".
    this.activity.setTitleBar(true, this.activity.getString(2131433846), "最近联系人");
    if (this.adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onDestroy()
  {
    if (this.adapter != null) {
      this.adapter.release();
    }
    super.onDestroy();
  }
  
  @Override
  public void refresh()
  {
    this.adapter.notifyDataSetChanged();
  }
  
  @Override
  public String getGroupUin()
  {
    return "-1";
  }
  
  @Override
  public List getMembers()
  {
    // Delegates to the frame at child index 1, which must be a SelectMemberInnerFrame or the cast
    // fails.
    SelectMemberInnerFrame innerFrame = (SelectMemberInnerFrame)this.frameManager.getChildAt(1);
    return innerFrame.getMembers();
  }
  
  @Override
  public void onClick(View v)
  {
    RecentMemberViewHolder2 holder = (RecentMemberViewHolder2)v.getTag();
    // A holder also needs a uin here; rows without one do nothing on tap.
    if ((holder != null) && (holder.uin != null) && (holder.checkBox != null) && (holder.nameText != null))
    {
      if (holder.checkBox.isEnabled())
      {
        // Type 0 and group "-1" mark the pick as a single contact. The returned state drives the
        // checkbox and the spoken description.
        boolean checked = this.activity.toggleMember(holder.uin, holder.nameText.getText().toString(), 0, "-1");
        holder.checkBox.setChecked(checked);
        if (holder.checkBox.isChecked()) {
          v.setContentDescription(holder.nameText.getText().toString() + "已选中,双击取消");
        } else {
          v.setContentDescription(holder.nameText.getText().toString() + "未选中,双击选中");
        }
      }
    }
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Opens search on ACTION_UP; returning true keeps the EditText from taking focus.
    if (event.getAction() == 1) {
      this.activity.openSearch();
    }
    return true;
  }
  
  private void loadRecentUsers()
  {
    this.recentUsers.clear();
    RecentUserProxy recentUserProxy = this.app.getProxyManager().getRecentUserProxy();
    if (recentUserProxy != null)
    {
      List<RecentUser> temp = recentUserProxy.getRecentList();
      if (temp != null)
      {
        String uin = this.app.getCurrentUin();
        // Keep only recent one-to-one chats with friends, excluding the current user and selected members
        for (RecentUser recentUser : temp) {
          // Checks run left to right and stop at the first failure. Only type 0 entries with a
          // numeric uin of at least 10000 are considered; for example, 9999 is dropped and 10000
          // is kept.
          if ((!BmqqProfileSegmentUtil.isBusinessUin(this.activity, recentUser.uin)) && (recentUser != null) && (recentUser.type == 0) && (Long.parseLong(recentUser.uin) >= 10000L) && (!recentUser.uin.equals(uin)) && (!this.activity.existingUins.contains(recentUser.uin)))
          {
            Friends friends = this.friendsManager.findFriend(recentUser.uin);
            // findFriend may return null; only entries that are still friends are listed.
            if ((friends != null) && (friends.isFriend())) {
              this.recentUsers.add(recentUser);
            }
          }
        }
      }
    }
  }
}
