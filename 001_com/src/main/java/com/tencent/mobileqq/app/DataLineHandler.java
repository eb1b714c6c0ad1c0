/*
 * Sends and receives data line messages with the account's own computer. A text is stored as a
 * DataLineMsgRecord before it is sent, and the record rides on the request as an attribute so the
 * reply can update it. Files are queued in pendingFiles and handed to DlFileTransfer one at a time
 * through sendNextFile. onReceive keeps only TransService.File and MessageSvc. replies and passes
 * them to handle on the UI thread. handle sends transfer replies to DlFileTransfer and routes
 * pushes by their message class. Session ids come from one static counter shared by every handler.
 */
package com.tencent.mobileqq.app;

import IMMsgBodyPack.MsgType0x210SubMsgType0x13;
import IMMsgBodyPack.MsgType0x210SubMsgType0x13_MsgItem;
import IMMsgBodyPack.MsgType0x210SubMsgType0x2;
import IMMsgBodyPack.MsgType0x210SubMsgType0xa;
import IMMsgBodyPack.MsgType0x210SubMsgType0xe;
import IMMsgBodyPack.Type_1_QQDataTextMsg;

import com.qq.taf.jce.JceInputStream;
import com.tencent.mobileqq.data.DataLineMsgRecord;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.service.DataLineService;
import com.tencent.mobileqq.service.message.MessageCache;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.welveno.core.DlFileTransfer;
import com.welveno.util.file.SendInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

/**
 * The data line between the phone and the account's computer: sends it texts and files (one file
 * at a time, through DlFileTransfer) and takes the texts and files it sends. Every reply and push
 * is handled on the main thread, where the transfer's own callbacks run. Its observers
 * (DataLineObserver) hear TYPE_SEND_TEXT and TYPE_RECV_TEXT with the record, and the transfer's
 * TYPE_SEND_FILE, TYPE_RECV_FILE, TYPE_PROGRESS and TYPE_FILE_COMING with the peer's uin and the
 * session id first.
 */
public class DataLineHandler extends BusinessHandler
{
    /** The kinds of file, in the order of their numbers on the wire. */
    public enum EFILETYPE
    {
        /**
         * The ordinal is the wire number. sendNextFile indexes values() with
         * SendInfo.getFileType(), so 0 is a plain file, 1 an image and 2 a video; reordering the
         * constants changes the meaning of those numbers.
         */
        FILE_TYPE_FILE, FILE_TYPE_IMAGE, FILE_TYPE_VIDEO
    }

    public static final int TYPE_SEND_TEXT = 1;
    public static final int TYPE_SEND_FILE = 2;
    public static final int TYPE_RECV_FILE = 3;
    public static final int TYPE_PROGRESS = 4;
    public static final int TYPE_RECV_TEXT = 5;
    public static final int TYPE_FILE_COMING = 6;

    private static final String CMD_SEND_TEXT = "MessageSvc.QQDataText";
    private static final String ATTR_RECORD = "record";
    /**
     * Shared by every instance and guarded by newSessionId's class lock.
     */
    private static long lastSessionId;

    private final DlFileTransfer transfer = new DlFileTransfer(this);
    /**
     * Guarded by its own monitor, together with sending.
     */
    private final LinkedList<SendInfo> pendingFiles = new LinkedList<SendInfo>();
    /**
     * True from the moment files are queued until sendNextFile finds the queue empty; it keeps
     * sendFiles from starting a second transfer while one runs.
     */
    private boolean sending;

    public DataLineHandler(QQAppInterface app)
    {
        super(app);
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        return DataLineObserver.class;
    }

    public QQAppInterface getApp()
    {
        return app;
    }

    /**
     * A session id that no other transfer of this run has.
     */
    private static synchronized long newSessionId()
    {
        // Takes the clock time in milliseconds unless it is not past the last id, in which case it
        // takes the last id plus one. For example, two calls in the same millisecond 5000 give
        // 5000 and 5001, so ids rise strictly even if the clock stalls or steps back.
        lastSessionId = Math.max(lastSessionId + 1, System.currentTimeMillis());
        return lastSessionId;
    }

