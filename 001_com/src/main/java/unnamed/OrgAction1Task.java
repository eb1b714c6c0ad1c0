/*
 * Wraps the model's startOrgSync call in a Runnable so it can be handed to a thread or executor
 * and run there later.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;

/**
 * Action 1 of the organisation controller: the first sync of the organisation (the full download, then the changes since).
 */
public class OrgAction1Task implements Runnable
{
    private final OrgModel model;

    public OrgAction1Task(OrgController controller, OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        model.startOrgSync();
    }
}
