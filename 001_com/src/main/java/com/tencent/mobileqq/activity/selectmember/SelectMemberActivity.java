/*
 * Holds the picker's selection and sends it to the server. Pages in the frame manager call
 * toggleMember and selectAll, and read getSelectState and getSelectStateById to draw their check
 * boxes. They drive the title bar, the loading cover and the search through setTitleBar,
 * showLoading and openSearch. Every change to the selection refreshes the confirm button's count.
 * confirm expands the chosen departments into members, then creates or extends a discussion or
 * invites into a troop. The discussion observer posts the server's answer to handler, which either
 * closes with RESULT_OK or shows a failure toast.
 */
package com.tencent.mobileqq.activity.selectmember;

import QQService.AddDiscussMemberInfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.common.app.InnerFrameManager;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.contact.SearchResultDialog;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.DiscussionHandler;
import com.tencent.mobileqq.app.DiscussionObserver;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.mobileqq.widget.QQToast;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.FinishClickListener;
import unnamed.QuickInviteObserver;

/**
 * The newer generation's member picker. Its pages (SelectMemberInnerFrame) stand in its frame
 * manager at the numbers they open each other by: 0 the recent contacts with the ways to the
 * others, 2 the new troops and discussions, 4 the recent chats with friends, 5 the organisation's
 * colleagues, 6 the friends of a friend group, 8 a discussion's members. The numbers that no page
 * of the program has (1, 3, 7) hold none, and a page opens nothing there. The pages choose members
 * (toggleMember) and departments (selectAll) here; the confirm button of the title bar makes a
 * discussion of the chosen members (param_type 3000, param_subtype 0) or adds them to the
 * discussion of param_groupcode (param_subtype 1); for any other type it invites them into the
 * troop of param_groupcode. param_uinlist names the members the group has already: the pages
 * leave them out or show them locked.
 */
public class SelectMemberActivity extends BaseActivity
{
    /**
     * An entry of the newer pickers (colleagues, departments, friends): its names with their
     * spellings (full and initials) for the search, and whether it can be chosen.
     */
    public static class Friend
    {
        public String uin;
        public short faceId;
        public short friendType;
        public String displayName;
        public String displayNamePinyin;
        public String displayNameInitials;
        public String name;
        public String namePinyin;
        public String nameInitials;
        public String remark;
        public String remarkPinyin;
        public String remarkInitials;
        public boolean enabled;
        /** A colleague of the organisation (the CRM forward picker's), with his English name. */
        public boolean isOrgMember;
        public String account;
        public String accountFullSpell;
        public String accountShortSpell;
    }

    /**
     * The param_type of a discussion; every other type is handled as a troop (see isTroopSelect).
     */
    public static final int TYPE_DISCUSSION = 3000;
    /**
     * The param_subtype that makes a new discussion; any other subtype with type 3000 adds to the
     * discussion in param_groupcode.
     */
    public static final int SUB_TYPE_CREATE = 0;

    /** The root department: choosing it chooses the whole organisation. */
    private static final long ORGANIZATION = 1L;

