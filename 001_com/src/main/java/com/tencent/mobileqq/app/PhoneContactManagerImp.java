package com.tencent.mobileqq.app;

import com.tencent.mobileqq.model.PhoneContactManager;

import mqq.manager.Manager;

/**
 * The phone's contacts bound to the account. The back end keeps no contact binding, so no
 * contact is bound: there is none to load and none to upload.
 */
public class PhoneContactManagerImp implements PhoneContactManager, Manager
{
    /** Whether a share another app asked for is waiting to be sent (see ForwardOperations). */
    public static boolean sharePending;

    public void loadContacts()
    {
    }

    @Override
    public void refreshContacts()
    {
    }

    @Override
    public void onDestroy()
    {
    }
}
