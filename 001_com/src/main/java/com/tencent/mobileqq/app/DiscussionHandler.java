/*
 * Sends discussion requests built by FriendListHandler.request, whose requests carry a uin under
 * FriendListHandler.KEY_UIN that the replies read back. Replies are read as DataInputStream
 * payloads. Lists and member lists are stored through the friend manager before observers hear of
 * them. Creating and adding members go through onMembersPut, and renaming and leaving go through
 * onSettingChanged. Any command other than these and the list and info commands is ignored. An
 * unreadable payload is logged and reported as a failure rather than thrown.
 */
package com.tencent.mobileqq.app;

import QQService.AddDiscussMemberInfo;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the account's discussions and their members from the back end ("discussion"), stores them
 * through the friend manager and tells the DiscussionObservers with the types below (apart from
 * the friend list's types). Payloads are written as FriendListHandler's are.
 */
public class DiscussionHandler extends BusinessHandler
{
    public static final String CMD_DISCUSSION_LIST = "discussion.getDiscussionList";
    public static final String CMD_DISCUSSION_INFO = "discussion.getDiscussionInfo";
    public static final String CMD_CREATE_DISCUSSION = "discussion.createDiscussion";
    public static final String CMD_ADD_MEMBER = "discussion.addDiscussionMember";
    public static final String CMD_CHANGE_NAME = "discussion.changeDiscussionName";
    public static final String CMD_QUIT = "discussion.quitDiscussion";

    /** Update types: see DiscussionObserver.onUpdate for the data each one carries. */
    public static final int TYPE_DISCUSSION_CACHE = 1000;
    public static final int TYPE_DISCUSSION_LIST = 1001;
    public static final int TYPE_DISCUSSION_INFO = 1002;
    public static final int TYPE_LIST_CHANGED = 1003;
    public static final int TYPE_STATUS = 1004;
    public static final int TYPE_UPDATED = 1005;
    public static final int TYPE_ENTRY = 1006;
    public static final int TYPE_LIST_LOADED = 1007;
    public static final int TYPE_MEMBERS = 1008;
    public static final int TYPE_UIN = 1009;
    public static final int TYPE_INFO_VALUES = 1010;
    public static final int TYPE_CHANGE_NAME = 1011;
    public static final int TYPE_QUIT = 1012;
    public static final int TYPE_CREATE = 1020;

    /** The uins a request to add members carries, kept with it for the answer. */
    private static final String KEY_ADDED = "added";

    public DiscussionHandler(QQAppInterface app)
    {
        super(app);
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        return DiscussionObserver.class;
    }

    /**
     * The discussions the account is a member of; the observers hear TYPE_DISCUSSION_LIST.
     */
    public void requestDiscussionList(Long selfUin)
    {
        // Answered in onReceive, which stores the list before notifying.
        send(FriendListHandler.request(this, CMD_DISCUSSION_LIST, String.valueOf(selfUin)));
    }

    public void refreshDiscussionList(Long selfUin)
    {
        // Sends the same request as requestDiscussionList; no cache is consulted.
        requestDiscussionList(selfUin);
    }

    /**
     * The members of every stored discussion.
     */
    public void requestDiscussionInfo()
    {
        // Sends one request per stored discussion, so n discussions give n separate
        // TYPE_DISCUSSION_INFO replies; with none stored, nothing is sent.
        for (Entity entity : FriendListHandler.friendManager(app).getGroupMembers(FriendsManagerImp.DISCUSSION_GROUP_ID))
        {
            // Stored discussion uins must be numeric, because parseLong reads them.
            getDiscussionInfo(Long.parseLong(((DiscussionInfo) entity).uin));
        }
    }

    /**
     * The discussion's members; the observers hear TYPE_DISCUSSION_INFO with its uin.
     */
    public void getDiscussionInfo(long discussionUin)
    {
        send(FriendListHandler.request(this, CMD_DISCUSSION_INFO, String.valueOf(discussionUin)));
    }

    /**
     * Makes a discussion of the account and the members; the observers hear TYPE_CREATE with its
     * uin once it is stored.
     */
    public void createDiscussion(List<AddDiscussMemberInfo> members)
    {
        // The request's parameters are only the members' uins; the new discussion's uin comes back
        // in the reply.
        send(FriendListHandler.request(this, CMD_CREATE_DISCUSSION, uins(members)));
    }

    /**
     * Puts the members into the discussion; the observers hear TYPE_MEMBERS with its uin and the
     * uins added once its members are stored.
     */
    public void addDiscussionMember(long discussionUin, List<AddDiscussMemberInfo> members)
    {
        String[] uins = uins(members);
        // The discussion uin comes first, then the members: for discussion 42 and members 1 and 2,
        // the parameters are ["42", "1", "2"].
        String[] params = new String[uins.length + 1];
        params[0] = String.valueOf(discussionUin);
        System.arraycopy(uins, 0, params, 1, uins.length);
        ToServiceMsg msg = FriendListHandler.request(this, CMD_ADD_MEMBER, params);
        // The added uins ride on the request so onMembersPut can report them, because the reply
        // carries the full member list instead.
        msg.extraData.putStringArray(KEY_ADDED, uins);
        send(msg);
    }

    private static String[] uins(List<AddDiscussMemberInfo> members)
    {
        // Keeps the members' order; an empty list gives an empty array.
        String[] uins = new String[members.size()];
        for (int i = 0; i < uins.length; i++)
        {
            uins[i] = String.valueOf(members.get(i).Uin);
        }
        return uins;
    }

    /**
     * A discussion's face: the default one, as the contact lists show it.
     */
    public Drawable getDiscussionFace(String discussionUin)
    {
        // The uin is not used; every discussion gets the same default drawable.
        return ImageUtil.getDefaultDiscussionFaceDrawable();
    }

    /**
     * Renames the discussion for all its members; the observers hear TYPE_CHANGE_NAME with its uin
     * once the new name is stored.
     */
    public void changeDiscussionName(long discussionUin, String name)
    {
        send(FriendListHandler.request(this, CMD_CHANGE_NAME, String.valueOf(discussionUin), name));
    }

    /**
     * Takes the account out of the discussion; once the back end has, the discussion list is asked
     * for anew, the discussion's conversation goes from the recent list and the observers hear
     * TYPE_QUIT with its uin.
     */
    public void quitDiscussion(long discussionUin)
    {
        send(FriendListHandler.request(this, CMD_QUIT, String.valueOf(discussionUin)));
    }

    /**
     * The answer to a rename (the new UTF name) or to leaving.
     */
    private void onSettingChanged(ToServiceMsg req, FromServiceMsg res) throws IOException
    {
        String uin = req.extraData.getString(FriendListHandler.KEY_UIN);
        // The command, not the request, decides between rename and leave; anything that is not a
        // rename is treated as leaving.
        boolean rename = CMD_CHANGE_NAME.equals(res.getServiceCmd());
        if (res.isSuccess() && rename)
        {
            FriendsManagerImp manager = FriendListHandler.friendManager(app);
            DiscussionInfo discussion = manager.findDiscussionInfo(uin);
            // A renamed discussion that is no longer stored is not recreated, but observers are
            // still told of the success.
            if (discussion != null)
            {
                // The reply body is a single modified-UTF string, read with readUTF.
                discussion.discussionName = new DataInputStream(new ByteArrayInputStream(res.getWupBuffer())).readUTF();
                manager.saveDiscussionInfo(discussion);
            }
        }
        else if (res.isSuccess())
        {
            // Runs only after a successful leave; the list is requested again so the stored
            // discussions are refreshed from the server.
            app.getMessageFacade().clearHistory(uin, true);
            requestDiscussionList(Long.valueOf(app.getCurrentAccountUin()));
        }
        // Observers hear the outcome even when the store step was skipped, with the uin the
        // request carried.
        notifyUI(rename ? TYPE_CHANGE_NAME : TYPE_QUIT, res.isSuccess(), uin);
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
        String cmd = res.getServiceCmd();
        // Create and add replies are passed on whether or not req is null; onMembersPut itself
        // returns early on null.
        if (CMD_CREATE_DISCUSSION.equals(cmd) || CMD_ADD_MEMBER.equals(cmd))
        {
            onMembersPut(req, res);
            return;
        }
        // A rename or leave reply without its request cannot name the discussion, so it falls
        // through and the check below ignores it.
        if (req != null && (CMD_CHANGE_NAME.equals(cmd) || CMD_QUIT.equals(cmd)))
        {
            try
            {
                onSettingChanged(req, res);
            } catch (IOException e)
            {
                QLog.e(tag, 1, "unreadable reply to " + cmd, e);
                // Only a rename can throw here, because only it reads the body; the failure still
                // reaches observers with the right type.
                notifyUI(CMD_QUIT.equals(cmd) ? TYPE_QUIT : TYPE_CHANGE_NAME, false, req.extraData.getString(FriendListHandler.KEY_UIN));
            }
            return;
        }
        if (!CMD_DISCUSSION_LIST.equals(cmd) && !CMD_DISCUSSION_INFO.equals(cmd))
        {
            return;
        }
        boolean isList = CMD_DISCUSSION_LIST.equals(cmd);
        // A list reply needs no uin, so req may be null for it.
        String uin = req == null ? null : req.extraData.getString(FriendListHandler.KEY_UIN);
        boolean isSuccess = res.isSuccess();
        if (isSuccess)
        {
            // Only successful replies are read; a failed one stores nothing and notifies with
            // isSuccess false.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(res.getWupBuffer()));
            try
            {
                if (isList)
                {
                    saveDiscussionList(in);
                } else
                {
                    saveDiscussionMembers(uin, in);
                }
            } catch (IOException e)
            {
                QLog.e(tag, 1, "unreadable reply to " + cmd, e);
                isSuccess = false;
            }
        }
        // A list update carries no data; a member update carries the discussion's uin.
        notifyUI(isList ? TYPE_DISCUSSION_LIST : TYPE_DISCUSSION_INFO, isSuccess, isList ? null : uin);
    }

    /**
     * The answer to a creation (UTF uin, UTF owner uin and UTF name of the new discussion) or to
     * an addition (the discussion's members as getDiscussionInfo answers them). A new discussion
     * joins the stored ones and its members are asked for.
     */
    private void onMembersPut(ToServiceMsg req, FromServiceMsg res)
    {
        // Without the request there is no list of added uins and no discussion uin, so nothing is
        // stored and observers are not told.
        if (req == null)
        {
            return;
        }
        boolean create = CMD_CREATE_DISCUSSION.equals(res.getServiceCmd());
        String uin = create ? null : req.extraData.getString(FriendListHandler.KEY_UIN);
        boolean isSuccess = res.isSuccess();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(res.getWupBuffer()));
        try
        {
            if (isSuccess && create)
            {
                DiscussionInfo discussion = new DiscussionInfo();
                discussion.uin = in.readUTF();
                discussion.ownerUin = in.readUTF();
                discussion.discussionName = in.readUTF();
                List<DiscussionInfo> discussions = new ArrayList<DiscussionInfo>();
                // The stored discussions are read back and the new one is appended, so saving the
                // list keeps the old entries along with it.
                for (Entity entity : FriendListHandler.friendManager(app).getGroupMembers(FriendsManagerImp.DISCUSSION_GROUP_ID))
                {
                    discussions.add((DiscussionInfo) entity);
                }
                discussions.add(discussion);
                FriendListHandler.friendManager(app).saveDiscussionList(discussions);
                // The new discussion's members are requested at once; their reply arrives later as
                // TYPE_DISCUSSION_INFO.
                getDiscussionInfo(Long.parseLong(discussion.uin));
                // From here on the notification carries the new uin; on failure it stays null.
                uin = discussion.uin;
            } else if (isSuccess)
            {
                saveDiscussionMembers(uin, in);
            }
        } catch (IOException e)
        {
            QLog.e(tag, 1, "unreadable reply to " + res.getServiceCmd(), e);
            isSuccess = false;
        }
        if (create)
        {
            notifyUI(TYPE_CREATE, isSuccess, uin);
            return;
        }
        // The added uins come from the request, not the reply, so observers get exactly what was
        // asked for, even on failure.
        ArrayList<String> added = new ArrayList<String>(Arrays.asList(req.extraData.getStringArray(KEY_ADDED)));
        // The data is {Long uin, ArrayList<String> added}, for example {42L, ["1", "2"]}.
        notifyUI(TYPE_MEMBERS, isSuccess, new Object[] { Long.valueOf(uin), added });
    }

    /**
     * int count, then per discussion UTF uin, UTF owner uin and UTF name.
     */
    private void saveDiscussionList(DataInputStream in) throws IOException
    {
        List<DiscussionInfo> discussions = new ArrayList<DiscussionInfo>();
        // The count is read first and counted down, so a zero or negative count yields an empty
        // list, which is still saved.
        for (int i = in.readInt(); i > 0; i--)
        {
            DiscussionInfo discussion = new DiscussionInfo();
            discussion.uin = in.readUTF();
            discussion.ownerUin = in.readUTF();
            discussion.discussionName = in.readUTF();
            discussions.add(discussion);
        }
        FriendListHandler.friendManager(app).saveDiscussionList(discussions);
    }

    /**
     * int count, then per member UTF uin and UTF name.
     */
    private void saveDiscussionMembers(String discussionUin, DataInputStream in) throws IOException
    {
        List<DiscussionMemberInfo> members = new ArrayList<DiscussionMemberInfo>();
        // Each member is tagged with the discussion uin before the whole list is saved for that
        // discussion.
        for (int i = in.readInt(); i > 0; i--)
        {
            DiscussionMemberInfo member = new DiscussionMemberInfo();
            member.discussionUin = discussionUin;
            member.memberUin = in.readUTF();
            member.memberName = in.readUTF();
            members.add(member);
        }
        FriendListHandler.friendManager(app).saveDiscussionMembers(discussionUin, members);
    }
}
