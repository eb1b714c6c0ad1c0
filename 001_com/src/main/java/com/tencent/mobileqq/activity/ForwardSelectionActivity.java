/*
 * Lets the user pick a friend, troop or discussion as the target of a forward, and hands the
 * choice back to the calling activity. onCreate reads the forward extras and fills three lists on
 * a tabbed workspace. Friend groups come from a content provider query, troops from the entity
 * manager after 1 s, and discussions from SQLite after 2 s. A click opens a confirm dialog built
 * by createForwardDialog, with the forward text and an emoticon or background-loaded thumbnail as
 * preview. finishWithResult returns uin, type and name in the result extras. The inner
 * SearchDialog filters a combined contact list and opens a chat directly through openChat.
 */
package com.tencent.mobileqq.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.adapter.ContactsSearchResultAdapter;
import com.tencent.mobileqq.adapter.DiscussionListAdapter;
import com.tencent.mobileqq.adapter.ForwardFriendListAdapter;
import com.tencent.mobileqq.adapter.TroopListAdapter;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQServiceEntry;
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
import com.tencent.mobileqq.service.message.EmoWindow;
import com.tencent.mobileqq.skin.SkinEngine;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.widget.CustomedTabWidget;
import com.tencent.mobileqq.widget.Workspace;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.AdapterView;
import com.tencent.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ScreenChangeListener;
import unnamed.GroupCursorRunnable;
import unnamed.ChildClickListener;
import unnamed.SlideOutAnimationListener;
import unnamed.SlideInAnimationListener;
import unnamed.DismissListener;
import unnamed.LeftTitleClickListener;
import unnamed.TabSwitchListener;
import unnamed.TroopRefreshRunnable;
import unnamed.DiscussionRefreshRunnable;
import unnamed.SearchTouchListener;
import unnamed.ItemClickListener;
import unnamed.PositiveClickListener;
import unnamed.NegativeClickListener;
import unnamed.ThumbLoadTask;
import unnamed.KeywordWatcher;
import unnamed.ClearClickListener;
import unnamed.CancelClickListener;
import unnamed.ResultTouchListener;
import unnamed.ResultItemClickListener;

/**
 * The separate listener, runnable and task classes are constructed with this activity. Many fields
 * are public, so those classes can read and change the lists, adapters, dialogs and extras kept
 * here.
 */
public class ForwardSelectionActivity extends BaseActivity {

    /**
     * These three order constants hold 0, 1 and 2, and each name lists the three result kinds in a
     * different sequence.
     */
    public static final int RESULT_ORDER_DISCUSSION_FRIEND_TROOP = 2;
    public static final int RESULT_ORDER_FRIEND_DISCUSSION_TROOP = 0;
    public static final int RESULT_ORDER_TROOP_FRIEND_DISCUSSION = 1;
    /**
     * The billd minimum and maximum hold the same 36 and 120 that createForwardDialog passes as
     * literals to calculateThumbBounds.
     */
    private static final int THUMB_BILLD_MAX_SIZE = 120;
    private static final int THUMB_BILLD_MIN_SIZE = 36;
    private static final int THUMB_MAX_SIZE = 100;
    private static final int THUMB_MIN_SIZE = 36;
    private static final int WORKSPACE_SNAP_PERIED = 1000;
    /**
     * Wraps a cursor that onDestroy closes, and refreshDiscussionList creates it on its first run
     * and reuses it on later runs.
     */
    public DiscussionListAdapter discussionAdapter;
    public ListView discussionListView;
    public float density;
    /**
     * Holds the launching intent's extras; finishWithResult adds the chosen target to this same
     * bundle and returns it as the result.
     */
    public Bundle forwardExtras;
    public ForwardFriendListAdapter friendAdapter;
    public ExpandableListView friendListView;
    /**
     * The dialog currently offered for confirmation. onListItemClicked checks it so that a second
     * click cannot stack another dialog while one is showing.
     */
    public QQCustomDialog forwardDialog;
    public String forwardThumb;
    public RelativeLayout titleBar;
    public TroopListAdapter troopAdapter;
    public CustomedTabWidget categoryTabs;
    public Workspace workspace;
    public boolean shareMsg;
    public Dialog searchDialog;    
    public ListView troopListView;
    /**
     * Read from the "forward_type" extra, defaulting to -1. The values 2, 65538 and -2 change the
     * dialog text, the preview image and the location message.
     */
    public int forwardType;
    public LinearLayout rootLayout;
    /**
     * Stays null unless set from outside; finishWithResult copies it into the extras only for
     * result type 1000.
     */
    public String troopUin;
    /**
     * Created on first use by createForwardDialog, and as a single-thread executor it runs
     * thumbnail loads one at a time, in the order they were submitted.
     */
    private ExecutorService executor;
    /**
     * Both emoticon fields start at -1, and createForwardDialog shows the emoticon preview only
     * when both have been set to 0 or higher.
     */
    private int billdEmoIndex;
    private int billdEmoType;
    private String forwardText;
    /**
     * Built in the constructor, so it posts to the thread that creates the activity; onCreate uses
     * it for the delayed troop and discussion refreshes.
     */
    private Handler handler;
     AdapterView.OnItemClickListener itemClickListener;
    private final String logTag;
    private TextView titleNameView;
    private TextView leftTitleButton;
    
