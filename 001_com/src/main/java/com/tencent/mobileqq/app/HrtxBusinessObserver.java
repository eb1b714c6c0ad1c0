/*
 * Routes the handler's update types to two callbacks with empty bodies, so a screen subclasses it
 * and overrides only the answers it needs; any other type is ignored.
 */
package com.tencent.mobileqq.app;

/**
 * Hears the enterprise business handler's updates (HrtxBusinessHandler.TYPE_...).
 */
public class HrtxBusinessObserver implements BusinessObserver
{
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        if (type == HrtxBusinessHandler.TYPE_CHECK_VERSION)
        {
            // The cast holds because the handler passes only a version string or null for this
            // type.
            onCheckNewVersion(isSuccess, (String) data);
        } else if (type == HrtxBusinessHandler.TYPE_LARGE_CAPACITY_STATUS)
        {
            onQueryLargeCapacityStatus(isSuccess);
        }
    }

    /**
     * The answer to a version check.
     *
     * @param newVersion the latest version when it is later than the installed one, null when the
     *        client is current or the check failed
     */
    protected void onCheckNewVersion(boolean isSuccess, String newVersion)
    {
    }

    /**
     * The online states of a large organisation's accounts came (UinListStatusManager has them).
     */
    protected void onQueryLargeCapacityStatus(boolean isSuccess)
    {
    }
}
