/*
 * Builds message requests with FriendListHandler.request, sends them through send, and routes
 * replies in onReceive by service command. A sent message carries its record and observer as
 * request attributes, so the reply can mark the right message failed and answer the right caller.
 * Picture upload and download-url replies go only to the observer attached to their request.
 * Pushed and offline messages are parsed, stored through the message facade and announced to all
 * observers. clearCache replaces the MessageCache outright, so a reference taken before it still
 * points at the old cache.
 */
package com.tencent.mobileqq.app;

import android.os.Bundle;

import com.qq.taf.jce.HexUtil;
import com.tencent.bmqq.util.BmqqConstants;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.service.message.MessageCache;
import com.tencent.mobileqq.service.message.MessageFactoryReceiver;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import OnlinePushPack.MsgInfo;

/**
 * Carries the account's text messages (handler 0, QQAppInterface.getMsgHandler()): sends one to
 * a friend, a troop or a discussion, stores each message the back end pushes, and fetches at
 * sign-in those that came while the account was offline. Messages are stored through the message
 * facade, which tells the MessageObservers of each change; this handler tells them the types
 * below. A request's payload is its parameters as UTF strings (see FriendListHandler); a message
 * from the back end is UTF sender uin, UTF peer uin, int uin type, UTF text and long time in
 * seconds. A picture in a troop or a discussion travels as a text of its own (see
 * GroupTransFileProcessor): it is stored as a picture message (MSG_TYPE_PIC) whose text tells
 * where the picture is (TransfileUtile). The picture's upload address and download url come from
 * the back end's TransService (MessageFactoryReceiver); only the observer given to the request
 * hears them (TYPE_UPLOAD_GROUP_PIC, TYPE_GROUP_PIC_DOWN_URL), on the thread of the reply.
 */
public class MessageHandler extends BusinessHandler
{
    public static final String CMD_SEND = "message.sendMsg";
    public static final String CMD_PUSH = "message.pushMsg";
    public static final String CMD_OFFLINE = "message.getOfflineMsg";
    /** A system message the enterprise server pushes (see BmqqBusinessHandler.handleSysMsg). */
    public static final String CMD_ONLINE_PUSH = "OnlinePush.ReqPush";

    /** The uin types of a conversation's peer. */
    public static final int UIN_TYPE_FRIEND = 0;
    public static final int UIN_TYPE_TROOP = 1;
    public static final int UIN_TYPE_DISCUSSION = 3000;
    /** A customer's chat with an enterprise account's customer service (CRM). */
    public static final int UIN_TYPE_CRM = 1025;

    /** The message type of a picture, and of a big emoticon received as one (EmoWindow). */
    public static final int MSG_TYPE_PIC = -2000;
    public static final int MSG_TYPE_EMO = -2001;

    /** Update types: see MessageObserver.onUpdate. */
    public static final int TYPE_MESSAGE_CHANGED = 2001;
    public static final int TYPE_MESSAGES_UPDATED = 2002;
    public static final int TYPE_SEND_RESULT = 2003;
    public static final int TYPE_INSERT_BLACKLIST = 2004;
    public static final int TYPE_REMOVE_BLACKLIST = 2005;
    public static final int TYPE_UPLOAD_GROUP_PIC = 2006;
    public static final int TYPE_GROUP_PIC_DOWN_URL = 2007;

    /**
     * Attribute keys that carry the record and the caller's observer from a request to its reply.
     */
    private static final String ATTR_RECORD = "record";
    private static final String ATTR_OBSERVER = "observer";

    /**
     * volatile so a cache replaced by clearCache is seen by threads that call getMessageCache
     * afterwards.
     */
    private volatile MessageCache messageCache = new MessageCache();

    public MessageHandler(QQAppInterface app)
    {
        super(app);
    }

    public MessageCache getMessageCache()
    {
        return messageCache;
    }

