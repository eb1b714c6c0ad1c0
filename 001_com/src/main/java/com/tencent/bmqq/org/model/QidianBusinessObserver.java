/*
 * Routes update type 1022 to onQidianResult, with data cast to Long, and ignores other types; the
 * default handler does nothing, so subclasses override it.
 */
package com.tencent.bmqq.org.model;

import com.tencent.mobileqq.app.BusinessObserver;

public class QidianBusinessObserver implements BusinessObserver {
	private static final String TAG = QidianBusinessObserver.class.getName();
	public int observerId = hashCode();

	@Override
	public void onUpdate(int type, boolean isSuccess, Object data) {
		switch (type) {
		case 1022:
			onQidianResult(isSuccess, (Long) data);
			break;
		default:
		}
	}

	public void onQidianResult(boolean isSuccess, Long data) {

	}

}
