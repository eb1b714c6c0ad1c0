/*
 * Turns stored recent-conversation rows (RecentUser) into list-item data objects and rebuilds a
 * display list from them. createRecentItemData picks a RecentBaseData subclass from the row's type
 * code, then calls update(app, ctx) on the new item. fillRecentDataList walks the first rows of a
 * source list and reuses items cached in RecentDataListManager under a key built from uin and
 * type. It creates and caches only the items that are missing, so repeated refreshes keep the same
 * item objects and just update them.
 */
package com.tencent.mobileqq.activity.recent;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mobileqq.activity.recent.data.RecentItemChatMsgData;
import com.tencent.mobileqq.activity.recent.data.RecentItemDiscussionMsgData;
import com.tencent.mobileqq.activity.recent.data.RecentItemNewFriendMsgData;
import com.tencent.mobileqq.activity.recent.data.RecentItemPcDataLine;
import com.tencent.mobileqq.activity.recent.data.RecentItemPubAccountAssitant;
import com.tencent.mobileqq.activity.recent.data.RecentItemSubAccount;
import com.tencent.mobileqq.activity.recent.data.RecentItemTroopAssistant;
import com.tencent.mobileqq.activity.recent.data.RecentItemTroopBarAssitant;
import com.tencent.mobileqq.activity.recent.data.RecentItemTroopMsgData;
import com.tencent.mobileqq.activity.recent.data.RecentItemTroopNotification;
import com.tencent.mobileqq.activity.recent.data.RecentItemWifiHotChatShell;
import com.tencent.mobileqq.activity.recent.data.RecentUserBaseData;
import com.tencent.mobileqq.activity.recent.data.SecMsgRecentItemData;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.sharealbum.QZoneRecentItemQZonePhotoAssistant;
import com.tencent.mobileqq.sharealbum.QZoneShareAlbumAssistantManager;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.TraceUtils;

import java.util.List;

/**
 * 构建和管理会话列表项数据的工厂
 */
public class ConversationDataFactory {

    /**
     * 构建会话列表Item 数据
     * @param recentUser 数据库实体
     */
    public static RecentBaseData createRecentItemData(RecentUser recentUser, QQAppInterface app, Context ctx) {
        // Stays null on every early return and for unmatched type codes, so callers must handle a
        // null result.
        RecentBaseData recentBaseData = null;

        if (recentUser == null || app == null || ctx == null) {
            return recentBaseData;
        }

        // Rows with no uin yield null; fillRecentDataList also builds its cache key from this uin.
        if (TextUtils.isEmpty(recentUser.uin)) {
            if (QLog.isColorLevel()) {
                QLog.i("Q.recent", 2, "buildRecentItemData, uin is null, " + recentUser);
            }
            return recentBaseData;
        }

        // Each type code selects one item class, and several codes share a class (4001 and 9000,
        // and the long run of chat codes below). Any code not listed falls to default and yields
        // null.
        switch (recentUser.type) {
            case 7200:
                recentBaseData = new RecentItemPubAccountAssitant(recentUser);
                break;
            case 5000:
                recentBaseData = new RecentItemTroopAssistant(recentUser);
                break;
            case 6000:
                recentBaseData = new RecentItemPcDataLine(recentUser);
                break;
            case 7100:
                recentBaseData = new QZoneRecentItemQZonePhotoAssistant(recentUser, app, ctx);
                // The photo-assistant item is also handed to the QZoneShareAlbumAssistantManager
                // singleton, so that manager holds the same object that goes into the list.
                QZoneShareAlbumAssistantManager.getInstance().setRecentItem(recentBaseData);
                break;
            case 9001:
                recentBaseData = new SecMsgRecentItemData(recentUser);
                break;
            case 7210:
                recentBaseData = new RecentItemTroopBarAssitant(recentUser);
                break;
            case 4001:
            case 9000:
                recentBaseData = new RecentItemTroopNotification(recentUser);
                break;
            case 4000:
                // Type 4000 builds an item only when msg is a String; otherwise the result stays
                // null and the row gets no item.
                if (recentUser.msg instanceof String) {
                    recentBaseData = new RecentItemNewFriendMsgData(recentUser);
                }
                break;
            case 7000:
                recentBaseData = new RecentItemSubAccount(recentUser);
                break;
            case 1:
                recentBaseData = new RecentItemTroopMsgData(recentUser);
                break;
            case 3000:
                recentBaseData = new RecentItemDiscussionMsgData(recentUser);
                break;
            case 8999:
                recentBaseData = new RecentItemWifiHotChatShell(recentUser);
                break;
            case 0:
            case 1000:
            case 1001:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1008:
            case 1009:
            case 1010:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
            case 1024:
            case 1025:
            case 1026:
            case 235501:
            case 235502:
            case 235503:
            case 235504:
                //一般消息 如联系人，陌生人消息
                recentBaseData = new RecentItemChatMsgData(recentUser);
                break;
            default:
                break;
        }
        //需要等recentBaseData传入解析再update一把
        if (recentBaseData != null) {
            // New items are updated once here; cached items in fillRecentDataList get the same
            // update call on every refresh instead.
            recentBaseData.update(app, ctx);
            if (QLog.isDevelopLevel()) {
            }
        }
        return recentBaseData;
    }

