/*
 * Answers the CRM forward picker's session switch. Only that update type is handled here; every
 * other type goes to the base observer.
 */
package unnamed;

import com.tencent.crm.activity.CrmForwardActivity;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Hears the CRM forward picker's request to pass the customer's chat to a colleague
 * (CrmService.9): once the CRM server agrees, the chat's last messages go to the colleague.
 */
public class BmqqOrgObserver extends BmqqBusinessObserver
{
    /**
     * The update type that the session switch's answer arrives under.
     */
    private static final int TYPE_SWITCH_SESSION = 285516;
    final CrmForwardActivity activity;

    public BmqqOrgObserver(CrmForwardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        // Any other type goes to the base class unchanged.
        if (type != TYPE_SWITCH_SESSION)
        {
            super.onUpdate(type, isSuccess, data);
        } else if (isSuccess)
        {
            // Messages are forwarded only after the server has agreed. The friend uin and the
            // target uin are both read from the activity at that moment.
            activity.forwardMessagesTo(CrmForwardActivity.getFriendUin(activity), CrmForwardActivity.getTargetUin(activity));
        } else
        {
            // A refused or failed request shows a toast and forwards nothing.
            QQToast.makeText(activity, R.string.crm_forward_failed, 0).show();
        }
    }
}
