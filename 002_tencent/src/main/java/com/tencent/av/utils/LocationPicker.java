/*
 * Enum singleton that lets the user pick a province, city and district from an address table,
 * starting from a given location, and reports the choice to registered observers. pick records the
 * activity, the app and the observer. If the table root is loaded it shows the picker on a
 * background thread; otherwise it starts a background load, or joins one already running, and sets
 * a flag asking for the picker once loading ends. initData walks the tree from the country root
 * and fills three parallel per-column arrays: the child lists, the chosen address and its index.
 * The static accessors at the end hand this private state to the helper tasks, listeners and
 * handler that carry out loading, showing and picking.
 */
package com.tencent.av.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.conditionsearch.data.AddressData;
import com.tencent.mobileqq.conditionsearch.data.BaseAddress;
import com.tencent.mobileqq.conditionsearch.widget.IphonePickerView;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AddressConfigCallback;
import unnamed.AddressLoadTask;
import unnamed.PickListener;
import unnamed.PickerAdapter;
import unnamed.PickerHandler;
import unnamed.ShowPickerTask;

/**
 * LocationPicker调用类.调用者可以指定当前位置,提供给用户，让用户选择新的位置
 * 
 */
public enum LocationPicker {
	/**
	 * The only instance, so every caller shares all the fields below.
	 */
	INSTANCE;

	/**
	 * Root of the address tree. pick treats null as "table not loaded yet"; it is filled through
	 * setCountryList.
	 */
	private BaseAddress country = null;
	private final static String DEFAULT_COUNTRY = "中国";

	/**
	 * Weak references, so the picker does not keep the activity or app alive. get() may return
	 * null, which the dialog and toast code checks.
	 */
	private WeakReference mActivity;
	private WeakReference mApp;
	/**
	 * pick appends the observer of every call without checking for duplicates, so an observer
	 * passed twice is called twice by notifyObserver.
	 */
	private List mObserverList = null;
	/**
	 * Location the picker starts from. notifyObserver replaces it with the chosen location, so the
	 * next pick opens at the previous choice.
	 */
	private LocationPicker$LocationInfo mLastLocation = null;

	private ActionSheet actionSheet;

	private QQProgressDialog mDlgProgress;
	private String addressConfig = ""; // 地区码表储存配置
	private AddressData addressData = null; // 地区码表
	private AddressConfigCallback mCallback = null;

	/**
	 * The first flag marks a load in progress. The second asks for the picker to be shown once
	 * that load completes.
	 */
	private boolean isUpdateBackground = false;
	private boolean isShowAfterUpdateBackground = false;

	public static final String LOCATION_PICKER_NO_ERROR_MSG = "";
	public static final int LOCATION_PICKER_NO_ERROR_CODE = 0;

	private final static String TAG = "Q.enterprise.LocationPicker";
	/**
	 * Timeout in milliseconds (20 s) after which the waiting dialog's error message is delivered.
	 */
	private final static long ERROR_DELAY_TIME = 20000;
	private final static int MSG_TOAST_ERROR = 1;
	/**
	 * Created lazily by getHandler; dismissWaittingDialog clears all of its pending messages.
	 */
	Handler mHandler = null;

	private IphonePickerView pickerView;

	/**
	 * Parallel arrays of length columnCount, indexed by INDEX_PRO, INDEX_CIT and INDEX_DIS: the
	 * list for each column, the address chosen in it, and that address's position in the list.
	 */
	public Object[] columnListArray;
	public BaseAddress[] columnArray;
	private int columnCount = 0;
	public int[] indexArray;
	public final static int INDEX_PRO = 0;
	public final static int INDEX_CIT = 1;
	public final static int INDEX_DIS = 2;

	public IphonePickerView.PickerViewAdapter mAdapter = new PickerAdapter(this);

	public IphonePickerView.IphonePickListener mListener = new PickListener(this);

	/**
	 * Creates the handler on first use and reuses it afterwards, so the timeout posted and the
	 * removal in dismissWaittingDialog act on the same queue.
	 */
	private Handler getHandler() {
		if (mHandler == null) {
			mHandler = new PickerHandler(null);
		}
		return mHandler;
	}

	
	/**
	 * @return 等待框或选择框是否正在显示
	 */
	public boolean isRequesting(){
		// A dialog that was never created counts as not showing.
		boolean waitingDialogIsShowing = (null == mDlgProgress)?false:mDlgProgress.isShowing();
		boolean actionSheetIsShowing = (null == actionSheet)?false:actionSheet.isShowing();
		return waitingDialogIsShowing || actionSheetIsShowing;
	}
	
