package com.tencent.mobileqq.model;

import com.tencent.mobileqq.data.PhoneSmartNote;
import com.tencent.mobileqq.data.RecommendContactMsg;

import java.util.List;

/**
 * The phone's contacts bound to the account ("CONTACT_MANAGER").
 */
public interface PhoneContactManager
{
    /**
     * Sends the phone's contacts to the back end for binding.
     */
    void refreshContacts();

    /** Reads the phone's contacts again and matches them at the back end. */
    void loadRecommendContacts();

    /** The phone's contacts bound to accounts, as recommendations to the account. */
    List<RecommendContactMsg> getRecommendContactMsgs();

    /** The friends whose contact in the phone has a name other than their remark. */
    List<PhoneSmartNote> getSmartNotes();
}
