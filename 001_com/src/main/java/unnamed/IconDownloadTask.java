/*
 * Streams the URL's content straight into the target file and records whether that worked. It then
 * reports the key and the result to every listener registered on the config at that moment.
 * Listeners are called on whatever thread runs the task.
 */
package unnamed;

import com.tencent.mobileqq.config.DownloadIconsListener;
import com.tencent.mobileqq.config.LebaConfig;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * Downloads a plugin's icon into its file, then tells the config's icon listeners.
 */
public class IconDownloadTask implements Runnable
{
    private final LebaConfig config;
    private final URL url;
    private final File file;
    private final String key;

    public IconDownloadTask(LebaConfig config, URL url, File file, String key)
    {
        this.config = config;
        this.url = url;
        this.file = file;
        this.key = key;
    }

    @Override
    public void run()
    {
        boolean success;
        try (InputStream in = url.openStream())
        {
            // REPLACE_EXISTING overwrites an older icon in place; without it, a second download of
            // the same file would throw FileAlreadyExistsException.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            success = true;
        } catch (IOException e)
        {
            // A failed download is only logged; the listeners below still hear of it, with success
            // false.
            QLog.d("Leba_LebaConfig", "Download icon failed: " + key + " " + e);
            success = false;
        }
        // The loop walks a copy of the listener list, so a listener that adds or removes itself
        // during its callback does not disturb it.
        for (DownloadIconsListener listener : new ArrayList<DownloadIconsListener>(config.downloadIconsListeners))
        {
            listener.onIconDownloaded(key, success);
        }
    }
}
