/*
 * Wraps the model's refreshOrg2 call in a Runnable that can be posted and run later, on whichever
 * thread takes it.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;

/**
 * The enterprise server told that the organisation's state changed: it is brought up to date.
 */
public class OrgStatusRefreshRunnable implements Runnable
{
    private final OrgModel model;

    public OrgStatusRefreshRunnable(BmqqBusinessHandler handler, OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        model.refreshOrg2();
    }
}
