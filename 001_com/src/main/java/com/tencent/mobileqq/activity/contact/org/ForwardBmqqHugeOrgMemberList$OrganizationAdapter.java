/*
 * Feeds a list of one organisation unit's colleagues and sub-departments to a ListView in four row
 * kinds: a members title, the members with online ones first, a departments title, and the
 * sub-departments. reloadData pulls the unit's members and sub-departments from the OrgModel
 * manager and splits members into online and offline lists. In forward mode it also turns each
 * member into a selectable friend. It runs from the constructor and again on every
 * notifyDataSetChanged. getItemViewType, getCount, getItem and getView all map a list position
 * onto those lists with the same arithmetic. getView tags each member and department row with its
 * kind and key so the owning frame's click handler can tell them apart.
 */
package com.tencent.mobileqq.activity.contact.org;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BmqqFriendConvertUtil;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.DepartmentViewHolder2;

public class ForwardBmqqHugeOrgMemberList$OrganizationAdapter extends BaseAdapter
{

    /**
     * Display mode 0, with no preselection list and no activity.
     */
    public ForwardBmqqHugeOrgMemberList$OrganizationAdapter(ForwardBmqqHugeOrgMemberList list, QQAppInterface qqappinterface, long l)
    {
        this(list, qqappinterface, l, 0, null, null);
    }

    /**
     * Takes a display mode, but no preselection list and no activity.
     */
    public ForwardBmqqHugeOrgMemberList$OrganizationAdapter(ForwardBmqqHugeOrgMemberList list, QQAppInterface qqappinterface, long l, int i)
    {
        this(list, qqappinterface, l, i, null, null);
    }

    public ForwardBmqqHugeOrgMemberList$OrganizationAdapter(ForwardBmqqHugeOrgMemberList list, QQAppInterface qqappinterface, long l, int i, ArrayList arraylist, Activity activity)
    {
        owner = list;
        compactMode = false;
        displayMode = 0;
        selectableItems = new ArrayList();
        selectedFriends = new ArrayList();
        preselected = new ArrayList();
        checkAllEnabled = false;
        app = qqappinterface;
        context = qqappinterface.getApplication().getBaseContext();
        friendManager = (FriendManager)qqappinterface.getManager(8);
        orgModel = (OrgModel)qqappinterface.getManager(68);
        // compactMode decides how reloadData and bindMemberIcon tell online from offline: the
        // member's own isOnline and computeState, or a state derived from the friend list.
        compactMode = orgModel.isLargeCapacity2();
        currentUin = qqappinterface.getCurrentUin();
        orgId = l;
        inflater = LayoutInflater.from(context);
        // Replaces the empty list made above; the two shorter constructors pass null here, so
        // preselected is then null when handed to the friend converters.
        preselected = arraylist;
        this.activity = activity;
        displayMode = i;
        // Must stay last: reloadData reads orgModel, orgId, compactMode, preselected and
        // displayMode, and with displayMode still 0 no member would be made selectable.
        reloadData();
    }

    // 0: member title, 1: members, 2: department title, 3: departments
    public int getItemViewType(int i)
    {
        if (i == 0)
            return 0;
        // With N online plus offline members, positions 1 to N are members, N + 1 is the
        // departments title and every later position is a department; 3 online and 2 offline give
        // members at 1 to 5, the title at 6 and departments from 7.
        if (i <= onlineMembers.size() + offlineMembers.size())
            return 1;
        if (i == 1 + (onlineMembers.size() + offlineMembers.size()))
            return 2;
        return 3;
    }

    public int getViewTypeCount()
    {
        return 4;
    }

    public int getCount()
    {
        // Both title rows are always counted, even for an empty section, where getView returns a
        // bare View; 5 members and 4 departments give 11.
        return departments.size() + (onlineMembers.size() + offlineMembers.size()) + 2;
    }

