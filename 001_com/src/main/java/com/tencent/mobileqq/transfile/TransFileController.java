/*
 * Keeps one map of running processors under several kinds of key: makeKey's uin_msgId for chat
 * pictures, the url for a chat background, and the local path for album photos, card covers and
 * portrait uploads. Each starter sets the static runtime on BaseTransProcessor, builds the
 * processor, puts it in the map and only then starts it. Status changes come back to
 * notifyHandlers, which drops a finished, cancelled or failed processor and posts the status to
 * matching handlers on the main thread. The map is concurrent because changes arrive from the
 * timer and background threads.
 */
package com.tencent.mobileqq.transfile;

import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.transfile.group.DiscussionTransFileProcessor;
import com.tencent.mobileqq.transfile.group.GroupTransFileProcessor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account's transfers of chat pictures (QQAppInterface.getTransFileController()): it makes
 * and starts the processor of a picture sent to or received in a troop or a discussion, keeps it
 * under the message's key (makeKey) until it finishes, and tells the screens' handlers
 * (TransProcessorHandler, added with BaseActivity.addHandler) of each status change.
 */
public class TransFileController
{
    private final QQAppInterface app;
    private final Map<String, BaseTransProcessor> processors = new ConcurrentHashMap<String, BaseTransProcessor>();

    public TransFileController(QQAppInterface app)
    {
        this.app = app;
    }

    public static String makeKey(String uin, long msgId)
    {
        // For uin "12345" and msgId 7 the key is "12345_7".
        return uin + "_" + msgId;
    }

    /**
     * Sends the picture of a message (msgId) of the account's, stored in the conversation.
     */
    public void sendPic(String uin, int uinType, String filePath, long msgId)
    {
        start(uin, uinType, null, filePath, msgId);
    }

    /**
     * Stores a picture of the account's in the conversation, as the photo preview stores one, and
     * sends it.
     *
     * @return the picture message's id
     */
    public long sendPicMessage(String uin, int uinType, String filePath)
    {
        MessageRecord record = new MessageRecord();
        // Stores the message with its path, size 0, file type 1 and the own-file flag, with the
        // account as both owner and sender.
        record.init(app.getCurrentAccountUin(), uin, app.getCurrentAccountUin(),
                TransfileUtile.makeTransFileProtocolData(filePath, 0L, 1, true), 0, MessageHandler.MSG_TYPE_PIC, uinType, 0);
        // Marked as the account's own sent message and already read.
        record.issend = 1;
        record.isread = true;
        // The id the store gives back becomes the transfer's msgId and its key.
        long msgId = app.getMessageFacade().addMessage(record, app.getCurrentAccountUin());
        sendPic(uin, uinType, filePath, msgId);
        return msgId;
    }

    /**
     * Fetches the picture at the url of a received message into this device, unless it is on the
     * way.
     */
    public void receivePic(String uin, int uinType, String url, long msgId)
    {
        // A picture already being fetched under the same key is not started twice.
        if (findProcessor(uin, msgId) == null)
        {
            start(uin, uinType, url, null, msgId);
        }
    }

    /**
     * A received troop's or discussion's text that carries a picture (0x15) or a voice (0x16)
     * becomes that message: its text then tells the file's url (TransfileUtile).
     */
    public void readPicMessage(MessageRecord record)
    {
        String text = record.msg;
        // Only a text whose first char is 0x15 or 0x16 is parsed; anything else, including empty
        // or null, is left untouched.
        if (text == null || text.isEmpty() || (text.charAt(0) != 0x15 && text.charAt(0) != 0x16))
        {
            return;
        }
        BaseTransProcessor.setApp(app);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        GroupTransFileProcessor.ParseResult result = GroupTransFileProcessor.parseGroupMsg0x1516(data, 0, data.length,
                record.frienduin, record.time, new ArrayList<HashMap<String, Object>>());
        // When nothing was consumed, the record keeps its text and type.
        if (result.consumed > 0)
        {
            // The text becomes the file's url and the message type the parsed one.
            record.msg = result.picUrl;
            record.msgtype = result.type;
        }
    }

    private void start(String uin, int uinType, String url, String filePath, long msgId)
    {
        BaseTransProcessor.setApp(app);
        GroupTransFileProcessor processor;
        // Every uin type but discussion goes to a troop processor, and a null url makes the
        // transfer a send.
        if (uinType == MessageHandler.UIN_TYPE_DISCUSSION)
        {
            processor = new DiscussionTransFileProcessor(uin, url, url == null, filePath, 1, null, MessageHandler.MSG_TYPE_PIC);
        } else
        {
            processor = new GroupTransFileProcessor(uin, url, url == null, filePath, 1, null, MessageHandler.MSG_TYPE_PIC);
        }
        processor.file.msgId = msgId;
        // Put before start, so a transfer that ends inside start is still removed by
        // notifyHandlers rather than left in the map.
        processors.put(makeKey(uin, msgId), processor);
        processor.start();
    }

    public BaseTransProcessor findProcessor(String uin, long msgId)
    {
        return findProcessor(makeKey(uin, msgId));
    }

