package com.tencent.mobileqq.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.contact.SearchResultDialog;
import com.tencent.mobileqq.adapter.BuddyListAdapter;
import com.tencent.mobileqq.adapter.DiscussionListAdapter2;
import com.tencent.mobileqq.adapter.TroopListAdapter2;
import com.tencent.mobileqq.app.DiscussionObserver;
import com.tencent.mobileqq.app.Frame;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.widget.AdapterView;
import com.tencent.widget.ExpandableListView;
import com.tencent.widget.PinnedHeaderExpandableListView;
import com.tencent.widget.XListView;

/**
 * A contacts page: the friends by group, the troops and the discussions, each on a tab of its
 * own, under a search box and a title bar with the entry to add contacts. A row opens the chat
 * with its contact. The lists are read again whenever the friend list and discussion handlers
 * report new lists. The home screen's contact tab shows the first commit's contacts screen (hrtx
 * FriendListActivity), which counts into this page's report counters.
 */
public class Contacts extends Frame implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener
{
    /** Report counters, loaded, stored and reset by MainActivity. */
    public static int sFriendTabCount = 0;
    public static int sTroopTabCount = 0;
    public static int sDiscussionTabCount = 0;
    public static int sSearchClickCount = 0;
    public static int sAddContactClickCount = 0;
    /** Counters of the searches of the organisation and forward screens. */
    public static int searchDialogCount = 0;
    public static int searchCount = 0;

    private View[] lists;
    private BuddyListAdapter buddyAdapter;
    private TroopListAdapter2 troopAdapter;
    private DiscussionListAdapter2 discussionAdapter;
    /** The tab shown: 0 friends, 1 troops, 2 discussions, as SearchResultDialog takes it. */
    private int currentTab;
    private SearchResultDialog searchDialog;

    private final FriendListObserver friendListObserver = new FriendListObserver()
    {
        @Override
        protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
        {
            buddyAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onUpdateOnlineFriends(boolean isSuccess, String[] uins)
        {
            buddyAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onUpdateTroopList(boolean isSuccess)
        {
            troopAdapter.notifyDataSetChanged();
            discussionAdapter.notifyDataSetChanged();
        }
    };

    private final DiscussionObserver discussionObserver = new DiscussionObserver()
    {
        @Override
        protected void onUpdateDiscussionList(boolean isSuccess)
        {
            discussionAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onDiscussionChanged(boolean isSuccess, String discussionUin)
        {
            discussionAdapter.notifyDataSetChanged();
        }
    };

    /** Opens the chat with a contact: uin type 0 a friend, 1 a troop, 3000 a discussion. */
    public static void startChat(Context context, String uin, int uinType, String uinName)
    {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("uintype", uinType);
        intent.putExtra("uinname", uinName);
        context.startActivity(intent);
    }

    @Override
    public View createView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.contacts, null);
    }

    @Override
    protected String getTitle()
    {
        return activity.getString(R.string.mainactivity_tab_contact);
    }

    @Override
    protected void onCreate()
    {
        super.onCreate();
        findViewById(R.id.ivTitleBtnLeft).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.ivTitleName)).setText(R.string.mainactivity_tab_contact);
        TextView add = (TextView) findViewById(R.id.ivTitleBtnRightText);
        add.setVisibility(View.VISIBLE);
        add.setText(R.string.contactactivity_add);
        add.setOnClickListener(this);
        findViewById(R.id.et_search_keyword).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.contact_tabs)).setOnCheckedChangeListener(this);

        PinnedHeaderExpandableListView buddies = (PinnedHeaderExpandableListView) findViewById(R.id.elv_buddies);
        buddyAdapter = new BuddyListAdapter(activity, app, buddies);
        buddies.setAdapter(buddyAdapter);
        buddies.setOnScrollListener(buddyAdapter);
        buddies.setOnChildClickListener(this);
        XListView troops = (XListView) findViewById(R.id.lv_troops);
        troopAdapter = new TroopListAdapter2(activity, app);
        troops.setAdapter(troopAdapter);
        troops.setOnItemClickListener(this);
        XListView discussions = (XListView) findViewById(R.id.lv_discussions);
        discussionAdapter = new DiscussionListAdapter2(activity, null, discussions, app, true);
        discussions.setAdapter(discussionAdapter);
        lists = new View[] { buddies, troops, discussions };

        activity.addObserver(friendListObserver);
        activity.addObserver(discussionObserver);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if (checkedId == R.id.rb_troop)
        {
            sTroopTabCount++;
            currentTab = 1;
        } else if (checkedId == R.id.rb_discussion)
        {
            sDiscussionTabCount++;
            currentTab = 2;
        } else
        {
            sFriendTabCount++;
            currentTab = 0;
        }
        for (int i = 0; i < lists.length; i++)
        {
            lists[i].setVisibility(i == currentTab ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.et_search_keyword)
        {
            sSearchClickCount++;
            searchDialog = new SearchResultDialog(activity, app, currentTab);
            searchDialog.setCanceledOnTouchOutside(true);
            searchDialog.show();
        } else
        {
            sAddContactClickCount++;
            activity.startActivity(new Intent(activity, AddContactActivity.class));
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition)
    {
        Friends friend = (Friends) buddyAdapter.getChild(groupPosition, childPosition);
        startChat(activity, friend.uin, 0, ContactUtils.getFriendName(friend));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        TroopInfo troop = (TroopInfo) parent.getItemAtPosition(position);
        startChat(activity, troop.troopuin, 1, troop.troopname);
    }

    /** The lists are read again each time the page comes to the front. */
    @Override
    public void fillData()
    {
        buddyAdapter.notifyDataSetChanged();
        troopAdapter.notifyDataSetChanged();
        discussionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause()
    {
        if (searchDialog != null && searchDialog.isShowing())
        {
            searchDialog.cancel();
        }
    }

    @Override
    protected void onDestroy()
    {
        activity.removeObserver(friendListObserver);
        activity.removeObserver(discussionObserver);
        discussionAdapter.releaseResources();
    }
}
