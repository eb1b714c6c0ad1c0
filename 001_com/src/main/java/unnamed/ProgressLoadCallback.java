/*
 * When the ImageWorker finishes, records info.uniqueKey on the view's Holder tag and asks the
 * adapter to hide the progress within the view's parent.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mobileqq.activity.ImagePreviewActivity;
import com.tencent.mobileqq.adapter.ImageAdapter;
import com.tencent.mobileqq.util.ImageWorker;

/**
 * A gallery picture loaded: the item knows which picture it shows, and its progress hides.
 */
public class ProgressLoadCallback implements ImageWorker.Callback
{
    private final ImageAdapter adapter;
    private final ImagePreviewActivity.BaseImageInfo info;

    public ProgressLoadCallback(ImageAdapter adapter, ImageView image, ImagePreviewActivity.BaseImageInfo info)
    {
        this.adapter = adapter;
        this.info = info;
    }

    /**
     * Storing the key on the holder lets a recycled view tell which picture it already shows. The
     * view's tag must be an ImageAdapter.Holder.
     */
    @Override
    public void onLoadFinish(ImageView view, Drawable drawable)
    {
        ((ImageAdapter.Holder) view.getTag()).imageUrl = info.uniqueKey;
        // The parent is passed as the item view in which the adapter hides the progress, so the
        // image must be attached to it.
        adapter.hideProgress(view, (View) view.getParent());
    }
}
