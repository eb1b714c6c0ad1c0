/*
 * Lets the user pick a recipient for content handed over in the launch extras, or post it through
 * the ShareToQZone helper, then previews and sends it. onCreate reads the extras, starts
 * compositing a share image and refreshes the share-app record. It then wires the recent, friend,
 * troop and discussion lists into a tabbed Workspace and registers observers. Any list click or
 * search-result pick builds a SharePreviewDialog, which waits on imageComposited before it shows.
 * Sending goes either to forwardToChat, which opens ChatActivity, or to shareToQZone, whose
 * outcome comes back through onShareFinished.
 */
package com.tencent.extension;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.extension.util.ImageUtil;
import com.tencent.extension.util.ShareToQZone;
import com.tencent.extension.util.ShareToQZoneBack;
import com.tencent.extension.widgets.SharePreviewDialog;
import com.tencent.extension.widgets.ShareResultDialog;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.adapter.ContactsSearchResultAdapter;
import com.tencent.mobileqq.adapter.DiscussionListAdapter;
import com.tencent.mobileqq.adapter.TroopListAdapter;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.ConfigObserver;
import com.tencent.mobileqq.app.DiscussionObserver;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQInitHandler;
import com.tencent.mobileqq.app.QQServiceEntry;
import com.tencent.mobileqq.data.AppShareID;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.search.ContactSearchableDiscussion;
import com.tencent.mobileqq.search.ContactSearchableFriend;
import com.tencent.mobileqq.search.ContactSearchableTroop;
import com.tencent.mobileqq.service.config.ConfigUtil;
import com.tencent.mobileqq.skin.SkinEngine;
import com.tencent.mobileqq.statistics.StatisticCollector;
import com.tencent.mobileqq.util.SystemUtil;
import com.tencent.mobileqq.utils.AppShareIDUtil;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.utils.SecurityUtile;
import com.tencent.mobileqq.widget.CustomedTabWidget;
import com.tencent.mobileqq.widget.Workspace;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.QzoneHeaderClickListener;
import unnamed.ShareFriendListObserver;
import unnamed.PreviewCancelListener;
import unnamed.PreviewSendListener;
import unnamed.ResultBackListener;
import unnamed.ResultResendListener;
import unnamed.SearchAnimationListener;
import unnamed.SearchDismissListener;
import unnamed.ClearTextClickListener;
import unnamed.CancelSearchClickListener;
import unnamed.SearchListTouchListener;
import unnamed.ImageCompositeCallback;
import unnamed.SearchResultItemClickListener;
import unnamed.ShareConfigObserver;
import unnamed.WorkspaceScreenChangeListener;
import unnamed.CategoryTabSwitchListener;
import unnamed.ShortDelayTask;
import unnamed.LongDelayTask;
import unnamed.SearchBoxTouchListener;
import unnamed.TitleBackClickListener;
import unnamed.ShareDiscussionObserver;

/**
 * Acts as the click target for the three flat lists and the expandable friend list. It is also the
 * ShareToQZoneBack that receives the post result.
 */
public class ShareActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ShareToQZoneBack {
	private static final int ERR = -1;

	/**
	 * When the calling package equals this name, ignoring case, the recent list gets no header
	 * entry for posting through the ShareToQZone helper.
	 */
	private static final String QZONE_APP_PKG_NAME = "com.syteria";

	private static final int SUC = 0;

	private static final int WORKSPACE_SNAP_PERIED = 1000;

	/**
	 * Duration in milliseconds of both search slide animations built in showSearchDialog.
	 */
	public static int ANIM_DURATION = 300;

	// for discussion
	public DiscussionListAdapter discussionAdapter;

	public ListView discussionListView;

	// appid
	public long appShareId;

	/**
	 * Non-null only while a preview waits on the image composite; onImageComposited dismisses it,
	 * clears it, and shows the pending previewDialog.
	 */
	public ProgressDialog compositingDialog;

	/**
	 * Null when the activity is started without extras; onCreate then stops after setting the
	 * layout and wires nothing.
	 */
	private Bundle extras;

	private float density;

	private ExpandableListView friendListView;

	public EditText searchEditText;

	public ImageButton clearTextButton;

	private ListView recentListView;

	private ShareSelectionFriendListAdapter friendListAdapter;

	private ShareSelectionRecentAdapter recentAdapter;

	public SharePreviewDialog previewDialog;

	public ContactsSearchResultAdapter searchResultAdapter;

	// from SDK
	public String summary;

	/**
	 * Reset to -1 each time the search dialog opens.
	 */
	public int selectedIndex;

	public String remoteImageUrl;

	public Workspace workspace;

	public AppShareID appShareInfo;

	public CustomedTabWidget categoryTabWidget;

	public ListView troopListView;

	public com.tencent.widget.ListView searchResultListView;

	public View localSearchView;

	public TroopListAdapter troopAdapter;

	public String comment;

	public String shareTitle;

	public String detailUrl;

	public String pkgName;

	/**
	 * Path of the composited share image, which is loaded into the preview and forwarded to the
	 * chat as share_image_url; it stays empty until compositing finishes.
	 */
	public String compositedImagePath;

	/**
	 * Flipped to true once by onImageComposited; while false, showPreviewDialog shows a progress
	 * dialog instead of the preview.
	 */
	public boolean imageComposited;

	private boolean isSearchActive;

	private final int searchDebounceMs;

	public String previewText;

	/**
	 * Set to false by the list click handlers and passed to each new preview dialog through
	 * setFromSearch.
	 */
	public boolean isFromSearch;

	private Handler handler;

	public ShareResultDialog resultDialog;

	/**
	 * Created once by showSearchDialog and reused on later opens; forwardToChat dismisses it and
	 * sets it back to null.
	 */
	public Dialog searchDialog;

	private String appName;

	private final String logTag;

	private View qzoneHeaderView;

	/**
	 * Header row height in dp, multiplied by screen density to get pixels. For example, at density
	 * 1.5 the header is 90 px tall.
	 */
	private final int headerHeightDp;

	private String localImageUrl;

	/**
	 * Share id from the extras as text, used in statistics reports; a missing req_share_id gives
	 * "0".
	 */
	private String shareIdString;

