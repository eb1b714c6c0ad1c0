/*
 * Abstract base of an account's runtime: subclasses give access to the account, the application
 * and the entity managers, and onCreate and onDestroy mark its lifetime. It also serves the region
 * table. The table ships as a raw resource and is copied into the application's files on a
 * background thread. The callback then gets the file's name, or a failure.
 */
package com.tencent.common.app;

import android.os.Bundle;

import com.tencent.av.service.IQQServiceLocationCallback;
import com.tencent.eim.R;
import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.qphone.base.util.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * The runtime of one signed-in account in one process: its account, its application and its
 * database.
 */
public abstract class AppInterface
{
    /**
     * The file is written and reported under this name, so the callback opens it by this name in
     * the files directory.
     */
    private static final String ADDRESS_CONFIG = "admin_region_config";

    public abstract String getAccount();

    public abstract BaseApplicationImpl getApplication();

    public abstract BaseApplication getApp();

    public abstract int getAppId();

    public abstract String getCurrentAccount();

    public abstract EntityManagerFactory getEntityManagerFactory(String account);

    /**
     * Asks for the region table: the program's own copy is put among the application's files, in
     * the background, and the callback told its name (result 0), or told the copy failed.
     *
     * @return whether the request was made
     */
    public boolean requestAddressConfig(final IQQServiceLocationCallback callback)
    {
        // The method always returns true at once; the callback is called later, on the
        // "AddressConfig" thread and not on the caller's thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                File file = new File(getApplication().getFilesDir(), ADDRESS_CONFIG);
                // try-with-resources closes both streams even when the copy fails; each request
                // writes the file anew.
                try (InputStream in = getApplication().getResources().openRawResource(R.raw.admin_region_config);
                        OutputStream out = new FileOutputStream(file))
                {
                    IOUtils.copy(in, out);
                } catch (IOException e)
                {
                    // On failure the callback gets -1 and a null name.
                    callback.onAddressConfigResult(-1, null);
                    return;
                }
                // Success is reported only after both streams are closed, so the file is complete
                // when the callback reads it.
                callback.onAddressConfigResult(0, ADDRESS_CONFIG);
            }
        }, "AddressConfig").start();
        return true;
    }

    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void onDestroy()
    {
    }
}
