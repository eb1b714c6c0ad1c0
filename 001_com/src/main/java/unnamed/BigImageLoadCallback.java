/*
 * Fits the gallery's full-size image load onto ProgressLoadCallback.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.tencent.mobileqq.activity.ImagePreviewActivity;
import com.tencent.mobileqq.adapter.ImageAdapter;

/**
 * A gallery picture loaded at full size: the item knows which picture it shows, and its progress
 * hides.
 */
public class BigImageLoadCallback extends ProgressLoadCallback
{
    public BigImageLoadCallback(ImageAdapter adapter, ImagePreviewActivity.BaseImageInfo info, ImageView image, View root)
    {
        // The base class receives the adapter, the image and the info; root is not passed on.
        super(adapter, image, info);
    }
}
