/*
 * Runs the search screen's automatic actions on the main thread when message 1 arrives; any other
 * message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.activity.AddFriendActivity;

/**
 * Message 1, sent once the screen first has the focus, runs the searches its intent asked for.
 */
public class AddFriendHandler extends Handler
{
    final AddFriendActivity activity;

    public AddFriendHandler(AddFriendActivity activity)
    {
        // Bound to the main looper, so a message sent from any thread is handled on the UI thread,
        // where the screen's views may be touched.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // A message still queued after the screen has begun finishing does nothing.
        if (msg.what == 1 && !activity.isFinishing())
        {
            AddFriendActivity.triggerAutoActions(activity);
        }
    }
}
