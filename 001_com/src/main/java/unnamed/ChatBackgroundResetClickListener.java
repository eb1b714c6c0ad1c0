/*
 * Resets the chat background to the default. It selects the default item with position -1 and the
 * path "null", and saves only if the previous path differed.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.ChatBackgroundSettingActivity;
import com.tencent.qphone.base.util.QLog;

public class ChatBackgroundResetClickListener implements View.OnClickListener
{
    final ChatBackgroundSettingActivity activity;

    public ChatBackgroundResetClickListener(ChatBackgroundSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.resetSelection();
        String oldPicPath = activity.selectedPicPath;
        // The literal "null" matches the value that blank or null old paths are normalised to, so
        // a second reset in a row saves nothing.
        activity.selectedPicPath = "null";
        v.findViewById(2131362614).setVisibility(View.VISIBLE);
        // -1 is the position that the item listener treats as the default item.
        activity.selectedPosition = -1;
        String oldPath = oldPicPath;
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
            // An empty uin is filled from the current account before saving.
            if (activity.getUin(activity) == null || activity.getUin(activity).trim().length() == 0)
            {
                activity.setUin(activity, activity.app.getAccount());
            }
            activity.saveBackground();
        }
    }
}
