/*
 * Implements the Manager interface with no state: every call either does nothing or answers zero
 * or false, so callers always see no unread games.
 */
package com.tencent.mobileqq.servlet;

import mqq.manager.Manager;

/**
 * The game center's unread counts ("GAMECENTER_MANAGER"). No game center serves this client, so
 * the runtime makes none and the start-up step that asks for one skips it.
 */
public class GameCenterManagerImp implements Manager
{
    public void refreshUnread()
    {
    }

    /**
     * No game center sends the account anything, so there is nothing new or unread.
     */
    public boolean hasNewMessage()
    {
        return false;
    }

    /**
     * Always 0, consistent with hasNewMessage returning false.
     */
    public int getUnreadCount()
    {
        return 0;
    }

    /**
     * @param resIds the server ids of the plugins switched on; no game center takes them
     */
    public void updatePluginResIds(java.util.List<Long> resIds)
    {
    }

    /**
     * There is nothing to release, since the class holds no state.
     */
    @Override
    public void onDestroy()
    {
    }
}
