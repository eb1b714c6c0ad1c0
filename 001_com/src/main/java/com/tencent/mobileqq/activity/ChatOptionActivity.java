/*
 * Builds the chat-settings screen for one conversation, picking a layout from the "uintype" extra.
 * Type 0 and unlisted types get a one-member grid. Type 1 gets a troop panel with permissions read
 * from cached TroopInfo. Type 2 gets a read-only join page, and type 3000 gets a discussion page
 * whose member grid is filled from the database. All grid cells are drawn by MemberGridAdapter
 * from the shared memberMaps, memberUins and memberCount. Row clicks launch child screens with
 * request codes that onActivityResult matches, and the observers and handler registered in
 * onCreate are removed in onDestroy.
 */
package com.tencent.mobileqq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.extension.qrcode.activity.QRDisplayActivity;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.app.DiscussionHandler;
import com.tencent.mobileqq.app.DiscussionObserver;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.proxy.FriendProxy;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.data.TroopMemberCardInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.skin.SkinFactory;
import com.tencent.mobileqq.statistics.StatisticTroopAssist;
import com.tencent.mobileqq.troopinfo.GroupCatalogTool;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.DBUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.StringUtil;
import com.tencent.mobileqq.utils.UIThreadPool;
import com.tencent.mobileqq.widget.MyGridView;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.Switch;
import com.tencent.widget.XListView;
import com.tencent.widget.XSimpleListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.SpeakerSwitchListener;
import unnamed.ChatOptionFriendListObserver;
import unnamed.ChatOptionMessageObserver;
import unnamed.LoadTroopInfoTask;
import unnamed.TroopMsgFilterSheetListener;
import unnamed.CancelClickListener2;
import unnamed.DismissOnTouchListener;
import unnamed.TroopMsgChoiceClickListener;
import unnamed.PostTipsTextRunnable;
import unnamed.LoudspeakerSwitchListener;
import unnamed.ChatOptionCardObserver;
import unnamed.CopyTextLongClickListener;
import unnamed.ActivityMessageHandler;
import unnamed.ArrangeMembersRunnable;
import unnamed.MsgFilterSwitchListener;
import unnamed.LoadDiscussionMembersTask;
import unnamed.ChatOptionUiHandler;
import unnamed.ExitDiscussionSheetListener;
import unnamed.ExitTroopSheetListener;
import unnamed.ChatOptionDiscussionObserver;
import unnamed.MemberIconClickListener;

public class ChatOptionActivity extends IphoneTitleBarActivity implements android.view.View.OnClickListener
{
    /**
     * Orders members by their discussionUin text with String.compareTo, ascending. A null member
     * sorts before any non-null one, and two nulls compare equal. Both members passed in must
     * carry a non-null discussionUin. buildDiscussionMembers stores the spelling sort key in that
     * field, so this sort is by displayed name rather than by group.
     */
    final class DiscussionUinComparator
        implements Comparator
    {

        public DiscussionUinComparator()
        {
        }

        public final int compare(Object obj, Object obj1)
        {
            DiscussionMemberInfo discussionmemberinfo = (DiscussionMemberInfo)obj;
            DiscussionMemberInfo discussionmemberinfo1 = (DiscussionMemberInfo)obj1;
            if (discussionmemberinfo != null && discussionmemberinfo1 != null)
                return discussionmemberinfo.discussionUin.compareTo(discussionmemberinfo1.discussionUin);
            else
            if (discussionmemberinfo != null)
                return 1;
            else
            if (discussionmemberinfo1 != null)
                return -1;
            else
                return 0;
        }

        private int compareMembers(DiscussionMemberInfo discussionmemberinfo, DiscussionMemberInfo discussionmemberinfo1)
        {
            if (discussionmemberinfo != null && discussionmemberinfo1 != null)
                return discussionmemberinfo.discussionUin.compareTo(discussionmemberinfo1.discussionUin);
            else
            if (discussionmemberinfo != null)
                return 1;
            else
            if (discussionmemberinfo1 != null)
                return -1;
            else
                return 0;
        }
    }

    /**
     * Grid adapter that reads the activity's memberMaps, memberCount and uinType on each call, so
     * callers change those lists and then call notifyDataSetChanged.
     */
    public final class MemberGridAdapter extends BaseAdapter
    {

        /**
         * Cell count depends on the conversation type. Type 0 always has 2 cells: the single
         * member at 0 and the add cell at 1. For type 3000 with 10 members the count is 11,
         * leaving room for the add cell. With 50 or more members it stays at 50, which hides the
         * add cell. Every other type shows exactly memberMaps.size() cells and has no add cell.
         */
        public final int getCount()
        {
            int i = 50;
            switch (uinType)
            {
            case 0: // '\0'
                i = 2;
                break;

            case 3000: 
                if (memberMaps.size() < 50)
                    i = memberMaps.size() + 1;
                break;

            default:
                i = memberMaps.size();
                break;
            }
            return i;
        }

        /**
         * Positions past the end of memberMaps, such as the add cell, return null rather than
         * throwing.
         */
        public final Object getItem(int i)
        {
            if (i >= memberMaps.size())
                return null;
            else
                return memberMaps.get(i);
        }

        public final long getItemId(int i)
        {
            return (long)i;
        }

        /**
         * Each cell takes one of three forms: the add cell, a blank cell for positions with no
         * entry, or a member cell. Recycled views are reused, so every branch resets both the text
         * and the images of the cell.
         */
        public final View getView(int position, View view, ViewGroup parent)
        {
            if (view == null)
                view = getLayoutInflater().inflate(R.layout.chat_option_member_item, null);
            // A recycled view may come back hidden, so each cell is forced back to VISIBLE (0).
            view.setVisibility(0);
            TextView textview = (TextView)view.findViewById(R.id.name);
            ImageView imageview = (ImageView)view.findViewById(R.id.icon);
            // The add cell sits at index memberCount, which the loaders set to the member total,
            // so it directly follows the last member.
            if (position == memberCount)
            {
                String s = getString(R.string.add);
                textview.setText("");
                imageview.setBackgroundDrawable(null);
                imageview.setImageResource(R.drawable.add_friend_icon_selector);
                // The add cell's tag is its label rather than a uin; member cells below are tagged
                // with their uin.
                imageview.setTag(s);
            } else
            if (position >= memberMaps.size())
            {
                textview.setText("");
                imageview.setBackgroundDrawable(null);
                imageview.setImageDrawable(null);
            } else
            {
                imageview.setImageResource(R.drawable.contact_list_item_icon_bg_selector);
                HashMap<String, Object> hashmap = memberMaps.get(position);
                String s1 = (String)hashmap.get("memberUin");
                String s2 = (String)hashmap.get("memberName");
                // An entry with no uin (such as an empty self placeholder from
                // buildDiscussionMembers) shows its name or an empty string, plus a fixed default
                // face.
                if (TextUtils.isEmpty(s1))
                {
                    String s3 = s2;
                    if (s2 == null)
                        s3 = "";
                    textview.setText(s3);
                    imageview.setImageDrawable(getResources().getDrawable(R.drawable.h001));
                } else
                {
                    // A missing name is filled from the friend list only for actual friends.
                    // Otherwise the uin itself is shown.
                    if (TextUtils.isEmpty(s2) && friendsManager != null)
                    {
                        Friends friends = friendsManager.findFriend(s1);
                        if (friends != null && friends.isFriend())
                            s2 = friendsManager.getFriendDisplayName(s1);
                    }
                    textview.setText(TextUtils.isEmpty(s2) ? s1 : s2);
                    short faceId;
                    // faceId is only stored for members found in the friend list; others draw with
                    // face id 0.
                    if (hashmap.containsKey("faceId"))
                        faceId = ((Short)hashmap.get("faceId")).shortValue();
                    else
                        faceId = 0;
                    // Discussion cells ask for a member face scoped to this discussion's uin; all
                    // other types use the plain face lookup.
                    imageview.setBackgroundDrawable(3000 == uinType ? app.getDiscussionMemberFaceDrawable(faceId, s1, false, true, uin) : app.getFaceDrawable(faceId, s1, false, true));
                    imageview.setTag(s1);
                }
            }
            // A new click listener is attached on every bind, so recycled views never keep a
            // listener from an earlier position.
            imageview.setOnClickListener(new MemberIconClickListener(this));
            return view;
        }

        private FriendsManagerImp friendsManager;

        /**
         * The friend manager is fetched once per adapter and cast to the concrete
         * FriendsManagerImp; getView checks it for null before use.
         */
        public MemberGridAdapter()
        {
            friendsManager = null;
            friendsManager = (FriendsManagerImp)app.getManager("FRIEND_MANAGER");
        }
    }


