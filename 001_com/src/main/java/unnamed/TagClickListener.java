/*
 * Moves the tag screen's single selection to the clicked chip.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.FriendSetTagActivity;
import com.tencent.mobileqq.activity.aio.item.FriendTagInputItem;

/**
 * A tag chip chosen: the chip chosen before is let go.
 */
public class TagClickListener implements View.OnClickListener
{
    final FriendSetTagActivity activity;

    public TagClickListener(FriendSetTagActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // focusedItem is shared with the screen; while it is null, nothing is let go. Clicking the
        // chosen chip again unselects it and then selects it again.
        if (activity.focusedItem != null)
        {
            activity.setTagItemUnselected(activity.focusedItem);
        }
        // The cast means this listener may only be set on FriendTagInputItem views.
        activity.focusedItem = (FriendTagInputItem) v;
        activity.setTagItemSelected(activity.focusedItem);
    }
}
