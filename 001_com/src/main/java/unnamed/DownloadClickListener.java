/*
 * Click listener on each preset cover's button that finds the cover's list position, derives the
 * file key from it, starts the download and marks the cell as in progress before the list redraws.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.tencent.mobileqq.activity.MyBackgroundActivity;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.app.CardHandler;

/**
 * A preset cover's download button: fetches the cover (its file key by its cell's position) into
 * the covers' folder; its cell shows the progress until the processor handler hears the end.
 */
public class DownloadClickListener implements View.OnClickListener
{
    final MyBackgroundActivity.BackgroundAdapter adapter;

    public DownloadClickListener(MyBackgroundActivity.BackgroundAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        ViewParent cell = v.getParent();
        // Climbs from the button until the next parent is the AdapterView, so cell ends as the
        // list's direct child whose position the list can report.
        while (!(cell.getParent() instanceof AdapterView))
        {
            cell = cell.getParent();
        }
        MyBackgroundActivity activity = (MyBackgroundActivity) v.getContext();
        int position = ((AdapterView<?>) cell.getParent()).getPositionForView((View) cell);
        // The file key is derived from the position alone, so the cover order in the list must
        // match the key order.
        String fileKey = new String(ProfileActivity.getFilekeyFromIndex(position));
        // Makes the covers' folder before the download starts writing into it.
        ProfileActivity.makeBackgroundDir();
        activity.app.getTransFileController().startDownload(activity.app.getCurrentUin(),
                CardHandler.TOP_IMAGE_PATH + "background/" + fileKey + ".jpg", fileKey,
                (short) CardHandler.getAlbumBigImgScale(activity), 61440);
        // Marks this position before the redraw, so the cell shows progress as soon as the list
        // refreshes.
        activity.progresses[position] = 1;
        adapter.notifyDataSetChanged();
    }
}
