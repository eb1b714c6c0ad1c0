/*
 * Shows one organization node's colleagues and sub-departments in a single list, with a heading
 * row before each group. The constructor and every notifyDataSetChanged call run loadData, which
 * queries both lists for the account and node id and stamps each colleague with a status computed
 * from the friend list. getItemViewType maps a position onto the four row kinds, and getView uses
 * that mapping plus the list sizes to index into the lists. Each data row is tagged with its kind
 * and with its colleague uin or department id.
 */
package com.tencent.hrtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.hrtx.content.Collegue;
import com.tencent.hrtx.content.Department;
import com.tencent.hrtx.service.organization.OrgModelHelper;
import com.tencent.hrtx.service.organization.UinListStatusManager;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

public class OrganizationAdapter extends BaseAdapter {

	/**
	 * Type values must stay in 0 to TYPE_MAX_COUNT - 1, because a ListView requires
	 * getItemViewType results below getViewTypeCount.
	 */
	private final static int TYPE_SEPARATOR_USER = 0;
	public final static int TYPE_USER = 1;
	private static final int TYPE_SEPARATOR_ORGANIZATION = 2;
	public final static int TYPE_ORGANIZATION = 3;
	private final static int TYPE_MAX_COUNT = TYPE_ORGANIZATION + 1;

	private LayoutInflater inflater;
	private FriendManager friendManager;
	private long orgId;
	/**
	 * Parsed with Long.valueOf in the constructor and in getView, so a non-numeric string throws
	 * NumberFormatException there.
	 */
	private String uin;
	private Context context;
	private List<Department> departments = new ArrayList<Department>();
	private List<Collegue> colleagues = new ArrayList<Collegue>();
	/**
	 * Set once from UinListStatusManager in the constructor; when true, getView reads presence
	 * from that manager instead of the status stored by loadData.
	 */
	private boolean largeCapacity = false;
	private static final String TAG = "OrganizationAdapter";

	public OrganizationAdapter(Context context, FriendManager friendManager,
			String uin, long orgId) {
		this.context = context;
		this.friendManager = friendManager;
		this.uin = uin;
		this.orgId = orgId;
		inflater = LayoutInflater.from(context);
		loadData();
		UinListStatusManager manager = UinListStatusManager
				.getUinListStatusManager(Long.valueOf(uin));
		largeCapacity = manager.isLargeCapacityVersion();
	}

