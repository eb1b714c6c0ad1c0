/*
 * Shows the contact screen: a grouped buddy list with a search box and an entry row as list
 * headers, plus a pull-down refresh header. onCreate builds the title bar, then the list, then
 * asks the friend-list handler for online friends. The four observers registered in initListView
 * redraw the adapter when the app reports changes, and most skip the redraw while isUiActive is
 * false. A pull past the refresh header calls requestBuddyListUpdate, which sets refreshing. The
 * next onFriendListUpdated clears that flag, stores the refresh time in shared preferences,
 * springs the header back and shows a toast. Tapping the search box slides the root layout up by
 * the title bar height and builds a search dialog, with listeners for the slide back.
 */
package com.tencent.hrtx.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.component.util.NetworkUtil;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.AddContactActivity;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.Contacts;
import com.tencent.mobileqq.activity.GroupManagerActivity;
import com.tencent.mobileqq.activity.contact.DiscussionListActivity;
import com.tencent.mobileqq.activity.contact.SearchResultDialog;
import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.mobileqq.adapter.BuddyListAdapter;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.QQInitObserver;
import com.tencent.mobileqq.app.proxy.GroupActionResp;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.phonecontact.ContactBindObserver;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ExpandableListView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.PinnedHeaderExpandableListView;

import unnamed.SearchCloseAnimListener;
import unnamed.SearchDismissListener3;
import unnamed.SearchOpenAnimListener;

/**
 * Acts as its own click, child-click, group-click, over-scroll and layout listener. initTitleBar
 * and initListView set this instance on the title buttons, the search field and the list.
 */
