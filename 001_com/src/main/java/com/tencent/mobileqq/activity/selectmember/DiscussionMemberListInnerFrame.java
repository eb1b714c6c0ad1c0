/*
 * Shows the members of one discussion as a checkable list, with an A–Z index bar and a search
 * header. onStart takes group_uin and group_name from the arguments. It reloads mList only when
 * the uin differs from lastGroupUin, so coming back to the same discussion just redraws the rows.
 * A tap toggles selection through the activity, which returns the new checked state. Each layout
 * change decides whether the index bar shows, and posts message 1 or 2 to the handler.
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

import com.tencent.mobileqq.activity.contact.SearchResultDialog;
import com.tencent.mobileqq.app.DiscussionManager;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.widget.IndexView;
import com.tencent.mobileqq.widget.PinnedDividerListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.IndexVisibilityHandler;
import unnamed.DiscussionMemberAdapter;
import unnamed.DiscussionMemberViewHolder;

public class DiscussionMemberListInnerFrame extends SelectMemberInnerFrame implements View.OnClickListener, View.OnTouchListener, IndexView.OnIndexChangedListener, PinnedDividerListView.OnLayoutListener
{
  private static final int TYPE_FIRST = 1;
  private static final int TYPE_SECOND = 2;
  private DiscussionMemberAdapter adapter;
  private EditText editText;
  private String groupName;
  private String groupUin;
  /**
   * Gets message 1 when the index bar is made visible and 2 when it is hidden, from
   * onLayoutChanged.
   */
  private Handler handler = new IndexVisibilityHandler(this);
  public RelativeLayout headerView;
  private IndexView indexView;
  /**
   * Uin of the discussion whose members are currently in mList; onStart compares against it to
   * skip reloading.
   */
  private String lastGroupUin = "";
  public PinnedDividerListView listView;
  /**
   * Filtered members for the current discussion. loadMembers clears it and refills it in place, so
   * the same list object is kept.
   */
  public List mList = new ArrayList();
  /**
   * Last result of getMembers, replaced on every call.
   */
  List members;
  
  public DiscussionMemberListInnerFrame(Context context)
  {
    super(context);
  }
  
  public DiscussionMemberListInnerFrame(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public DiscussionMemberListInnerFrame(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130904232);
    initViews();
    this.adapter = new DiscussionMemberAdapter(this);
    this.listView.setAdapter(this.adapter);
  }
  
  @Override
  public void onStart(Bundle arguments)
  {
    super.onStart(arguments);
    // The arguments must carry group_uin, because it is dereferenced by equals below.
    this.groupUin = arguments.getString("group_uin");
    this.groupName = arguments.getString("group_name");
    // With hideBackLabel set, the back label is empty and hidden.
    if (this.activity.hideBackLabel) {
      this.activity.setTitleBar(false, "", this.groupName);
    } else {
      this.activity.setTitleBar(true, "讨论组", this.groupName);
    }
    if (!this.groupUin.equals(this.lastGroupUin))
    {
      // Order matters: mList is refilled first, then the adapter rebuilds from it, then the view
      // scrolls to the top. Only then is the uin recorded as loaded.
      loadMembers();
      this.adapter.refresh();
      this.listView.setSelection(0);
      this.lastGroupUin = this.groupUin;
    }
    else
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
    return this.groupUin;
  }
  
  @Override
  public List getMembers()
  {
    // Built again on each call from the current groupUin and the activity's existingUins, then
    // cached in members.
    this.members = SearchResultDialog.buildSearchList(this.activity, this.app, 25769803776L, 0, this.groupUin, true, this.activity.existingUins);
    return this.members;
  }
  
  private void initViews()
  {
    this.listView = ((PinnedDividerListView)findViewById(2131362756));
    this.indexView = ((IndexView)findViewById(2131362757));
    // "$" jumps to the very top in onIndexChanged. The other entries are looked up as adapter
    // sections.
    this.indexView.setIndex(new String[] { "$", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" });
    this.indexView.setOnIndexChangedListener(this);
    this.listView.setSelector(2131296307);
    this.listView.setContentBackground(2130837683);
    this.listView.setOnLayoutListener(this);
    // Inflated against the list for layout params but not attached (false); addHeaderView then
    // adds it. Adapter positions are therefore offset by getHeaderViewsCount.
    this.headerView = ((RelativeLayout)this.layoutInflater.inflate(2130904219, this.listView, false));
    this.editText = ((EditText)this.headerView.findViewById(2131364350));
    this.editText.setOnTouchListener(this);
    Button addBtn = (Button)this.headerView.findViewById(2131364341);
    // GONE: this screen has no add button.
    addBtn.setVisibility(8);
    this.listView.addHeaderView(this.headerView);
  }
  
  private void loadMembers()
  {
    this.mList.clear();
    DiscussionManager discussionManager = (DiscussionManager)this.app.getManager(49);
    List<DiscussionMemberInfo> mList = discussionManager.getMemberList(this.groupUin);
    if (mList != null)
    {
      String uin = this.app.getCurrentUin();
      // Skip the current user and members that are already selected
      for (DiscussionMemberInfo info : mList) {
        // Null entries are skipped. The self check ignores case. Each kept member's pinyin is
        // written into the DiscussionMemberInfo object returned by the manager.
        if ((info != null) && (!uin.equalsIgnoreCase(info.memberUin)) && (!this.activity.existingUins.contains(info.memberUin)))
        {
          info.displayedNamePinyinFirst = ChnToSpell.toSpell(ContactUtils.getMemberDisplayName(info, this.app), 2);
          this.mList.add(info);
        }
      }
    }
  }
  
  @Override
  public void onIndexChanged(String letter)
  {
    if ("$".equals(letter))
    {
      // Position 0 is the search header, so "$" shows the list from its very top.
      this.listView.setSelection(0);
    }
    else
    {
      // -1 means no member falls under that letter, and the tap is then ignored. Otherwise the
      // header count is added; for example, a section at adapter position 5 with one header
      // selects list row 6.
      int pos = this.adapter.getPositionForSection(letter);
      if (pos != -1) {
        this.listView.setSelection(pos + this.listView.getHeaderViewsCount());
      }
    }
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Opens search on ACTION_UP. Returning true consumes every touch, so the EditText itself never
    // takes focus or input.
    if (event.getAction() == 1) {
      this.activity.openSearch();
    }
    return true;
  }
  
  @Override
  public void onClick(View v)
  {
    DiscussionMemberViewHolder holder = (DiscussionMemberViewHolder)v.getTag();
    if ((holder != null) && (holder.checkBox != null) && (holder.nameText != null))
    {
      if (holder.checkBox.isEnabled())
      {
        // toggleMember returns the new selection state. Type 2 and the discussion uin tell the
        // activity where the member was picked from.
        boolean checked = this.activity.toggleMember(holder.uin, holder.nameText.getText().toString(), 2, this.groupUin);
        holder.checkBox.setChecked(checked);
        if (holder.checkBox.isChecked()) {
          // Accessibility text: "selected, double-tap to cancel"; the else branch reads "not
          // selected, double-tap to select".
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
}
