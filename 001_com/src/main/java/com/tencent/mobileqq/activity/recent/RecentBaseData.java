/*
 * Base of every recent-list item: update fills the text fields a row draws, while the uin and type
 * identify the conversation.
 */
package com.tencent.mobileqq.activity.recent;

import android.content.Context;

import com.tencent.mobileqq.app.QQAppInterface;

/**
 * An item of a recent list: the conversation it stands for and the text its row shows, brought up
 * to date by update.
 */
public abstract class RecentBaseData {
    /**
     * The text shown on the row, as update last set it.
     */
    public String title;
    public String lastMsg;
    /** The last message's time in seconds, 0 when there is none. */
    public long time;
    public int unreadNum;
    /** The swipe-menu entries the row offers (see RecentItemBaseBuilder.layoutMenuItems). */
    public int menuFlag;

    public abstract String getRecentUserUin();

    public abstract int getRecentUserType();

    public abstract void update(QQAppInterface app, Context ctx);
}
