/*
 * Main-looper handler that uses msg.what to pick which member list from the activity goes into the
 * adapter, and sets the adapter on the list view if it has none yet.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.crm.activity.CrmForwardActivity;

import java.util.ArrayList;

/**
 * Shows the CRM forward picker's colleagues as they are read from the organisation's store:
 * message 0 the first page (the rest is then read off the main thread), 1 all of them.
 */
public class ForwardHandler extends Handler
{
    final CrmForwardActivity activity;

    public ForwardHandler(CrmForwardActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        CrmMemberAdapter adapter = CrmForwardActivity.getMemberAdapter(activity);
        if (msg.what == 0)
        {
            // The list is copied, so later changes to allMembers do not reach the adapter's list.
            adapter.setFriends(new ArrayList(activity.allMembers));
            // The full list loads on a new thread, which must send message 1 back here when done.
            new Thread(() -> CrmForwardActivity.callLoadFullMemberList(activity)).start();
        } else
        {
            // The full view shows displayMembers, and only now is the loading bar hidden.
            adapter.setFriends(new ArrayList(activity.displayMembers));
            CrmForwardActivity.callHideLoadingBar(activity);
        }
        // The adapter is attached only once, on the first message that arrives; later messages
        // only refresh it.
        if (CrmForwardActivity.getMemberListView(activity).getAdapter() == null)
        {
            CrmForwardActivity.getMemberListView(activity).setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
}
