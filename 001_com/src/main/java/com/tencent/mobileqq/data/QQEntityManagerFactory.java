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
        super(BaseApplication.getContext(), account);
    }
}