    /**
     * Only sets defaults. Views, handlers and the intent are not available until onCreate. The
     * listeners and observers created here capture this activity and are registered later in
     * onCreate.
     */
    public ChatOptionActivity()
    {
        maxVisibleMembers = 50;
        myCardView = null;
        memberNumView = null;
        chatSettingStateView = null;
        memberMaps = new ArrayList<HashMap<String, Object>>();
        memberUins = new ArrayList<String>();
        loudspeakerSwitch = null;
        valueZero = 0;
        valueOne = 1;
        valueTwo = 2;
        valueThree = 3;
        valueFour = 4;
        valueFive = 5;
        valueSix = 6;
        valueSeven = 7;
        hasChatUpdated = false;
        // gridColumns starts at 4 until applyGridPadding computes the real column count from the
        // screen width.
        limitValue = 100;
        isPaused = false;
        pendingCardInfo = null;
        troopInfo = null;
        gridPaddingLeft = 0;
        gridPaddingRight = 0;
        gridPaddingTop = 0;
        gridPaddingBottom = 0;
        gridColumns = 4;
        speakerCheckListener = new SpeakerSwitchListener(this);
        msgFilterCheckListener = new MsgFilterSwitchListener(this);
        uiHandler = new ChatOptionUiHandler(this);
        discussionObserver = new ChatOptionDiscussionObserver(this);
        friendListObserver = new ChatOptionFriendListObserver(this);
        messageObserver = new ChatOptionMessageObserver(this);
        troopMsgSheet = null;
        troopMsgDialog = null;
        msgTipsView = null;
        loudspeakerCheckListener = new LoudspeakerSwitchListener(this);
        cardObserver = new ChatOptionCardObserver(this);
        activityHandler = new ActivityMessageHandler(this);
    }

    /**
     * Static bridge that lets code outside this class call the private showProgressDialog; the
     * methods below forward the same way to their private targets.
     */
    public static void access$2000(ChatOptionActivity chatoptionactivity, String s)
    {
        chatoptionactivity.showProgressDialog(s);
    }

    public static void access$2100(ChatOptionActivity chatoptionactivity, int i, String s)
    {
        chatoptionactivity.showToast(i, s);
    }

    /**
     * Forwards a batch of new member maps to insertSortedMembers, which places them by spelling
     * key.
     */
    public static void access$2700(ChatOptionActivity chatoptionactivity, ArrayList arraylist)
    {
        chatoptionactivity.insertSortedMembers(arraylist);
    }

    /**
     * Lets outside code restart a discussion member load from the database.
     */
    public static void access$2800(ChatOptionActivity chatoptionactivity, String s)
    {
        chatoptionactivity.loadDiscussionMembers(s);
    }

    public static void access$3300(ChatOptionActivity chatoptionactivity)
    {
        chatoptionactivity.refreshMemberLayout();
    }

    public static void access$3600(ChatOptionActivity chatoptionactivity, TextView textview)
    {
        chatoptionactivity.postTipsText(textview);
    }

    /**
     * Lets the background load task hand its database rows to buildDiscussionMembers.
     */
    public static void access$500(ChatOptionActivity chatoptionactivity, List list)
    {
        chatoptionactivity.buildDiscussionMembers(list);
    }

