/*
 * Deletes every row from the department table and from the two edge tables, D2D and D2M, through
 * the model's DAOs, which leaves all three tables empty before the new file is stored.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;

/**
 * Empties the departments and both edge tables before a department file is stored (run in one
 * transaction).
 */
public class DepartmentDeleteTask implements Runnable
{
    private final OrgModel model;

    public DepartmentDeleteTask(OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        OrgModel.getDepartmentDao(model).deleteAll();
        OrgModel.getEdgeD2DDao(model).deleteAll();
        OrgModel.getEdgeD2MDao(model).deleteAll();
    }
}
