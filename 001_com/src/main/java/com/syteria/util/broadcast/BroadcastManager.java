/*
 * Sends broadcast intents through one shared instance that keeps the Context from its first get
 * call. Each private sender sets its action, an optional receiver permission and extras, then
 * passes them to sendBroadcastIntent. Only sendExitApp is reachable from outside. Constants lists
 * the action and extra names that receivers match on.
 */
package com.syteria.util.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class BroadcastManager
{
  private static final String PERMISSION_CALL_MENU = "com.tencent.permission.callmenu";
  private static BroadcastManager mInstance;
  private static Object mLock = new Object();
  private Context context;

  private BroadcastManager(Context context)
  {
    this.context = context;
  }

  /**
   * Double-checked creation under mLock; once an instance exists, the context argument of later
   * calls is ignored.
   */
  public static BroadcastManager get(Context context)
  {
    if (mInstance == null)
      synchronized (mLock)
      {
        if (mInstance == null)
          mInstance = new BroadcastManager(context);
      }
    return mInstance;
  }

  private void sendAction(String action)
  {
    sendBroadcastIntent(action, null, null);
  }

  private void sendActionWithPermission(String action, String permission)
  {
    sendBroadcastIntent(action, permission, null);
  }

  private void sendBroadcastIntent(String action, String permission, Bundle extras)
  {
    // An empty action or a missing context sends nothing, and a null permission lets any receiver
    // get the intent.
    if (TextUtils.isEmpty(action) || (this.context == null))
      return;
    Intent intent = new Intent();
    intent.setAction(action);
    if (extras != null)
      intent.putExtras(extras);
    this.context.sendBroadcast(intent, permission);
  }

  private void sendCallMenuType(String menuType)
  {
    Bundle bundle = new Bundle();
    bundle.putString("para_call_menu_type", menuType);
    // The permission literal equals PERMISSION_CALL_MENU, so only receivers holding it get this
    // broadcast.
    sendBroadcastIntent("action_call_menu", "com.tencent.permission.callmenu", bundle);
  }

  private void sendCleanUnreadCount(int feedType)
  {
    Bundle bundle = new Bundle();
    bundle.putInt("clean_unread_feed_type", feedType);
    sendBroadcastIntent("com.tencent.qzone.cleanunreadcount", null, bundle);
  }

  public final void sendExitApp()
  {
    sendAction("com.tencent.qzone.intent.action.EXIT_APP");
  }

  public static abstract interface Constants extends com.syteria.app.Constants
  {
    public static final String ACTION_CLEAN_UNREAD_COUNT = "com.tencent.qzone.cleanunreadcount";
    public static final String ACTION_EXIT_APP = "com.tencent.qzone.intent.action.EXIT_APP";
    public static final String PARA_CLEAN_UNREAD_FEED_TYPE = "clean_unread_feed_type";
    /**
     * Values for PARA_CLEAN_UNREAD_FEED_TYPE, as passed to sendCleanUnreadCount.
     */
    public static final int TYPE_ACTIVE_FEED = 0;
    public static final int TYPE_PASSIVE_FEED = 1;
  }
}
