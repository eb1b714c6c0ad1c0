/*
 * Builds a recent-list row's data from a RecentUser. update fills the inherited title, lastMsg,
 * unreadNum and time fields. The title comes from getTitle. The summary, unread count and time
 * come from the last message the message facade holds for the entry's uin and type. A subclass
 * changes the row by overriding getTitle, showsSpeaker or getSummary. setRecentUser swaps the
 * entry, and the row shows the new one only after the next update.
 */
package com.tencent.mobileqq.activity.recent.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mobileqq.activity.recent.RecentBaseData;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.utils.ContactUtils;

/**
 * An item for a RecentUser: its title, and the last message (its summary) with the unread count
 * from the message facade. Where several people speak (showsSpeaker), a received message is shown
 * after its sender's name.
 */
public class RecentUserBaseData extends RecentBaseData {
    protected RecentUser user;

    public RecentUserBaseData(RecentUser user) {
        this.user = user;
    }

    public void setRecentUser(RecentUser user) {
        this.user = user;
    }

    @Override
    public String getRecentUserUin() {
        return user.uin;
    }

    @Override
    public int getRecentUserType() {
        return user.type;
    }

    /** The conversation's name: the entry's display name, else its uin. */
    protected String getTitle(QQAppInterface app, Context ctx) {
        return TextUtils.isEmpty(user.displayName) ? user.uin : user.displayName;
    }

    /**
     * Off here; a subclass returns true so that getSummary puts the sender's name before received
     * messages.
     */
    protected boolean showsSpeaker() {
        return false;
    }

    /** The text the row shows for the conversation's last message, empty when it has none. */
    protected String getSummary(QQAppInterface app, Context ctx, QQMessageFacade.Message last) {
        if (last == null) {
            return "";
        }
        String text = last.content == null ? "" : last.content;
        // Only a received message (issend 0) that has a sender uin gets the prefix, e.g. the
        // sender's display name, then ": ", then "hi". A message the account sent shows bare, as
        // does one without a sender.
        if (showsSpeaker() && last.issend == 0 && !TextUtils.isEmpty(last.senderuin)) {
            return ContactUtils.getDisplayName(app, last.senderuin) + ": " + text;
        }
        return text;
    }

    @Override
    public void update(QQAppInterface app, Context ctx) {
        title = getTitle(app, ctx);
        QQMessageFacade.Message last = app.getMessageFacade().getLastMessage(user.uin, user.type);
        lastMsg = getSummary(app, ctx, last);
        unreadNum = last == null ? 0 : last.unReadNum;
        // Without a last message, the row keeps zero unread and takes the entry's own lastmsgtime,
        // so it still has a time when the facade holds nothing.
        time = last == null ? user.lastmsgtime : last.time;
    }
}
