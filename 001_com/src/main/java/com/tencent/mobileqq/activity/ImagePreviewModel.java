/*
 * Builds the list of pictures the preview screen pages through and keeps it in step with picture
 * downloads. init walks the opened conversation's messages, turns each picture message into an
 * ImageInfo, and records the opened message's position as the selected index. When nothing is
 * found it falls back to the opened info alone. The screen hands getTransferHandler() to the
 * transfer layer; its messages reach onTransfer, which updates the matching infos and tells the
 * callback. release() drops the callback and any pending handler messages when the screen goes.
 */
package com.tencent.mobileqq.activity;

import android.os.Message;

import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.transfile.FileMsg;
import com.tencent.mobileqq.transfile.TransProcessorHandler;
import com.tencent.mobileqq.transfile.TransfileUtile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures the gallery preview shows: the picture messages of the opened picture's
 * conversation, oldest first, with the opened one selected (a data line picture is shown alone).
 * A picture not yet on this device has its url (thumbUrl) to be fetched from; the transfers of
 * the conversation's pictures (the handler the screen adds) update their infos, and the callback
 * hears each change.
 */
public class ImagePreviewModel
{
    /** Hears that a picture's info changed: its download moved on, or it is here now. */
    public interface Callback
    {
        /**
         * Called from onTransfer once per matching info for each transfer message, whatever the
         * status.
         */
        void onImageInfoChanged(ImagePreviewActivity.ImageInfo info);
    }

    private final List<ImagePreviewActivity.ImageInfo> imageInfos = new ArrayList<ImagePreviewActivity.ImageInfo>();
    /**
     * Index into imageInfos of the picture shown; set by init and by the screen through
     * setSelectedIndex.
     */
    private int selectedIndex;
    private Callback callback;
    private final TransProcessorHandler transferHandler = new TransProcessorHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Each message carries the transfer status in what and the FileMsg in obj.
            onTransfer(msg.what, (FileMsg) msg.obj);
        }
    };

    public void init(ImagePreviewActivity activity, QQAppInterface app, ImagePreviewActivity.ImageInfo opened)
    {
        // init can run again; it rebuilds the list from scratch.
        imageInfos.clear();
        selectedIndex = 0;
        // For the friendUin 9993 the message store is not read, so the list ends up holding only
        // the opened picture.
        if (!String.valueOf(9993).equals(opened.friendUin))
        {
            for (MessageRecord record : app.getMessageFacade().getAllMessages(opened.friendUin, opened.curType))
            {
                // Only picture messages whose data parses are kept; a null from the parser skips
                // the message.
                String[] picture = record.msgtype == MessageHandler.MSG_TYPE_PIC ? TransfileUtile.analysisTransFileProtocolData(record.msg) : null;
                if (picture != null)
                {
                    // The selected index is the list size before the add, which is the new info's
                    // index. With picture A, a text message, then picture B (opened), B lands at 1
                    // and selectedIndex is 1. If no record matches, the index stays 0.
                    if (record.getId() == opened.msgId)
                    {
                        selectedIndex = imageInfos.size();
                    }
                    imageInfos.add(info(record, picture));
                }
            }
        }
        if (imageInfos.isEmpty())
        {
            // The opened info is shown by itself, with its local state recomputed from its own
            // path.
            setPath(opened, opened.path);
            imageInfos.add(opened);
        }
    }

    private static ImagePreviewActivity.ImageInfo info(MessageRecord record, String[] picture)
    {
        ImagePreviewActivity.ImageInfo info = new ImagePreviewActivity.ImageInfo();
        info.friendUin = record.frienduin;
        info.curType = record.istroop;
        info.msgId = record.getId();
        info.isSend = record.issend;
        // Field 4 of the parsed data is the download url and field 0 the local path.
        info.thumbUrl = picture[4];
        setPath(info, picture[0]);
        // A download is needed only when the file is missing and there is a url to fetch it from;
        // an empty url leaves it false.
        info.needDownload = !info.isLocal && !info.thumbUrl.isEmpty();
        return info;
    }

    /**
     * The picture is the file at the path; it is local when the file is there.
     */
    private static void setPath(ImagePreviewActivity.ImageInfo info, String path)
    {
        info.path = path;
        info.uniqueKey = path;
        info.localPath = path;
        info.isOriginal = true;
        // A null path counts as not local; otherwise the file system is checked at the moment of
        // the call.
        info.isLocal = path != null && new File(path).exists();
    }

    private void onTransfer(int status, FileMsg file)
    {
        for (ImagePreviewActivity.ImageInfo info : imageInfos)
        {
            // An info matches by message id and conversation uin; every matching info is updated,
            // not just the first.
            if (info.msgId != file.msgId || !info.friendUin.equals(file.peerUin))
            {
                continue;
            }
            // Any status other than receive start or progress, finished included, clears the
            // downloading flag.
            info.isDownloading = status == FileMsg.STATUS_RECV_START || status == FileMsg.STATUS_RECV_PROCESS;
            info.progress = file.getProgress();
            if (status == FileMsg.STATUS_RECV_FINISHED)
            {
                // On finish the info switches to the received file, and isLocal is recomputed from
                // whether that file now exists.
                setPath(info, file.filePath);
                info.needDownload = false;
            }
            if (callback != null)
            {
                callback.onImageInfoChanged(info);
            }
        }
    }

    public List<ImagePreviewActivity.ImageInfo> getImageInfos()
    {
        return imageInfos;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The picture the gallery shows now, or null when there is none.
     */
    public ImagePreviewActivity.ImageInfo getCurrentImageInfo()
    {
        // Gives null instead of throwing when the index is at or past the end, e.g. before init.
        return selectedIndex < imageInfos.size() ? imageInfos.get(selectedIndex) : null;
    }

    public TransProcessorHandler getTransferHandler()
    {
        return transferHandler;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    public void release()
    {
        callback = null;
        // A null token removes every pending message and callback of the handler, so no transfer
        // update is handled after release.
        transferHandler.removeCallbacksAndMessages(null);
    }
}
