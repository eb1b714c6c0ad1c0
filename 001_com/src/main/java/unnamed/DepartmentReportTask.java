/*
 * A Runnable that only calls the model's callCalculateDescendantCounts, so the recount runs on
 * whichever thread the task is posted to.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;

/**
 * Counts again the members of each department after a sync changed them.
 */
public class DepartmentReportTask implements Runnable
{
    private final OrgModel model;

    public DepartmentReportTask(OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        OrgModel.callCalculateDescendantCounts(model);
    }
}
