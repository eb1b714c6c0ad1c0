/*
 * Shows the friends of one friend team as a checkable list, with an A–Z index bar and a search
 * header. onStart reads friend_team_id and reloads friendList only when it differs from
 * lastTeamId. loadFriends filters the team's friends against the current user and the activity's
 * existingUins. When showSelf is on and the team is 0, it also adds the current user if no team
 * holds them. Taps toggle selection through the activity, and layout changes show or hide the
 * index bar via the handler.
 */
package com.tencent.mobileqq.activity.selectmember;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.mobileqq.app.ContactSorter;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.widget.IndexView;
import com.tencent.mobileqq.widget.PinnedDividerListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FriendListPaddingHandler;
import unnamed.FriendAdapter;
import unnamed.FriendViewHolder2;

public class FriendListInnerFrame extends SelectMemberInnerFrame implements View.OnClickListener, View.OnTouchListener, IndexView.OnIndexChangedListener, PinnedDividerListView.OnLayoutListener
{
  private static final int TYPE_FIRST = 1;
  private static final int TYPE_SECOND = 2;
  private FriendAdapter adapter;
  private EditText editText;
  public List friendList = new ArrayList();
  private String groupName;
  /**
   * Gets message 1 when the index bar becomes visible and 2 when it is hidden, from
   * onLayoutChanged.
   */
  private Handler handler = new FriendListPaddingHandler(this);
  private IndexView indexView;
  /**
   * Integer.MIN_VALUE, so the first onStart always loads. A missing friend_team_id reads as 0,
   * which still differs.
   */
  private int lastTeamId = -2147483648;
  public PinnedDividerListView listView;
  public RelativeLayout mHeaderView;
  /**
   * Team id of the friends currently in friendList; passed to the friends manager as a string.
   */
  private int teamId;
  
  public FriendListInnerFrame(Context context)
  {
    super(context);
  }
  
  public FriendListInnerFrame(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public FriendListInnerFrame(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130904232);
    initViews();
    this.adapter = new FriendAdapter(this);
    this.listView.setAdapter(this.adapter);
  }
  
