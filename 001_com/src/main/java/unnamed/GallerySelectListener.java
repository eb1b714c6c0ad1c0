/*
 * Keeps the preview's state in step with the gallery's selection. On each selection it stores the
 * index in the model and caches the selected row's view and image view, then refreshes the page
 * label and the image state.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ImagePreviewActivity;

/**
 * A picture of the gallery preview is selected: it becomes the model's current picture and the
 * tracked item, and the page label tells its place.
 */
public class GallerySelectListener implements AdapterView.OnItemSelectedListener
{
    private final ImagePreviewActivity activity;

    public GallerySelectListener(ImagePreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        activity.model.setSelectedIndex(position);
        activity.itemView = view;
        // The cast assumes every gallery row holds an ImageView with the image id.
        activity.itemImageView = (ImageView) view.findViewById(R.id.image);
        activity.updateIndexText(activity.gallery, position);
        // The model's index was set first, so getCurrentImageInfo returns the newly selected
        // picture.
        activity.updateImageState(activity.model.getCurrentImageInfo());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
