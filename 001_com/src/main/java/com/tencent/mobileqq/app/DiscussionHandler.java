package com.tencent.mobileqq.app;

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
        send(FriendListHandler.request(this, CMD_DISCUSSION_LIST, String.valueOf(selfUin)));
    }

    public void refreshDiscussionList(Long selfUin)
    {
        requestDiscussionList(selfUin);
    }

    /**
     * The members of every stored discussion.
     */
    public void requestDiscussionInfo()
    {
        for (Entity entity : FriendListHandler.friendManager(app).getGroupMembers(FriendsManagerImp.DISCUSSION_GROUP_ID))
        {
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
     * A discussion's face: the default one, as the contact lists show it.
     */
    public Drawable getDiscussionFace(String discussionUin)
    {
        return ImageUtil.getDefaultDiscussionFaceDrawable();
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
        String cmd = res.getServiceCmd();
        if (!CMD_DISCUSSION_LIST.equals(cmd) && !CMD_DISCUSSION_INFO.equals(cmd))
        {
            return;
        }
        boolean isList = CMD_DISCUSSION_LIST.equals(cmd);
        String uin = req == null ? null : req.extraData.getString(FriendListHandler.KEY_UIN);
        boolean isSuccess = res.isSuccess();
        if (isSuccess)
        {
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
        notifyUI(isList ? TYPE_DISCUSSION_LIST : TYPE_DISCUSSION_INFO, isSuccess, isList ? null : uin);
    }

    /**
     * int count, then per discussion UTF uin, UTF owner uin and UTF name.
     */
    private void saveDiscussionList(DataInputStream in) throws IOException
    {
        List<DiscussionInfo> discussions = new ArrayList<DiscussionInfo>();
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