    /**
     * Stores the message of a file about to be sent, as its thumbnail shows it.
     *
     * @param sessionId the transfer's session id, 0 for a new one
     * @return the session id of the message
     */
    public long createMessage(String path, EFILETYPE type, long sessionId)
    {
        DataLineMsgRecord record = new DataLineMsgRecord();
        // Zero asks for a fresh id; any other value is reused, so the record matches an existing
        // transfer.
        record.sessionid = sessionId == 0 ? newSessionId() : sessionId;
        record.msg = "";
        record.msgtype = type == EFILETYPE.FILE_TYPE_IMAGE ? DataLineMsgRecord.MSG_TYPE_PICTURE
                : type == EFILETYPE.FILE_TYPE_VIDEO ? DataLineMsgRecord.MSG_TYPE_VIDEO : DataLineMsgRecord.MSG_TYPE_FILE;
        record.issend = 1;
        record.isread = true;
        record.path = path;
        record.thumbPath = path;
        record.filename = new File(path).getName();
        record.filesize = new File(path).length();
        record.issuc = true;
        record.time = MessageCache.getMessageCorrectTime();
        // The record is stored before any transfer starts. The session id is returned so the
        // caller can pass it on as the SendInfo's message id, which sendNextFile reuses as the
        // session id.
        app.getDataLineMsgProxy().insert(record);
        return record.sessionid;
    }

    public long createFileMessage(String path, EFILETYPE type, long sessionId)
    {
        return createMessage(path, type, sessionId);
    }

    /**
     * Queues the files to the computer; they go one after the other.
     */
    public void sendFiles(List<SendInfo> infos)
    {
        boolean idle;
        synchronized (pendingFiles)
        {
            // Reading and updating happen under the lock, so of two concurrent callers only the
            // one that found the handler idle starts sending; the other's files wait in the queue.
            idle = !sending;
            pendingFiles.addAll(infos);
            sending = true;
        }
        if (idle)
        {
            sendNextFile();
        }
    }

    /**
     * Starts the next queued file; the transfer calls it when a file is done or failed.
     */
    public void sendNextFile()
    {
        SendInfo info;
        synchronized (pendingFiles)
        {
            info = pendingFiles.poll();
            // An empty queue clears sending, so the next sendFiles call starts sending again.
            sending = info != null;
        }
        if (info != null)
        {
            // A SendInfo with message id 0 gets a new session id; otherwise the id of its stored
            // message is reused.
            long sessionId = info.getMsgId() == 0 ? newSessionId() : info.getMsgId();
            transfer.sendFile(app.getAccount(), info.getPath(), info.getThumbPath(), EFILETYPE.values()[info.getFileType()], sessionId);
        }
    }

    /**
     * Fetches a file the computer offered.
     */
    public boolean acceptFile(long sessionId)
    {
        return transfer.acceptFile(app.getAccount(), sessionId);
    }

    /**
     * Sends a text to the computer; its message is stored at once and TYPE_SEND_TEXT tells
     * whether it went through.
     */
    public DataLineMsgRecord sendText(String text)
    {
        DataLineMsgRecord record = new DataLineMsgRecord();
        record.sessionid = newSessionId();
        record.msg = text;
        record.msgtype = MessageRecord.MSG_TYPE_TEXT;
        record.issend = 1;
        record.isread = true;
        record.issuc = true;
        record.time = MessageCache.getMessageCorrectTime();
        app.getDataLineMsgProxy().insert(record);
        ToServiceMsg req = createToServiceMsg(CMD_SEND_TEXT);
        req.extraData.putByteArray("CMD_PARAM_SENDTEXT_TEXT", text.getBytes(StandardCharsets.UTF_8));
        // The text is addressed to the account's own uin, which must be numeric for parseLong.
        req.extraData.putLong("CMD_PARAM_SENDTEXT_TOUIN", Long.parseLong(app.getAccount()));
        req.extraData.putLong("CMD_PARAM_SENDTEXT_SESSIONID", record.sessionid);
        req.extraData.putLong("CMD_PARAM_SENDTEXT_SIZE", 1);
        // Kept on the request so handle can find this same record when the reply comes back.
        req.addAttribute(ATTR_RECORD, record);
        send(req);
        return record;
    }

