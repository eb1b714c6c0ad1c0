/*
 * Builds the PhotoPreview intent from the tapped cell's tag and from the adapter item at that
 * position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.activity.PhotoWallActivity;

/**
 * A photo of the wall tapped (its position is the tag): the album opened at it, full screen.
 */
public class PhotoWallClickListener implements View.OnClickListener
{
    private final PhotoWallActivity activity;

    public PhotoWallClickListener(PhotoWallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The tag must be an Integer position; a null tag or one of another type throws here.
        int position = (Integer) view.getTag();
        Intent intent = new Intent(activity, PhotoPreview.class);
        // PhotoCardObserver checks for this type 880 before updating the preview. The same value
        // is reused as the request code for the result.
        intent.putExtra("requestType", 880);
        intent.putExtra("friendUin", activity.uin);
        intent.putExtra("curr_index", position);
        // getItem must return a String file key at that position, or the cast fails.
        intent.putExtra("filekey", (String) activity.photoAdapter.getItem(position));
        activity.startActivityForResult(intent, 880);
    }
}
