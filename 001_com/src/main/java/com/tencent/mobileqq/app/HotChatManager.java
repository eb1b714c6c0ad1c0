/*
 * Answers the recent list's hot-chat questions with fixed values: no troop is ever a hot chat,
 * every icon asked for is the default troop face, and it keeps no state to release.
 */
package com.tencent.mobileqq.app;

import com.tencent.eim.R;

import mqq.manager.Manager;

/**
 * The account's hot chats (manager 55): troops of a place that the recent list shows with their
 * own icon. The back end offers no hot chat here, so no troop is one.
 */
public class HotChatManager implements Manager
{
    public HotChatManager(QQAppInterface app)
    {
    }

    public boolean isHotChat(String troopUin)
    {
        return false;
    }

    /**
     * The icon of a hot chat in the recent list.
     */
    public static int getHotChatIconResId(String troopUin, QQAppInterface app)
    {
        return R.drawable.qq_default_troop_face;
    }

    @Override
    public void onDestroy()
    {
    }
}
