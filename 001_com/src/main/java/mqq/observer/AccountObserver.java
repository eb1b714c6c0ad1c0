/*
 * Turns the account manager's results into typed callbacks: onReceive picks a hook by type and
 * reads its value from the bundle, and subclasses override only the hooks they need, since the
 * defaults do nothing.
 */
package mqq.observer;

import android.os.Bundle;

/**
 * Receives the results of the account manager: sign-in and fresh tickets.
 */
public class AccountObserver implements BusinessObserver
{
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_STWXWEB = 2;
    public static final int TYPE_VKEY = 3;
    public static final int TYPE_SKEY = 4;

    @Override
    public void onReceive(int type, boolean isSuccess, Bundle bundle)
    {
        switch (type)
        {
            case TYPE_LOGIN:
                // Both outcomes read "uin"; only a failure also reads "code", which Bundle.getInt
                // gives as 0 if the key is absent.
                if (isSuccess)
                {
                    onLoginSuccess(bundle.getString("uin"));
                } else
                {
                    onLoginFailed(bundle.getString("uin"), bundle.getInt("code"));
                }
                break;
            case TYPE_STWXWEB:
                onUpdateSTwxWeb(bundle.getString("stwxweb"));
                break;
            case TYPE_VKEY:
                // Only the vkey hook gets the success flag; the stwxweb and skey hooks get the
                // string alone and lose isSuccess.
                onUpdateVKey(isSuccess, bundle.getString("vkey"));
                break;
            case TYPE_SKEY:
                onUpdateSKey(bundle.getString("skey"));
                break;
            // Unknown types are dropped without any callback.
            default:
                break;
        }
    }

    public void onLoginSuccess(String uin)
    {
    }

    public void onLoginFailed(String uin, int code)
    {
    }

    /**
     * @param stwxweb the web ticket of the signed-in account
     */
    public void onUpdateSTwxWeb(String stwxweb)
    {
    }

    /**
     * @param vkey the vkey of the signed-in account, null when none is signed in
     */
    public void onUpdateVKey(boolean isSuccess, String vkey)
    {
    }

    /**
     * @param skey the skey of the signed-in account, null when none is signed in
     */
    public void onUpdateSKey(String skey)
    {
    }
}
