/*
 * Turns each update that the friend list handler posts into a typed callback. onUpdate picks a
 * method by the type code, casts the payload (either whole or, by position, from an Object[]) and
 * calls that method. Most of those methods pass the same values, in a fixed order, to one or more
 * alias callbacks with empty bodies. A subclass therefore gets an event under any of its names. No
 * fields are kept, so each call works only on its arguments, and an override of a forwarding
 * method that does not call super stops its aliases.
 */
package com.tencent.mobileqq.app;

import android.os.Bundle;

import com.tencent.mobileqq.app.proxy.ActionResp;
import com.tencent.mobileqq.app.proxy.GroupActionResp;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.data.TroopInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Hears the friend list handler's updates: friends, friend groups and troops. onUpdate calls one
 * method for each update type (FriendListHandler.TYPE_...). The screens know several events under
 * more than one name: that method's default body calls the event's other names, so a subclass
 * overrides whichever name it knows. An update with several values carries them in an Object[],
 * in the order of the method's parameters.
 */
public class FriendListObserver implements BusinessObserver
{
    /**
     * Any type code without a case falls to the empty default and is dropped without error. Each
     * case calls exactly one method, and every value it passes is cast at the point of the call.
     */
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        // Only updates with several values arrive as an Object[]; for the others values stays null
        // and only data is read. A case that indexes values therefore needs data to be an array
        // long enough for its highest index, with each element of the cast type. Otherwise the
        // cast or the index fails here, before any callback runs.
        Object[] values = data instanceof Object[] ? (Object[]) data : null;
        switch (type)
        {
            case FriendListHandler.TYPE_FRIEND_LIST:
                // Boolean.TRUE.equals makes a null or non-Boolean payload count as false, so
                // isComplete is true only when the payload is a Boolean true.
                onUpdateFriendList(isSuccess, Boolean.TRUE.equals(data));
                break;
            case FriendListHandler.TYPE_GROUP_LIST:
                onUpdateGroupInfo(isSuccess);
                break;
            case FriendListHandler.TYPE_FRIEND_INFO:
                onUpdateFriendInfo((String) data, isSuccess);
                break;
            case FriendListHandler.TYPE_FRIEND_STATUS:
                // Index 0 is the uin, 1 the status and 2 the detail. The two Byte elements are
                // unboxed into byte parameters, so a null element fails at this line.
                onUpdateStatus((String) values[0], (Byte) values[1], (Byte) values[2]);
                break;
            case FriendListHandler.TYPE_TROOP_LIST:
                onUpdateTroopList(isSuccess);
                break;
            case FriendListHandler.TYPE_TROOP_MEMBERS:
                onUpdateTroopMembers(isSuccess);
                break;
            case FriendListHandler.TYPE_ONLINE_FRIENDS:
                onUpdateOnlineFriends(isSuccess, (String[]) data);
                break;
            case FriendListHandler.TYPE_HEAD:
                onUpdateHead(isSuccess, (String) data);
                break;
            case FriendListHandler.TYPE_REMARK:
                // The array holds the uin, the remark and a Byte type, in that order; the type is
                // unboxed the same way as the status bytes above.
                onUpdateRemark(isSuccess, (String) values[0], (String) values[1], (Byte) values[2]);
                break;
            case FriendListHandler.TYPE_CARD:
                onFriendCardChanged(isSuccess, (Card) data);
                break;
            case FriendListHandler.TYPE_MOVE_FRIEND:
                onUpdateFriendData(isSuccess, (Bundle) data);
                break;
            case FriendListHandler.TYPE_DATA:
                // The payload goes on uncast, so its shape is left to whoever overrides
                // onUpdateData or its aliases.
                onUpdateData(isSuccess, data);
                break;
            case FriendListHandler.TYPE_LIST_CHANGED:
                onFriendListChanged(isSuccess, (String) data);
                break;
            case FriendListHandler.TYPE_ADD_GROUP:
                onAddGroupResp(isSuccess, (GroupActionResp) data);
                break;
            case FriendListHandler.TYPE_RENAME_GROUP:
                onRenameGroupResp(isSuccess, (GroupActionResp) data);
                break;
            case FriendListHandler.TYPE_DELETE_GROUP:
                onDeleteGroupResp(isSuccess, (GroupActionResp) data);
                break;
            case FriendListHandler.TYPE_MOVE_GROUP:
                onMoveGroupResp(isSuccess, (GroupActionResp) data);
                break;
            case FriendListHandler.TYPE_FRIEND_NAME:
                onUpdateFriendName(isSuccess, (String) values[0], (String) values[1]);
                break;
            case FriendListHandler.TYPE_FRIEND_SETTING:
                onUpdateFriendSetting(isSuccess, (String) values[0], (Integer) values[1]);
                break;
            case FriendListHandler.TYPE_FRIEND_DETAIL:
                // The four elements must be two Booleans, the uin and a Bundle; both Booleans are
                // unboxed, so neither may be null.
                onUpdateFriendDetail(isSuccess, (Boolean) values[0], (Boolean) values[1], (String) values[2], (Bundle) values[3]);
                break;
            case FriendListHandler.TYPE_UIN_LIST:
                onUpdateUinList(isSuccess, (String[]) data);
                break;
            case FriendListHandler.TYPE_FLAG:
                onUpdateFlag(isSuccess, Boolean.TRUE.equals(data));
                break;
            case FriendListHandler.TYPE_TROOP_MANAGE:
                // This update ignores isSuccess. The outcome arrives as values[0], an Integer
                // unboxed to int, followed by a Byte status and the troop uin.
                onTroopManagerResult((Integer) values[0], (Byte) values[1], (String) values[2]);
                break;
            case FriendListHandler.TYPE_TROOP_SETTING:
                onUpdateTroopSetting(isSuccess, (Integer) values[0], (Boolean) values[1]);
                break;
            case FriendListHandler.TYPE_TROOP_ACTION:
                onActionResp(isSuccess, (ActionResp) data);
                break;
            case FriendListHandler.TYPE_TROOP_INFO:
                onUpdateTroopInfo(isSuccess, (TroopInfo) data);
                break;
            case FriendListHandler.TYPE_TROOP:
                onUpdateTroop(isSuccess, (String) data);
                break;
            case FriendListHandler.TYPE_TROOP_COUNTS:
                // The cast is unchecked: the key and value types are only checked when an override
                // reads the map's entries.
                onUpdateTroopCounts(isSuccess, (Map<String, Integer>) data);
                break;
            case FriendListHandler.TYPE_TROOP_INFO_LIST:
                onUpdateTroopInfoList(isSuccess, (ArrayList<TroopInfo>) data);
                break;
            case FriendListHandler.TYPE_TROOP_NAME:
                onUpdateTroopName(isSuccess, (String) data);
                break;
            case FriendListHandler.TYPE_TROOP_DATA:
                onUpdateTroopData(isSuccess);
                break;
            case FriendListHandler.TYPE_ADD_FRIEND:
                onAddFriend(isSuccess, (String) data);
                break;
            case FriendListHandler.TYPE_ANSWER_ADD_FRIEND:
                // values[1] is unboxed into the agree flag, so it must be a non-null Boolean.
                onAnswerAddFriend(isSuccess, (String) values[0], (Boolean) values[1]);
                break;
            case FriendListHandler.TYPE_QUIT_TROOP:
                onQuitTroop(isSuccess, (String) data);
                break;
            default:
        }
    }

    /**
     * @param isComplete true once the whole list is stored
     */
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        onFriendListUpdated(isSuccess, isComplete);
    }

    protected void onFriendListUpdated(boolean isSuccess, boolean isComplete)
    {
    }

    protected void onUpdateGroupInfo(boolean isSuccess)
    {
        // The alias callbacks run in this order with the same flag, so an override of both sees
        // onGroupListChanged first.
        onGroupListChanged(isSuccess);
        onGroupInfoUpdated(isSuccess);
    }

    protected void onGroupListChanged(boolean isSuccess)
    {
    }

    protected void onGroupInfoUpdated(boolean isSuccess)
    {
    }

    protected void onUpdateFriendInfo(String uin, boolean isSuccess)
    {
        onFriendChanged(uin, isSuccess);
        onFriendInfoUpdated(uin, isSuccess);
    }

    protected void onFriendChanged(String uin, boolean isSuccess)
    {
    }

    protected void onFriendInfoUpdated(String uin, boolean isSuccess)
    {
    }

    protected void onUpdateStatus(String uin, byte status, byte detail)
    {
        // Three names for one status change, called in this order with the same uin and status.
        // Only this method receives the detail byte.
        onFriendFaceChanged(uin, status);
        onUpdateFriendFlag(uin, status);
        onFriendStatusUpdated(uin, status);
    }

    protected void onFriendFaceChanged(String uin, byte status)
    {
    }

    protected void onUpdateFriendFlag(String uin, byte status)
    {
    }

    protected void onFriendStatusUpdated(String uin, byte status)
    {
    }

    protected void onUpdateTroopList(boolean isSuccess)
    {
        onTroopListRefreshed(isSuccess);
    }

    protected void onTroopListRefreshed(boolean isSuccess)
    {
    }

    protected void onUpdateTroopMembers(boolean isSuccess)
    {
        // This calls the one-argument onUpdateTroopInfo, not the overload that takes a TroopInfo,
        // so overrides of onUpdateTroopInfo(boolean, TroopInfo) do not see member updates.
        onUpdateTroopInfo(isSuccess);
    }

    protected void onUpdateTroopInfo(boolean isSuccess)
    {
    }

    /**
     * @param uins the friends that are online
     */
    protected void onUpdateOnlineFriends(boolean isSuccess, String[] uins)
    {
        // This resolves to the one-argument overload of the same name. The uins array is not
        // passed on, so only an override of this two-argument form can read which friends are
        // online.
        onUpdateOnlineFriends(isSuccess);
        onFriendStatusChanged(isSuccess);
        onOnlineFriendsUpdated(isSuccess);
    }

    protected void onUpdateOnlineFriends(boolean isSuccess)
    {
    }

    protected void onFriendStatusChanged(boolean isSuccess)
    {
    }

    protected void onOnlineFriendsUpdated(boolean isSuccess)
    {
    }

    protected void onUpdateHead(boolean isSuccess, String uin)
    {
        onFriendInfoChanged(isSuccess, uin);
    }

    protected void onFriendInfoChanged(boolean isSuccess, String uin)
    {
    }

    protected void onUpdateRemark(boolean isSuccess, String uin, String remark, byte type)
    {
        // This calls the overload that takes only isSuccess and the uin; the remark and type reach
        // only this four-argument form.
        onUpdateRemark(isSuccess, uin);
        onFriendRemarkChanged(isSuccess, uin);
        onRemarkUpdated(isSuccess, uin);
    }

    protected void onUpdateRemark(boolean isSuccess, String uin)
    {
    }

    protected void onFriendRemarkChanged(boolean isSuccess, String uin)
    {
    }

    protected void onRemarkUpdated(boolean isSuccess, String uin)
    {
    }

    protected void onFriendCardChanged(boolean isSuccess, Card card)
    {
    }

    protected void onUpdateFriendData(boolean isSuccess, Bundle data)
    {
        onMoveFriendToGroup(isSuccess, data);
        onFriendDataUpdated(isSuccess, data);
    }

    protected void onMoveFriendToGroup(boolean isSuccess, Bundle data)
    {
    }

    protected void onFriendDataUpdated(boolean isSuccess, Bundle data)
    {
    }

    protected void onUpdateData(boolean isSuccess, Object data)
    {
        onFriendDataChanged(isSuccess, data);
        // This resolves to onUpdateStatus(boolean, Object), not the friend status callback
        // onUpdateStatus(String, byte, byte), so status overrides do not fire for TYPE_DATA.
        onUpdateStatus(isSuccess, data);
        onDataUpdated(isSuccess, data);
    }

    protected void onFriendDataChanged(boolean isSuccess, Object data)
    {
    }

    protected void onUpdateStatus(boolean isSuccess, Object data)
    {
    }

    protected void onDataUpdated(boolean isSuccess, Object data)
    {
    }

    protected void onFriendListChanged(boolean isSuccess, String path)
    {
        // This calls the one-argument overload. The path string goes no further, so an override
        // needs this two-argument form to read it.
        onFriendListChanged(isSuccess);
        onUpdateSettings(isSuccess);
        onListChanged(isSuccess);
    }

    protected void onFriendListChanged(boolean isSuccess)
    {
    }

    protected void onUpdateSettings(boolean isSuccess)
    {
    }

    protected void onListChanged(boolean isSuccess)
    {
    }

    protected void onAddGroupResp(boolean isSuccess, GroupActionResp resp)
    {
        // The request-style name runs first and the past-tense name second; the rename and delete
        // responses below keep the same order.
        onAddGroup(isSuccess, resp);
        onGroupAdded(isSuccess, resp);
    }

    protected void onAddGroup(boolean isSuccess, GroupActionResp resp)
    {
    }

    protected void onGroupAdded(boolean isSuccess, GroupActionResp resp)
    {
    }

    protected void onRenameGroupResp(boolean isSuccess, GroupActionResp resp)
    {
        onRenameGroup(isSuccess, resp);
        onGroupRenamed(isSuccess, resp);
    }

    protected void onRenameGroup(boolean isSuccess, GroupActionResp resp)
    {
    }

    protected void onGroupRenamed(boolean isSuccess, GroupActionResp resp)
    {
    }

    protected void onDeleteGroupResp(boolean isSuccess, GroupActionResp resp)
    {
        onDeleteGroup(isSuccess, resp);
        onGroupDeleted(isSuccess, resp);
    }

    protected void onDeleteGroup(boolean isSuccess, GroupActionResp resp)
    {
    }

    protected void onGroupDeleted(boolean isSuccess, GroupActionResp resp)
    {
    }

    /**
     * Unlike the other group responses, a move response has no alias, so only this method sees it.
     */
    protected void onMoveGroupResp(boolean isSuccess, GroupActionResp resp)
    {
    }

    protected void onUpdateFriendName(boolean isSuccess, String uin, String name)
    {
        onFriendNameChanged(isSuccess, uin, name);
        onFriendNameUpdated(isSuccess, uin, name);
    }

    protected void onFriendNameChanged(boolean isSuccess, String uin, String name)
    {
    }

    protected void onFriendNameUpdated(boolean isSuccess, String uin, String name)
    {
    }

    protected void onUpdateFriendSetting(boolean isSuccess, String uin, int value)
    {
        // The setting value is passed on unchanged as onUpdateUinState's value.
        onUpdateUinState(isSuccess, uin, value);
    }

    protected void onUpdateUinState(boolean isSuccess, String uin, int value)
    {
    }

    protected void onUpdateFriendDetail(boolean isSuccess, boolean flag, boolean extraFlag, String uin, Bundle extras)
    {
    }

    protected void onUpdateUinList(boolean isSuccess, String[] uins)
    {
        onUpdateUins(isSuccess, uins);
    }

    protected void onUpdateUins(boolean isSuccess, String[] uins)
    {
    }

    protected void onUpdateFlag(boolean isSuccess, boolean flag)
    {
    }

    protected void onTroopManagerResult(int result, byte status, String troopUin)
    {
        // The three values are passed on in the same order; there is still no success flag.
        onTroopStatusChanged(result, status, troopUin);
    }

    protected void onTroopStatusChanged(int result, byte status, String troopUin)
    {
    }

    protected void onUpdateTroopSetting(boolean isSuccess, int setting, boolean value)
    {
        onUpdateTroopState(isSuccess, setting, value);
    }

    protected void onUpdateTroopState(boolean isSuccess, int setting, boolean value)
    {
    }

    protected void onActionResp(boolean isSuccess, ActionResp resp)
    {
        onActionResponse(isSuccess, resp);
    }

    protected void onActionResponse(boolean isSuccess, ActionResp resp)
    {
    }

    protected void onUpdateTroopInfo(boolean isSuccess, TroopInfo troop)
    {
        // This is the TroopInfo overload, reached only from TYPE_TROOP_INFO and never from
        // onUpdateTroopMembers.
        onTroopInfoChanged(isSuccess, troop);
    }

    protected void onTroopInfoChanged(boolean isSuccess, TroopInfo troop)
    {
    }

    protected void onUpdateTroop(boolean isSuccess, String troopUin)
    {
    }

    protected void onUpdateTroopCounts(boolean isSuccess, Map<String, Integer> counts)
    {
        onUpdateTroopMap(isSuccess, counts);
    }

    protected void onUpdateTroopMap(boolean isSuccess, Map<String, Integer> counts)
    {
    }

    protected void onUpdateTroopInfoList(boolean isSuccess, ArrayList<TroopInfo> troops)
    {
    }

    protected void onUpdateTroopName(boolean isSuccess, String troopUin)
    {
        onUpdateTroopByUin(isSuccess, troopUin);
    }

    protected void onUpdateTroopByUin(boolean isSuccess, String troopUin)
    {
    }

    /**
     * The answer to the account's leaving (or, as its owner, disbanding) the troop; once it is
     * taken, the troop is no longer stored.
     */
    protected void onQuitTroop(boolean isSuccess, String troopUin)
    {
    }

    protected void onUpdateTroopData(boolean isSuccess)
    {
        // This calls onUpdate(boolean), an empty overload separate from onUpdate(int, boolean,
        // Object), so it does not re-enter the dispatch.
        onUpdate(isSuccess);
    }

    protected void onUpdate(boolean isSuccess)
    {
    }

    /**
     * A friend request was sent to the account of the uin.
     */
    protected void onAddFriend(boolean isSuccess, String uin)
    {
    }

    /**
     * The account answered the friend request of the uin.
     */
    protected void onAnswerAddFriend(boolean isSuccess, String uin, boolean agree)
    {
    }
}
