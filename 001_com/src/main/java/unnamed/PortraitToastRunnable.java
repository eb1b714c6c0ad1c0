/*
 * Must run on the UI thread, since it hides the preview's waitting view and shows a short toast
 * with one string resource.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * Tells that a GIF can't be a portrait; the picture stays unloaded.
 */
public class PortraitToastRunnable implements Runnable
{
    private final PhotoPreview activity;
    private final int message;

    public PortraitToastRunnable(PhotoPreview activity)
    {
        this(activity, R.string.portrait_gif_not_allowed);
    }

    /**
     * Subclasses can pass another message resource. The public constructor always uses
     * portrait_gif_not_allowed.
     */
    protected PortraitToastRunnable(PhotoPreview activity, int message)
    {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run()
    {
        activity.waitting.setVisibility(View.GONE);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
