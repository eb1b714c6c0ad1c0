/*
 * Each message carries a FileMsg status as what and the FileMsg as obj, except what 0, which
 * switches the preview mode. In album mode (requestType 880), only files whose path contains their
 * key go to onAlbumPhoto. Otherwise only the previewed message's file, matched by _id, updates the
 * progress bar, size text, buttons and picture.
 */
package unnamed;

import android.net.Uri;
import android.os.Message;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.transfile.FileMsg;
import com.tencent.mobileqq.transfile.TransProcessorHandler;

/**
 * The photo preview's transfers: the progress of the previewed message's picture, the picture
 * shown once it is here, a failure marked for a retry; an album photo's download; and message 0,
 * which hides the bars of the album mode a while after the last tap.
 */
public class TransferHandler extends TransProcessorHandler
{
    private static final int FAKE_PROGRESS_REQUEST = 131072;
    private static final int FAKE_PROGRESS_COMPLETE = 131074;
    private final PhotoPreview activity;

    public TransferHandler(PhotoPreview activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // What 0 carries no FileMsg, so it is handled before obj is cast.
        if (msg.what == 0)
        {
            activity.switchPreviewMode(true);
            return;
        }
        FileMsg file = (FileMsg) msg.obj;
        if (activity.requestType == 880)
        {
            // Both keys and the path must be present and the path must contain the file key;
            // anything else is dropped. Album mode never reaches the switch below.
            if (file.fileKey != null && activity.currFileKey != null && file.filePath != null
                    && file.filePath.contains(file.fileKey))
            {
                onAlbumPhoto(msg.what, file);
            }
            return;
        }
        // Transfers of other messages also reach this handler and are ignored here.
        if (file.msgId != activity._id)
        {
            return;
        }
        switch (msg.what)
        {
            case FileMsg.STATUS_SEND_PROCESS:
            case FileMsg.STATUS_RECV_PROCESS:
                activity.progressBar.setProgress(file.getProgress());
                activity.updataTopSizeText(file.fileSize, file.transferedSize);
                break;
            case FileMsg.STATUS_SEND_FINISHED:
                activity.setTopBtnText(activity.getString(R.string.preview), null, null);
                break;
            case FileMsg.STATUS_RECV_FINISHED:
                // The path and uri are stored before LoadPreviewPhoto, so it loads the file just
                // received.
                activity.filePath = file.filePath;
                activity.uri = Uri.parse(file.filePath);
                activity.setTopBtnText(activity.getString(R.string.preview), null, null);
                activity.setBottomBtnText(activity.getString(R.string.save), null, null);
                activity.LoadPreviewPhoto();
                break;
            case FileMsg.STATUS_SEND_ERROR:
            case FileMsg.STATUS_RECV_ERROR:
                // The error flag is kept for a later retry, and the top bar shows the failure text
                // in its third slot.
                activity.transfileError = true;
                activity.setTopBtnText(null, null, activity.getString(R.string.picture_download_failed));
                break;
            // Start and any other statuses change nothing for the previewed message.
            default:
        }
    }

    /**
     * Only start, finish and error act; progress statuses do nothing in album mode.
     */
    private void onAlbumPhoto(int status, FileMsg file)
    {
        if (status == FileMsg.STATUS_RECV_START)
        {
            activity.sendFakeProgressMsg(FAKE_PROGRESS_REQUEST, file.fileKey, 0L);
        } else if (status == FileMsg.STATUS_RECV_FINISHED || status == FileMsg.STATUS_RECV_ERROR)
        {
            // Finish and error both end the fake progress and rebuild the workspace list at the
            // current index, so a failed photo also leaves its waiting state.
            activity.sendFakeProgressMsg(FAKE_PROGRESS_COMPLETE, file.fileKey, 0L);
            activity.albumWorkspace.setFileKeyList(activity.fileKeysList, activity.indexInAlbum);
            activity.updateImageInfo(activity.indexInAlbum);
        }
    }
}
