/*
 * The list's counterpart of bev: it is bound to the main looper, so the posted step runs on the UI
 * thread whatever thread posted it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.widget.PullRefreshListView;

/**
 * The main-thread handler on which a pull-to-refresh list (PullRefreshListView) posts the second
 * step of its smooth selection.
 */
public class bex extends Handler
{
    public bex(PullRefreshListView list)
    {
        super(Looper.getMainLooper());
    }
}
