/*
 * Creates one shared instance on first request, under a class lock. release drops it, so the next
 * getInstance builds a new one.
 */
package com.tencent.mobileqq.troopinfo;

import android.content.Context;

/**
 * The troop class catalogue that the troop screens share while one shows; the troop settings
 * release it when they close. No catalogue is loaded here, so there is nothing to free.
 */
public class GroupCatalogTool
{
    private static GroupCatalogTool instance;

    public static synchronized GroupCatalogTool getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GroupCatalogTool();
        }
        return instance;
    }

    public synchronized void release()
    {
        // Earlier references keep working; only the shared slot is cleared.
        instance = null;
    }
}
