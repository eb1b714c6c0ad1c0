/*
 * On Wi-Fi the chosen files are sent without checks. Otherwise the paths are checked in order, and
 * the first one over the limit shows the limit dialog instead of sending.
 */
package unnamed;

import android.view.View;

import com.tencent.component.network.NetworkState;
import com.welveno.activities.LiteFileActivity;

import java.io.File;

/**
 * The file list's send button: sends the chosen files, after asking when one is larger than 5 MB
 * and the phone is not on Wi-Fi.
 */
public class TitleSendClickListener implements View.OnClickListener
{
    private final LiteFileActivity activity;

    public TitleSendClickListener(LiteFileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (!NetworkState.getInstance().isWifi())
        {
            for (String path : activity.selectedPaths)
            {
                // The test is strictly greater, so a file of exactly FILE_SIZE_5MB is sent without
                // asking. A missing file has length 0 and never asks.
                if (new File(path).length() > LiteFileActivity.FILE_SIZE_5MB)
                {
                    activity.showSendLimitDialog();
                    return;
                }
            }
        }
        activity.sendSelectedFiles();
    }
}