    /**
     * Where the MD5s of the pictures sent are kept.
     */
    public MessageCache getPicMd5Cache()
    {
        // Returns the same instance as getMessageCache, so clearCache drops it too.
        return messageCache;
    }

    /**
     * Forgets the message state of an earlier sign-in.
     */
    public void clearCache()
    {
        messageCache = new MessageCache();
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        return MessageObserver.class;
    }

    /**
     * Sends a stored message of the account to its peer (frienduin, of uin type istroop). One the
     * back end refuses is marked failed; the observer, if any, hears TYPE_SEND_RESULT with the peer.
     */
    public void sendMessage(MessageRecord record, MessageObserver observer)
    {
        // The parameters are the peer's uin, its uin type as decimal text and the text; a troop
        // message sends "1" as the type.
        ToServiceMsg msg = FriendListHandler.request(this, CMD_SEND, record.frienduin, String.valueOf(record.istroop), record.msg);
        // The record is attached so onSendResult can mark this exact message failed.
        msg.addAttribute(ATTR_RECORD, record);
        msg.addAttribute(ATTR_OBSERVER, observer);
        send(msg);
    }

    /**
     * Sends a text that no stored message holds (a picture's) to a troop; the observer hears
     * TYPE_SEND_RESULT with the troop's uin.
     */
    public void sendGroupMsg(String troopUin, String text, int msgType, MessageObserver observer)
    {
        // Goes out with uin type 1 and no record, so a refusal marks no stored message as failed.
        sendText(troopUin, UIN_TYPE_TROOP, text, observer);
    }

    public void sendDiscussionMsg(String discussionUin, String text, int msgType, MessageObserver observer)
    {
        sendText(discussionUin, UIN_TYPE_DISCUSSION, text, observer);
    }

    /**
     * A voice's text carries the voice as a picture's does.
     */
    public void sendGroupPttMsg(String troopUin, String troopCode, String text, String filePath, int msgType,
            MessageObserver observer)
    {
        sendGroupMsg(troopUin, text, msgType, observer);
    }

    /**
     * A picture's text with the extra text of its message after it.
     */
    public void sendGroupMsgWithExtra(String troopUin, String text, String extra, int msgType, MessageObserver observer)
    {
        // A null extra sends the text alone; otherwise the extra is appended directly, with no
        // separator.
        sendGroupMsg(troopUin, extra == null ? text : text + extra, msgType, observer);
    }

    private void sendText(String uin, int uinType, String text, MessageObserver observer)
    {
        // Unlike sendMessage, no record is attached; only the observer hears the result.
        ToServiceMsg msg = FriendListHandler.request(this, CMD_SEND, uin, String.valueOf(uinType), text);
        msg.addAttribute(ATTR_OBSERVER, observer);
        send(msg);
    }

    /**
     * Asks where the troop's picture (named by its MD5 and extension) is to be uploaded.
     *
     * @param troopCode the troop's code (a discussion's uin)
     * @param type 1100 a picture, 1200 a voice
     */
    public void requestGroupPicUpload(long account, long troopCode, short type, String name, int size, byte[] md5,
            byte[] signature, MessageObserver observer)
    {
        // The type and size go as decimal text and the MD5 and signature as hex strings; for
        // example, type 1100 is sent as "1100".
        ToServiceMsg msg = FriendListHandler.request(this, MessageFactoryReceiver.CMD_GROUP_PIC_UP, String.valueOf(troopCode),
                String.valueOf(type), name, String.valueOf(size), HexUtil.bytes2HexStr(md5), HexUtil.bytes2HexStr(signature));
        msg.addAttribute(ATTR_OBSERVER, observer);
        send(msg);
    }

    /**
     * Asks for the url the troop's (or discussion's) picture is fetched from.
     */
    public void requestGroupPicDownUrl(long account, long groupUin, String picName, MessageObserver observer)
    {
        ToServiceMsg msg = FriendListHandler.request(this, MessageFactoryReceiver.CMD_GROUP_PIC_DOWN, String.valueOf(groupUin), picName);
        msg.addAttribute(ATTR_OBSERVER, observer);
        send(msg);
    }

