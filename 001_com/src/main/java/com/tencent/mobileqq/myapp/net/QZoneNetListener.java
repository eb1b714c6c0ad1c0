/*
 * Callbacks that QZoneNetTask fires around each request attempt and its final outcome.
 */
package com.tencent.mobileqq.myapp.net;

import android.os.Bundle;

public interface QZoneNetListener {
	public void onStart();
	public void onEnd();
	public void onError();
	public void onResponse(byte[] data, int length);
	public void onFinish(Bundle extras);
}
