/*
 * Runs on the main looper and, on message 0, calls ChatOptionActivity.access$3300 for its
 * activity; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.activity.ChatOptionActivity;

/**
 * The handler the runtime keeps for the chat settings while they show, so that other screens can
 * ask them to draw their members anew (message 0).
 */
public class ActivityMessageHandler extends Handler
{
    final ChatOptionActivity activity;

    public ActivityMessageHandler(ChatOptionActivity activity)
    {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 0)
        {
            ChatOptionActivity.access$3300(activity);
        }
    }
}
