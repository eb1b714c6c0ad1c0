/*
 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts the
 * message.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.activity.ChatOptionActivity;

/**
 * The chat settings' UI thread: message 0 draws the member grid anew after its members were
 * (re)loaded, giving the grid its adapter the first time.
 */
public class ChatOptionUiHandler extends Handler
{
    final ChatOptionActivity activity;

    public ChatOptionUiHandler(ChatOptionActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what != 0)
        {
            return;
        }
        // The first message creates the inner MemberGridAdapter and attaches it to the grid. Later
        // messages only ask the existing adapter to redraw. Every message other than 0 is ignored.
        if (activity.memberAdapter == null)
        {
            activity.memberAdapter = activity.new MemberGridAdapter();
            activity.memberGrid.setAdapter(activity.memberAdapter);
        }
        else
        {
            activity.memberAdapter.notifyDataSetChanged();
        }
    }
}
