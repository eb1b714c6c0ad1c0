/*
 * Titles a troop's row with the troop name from the friend manager, falling back to the base
 * title.
 */
package com.tencent.mobileqq.activity.recent.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;

/**
 * A troop's conversation, named by the troop's name once the troop list is stored.
 */
public class RecentItemTroopMsgData extends RecentUserBaseData {
    public RecentItemTroopMsgData(RecentUser user) {
        super(user);
    }

    @Override
    protected String getTitle(QQAppInterface app, Context ctx) {
        TroopInfo troop = ((FriendManager) app.getManager(8)).findTroopInfo(user.uin);
        // An unknown troop, or one whose name is empty or null, keeps the base title.
        return troop == null || TextUtils.isEmpty(troop.troopname) ? super.getTitle(app, ctx) : troop.troopname;
    }

    @Override
    protected boolean showsSpeaker() {
        return true;
    }
}
