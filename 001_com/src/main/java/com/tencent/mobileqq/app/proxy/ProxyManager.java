/*
 * Creates each account store once and hands out the same instance every time. The friend store
 * also gets this manager, so it can reach the others.
 */
package com.tencent.mobileqq.app.proxy;

import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The account's stores under the names their callers use.
 */
public class ProxyManager
{
    private final RecentUserProxy recentUserProxy;
    private final FriendProxy friendProxy;

    public ProxyManager(QQAppInterface app)
    {
        recentUserProxy = new RecentUserProxy(app);
        // This is handed out before the constructor ends; recentUserProxy is already set at that
        // point.
        friendProxy = new FriendProxy(app, this);
    }

    public FriendProxy getFriendProxy()
    {
        return friendProxy;
    }

    public RecentUserProxy getRecentUserProxy()
    {
        return recentUserProxy;
    }
}
