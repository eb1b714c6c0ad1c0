/*
 * Feeds a ListView with one organization unit's members and child departments, and in select mode
 * also builds selectable friend entries. reloadMembers pulls members and child departments from
 * the org model, splits members into online and offline lists, and fills items and selectedItems;
 * it runs in the constructor and on every notifyDataSetChanged. Rows follow a fixed order: a
 * members title at position 0, the online then offline members, a departments title, then the
 * departments. getItemViewType, getItem and getView all derive list indexes from that order.
 * getView tags member and department rows with their type and id, and the owning frame's click
 * handler reads those tags.
 */
package com.tencent.crm.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BmqqFriendConvertUtil;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.OrganizationViewHolder;

public class ForwardCrmDepartmentFrame$OrganizationAdapter extends BaseAdapter {

    /** A member row's views and its member's uin. */
    public static class UserListViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView phoneView;
        public ImageView stateIconView;
        public String uin;

        /**
         * The adapter argument is not stored; getView fills the holder's fields after it inflates
         * the row.
         */
        public UserListViewHolder(ForwardCrmDepartmentFrame$OrganizationAdapter adapter) {
        }
    }
    /**
     * Row types returned by getItemViewType run from 0 to 3, which fits the four view types
     * reported by getViewTypeCount that the ListView uses to recycle views by type.
     */
    public static final int TYPE_HEADER = 0;
    public final static int TYPE_USER = 1;
    public final static int TYPE_USER_TITLE = 2;
    public static final int TYPE_DEPARTMENT = 3;


    /**
     * Same value as TYPE_USER; getView stores it under the item_type tag, and the frame's
     * onItemClick treats 1 as a member row.
     */
    public final static int TYPE_USER_ALT = 1;

    private static final String TAG = "OrganizationAdapter";
    private static final int LAYOUT_HEADER = 0;
    private static final int LAYOUT_USER = 2;
    private static final int LAYOUT_DEPARTMENT = 4;

    /**
     * Passed to the conversion utility for every member and department entry; the main constructor
     * replaces this initial list with its argument, which may be null.
     */
    private ArrayList selectedList = new ArrayList();
    /**
     * Child departments of orgId, replaced on each reload.
     */
    private List departments;
    /**
     * Both member lists are rebuilt on each reload and never contain the current user; online
     * members are shown before offline ones.
     */
    private List onlineMembers;
    private List offlineMembers;

    private LayoutInflater inflater;
    private String currentUin;

    private FriendManager friendManager;
    private Activity activity;

    /**
     * Fixed in the constructor from the org model. When true, online state comes from
     * Member.isOnline and the mark from computeState; otherwise both come from the state
     * reloadMembers sets from friend presence.
     */
    private boolean showAllMembers = false;

    /**
     * Chooses row layout and icon binding: 0 default, 1 select, 2 single, and any other value acts
     * like 0. Only mode 1 adds members to items and selectedItems.
     */
    private int mode = 0;
    /**
     * Friend entries rebuilt on each reload: the convertible members in mode 1, then one entry per
     * child department in every mode.
     */
    private ArrayList items = new ArrayList();
    /**
     * In mode 1 holds the same member entries as items, without departments.
     */
    private ArrayList selectedItems = new ArrayList();

    private boolean multiSelect = false;
    private long orgId;

    private Context context;
    private OrgModel orgModel;
    private QQAppInterface app;
    final ForwardCrmDepartmentFrame frame;


    /**
     * The services are read from app before reloadMembers runs at the end, because the reload
     * needs orgModel, friendManager and showAllMembers. showAllMembers is not read again by later
     * reloads.
     */
    public ForwardCrmDepartmentFrame$OrganizationAdapter(ForwardCrmDepartmentFrame frame, final QQAppInterface app, long orgId, int mode, ArrayList selectedList, Activity activity) {
        super();
        this.frame = frame;
        this.app = app;
        context = app.getApplication().getBaseContext();
        friendManager = (FriendManager) app.getManager(8);
        orgModel = (OrgModel) app.getManager(68);
        showAllMembers = orgModel.isLargeCapacity2();
        currentUin = app.getCurrentUin();
        this.orgId = orgId;

        inflater = LayoutInflater.from(context);
        this.selectedList = selectedList;
        this.activity = activity;
        this.mode = mode;
        reloadMembers();
    }

    /**
     * Uses mode 0.
     */
    public ForwardCrmDepartmentFrame$OrganizationAdapter(ForwardCrmDepartmentFrame frame, final QQAppInterface app, long orgId) {
        this(frame, app, orgId, 0);
    }

    /**
     * Passes no selection list and no activity.
     */
    public ForwardCrmDepartmentFrame$OrganizationAdapter(ForwardCrmDepartmentFrame frame, QQAppInterface app, long orgId, int mode) {
        this(frame, app, orgId, mode, null, null);
    }

    /**
     * Counts are taken from the lists of the last reload. Example with 3 members: positions 1 to 3
     * are members, 4 is the departments title and 5 onward are departments.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return LAYOUT_HEADER;
        } else {
            if (position <= onlineMembers.size() + offlineMembers.size()) {
                return TYPE_USER;
            }
            if (position == onlineMembers.size() + offlineMembers.size() + 1) {
                return TYPE_USER_TITLE;
            }
            return TYPE_DEPARTMENT;
        }
    }


    /**
     * Must be more than the largest type value getItemViewType returns, which is 3.
     */
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * The two extra rows are the members title and the departments title; they stay in the count
     * even when their lists are empty and are then drawn as empty Views. Example: 2 online, 1
     * offline and 2 departments give 2 + 2 + 1 + 1 + 1 = 7 rows.
     */
    public int getCount() {
        return departments.size() + onlineMembers.size() + offlineMembers.size() + 1 + 1;
    }


    public Object getItem(int position) {
        // Member rows return the member they show as a selectable friend, department rows the
        // department, and the two title rows nothing.
        int type = getItemViewType(position);
        // Position p maps to online index p-1 while that is below the online count, otherwise to
        // offline index p-1-onlineCount; with 2 online members, position 3 is offline index 0.
        if (type == TYPE_USER)
            return BmqqFriendConvertUtil.toFriendFromMember(app, (Member) (position - 1 < onlineMembers.size() ? onlineMembers.get(position - 1) : offlineMembers.get(position - 1 - onlineMembers.size())), selectedList);
        // Departments start two rows after the last member: with 3 members, position 5 is
        // department 0.
        if (type == TYPE_DEPARTMENT)
            return BmqqFriendConvertUtil.toFriendFromDepartment(app, (Department) departments.get(position - onlineMembers.size() - offlineMembers.size() - 2), selectedList);
        return null;
    }


    public long getItemId(int position) {
        return position;
    }


    /**
     * Member and department rows reuse convertView only when it carries a holder under the
     * view_holder tag; title rows are built anew on every call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        QLog.d(TAG, 2, "getView " + position + " type" + type);
        switch (type) {
            case LAYOUT_HEADER: {
                // With no members at all the title row is a bare View, so nothing shows above the
                // member section.
                if (onlineMembers.size() + offlineMembers.size() == 0) {
                    view = new View(context);
                } else {
                    view = inflater.inflate(R.layout.contact_item, null);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText(R.string.org_online_user);
                }
                break;
            }
            case TYPE_USER: {
                UserListViewHolder holder;
                // A recycled title or placeholder view has no holder tag, so a fresh member view
                // is inflated; the icon, name and phone views are looked up once and kept in the
                // holder.
                if (view == null || view.getTag(R.id.view_holder) == null) {
                    holder = new UserListViewHolder(this);
                    switch (mode) {
                        case 0:
                            view = createDefaultView(parent, holder);
                            break;
                        case 1:
                            view = createSelectView(parent, holder);
                            break;
                        case 2:
                            view = createSingleView(parent, holder);
                            break;
                        default:
                            view = createDefaultView(parent, holder);
                            break;
                    }
                    holder.iconView = (ImageView) view.findViewById(R.id.icon_view);
                    holder.nameView = (TextView) view.findViewById(R.id.name_view);
                    holder.phoneView = (TextView) view.findViewById(R.id.phone_view);
                    view.setTag(R.id.view_holder, holder);
                } else {
                    holder = (UserListViewHolder) view.getTag(R.id.view_holder);
                }
                Member member = null;
                String memberId = null;

                if (position - 1 < onlineMembers.size()) {
                    member = (Member) onlineMembers.get(position - 1);
                } else {
                    member = (Member) offlineMembers.get(position - 1 - onlineMembers.size());
                }
                member.getAlias();
                // The name goes into the name view, and the kind value decides later whether the
                // mobile or the regular icon is used.
                memberId = member.getName();
                int memberStatus = member.getKind();
                String phoneNumber = member.getMobile();
                holder.nameView.setText(memberId);
                holder.phoneView.setText(phoneNumber);
                // The holder keeps the uin of the member it currently shows, updated on every bind
                // because views are recycled.
                holder.uin = member.getUin();

                // Mode 0 follows online state, mode 1 follows whether the org model treats the uin
                // as normal, and mode 2 always shows the online icon. Each branch also sets or
                // clears the mark, so a recycled row never keeps an earlier member's mark.
                switch (mode){
                    case 0:
                        bindMemberIcon(holder, member, memberStatus);
                        break;
                    case 1:
                        bindMemberIconByAt(position,holder, memberStatus,member);
                        break;
                    case 2:
                        bindMemberIconAt(position,holder, memberStatus,member);
                        break;
                    default:
                        bindMemberIcon(holder, member, memberStatus);
                }
                // onItemClick reads these tags; item_type 1 sends the tap down the member path.
                view.setTag(R.id.item_type, TYPE_USER_ALT);
                view.setTag(R.id.member_uid, member.getUin());
                view.setTag(R.id.member_array, member);
                // Disabled members lose their click listener. A recycled view is re-enabled and
                // made non-clickable again for normal members.
                if (!orgModel.isNormalUin(member.getUin())) {
                    view.setEnabled(false);
                    view.setOnClickListener(null);
                } else {
                    view.setEnabled(true);
                    view.setClickable(false);
                }
                break;
            }
            case TYPE_USER_TITLE:
                // With no child departments the departments title is a bare View.
                if (this.departments.size() == 0) {
                    view = new View(context);
                } else {
                    view = inflater.inflate(R.layout.contact_item, null);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText(R.string.org_department);
                }
                break;
            case TYPE_DEPARTMENT:
                Department department = (Department) departments.get(position - onlineMembers.size() - offlineMembers.size() - 2);
                long departmentId = 0;
                String departmentName = null;
                OrganizationViewHolder vholder;
                // When convertView has no holder tag, a new holder is made and the department
                // layout is inflated.
                if (view == null || view.getTag(R.id.view_holder) == null) {
                    vholder = new OrganizationViewHolder(this, null);
                    view = inflater.inflate(R.layout.contact_item_icon_top, parent, false);
                    vholder.titleView = (TextView) view.findViewById(R.id.department_title);
                    vholder.subtitleView = (TextView) view.findViewById(R.id.subtitle);

                } else {
                    vholder = (OrganizationViewHolder) view.getTag(R.id.view_holder);
                }

                departmentId = department.getId();
                departmentName = department.getName();
                int totalUsers = department.getMemberCount();
                vholder.titleView.setText(departmentName);
                vholder.subtitleView.setText(String.valueOf(totalUsers));
                // Type 3 together with the department_id tag lets the frame open this department
                // when the row is tapped.
                view.setTag(R.id.item_type, TYPE_DEPARTMENT);
                view.setTag(R.id.department_id, departmentId);
                break;

        }
        return view;
    }


    /**
     * All three creators inflate the same single-contact layout and pick up only the state icon
     * view; getView looks up the other holder views afterwards.
     */
    private View createSingleView(ViewGroup parent, UserListViewHolder holder) {
        View view = inflater.inflate(R.layout.contact_item_single, parent, false);
        holder.stateIconView = (ImageView) view.findViewById(R.id.state_icon_view);
        return view;
    }


    /**
     * Used for mode 1.
     */
    private View createSelectView(ViewGroup parent, UserListViewHolder holder) {
        View view = inflater.inflate(R.layout.contact_item_single, parent, false);
        holder.stateIconView = (ImageView) view.findViewById(R.id.state_icon_view);
        return view;
    }


    /**
     * Used for mode 0 and for unknown modes.
     */
    private View createDefaultView(ViewGroup parent, UserListViewHolder holder) {
        View view = inflater.inflate(R.layout.contact_item_single, parent, false);
        holder.stateIconView = (ImageView) view.findViewById(R.id.state_icon_view);
        return view;
    }

    /**
     * Without showAllMembers any non-zero state counts as online. The mark shows the boss image
     * for status 2 and the admin image for status 1, and any other value clears the image.
     */
    private void bindMemberIcon(UserListViewHolder holder, Member member, int memberStatus) {

        boolean online = (showAllMembers) ? member.isOnline() : (member.getState() != 0);
        if (online) {
            setOnlineIcon(holder, memberStatus);
        } else {
            setOfflineIcon(holder, memberStatus);
        }
        int status = (showAllMembers) ? member.computeState() : member.getState();
        if (status == 2) {
            holder.stateIconView.setImageResource(R.drawable.qq_boss_mark);
        } else if (status == 1) {
            holder.stateIconView.setImageResource(R.drawable.qq_admin_mark);
        } else {
            holder.stateIconView.setImageDrawable(null);
        }

    }

    /**
     * Always shows the online icon for the member's kind, so only the mark depends on state here.
     */
    private void bindMemberIconAt(int position, UserListViewHolder holder, int memberStatus, Member member) {
        if (showAllMembers) {
            member.isOnline();
        } else {
            member.getState();
        }
        setOnlineIcon(holder, memberStatus);
        int status = (showAllMembers) ? member.computeState() : (member.getState());
        if (status == 2) {
            holder.stateIconView.setImageResource(R.drawable.qq_boss_mark);
        } else if (status == 1) {
            holder.stateIconView.setImageResource(R.drawable.qq_admin_mark);
        } else {
            holder.stateIconView.setImageDrawable(null);
        }
    }

    /**
     * Uins the org model treats as normal get the online icon and others the offline one, which
     * matches getView disabling rows whose uin is not normal.
     */
    private void bindMemberIconByAt(int position, UserListViewHolder holder, int memberStatus, Member member) {
        if (orgModel.isNormalUin(member.getUin())) {
            setOnlineIcon(holder, memberStatus);

        } else {
            setOfflineIcon(holder, memberStatus);
        }
        int status = (showAllMembers) ? member.computeState() : (member.getState());
        if (status == 2) {
            holder.stateIconView.setImageResource(R.drawable.qq_boss_mark);
        } else if (status == 1) {
            holder.stateIconView.setImageResource(R.drawable.qq_admin_mark);
        } else {
            holder.stateIconView.setImageDrawable(null);
        }
    }

    /**
     * Kind 1 picks the mobile variant of the online icon.
     */
    private void setOnlineIcon(UserListViewHolder holder, int memberStatus) {
        if (memberStatus == 1) {
            holder.iconView.setImageResource(R.drawable.contact_icon_online_mobile);
        } else {
            holder.iconView.setImageResource(R.drawable.contact_icon_online);
        }
    }

    /**
     * Uses the same kind rule as setOnlineIcon, for the offline icons.
     */
    private void setOfflineIcon(UserListViewHolder holder, int memberStatus) {
        if (memberStatus == 1) {
            holder.iconView.setImageResource(R.drawable.contact_icon_offline_mobile);
        } else {
            holder.iconView.setImageResource(R.drawable.contact_icon_offline);
        }
    }

    /**
     * Reloads before notifying, so the ListView's next getCount and getView calls see the new
     * lists. Each call also resets items and selectedItems.
     */
    public void notifyDataSetChanged() {
        reloadMembers();
        super.notifyDataSetChanged();
    }

    /**
     * Recomputes the online and offline lists. items and selectedItems are cleared and rebuilt on
     * every reload.
     */
    private void reloadMembers() {
        // Cleared first so that repeated reloads do not pile up duplicate entries.
        items.clear();
        selectedItems.clear();

        List uids = orgModel.getMembers(orgId);
        // New lists are made on every reload, and members are appended in the model's order, so
        // each group keeps that order.
        onlineMembers = new ArrayList();
        offlineMembers = new ArrayList();

        if (!showAllMembers) {

            for (Iterator iterator = uids.iterator(); iterator.hasNext(); ) {
                Member uid = (Member) iterator.next();
                // The friend record supplies presence for the member.
                Friends friend = friendManager.findFriend(uid.getUin());
                // The current user is left out, as the selectable list leaves him out: nothing is
                // forwarded to oneself, and each row then finds its own entry.
                if (!uid.getUin().equals(app.getCurrentUin())) {
                    int onlineStatus = 0;
                    if (app.getCurrentUin().equals(uid.getUin())) {
                        int mystatus = (int) app.getOnlineStatus();
                        if (mystatus == 11) {
                            onlineStatus = 1;
                        }
                    } else {
                        // A member with no friend record keeps status 0 and goes to the offline
                        // list. Example: a friend with isIphoneOnline 1 gets 1; a friend with no
                        // online flags and status 10 gets 2; both go to the online list.
                        if (friend != null) {
                            if (friend.isMqqOnLine || friend.isIphoneOnline == 1) {
                                onlineStatus = 1;
                            } else if (friend.status == 10) {
                                onlineStatus = 2;
                            }
                        }
                    }
                    // Stored on the Member, so bindMemberIcon reads this value back through
                    // getState.
                    uid.setState(onlineStatus);
                    if (onlineStatus == 0) {
                        offlineMembers.add(uid);
                    } else {
                        onlineMembers.add(uid);
                    }

                    if (!uid.getUin().equals(app.getCurrentUin())) {
                        addSelectableMember(uid);
                    }
                }
            }
        } else {
            // Here presence comes only from Member.isOnline; the current user is skipped by
            // comparing against the frame's app.
            for (Iterator iterator = uids.iterator(); iterator.hasNext(); ) {
                Member uid = (Member) iterator.next();
                if (uid.getUin().equals(frame.app.getCurrentUin()))
                    continue;
                if (!uid.isOnline()) {
                    offlineMembers.add(uid);
                } else {
                    onlineMembers.add(uid);
                }

                if (!uid.getUin().equals(app.getCurrentUin())) {
                    addSelectableMember(uid);
                }
            }
        }
        // Department entries are added to items in every mode, after any member entries.
        this.departments = orgModel.getChildDepartments(orgId);
        for (Iterator iterator = departments.iterator(); iterator.hasNext(); ) {
            Department department = (Department) iterator.next();
            SelectMemberActivity.Friend friend = BmqqFriendConvertUtil.toFriendFromDepartment(app, department, selectedList);
            items.add(friend);
        }
    }

    /**
     * A null result from the conversion is skipped, so in mode 1 items can hold fewer member
     * entries than the two member lists.
     */
    private void addSelectableMember(Member uid) {
        SelectMemberActivity.Friend friend = null;
        switch (mode) {
            case 1:
                friend = BmqqFriendConvertUtil.toFriendFromMember(app, uid, selectedList);
                if (friend != null) {
                    items.add(friend);
                    // Adds this member's entry once to selectedItems.
                    selectedItems.add(friend);
                }
                break;
            default:
                break;
        }
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Affects later calls only; the managers, context and current uin taken in the constructor are
     * not read again.
     */
    public void setApp(QQAppInterface app) {
        this.app = app;
    }

    /**
     * Takes effect on the next reload, for example through notifyDataSetChanged.
     */
    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /**
     * Returns the live list, which each reload clears and refills.
     */
    public List getSelectedItems() {
        return selectedItems;
    }

}
