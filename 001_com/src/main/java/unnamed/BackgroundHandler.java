/*
 * Handles the home screen's storage messages on a shared worker thread instead of the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.observer.SdCardChangeListener;

import java.io.File;

/**
 * The home screen's work off the UI thread. When the storage card comes back, the program's
 * folder on it is made again for the files it saves there.
 */
public class BackgroundHandler extends Handler {

    final MainActivity activity;

    public BackgroundHandler(MainActivity activity) {
        // Bound to the looper of ThreadManager's sub thread, so the file work in handleMessage
        // stays off the UI thread.
        super(ThreadManager.getSubThread().getLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only a change to mounted is acted on; any other state or message is ignored. mkdirs also
        // creates missing parent folders, and does nothing if the folder is already there.
        if (msg.what == SdCardChangeListener.MSG_CHANGED && msg.arg1 == SdCardChangeListener.STATE_MOUNTED) {
            new File(AppConstants.SDCARD_PATH).mkdirs();
        }
    }
}
