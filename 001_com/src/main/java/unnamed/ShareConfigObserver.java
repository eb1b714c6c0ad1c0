/*
 * Stores the AppShareID returned by the back end in the share activity's appShareInfo. Only a
 * successful answer replaces the stored value. A failed answer leaves the earlier value unchanged.
 */
package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.app.ConfigObserver;
import com.tencent.mobileqq.data.AppShareID;

/**
 * Hears the sharing app's record come from the back end: the share to QZone names its website and
 * message tail from then on.
 */
public class ShareConfigObserver extends ConfigObserver
{
    private final ShareActivity activity;

    public ShareConfigObserver(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onGetShareAppID(boolean isSuccess, AppShareID appShareID)
    {
        if (isSuccess)
        {
            activity.appShareInfo = appShareID;
        }
    }
}
