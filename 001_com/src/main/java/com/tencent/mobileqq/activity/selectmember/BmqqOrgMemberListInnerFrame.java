/*
 * Lets the user pick from every member of the organization in an alphabetically indexed list, with
 * a search header and an optional check-all header. onCreate inflates and wires the views.
 * onActivityCreated then shows or hides loading, syncs the check-all box, fills the public members
 * list, and only then builds IndexedOrgMemberAdapter with this frame and attaches it. Selection
 * lives in the activity: item clicks toggle members through it, check-all works on id 1, and
 * refresh re-syncs the box and redraws the rows. Touching the search box opens the activity's
 * search instead of editing the text.
 */
package com.tencent.mobileqq.activity.selectmember;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BmqqFriendConvertUtil;
import com.tencent.mobileqq.activity.contact.SearchResultDialog;
import com.tencent.mobileqq.widget.IndexView;
import com.tencent.mobileqq.widget.IndexView.OnIndexChangedListener;
import com.tencent.mobileqq.widget.PinnedDividerListView;
import com.tencent.mobileqq.widget.PinnedDividerListView.OnLayoutListener;
import com.tencent.widget.AdapterView;
import com.tencent.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.IndexedOrgMemberAdapter;

public class BmqqOrgMemberListInnerFrame
  extends SelectMemberInnerFrame
  implements View.OnClickListener, View.OnTouchListener, IndexView.OnIndexChangedListener, PinnedDividerListView.OnLayoutListener, AdapterView.OnItemClickListener
{
  /**
   * Stays null unless the activity asks for a check-all row; updateCheckAllState checks for that.
   */
  private CheckBox checkAllBox;
  private View checkAllRow;
  private IndexedOrgMemberAdapter adapter;
  public PinnedDividerListView listView;
  public List members = new ArrayList();
  private int listFlags;
  private EditText searchBox;
  private String searchKey;
  private IndexView indexView;
  
  public BmqqOrgMemberListInnerFrame(Context paramContext)
  {
    super(paramContext);
  }
  
  public BmqqOrgMemberListInnerFrame(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public BmqqOrgMemberListInnerFrame(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(2130904232);
    initViews();
  }
  
  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // A loading indicator is shown when the org model reports large-capacity mode, and hidden
    // otherwise.
    if (((OrgModel)app.getManager(68)).isLargeCapacity2()) {
      activity.showLoading(true, activity.getString(2131433846), getResources().getString(2131427398));
    } else {
      activity.hideLoading();
    }
    updateCheckAllState();
    // Members are loaded before the adapter is created; refresh dereferences adapter, so it must
    // not run before this method.
    loadMembers();
    adapter = new IndexedOrgMemberAdapter(this);
    listView.setAdapter(adapter);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void refresh()
  {
    updateCheckAllState();
    adapter.notifyDataSetChanged();
  }
  
  @Override
  public String getGroupUin()
  {
    return null;
  }
  
  @Override
  public List getMembers()
  {
    // The search callable is invoked directly, so the data is built synchronously on the calling
    // thread.
    return new SearchResultDialog.CallableForSearchData(null, activity, app, 72057594037927936L, 16, null).call();
  }
  
  private void initViews()
  {
    listView = ((PinnedDividerListView)findViewById(2131362756));
    indexView = ((IndexView)findViewById(2131362757));
    // "$" jumps to the list head in onIndexChanged; the letters and "#" resolve through the
    // adapter's sections.
    Object localObject = new String[] { "$", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    indexView.setIndex((String[])localObject);
    indexView.setOnIndexChangedListener(this);
    listView.setSelector(2131296307);
    listView.setContentBackground(2130837683);
    listView.setOnItemClickListener(this);
    listView.setOnLayoutListener(this);
    localObject = (RelativeLayout)activity.getLayoutInflater().inflate(2130904219, null);
    ((RelativeLayout)localObject).setPadding(0, 0, 40, 0);
    searchBox = ((EditText)((RelativeLayout)localObject).findViewById(2131364350));
    searchBox.setOnTouchListener(this);
    ((Button)((RelativeLayout)localObject).findViewById(2131364341)).setVisibility(8);
    // Header views shift adapter positions by getHeaderViewsCount in onItemClick and onIndexChanged.
    listView.addHeaderView((View)localObject);
    // The check-all row becomes a second header; its row, not its checkbox, receives the click.
    if (activity.showCheckAll)
    {
      localObject = activity.getLayoutInflater().inflate(2130904244, listView, false);
      ((View)localObject).findViewById(2131362915).setVisibility(8);
      TextView localTextView = (TextView)((View)localObject).findViewById(2131362053);
      ImageView localImageView = (ImageView)((View)localObject).findViewById(2131362027);
      localTextView.setText(2131431382);
      localImageView.setImageResource(2130837667);
      checkAllBox = ((CheckBox)((View)localObject).findViewById(2131362233));
      checkAllRow = ((View)localObject).findViewById(2131362916);
      checkAllRow.setOnClickListener(this);
      listView.addHeaderView((View)localObject);
    }
  }
  
  private void loadMembers()
  {
    // The list is cleared first, so a repeated load does not duplicate entries.
    members.clear();
    OrgModel localOrgModel = (OrgModel)app.getManager(68);
    String str = app.getCurrentUin();
    Iterator localIterator = localOrgModel.loadAllMembers().iterator();
    while (localIterator.hasNext())
    {
      Member localMember = (Member)localIterator.next();
      if ((activity.showSelf) || (!TextUtils.equals(str, localMember.getUin())))
      {
        SelectMemberActivity.Friend localFriend = BmqqFriendConvertUtil.toFriendFromMember(app, localMember, activity.existingUins);
        members.add(localFriend);
      }
    }
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 1) {
      activity.hideSoftInput();
      activity.openSearch();
    }
    // Returning true consumes every touch on the search box, so it never takes focus directly.
    // Lifting the finger hides the keyboard and opens the search.
    return true;
  }
  
  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case 2131362916: 
      // Passes id 1, the check-all label and whether all are already selected; the box takes the
      // returned value, updateCheckAllState re-reads the state and the rows are redrawn.
      boolean bool = activity.selectAll(1L, getResources().getString(2131431382), activity.isAllSelected(1L));
      checkAllBox.setChecked(bool);
      updateCheckAllState();
      adapter.notifyDataSetChanged();
      break;
    default: 
      break;
    }
  }
  
  public void updateCheckAllState()
  {
    if (checkAllBox != null)
    {
      // Uses the same id 1 that onClick passes to selectAll: state 2 locks the box checked, 1
      // checks it, any other value clears it.
      int i = activity.getSelectStateById(1L);
      if (i == 2)
      {
        checkAllBox.setChecked(true);
        checkAllBox.setEnabled(false);
      }
      else
      {
        checkAllBox.setChecked(i == 1);
        checkAllBox.setEnabled(true);
      }
    }
  }
  
  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    BmqqOrgMemberListInnerFrame$ViewHolder localViewHolder = (BmqqOrgMemberListInnerFrame$ViewHolder)paramView.getTag();
    // No tag is set on the header views here, so clicks on them stop at this null check.
    if (localViewHolder != null)
    {
      // With the search and check-all headers, list position 5 becomes adapter item 3.
      paramInt -= listView.getHeaderViewsCount();
      SelectMemberActivity.Friend localFriend = (SelectMemberActivity.Friend)adapter.getItem(paramInt);
      // Only enabled entries toggle; the activity returns the new selection, which the box mirrors
      // in multi-select mode.
      if ((localFriend != null) && (localFriend.enabled))
      {
        boolean bool = activity.toggleMember(localViewHolder.uin, localViewHolder.nameView.getText().toString(), 0, "-1");
        if (activity.multiSelect) {
          localViewHolder.checkBox.setChecked(bool);
        }
      }
    }
  }
  
  @Override
  public void onLayoutChanged(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // The index shows when the list is scrolled or not every row fits: 10 children at position 0
    // against 20 items plus 2 headers shows it, and if all 22 fit it turns INVISIBLE but keeps its
    // space.
    if ((listView.getFirstVisiblePosition() > 0) || ((listView.getFirstVisiblePosition() == 0) && (listView.getChildCount() < adapter.getCount() + listView.getHeaderViewsCount()))) {
      indexView.setVisibility(0);
    } else {
      indexView.setVisibility(4);
    }
  }
  
  @Override
  public void onIndexChanged(String paramString)
  {
    if ("$".equals(paramString))
    {
      // Position 0 is the search header at the top of the list.
      listView.setSelection(0);
    }
    else
    {
      int i = adapter.getSectionPosition(paramString);
      // -1 means the letter has no section and the list stays put; otherwise the header count is
      // added so the section's first row is selected.
      if (i != -1) {
        listView.setSelection(listView.getHeaderViewsCount() + i);
      }
    }
  }
}
