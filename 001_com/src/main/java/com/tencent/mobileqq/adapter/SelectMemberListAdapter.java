/*
 * Feeds an expandable, pinned-header list of groups and their members for picking people. Group
 * rows and the pinned header both show a group's name and friend count. Member rows show the
 * display name from FriendManager, an avatar loaded through the shared ImageWorker, and a
 * checkbox. The selection list is shared with the caller and scanned on every member bind, so
 * checkmarks reflect changes to it only after the list is redrawn. Positions index straight into
 * groups and members, so both lists must stay unchanged between a count query and the matching
 * view call.
 */
package com.tencent.mobileqq.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.FriendDetail;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.widget.PinnedHeaderExpandableListView;

import java.util.List;

import unnamed.AvatarLoadCallback;
import unnamed.AvatarRetryCallback;

/**
 * 选人列表页适配器
 * 
 */
public class SelectMemberListAdapter extends
		PinnedHeaderExpandableListView.ExpandableListAdapter {

	private static final String TAG = "SelectMemberListAdapter";
	private LayoutInflater inflater;
	private List<SelectMemberActivity.ResultSet> selectedResults; // 最终结果集
	private List<SelectMemberActivity.GroupContainer> groups; // 显示的数据
	private int groupLayoutId; // 组布局 Id

	private int childLayoutId; // 子布局id

	public QQAppInterface app;

	private ImageWorker imageWorker; // 图片加载器
	/**
	 * 1x1 alpha-only bitmap passed to every avatar load as its starting bitmap.
	 */
	private Bitmap placeholderBitmap; // 默认的图片

	public SelectMemberListAdapter(Activity activity, QQAppInterface app,
			List<SelectMemberActivity.GroupContainer> groups, List<SelectMemberActivity.ResultSet> selectedResults,
			ImageWorker imageWorker) {
		this.selectedResults = selectedResults;
		this.groups = groups;
		// 数据源
		this.groupLayoutId = R.layout.contact_buddy_list_group;// 组布局
		this.childLayoutId = R.layout.select_member_item;// 子布局
		this.app = app;
		this.imageWorker = imageWorker;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.placeholderBitmap = Bitmap.createBitmap(1, 1,
				Bitmap.Config.ALPHA_8);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).members.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition).group;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).members;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0 and hasStableIds returns false, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View rowView;
		if (convertView == null) {
			rowView = inflater.inflate(groupLayoutId, parent, false);
		} else {
			rowView = convertView;
		}

		// Fills the same fields that configurePinnedHeader fills, since the pinned header uses
		// this same group layout.
		Groups g = groups.get(groupPosition).group;
		((TextView) rowView.findViewById(R.id.group_name)).setText(g.group_name);
		((TextView) rowView.findViewById(R.id.contact_count)).setText(String
				.valueOf(g.group_friend_count));
		return rowView;
	}

	/**
	 * 子View ViewHolder
	 * 
	 */
	public class ViewHolder {
		public String uin;
		public TextView nameView;
		public ImageView icon;
		public CheckBox checkBox;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View rowView;
		ViewHolder holder;
		if (convertView == null) {
			rowView = inflater.inflate(childLayoutId, parent, false);
			// configure view holder
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkbox);
			holder.icon = (ImageView) rowView.findViewById(R.id.icon);
			holder.nameView = (TextView) rowView.findViewById(R.id.name);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
		}

		// get item data
		final FriendDetail data = groups.get(groupPosition).members
				.get(childPosition).detail;
		final short currentFaceId = data.getFaceid();
		final String currentUin = data.getUin();
		holder.uin = currentUin;
		// 显示好友名字，考虑自定义备注名
		FriendManager friendManager = (FriendManager) app
				.getManager("FRIEND_MANAGER");
		holder.nameView.setText(friendManager.getDisplayName(currentUin));

		// 加载头像
		AvatarLoadCallback avatarCallback = new AvatarLoadCallback(this);
		AvatarRetryCallback avatarRetryCallback = new AvatarRetryCallback(this,
				currentFaceId, currentUin);
		// Concatenating a boolean adds its text, so the cache key is the uin followed by
		// "falseround"; for uin 12345 the key is "12345falseround".
		imageWorker.loadImageWithBitmap(placeholderBitmap, currentUin + false + "round",
				holder.icon, avatarCallback, avatarRetryCallback, true);

		// 根据已选列表设置显示
		boolean foundInSelected = false;
		// Linear scan, costing one pass over the selection every time a member row is bound.
		for (SelectMemberActivity.ResultSet result : this.selectedResults) {
			if (result.detail.getUin().equals(currentUin)) {
				holder.checkBox.setChecked(true);
				foundInSelected = true;
				break;
			}
		}
		// Both outcomes set the checkbox explicitly because rows are recycled; otherwise a reused
		// row would keep the previous member's check.
		if (!foundInSelected) {
			holder.checkBox.setChecked(false);
		}
		// A disabled member's box cannot be used, but isChildSelectable still returns true for the
		// row.
		if (!data.enable) {
			holder.checkBox.setEnabled(false);
		} else {
			holder.checkBox.setEnabled(true);
		}

		return rowView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final int getPinnedHeaderLayoutId() {
		return R.layout.contact_buddy_list_group;
	}

	@Override
	public final void configurePinnedHeader(View view, int groupId) {

		// This indicator is made visible on the pinned copy; getGroupView never touches it.
		final View iv_FakeIndicator = view
				.findViewById(R.id.iv_fake_indicator);
		iv_FakeIndicator.setVisibility(View.VISIBLE);

		// groupId is used directly as a position in groups.
		Groups g = groups.get(groupId).group;
		((TextView) view.findViewById(R.id.group_name)).setText(g.group_name);
		((TextView) view.findViewById(R.id.contact_count)).setText(String
				.valueOf(g.group_friend_count));

	}

}
