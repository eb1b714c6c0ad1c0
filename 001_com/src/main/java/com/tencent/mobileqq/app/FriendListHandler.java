/*
 * Sends contact-list requests and turns their replies into stored contacts and observer updates.
 * Each public method builds its message with request(), which writes the string parameters and
 * also keeps them on the message. onReceive gets the reply together with that request, maps the
 * command to an update type with typeOf, stores the payload through save and its readers, and
 * notifies FriendListObservers. Group actions, remarks and pushed system messages each take their
 * own path. Several commands share one update type, and save tells them apart by command name. The
 * first request parameter (KEY_UIN) names the uin, or for some commands the name, that a reply
 * belongs to.
 */
package com.tencent.mobileqq.app;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.app.proxy.GroupActionResp;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.data.SystemMsg;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.data.TroopMemberCardInfo;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import SummaryCard.RespSearch;
import SummaryCard.SearchInfo;

/**
 * Loads the account's contact lists from the back end (handler 1, "friendlist"): friend groups
 * and friends, troops and their members, a contact's info and the friends online; it also makes
 * troops, searches accounts and adds friends. Each reply is
 * stored through the friend manager and told to the FriendListObservers with the types below.
 * A request's payload is its parameters written as UTF strings (DataOutputStream); the replies are
 * read the same way, in the order each read method gives.
 */
public class FriendListHandler extends BusinessHandler
{
    /**
     * The command names are also what typeOf maps to update types; a reply whose command is not
     * among them is dropped.
     */
    public static final String CMD_FRIEND_LIST = "friendlist.getFriendGroupList";
    public static final String CMD_TROOP_LIST = "friendlist.getTroopList";
    public static final String CMD_TROOP_MEMBERS = "friendlist.getTroopMemberList";
    public static final String CMD_FRIEND_INFO = "friendlist.getFriendInfo";
    public static final String CMD_ONLINE_FRIENDS = "friendlist.getOnlineFriends";
    public static final String CMD_CREATE_TROOP = "friendlist.createTroop";
    public static final String CMD_SEARCH_FRIEND = "friendlist.searchFriend";
    public static final String CMD_ADD_FRIEND = "friendlist.addFriend";
    public static final String CMD_SET_TROOP_MASK = "friendlist.setTroopMask";
    public static final String CMD_TROOP_INFO = "friendlist.getTroopInfo";
    public static final String CMD_MODIFY_TROOP_INFO = "friendlist.modifyTroopInfo";
    public static final String CMD_MODIFY_TROOP_CARD = "friendlist.modifyTroopMemberCard";
    public static final String CMD_QUIT_TROOP = "friendlist.quitTroop";

    /** A troop's message receive mode (TroopInfo.troopmask): notify, show the count only, mask. */
    public static final int TROOP_MASK_NOTIFY = 1;
    public static final int TROOP_MASK_SHOW_COUNT = 2;
    public static final int TROOP_MASK_MASKED = 3;
    public static final String CMD_ANSWER_ADD_FRIEND = "friendlist.answerAddFriend";
    public static final String CMD_PUSH_SYSTEM_MSG = "friendlist.pushSysMsg";
    public static final String CMD_ADD_GROUP = "friendlist.addGroup";
    public static final String CMD_RENAME_GROUP = "friendlist.renameGroup";
    public static final String CMD_DELETE_GROUP = "friendlist.deleteGroup";
    public static final String CMD_SET_REMARK = "friendlist.setRemark";
    public static final String CMD_INVITE_TROOP_MEMBERS = "friendlist.inviteTroopMembers";

    /** A friend's status while he is online, and while he is not. */
    public static final byte STATUS_ONLINE = 10;
    public static final byte STATUS_OFFLINE = 20;

    /** Update types: see FriendListObserver.onUpdate for the data each one carries. */
    public static final int TYPE_FRIEND_LIST = 1;
    public static final int TYPE_GROUP_LIST = 2;
    public static final int TYPE_FRIEND_INFO = 3;
    public static final int TYPE_FRIEND_STATUS = 4;
    public static final int TYPE_TROOP_LIST = 5;
    public static final int TYPE_TROOP_MEMBERS = 6;
    public static final int TYPE_ONLINE_FRIENDS = 7;
    public static final int TYPE_HEAD = 8;
    public static final int TYPE_REMARK = 9;
    public static final int TYPE_CARD = 10;
    public static final int TYPE_MOVE_FRIEND = 11;
    public static final int TYPE_DATA = 12;
    public static final int TYPE_LIST_CHANGED = 13;
    public static final int TYPE_ADD_GROUP = 14;
    public static final int TYPE_RENAME_GROUP = 15;
    public static final int TYPE_DELETE_GROUP = 16;
    public static final int TYPE_MOVE_GROUP = 17;
    public static final int TYPE_FRIEND_NAME = 18;
    public static final int TYPE_FRIEND_SETTING = 19;
    public static final int TYPE_FRIEND_DETAIL = 20;
    public static final int TYPE_UIN_LIST = 21;
    public static final int TYPE_FLAG = 22;
    public static final int TYPE_TROOP_MANAGE = 23;
    public static final int TYPE_TROOP_SETTING = 24;
    public static final int TYPE_TROOP_ACTION = 25;
    public static final int TYPE_TROOP_INFO = 26;
    public static final int TYPE_TROOP = 27;
    public static final int TYPE_TROOP_COUNTS = 28;
    public static final int TYPE_TROOP_INFO_LIST = 29;
    public static final int TYPE_TROOP_NAME = 30;
    public static final int TYPE_TROOP_DATA = 31;
    public static final int TYPE_ADD_FRIEND = 32;
    public static final int TYPE_ANSWER_ADD_FRIEND = 33;
    public static final int TYPE_QUIT_TROOP = 34;

