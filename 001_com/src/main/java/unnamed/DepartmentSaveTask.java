/*
 * Runs two model steps in order: first callLoadDepartmentUinSetAndNotify, then
 * callCalculateDescendantCounts. The counts are therefore computed only after the accounts have
 * been reloaded.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;

/**
 * After the department file is stored: reloads the organisation's accounts and counts the
 * members of each department.
 */
public class DepartmentSaveTask implements Runnable
{
    private final OrgModel model;

    public DepartmentSaveTask(OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        OrgModel.callLoadDepartmentUinSetAndNotify(model);
        OrgModel.callCalculateDescendantCounts(model);
    }
}
