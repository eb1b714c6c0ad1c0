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
            onCheckNewVersion(isSuccess, (String) data);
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
}
