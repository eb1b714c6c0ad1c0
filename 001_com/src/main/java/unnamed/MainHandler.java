/*
 * Handler on the main looper serving one of two screens: built for MainActivity it refreshes
 * online friends, built for PhotoPreview it drives the preview's picture states. handleMessage
 * picks the path by which field the constructor set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android.view.View;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.widget.ImageViewTouche;

/**
 * The UI thread messages of the home screen or of the photo preview.
 * The home screen's MSG_REFRESH_ONLINE_FRIENDS comes MAX_GET_ONLINE_FRIENDS_DURATION after the
 * screen came to the front: while it still is, the friends' online states are asked for afresh.
 * The photo preview's: 0 a picture loaded (its PreviewData) is shown; 1 it could not be read; 5
 * it ran out of memory and is read again; 131092 a bitmap (obj) is shown.
 */
public class MainHandler extends Handler {

    public static final int MSG_REFRESH_ONLINE_FRIENDS = 3;

    /**
     * Exactly one of these two is non-null, fixed by the constructor used.
     */
    final MainActivity activity;
    final PhotoPreview preview;

    public MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.preview = null;
    }

    public MainHandler(PhotoPreview preview) {
        super(Looper.getMainLooper());
        this.activity = null;
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message msg) {
        if (preview != null) {
            handlePreviewMessage(msg);
            return;
        }
        // The request goes out only while the home screen is in front and the app exists and is
        // signed in; other codes or failed checks do nothing.
        if (msg.what == MSG_REFRESH_ONLINE_FRIENDS && activity.isForeground && activity.app != null && activity.app.isLogin()) {
            ((FriendListHandler) activity.app.getBusinessHandler(1)).requestOnlineFriends(activity.app.getCurrentAccountUin());
        }
    }

    private void handlePreviewMessage(Message msg) {
        switch (msg.what) {
            case 0:
                PhotoPreview.PreviewData data = (PhotoPreview.PreviewData) msg.obj;
                // The GIF's bitmap wins over the still bitmap whenever a GIF drawable is present.
                preview.mSwitcher.setImageBitmap(data.gifDrawable != null ? data.gifDrawable.getBitmap() : data.bitmap);
                preview.currentStatus = 0;
                preview.picLoadingFinished = true;
                preview.waitting.setVisibility(View.GONE);
                preview.updataTopSizeText(data.fileSize, -1L);
                preview.restoreBottomWidget();
                break;
            case 1:
                preview.currentStatus = 1;
                preview.waitting.setVisibility(View.GONE);
                Toast.makeText(preview, R.string.picture_not_exist_or_read_error, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // The load is queued again on the preview's executor for the same path with
                // msg.obj, which must be an Integer, raised by one: 2 comes back as 3.
                preview.es.execute(preview.new PreviewLoader(preview.filePath, (Integer) msg.obj + 1));
                break;
            case 131092:
                // requestType 880 sends the bitmap to the album page on screen, any other to the
                // switcher's current view; either may be missing, hence the null check.
                ImageViewTouche view = preview.requestType == 880
                        ? (ImageViewTouche) preview.albumWorkspace.getChildAt(preview.albumWorkspace.getCurrentScreen())
                        : (ImageViewTouche) preview.mSwitcher.getCurrentView();
                if (view != null) {
                    view.setImageBitmap((Bitmap) msg.obj);
                }
                break;
            default:
        }
    }
}
