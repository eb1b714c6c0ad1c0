/*
 * Fills the row of a one-to-one conversation. getTitle and getSummary handle the system
 * conversation, and update then lets a plugin take over the row. The enterprise plugin manager is
 * asked first; the daily report sender's message-list extension point is used only when that
 * manager does not own the uin. In either case pluginType is set and the plugin's summary is
 * turned from HTML into plain text.
 */
package com.tencent.mobileqq.activity.recent.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;

import com.tencent.bmqq.pluginframework.BmqqMessagePlugin;
import com.tencent.bmqq.pluginframework.BmqqPluginManager;
import com.tencent.eim.R;
import com.tencent.hrtx.pluginframework.ExtensionPointManager;
import com.tencent.hrtx.pluginframework.IBaseExtensionPoint;
import com.tencent.hrtx.pluginframework.IMessageListExtensionPoint;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.SystemMsg;
import com.tencent.mobileqq.utils.ContactUtils;

import unnamed.ReportDownloadCallback;

/**
 * A conversation with one person, named as the account's contacts name him. A plugin's
 * conversation shows the plugin's name, summary and icon instead of its messages' raw fields: an
 * enterprise plugin's (its type and key, BmqqPluginManager), or the daily report sender's, whose
 * messages belong to the message-list plugin of the report's type in plugins.json. The system
 * conversation (friend and troop requests) shows its last request's text.
 */
public class RecentItemChatMsgData extends RecentUserBaseData {
    /** The plugins.json type of the daily report plugin, whose sender is ReportDownloadCallback.REPORT_UIN. */
    private static final int DAILY_REPORT_TYPE = 235501;

    /** The type of the plugin whose page the row opens, 0 for a chat. */
    public int pluginType;
    /** The plugin's icon, null for a chat. */
    public Bitmap icon;

    public RecentItemChatMsgData(RecentUser user) {
        super(user);
    }

    @Override
    protected String getTitle(QQAppInterface app, Context ctx) {
        if (FriendListHandler.SYSTEM_MSG_UIN.equals(user.uin)) {
            // The system conversation gets a fixed localized title instead of a contact name.
            return ctx.getString(R.string.system_message);
        }
        return ContactUtils.getDisplayName(app, user.uin);
    }

    @Override
    protected String getSummary(QQAppInterface app, Context ctx, QQMessageFacade.Message last) {
        if (last != null && FriendListHandler.SYSTEM_MSG_UIN.equals(user.uin)) {
            // Decodes the last message as a system request; a null decode shows an empty summary
            // rather than raw data.
            SystemMsg systemMsg = SystemMsg.decode(app, last.msg, last.senderuin, last.msgtype);
            return systemMsg == null ? "" : systemMsg.message;
        }
        return super.getSummary(app, ctx, last);
    }

    @Override
    public void update(QQAppInterface app, Context ctx) {
        // Runs first, so the plugin branches below overwrite whatever title and summary it leaves.
        super.update(app, ctx);
        BmqqPluginManager plugins = (BmqqPluginManager) app.getManager(69);
        // The report extension point is looked up only for the report sender's uin, which is
        // compared as a string.
        IBaseExtensionPoint point = String.valueOf(ReportDownloadCallback.REPORT_UIN).equals(user.uin)
                ? ExtensionPointManager.getExtensionPoint(DAILY_REPORT_TYPE) : null;
        // Both checks must pass, a known plugin type and a uin that is a plugin key, and this
        // branch wins over the report plugin.
        if (plugins.isKnownType(user.type) && plugins.isPluginKey(user.uin)) {
            BmqqMessagePlugin plugin = (BmqqMessagePlugin) plugins.getPlugin(user.type);
            pluginType = user.type;
            title = plugins.getPluginDisplayName(user.uin);
            lastMsg = plugin.getSummary();
            // An icon that is already set is kept, so the plugin is asked for it only once per
            // item.
            icon = icon == null ? plugin.getIcon() : icon;
        } else if (point instanceof IMessageListExtensionPoint) {
            IMessageListExtensionPoint plugin = (IMessageListExtensionPoint) point;
            pluginType = DAILY_REPORT_TYPE;
            title = plugin.getTitle();
            lastMsg = plugin.getSummary();
            icon = icon == null ? plugin.getIcon() : icon;
        }
        // Markup is stripped, so a summary of "<b>Hi</b>" shows as "Hi".
        if (pluginType != 0) {
            // a summary is a message's text, which the plugin's page shows as HTML
            lastMsg = Html.fromHtml(lastMsg).toString();
        }
    }
}
