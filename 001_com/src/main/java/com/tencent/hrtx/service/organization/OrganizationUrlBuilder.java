/*
 * Builds the HTTPS download URL for an account's organization files. The client uin is sent as
 * both clientuin and uin, and the key as both clientkey and ckey. naviKfUin goes in as kfuin,
 * followed by the numeric file type and a fixed timestamp of 0.
 */
package com.tencent.hrtx.service.organization;

import android.net.Uri;

public class OrganizationUrlBuilder {
	/*
	 * fileType 1为代表返回lisenserlist 2下载orginfo包 3下载userinfo包
	 */
	public static String buildDownloadFileUrl(String mNaviUin,
			String naviKfUin, String mskey, FILETYPE fileType) {

		Uri.Builder uriBuilder = new Uri.Builder();
		String tempUrl = uriBuilder.scheme("https").authority("ptlogin2.qq.com")
				.path("hrtx").appendQueryParameter("clientuin", mNaviUin)
				.appendQueryParameter("clientkey", mskey)
				.appendQueryParameter("keyindex", "19")
				.appendQueryParameter("uin", mNaviUin)
				.appendQueryParameter("jump", "28")
				.appendQueryParameter("ckey", mskey)
				.appendQueryParameter("kfuin", naviKfUin)
				.appendQueryParameter("filetype", "" + fileType.getType())
				.appendQueryParameter("timestamp", "0").build().toString();

		return tempUrl;
	};

	/**
	 * Each constant's number is the value written into the filetype parameter.
	 */
	public enum FILETYPE {
		LISENCELIST(1), FILETYPE_ORGINFO(2), FILETYPE_USERINFO(3), ;

		private FILETYPE(int i) {
			this.type = i;
		}

		final int getType() {
			return this.type;
		}

		private int type;
	}
}
