/*
 * Stores itself in a static field in onCreate, so getContext returns null until the application's
 * onCreate has run.
 */
package com.tencent.qphone.base.util;

import android.app.Application;
import android.content.Context;

/**
 * The application object; getContext gives it to code that has no context of its own.
 */
public class BaseApplication extends Application
{
    private static BaseApplication context;

    public static Context getContext()
    {
        return context;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;
    }
}