public class FriendListActivity extends BaseActivity  implements
        View.OnClickListener,ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener,OverScrollViewListener,PinnedHeaderExpandableListView.OnLayoutListener{

	/** 联系人打点统计 */
	public static int sSearchClickCount = 0;
	public static int sAddContactClickCount = 0;
	public static int sTroopTabCount = 0;
	public static int sFriendTabCount = 0;
	public static int sDiscussionTabCount = 0;

	/**
	 * Used twice, in saveRefreshTime and getLastRefreshTime: once as the shared-preferences file
	 * name, and once as the key of the long value stored in that file.
	 */
	private static final String REC_LAST_BUDDY_LIST_REFRESH_TIME = "last_buddy_list_refresh_time";
	private static final int MIN_REFRESH_INTERVAL = 1000;
	private static final int PULL_REFRESH_RESULT_DISAPPEAR_DELAY = 1200;
	
	/**
	 * Holds the three views of the pull-down header. initListView stores it as the header's tag,
	 * and each over-scroll callback gets it back with getTag. The header therefore has to be built
	 * there before any of those callbacks runs.
	 */
	final static class ViewHolder{
		public TextView tipText;
		public ImageView arrowImage;
		public ProgressBar progressBar;
	}
	
	private String logTag = getClass().getSimpleName();
	private PinnedHeaderExpandableListView listView;
	private View pullDownHeader;
	private BuddyListAdapter adapter;
	/**
	 * Pixel offset that every toast on this screen uses. It is the title bar height minus 5 dp.
	 * For example, a 100 px bar on a screen where 5 dp is 10 px gives 90.
	 */
	private int titleBarOffset;
	
	/**
	 * These observers are created with the activity and registered in initListView. Holding them
	 * in fields lets onDestroy remove the same instances.
	 */
	private InitCompleteObserver initObserver = new InitCompleteObserver();
	private FriendListDataObserver friendListObserver = new FriendListDataObserver();
	private CardUpdateObserver cardObserver = new CardUpdateObserver();
	private ContactMessageObserver messageObserver = new ContactMessageObserver();
	/**
	 * When set, onPause unregisters it and resets it to null, so a second pause does nothing with
	 * it.
	 */
	private ContactBindObserver contactBindObserver;
	
	/**
	 * Gates the redraw in most observer callbacks: while it is false they skip it. It starts true
	 * and is recomputed on every friend-list result.
	 */
	private boolean isUiActive = true;
	/**
	 * True from a successful requestBuddyListUpdate until the next onFriendListUpdated. While it
	 * is true, that callback treats the result as the answer to a pull-refresh.
	 */
	private boolean refreshing = false;
	private TextView titleNameText;
	private TextView titleBtnLeft;
	private TextView titleBtnLeftButton;
	private TextView titleBtnRightText;
	public RelativeLayout titleBar;
	public LinearLayout rootLayout;
	private View searchBoxView;
	/**
	 * Keeps the most recent search dialog so that onPause can cancel it if it is still showing.
	 */
	public Dialog searchDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The platform needs window features to be requested before setContentView, so this call
    	// comes first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_external_contact);

		// The dimension is already in pixels. The 5 dp is converted to pixels and truncated to int
		// before the subtraction.
		titleBarOffset = this.getResources().getDimensionPixelSize(R.dimen.title_bar_height) - (int) DisplayUtils
				.convertDpToPixel(this.getActivity(), 5.0F);
		// Sets rootLayout and titleBar. The search slide and every setLayerType call in this class
		// read those fields later.
		initTitleBar();
        initListView();
    	
    	// The handler can be null. In that case the online-friend request is skipped and the
    	// screen still opens.
    	FriendListHandler friendListHandler = ((FriendListHandler)app.getBusinessHandler("friendlist"));
    	if (friendListHandler != null) {
    		QLog.e("FriendListActivity", "requst online friends");
    		friendListHandler.requestOnlineFriends(app.getCurrentAccountUin());
    	}
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// adapter stays null when the account uin is "0", because initListView then builds no list
    	// or adapter.
    	if (adapter != null) {
    		adapter.notifyDataSetChanged();
    	}
        // Every adapter redraw in this class is followed by this call on the title bar, and resume
        // does the same.
        IphoneTitleBarActivity.setLayerType(titleBar);
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		// Cancel also dismisses the dialog, so the SearchDismissListener3 set when the dialog was
		// built still runs before the screen is covered.
		if (searchDialog != null && searchDialog.isShowing()){
			searchDialog.cancel();
		}
		if (contactBindObserver != null) {
			// Resetting to null after unregistering means a later pause cannot unregister the same
			// observer twice.
			app.unRegistObserver(contactBindObserver);
			contactBindObserver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the app.addObserver calls in initListView, one for one.
		app.removeObserver(initObserver);		
		app.removeObserver(friendListObserver);
		app.removeObserver(cardObserver);
		app.removeObserver(messageObserver);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A result of 0 (RESULT_CANCELED) for request 1000 closes this screen and then ends
        // the account's runtime.
        if(requestCode == 1000 && resultCode == 0){
            finish();
            BaseApplicationImpl.getApplication().exit(false);
        }
    }
    
    @Override
    public void onClick(View view) {
        // Each case matches one view id. An id with no case here does nothing.
        switch(view.getId()){
        
        // This button is visible only when the activity is not a child, as set in initTitleBar.
        case R.id.ivTitleBtnLeft:
        {
        	this.finish();
        }
            break;
        
        case R.id.ll_discussion_entry:
        	startActivity(new Intent(getActivity(),DiscussionListActivity.class));
        break;
        
        case R.id.ll_troop_entry:
        	startActivity(new Intent(getActivity(),TroopListActivity.class));
        break;
        
        case R.id.ll_external_entry:
        	// Shows only a short toast; no screen is opened for this entry.
        	Toast.makeText(getActivity(), "go to external contact activity", Toast.LENGTH_SHORT).show();
        break;
        
        case R.id.group_item_layout:
        	startActivity(new Intent(getActivity(), com.tencent.bmqq.activity.OrganizationActivity.class));
        break;
        
        case R.id.et_search_keyword:
		{
			// Runs the same steps as showSearchDialog(), written inline. A change to one of them
			// should be made in both.
			Contacts.sSearchClickCount++;
			
			searchDialog = new SearchResultDialog(getActivity(),app,0);
			searchDialog.setCanceledOnTouchOutside(true);//点击外部框消失
			// The height is read at tap time, so the title bar must already be laid out. A height
			// of 0 gives a slide of no distance.
			final int titleBarHeight = titleBar.getHeight();
			// Moves the root layout up by the bar height in 200 ms. Fill-after keeps it there
			// while the dialog is open. For example, a 96 px bar ends at y = -96.
			final TranslateAnimation showAnim = new TranslateAnimation(0f, 0f, 0f, -titleBarHeight);
			showAnim.setDuration(200L);
			showAnim.setFillAfter(true);
			
			// The reverse move, from -height back to 0. It has no fill-after, so the layout ends
			// at its real position.
			final TranslateAnimation hideAnim = new TranslateAnimation(0f, 0f, -titleBarHeight, 0f);
			hideAnim.setDuration(200L);
			
			showAnim.setAnimationListener(new SearchOpenAnimListener(this));
			hideAnim.setAnimationListener(new SearchCloseAnimListener(this, titleBarHeight));
			// hideAnim is not started here. It is passed, together with the height, to the
			// listener that runs when the dialog is dismissed.
			searchDialog.setOnDismissListener(new SearchDismissListener3(this,titleBarHeight,hideAnim));
			// This method does not call show on the dialog. It only starts the upward slide, which
			// has SearchOpenAnimListener attached.
			rootLayout.startAnimation(showAnim);
		}
        break;
        
        case R.id.ivTitleBtnRightText:
        	GroupManagerActivity.startGroupManager(getActivity());
        break;
        
        case R.id.ivTitleBtnRightImage:
        	Contacts.sAddContactClickCount++;
			AddContactActivity.startAddContacts(getActivity());
        break;
        
        }
    }

	private View getRootView() {
		return rootLayout;
	}
    
	@Override
	public void onOverScrollFinished() {
		// Only logs; nothing in the header changes here.
		QLog.d(logTag, "onViewNotCompleteVisableAndReleased");
	}

	@Override
	public void onNotCompleteVisible(View headerView) {
		QLog.d(logTag, "onNotCompleteVisable");
		
		// Null when no refresh time has been saved. The text is then only the pull hint, with no
		// time line.
		String lastRefreshTime = getLastRefreshTime();
		// When a time exists the text has two lines: the hint, then the last-time label followed
		// directly by the formatted time.
		String info = (lastRefreshTime != null ? 
				String.format("%s\n%s%s", 
						getActivity().getString(R.string.str_refresh_pull), 
						getActivity().getString(R.string.str_refresh_lasttime),
						lastRefreshTime) 
				: getActivity().getString(R.string.str_refresh_pull));
		
		// The tag is the ViewHolder that initListView stored on the header.
		ViewHolder holder = (ViewHolder)headerView.getTag();
		holder.tipText.setText(info);
		// Clears any 180-degree flip that onViewCompleteVisible(View) left on the arrow before the plain arrow is
		// shown again.
		holder.arrowImage.clearAnimation();
		holder.arrowImage.setImageResource(R.drawable.refresh_arrow_2);
		holder.arrowImage.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onViewCompleteVisible(View headerView){
		QLog.d(logTag, "onViewCompleteVisable");
		
		// Turns the arrow 180 degrees about its centre in 100 ms. Fill-after keeps it turned until
		// onNotCompleteVisible(View) or onViewCompleteVisibleAndReleased(View) clears it.
		RotateAnimation animation = new RotateAnimation(0f, 180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100L);
		animation.setFillAfter(true);

		// Same text pattern as onNotCompleteVisible(View), but with the release hint.
		String lastRefreshTime = getLastRefreshTime();
		String info = (lastRefreshTime != null ? 
				String.format("%s\n%s%s", 
						getActivity().getString(R.string.str_refresh_release), 
						getActivity().getString(R.string.str_refresh_lasttime),
						lastRefreshTime) 
				: getActivity().getString(R.string.str_refresh_release));
		
		ViewHolder holder = (ViewHolder)headerView.getTag();
		holder.tipText.setText(info);
		// The arrow stays visible and only its rotation changes. The spinner stays hidden until
		// the header is released.
		holder.arrowImage.startAnimation(animation);
		holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onViewCompleteVisibleAndReleased(View headerView) {
		QLog.d(logTag, "onViewCompleteVisableAndReleased");

		// Returned to the list view: true when a refresh request went out, false when there is no
		// network.
		boolean isStartRefresh = true;
		
		ViewHolder holder = (ViewHolder)headerView.getTag();
		// Clears the fill-after flip before the arrow is hidden, so the next pull starts from an
		// unturned arrow.
		holder.arrowImage.clearAnimation();
		
		String lastRefreshTime = getLastRefreshTime();
		String info = (lastRefreshTime != null ? 
				String.format("%s\n%s%s", 
						getActivity().getString(R.string.str_refresh_loadding), 
						getActivity().getString(R.string.str_refresh_lasttime),
						lastRefreshTime) 
				: getActivity().getString(R.string.str_refresh_loadding));
		
		// While loading, the arrow is hidden and the spinner is shown. onNotCompleteVisible(View)
		// later brings the arrow back and hides the spinner.
		holder.arrowImage.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.tipText.setText(info);
		
		// With no network, the no-network toast appears offset below the title bar. No refresh is
		// pending in that case, so refreshing stays as it was.
		if (!requestBuddyListUpdate()) {
			QQToast.makeText(getActivity(), 1, R.string.no_net_pls_tryagain_later, Toast.LENGTH_SHORT)
				.showWithOffset(titleBarOffset);
			isStartRefresh = false;
		}						
		
		return isStartRefresh;
	}

	/** A tapped group is left to the list, which opens or closes it. */
	@Override
	public boolean onGroupClick(android.widget.ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}

	@Override
	public boolean hidesPinnedHeader(){
		// Returning false keeps the pinned group header shown.
		return false;
	}

	@Override
	public void onListLayout() {
		// Runs on each layout of the list. The overscroll footer is dropped only when the first
		// child view is the search box and the packed type at listView.getFirstVisiblePosition() is one of three cases:
		// 2, the last group with isGroupExpanded false or with no children, or the last child of the last
		// group.
		int firstVisablePosition = listView.getFirstVisiblePosition();
		// The position counts the two header views as rows. getExpandableListPosition turns it
		// into a packed group/child value.
		long firstPackedPositon = listView.getExpandableListPosition(firstVisablePosition);
		int firstVisableType = PinnedHeaderExpandableListView.getPackedPositionType(firstPackedPositon);
		
		// Both stay -1 when the type is 2.
		int firstVisableGroupPos = -1;
		int firstVisableChildPos = -1;
		// 1: child, 0: group, 2: neither
		if(firstVisableType == 1){
			firstVisableGroupPos = PinnedHeaderExpandableListView.getPackedPositionGroup(listView.getExpandableListPosition(firstVisablePosition));
			firstVisableChildPos = PinnedHeaderExpandableListView.getPackedPositionChild(listView.getExpandableListPosition(firstVisablePosition));
		}else if(firstVisableType == 0){
			firstVisableGroupPos = PinnedHeaderExpandableListView.getPackedPositionGroup(listView.getExpandableListPosition(firstVisablePosition));
		}
		
		View firstVisableView = listView.getChildAt(0);
		// This needs searchBoxView to be the first view passed to listView.addHeaderView, before the entry
		// view.
		boolean firstTopViewVisable = (firstVisableView == searchBoxView); 
		boolean firstBtmViewVisable = (firstVisableType == 2);
		// For example, with 5 groups, a first row at group 4 that is collapsed, or expanded with
		// no children, makes this true.
		boolean lastTopViewVisable = (firstVisableType == 0 
								&& firstVisableGroupPos == (adapter.getGroupCount() -1)
								&& (listView.isGroupExpanded(firstVisableGroupPos) == false
								|| listView.isGroupExpanded(firstVisableGroupPos) == true
								&& adapter.getChildrenCount(firstVisableGroupPos) == 0)
								);
		
		
		// For example, group 4 of 5 with 3 children makes child 2 count. With no groups,
		// getGroupCount() - 1 is -1, and no real group position equals it.
		boolean lastBtmViewVisable = (firstVisableType == 1
								&& firstVisableGroupPos == (adapter.getGroupCount() -1)
								&& firstVisableChildPos == adapter.getChildrenCount(firstVisableGroupPos) -1 );
		
		if(firstTopViewVisable && (firstBtmViewVisable || lastTopViewVisable || lastBtmViewVisable)){
			// This method only ever removes the footer; nothing here puts it back.
			listView.setOverscrollFooter(null);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition) {
        // Only Friends rows are handled. Any other child type returns false and is left to the
        // list.
        boolean handled = false;
		Object item = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		if (item instanceof Friends) {
			Friends friend = (Friends)item;
			String friendUin = friend.uin;
			// ContactUtils picks the display name from the row's Friends object. It goes into the
			// intent as uinname.
			String uinName = ContactUtils.getFriendName(friend);
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("uin", friendUin);
			
			// The manager can be null, or it may not know this uin. In either case cSpecialFlag is
			// left out of the intent and the chat still opens.
			FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
			if (fm != null) {
				Friends tempFriend = fm.findFriend(String.valueOf(friendUin));
				if (tempFriend != null) {
					intent.putExtra("cSpecialFlag", (int)tempFriend.cSpecialFlag);
				}
			}
			// Same extras, in the same order, as openChat(String, String).
			intent.putExtra("uintype", 0);
			intent.putExtra("uinname", uinName);
			startActivity(intent);
			handled = true;
		}
		return handled;
	}

	/**
	 * Stores the current wall-clock millis. commit writes synchronously, so the next header text
	 * already reads the new time.
	 */
	private void saveRefreshTime() {
		long currentTime = System.currentTimeMillis();
        SharedPreferences preferences = getActivity().getSharedPreferences(REC_LAST_BUDDY_LIST_REFRESH_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(REC_LAST_BUDDY_LIST_REFRESH_TIME, currentTime);
        editor.commit();
	}

	/**
	 * Returns null when nothing has been stored, because the default of 0 counts as never
	 * refreshed. Otherwise TimeFormatterUtils formats the stored millis for display.
	 */
	private String getLastRefreshTime() {
        SharedPreferences preferences = getActivity().getSharedPreferences(REC_LAST_BUDDY_LIST_REFRESH_TIME, Context.MODE_PRIVATE);
        long lastRefreshTime = preferences.getLong(REC_LAST_BUDDY_LIST_REFRESH_TIME, 0L);
        String timeDesc = null;
        if (lastRefreshTime != 0L) {
			timeDesc = TimeFormatterUtils.formatRefreshTime(getActivity(), lastRefreshTime);
        }
        return timeDesc;
	}
	
	/**
	 * Returns false only when there is no network. With the network up it requests a refresh,
	 * reports success and sets refreshing. Only the next list result in FriendListDataObserver
	 * clears refreshing.
	 */
	private boolean requestBuddyListUpdate() {
		QLog.d(logTag, "updateBuddyList " + isUiActive + " " + refreshing);

		boolean success = true;
		// Only network availability is checked here. The outcome of the refresh itself is reported
		// later to FriendListDataObserver.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			((FriendListHandler)app.getBusinessHandler("friendlist")).refreshFriendList();
			
			refreshing = true;
			success = true;
			QLog.d(logTag, "updateBuddyList succeeded");
		} else {
			success = false;	
			QLog.d(logTag, "updateBuddyList falied");
		}
		return success;
	}
	
	/**
	 * Builds the same chat intent as onChildClick, but from a uin and name passed in rather than
	 * from a list row.
	 */
	private void openChat(String uin, String name) {
		Intent intent = new Intent(getActivity(), ChatActivity.class);
    	intent.putExtra("uin", uin);			
    	
    	FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
		if (fm != null) {
			Friends friends = fm.findFriend(String.valueOf(uin));
			if (friends != null) {
				intent.putExtra("cSpecialFlag", (int)friends.cSpecialFlag);
			}
		}
    	intent.putExtra("uintype", 0);				
		intent.putExtra("uinname", name);
		startActivity(intent);
	}
	/**
	 * Same redraw pair that the observers use inline: refresh the adapter, then call setLayerType
	 * on the title bar.
	 */
	private void notifyAdapterChanged() {
		adapter.notifyDataSetChanged();
        IphoneTitleBarActivity.setLayerType(titleBar);
	}
	
	/**
	 * Redraws the list once app initialisation succeeds, but only while isUiActive is true.
	 * Account-initialised events are ignored.
	 */
	final class InitCompleteObserver extends QQInitObserver {
		@Override
		public void onInitDone(boolean success) {
			if (success) {
				if (isUiActive) {
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onAccountInitialized(String cmd, boolean success) {
		}
	}
	
	/**
	 * Receives friend-list events from the app. Each successful event redraws the list while
	 * isUiActive holds. onFriendListUpdated also closes a pending pull-refresh.
	 */
	final class FriendListDataObserver extends FriendListObserver {
		@Override
		protected void onFriendListUpdated(boolean isSuccess,boolean isFromCache) {
			// A successful load that did not come from cache sets isUiActive to false; a cached
			// result or any failure sets it to true. For example, (isSuccess=true,
			// isFromCache=false) gives false, while (true, true) and (false, false) give true.
			// While it is false, every callback below that checks it skips the redraw.
			isUiActive = isFromCache || (!isSuccess);
			
			// Saves refreshing before it is cleared, so the last check can tell a pull-refresh
			// result from one that arrived with no pull.
			boolean refreshWithVibrator = refreshing;
			if (refreshing) {
				refreshing = false;
				if (isSuccess) {
					// Only a success updates the stored time. After a failure, the header keeps
					// showing the previous time.
					saveRefreshTime();
				}
				// The header springs back whether the refresh worked or failed.
				listView.springBackOverScrollHeader();
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
				// The toast gets the success or the failure type, and titleBarOffset like
				// every other toast here.
				int type = isSuccess ? QQToast.TYPE_SUCCESS : QQToast.TYPE_FAIL;
				int message = isSuccess ? R.string.str_refresh_success : R.string.str_refresh_failed_retry;
				QQToast.makeText(getActivity(), type, message, Toast.LENGTH_SHORT).showWithOffset(titleBarOffset);
			}
			
			// A pull-refresh result has already redrawn above. This branch handles results that
			// came with no pull pending. For example, with refreshing false, (true, false) sets
			// isUiActive to false and skips the redraw here, while (true, true) redraws.
			if (refreshWithVibrator == false && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}

		@Override
		protected void onGroupInfoUpdated(boolean isSuccess) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}

		@Override
		protected void onFriendInfoUpdated(String friendUin, boolean isSuccess) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}

		@Override
		protected void onFriendStatusUpdated(String friendUin, byte status) {
			// A null uin returns without a redraw. This callback has no success flag, so any
			// non-null uin redraws while isUiActive is true.
			if (friendUin == null) {
				return;
			}
			
			if (isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}

		@Override
		protected void onRemarkUpdated(boolean isSuccess, String friendUin) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}

		@Override
		protected void onFriendDataUpdated(boolean isSuccess, Bundle resp) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}

		@Override
		protected void onDataUpdated(boolean isSuccess, Object object) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}

		@Override
		protected void onOnlineFriendsUpdated(boolean isSuccess) {
			// This callback does not check isUiActive, so online-friend results redraw even while
			// the other callbacks skip.
			if (isSuccess) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}
		
		@Override
		protected void onGroupAdded(boolean isSuccess, GroupActionResp resp) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}
		
		@Override
		protected void onGroupRenamed(boolean isSuccess, GroupActionResp resp) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}
		
		@Override
		protected void onGroupDeleted(boolean isSuccess, GroupActionResp resp) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}

		@Override
		protected void onListChanged(boolean isSuccess) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}

		@Override
		protected void onFriendNameUpdated(boolean isSuccess, String friendUin, String httpUrl) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}
	}
	
	/**
	 * Redraws the list when a profile card changes successfully, while isUiActive is true.
	 */
	final class CardUpdateObserver extends CardObserver {
		@Override
		protected void onCardChanged(boolean isSuccess, Card card) {
			if (isSuccess && isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}
	}
	
	/**
	 * Redraws on any change to the message list while isUiActive is true. There is no success flag
	 * to check.
	 */
	final class ContactMessageObserver extends MessageObserver {
		@Override
		protected void onMessageListChanged() {
			if (isUiActive) {
				adapter.notifyDataSetChanged();
		        IphoneTitleBarActivity.setLayerType(titleBar);
			}
		}
	}
	
	private static final String KEY_ONLINE_FRIEND_TIP = "key_online_friend_tip";
	private static final String REC_ONLINE_FRIEND_TIP = "rec_online_friend_tip";

	public static final int MSG_UPDATE_HEADER = 10000;
	public static final int MSG_UPDATE_STATUS_INFO = 10001;
	
	public static final int MSG_UPDATE_ITEM = 1003;
	public static final int MSG_UPDATE_TROOP = 1004;
	public static final int MSG_UPDATE_FRIENDLIST = 1005;
	public static final int MSG_CHECK_SWITCH_RECENT = 1006;
	public static final int MSG_REFRESH_TROOPLIST = 1008;
	public static final int MSG_REFRESH_RECENT = 1009;
	public static final int MSG_REFRESH_PUSHBANNER = 1010;
	public static final int MSG_DOWNLOAD_PUSHBANNER_All_SUC = 1011;
	public static final int MSG_DOWNLOAD_PUSHBANNER_SUC = 1012;
	
	/*
	 * 按照好友 - 讨论组 - 群聊
	 */
	public static final int RESULT_ORDER_FRIEND_DISCUSSION_TROOP = 0;
	/*
	 * 按照群聊 - 好友 - 讨论组
	 */
	public static final int RESULT_ORDER_TROOP_FRIEND_DISCUSSION = 1;
	/*
	 * 按照讨论组 - 好友 - 群聊
	 */
	public static final int RESULT_ORDER_DISCUSSION_FRIEND_TROOP = 2;
	
	/* 通讯录 好友 */
	public static final int PAGE_BUDDY_LIST = 0;
	/* 通讯录 群 */
	public static final int PAGE_TROOP_LIST = 1;
	/* 通讯录 讨论组 */
	public static final int PAGE_DISCUSSION_LIST = 2;
	/* 通讯录 手机联系人 */
	public static final int PAGE_PHONE_CONTACT = 3;
	
	/**
	 * 设置顶部标题栏布局方式
	 */
	private void initTitleBar() {
		// rootLayout and titleBar are public fields set here. The search slide in onClick reads
		// them, and so does showSearchDialog.
		rootLayout = (LinearLayout) findViewById(R.id.root);
		titleBar = (RelativeLayout)findViewById(R.id.rl_title_bar);
		
		// As the home screen's contact tab (started in it) the title is the tab's, with no back.
		titleNameText = (TextView)findViewById(R.id.ivTitleName);
		titleNameText.setText(isChild() ? R.string.mainactivity_tab_contact : R.string.tab_title_external);
		
		titleBtnLeft = (TextView) findViewById(R.id.ivTitleBtnLeft);
		// The back button is hidden inside the tab. When it is shown, its label is the contact tab
		// title and a tap calls finish().
		titleBtnLeft.setVisibility(isChild() ? View.GONE : View.VISIBLE);
		titleBtnLeft.setText(R.string.mainactivity_tab_contact);
		titleBtnLeft.setOnClickListener(this);
		
		titleBtnLeftButton = (TextView) findViewById(R.id.ivTitleBtnLeftButton);
		titleBtnLeftButton.setVisibility(View.GONE);
		
		titleBtnRightText = (TextView) findViewById(R.id.ivTitleBtnRightText);
		// A tap on the edit text opens group management, and a tap on the add icon opens
		// add-contact. Both go through onClick.
		titleBtnRightText.setVisibility(View.VISIBLE);
		titleBtnRightText.setText(R.string.contactactivity_edit);
		titleBtnRightText.setOnClickListener(this);
		ImageView titleBtnRightImage = (ImageView) findViewById(R.id.ivTitleBtnRightImage);
		titleBtnRightImage.setVisibility(View.VISIBLE);
		titleBtnRightImage.setImageResource(R.drawable.add_friend_icon_selector);
		titleBtnRightImage.setOnClickListener(this);
		IphoneTitleBarActivity.setLayerType(titleBtnLeftButton);
	}
	
	/**
	 * 初始化列表
	 */
	private void initListView() {
		// Every observer passed to app.addObserver here is passed to app.removeObserver in
		// onDestroy; keep the two lists in step.
		app.addObserver(initObserver);		
		app.addObserver(friendListObserver);
		app.addObserver(cardObserver);
		app.addObserver(messageObserver);
		
		// When app.getCurrentAccountUin() equals "0", no list view, headers or adapter are built here.
		if (app == null || !"0".equals(app.getCurrentAccountUin())) {
			// The rest of this block repeats setupListView() step for step. Changes to the header
			// order or listeners belong in both.
			listView = (PinnedHeaderExpandableListView) findViewById(R.id.elv_buddies);
	        listView.setSelector(R.color.transparent);
	        listView.setFocusableInTouchMode(false);
	        listView.setGroupIndicator(getActivity().getResources().getDrawable(R.drawable.contact_buddy_list_group_indicator));
	        
			/**
			 * 添加常用搜索
			 */
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// Inflated with the list as parent but not attached, so the list's layout params apply
			// and addHeaderView does the attaching.
			searchBoxView = (View) inflater.inflate(
					R.layout.search_box, listView, false);

			// The cancel button is hidden because the box here is only a tap target that opens the
			// search dialog.
			searchBoxView.findViewById(R.id.btn_cancel_search).setVisibility(
					View.GONE);

			EditText etSearchKeyword = (EditText) searchBoxView
					.findViewById(R.id.et_search_keyword);
			// Not focusable in touch mode and with no cursor, so the first tap reaches onClick
			// instead of starting text entry.
			etSearchKeyword.setFocusableInTouchMode(false);
			etSearchKeyword.setOnClickListener(this);
			etSearchKeyword.setCursorVisible(false);

			// Order matters: the search box goes before the entry view, because onListLayout() compares
			// getChildAt(0) with searchBoxView.
			listView.addHeaderView(searchBoxView);

			View entryView = inflater.inflate(R.layout.contact_buddy_entry, listView, false);
			
			listView.addHeaderView(entryView);
			// The layout listener makes onListLayout() run on each layout of the list.
			listView.setOnLayoutListener(this);
			
			// This header is not added with addHeaderView. It becomes the list's over-scroll
			// header and reaches the callbacks as headerView.
			pullDownHeader = inflater.inflate(R.layout.pull_down_refresh_header, listView, false);
			ViewHolder holder = new ViewHolder();
			holder.tipText = (TextView)pullDownHeader.findViewById(R.id.tv_update_tip);
			holder.arrowImage = (ImageView)pullDownHeader.findViewById(R.id.iv_arrow);
			holder.progressBar = (ProgressBar)pullDownHeader.findViewById(R.id.pb_progress);
			// The tag is how each over-scroll callback finds these three views again.
			pullDownHeader.setTag(holder);
			listView.setOverScrollHeader(pullDownHeader);
			listView.setOverScrollListener(this);
			
			listView.setContentBackgroundColor(getResources().getColor(R.color.common_bg));

	        listView.setOnGroupClickListener(this);
	        listView.setOnChildClickListener(this);
	        
	        if (listView != null) {
				refreshAdapter();
	        }
        }
	}
	
	/**
	 * Same list setup as initListView, but without the observer registration or the uin check.
	 */
	private void setupListView(){
        listView = (PinnedHeaderExpandableListView) findViewById(R.id.elv_buddies);
        listView.setSelector(R.color.transparent);
        listView.setFocusableInTouchMode(false);
        listView.setGroupIndicator(getActivity().getResources().getDrawable(R.drawable.contact_buddy_list_group_indicator));
        
		/**
		 * 添加常用搜索
		 */
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		searchBoxView = (View) inflater.inflate(
				R.layout.search_box, listView, false);

		searchBoxView.findViewById(R.id.btn_cancel_search).setVisibility(
				View.GONE);

		EditText etSearchKeyword = (EditText) searchBoxView
				.findViewById(R.id.et_search_keyword);
		etSearchKeyword.setFocusableInTouchMode(false);
		etSearchKeyword.setOnClickListener(this);
		etSearchKeyword.setCursorVisible(false);

		listView.addHeaderView(searchBoxView);

		View entryView = inflater.inflate(R.layout.contact_buddy_entry, listView, false);
		
		listView.addHeaderView(entryView);
		listView.setOnLayoutListener(this);
		
		pullDownHeader = inflater.inflate(R.layout.pull_down_refresh_header, listView, false);
		ViewHolder holder = new ViewHolder();
		holder.tipText = (TextView)pullDownHeader.findViewById(R.id.tv_update_tip);
		holder.arrowImage = (ImageView)pullDownHeader.findViewById(R.id.iv_arrow);
		holder.progressBar = (ProgressBar)pullDownHeader.findViewById(R.id.pb_progress);
		pullDownHeader.setTag(holder);
		listView.setOverScrollHeader(pullDownHeader);
		listView.setOverScrollListener(this);
		
		listView.setContentBackgroundColor(getResources().getColor(R.color.common_bg));

        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        
        if (listView != null) {
			refreshAdapter();
        }
	}
	
	/**
	 * Builds a fresh adapter on the current list and sets it as the scroll listener too. A null
	 * listView leaves the old adapter in place.
	 */
	private void refreshAdapter() {
		if (listView != null) {
			adapter = new BuddyListAdapter(getActivity(), app, listView);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(adapter);			
		}
    }
		
	/**
	 * Same search-open steps as the et_search_keyword case in onClick: count the tap, build the
	 * dialog, start the upward slide and attach the close listeners.
	 */
	private void showSearchDialog() {
		Contacts.sSearchClickCount++;
		
		searchDialog = new SearchResultDialog(getActivity(),app,0);
		searchDialog.setCanceledOnTouchOutside(true);//点击外部框消失
		final int titleBarHeight = titleBar.getHeight();
		final TranslateAnimation showAnim = new TranslateAnimation(0f, 0f, 0f, -titleBarHeight);
		showAnim.setDuration(200L);
		showAnim.setFillAfter(true);
		
		final TranslateAnimation hideAnim = new TranslateAnimation(0f, 0f, -titleBarHeight, 0f);
		hideAnim.setDuration(200L);
		
		showAnim.setAnimationListener(new SearchOpenAnimListener(this));
		hideAnim.setAnimationListener(new SearchCloseAnimListener(this, titleBarHeight));
		searchDialog.setOnDismissListener(new SearchDismissListener3(this,titleBarHeight,hideAnim));
		rootLayout.startAnimation(showAnim);
	
	}
}