	/**
	 * Builds the listeners and observers up front with a reference to this activity, so onCreate
	 * and onDestroy can add and remove the same instances.
	 */
	public ShareActivity() {
		logTag = "ShareActivity";
		headerHeightDp = 60;
		compositedImagePath = "";
		imageComposited = false;
		isSearchActive = false;
		searchDebounceMs = 500;
		previewText = "";
		isFromSearch = false;
		qzoneClickListener = new QzoneHeaderClickListener(this);
		handler = new Handler();
		discussionObserver = new ShareDiscussionObserver(this);
		friendListObserver = new ShareFriendListObserver(this);
		progressDialog = null;
		customDialog = null;
		resultDialog = null;
		searchDialog = null;
		configObserver = new ShareConfigObserver(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the extras once; onCreate uses them again below for the share payload.
		extras = getIntent().getExtras();
		if (extras != null) {
			appName = extras.getString("app_name");
			shareIdString = "" + extras.getLong("req_share_id");
		}

		setContentView(R.layout.extension_share_selection_list);
		density = getResources().getDisplayMetrics().density;

		if (extras != null) {
			// With no SD card the activity finishes at once with result code -1 and builds no UI.
			if (!SystemUtil.isExistSDCard()) {
				setResult(-1, new Intent());
				finish();
				return;
			}
			previewText = "";
			shareTitle = extras.getString("title");
			summary = extras.getString("desc");
			localImageUrl = extras.getString("image_url");
			this.detailUrl = extras.getString("detail_url");
			pkgName = extras.getString("pkg_name");
			appShareId = extras.getLong("req_share_id", 0L);
			remoteImageUrl = extras.getString("image_url_remote");

			// The config observer is registered before the share-id check below, so it stays
			// registered even when that check ends onCreate early.
			addObserver(configObserver);

			// A share id of zero or less, or a missing or empty package name, ends onCreate here.
			// The title bar, lists, tabs and friend and discussion observers are then never set
			// up.
			if ((appShareId <= 0L) || (pkgName == null)
					|| (pkgName.length() <= 0))
				return;
			this.appShareInfo = this.app.appShareIdManager.getAppShareID(AppShareIDUtil
					.sdkID2PkgName(appShareId));
			// The cached share-app record is re-requested when it is missing or older than
			// 86400000 ms, which is 24 hours. Image compositing then starts, and its result comes
			// back through ImageCompositeCallback; until then imageComposited stays false and
			// previews are deferred.
			if ((this.appShareInfo == null)
					|| (System.currentTimeMillis() - this.appShareInfo.updateTime > 86400000L))
				ConfigUtil.getShareAppIDInfo(this.app, this.app.getAppContext(),
						AppShareIDUtil.sdkID2PkgName(appShareId));
			// composite the share image
			ImageUtil.makeImage(localImageUrl, shareTitle, summary,
					new ImageCompositeCallback(this));

			workspace = ((Workspace) findViewById(R.id.contact_workspace));
			workspace
					.setOnScreenChangeListener(new WorkspaceScreenChangeListener(this));
			((TextView) findViewById(R.id.ivTitleName))
					.setText(R.string.select_friends);
			TextView backButton = (TextView) findViewById(R.id.ivTitleBtnLeft);
			// 0 is View.VISIBLE; the back button is shown and relabelled.
			backButton.setVisibility(0);
			backButton.setText(R.string.back);
			backButton.setOnClickListener(new TitleBackClickListener(
					this));
			// 8 is View.GONE; the right-hand title button is hidden on this screen.
			findViewById(R.id.ivTitleBtnRightText).setVisibility(8);
			IphoneTitleBarActivity.setLayerType(backButton);

			recentListView = (ListView) findViewById(R.id.recent_list);

			// Adds a clickable header row on top of the recent list unless the share comes from
			// the package named by QZONE_APP_PKG_NAME. Its clicks go to qzoneClickListener, not to
			// onItemClick.
			if (!pkgName.equalsIgnoreCase(QZONE_APP_PKG_NAME)) {
				qzoneHeaderView = getLayoutInflater().inflate(
						R.layout.extension_share_qzone_item, null);
				// The width of -1 is MATCH_PARENT; the height is headerHeightDp converted to
				// pixels.
				AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(
						-1, (int) (this.headerHeightDp * this.density));
				qzoneHeaderView.setLayoutParams(headerLayoutParams);
				qzoneHeaderView.setOnClickListener(qzoneClickListener);
				recentListView.addHeaderView(qzoneHeaderView);
			}
			recentListView.setOnItemClickListener(this);

			troopListView = (ListView) findViewById(R.id.troop_list);
			troopListView.setOnItemClickListener(this);

			discussionListView = (ListView) findViewById(R.id.discussion_list);
			discussionListView.setOnItemClickListener(this);
			friendListView = (ExpandableListView) findViewById(R.id.friend_list);
			friendListView.setOnChildClickListener(this);

			// The recent adapter is built only once, from the friend manager's recent users. Any
			// exception here is only logged, which leaves the recent list without an adapter.
			if (recentAdapter == null) {
				try {
					FriendManager friendManager = (FriendManager) this.app
							.getManager("FRIEND_MANAGER");
					if (friendManager != null) {
						List<RecentUser> recentUsers = friendManager.getRecentUsers();
						this.recentAdapter = new ShareSelectionRecentAdapter(this,
								this.app, recentUsers);
						this.recentListView.setAdapter(this.recentAdapter);
					}
				} catch (Exception e) {
					QLog.d(this.logTag, e.getMessage());
				}
			} else
				this.recentAdapter.notifyDataSetChanged();

			// Fills the friend list now if the friend manager reports it ready; the false result
			// is not checked here.
			this.loadFriendList();
			// Two delayed tasks are posted on the main-thread Handler, one at 1000 ms and one at
			// 2000 ms after creation.
			handler.postDelayed(new ShortDelayTask(
					this), 1000L);
			handler.postDelayed(new LongDelayTask(
					this), 2000L);
			// The local search box takes no typing: the cursor is hidden and input type 0 gives it
			// no soft keyboard. Touching it goes to SearchBoxTouchListener.
			EditText searchLocal = (EditText) findViewById(R.id.searchlocal);

			searchLocal.setCursorVisible(false);
			searchLocal.setInputType(0);
			searchLocal
					.setOnTouchListener(new SearchBoxTouchListener(this));
			// Tab 0 and workspace screen 0 are selected together so the highlighted tab matches
			// the visible list.
			this.categoryTabWidget = ((CustomedTabWidget) findViewById(R.id.contact_category));

			this.categoryTabWidget.setCurrentTab(0);
			this.categoryTabWidget.setOnSwitchTabListener(new CategoryTabSwitchListener(this));
			workspace.setCurrentScreen(0);
			// The friend and discussion observers are added only after the views they update
			// exist.
			addObserver(this.friendListObserver);
			addObserver(this.discussionObserver);

			reportStatistic("sha_pageview");
		}
	}

	/**
	 * Sends one count of the given event id with the share id string attached, then logs the same
	 * pair.
	 */
	private void reportStatistic(String eventId) {
		StatisticCollector.getInstance(BaseApplication.getContext());
		StatisticCollector.reportToAds(
				this.app,
				eventId,
				1,
				"",
				"",
				this.shareIdString);

		QLog.i(this.logTag, "report:id=" + eventId + ", appid:" + this.shareIdString);
	}

	@Override
	protected void onResume() {
		// Re-applies tab text colours on each resume. categoryTabWidget is null when onCreate
		// returned early, and the check guards that case.
		super.onResume();
		if (this.categoryTabWidget != null)
			updateTabColors(this.categoryTabWidget.getCurrentTab());
	}

	/**
	 * Builds nine query arguments in the order of the placeholders from createQueryString. The
	 * first six fill the "r.uin <> ?" slots: five encoded values and then "1000". The last three,
	 * "0", "1" and "3000", fill the r.type slots, the same type values the click handlers pass for
	 * friends, troops and discussions.
	 */
	private static String[] createQueryArgs() {
		return new String[] { SecurityUtile.encode("9996"),
				SecurityUtile.encode(String.valueOf(9997L)),
				SecurityUtile.encode(String.valueOf(9998L)),
				SecurityUtile.encode(String.valueOf(9999L)),
				SecurityUtile.encode(String.valueOf(10000L)),
				String.valueOf(1000), String.valueOf(0), String.valueOf(1),
				String.valueOf(3000) };
	}

	/**
	 * Produces six "r.uin <> ? and " terms followed by "( r.type = ?  or r.type = ? or r.type =
	 * ?)", nine placeholders in total, to match createQueryArgs.
	 */
	private static String createQueryString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			builder.append("r.uin <> ? and ");
		}
		builder.append("( r.type = ? ");
		for (int j = 0; j < 2; j++) {
			builder.append(" or r.type = ?");
		}
		return builder.append(")").toString();
	}

	/**
	 * Indexes outside 0 to childCount-1 change nothing. Otherwise the tab at index gets the
	 * focused colour and every other tab the plain category colour.
	 */
	public void updateTabColors(int index) {
		if ((index >= 0) && (index < this.categoryTabWidget.getChildCount())) {
			Object skinColor = SkinEngine.getSkinData("tab_item_text_color",
					"textColor");
			int focusedColor;
			// The skin colour, when present, is parsed from its string form as a decimal int, so a
			// non-numeric skin value throws NumberFormatException.
			if (skinColor == null) {
				focusedColor = getResources().getColor(
						R.color.contact_category_text_focused);
			} else {
				focusedColor = Integer.valueOf(skinColor.toString()).intValue();
			}

			for (int j = 0; j < this.categoryTabWidget.getChildCount(); j++) {
				TextView tabView = (TextView) this.categoryTabWidget
						.getChildAt(j);
				if (index == j)
					tabView.setTextColor(focusedColor);
				else
					tabView.setTextColor(getResources().getColor(
							R.color.contact_category_text));
			}
		}
	}

	/**
	 * Repeats the tab and workspace setup that onCreate performs inline: tab 0, the switch
	 * listener, and screen 0.
	 */
	@SuppressWarnings("unused")
	private void setupCategoryTabs() {
		this.categoryTabWidget = ((CustomedTabWidget) findViewById(R.id.contact_category));

		this.categoryTabWidget.setCurrentTab(0);
		this.categoryTabWidget.setOnSwitchTabListener(new CategoryTabSwitchListener(this));
		workspace.setCurrentScreen(0);
	}

	/**
	 * Leaving the screen for any reason cancels the share: result 0 is set and the activity
	 * finishes.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Paths that already called finish, such as forwardToChat, skip this branch, so their -1
		// result is not overwritten by 0.
		if (!isFinishing()) {
			QQInitHandler.isOpeningShare = false;
			setResult(0);
			finish();
		}
	}

	/**
	 * Detaches the list adapters, closes the discussion cursor, dismisses the preview and progress
	 * dialogs, then unregisters the three observers after super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		if (this.recentAdapter != null)
			this.recentListView.setAdapter(null);
		if (this.friendListAdapter != null)
			this.friendListView
					.setAdapter((ExpandableListAdapter) null);
		if (this.troopListView != null)
			troopListView.setAdapter(null);
		// The discussion adapter's cursor is closed only when both the adapter and its cursor
		// exist; the list is detached only in that case.
		if ((this.discussionAdapter != null)
				&& (this.discussionAdapter.getCursor() != null)) {
			this.discussionAdapter.getCursor().close();
			discussionListView.setAdapter(null);
		}
		if ((this.previewDialog != null) && (this.previewDialog.isShowing()))
			this.previewDialog.dismiss();
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();
		super.onDestroy();
		removeObserver(this.friendListObserver);
		removeObserver(this.discussionObserver);
		removeObserver(this.configObserver);
	}

	/**
	 * Repeats the list wiring from onCreate: optional header, click listeners, the recent adapter,
	 * friend loading, the two delayed tasks, and the touch-only search box. It reads pkgName, so
	 * that field must be set first.
	 */
	@SuppressWarnings("unused")
	private void setupListViews() {
		recentListView = (ListView) findViewById(R.id.recent_list);
		if (!pkgName.equalsIgnoreCase(QZONE_APP_PKG_NAME)) {
			qzoneHeaderView = getLayoutInflater().inflate(
					R.layout.extension_share_qzone_item, null);
			AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(
					-1, (int) (headerHeightDp * density));
			qzoneHeaderView.setLayoutParams(headerLayoutParams);
			qzoneHeaderView.setOnClickListener(qzoneClickListener);
			recentListView.addHeaderView(qzoneHeaderView);
		}
		recentListView.setOnItemClickListener(this);
		troopListView = (ListView) findViewById(R.id.troop_list);
		troopListView.setOnItemClickListener(this);
		discussionListView = (ListView) findViewById(R.id.discussion_list);
		discussionListView.setOnItemClickListener(this);
		this.friendListView = ((ExpandableListView) findViewById(R.id.friend_list));
		this.friendListView.setOnChildClickListener(this);
		if (recentAdapter == null) {
			try {
				FriendManager friendManager = (FriendManager) app
						.getManager("FRIEND_MANAGER");
				if (friendManager != null) {
					List<RecentUser> recentUsers = friendManager.getRecentUsers();
					recentAdapter = new ShareSelectionRecentAdapter(this, app,
							recentUsers);
					recentListView.setAdapter(this.recentAdapter);
				}
			} catch (Exception e) {
				QLog.d(logTag, e.getMessage());
			}
		} else {
			recentAdapter.notifyDataSetChanged();
		}
		loadFriendList();
		handler.postDelayed(new ShortDelayTask(
				this), 1000L);
		handler.postDelayed(new LongDelayTask(
				this), 2000L);
		EditText searchLocal = (EditText) findViewById(R.id.searchlocal);
		searchLocal.setCursorVisible(false);
		searchLocal.setInputType(0);
		searchLocal.setOnTouchListener(new SearchBoxTouchListener(this));
	}

	/**
	 * Repeats the title bar setup from onCreate: title text, a visible back button with
	 * TitleBackClickListener, and the right text button hidden.
	 */
	@SuppressWarnings("unused")
	private void setupTitleBar() {
		((TextView) findViewById(R.id.ivTitleName))
				.setText(R.string.select_friends);
		TextView backButton = (TextView) findViewById(R.id.ivTitleBtnLeft);
		backButton.setVisibility(0);
		backButton.setText(R.string.back);
		backButton.setOnClickListener(new TitleBackClickListener(this));
		findViewById(R.id.ivTitleBtnRightText).setVisibility(8);
		IphoneTitleBarActivity.setLayerType(backButton);
	}

	/**
	 * Handles clicks on the recent, troop and discussion lists. Each click builds a preview for
	 * the clicked recipient, with the type taken from the list the click came from.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		isFromSearch = false;

		// No second preview is built while one is already showing.
		if ((previewDialog == null) || (!previewDialog.isShowing())) {
			TextView nameView = (TextView) view
					.findViewById(R.id.text1);
			// "Ta" is the fallback name when the row has no text1 view.
			String name = "Ta";

			if (nameView != null) {
				name = nameView.getText() != null ? nameView.getText().toString() : null;
			}
			// The switch runs on the list's view id, so any other list id falls through and does
			// nothing.
			if (parent != null) {
				QQServiceEntry.Tag tag;
				switch (parent.getId()) {
				// With a header row added, parent.getAdapter() is the header-wrapping adapter, so
				// position already counts the header row. The null check skips rows that carry no
				// RecentUser.
				case R.id.recent_list:
					RecentUser recentUser = (RecentUser) parent
							.getAdapter().getItem(position);
					if (recentUser != null) {
						this.previewDialog = showPreviewDialog(
								String.valueOf(recentUser.uin),
								recentUser.type, name);
					}
					break;
				// Troop rows carry a QQServiceEntry.Tag whose uin is previewed with type 1.
				case R.id.troop_list:
					tag = (QQServiceEntry.Tag) view.getTag();
					this.previewDialog = showPreviewDialog(tag.uin, 1, name);
					break;
				// Discussion rows use the same tag, previewed with type 3000.
				case R.id.discussion_list:
					tag = (QQServiceEntry.Tag) view.getTag();
					previewDialog = showPreviewDialog(tag.uin, 3000,
							name);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Runs when the share image is ready. If a preview was requested before that, it closes the
	 * progress dialog and shows the preview that showPreviewDialog built.
	 */
	public void onImageComposited() {
		imageComposited = true;
		QLog.i(logTag, "image composited......" + compositedImagePath);

		// compositingDialog is non-null only when showPreviewDialog had to wait, so this branch
		// runs at most once for each deferred preview.
		if (compositingDialog != null) {
			compositingDialog.dismiss();
			compositingDialog = null;

			if (previewDialog != null) {
				previewDialog.setPreviewImage(Drawable.createFromPath(compositedImagePath));
				previewDialog.show();
			}
		}
	}

	/**
	 * Builds a preview dialog with cancel and send buttons bound to this recipient. It shows the
	 * dialog at once when the image is composited, otherwise it returns the dialog unshown.
	 * Callers store the result in previewDialog, which onImageComposited later shows.
	 */
	public final SharePreviewDialog showPreviewDialog(String uin,
			int uinType, String uinName) {
		SharePreviewDialog dialog = new SharePreviewDialog(
				this, this.previewText);

		// Both branches pass the current isFromSearch value through to the dialog.
		if (!isFromSearch)
			dialog.setFromSearch(false);
		else {
			dialog.setFromSearch(true);
		}
		dialog.setCancelButton("取消", new PreviewCancelListener(
				this, dialog));

		dialog
				.setSendButton("发送", new PreviewSendListener(this,
						dialog, uin, uinType,
						uinName));

		dialog.setupViews();

		// The progress dialog is kept in compositingDialog so onImageComposited can find and
		// dismiss it.
		if (!imageComposited) {
			compositingDialog = DialogUtil
					.showProgressDialog(this,
							R.string.extension_compositing_share_image);
		} else {
			dialog.setPreviewImage(Drawable
					.createFromPath(compositedImagePath));
			dialog.show();
		}

		return dialog;
	}

	/**
	 * Closes any open search dialog, then opens the chat with the share payload (with the message
	 * typed in the preview as its comment), reports the share and finishes with RESULT_OK.
	 */
	public void forwardToChat(String uin, int uinType,
			String uinName) {
		// The search dialog is closed first because a chat can be opened from a search result as
		// well as from the lists.
		if ((this.searchDialog != null) && (this.searchDialog.isShowing())) {
			this.searchDialog.dismiss();
			this.searchDialog = null;
		}
		QLog.d(
				this.logTag,
				"In ShareActivity, Receive appid = " + this.appShareId
						+ "from SDK, PkgName = " + this.pkgName);

		Intent intent = new Intent(this,
				ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uin", uin);
		bundle.putInt("uintype", uinType);
		bundle.putString("uinname", uinName);
		// The SDK share id is converted to a share id before it is put into the chat extras.
		bundle.putLong("res_share_id",
				AppShareIDUtil.sdkID2ShareID(this.appShareId));
		bundle.putString("res_pkg_name", this.pkgName);
		// previewDialog must be non-null here, since the comment text is read from it.
		bundle.putString("share_comment_message", this.previewDialog.getMessageText());
		bundle.putString("res_detail_url", this.detailUrl);
		bundle.putString("share_image_url", compositedImagePath);
		// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing ChatActivity above in the
		// task is reused and the activities above it are cleared.
		intent.setFlags(67108864);
		intent.putExtras(bundle);
		startActivity(intent);

		reportStatistic("sha_share2qq");
		// -1 is RESULT_OK. finish runs before onPause, so onPause does not reset the result to 0.
		setResult(-1, new Intent());
		finish();
	}

	/**
	 * Receives the outcome of ShareToQZone.share. It expects progressDialog to have been set by
	 * shareToQZone, because it dismisses that dialog first.
	 */
	@Override
	public final void onShareFinished(int resultCode) {
		this.progressDialog.dismiss();
		this.progressDialog = null;
		if ((this.previewDialog != null) && (this.previewDialog.isShowing()))
			this.previewDialog.dismiss();
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();

		ResultBackListener backListener = new ResultBackListener(this);
		if (this.resultDialog == null)
			this.resultDialog = new ShareResultDialog(this);
		String backText = getString(R.string.button_back);
		if (this.appName != null)
			backText = backText + this.appName;
		this.resultDialog.setBackButton(backText, backListener);
		// Result code 0 shows the result dialog with only the back button; any other code adds a
		// resend button handled by ResultResendListener.
		if (resultCode == 0)
			this.resultDialog.setResendButton(null, null);
		else {
			this.resultDialog.setResendButton(
					getString(R.string.resend_message_title),
					new ResultResendListener(this));
		}
		this.resultDialog.show();
	}

	/**
	 * Builds and shows the result dialog the same way as onShareFinished, but dismisses no other
	 * dialog first.
	 */
	@SuppressWarnings("unused")
	private void showShareResultDialog(int resultCode) {
		ResultBackListener backListener = new ResultBackListener(this);
		if (this.resultDialog == null)
			this.resultDialog = new ShareResultDialog(this);
		String backText = getString(R.string.button_back);
		if (this.appName != null)
			backText = backText + this.appName;
		this.resultDialog.setBackButton(backText, backListener);
		if (resultCode == 0)
			this.resultDialog.setResendButton(null, null);
		else {
			this.resultDialog.setResendButton(
					getString(R.string.resend_message_title),
					new ResultResendListener(this));
		}
		this.resultDialog.show();
	}

	/**
	 * Set by shareToQZone, and dismissed and cleared in onShareFinished.
	 */
	public ProgressDialog progressDialog;

	private QQCustomDialog customDialog;

	private DiscussionObserver discussionObserver;

	private FriendListObserver friendListObserver;

	/**
	 * Closes the preview and result dialogs, shows a progress dialog, and hands the share bundle
	 * to ShareToQZone.share with this activity as callback. The outcome arrives later in
	 * onShareFinished.
	 */
	public void shareToQZone(String commentText) {
		if ((this.previewDialog != null) && (this.previewDialog.isShowing()))
			this.previewDialog.dismiss();
		if ((this.resultDialog != null) && (this.resultDialog.isShowing()))
			this.resultDialog.dismiss();
		this.progressDialog = DialogUtil.showProgressDialog(this,
				R.string.extension_share_to_qzone_progress);
		this.comment = commentText;
		// Each optional key is added only when its source value is non-null, so absent fields are
		// left out of the bundle instead of stored as null.
		Bundle bundle = new Bundle();
		bundle.putString("vkey", this.app.getVkey());
		bundle.putString("uin", this.app.getAccount());
		if (shareTitle != null) {
			bundle.putString("title", shareTitle);
		}
		if (this.summary != null) {
			bundle.putString("summary", this.summary);
		}
		if (this.detailUrl != null) {
			bundle.putString("url", this.detailUrl);
		}
		// fromUrl and site come from the cached share-app record and are skipped while that record
		// is still null.
		if ((this.appShareInfo != null)
				&& (this.appShareInfo.officalwebsite != null)) {
			bundle.putString("fromUrl",
					this.appShareInfo.officalwebsite);
		}
		if ((this.appShareInfo != null)
				&& (this.appShareInfo.messagetail != null)) {
			bundle.putString("site", this.appShareInfo.messagetail);
		}
		if (this.remoteImageUrl != null) {
			bundle.putString("imageUrl", this.remoteImageUrl);
		}
		if (commentText != null) {
			bundle.putString("comment", commentText);
		}
		ShareToQZone.share(this, bundle, this);
		QLog.i("ShareToQZone", "======ShareActivity=========");
	}

	/**
	 * Builds the same bundle as shareToQZone and calls ShareToQZone.share, but shows no progress
	 * dialog and closes no dialog. onShareFinished still dismisses progressDialog when the share
	 * finishes.
	 */
	@SuppressWarnings("unused")
	private void shareToQZoneDirect(String commentText) {
		this.comment = commentText;
		Bundle bundle = new Bundle();
		bundle.putString("vkey",
				this.app.getVkey());
		bundle.putString("uin", this.app.getAccount());
		if (shareTitle != null) {
			bundle.putString("title", shareTitle);
		}
		if (this.summary != null) {
			bundle.putString("summary", this.summary);
		}
		if (this.detailUrl != null) {
			bundle.putString("url", this.detailUrl);
		}
		if ((this.appShareInfo != null)
				&& (this.appShareInfo.officalwebsite != null)) {
			bundle.putString("fromUrl",
					this.appShareInfo.officalwebsite);
		}
		if ((this.appShareInfo != null)
				&& (this.appShareInfo.messagetail != null)) {
			bundle.putString("site", this.appShareInfo.messagetail);
		}
		if (this.remoteImageUrl != null) {
			bundle.putString("imageUrl", this.remoteImageUrl);
		}
		if (commentText != null) {
			bundle.putString("comment", commentText);
		}
		ShareToQZone.share(this, bundle, this);
		QLog.i("ShareToQZone", "======ShareActivity=========");
	}

	/**
	 * Only logs the request code; super.onActivityResult is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		QLog.i("ShareToQZone", "share activity :onActivityResult:" + requestCode);
	}

	/**
	 * Opens ChatActivity for the recipient with only uin, type and name, without the share
	 * payload, then finishes without setting a result.
	 */
	@SuppressWarnings("unused")
	private void openChatActivity(String uin, int uinType,
			String uinName) {
		Intent intent = new Intent(this, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uin", uin);
		bundle.putInt("uintype", uinType);
		bundle.putString("uinname", uinName);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * Same recent-adapter step as in onCreate: it builds the adapter once, and on later calls only
	 * notifies it of changed data.
	 */
	@SuppressWarnings("unused")
	private void setupRecentAdapter() {
		if (recentAdapter == null) {
			try {
				FriendManager friendManager = (FriendManager) app
						.getManager("FRIEND_MANAGER");
				if (friendManager != null) {
					List<RecentUser> recentUsers = friendManager.getRecentUsers();
					recentAdapter = new ShareSelectionRecentAdapter(this, app,
							recentUsers);
					recentListView.setAdapter(this.recentAdapter);
				}
			} catch (Exception e) {
				QLog.d(logTag, e.getMessage());
			}
		} else {
			recentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns false, changing nothing, when the friend manager is absent or its list is not ready.
	 * Otherwise it fills the friend list and returns true.
	 */
	public final boolean loadFriendList() {
		FriendManager friendManager = (FriendManager) this.app
				.getManager("FRIEND_MANAGER");
		boolean loaded;
		if (friendManager == null) {
			loaded = false;
		} else if (!friendManager.isFriendListReady()) {
			loaded = false;
		} else {
			ArrayList<Entity> groupedFriends = friendManager.getGroupedFriendList();
			// The first load creates and attaches the adapter; later loads replace its groups
			// through setGroups.
			if (this.friendListAdapter == null) {
				this.friendListAdapter = new ShareSelectionFriendListAdapter(this, this.app, groupedFriends);
				this.friendListView.setAdapter(this.friendListAdapter);
			} else {
				this.friendListAdapter.setGroups(groupedFriends, true);
			}

			loaded = true;
		}
		return loaded;
	}

	/**
	 * Previews the clicked friend with type 0 and returns true, so the expandable list treats the
	 * click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent,
			View view, int groupPosition, int childPosition, long id) {
		isFromSearch = false;
		if ((this.previewDialog == null) || (!this.previewDialog.isShowing())) {
			Friends friend = (Friends) this.friendListAdapter.getChild(
					groupPosition, childPosition);
			TextView nameView = (TextView) view
					.findViewById(R.id.text1);
			String name = "Ta";
			if (nameView != null) {
				name = nameView.getText() != null ? nameView.getText().toString() : null;
			}
			this.previewDialog = showPreviewDialog(friend.uin, 0, name);
		}

		return true;
	}

	@SuppressWarnings("unchecked")
	public void loadTroopList() {
		List troopList = this.app.getEntityManagerFactory().createEntityManager().findAll(TroopInfo.class);
		// A null result from findAll detaches the troop adapter and shows the empty-state view.
		if (troopList == null) {
			this.troopListView.setAdapter(null);
			findViewById(R.id.no_group).setVisibility(View.VISIBLE);
		} else {
			// An empty but non-null list still shows the empty-state view and still gets an
			// adapter.
			if (troopList.size() == 0) {
				findViewById(R.id.no_group).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.no_group).setVisibility(View.GONE);
			}
			// The adapter is created and prepared once; later loads hand it the current app and
			// the new troop list.
			if (this.troopAdapter == null) {
				this.troopAdapter = new TroopListAdapter(this.app, this, troopList,
						R.layout.extension_share_list_item);
				this.troopAdapter.prepare();
				this.troopListView.setAdapter(this.troopAdapter);
			} else {
				this.troopAdapter.setApp(this.app);
				this.troopAdapter.setTroopList(troopList);
				this.troopAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Queries all discussion rows, newest createTime first, and binds the cursor to the discussion
	 * list. It toggles the no_discussion view by the row count.
	 */
	public void loadDiscussionList() {
		Cursor cursor = null;
		try {
			cursor = this.app.getDatabase().query(
					new DiscussionInfo().getTableName(), null, null, null,
					"createTime desc", null);
			// A null cursor detaches the list and shows the empty-state view.
			if (cursor == null) {
				QLog.w(this.logTag, "refreshDiscussionList cursor is null");
				this.discussionListView.setAdapter(null);
				findViewById(R.id.no_discussion).setVisibility(View.VISIBLE);
				if (this.discussionAdapter != null) {
					this.discussionAdapter.setApp(this.app);
				}
			} else {
				// The first load creates and prepares the adapter around the cursor; later loads
				// swap the cursor in through changeCursor.
				if (this.discussionAdapter == null) {
					this.discussionAdapter = new DiscussionListAdapter(this,
							this.app, cursor);
					this.discussionAdapter.prepare();
					this.discussionListView.setAdapter(this.discussionAdapter);
				} else {
					this.discussionAdapter.setApp(this.app);
					this.discussionAdapter.changeCursor(cursor);
				}
				if (cursor.getCount() == 0) {
					findViewById(R.id.no_discussion).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.no_discussion).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// Any exception only closes the cursor; the list keeps whatever adapter it had before.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Rebuilds the searchable contact list and opens the search dialog over the screen. The main
	 * view slides up by the title bar height as the dialog opens and slides back when the dialog
	 * is dismissed.
	 */
	@SuppressWarnings({ "unchecked" })
	public void showSearchDialog() {
		// build search list
		List searchableList = new ArrayList();
		FriendManager friendManager = (FriendManager) this.app
				.getManager("FRIEND_MANAGER");
		List groupList = friendManager.getGroups();
		HashMap groupNames = new HashMap();
		List friendSearchList = new ArrayList();
		for (Entity groupEntity : (List<Entity>) groupList) {
			Groups group = (Groups) groupEntity;

			// Groups -1003 and -1004 are skipped here; their members are read separately below as
			// troops and discussions.
			if ((group.group_id == -1003)
					|| (group.group_id == -1004))
				continue;
			// The group name is stored before its members are read, so each friend whose groupid
			// is this group finds its name in the map.
			groupNames.put(group.group_id, group.group_name);
			List groupMembers = friendManager.getGroupMembers(String
					.valueOf(group.group_id));
			if (groupMembers == null)
				continue;
			for (Entity memberEntity : (List<Entity>) groupMembers) {
				Friends friend = (Friends) memberEntity;
				String groupName = (String) groupNames.get(friend.groupid);
				friendSearchList.add(new ContactSearchableFriend(this,
						this.app, friend, groupName, 131072L));
			}
		}

		// Troop entries are the members of group "-1003".
		List troopList = friendManager.getGroupMembers("-1003");
		List troopSearchList = new ArrayList();
		if (troopList != null) {
			for (Entity troopEntity : (List<Entity>) troopList) {
				TroopInfo troopInfo = (TroopInfo) troopEntity;
				troopSearchList.add(new ContactSearchableTroop(this,
						this.app, troopInfo, 0L));
			}
		}

		// Discussion entries are the members of group "-1004", each paired with its member count.
		List discussionList = friendManager.getGroupMembers("-1004");
		List discussionSearchList = new ArrayList();

		if (discussionList != null) {
			for (Entity discussionEntity : (List<Entity>) discussionList) {
				DiscussionInfo discussionInfo = (DiscussionInfo) discussionEntity;
				Cursor cursor = null;
				int memberCount = 0;
				// Counts the member rows for this discussion. A failed or empty query leaves the
				// count at 0, and the cursor is always closed.
				try {
					cursor = this.app.getDatabase().query(
							new DiscussionMemberInfo().getTableName(),
							new String[] { "count(*)" }, "discussionUin=?",
							new String[] { discussionInfo.uin }, null, null);
					if (cursor != null && cursor.moveToNext()) {
						memberCount = (int) cursor.getLong(0);
					}
				} catch (Exception e) {
					memberCount = 0;
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				discussionSearchList.add(new ContactSearchableDiscussion(this,
						this.app, discussionInfo, memberCount, 65536L));
			}
		}

		// Results are ordered as friends, then discussions, then troops.
		searchableList.addAll(friendSearchList);
		searchableList.addAll(discussionSearchList);
		searchableList.addAll(troopSearchList);
		this.searchResultAdapter = new ContactsSearchResultAdapter(this,
				searchableList);

		this.selectedIndex = -1;
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		final View mainView = decorView.getChildAt(0);
		// The dialog and its window settings are built only on the first call; later calls reuse
		// them and only rebind listeners and the adapter.
		if (searchDialog == null) {
			searchDialog = new Dialog(this);
			searchDialog.setCanceledOnTouchOutside(true);
			// Feature 1 is Window.FEATURE_NO_TITLE.
			searchDialog.requestWindowFeature(1);
			// Mode 4 is SOFT_INPUT_STATE_VISIBLE, which opens the keyboard when the dialog
			// appears.
			searchDialog.getWindow().setSoftInputMode(4);
			searchDialog.setContentView(R.layout.contact_local_search_dialog);
			searchDialog.findViewById(R.id.result_layout).setVisibility(
					View.VISIBLE);
			WindowManager.LayoutParams windowParams = searchDialog
					.getWindow().getAttributes();

			windowParams.x = 0;
			windowParams.y = 0;
			// The width of -1 is MATCH_PARENT; gravity 51 is TOP | LEFT, 48 + 3, so the dialog
			// sits at the top-left corner at offset 0,0.
			windowParams.width = -1;
			windowParams.windowAnimations = android.R.style.Animation;
			windowParams.gravity = 51;

			searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		}
		final View titleBar = findViewById(R.id.rl_title_bar);
		int barHeight = titleBar.getHeight();
		// slideDownAnim moves the main view up by the title bar height and keeps it there with
		// fillAfter. slideUpAnim moves it from that offset back to 0.
		final TranslateAnimation slideDownAnim = new TranslateAnimation(0.0F,
				0.0F, 0.0F, -barHeight);
		slideDownAnim.setDuration(ANIM_DURATION);
		slideDownAnim.setFillAfter(true);
		final TranslateAnimation slideUpAnim = new TranslateAnimation(0.0F,
				0.0F, -barHeight, 0.0F);
		slideUpAnim.setDuration(ANIM_DURATION);

		// One listener instance serves both animations.
		SearchAnimationListener animListener = new SearchAnimationListener(this, slideDownAnim, mainView, titleBar);

		slideDownAnim.setAnimationListener(animListener);
		slideUpAnim.setAnimationListener(animListener);

		// Dismissing the dialog hands the reverse animation to SearchDismissListener, together
		// with the main view and title bar.
		searchDialog
				.setOnDismissListener(new SearchDismissListener(this, mainView,
						titleBar, slideUpAnim));

		this.localSearchView = this.searchDialog.findViewById(R.id.local_search);
		this.clearTextButton = ((ImageButton) this.searchDialog
				.findViewById(R.id.ib_clear_text));
		// 4 is View.INVISIBLE; the clear button stays hidden until the keyword field has text.
		this.clearTextButton.setVisibility(4);

		this.clearTextButton.setOnClickListener(new ClearTextClickListener(
				this));
		this.searchEditText = ((EditText) this.searchDialog
				.findViewById(R.id.et_search_keyword));
		// A new watcher is attached on each call.
		this.searchEditText.addTextChangedListener(new SearchTextWatcher());

		this.searchEditText.setSelection(0);
		this.searchEditText.requestFocus();

		Button cancelButton = (Button) this.searchDialog
				.findViewById(R.id.btn_cancel_search);
		cancelButton.setVisibility(0);
		cancelButton.setOnClickListener(new CancelSearchClickListener(
				this));

		this.searchResultListView = ((com.tencent.widget.ListView) this.searchDialog
				.findViewById(R.id.search_result_list));
		// 8 is View.GONE; results stay hidden until a non-blank keyword is typed.
		this.searchResultListView.setVisibility(8);
		this.searchResultListView
				.setAdapter(this.searchResultAdapter);
		this.searchResultListView
				.setBackgroundResource(R.drawable.list_bg_texture_repeat);

		// The input method manager is passed to the touch listener on the result list.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");

		this.searchResultListView
				.setOnTouchListener(new SearchListTouchListener(
						this, inputMethodManager));

		this.searchResultListView
				.setOnItemClickListener(new SearchResultItemClickListener(
						this, slideUpAnim));

		// The slide-down starts last, after every dialog view is bound.
		mainView.startAnimation(slideDownAnim);
	}

	/**
	 * Builds the same friend, discussion and troop searchables as showSearchDialog, in the same
	 * order, into a new search adapter, without opening any dialog.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private void buildSearchResults() {
		List searchResultList = new ArrayList();
		FriendManager friendManager = (FriendManager) this.app.getManager("FRIEND_MANAGER");
		List groupList = friendManager.getGroups();
		HashMap groupNames = new HashMap();
		List friendSearchList = new ArrayList();
		for (Entity groupEntity : (List<Entity>) groupList) {
			Groups group = (Groups) groupEntity;
			if ((group.group_id == -1003)
					|| (group.group_id == -1004))
				continue;
			groupNames.put(group.group_id, group.group_name);
			List groupMembers = friendManager.getGroupMembers(String.valueOf(group.group_id));
			if (groupMembers == null)
				continue;
			for (Entity memberEntity : (List<Entity>) groupMembers) {
				Friends friend = (Friends) memberEntity;
				String groupName = (String) groupNames.get(friend.groupid);
				friendSearchList.add(new ContactSearchableFriend(this,
						this.app, friend, groupName, 131072L));
			}
		}

		List troopList = friendManager.getGroupMembers("-1003");
		List troopSearchList = new ArrayList();
		if (troopList != null) {
			for (Entity troopEntity : (List<Entity>) troopList) {
				TroopInfo troopInfo = (TroopInfo) troopEntity;
				troopSearchList.add(new ContactSearchableTroop(this,
						this.app, troopInfo, 0L));
			}
		}

		List discussionList = friendManager.getGroupMembers("-1004");
		List discussionSearchList = new ArrayList();
		if (discussionList != null) {
			for (Entity discussionEntity : (List<Entity>) discussionList) {
				DiscussionInfo discussionInfo = (DiscussionInfo) discussionEntity;
				Cursor cursor = null;
				int memberCount = 0;
				try {
					cursor = this.app.getDatabase().query(
							new DiscussionMemberInfo().getTableName(),
							new String[] { "count(*)" }, "discussionUin=?",
							new String[] { discussionInfo.uin }, null, null);
					if (cursor != null && cursor.moveToNext()) {
						memberCount = (int) cursor.getLong(0);
					}
				} catch (Exception e) {
					memberCount = 0;
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				discussionSearchList.add(new ContactSearchableDiscussion(this,
						this.app, discussionInfo, memberCount, 65536L));
			}
		}
		searchResultList.addAll(friendSearchList);
		searchResultList.addAll(discussionSearchList);
		searchResultList.addAll(troopSearchList);
		this.searchResultAdapter = new ContactsSearchResultAdapter(this, searchResultList);
	}

	/**
	 * Does nothing before a search adapter exists. keyword must be non-null; callers pass trimmed
	 * text.
	 */
	private void filterSearchResults(String keyword) {
		if (this.searchResultAdapter != null) {
			// An empty or whitespace-only keyword hides the result list; any other keyword filters
			// the adapter and shows the list.
			if ((keyword.equals("")) || (keyword.trim().length() == 0)) {
				this.searchResultAdapter.notifyDataSetChanged();
				this.searchResultListView.setVisibility(8);
			} else {
				this.searchResultListView.setVisibility(View.VISIBLE);
				this.searchResultAdapter.filter(keyword);
				this.searchResultAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Drives the live search: each text change updates the clear button and filters the results.
	 * Only afterTextChanged does any work.
	 */
	private final class SearchTextWatcher implements TextWatcher {
		private SearchTextWatcher() {
		}

		@Override
		public final void afterTextChanged(Editable editable) {
			// The field and its text are checked first; when either is missing, the else branch
			// hides the results and the clear button.
			if ((ShareActivity.this.searchEditText != null)
					&& (ShareActivity.this.searchEditText.getText() != null)) {
				String text = ShareActivity.this.searchEditText.getText()
						.toString();
				// The clear button is visible (0) when the field has text and invisible (4) when
				// it is empty.
				if ((text == null) || (text.equals("")))
					ShareActivity.this.clearTextButton.setVisibility(4);
				else {
					ShareActivity.this.clearTextButton
							.setVisibility(0);
				}

				// The text is trimmed before filtering, so "  ab " filters on "ab" and a
				// spaces-only entry counts as blank.
				text = ShareActivity.this.searchEditText.getText().toString()
						.trim();

				if (ShareActivity.this.searchResultAdapter != null) {
					// The search container is set to MATCH_PARENT height before the results are
					// filtered.
					ShareActivity.this.localSearchView
							.getLayoutParams().height = -1;
					ShareActivity.this
							.filterSearchResults(text);
				}
			} else {
				ShareActivity.this.searchResultAdapter
						.notifyDataSetChanged();
				ShareActivity.this.searchResultListView.setVisibility(8);
				ShareActivity.this.clearTextButton.setVisibility(8);
			}
		}

		@Override
		public final void beforeTextChanged(CharSequence text,
				int start, int count, int after) {
		}

		@Override
		public final void onTextChanged(CharSequence text,
				int start, int before, int count) {
		}
	}

	/**
	 * Finishes with RESULT_OK (-1) and an empty intent.
	 */
	@SuppressWarnings("unused")
	public void finishWithResult() {
		setResult(-1, new Intent());
		finish();
	}

	/**
	 * Click handler for the header row added to the recent list; it is created once in the
	 * constructor.
	 */
	private View.OnClickListener qzoneClickListener;

	/**
	 * Registered in onCreate once the extras are present and removed in onDestroy.
	 */
	private ConfigObserver configObserver;

}
