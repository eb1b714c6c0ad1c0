package com.tencent.mobileqq.model;

/**
 * The phone's contacts bound to the account ("CONTACT_MANAGER").
 */
public interface PhoneContactManager
{
    /**
     * Sends the phone's contacts to the back end for binding.
     */
    void refreshContacts();
}
