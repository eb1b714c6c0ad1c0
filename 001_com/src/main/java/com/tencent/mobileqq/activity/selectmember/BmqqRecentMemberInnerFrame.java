/*
 * Builds and shows a pickable list of recent users for the member-selection screen, and lets
 * header buttons switch to other selection frames. onCreate fills memberList once from the
 * recent-user list before attaching the adapter, and item clicks toggle the member in the host
 * activity, then copy the result to the row's checkbox. getMembers supplies a separate, wider list
 * of all friends plus all organisation members, rebuilt on every call. Frame switches go through
 * frameManager with numeric frame ids, and the troop button may show a confirmation dialog first.
 */
package com.tencent.mobileqq.activity.selectmember;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.biz.bmqq.util.BmqqProfileSegmentUtil;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BmqqFriendConvertUtil;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.contact.SearchResultDialog;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.app.proxy.RecentUserProxy;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.AdapterView;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.RecentMemberAdapter;
import unnamed.RecentMemberCancelListener;
import unnamed.RecentMemberConfirmListener;
import unnamed.RecentMemberTouchListener;
import unnamed.RecentMemberViewHolder;

public class BmqqRecentMemberInnerFrame extends SelectMemberInnerFrame implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button firstActionButton;

	private Button secondActionButton;

	private XListView listView;

	private Button troopButton;

	private Button orgButton;

	private EditText searchInput;

	private RecentMemberAdapter adapter;

	/**
	 * Holds SelectMemberActivity.Friend entries written only by loadRecentMembers, which clears it
	 * first so a repeated load does not duplicate rows.
	 */
	private List memberList = new ArrayList();

	/**
	 * Static accessors expose the private list view and member list to other classes that are
	 * handed this frame.
	 */
	public static XListView getListView(BmqqRecentMemberInnerFrame frame) {
		return frame.listView;
	}

	public static List getMemberList(BmqqRecentMemberInnerFrame frame) {
		return frame.memberList;
	}

	public BmqqRecentMemberInnerFrame(Context context) {
		super(context);
	}

	public BmqqRecentMemberInnerFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BmqqRecentMemberInnerFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_member_layout_bmqq);

		listView = (XListView)findViewById(R.id.result_listview);
		listView.setSelector(2131296307);
		listView.setContentBackground(R.drawable.bg_texture);
		listView.setOnItemClickListener(this);

		// The recent list is loaded before the adapter is created further down, so the adapter is
		// attached to an already-filled memberList.
		loadRecentMembers();

		LinearLayout header = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.select_member_invite_frame_bmqq_header, null);

		header.findViewById(R.id.select_count).setVisibility(View.GONE);
		firstActionButton = (Button)header.findViewById(R.id.share_button_leftly);
		secondActionButton = (Button)header.findViewById(R.id.share_button_rightly);
		// In troop or discussion selection the left and right buttons are hidden and get no
		// listener, so onClick only reacts to them in other modes.
		if(activity.isTroopSelect || activity.isDiscussSelect) {
			firstActionButton.setVisibility(View.GONE);
			secondActionButton.setVisibility(View.GONE);
		} else {
			firstActionButton.setOnClickListener(this);
			secondActionButton.setOnClickListener(this);
		}

		troopButton = (Button)header.findViewById(R.id.share_button_middleone);
		orgButton = (Button)header.findViewById(R.id.share_button_three);
		troopButton.setOnClickListener(this);
		orgButton.setOnClickListener(this);

		// The header becomes the list's first row, which shifts adapter positions; onItemClick
		// compensates for this.
		listView.addHeaderView(header);

		searchInput = (EditText)header.findViewById(R.id.input);
		// With no cursor, no focus and a null input type, the field never brings up the keyboard;
		// taps reach only the touch listener set next.
		searchInput.setCursorVisible(false);
		searchInput.setFocusable(false);
		searchInput.setInputType(InputType.TYPE_NULL);

		searchInput.setOnTouchListener(new RecentMemberTouchListener(this));

		adapter = new RecentMemberAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override public void onClick(View v) {
		if (v == firstActionButton) {
			frameManager.openFrame(1);
		} else if (v == secondActionButton) {
			frameManager.openFrame(2);
		} else if (v == troopButton) {
			// A missing or empty group code skips the troop lookup and opens frame 3 directly, as
			// does a troop without the flag below.
			String groupCode = activity.getIntent().getExtras().getString("param_groupcode");
			if (!TextUtils.isEmpty(groupCode)) {
				FriendManager friendManager = (FriendManager)activity.app.getManager(8);
				TroopInfo troopInfo = friendManager.findTroopInfo(groupCode);
				// troops carrying this flag need a confirmation dialog first
				if (troopInfo != null && ((troopInfo.dwGroupFlagExt & 0x1000000L) != 0)) {
					RecentMemberConfirmListener addMemberSureListener = new RecentMemberConfirmListener(this);
					RecentMemberCancelListener addMemberCancelListener = new RecentMemberCancelListener(this);
					Dialog dialog = DialogUtil.createCustomDialog(
							                             activity, 230,
							                             getResources().getString(R.string.invite_troop_and_give_permission_title),
							                             getResources().getString(R.string.invite_troop_message),
							                             addMemberSureListener,
							                             addMemberCancelListener);
					dialog.show();
				} else {
					frameManager.openFrame(3);
				}
			} else {
				frameManager.openFrame(3);
			}
		} else if (v == orgButton) {
			OrgModel orgModel = (OrgModel)app.getManager(68);
			// The department with id 1 is treated as the root; when it is absent a toast with the
			// org-sync-failed text is shown and no frame opens.
			Department rootDepartment = orgModel.getDepartment(1L);

			if (null == rootDepartment) {
				QQToast.show(activity, R.string.org_org_sync_failed_tip, activity.getTitleBarHeight());
			} else {
				// The root's id and name travel to frame 5 in a Bundle under the keys org_id and
				// org_name.
				Bundle params = new Bundle();
				params.putLong("org_id", rootDepartment.getId());
				params.putString("org_name", rootDepartment.getName());
				frameManager.openFrame(5, params);
			}
		}
	}

	@Override public void onResume(Bundle bundle) {
		super.onResume(bundle);
		// The title bar is set again on every resume, so it is restored whenever this frame
		// becomes visible.
		activity.setTitleBar(false, activity.getString(R.string.choose), "选择联系人");
		if (adapter != null) {
			// Redraws the rows so they match the activity's current selection; the null check
			// covers a resume with no adapter created.
			adapter.notifyDataSetChanged();
		}
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override public void onStart() {
		super.onStart();
	}

	@Override public void onStop() {
		super.onStop();
	}

	@Override public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * This frame has no group context, so callers get null as the group uin.
	 */
	@Override public String getGroupUin() {
		return null;
	}

	@Override public List getMembers() {
		return buildSearchableMembers();
	}

	/**
	 * Friends are added first, then organisation members, each in its source order; null entries
	 * are skipped and no de-duplication is done between the two sources.
	 */
	public List buildSearchableMembers() {
		List searchableList = new ArrayList();
		FriendsManager friendManager = (FriendsManager)app.getManager(47);
		if (friendManager != null) {
			List friends = friendManager.getAllFriends();
			if (friends != null) {
				for (Entity entity : (List<Entity>)friends) {
					if (entity != null) {
						searchableList.add(BmqqFriendConvertUtil.createSearchableFriend(activity, app, (Friends)entity, null));
					}
				}
			}
		}

		OrgModel orgModel = (OrgModel)app.getManager(68);
		List relatedMemberList = orgModel.getMemberList();
		for (Iterator iterator = relatedMemberList.iterator(); iterator.hasNext(); ) {
			Object relatedMemberOrMod = (Object)iterator.next();
			if (relatedMemberOrMod != null) {
				Member member = (Member)relatedMemberOrMod;
				searchableList.add(BmqqFriendConvertUtil.createSearchableFromMember(activity, app, member, null));
			}

		}
		return searchableList;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RecentMemberViewHolder holder = (RecentMemberViewHolder)view.getTag();
		if (holder != null && holder.checkBox != null) {
			// Converts the list position to an adapter index; with one header row, position 3 maps
			// to item 2.
			int contentIndex = position - listView.getHeaderViewsCount();

			SelectMemberActivity.Friend friend = (SelectMemberActivity.Friend)adapter.getItem(contentIndex);
			// Entries marked disabled in loadRecentMembers ignore clicks, so their selection state
			// cannot change here.
			if (friend != null && friend.enabled) {
				// toggleMember's return value is the new checked state, and the checkbox is set
				// from it rather than flipped locally, keeping the row in step with the activity.
				boolean checked = activity.toggleMember(holder.uin, holder.nameText.getText().toString(), 0, "-1");
				holder.checkBox.setChecked(checked);
			}
		}
	}

	private void loadRecentMembers() {
		memberList.clear();

		FriendManager friendManager = (FriendManager)app.getManager(8);
		RecentUserProxy timManager = app.getProxyManager().getRecentUserProxy();
		if (friendManager != null) {
			List users = timManager.getRecentList();
			if (users != null) {
				for (RecentUser recentUser : (List<RecentUser>)users) {
					// Uins that BmqqProfileSegmentUtil reports as excluded are dropped before any
					// name lookup.
					if (recentUser != null && !BmqqProfileSegmentUtil.isExcluded(activity, recentUser.uin))
					{
						String uin = recentUser.uin;
						if (recentUser.type == 0)
						{
							// only uins of 10000 and above are taken
							if (Long.parseLong(uin) < 10000)
								continue;
							// The logged-in account itself is never listed.
							if (!uin.equals(app.getCurrentAccountUin())) {
								Friends friend = friendManager.findFriend(uin);
								String showName = null;
								// Name order is contact name first, then the uin if that name is
								// null, then the friend's display name; a uin that is neither a
								// contact nor a friend keeps a null name and is not added.
								if (app.hasContactName(uin)) {
									showName = app.getContactName(uin);
									if (showName == null) {
										showName = recentUser.uin;
									}
								} else if (friend != null) {
									showName = ContactUtils.getFriendDisplayName(friend);
								}
								if (showName != null) {
									SelectMemberActivity.Friend f = new SelectMemberActivity.Friend();
									f.uin = uin;
									if (friend != null) {
										// Without a Friends record the face id keeps its default
										// value.
										f.faceId = friend.faceid;
									}
									f.displayName = showName;
									// Spelling modes 1 and 2 give the full spelling and the
									// initials, stored alongside the display name.
									f.displayNamePinyin = ChnToSpell.getSpelling(showName, 1);
									f.displayNameInitials = ChnToSpell.getSpelling(showName, 2);
									// Uins already in the activity's existingUins still appear but
									// are disabled, so onItemClick will not toggle them.
									if (activity.existingUins != null && activity.existingUins.contains(uin)) {
										f.enabled = false;
									} else {
										f.enabled = true;
									}
									memberList.add(f);
								}
							}
						}
					}
				}
			}
		}
	}
}
