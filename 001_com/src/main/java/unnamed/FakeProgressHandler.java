/*
 * Handler bound to the main looper whatever thread creates it; it overrides nothing, so messages
 * sent to it only get the default empty handling, and the activity argument is not kept.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * The photo preview's handler for progress that moves on by itself; the preview clears it when it
 * closes. The moving progress of an album photo runs on the UiHandler, so nothing is posted here.
 */
public class FakeProgressHandler extends Handler
{
    public FakeProgressHandler(PhotoPreview activity)
    {
        super(Looper.getMainLooper());
    }
}
