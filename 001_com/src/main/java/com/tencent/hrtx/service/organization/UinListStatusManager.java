/*
 * Keeps a per-account map from member uin to online flag, held in static fields that the single
 * instance shares. Fetching the manager with a different uin reloads the member list from
 * OrgModelHelper, resets every flag to 0 and zeroes the query timestamp. A status bitmap then maps
 * bit i to the i-th uin of that list, and lookups default to 0 for unknown uins.
 */
package com.tencent.hrtx.service.organization;

import android.os.SystemClock;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UinListStatusManager {
	
	public static final long STATUS_QUERY_INTERVEL = 1000 *60;
	
	private static List<Long> mUinList;
	private static UinListStatusManager mUinManager;
	private static ConcurrentHashMap<Long, Integer> mUinHolder;
	private static long mQueryStatusTimestamp;//最近一次更新在线状态的时间戳
	private static long mCurrentUin;
	private String TAG = getClass().getSimpleName();
	
	private UinListStatusManager() {
		
	}

	/**
	 * Switches account first, then creates the instance lazily with double-checked locking.
	 */
	public static UinListStatusManager getUinListStatusManager(long uin) {
		changeUinIfNeeded(uin);
		if (mUinManager == null) {
			synchronized (UinListStatusManager.class) {
				if (mUinManager == null) {
					mUinManager = new UinListStatusManager();
				}
			}
		}
		return mUinManager;
	}

	private static void changeUinIfNeeded(long uin) {
		if (mCurrentUin != uin) {
			synchronized (UinListStatusManager.class) {
				updateUinList(uin);
				UinListStatusManager.mCurrentUin = uin;
				UinListStatusManager.mQueryStatusTimestamp = 0;
			}
		}
	}

	private static void updateUinList(long uin) {
		UinListStatusManager.mUinList = OrgModelHelper.getQueryOrgHelper().getUinList(
				String.valueOf(uin), BaseApplicationImpl.getContext());
		if (mUinHolder == null) {
			mUinHolder = new ConcurrentHashMap<Long, Integer>();
		} else {
			mUinHolder.clear();
		}
		for (int i = 0; i < mUinList.size(); i++) {
			mUinHolder.put(mUinList.get(i), 0);
		}
	}
	
	//获取第N位是1是零
	private int getBit(byte[] bs, int n) {
		// Bits are read most significant first. Example: n = 10 gives byte 1, bit 2 and shift 5,
		// so it tests mask 0x20 of bs[1].
		int offset = n / 8;
		int bit = n % 8;
		return (bs[offset] >> (8 - (bit + 1)) & 0x1);
	}

	public void updateOnlineStatus(byte[] bitData) {
		if (bitData != null && bitData.length != 0 && mUinList != null) {
			// Bits past the list size are read but ignored, and uins past the bitmap's end keep
			// their earlier flag.
			for (int i = 0; i < bitData.length * 8; i++) {
				int bit = getBit(bitData, i);
				if (i < mUinList.size()) {
					mUinHolder.put(mUinList.get(i), bit);
				}
			}
			mQueryStatusTimestamp = SystemClock.elapsedRealtime();
		}
	}

	public int getOnlineStatus(long uin) {
		int flag = 0;
		if (mUinHolder != null && mUinHolder.containsKey(uin)) {
			QLog.d(TAG , "get online status " +uin +" " + 	mUinHolder.get(uin));
			flag = mUinHolder.get(uin);
		}
		else
			QLog.d(TAG , "can not get online status " +uin);
		
		return flag;
	}

	// 企业文件版本,true:大版本库,false:小版本库
	public boolean isLargeCapacityVersion() {
		if (mUinList != null && mUinList.size() > 500) {			
			return true;
		} else
			return false;
	}

	public long getQueryTimeStamp() {
		return mQueryStatusTimestamp;
	}
}
