/*
 * Wraps the model's requestDepartmentMembersById call in a Runnable. The department id is fixed
 * when the task is made, so a later run asks for that same department.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;

/**
 * Action 4 of the organisation controller: asks for the online states of a department's members.
 */
public class OrgAction4Task implements Runnable
{
    private final OrgModel model;
    private final long departmentId;

    public OrgAction4Task(OrgController controller, OrgModel model, long departmentId)
    {
        this.model = model;
        this.departmentId = departmentId;
    }

    @Override
    public void run()
    {
        model.requestDepartmentMembersById(departmentId);
    }
}
