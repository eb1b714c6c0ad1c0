/*
 * Keeps two parallel lists on the activity, selectedImages and sendFutures, where the future at
 * each index builds the send info for the image at the same index. A tap either removes both
 * entries at the image's index and cancels the job, or checks the limit, adds the image and
 * submits a job to the thread pool.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tencent.component.thread.ThreadPool;
import com.welveno.activities.LiteImageActivity;
import com.welveno.util.file.ImageInfo;
import com.welveno.util.file.SendInfo;

/**
 * A tap on a picture of the album chooses it, or gives it up when it was chosen; a chosen
 * picture's thumbnail and message are made in the background. No more than 20 are chosen.
 */
public class LiteImageItemClickListener implements AdapterView.OnItemClickListener
{
    private final LiteImageActivity activity;

    public LiteImageItemClickListener(LiteImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final ImageInfo image = (ImageInfo) parent.getItemAtPosition(position);
        // indexOf compares with the image's equals; -1 means the image is not chosen yet.
        int chosen = activity.selectedImages.indexOf(image);
        if (chosen >= 0)
        {
            // The future is removed at the image's index before the image itself, so both lists
            // keep matching positions.
            activity.sendFutures.remove(chosen).cancel();
            activity.removeSelected(image);
        } else
        {
            // When checkLimit refuses, nothing is added and the grid is not refreshed.
            if (!activity.checkLimit())
            {
                return;
            }
            activity.addSelected(image);
            // The job is queued right after the image is added, so both lists grow in the same
            // order; it runs off the main thread, and the grid is then refreshed to redraw the
            // chosen marks.
            activity.sendFutures.add(ThreadPool.getInstance().submit(new ThreadPool.Job<SendInfo>()
            {
                @Override
                public SendInfo run(ThreadPool.JobContext jc)
                {
                    return activity.createSendInfo(image);
                }
            }));
        }
        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
