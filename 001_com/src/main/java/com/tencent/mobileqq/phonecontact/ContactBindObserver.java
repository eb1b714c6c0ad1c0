/*
 * Satisfies BusinessObserver with a receiver that ignores every callback.
 */
package com.tencent.mobileqq.phonecontact;

import android.os.Bundle;

import mqq.observer.BusinessObserver;

/**
 * Hears the binding of the phone's contacts. The back end keeps no contact binding (see
 * PhoneContactManagerImp), so none is told.
 */
public class ContactBindObserver implements BusinessObserver
{
    /**
     * Every type, outcome and bundle, a null bundle included, is dropped.
     */
    @Override
    public void onReceive(int type, boolean isSuccess, Bundle bundle)
    {
    }
}
