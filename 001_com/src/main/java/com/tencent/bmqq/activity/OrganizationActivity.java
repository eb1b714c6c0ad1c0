/*
 * Shows one department of an organization tree as a list of members and sub-departments, with a
 * title-bar popup for jumping to any department on the path from the root. onCreate resolves an
 * OrgModel and the department for the uid in the intent. If the department is not cached yet, it
 * asks an OrgController to pull the tree and shows a loading dialog. Model events come back
 * through observers, and helper listener classes in another package reach private state through
 * the public static accessors. Opening a sub-department or going back starts a new instance of
 * this activity, and the current one usually finishes.
 */
package com.tencent.bmqq.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bmqq.adapter.OrganizationAdapter;
import com.tencent.bmqq.mta.MtaReportUtil;
import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.hrtx.util.DensityUtil;
import com.tencent.hrtx.widget.NoBorderProgressDialog;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.Contacts;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.data.BmqqAccountInfo;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.AdapterView;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.XListView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.obroto.asyncmvc.Observer;

import unnamed.OrgAnimationListener;
import unnamed.OrgCancelListener;
import unnamed.OrgDismissListener;
import unnamed.OrgFriendListObserver;
import unnamed.OrgItemClickListener;
import unnamed.OrgItemHolder;
import unnamed.OrgModelObserver;
import unnamed.OrgPopupDismissListener;
import unnamed.OrgRefreshRunnable;
import unnamed.OrgSearchDialog;
import unnamed.SlideInAnimationListener;

/**
 * The activity is its own click, item-click and over-scroll listener, so title-bar buttons, the
 * search field header and list rows all route into onClick or onItemClick.
 */
public class OrganizationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OverScrollViewListener {

	/**
	 * Used as the log tag; onCreate also repeats the same literal.
	 */
	static final String TAG = "OrganizationActivity";

	/**
	 * Popup width in dp; onCreate converts it to pixels once and stores it in popupWidth.
	 */
	private static final int POPUP_WIDTH_DP = 200;

	/**
	 * Two minutes, 2 * 60 * 1000 = 120000 ms.
	 */
	static final long ONLINE_TIMEOUT_MS = 2 * 60 * 1000;

	/**
	 * Has the same value, 2, as MODE_SECOND.
	 */
	private static final int MODE_LIST = 2;

	public static final int MODE_FIRST = 1;

	public static final int MODE_SECOND = 2;

    public static final int MODE_THIRD = 3;

	public static final String EXTRA_DEPARTMENT_UID = "department_uid";

	public static final String EXTRA_SHOW_DEPARTMENT = "is_show_department";

	public static final String EXTRA_FROM_WHERE = "from_where";

	public static final String EXTRA_FROM = "from";

	public static final String EXTRA_SHOW_REFRESH = "is_show_refresh";

	public static final String EXTRA_PARENT_DEPARTMENT_NAME = "parent_department_name";

	static final long REFRESH_DELAY_MS = 1000;

	/**
	 * 300000 ms, which is five minutes.
	 */
	static final long CACHE_EXPIRE_MS = 300000;

	/**
	 * Static, so it is shared by every instance: it keeps the last non-null EXTRA_FROM_WHERE seen
	 * and serves as the back-button text when a later instance gets neither that extra nor a
	 * parent department.
	 */
	private static String lastFromWhere;

	private RelativeLayout titleBar;

	private LinearLayout contentLayout;

	private TextView titleText;

	private TextView backTitleText;

	private TextView subtitleText;

	private ImageView refreshButton;

	private TextView extraText;

	private XListView listView;

	private OrganizationAdapter adapter;

	private View overScrollHeader;

	private PopupWindow departmentPopup;

	/**
	 * Popup width in pixels, used both to size the PopupWindow and to center it under the title.
	 */
	private int popupWidth;

	private LinearLayout popupContent;

	private Dialog searchDialog;

	private Observer modelObserver;
	/**
	 * Registered on app in onCreate and removed in onDestroy, only when a model was found.
	 */
	private OrgFriendListObserver appObserver = new OrgFriendListObserver(this, null);

