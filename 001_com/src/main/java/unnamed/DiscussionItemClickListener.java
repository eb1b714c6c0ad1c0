package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.Contacts;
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

    @Override
    public void onClick(View v)
    {
        DiscussionViewHolder holder = (DiscussionViewHolder) v.getTag();
        if (holder.itemType == 2)
        {
            Contacts.startChat(v.getContext(), holder.uin, 3000, holder.nameView.getText().toString());
        } else if (holder.itemType == 1)
        {
            Contacts.startChat(v.getContext(), holder.uin, 1, holder.nameView.getText().toString());
        }
    }
}
