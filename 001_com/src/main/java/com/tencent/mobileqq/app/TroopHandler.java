/*
 * Each request method packs its arguments with FriendListHandler.request and sends them. Every
 * answer arrives in onReceive, which picks a branch by the answer's service command and notifies
 * TroopObservers with a type constant and a payload. The member-list and troop-list refreshes do
 * not use this handler's commands; they go through the app and the friend list handler. A
 * successful answer to someone's join request also refetches that troop's members.
 */
package com.tencent.mobileqq.app;

import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Finding and joining troops (handler 19): searches troops by their number or by a word of their
 * name, asks to join one, and answers, as a troop's owner, those who ask. The requests' payloads
 * are UTF parameters as FriendListHandler writes them; the observers are TroopObservers. A
 * request to join reaches the troop's owner as a system message (see FriendListHandler).
 */
public class TroopHandler extends BusinessHandler
{
    /**
     * Both search methods send this one command, and onReceive parses their answers the same way.
     */
    public static final String CMD_SEARCH_TROOP = "troop.searchTroop";
    public static final String CMD_JOIN_TROOP = "troop.joinTroop";
    public static final String CMD_ANSWER_JOIN_TROOP = "troop.answerJoinTroop";

    /**
     * Update types passed to notifyUI; TroopObserver.onUpdate switches on these same values.
     */
    public static final int TYPE_SEARCH_TROOP = 1;
    public static final int TYPE_JOIN_TROOP = 2;
    public static final int TYPE_ANSWER_JOIN_TROOP = 3;

    public TroopHandler(QQAppInterface app)
    {
        super(app);
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        return TroopObserver.class;
    }

    /**
     * The troop of the number; the observers hear TYPE_SEARCH_TROOP with the troops found.
     */
    public void searchTroopByCode(String troopCode, int source)
    {
        // Only the troop code is sent; source is not.
        send(FriendListHandler.request(this, CMD_SEARCH_TROOP, troopCode));
    }

    /**
     * The troops whose name holds the keyword; the paging and filter arguments of the search page
     * are not sent, the back end answers every troop found.
     */
    public void searchTroopByKeyword(long uin, int count, int start, int type, String keyword, int filter, long cookie)
    {
        send(FriendListHandler.request(this, CMD_SEARCH_TROOP, keyword));
    }

    /**
     * Asks the troop's owner to let the account in; the observers hear TYPE_JOIN_TROOP with the code.
     */
    public void joinTroop(String troopCode, String verifyMsg)
    {
        // Two parameters, in this order: troop code, then the message.
        send(FriendListHandler.request(this, CMD_JOIN_TROOP, troopCode, verifyMsg));
    }

    /**
     * Lets the requester into the troop or refuses him; the observers hear TYPE_ANSWER_JOIN_TROOP.
     */
    public void answerJoinTroop(String troopUin, String requestUin, boolean agree)
    {
        // agree goes out as "true" or "false", which onReceive turns back into a Boolean with
        // Boolean.parseBoolean.
        send(FriendListHandler.request(this, CMD_ANSWER_JOIN_TROOP, troopUin, requestUin, String.valueOf(agree)));
    }

    /**
     * The troop's members again, as the friend list handler fetches them.
     */
    public void refreshTroopMemberList(String troopUin, byte flag, long timeStamp, int count)
    {
        // Only the troop uin is used, with null as the second argument; flag, timeStamp and count
        // are not passed on.
        app.requestTroopMemberList(troopUin, null);
    }

    /**
     * The account's troops again, this one's info with them.
     */
    public void refreshTroopInfo(boolean force, String troopUin, String troopCode)
    {
        ((FriendListHandler) app.getBusinessHandler(1)).requestTroopList();
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
        // The answer's service command picks the branch. An answer with any other command is
        // ignored and no one is notified.
        String cmd = res.getServiceCmd();
        boolean isSuccess = res.isSuccess();
        if (CMD_SEARCH_TROOP.equals(cmd))
        {
            ArrayList<TroopInfo> troops = new ArrayList<TroopInfo>();
            try
            {
                // The body is an int count followed by that many troops, each read by
                // FriendListHandler.readTroop.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(res.getWupBuffer()));
                // On failure the count is never read and the loop runs zero times, so observers
                // get an empty list. On success with a count of 2, two troops are read.
                for (int i = isSuccess ? in.readInt() : 0; i > 0; i--)
                {
                    troops.add(FriendListHandler.readTroop(in));
                }
            } catch (IOException e)
            {
                // A body that cannot be read, such as a count of 3 with only two troops present,
                // reports failure but still hands over the troops read so far.
                QLog.e(tag, 1, "unreadable troop search", e);
                isSuccess = false;
            }
            notifyUI(TYPE_SEARCH_TROOP, isSuccess, troops);
        } else if (CMD_JOIN_TROOP.equals(cmd))
        {
            // The payload is the value the request carried in its extras under
            // FriendListHandler.KEY_UIN.
            notifyUI(TYPE_JOIN_TROOP, isSuccess, req.extraData.getString(FriendListHandler.KEY_UIN));
        } else if (CMD_ANSWER_JOIN_TROOP.equals(cmd))
        {
            // The parameters are read back from the request, in the order answerJoinTroop wrote
            // them: troop uin, requester uin, agreement.
            String[] params = FriendListHandler.params(req);
            notifyUI(TYPE_ANSWER_JOIN_TROOP, isSuccess, new Object[] {params[0], params[1], Boolean.parseBoolean(params[2])});
            if (isSuccess)
            {
                // After any successful answer, agreed or refused, the troop's member list is
                // fetched again.
                app.requestTroopMemberList(params[0], null);
            }
        }
    }
}
