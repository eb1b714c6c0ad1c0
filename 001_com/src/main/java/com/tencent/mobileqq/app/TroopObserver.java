/*
 * onUpdate casts the data according to the update type and calls the matching protected method,
 * whose default body does nothing. Subclasses override the methods they need, and unknown types
 * are ignored.
 */
package com.tencent.mobileqq.app;

import com.tencent.mobileqq.data.TroopInfo;

import java.util.ArrayList;

/**
 * Hears the troop handler's updates (TroopHandler.TYPE_...): one method for each.
 */
public class TroopObserver implements BusinessObserver
{
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        // Only the answer-to-join update sends an array: troop uin, requester uin and the
        // agreement, in that order.
        Object[] values = data instanceof Object[] ? (Object[]) data : null;
        switch (type)
        {
            case TroopHandler.TYPE_SEARCH_TROOP:
                onSearchTroopResult(isSuccess, (ArrayList<TroopInfo>) data);
                break;
            case TroopHandler.TYPE_JOIN_TROOP:
                onJoinTroop(isSuccess, (String) data);
                break;
            case TroopHandler.TYPE_ANSWER_JOIN_TROOP:
                // The Boolean in the array is unboxed into the boolean parameter.
                onAnswerJoinTroop(isSuccess, (String) values[0], (String) values[1], (Boolean) values[2]);
                break;
            default:
        }
    }

    /**
     * The troops a search found, none when it failed.
     */
    protected void onSearchTroopResult(boolean isSuccess, ArrayList<TroopInfo> troops)
    {
    }

    /**
     * The request to join the troop of the code was sent.
     */
    protected void onJoinTroop(boolean isSuccess, String troopCode)
    {
    }

    /**
     * The account, managing the troop, answered the request of the uin to join it.
     */
    protected void onAnswerJoinTroop(boolean isSuccess, String troopUin, String requestUin, boolean agree)
    {
    }
}
