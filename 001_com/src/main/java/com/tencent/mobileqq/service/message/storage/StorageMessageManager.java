/*
 * Declares an empty class with only a public no-argument constructor.
 */
package com.tencent.mobileqq.service.message.storage;

public class StorageMessageManager {

	public StorageMessageManager() {
	}
}
