/*
 * Starts the system content picker for any image; the result comes back to the cover screen under
 * its request code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.MyBackgroundActivity;

/**
 * The card cover screen's album row: picks a picture of the device's (request 902) to crop into
 * a cover.
 */
public class AlbumClickListener implements View.OnClickListener
{
    final MyBackgroundActivity activity;

    public AlbumClickListener(MyBackgroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), MyBackgroundActivity.UPLOAD_LOCAL_ALBUM_REQ);
    }
}
