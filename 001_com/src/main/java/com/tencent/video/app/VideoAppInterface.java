/*
 * Serves as the application object of the video process. onCreate restores a persisted sequence
 * counter, registers two broadcast receivers on the application, creates the VideoController and
 * starts VideoServlet through startServlet. onCreate, getAppId and ensureVideoController each
 * create the controller only while videoc is still null, so getVideoController returns null until
 * one of them has run. Avatar lookup turns a uin into a drawable by trying a hashed HD file, then
 * a plain file, then a bundled default image.
 */
package com.tencent.video.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.common.app.AbsAppInter;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.data.QQEntityManagerFactory;
import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;
import com.tencent.video.VideoController;
import com.tencent.video.VideoServlet;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import mqq.app.NewIntent;

import unnamed.ActivatedReceiver;
import unnamed.ExitReceiver;

public class VideoAppInterface extends AbsAppInter
{
  /**
   * Static, so one counter is shared by every instance in the process; onCreate reloads it from
   * the "videotest" preferences and increaseSeq writes each new value back.
   */
  public static int seq = 0;
  public String accountName;
  private EntityManagerFactory entityManagerFactory;
  /**
   * Both receivers get this instance at construction but receive nothing until onCreate registers
   * them on the application.
   */
  private BroadcastReceiver exitReceiver = new ExitReceiver(this);
  /**
   * new Handler() binds to the Looper of the thread that constructs this object, so mainHandler
   * and videoHandler post to the same thread.
   */
  private Handler mainHandler = new Handler();
  private BroadcastReceiver receiver = new ActivatedReceiver(this);
  public String sessionKey;
  /**
   * One worker thread built by VideoThreadFactory, so tasks submitted here run one at a time in
   * submission order.
   */
  private ThreadPoolExecutor threadPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(1, new VideoThreadFactory());
  private Handler videoHandler = new Handler();
  public VideoController videoc;

  public VideoAppInterface(BaseApplicationImpl paramBaseApplicationImpl, String paramString)
  {
    super(paramBaseApplicationImpl, paramString);
  }

  public final Handler getMainHandler()
  {
    return this.mainHandler;
  }

  private Handler getVideoHandler()
  {
    return this.videoHandler;
  }

  // Path of the HD avatar image stored for the given uin
  private static String getFaceFilePath(String paramString)
  {
    // Hashes three times, feeding the uin back in each round, md5(md5(md5(uin) + uin) + uin), so a
    // given uin always maps to the same file name.
    String str = MD5.toMD5(paramString);
    str = MD5.toMD5(str + paramString);
    str = MD5.toMD5(str + paramString);
    return AppConstants.PATH_HEAD_HD + str + ".png";
  }

  private void ensureVideoController()
  {
    if (this.videoc == null)
      this.videoc = new VideoController(this);
  }

  private void registerActivatedReceiver()
  {
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("tencent.notify.activity.actived");
    application.registerReceiver(this.receiver, localIntentFilter);
  }

  private void registerExitReceiver()
  {
    IntentFilter localIntentFilter = new IntentFilter();
    // Appending the package name makes the action specific to this package.
    localIntentFilter.addAction("hrtx.intent.action.EXIT_" + application.getPackageName());
    application.registerReceiver(this.exitReceiver, localIntentFilter);
  }

  public final void increaseSeq()
  {
    seq++;
    // commit() writes synchronously, so the new value is stored before the method returns and a
    // restart resumes from it.
    application.getSharedPreferences("videotest", 0).edit().putInt("seq", seq).commit();
  }

  @Override
  public final int getAppId()
  {
    // Creates the controller as a side effect on the first call, even though only the constant
    // APP_ID is returned.
    if (this.videoc == null)
      this.videoc = new VideoController(this);
    return AppSetting.APP_ID;
  }

  @Override
  public final EntityManagerFactory getEntityManagerFactory(String paramString)
  {
    // paramString is not used; one factory, keyed on the account current at the first call, is
    // cached and returned to every later caller.
    if (this.entityManagerFactory == null)
      this.entityManagerFactory = new QQEntityManagerFactory(getAccount());
    return this.entityManagerFactory;
  }

  @Override
  public final BaseApplication getApp()
  {
    return application;
  }

  @Override
  public final String getCurrentAccount()
  {
    return getAccount();
  }

  public final VideoController getVideoController()
  {
    return this.videoc;
  }

  public final Drawable getFaceDrawable(String paramString)
  {
    Bitmap localBitmap = null;
    if (paramString != null)
    {
      // System accounts use the built-in icon
      if ((paramString.equals(String.valueOf(10000L))) || (paramString.equals(String.valueOf(9999L))) || (paramString.equals(String.valueOf("9996"))))
        return application.getResources().getDrawable(R.drawable.systemicon);
      localBitmap = BitmapManager.decodeFile(getFaceFilePath(paramString));
      if (localBitmap == null)
        localBitmap = BitmapManager.decodeFile("head/" + paramString + ".png");
    }
    // A null uin and two failed decodes both end here with the bundled default image.
    Bitmap localBitmap2 = localBitmap == null ? BitmapFactory.decodeResource(application.getResources(), R.drawable.h001) : localBitmap;
    return new BitmapDrawable(application.getResources(), localBitmap2);
  }

  public final void exit()
  {
    QLog.d("svenxu", "exit video process");
    getApplication().exit(true);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    QLog.d("VideoUI", "Video process launch: " + System.currentTimeMillis());
    // Same lazy check as getEntityManagerFactory, so a factory created earlier is kept.
    if (this.entityManagerFactory == null)
      this.entityManagerFactory = new QQEntityManagerFactory(getAccount());
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("tencent.notify.activity.actived");
    application.registerReceiver(this.receiver, localIntentFilter);
    IntentFilter localIntentFilter2 = new IntentFilter();
    localIntentFilter2.addAction("hrtx.intent.action.EXIT_" + application.getPackageName());
    application.registerReceiver(this.exitReceiver, localIntentFilter2);
    // Restores the counter saved by increaseSeq; it is 0 when nothing has been saved yet.
    seq = application.getSharedPreferences("videotest", 0).getInt("seq", 0);
    if (this.videoc == null)
      this.videoc = new VideoController(this);
    // Started last, once the receivers, the counter and the controller are in place.
    startServlet(new NewIntent(getApplication(), VideoServlet.class));
  }

  final class VideoThreadFactory
    implements ThreadFactory
  {
    @Override
    public final Thread newThread(Runnable paramRunnable)
    {
      Thread localThread = new Thread(paramRunnable, "MSFVideo");
      // New threads inherit daemon status from their creator, so it is cleared here in case the
      // creating thread was a daemon.
      if (localThread.isDaemon())
        localThread.setDaemon(false);
      // Priority 3 is below Thread.NORM_PRIORITY (5).
      localThread.setPriority(3);
      return localThread;
    }
  }
}
