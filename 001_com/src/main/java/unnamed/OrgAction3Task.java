/*
 * Wraps the model's refreshFullOrg2 call in a Runnable so it can be handed to a thread or executor
 * and run later.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;

/**
 * Action 3 of the organisation controller: downloads the whole organisation again.
 */
public class OrgAction3Task implements Runnable
{
    private final OrgModel model;

    public OrgAction3Task(OrgController controller, OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        model.refreshFullOrg2();
    }
}