	/**
	 * Defaults to 1, the id onBackPressed treats as the root department.
	 */
	private long departmentUid = 1L;

	private ProgressDialog loadingDialog;

	/**
	 * Value 2 makes onBackPressed skip opening the parent department.
	 */
	private int fromSource = 0;

	/**
	 * Counts refresh-button taps since the last onStart; it drives both the network tip and which
	 * refresh message is sent.
	 */
	private int refreshCount = 0;

	private boolean toastShown;

	/**
	 * Only reset to false here; it becomes true only through setOverScrollReady, and
	 * showNetworkTip needs it true.
	 */
	private boolean overScrollReady;

	boolean showRefresh = true;

	public boolean showDepartment = true;

	private Department department;
	/**
	 * Departments from the root down to the current one, filled by setupPopup; its last entry is
	 * the current department.
	 */
	private List departmentPath;

	private OrgController controller;
	private OrgModel model;

	private Handler handler = new Handler();
	/**
	 * Reached only through getPendingCount.
	 */
	private AtomicInteger pendingCount = new AtomicInteger(0);

	/**
	 * Posted one second after onCreate and removed in onDestroy, both only when the model reports
	 * isLargeCapacity2.
	 */
	private Runnable refreshRunnable = new OrgRefreshRunnable(this);

	private View.OnClickListener itemClickListener = new OrgItemClickListener(this);

	// Accessors used by the listener classes
	public static LinearLayout getContentLayout(OrganizationActivity activity) {
		return activity.contentLayout;
	}

	public static RelativeLayout getTitleBar(OrganizationActivity activity) {
		return activity.titleBar;
	}

	public static TextView getTitleText(OrganizationActivity activity) {
		return activity.titleText;
	}

	public static Dialog getSearchDialog(OrganizationActivity activity) {
		return activity.searchDialog;
	}

	public static Department getDepartment(OrganizationActivity activity) {
		return activity.department;
	}

	public static void setDepartment(OrganizationActivity activity, Department department) {
		activity.department = department;
	}

	public static long getDepartmentUid(OrganizationActivity activity) {
		return activity.departmentUid;
	}

	public static OrgModel getModel(OrganizationActivity activity) {
		return activity.model;
	}

	public static OrgController getController(OrganizationActivity activity) {
		return activity.controller;
	}

	public static Handler getHandler(OrganizationActivity activity) {
		return activity.handler;
	}

	public static AtomicInteger getPendingCount(OrganizationActivity activity) {
		return activity.pendingCount;
	}

	public static void setOverScrollReady(OrganizationActivity activity, boolean overScrollReady) {
		activity.overScrollReady = overScrollReady;
	}

	public static void showLoadingOf(OrganizationActivity activity) {
		activity.showLoading();
	}

	public static void hideLoadingOf(OrganizationActivity activity) {
		activity.hideLoading();
	}

	public static void notifyAdapterOf(OrganizationActivity activity) {
		activity.notifyAdapter();
	}

	public static void updateTitleOf(OrganizationActivity activity) {
		activity.updateTitleWithDepartment();
	}

	public static void updateHeaderOf(OrganizationActivity activity) {
		activity.bindAdapter();
	}

	public static void refreshOnlineOf(OrganizationActivity activity) {
		activity.refreshOnline();
	}

	public static void triggerSync(OrganizationActivity activity) {
		activity.syncDepartments();
	}

	public static boolean isMobileNetworkConnected(OrganizationActivity activity) {
		return activity.isMobileNetwork();
	}

