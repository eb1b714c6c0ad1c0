/*
 * Ignores failed downloads. A successful one posts a full adapter refresh through runOnUiThread,
 * which runs at once when already on the UI thread.
 */
package unnamed;

import com.tencent.mobileqq.activity.PlugMgrActivity;
import com.tencent.mobileqq.config.DownloadIconsListener;

/**
 * Shows a plugin icon in the plugin manager once it was downloaded: the list redraws its rows,
 * which read the icon from its file.
 */
public class PlugIconsListener implements DownloadIconsListener
{
    private final PlugMgrActivity activity;

    public PlugIconsListener(PlugMgrActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onIconDownloaded(String key, boolean isSuccess)
    {
        if (!isSuccess)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The key is not used, so each finished icon redraws every row, not just its own.
                activity.adapter.notifyDataSetChanged();
            }
        });
    }
}