    public Object getItem(int i)
    {
        // Member rows return the member they show as a selectable friend, department rows the
        // department, and the two title rows nothing.
        int j = getItemViewType(i);
        // Position i maps to member index i - 1, online list first: with 3 online members,
        // position 5 gives offlineMembers.get(1).
        if (j == 1)
            return BmqqFriendConvertUtil.toFriendFromMember(app, (Member)(i - 1 < onlineMembers.size() ? onlineMembers.get(i - 1) : offlineMembers.get((i - 1) - onlineMembers.size())), preselected);
        if (j == 3)
            return BmqqFriendConvertUtil.toFriendFromDepartment(app, (Department)departments.get((i - onlineMembers.size() - offlineMembers.size()) - 2), preselected);
        return null;
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        int j = getItemViewType(i);
        QLog.d(TAG, 2, "getView " + i + " type" + j);
        switch (j)
        {
        case 0:
            // getCount still counts this position when there are no members, so a bare View fills
            // it in place of the title.
            if (onlineMembers.size() + offlineMembers.size() == 0)
            {
                view = new View(context);
                break;
            }
            // Title rows ignore the recycled view and inflate a new one each time.
            view = inflater.inflate(0x7f030046, null);
            ((TextView)view.findViewById(0x7f0a0220)).setText(0x7f0b002c);
            break;

        case 1:
        {
            UserListViewHolder userlistviewholder;
            // A recycled row is reused only when it carries a holder under key 0x7f0a0000, which
            // is set below on every newly built member row.
            if (view != null && view.getTag(0x7f0a0000) != null)
            {
                userlistviewholder = (UserListViewHolder)view.getTag(0x7f0a0000);
            } else
            {
                userlistviewholder = new UserListViewHolder(this);
                View itemView;
                // Mode 0 and unknown modes use the layout with a state icon; modes 1 and 2 use the
                // check layout with its check box hidden.
                switch (displayMode)
                {
                case 0:
                    itemView = inflateIconView(viewgroup, userlistviewholder);
                    break;

                case 1:
                    itemView = inflateCheckViewAlt(viewgroup, userlistviewholder);
                    break;

                case 2:
                    itemView = inflateCheckView(viewgroup, userlistviewholder);
                    break;

                default:
                    itemView = inflateIconView(viewgroup, userlistviewholder);
                    break;
                }
                // The status icon, name and account views are looked up by the same ids whichever
                // layout was inflated.
                userlistviewholder.statusIcon = (ImageView)itemView.findViewById(0x7f0a01ba);
                userlistviewholder.nameView = (TextView)itemView.findViewById(0x7f0a01bd);
                userlistviewholder.accountView = (TextView)itemView.findViewById(0x7f0a01be);
                itemView.setTag(0x7f0a0000, userlistviewholder);
                view = itemView;
            }
            Member member;
            // Same position-to-member mapping as in getItem.
            if (i - 1 < onlineMembers.size())
                member = (Member)onlineMembers.get(i - 1);
            else
                member = (Member)offlineMembers.get((i - 1) - onlineMembers.size());
            member.getAlias();
            String s1 = member.getName();
            byte gender = member.getGender();
            String s = member.getPlainAccount();
            userlistviewholder.nameView.setText(s1);
            userlistviewholder.accountView.setText(s);
            userlistviewholder.uin = member.getUin();
            // Modes 1 and 2 only pick the status icon by gender; mode 0 and unknown modes also
            // reflect online state and fill the extra state icon.
            switch (displayMode)
            {
            case 0:
                bindMemberIcon(userlistviewholder, member, gender);
                break;

            case 1:
                bindStatusByMode(i, userlistviewholder, gender);
                break;

            case 2:
                bindStatusByModeAlt(i, userlistviewholder, gender);
                break;

            default:
                bindMemberIcon(userlistviewholder, member, gender);
                break;
            }
            // The frame's onItemClick reads the kind under key 0x7f0a0001 (1 for a member); the
            // uin and the Member itself are also kept on the row.
            view.setTag(0x7f0a0001, Integer.valueOf(1));
            view.setTag(0x7f0a0003, member.getUin());
            view.setTag(0x7f0a0004, member);
            break;
        }

        case 2:
            if (departments.size() == 0)
            {
                view = new View(context);
                break;
            }
            view = inflater.inflate(0x7f030046, null);
            ((TextView)view.findViewById(0x7f0a0220)).setText(0x7f0b002d);
            break;

        case 3:
        {
            // Department index is the position minus all members minus the two title rows.
            Department department = (Department)departments.get((i - onlineMembers.size() - offlineMembers.size()) - 2);
            DepartmentViewHolder2 holder;
            // A holder is taken from the recycled view only if one is stored under key 0x7f0a0000.
            if (view != null && view.getTag(0x7f0a0000) != null)
            {
                holder = (DepartmentViewHolder2)view.getTag(0x7f0a0000);
            } else
            {
                holder = new DepartmentViewHolder2(this, null);
                view = inflater.inflate(0x7f030030, viewgroup, false);
                holder.nameView = (TextView)view.findViewById(0x7f0a01bb);
                holder.countView = (TextView)view.findViewById(0x7f0a01bc);
            }
            long id = department.getId();
            String name = department.getName();
            int count = department.getMemberCount();
            holder.nameView.setText(name);
            holder.countView.setText(String.valueOf(count));
            // Kind 3 and the department id under 0x7f0a0002 let the frame's onItemClick open this
            // department.
            view.setTag(0x7f0a0001, Integer.valueOf(3));
            view.setTag(0x7f0a0002, Long.valueOf(id));
            break;
        }

        default:
            break;
        }
        return view;
    }

