/*
 * Deletes every file in the chat picture folder on each tap and counts the taps in a static field
 * for the usage report.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.widget.QQToast;

import java.io.File;

/**
 * Assistant settings: clearing the picture cache, the pictures the chats kept on the storage
 * card. How often it was cleared is counted for the usage report (MainActivity keeps the count
 * per account).
 */
public class AssistantSettingActivity extends IphoneTitleBarActivity implements View.OnClickListener
{
    public static int sClearPicBufferCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_setting);
        setTitle(getString(R.string.assistant_setting_title));
        findViewById(R.id.clear_pic_buffer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The tap is counted before deleting, so a tap on an empty or missing folder counts too.
        sClearPicBufferCount++;
        // listFiles gives null when the folder is missing, and only the folder's top-level entries
        // are deleted.
        File[] pictures = new File(AppConstants.SDCARD_IMG_SAVE).listFiles();
        if (pictures != null)
        {
            for (File picture : pictures)
            {
                picture.delete();
            }
        }
        // Success is shown whatever delete returned for each file.
        QQToast.makeText(this, QQToast.TYPE_SUCCESS, R.string.clear_pic_buffer_done, 0).show(getTitleBarHeight());
    }
}
