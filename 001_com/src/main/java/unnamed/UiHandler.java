/*
 * Handles two groups of messages on the main looper: load and wait messages toggle the waitting
 * view, and the fake progress messages animate progressBar. A request sets the bar to fakeStart
 * and schedules a loading tick after 500 ms. Each tick adds progressInterval, unless the sum would
 * pass 82. Complete removes pending ticks and resets the bar to 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * The photo preview's waiting mark while a picture loads (ON_LOAD_BEGIN/END, ON_SHOW/HIDE_WAIT_
 * PROGRESS), and the progress bar of an album photo's download, which moves on by itself
 * (progressInterval every half second, up to 82) until the download completes.
 */
public class UiHandler extends Handler
{
    private static final int LOAD_BEGIN = 131088;
    private static final int LOAD_END = 131089;
    private static final int SHOW_WAIT = 131090;
    private static final int HIDE_WAIT = 131091;
    private static final int FAKE_PROGRESS_REQUEST = 131072;
    private static final int FAKE_PROGRESS_LOADING = 131073;
    private static final int FAKE_PROGRESS_COMPLETE = 131074;
    private static final int MAX_FAKE_PROGRESS = 82;
    private final PhotoPreview activity;

    public UiHandler(PhotoPreview activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case LOAD_BEGIN:
            case SHOW_WAIT:
                activity.waitting.setVisibility(View.VISIBLE);
                break;
            case LOAD_END:
            case HIDE_WAIT:
                activity.waitting.setVisibility(View.GONE);
                break;
            case FAKE_PROGRESS_REQUEST:
                activity.progressBar.setProgress(activity.fakeStart);
                // msg.obj is passed on with every tick, so the whole chain carries the same
                // payload.
                activity.sendFakeProgressMsg(FAKE_PROGRESS_LOADING, msg.obj, 500L);
                break;
            case FAKE_PROGRESS_LOADING:
                int progress = activity.progressBar.getProgress() + activity.progressInterval;
                // Example with an interval of 5: at 75, the tick sets 80 and queues another. The
                // next sum would be 85, so nothing is set and no tick is queued; the bar rests at
                // 80 until complete arrives.
                if (progress <= MAX_FAKE_PROGRESS)
                {
                    activity.progressBar.setProgress(progress);
                    activity.sendFakeProgressMsg(FAKE_PROGRESS_LOADING, msg.obj, 500L);
                }
                break;
            case FAKE_PROGRESS_COMPLETE:
                // Removing queued ticks first stops one from raising the bar again after the
                // reset.
                removeMessages(FAKE_PROGRESS_LOADING);
                activity.progressBar.setProgress(0);
                break;
            default:
        }
    }
}
