/*
 * Shows one department of an organization tree as a list of members and sub-departments. On
 * creation it reads a per-account fetch status from SharedPreferences. If a fetch is needed, it
 * starts a download behind a progress dialog. Otherwise it loads the department from the local
 * store, binds an OrganizationAdapter and asks for online status. A preference listener and three
 * app observers are registered in onCreate and removed in onDestroy; the observers only redraw the
 * list. Tapping a sub-department row starts another instance of this activity, so screens stack
 * one level per department.
 */
package com.tencent.hrtx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;

import com.tencent.component.util.NetworkUtil;
import com.tencent.eim.R;
import com.tencent.hrtx.adapter.OrganizationAdapter;
import com.tencent.hrtx.content.Department;
import com.tencent.hrtx.service.organization.OrgModelHelper;
import com.tencent.hrtx.service.organization.UinListStatusManager;
import com.tencent.hrtx.widget.NoBorderProgressDialog;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.Contacts;
import com.tencent.mobileqq.activity.contact.SearchResultDialog;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.HrtxBusinessHandler;
import com.tencent.mobileqq.app.HrtxBusinessObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQInitObserver;
import com.tencent.mobileqq.app.proxy.GroupActionResp;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.AdapterView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.XListView;

import mqq.manager.AccountManager;

import unnamed.BusinessObserverAdapter;
import unnamed.MessageHandler;
import unnamed.PrefChangeListener;
import unnamed.ProgressCancelListener2;
import unnamed.WxWebUpdateCallback;
import unnamed.NetworkRefreshTask;
import unnamed.SearchSlideUpListener2;
import unnamed.SearchSlideDownListener2;
import unnamed.SearchDismissListener2;

/**
 * Handles title and search clicks, row clicks and over-scroll callbacks; the over-scroll callbacks
 * here do nothing.
 */
public class OrganizationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OverScrollViewListener {
    /**
     * Intent extra key for the id of the department to show; onCreate reads it with a default of
     * 1, and onItemClick writes it when opening a sub-department.
     */
    public static final String DEPARTMENT_UIN = "department_uin";
	/**
	 * Intent extra key for the text on the left title button, which holds the parent department's
	 * name.
	 */
	public static final String PARENT_DEPARTMENT_NAME = "parent_department_name";

	/**
	 * Used both as the SharedPreferences file name and as the key inside it for the last refresh
	 * time in milliseconds.
	 */
	private static final String REC_LAST_DISCUSSION_LIST_REFRESH_TIME = "rec_last_discussion_list_refresh_time";
	private static final String TAG = "OrganizationActivity";
	private static final int TERRIBLE_NETWORK_TOAST = 1;
	/**
	 * Static, so the 60-second throttle in requestOnlineStatus is shared by every instance of this
	 * activity, nested department screens included; it holds an elapsedRealtime value and starts
	 * at zero.
	 */
	private static long lastGetOnlineFriendTime;
	
	/**
	 * Title bar height minus 5 dp, in pixels, computed once in onCreate.
	 */
	private int titleBarOffset;
	public RelativeLayout titleBar;
	public Dialog searchDialog;
	/**
	 * Set to true by refreshIfNetworkAvailable just before it posts the delayed refresh task.
	 */
	public boolean isRefreshing = false;
	
	private View overScrollHeader;
	public TextView titleNameView;
	private TextView leftTitleView;
	private TextView leftButton;
	private TextView rightRefreshView;
	public LinearLayout rootLayout;
	public Department department;
	/**
	 * Registered on the org status preference file in onCreate and unregistered in onDestroy,
	 * which reopens the file under the same name.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;
	public OrganizationAdapter orgAdapter;
	private ImageView headerArrow;
	public Handler handler = new MessageHandler(this);
	
	/**
	 * Created lazily by showProgressDialog and then reused for later show and dismiss calls.
	 */
	public ProgressDialog progressDialog;