    /** The account's system conversation: friend and troop requests and their answers. */
    public static final String SYSTEM_MSG_UIN = String.valueOf(AppConstants.FRIEND_SYSTEM_MSG_UIN);

    /** The request's first parameter and all of them, kept on the request for its reply. */
    static final String KEY_UIN = "uin";
    static final String KEY_PARAMS = "params";

    public FriendListHandler(QQAppInterface app)
    {
        super(app);
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        return FriendListObserver.class;
    }

    /**
     * The account's friend groups and friends; the observers hear TYPE_FRIEND_LIST.
     */
    public void requestFriendList()
    {
        // The request has no parameters, so it carries no KEY_UIN. save relies on that absence to
        // read the reply as the whole list rather than as one added friend.
        send(request(this, CMD_FRIEND_LIST));
    }

    public void refreshFriendList()
    {
        requestFriendList();
    }

    /**
     * The troops the account is a member of; the observers hear TYPE_TROOP_LIST.
     */
    public void requestTroopList()
    {
        send(request(this, CMD_TROOP_LIST));
    }

    /**
     * The members of each troop; the observers hear TYPE_TROOP_MEMBERS once for each.
     */
    public void refreshTroopMembers(ArrayList<String> troopUins)
    {
        // Sends one request per troop, with the troop uin as its only parameter; an empty list
        // sends nothing.
        for (String troopUin : troopUins)
        {
            send(request(this, CMD_TROOP_MEMBERS, troopUin));
        }
    }

    /**
     * The handler's requests always go out as the runtime's account, so there is no other
     * account to set.
     */
    public void setCurrentUin(String uin)
    {
    }

    /**
     * The signed-in account's own info at start-up, asked for as requestFriendInfo asks; every
     * FriendListObserver hears it, so there is no observer of its own (null).
     */
    public void requestFriendListFor(String uin, FriendListObserver observer)
    {
        requestFriendInfo(uin);
    }

    /**
     * A contact's name; the observers hear TYPE_FRIEND_INFO with the uin.
     */
    public void requestFriendInfo(String uin)
    {
        // The uin is the only parameter and comes back as KEY_UIN. Observers get it even when the
        // request fails.
        send(request(this, CMD_FRIEND_INFO, uin));
    }

    public void getFriendInfo(String uin)
    {
        requestFriendInfo(uin);
    }

    /**
     * Which friends of the account are online; the observers hear TYPE_ONLINE_FRIENDS with their
     * uins.
     */
    public void requestOnlineFriends(String uin)
    {
        send(request(this, CMD_ONLINE_FRIENDS, uin));
    }

    /**
     * Makes a troop that the account owns, of the name a create-troop page chose; the observers
     * hear TYPE_TROOP_INFO with the stored troop. The back end keeps a troop's name only, so the
     * page's other choices (type, version, memos, class, introduction, place) are not sent.
     */
    public void createTroop(byte troopType, byte version, String name, String memo, String richMemo, int groupClass,
            String description, String location)
    {
        // The name is the first parameter, so in the reply KEY_UIN holds the name, and
        // saveCreatedTroop uses it as the troop's name.
        send(request(this, CMD_CREATE_TROOP, name));
    }

    /**
     * The accounts whose number is the keyword; the observers hear TYPE_DATA with a RespSearch of
     * them. The phone code goes with a keyword that is a mobile number; the back end knows
     * accounts by number only, so it is not sent.
     */
    public void searchFriend(String keyword, String phoneCode)
    {
        send(request(this, CMD_SEARCH_FRIEND, keyword));
    }

    /**
     * Asks the person to become the account's friend; the observers hear TYPE_ADD_FRIEND with his
     * uin once the request is sent. He answers it from his system messages.
     */
    public void addFriend(ProfileActivity.AllInOne allInOne)
    {
        // A request made from a profile always has an empty verify message.
        addFriend(allInOne.uin, "");
    }