    public BaseTransProcessor findProcessor(String key)
    {
        return processors.get(key);
    }

    /**
     * Downloads the file at the url (a chat background) into the path, unless it is on the way;
     * the processor is kept under the url until it ends.
     */
    public void downloadFile(String url, String filePath)
    {
        // The url is the key, so a second request for the same background while the first runs is
        // ignored.
        if (findProcessor(url) == null)
        {
            BaseTransProcessor.setApp(app);
            HttpDownloadFileProcessor processor = new HttpDownloadFileProcessor(url, filePath);
            processors.put(url, processor);
            processor.start();
        }
    }

    /**
     * Stops the transfer kept under the key and forgets it.
     */
    public void removeProcessor(String key)
    {
        // Removed first, so the stopped processor's later status changes find nothing left to
        // drop.
        BaseTransProcessor processor = processors.remove(key);
        if (processor != null)
        {
            processor.stop();
        }
    }

    /**
     * Cancels the transfer of a troop's or discussion's picture: a sent one is marked failed.
     */
    public void cancelGroupTransfer(String uin, long msgId)
    {
        // A DiscussionTransFileProcessor is a GroupTransFileProcessor, so discussions take this
        // path too; another kind under the key is dropped from the map without being stopped.
        BaseTransProcessor processor = processors.remove(makeKey(uin, msgId));
        if (processor instanceof GroupTransFileProcessor)
        {
            processor.stop();
            ((GroupTransFileProcessor) processor).onCancel();
        }
    }

    public void cancelDiscussionTransfer(String uin, long msgId)
    {
        cancelGroupTransfer(uin, msgId);
    }

    /**
     * Friends' and nearby chats' pictures have no transfer here (see BuddyTransfileProcessor): there
     * is none to cancel but one kept under the key.
     */
    public void cancelBuddyTransfer(String uin, long msgId)
    {
        removeProcessor(makeKey(uin, msgId));
    }

    public void cancelLbsTransfer(String uin, long msgId)
    {
        removeProcessor(makeKey(uin, msgId));
    }

    /**
     * Fetches the album photo with the file key (hex decoded) into the path at the side; it is
     * kept under the path.
     */
    public void downloadAlbumPhoto(String account, String path, String fileKey, short scale, int type)
    {
        BaseTransProcessor.setApp(app);
        PortraitTransfileProcessor processor = new PortraitTransfileProcessor(account, path, fileKey, scale);
        // Keyed by path, so a second fetch into the same path replaces the first in the map.
        processors.put(path, processor);
        processor.start();
    }

    /**
     * Fetches the common picture of the file key (a preset card cover) into the path; the
     * processor is kept under the path until it ends.
     *
     * @param type the kind of the file, a picture here
     */
    public BaseTransProcessor startDownload(String uin, String path, String fileKey, short scale, int type)
    {
        BaseTransProcessor.setApp(app);
        CommenTransFileProcessor processor = new CommenTransFileProcessor(uin, path, fileKey, scale);
        processors.put(path, processor);
        processor.start();
        return processor;
    }

    /**
     * Sends the file as the account's face (kind 0), or as a photo of its album (kind 1); the
     * processor is kept under the path until it ends.
     *
     * @param type the caller's kind of picture (2 a face, 0 an album photo)
     */
    public void uploadPortrait(String uin, String path, byte type, int kind)
    {
        BaseTransProcessor.setApp(app);
        // Any kind but 1 sends a face.
        PortraitTransfileProcessor processor = new PortraitTransfileProcessor(uin, path, kind == 1);
        processors.put(path, processor);
        processor.start();
    }

    /**
     * A screen's handler hears the transfers from now on (the runtime reaches it by its class).
     */
    public void addHandler(TransProcessorHandler handler)
    {
        app.registerHandler(handler.getClass(), handler);
    }

    public void removeHandler(TransProcessorHandler handler)
    {
        // Removal goes by the handler's class, not the instance.
        app.unregisterHandler(handler.getClass());
    }

    /**
     * Stops the portrait transfer of the file.
     */
    public void cancelPortraitUpload(String path)
    {
        removeProcessor(path);
    }

    /**
     * Tells the handlers of the runtime's screens whose filter takes the processor, on the main
     * thread; a transfer that finished, was cancelled or failed is forgotten.
     */
    void notifyHandlers(final BaseTransProcessor processor)
    {
        final FileMsg file = processor.file;
        // The status is read now, so each message carries the status of this change even if
        // file.status moves on before the main thread runs.
        final int status = file.status;
        // 2003 % 1000 is 3, so a finished receive is dropped; 2002 gives 2 and stays.
        if (status % 1000 >= 3)
        {
            // Removes the entry by value, as the key differs by kind and the processor does not
            // know it.
            processors.values().remove(processor);
        }
        app.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                for (Handler handler : app.getHandlers())
                {
                    if (handler instanceof TransProcessorHandler && ((TransProcessorHandler) handler).accepts(processor))
                    {
                        // Each handler gets its own Message, whose what is the status and whose
                        // obj is the live FileMsg.
                        handler.sendMessage(Message.obtain(handler, status, file));
                    }
                }
            }
        });
    }
}
