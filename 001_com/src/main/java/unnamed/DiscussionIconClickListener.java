/*
 * Reads the uin and discussion name from the tapped view's tag and starts ChatActivity with uin
 * type 3000.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.adapter.DiscussionListAdapter;
import com.tencent.mobileqq.app.QQServiceEntry;

/**
 * A discussion's face in a discussion list is tapped: the discussion's chat opens.
 */
public class DiscussionIconClickListener implements View.OnClickListener
{
    private final DiscussionListAdapter adapter;

    public DiscussionIconClickListener(DiscussionListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // The view's tag must be a QQServiceEntry.Tag, or this cast throws ClassCastException.
        QQServiceEntry.Tag tag = (QQServiceEntry.Tag) v.getTag();
        Intent chat = new Intent(adapter.context, ChatActivity.class);
        chat.putExtra("uin", tag.uin);
        chat.putExtra("uintype", 3000);
        chat.putExtra("uinname", tag.discussionName);
        // Starts the chat from the adapter's context, not from the clicked view's context.
        adapter.context.startActivity(chat);
    }
}
