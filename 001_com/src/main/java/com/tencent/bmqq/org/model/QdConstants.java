/*
 * Two public string constants, each naming a service account.
 */
package com.tencent.bmqq.org.model;

public class QdConstants {
	// 服务帐号
	public static final String SERVICE_ACCOUNT_135 = "qidianservice.135";

	// 服务帐号
	public static final String SERVICE_ACCOUNT_269 = "qidianservice.269";

}
