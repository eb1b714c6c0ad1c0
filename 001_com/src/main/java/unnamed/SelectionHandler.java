/*
 * A Handler bound to the main looper, so its messages run on the UI thread whichever thread
 * created it. The list argument is not kept.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.widget.PullRefreshExpandableListView;

/**
 * The main-thread handler on which PullRefreshExpandableListView posts the second step of its smooth
 * selection.
 */
public class SelectionHandler extends Handler
{
    public SelectionHandler(PullRefreshExpandableListView list)
    {
        super(Looper.getMainLooper());
    }
}