	@Override
	protected void requestWindowFeature(Intent intent) {
		// Hook from BaseActivity that runs with the launching intent; here it only removes the
		// window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initListView must run after setContentView, because it looks up the list view in this
		// layout.
		setContentView(2130903262);
		getWindow().setBackgroundDrawableResource(2131296279);
		popupWidth = DensityUtil.dip2px(this, POPUP_WIDTH_DP);
		initListView();
		Intent intent = getIntent();
		// The intent extras are read before bindViews and before the model lookup, so fromSource
		// is already set for the log lines below.
		departmentUid = intent.getLongExtra(EXTRA_DEPARTMENT_UID, 1L);
		showDepartment = intent.getBooleanExtra(EXTRA_SHOW_DEPARTMENT, true);
		showRefresh = intent.getBooleanExtra(EXTRA_SHOW_REFRESH, true);
		String parentDeptName = intent.getStringExtra(EXTRA_FROM_WHERE);
		if (parentDeptName != null) {
			// Only a non-null extra overwrites the shared fallback, so an activity opened without
			// it keeps the previous name.
			lastFromWhere = parentDeptName;
		}
		fromSource = intent.getIntExtra(EXTRA_FROM, 0);
		bindViews();


		// finish() only schedules the close, so onCreate returns right after it.
		if (app == null) {
			if (QLog.isColorLevel()) {
				QLog.d("OrganizationActivity", 2, "app is null from " + fromSource);
			}
			QLog.d("OrganizationActivity", 1, "app is null from " + fromSource);
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			return;
		}

		// After finish() the method returns, so every later use of model in onCreate has it
		// non-null.
		model = (OrgModel) app.getManager(68);
		if (model == null) {
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			return;
		}
		controller = new OrgController(model);
		modelObserver = new OrgModelObserver(this);
		// The observer is told which model events to receive before it is added to the model at
		// the end of onCreate.
		modelObserver.setEventIds(new int[] { 1, 2, 5, 4 });
		app.addObserver(appObserver);
		// A null result means the tree is not loaded yet; the title then falls back to a string
		// resource until the model observer reports data.
		department = model.getDepartment(departmentUid);

		String deptName = getResources().getString(2131427371);
		if (department != null) {
			deptName = department.getName();
			bindAdapter();
			if (parentDeptName == null) {
				Department parentDepartment = department.getParent();
				if (parentDepartment != null) {
					parentDeptName = parentDepartment.getName();
				}
			}
		}
		else {
			// Status 1 is treated as a pull already in progress (onStart shows the loader for it),
			// so a new pull is requested only otherwise.
			if (model.getPullOrgStatus() != 1) {
				controller.sendEmptyMessage(1);
				showLoading();
			}
		}
		// Fallback chain for the back text: the extra, else the department's parent name, else
		// lastFromWhere, else a string resource.
		if (parentDeptName == null) {
			if (lastFromWhere != null) {
				parentDeptName = lastFromWhere;
			}
			else {
				parentDeptName = getString(2131431551);
			}
		}

		// Runs after the department lookup, because initTitle tags the back button with the
		// department's parent.
		initTitle(parentDeptName, deptName);

		if (department != null) { // Initialize the popup
			setupPopup();
		}

		// Added last, so model events can only reach the activity after the title, list and popup
		// exist.
		model.addObserver(modelObserver);
		if (model.isLargeCapacity2()) {
			handler.postDelayed(refreshRunnable, REFRESH_DELAY_MS);
		}
	}

	/**
	 * Builds the path popup from scratch: a root entry, then one row per department on the path.
	 * Every call makes a new content view and a new PopupWindow, replacing the previous ones. It
	 * requires department to be non-null.
	 */
	private void setupPopup() {
		titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837707, 0);
		LayoutInflater inflater = LayoutInflater.from(this);
		popupContent = (LinearLayout) inflater.inflate(2130903086, null);
		TextView root = (TextView) popupContent.findViewById(R.id.root);
		// The root row is tagged with the first department returned for the current account; with
		// an empty or null list it has no tag but still gets the click listener.
		List root2 = model.getDepartmentsByUin(app.getCurrentUin());
		if (root2 != null && root2.size() > 0) {
		    root.setTag(root2.get(0));
		}
		root.setOnClickListener(itemClickListener);
		departmentPath = department.getPath();
		if (departmentPath != null && departmentPath.size() > 0) {
			// Every path row reuses the root row's layout params so all entries size the same.
			ViewGroup.LayoutParams params = root.getLayoutParams();
			int size = departmentPath.size();
			for (int i = 0; i < size; i++) {
				Department dept = (Department) departmentPath.get(i);
				TextView textView = (TextView) inflater.inflate(2130903087, null);
				// For a path of size 3, rows 0 and 1 are clickable links, and row 2, the current
				// department, is blue and not clickable.
				if (i == size - 1) { // current department
					textView.setTextColor(0xff498de1);
					textView.setClickable(false);
				}
				else { // department in path
					textView.setTag(dept);
					textView.setOnClickListener(itemClickListener);
				}
				textView.setText(dept.getName());
				popupContent.addView(textView, params);
			}
		}
		departmentPopup = new PopupWindow(popupContent, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		departmentPopup.setOutsideTouchable(true);
		departmentPopup.setTouchable(true);
		departmentPopup.setFocusable(true);
		// Sets a background drawable on the PopupWindow, which it needs in order to dismiss on an
		// outside touch.
		departmentPopup.setBackgroundDrawable(new BitmapDrawable());
		departmentPopup.setOnDismissListener(new OrgPopupDismissListener(this));
		// The title becomes clickable only here, so onClick's title case always finds
		// departmentPopup built.
		titleText.setOnClickListener(this);
	}