	/**
	 * 根据指定参数pick一个city, context和observer不能为空
	 * 
	 * @param context
	 * @param observer
	 */
	public void pick(AppInterface ai, Activity context, LocationPicker$LocationPickerObserver observer){
		pick(ai, context, observer, new LocationPicker$LocationInfo());
	}
	
	/**
	 * 根据指定参数pick一个city, context和observer不能为空
	 * 
	 * @param context
	 * @param observer
	 */
	public void pick(AppInterface ai, Activity context, LocationPicker$LocationPickerObserver observer, String pro, String city, String dis){
		pick(ai, context, observer, new LocationPicker$LocationInfo(pro, city, dis));
	}

	/**
	 * 根据指定参数pick一个city, context和observer不能为空
	 * 
	 * @param context
	 * @param observer
	 * @param lastLocation
	 */
	public void pick(AppInterface ai, Activity context, LocationPicker$LocationPickerObserver observer, LocationPicker$LocationInfo lastLocation) {
		// Returns without registering anything when either argument is null.
		if (null == context || null == observer) {
			if (QLog.isColorLevel()) {
				QLog.d(TAG, 2, "LocationPicker pick but context is null or observer is null, so we don't pick");
			}
			return;
		}
		mLastLocation = lastLocation;
		// An empty location stands in for null, so that initData can always read the three names.
		if (mLastLocation == null) {
			LocationPicker$LocationInfo info = new LocationPicker$LocationInfo();
			mLastLocation = info;
		}
		// Only the first app is kept; the activity reference follows the activity of the latest
		// call.
		if (mActivity == null || mActivity.get() != context) {
			mActivity = new WeakReference(context);
		}
		if (mApp == null) {
			mApp = new WeakReference(ai);
		}

		if (mObserverList == null) {
			mObserverList = new ArrayList();
		}
		this.mObserverList.add(observer);

		// With no table, either wait on the load already running, or start one with the
		// show-after-load flag set. Either way the picker is only shown after loading.
		if (country == null) {// 码表未准备好
			if (this.isUpdateBackground) {// 数据加载中
				this.isShowAfterUpdateBackground = true;
				this.showWaitingDialog(context.getString(2131434410));
			} else {
				this.isShowAfterUpdateBackground = true;
				this.updateAddressBackgroundUseLocalConfig(ai, context, observer);
			}
		} else {
			this.showPickerView();
		}
	}

	// 后台更新地址数据
	public void updateAddressBackgroundUseLocalConfig(AppInterface ai, Activity context,
			LocationPicker$LocationPickerObserver observer) {
		updateAddressBackgroundUseLocalConfig(ai, context, observer, true);
	}

	// 后台更新地址数据
	public void updateAddressBackgroundUseLocalConfig(AppInterface ai, Activity context,
			final LocationPicker$LocationPickerObserver observer, boolean needCallback) {
		// Unlike pick, this only fills references that are still unset and never replaces an
		// existing activity.
		if (mActivity == null) {
			mActivity = new WeakReference(context);
		}
		if (mApp == null) {
			mApp = new WeakReference(ai);
		}
		// Loading runs on a new thread. The task receives the observer and the needCallback flag.
		new Thread(new AddressLoadTask(this, needCallback, observer)).start();
	}

	/**
	 * Drops a single trailing 省, 市 or 区, for example "广东省" → "广东", so the name can match table
	 * entries by substring. Null or empty input is returned as is.
	 */
	private String removeSpecialChar(String loc) {
		return (!TextUtils.isEmpty(loc) && (loc.endsWith("省") || loc.endsWith("市") || loc.endsWith("区")))?
				loc.substring(0, loc.length() - 1) : loc;
	}

	/**
	 * 初始化三级联动数据
	 */
	private boolean initData() {
		String pro = mLastLocation.getProvince();
		String cit = mLastLocation.getCity();
		String dis = mLastLocation.getDistrict();
		return initData(new String[] { removeSpecialChar(pro), removeSpecialChar(cit), removeSpecialChar(dis) });
	}

