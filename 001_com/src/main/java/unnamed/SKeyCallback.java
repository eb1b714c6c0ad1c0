/*
 * Account observer that forwards a refreshed skey to the organisation model.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;

import mqq.observer.AccountObserver;

/**
 * Hands the organisation model the skey it waits for.
 */
public class SKeyCallback extends AccountObserver
{
    private final OrgModel model;

    public SKeyCallback(OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void onUpdateSKey(String skey)
    {
        // A null skey is stored as an empty string, so the model never receives null from here.
        OrgModel.setSKey(model, skey == null ? "" : skey);
    }
}
