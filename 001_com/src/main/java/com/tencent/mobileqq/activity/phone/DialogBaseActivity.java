/*
 * Gives phone-binding screens a PhoneContactManagerImp, fetched from the app once the base
 * activity's onCreate has run.
 */
package com.tencent.mobileqq.activity.phone;

import android.os.Bundle;

import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.PhoneContactManagerImp;

/**
 * The base of the phone-binding screens: the account's phone contact manager at hand.
 */
public class DialogBaseActivity extends IphoneTitleBarActivity
{
    protected PhoneContactManagerImp phoneManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The field is null before this line, so subclasses must call super.onCreate before
        // reading it.
        phoneManager = (PhoneContactManagerImp) app.getManager("CONTACT_MANAGER");
    }
}
