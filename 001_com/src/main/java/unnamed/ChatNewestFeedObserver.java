/*
 * One-shot observer that shows the newest feed in the chat when a result arrives. It then
 * unregisters the facade's feed observer and drops its references.
 */
package unnamed;

import NS_MOBILE_AIONewestFeed.AIONewestFeedRsp;

import android.os.Bundle;

import com.tencent.mobileqq.activity.ChatActivityFacade;
import com.tencent.mobileqq.activity.aio.ChatAdapter1;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.observer.QZoneObserver;

import java.io.Serializable;

public class ChatNewestFeedObserver extends QZoneObserver
{
    public ChatAdapter1 adapter;
    public QQAppInterface app;
    public SessionInfo sessionInfo;

    @Override
    protected void onGetNewestFeed(boolean success, Bundle data)
    {
        // The three public fields must be set before a result arrives. If any is missing, the call
        // returns without unregistering.
        if (app == null || sessionInfo == null || adapter == null)
        {
            return;
        }
        Serializable obj = data.getSerializable("data");
        // A failed or mistyped payload skips the display but still unregisters and clears the
        // fields.
        if (success && ((obj != null ? obj instanceof AIONewestFeedRsp : false)))
        {
            AIONewestFeedRsp rsp = (AIONewestFeedRsp)obj;
            ChatActivityFacade.showNewestFeed(app, sessionInfo, rsp, adapter);
        }
        app.unRegistObserver(ChatActivityFacade.getNewestFeedObserver());
        adapter = null;
        app = null;
        sessionInfo = null;
    }
}
