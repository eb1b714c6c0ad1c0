/*
 * Reads the row's holder from the tapped view's tag and picks the chat type from the holder's
 * itemType. The row's shown name becomes the chat's name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.adapter.DiscussionListAdapter2;

/**
 * A tap on a row of DiscussionListAdapter2: a discussion row opens its discussion chat, a troop
 * row its troop chat; headers do nothing.
 */
public class DiscussionItemClickListener implements View.OnClickListener
{
    final DiscussionListAdapter2 adapter;

    public DiscussionItemClickListener(DiscussionListAdapter2 adapter)
    {
        this.adapter = adapter;
    }

    /** Opens the chat with a contact: uin type 1 a troop, 3000 a discussion. */
    private static void startChat(Context context, String uin, int uinType, String uinName)
    {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("uintype", uinType);
        intent.putExtra("uinname", uinName);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        // The tag must be a DiscussionViewHolder; any itemType other than 1 or 2 matches neither
        // branch, so nothing opens.
        DiscussionViewHolder holder = (DiscussionViewHolder) v.getTag();
        if (holder.itemType == 2)
        {
            // The name is read from the row's text view, so the chat is titled exactly as the row
            // showed it.
            startChat(v.getContext(), holder.uin, 3000, holder.nameView.getText().toString());
        } else if (holder.itemType == 1)
        {
            startChat(v.getContext(), holder.uin, 1, holder.nameView.getText().toString());
        }
    }
}