    /**
     * Used for display mode 2; the check box is hidden (8 is GONE) and no state icon is looked up,
     * so stateIcon stays unset for these rows.
     */
    private View inflateCheckView(ViewGroup viewgroup, UserListViewHolder userlistviewholder)
    {
        View view = inflater.inflate(0x7f030031, viewgroup, false);
        userlistviewholder.checkBox = (CheckBox)view.findViewById(0x7f0a01b9);
        userlistviewholder.checkBox.setVisibility(8);
        return view;
    }

    /**
     * Same layout and setup as inflateCheckView; used for display mode 1.
     */
    private View inflateCheckViewAlt(ViewGroup viewgroup, UserListViewHolder userlistviewholder)
    {
        View view = inflater.inflate(0x7f030031, viewgroup, false);
        userlistviewholder.checkBox = (CheckBox)view.findViewById(0x7f0a01b9);
        userlistviewholder.checkBox.setVisibility(8);
        return view;
    }

    /**
     * Mode 0 layout; it adds the stateIcon that bindMemberIcon fills.
     */
    private View inflateIconView(ViewGroup viewgroup, UserListViewHolder userlistviewholder)
    {
        View view = inflater.inflate(0x7f030048, viewgroup, false);
        userlistviewholder.stateIcon = (ImageView)view.findViewById(0x7f0a0224);
        return view;
    }

    /**
     * Online comes from isOnline in compact mode, else from the state reloadData stored, where
     * non-zero means online; it picks the online or offline gender icon pair. The state icon
     * follows computeState or the stored state: 2 and 1 each have a drawable, any other value
     * clears it.
     */
    private void bindMemberIcon(UserListViewHolder userlistviewholder, Member member, int i)
    {
        boolean online;
        if (compactMode)
            online = member.isOnline();
        else
            online = member.getState() != 0;
        if (online)
            setStatusIcon(userlistviewholder, i);
        else
            setStatusIconAlt(userlistviewholder, i);
        int j;
        if (compactMode)
            j = member.computeState();
        else
            j = member.getState();
        if (j == 2)
            userlistviewholder.stateIcon.setImageResource(0x7f0200c8);
        else
        if (j == 1)
            userlistviewholder.stateIcon.setImageResource(0x7f0200c5);
        else
            userlistviewholder.stateIcon.setImageDrawable(null);
    }

    /**
     * Display mode 2 binding: the position is ignored and only the online gender icon is set.
     */
    private void bindStatusByModeAlt(int i, UserListViewHolder userlistviewholder, int j)
    {
        setStatusIcon(userlistviewholder, j);
    }

    /**
     * Display mode 1 binding, the same as bindStatusByModeAlt.
     */
    private void bindStatusByMode(int i, UserListViewHolder userlistviewholder, int j)
    {
        setStatusIcon(userlistviewholder, j);
    }

    /**
     * Online icon pair: gender 1 gets one drawable, any other value the other.
     */
    private void setStatusIcon(UserListViewHolder userlistviewholder, int i)
    {
        if (i == 1)
            userlistviewholder.statusIcon.setImageResource(0x7f0200cf);
        else
            userlistviewholder.statusIcon.setImageResource(0x7f0200d1);
    }

    /**
     * Offline counterpart of setStatusIcon, with its own two drawables.
     */
    private void setStatusIconAlt(UserListViewHolder userlistviewholder, int i)
    {
        if (i == 1)
            userlistviewholder.statusIcon.setImageResource(0x7f0200d0);
        else
            userlistviewholder.statusIcon.setImageResource(0x7f0200d2);
    }

    /**
     * Reloads from OrgModel before notifying, so every refresh rebuilds the member, department and
     * selection lists; setOrgId and setApp take effect only through this.
     */
    public void notifyDataSetChanged()
    {
        reloadData();
        super.notifyDataSetChanged();
    }