	// Rows: colleague separator, colleagues, department separator, departments
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_SEPARATOR_USER;
		}
		// Example: with 3 colleagues and 2 departments, position 0 is the heading, 1 to 3 are
		// colleagues, 4 is the second heading and 5 to 6 are departments, for a count of 7.
		if (position <= colleagues.size()) {
			return TYPE_USER;
		}
		if (position == colleagues.size() + 1) {
			return TYPE_SEPARATOR_ORGANIZATION;
		}
		return TYPE_ORGANIZATION;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		// Both heading rows are always counted, even when their list is empty; getView then
		// returns a blank View for that heading.
		return departments.size() + colleagues.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		QLog.d(TAG, "getView " + position + " type" + viewType);
		switch (viewType) {
		case TYPE_SEPARATOR_USER:
			if (colleagues.size() == 0) {

				convertView = new View(context);
			} else {
				convertView = inflater.inflate(R.layout.seperator_item, null);
				((TextView) convertView.findViewById(R.id.seperator))
						.setText(R.string.colleague);
			}

			break;
		case TYPE_USER: {
			UserViewHolder holder = null;
			Collegue colleague = null;
			if (convertView == null
					|| convertView.getTag(R.id.tag_holder_key) == null) {
				holder = new UserViewHolder();
				convertView = inflater.inflate(R.layout.user_list_item, parent,
						false);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.imagetag);
				holder.name = (TextView) convertView
						.findViewById(R.id.username);
				holder.duty = (TextView) convertView.findViewById(R.id.duty);
			} else {
				holder = (UserViewHolder) convertView
						.getTag(R.id.tag_holder_key);
			}
			// Position 1 is the first colleague, because position 0 is the heading.
			colleague = colleagues.get(position - 1);
			String username = colleague.getAlias();
			username = colleague.getName();
			int gender = colleague.getGender();
			String duty = colleague.getDuty();
			holder.name.setText(username);
			holder.duty.setText(duty);
			// The icon is male for gender 1 and female for any other value, and online or offline
			// by whether the status is non-zero.
			if (!largeCapacity) {
				if (gender == 1) {
					if (colleague.getOnlineStatus() != 0) {
						holder.avatar
								.setImageResource(R.drawable.organization_personnelicon_man);
					} else {
						holder.avatar
								.setImageResource(R.drawable.organization_personnelicon_man_offline);
					}

				} else {
					if (colleague.getOnlineStatus() != 0) {
						holder.avatar
								.setImageResource(R.drawable.organization_personnelicon_woman);
					} else {
						holder.avatar
								.setImageResource(R.drawable.organization_personnelicon_woman_offline);
					}

				}
			} else {
				// In this mode the status is looked up per row at bind time from the account's
				// manager, rather than taken from the value stored by loadData.
				UinListStatusManager manager = UinListStatusManager
						.getUinListStatusManager(Long.valueOf(uin));
				int status = manager.getOnlineStatus(colleague.getUin());
				if (gender == 1) {
					if (status != 0) {
						holder.avatar
								.setImageResource(R.drawable.organization_personnelicon_man);
					} else {
						holder.avatar
								.setImageResource(R.drawable.organization_personnelicon_man_offline);
					}

				} else {
					if (status != 0) {
						holder.avatar
								.setImageResource(R.drawable.organization_personnelicon_woman);
					} else {
						holder.avatar
								.setImageResource(R.drawable.organization_personnelicon_woman_offline);
					}

				}
			}

			// These tags let code outside the adapter tell a colleague row from a department row
			// and read its uin or id.
			convertView.setTag(R.id.tag_type_key, TYPE_USER);
			convertView.setTag(R.id.tag_uin_key, colleague.getUin());
		}
			break;
		case TYPE_SEPARATOR_ORGANIZATION:
			if (departments.size() == 0) {
				convertView = new View(context);
			} else {
				convertView = inflater.inflate(R.layout.seperator_item, null);
				((TextView) convertView.findViewById(R.id.seperator))
						.setText(R.string.department);
			}

			break;
		case TYPE_ORGANIZATION: {
			// Example: with 3 colleagues, position 5 maps to 5 - 3 - 2 = 0, the first department.
			Department organization = departments.get(position
					- colleagues.size() - 2);
			OrganizationViewHolder holder = null;
			if (convertView == null
					|| convertView.getTag(R.id.tag_holder_key) == null) {
				holder = new OrganizationViewHolder();
				convertView = inflater.inflate(R.layout.org_list_item, parent,
						false);
				holder.name = (TextView) convertView.findViewById(R.id.orgname);
				holder.count = (TextView) convertView
						.findViewById(R.id.usercount);
			} else {
				holder = (OrganizationViewHolder) convertView
						.getTag(R.id.tag_holder_key);
			}
			long id = organization.getId();
			String name = organization.getName();
			int count = organization.getUserCount();
			holder.name.setText(name);
			holder.count.setText(String.valueOf(count));
			convertView.setTag(R.id.tag_type_key, TYPE_ORGANIZATION);
			// Department ids share the uin tag key with colleague uins; the type tag tells the two
			// apart.
			convertView.setTag(R.id.tag_uin_key, id);
		}

			break;
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The lists are reloaded before notifying, so the counts and rows read after the
		// notification come from the fresh data.
		loadData();
		super.notifyDataSetChanged();
	}

	static final class OrganizationViewHolder {
		private TextView name;
		private TextView count;
	}

	static final class UserViewHolder {
		private ImageView avatar;
		private TextView name;
		private TextView duty;
	}

	/**
	 * Queries run directly in the caller's thread. A colleague not found in the friend list keeps
	 * status 0, which getView shows as offline unless large-capacity mode is on.
	 */
	private void loadData() {
		colleagues = OrgModelHelper.getQueryOrgHelper().queryColleagues(uin,
				String.valueOf(orgId), context);
		for (Collegue colleague : colleagues) {
			Friends friend = friendManager.findFriend(String.valueOf(colleague
					.getUin()));
			int status = 0;
			if (friend != null) {
				status = ContactUtils.getFriendStatus(friend.status,
						friend.detalStatusFlag, friend.isMqqOnLine,
						friend.sqqOnLineState);
			}
			colleague.setOnlineStatus(status);
		}
		departments = OrgModelHelper.getQueryOrgHelper().queryDepartments(uin,
				String.valueOf(orgId), context);
	}

}
