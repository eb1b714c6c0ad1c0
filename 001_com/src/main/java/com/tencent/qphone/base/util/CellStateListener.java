/*
 * Keeps LocationUtil's shared cell list up to date as the phone reports cell changes. On each GSM
 * location update it replaces LocationUtil.cells with a new list, puts the serving cell first, and
 * then adds neighbour cells through LocationUtil.addCell, which caps the list and drops repeated
 * cell ids. Signal-strength callbacks only update a field, and the next location update copies
 * that field into the serving cell. LocationUtil.telephonyManager must be set before any location
 * callback arrives.
 */
package com.tencent.qphone.base.util;

import LBS.Cell;

import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

final class CellStateListener extends PhoneStateListener{
	/**
	 * Latest strength from onSignalStrengthsChanged: a converted GSM value, the raw 99, or the
	 * CDMA dBm. It stays 0 until the first signal callback.
	 */
	private short signalStrength = 0;

	@Override
	public void onCellLocationChanged(CellLocation location) {
		if(location != null) {
			if(location instanceof GsmCellLocation) {
				// The list is replaced rather than cleared, so earlier neighbours are dropped. A
				// non-GSM location leaves the previous list in place.
				LocationUtil.cells = new ArrayList<Cell>();
				//获取当前Cell
				Cell cell = new Cell();
				cell.iLac = ((GsmCellLocation)location).getLac();
				cell.iCellId = ((GsmCellLocation)location).getCid();
				//获取mcc, mnc
				String networkOperator = LocationUtil.telephonyManager.getNetworkOperator();
				// The operator string starts with a 3-digit MCC and a 2-digit MNC, so "31026"
				// gives 310 and 26. A shorter string leaves both fields at their defaults.
				if (networkOperator != null && networkOperator.length() >= 5) {
					try {
						cell.shMcc = Short.valueOf(networkOperator.substring(0, 3));
						cell.shMnc = Short.valueOf(networkOperator.substring(3, 5));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				cell.shRssi = signalStrength;
				//将当前cell放置到第一个位置
				if (cell.iLac != -1 && cell.iCellId != -1) {
					LocationUtil.cells.add(0, cell);
				}
				//获取相邻Cell
				List<NeighboringCellInfo> list = LocationUtil.telephonyManager.getNeighboringCellInfo();
				// With no neighbours, this return also skips the super call at the end of the
				// method.
				if (list == null || list.size() == 0) return;
				for(NeighboringCellInfo c : list) {
					if(c != null) {
						Cell n = new Cell();
						if (networkOperator != null && networkOperator.length() >= 5) 
							try {
								n.shMcc = Short.valueOf(networkOperator.substring(0, 3));
								n.shMnc = Short.valueOf(networkOperator.substring(3, 5));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						n.iLac = c.getLac();
						n.iCellId = c.getCid();
						//由于邻近基站只能获取到rssi值, 因此我们需要转换
						n.shRssi = (short) (c.getRssi() * 2 - 113);
						LocationUtil.addCell(n);
					}
				 }
			}
			super.onCellLocationChanged(location);
		}
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		if(signalStrength.isGsm()) {
			// 99 means unknown on the GSM scale and is stored as is. Any other value is converted,
			// e.g. 15 becomes 15*2-113 = -83.
			if(signalStrength.getGsmSignalStrength() != 99) {
				this.signalStrength = (short) (signalStrength.getGsmSignalStrength() * 2 - 113);
			} else {
				this.signalStrength = (short)signalStrength.getGsmSignalStrength();
			}
		} else {
			this.signalStrength = (short)signalStrength.getCdmaDbm();
		}
		super.onSignalStrengthsChanged(signalStrength);
	}

}
