/*
 * Bound to the main looper, so the scroll runs on the UI thread. The sender can post message 0
 * after a configuration change has laid out the strip.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * Message 0 scrolls the member picker's strip of selected faces to its end, where the last face
 * chosen is, once the strip has been laid out for its new width.
 */
public class ConfigChangeHandler extends Handler
{
    final SelectMemberActivity activity;

    public ConfigChangeHandler(SelectMemberActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 0)
        {
            // FOCUS_RIGHT scrolls the HorizontalScrollView to its right edge. Every message other
            // than 0 is ignored.
            activity.selectedScroll.fullScroll(View.FOCUS_RIGHT);
        }
    }
}
