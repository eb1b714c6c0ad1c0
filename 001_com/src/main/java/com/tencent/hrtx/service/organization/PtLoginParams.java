/*
 * Immutable bundle of nine string request parameters, all package-visible and set once by the
 * constructor. The field names match the query parameters that OrganizationUrlBuilder appends.
 */
package com.tencent.hrtx.service.organization;

public class PtLoginParams {
	final String clientuin;
	final String clientkey;
	final String keyindex;
	final String uin;
	final String jump;
	final String ckey;
	final String kfuin;
	final String type;
	final String timestamp;

	public PtLoginParams(String clientuin, String clientkey, String keyindex,
			String uin, String jump, String ckey, String kfuin, String type,
			String timestamp) {
		super();
		this.clientuin = clientuin;
		this.clientkey = clientkey;
		this.keyindex = keyindex;
		this.uin = uin;
		this.jump = jump;
		this.ckey = ckey;
		this.kfuin = kfuin;
		this.type = type;
		this.timestamp = timestamp;
	}
}
