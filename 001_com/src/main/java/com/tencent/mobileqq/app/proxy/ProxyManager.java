package com.tencent.mobileqq.app.proxy;

import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The account's stores under the names their callers use.
 */
public class ProxyManager
{
    private final RecentUserProxy recentUserProxy;

    public ProxyManager(QQAppInterface app)
    {
        recentUserProxy = new RecentUserProxy(app);
    }

    public RecentUserProxy getRecentUserProxy()
    {
        return recentUserProxy;
    }
}
