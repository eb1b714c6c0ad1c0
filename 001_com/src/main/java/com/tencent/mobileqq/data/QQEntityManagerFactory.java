/*
 * Opens the entity store of one account, named by the account string, on the application's
 * context; isUpdated always answers false.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.qphone.base.util.BaseApplication;

/**
 * The database of one account.
 */
public class QQEntityManagerFactory extends EntityManagerFactory
{
    public QQEntityManagerFactory(String account)
    {
        // Uses the application context, not an activity's.
        super(BaseApplication.getContext(), account);
    }

    /**
     * Whether the database was upgraded from an older version when it opened. It has only ever
     * had one version.
     */
    public boolean isUpdated()
    {
        return false;
    }
}