    /**
     * The constructor creates the handler and both click listeners before onCreate runs, because
     * onCreate attaches those listeners to the lists.
     */
    public ForwardSelectionActivity()
    {
        handler = new Handler();
        
        itemClickListener = new ItemClickListener(this);
        
        billdEmoType = -1;
        billdEmoIndex = -1;
        troopUin = null;
        
        logTag = "ForwardSelectionActivity";
        
        childClickListener = new ChildClickListener(this);
    }
    
    /**
     * Assigned in the constructor even though it is declared below it; the friend list routes
     * child clicks through it.
     */
    ExpandableListView.OnChildClickListener childClickListener;
    
    /**
     * The steps must run after setContentView, since every findViewById call depends on the
     * inflated forward_selection layout.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.forward_selection);
        density = getResources().getDisplayMetrics().density;
        forwardExtras = getIntent().getExtras();
        forwardType = getIntent().getIntExtra("forward_type", -1);
        forwardThumb = getIntent().getStringExtra("forward_thumb");
        forwardText = getIntent().getStringExtra("forward_text");
        shareMsg = getIntent().getBooleanExtra("forward_sharemsg", false);
        // A forward type of 2 replaces any passed text with the voice-message title string, so the
        // dialog shows that instead.
        if(forwardType == 2)
            forwardText = getResources().getString(R.string.context_title_ptt);
        // The emoticon type and index are read only for type 65538; for other types they stay -1
        // and the preview falls back to the thumbnail path.
        if(forwardType == 65538)
        {
            billdEmoType = getIntent().getIntExtra("billd_emo_type", -1);
            billdEmoIndex = getIntent().getIntExtra("billd_emo_index", -1);
        }
        workspace = (Workspace)findViewById(R.id.contact_workspace);
        workspace.setOnScreenChangeListener(new ScreenChangeListener(this));
        rootLayout = (LinearLayout)findViewById(R.id.root);
        titleBar = (RelativeLayout)findViewById(R.id.rl_title_bar);
        titleNameView = (TextView)findViewById(R.id.ivTitleName);
        titleNameView.setText(R.string.select_friends);
        leftTitleButton = (TextView)findViewById(R.id.ivTitleBtnLeft);
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the left button is shown and the
        // right text button is hidden.
        leftTitleButton.setVisibility(0);
        leftTitleButton.setText(R.string.select_friends);
        leftTitleButton.setOnClickListener(new LeftTitleClickListener(this));
        findViewById(R.id.ivTitleBtnRightText).setVisibility(8);
        IphoneTitleBarActivity.setLayerType(leftTitleButton);
        troopListView = (ListView)findViewById(R.id.troop_list);
        troopListView.setOnItemClickListener(itemClickListener);
        discussionListView = (ListView)findViewById(R.id.discussion_list);
        discussionListView.setOnItemClickListener(itemClickListener);
        friendListView = (ExpandableListView)findViewById(R.id.friend_list);
        friendListView.setOnChildClickListener(childClickListener);
        Cursor cursor = getContentResolver().query(Uri.parse((new StringBuilder("content://")).append("eim.friendlist").append("/").append("group").toString() + "/" + app.getCurrentAccountUin()), null, null, null, "seqid");
        if(cursor != null && cursor.getCount() > 0)
            runOnUiThread(new GroupCursorRunnable(this, cursor));
        // The troop list is refreshed after 1000 ms and the discussion list after 2000 ms, so the
        // three list loads do not all start at once.
        handler.postDelayed(new TroopRefreshRunnable(this), 1000L);
        handler.postDelayed(new DiscussionRefreshRunnable(this), 2000L);
        EditText edittext;
        edittext = (EditText)findViewById(R.id.searchlocal);
        edittext.setCursorVisible(false);
        // Input type 0 is TYPE_NULL and the cursor is hidden, so touching the box opens no
        // keyboard and the touch listener decides what happens.
        edittext.setInputType(0);
        edittext.setOnTouchListener(new SearchTouchListener(this));
        
        categoryTabs = (CustomedTabWidget)findViewById(R.id.contact_category);
        // Tab 0 and workspace screen 0 are chosen together so that the highlighted tab matches the
        // visible list at start.
        categoryTabs.setCurrentTab(0);
        categoryTabs.setOnSwitchTabListener(new TabSwitchListener(this));
        workspace.setCurrentScreen(0);
        findViewById(R.id.rlCommenTitle);
    }

    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Recolours the tabs on every resume using the current tab index; mode 32 is
        // SOFT_INPUT_ADJUST_RESIZE.
        updateTabColors(categoryTabs.getCurrentTabIndex());
        getWindow().setSoftInputMode(32);
    }

    
    /**
     * An index outside 0..childCount-1 returns without recolouring anything. Every child of the
     * tab widget is cast to TextView, so each must be one.
     */
    private void updateTabColors(int i)
    {
    	if(i < 0 || i >= categoryTabs.getChildCount()) return;
    	// the skin may override the focused tab color
    	Object skinData = SkinEngine.getSkinData("tab_item_text_color", "textColor");
    	// When the skin supplies a value, its string form is parsed as a decimal integer and used
    	// as the focused colour; for example, "-16777216" gives opaque black.
    	int titleColor = skinData == null ? getResources().getColor(R.color.contact_category_text_focused) : Integer.valueOf(skinData.toString()).intValue();
    	for(int tabIndex = 0; tabIndex < categoryTabs.getChildCount(); tabIndex++)
    	{
    		((TextView)categoryTabs.getChildAt(tabIndex)).setTextColor(i != tabIndex ? getResources().getColor(R.color.contact_category_text) : titleColor);
    	}

    }

    
    /**
     * Repeats the tab setup that onCreate performs: tab 0, the switch listener, and workspace
     * screen 0.
     */
    private void initCategoryTabs()
    {
        categoryTabs = (CustomedTabWidget)findViewById(R.id.contact_category);
        categoryTabs.setCurrentTab(0);
        categoryTabs.setOnSwitchTabListener(new TabSwitchListener(this));
        workspace.setCurrentScreen(0);
    }

    
    /**
     * Cursors are closed before the adapters are detached, and the troop list is only detached
     * because its adapter holds a list rather than a cursor. A dialog still showing is dismissed
     * so that its window does not outlive the activity.
     */
    @Override
    protected void onDestroy()
    {
        if(friendAdapter != null)
        {
            friendAdapter.getCursor().close();
            friendListView.setAdapter((ExpandableListAdapter) null);
        }
        if(troopListView != null)
        {
            troopListView.setAdapter(null);
        }
        if(discussionAdapter != null)
        {
            discussionAdapter.getCursor().close();
            discussionListView.setAdapter(null);
        }
        if(forwardDialog != null && forwardDialog.isShowing())
            forwardDialog.dismiss();
        super.onDestroy();
    }

    
    /**
     * Repeats onCreate's list wiring: click listeners, the friend-group query, the delayed troop
     * and discussion refreshes, and the keyboard-less search box.
     */
    private void initListViews()
    {
        troopListView = (ListView)findViewById(R.id.troop_list);
        troopListView.setOnItemClickListener(itemClickListener);
        discussionListView = (ListView)findViewById(R.id.discussion_list);
        discussionListView.setOnItemClickListener(itemClickListener);
        friendListView = (ExpandableListView)findViewById(R.id.friend_list);
        friendListView.setOnChildClickListener(childClickListener);
        Cursor cursor = getContentResolver().query(Uri.parse((new StringBuilder("content://")).append("eim.friendlist").append("/").append("group").toString() + "/" + app.getCurrentAccountUin()), null, null, null, "seqid");
        if(cursor != null && cursor.getCount() > 0)
            runOnUiThread(new GroupCursorRunnable(this, cursor));
        handler.postDelayed(new TroopRefreshRunnable(this), 1000L);
        handler.postDelayed(new DiscussionRefreshRunnable(this), 2000L);
        EditText edittext;
        edittext = (EditText)findViewById(R.id.searchlocal);
        edittext.setCursorVisible(false);
        edittext.setInputType(0);
        edittext.setOnTouchListener(new SearchTouchListener(this));
    }

    
    /**
     * Each row must carry a QQServiceEntry.Tag with the target uin. Rows in discussion_list are
     * offered as type 3000, and rows in any other list as type 1.
     */
    public final void onListItemClicked(AdapterView<?> adapterview, View view)
    {
        if(forwardDialog == null || !forwardDialog.isShowing())
        {
            TextView uinView = (TextView)view.findViewById(R.id.text1);
            // The name defaults to "Ta" when the row has no text1 view, and becomes null if that
            // view's text is null.
            String s = "Ta";
            if(uinView != null) {
                if(uinView.getText() != null) {
                    s = uinView.getText().toString();
                } else {
                    s = null;
                }
            }
            if(adapterview != null && adapterview.getId() == R.id.discussion_list)
            {
                forwardDialog = createForwardDialog(((QQServiceEntry.Tag)view.getTag()).uin, 3000, s);
                forwardDialog.show();
            } else
            {
                forwardDialog = createForwardDialog(((QQServiceEntry.Tag)view.getTag()).uin, 1, s);
                forwardDialog.show();
            }
        }
    }

    
    /**
     * The name is used as the dialog title and forwardText as its message. For forward type -2,
     * the "forward_location_string" extra is shown as a location message instead of the
     * emoticon-aware text.
     */
    public final QQCustomDialog createForwardDialog(String resultUin, int resultUinType, String resultUinName)
    {
        QQCustomDialog forwardDialog = DialogUtil.createCustomDialog(this, 230, resultUinName, forwardText, new PositiveClickListener(this, resultUin, resultUinType, resultUinName), new NegativeClickListener(this));
        if(forwardType == -2) {
            forwardDialog.setLocationMessage(getIntent().getStringExtra("forward_location_string"));
        } else {
            forwardDialog.setMessageWithEmo(forwardText, density);
        }
        forwardDialog.adjustMessageLayout();
        String forwardThumb = this.forwardThumb;
    	if(forwardDialog != null)
    	{
    		// For example, emoticon type 2 with index 5 looks up billd2PositionToResource(5). Any
    		// type other than 1 or 2 leaves resId at 0, and then no preview is set at all.
    		if(forwardType == 65538 && billdEmoType >= 0 && billdEmoIndex >= 0)
    		{
    			int resId = 0;
    			if(billdEmoType == 2)
    				resId = EmoWindow.billd2PositionToResource(billdEmoIndex);
    			else
    			if(billdEmoType == 1)
    				resId = EmoWindow.billdPositionToResource(billdEmoIndex);
    			if(resId > 0)
    			{	
    				Drawable drawable;
    				// Type 1 resources are loaded through the application's loadDrawable with true
    				// as the second argument, while type 2 uses plain getResources().getDrawable.
    				if(billdEmoType == 1)
    					drawable = ((BaseApplicationImpl)getApplicationContext()).loadDrawable(resId, true);
    				else
    					drawable = getResources().getDrawable(resId);
    				if(drawable != null)
    				{
    					// Bounds come from ImageUtil.calculateThumbBounds with 36 and 120 scaled
    					// by density, so the preview keeps a fixed size range across screens.
    					drawable.setBounds(ImageUtil.calculateThumbBounds(drawable, 36, 120, density));
    					forwardDialog.setPreviewImage(drawable);
    				}
    			}
    		} else
    		{
    			// The dialog is returned before the thumbnail task finishes; ThumbLoadTask
    			// receives the dialog so it can apply the preview later.
    			if(executor == null)
    				executor = Executors.newSingleThreadExecutor();
    			executor.execute(new ThumbLoadTask(this, forwardThumb, forwardDialog));
    		}
    	}      
        return forwardDialog;
    }

