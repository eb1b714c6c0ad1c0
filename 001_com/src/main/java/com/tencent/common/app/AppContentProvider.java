/*
 * Base content provider that gets the app runtime for an account from the application object. On
 * an account mismatch it prints the stack trace and returns null.
 */
package com.tencent.common.app;

import android.content.ContentProvider;

import com.tencent.mobileqq.app.QQAppInterface;

import mqq.app.AccountNotMatchException;

public abstract class AppContentProvider extends ContentProvider
{
  protected final QQAppInterface getAppInterface(String paramString)
  {
    try
    {
      QQAppInterface localQQAppInterface = (QQAppInterface)((BaseApplicationImpl)getContext().getApplicationContext()).getAppRuntime(paramString);
      return localQQAppInterface;
    }
    catch (AccountNotMatchException localAccountNotMatchException)
    {
      localAccountNotMatchException.printStackTrace();
    }
    return null;
  }
}
