package com.tencent.av.utils;

/**
 * Returned codes and names come straight from the address table; a name is empty when its code is
 * "0".
 */
public abstract class LocationPicker$LocationPickerObserver {
	/**
	 * 选择好位置后的回调
	 * 
	 * 
	 * @param resultCode
	 *            错误码，0为无错误
	 * @param errorMsg
	 *            错误信息
	 * @param proinceCode
	 *            省份码
	 * @param province
	 *            省份名
	 * @param cityCode
	 *            城市码
	 * @param city
	 *            城市名
	 * @param districtCode
	 *            地区码
	 * @param district
	 *            地区名
	 */
	public abstract void onPickResult(int resultCode, String errorMsg, String proinceCode, String province,
			String cityCode, String city, String districtCode, String district);

	/**
	 * Callers report a failed address load through this method instead of onPickResult.
	 */
	public abstract void onError();

	/**
	 * The picker was closed; after a confirmation the observer has had its result and hears no
	 * more.
	 */
	public abstract void onPickerDismiss();
}