	/**
	 * 初始化三级联动数据，码表未准备好时返回false
	 * @param str
	 */
	private boolean initData(String[] str) {
		if (country == null) {
			return false;
		}
		// Leading empty names are skipped, but any after the first non-empty one are kept. For
		// example {"", "X", ""} becomes ["X", ""], and "X" is then looked up in the province
		// column.
		boolean hasNotEmpty = false;
		List list = new ArrayList(str.length);
		for (int i = 0; i < str.length; i++) {
			// 如果第一个为空的，就不传名字,所以要把它去掉
			if (hasNotEmpty || !TextUtils.isEmpty(str[i])) {
				list.add(str[i]);
				hasNotEmpty = true;
			}
		}
		String[] strArray = (String[]) (list.toArray(new String[0]));
		int pathLength = strArray.length;

		// The column count comes from the loaded table, not from the three INDEX constants.
		columnCount = country.getColumnCount();
		columnListArray = new Object[columnCount];
		columnArray = new BaseAddress[columnCount];
		indexArray = new int[columnCount];

		BaseAddress parent = country;
		for (int index = 0; index < columnCount; ++index) {
			// 给各级的列表赋值
			if (parent != null) {
				columnListArray[index] = (parent.getChildren());

				// 获取地址名字，并赋值
				if (index < pathLength && !TextUtils.isEmpty((strArray[index]))) {
					columnArray[index] = getBaseAddressByName(parent.addressMap, strArray[index]);
				}
				// 没取到，或者取到的code为0,取第一个值
				if (columnArray[index] == null || "0".equals(columnArray[index].code)) {
					columnArray[index] = getFirstBaseAddress(parent.addressMap);
				}
				// 如果还没取到，或者取到的code仍为0
				if (columnArray[index] == null || "0".equals(columnArray[index].code)) {
					// Stops filling here. Later columns keep their null entries, yet the method
					// still reports success.
					return true;
				}
				parent = columnArray[index];
				// 获取子节点位置，并赋值
				indexArray[index] = getDateIndex((ArrayList) (columnListArray[index]), columnArray[index].name);
			}
		}

		return true;
	}

	/**
	 * 在后台线程中初始化并显示选择器
	 */
	private void showPickerView() {
		new Thread(new ShowPickerTask(this)).start();
	}

	/**
	 * Creates the dialog once and reuses it, only setting a new message. The timeout is posted
	 * even when the activity is gone.
	 */
	private void showWaitingDialog(String content) {

		Activity activity = (Activity) mActivity.get();
		if (activity != null) {

			if (this.mDlgProgress == null) {
				mDlgProgress = new QQProgressDialog(activity, activity.getResources().getDimensionPixelSize(
						2131558442));
			}
			mDlgProgress.setMessage(content);
			mDlgProgress.show();
		}
		// If nothing dismisses the dialog within ERROR_DELAY_TIME, MSG_TOAST_ERROR reaches the
		// handler.
		getHandler().sendEmptyMessageDelayed(MSG_TOAST_ERROR, ERROR_DELAY_TIME);
	}

	public void dismissWaittingDialog() {
		if (mDlgProgress != null && mDlgProgress.isShowing()) {
			mDlgProgress.dismiss();
		}
		// Clearing every pending message also cancels the timeout posted by showWaitingDialog.
		getHandler().removeCallbacksAndMessages(null);
	}

	private void showRequestError() {
		// Dismisses first, so the dialog is closed and the pending timeout removed before the
		// error toast appears.
		dismissWaittingDialog();

		Activity activity = (Activity) mActivity.get();
		if (activity != null) {
			QQToast.makeText(activity, 2131434411, 0).show();
		}
		ReportController.reportEvent(null, "CliOper", "", "", "0X800463A", "0X800463A", 0, 0, "", "", "", "");
	}

	private void notifyObserver(boolean isSuccess) {
		if (mObserverList != null) {
			
			String pro = "";
			String cit = "";
			String dis = "";
			try {
				// A name is blank when its code is "0". If a slot is null, the exception stops the
				// assignments there. For example, with a null city, pro keeps its name while cit
				// and dis stay "".
				pro = "0".equals(columnArray[INDEX_PRO].code) ? "" : columnArray[INDEX_PRO].name;
				cit = "0".equals(columnArray[INDEX_CIT].code) ? "" : columnArray[INDEX_CIT].name;
				dis = "0".equals(columnArray[INDEX_DIS].code) ? "" : columnArray[INDEX_DIS].name;
			} catch (Exception e) {
				if (QLog.isColorLevel()) {
					QLog.e(TAG, 2, "notifyObserver exception", e);
				}
			}
			// Stored as the new starting location for the next pick.
			mLastLocation = new LocationPicker$LocationInfo(pro, cit, dis);
			
			for (Iterator it = mObserverList.iterator(); it.hasNext();) {
				LocationPicker$LocationPickerObserver observer = (LocationPicker$LocationPickerObserver) it.next();
				if (observer != null) {
					// A column missing from columnArray is passed with code 0.
					observer.onPickResult(LOCATION_PICKER_NO_ERROR_CODE, LOCATION_PICKER_NO_ERROR_MSG,
							columnArray[0] == null ? "0" : columnArray[0].code,
							pro , columnArray[1] == null ? "0" : columnArray[1].code, cit,
							columnArray[2] == null ? "0" : columnArray[2].code,
							dis);
				}
			}
		}
	}

