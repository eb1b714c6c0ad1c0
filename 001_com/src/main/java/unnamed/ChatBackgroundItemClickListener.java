/*
 * Handles a tap on a chat background item by picking the default entry or a downloaded picture,
 * or, when the picture is not ready, re-marking the previously selected item. The old and new
 * paths are then compared, and the background is saved only when they differ, with the account
 * filled in first if no uin is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.mobileqq.activity.ChatBackgroundSettingActivity;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.transfile.HttpDownloadFileProcessor;
import com.tencent.qphone.base.util.QLog;

import java.io.File;

public class ChatBackgroundItemClickListener implements AdapterView.OnItemClickListener
{
    final ChatBackgroundSettingActivity activity;

    public ChatBackgroundItemClickListener(ChatBackgroundSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id)
    {
        // Runs before any branch, including the early returns that only re-mark the previous item.
        activity.resetSelection();
        // A null tag marks the default entry, which selects the path "none".
        ChatBackgroundSettingActivity.PicInfo pi = (ChatBackgroundSettingActivity.PicInfo) v.getTag();
        String oldPicPath = activity.selectedPicPath;
        if (pi == null)
        {
            activity.selectedPicPath = "none";
            v.findViewById(2131362614).setVisibility(View.VISIBLE);
            activity.selectedPosition = pos;
        }
        else
        {
            String picPath = AppConstants.CHAT_BACKGROUND_DIR + pi.id
                    + ".png";
            File file = new File(picPath);
            HttpDownloadFileProcessor hdf = (HttpDownloadFileProcessor) activity.app.getTransFileController().findProcessor(pi.url);
            // A picture counts as ready only when its file exists and no download for its url is
            // running. A finished processor is treated the same as no processor.
            if (file.exists() && (hdf == null || hdf.isFinished()))
            {
                activity.selectedPicPath = picPath;
                v.findViewById(2131362615).setVisibility(View.GONE);
                v.findViewById(2131362617).setVisibility(View.GONE);
                v.findViewById(2131362614).setVisibility(View.VISIBLE);
                activity.selectedPosition = pos;
            }
            else // File missing or still downloading: keep the previous selection marked
            {
                // This branch changes no path and returns before any save, only restoring the mark
                // on the previous item. A stored position past the end is ignored.
                if (parent == null || activity.selectedPosition >= parent.getCount())
                {
                    return;
                }
                // -1 means the default item, whose view is held separately from the list.
                if (activity.selectedPosition == -1)
                {
                    v = activity.defaultItemView.findViewById(2131362614);
                    if (v != null)
                    {
                        v.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // The adapter position becomes a child index by subtracting the first visible
                // position. An item scrolled off screen has no child: position 2 with first
                // visible 5 gives index -3, and getChildAt returns null.
                View child = parent.getChildAt(activity.selectedPosition - parent.getFirstVisiblePosition());
                if (child == null)
                {
                    return;
                }
                v = child.findViewById(2131362614);
                if (v != null)
                {
                    v.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
        }
        String oldPath = oldPicPath;
        // Null or blank paths both become "null" so they compare equal. For example, old "" and
        // new "null" cause no save, while old "none" and a new .png path do.
        if (oldPicPath == null || oldPath.trim().length() == 0)
        {
            oldPath = "null";
        }
        String newPicPath = activity.selectedPicPath;
        String newPath = newPicPath;
        if (newPicPath == null || newPicPath.trim().length() == 0)
        {
            newPath = "null";
        }
        if (QLog.isColorLevel())
        {
            QLog.d(ChatBackgroundSettingActivity.getLogTag(), 2, "oldPicPath is:" + oldPath
                    + ",newPicPath is:" + newPath);
        }
        if (!oldPath.equals(newPath))
        {
            // An empty uin is filled from the current account before the save uses it.
            if (activity.getUin(activity) == null || activity.getUin(activity).trim().length() == 0)
            {
                activity.setUin(activity, activity.app.getAccount());
            }
            activity.saveBackground();
        }
    }
}
