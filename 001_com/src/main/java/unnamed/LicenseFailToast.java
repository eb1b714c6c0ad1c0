/*
 * Holds an org model and, when run, shows a failure toast with a fixed string on the model's
 * context.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Tells the user that the organisation's license list could not be downloaded.
 */
public class LicenseFailToast implements Runnable
{
    private final OrgModel model;

    public LicenseFailToast(OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        // Only the context is read from the model; the message never changes.
        QQToast.makeText(OrgModel.getContext(model), QQToast.TYPE_FAIL, R.string.org_license_download_failed, 0).show();
    }
}
