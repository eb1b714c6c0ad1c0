/*
 * An Observer that refreshes the CRM picker's online status on the UI thread for any event it
 * gets; what, model and data are not read.
 */
package unnamed;

import android.os.Handler;

import com.tencent.crm.activity.CrmForwardActivity;

import org.obroto.asyncmvc.Model;
import org.obroto.asyncmvc.Observer;

/**
 * Shows the CRM forward picker's colleagues again when the organisation's licences or its
 * departments' accounts change (the events it is set to).
 */
public class OrgModelObserver2 extends Observer
{
    final CrmForwardActivity activity;

    /** @param handler the thread the events are heard on: null for the model's own */
    public OrgModelObserver2(CrmForwardActivity activity, Handler handler)
    {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onEvent(int what, Model model, Object data)
    {
        // runOnUiThread is needed because a null handler delivers events on the model's thread.
        activity.runOnUiThread(() -> CrmForwardActivity.callRefreshOnlineStatus(activity));
    }
}