    /**
     * A received picture came: its message, rewritten by the transfer, was told to the screens.
     */
    public void onPicDownloaded(String peerUin, long msgId)
    {
        QLog.d(tag, "picture of message " + msgId + " in " + peerUin + " downloaded");
    }

    /**
     * The messages that came while the account was offline; the observers hear
     * TYPE_MESSAGES_UPDATED.
     */
    public void getOfflineMessages()
    {
        // Sent with no parameters; the reply comes back under CMD_OFFLINE and is parsed by
        // onMessages.
        send(FriendListHandler.request(this, CMD_OFFLINE));
    }

    /**
     * The back end keeps the offline messages of every kind in one list, which getOfflineMessages
     * fetches. The fetches of one kind of message fetch it again, what came since; the observers
     * hear TYPE_MESSAGES_UPDATED.
     */
    public void fetchDiscussionMessages()
    {
        // Each of these fetches repeats the full offline fetch.
        getOfflineMessages();
    }

    public void fetchDiscussionNotifyMessages()
    {
        getOfflineMessages();
    }

    public void fetchTroopMessages()
    {
        getOfflineMessages();
    }

    /**
     * @param type the kind of session whose messages are asked for
     */
    public void fetchMessagesByType(int type)
    {
        getOfflineMessages();
    }

    /**
     * Messages are stored as they come (QQMessageFacade), so nothing is to be prepared or synced
     * beside the offline fetch.
     */
    public void prepareMessages()
    {
    }

    public void syncMessages(boolean notify)
    {
    }

    /**
     * The back end keeps no black list, so there is none to fetch: the start-up run hears so at
     * once.
     */
    public void fetchBlackList()
    {
        ((QQInitHandler) app.getBusinessHandler("init")).onBlackListResult(true);
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
        // A reply to any command not listed falls to default and is dropped.
        switch (res.getServiceCmd())
        {
            case CMD_SEND:
                onSendResult(req, res.isSuccess());
                break;
            case CMD_PUSH:
            // Pushes and offline lists share one parser, which tells them apart by the command.
            case CMD_OFFLINE:
                onMessages(res);
                break;
            case CMD_ONLINE_PUSH:
                // Handler 43 decodes the raw buffer as a MsgInfo and returns the broadcast text,
                // or null for a system message without one.
                String broadcast = ((BmqqBusinessHandler) app.getBusinessHandler(43)).handleSysMsg(new MsgInfo(res.getWupBuffer()));
                QLog.d(tag, 1, "system message" + (broadcast == null ? "" : ", broadcast " + broadcast));
                if (broadcast != null)
                {
                    // the broadcast plugin keeps the last broadcast, which its row in the recent list
                    // shows as of now
                    RecentUser row = new RecentUser();
                    // The row's type is the broadcast uin parsed as an int, so that constant must
                    // be numeric or parseInt throws NumberFormatException.
                    row.uin = BmqqConstants.BMQQ_BROADCAST_UIN;
                    row.type = Integer.parseInt(BmqqConstants.BMQQ_BROADCAST_UIN);
                    // Recent-list times are in seconds, so milliseconds are divided by 1000.
                    row.lastmsgtime = System.currentTimeMillis() / 1000;
                    app.getProxyManager().getRecentUserProxy().saveRecentUser(row);
                }
                break;
            case MessageFactoryReceiver.CMD_GROUP_PIC_UP:
                MessageFactoryReceiver.SendUploadGroupPicRespStruct upload = (MessageFactoryReceiver.SendUploadGroupPicRespStruct) data;
                // A missing body becomes a struct with replyCode -1, so the observer always gets a
                // non-null struct.
                if (upload == null)
                {
                    upload = new MessageFactoryReceiver.SendUploadGroupPicRespStruct();
                    upload.replyCode = -1;
                }
                ((MessageObserver) req.getAttribute(ATTR_OBSERVER)).onUpdate(TYPE_UPLOAD_GROUP_PIC, res.isSuccess(), upload);
                break;
            case MessageFactoryReceiver.CMD_GROUP_PIC_DOWN:
                Bundle download = (Bundle) data;
                if (download == null)
                {
                    download = new Bundle();
                    // A missing body becomes a bundle with replyCode -1, so the observer can read
                    // a code either way.
                    download.putInt("replyCode", -1);
                }
                ((MessageObserver) req.getAttribute(ATTR_OBSERVER)).onUpdate(TYPE_GROUP_PIC_DOWN_URL, res.isSuccess(), download);
                break;
            default:
        }
    }

