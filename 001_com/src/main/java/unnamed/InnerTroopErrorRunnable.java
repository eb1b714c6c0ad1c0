/*
 * Holds a business handler and a reason text, and when run shows the reason in a failure toast on
 * the application context.
 */
package unnamed;

import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Shows the enterprise server's reason why a troop could not be made the company's own.
 */
public class InnerTroopErrorRunnable implements Runnable
{
    private final BmqqBusinessHandler handler;
    private final String reason;

    public InnerTroopErrorRunnable(BmqqBusinessHandler handler, String reason)
    {
        this.handler = handler;
        this.reason = reason;
    }

    @Override
    public void run()
    {
        // With the application context, the toast does not depend on any activity still being
        // open.
        QQToast.makeText(handler.getApp().getApplication(), QQToast.TYPE_FAIL, reason, 0).show();
    }
}
