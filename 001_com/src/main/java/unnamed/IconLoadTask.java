/*
 * Runs the icon download synchronously on the caller's thread. It then decodes the saved file and
 * posts the bitmap to the main thread to fill the detail page's image view. The download's
 * listeners are told before the bitmap is shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.activity.PlugDetailActivity;
import com.tencent.mobileqq.data.Plug;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a server plugin's icon into its file through the plugin config's download, whose
 * listeners (the plugin manager) hear of it, and shows it on the detail page.
 */
public class IconLoadTask implements Runnable
{
    private final PlugDetailActivity activity;
    private final Plug plug;
    private final File file;
    private final ImageView iconView;

    public IconLoadTask(PlugDetailActivity activity, Plug plug, File file, ImageView iconView)
    {
        this.activity = activity;
        this.plug = plug;
        this.file = file;
        this.iconView = iconView;
    }

    @Override
    public void run()
    {
        try
        {
            // IconDownloadTask.run is called directly, not started on another thread, so this
            // thread waits until the download ends; the plugin id is the listeners' key.
            new IconDownloadTask(activity.app.configManager, new URL(AppSetting.localUrl(plug.iconUrl)), file, plug.id).run();
        } catch (MalformedURLException | IllegalArgumentException e)
        {
            return;
        }
        // The file may still exist from an earlier download even when this one failed, and then
        // that older icon is shown. A null bitmap leaves the view as it was.
        final Bitmap icon = file.exists() ? PlugDetailActivity.makeBitmap(file) : null;
        if (icon != null)
        {
            // setImageBitmap must run on the UI thread, so the bitmap is posted there.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    iconView.setImageBitmap(icon);
                }
            });
        }
    }
}
