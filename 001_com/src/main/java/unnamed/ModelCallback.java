/*
 * Callback from the image preview model that refreshes the preview's state only for the picture
 * currently shown, comparing by identity, so changes to other pictures are ignored.
 */
package unnamed;

import com.tencent.mobileqq.activity.ImagePreviewActivity;
import com.tencent.mobileqq.activity.ImagePreviewModel;

/**
 * A picture of the gallery preview changed: the shown item follows.
 */
public class ModelCallback implements ImagePreviewModel.Callback
{
    private final ImagePreviewActivity activity;

    public ModelCallback(ImagePreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onImageInfoChanged(ImagePreviewActivity.ImageInfo info)
    {
        if (info == activity.model.getCurrentImageInfo())
        {
            activity.updateImageState(info);
        }
    }
}
