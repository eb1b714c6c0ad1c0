/*
 * Listens for a broadcast and copies its nickname and vkey extras into the video app, but only
 * when the broadcast's account extra equals that app's account.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.video.app.VideoAppInterface;

/**
 * The account has signed in (QQInitHandler's broadcast): the video runtime of that account takes
 * its name and its session key.
 */
public class ActivatedReceiver extends BroadcastReceiver
{
    private final VideoAppInterface app;

    public ActivatedReceiver(VideoAppInterface app)
    {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // equals is called on the app's account, so a broadcast without the account extra does not
        // match and changes nothing.
        if (app.getAccount().equals(intent.getStringExtra("account")))
        {
            app.accountName = intent.getStringExtra("nickname");
            app.sessionKey = intent.getStringExtra("vkey");
        }
    }
}
