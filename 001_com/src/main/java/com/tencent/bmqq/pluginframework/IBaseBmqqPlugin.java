/*
 * Lifecycle of a bmqq plugin: init with the app interface, then release.
 */
package com.tencent.bmqq.pluginframework;

import com.tencent.mobileqq.app.QQAppInterface;

public interface IBaseBmqqPlugin {

	public void init(QQAppInterface appInterface5);
	
	public void release();
		
}
