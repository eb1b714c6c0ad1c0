/*
 * Item click listener for the preview gallery. A click at any position ends the preview through
 * exitPreview; the position, view and id are not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.mobileqq.activity.ImagePreviewActivity;

/**
 * A tap on a picture closes the gallery preview.
 */
public class GalleryClickListener implements AdapterView.OnItemClickListener
{
    private final ImagePreviewActivity activity;

    public GalleryClickListener(ImagePreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.exitPreview();
    }
}
