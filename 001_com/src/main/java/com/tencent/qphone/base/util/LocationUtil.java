/*
 * Builds a one-shot location snapshot from nearby Wi-Fi access points, cell towers and device
 * identifiers, packed into an LBSInfo. Cell data arrives through a CellStateListener that writes
 * into the static cells list. collectLbsInfo re-registers that listener on every call and fires it
 * once by hand with the current location, so the list is filled before it is read.
 * telephonyManager and cells are shared with CellStateListener, which keeps replacing cells on
 * later callbacks.
 */
package com.tencent.qphone.base.util;

import LBS.Attr;
import LBS.Cell;
import LBS.GPS;
import LBS.LBSInfo;
import LBS.Wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationUtil {
	private static final String logTag = "LocationUtil";
	static TelephonyManager telephonyManager;
	private static GPS gps = null;
	/**
	 * Null until the first GSM location callback. If the cell location is missing or not GSM,
	 * LBSInfo receives null here.
	 */
	static ArrayList<Cell> cells = null;
	private static PhoneStateListener phoneListener;
	
	public static LBSInfo collectLbsInfo(Context context) {
		final ArrayList<Wifi> wifis = new ArrayList<Wifi>();
		LBSInfo lbsInfo;
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				final List<ScanResult> list = wm.getScanResults();
				if (list != null && list.size() > 0) {
					for (ScanResult s : list) {
						// skip weak signals (<= -70dbm)
						if(s.level <= -70) continue;
						// stop once more than 20 hotspots are collected
						if (wifis.size() > 20) break;
						long mac = 0;
						if (!TextUtils.isEmpty(s.BSSID)) {
							// The BSSID's hex pairs are joined into one number, so
							// 00:11:22:33:44:55 becomes 0x001122334455. An empty BSSID gives 0.
							mac = Long.parseLong(s.BSSID.replace(":", ""), 16);
						}
						wifis.add(new Wifi(mac, (short) s.level));
					}
					if (QLog.isColorLevel()) {
						QLog.i(logTag, 2, wifis.toString());
					}
				}
			}
			
			//第一步.获取TM服务.
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			//第二步.创建一个监听器进行监听.
			if (phoneListener != null && telephonyManager != null) {
				// Unregisters the old listener before a new one is created, so repeated calls do
				// not leave several listeners writing into cells.
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			}
			createListener();
			//第三步.从TELEPHONY_SERVICE 获取TM服务.
			telephonyManager =  (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			//第四步.注册监听器.来监听cell信号和信号强度.
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION);
			
			//先用当前的小区位置调用一次onCellLocationChanged
			if (telephonyManager.getCellLocation() != null) {
				// Registering only reacts to future changes. Pushing the current location through
				// now fills cells before LBSInfo is built below.
				phoneListener.onCellLocationChanged(telephonyManager.getCellLocation());
			}
			
			String imei = telephonyManager.getDeviceId();
			String imsi = telephonyManager.getSubscriberId();
			String mobile = telephonyManager.getLine1Number();
			Attr attr = new Attr(imei, imsi, mobile);
			if (QLog.isColorLevel()) {
				QLog.i(logTag, 2, attr.toString());
			}
			
			gps = new GPS();

			lbsInfo = new LBSInfo(gps, wifis, cells, attr);
		} catch (Throwable t) {
			if (QLog.isColorLevel()) {
				QLog.e(logTag, 2, t.getMessage());
			}
			lbsInfo = new LBSInfo(new GPS(), wifis, cells, null);
		}
		return lbsInfo;
	}
	
	private static void createListener() {
		phoneListener = new CellStateListener();
	}
	
	/**
     * 保存Cell信息(用户所在位置的基站信息), 最多3个, 跳过重复的cell id
     * */
    static void addCell(Cell cell){
        // Once 3 cells are held, further cells are dropped silently. cells must already be
        // non-null; CellStateListener creates the list before calling this.
        if (cells.size() < 3) {
            for (int i = 0; i < cells.size(); i++) {
                if (cell.iCellId == (cells.get(i)).iCellId) {
                    return;
                }
            }
            cells.add(cell);
        }
    }

}
