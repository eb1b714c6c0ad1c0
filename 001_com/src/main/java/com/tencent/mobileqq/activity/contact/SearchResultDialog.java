/*
 * onCreate styles and positions the window, builds the result adapter over the contacts
 * initSearchData returns, and wires the keyword field, the clear button and the cancel button.
 * Each text change goes to showResults, which either filters the adapter with the trimmed text or
 * hides the results. A tapped row goes to onResultClick. The contacts are built once per dialog,
 * and buildSearchList and CallableForSearchData are static builders that use no instance state.
 */
package com.tencent.mobileqq.activity.contact;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BmqqFriendConvertUtil;
import com.tencent.eim.R;
import com.tencent.mobileqq.adapter.BaseSearchResultAdapter;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.search.ContactSearchableDiscussion;
import com.tencent.mobileqq.search.ContactSearchableFriend;
import com.tencent.mobileqq.search.ContactSearchableTroop;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.widget.LocalSearchDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The search box a contact list opens over itself, at the top of the screen and the full width of
 * it: it lists the contacts whose name, spelling or number holds the typed text, best match
 * first, and hides the list while the text is blank. rstType is the list that opened it (0
 * friends, 1 troops, 2 discussions); its kind comes first among equal matches. Subclasses search
 * other contacts by overriding initSearchData, which runs when the dialog is first shown.
 */
public class SearchResultDialog extends Dialog
{
    /**
     * Each searchable of the opening list's kind gets this score, twice OTHER_KIND_SCORE, which
     * the other kinds get.
     */
    private static final long OWN_KIND_SCORE = 131072L;
    private static final long OTHER_KIND_SCORE = 65536L;

    private final QQAppInterface app;
    private final int rstType;
    private BaseSearchResultAdapter adapter;

    public SearchResultDialog(Context context, QQAppInterface app, int rstType)
    {
        super(context);
        this.app = app;
        this.rstType = rstType;
    }

