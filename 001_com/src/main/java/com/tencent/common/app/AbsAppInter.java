/*
 * Abstract runtime bound to one account. It keeps a table of Android handlers by class, with a
 * fallback handler, and creates one servlet per servlet class on first use, then reuses it for
 * later intents. Static helpers report screen state and, from a shared counter, whether the app is
 * in the background.
 */
package com.tencent.common.app;

import android.os.Handler;

import com.tencent.mobileqq.util.ReflectionUtil;
import com.tencent.qphone.base.util.BaseApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import mqq.app.MSFServlet;
import mqq.app.NewIntent;

public abstract class AbsAppInter extends AppInterface
{
  /**
   * Static, so it is shared by every instance; isWorkInBackground treats zero or a negative value
   * as background.
   */
  public static int activeActCnt;
  protected String currentAccount;
  /**
   * Built with the constructing thread's Looper, so the constructor needs a thread that has one;
   * it is returned for any class without a handler.
   */
  private Handler defaultHandler = new Handler();
  private final Map<Class, Handler> handlerMap = new HashMap();
  public BaseApplicationImpl application;
  private final Map<Class, MSFServlet> servlets = new HashMap<Class, MSFServlet>();

  public AbsAppInter(BaseApplicationImpl paramBaseApplicationImpl, String paramString)
  {
    this.currentAccount = "";
    this.application = paramBaseApplicationImpl;
    this.currentAccount = paramString;
  }

  @Override
  public String getAccount()
  {
    return this.currentAccount;
  }

  @Override
  public BaseApplicationImpl getApplication()
  {
    return this.application;
  }

  public static boolean isScreenOn()
  {
    return ReflectionUtil.isScreenOn(BaseApplication.getContext());
  }

  public static boolean isWorkInBackground()
  {
    return activeActCnt <= 0;
  }

  /**
   * A class registered with a null handler also gets the default, because a null lookup falls
   * through.
   */
  public final Handler getHandler(Class paramClass)
  {
    if (this.handlerMap.get(paramClass) != null)
      return (Handler)this.handlerMap.get(paramClass);
    return this.defaultHandler;
  }

  public final void registerHandler(Class paramClass, Handler paramHandler)
  {
    this.handlerMap.put(paramClass, paramHandler);
  }

  /**
   * The handlers registered now.
   */
  public final Collection<Handler> getHandlers()
  {
    return new ArrayList<Handler>(this.handlerMap.values());
  }

  public final void unregisterHandler(Class paramClass)
  {
    this.handlerMap.remove(paramClass);
  }

  /**
   * Hands the intent to its servlet, which is made and joins the account's channel on first use.
   */
  public final void startServlet(NewIntent intent)
  {
    MSFServlet servlet;
    // Lookup, creation, init and caching share one lock, so two threads cannot build two servlets
    // of the same class.
    synchronized (this.servlets)
    {
      servlet = this.servlets.get(intent.getServletClass());
      if (servlet == null)
      {
        try
        {
          servlet = intent.getServletClass().getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
          // Any reflection failure, such as a missing no-argument constructor, becomes an
          // unchecked error carrying the servlet class name.
          throw new IllegalArgumentException(intent.getServletClass().getName(), e);
        }
        // init runs before the servlet is cached, so if it throws, nothing is stored and the next
        // intent tries creation again.
        servlet.init(this);
        this.servlets.put(intent.getServletClass(), servlet);
      }
    }
    servlet.service(intent);
  }
}