    // Shows the emoticon preview directly, or loads the thumbnail in the background
    private void applyDialogThumb(String forwardThumb, QQCustomDialog forwardDialog)
    {
    	if(forwardDialog != null)
    	{
    		if(forwardType == 65538 && billdEmoType >= 0 && billdEmoIndex >= 0)
    		{
    			int resId = 0;
    			if(billdEmoType == 2)
    				resId = EmoWindow.billd2PositionToResource(billdEmoIndex);
    			else
    			if(billdEmoType == 1)
    				resId = EmoWindow.billdPositionToResource(billdEmoIndex);
    			if(resId > 0)
    			{	
    				Drawable drawable;
    				if(billdEmoType == 1)
    					drawable = ((BaseApplicationImpl)getApplicationContext()).loadDrawable(resId, true);
    				else
    					drawable = getResources().getDrawable(resId);
    				if(drawable != null)
    				{
    					drawable.setBounds(ImageUtil.calculateThumbBounds(drawable, 36, 120, density));
    					forwardDialog.setPreviewImage(drawable);
    				}
    			}
    		} else
    		{
    			if(executor == null)
    				executor = Executors.newSingleThreadExecutor();
    			executor.execute(new ThumbLoadTask(this, forwardThumb, forwardDialog));
    		}
    	}
    }