    public void addFriend(String uin, String verifyMsg)
    {
        // The uin goes first so that KEY_UIN names the person; the verify message is the second
        // parameter.
        send(request(this, CMD_ADD_FRIEND, uin, verifyMsg));
    }

    /**
     * Answers the friend request of the person; agreeing makes each the other's friend. The
     * observers hear TYPE_ANSWER_ADD_FRIEND with his uin and the answer, and TYPE_FRIEND_LIST once
     * an agreed friend is stored.
     */
    public void answerAddFriend(String uin, boolean agree)
    {
        // The answer is sent as "true" or "false", and onReceive parses it back from the request's
        // parameters.
        send(request(this, CMD_ANSWER_ADD_FRIEND, uin, String.valueOf(agree)));
    }

    /**
     * Sets the account's remark for his friend; the observers hear TYPE_REMARK with the uin, the
     * remark and 0.
     */
    public void setFriendComment(String uin, String comment)
    {
        // onReceive reads both the uin and the comment back from the request, because nothing in
        // the reply's payload is read.
        send(request(this, CMD_SET_REMARK, uin, comment));
    }

    /**
     * Adds, renames or deletes a friend group; the observers hear TYPE_ADD_GROUP,
     * TYPE_RENAME_GROUP or TYPE_DELETE_GROUP with a GroupActionResp. The back end puts a new
     * group after the last one, so the sort id is not sent.
     */
    public void addFriendGroup(byte sortId, String name)
    {
        // The name is the only parameter, so in onGroupAction KEY_UIN holds the group's name, not
        // an id.
        send(request(this, CMD_ADD_GROUP, name));
    }

    public void renameFriendGroup(byte groupId, String name)
    {
        // The byte id is sent as text: 3 becomes "3", which onGroupAction parses back to the int
        // 3. The name is the second parameter.
        send(request(this, CMD_RENAME_GROUP, String.valueOf(groupId), name));
    }

    public void deleteFriendGroup(byte groupId)
    {
        // Only the id is sent, so the GroupActionResp for a deleted group has a null name.
        send(request(this, CMD_DELETE_GROUP, String.valueOf(groupId)));
    }

    /**
     * Sets how the account receives a troop's messages (TROOP_MASK_*); the back end keeps it for
     * him, and the observers hear TYPE_TROOP with the troop's uin once it is stored.
     */
    public void setTroopMask(String troopUin, int mask)
    {
        // The mode is sent as text, so TROOP_MASK_MASKED goes as "3". The reply carries the stored
        // mode back as an int.
        send(request(this, CMD_SET_TROOP_MASK, troopUin, String.valueOf(mask)));
    }

    /**
     * Puts the accounts into the troop; the observers hear TYPE_TROOP with its uin once its
     * members are stored.
     */
    public void inviteTroopMembers(String troopUin, List<String> uins)
    {
        List<String> params = new ArrayList<String>(uins);
        // The troop uin goes first so it becomes KEY_UIN: troop "100" with ["1","2"] sends
        // ["100","1","2"]. The copy leaves the caller's list as it was.
        params.add(0, troopUin);
        send(request(this, CMD_INVITE_TROOP_MEMBERS, params.toArray(new String[0])));
    }

    /**
     * The info of each troop (name, owner, notice and member count); the observers hear
     * TYPE_TROOP_INFO with each troop, stored when it is one of the account's.
     */
    public void getTroopInfoByUins(ArrayList<Long> troopUins)
    {
        for (Long troopUin : troopUins)
        {
            // Each uin is sent as its decimal string, giving one request and one TYPE_TROOP_INFO
            // update per troop.
            send(request(this, CMD_TROOP_INFO, String.valueOf(troopUin)));
        }
    }

    /**
     * The info of a troop the account is not in; the observers hear TYPE_TROOP_INFO with it.
     */
    public void getNonMemberTroopInfo(String troopUin)
    {
        send(request(this, CMD_TROOP_INFO, troopUin));
    }

    /**
     * Gives the troop the profile's name and notice (its owner's right); the observers hear
     * TYPE_TROOP_INFO with the troop once it is stored.
     */
    public void modifyTroopInfo(ProfileActivity.AllInOne troop)
    {
        // request() writes every parameter with writeUTF, which needs a string, so a missing name
        // or notice is sent as "".
        send(request(this, CMD_MODIFY_TROOP_INFO, troop.uin, troop.troopName == null ? "" : troop.troopName,
                troop.troopMemo == null ? "" : troop.troopMemo));
    }

