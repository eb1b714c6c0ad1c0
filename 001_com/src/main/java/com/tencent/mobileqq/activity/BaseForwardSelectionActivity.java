/*
 * Creates the ForwardOperations from the launching intent in doOnCreate. Until that has run,
 * forwardOperations and getForwardOperations give null, so subclasses should read them only
 * afterwards.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;

import com.tencent.mobileqq.app.BaseActivity;

/**
 * The base of the screens that choose whom something is forwarded to: forwardOperations holds
 * what is forwarded, from the screen's intent, and forwards it to the one chosen.
 */
public class BaseForwardSelectionActivity extends BaseActivity
{
    protected ForwardOperations forwardOperations;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        forwardOperations = new ForwardOperations(this, getIntent());
        return true;
    }

    public ForwardOperations getForwardOperations()
    {
        return forwardOperations;
    }
}
