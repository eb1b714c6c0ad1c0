/*
 * Runnable that calls the CRM forward screen's loadFirstMemberPage when run, on whichever thread
 * executes it; it holds no state beyond that screen.
 */
package unnamed;

import com.tencent.crm.activity.CrmForwardActivity;

/**
 * Reads the first page of the organisation's colleagues for the CRM forward picker, off the main
 * thread; its handler shows them.
 */
public class MemberListObserver implements Runnable
{
    final CrmForwardActivity activity;

    public MemberListObserver(CrmForwardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadFirstMemberPage();
    }
}