    /**
     * Changes the account's card in the troop; the back end keeps the name there only (flag 1 of
     * a card's flags), so a card whose name did not change sends nothing. The observers hear
     * TYPE_TROOP_MEMBERS once the name is stored.
     */
    public void modifyTroopMemberCard(String troopUin, ArrayList<TroopMemberCardInfo> cards, ArrayList<Integer> flags)
    {
        for (int i = 0; i < cards.size(); i++)
        {
            // cards and flags are matched by index, so flags needs at least as many entries as
            // cards. With flags [1, 2], only the first card is sent.
            if ((flags.get(i) & 1) != 0)
            {
                // Each card sent is its own request, and each reply updates the account's own
                // member row in saveTroopCard.
                send(request(this, CMD_MODIFY_TROOP_CARD, troopUin, cards.get(i).name == null ? "" : cards.get(i).name));
            }
        }
    }

    /**
     * Takes the account out of the troop, or disbands it when he owns it; once the back end has,
     * the troop list is asked for anew, the troop's conversation goes from the recent list and the
     * observers hear TYPE_QUIT_TROOP with its uin.
     */
    public void quitTroop(String troopUin)
    {
        // The reply's payload is never read; save acts on the troop uin alone.
        send(request(this, CMD_QUIT_TROOP, troopUin));
    }

    /**
     * Tells the observers of the contact lists, the friend list's and the discussions' (whose
     * types differ from these), of an update.
     */
    public void notifyListUpdate(int type, boolean isSuccess, Object data)
    {
        notifyUI(type, isSuccess, data);
        // The same type, flag and data go to both kinds of observer; DiscussionObserver acts on
        // them by its own TYPE_ numbers.
        app.notifyObservers(DiscussionObserver.class, type, isSuccess, data);
    }

