/*
 * Holds one location as three names: province, city and district. Each name defaults to the empty
 * string. The three-argument constructor keeps that default for any null or empty argument, while
 * the setters store whatever they are given, null included.
 */
package com.tencent.av.utils;

import android.text.TextUtils;

/**
 * 位置信息类
 * 
 * 
 */
public class LocationPicker$LocationInfo {
	private String province = "";
	private String city = "";
	private String district = "";

	public LocationPicker$LocationInfo() {
	}

	public LocationPicker$LocationInfo(String pro, String cit, String dis) {
		if (!TextUtils.isEmpty(pro)) { 
			this.province = pro;
		}
		if (!TextUtils.isEmpty(cit)) {
			this.city = cit;
		}
		if (!TextUtils.isEmpty(dis)) {
			this.district = dis;
		}
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String pro) {
		this.province = pro;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String cit) {
		this.city = cit;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String dis) {
		this.district = dis;
	}
}