	/**
	 * Lets other classes redraw the list; it does nothing while no adapter exists, for example
	 * while a fetch is still pending.
	 */
	public static void access$1500(OrganizationActivity activity) {
		if (activity.orgAdapter != null) {
			activity.orgAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Dismisses the progress dialog only when it exists and is showing, so repeated calls are
	 * harmless.
	 */
	public static void access$200(OrganizationActivity activity) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

    /**
     * Converts dp to pixels and rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 =
     * 5.0, which becomes 5.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	private static void initProgressDialog() {
	}

	public XListView listView;
	/**
	 * Each branch below calls setTitleBar, which is the only place rootLayout and titleBar are
	 * assigned; the search click needs both of them.
	 */
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// Android requires this call before setContentView; a later call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.discussion_list_activity);
		getWindow().setBackgroundDrawableResource(R.color.common_bg);
		titleBarOffset = getTitleBarHeight();
		// For example, a 96 px title bar at density 2 gives 96 - 10 = 86.
		titleBarOffset -= (int) DisplayUtils.convertDpToPixel(getActivity(), 5);
		initListView();
		
		Intent intent =getIntent();
		// When the extra is absent, department id 1 is queried.
		long uin = intent.getLongExtra(DEPARTMENT_UIN, 1);
		String departmentName = intent.getStringExtra(PARENT_DEPARTMENT_NAME);
		String title = getString(R.string.tab_title_organization);
		OrgModelHelper util=new OrgModelHelper(this);
		// The status file name is per account; onDestroy rebuilds the same name to unregister the
		// listener.
		String statusKey=OrgModelHelper.getOrgDBStatusPrefName(app.getCurrentAccountUin());
		// When a fetch is needed, the data is downloaded first; department stays null and no
		// adapter is bound here.
		if(util.checkFetchStatus(statusKey).bFetch)
		{
			fetchOrgInfo(false);
			setTitleBar(departmentName, title);
		}
		else
		{
			// Reads the department from the local store, keyed by account and by the department id
			// as a string.
			department=OrgModelHelper.getQueryOrgHelper().queryDepartment(app.getCurrentAccountUin(),String.valueOf(uin), getApplicationContext());
			if(null==department)
			{
				QQToast.makeText(getActivity(), "请按右上方的刷新按钮重新下载组织架构信息", Toast.LENGTH_SHORT).show();
				title = "组织架构";
				setTitleBar(departmentName, title);
				util.markRestart(statusKey);
			}
			else
			{
				// The centre title is the department's own name; the left button shows the
				// parent's name.
				setTitleBar(departmentName, department.getName());
				// set listview's adapter:
				refreshAdapter();
				requestOnlineStatus();
			}
		}
		// The listener keeps the department id so it can react to status changes for this screen.
		prefChangeListener=new PrefChangeListener(this,uin);
		SharedPreferences pref=getSharedPreferences(statusKey,Context.MODE_MULTI_PROCESS);
		pref.registerOnSharedPreferenceChangeListener(prefChangeListener);
        // Switches each title view that exists to a software layer.
        ViewGroup rlCommenTitleView = (ViewGroup) findViewById(R.id.rlCommenTitle);
        if (rlCommenTitleView != null) {
            setLayerType(rlCommenTitleView);
        }

        View rlTitleBarView = findViewById(R.id.rl_title_bar);
        if (rlTitleBarView != null) {
            setLayerType(rlTitleBarView);
        }

        TextView ivTitleBtnLeftView = (TextView) findViewById(R.id.ivTitleBtnLeft);
        if (ivTitleBtnLeftView != null) {
            setLayerType(ivTitleBtnLeftView);
        }
		
		// These three observers must stay paired with the removeObserver calls in onDestroy.
		app.addObserver(businessObserver);
		app.addObserver(this.initObserver);
		app.addObserver(this.friendListObserver);
	}

    /**
     * Builds the dialog once, with outside touches ignored and a cancel listener attached, then
     * shows it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new NoBorderProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new ProgressCancelListener2(this));
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Shows the progress dialog before anything else. The ticket update is requested only when a
     * corp_uin is stored, and the callback gets that id plus the flag: true from the refresh
     * button, false from onCreate.
     */
    private void fetchOrgInfo(boolean bFromPushMsg){
		showProgressDialog();
		Context context=app.getApp().getApplicationContext();
		SharedPreferences pref = context.getSharedPreferences(app.getCurrentAccountUin(),0);
		Long uin=pref.getLong("corp_uin",-1l);
		if(uin!=-1)
			 ((AccountManager) app.getManager("account.manager")).updateSTwxWeb(new WxWebUpdateCallback(this, uin, bFromPushMsg));

	}
	/**
	 * Chooses a status source by licence count. Up to 500 licences, it requests online friends,
	 * throttled by the static timestamp. Above 500, it queries large-capacity status, throttled by
	 * the status manager's timestamp. For example, 300 licences with the last request 45 s ago
	 * gives 45000 <= 60000, so it returns early.
	 */
	public final void requestOnlineStatus() {
		SharedPreferences pref = getSharedPreferences(app.getCurrentAccountUin(), MODE_PRIVATE);
		// Both values default to 0 when absent, so a missing licence count takes the 500-or-fewer
		// branch.
		long companyId = pref.getLong("corp_uin", 0l);
		long licenceNum = pref.getLong("licence_num", 0l);
		if (licenceNum <= 500) {
			long currentTime = SystemClock.elapsedRealtime();
			if (currentTime - lastGetOnlineFriendTime <= 60000)
				return;
			FriendListHandler handler = (FriendListHandler) app.getBusinessHandler("friendlist");
			if (handler != null) {
				QLog.e(TAG, "requst online friends");
				handler.requestOnlineFriends(app.getCurrentAccountUin());
				// The throttle timestamp advances only when a handler was found and the request
				// was sent.
				lastGetOnlineFriendTime = currentTime;
			}
		} else {
			// The throttle time comes from the status manager; this method does not update it.
			long timestamp = UinListStatusManager.getUinListStatusManager(Long.valueOf(app.getCurrentAccountUin())).getQueryTimeStamp();
			long currentTime = SystemClock.elapsedRealtime();
			if (currentTime - timestamp <= 60000)
				return;
			QLog.d(TAG, "query large capacity status");
			HrtxBusinessHandler handler = (HrtxBusinessHandler) app.getBusinessHandler("HrtxBusiness");
			handler.queryLargeCapacityStatus(companyId, licenceNum);
		}
	}
	/**
	 * Applies the software layer to the three title views, each only if present, as onCreate does.
	 */
	private void setTitleBarLayerTypes() {
		ViewGroup rlCommenTitleView = (ViewGroup) findViewById(R.id.rlCommenTitle);
		if (rlCommenTitleView != null) {
			setLayerType(rlCommenTitleView);
		}

		View rlTitleBarView = findViewById(R.id.rl_title_bar);
		if (rlTitleBarView != null) {
			setLayerType(rlTitleBarView);
		}

		TextView ivTitleBtnLeftView = (TextView) findViewById(R.id.ivTitleBtnLeft);
		if (ivTitleBtnLeftView != null) {
			setLayerType(ivTitleBtnLeftView);
		}

	}
	/**
	 * setLayerType exists only from API 11, which explains the SDK check and the reflection; any
	 * exception is swallowed, leaving the view's default layer.
	 */
	private static void setLayerType(View view) {
	    if (view != null && Build.VERSION.SDK_INT > 10) {
	        try {
	            Method method = view.getClass().getMethod("setLayerType", int.class, Paint.class);
	            method.invoke(view, View.LAYER_TYPE_SOFTWARE, null);
	        } catch (Exception e) {
	        }
	    }
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws on return so status changes made while away appear.
		if (orgAdapter != null)
			orgAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same file name and mode as the registration in onCreate, so the same listener
		// is removed.
		SharedPreferences pref=getSharedPreferences(OrgModelHelper.getOrgDBStatusPrefName(app.getCurrentAccountUin()),Context.MODE_MULTI_PROCESS);
		pref.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
		this.app.removeObserver(businessObserver);
		this.app.removeObserver(this.initObserver);
		this.app.removeObserver(this.friendListObserver);
	}

	@Override
	public void onClick(View v) {
		// The search box opens the search dialog with a slide animation, the refresh button
		// re-fetches with the flag true, and the left title button closes the screen.
		switch (v.getId()) {
		case R.id.et_search_keyword: {
			Contacts.sSearchClickCount++;
			searchDialog = new SearchResultDialog(this, this.app, 2);
			searchDialog.setCanceledOnTouchOutside(true);
			int i = this.titleBar.getHeight();
			// The up animation slides the root layout up by the title bar height and keeps it
			// there (fill after). The down animation reverses it and is handed to the dismiss
			// listener. For a 96 px bar, up runs 0 to -96 and down runs -96 to 0.
			TranslateAnimation upAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -i);
			upAnimation.setDuration(200L);
			upAnimation.setFillAfter(true);
			TranslateAnimation downAnimation = new TranslateAnimation(0.0F, 0.0F, -i, 0.0F);
			downAnimation.setDuration(200L);
			upAnimation.setAnimationListener(new SearchSlideUpListener2(this));
			downAnimation.setAnimationListener(new SearchSlideDownListener2(this, i));
			searchDialog.setOnDismissListener(new SearchDismissListener2(this, i, downAnimation));
			this.rootLayout.startAnimation(upAnimation);
			break;
		}
		case R.id.ivTitleBtnRightText:
			fetchOrgInfo(true);
			break;
		case R.id.ivTitleBtnLeft:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
		// Rows carry their type and id as view tags, and views without a type tag are ignored.
		// Type 1 opens a colleague profile, type 3 opens this activity for a sub-department, and
		// any other type does nothing.
		Integer type = (Integer) view.getTag(R.id.tag_type_key);
		if (type == null) {
			return;
		}
		// Unboxes the id tag, which rows with a type tag are expected to carry.
		long uin = (Long) view.getTag(R.id.tag_uin_key);
		if (type == 1) {
				Intent intent = new Intent(this,HrtxProfileActivity.class);
				intent.putExtra("collegue_uin",uin);
				startActivity(intent);
		} else if (type == 3) {
			Intent intent = new Intent(getActivity(), OrganizationActivity.class);
			intent.putExtra(DEPARTMENT_UIN, uin);
			// The current department's name becomes the child screen's left title.
			intent.putExtra(PARENT_DEPARTMENT_NAME, department.getName());
			startActivity(intent);
		}
	}

	@Override
	public final void onViewCompleteVisible(View view) {
	}

	@Override
	public final void onNotCompleteVisible(View view) {
	}

	/**
	 * Returns false on release; this class takes no action on pull-down.
	 */
	@Override
	public final boolean onViewCompleteVisibleAndReleased(View view) {
		return false;
	}

	@Override
	public final void onOverScrollFinished() {
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// -1 is Activity.RESULT_OK. On that result for request 0x514, it opens the discussion
		// named by the roomId extra, using the default name when no info or name is found.
		if ((-1 == resultCode) && (requestCode == 0x514)) {
			if (data != null) {
				String roomId = data.getStringExtra("roomId");
				if (roomId != null) {
					DiscussionInfo dInfo = ((FriendManager) app.getManager("FRIEND_MANAGER"))
							.findDiscussionInfo(roomId);
					String dName;
					if (dInfo == null || dInfo.discussionName == null) {
						dName = this.getResources().getString(R.string.discuss_default_name);
					} else {
						dName = dInfo.discussionName;
					}
					openDiscussionChat(roomId, dName);
				}
			}
		}else if(requestCode==2355){
			if (-1 == resultCode) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} else {
				showProgressDialog();
			}
		}
	}
	/**
	 * Binds the title views and attaches click listeners. rootLayout and titleBar, which the
	 * search animation uses, are assigned only here.
	 */
	private void setTitleBar(String leftTitle,String title){

			 rootLayout = (LinearLayout) findViewById(R.id.root);
			 titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
			 titleNameView = (TextView) findViewById(R.id.ivTitleName);
			titleNameView.setText(title);
			leftTitleView = (TextView) findViewById(R.id.ivTitleBtnLeft);
			leftTitleView.setVisibility(View.VISIBLE);
			leftTitleView.setOnClickListener(this);
			// Middle ellipsis keeps both ends of a long parent name visible.
			leftTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			leftTitleView.setText(leftTitle);

			leftButton=(TextView) findViewById(R.id.ivTitleBtnLeftButton);
			leftButton.setVisibility(View.GONE);
			
			 rightRefreshView = (TextView) findViewById(R.id.ivTitleBtnRightText);
			rightRefreshView.setVisibility(View.VISIBLE);
			rightRefreshView.setBackgroundResource(R.drawable.selector_btn_refresh_org);
			rightRefreshView.setOnClickListener(this);
			IphoneTitleBarActivity.setLayerType(leftButton);
	}
	/**
	 * The search header is not focusable in touch mode, so a tap goes to onClick instead of
	 * raising the keyboard.
	 */
	private void initListView() {
		 	listView = (XListView) findViewById(R.id.lv_discussions);
			listView.setDivider(new ColorDrawable(0xe3e3e3));
			listView.setDividerHeight(1);

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View searchHeader = inflater.inflate(R.layout.search_box, listView, false);
			// 8 is View.GONE.
			searchHeader.findViewById(R.id.btn_cancel_search).setVisibility(8);
			EditText etSearchKeyword = (EditText) searchHeader.findViewById(R.id.et_search_keyword);
			etSearchKeyword.setFocusableInTouchMode(false);
			etSearchKeyword.setOnClickListener(this);
			etSearchKeyword.setCursorVisible(false);
			listView.addHeaderView(searchHeader);
			
			overScrollHeader = inflater.inflate(R.layout.pull_down_refresh_header, listView, false);
	        // The holder stored as the header's tag gives later code the arrow, progress and tip
	        // views without repeated lookups.
	        OverScrollHeaderHolder holder = new OverScrollHeaderHolder();
	        holder.tipView = (TextView) overScrollHeader.findViewById(R.id.tv_update_tip);
	        holder.arrowView = (ImageView) overScrollHeader.findViewById(R.id.iv_arrow);
	        holder.progressView = (ProgressBar) overScrollHeader.findViewById(R.id.pb_progress);
	        overScrollHeader.setTag(holder);
	        
			listView.setOverScrollHeader(overScrollHeader);
			listView.setOverScrollListener(this);
			listView.setContentBackgroundColor(getResources().getColor(R.color.common_bg));
			listView.setOnItemClickListener(this);
			
			
	}
	/**
	 * Builds a new adapter for the current account and department id on each call; department must
	 * be non-null here, and nothing happens while listView is null.
	 */
	public final void refreshAdapter() {
		if (listView != null) {
			Activity activity = getActivity();
			QQAppInterface qqappinterface = this.app;
			FriendManager manager = (FriendManager) qqappinterface.getManager("FRIEND_MANAGER");
			String s = this.app.getCurrentAccountUin();
			long l = department.getId();
			orgAdapter = new OrganizationAdapter(activity, manager, s, l);
			listView.setAdapter(orgAdapter);
		}
	}

