/*
 * loadPlug runs on whatever thread executes this Runnable. updateView is posted to the UI thread
 * only after loadPlug returns, so the view always sees the loaded plugin.
 */
package unnamed;

import com.tencent.mobileqq.activity.PlugDetailActivity;

/**
 * Reads the plugin the detail page shows off the main thread (marking it read), then shows it.
 */
public class PlugDataObserver implements Runnable
{
    private final PlugDetailActivity activity;

    public PlugDataObserver(PlugDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadPlug();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                activity.updateView();
            }
        });
    }
}
