/*
 * The base keeps the runtime and its manager for subclasses, and requires each one to preload
 * troop nicknames and to empty its cache.
 */
package com.tencent.mobileqq.app.proxy;

import com.tencent.mobileqq.app.QQAppInterface;

/**
 * A cache of the account's stored data that the runtime's ProxyManager holds: it can fill itself
 * ahead of use and be emptied.
 */
public abstract class BaseProxy
{
    /**
     * Both are set once at construction and never replaced.
     */
    protected final QQAppInterface app;
    protected final ProxyManager proxyManager;

    protected BaseProxy(QQAppInterface app, ProxyManager proxyManager)
    {
        this.app = app;
        this.proxyManager = proxyManager;
    }

    /** Reads into the cache the troop members' names of the recent conversations. */
    public abstract void preloadTroopNicks();

    protected abstract void clearCache();
}
