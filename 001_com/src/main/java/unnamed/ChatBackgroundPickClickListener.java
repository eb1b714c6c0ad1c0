/*
 * Starts photo picking for a custom chat background. The picture is sized to four fifths of the
 * visible window and saved under a per-account folder with a millisecond-timestamp name.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.tencent.mobileqq.activity.ChatBackgroundSettingActivity;
import com.tencent.mobileqq.activity.photo.PhotoUtils;
import com.tencent.mobileqq.app.AppConstants;

public class ChatBackgroundPickClickListener implements View.OnClickListener
{
    final ChatBackgroundSettingActivity activity;

    public ChatBackgroundPickClickListener(ChatBackgroundSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        int w = 0;
        int h = 0;
        Rect localRect = null;
        Intent intent = activity.getIntent();
        String piaPath =
                AppConstants.DATA_ROOT_PATH + ChatBackgroundSettingActivity.getUin(activity) + "/custom_background/";
        piaPath = piaPath + System.currentTimeMillis() + ".jpg";
        localRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        // Division comes before multiplication, so the remainder is dropped first: a 1080 by 1776
        // frame gives 864 by 1420.
        w = localRect.width() / 5 * 4;
        h = localRect.height() / 5 * 4;
        // Both the four-fifths size and the full frame size go to the photo utility, along with
        // the target path and this activity's class name.
        PhotoUtils.startActivityForResult(intent, activity, ChatBackgroundSettingActivity.class.getName(), w, h, localRect.width(), localRect.height(), piaPath);
    }
}