    /**
     * 用缓存的会话数据重建列表，缓存中没有的新建并放入缓存
     */
    public static synchronized void fillRecentDataList(List data, QQAppInterface app, Context ctx, List resetDataList, int iNeedUpdateSize) {
        // Without a target list there is nothing to fill, so no cache lookups or creation happen.
        if (resetDataList == null) {
            return;
        }
        // The target is cleared first, so afterwards it holds only the items gathered in this
        // pass.
        resetDataList.clear();
        int dataListSize = data == null ? 0 : data.size();
        // Processes min(iNeedUpdateSize, data size) rows from the front: 50 rows with
        // iNeedUpdateSize 20 fill at most 20 items, and a null data list or a zero or negative
        // limit fills none.
        int iSize = iNeedUpdateSize < dataListSize ? iNeedUpdateSize : dataListSize;
        for (int i = 0; i < iSize; i++) {
            RecentUser user = (RecentUser) data.get(i);
            // Null rows and types 7000, 7100, 1010 and 9001 are skipped here even though
            // createRecentItemData can build items for them, so those rows never reach the list or
            // the cache through this method.
            if (user == null || user.type == 7000
                    || user.type == 7100
                    || user.type == 1010
                    || user.type == 9001) {
                continue;
            }
            // A trace section is opened per row and closed at the end of the loop body; the
            // continue above runs before it, so begin and end stay paired.
            TraceUtils.traceBegin(user.uin);
            // The key combines uin and type, so one uin can have separate cached items for
            // different conversation types.
            String key = RecentDataListManager.getRecentItemKey(user.uin, user.type);
            RecentBaseData recentBaseData1 = RecentDataListManager.getInstance().getRecentItem(key);
            // On a cache miss a fresh item is built, and the result is passed to the cache even
            // when creation returned null.
            if (recentBaseData1 == null) {
                recentBaseData1 = createRecentItemData(user, app, ctx);
                RecentDataListManager.getInstance().putRecentItem(recentBaseData1, key);
            } else {
                // On a cache hit, a user-backed item first gets the newest row, so update
                // refreshes it from current data rather than the row it was built with.
                if (recentBaseData1 instanceof RecentUserBaseData) {
                    ((RecentUserBaseData) recentBaseData1).setRecentUser(user);
                }
                recentBaseData1.update(app, ctx);
            }
            // Null items (unknown type, empty uin, or 4000 without a String msg) are left out of
            // the target list.
            if (recentBaseData1 != null) {
                resetDataList.add(recentBaseData1);
            }
            TraceUtils.traceEnd();
        }
    }
}