    /**
     * Returns null when ImageUtil.round gives no bitmap, so callers must handle a missing rounded
     * image.
     */
    private Drawable roundBitmap(Bitmap bitmap)
    {
    	int i = getThumbRoundRadius();
    	Bitmap bitmap1 = ImageUtil.round(bitmap, i);
    	if(bitmap1 != null)
    		return new BitmapDrawable(getResources(), bitmap1);
    	else
    		return null;
    }
    /**
     * The drawable must be a BitmapDrawable, otherwise the cast throws ClassCastException.
     */
    private Drawable roundDrawable(Drawable drawable) {
    	return roundBitmap(((BitmapDrawable)drawable).getBitmap());
    }
    
    // Smaller corner radius on very dense screens
    private int getThumbRoundRadius()
    {
        // Only densities above 2 get radius 4. For example, density 3.0 gives 4, while 2.0 and 1.5
        // both give 9.
        if(density > 1.5F && density > 2F)
            return 4;
        return 9;
    }

    
    /**
     * Result type 1000 also carries troopUin. Result code -1 is Activity.RESULT_OK, and finish()
     * then returns control to the caller.
     */
    public void finishWithResult(String resultUin, int resultType, String resultName)
    {
        Intent intent = new Intent();
        if(resultType == 1000)
            forwardExtras.putString("troop_uin", troopUin);
        forwardExtras.putString("uin", resultUin);
        forwardExtras.putInt("uintype", resultType);
        forwardExtras.putString("uinname", resultName);
        intent.putExtras(forwardExtras);
        setResult(-1, intent);
        finish();
    }

    
    /**
     * Returns true only when the group query yields a cursor with rows, which is then handed to
     * GroupCursorRunnable on the UI thread; otherwise it returns false.
     */
    private boolean loadFriendGroups()
    {
        Cursor cursor = getContentResolver().query(Uri.parse((new StringBuilder("content://")).append("eim.friendlist").append("/").append("group").toString() + "/" + app.getCurrentAccountUin()), null, null, null, "seqid");
        boolean flag = false;
        if(cursor != null)
        {
            flag = false;
            if(cursor.getCount() > 0)
            {
                runOnUiThread(new GroupCursorRunnable(this, cursor));
                flag = true;
            }
        }
        return flag;
    }

    
    /**
     * A null result detaches the adapter and shows the no_group hint. An empty list shows the hint
     * but keeps the adapter.
     */
    public void refreshTroopList()
    {
        List list = app.getEntityManagerFactory().createEntityManager().findAll(TroopInfo.class);
        if(list == null)
        {
            troopListView.setAdapter(null);
            findViewById(R.id.no_group).setVisibility(0);
        } else
        {
            if(list.size() == 0)
                findViewById(R.id.no_group).setVisibility(0);
            else
                findViewById(R.id.no_group).setVisibility(8);
            // The adapter is built and prepared once. Later calls give it the current app and new
            // list, then notify it so the rows redraw.
            if(troopAdapter == null)
            {
                troopAdapter = new TroopListAdapter(app, this, list, R.layout.contact_list_item_for_troop_forward);
                troopAdapter.prepare();
                troopListView.setAdapter(troopAdapter);
            } else
            {
                troopAdapter.setApp(app);
                troopAdapter.setTroopList(list);
                troopAdapter.notifyDataSetChanged();
            }
        }
    }

    
    public void refreshDiscussionList()
    {
        // Sorting by createTime desc puts the newest discussions first.
        Cursor cursor = app.getSQLiteDatabase().query((new DiscussionInfo()).getTableName(), null, null, null, "createTime desc", null);
        if(cursor == null)
        {
            QLog.w("ForwardSelectionActivity", "refreshDiscussionList cursor is null");
            discussionListView.setAdapter(null);
            findViewById(R.id.no_discussion).setVisibility(0);
            // When the query returns no cursor, an existing adapter is still given the current
            // app, but it stays detached from the list.
            if(discussionAdapter != null)
                discussionAdapter.setApp(app);
        } else
        {
            if(discussionAdapter == null)
            {
                discussionAdapter = new DiscussionListAdapter(this, app, cursor);
                discussionAdapter.prepare();
                discussionListView.setAdapter(discussionAdapter);
            } else
            {
                discussionAdapter.setApp(app);
                discussionAdapter.changeCursor(cursor);
            }
            // The empty hint depends on the new cursor's row count, whether the adapter was just
            // created or had its cursor swapped.
            if(cursor.getCount() == 0)
                findViewById(R.id.no_discussion).setVisibility(0);
            else
                findViewById(R.id.no_discussion).setVisibility(8);
        }
    }

    
    /**
     * This method only builds the dialog and starts the slide-out; nothing here calls show() on
     * it. With a 48 px title bar, the root slides from y 0 to -48 over 300 ms and stays there
     * because of fillAfter.
     */
    public final void showSearchDialog()
    {
        searchDialog = new SearchDialog(getActivity());
        searchDialog.setCanceledOnTouchOutside(true);
        int titleHeight = titleBar.getHeight();
        TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -titleHeight);
        translateanimation.setDuration(300L);
        translateanimation.setFillAfter(true);
        TranslateAnimation translateanimation1 = new TranslateAnimation(0.0F, 0.0F, -titleHeight, 0.0F);
        translateanimation1.setDuration(300L);
        translateanimation.setAnimationListener(new SlideOutAnimationListener(this));
        translateanimation1.setAnimationListener(new SlideInAnimationListener(this, titleHeight));
        // The dismiss listener receives the slide-in animation and title height, so closing the
        // search can move the layout back down by the same amount.
        searchDialog.setOnDismissListener(new DismissListener(this, titleHeight, translateanimation1));
        rootLayout.startAnimation(translateanimation);
    }

    
    /**
     * Repeats onCreate's title bar setup: title text, the visible left button with its click
     * listener, and the hidden right text button.
     */
    private void initTitleBar()
    {
        rootLayout = (LinearLayout)findViewById(R.id.root);
        titleBar = (RelativeLayout)findViewById(R.id.rl_title_bar);
        titleNameView = (TextView)findViewById(R.id.ivTitleName);
        titleNameView.setText(R.string.select_friends);
        leftTitleButton = (TextView)findViewById(R.id.ivTitleBtnLeft);
        leftTitleButton.setVisibility(0);
        leftTitleButton.setText(R.string.select_friends);
        leftTitleButton.setOnClickListener(new LeftTitleClickListener(this));
        findViewById(R.id.ivTitleBtnRightText).setVisibility(8);
        IphoneTitleBarActivity.setLayerType(leftTitleButton);
    }

    
    /**
     * Back closes the activity without setting a result, and the method returns false.
     */
    @Override
    public boolean onBackEvent()
    {
        finish();
        return false;
    }


    /**
     * A full-width search window over the activity. Its static accessors expose the private input,
     * adapter and keyword handling to the separate watcher and listener classes.
     */
    public final class SearchDialog extends Dialog
    {

		public static EditText getSearchEditText(SearchDialog sdialog) {
			return sdialog.searchEditText;
		}
		public static ContactsSearchResultAdapter getResultAdapter(SearchDialog sdialog) {
			return sdialog.resultAdapter;
		}
		/**
		 * The keyword must not be null. An empty or whitespace-only keyword hides the results
		 * area, and any other keyword filters the adapter and shows no_result when nothing
		 * matches.
		 */
		public static void applyKeyword(SearchDialog sdialog, String keyword) {
			if(keyword.equals("") || keyword.trim().length()==0) {
				sdialog.findViewById(R.id.result_layout).setVisibility(View.GONE);
			} else {
				sdialog.findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
				sdialog.resultAdapter.filter(keyword);
				if (0 == sdialog.resultAdapter.getCount()) {
					sdialog.findViewById(R.id.no_result).setVisibility(View.VISIBLE);
				} else {
					sdialog.findViewById(R.id.no_result).setVisibility(View.GONE);
				}
			}
			
		}
		
		/**
		 * Searchable items are loaded once, when the dialog is built, so contacts that change
		 * while it is open are not picked up. The bind methods must run after setContentView
		 * because they look up views in that layout.
		 */
		public SearchDialog(Context context)
        {
            super(context);
            QQAppInterface qqai = app;
        	List list = loadSearchableItems();
        	resultAdapter = new ContactsSearchResultAdapter(context, list);
            // Feature 1 is FEATURE_NO_TITLE and soft input mode 4 is SOFT_INPUT_STATE_VISIBLE. A
            // ColorDrawable with no colour makes the window background transparent.
            requestWindowFeature(1);
            getWindow().setSoftInputMode(4);
            getWindow().setBackgroundDrawable(new ColorDrawable());
            setContentView(R.layout.contact_local_search_dialog);
            android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
            layoutparams.x = 0;
            layoutparams.y = 0;
            // Width -1 is MATCH_PARENT, and gravity 0x33 is Gravity.TOP | Gravity.LEFT, which
            // places the window at the top-left corner.
            layoutparams.width = -1;
            layoutparams.windowAnimations = android.R.style.Animation;
            layoutparams.gravity = 0x33;
            bindSearchInput();
            bindClearButton();
            bindCancelButton();
            bindResultList();
        }
        
        private void bindSearchInput()
        {
            searchEditText = (EditText)findViewById(R.id.et_search_keyword);
            searchEditText.addTextChangedListener(new KeywordWatcher(this));
            // Focus is requested here so the keyboard, asked for by the soft input mode, targets
            // this box once the dialog appears.
            searchEditText.setSelection(0);
            searchEditText.requestFocus();
        }
        
        private void bindClearButton()
        {
            ((ImageButton)findViewById(R.id.ib_clear_text)).setOnClickListener(new ClearClickListener(this));
        }

        
        private void bindCancelButton()
        {
            Button button = (Button)findViewById(R.id.btn_cancel_search);
            button.setVisibility(0);
            button.setOnClickListener(new CancelClickListener(this));
        }

        
        private void bindResultList()
        {
            TextView textview = (TextView)findViewById(R.id.no_result);
            // Clears the no_result view's icons so that only the empty-result text is shown.
            textview.setCompoundDrawables(null, null, null, null);
            textview.setText(R.string.search_empty_result);
            resultListView = (ListView)findViewById(R.id.search_result_list);
            resultListView.setAdapter(resultAdapter);
            resultListView.setOnTouchListener(new ResultTouchListener(this));
            resultListView.setOnItemClickListener(new ResultItemClickListener(this));
        }

        
        /**
         * Applies the same visibility and filtering rules as applyKeyword, but from inside the
         * dialog.
         */
        private void updateResultVisibility(String keyword)
        {
        	if(keyword.equals("") || keyword.trim().length() == 0)
        	{
        		findViewById(R.id.result_layout).setVisibility(8);
        	} else
        	{
        		findViewById(R.id.result_layout).setVisibility(0);
        		resultAdapter.filter(keyword);
        		if(0 == resultAdapter.getCount())
        			findViewById(R.id.no_result).setVisibility(0);
        		else
        			findViewById(R.id.no_result).setVisibility(8);
        	}
        }

        
        /**
         * The current account's own uin is ignored, compared case-insensitively, so no chat is
         * opened with oneself. The chat is started from the outer activity, which stays open
         * underneath.
         */
        public void openChat(String uin, int uinType, String uinName)
        {
            if(!uin.equalsIgnoreCase(app.getCurrentAccountUin()))
            {
                Intent intent = new Intent(ForwardSelectionActivity.this, ChatActivity.class);
                intent.putExtra("uin", uin);
                // Type 1 adds the troop's troopcode as troop_uin when the troop is known. Type 0
                // adds the friend's cSpecialFlag, widened to int, when the friend is found.
                if(uinType == 1)
                {
                    TroopInfo troopinfo = ((FriendManager)app.getManager("FRIEND_MANAGER")).findTroopInfo(uin);
                    if(troopinfo != null && troopinfo.troopcode != null)
                        intent.putExtra("troop_uin", troopinfo.troopcode);
                }
                else
                if(uinType == 0)
                {
                    FriendManager friendmanager1 = (FriendManager)app.getManager("FRIEND_MANAGER");
                    if (friendmanager1 != null) {
                        Friends friends = friendmanager1.findFriend(String.valueOf(uin));
                        if(friends != null)
                            intent.putExtra("cSpecialFlag", (int) friends.cSpecialFlag);
                    }
                }
                intent.putExtra("uintype", uinType);
                intent.putExtra("uinname", uinName);
                startActivity(intent);
            }
        }

        
        /**
         * Collects friends from regular groups, troops from group -1003 and discussions from group
         * -1004. The list is returned with discussions first, then friends, then troops.
         */
        private List<IContactSearchable> loadSearchableItems()
        {
            ArrayList arrayList = new ArrayList();
            
            FriendManager friendmanager = (FriendManager)app.getManager("FRIEND_MANAGER");
            List list = friendmanager.getGroupList();
            Map<Integer, String> groupIdToNameMap = new HashMap();
            List<IContactSearchable> searchableFriendsList = new ArrayList();
            
            for(Iterator localIterator1 = list.iterator(); localIterator1.hasNext(); ) {           	
            	Groups groupsItem = (Groups)localIterator1.next();
            	// Groups -1003 and -1004 are skipped here because their members are troops and
            	// discussions, which are handled below.
            	if(groupsItem.group_id != -1003 && groupsItem.group_id != -1004) {
            		groupIdToNameMap.put(Integer.valueOf(groupsItem.group_id), groupsItem.group_name);
            		List friendslistItem = friendmanager.getGroupMembers(String.valueOf(groupsItem.group_id));
            		if(friendslistItem != null) {
            			Iterator localIterator2 = friendslistItem.iterator();
            			while(localIterator2.hasNext()) {
            				Friends friendsItem = (Friends)localIterator2.next();
            				ContactSearchableFriend contactSearchableFriend = 
            						new ContactSearchableFriend(ForwardSelectionActivity.this, app, friendsItem, 
            								(String)groupIdToNameMap.get(Integer.valueOf(friendsItem.groupid)), 65536L);
            				searchableFriendsList.add(contactSearchableFriend);
            			}
            		}
            	}
            }
            List<Entity> entityList = friendmanager.getGroupMembers("-1003");
            List<IContactSearchable> searchableTroopInfoList = new ArrayList();
            if(entityList != null) {
            	Iterator iterator2 = entityList.iterator();
            	while(iterator2.hasNext()) {
                	TroopInfo troopinfoItem = (TroopInfo)iterator2.next();
                	ContactSearchableTroop contactSearchableTroop = new ContactSearchableTroop(ForwardSelectionActivity.this, app, troopinfoItem, 0L);
                	searchableTroopInfoList.add(contactSearchableTroop);
                }
            }
            
            List<Entity> entityList2 = friendmanager.getGroupMembers("-1004");
            List<IContactSearchable> searchableDiscussionList = new ArrayList();
            if(entityList2 != null) {
                for (Iterator localIterator3 = entityList2.iterator(); localIterator3.hasNext(); ) {
                    DiscussionInfo discussionInfo = (DiscussionInfo)localIterator3.next();
                	Cursor cursor = null;
                	int memberCount = 0;
                	try {
                        // Counts member rows for this discussion; the cursor is closed in the
                        // finally block whether the query succeeds or throws.
                        cursor = app.getSQLiteDatabase().query((new DiscussionMemberInfo()).getTableName(), new String[] { "count(*)" }, "discussionUin=?", new String[] { discussionInfo.uin }, null, null);
                        if ((cursor != null) && (cursor.moveToNext())) {
                        	memberCount = (int)cursor.getLong(0);
                        }
                    } catch (Exception e) {
                        // member count stays 0 when the query fails
                        memberCount = 0;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    
                    ContactSearchableDiscussion contactSearchableDiscussion = new ContactSearchableDiscussion(ForwardSelectionActivity.this, app, discussionInfo, memberCount, 131072L);
                    searchableDiscussionList.add(contactSearchableDiscussion);
                }
            }
            arrayList.addAll(searchableDiscussionList);
            arrayList.addAll(searchableFriendsList);
            arrayList.addAll(searchableTroopInfoList);
            return arrayList;
        }
        
        private ContactsSearchResultAdapter resultAdapter;
        private EditText searchEditText;
        private ListView resultListView;

    }

}
