/*
 * Runnable whose only effect is to make the given progress circle VISIBLE. The ImageAdapter
 * argument is not kept, so the task holds just the circle view.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.adapter.ImageAdapter;
import com.tencent.preview.view.ProgressCircle;

/**
 * A picture of the gallery takes a while: its progress circle shows (ImageAdapter posts it late,
 * and takes it back when the picture came first).
 */
public class HideProgressTask implements Runnable
{
    private final ProgressCircle progress;

    public HideProgressTask(ImageAdapter adapter, ProgressCircle progress)
    {
        this.progress = progress;
    }

    @Override
    public void run()
    {
        progress.setVisibility(View.VISIBLE);
    }
}