    /** The newer generation's form: its count of search tasks makes no difference here. */
    public SearchResultDialog(Context context, QQAppInterface app, int rstType, int num)
    {
        this(context, app, rstType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature must come before setContentView, or the window rejects it.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The dialog opens with the soft keyboard showing, ready for typing.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable());
        setContentView(R.layout.contact_local_search_dialog);
        // Origin 0,0, full width and top-left gravity put the dialog against the top edge across
        // the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        window.setAttributes(params);

        // initSearchData runs here, once, when the dialog is first created; subclasses supply
        // their own list through it.
        adapter = new BaseSearchResultAdapter(getContext(), app, null, initSearchData(getContext(), app, rstType));
        ListView results = (ListView) findViewById(R.id.search_result_list);
        results.setAdapter(adapter);
        results.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The adapter's item at the tapped position is taken as an IContactSearchable.
                onResultClick((IContactSearchable) adapter.getItem(position));
            }
        });
        final EditText keyword = (EditText) findViewById(R.id.et_search_keyword);
        keyword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit filters again, including the clear button's setText("").
                showResults(s.toString());
            }
        });
        findViewById(R.id.ib_clear_text).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                keyword.setText("");
            }
        });
        View cancel = findViewById(R.id.btn_cancel_search);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    private void showResults(String keyword)
    {
        // "  ab " is filtered as "ab"; text of spaces alone counts as blank and hides the whole
        // result area.
        boolean blank = keyword.trim().length() == 0;
        findViewById(R.id.result_layout).setVisibility(blank ? View.GONE : View.VISIBLE);
        if (!blank)
        {
            adapter.filter(keyword.trim());
            // The empty-result note follows the adapter's count after filtering.
            findViewById(R.id.no_result).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The contacts to search: the friends of every friend group, then the troops, then the discussions. */
    protected List initSearchData(Context context, QQAppInterface app, int rstType)
    {
        FriendManager friendManager = (FriendManager) app.getManager(8);
        List<IContactSearchable> searchables = new ArrayList<IContactSearchable>();
        for (Entity entity : friendManager.getGroupList())
        {
            Groups group = (Groups) entity;
            for (Entity friend : friendManager.getGroupMembers(String.valueOf(group.group_id)))
            {
                // Each friend carries the name of the group it was listed under, and its kind
                // score is friends' (kind 0).
                searchables.add(new ContactSearchableFriend(context, app, (Friends) friend, group.group_name,
                        kindScore(rstType, 0)));
            }
        }
        // The entries listed under "-1003" are read as TroopInfo, and those under "-1004" below as
        // DiscussionInfo.
        for (Entity troop : friendManager.getGroupMembers("-1003"))
        {
            searchables.add(new ContactSearchableTroop(context, app, (TroopInfo) troop, kindScore(rstType, 1)));
        }
        for (Entity entity : friendManager.getGroupMembers("-1004"))
        {
            DiscussionInfo discussion = (DiscussionInfo) entity;
            // Each discussion is given its member count, taken from its member list.
            searchables.add(new ContactSearchableDiscussion(context, app, discussion,
                    friendManager.getDiscussionMemberList(discussion.uin).size(), kindScore(rstType, 2)));
        }
        return searchables;
    }

    /** A result is tapped: the search closes and the chat with the contact opens. */
    protected void onResultClick(IContactSearchable result)
    {
        dismiss();
        // The search is dismissed before the chat opens, so it does not stay over the list.
        LocalSearchDialog.openChat(getContext(), app, result.getUin(), result.getFaceType(), result.getTitle());
    }

    /**
     * The members of the discussion groupUin to search (the kinds and rstType as the search's
     * others), but those excluded and, with excludeSelf, the account itself.
     */
    public static List buildSearchList(Context context, QQAppInterface app, long kinds, int rstType, String groupUin,
            boolean excludeSelf, List excluded)
    {
        List<IContactSearchable> searchables = new ArrayList<IContactSearchable>();
        for (DiscussionMemberInfo member : ((FriendManager) app.getManager(8)).getDiscussionMemberList(groupUin))
        {
            // A null excluded means no one is excluded; the account itself is matched by its uin.
            if ((excludeSelf && member.memberUin.equals(app.getCurrentAccountUin()))
                    || (excluded != null && excluded.contains(member.memberUin)))
            {
                continue;
            }
            // A bare Friends holds only the member's uin and the display name ContactUtils gives
            // the member in the discussion; it is converted with no group name.
            Friends friend = new Friends();
            friend.uin = member.memberUin;
            friend.name = ContactUtils.getMemberDisplayName(member, app);
            searchables.add(BmqqFriendConvertUtil.createSearchableFriend(context, app, friend, null));
        }
        return searchables;
    }

    private static long kindScore(int rstType, int kind)
    {
        // With rstType 1, troops get 131072 while friends and discussions get 65536; a rstType
        // outside 0 to 2 gives every kind 65536.
        return rstType == kind ? OWN_KIND_SCORE : OTHER_KIND_SCORE;
    }

    /**
     * The contacts of the kinds asked for, read on a worker thread: for KIND_COLLEAGUE the members
     * of the organisation, or of the department the extras name ("department_uid"), each with the
     * name of its first department.
     */
    public static class CallableForSearchData implements Callable<List>
    {
        /**
         * A single bit of kinds; call acts on no other bit.
         */
        public static final long KIND_COLLEAGUE = 1L << 56;

        private final Context context;
        private final QQAppInterface app;
        private final long kinds;
        private final Bundle extras;

        public CallableForSearchData(SearchResultDialog dialog, Context context, QQAppInterface app, long kinds,
                int rstType, Bundle extras)
        {
            this.context = context;
            this.app = app;
            this.kinds = kinds;
            this.extras = extras;
        }

        @Override
        public List call()
        {
            List<IContactSearchable> searchables = new ArrayList<IContactSearchable>();
            // Without the colleague bit, an empty list is returned.
            if ((kinds & KIND_COLLEAGUE) != 0)
            {
                OrgModel model = (OrgModel) app.getManager(68);
                // When the extras hold "department_uid", only that department's members are read;
                // otherwise every member of the organisation.
                List members = extras != null && extras.containsKey("department_uid")
                        ? model.getMemberListOfDepartment(extras.getLong("department_uid")) : model.getAllMembers();
                for (Object member : members)
                {
                    List departments = model.getDepartmentsByUin(((Member) member).getUin());
                    // A member with no department gets an empty name; one with several gets the
                    // first listed.
                    String department = departments.isEmpty() ? "" : ((Department) departments.get(0)).getName();
                    searchables.add(BmqqFriendConvertUtil.createSearchableFromMember(context, app, (Member) member, department));
                }
            }
            return searchables;
        }
    }
}
