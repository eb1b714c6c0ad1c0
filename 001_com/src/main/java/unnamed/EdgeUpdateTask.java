/*
 * Runnable that, when run, calls OrgModel's static method that loads the department uin set for
 * the given model and notifies.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;

/**
 * After departments' member lists changed: reloads the organisation's accounts.
 */
public class EdgeUpdateTask implements Runnable
{
    private final OrgModel model;

    public EdgeUpdateTask(OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        OrgModel.callLoadDepartmentUinSetAndNotify(model);
    }
}
