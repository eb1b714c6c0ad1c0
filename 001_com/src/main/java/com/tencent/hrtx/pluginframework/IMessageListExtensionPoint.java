/*
 * Extension point that also supplies an icon, a title and summary text.
 */
package com.tencent.hrtx.pluginframework;

import android.graphics.Bitmap;

public interface IMessageListExtensionPoint extends IBaseExtensionPoint {
	public Bitmap getIcon();
	public String getTitle();
	public String getSummary();
}
