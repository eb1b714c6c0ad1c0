/*
 * Lists the groups a member can be picked from. New troops come first, then discussions ordered by
 * a computed key. Both go into one shared items list, and each non-empty section starts with an
 * Integer marker. onCreate builds items once, then attaches the adapter. Tapping a row puts the
 * group's uin and name in a Bundle and asks the frame manager to show another frame: index 8 for a
 * discussion, 7 for a troop. getGroupUin and getMembers return null, because this frame only
 * navigates.
 */
package com.tencent.mobileqq.activity.selectmember;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mobileqq.app.ContactFacade;
import com.tencent.mobileqq.app.TroopManager;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.StringUtil;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.DiscussionComparator;
import unnamed.DiscussionListAdapter;
import unnamed.DiscussionViewHolder;

public class DiscussionListInnerFrame extends SelectMemberInnerFrame implements View.OnClickListener
{
  /**
   * Section marker values that buildItems writes into items as the literals 1 and 0. They are not
   * the holder itemType values checked in onClick.
   */
  private static final int TYPE_DISCUSSION = 1;
  private static final int TYPE_NEW_TROOP = 0;
  private DiscussionListAdapter adapter;
  private XListView listView;
  /**
   * Mixed row list. It holds an Integer section marker, then that section's TroopInfo or
   * DiscussionInfo objects. An empty section gets no marker, so with no new troops and no
   * discussions the list is empty.
   */
  public ArrayList items;
  
  public DiscussionListInnerFrame(Context context)
  {
    super(context);
  }
  
  public DiscussionListInnerFrame(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public DiscussionListInnerFrame(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130904257);
    this.listView = ((XListView)findViewById(2131363977));
    this.listView.setSelector(2131296307);
    this.listView.setContentBackground(2130837683);
    // items is filled only here, before the adapter is created and attached; refresh just notifies
    // the adapter and never rebuilds the list.
    buildItems();
    this.adapter = new DiscussionListAdapter(this, null);
    this.listView.setAdapter(this.adapter);
  }
  
  @Override
  public void onStart(Bundle arguments)
  {
    super.onStart(arguments);
    // Title bar text comes from string resources; the same left label is also used by
    // FriendListInnerFrame and RecentMemberInnerFrame.
    this.activity.setTitleBar(true, this.activity.getString(2131433846), this.activity.getString(2131433840));
  }
  
  @Override
  public void onDestroy()
  {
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
    // Null because this frame selects a group, not members; the chosen group is passed on in the
    // Bundle built in onClick.
    return null;
  }
  
  @Override
  public List getMembers()
  {
    return null;
  }
  
  private void buildItems()
  {
    FriendManager friendManager = (FriendManager)this.app.getManager(8);
    ContactFacade contactFacade = (ContactFacade)this.app.getManager(50);
    ArrayList discussions = new ArrayList();
    if (contactFacade != null) {
      // A shallow clone, so the remove calls below change only this copy and not the facade's own
      // list.
      discussions = (ArrayList)contactFacade.getContactList("-1004").clone();
    }
    if (discussions == null) {
      discussions = new ArrayList();
    }
    HashMap<String, Long> orderMap = new HashMap();
    String specialLetters = this.activity.getResources().getString(2131431580);
    String contactElseLetter = this.activity.getResources().getString(2131431583);
    // Walks backwards so that remove(i) shifts only entries already visited and no discussion is
    // skipped.
    for (int i = discussions.size() - 1; i >= 0; i--)
    {
      DiscussionInfo disc = (DiscussionInfo)discussions.get(i);
      List members = friendManager.getDiscussionMemberList(disc.uin);
      // A discussion whose only member is the current user is left out
      if ((members != null) && (members.size() == 1) && (((DiscussionMemberInfo)members.get(0)).memberUin.equals(this.app.getCurrentUin())))
      {
        discussions.remove(i);
      }
      else
      {
        // Sort key: bit 16 marks special names, the low bits hold the first spelled letter
        long order = 0L;
        // Worked keys: a plain name spelling "Bob" gives 'B' = 66. A name matching specialLetters
        // gives 65536 | 66 = 65602. A leading digit gives 65534. An empty or other spelling gives
        // 65535.
        String name = ContactUtils.getDiscussionName(this.activity, disc);
        String spell = ChnToSpell.toSpell(name, 1);
        if ((name.matches(specialLetters)) || (name.contains(contactElseLetter))) {
          order |= 65536L;
        }
        if ((spell == null) || (spell.length() == 0)) {
          order |= 65535L;
        } else if (StringUtil.isLetter(spell.charAt(0))) {
          order |= spell.charAt(0);
        } else if (Character.isDigit(spell.charAt(0))) {
          order |= 65534L;
        } else {
          order |= 65535L;
        }
        // Keyed by uin; discussions removed above get no entry and are no longer in the list being
        // sorted.
        orderMap.put(disc.uin, Long.valueOf(order));
      }
    }
    // The comparator receives orderMap, so every discussion left in the list has a key in it.
    Collections.sort(discussions, new DiscussionComparator(this, orderMap));
    
    this.items = new ArrayList();
    TroopManager troopManager = (TroopManager)this.app.getManager(48);
    ArrayList<TroopInfo> troops = null;
    if (troopManager != null) {
      troops = troopManager.getTroopList();
    }
    // A missing manager or list yields no troop section instead of an error.
    if (troops == null) {
      troops = new ArrayList();
    }
    List<TroopInfo> newTroops = new ArrayList();
    for (TroopInfo troop : troops) {
      // Only troops flagged isNewTroop are listed; other troops are left out of this frame.
      if (troop.isNewTroop) {
        newTroops.add(troop);
      }
    }
    if (newTroops.size() > 0)
    {
      this.items.add(Integer.valueOf(0));
      this.items.addAll(newTroops);
    }
    if (discussions.size() > 0)
    {
      this.items.add(Integer.valueOf(1));
      this.items.addAll(discussions);
    }
  }
  
  @Override
  public void onClick(View v)
  {
    // The holder comes from the row's tag. itemType 2 marks a discussion row and 1 a troop row.
    // Rows without a holder, such as section headers, do nothing.
    DiscussionViewHolder holder = (DiscussionViewHolder)v.getTag();
    Object obj;
    if ((holder != null) && (holder.discussionInfo != null) && (holder.itemType == 2))
    {
      obj = holder.discussionInfo;
      if (obj != null)
      {
        Bundle data = new Bundle();
        // These are the keys that DiscussionMemberListInnerFrame.onStart reads back as group_uin
        // and group_name.
        data.putString("group_uin", ((DiscussionInfo)obj).uin);
        data.putString("group_name", ((DiscussionInfo)obj).discussionName);
        this.frameManager.showFrame(8, data);
      }
    }
    else if ((holder != null) && (holder.troopInfo != null) && (holder.itemType == 1))
    {
      obj = holder.troopInfo;
      if (obj != null)
      {
        Bundle data = new Bundle();
        data.putString("group_uin", ((TroopInfo)obj).troopuin);
        data.putString("group_name", ((TroopInfo)obj).troopname);
        this.frameManager.showFrame(7, data);
      }
    }
  }
}
