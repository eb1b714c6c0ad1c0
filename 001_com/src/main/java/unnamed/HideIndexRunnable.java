/*
 * Runnable that starts the shared fadeOutAnim on the page label. The same animation object is used
 * on every run.
 */
package unnamed;

import com.tencent.mobileqq.activity.ImagePreviewActivity;

/**
 * The gallery's page label fades out.
 */
public class HideIndexRunnable implements Runnable
{
    private final ImagePreviewActivity activity;

    public HideIndexRunnable(ImagePreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.indexText.startAnimation(activity.fadeOutAnim);
    }
}