    /**
     * A request of the command whose payload is the parameters, each as a UTF string.
     */
    static ToServiceMsg request(BusinessHandler handler, String cmd, String... params)
    {
        ToServiceMsg msg = handler.createToServiceMsg(cmd);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            for (String param : params)
            {
                // writeUTF writes a two-byte length followed by the modified UTF-8 bytes. Over a
                // byte array it can fail only on a string longer than 65535 encoded bytes, and
                // that failure is rethrown unchecked below.
                out.writeUTF(param);
            }
        } catch (IOException e)
        {
            throw new IllegalArgumentException(e);
        }
        msg.putWupBuffer(bytes.toByteArray());
        if (params.length > 0)
        {
            // With no parameters there is no KEY_UIN, which onReceive then reads as a null uin.
            msg.extraData.putString(KEY_UIN, params[0]);
        }
        // All parameters are kept on the message so that the reply's handling can read any of them
        // back through params().
        msg.extraData.putStringArray(KEY_PARAMS, params);
        return msg;
    }

    /** The parameters a request of request() was sent with. */
    static String[] params(ToServiceMsg req)
    {
        return req.extraData.getStringArray(KEY_PARAMS);
    }

    static FriendsManagerImp friendManager(QQAppInterface app)
    {
        // Every store in this handler goes through the manager the app returns for 8, cast to
        // FriendsManagerImp.
        return (FriendsManagerImp) app.getManager(8);
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
        // Pushed messages are checked first and handled without looking at the request.
        if (CMD_PUSH_SYSTEM_MSG.equals(res.getServiceCmd()))
        {
            onSystemMessage(res);
            return;
        }
        int type = typeOf(res.getServiceCmd());
        // An unknown command (type 0) is dropped without notifying anyone.
        if (type == 0)
        {
            return;
        }
        // The group types are 14 to 16 in a row, so this range holds exactly the three group
        // actions; any type given a number between them would also land here.
        if (type >= TYPE_ADD_GROUP && type <= TYPE_DELETE_GROUP)
        {
            onGroupAction(type, req, res);
            return;
        }
        if (type == TYPE_REMARK)
        {
            // The payload is not read; the uin and remark come from the request. Observers hear
            // {uin, remark, (byte) 0} even on failure, and the store changes only when the request
            // succeeded and the friend is known.
            String uin = params(req)[0];
            String remark = params(req)[1];
            Friends friend = friendManager(app).findFriend(uin);
            if (res.isSuccess() && friend != null)
            {
                friend.remark = remark;
                friendManager(app).saveFriend(friend);
            }
            notifyUI(type, res.isSuccess(), new Object[] {uin, remark, (byte) 0});
            return;
        }
        String uin = req == null ? null : req.extraData.getString(KEY_UIN);
        boolean isSuccess = res.isSuccess();
        // These four types give observers the request's uin even on failure; every other type
        // gives null unless save returns something.
        Object result = type == TYPE_FRIEND_INFO || type == TYPE_ADD_FRIEND || type == TYPE_TROOP || type == TYPE_QUIT_TROOP ? uin : null;
        if (isSuccess)
        {
            try
            {
                // If save throws, result is not reassigned, so the update carries the value set
                // above and is marked failed.
                result = save(type, res.getServiceCmd(), uin, new DataInputStream(new ByteArrayInputStream(res.getWupBuffer())));
            } catch (IOException e)
            {
                QLog.e(tag, 1, "unreadable reply to " + res.getServiceCmd(), e);
                isSuccess = false;
            }
        }
        if (type == TYPE_ANSWER_ADD_FRIEND)
        {
            // The answer comes from the request's second parameter, not from the reply.
            boolean agree = Boolean.parseBoolean(params(req)[1]);
            notifyUI(type, isSuccess, new Object[] {uin, agree});
            if (isSuccess && agree)
            {
                // A successful agreement also refreshes friend-list observers, even when the reply
                // had no friend to store.
                notifyUI(TYPE_FRIEND_LIST, true, Boolean.TRUE);
            }
            return;
        }
        notifyUI(type, isSuccess, result);
    }

    /**
     * Stores a friend group added (int id in the reply, the name its request named), renamed or
     * deleted (its friends go to the first group), and tells the observers of it.
     */
    private void onGroupAction(int type, ToServiceMsg req, FromServiceMsg res)
    {
        GroupActionResp resp = new GroupActionResp();
        // For the three group commands the first parameter is the name when adding, and the id
        // when renaming or deleting.
        String first = req.extraData.getString(KEY_UIN);
        boolean isSuccess = res.isSuccess();
        try
        {
            // For an added group the id is read from the reply, or is -1 with nothing read when
            // the request failed. For rename and delete it is parsed from the first parameter:
            // renameFriendGroup(3, "Work") gives id 3 and name "Work".
            resp.groupId = type == TYPE_ADD_GROUP ? isSuccess ? new DataInputStream(new ByteArrayInputStream(res.getWupBuffer())).readInt() : -1
                    : Integer.parseInt(first);
        } catch (IOException e)
        {
            QLog.e(tag, 1, "unreadable reply to " + res.getServiceCmd(), e);
            isSuccess = false;
        }
        // When adding, the only parameter is the name; when renaming, the name is the second
        // parameter; a delete has one parameter, so the name is null.
        resp.groupName = type == TYPE_ADD_GROUP ? first : params(req).length > 1 ? params(req)[1] : null;
        if (isSuccess)
        {
            if (type == TYPE_DELETE_GROUP)
            {
                friendManager(app).deleteGroup(resp.groupId);
            } else
            {
                friendManager(app).saveGroup(resp.groupId, resp.groupName);
            }
        }
        notifyUI(type, isSuccess, resp);
        // After any stored change, friend-list observers are also told to refresh, with
        // Boolean.TRUE as the data.
        if (isSuccess)
        {
            notifyUI(TYPE_FRIEND_LIST, true, Boolean.TRUE);
        }
    }

    /**
     * A system message the back end pushed: UTF sender uin, UTF sender nick, int type, UTF text,
     * long time, UTF troop code (empty for a friend's). It is stored unread in the system
     * conversation, and the sender with his nick; an agreed friend request makes the sender the
     * account's friend, an agreed troop request brings the troop into the account's list.
     */
    private void onSystemMessage(FromServiceMsg res)
    {
        try
        {
            // Every field is read before anything is stored, so a short payload throws at a read
            // and leaves both the store and the conversation untouched.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(res.getWupBuffer()));
            String sender = in.readUTF();
            String nick = in.readUTF();
            int msgType = in.readInt();
            SystemMsg systemMsg = new SystemMsg();
            systemMsg.sMsg = in.readUTF();
            long time = in.readLong();
            systemMsg.troopCode = in.readUTF();
            // a troop's answer to the account's request is its manager's; any other names its sender
            if (msgType != SystemMsg.TYPE_JOIN_REQUEST && SystemMsg.isTroopSystemMessage(msgType))
            {
                systemMsg.managerUin = sender;
                systemMsg.requestUin = app.getCurrentAccountUin();
            } else
            {
                systemMsg.requestUin = sender;
            }
            // The summary is a string resource chosen by message type, formatted with the nick and
            // with the troop name looked up by its code.
            systemMsg.message = app.getApp().getString(SystemMsg.summaryOf(msgType), nick, app.getTroopName(systemMsg.troopCode));
            FriendsManagerImp manager = friendManager(app);
            // A sender who is not stored becomes a contact with group -1, and his stored name is
            // overwritten with the nick every time.
            Friends friend = contactOf(manager, sender);
            friend.name = nick;
            if (msgType == SystemMsg.TYPE_ADD_AGREED && !friend.isFriend())
            {
                // This is the only place where a system message puts someone into a friend group
                // (0); every other type leaves the group as it was found.
                friend.groupid = 0;
            }
            manager.saveFriend(friend);
            MessageRecord record = new MessageRecord();
            // The message is stored in the system conversation, with the sender as its sender and
            // the pushed time as its time.
            record.init(app.getCurrentAccountUin(), SYSTEM_MSG_UIN, sender, systemMsg.encode(), time, msgType, 0, 0);
            app.getMessageFacade().addMessage(record, app.getCurrentAccountUin());
            if (msgType == SystemMsg.TYPE_ADD_AGREED)
            {
                // A new friend refreshes the friend list at once. An agreed join instead asks for
                // the troop list, whose reply arrives later as TYPE_TROOP_LIST.
                notifyUI(TYPE_FRIEND_LIST, true, Boolean.TRUE);
            } else if (msgType == SystemMsg.TYPE_JOIN_AGREED)
            {
                requestTroopList();
            }
        } catch (IOException e)
        {
            // A bad payload is logged and dropped, and observers hear nothing about it.
            QLog.e(tag, 1, "unreadable system message", e);
        }
    }

    private static int typeOf(String cmd)
    {
        // Several commands share a type. Create, info and modify-info give TYPE_TROOP_INFO; mask
        // and invite give TYPE_TROOP; members and card give TYPE_TROOP_MEMBERS. save uses the
        // command name to tell them apart.
        switch (cmd)
        {
            case CMD_FRIEND_LIST:
                return TYPE_FRIEND_LIST;
            case CMD_TROOP_LIST:
                return TYPE_TROOP_LIST;
            case CMD_TROOP_MEMBERS:
                return TYPE_TROOP_MEMBERS;
            case CMD_FRIEND_INFO:
                return TYPE_FRIEND_INFO;
            case CMD_ONLINE_FRIENDS:
                return TYPE_ONLINE_FRIENDS;
            case CMD_CREATE_TROOP:
                return TYPE_TROOP_INFO;
            case CMD_SEARCH_FRIEND:
                return TYPE_DATA;
            case CMD_SET_TROOP_MASK:
                return TYPE_TROOP;
            case CMD_ADD_FRIEND:
                return TYPE_ADD_FRIEND;
            case CMD_ANSWER_ADD_FRIEND:
                return TYPE_ANSWER_ADD_FRIEND;
            case CMD_SET_REMARK:
                return TYPE_REMARK;
            case CMD_ADD_GROUP:
                return TYPE_ADD_GROUP;
            case CMD_RENAME_GROUP:
                return TYPE_RENAME_GROUP;
            case CMD_DELETE_GROUP:
                return TYPE_DELETE_GROUP;
            case CMD_INVITE_TROOP_MEMBERS:
                return TYPE_TROOP;
            case CMD_TROOP_INFO:
            case CMD_MODIFY_TROOP_INFO:
                return TYPE_TROOP_INFO;
            case CMD_MODIFY_TROOP_CARD:
                return TYPE_TROOP_MEMBERS;
            case CMD_QUIT_TROOP:
                return TYPE_QUIT_TROOP;
            default:
                return 0;
        }
    }

    /**
     * Stores a reply and gives the data its observers hear.
     */
    private Object save(int type, String cmd, String uin, DataInputStream in) throws IOException
    {
        switch (type)
        {
            case TYPE_FRIEND_LIST:
                // the whole list is asked for without a parameter; an added friend is named
                return uin == null ? saveFriendList(in) : saveNewFriend(uin, in);
            case TYPE_TROOP_LIST:
                saveTroopList(in);
                return null;
            case TYPE_TROOP_MEMBERS:
                // Both commands report TYPE_TROOP_MEMBERS, but a card reply holds one name while a
                // member reply holds a counted list.
                if (cmd.equals(CMD_MODIFY_TROOP_CARD))
                {
                    saveTroopCard(uin, in);
                    return null;
                }
                saveTroopMembers(uin, in);
                return null;
            case TYPE_FRIEND_INFO:
                saveFriendInfo(uin, in);
                // Returns the uin rather than the contact, so observers must look the contact up
                // themselves.
                return uin;
            case TYPE_TROOP_INFO:
                // For a created troop, uin holds the name that the request sent as its first
                // parameter.
                return cmd.equals(CMD_CREATE_TROOP) ? saveCreatedTroop(uin, in) : saveTroopInfo(uin, in);
            case TYPE_QUIT_TROOP:
                // The reply's payload is not read. The troop's messages are cleared and the troop
                // list is asked for again, so the stored list updates only when that later reply
                // arrives.
                app.getMessageFacade().clearHistory(uin, true);
                requestTroopList();
                return uin;
            case TYPE_DATA:
                return readSearch(in);
            case TYPE_TROOP:
                if (CMD_SET_TROOP_MASK.equals(cmd))
                {
                    saveTroopMask(uin, in);
                } else
                {
                    // A reply to an invite is read as the troop's full member list.
                    saveTroopMembers(uin, in);
                }
                return uin;
            case TYPE_ADD_FRIEND:
                return uin;
            case TYPE_ANSWER_ADD_FRIEND:
                // The reply may be empty, for example after a refusal; then nothing is stored and
                // the result is null.
                return in.available() > 0 ? saveNewFriend(uin, in) : null;
            default:
                // Only TYPE_ONLINE_FRIENDS reaches this branch, because every other type typeOf
                // returns is handled either above or earlier in onReceive.
                return saveOnlineFriends(in);
        }
    }

    /**
     * int group count, then per group int id and UTF name; int friend count, then per friend UTF
     * uin, UTF name, int group id, byte status and UTF remark (empty for none).
     */
    private Boolean saveFriendList(DataInputStream in) throws IOException
    {
        HashMap<Integer, Groups> groups = new HashMap<Integer, Groups>();
        // The count comes first; a count of 0 or less reads no groups.
        for (int i = in.readInt(); i > 0; i--)
        {
            Groups group = new Groups();
            group.group_id = in.readInt();
            group.group_name = in.readUTF();
            // seqid is the group's position in the reply, taken before the put: groups with ids 5
            // and 7 get seqid 0 and 1. A repeated id replaces the earlier group without growing
            // the map, so the group after it gets the same seqid.
            group.seqid = groups.size();
            groups.put(group.group_id, group);
        }
        List<Friends> friends = new ArrayList<Friends>();
        for (int i = in.readInt(); i > 0; i--)
        {
            Friends friend = new Friends();
            friend.uin = in.readUTF();
            friend.name = in.readUTF();
            friend.groupid = in.readInt();
            friend.status = in.readByte();
            friend.remark = in.readUTF();
            friends.add(friend);
            // A friend whose group id is not in the reply is still stored, but is counted in no
            // group.
            Groups group = groups.get(friend.groupid);
            if (group != null)
            {
                group.group_friend_count++;
            }
        }
        // Groups are passed in the map's iteration order rather than the reply's; seqid is what
        // keeps the reply order.
        friendManager(app).saveFriendList(new ArrayList<Groups>(groups.values()), friends);
        return Boolean.TRUE;
    }

    /**
     * UTF name and byte status of the friend just added, who goes in the first group (0).
     */
    private Boolean saveNewFriend(String uin, DataInputStream in) throws IOException
    {
        Friends friend = new Friends();
        friend.uin = uin;
        friend.name = in.readUTF();
        friend.status = in.readByte();
        friend.groupid = 0;
        friendManager(app).saveFriend(friend);
        return Boolean.TRUE;
    }

    /**
     * int count, then per account found UTF uin and UTF name.
     */
    private static RespSearch readSearch(DataInputStream in) throws IOException
    {
        RespSearch resp = new RespSearch();
        for (int i = in.readInt(); i > 0; i--)
        {
            SearchInfo info = new SearchInfo();
            // The uin is sent as text and parsed to a long.
            info.lUIN = Long.parseLong(in.readUTF());
            info.strNick = in.readUTF();
            resp.vRecords.add(info);
        }
        return resp;
    }

    /**
     * int count, then per troop UTF uin, UTF code, UTF owner uin, UTF name, int member count and
     * int receive mode.
     */
    private void saveTroopList(DataInputStream in) throws IOException
    {
        List<TroopInfo> troops = new ArrayList<TroopInfo>();
        for (int i = in.readInt(); i > 0; i--)
        {
            TroopInfo troop = readTroop(in);
            // The mode comes right after the fields readTroop reads, so it must be read
            // immediately after them.
            troop.troopmask = in.readInt();
            troops.add(troop);
        }
        friendManager(app).saveTroopList(troops);
    }

    /**
     * A troop as the troop list and the troop search (TroopHandler) give it: UTF uin, UTF code,
     * UTF owner uin, UTF name and int member count.
     */
    static TroopInfo readTroop(DataInputStream in) throws IOException
    {
        TroopInfo troop = new TroopInfo();
        troop.troopuin = in.readUTF();
        troop.troopcode = in.readUTF();
        troop.troopowneruin = in.readUTF();
        troop.troopname = in.readUTF();
        troop.wMemberNum = in.readInt();
        return troop;
    }

    /**
     * int count, then per member UTF uin, UTF nick in the troop and UTF name.
     */
    private void saveTroopMembers(String troopUin, DataInputStream in) throws IOException
    {
        List<TroopMemberInfo> members = new ArrayList<TroopMemberInfo>();
        for (int i = in.readInt(); i > 0; i--)
        {
            TroopMemberInfo member = new TroopMemberInfo();
            // The reply does not repeat the troop, so every member is tied to the troop the
            // request named.
            member.troopuin = troopUin;
            member.memberuin = in.readUTF();
            member.troopnick = in.readUTF();
            member.friendnick = in.readUTF();
            members.add(member);
        }
        friendManager(app).saveTroopMembers(troopUin, members);
    }

    /**
     * UTF name. A contact who is not a friend is kept outside the friend groups.
     */
    private void saveFriendInfo(String uin, DataInputStream in) throws IOException
    {
        FriendsManagerImp manager = friendManager(app);
        Friends friend = contactOf(manager, uin);
        friend.name = in.readUTF();
        manager.saveFriend(friend);
    }

    /**
     * The stored contact of the uin, else a new one outside the friend groups.
     */
    private static Friends contactOf(FriendsManagerImp manager, String uin)
    {
        Friends friend = manager.findFriend(uin);
        if (friend == null)
        {
            friend = new Friends();
            friend.uin = uin;
            // -1 keeps a new contact out of every friend group until something assigns one.
            friend.groupid = -1;
        }
        return friend;
    }

    /**
     * UTF code, UTF owner uin, UTF name, UTF notice and int member count of the troop, stored
     * when the account has it.
     */
    private TroopInfo saveTroopInfo(String troopUin, DataInputStream in) throws IOException
    {
        FriendsManagerImp manager = friendManager(app);
        TroopInfo troop = manager.findTroopInfo(troopUin);
        boolean stored = troop != null;
        if (!stored)
        {
            troop = new TroopInfo();
            troop.troopuin = troopUin;
        }
        // The fields are read even for a troop that is not stored, so the stream is consumed the
        // same way in both cases. An unknown troop is returned to observers with the requested uin
        // but is not saved.
        troop.troopcode = in.readUTF();
        troop.troopowneruin = in.readUTF();
        troop.troopname = in.readUTF();
        troop.troopmemo = in.readUTF();
        troop.wMemberNum = in.readInt();
        if (stored)
        {
            manager.saveTroopInfo(troop);
        }
        return troop;
    }

    /**
     * UTF name of the account in the troop, now the back end's.
     */
    private void saveTroopCard(String troopUin, DataInputStream in) throws IOException
    {
        // Each reply gets its own EntityManager, which is closed at the end.
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        TroopMemberInfo self = (TroopMemberInfo) em.findBySelection(TroopMemberInfo.class, "troopuin=? AND memberuin=?",
                new String[] {troopUin, app.getCurrentAccountUin()});
        // The name is read before the check, and is dropped when the account has no stored member
        // row in that troop.
        String nick = in.readUTF();
        if (self != null)
        {
            self.troopnick = nick;
            em.update(self);
        }
        em.close();
    }

    /**
     * int receive mode of the troop, now the back end's.
     */
    private void saveTroopMask(String troopUin, DataInputStream in) throws IOException
    {
        FriendsManagerImp manager = friendManager(app);
        TroopInfo troop = manager.findTroopInfo(troopUin);
        // The mode is read whether or not the troop is stored; for an unknown troop it is dropped.
        int mask = in.readInt();
        if (troop != null)
        {
            troop.troopmask = mask;
            manager.saveTroopInfo(troop);
        }
    }

    /**
     * UTF uin and UTF code of the troop made with the given name, which the account owns.
     */
    private TroopInfo saveCreatedTroop(String name, DataInputStream in) throws IOException
    {
        TroopInfo troop = new TroopInfo();
        troop.troopuin = in.readUTF();
        troop.troopcode = in.readUTF();
        // The creator is the owner and the only member counted, and the mask is left at
        // TroopInfo's default.
        troop.troopowneruin = app.getCurrentAccountUin();
        troop.troopname = name;
        troop.wMemberNum = 1;
        friendManager(app).saveTroopInfo(troop);
        return troop;
    }

    /**
     * int count, then each online friend's UTF uin; the other friends are offline.
     */
    private String[] saveOnlineFriends(DataInputStream in) throws IOException
    {
        String[] online = new String[in.readInt()];
        for (int i = 0; i < online.length; i++)
        {
            online[i] = in.readUTF();
        }
        FriendsManagerImp manager = friendManager(app);
        List<String> onlineList = Arrays.asList(online);
        for (Entity entity : manager.getAllFriends())
        {
            Friends friend = (Friends) entity;
            // Every stored friend is rewritten: with online ["1"] and friends "1" and "2", "1"
            // gets STATUS_ONLINE (10) and "2" gets STATUS_OFFLINE (20). contains scans the whole
            // list, so the work grows as friends times online uins.
            friend.status = onlineList.contains(friend.uin) ? STATUS_ONLINE : STATUS_OFFLINE;
            manager.saveFriend(friend);
        }
        // The array of online uins is what observers receive as the update's data.
        return online;
    }
}