	private void notifyAdapterChanged() {
		if (this.orgAdapter != null) {
			orgAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens a chat with the given uin, passing uintype 3000 and the display name.
	 */
	private void openDiscussionChat(String uin, String uinname) {
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("uin", uin);
		intent.putExtra("uintype", 3000);
		intent.putExtra("uinname", uinname);
		startActivity(intent);
	}


	/**
	 * Stores the current wall-clock time in milliseconds with a synchronous commit.
	 */
	private void saveRefreshTime() {
		long l = System.currentTimeMillis();
		getActivity().getSharedPreferences(REC_LAST_DISCUSSION_LIST_REFRESH_TIME, 0).edit().putLong(
				REC_LAST_DISCUSSION_LIST_REFRESH_TIME, l).commit();
	}
	/**
	 * Returns the formatted last refresh time, or null when none is stored (value 0).
	 */
	private String loadRefreshTime() {
		long l = getActivity().getSharedPreferences(REC_LAST_DISCUSSION_LIST_REFRESH_TIME, 0).getLong(
				REC_LAST_DISCUSSION_LIST_REFRESH_TIME, 0);
		String s = l != 0 ? TimeFormatterUtils.formatRefreshTime(getActivity(), l)
				: null;
		return s;
	}
	/**
	 * Without a network it returns false and leaves isRefreshing unchanged. Otherwise it posts the
	 * refresh task 2 seconds later on a Handler bound to the calling thread's looper.
	 */
	private boolean refreshIfNetworkAvailable() {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			isRefreshing = true;
			new Handler().postDelayed(new NetworkRefreshTask(this), 2000);
			return true;
		} else {
			return false;
		}

	}



	/**
	 * Runs the same search dialog and slide animation steps as the search box click in onClick.
	 */
	private void showSearchDialog() {
		Contacts.sSearchClickCount++;
		searchDialog = new SearchResultDialog(this, this.app, 2);
		searchDialog.setCanceledOnTouchOutside(true);
		int height = this.titleBar.getHeight();
		TranslateAnimation upAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -height);
		upAnimation.setDuration(200L);
		upAnimation.setFillAfter(true);
		TranslateAnimation downAnimation = new TranslateAnimation(0.0F, 0.0F, -height, 0.0F);
		downAnimation.setDuration(200L);
		upAnimation.setAnimationListener(new SearchSlideUpListener2(this));
		downAnimation.setAnimationListener(new SearchSlideDownListener2(this, height));
		searchDialog.setOnDismissListener(new SearchDismissListener2(this, height, downAnimation));
		this.rootLayout.startAnimation(upAnimation);
	}

