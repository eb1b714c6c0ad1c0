/*
 * Merges three contact sources into one expandable list. Group 0 shows the troop adapter's rows
 * and group 1 the discussion adapter's rows; every later group goes to the buddy adapter after
 * subtracting SPECIAL_GROUP_COUNT. The child methods pick the backing adapter by group position
 * and pass child positions through unchanged. Each child view carries a ChildViewTag whose
 * viewType records which adapter built it, so getChildView reuses a recycled view only for the
 * same source. A refresh reaches the inner adapters before this adapter notifies its own
 * observers.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;

public class ContactsAdapter extends BaseExpandableListAdapter {

	/** 群列表索引 */
	private static final int GROUP_INDEX_TROOP = 0;
	/** 讨论组列表索引 */
	private static final int GROUP_INDEX_DISCUSSION = 1;
	/** 群列表的tag值 */
	private static final int TAG_TROOP_LIST_ITEM_VIEW = 0;

	/**
	 * Bit flags for notifyDataSetChangedByFlags: troop is 1, discussion is 2 and buddy is 4.
	 * REFRESH_ITEM_ALL is 1|2|4, so it selects all three.
	 */
	public static final int REFRESH_ITEM_TROOP_LIST = 1;
	public static final int REFRESH_ITEM_DISCUSSION_LIST = 2;
	public static final int REFRESH_ITEM_BUDDY_LIST = 4;
	public static final int REFRESH_ITEM_ALL = 7;
	/** 讨论列表的tag值 */
	private static final int TAG_DISCUSSION_LIST_ITEM_VIEW = 1;

	/** 好友分组列表的tag值 */
	private static final int TAG_BUDDY_LIST_ITEM_VIEW = 2;

	private QQAppInterface appInterface;

	private TroopListAdapter2 troopAdapter;

	private DiscussionListAdapter2 discussionAdapter;
	/** 好友分组列表 */
	private BuddyListAdapter buddyAdapter;
	private Context context;

	/**
	 * Number of fixed groups placed before the buddy groups. A buddy group index is the list group
	 * position minus this, so position 4 is buddy group 2.
	 */
	private static final int SPECIAL_GROUP_COUNT = 2;

	public ContactsAdapter(Context paramContext, QQAppInterface paramQQAppInterface)
	{
		this.context = paramContext;
		this.appInterface = paramQQAppInterface;
		this.troopAdapter = new TroopListAdapter2(this.context, paramQQAppInterface);
		this.discussionAdapter = new DiscussionListAdapter2(this.context, paramQQAppInterface);

		this.buddyAdapter = new BuddyListAdapter(this.context, paramQQAppInterface, null);
	}

	public Object getChild(int paramInt1, int paramInt2)
	{
		if (paramInt1 == GROUP_INDEX_TROOP)
			return this.troopAdapter.getItem(paramInt2);
		if (paramInt1 == GROUP_INDEX_DISCUSSION)
			return this.discussionAdapter.getItem(paramInt2);
		else
			return this.buddyAdapter.getChild(paramInt1 - SPECIAL_GROUP_COUNT, paramInt2);
	}

	public long getChildId(int paramInt1, int paramInt2)
	{
		if (paramInt1 == GROUP_INDEX_TROOP)
			return this.troopAdapter.getItemId(paramInt2);
		if (paramInt1 == GROUP_INDEX_DISCUSSION)
			return this.discussionAdapter.getItemId(paramInt2);
		else
			return this.buddyAdapter.getChildId(paramInt1 - SPECIAL_GROUP_COUNT, paramInt2);
	}

	/**
	 * Passes convertView on only when its ChildViewTag names the same source as the requested
	 * group, because a row built by one inner adapter has another adapter's layout. Otherwise it
	 * passes null so the inner adapter builds a fresh row. Every view seen here, recycled or
	 * returned, must carry a ChildViewTag or the cast throws.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean paramBoolean,
			View convertView, ViewGroup paramViewGroup)
	{
		if (groupPosition == GROUP_INDEX_TROOP) {

			View troopListView = null;

			if (convertView != null) {
				ChildViewTag localChildViewTag = (ChildViewTag) convertView.getTag();

				if (localChildViewTag.viewType == TAG_TROOP_LIST_ITEM_VIEW)
					troopListView = convertView;
			}
			// After the inner adapter fills the row, its tag is stamped with this source so later
			// recycling can match it; 0 equals TAG_TROOP_LIST_ITEM_VIEW.
			View res = troopAdapter.getView(childPosition, troopListView, paramViewGroup);
			((ChildViewTag) res.getTag()).viewType = 0;
			return res;
		}
		if (groupPosition == GROUP_INDEX_DISCUSSION) {
			View discussionView = null;
			if (convertView != null) {

				if (((ChildViewTag) convertView.getTag()).viewType == TAG_DISCUSSION_LIST_ITEM_VIEW) {
					discussionView = convertView;
				}
			}
			View res = discussionAdapter.getView(childPosition, discussionView, paramViewGroup);
			((ChildViewTag) res.getTag()).viewType = TAG_DISCUSSION_LIST_ITEM_VIEW;
			return res;
		}
		else
		{
			View buddyListView = null;
			if (convertView != null) {
				ChildViewTag localChildViewTag = (ChildViewTag) convertView.getTag();
				if (localChildViewTag.viewType == TAG_BUDDY_LIST_ITEM_VIEW)
					buddyListView = convertView;
			}

			// The group position is shifted by SPECIAL_GROUP_COUNT, so list group 2 is buddy group
			// 0.
			View res = buddyAdapter.getChildView(groupPosition -SPECIAL_GROUP_COUNT, childPosition, paramBoolean, buddyListView, paramViewGroup);
			((ChildViewTag) res.getTag()).viewType = TAG_BUDDY_LIST_ITEM_VIEW;
			return res;
		}
	}

	public int getChildrenCount(int paramInt)
	{
		if (paramInt == GROUP_INDEX_TROOP)
			return this.troopAdapter.getCount();
		if (paramInt == GROUP_INDEX_DISCUSSION)
			return this.discussionAdapter.getCount();
		else
			return this.buddyAdapter.getChildrenCount(paramInt - SPECIAL_GROUP_COUNT);
	}

	public Object getGroup(int paramInt) {
		return null;
	}

	public int getGroupCount() {
		// Two fixed groups plus the buddy groups; for example, 3 buddy groups give 5 groups in
		// total.
		return this.buddyAdapter.getGroupCount() + SPECIAL_GROUP_COUNT;
	}

	public long getGroupId(int paramInt) {
		return 0L;
	}

	/**
	 * Inflates group_view and attaches a GroupViewHolder only when no view is recycled. The two
	 * fixed groups show a title and their inner adapter's row count. Buddy groups hand the same
	 * view to the buddy adapter and return whatever it gives back.
	 */
	public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
	{
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(R.layout.group_view, paramViewGroup, false);

			GroupViewHolder localGroupViewHolder = new GroupViewHolder();
			localGroupViewHolder.groupNameView = ((TextView) paramView.findViewById(R.id.group_name));
			localGroupViewHolder.contactCountView = ((TextView) paramView.findViewById(R.id.contact_count));
			paramView.setTag(localGroupViewHolder);
		}
		GroupViewHolder localGroupViewHolder = (GroupViewHolder) paramView.getTag();
		if (paramInt == GROUP_INDEX_TROOP) {
			localGroupViewHolder.groupNameView.setText("群");
			localGroupViewHolder.contactCountView.setText(String.valueOf(this.troopAdapter.getCount()));
		}
		else if (paramInt == GROUP_INDEX_DISCUSSION) {
			localGroupViewHolder.groupNameView.setText("讨论组");
			localGroupViewHolder.contactCountView.setText(String.valueOf(this.discussionAdapter.getCount()));
		}
		else {
			paramView = this.buddyAdapter.getGroupView(paramInt - SPECIAL_GROUP_COUNT, paramBoolean, paramView, paramViewGroup);
		}
		return paramView;
	}

	public boolean hasStableIds()
	{
		return false;
	}

	public boolean isChildSelectable(int paramInt1, int paramInt2)
	{
		return true;
	}

	/**
	 * Refreshes each inner adapter first, then notifies this adapter's own observers.
	 */
	public void notifyDataSetChanged() {
		this.buddyAdapter.notifyDataSetChanged();
		this.troopAdapter.notifyDataSetChanged();
		this.discussionAdapter.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}

	/**
	 * Refreshes only the inner adapters whose bit is set in paramInt, using the same bits as the
	 * REFRESH_ITEM_ constants, and then always notifies this adapter. For example, 3 refreshes
	 * troop and discussion but not buddy, and 0 refreshes none of them.
	 */
	private void notifyDataSetChangedByFlags(int paramInt)
	{
		if ((paramInt & 0x4) != 0) {
			this.buddyAdapter.notifyDataSetChanged();
		}
		if ((paramInt & 0x1) != 0) {
			this.troopAdapter.notifyDataSetChanged();
		}
		if ((paramInt & 0x2) != 0) {
			this.discussionAdapter.notifyDataSetChanged();
		}
		super.notifyDataSetChanged();
	}

	static final class GroupViewHolder
	{
		public TextView contactCountView;
		public TextView groupNameView;
	}

	/**
	 * Tag that every child row must carry; viewType holds one of the TAG_*_LIST_ITEM_VIEW values.
	 */
	static class ChildViewTag {
		public int viewType;
	}
}
