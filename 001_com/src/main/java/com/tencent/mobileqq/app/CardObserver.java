/*
 * Routes card updates from onUpdate to subclasses: only TYPE_CARD events reach onCardUpdated, and
 * its default body forwards to onCardChanged, so a subclass may override either name.
 */
package com.tencent.mobileqq.app;

import com.tencent.mobileqq.data.Card;

/**
 * Hears the card handler's updates: the profile card of an account. Like FriendListObserver, an
 * event known under two names calls the other from its default body.
 */
public class CardObserver implements BusinessObserver
{
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        if (type == CardHandler.TYPE_CARD)
        {
            // The cast expects a TYPE_CARD payload to be a Card or null; every other type is
            // ignored.
            onCardUpdated(isSuccess, (Card) data);
        }
    }

    /**
     * @param card the stored card, or null when the request failed
     */
    protected void onCardUpdated(boolean isSuccess, Card card)
    {
        onCardChanged(isSuccess, card);
    }

    protected void onCardChanged(boolean isSuccess, Card card)
    {
    }
}