	/**
	 * Called through updateTitleOf once the department is known; it trims the name and rebuilds
	 * the popup for the new path.
	 */
	private void updateTitleWithDepartment() {
		titleText.setText(department.getName().trim());
		titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837707, 0);
		setupPopup();
	}

	/**
	 * The dialog is created once and reused; repeated calls while it is visible do nothing.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new NoBorderProgressDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnCancelListener(new OrgCancelListener(this));
		}
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Reports the event on every call, but asks for online status only for a department with a
	 * positive sort order. In large-capacity mode the controller gets message 4 with the
	 * department uid; otherwise the friend-list handler is asked for online friends of the current
	 * account.
	 */
	private void refreshOnline() {
		MtaReportUtil.trackCustomEvent(app, "ActRefreshOnlineStatus");
		if (department != null && department.getSortOrder() > 0) {
			if (model.isLargeCapacity2()) {
				Message message = controller.obtainMessage(4, departmentUid);
				controller.sendMessage(message);
			}
			else {
				FriendListHandler friendHandler = (FriendListHandler) app.getBusinessHandler(1);
				if (friendHandler != null) {
					friendHandler.requestOnlineFriends(app.getCurrentUin());
				}
			}
		}
	}

	/**
	 * Switches the root layout, title bar and back button to software layers; any view not found
	 * is skipped.
	 */
	private void bindViews() {
		ViewGroup rootLayout = (ViewGroup) findViewById(2131362776);
		if (rootLayout != null) {
			setSoftwareLayer(rootLayout);
		}
		View titleBarView = findViewById(R.id.title_bar);
		if (titleBarView != null) {
			setSoftwareLayer(titleBarView);
		}
		TextView backTextView = (TextView) findViewById(R.id.ivTitleBtnLeft);
		if (backTextView != null) {
			setSoftwareLayer(backTextView);
		}
	}

	/**
	 * setLayerType exists only from API 11, so it is looked up by reflection on newer devices and
	 * any failure is ignored.
	 */
	private void setSoftwareLayer(View view) {
		if (view != null && Build.VERSION.SDK_INT > 10) {
			try {
				Method method = view.getClass().getMethod("setLayerType", int.class, Paint.class);
				method.invoke(view, View.LAYER_TYPE_SOFTWARE, null);
			}
			catch (Exception e) {
				// ignore
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clears the refresh counters each time the activity becomes visible, so the network tip
		// can show again.
		resetState();
		// model is null when onCreate closed the activity early.
		if (model != null) {
			updateLoadingState();
		}
	}

	private void updateLoadingState() {
		if (model.getPullOrgStatus() == 1) {
			showLoading();
		}
		else {
			hideLoading();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling also dismisses the dialog, so its dismiss listener runs.
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.cancel();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Observers and the refresh callback were registered only when a model was found, so they
		// are only removed then.
		if (model != null) {
			model.removeObserver(modelObserver);
			app.removeObserver(appObserver);
			if (model.isLargeCapacity2()) {
				handler.removeCallbacks(refreshRunnable);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivTitleBtnLeft:
			onBackPressed();
			break;
		case R.id.ivTitleName:
			// Opening the popup swaps the title's arrow drawable; OrgPopupDismissListener handles
			// the dismissal.
			if (departmentPopup.isShowing()) {
				departmentPopup.dismiss();
			}
			else {
				((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837708, 0);
				// Centers the popup under the title: a 300 px title and a 400 px popup give (300 -
				// 400) / 2 = -50, shifting it 50 px left.
				int xOffset = (int) ((view.getWidth() - popupWidth) / 2);
				departmentPopup.showAsDropDown(view, xOffset, 0);
			}
			break;
		case R.id.btnRight:
			// Taps are ignored while status 1 (a pull in progress) holds.
			if (model.getPullOrgStatus() != 1) {
				MtaReportUtil.trackCustomEvent(app, "ActUserRefreshOrg");
				refreshCount++;
				showNetworkTip();
				sendRefreshMessage();
			}
			break;
		case R.id.fakeInputEditText:
            // 16 is passed to the search dialog as its category.
            showSearchDialog(16);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Unless fromSource is 2, the parent stored on the back button is opened as a new
		// activity, and super then closes this one.
		if (fromSource != 2) {
			Department parentDept = (Department) backTitleText.getTag();
			if (parentDept != null) {
				// Id 1 is the root department, which gets its own report event.
				if (parentDept.getId() == 1L) {
					MtaReportUtil.trackCustomEvent(app, "ActOrgBackRoot");
				}
				openDepartment(this, parentDept.getId(), true);
			}

		}
		super.onBackPressed();
	}

	public void dismissPopup() {
		if (departmentPopup.isShowing()) {
			departmentPopup.dismiss();

		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Rows carry their kind in a tag: 1 is a member, 3 a sub-department; untagged rows such as
		// headers are ignored.
		Integer type = (Integer) view.getTag(R.id.data_type);
		if (type != null) {
			if (type.intValue() == 1) {
                String id1 = (String) view.getTag(R.id.member_id);
                ProfileActivity.AllInOne profile = new ProfileActivity.AllInOne(id1, 1);
                Member member = (Member) view.getTag(R.id.member);
                profile.name = member.getName();
                // The current department's id goes with the profile; department must be non-null
                // here.
                ProfileActivity.openProfile(app, this, profile, true, department.getId());
            }
            else if (type.intValue() == 3) {
                long deptUid = (Long) view.getTag(R.id.departmentUid);
                Department dept = model.getDepartment(deptUid);
                // A department with no members and no positive sort order only shows a toast
                // instead of being opened.
                if (dept.getMemberCount() <= 0 && dept.getSortOrder() <= 0) {
                    Toast.makeText(this, 2131427413, Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(getActivity(), OrganizationActivity.class);
                    intent.putExtra(EXTRA_DEPARTMENT_UID, deptUid);
                    intent.putExtra(EXTRA_PARENT_DEPARTMENT_NAME, department.getName());
                    startActivity(intent);
                    // The new instance replaces this one rather than stacking on top of it.
                    finish();
                }
			}
		}
	}

	@Override
	public void onNotCompleteVisible(View overScrollHeader) {
	}

	@Override
	public void onViewCompleteVisible(View overScrollHeader) {
	}

	@Override
	public boolean onViewCompleteVisibleAndReleased(View overScrollHeader) {
		return false;
	}

	@Override
	public void onOverScrollFinished() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// -1 is Activity.RESULT_OK; result 1300 carries a discussion room id that is opened in a
		// chat screen.
		if (-1 == resultCode && requestCode == 1300) {
			if (intent != null) {
				String roomId = intent.getStringExtra("roomId");
				if (roomId != null) {
					FriendManager friendManager = (FriendManager) app.getManager(8);
					DiscussionInfo discussionInfo = friendManager.getDiscussionInfo(roomId);
					// Uses the stored discussion name when there is one, else a string resource.
					String discussionName = discussionInfo != null && discussionInfo.discussionName != null ? discussionInfo.discussionName : getResources().getString(2131432168);
                    Intent intent2 = new Intent(getActivity(), ChatActivity.class);
                    intent2.putExtra("uin", roomId);
                    intent2.putExtra("uintype", 3000);
                    intent2.putExtra("uinname", discussionName);
                    startActivity(intent2);
				}
			}
		}
		else if (requestCode == 2355) {
			// For request 2355 the loader is hidden only on RESULT_OK and shown for any other
			// result.
			if (-1 == resultCode) {
				hideLoading();
			}
			else {
				showLoading();
			}
		}
	}

	/**
	 * Reached through triggerSync. The model's changed-departments map is created on first use,
	 * sized by the department's member count, then cleared and filled with the direct
	 * sub-departments keyed by id before the org-status request goes out for the master account.
	 * department and its sub-department list must be non-null.
	 */
	private void syncDepartments() {
		BmqqAccountInfo accountInfo = app.getBmqqAccountInfo();
		BmqqBusinessHandler handler = (BmqqBusinessHandler) app.getBusinessHandler(43);
		if (model.getChangedDepartments() == null) {
			model.initChangedDepartments(department.getMemberCount());
		}
		model.getChangedDepartments().clear();
		List<Department> departments = department.getSubDepartments();
		for (Department d : departments) {
			model.getChangedDepartments().put(d.getId(), d);
		}
		handler.getOrgStatus(accountInfo.masterUin, model.getChangedDepartments());
	}

	private void resetState() {
		refreshCount = 0;
		toastShown = false;
		overScrollReady = false;
	}

	private boolean isMobileNetwork() {
		int networkType = NetworkUtil.getNetworkType(this);
		// True only for NetworkUtil types 2, 3 and 4.
		return networkType == 2 || networkType == 3 || networkType == 4;
	}

	private void showNetworkTip() {
		// Shows at most once per visible session: from the third tap onward (refreshCount > 2),
		// and only after setOverScrollReady(true) and on a network accepted by isMobileNetwork.
		if (!toastShown && refreshCount > 2) {
			if (overScrollReady) {
				if (isMobileNetwork()) {
					Toast.makeText(this, 2131427402, 0).show();
					toastShown = true;
				}
			}
		}
	}

	private void sendRefreshMessage() {
		// Every fourth tap sends message 3 instead of 2: counts 1, 2 and 3 send 2, count 4 sends
		// 3, and counts 5 to 7 send 2 again.
		if (refreshCount > 0 && refreshCount % 4 == 0) {
			controller.sendEmptyMessage(3);
		}
		else {
			controller.sendEmptyMessage(2);
		}
	}

	private void initTitle(String parentName, String deptName) {
		// contentLayout and titleBar stay null until this runs, and showSearchDialog and the
		// listener accessors depend on them.
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);

		titleText = (TextView) findViewById(R.id.ivTitleName);
		titleText.setText(deptName);

		backTitleText = (TextView) findViewById(R.id.ivTitleBtnLeft);
		backTitleText.setVisibility(View.VISIBLE);
		backTitleText.setOnClickListener(this);
		backTitleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		backTitleText.setText(parentName);
		// This tag is what onBackPressed navigates to; with no department it is null and back just
		// closes the activity.
		backTitleText.setTag(department != null ? department.getParent() : null);

		subtitleText = (TextView) findViewById(R.id.ivTitleName_sub);
		subtitleText.setVisibility(View.GONE);

		refreshButton = (ImageView) findViewById(R.id.btnRight);
		refreshButton.setImageResource(2130837728);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(this);

		IphoneTitleBarActivity.setLayerType(refreshButton);
		IphoneTitleBarActivity.setLayerType(subtitleText);
		// The button is shown first and hidden afterward when the intent turned refresh off.
		if (!showRefresh) {
			refreshButton.setVisibility(View.GONE);
		}
	}

	private void initListView() {
		listView = (XListView) findViewById(R.id.listview);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The search field header is inflated against the list so its layout params fit, with
		// attachToRoot false so addHeaderView can add it.
		View view = inflater.inflate(2130904219, listView, false);
		View allContactView = view.findViewById(R.id.allContactView);
		allContactView.setVisibility(View.GONE);
		EditText editText = (EditText) view.findViewById(R.id.fakeInputEditText);
		// The field never takes focus or shows a cursor; a tap only reaches onClick, which opens
		// the search dialog.
		editText.setFocusableInTouchMode(false);
		editText.setOnClickListener(this);
		editText.setCursorVisible(false);

		listView.addHeaderView(view);

		overScrollHeader = inflater.inflate(2130903101, listView, false);
		// The holder keeps the header's text, arrow and progress views, so code that gets the
		// header can reach them through its tag.
		OrgItemHolder holder = new OrgItemHolder(null);
		holder.text = (TextView) overScrollHeader.findViewById(R.id.refresh_header_text);
		holder.image = (ImageView) overScrollHeader.findViewById(R.id.refresh_header_arrow);
		holder.progress = (ProgressBar) overScrollHeader.findViewById(R.id.refresh_header_progressbar);
		overScrollHeader.setTag(holder);
		listView.setOverScrollHeader(overScrollHeader);
		listView.setOverScrollListener(this);
		listView.setContentBackground(2131296474);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Makes a new adapter each call for the current department id; department must be non-null.
	 */
	private void bindAdapter() {
		if (listView != null) {
			adapter = new OrganizationAdapter(app, department.getId(), showDepartment);
			listView.setAdapter(adapter);
		}
	}

	private void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void showSearchDialog(int cat) {
		MtaReportUtil.trackCustomEvent(app, "ActUseCatSearch");
		Contacts.searchCount++;
		// The dialog is built but not shown here; this method only slides the content up by the
		// title bar height and hands anim2 to the dismiss listener.
		searchDialog = new OrgSearchDialog(this, this, app, cat, 1);
		searchDialog.setCanceledOnTouchOutside(true);
		int h = titleBar.getHeight();
		// setFillAfter keeps the content shifted up by h pixels after the 200 ms slide; anim2
		// moves it from -h back to 0.
		TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, -h);
		anim1.setDuration(200);
		anim1.setFillAfter(true);
		TranslateAnimation anim2 = new TranslateAnimation(0, 0, -h, 0);
		anim2.setDuration(200);
		anim1.setAnimationListener(new SlideInAnimationListener(this));
		anim2.setAnimationListener(new OrgAnimationListener(this, h));
		searchDialog.setOnDismissListener(new OrgDismissListener(this, h, anim2));
		contentLayout.startAnimation(anim1);
	}

	/**
	 * Opens a new instance with the given department, back-button text and source value.
	 */
	public static void start(Context context, String fromWhere, long departmentId, int fromWhere2) {
		Intent intent = new Intent(context, OrganizationActivity.class);
		intent.putExtra(OrganizationActivity.EXTRA_DEPARTMENT_UID, departmentId);
		intent.putExtra(OrganizationActivity.EXTRA_FROM_WHERE, fromWhere);
		intent.putExtra(OrganizationActivity.EXTRA_FROM, fromWhere2);
		context.startActivity(intent);
	}

	public static void startForResult(Activity activity, String fromWhere, long departmentId, int fromWhere2, Intent source, int requestCode) {
		// The copy keeps the source intent's target and extras, and only the three extras set
		// below are added or overwritten.
		Intent intent = new Intent(source);
		intent.putExtra(OrganizationActivity.EXTRA_DEPARTMENT_UID, departmentId);
		intent.putExtra(OrganizationActivity.EXTRA_FROM_WHERE, fromWhere);
		intent.putExtra(OrganizationActivity.EXTRA_FROM, fromWhere2);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the department with no back text and source 0; it does not finish this activity, it
	 * only sets the transition animation when closeCurrent is true.
	 */
	public void openDepartment(Context context, long departmentId, boolean closeCurrent) {
		start(context, null, departmentId, 0);
		if (closeCurrent) {
			overridePendingTransition(2130968587, 2130968589);
		}
	}
}