  @Override
  public void onStart(Bundle arguments)
  {
    super.onStart(arguments);
    // Bundle.getInt returns 0 when the key is absent, which selects team 0.
    this.teamId = arguments.getInt("friend_team_id");
    this.groupName = arguments.getString("group_name");
    this.activity.setTitleBar(true, this.activity.getString(2131433846), this.groupName);
    if (this.teamId != this.lastTeamId)
    {
      // Refill first, then rebuild the adapter, scroll to the top, and only then record the team
      // as loaded.
      loadFriends();
      this.adapter.refresh();
      this.listView.setSelection(0);
      this.lastTeamId = this.teamId;
    }
    else if (this.adapter != null)
    {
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
    // "-1" stands for the friend list; the same value is passed to toggleMember in onClick.
    return "-1";
  }
  
  @Override
  public List getMembers()
  {
    // Delegates to the frame at child index 4 of the frame manager, which must be a
    // SelectMemberInnerFrame or the cast fails.
    SelectMemberInnerFrame innerFrame = (SelectMemberInnerFrame)this.frameManager.getChildAt(4);
    return innerFrame.getMembers();
  }
  
  private void initViews()
  {
    this.listView = ((PinnedDividerListView)findViewById(2131362756));
    this.indexView = ((IndexView)findViewById(2131362757));
    this.indexView.setIndex(new String[] { "$", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" });
    this.indexView.setOnIndexChangedListener(this);
    this.listView.setSelector(2131296307);
    this.listView.setContentBackground(2130837683);
    this.listView.setOnLayoutListener(this);
    // Uses the activity's inflater directly instead of the inherited layoutInflater field; the two
    // come from the same activity.
    this.mHeaderView = ((RelativeLayout)this.activity.getLayoutInflater().inflate(2130904219, this.listView, false));
    this.editText = ((EditText)this.mHeaderView.findViewById(2131364350));
    this.editText.setOnTouchListener(this);
    Button addBtn = (Button)this.mHeaderView.findViewById(2131364341);
    addBtn.setVisibility(8);
    this.listView.addHeaderView(this.mHeaderView);
  }
  
  private void loadFriends()
  {
    this.friendList.clear();
    FriendsManager fm = (FriendsManager)this.app.getManager(47);
    if (fm != null)
    {
      String selfUin = this.app.getCurrentUin();
      // Team ids are looked up as strings, so team 0 is requested as "0".
      List teamFriends = fm.getFriendsInGroup(String.valueOf(this.teamId));
      if (teamFriends != null) {
        for (Object object : teamFriends)
        {
          if (object != null)
          {
            Friends friends = (Friends)object;
            // The current user passes only with showSelf on. Anyone already in existingUins is
            // always dropped.
            if (((this.activity.showSelf) || (!friends.uin.equals(selfUin))) && (!this.activity.existingUins.contains(friends.uin))) {
              this.friendList.add(friends);
            }
          }
        }
      }
      // Add the current user to the first team when no team contains it
      if ((this.activity.showSelf) && (this.teamId == 0))
      {
        // Set when the current user is found in any team. If team 0 itself holds them, they were
        // already added above and are not added twice.
        boolean include = false;
        ArrayList groups = fm.getGroupList();
        if ((groups != null) && (groups.size() > 0)) {
          searchGroups:
          for (Object groupObject : groups)
          {
            Groups group = (Groups)groupObject;
            List groupFriends = fm.getFriendsInGroup(String.valueOf(group.group_id));
            if ((groupFriends != null) && (groupFriends.size() > 0)) {
              for (Object friendObject : groupFriends)
              {
                Friends friends = (Friends)friendObject;
                if (friends.uin.equals(selfUin))
                {
                  include = true;
                  // The labeled break leaves both loops at the first match, so the remaining
                  // groups are not fetched.
                  break searchGroups;
                }
              }
            }
          }
        }
        if (!include)
        {
          // A stand-alone entry with the nickname and mCompareSpell, so it sorts and indexes like
          // a real friend.
          Friends friends = new Friends();
          friends.uin = selfUin;
          friends.name = this.app.getNickName(selfUin);
          friends.mCompareSpell = ChnToSpell.toSpell(ContactSorter.getSortName(friends), 1);
          this.friendList.add(friends);
        }
      }
    }
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Opens search on ACTION_UP; returning true keeps the EditText from taking focus or input.
    if (event.getAction() == 1) {
      this.activity.openSearch();
    }
    return true;
  }
  
  @Override
  public void onClick(View v)
  {
    FriendViewHolder2 holder = (FriendViewHolder2)v.getTag();
    if ((holder != null) && (holder.checkBox != null) && (holder.nameText != null))
    {
      if (holder.checkBox.isEnabled())
      {
        // Type 0 and group "-1" mark a pick from the friend list. The returned state is what the
        // checkbox shows.
        boolean checked = this.activity.toggleMember(holder.uin, holder.nameText.getText().toString(), 0, "-1");
        holder.checkBox.setChecked(checked);
        if (holder.checkBox.isChecked()) {
          // Accessibility text: "selected, double-tap to cancel", or "not selected, double-tap to
          // select" in the else branch.
          v.setContentDescription(holder.nameText.getText().toString() + "已选中,双击取消");
        } else {
          v.setContentDescription(holder.nameText.getText().toString() + "未选中,双击选中");
        }
      }
    }
  }
  
  @Override
  public void onLayoutChanged(View view, int left, int top, int right, int bottom)
  {
    // The index bar is shown only when the list does not fit on screen
    if (((this.listView.getFirstVisiblePosition() > 0) || ((this.listView.getFirstVisiblePosition() == 0) && (this.listView.getChildCount() < this.adapter.getCount() + this.listView.getHeaderViewsCount()))) && (!this.activity.shouldHideIndex()))
    {
      this.indexView.setVisibility(0);
      this.handler.sendEmptyMessage(1);
    }
    else
    {
      this.indexView.setVisibility(4);
      this.handler.sendEmptyMessage(2);
    }
  }
  
  @Override
  public void onIndexChanged(String letter)
  {
    if ("$".equals(letter))
    {
      this.listView.setSelection(0);
    }
    else
    {
      int pos = this.adapter.getPositionForSection(letter);
      if (pos != -1) {
        // Adapter positions exclude the header; for example, a section at 3 with one header
        // selects row 4. A -1 result (no friend under that letter) is ignored.
        this.listView.setSelection(pos + this.listView.getHeaderViewsCount());
      }
    }
  }
}
