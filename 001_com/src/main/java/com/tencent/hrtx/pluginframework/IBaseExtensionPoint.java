/*
 * Contract that every extension point implements: init with a context and host callbacks, then
 * release.
 */
package com.tencent.hrtx.pluginframework;

import android.content.Context;

public interface IBaseExtensionPoint {
	public void init(Context context, IHostInterface hostInterface);
	public void release();
}
