/*
 * Tells album uploads from face uploads by the serverPath prefix. Album results go back to the
 * adapter and trigger a new card request; face results clear the avatar state on the activity.
 */
package unnamed;

import android.os.Message;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.PhotoWallActivity;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.transfile.FileMsg;
import com.tencent.mobileqq.transfile.PortraitTransfileProcessor;
import com.tencent.mobileqq.transfile.TransProcessorHandler;

/**
 * The photo wall's transfers: a thumbnail fetched is drawn; a photo sent to the album takes its
 * file key and the album is asked for anew; the face sent (or failed) frees the face for a change.
 */
public class PhotoWallTransHandler extends TransProcessorHandler
{
    private final PhotoWallActivity activity;

    public PhotoWallTransHandler(PhotoWallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // msg.obj is cast before the status is checked, so every message reaching this handler
        // must carry a FileMsg.
        FileMsg file = (FileMsg) msg.obj;
        if (msg.what == FileMsg.STATUS_RECV_FINISHED)
        {
            // A finished download only redraws the grid; the FileMsg itself is not used on this
            // path.
            activity.photoAdapter.notifyDataSetChanged();
        } else if (msg.what == FileMsg.STATUS_SEND_FINISHED || msg.what == FileMsg.STATUS_SEND_ERROR)
        {
            boolean sent = msg.what == FileMsg.STATUS_SEND_FINISHED;
            if (file.serverPath.startsWith(PortraitTransfileProcessor.ALBUM_URL))
            {
                // A failed album upload passes null as the key. The card is requested again, with
                // the activity's hashCode, whether or not the upload worked.
                activity.photoAdapter.onUploadResult(sent, sent ? file.fileKey : null);
                activity.cardHandler.requestCard(activity.uin, activity.hashCode());
                return;
            }
            // Any other serverPath counts as the face upload. avatarUploading and the temporary
            // face key are cleared on success and failure alike; only a failure shows the toast.
            activity.avatarUploading = false;
            CardHandler.setTempAvatarFileKey(activity, activity.uin, null);
            if (!sent)
            {
                activity.showToast(R.string.upload_failed_try_again);
            }
        }
    }
}
