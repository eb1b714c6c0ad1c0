package com.tencent.common.app;

import android.os.Bundle;

import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.qphone.base.util.BaseApplication;

/**
 * The runtime of one signed-in account in one process: its account, its application and its
 * database.
 */
public abstract class AppInterface
{
    public abstract String getAccount();

    public abstract BaseApplicationImpl getApplication();

    public abstract BaseApplication getApp();

    public abstract int getAppId();

    public abstract String getCurrentAccount();

    public abstract EntityManagerFactory getEntityManagerFactory(String account);

    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void onDestroy()
    {
    }
}
