package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.FriendListHandler;

/**
 * The home screen's UI thread messages. MSG_REFRESH_ONLINE_FRIENDS comes
 * MAX_GET_ONLINE_FRIENDS_DURATION after the screen came to the front: while it still is, the
 * friends' online states are asked for afresh.
 */
public class MainHandler extends Handler {

    public static final int MSG_REFRESH_ONLINE_FRIENDS = 3;

    final MainActivity activity;

    public MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_REFRESH_ONLINE_FRIENDS && activity.isForeground && activity.app != null && activity.app.isLogin()) {
            ((FriendListHandler) activity.app.getBusinessHandler(1)).requestOnlineFriends(activity.app.getCurrentAccountUin());
        }
    }
}
