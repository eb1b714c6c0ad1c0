/*
 * Wraps the model's loadCachedMemberList call in a Runnable so it can be handed to a thread or
 * executor and run later.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;

/**
 * Action 8 of the organisation controller: loads the members a search goes through.
 */
public class OrgAction8Task implements Runnable
{
    private final OrgModel model;

    public OrgAction8Task(OrgController controller, OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        model.loadCachedMemberList();
    }
}
