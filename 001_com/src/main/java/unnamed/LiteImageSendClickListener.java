/*
 * Checks the network first. Only off Wi-Fi does it scan the chosen images, and the first one over
 * the limit shows the hint dialog and stops the send.
 */
package unnamed;

import android.view.View;

import com.tencent.component.network.NetworkState;
import com.welveno.activities.LiteImageActivity;
import com.welveno.util.file.ImageInfo;

/**
 * The album's send button: sends the chosen pictures, after asking when one is larger than 5 MB
 * and the phone is not on Wi-Fi.
 */
public class LiteImageSendClickListener implements View.OnClickListener
{
    private final LiteImageActivity activity;

    public LiteImageSendClickListener(LiteImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (!NetworkState.getInstance().isWifi())
        {
            for (ImageInfo image : activity.selectedImages)
            {
                // The check is strictly greater: an image of exactly FILE_SIZE_5MB is sent without
                // asking.
                if (image.getSize() > LiteImageActivity.FILE_SIZE_5MB)
                {
                    activity.showHintDialog();
                    return;
                }
            }
        }
        // On Wi-Fi this runs without any size check.
        activity.sendSelected();
    }
}
