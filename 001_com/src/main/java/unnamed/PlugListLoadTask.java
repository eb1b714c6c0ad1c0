/*
 * loadPlugs runs on the thread executing this task. The row rebuild and the redraw then run
 * together on the UI thread.
 */
package unnamed;

import com.tencent.mobileqq.activity.PlugMgrActivity;

/**
 * Reads the plugin manager's list off the main thread, then rebuilds its rows and shows them.
 */
public class PlugListLoadTask implements Runnable
{
    private final PlugMgrActivity activity;

    public PlugListLoadTask(PlugMgrActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadPlugs();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // buildViewItems must come before notifyDataSetChanged, or the adapter would
                // redraw the old rows.
                activity.buildViewItems();
                activity.adapter.notifyDataSetChanged();
            }
        });
    }
}
