/*
 * A single callback that the account's unread total is handed to, set or cleared through
 * QQAppInterface.setMsgTabUnreadListener.
 */
package com.tencent.mobileqq.app;

/**
 * Hears the account's total of unread messages, for the message tab's badge
 * (QQAppInterface.setMsgTabUnreadListener); called on the UI thread after each change.
 */
public interface MsgTabUnreadListener
{
    void onUnreadChanged(int unreadCount);
}
