/*
 * Runs three static OrgModel steps on one model in a fixed order, each starting only after the one
 * before returns: the licence set, the department set, then the business handler.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;

/**
 * Run in the background once the organisation model is made: loads the licensed and the
 * organisation's accounts from its store and asks the enterprise server for the licence count.
 */
public class OrgAppListener implements Runnable
{
    private final OrgModel model;

    public OrgAppListener(OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        OrgModel.callInitLicenseUinSet(model);
        OrgModel.callLoadDepartmentUinSet(model);
        OrgModel.callNotifyBusinessHandler(model);
    }
}