    @Override
    public void onReceive(final ToServiceMsg req, final FromServiceMsg res, final Object data)
    {
        String cmd = res.getServiceCmd();
        // Other commands are dropped before being posted, so only data line traffic reaches the UI
        // thread.
        if (!cmd.startsWith("TransService.File") && !cmd.startsWith("MessageSvc."))
        {
            return;
        }
        app.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                handle(req, res, data);
            }
        });
    }

    private void handle(ToServiceMsg req, FromServiceMsg res, Object data)
    {
        switch (res.getServiceCmd())
        {
            case "TransService.FileUploadReq":
                transfer.handleSendFileResp(req, res, data);
                break;
            case "TransService.FileDownloadReq":
                transfer.handleRecvFileResp(req, res, data);
                break;
            case "TransService.FileDeleteReq":
                transfer.handleFileDeleteResp(req);
                break;
            case "MessageSvc.RequestTransFile":
                transfer.handleFileOperateResp(req);
                break;
            case "MessageSvc.RequestSendFile":
                transfer.handleNotifyPeerResp(req, res);
                break;
            case CMD_SEND_TEXT:
                DataLineMsgRecord record = (DataLineMsgRecord) req.getAttribute(ATTR_RECORD);
                // The failure is kept on the record object for the observers; only a success marks
                // the stored row finished.
                record.issuc = res.isSuccess();
                if (res.isSuccess())
                {
                    app.getDataLineMsgProxy().markFinished(record.msgId);
                }
                notifyUI(TYPE_SEND_TEXT, res.isSuccess(), record);
                break;
            case DataLineService.CMD_PUSH:
                onPush(data);
                break;
            default:
        }
    }

    private void onPush(Object data)
    {
        int time = (int) MessageCache.getMessageCorrectTime();
        if (data instanceof MsgType0x210SubMsgType0x2)
        {
            transfer.onFileComingType2((MsgType0x210SubMsgType0x2) data, time, (short) 0);
        } else if (data instanceof MsgType0x210SubMsgType0xa)
        {
            transfer.onFileComingType10((MsgType0x210SubMsgType0xa) data, time, (short) 0);
        } else if (data instanceof MsgType0x210SubMsgType0xe)
        {
            transfer.onFileOperate((MsgType0x210SubMsgType0xe) data);
        } else if (data instanceof MsgType0x210SubMsgType0x13)
        {
            onText((MsgType0x210SubMsgType0x13) data, time);
        }
    }

    /**
     * A text from the computer: the text items of its body, stored unread.
     */
    private void onText(MsgType0x210SubMsgType0x13 msg, int time)
    {
        Type_1_QQDataTextMsg body = new Type_1_QQDataTextMsg();
        // The push's byte buffer holds a Jce-encoded text body, which is read into
        // Type_1_QQDataTextMsg before its items are walked.
        body.readFrom(new JceInputStream(msg.bytes_buf));
        StringBuilder text = new StringBuilder();
        for (MsgType0x210SubMsgType0x13_MsgItem item : body.msg_item)
        {
            // Only items of type 1 add text. Other types are skipped, so a body with no text items
            // still stores an empty message.
            if (item.uint32_type == 1)
            {
                text.append(new String(item.bytes_text, StandardCharsets.UTF_8));
            }
        }
        DataLineMsgRecord record = new DataLineMsgRecord();
        // The computer's own session id is kept, whereas sent texts take one from newSessionId.
        record.sessionid = msg.uint64_sessionid;
        record.msg = text.toString();
        record.msgtype = MessageRecord.MSG_TYPE_TEXT;
        record.issuc = true;
        record.progress = 1.0F;
        record.time = time;
        app.getDataLineMsgProxy().insert(record);
        // The unread count is refreshed after the insert, so it includes this record.
        app.updateUnreadCount();
        notifyUI(TYPE_RECV_TEXT, true, record);
    }
}
