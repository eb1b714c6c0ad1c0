/*
 * Supplies the icon, title and summary that the host shows for a broadcast row in its message
 * list. init stores the context and host, and every other method reads them, so init has to run
 * first; release holds nothing to free.
 */
package com.tencent.hrtx.plugin.broadcast;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.eim.R;
import com.tencent.hrtx.pluginframework.IHostInterface;
import com.tencent.hrtx.pluginframework.IMessageListExtensionPoint;

public class BroadcastExtensionPoint implements IMessageListExtensionPoint {
	
	/**
	 * Key in the per-account preferences file whose string becomes the row's summary.
	 */
	public static final String LAST_BROADCAST = "last_broadcast";

	private IHostInterface hostInterface;
	private Context context;

	@Override
	public final void init(Context context, IHostInterface host)	{
		this.hostInterface = host;
		this.context = context;
	}

	@Override
	public final void release() {
	}

	@Override
	public final Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_broadcast);
	}

	@Override
	public final String getTitle() {
		return context.getString(R.string.broadcast_title);
	}

	@Override
	public final String getSummary() {
		// Preferences are opened by account name, so each account keeps its own last broadcast;
		// mode 0 is private. When the key is absent the title doubles as the summary.
		final SharedPreferences userInfo = context.getSharedPreferences(this.hostInterface.getAccountName(), 0);
		String lastBroadcast = userInfo.getString(LAST_BROADCAST, context.getString(R.string.broadcast_title));
		return lastBroadcast;
	}
	
}
