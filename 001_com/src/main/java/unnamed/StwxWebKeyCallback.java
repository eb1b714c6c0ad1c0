/*
 * Passes the account's web ticket to OrgModel.setStwxWebKey for the model; a null ticket is passed
 * as an empty string rather than null.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;

import mqq.observer.AccountObserver;

/**
 * Hands the organisation model the web ticket it waits for.
 */
public class StwxWebKeyCallback extends AccountObserver
{
    private final OrgModel model;

    public StwxWebKeyCallback(OrgModel model)
    {
        this.model = model;
    }

    @Override
    public void onUpdateSTwxWeb(String stwxweb)
    {
        OrgModel.setStwxWebKey(model, stwxweb == null ? "" : stwxweb);
    }
}
