/*
 * Reads and writes app share records by key. Each call opens its own EntityManager and closes it
 * before returning.
 */
package com.tencent.mobileqq.app;

import com.tencent.mobileqq.data.AppShareID;
import com.tencent.mobileqq.persistence.EntityManager;

/**
 * The share records of apps (app.appShareIdManager), kept in the account's database.
 */
public class AppShareIDManager
{
    private final QQAppInterface app;

    public AppShareIDManager(QQAppInterface app)
    {
        this.app = app;
    }

    /** The app's record under its key, or null when it was never fetched. */
    public AppShareID getAppShareID(String pkgName)
    {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        try
        {
            // The key is the package name.
            return (AppShareID) em.find(AppShareID.class, pkgName);
        } finally
        {
            // Closed in finally, so it is closed even when find throws.
            em.close();
        }
    }

    public void saveAppShareID(AppShareID appShareID)
    {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        try
        {
            // A record with the same key is replaced, not duplicated.
            em.persistOrReplace(appShareID);
        } finally
        {
            em.close();
        }
    }
}