    /**
     * Handlers and the ImageWorker are set up before the view builders run. The builders below
     * read friendListHandler and discussionHandler right away, for example initTroopView requests
     * troop info.
     */
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        imageWorker = new ImageWorker(this);
        intent = getIntent();
        friendProxy = app.getFriendProxy();
        // Fixed image size field. Nothing in this class reads it after this point.
        imageSize = 400;
        discussionHandler = (DiscussionHandler)app.getBusinessHandler("discussion");
        friendListHandler = (FriendListHandler)app.getBusinessHandler("friendlist");
        addObserver(discussionObserver);
        addObserver(friendListObserver);
        addObserver(messageObserver);
        addObserver(cardObserver);
        // Registers the handler under this class so other components can reach it by class.
        // onDestroy unregisters it under the same key.
        app.registerHandler(ChatOptionActivity.class, activityHandler);
        // The window background is a repeated tile of the texture bitmap, so it fills any screen
        // size.
        getWindow().setBackgroundDrawable(SkinFactory.getRepeatDrawable((BitmapDrawable)getResources().getDrawable(R.drawable.bg_texture)));
        android.util.DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenDensity = displaymetrics.density;
        uin = intent.getStringExtra("uin");
        uinName = intent.getStringExtra("uinname");
        if (uinName == null)
            uinName = uin;
        // A missing type gives -1, which falls into the default branch and builds the
        // single-member default view.
        uinType = intent.getIntExtra("uintype", -1);
        switch (uinType)
        {
        default:
            initDefaultView();
            return;

        case 0: // '\0'
            initFriendView();
            return;

        case 1: // '\001'
            initTroopView();
            return;

        case 2: // '\002'
            initTroopNotMemberView();
            return;

        case 3000: 
            initDiscussionView();
            break;
        }
    }

    protected void onResume()
    {
        // Clearing the flag here lets showToast and the card-update path show toasts again once
        // the screen is visible.
        isPaused = false;
        super.onResume();
    }

    protected void onPause()
    {
        // While paused, showToast and the network-failure paths skip their toasts. The
        // conversation list and troop assistant are told to refresh, because settings may have
        // changed here.
        isPaused = true;
        notifyConversationUpdate();
        super.onPause();
    }

    public void finish()
    {
        super.finish();
    }

    /**
     * The troop catalog helper is only released for troop screens (type 1), matching the type that
     * builds the troop view.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        if (uinType == 1)
            GroupCatalogTool.getInstance(this).release();
        try
        {
            // The dialog is dismissed only if it is showing and the activity is not finishing. Any
            // Throwable from dismiss is printed and swallowed, so the observer removal below
            // always runs.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
        // Unregisters the same four observers added in onCreate, so none of them keeps this
        // activity alive after it is destroyed.
        removeObserver(discussionObserver);
        removeObserver(friendListObserver);
        removeObserver(messageObserver);
        removeObserver(cardObserver);
        app.unregisterHandler(ChatOptionActivity.class);
    }

    /**
     * Re-reads the same extras as onCreate and rebuilds the view for the current type. The friend
     * and default builders each append one more entry to memberMaps per call.
     */
    private void initViewsByType()
    {
        screenDensity = getResources().getDisplayMetrics().density;
        uin = intent.getStringExtra("uin");
        uinName = intent.getStringExtra("uinname");
        if (uinName == null)
            uinName = uin;
        uinType = intent.getIntExtra("uintype", -1);
        switch (uinType)
        {
        default:
            initDefaultView();
            return;

        case 0: // '\0'
            initFriendView();
            return;

        case 1: // '\001'
            initTroopView();
            return;

        case 2: // '\002'
            initTroopNotMemberView();
            return;

        case 3000: 
            initDiscussionView();
            break;
        }
    }

    /**
     * Fits as many 50dp icons as the width allows, separated by 20dp gaps, and spreads the
     * leftover width evenly. Example with 1080px width and density 2: gap j=40, cell k=132, icon
     * l=100. Columns = (1080-40)/(100+40) = 7. Side padding = (1040 - 7*132 - 32)/8 + 32/2 = 84/8
     * + 16 = 10 + 16 = 26px.
     */
    private void applyGridPadding(MyGridView mygridview)
    {
        int i = getResources().getDisplayMetrics().widthPixels;
        float f = getResources().getDisplayMetrics().density;
        int j = (int)(20F * f);
        int k = (int)(66F * f);
        int l = (int)(f * 50F);
        int i1 = (i - j) / (l + j);
        // Integer division throughout; the (k - l)/2 term adds back half the difference between
        // cell width and icon width, so icons look centered inside their cells.
        gridPaddingRight = gridPaddingLeft = (i - j - i1 * k - (k - l)) / (i1 + 1) + (k - l) / 2;
        gridPaddingTop = j;
        gridPaddingBottom = j;
        gridColumns = i1;
        mygridview.setPadding(gridPaddingLeft, gridPaddingTop, gridPaddingRight, gridPaddingBottom);
    }

    /**
     * Same layout as the friend view, but with no shortcut row. The filter switch is shown only
     * for types 1001 and 1003.
     */
    private void initDefaultView()
    {
        XListView xlistview = (XListView)View.inflate(this, R.layout.layout_common_xlistview, null);
        xlistview.setDivider(null);
        xlistview.setVerticalScrollBarEnabled(false);
        View view = View.inflate(this, R.layout.chat_option_friend, null);
        // The whole settings page is a single header view inside an XListView, so the list
        // provides scrolling for it.
        xlistview.setAdapter(new XSimpleListAdapter(view));
        setContentView(xlistview);
        memberGrid = (MyGridView)view.findViewById(R.id.memberGV);
        chatHistoryLayout = (RelativeLayout)view.findViewById(R.id.chatHistory);
        setBackgroundLayout = (RelativeLayout)view.findViewById(R.id.setBackground);
        msgFilterSwitch = (Switch)view.findViewById(R.id.msgfilter);
        msgFilterLayout = (RelativeLayout)view.findViewById(R.id.msgfilter_container);
        addShortCutLayout = (RelativeLayout)view.findViewById(R.id.addShortCut);
        speakerLayout = (RelativeLayout)view.findViewById(R.id.setspeaker_container);
        speakerSwitch = (Switch)view.findViewById(R.id.setspeaker_switch);
        memberGrid.setVisibility(0);
        addShortCutLayout.setVisibility(8);
        applyGridPadding(memberGrid);
        HashMap<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("memberName", uinName);
        hashmap.put("memberUin", uin);
        // The grid gets exactly one entry, the conversation partner. memberCount becomes 1, and
        // since getCount for non-zero types equals memberMaps.size(), no add cell appears.
        memberMaps.add(hashmap);
        memberUins.add(uin);
        memberCount = memberMaps.size();
        // The adapter is created once and later calls only notify it, so repeated setups keep the
        // same adapter on the grid.
        if (memberAdapter == null)
        {
            memberAdapter = new MemberGridAdapter();
            memberGrid.setAdapter(memberAdapter);
        } else
        {
            memberAdapter.notifyDataSetChanged();
        }
        chatHistoryLayout.setOnClickListener(this);
        setBackgroundLayout.setOnClickListener(this);
        setTitle(R.string.chat_option_title_default);
        if (1001 == uinType || 1003 == uinType)
        {
            msgFilterLayout.setVisibility(0);
            Friends friends = ((FriendManager)app.getManager("FRIEND_MANAGER")).findFriend(uin);
            // The switch is on unless the friend record exists and sits in group -1002; an unknown
            // uin shows the switch on.
            if (friends != null && -1002 == friends.groupid)
                msgFilterSwitch.setChecked(false);
            else
                msgFilterSwitch.setChecked(true);
            msgFilterSwitch.setOnCheckedChangeListener(msgFilterCheckListener);
        } else
        {
            msgFilterLayout.setVisibility(8);
        }
        // The speaker switch mirrors the app-wide speaker setting, not a per-conversation value.
        speakerSwitch.setChecked(app.isSpeakerOn());
        speakerSwitch.setOnCheckedChangeListener(speakerCheckListener);
    }

    private void initFriendView()
    {
        XListView xlistview = (XListView)View.inflate(this, R.layout.layout_common_xlistview, null);
        xlistview.setDivider(null);
        xlistview.setVerticalScrollBarEnabled(false);
        View view = View.inflate(this, R.layout.chat_option_friend, null);
        xlistview.setAdapter(new XSimpleListAdapter(view));
        setContentView(xlistview);
        memberGrid = (MyGridView)view.findViewById(R.id.memberGV);
        chatHistoryLayout = (RelativeLayout)view.findViewById(R.id.chatHistory);
        setBackgroundLayout = (RelativeLayout)view.findViewById(R.id.setBackground);
        msgFilterSwitch = (Switch)view.findViewById(R.id.msgfilter);
        msgFilterLayout = (RelativeLayout)view.findViewById(R.id.msgfilter_container);
        addShortCutLayout = (RelativeLayout)view.findViewById(R.id.addShortCut);
        speakerLayout = (RelativeLayout)view.findViewById(R.id.setspeaker_container);
        speakerSwitch = (Switch)view.findViewById(R.id.setspeaker_switch);
        // Padding is applied before the member is added, so the first layout already uses the
        // computed column count.
        applyGridPadding(memberGrid);
        memberGrid.setVisibility(0);
        msgFilterLayout.setVisibility(8);
        // Only the friend view shows the add-shortcut row, which onClick sends to createShortcut.
        addShortCutLayout.setVisibility(0);
        chatHistoryLayout.setOnClickListener(this);
        setBackgroundLayout.setOnClickListener(this);
        addShortCutLayout.setOnClickListener(this);
        setTitle(R.string.chat_option_title_friend);
        HashMap<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("memberName", uinName);
        hashmap.put("memberUin", uin);
        memberMaps.add(hashmap);
        memberUins.add(uin);
        memberCount = memberMaps.size();
        if (memberAdapter == null)
        {
            memberAdapter = new MemberGridAdapter();
            memberGrid.setAdapter(memberAdapter);
        } else
        {
            memberAdapter.notifyDataSetChanged();
        }
        speakerSwitch.setChecked(app.isSpeakerOn());
        speakerSwitch.setOnCheckedChangeListener(speakerCheckListener);
    }

    /**
     * Re-syncs the speaker switch with the app setting and re-attaches its listener, leaving the
     * rest of the view untouched.
     */
    private void refreshSpeakerSwitch()
    {
        speakerSwitch.setChecked(app.isSpeakerOn());
        speakerSwitch.setOnCheckedChangeListener(speakerCheckListener);
    }

    /**
     * Read-only page for a troop the user has not joined. It uses only intent extras and a cached
     * face, then asks the server for non-member troop info, whose reply is handled elsewhere.
     */
    private void initTroopNotMemberView()
    {
        setContentView(R.layout.chat_option_troop_notmem);
        troopIcon = (ImageView)findViewById(R.id.troopIcon);
        troopNameView = (TextView)findViewById(R.id.troopName);
        troopUinView = (TextView)findViewById(R.id.troopUin);
        troopIntroView = (TextView)findViewById(R.id.troopIntro);
        exitLayout = (RelativeLayout)findViewById(R.id.join);
        setTitle(R.string.chat_option_title_troop);
        Drawable drawable = app.getTroopFaceDrawable(uin);
        troopIcon.setBackgroundDrawable(drawable);
        troopNameView.setText(uinName);
        troopUinView.setText(uin);
        String s = intent.getStringExtra("troopIntro");
        // The join option defaults to 2 when the extra is missing, and onClick passes it on
        // unchanged to the join screen.
        groupOption = intent.getShortExtra("cGroupOption", (short)2);
        exitLayout.setOnClickListener(this);
        // Both a null and an empty intro show the placeholder string, so the intro row is never
        // blank.
        TextView textview = troopIntroView;
        if (s == null)
            s = getString(R.string.nullstring);
        else
        if ("".equals(s))
            s = getString(R.string.nullstring);
        textview.setText(s);
        friendListHandler.getNonMemberTroopInfo(uin);
    }

    /**
     * Builds the troop panel from the cached TroopInfo first, then always asks the server for
     * fresh troop info, face and members, even when the cache is empty.
     */
    private void initTroopView()
    {
        XListView xlistview = (XListView)View.inflate(this, R.layout.layout_common_xlistview, null);
        xlistview.setDivider(null);
        xlistview.setVerticalScrollBarEnabled(false);
        View view = View.inflate(this, R.layout.chat_option_troop, null);
        xlistview.setAdapter(new XSimpleListAdapter(view));
        setContentView(xlistview);
        troopIcon = (ImageView)view.findViewById(R.id.troopIcon);
        troopNameView = (TextView)view.findViewById(R.id.troopName);
        troopUinView = (TextView)view.findViewById(R.id.troopUin);
        troopMemoView = (TextView)view.findViewById(R.id.troopMemo);
        checkTroopMemberLayout = (RelativeLayout)view.findViewById(R.id.checkTroopMember);
        inviteMemberLayout = (RelativeLayout)view.findViewById(R.id.invite_troopmemeber_layout);
        chatHistoryLayout = (RelativeLayout)view.findViewById(R.id.chatHistory);
        setBackgroundLayout = (RelativeLayout)view.findViewById(R.id.setBackground);
        troopNewsLayout = (RelativeLayout)view.findViewById(R.id.troopmemeber_troopnews);
        troopCardLayout = (RelativeLayout)view.findViewById(R.id.troopmemeber_card);
        troopDetailsLayout = (RelativeLayout)view.findViewById(R.id.troop_info_details_layout);
        myCardView = (TextView)view.findViewById(R.id.troopmember_card_myself);
        memberNumView = (TextView)view.findViewById(R.id.troopmember_card_member_num);
        chatSettingStateView = (TextView)view.findViewById(R.id.troop_chat_setting_state_show);
        chatSettingLayout = (RelativeLayout)view.findViewById(R.id.troop_chat_setting_layout);
        exitLayout = (RelativeLayout)view.findViewById(R.id.exit);
        qrcodeLayout = (RelativeLayout)view.findViewById(R.id.troopQrcode);
        loudspeakerSwitch = (Switch)view.findViewById(R.id.loudspeaker_setting_filter);
        loudspeakerSwitch.setChecked(app.isSpeakerOn());
        loudspeakerSwitch.setOnCheckedChangeListener(loudspeakerCheckListener);
        // One listener instance serves both the name and the uin labels for long-press.
        CopyTextLongClickListener copytextlongclicklistener = new CopyTextLongClickListener(this);
        troopNameView.setOnLongClickListener(copytextlongclicklistener);
        troopUinView.setOnLongClickListener(copytextlongclicklistener);
        // Member arrangement is posted to the UI handler instead of run inline, so it happens
        // after this setup returns.
        uiHandler.post(new ArrangeMembersRunnable(this));
        chatHistoryLayout.setOnClickListener(this);
        setBackgroundLayout.setOnClickListener(this);
        checkTroopMemberLayout.setOnClickListener(this);
        inviteMemberLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        troopCardLayout.setOnClickListener(this);
        troopDetailsLayout.setOnClickListener(this);
        chatSettingLayout.setOnClickListener(this);
        setTitle(R.string.chat_option_title_friend);
        qrcodeLayout.setOnClickListener(this);
        troopIcon.setImageDrawable(app.getTroopFaceDrawable(uin));
        // Everything under this check needs a cached record. Without one, the labels stay as in
        // the layout and refreshTroopPermissions is not called, so the news row keeps the layout's
        // own click state.
        troopInfo = ((FriendManager)app.getManager("FRIEND_MANAGER")).findTroopInfo(uin);
        if (troopInfo != null)
        {
            troopUinView.setText(troopInfo.troopuin);
            TextView textview = troopNameView;
            String s;
            if (troopInfo.troopname == null)
                s = troopInfo.troopuin;
            else
                s = troopInfo.troopname;
            textview.setText(s);
            troopMemoView.setText(troopInfo.troopmemo);
            // Shows the member count followed by a fixed suffix character.
            memberNumView.setText((new StringBuilder()).append(String.valueOf(troopInfo.wMemberNum)).append("\u4EBA").toString());
            // troopUin comes from the "troop_uin" extra when present and non-empty, otherwise from
            // the cached troop code. It is passed to the member list screen in onClick.
            troopUin = getIntent().getStringExtra("troop_uin");
            if (troopUin == null || troopUin.length() == 0)
                troopUin = troopInfo.troopcode;
            // Permissions are applied before the background task starts, so the news row and exit
            // label are correct immediately.
            refreshTroopPermissions();
            UIThreadPool.excuteTask(new LoadTroopInfoTask(this));
        }
        ArrayList<Long> arraylist = new ArrayList<Long>();
        // The troop uin must be a decimal number; Long.parseLong throws NumberFormatException
        // otherwise.
        arraylist.add(Long.valueOf(Long.parseLong(uin)));
        friendListHandler.getTroopInfoByUins(arraylist);
        app.refreshTroopFace(uin);
        ArrayList<String> arraylist1 = new ArrayList<String>();
        arraylist1.add(uin);
        friendListHandler.refreshTroopMembers(arraylist1);
    }

    /**
     * Re-posts the member arrangement on the UI handler, so refreshes requested from other threads
     * run on the UI thread.
     */
    private void refreshMemberLayout()
    {
        uiHandler.post(new ArrangeMembersRunnable(this));
    }

    /**
     * Same rule as initDefaultView: off only for a friend in group -1002. The listener is re-set
     * after the state so later toggles still reach it.
     */
    private void refreshMsgFilter()
    {
        Friends friends = ((FriendManager)app.getManager("FRIEND_MANAGER")).findFriend(uin);
        if (friends != null && -1002 == friends.groupid)
            msgFilterSwitch.setChecked(false);
        else
            msgFilterSwitch.setChecked(true);
        msgFilterSwitch.setOnCheckedChangeListener(msgFilterCheckListener);
    }

    /**
     * Discussion page. The name comes from the intent at first. Members load from the local
     * database through loadDiscussionMembers, and the latest discussion info is then requested
     * from the server.
     */
    private void initDiscussionView()
    {
        XListView xlistview = (XListView)View.inflate(this, R.layout.layout_common_xlistview, null);
        xlistview.setDivider(null);
        xlistview.setVerticalScrollBarEnabled(false);
        View view = View.inflate(this, R.layout.chat_option_discussion, null);
        xlistview.setAdapter(new XSimpleListAdapter(view));
        setContentView(xlistview);
        discussionNameView = (TextView)view.findViewById(R.id.discussionName);
        memberGrid = (MyGridView)view.findViewById(R.id.memberGV);
        discussionNameBox = (RelativeLayout)view.findViewById(R.id.discussionNameBox);
        chatHistoryLayout = (RelativeLayout)view.findViewById(R.id.chatHistory);
        setBackgroundLayout = (RelativeLayout)view.findViewById(R.id.setBackground);
        exitLayout = (RelativeLayout)view.findViewById(R.id.exit);
        applyGridPadding(memberGrid);
        discussionNameBox.setOnClickListener(this);
        chatHistoryLayout.setOnClickListener(this);
        setBackgroundLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        setTitle(R.string.chat_option_title_discussion);
        discussionNameView.setText(uinName);
        // The local load runs before the network request, so cached members appear without waiting
        // for the server.
        loadDiscussionMembers(uin);
        discussionHandler.getDiscussionInfo(Long.valueOf(uin).longValue());
    }

    /**
     * Synchronized with buildDiscussionMembers on this activity, so a new load cannot clear the
     * lists while a build holds the lock. The query returns rows for this discussion ordered by
     * memberUin, and the entity manager is closed before the slower processing starts.
     */
    private synchronized void loadDiscussionMembers(String s)
    {
        EntityManager entitymanager = app.getEntityManagerFactory().createEntityManager();
        new ArrayList();
        List list = entitymanager.query(DiscussionMemberInfo.class, "discussionUin=? ", new String[] {
            s
        }, "memberUin", null);
        entitymanager.close();
        // The old entries are cleared before the background task fills new ones. Until it
        // finishes, the grid shows only blank cells and the add cell.
        memberUins.clear();
        memberMaps.clear();
        // A null query result leaves memberCount at its old value; otherwise it becomes the row
        // count, which places the add cell.
        if (list != null)
            memberCount = list.size();
        (new Thread(new LoadDiscussionMembersTask(this, list))).start();
    }

    /**
     * Runs off the UI thread from LoadDiscussionMembersTask, turns database rows into the grid's
     * map entries, puts them in the grid's lists on the UI thread and hands off drawing through
     * uiHandler message 0. The spell database is set up first because MakeSpellCode depends on
     * it. A later load replaces the entries of an earlier one that ran at the same time.
     */
    private synchronized void buildDiscussionMembers(List<DiscussionMemberInfo> list)
    {
        // The spelling database must be ready before MakeSpellCode runs in the loop below.
        ChnToSpell.initChnToSpellDB(this);
        if (list != null)
        {
            List<DiscussionMemberInfo> sortedMembers = new ArrayList<DiscussionMemberInfo>();
            FriendManager friendmanager = (FriendManager)app.getManager("FRIEND_MANAGER");
            // Placeholder for the current account. If the account is not among the rows, it keeps
            // a null uin and name and still becomes entry 0, which getView draws as an unnamed
            // default face.
            DiscussionMemberInfo discussionmemberinfo = new DiscussionMemberInfo();
            for (int i = 0; i < list.size(); i++)
            {
                DiscussionMemberInfo discussionmemberinfo2 = list.get(i);
                if (discussionmemberinfo2 == null)
                    continue;
                // The current account is taken out of the sorted part; it is always placed first
                // after sorting.
                if (discussionmemberinfo2.memberUin.equals(app.getCurrentAccountUin()))
                {
                    discussionmemberinfo.memberUin = discussionmemberinfo2.memberUin;
                    String s;
                    // For the current account, the remark wins over the member name, and a
                    // colleague alias overrides both.
                    if (TextUtils.isEmpty(discussionmemberinfo2.inteRemark))
                        s = discussionmemberinfo2.memberName;
                    else
                        s = discussionmemberinfo2.inteRemark;
                    if (BaseApplicationImpl.getCollegueManager().isCollegueAlias(discussionmemberinfo.memberUin))
                        s = BaseApplicationImpl.getCollegueManager().getCollegueName(discussionmemberinfo2.memberUin);
                    discussionmemberinfo.memberName = s;
                    continue;
                }
                DiscussionMemberInfo discussionmemberinfo1 = new DiscussionMemberInfo();
                discussionmemberinfo1.memberUin = discussionmemberinfo2.memberUin;
                Friends friends = friendmanager.findFriend(discussionmemberinfo2.memberUin);
                String s1;
                // Name priority for others: friend display name (friends only), then remark, then
                // member name, then the uin itself. A colleague alias overrides all of these.
                if (friends != null && friends.isFriend())
                    s1 = friendmanager.getFriendDisplayName(discussionmemberinfo2.memberUin);
                else
                    s1 = discussionmemberinfo2.inteRemark;
                if (TextUtils.isEmpty(s1))
                    s1 = discussionmemberinfo2.memberName;
                if (TextUtils.isEmpty(s1))
                    discussionmemberinfo1.memberName = discussionmemberinfo1.memberUin;
                else
                    discussionmemberinfo1.memberName = s1;
                if (BaseApplicationImpl.getCollegueManager().isCollegueAlias(discussionmemberinfo2.memberUin))
                    discussionmemberinfo1.memberName = BaseApplicationImpl.getCollegueManager().getCollegueName(discussionmemberinfo2.memberUin);
                // the sort key (pinyin of the shown name) is kept in discussionUin
                discussionmemberinfo1.discussionUin = ChnToSpell.MakeSpellCode(discussionmemberinfo1.memberName, 1);
                sortedMembers.add(discussionmemberinfo1);
            }

            // Sorts by the spelling key only, then puts the current account at index 0, so the
            // grid always starts with the current account.
            Collections.sort(sortedMembers, new DiscussionUinComparator());
            sortedMembers.add(0, discussionmemberinfo);
            List<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();
            ArrayList<String> uins = new ArrayList<String>();
            for (int j = 0; j < sortedMembers.size(); j++)
            {
                DiscussionMemberInfo discussionmemberinfo3 = sortedMembers.get(j);
                HashMap<String, Object> hashmap = new HashMap<String, Object>();
                hashmap.put("memberUin", discussionmemberinfo3.memberUin);
                hashmap.put("memberName", discussionmemberinfo3.memberName);
                // Entry 0 gets no pinyin key. insertSortedMembers fills keys that are missing, and
                // both insert methods start comparing from index 1, so the first slot is never
                // displaced.
                if (j > 0)
                    hashmap.put("pinyin", discussionmemberinfo3.discussionUin);
                Friends friends1 = friendmanager.findFriend(discussionmemberinfo3.memberUin);
                // Only members in the friend list carry a faceId; getView falls back to 0 for the
                // rest.
                if (friends1 != null)
                    hashmap.put("faceId", Short.valueOf(friends1.faceid));
                maps.add(hashmap);
                uins.add(discussionmemberinfo3.memberUin);
            }

            // Entries are added to the shared lists only after the full list has been built, on
            // the UI thread, where the grid reads them. The redraw is queued only when none is
            // pending, which keeps repeated loads from piling up messages.
            if (maps.size() > 0)
            {
                // The lambda-style runnable captures the local maps and uins lists; they are
                // copied into the shared lists, and maps is then cleared because it is no longer
                // needed.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        memberMaps.clear();
                        memberUins.clear();
                        memberMaps.addAll(maps);
                        memberUins.addAll(uins);
                        maps.clear();
                        if (!uiHandler.hasMessages(0))
                            uiHandler.sendEmptyMessage(0);
                    }
                });
            }
        }
    }

    /**
     * Adds newly joined members into the grid list, keeping it sorted by spelling key, and updates
     * memberCount. memberUins is not changed here.
     */
    private void insertSortedMembers(ArrayList<HashMap<String, Object>> arraylist)
    {
        if (arraylist != null && arraylist.size() > 0)
        {
            ChnToSpell.initChnToSpellDB(this);
            // Existing entries without a key get one from their name, or from their uin if the
            // name is empty. Entries with neither stay without a key.
            for (HashMap<String, Object> hashmap : memberMaps)
            {
                if (hashmap != null && TextUtils.isEmpty((String)hashmap.get("pinyin")))
                {
                    String s = (String)hashmap.get("memberName");
                    if (TextUtils.isEmpty(s))
                        s = (String)hashmap.get("memberUin");
                    if (!TextUtils.isEmpty(s))
                        hashmap.put("pinyin", ChnToSpell.MakeSpellCode(s, 1));
                }
            }

            // entry 0 stays first; each new member goes before the first later entry whose pinyin sorts after it
nextMember:
            for (int i = 0; i < arraylist.size(); i++)
            {
                HashMap<String, Object> hashmap1 = arraylist.get(i);
                // When the list is empty there is no fixed first entry, so new members are dropped
                // rather than added.
                if (hashmap1 == null || memberMaps == null || memberMaps.size() <= 0)
                    continue;
                String s1 = (String)hashmap1.get("memberName");
                // Only memberName feeds the key; a new entry without a name gets an empty key and
                // is appended at the end.
                String s2 = "";
                if (s1 != null)
                    s2 = ChnToSpell.MakeSpellCode(s1, 1);
                hashmap1.put("pinyin", s2);
                if (!TextUtils.isEmpty(s2))
                {
                    // Example: existing keys [entry 0, "b", "d"] and new key "c". Index 1 holds
                    // "b", which is not greater. Index 2 holds "d", which is greater, so the entry
                    // goes to index 2. An existing entry with an empty key also stops the scan, so
                    // keyless entries stay after keyed ones inserted later.
                    for (int j = 1; j < memberMaps.size(); j++)
                    {
                        String s3 = (String)memberMaps.get(j).get("pinyin");
                        if (TextUtils.isEmpty(s3) || s3.compareTo(s2) > 0)
                        {
                            memberMaps.add(j, hashmap1);
                            continue nextMember;
                        }
                    }

                    memberMaps.add(hashmap1);
                    continue;
                }
                memberMaps.add(hashmap1);
            }

            // memberCount follows the list, so the add cell moves after the last inserted member.
            memberCount = memberMaps.size();
        }
    }

    /**
     * Single-entry form of the insert above, using the same rule with the scan starting at index
     * 1. It does not fill missing keys on existing entries and does not update memberCount.
     */
    private void insertSortedMember(HashMap<String, Object> hashmap)
    {
        int i = 1;
        if (hashmap != null && memberMaps != null && memberMaps.size() > 0)
        {
            String s = (String)hashmap.get("memberName");
            String s1 = "";
            if (s != null)
                s1 = ChnToSpell.MakeSpellCode(s, 1);
            hashmap.put("pinyin", s1);
            if (!TextUtils.isEmpty(s1))
            {
                for (; i < memberMaps.size(); i++)
                {
                    String s2 = (String)memberMaps.get(i).get("pinyin");
                    if (TextUtils.isEmpty(s2) || s2.compareTo(s1) > 0)
                    {
                        memberMaps.add(i, hashmap);
                        return;
                    }
                }

                memberMaps.add(hashmap);
                return;
            }
            memberMaps.add(hashmap);
        }
    }

    /**
     * Single click handler for every settings row; the view id picks the action. Rows that expect
     * a result use request codes that onActivityResult matches: 0 name, 1 background, 4 card, 5
     * details, 6 invite, 7 news and 1000 history.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.discussionNameBox: 
        {
            // The discussion name editor allows at most 48 characters and no empty name. The
            // result returns as request 0.
            Intent intent1 = new Intent(this, EditActivity.class);
            intent1.putExtra("title", R.string.discussion_name);
            intent1.putExtra("limit", 48);
            intent1.putExtra("current", uinName);
            intent1.putExtra("canPostNull", false);
            intent1.putExtra("multiLine", false);
            startActivityForResult(intent1, 0);
            return;
        }

        // friendNick is never assigned in this class, so the extra is passed as null.
        case R.id.chatHistory: 
        {
            Intent intent1 = new Intent(this, ChatHistory.class);
            intent1.putExtra("uin", uin);
            intent1.putExtra("uintype", uinType);
            intent1.putExtra("FriendNick", friendNick);
            startActivityForResult(intent1, 1000);
            return;
        }

        case R.id.setBackground: 
        {
            Intent intent1 = new Intent(this, ChatBackgroundSettingActivity.class);
            intent1.putExtra("uin", uin);
            startActivityForResult(intent1, 1);
            return;
        }

        // Discussion and troop exits both confirm through an action sheet. Its listener does the
        // actual leaving, and other types do nothing.
        case R.id.exit: 
            if (3000 == uinType)
            {
                String s = uinName;
                if (s == null || s.length() == 0)
                    s = getString(R.string.discuss_default_name);
                ActionSheet actionsheet = (ActionSheet)ActionSheetHelper.createDialog(this, null);
                actionsheet.setMainTitle(String.format(getString(R.string.exit_discussion_content), new Object[] {
                    s
                }));
                actionsheet.addButton(getResources().getString(R.string.ok), 3);
                actionsheet.addCancelButton(R.string.cancel);
                actionsheet.setOnButtonClickListener(new ExitDiscussionSheetListener(this, actionsheet));
                actionsheet.show();
                return;
            }
            if (1 == uinType)
            {
                String s1 = uinName;
                if (s1 == null || s1.length() == 0)
                    s1 = uin;
                String s2;
                // Owners see disband wording, tips and loading text; everyone else sees quit
                // wording. The loading text id is handed to the sheet's listener.
                if (isOwner)
                    s2 = String.format(getString(R.string.confirm_disband_troop), new Object[] {
                        s1
                    });
                else
                    s2 = String.format(getString(R.string.confirm_quit_troop), new Object[] {
                        s1
                    });
                int i;
                if (isOwner)
                    i = R.string.disband_troop_tips;
                else
                    i = R.string.quit_troop_tips;
                int j;
                if (isOwner)
                    j = R.string.exit_troop_loading;
                else
                    j = R.string.exit_loading;
                ActionSheet actionsheet1 = (ActionSheet)ActionSheetHelper.createDialog(this, null);
                actionsheet1.setMainTitle(s2);
                actionsheet1.setSecondaryTitle(i);
                actionsheet1.addButton(getResources().getString(R.string.ok), 3);
                actionsheet1.addCancelButton(R.string.cancel);
                actionsheet1.setOnButtonClickListener(new ExitTroopSheetListener(this, j, actionsheet1));
                actionsheet1.show();
            }
            return;

        case R.id.addShortCut: 
            createShortcut(uin, uinName);
            return;

        // This row only gets this listener from refreshTroopPermissions, which runs only when
        // troopInfo is set, so troopInfo is non-null here. The news text may be up to 150
        // characters, multi-line and empty.
        case R.id.troopmemeber_troopnews: 
        {
            Intent intent1 = new Intent(this, EditActivity.class);
            intent1.putExtra("title", R.string.info_troopnews);
            intent1.putExtra("limit", 150);
            intent1.putExtra("current", troopInfo.troopmemo);
            intent1.putExtra("canPostNull", true);
            intent1.putExtra("multiLine", true);
            startActivityForResult(intent1, 7);
            return;
        }

        case R.id.troopmemeber_card: 
        {
            Intent intent1 = new Intent(this, MySelfTroopMemberCard.class);
            intent1.putExtra("troopuin", uin);
            intent1.putExtra("memberuin", app.getCurrentAccountUin());
            startActivityForResult(intent1, 4);
            return;
        }

        case R.id.troop_info_details_layout: 
            // Without cached troop info nothing happens. The profile built here omits troopMemo,
            // unlike updateTroopProfile.
            if (troopInfo != null)
            {
                ProfileActivity.AllInOne allinone = new ProfileActivity.AllInOne(uin, 4);
                allinone.troopName = troopInfo.troopname;
                allinone.troopCode = troopInfo.troopcode;
                allinone.troopOwnerUin = troopInfo.troopowneruin;
                allinone.groupOption = (byte)troopInfo.cGroupOption;
                allinone.groupClassExt = troopInfo.dwGroupClassExt;
                allinone.fingerMemo = troopInfo.fingertroopmemo;
                allinone.administrators = troopInfo.Administrator;
                allinone.nick = selfNick;
                allinone.troopFace = troopInfo.troopface;
                Intent intent1 = new Intent(this, TroopInfoActivity.class);
                intent1.putExtra("key", allinone);
                intent1.putExtra("callType", 2);
                startActivityForResult(intent1, 5);
            }
            return;

        case R.id.troopQrcode: 
        {
            Intent intent1 = new Intent(getActivity(), QRDisplayActivity.class);
            intent1.putExtra("title", getString(R.string.qrcode_group_card));
            intent1.putExtra("nick", uinName);
            intent1.putExtra("uin", uin);
            intent1.putExtra("type", 2);
            // The face bitmap is looked up with the troop uin and face id 0 and passed directly as
            // an extra.
            intent1.putExtra("face", app.getFaceBitmap(uin, (short)0, false));
            startActivity(intent1);
            return;
        }

        case R.id.checkTroopMember: 
        {
            Intent intent1 = new Intent(this, TroopMemberListActivity.class);
            intent1.putExtra("groupUin", uin);
            intent1.putExtra("troop_uin", troopUin);
            startActivity(intent1);
            return;
        }

        case R.id.invite_troopmemeber_layout: 
        {
            Intent intent1 = new Intent(this, SelectMemberActivity.class);
            intent1.putExtra("param_groupcode", uin);
            intent1.putExtra("param_subtype", 1);
            intent1.putExtra("param_entrance", 4);
            startActivityForResult(intent1, 6);
            return;
        }

        case R.id.troop_chat_setting_layout: 
        {
            // The sheet title uses the troop name when cached and non-empty, otherwise the troop
            // uin.
            String s3 = uin;
            if (troopInfo != null)
            {
                String s4 = troopInfo.troopname;
                if (s4 != null && s4.length() > 0)
                    s3 = s4;
            }
            StatisticTroopAssist.addClickroopMsgSettingCount2();
            showTroopMsgSettingSheet(s3);
            return;
        }

        case R.id.join: 
        {
            Intent intent1 = new Intent(this, AddFriendLogicActivity.class);
            intent1.putExtra("uin", uin);
            intent1.putExtra("troop_code", uin);
            intent1.putExtra("name", uinName);
            intent1.putExtra("group_option", groupOption);
            intent1.putExtra("type", 1);
            intent1.putExtra("param_last_activity_name", setLastActivityName());
            startActivity(intent1);
            return;
        }
        }
    }

    /**
     * Creates a new dialog each time and only sets its message; callers must call show. A null or
     * blank message is replaced by the generic sending text.
     */
    private void showProgressDialog(String s)
    {
        progressDialog = new QQProgressDialog(this, getTitleBarHeight());
        progressDialog.setContentView(R.layout.sc_publishdialog);
        if (s == null || "".equals(s.trim()))
            s = getString(R.string.sending_request);
        progressDialog.setMessage(s);
    }

    /**
     * Turns the edited-field flags from the card editor into a bit mask: nick 1, sex 2, phone 4,
     * mail 8, remark 16. Example: nick and mail changed gives 1|8 = 9. A mask of 0 sends nothing.
     */
    private void updateMemberCardFromIntent(Intent intent)
    {
        if (intent != null)
        {
            boolean flag = intent.getBooleanExtra("nickboolean", false);
            boolean flag1 = intent.getBooleanExtra("sexboolean", false);
            boolean flag2 = intent.getBooleanExtra("phoneboolean", false);
            boolean flag3 = intent.getBooleanExtra("mailboolean", false);
            boolean flag4 = intent.getBooleanExtra("remarkboolean", false);
            int l = 0;
            if (flag)
                l = 1;
            int i = l;
            if (flag1)
                i = l | 2;
            int j = i;
            if (flag2)
                j = i | 4;
            int k = j;
            if (flag3)
                k = j | 8;
            i = k;
            if (flag4)
                i = k | 0x10;
            if (i != 0)
            {
                // With no network, the edit is dropped, and the failure toast appears only if the
                // screen is not paused.
                if (!NetworkUtil.isNetSupport(app.getApplication().getApplicationContext()))
                {
                    String s = getString(R.string.net_disable);
                    if (!isPaused)
                        QQToast.makeText(this, R.drawable.dialog_fail, s, 0).showWithOffset(getTitleBarHeight());
                } else
                {
                    String s1 = intent.getStringExtra("nick");
                    String s2 = intent.getStringExtra("phone");
                    // A missing sex extra becomes -1.
                    byte byte0 = intent.getByteExtra("sex", (byte)-1);
                    String s3 = intent.getStringExtra("mail");
                    String s4 = intent.getStringExtra("remark");
                    // The card is also kept in pendingCardInfo, so it stays available after the
                    // request is sent.
                    pendingCardInfo = new TroopMemberCardInfo();
                    pendingCardInfo.email = s3;
                    pendingCardInfo.memberuin = app.getCurrentAccountUin();
                    pendingCardInfo.memo = s4;
                    pendingCardInfo.name = s1;
                    pendingCardInfo.sex = byte0;
                    pendingCardInfo.tel = s2;
                    pendingCardInfo.troopuin = uin;
                    ArrayList<TroopMemberCardInfo> cards = new ArrayList<TroopMemberCardInfo>();
                    cards.add(pendingCardInfo);
                    ArrayList<Integer> arraylist = new ArrayList<Integer>();
                    arraylist.add(Integer.valueOf(i));
                    // The card list and the mask list are parallel, each with one element: the
                    // card and its changed-field mask.
                    friendListHandler.modifyTroopMemberCard(uin, cards, arraylist);
                }
            }
        }
    }

    private void handleProfileResult(Intent intent)
    {
        ProfileActivity.AllInOne allinone = (ProfileActivity.AllInOne)intent.getParcelableExtra("key");
        if (allinone != null)
            friendListHandler.modifyTroopInfo(allinone);
    }

    /**
     * Builds the same profile as the details row, plus troopMemo, from the given record and sends
     * it to the server. A null record is ignored.
     */
    private void updateTroopProfile(TroopInfo troopinfo)
    {
        if (troopinfo != null)
        {
            ProfileActivity.AllInOne allinone = new ProfileActivity.AllInOne(troopinfo.troopuin, 4);
            allinone.troopName = troopinfo.troopname;
            allinone.troopCode = troopinfo.troopcode;
            allinone.troopOwnerUin = troopinfo.troopowneruin;
            allinone.groupOption = (byte)troopinfo.cGroupOption;
            allinone.groupClassExt = troopinfo.dwGroupClassExt;
            allinone.fingerMemo = troopinfo.fingertroopmemo;
            allinone.administrators = troopinfo.Administrator;
            allinone.nick = selfNick;
            allinone.troopMemo = troopinfo.troopmemo;
            allinone.troopFace = troopinfo.troopface;
            friendListHandler.modifyTroopInfo(allinone);
        }
    }

    /**
     * Opens the chat with a copy of the result's extras. The extras must not be null, because the
     * Bundle copy constructor and the reads need a real bundle.
     */
    private void openChatWithBundle(Bundle bundle)
    {
        Intent intent = new Intent(this, ChatActivity.class);
        Bundle bundle1 = new Bundle(bundle);
        bundle.getString("uin");
        bundle.getInt("uintype", 0);
        intent.putExtras(bundle1);
        startActivity(intent);
    }

    protected void onActivityResult(int i, int j, Intent intent)
    {
        // Child activities return before onResume, so the paused flag is cleared here so the
        // toasts below can show.
        isPaused = false;
        if (-1 == j)
        {
            switch (i)
            {
            default:
                break;

            case 0: // '\0'
            {
                String s = "";
                if (intent != null)
                    s = intent.getStringExtra("result");
                // Only a non-empty name that differs from the current one is sent. The screen
                // label and title change at once, and the progress dialog stays up until another
                // component dismisses it.
                if (s != null && !s.equals("") && !s.equals(uinName))
                {
                    if (NetworkUtil.isNetSupport(this))
                    {
                        discussionHandler.changeDiscussionName(Long.valueOf(uin).longValue(), s);
                        discussionNameView.setText(s);
                        centerView.setText(s);
                        showProgressDialog(getString(R.string.change_discussion_name_loading));
                        progressDialog.show();
                        break;
                    }
                    String s1 = getString(R.string.no_net_pls_tryagain_later);
                    if (!isPaused)
                        QQToast.makeText(this, R.drawable.dialog_fail, s1, 0).showWithOffset(getTitleBarHeight());
                }
                break;
            }

            case 1: // '\001'
            {
                // A new background needs the chat rebuilt. CLEAR_TOP (0x4000000) brings back the
                // existing chat activity, and hasChatUpdated tells it whether history was cleared
                // earlier on this screen.
                Intent intent1 = new Intent(this, ChatActivity.class);
                intent1.putExtra("uin", uin);
                intent1.putExtra("uinname", uinName);
                intent1.putExtra("uintype", uinType);
                intent1.putExtra("isNeedUpdate", hasChatUpdated);
                intent1.setFlags(0x4000000);
                startActivity(intent1);
                finish();
                break;
            }

            case 2: // '\002'
                // Subtypes 0 and 1 open the discussion named by "roomId". A missing or blank
                // cached name falls back to the default discussion name.
                switch (intent.getIntExtra("param_subtype", -1))
                {
                default:
                    break;

                case 0: // '\0'
                case 1: // '\001'
                    Intent intent2 = new Intent(this, ChatActivity.class);
                    String s2 = intent.getStringExtra("roomId");
                    intent2.putExtra("uin", s2);
                    intent2.putExtra("uintype", 3000);
                    DiscussionInfo discussioninfo = ((FriendManager)app.getManager("FRIEND_MANAGER")).findDiscussionInfo(s2);
                    String s3;
                    if (discussioninfo != null && !discussioninfo.discussionName.trim().equals(""))
                        s3 = discussioninfo.discussionName;
                    else
                        s3 = getString(R.string.discuss_default_name);
                    intent2.putExtra("uinname", s3);
                    intent2.putExtra("isBack2Root", true);
                    intent2.setFlags(0x4000000);
                    startActivity(intent2);
                    finish();
                    break;
                }
                break;

            case 3: // '\003'
                if (memberAdapter != null)
                    memberAdapter.notifyDataSetChanged();
                break;

            case 4: // '\004'
                // The card editor's result is turned into a member-card update; see
                // updateMemberCardFromIntent.
                updateMemberCardFromIntent(intent);
                break;

            case 5: // '\005'
                if (intent != null)
                {
                    // Profile changes are sent only when online. The "finchat" flag closes this
                    // screen either way.
                    if (NetworkUtil.isNetSupport(this))
                        handleProfileResult(intent);
                    else
                        QQToast.makeText(this, getString(R.string.net_fail_hint), 0).showWithOffset(getTitleBarHeight());
                    if (intent.getBooleanExtra("finchat", false))
                        finish();
                }
                break;

            case 6: // '\006'
                openChatWithBundle(intent.getExtras());
                break;

            case 7: // '\007'
            {
                String s5 = intent.getStringExtra("result");
                // String.valueOf turns a null result into the text "null" rather than throwing.
                // The cached memo is changed only when online, just before the update is sent.
                if (!String.valueOf(s5).equals(troopInfo.troopmemo))
                {
                    if (NetworkUtil.isNetSupport(this))
                    {
                        troopInfo.troopmemo = s5;
                        updateTroopProfile(troopInfo);
                        break;
                    }
                    QQToast.makeText(this, getString(R.string.net_fail_hint), 0).showWithOffset(getTitleBarHeight());
                }
                break;
            }

            case 1000: 
                if (j == -1)
                {
                    // Passes the history change up to this screen's caller and remembers it for a
                    // later chat restart in request 1.
                    setResult(-1);
                    hasChatUpdated = true;
                }
                break;
            }
        } else
        if (j == 0 && (3 == i || 5 == i))
        {
            if (intent != null && intent.getBooleanExtra("finchat", false))
                finish();
            if (memberAdapter != null)
                memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only uinName is updated; callers refresh any labels that show it.
     */
    public final void refreshDiscussionName()
    {
        DiscussionInfo discussioninfo = ((FriendManager)app.getManager("FRIEND_MANAGER")).findDiscussionInfo(uin);
        if (discussioninfo != null)
            uinName = discussioninfo.discussionName;
    }

    /**
     * Re-reads the cached troop record and repeats the label, permission and background-load steps
     * of initTroopView. A missing record leaves the screen unchanged.
     */
    private void reloadTroopInfo()
    {
        troopInfo = ((FriendManager)app.getManager("FRIEND_MANAGER")).findTroopInfo(uin);
        if (troopInfo != null)
        {
            troopUinView.setText(troopInfo.troopuin);
            TextView textview = troopNameView;
            String s;
            if (troopInfo.troopname == null)
                s = troopInfo.troopuin;
            else
                s = troopInfo.troopname;
            textview.setText(s);
            troopMemoView.setText(troopInfo.troopmemo);
            memberNumView.setText((new StringBuilder()).append(String.valueOf(troopInfo.wMemberNum)).append("\u4EBA").toString());
            troopUin = getIntent().getStringExtra("troop_uin");
            if (troopUin == null || troopUin.length() == 0)
                troopUin = troopInfo.troopcode;
            refreshTroopPermissions();
            UIThreadPool.excuteTask(new LoadTroopInfoTask(this));
        }
    }

    /**
     * Requires troopInfo to be non-null. isOwner is recomputed whenever an owner uin is present,
     * but isAdmin is only ever set to true here, never cleared. Owners count as admins.
     */
    public final void refreshTroopPermissions()
    {
        String s = app.getCurrentAccountUin();
        if (troopInfo.troopowneruin != null)
        {
            isOwner = s.equals(troopInfo.troopowneruin);
            if (isOwner)
                isAdmin = true;
        }
        if (troopInfo.Administrator != null && !isAdmin)
            if (s.equals(troopInfo.troopowneruin))
            {
                isAdmin = true;
            } else
            {
                String s1 = troopInfo.Administrator;
                if (s1 != null)
                {
                    // Administrators are stored as one '|'-separated string and matched
                    // case-insensitively. Example: "111|222" with current account "222" makes the
                    // user an admin.
                    String as[] = s1.split("\\|");
                    if (as != null)
                    {
                        int j = as.length;
                        int i = 0;
                        while (i < j) 
                        {
                            if (as[i].equalsIgnoreCase(s))
                            {
                                isAdmin = true;
                                break;
                            }
                            i++;
                        }
                    }
                }
            }
        // Owners and admins get a clickable news row with its arrow shown (VISIBLE 0); others get
        // a plain row with the arrow gone (GONE 8).
        if (isOwner || isAdmin)
        {
            troopNewsLayout.setOnClickListener(this);
            troopNewsLayout.setClickable(true);
            troopNewsLayout.findViewById(R.id.open_arrwo_card_id_troopmemo).setVisibility(0);
        } else
        {
            troopNewsLayout.setOnClickListener(null);
            troopNewsLayout.setClickable(false);
            troopNewsLayout.findViewById(R.id.open_arrwo_card_id_troopmemo).setVisibility(8);
        }
        TextView textview = (TextView)exitLayout.findViewById(R.id.exitOrdisband);
        int i;
        if (isOwner)
            i = R.string.disband_troop;
        else
            i = R.string.exit_troop;
        textview.setText(i);
    }

    /**
     * Builds a launcher shortcut that opens ChatActivity for this uin under the current account.
     * The label falls back to the uin when the name is null or blank.
     */
    private void createShortcut(String s, String s1)
    {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName(this, ChatActivity.class.getName());
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.putExtra("account", app.getCurrentAccountUin());
        intent.putExtra("uin", s);
        String s2 = s1;
        if (s1 == null)
            s2 = s;
        s1 = s2;
        if (s2.trim().length() == 0)
            s1 = s;
        // If a shortcut with this label already exists, nothing is sent.
        if (SplashActivity.hasShortCut(this, new String[] {
    s1
}))
        {
            return;
        } else
        {
            intent.putExtra("uinname", s1);
            intent.putExtra("uintype", 0);
            Intent intent1 = new Intent();
            intent1.putExtra("android.intent.extra.shortcut.INTENT", intent);
            intent1.putExtra("android.intent.extra.shortcut.NAME", s1);
            Bitmap bitmap = ((BitmapDrawable)app.getFaceDrawable(0, s, false, false)).getBitmap();
            // Small faces are scaled up to a 48dp square, which is 144px at density 3. Faces at
            // least that wide are used as they are.
            int i = (int)(48F * getResources().getDisplayMetrics().density);
            Bitmap bitmap1 = bitmap;
            if (bitmap.getWidth() < i)
                bitmap1 = Bitmap.createScaledBitmap(bitmap, i, i, false);
            intent1.putExtra("android.intent.extra.shortcut.ICON", bitmap1);
            // The launcher install broadcast is sent with duplicates turned off.
            intent1.putExtra("duplicate", false);
            intent1.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendOrderedBroadcast(intent1, null);
            return;
        }
    }

    /**
     * All toasts routed here are dropped while the screen is paused.
     */
    private void showToast(int i, String s)
    {
        if (!isPaused)
            QQToast.makeText(this, i, s, 0).showWithOffset(getTitleBarHeight());
    }

    private void showTroopMsgSettingSheet(String s)
    {
        // The sheet is kept in troopMsgSheet. The subtitle shows the current PC-side filter
        // setting, and the radio group marks the troop's current mask.
        troopMsgSheet = (ActionSheet)ActionSheetHelper.createDialog(this, null);
        String s1 = getString(R.string.tams_dialog_title, new Object[] {
            s
        });
        troopMsgSheet.setMainTitle(s1);
        DBUtils.getDBUtils();
        int i = DBUtils.getTroopMsgFilterPC(uin, app.getCurrentAccountUin(), app.getAccountKey());
        s = getString(R.string.tams_dialog_title_tips, new Object[] {
            StringUtil.getTroopFilterStr(getApplicationContext(), i)
        });
        troopMsgSheet.setSecondaryTitleText(s);
        // Masks 1, 2 and 3 each check one of the three options. Any other mask adds no options, so
        // only the cancel button appears.
        switch (app.getTroopMask(uin))
        {
        case 1: // '\001'
            troopMsgSheet.addRadioButton(getResources().getString(R.string.group_notify_receive_and_notify), 1, true);
            troopMsgSheet.addRadioButton(getResources().getString(R.string.group_notify_receive_and_shownum), 1, false);
            troopMsgSheet.addRadioButton(getResources().getString(R.string.group_notify_mask), 1, false);
            break;

        case 2: // '\002'
            troopMsgSheet.addRadioButton(getResources().getString(R.string.group_notify_receive_and_notify), 1, false);
            troopMsgSheet.addRadioButton(getResources().getString(R.string.group_notify_receive_and_shownum), 1, true);
            troopMsgSheet.addRadioButton(getResources().getString(R.string.group_notify_mask), 1, false);
            break;

        case 3: // '\003'
            troopMsgSheet.addRadioButton(getResources().getString(R.string.group_notify_receive_and_notify), 1, false);
            troopMsgSheet.addRadioButton(getResources().getString(R.string.group_notify_receive_and_shownum), 1, false);
            troopMsgSheet.addRadioButton(getResources().getString(R.string.group_notify_mask), 1, true);
            break;

        default:
            break;
        }
        troopMsgSheet.addCancelButton(R.string.cancel);
        troopMsgSheet.setOnButtonClickListener(new TroopMsgFilterSheetListener(this));
        troopMsgSheet.show();
    }

    /**
     * Message 1009 goes to the conversation list and message 1 to the troop assistant, and only to
     * handlers that are registered at that moment.
     */
    private void notifyConversationUpdate()
    {
        if (app != null)
        {
            Handler handler = app.getHandler(Conversation.class);
            if (handler != null)
                handler.sendEmptyMessage(1009);
            Handler handler1 = app.getHandler(TroopAssistantActivity.class);
            if (handler1 != null)
                handler1.sendEmptyMessage(1);
        }
    }

    @Deprecated
    private void showTroopMsgSetting(String s)
    {
        if (settingView == null)
            settingView = createTroopMsgSettingView();
        // A view can have only one parent, so the cached view is detached from its old dialog
        // before it is placed in a new one.
        if (settingView.getParent() != null)
            ((ViewGroup)settingView.getParent()).removeView(settingView);
        View view = settingView;
        View view1 = view.findViewById(R.id.tms_choice1);
        View view2 = view.findViewById(R.id.tms_choice2);
        View view3 = view.findViewById(R.id.tms_choice3);
        // All three check icons are hidden (INVISIBLE 4) before one is shown; unknown masks mark
        // the first choice.
        view.findViewById(R.id.tms_choice1_icon).setVisibility(4);
        view.findViewById(R.id.tms_choice2_icon).setVisibility(4);
        view.findViewById(R.id.tms_choice3_icon).setVisibility(4);
        switch (app.getTroopMask(uin))
        {
        case 1: // '\001'
            view1.findViewById(R.id.tms_choice1_icon).setVisibility(0);
            break;

        case 2: // '\002'
            view2.findViewById(R.id.tms_choice2_icon).setVisibility(0);
            break;

        case 3: // '\003'
            view3.findViewById(R.id.tms_choice3_icon).setVisibility(0);
            break;

        default:
            view1.findViewById(R.id.tms_choice1_icon).setVisibility(0);
            break;
        }
        String s1 = getString(R.string.tams_dialog_title, new Object[] {
            s
        });
        ((TextView)view.findViewById(R.id.tms_dialog_title)).setText(s1);
        msgTipsView = (TextView)view.findViewById(R.id.tms_dialog_title_tips);
        TextView textview = msgTipsView;
        // The tips text is filled by a posted runnable rather than inline.
        uiHandler.post(new PostTipsTextRunnable(this, textview));
        troopMsgDialog = ActionSheetHelper.createDialog(this, view);
        view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener2(this));
        troopMsgDialog.show();
    }

    private View createTroopMsgSettingView()
    {
        View view = View.inflate(this, R.layout.layout_troop_message_setting_single, null);
        view.setOnTouchListener(new DismissOnTouchListener(this));
        // One listener instance, given the whole view, serves all three choices.
        TroopMsgChoiceClickListener troopmsgchoiceclicklistener = new TroopMsgChoiceClickListener(this, view);
        view.findViewById(R.id.tms_choice1).setOnClickListener(troopmsgchoiceclicklistener);
        view.findViewById(R.id.tms_choice2).setOnClickListener(troopmsgchoiceclicklistener);
        view.findViewById(R.id.tms_choice3).setOnClickListener(troopmsgchoiceclicklistener);
        return view;
    }

    private void postTipsText(TextView textview)
    {
        uiHandler.post(new PostTipsTextRunnable(this, textview));
    }

    /**
     * Only the discussion grid depends on screen width. After rotation its padding and columns are
     * recomputed, and a redraw is queued unless one is already pending.
     */
    public void onConfigurationChanged(Configuration configuration)
    {
        if (3000 == uinType)
        {
            applyGridPadding(memberGrid);
            if (!uiHandler.hasMessages(0))
                uiHandler.sendEmptyMessage(0);
        }
        super.onConfigurationChanged(configuration);
    }

    public static final int DELETE_CHAT_HISTORY = 1000;
    /**
     * Keys of each memberMaps entry: member uin, shown name, optional spelling sort key and
     * optional face id.
     */
    private static final String KEY_MEMBER_FACEID = "faceId";
    private static final String KEY_MEMBER_NAME = "memberName";
    private static final String KEY_MEMBER_PINYIN = "pinyin";
    private static final String KEY_MEMBER_UIN = "memberUin";
    private Handler activityHandler;
    public float screenDensity;
    RelativeLayout checkTroopMemberLayout;
    RelativeLayout chatHistoryLayout;
    public TextView chatSettingStateView;
    RelativeLayout chatSettingLayout;
    /**
     * Last member card sent by updateMemberCardFromIntent.
     */
    private TroopMemberCardInfo pendingCardInfo;
    private CompoundButton.OnCheckedChangeListener loudspeakerCheckListener;
    MessageObserver messageObserver;
    public Dialog troopMsgDialog;
    private CompoundButton.OnCheckedChangeListener speakerCheckListener;
    public Handler uiHandler;
    public int uinType;
    private Switch loudspeakerSwitch;
    public String uinName;
    RelativeLayout msgFilterLayout;
    public Switch msgFilterSwitch;
    public CompoundButton.OnCheckedChangeListener msgFilterCheckListener;
    RelativeLayout discussionNameBox;
    public TextView discussionNameView;
    public MyGridView memberGrid;
    boolean isAdmin;
    /**
     * Shared by all grid-based views; created on first setup and notified afterwards.
     */
    public MemberGridAdapter memberAdapter;
    /**
     * One map per grid cell, read by MemberGridAdapter. For discussions, index 0 is the current
     * account. These lists are changed on the UI thread in buildDiscussionMembers, and the insert
     * methods change memberMaps directly.
     */
    public List<HashMap<String, Object>> memberMaps;
    public ArrayList<String> memberUins;
    /**
     * Index of the add cell in the grid, normally the member total.
     */
    public int memberCount;
    /**
     * Set by refreshTroopPermissions; owners also have isAdmin set.
     */
    boolean isOwner;
    RelativeLayout qrcodeLayout;
    RelativeLayout exitLayout;
    RelativeLayout inviteMemberLayout;
    RelativeLayout addShortCutLayout;
    private int imageSize;
    private Intent intent;
    RelativeLayout speakerLayout;
    Switch speakerSwitch;
    private View settingView;
    public ImageView troopIcon;
    RelativeLayout troopDetailsLayout;
    private String friendNick;
    public TextView troopIntroView;
    public TextView troopMemoView;
    RelativeLayout troopNewsLayout;
    public TextView troopUinView;
    RelativeLayout setBackgroundLayout;
    public DiscussionHandler discussionHandler;
    public TroopInfo troopInfo;
    RelativeLayout troopCardLayout;
    public TextView troopNameView;
    public TextView memberNumView;
    private final int maxVisibleMembers;
    public TextView myCardView;
    public String selfNick;
    private ImageWorker imageWorker;
    public TextView msgTipsView;
    public ActionSheet troopMsgSheet;
    public FriendProxy friendProxy;
    private final int valueZero;
    private final int valueOne;
    private final int valueTwo;
    private final int valueThree;
    private final int valueFour;
    private final int valueFive;
    private final int valueSix;
    private final int valueSeven;
    public FriendListHandler friendListHandler;
    /**
     * True once the history screen returned OK, so a chat restart after a background change is
     * told to reload.
     */
    private boolean hasChatUpdated;
    private final int limitValue;
    /**
     * Column count and padding from the last applyGridPadding call.
     */
    public int gridColumns;
    public int gridPaddingBottom;
    public int gridPaddingLeft;
    public int gridPaddingRight;
    public int gridPaddingTop;
    public String uin;
    /**
     * Troop code passed to the member list screen, distinct from uin, which is the troop's uin.
     */
    String troopUin;
    /**
     * True between onPause and the next onResume or onActivityResult; while it is true, toasts are
     * suppressed.
     */
    public boolean isPaused;
    public short groupOption;
    public QQProgressDialog progressDialog;
    CardObserver cardObserver;
    DiscussionObserver discussionObserver;
    FriendListObserver friendListObserver;
}