	/**
	 * Redraws the list after a successful online-friend, status or friend-data update, and after a
	 * friend list update that succeeded or changed; its other callbacks are empty.
	 */
	final class FriendListObserverAdapter extends FriendListObserver {

		@Override
		protected final void onUpdateOnlineFriends(boolean success) {
			if (success) {
				if (OrganizationActivity.this.orgAdapter != null) {
					OrganizationActivity.this.orgAdapter.notifyDataSetChanged();
				}

			}

		}

		@Override
		protected final void onUpdateGroupInfo(boolean success) {
		}

		@Override
		protected final void onUpdateFriendList(boolean success, boolean changed) {

			if ((success) || (changed)) {
				if (OrganizationActivity.this.orgAdapter != null) {
					OrganizationActivity.this.orgAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		protected final void onUpdateFriendInfo(String uin, boolean success) {
		}

		@Override
		protected final void onUpdateFriendFlag(String uin, byte flag) {
		}

		@Override
		protected final void onUpdateStatus(boolean success, Object data) {

			if (success) {
				if (OrganizationActivity.this.orgAdapter != null) {
					OrganizationActivity.this.orgAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		protected final void onAddGroup(boolean success, GroupActionResp resp) {
		}

		@Override
		protected final void onUpdateFriendData(boolean success, Bundle data) {

			if (success) {
				if (OrganizationActivity.this.orgAdapter != null) {
					OrganizationActivity.this.orgAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		protected final void onRenameGroup(boolean success, GroupActionResp resp) {
		}

		@Override
		protected final void onUpdateRemark(boolean success, String uin) {
		}

		@Override
		protected final void onDeleteGroup(boolean success, GroupActionResp resp) {
		}

		@Override
		protected final void onUpdateSettings(boolean success) {
		}

		@Override
		protected final void onUpdateFriendName(boolean success, String uin, String name) {
		}
	}

	/**
	 * Redraws the list once app initialization succeeds, if an adapter exists.
	 */
	final class InitObserverAdapter extends QQInitObserver {
		@Override
		public final void onInitFinished(boolean success) {
			if (success) {
				if (OrganizationActivity.this.orgAdapter != null) {
					OrganizationActivity.this.orgAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public final void onInitAccount(String uin, boolean success) {
		}
	}

	/**
	 * Holds the pull-down header's views, which initListView stores as the header's tag.
	 */
	static final class OverScrollHeaderHolder {
		public ImageView arrowView;
		public ProgressBar progressView;
		public TextView tipView;
	}
    /**
     * Field initializers run at construction, so these observers exist before onCreate registers
     * them.
     */
    private InitObserverAdapter initObserver = new InitObserverAdapter();
	private FriendListObserverAdapter friendListObserver = new FriendListObserverAdapter();
	HrtxBusinessObserver businessObserver=new BusinessObserverAdapter(this);

}