	/**
	 * Copies the values into a list and takes the first one, so "first" follows the map's
	 * iteration order. A null or empty map gives null.
	 */
	private BaseAddress getFirstBaseAddress(Map addressMap) {
		BaseAddress ba = null;
		if (null != addressMap && 0 != addressMap.size()) {
			List list = new ArrayList(addressMap.size());
			list.addAll(addressMap.values());
			if (null != list && list.size() > 0)
				ba = (BaseAddress) list.get(0);
		}
		return ba;
	}

	/**
	 * Returns the first value, in map iteration order, whose name contains the given name. For
	 * example "广东" finds "广东省". A map with no match gives null.
	 */
	private BaseAddress getBaseAddressByName(Map addressMap,String name) {
		if (null != addressMap &&(0!= addressMap.size() || null==name)) {
			List list = new ArrayList(addressMap.size());
			list.addAll(addressMap.values());
			for (Iterator it = list.iterator(); it.hasNext();) {
				BaseAddress ba = (BaseAddress) it.next();
				if (ba.name.contains(name)) {
					return ba;
				}
			}
		}
		return null;
	}

	/**
	 * Exact name comparison; returns 0 when no entry matches.
	 */
	private int getDateIndex(ArrayList list, String name) {
		int size = list.size();
		for (int con = 0; con < size; ++con) {
			if (((BaseAddress) list.get(con)).name.equals(name)) {
				return con;
			}
		}

		return 0;
	}

	/*
	 * The state that the picker's helpers (unnamed AddressLoadTask, AddressConfigCallback,
	 * ShowPickerTask, PickListener and theirs) read and change.
	 */
	public static WeakReference getAppRef(LocationPicker picker) {
		return picker.mApp;
	}

	public static WeakReference getActivityRef(LocationPicker picker) {
		return picker.mActivity;
	}

	public static String getConfigFileName(LocationPicker picker) {
		return picker.addressConfig;
	}

	public static void setConfigFileName(LocationPicker picker, String fileName) {
		picker.addressConfig = fileName;
	}

	public static AddressConfigCallback getConfigCallback(LocationPicker picker) {
		return picker.mCallback;
	}

	public static void setConfigCallback(LocationPicker picker, AddressConfigCallback callback) {
		picker.mCallback = callback;
	}

	public static AddressData getAddressData(LocationPicker picker) {
		return picker.addressData;
	}

	public static void setAddressData(LocationPicker picker, AddressData data) {
		picker.addressData = data;
	}

	/** The country whose places the picker offers. */
	public static BaseAddress getCountryList(LocationPicker picker) {
		return picker.country;
	}

	public static void setCountryList(LocationPicker picker, BaseAddress country) {
		picker.country = country;
	}

	/** The country of the name among the table's countries. */
	public static BaseAddress buildColumns(LocationPicker picker, Map countries, String name) {
		// Same substring lookup that initData uses for each column, applied to the table's
		// countries; null when none matches.
		return picker.getBaseAddressByName(countries, name);
	}

	public static void setLoading(LocationPicker picker, boolean loading) {
		// Marks whether a background load is running; pick reads this to avoid starting a second
		// load.
		picker.isUpdateBackground = loading;
	}

	/** Whether the picker is to show once the table is loaded. */
	public static boolean isPendingReset(LocationPicker picker) {
		return picker.isShowAfterUpdateBackground;
	}

	public static void setPendingReset(LocationPicker picker, boolean pending) {
		picker.isShowAfterUpdateBackground = pending;
	}

	public static void flushPending(LocationPicker picker) {
		// Starts the background show task, just as pick does when the table is already loaded.
		picker.showPickerView();
	}

	/** Fills the columns from the last location; false while the table is not loaded. */
	public static boolean isReady(LocationPicker picker) {
		return picker.initData();
	}

	public static void handleTimeout(LocationPicker picker) {
		// Dismisses the waiting dialog, shows the error toast and reports the event.
		picker.showRequestError();
	}

	public static List getObservers(LocationPicker picker) {
		return picker.mObserverList;
	}

	/** Tells the observers the places now chosen. */
	public static void notifyObserver(LocationPicker picker, boolean isSuccess) {
		picker.notifyObserver(isSuccess);
	}

	public static Handler getHandler(LocationPicker picker) {
		return picker.getHandler();
	}

	public static ActionSheet getSheet(LocationPicker picker) {
		return picker.actionSheet;
	}

	public static void setSheet(LocationPicker picker, ActionSheet sheet) {
		picker.actionSheet = sheet;
	}

	public static IphonePickerView getPickerView(LocationPicker picker) {
		return picker.pickerView;
	}

	public static void setPickerView(LocationPicker picker, IphonePickerView view) {
		picker.pickerView = view;
	}

	public static int getColumnCount(LocationPicker picker) {
		return picker.columnCount;
	}
}
