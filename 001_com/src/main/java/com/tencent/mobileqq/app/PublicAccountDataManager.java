/*
 * Holds the uins of the public accounts the signed-in account follows, as manager 52. Nothing here
 * fills the list, so it stays empty.
 */
package com.tencent.mobileqq.app;

import java.util.ArrayList;
import java.util.List;

import mqq.manager.Manager;

/**
 * The public accounts that the account follows (manager 52), which the enterprise account's
 * checks let it talk with. Nothing in this program follows one or brings their list, so it holds
 * none.
 */
public class PublicAccountDataManager implements Manager
{
    private final List<String> publicAccountUins = new ArrayList<String>();

    /**
     * Returns the live list, not a copy, so callers holding it see the clear that onDestroy makes.
     */
    public List<String> getPublicAccountUins()
    {
        return publicAccountUins;
    }

    @Override
    public void onDestroy()
    {
        publicAccountUins.clear();
    }
}
