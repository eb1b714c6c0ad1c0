/*
 * Deletes every row of the model's license table through its DAO; it adds nothing back itself.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;

/**
 * Empties the licence table before the licensed accounts are stored again (run in one
 * transaction).
 */
public class LicenseSaveTask implements Runnable
{
    private final OrgModel model;

    public LicenseSaveTask(OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        OrgModel.getLicenseDao(model).deleteAll();
    }
}
