/*
 * Turns a tap on one tag chip into removal or selection, depending on the chip's status.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.activity.FriendSetTagActivity;
import com.tencent.mobileqq.activity.aio.item.FriendTagInputItem;

/**
 * A tag chip touched: the first tap chooses it (the chip chosen before is let go), a tap on the
 * chosen chip takes the tag off.
 */
public class TagItemTouchListener implements View.OnTouchListener
{
    final FriendSetTagActivity activity;
    final FriendTagInputItem item;

    public TagItemTouchListener(FriendSetTagActivity activity, FriendTagInputItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Every event is consumed, so the view keeps receiving the gesture through to ACTION_UP;
        // only the up acts.
        if (event.getAction() != MotionEvent.ACTION_UP)
        {
            return true;
        }
        // Status 2 removes the tag by its id, then the list and the count text are refreshed in
        // that order.
        if (item.getStatus() == 2)
        {
            activity.removeTagInputItem(item.getId());
            activity.tagListAdapter.notifyDataSetChanged();
            activity.updateTagCountText();
        } else
        {
            // Other statuses go through the screen's click listener with this item as the view, so
            // choosing works the same as a click.
            activity.onTagClickListener.onClick(item);
        }
        return true;
    }
}
