/*
 * Shows one short toast each time it runs; whoever posts it decides which thread it runs on.
 */
package unnamed;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Tells the user that the enterprise server changed the account's authority.
 */
public class AuthorityChangedRunnable implements Runnable
{
    private final BmqqBusinessHandler handler;

    public AuthorityChangedRunnable(BmqqBusinessHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // Uses the application context of the handler's app, so the toast does not depend on any
        // activity.
        QQToast.makeText(handler.getApp().getApplication(), R.string.bmqq_authority_changed, 0).show();
    }
}
