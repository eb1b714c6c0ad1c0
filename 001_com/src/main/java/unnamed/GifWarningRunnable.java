/*
 * A Runnable that shows a short toast with the background screen as its context, so it can be
 * posted to run later.
 */
package unnamed;

import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.MyBackgroundActivity;

/**
 * Tells that an animated picture cannot be a card cover.
 */
public class GifWarningRunnable implements Runnable
{
    final MyBackgroundActivity activity;

    public GifWarningRunnable(MyBackgroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Toast.makeText(activity, R.string.cover_gif_not_supported, Toast.LENGTH_SHORT).show();
    }
}
