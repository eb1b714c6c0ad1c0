/*
 * Listens for card updates and redraws the member grid only when a changed card belongs to one of
 * the screen's members.
 */
package unnamed;

import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.data.Card;

/**
 * A member's card that came anew may bring a new name: the member grid draws its names again.
 */
public class ChatOptionCardObserver extends CardObserver
{
    final ChatOptionActivity activity;

    public ChatOptionCardObserver(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onCardUpdated(boolean isSuccess, Card card)
    {
        // Failed updates, cards of other users, and a grid without an adapter yet are all ignored.
        // In that last case ChatOptionUiHandler builds the adapter later with fresh data.
        if (isSuccess && card != null && activity.memberUins.contains(card.uin) && activity.memberAdapter != null)
        {
            activity.memberAdapter.notifyDataSetChanged();
        }
    }
}