    public InnerFrameManager frameManager;
    /** The pages show check boxes: several members are chosen at once. */
    public boolean multiSelect = true;
    /** The account itself is offered among the colleagues. */
    public boolean showSelf;
    /** The organisation's list offers to choose all of it. */
    public boolean showCheckAll = true;
    /** The discussion's members are the first page, with nothing to go back to. */
    public boolean hideBackLabel;
    /** Members for a troop (any type but a discussion's): the friends' and discussions' pages are not offered. */
    public boolean isTroopSelect;
    /** Members for a discussion that exists: the friends' and discussions' pages are not offered. */
    public boolean isDiscussSelect;
    /** The members the group has already. */
    public ArrayList<String> existingUins;
    /** Hears the answers to the picker's requests: 0 done, 1 failed. */
    public Handler handler = new Handler()
    {
        // The Handler is built with the looper of the thread that constructs the activity. So
        // whatever thread the observer answers on, the result is handled on the thread that owns
        // the views.
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                setResult(RESULT_OK);
                finish();
            } else
            {
                // confirm disabled the button before sending, so it is enabled again here; the
                // user can then retry with the same selection.
                confirmView.setEnabled(true);
                QQToast.makeText(SelectMemberActivity.this, QQToast.TYPE_FAIL, R.string.select_member_failed, 0)
                        .show(getTitleBarHeight());
            }
        }
    };

    private int type;
    private int subType;
    private String groupCode;
    /** The chosen members by uin, with the names they were chosen under. */
    private final LinkedHashMap<String, String> selectedMembers = new LinkedHashMap<String, String>();
    /** The chosen departments by id, with their names. */
    private final LinkedHashMap<Long, String> selectedDepartments = new LinkedHashMap<Long, String>();
    private TextView leftView;
    private TextView titleView;
    private TextView confirmView;
    private View loadingView;
    private SearchResultDialog searchDialog;
    /**
     * onCreateDiscussion reports any creation result. onDiscussionMembersUpdated counts only for
     * the discussion in groupCode, so updates of other discussions never close the picker.
     */
    private final DiscussionObserver discussionObserver = new DiscussionObserver()
    {
        @Override
        protected void onCreateDiscussion(boolean isSuccess, String discussionUin)
        {
            handler.sendEmptyMessage(isSuccess ? 0 : 1);
        }

        @Override
        protected void onDiscussionMembersUpdated(boolean isSuccess, long discussionUin, ArrayList<String> memberUins)
        {
            // discussionUin is a long and groupCode a string, so the number is turned into text to
            // compare. A null groupCode never matches.
            if (String.valueOf(discussionUin).equals(groupCode))
            {
                handler.sendEmptyMessage(isSuccess ? 0 : 1);
            }
        }
    };

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.select_member_bmqq);
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras. A missing int key reads as 0, which means type 0
        // (a troop) and subtype 0.
        type = extras.getInt("param_type");
        subType = extras.getInt("param_subtype");
        groupCode = extras.getString("param_groupcode");
        existingUins = extras.getStringArrayList("param_uinlist");
        // A missing list becomes an empty one, so getSelectState and chosenUins can use it without
        // checks.
        if (existingUins == null)
        {
            existingUins = new ArrayList<String>();
        }
        // For example, type 3000 with subtype 1 sets isDiscussSelect, and any type other than 3000
        // sets isTroopSelect. Type 3000 with subtype 0 sets neither and creates a discussion.
        isDiscussSelect = type == TYPE_DISCUSSION && subType != SUB_TYPE_CREATE;
        isTroopSelect = type != TYPE_DISCUSSION;
        leftView = (TextView) findViewById(R.id.ivTitleBtnLeft);
        titleView = (TextView) findViewById(R.id.ivTitleName);
        confirmView = (TextView) findViewById(R.id.ivTitleBtnRightText);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirm();
            }
        });
        // This must follow the findViewById of confirmView. With nothing chosen yet, it shows the
        // plain finish text and disables the button.
        updateConfirm();
        loadingView = findViewById(R.id.select_member_loading);
        // The observers are added before the first page shows; the discussion observer reports to
        // handler.
        addObserver(discussionObserver);
        addObserver(new QuickInviteObserver(this));
        frameManager = (InnerFrameManager) findViewById(R.id.select_member_frames);
        frameManager.setActivity(this);
        frameManager.setAppIntf(app);
        // Page 0 is the first page; the others are opened from it by their numbers.
        frameManager.showFrame(0);
        return true;
    }

    /**
     * The title bar of the page in front: with showBack its left button goes back to the page
     * before (named leftLabel), else it closes the picker.
     */
    public void setTitleBar(boolean showBack, String leftLabel, String title)
    {
        leftView.setText(leftLabel);
        leftView.setOnClickListener(showBack ? new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                frameManager.showPreviousFrame();
            }
        } : new FinishClickListener(this));
        titleView.setText(title);
    }

    @Override
    protected boolean onBackEvent()
    {
        // The back key walks back through the pages like the title bar's left button, and returns
        // what showPreviousFrame reports.
        return frameManager.showPreviousFrame();
    }

    /** Covers the pages with the text while a page loads; the title bar's left button as setTitleBar's. */
    public void showLoading(boolean showBack, String leftLabel, String text)
    {
        // The current title is passed back unchanged, so only the left button changes while the
        // cover shows.
        setTitleBar(showBack, leftLabel, titleView.getText().toString());
        ((TextView) loadingView.findViewById(R.id.select_member_loading_text)).setText(text);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading()
    {
        loadingView.setVisibility(View.GONE);
    }

    /** The index beside a page's list is hidden while the search covers it. */
    public boolean shouldHideIndex()
    {
        // This is false until openSearch has run once, since no dialog exists before then.
        return searchDialog != null && searchDialog.isShowing();
    }

    /**
     * The search over the members of the page in front (its getMembers); a member found is chosen
     * or let go as on the page.
     */
    public void openSearch()
    {
        // The page in front is captured once. Results are read from that page and refreshed on it,
        // whichever frame shows later.
        final SelectMemberInnerFrame page = (SelectMemberInnerFrame) frameManager.getCurrentView();
        searchDialog = new SearchResultDialog(this, app, 0)
        {
            @Override
            protected List initSearchData(Context context, QQAppInterface app, int rstType)
            {
                return page.getMembers();
            }

            @Override
            protected void onResultClick(IContactSearchable result)
            {
                // A result toggles the member as a tap on the page would. The page is refreshed so
                // its check box follows, and then the search closes.
                toggleMember(result.getUin(), result.getTitle(), 0, page.getGroupUin());
                page.refresh();
                dismiss();
            }
        };
        searchDialog.show();
    }

    public void hideSoftInput()
    {
        View focus = getCurrentFocus();
        if (focus != null)
        {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Chooses the member, or lets him go when he is chosen; the member's group (type and uin) is
     * where the page found him.
     *
     * @return whether he is chosen now
     */
    public boolean toggleMember(String uin, String name, int groupType, String groupUin)
    {
        // remove returns the old name, so one lookup both tests and lets go. The first toggle of a
        // uin gets null back, re-adds it at the end of the insertion order and returns true. The
        // second toggle gets the name back, leaves the uin out and returns false.
        boolean chosen = selectedMembers.remove(uin) == null;
        if (chosen)
        {
            selectedMembers.put(uin, name);
        }
        updateConfirm();
        return chosen;
    }

    /**
     * Chooses the department (1 is the whole organisation), or lets it go when allSelected.
     *
     * @return whether it is chosen now
     */
    public boolean selectAll(long departmentId, String name, boolean allSelected)
    {
        // allSelected is the department's present state as the page sees it, so the call flips it.
        // For example, selectAll(1, name, false) chooses the whole organisation and returns true.
        if (allSelected)
        {
            selectedDepartments.remove(departmentId);
        } else
        {
            selectedDepartments.put(departmentId, name);
        }
        updateConfirm();
        return !allSelected;
    }

    public boolean isAllSelected(long departmentId)
    {
        return selectedDepartments.containsKey(departmentId);
    }

    /**
     * How a member shows: 2 locked (in the group already, or in a chosen department), 1 chosen, 0
     * not chosen.
     */
    public int getSelectState(String uin)
    {
        // Locked wins over chosen: a member already in the group, or covered by a chosen
        // department, shows 2 even when he is also in selectedMembers.
        if (existingUins.contains(uin) || inChosenDepartment(uin))
        {
            return 2;
        }
        return selectedMembers.containsKey(uin) ? 1 : 0;
    }

    /** How a department shows: 2 locked (the organisation is chosen), 1 chosen, 0 not chosen. */
    public int getSelectStateById(long departmentId)
    {
        // With the organisation chosen, every other department is locked. The organisation itself
        // still shows 1, so it can be let go.
        if (departmentId != ORGANIZATION && selectedDepartments.containsKey(ORGANIZATION))
        {
            return 2;
        }
        return selectedDepartments.containsKey(departmentId) ? 1 : 0;
    }

    private boolean inChosenDepartment(String uin)
    {
        // With no department chosen, this returns before the org model is fetched.
        if (selectedDepartments.isEmpty())
        {
            return false;
        }
        OrgModel orgModel = (OrgModel) app.getManager(68);
        // With the organisation chosen, any member of the organisation counts. Otherwise the uin's
        // own departments are checked against the chosen ids.
        if (selectedDepartments.containsKey(ORGANIZATION))
        {
            return orgModel.isOrgMember(uin);
        }
        for (Object department : orgModel.getDepartmentsByUin(uin))
        {
            if (selectedDepartments.containsKey(((Department) department).getId()))
            {
                return true;
            }
        }
        return false;
    }

    /** The chosen members and the members of the chosen departments, but the account and the group's own. */
    private Set<String> chosenUins()
    {
        // Starts from the individually chosen uins in the order they were chosen. The set drops a
        // member who is also in a chosen department.
        Set<String> uins = new LinkedHashSet<String>(selectedMembers.keySet());
        OrgModel orgModel = (OrgModel) app.getManager(68);
        for (long departmentId : selectedDepartments.keySet())
        {
            // The organisation expands to all its members; any other id expands to its
            // department's member list.
            List members = departmentId == ORGANIZATION ? orgModel.getAllMembers()
                    : orgModel.getMemberListOfDepartment(departmentId);
            for (Object member : members)
            {
                uins.add(((Member) member).getUin());
            }
        }
        // The account itself and the group's present members are removed last, so they are never
        // sent, however they were chosen. For example, a department of uins 10, 11 and the
        // account's own, with 10 already in the group, leaves only 11.
        uins.remove(app.getCurrentAccountUin());
        uins.removeAll(existingUins);
        return uins;
    }

    private void updateConfirm()
    {
        // Each chosen department counts as one, not as its members; e.g. two members and one
        // department show 3. Zero shows the plain finish text and disables the button.
        int count = selectedMembers.size() + selectedDepartments.size();
        confirmView.setText(count == 0 ? getString(R.string.select_member_finish)
                : MessageFormat.format(getString(R.string.select_member_finish_x), count));
        confirmView.setEnabled(count > 0);
    }

    /**
     * Makes the discussion of the chosen members, or adds them to the discussion of the group code;
     * for a troop, invites them into the troop of the group code at the enterprise server (with the
     * troop's leave to enter it when the troop asks for it).
     */
    private void confirm()
    {
        Set<String> uins = chosenUins();
        // Nothing is left to send, e.g. when only the group's own members were chosen. The method
        // returns with the button still enabled.
        if (uins.isEmpty())
        {
            return;
        }
        // The button stays disabled until handler answers, so a second tap cannot send the request
        // twice.
        confirmView.setEnabled(false);
        if (isTroopSelect)
        {
            // The troop is found by groupCode. Its troopuin, name and flag go into the invitation
            // together with the account's nickname.
            TroopInfo troop = ((FriendManager) app.getManager(8)).findTroopInfo(groupCode);
            ((BmqqBusinessHandler) app.getBusinessHandler(43)).quicklyInviteGroupMember(troop.troopuin, groupCode,
                    app.getNickName(app.getCurrentAccountUin()), troop.troopname, new ArrayList<String>(uins),
                    (short) ((troop.dwGroupFlagExt & 0x1000000L) != 0 ? 1 : 0));
            return;
        }
        ArrayList<AddDiscussMemberInfo> members = new ArrayList<AddDiscussMemberInfo>();
        for (String uin : uins)
        {
            // Every uin here must be numeric, or parseLong throws.
            members.add(new AddDiscussMemberInfo(Long.parseLong(uin)));
        }
        DiscussionHandler discussionHandler = (DiscussionHandler) app.getBusinessHandler("discussion");
        if (subType == SUB_TYPE_CREATE)
        {
            discussionHandler.createDiscussion(members);
        } else
        {
            // groupCode must be the numeric discussion uin. onDiscussionMembersUpdated compares
            // the reply against this same value.
            discussionHandler.addDiscussionMember(Long.parseLong(groupCode), members);
        }
    }
}