    /**
     * The member and department lists are replaced on each reload. selectableItems and
     * selectedFriends are cleared first, so each reload rebuilds them.
     */
    private void reloadData()
    {
        selectableItems.clear();
        selectedFriends.clear();
        List list = orgModel.getMemberListOfDepartment(orgId);
        // Fresh list objects each time, so a list handed out before the reload keeps its old
        // contents.
        onlineMembers = new ArrayList();
        offlineMembers = new ArrayList();
        if (compactMode)
        {
            for (Member member : (List<Member>)list)
            {
                if (member.getUin().equals(owner.app.getCurrentUin()))
                    continue;
                // Compact mode goes by the member's own isOnline flag and leaves its stored state
                // untouched.
                if (!member.isOnline())
                    offlineMembers.add(member);
                else
                    onlineMembers.add(member);
                if (!member.getUin().equals(app.getCurrentUin()))
                    addSelectableMember(member);
            }

        } else
        {
            for (Member member : (List<Member>)list)
            {
                Friends friends = friendManager.findFriend(member.getUin());
                // The current user is left out, as in the compact branch: nothing is forwarded
                // to oneself, and the selectable list leaves him out too.
                if (member.getUin().equals(owner.app.getCurrentUin()))
                    continue;
                // State 0 is offline, 1 online, 2 a friend whose status is 10; a member with no
                // friend record stays 0, and the app's own uin gets 1 only when getOnlineStatus is
                // 11.
                int i = 0;
                if (app.getCurrentUin().equals(member.getUin()))
                {
                    if ((int)app.getOnlineStatus() == 11)
                        i = 1;
                } else
                if (friends != null)
                {
                    // Being online on either flag takes precedence over status 10.
                    if (friends.isMqqOnLine || friends.isIphoneOnline == 1)
                        i = 1;
                    else
                    if (friends.status == 10)
                        i = 2;
                }
                // Stored on the Member so bindMemberIcon can read it back in non-compact mode.
                member.setState(i);
                // States 1 and 2 both go to the online list.
                if (i == 0)
                    offlineMembers.add(member);
                else
                    onlineMembers.add(member);
                if (!member.getUin().equals(app.getCurrentUin()))
                    addSelectableMember(member);
            }

        }
        // Sub-departments are added to selectableItems in every display mode, while members are
        // added only in mode 1.
        departments = orgModel.getSubDepartments(orgId);
        for (Department department : (List<Department>)departments)
        {
            SelectMemberActivity.Friend friend = BmqqFriendConvertUtil.toFriendFromDepartment(app, department, preselected);
            selectableItems.add(friend);
        }

    }

    private void addSelectableMember(Member member)
    {
        // Only mode 1 collects members; a null result from the converter is dropped.
        if (displayMode == 1)
        {
            SelectMemberActivity.Friend friend = BmqqFriendConvertUtil.toFriendFromMember(app, member, preselected);
            if (friend != null)
            {
                selectableItems.add(friend);
                // Each selectable member is also added once to selectedFriends.
                selectedFriends.add(friend);
            }
        }
    }

    public boolean getCheckAllEnabled()
    {
        return checkAllEnabled;
    }

    public void setCheckAllEnabled(boolean flag)
    {
        checkAllEnabled = flag;
    }

    /**
     * Replaces only the app used for uins and conversions; orgModel and friendManager stay those
     * taken from the constructor's app.
     */
    public void setApp(QQAppInterface qqappinterface)
    {
        app = qqappinterface;
    }

    /**
     * Nothing reloads until notifyDataSetChanged.
     */
    public void setOrgId(long l)
    {
        orgId = l;
    }

    /**
     * Returns the adapter's own list, which reloadData clears and refills.
     */
    public List getSelectedFriends()
    {
        return selectedFriends;
    }

    /**
     * The views of a colleague's row, and his uin.
     */
    class UserListViewHolder
    {
        ImageView statusIcon;
        /**
         * Set only for mode 0 rows, by inflateIconView.
         */
        ImageView stateIcon;
        TextView nameView;
        TextView accountView;
        /**
         * Set only by the check-layout inflaters, which hide it.
         */
        CheckBox checkBox;
        /**
         * Filled in getView from the member shown.
         */
        String uin;

        UserListViewHolder(ForwardBmqqHugeOrgMemberList$OrganizationAdapter adapter)
        {
        }
    }

    private static final String TAG = "OrganizationAdapter";
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SPACE = 2;
    private static final int VIEW_TYPE_COUNT = 4;
    /**
     * Values of displayMode checked in getView and addSelectableMember; any other value is shown
     * like mode 0.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FORWARD = 1;
    public static final int MODE_SELECT = 2;
    /**
     * Row kinds stored under tag key 0x7f0a0001.
     */
    public static final int ITEM_MEMBER = 1;
    public static final int ITEM_DEPARTMENT = 3;
    private QQAppInterface app;
    private boolean checkAllEnabled;
    private boolean compactMode;
    private Context context;
    /**
     * Replaced on each reload with OrgModel's sub-departments of orgId.
     */
    private List departments;
    private int displayMode;
    private FriendManager friendManager;
    private String currentUin;
    private ArrayList selectableItems;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Listed before offlineMembers; together they fill positions 1 to N.
     */
    private List onlineMembers;
    private List offlineMembers;
    private OrgModel orgModel;
    private long orgId;
    private ArrayList preselected;
    private ArrayList selectedFriends;
    /**
     * Owning frame; reloadData reads its app's current uin to skip that user.
     */
    final ForwardBmqqHugeOrgMemberList owner;

}
