/*
 * Callbacks from UpgradeNetworkController for lost, restored and long-lost connectivity, each
 * passing the controller.
 */
package com.tencent.bmqq.module.upgrade;

public interface UpgradeNetworkController$OnUpgradeNetworkControlListener {

	void onNetworkInterrupted(UpgradeNetworkController controller);
	

	void onNetworkResumed(UpgradeNetworkController controller);
	

	void onNetworkTimeout(UpgradeNetworkController controller);
}
