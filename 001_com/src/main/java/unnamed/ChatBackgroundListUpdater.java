/*
 * Posted to the UI thread by the config observer, it replaces the activity's picture list in place
 * with the newly read one.
 */
package unnamed;

import com.tencent.mobileqq.activity.ChatBackgroundSettingActivity;

import java.util.List;

class ChatBackgroundListUpdater implements Runnable
{
    final ChatBackgroundConfigObserver owner;
    final List pics;

    ChatBackgroundListUpdater(ChatBackgroundConfigObserver owner, List pics)
    {
        this.owner = owner;
        this.pics = pics;
    }

    @Override
    public void run()
    {
        ChatBackgroundSettingActivity.getPicList(owner.activity).clear();
        ChatBackgroundSettingActivity.getPicList(owner.activity).addAll(pics);
        // Selection is recomputed before the adapter is told to redraw.
        owner.activity.updateSelection();
        owner.activity.adapter.notifyDataSetChanged();
    }
}
