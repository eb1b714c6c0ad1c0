/*
 * Wraps the model's refreshOrg2 call in a Runnable so it can be handed to a thread or executor and
 * run there later.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;

/**
 * Action 2 of the organisation controller: brings the organisation up to date (the changes since the last sync).
 */
public class OrgAction2Task implements Runnable
{
    private final OrgModel model;

    public OrgAction2Task(OrgController controller, OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        model.refreshOrg2();
    }
}
