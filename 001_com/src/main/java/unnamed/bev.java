/*
 * Bound to the main looper, so a step posted from any thread runs on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.widget.PullRefreshGridView;

/**
 * The main-thread handler on which PullRefreshGridView posts the second step of its smooth
 * selection.
 */
public class bev extends Handler
{
    public bev(PullRefreshGridView list)
    {
        super(Looper.getMainLooper());
    }
}