    private void onSendResult(ToServiceMsg req, final boolean isSuccess)
    {
        final MessageRecord record = (MessageRecord) req.getAttribute(ATTR_RECORD);
        // Only a refusal with a record attached marks anything; requests from sendText carry no
        // record.
        if (!isSuccess && record != null)
        {
            app.getMessageFacade().markSendFailed(record.frienduin, record.istroop, record.getId());
        }
        final MessageObserver observer = (MessageObserver) req.getAttribute(ATTR_OBSERVER);
        // The peer is read back from the request's extras under FriendListHandler.KEY_UIN, so the
        // observer learns which conversation the result is for.
        final String peer = req.extraData.getString(FriendListHandler.KEY_UIN);
        if (observer != null)
        {
            // The observer is called on the UI thread; without an observer the result is told to
            // no one.
            app.runOnUiThread(() -> observer.onUpdate(TYPE_SEND_RESULT, isSuccess, peer));
        }
    }

    /**
     * A pushed message, or the offline ones (int count first). Each is stored unread in its
     * conversation: the sender's for a friend's or a customer chat's message, else the troop's or
     * discussion's.
     */
    private void onMessages(FromServiceMsg res)
    {
        boolean isSuccess = res.isSuccess();
        if (isSuccess)
        {
            try
            {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(res.getWupBuffer()));
                List<MessageRecord> records = new ArrayList<MessageRecord>();
                // A push holds exactly one message and has no count; an offline list starts with
                // its count. For example, a count of 3 reads three messages, while 0 or less reads
                // none and stores an empty list.
                for (int i = CMD_PUSH.equals(res.getServiceCmd()) ? 1 : in.readInt(); i > 0; i--)
                {
                    String sender = in.readUTF();
                    String peer = in.readUTF();
                    int type = in.readInt();
                    String text = in.readUTF();
                    long time = in.readLong();
                    MessageRecord record = new MessageRecord();
                    // A friend's or customer chat's message is filed under its sender; for
                    // example, a message from 10001 in troop 20002 (type 1) is filed under 20002.
                    boolean personal = type == UIN_TYPE_FRIEND || type == UIN_TYPE_CRM;
                    // Every message starts as a text message; the uin type becomes the record's
                    // istroop.
                    record.init(app.getCurrentAccountUin(), personal ? sender : peer, sender, text, time,
                            MessageRecord.MSG_TYPE_TEXT, type, 0);
                    if (!personal)
                    {
                        // Only troop and discussion messages are passed to the transfer
                        // controller, which handles a text that names a picture.
                        app.getTransFileController().readPicMessage(record);
                    }
                    records.add(record);
                }
                // The whole batch is stored at once after parsing, so a read error partway through
                // stores none of it.
                app.getMessageFacade().addMessages(records, app.getCurrentAccountUin());
            } catch (IOException e)
            {
                QLog.e(tag, 1, "unreadable " + res.getServiceCmd(), e);
                // An unreadable body is reported to the observers as a failure.
                isSuccess = false;
            }
        }
        // The observers are told once per reply, whether it succeeded or failed.
        notifyUI(TYPE_MESSAGES_UPDATED, isSuccess, null);
    }
}
