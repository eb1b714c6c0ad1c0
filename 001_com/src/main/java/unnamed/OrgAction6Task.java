/*
 * Wraps the model's requestPermissionList call in a Runnable so it can be handed to a thread or
 * executor and run later.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;

/**
 * Action 6 of the organisation controller: asks for the members' permissions.
 */
public class OrgAction6Task implements Runnable
{
    private final OrgModel model;

    public OrgAction6Task(OrgController controller, OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        model.requestPermissionList();
    }
}
