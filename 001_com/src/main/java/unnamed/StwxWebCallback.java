/*
 * Stores the account's web ticket as the manager's clientKey when it arrives; a null ticket is
 * stored as an empty string, so this callback never leaves the field null.
 */
package unnamed;

import com.tencent.bmqq.app.PluginDataManager;

import mqq.observer.AccountObserver;

/**
 * Hands the plugin data manager the web ticket it waits for.
 */
public class StwxWebCallback extends AccountObserver
{
    private final PluginDataManager manager;

    public StwxWebCallback(PluginDataManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onUpdateSTwxWeb(String stwxweb)
    {
        manager.clientKey = stwxweb == null ? "" : stwxweb;
    }
}
