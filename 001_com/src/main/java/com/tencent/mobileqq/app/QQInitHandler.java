/*
 * Drives an account's start-up sequence as a numbered state machine on a background thread: run()
 * calls runStep() every 300 ms, and runStep() dispatches on the step field to one handler per
 * step. Each handler either finishes its work and calls advanceStep() in the same tick, or marks
 * subStep or a list state as waiting. In the waiting case the step stays put until an observer,
 * listener or onReceive() moves it on. Normal logins walk step codes 10000 to 10025 and end in
 * finishInit(); login type 3 walks 30000 to 30005 instead. The handler also holds per-account
 * session data for other code: session key and signature, the vKey (re-armed by a two-hour alarm),
 * nickname and profile status.
 */
package com.tencent.mobileqq.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.config.ResourcePluginListener;
import com.tencent.mobileqq.content.MessageProvider;
import com.tencent.mobileqq.data.QQEntityManagerFactory;
import com.tencent.mobileqq.data.SigInfo;
import com.tencent.mobileqq.log.ReportLog;
import com.tencent.mobileqq.model.PhoneContactManager;
import com.tencent.mobileqq.observer.GameCenterObserver;
import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.mobileqq.phonecontact.ContactBindObserver;
import com.tencent.mobileqq.service.message.MessageCache;
import com.tencent.mobileqq.service.message.MessageFactoryReceiver;
import com.tencent.mobileqq.servlet.GameCenterManagerImp;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import mqq.manager.AccountManager;
import mqq.manager.ServerConfigManager;
import mqq.observer.AccountObserver;

import unnamed.FileTimeComparator;
import unnamed.QQInitGameCenterObserver;
import unnamed.VKeyAlarmReceiver;
import unnamed.QQInitContactBindObserver;
import unnamed.CacheCleanTask;
import unnamed.ServerTimeCallback;
import unnamed.QQInitFriendListObserver;
import unnamed.QQInitMessageObserver;
import unnamed.QQInitResourcePluginListener;
import unnamed.QQInitAboutConfigListener;
import unnamed.QQInitDiscussionObserver;
import unnamed.QQInitAccountObserver;

/**
 * Implements Runnable so the instance itself is the body of the worker thread started by
 * startRunning(). runStep() is called only from run(), while public methods such as startInit(),
 * setLoginType() and onReceive() also read and write step from whatever thread calls them.
 */
public class QQInitHandler extends BusinessHandler implements Runnable
{
  private static final boolean DEBUG = false;
  /**
   * FAIL, IDLE, SUCCESS and WAITING (2, 0, 3, 1) are the values written as plain literals into the
   * four list-state fields and into subStep: 0 not started, 1 request sent and waiting, 2 failed,
   * 3 succeeded.
   */
  public static final int FAIL = 2;
  public static final int IDLE = 0;
  /**
   * Login types 0 to 3 are the values saveLoginType() accepts; only type 3 changes the sequence,
   * sending onInitStart() to the 30000 notify steps.
   */
  public static final int INIT_TYPE_NEED_PUSH = 1;
  public static final int INIT_TYPE_NOTIFY_PUSH = 3;
  public static final int INIT_TYPE_RECOVER = 0;
  public static final int INIT_TYPE_SILENCE = 2;
  private static final int MAX_ERR_TIME = 1;
  /**
   * Same value as the 15-tick limit requestSplash() waits before giving up on the splash load.
   */
  private static final int MAX_WAIT_COUNT = 15;
  private static final String PREFERENCE_LOGIN = "qq_login_type";
  public static final String PREFERENCE_NAME = "acc_info";
  /**
   * Step codes 10000 to 10025 are consecutive so advanceStep() can move through them by adding
   * one; 30000 to 30005 form the same kind of run for the notify path. Codes outside those runs,
   * such as 10989, 10991 and 99999, are reached only by assigning step directly.
   */
  public static final int STEP_CHECKUPDATE = 10023;
  public static final int STEP_CLEAN_CACHE = 10025;
  public static final int STEP_CORRECT_TIME = 10004;
  public static final int STEP_DISCUSSIONINFO = 10015;
  public static final int STEP_DISCUSSIONLIST = 10006;
  public static final int STEP_FIN = 99999;
  public static final int STEP_FRIENDLIST = 10003;
  public static final int STEP_GETBLACKLIST = 10022;
  public static final int STEP_GETDISCUSSIONMSG = 10011;
  public static final int STEP_GETGAMECENTER = 10020;
  public static final int STEP_GETLEBA = 10019;
  public static final int STEP_GETMSG = 10009;
  public static final int STEP_GETQZONEUNREAD = 10018;
  public static final int STEP_GETROAMINGDATA = 10008;
  public static final int STEP_GETSELFINFO = 10002;
  public static final int STEP_GETSIG = 10014;
  public static final int STEP_GETSPLASH = 10021;
  public static final int STEP_GETTROOPMSG = 10012;
  public static final int STEP_GETVKEY = 10016;
  public static final int STEP_GET_ABOUT = 10024;
  public static final int STEP_GET_TROOP_ASSIS_MSG = 10013;
  public static final int STEP_IDLE = 0;
  public static final int STEP_INIT = 9999;
  public static final int STEP_INIT_ALL_LIST = 10989;
  public static final int STEP_LOGIN = 10992;
  public static final int STEP_LOGOUT = 10991;
  public static final int STEP_NOTIFY_END = 30005;
  public static final int STEP_NOTIFY_GETDISCUSSIONMSG = 30003;
  public static final int STEP_NOTIFY_GETMSG = 30002;
  public static final int STEP_NOTIFY_GETSELFINFO = 30001;
  public static final int STEP_NOTIFY_REGISTER_NOTIFY_PUSH = 30004;
  public static final int STEP_NOTIFY_START = 30000;
  public static final int STEP_RECENTLIST = 10001;
  public static final int STEP_REGISTERPUSH = 10010;
  public static final int STEP_SECUTRITY_SCAN = 10005;
  public static final int STEP_SETLOGON = 10017;
  public static final int STEP_START = 10000;
  public static final int STEP_TROOPLIST = 10007;
  public static final int SUCCESS = 3;
  private static final boolean TIME_DBG = true;
  /**
   * 7200000 ms is two hours; refreshVKey() and setVKeyAlarm() use the same literal when arming the
   * alarm.
   */
  private static final long VKEK_ALARM_INTERVAL = 7200000L;
  private static final String VKEY_ALARM_INTENT_NAME = "com.tencent.getvkey";
  private static final String VKEY_CID_STRING = "msfqq";
  public static final int WAITING = 1;
  /**
   * Same value as the 100-tick threshold after which runStep() logs that a step is running long;
   * at 300 ms per tick that is about 30 seconds.
   */
  private static final int WARING_STATE_TIMER = 100;
  public static boolean isOpeningShare;
  /**
   * Shared by all instances: lastTime is when the previous step began and totalTime when the first
   * step cost was logged. advanceStep() zeroes both when the sequence restarts at 10000.
   */
  static long lastTime;
  static long totalTime;
  /**
   * Per-account preference file, named "acc_info" plus the account. It is null until
   * loadAccountPrefs() runs inside prepareAccount(), so checkFriendList() and checkTroopList()
   * depend on initCurrentAccount() having run for a logged-in account first.
   */
  public SharedPreferences accountPrefs;
  private SigInfo sigInfo;
  private Thread workerThread;
  /**
   * Raw vKey bytes, cleared by destroy(), sent as the "vkey" extra of the activation broadcast and
   * decoded as UTF-8 by getVKeyString().
   */
  public byte[] vKey;
  private final String tag;
  private final String loginTypeKey;
  private final String friendListOkKey;
  private final String recentListOkKey;
  public final String trooplistOkKey;
  /**
   * Loop condition of run(). It is volatile because finishInit() and destroy() may clear it from
   * another thread, and startRunning() sets it before reusing or creating the worker.
   */
  private volatile boolean running;
  private int loginType;
  /**
   * Current state code, read by runStep() once per tick. It is public and written by callbacks and
   * public methods as well as by the worker.
   */
  public int step;
  private boolean notifyInitDone;
  /**
   * Ticks spent on the current step. advanceStep() zeroes it, and runStep() resets it after
   * logging at 100.
   */
  private int runCycles;
  private long initStartTime;
  /**
   * Counts waiting ticks in requestSplash(); the step gives up once the count exceeds 15.
   */
  private int splashRetries;
  public String nickname;
  private long profileStatus;
  public int waitCount;
  private int recentListState;
  public int friendListState;
  public int troopListState;
  public int discussionListState;
  /**
   * Progress within one step, zeroed by advanceStep(). 0 means the step's request has not been
   * sent and 1 that it was sent and later ticks wait; 2 and 3 record a failed or successful
   * check-update result.
   */
  public int subStep;
  private FriendListObserver friendListObserver;
  private MessageObserver messageObserver;
  private ResourcePluginListener resourcePluginListener;
  private ResourcePluginListener aboutConfigListener;
  private DiscussionObserver discussionObserver;
  private AccountObserver accountObserver;
  private GameCenterObserver gameCenterObserver;
  /**
   * Resends of the signature request so far. onReceive() resends while this is below 2, so one
   * request goes out at most three times before step 10014 is left.
   */
  private int sigRetryCount;
  private final int sigRetryLimit;
  private BroadcastReceiver vkeyAlarmReceiver;
  private ContactBindObserver contactBindObserver;
  String stepName;
  public QQAppInterface app;
  private final Intent vkeyAlarmIntent;
  /**
   * The intent and PendingIntent are built once so every set() and cancel() on AlarmManager names
   * the same PendingIntent; setting a matching PendingIntent again replaces the earlier alarm.
   */
  private final PendingIntent vkeyAlarmPendingIntent;
  
  static
  {
    totalTime = 0L;
    lastTime = 0L;
    isOpeningShare = false;
  }
  
  /**
   * Lets the cache cleaning task reach {@link #deleteExpiredFiles(File)}.
   */
  public static void deleteExpiredFilesOf(QQInitHandler paramQQInitHandler, File paramFile)
  {
    paramQQInitHandler.deleteExpiredFiles(paramFile);
  }
  
  /**
   * The constructor only builds state: observers are registered with the app and the vKey receiver
   * with the context, but no thread starts and no step runs until startInit() or startRunning() is
   * called.
   */
  public QQInitHandler(QQAppInterface paramQQAppInterface)
  {
    super(paramQQAppInterface);
    tag = "QQInitHandler";
    loginTypeKey = "login_type";
    friendListOkKey = "isFriendlistok";
    recentListOkKey = "isRecentlistok";
    trooplistOkKey = "isTrooplistok";
    running = true;
    loginType = 0;
    step = 0;
    notifyInitDone = false;
    runCycles = 0;
    initStartTime = 0L;
    splashRetries = 0;
    nickname = "";
    profileStatus = 11L;
    waitCount = 0;
    recentListState = 0;
    friendListState = 0;
    troopListState = 0;
    discussionListState = 0;
    subStep = 0;
    // Each observer or listener is given this handler so its callbacks can reach the step state.
    this.friendListObserver = new QQInitFriendListObserver(this);
    this.messageObserver = new QQInitMessageObserver(this);
    this.resourcePluginListener = new QQInitResourcePluginListener(this);
    this.aboutConfigListener = new QQInitAboutConfigListener(this);
    this.discussionObserver = new QQInitDiscussionObserver(this);
    this.accountObserver = new QQInitAccountObserver(this);
    this.gameCenterObserver = new QQInitGameCenterObserver(this);
    sigRetryCount = 0;
    sigRetryLimit = 2;
    this.vkeyAlarmReceiver = new VKeyAlarmReceiver(this);
    this.contactBindObserver = new QQInitContactBindObserver(this);
    this.stepName = null;
    this.app = paramQQAppInterface;
    // The three addObserver and two registObserver calls here are undone in destroy().
    paramQQAppInterface.addObserver(this.friendListObserver);
    paramQQAppInterface.addObserver(this.messageObserver);
    paramQQAppInterface.addObserver(this.discussionObserver);
    paramQQAppInterface.registObserver(this.accountObserver);
    paramQQAppInterface.registObserver(this.gameCenterObserver);
    vkeyAlarmIntent = new Intent("com.tencent.getvkey");
    // Request code 0 with the fixed action lets the constructor, refreshVKey(), setVKeyAlarm() and
    // destroy() all work on one PendingIntent.
    vkeyAlarmPendingIntent = PendingIntent.getBroadcast(paramQQAppInterface.getContext(), 0, vkeyAlarmIntent, 268435456);
    IntentFilter localIntentFilter = new IntentFilter("com.tencent.getvkey");
    // The receiver stays registered on the app context until destroy() unregisters it.
    paramQQAppInterface.getContext().registerReceiver(this.vkeyAlarmReceiver, localIntentFilter);
  }
  
  /**
   * Runs the account step on the caller's thread and leaves step at 10000 when it starts from 0 or
   * 9999. The worker loop from startRunning() must pick up the rest, because only run() calls
   * runStep().
   */
  public final void startInit()
  {
    initCurrentAccount();
  }
  
  /**
   * Moves the state machine on to the next step and resets the per-step counters.
   */
  public final void advanceStep()
  {
    // Step 0 (idle) and 9999 both jump to 10000 and clear the shared timing values, and 10025 is
    // the last normal step and ends the run. Any other code moves to the next number, so 30004
    // becomes 30005 and 10012 becomes 10013.
    if ((this.step != 9999) && (this.step != 0))
    {
      if (this.step == 10025) {
        finishInit();
      } else {
        this.step += 1;
      }
    }
    else
    {
      this.step = 10000;
      lastTime = 0L;
      totalTime = 0L;
    }
    // Every call clears the per-step counters, so a handler reached through advanceStep() starts
    // with subStep 0.
    this.waitCount = 0;
    this.runCycles = 0;
    this.subStep = 0;
    // The two progress lines are logged on entering 10013 (after troop messages) and 10008 (after
    // the list checks).
    if (this.step == 10013) {
      QLog.d(this.tag, "GetMsg End..Main Steps Fin in:" + (System.currentTimeMillis() - this.initStartTime) / 1000L + "s");
    } else if (this.step == 10008) {
      QLog.d(this.tag, "Check List End in:" + (System.currentTimeMillis() - this.initStartTime) / 1000L + "s");
    }
    // Closes the timing of the step just left and starts timing the new one.
    logStepCost(this.step);
  }
  
  /**
   * Step 10017 reads two cached server configs and advances in the same tick.
   */
  private void applyServerConfig()
  {
    ServerConfigManager localServerConfigManager = (ServerConfigManager)this.app.getManager("serverconfig.manager");
    String userConfig = localServerConfigManager.getServerConfig(this.app.getCurrentUin(), ServerConfigManager.ConfigType.user);
    // The user config is scanned for a needUploadQQIni element, unless isForceReportLog forces
    // report logging on. For "<needUploadQQIni> 1 </needUploadQQIni>" the text between the tags
    // trims to "1" and logging is switched on; any other text switches it off. If a tag is missing
    // or the close tag comes first, the current setting is kept.
    int i = userConfig.indexOf("<needUploadQQIni>");
    int j = userConfig.indexOf("</needUploadQQIni>");
    if (AppSetting.isForceReportLog)
    {
      ReportLog.setLogOn(this.app.getContext(), true);
    }
    else if ((i >= 0) && (j > i))
    {
      i += "<needUploadQQIni>".length();
      if (userConfig.substring(i, j).trim().equals("1")) {
        ReportLog.setLogOn(this.app.getContext(), true);
      } else {
        ReportLog.setLogOn(this.app.getContext(), false);
      }
    }
    // The app config is fetched under the uin "0". A bit element such as "<bit>12</bit>" sets
    // config bits 12, while a value that is zero, negative or not a number is ignored.
    String appConfig = localServerConfigManager.getServerConfig("0", ServerConfigManager.ConfigType.app);
    if ((appConfig != null) && (appConfig.length() > 0))
    {
      int k = appConfig.indexOf("<bit>");
      int m = appConfig.indexOf("</bit>");
      if ((k >= 0) && (m > k))
      {
        String bits = appConfig.substring(k + "<bit>".length(), m);
        try
        {
          long l = Long.parseLong(bits);
          if (l > 0L) {
            this.app.setConfigBits(l);
          }
        }
        catch (Exception localException) {}
      }
    }
    advanceStep();
  }
  
  /**
   * Cancels the pending two-hour vKey alarm; destroy() does the same inline.
   */
  private void cancelVKeyAlarm()
  {
    ((AlarmManager)this.app.getContext().getSystemService("alarm")).cancel(this.vkeyAlarmPendingIntent);
  }
  
  /**
   * Step 10006 over several ticks. State 0 loads the cached discussions, announces them, requests
   * a fresh list and moves to state 1. The step stays while the public state field is 1 and
   * advances on the first tick after it holds anything else.
   */
  private void checkDiscussionList()
  {
    if (this.discussionListState == 0)
    {
      QLog.d(this.tag, "on CheckDiscussionList");
      this.step = 10006;
      FriendListHandler localFriendListHandler = (FriendListHandler)this.app.getBusinessHandler("friendlist");
      ((FriendsManagerImp)this.app.getManager("FRIEND_MANAGER")).loadDiscussionCache();
      // The cached discussions are announced with true before the server request below is sent.
      localFriendListHandler.notifyListUpdate(1000, true, null);
      ((DiscussionHandler)this.app.getBusinessHandler("discussion")).requestDiscussionList(Long.valueOf(this.app.getCurrentUin()));
      this.discussionListState = 1;
    }
    else if (this.discussionListState != 1)
    {
      advanceStep();
    }
  }
  
  /**
   * Step 10003. If the stored "isFriendlistok" flag is set, the cached list is used: the state
   * becomes 3, both handlers announce it, and the step advances on the next tick. Otherwise the
   * full list is requested and the step waits in state 1 until friendListState changes.
   */
  private void checkFriendList()
  {
    if (this.friendListState == 0)
    {
      ((PhoneContactManagerImp)this.app.getManager("CONTACT_MANAGER")).loadContacts();
      QLog.d(this.tag, "on CheckFriendList");
      if (this.accountPrefs.getBoolean("isFriendlistok", false))
      {
        this.friendListState = 3;
        FriendListHandler localFriendListHandler = (FriendListHandler)this.app.getBusinessHandler("friendlist");
        boolean bool = ((FriendsManagerImp)this.app.getManager("FRIEND_MANAGER")).isFriendListCached();
        // isFriendListCached() is passed both as the success flag and as the payload, so listeners
        // learn whether the cache held a list.
        localFriendListHandler.notifyListUpdate(1, bool, Boolean.valueOf(bool));
        // The last argument tags the announcement by list: 0 for the recent list, 1 for friends
        // and 2 for troops.
        notifyListUpdate(this.step, this.friendListState == 3, Integer.valueOf(1));
      }
      else
      {
        ((FriendListHandler)this.app.getBusinessHandler("friendlist")).requestFriendList();
        this.friendListState = 1;
      }
    }
    else if (this.friendListState != 1)
    {
      advanceStep();
    }
  }
  
  /**
   * Step 10001 completes in one tick. A queryable recent-user table for the account means success
   * (3) and a null cursor means failure (2); either way the result is announced and the step
   * advances.
   */
  private void checkRecentList()
  {
    if (this.recentListState == 0)
    {
      QLog.d(this.tag, "on check Recent");
      this.recentListState = 1;
      String str1 = String.valueOf(MessageProvider.RECENT_LIST_URI);
      String str2 = this.app.getAccount();
      // The URI is the provider's recent list URI, then the account, then "/RecentUser". The
      // cursor is opened only to test the query and is closed at once.
      Cursor localCursor = this.app.getContext().getContentResolver().query(Uri.parse(str1 + str2 + "/RecentUser"), null, null, null, null);
      if (localCursor != null)
      {
        this.recentListState = 3;
        localCursor.close();
      }
      else
      {
        this.recentListState = 2;
      }
      notifyListUpdate(this.step, this.recentListState == 3, Integer.valueOf(0));
      advanceStep();
    }
    else if (this.recentListState != 1)
    {
      advanceStep();
    }
  }
  
  /**
   * Step 10007 follows the friend-list pattern: cached troops are used when "isTrooplistok" is
   * set, otherwise a fresh list is requested and the step waits while troopListState is 1.
   */
  private void checkTroopList()
  {
    if (this.troopListState == 0)
    {
      QLog.d(this.tag, "on CheckTroopList");
      this.step = 10007;
      boolean bool = this.accountPrefs.getBoolean("isTrooplistok", false);
      EntityManagerFactory localEntityManagerFactory = this.app.getEntityManagerFactory();
      // When the entity manager factory reports isUpdated(), the stored flag is overridden and a
      // fresh troop list is requested.
      if ((localEntityManagerFactory instanceof QQEntityManagerFactory) && (((QQEntityManagerFactory)localEntityManagerFactory).isUpdated()))
      {
        QLog.d(this.tag, "on CheckTroopList,Update DataBase");
        bool = false;
      }
      if (bool)
      {
        FriendListHandler localFriendListHandler = (FriendListHandler)this.app.getBusinessHandler("friendlist");
        ((FriendsManagerImp)this.app.getManager("FRIEND_MANAGER")).loadTroopCache();
        localFriendListHandler.notifyListUpdate(5, true, null);
        this.troopListState = 3;
        notifyListUpdate(this.step, this.troopListState == 3, Integer.valueOf(2));
      }
      else
      {
        ((FriendListHandler)this.app.getBusinessHandler("friendlist")).requestTroopList();
        this.troopListState = 1;
      }
    }
    else if (this.troopListState != 1)
    {
      advanceStep();
    }
  }
  
  /**
   * Final normal step (10025). It clears the "HEAD" preferences and head image files, trims two
   * portrait folders, starts CacheCleanTask on its own thread, then advances, which finishes the
   * run.
   */
  private void cleanCache()
  {
    QLog.d(this.tag, "on CleanCache");
    this.app.getContext().getSharedPreferences("HEAD", 0).edit().clear().commit();
    File headDir = new File("head/");
    if (headDir.exists())
    {
      // Only plain files directly inside head/ are deleted here; subfolders remain, and head/hd/
      // is emptied and removed just below.
      for (File localFile : headDir.listFiles())
      {
        if (localFile.isFile())
        {
          localFile.delete();
          QLog.d(this.tag, "del " + localFile.getAbsolutePath());
        }
        try
        {
          // The 10 ms pause follows each entry, so a folder of 500 entries holds the worker for at
          // least five seconds.
          Thread.sleep(10L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
      }
    }
    File hdDir = new File("head/hd/");
    if (hdDir.exists())
    {
      File[] hdFiles = hdDir.listFiles();
      for (File localFile : hdFiles)
      {
        localFile.delete();
        try
        {
          Thread.sleep(10L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
      }
      hdDir.delete();
    }
    // Trims portrait caches that have grown past 2000 files
    for (String path : new String[] { AppConstants.PATH_HEAD_HD, AppConstants.PATH_PORTRAIT })
    {
      File dir = new File(path);
      if (dir.exists())
      {
        File[] files = dir.listFiles();
        if ((files != null) && (files.length > 2000))
        {
          // The countdown starts at files minus 1500, and the loop deletes one more file than
          // that, leaving 1499. With 2300 files it starts at 800, the 801st delete takes it below
          // zero and breaks, and 1499 files remain.
          int remaining = files.length - 2000 + 500;
          // FileTimeComparator fixes the order of the array and so which files are deleted first.
          Arrays.sort(files, new FileTimeComparator(this));
          for (File localFile : files)
          {
            localFile.delete();
            QLog.d(this.tag, "del " + localFile.getName() + "," + localFile.lastModified());
            if (--remaining < 0) {
              break;
            }
            // Pauses 100 ms each time the countdown reaches a multiple of 200, including 0.
            if (remaining % 200 == 0) {
              try
              {
                Thread.sleep(100L);
              }
              catch (InterruptedException localInterruptedException) {}
            }
          }
        }
      }
    }
    // The cleanup task runs on a new thread, so the advance below does not wait for it.
    new Thread(new CacheCleanTask(this)).start();
    // Step is 10025 here, so advanceStep() calls finishInit() and the worker loop ends.
    advanceStep();
  }
  
  /**
   * Step 10004 asks for the server time with ServerTimeCallback and advances at once, without
   * waiting for the answer.
   */
  private void correctLocalTime()
  {
    QLog.d(this.tag, "on Correct Local Time");
    ((ServerConfigManager)this.app.getManager("serverconfig.manager")).getServerTime(new ServerTimeCallback(this));
    advanceStep();
  }
  
  /**
   * Walks the tree below paramFile and deletes plain files whose last-modified time is more than
   * 2592000000 ms (30 days) old. Folders are recursed into but not deleted, and a null file or a
   * null listFiles() result is skipped.
   */
  private void deleteExpiredFiles(File paramFile)
  {
    File[] files;
    if (paramFile != null) {
      files = paramFile.listFiles();
    } else {
      files = null;
    }
    if (files != null)
    {
      int j = files.length;
      int i = 0;
      while (i < j)
      {
        File localFile = files[i];
        if (localFile.isFile())
        {
          Date localDate = new Date(localFile.lastModified());
          // Age is measured against the clock when each file is checked: a file modified 31 days
          // ago is deleted and one from 29 days ago stays.
          if (Calendar.getInstance().getTimeInMillis() - localDate.getTime() > 2592000000L) {
            localFile.delete();
          }
        }
        else
        {
          deleteExpiredFiles(localFile);
        }
        i += 1;
      }
    }
  }
  
  /**
   * Called from registerPush(). For each troop uin returned for types 1 and 2, it sets push type 1
   * in the message cache and marks that troop's messages as not pulled. An empty or null list, or
   * a missing cache, only logs a warning.
   */
  private void enableTroopMsgPushCache()
  {
    String[] openTroopUins = this.app.getTroopUins(1);
    MessageCache localMessageCache = this.app.messageManager.getMessageCache();
    if ((openTroopUins != null) && (openTroopUins.length > 0) && (localMessageCache != null))
    {
      QLog.d(this.tag, "enableTroopMsgPushCache type=1, 1st uin=" + openTroopUins[0]);
      for (int i = 0; i < openTroopUins.length; i++)
      {
        localMessageCache.setTroopPushType(openTroopUins[i], 1);
        localMessageCache.setTroopMsgPulled(openTroopUins[i], false);
        QLog.d(this.tag, "--->>enableTroopMsgPushCache troopUinArray[" + i + "]:" + openTroopUins[i]);
      }
    }
    else
    {
      QLog.w(this.tag, "enableTroopMsgPushCache open troop list is empty!");
    }
    String[] numTroopUins = this.app.getTroopUins(2);
    if ((numTroopUins != null) && (numTroopUins.length > 0) && (localMessageCache != null))
    {
      QLog.d(this.tag, "enableTroopMsgPushCache type=2, 1st uin=" + numTroopUins[0]);
      for (int i = 0; i < numTroopUins.length; i++)
      {
        localMessageCache.setTroopPushType(numTroopUins[i], 1);
        localMessageCache.setTroopMsgPulled(numTroopUins[i], false);
        QLog.d(this.tag, "--->>enableTroopMsgPushCache troopUinArray[" + i + "]:" + numTroopUins[i]);
      }
    }
    else
    {
      QLog.w(this.tag, "enableTroopMsgPushCache num troop list is empty!");
    }
  }
  
  /**
   * Step 99999 has no case in runStep(), and clearing running makes run() leave its loop after the
   * current tick and its sleep. The total time is logged only if onInitStart() recorded a start
   * time.
   */
  private void finishInit()
  {
    QLog.d(this.tag, "On Finish Init");
    this.step = 99999;
    this.running = false;
    this.runCycles = 0;
    if (this.initStartTime > 0L) {
      QLog.d(this.tag, "InitHandler on Finish,Total cast:" + (System.currentTimeMillis() - this.initStartTime) / 1000L + "s");
    }
  }
  
  private int getDiscussionListState()
  {
    return this.discussionListState;
  }
  
  private int getFriendListState()
  {
    return this.friendListState;
  }
  
  public final int getLoginType()
  {
    return this.loginType;
  }
  
  private int getRecentListState()
  {
    return this.recentListState;
  }
  
  private int getTroopListState()
  {
    return this.troopListState;
  }
  
  /**
   * Returns "0" instead of the account when no account is logged in, so callers always get a
   * non-null string.
   */
  private String getSafeAccount()
  {
    return (this.app.getAccount() != null) && (this.app.isLogin()) ? this.app.getAccount() : "0";
  }
  
  /**
   * Same guard as getSafeAccount(), returning "00" when no account is logged in.
   */
  private String getSid()
  {
    return (this.app.getAccount() != null) && (this.app.isLogin()) ? this.app.getSid() : "00";
  }
  
  private int getStep()
  {
    return this.step;
  }
  
  /**
   * Returns the log label for a step code. 10002 and 30001 share a label, and codes with no case
   * (such as 10013, 30000 or 99999) give null, which makes logStepCost() skip the cost line for
   * that step.
   */
  private static String getStepName(int paramInt)
  {
    switch (paramInt)
    {
    default: 
      return null;
    case 9999: 
      return "STEP_INIT";
    case 10000: 
      return "STEP_START";
    case 10001: 
      return "STEP_RECENTLIST";
    case 10002: 
    case 30001: 
      return "STEP_GETSELFINFO";
    case 10003: 
      return "STEP_FRIENDLIST";
    case 10004: 
      return "STEP_CORRECT_TIME";
    case 10005: 
      return "STEP_SECUTRITY_SCAN";
    case 10006: 
      return "STEP_DISCUSSIONLIST";
    case 10007: 
      return "STEP_TROOPLIST";
    case 10008: 
      return "STEP_GETROAMINGDATA";
    case 10009: 
      return "*STEP_GETMSG";
    case 10010: 
      return "*STEP_REGISTERPUSH";
    case 10011: 
      return "STEP_GETDISCUSSIONMSG";
    case 10012: 
      return "*STEP_GETTROOPMSG";
    case 10014: 
      return "STEP_GETSIG";
    case 10015: 
      return "STEP_DISCUSSIONINFO";
    case 10016: 
      return "STEP_GETVKEY";
    case 10017: 
      return "STEP_SETLOGON";
    case 10018: 
      return "STEP_GETQZONEUNREAD";
    case 10019: 
      return "STEP_GETLEBA";
    case 10020: 
      return "STEP_GETGAMECENTER";
    case 10021: 
      return "STEP_GETSPLASH";
    case 10022: 
      return "STEP_GETBLACKLIST";
    case 10023: 
      return "STEP_CHECKUPDATE";
    case 10024: 
      return "STEP_GET_ABOUT";
    case 10025: 
      return "STEP_CLEAN_CACHE";
    case 10989: 
      return "STEP_INIT_ALL_LIST";
    case 10991: 
      return "STEP_LOGOUT";
    case 30002: 
      return "STEP_NOTIFY_GETMSG";
    case 30003: 
      return "STEP_NOTIFY_GETDISCUSSIONMSG";
    case 30004: 
      return "STEP_NOTIFY_REGISTER_NOTIFY_PUSH";
    case 30005: 
      return "STEP_NOTIFY_END";
    }
  }
  
  /**
   * Returns -1 when no account is logged in; otherwise returns the in-memory value, which starts
   * at 11 and is loaded by loadAccountPrefs().
   */
  public final long getProfileStatus()
  {
    if ((this.app.getAccount() != null) && (this.app.isLogin())) {
      return this.profileStatus;
    }
    return -1L;
  }
  
  /**
   * Reads the stored status for any account straight from its preference file, with no login
   * check, defaulting to 11.
   */
  public final long getProfileStatusOf(String paramString)
  {
    return this.app.getContext().getSharedPreferences("acc_info" + paramString, 0).getLong("getProfileStatusNew", 11L);
  }
  
  /**
   * For a logged-in account with a vKey, returns the bytes decoded as UTF-8. With no vKey yet it
   * starts refreshVKey() and returns null, so callers must ask again later; with no login it
   * returns null and sends no request.
   */
  public final String getVKeyString()
  {
    if ((this.app.getAccount() != null) && (this.app.isLogin()) && (this.vKey != null)) {
      try
      {
        String str = new String(this.vKey, "utf-8");
        return str;
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localUnsupportedEncodingException.printStackTrace();
        return null;
      }
    }
    if ((this.app.getAccount() != null) && (this.app.isLogin()) && (this.vKey == null)) {
      refreshVKey();
    }
    return null;
  }
  
  /**
   * Same handling as onReceive() for a signature reply. Result code 1000 with a payload stores key
   * and signature; otherwise the request is resent up to two times, and step 10014 is left on
   * success or once resends run out.
   */
  private void handleSigResponse(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
  {
    if ((paramFromServiceMsg.getResultCode() == 1000) && (paramObject != null))
    {
      MessageFactoryReceiver.SigStruct localSigStruct = (MessageFactoryReceiver.SigStruct)paramObject;
      updateSigInfo(localSigStruct.sessionKey, localSigStruct.signature);
      if (this.step == 10014) {
        advanceStep();
      }
    }
    else if (this.sigRetryCount < 2)
    {
      this.appRuntime.sendToService(paramToServiceMsg);
      this.sigRetryCount += 1;
    }
    else
    {
      this.sigRetryCount = 0;
      if (this.step == 10014) {
        advanceStep();
      }
    }
  }
  
  /**
   * Step 10989 clears the two stored list-ok flags so the friend and troop checks fetch from the
   * server, resets every list state and restarts at 10000. When reached from the worker,
   * startRunning() only sets running, since the thread already exists.
   */
  private void initAndRefreshAllList()
  {
    QLog.d(this.tag, "onInitAndRefreshAllList()");
    this.accountPrefs.edit().putBoolean("isFriendlistok", false).commit();
    this.accountPrefs.edit().putBoolean("isTrooplistok", false).commit();
    this.recentListState = 0;
    this.friendListState = 0;
    this.troopListState = 0;
    this.discussionListState = 0;
    this.step = 10000;
    startRunning();
  }
  
  /**
   * Reads the stored login type (default 1) and prepares the account if one is logged in. It then
   * announces step 9999 with whether that was so and advances; from step 0 or 9999 that lands on
   * 10000 even without a login.
   */
  private void initCurrentAccount()
  {
    QLog.d(this.tag, "Init CURRENT_ACCOUNT: " + this.app.getAccount());
    this.loginType = this.app.getContext().getSharedPreferences("qq_login_type", 0).getInt("login_type", 1);
    if ((this.app.getAccount() != null) && (this.app.isLogin()))
    {
      prepareAccount();
      notifyListUpdate(9999, true, null);
    }
    else
    {
      notifyListUpdate(9999, false, null);
    }
    advanceStep();
  }
  
  /**
   * True once the step code is beyond 10011; codes on the notify path (30000 and up) also count as
   * past.
   */
  private boolean isPastDiscussionMsgStep()
  {
    return this.step > 10011;
  }
  
  /**
   * True once the step code is beyond 10012, which includes the notify codes.
   */
  private boolean isPastTroopMsgStep()
  {
    return this.step > 10012;
  }
  
  /**
   * Must run before any step that reads accountPrefs. Exceptions are printed and swallowed,
   * leaving accountPrefs as it was.
   */
  private void loadAccountPrefs()
  {
    try
    {
      this.accountPrefs = this.app.getContext().getSharedPreferences("acc_info" + this.app.getAccount(), 0);
      this.profileStatus = this.accountPrefs.getLong("getProfileStatusNew", 11L);
      // A stored status of 31 is replaced with 11 both in memory and in the file.
      if (this.profileStatus == 31L)
      {
        this.profileStatus = 11L;
        setProfileStatus(11L);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  /**
   * Logs how long the previous step took and the time since totalTime, then starts timing
   * paramInt. Example: the previous step began at 5000 ms, now is 5300 and totalTime is 1000, so
   * it logs cost 300 ms at 4300 ms. The first call after a reset only records the time, because
   * lastTime is 0.
   */
  private void logStepCost(int paramInt)
  {
    long l = System.currentTimeMillis();
    if ((this.stepName != null) && (lastTime != 0L))
    {
      if (totalTime == 0L) {
        totalTime = l;
      }
      QLog.i("InitCost", 2, this.stepName + " cost: " + (l - lastTime) + " ms at:" + (l - totalTime) + " ms");
    }
    lastTime = l;
    this.stepName = getStepName(paramInt);
  }
  
  /**
   * The same logged-in account changes nothing and sends no broadcast. A different account sets
   * step 10991, whose tick runs destroy(). Without a login the step and list states drop to idle.
   * In the last two cases a non-empty paramString is announced by the activation broadcast.
   */
  private void onAccountChanged(String paramString)
  {
    if ((this.app.getAccount() != null) && (this.app.isLogin()))
    {
      if (this.app.getAccount().equals(paramString)) {
        return;
      }
      this.step = 10991;
      if (!this.running) {
        startRunning();
      }
    }
    else
    {
      this.step = 0;
      this.recentListState = 0;
      this.friendListState = 0;
      this.troopListState = 0;
      this.discussionListState = 0;
    }
    if ((paramString != null) && (paramString.length() > 0)) {
      sendActivatedBroadcast(paramString);
    }
  }
  
  /**
   * Step 10000 records the start time used by the timing logs. For login type 3 it sets 30000, so
   * the advance below lands on 30001; with no login it ends the run instead.
   */
  private void onInitStart()
  {
    QLog.d(this.tag, "on init start");
    this.initStartTime = System.currentTimeMillis();
    if (this.loginType == 3)
    {
      QLog.d(this.tag, "Move To Notify Init~~~");
      this.step = 30000;
    }
    if ((this.app.getAccount() != null) && (this.app.isLogin())) {
      advanceStep();
    } else {
      finishInit();
    }
  }
  
  /**
   * Clears sigInfo and the message cache, then has the app reset and load the account, and only
   * then reads preferences and sends the activation broadcast. Synchronized on this handler, as is
   * startRunning().
   */
  private synchronized void prepareAccount()
  {
    this.sigInfo = null;
    this.app.messageManager.clearCache();
    this.app.resetState();
    this.app.onLoginPrepare();
    this.app.loadAccountData();
    loadAccountPrefs();
    sendActivatedBroadcast(this.app.getAccount());
  }
  
  /**
   * Asks the account manager for a new vKey, with accountObserver as callback. It also arms a
   * wall-clock wake-up alarm (type 0, RTC_WAKEUP) two hours ahead, replacing any earlier one, so
   * repeated calls keep a single pending alarm.
   */
  public final void refreshVKey()
  {
    ((AccountManager)this.app.getManager("account.manager")).updateVKey("msfqq", this.accountObserver);
    ((AlarmManager)this.app.getContext().getSystemService("alarm")).set(0, System.currentTimeMillis() + 7200000L, this.vkeyAlarmPendingIntent);
  }
  
  /**
   * Step 30004 on the notify path registers and advances in one tick to 30005, which ends the run.
   */
  private void registerNotifyPush()
  {
    QLog.d(this.tag, "on Regist Notify Push");
    this.app.registerNotifyPush();
    advanceStep();
  }
  
  /**
   * Step 10010 registers and starts the push service, refreshes phone contacts, marks troops for
   * push in the message cache and advances in the same tick.
   */
  private void registerPush()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on Regist Push");
      this.app.registerPushService();
      this.app.initPushService();
      ((PhoneContactManager)this.app.getManager("CONTACT_MANAGER")).refreshContacts();
      this.subStep = 1;
      enableTroopMsgPushCache();
      advanceStep();
    }
  }
  
  private void requestAboutConfig()
  {
    // Step 10024 sends once; later ticks do nothing while subStep is 1.
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on Get AboutConfig");
      this.subStep = 1;
      // The listener is added before fetching, and its callback advances this step.
      this.app.addResourcePluginListener(this.aboutConfigListener);
      this.app.fetchAboutConfig();
    }
  }
  
  /**
   * Step 10022 sends the black list fetch once and then waits; onBlackListResult() advances it.
   */
  private void requestBlackList()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on GetBlack");
      this.subStep = 1;
      this.app.messageManager.fetchBlackList();
    }
  }
  
  /**
   * Step 10015 sends the discussion info request and advances without waiting.
   */
  private void requestDiscussionInfo()
  {
    QLog.d(this.tag, "on Start Get Discussion Info");
    ((DiscussionHandler)this.app.getBusinessHandler("discussion")).requestDiscussionInfo();
    advanceStep();
  }
  
  /**
   * Step 10011 sends the discussion message fetch once and leaves the step in place on later
   * ticks.
   */
  private void requestDiscussionMsg()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on Get Discussion Msg");
      this.subStep = 1;
      this.app.messageManager.fetchDiscussionMessages();
    }
  }
  
  /**
   * Step 10020. If the game center manager exists, the unread refresh is sent and the step waits
   * in subStep 1; if not, the step is skipped.
   */
  private void requestGameCenterUnread()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on GetGameCenterUnread");
      GameCenterManagerImp localGameCenterManagerImp = (GameCenterManagerImp)this.app.getManager("GAMECENTER_MANAGER");
      if (localGameCenterManagerImp != null)
      {
        localGameCenterManagerImp.refreshUnread();
        this.subStep = 1;
      }
      else
      {
        advanceStep();
      }
    }
  }
  
  private void requestLeba()
  {
    // Sent once at step 10019; while subStep is 1, each tick passes without action.
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on Get Leba");
      // The plugin config's answer tells resourcePluginListener, which advances this step.
      this.subStep = 1;
      this.app.addResourcePluginListener(this.resourcePluginListener);
      this.app.configManager.requestLebaConfig();
    }
  }
  
  /**
   * Step 10009 starts the message sync once; the step then waits with subStep 1.
   */
  private void requestMsg()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on Get Msg");
      this.subStep = 1;
      this.app.startMsgSync();
      this.app.getMsgCenter().refresh();
      this.app.messageManager.prepareMessages();
      this.app.messageManager.syncMessages(true);
    }
  }
  
  /**
   * Step 30003 fetches discussion notify messages only when the default preference
   * "discussion_msg_notify" plus the account is true; otherwise the step is skipped at once.
   */
  private void requestNotifyDiscussionMsg()
  {
    if (this.subStep == 0)
    {
      if (PreferenceManager.getDefaultSharedPreferences(this.app.getContext()).getBoolean("discussion_msg_notify" + this.app.getAccount(), false))
      {
        QLog.d(this.tag, "on Get Discussion Msg");
        this.subStep = 1;
        this.app.messageManager.fetchDiscussionNotifyMessages();
      }
      else
      {
        QLog.d(this.tag, "dont Need Get Discussion Msg");
        advanceStep();
      }
    }
  }
  
  /**
   * Step 30002 runs the same message sync as requestMsg(), but only if the default preference
   * named by sc_QQMsgNotify_Setting_2 plus the account is true; otherwise it advances.
   */
  private void requestNotifyMsg()
  {
    if (this.subStep == 0)
    {
      if (PreferenceManager.getDefaultSharedPreferences(this.app.getContext()).getBoolean(this.app.getContext().getString(R.string.sc_QQMsgNotify_Setting_2) + this.app.getAccount(), false))
      {
        QLog.d(this.tag, "on Get Msg");
        this.subStep = 1;
        this.app.startMsgSync();
        this.app.getMsgCenter().refresh();
        this.app.messageManager.prepareMessages();
        this.app.messageManager.syncMessages(true);
      }
      else
      {
        QLog.d(this.tag, "dont Need Get Msg");
        advanceStep();
      }
    }
  }
  
  /**
   * Step 10018 sets subStep and advances in the same tick, so nothing is waited on.
   */
  private void requestQZoneUnread()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on GetQZoneFeedCount");
      this.subStep = 1;
    }
    advanceStep();
  }
  
  /**
   * Used for both 10002 and 30001. Each call first resets and starts the RegisterProxySvcPack
   * handler. On subStep 0 it requests the account's own entry and falls through to advance in the
   * same tick; the early return applies only when subStep is already 1 on entry.
   */
  private void requestSelfInfo()
  {
    RegisterProxySvcPackHandler localRegisterProxySvcPackHandler = (RegisterProxySvcPackHandler)this.app.getBusinessHandler("RegisterProxySvcPack");
    localRegisterProxySvcPackHandler.reset();
    localRegisterProxySvcPackHandler.start();
    if (this.subStep == 0)
    {
      FriendListHandler localFriendListHandler = (FriendListHandler)this.app.getBusinessHandler("friendlist");
      // getSafeAccount() supplies "0" if the login was lost.
      localFriendListHandler.setCurrentUin(getSafeAccount());
      localFriendListHandler.requestFriendListFor(getSafeAccount(), (FriendListObserver)null);
      this.subStep = 1;
    }
    else if (this.subStep == 1)
    {
      return;
    }
    advanceStep();
  }
  
  /**
   * Step 10014 sends a signature request once. onReceive() advances the step when the reply
   * arrives or after the resends are used up.
   */
  private void requestSig()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on GetSig");
      this.subStep = 1;
      // Extras ssover 1, the app id and a2type 4 match those in requestSigFor() and
      // sendSigRequest().
      ToServiceMsg localToServiceMsg = new ToServiceMsg("mobileqq.service", this.appRuntime.getCurrentUin(), "TransService.ReqGetSign");
      localToServiceMsg.extraData.putInt("ssover", 1);
      localToServiceMsg.extraData.putInt("app_id", AppSetting.APP_ID);
      localToServiceMsg.extraData.putByte("a2type", (byte)4);
      this.appRuntime.sendToService(localToServiceMsg);
    }
  }
  
  /**
   * Sends the same signature request for an outside caller, built by createToServiceMsg() with
   * paramBusinessObserver. It does not touch step or sigRetryCount.
   */
  public final void requestSigFor(BusinessObserver paramBusinessObserver)
  {
    ToServiceMsg localToServiceMsg = createToServiceMsg("TransService.ReqGetSign", paramBusinessObserver);
    localToServiceMsg.extraData.putInt("ssover", 1);
    localToServiceMsg.extraData.putInt("app_id", AppSetting.APP_ID);
    localToServiceMsg.extraData.putByte("a2type", (byte)4);
    this.appRuntime.sendToService(localToServiceMsg);
  }
  
  /**
   * Step 10021 starts the splash load, then counts ticks. On the 16th tick after the load starts,
   * splashRetries reaches 16, exceeds 15 and the step advances: about 4.8 seconds at 300 ms per
   * tick.
   */
  private void requestSplash()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on GetSplash");
      this.subStep = 1;
      this.splashRetries = 0;
      this.app.getSplashManager().load();
    }
    else if (this.subStep == 1)
    {
      this.splashRetries += 1;
      if (this.splashRetries > 15) {
        advanceStep();
      }
    }
  }
  
  /**
   * Step 10013 fetches messages of type 2 once and waits.
   */
  private void requestTroopAssistantMsg()
  {
    if (this.subStep == 0)
    {
      this.subStep = 1;
      this.app.messageManager.fetchMessagesByType(2);
    }
  }
  
  /**
   * Step 10012 fetches troop messages once and waits.
   */
  private void requestTroopMsg()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on Get Troop Msg");
      this.subStep = 1;
      this.app.messageManager.fetchTroopMessages();
    }
  }
  
  /**
   * Step 10016 calls refreshVKey() once, which also re-arms the alarm, and waits.
   */
  private void requestVKey()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on Get vKey");
      this.subStep = 1;
      refreshVKey();
    }
  }
  
  /**
   * Restarts at 10000 without resetting list states, so lists already marked 2 or 3 are passed
   * over by their check steps.
   */
  private void restartInit()
  {
    this.step = 10000;
    startRunning();
  }
  
  /**
   * Resends paramToServiceMsg while fewer than two resends were made; otherwise it resets the
   * count and leaves step 10014.
   */
  private void retrySigRequest(ToServiceMsg paramToServiceMsg)
  {
    if (this.sigRetryCount < 2)
    {
      this.appRuntime.sendToService(paramToServiceMsg);
      this.sigRetryCount += 1;
      return;
    }
    this.sigRetryCount = 0;
    if (this.step == 10014) {
      advanceStep();
    }
  }
  
  /**
   * Runs one tick of the init state machine for the current step.
   */
  private void runStep()
  {
    // Without a logged-in account, every step except 9999 drops to 0 and returns. Step 0 has no
    // case, so the loop keeps ticking idle until something sets a new step.
    if (((this.app.getAccount() == null) || (!this.app.isLogin())) && (this.step != 9999))
    {
      this.step = 0;
      return;
    }
    this.runCycles += 1;
    // After 100 ticks on one step (about 30 seconds) a warning is logged and the count restarts,
    // so the warning repeats every 100 ticks.
    if (this.runCycles > 100)
    {
      QLog.d(this.tag, "State:" + this.step + " keep running so long...");
      this.runCycles = 0;
    }
    // Each case runs one handler, which either advances in this tick or leaves step unchanged to
    // be run again on the next tick.
    switch (this.step)
    {
    default: 
      break;
    case 9999: 
      initCurrentAccount();
      break;
    case 10000: 
      onInitStart();
      break;
    case 10001: 
      checkRecentList();
      break;
    case 10002: 
    case 30001: 
      requestSelfInfo();
      break;
    case 10003: 
      checkFriendList();
      break;
    case 10004: 
      correctLocalTime();
      break;
    case 10005: 
      startSecurityScan();
      break;
    case 10006: 
      checkDiscussionList();
      break;
    case 10007: 
      checkTroopList();
      break;
    case 10008: 
      setMaskRoaming();
      break;
    case 10009: 
      requestMsg();
      break;
    case 10010: 
      registerPush();
      break;
    case 10011: 
      requestDiscussionMsg();
      break;
    case 10012: 
      requestTroopMsg();
      break;
    case 10013: 
      requestTroopAssistantMsg();
      break;
    case 10014: 
      requestSig();
      break;
    case 10015: 
      requestDiscussionInfo();
      break;
    case 10016: 
      requestVKey();
      break;
    case 10017: 
      applyServerConfig();
      break;
    case 10018: 
      requestQZoneUnread();
      break;
    case 10019: 
      requestLeba();
      break;
    case 10020: 
      requestGameCenterUnread();
      break;
    case 10021: 
      requestSplash();
      break;
    case 10022: 
      requestBlackList();
      break;
    case 10023: 
      startCheckUpdate();
      break;
    case 10024: 
      requestAboutConfig();
      break;
    case 10025: 
      cleanCache();
      break;
    case 10989: 
      initAndRefreshAllList();
      break;
    case 10991: 
      // Step 10991 tears the handler down; destroy() clears running, so the loop ends after this
      // tick.
      destroy();
      break;
    case 30002: 
      requestNotifyMsg();
      break;
    case 30003: 
      requestNotifyDiscussionMsg();
      break;
    case 30004: 
      registerNotifyPush();
      break;
    case 30005: 
      // Step 30005 ends the notify path and records that it finished, which isNotifyFinished()
      // reports.
      QLog.d(this.tag, "on Notify Init End~~~");
      this.notifyInitDone = true;
      finishInit();
      break;
    }
  }
  
  /**
   * Stores only values 0 to 3, in memory and in the "qq_login_type" file under "login_type"; other
   * values are ignored.
   */
  private void saveLoginType(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt <= 3))
    {
      this.loginType = paramInt;
      this.app.getContext().getSharedPreferences("qq_login_type", 0).edit().putInt("login_type", this.loginType).commit();
    }
  }
  
  /**
   * Sends the account, sid, nickname and raw vKey in one broadcast. Passing a permission string
   * means only receivers holding that permission get it.
   */
  private void sendActivatedBroadcast(String paramString)
  {
    Intent localIntent = new Intent("tencent.notify.activity.actived");
    localIntent.putExtra("selfuin", paramString);
    localIntent.putExtra("newacc", true);
    localIntent.putExtra("account", paramString);
    localIntent.putExtra("sid", getSid());
    localIntent.putExtra("nickname", this.nickname);
    localIntent.putExtra("vkey", this.vKey);
    this.app.getContext().sendBroadcast(localIntent, "com.tencent.msg.permission.pushnotify");
  }
  
  /**
   * Builds and sends the same signature request as requestSig() without changing subStep.
   */
  private void sendSigRequest()
  {
    ToServiceMsg localToServiceMsg = new ToServiceMsg("mobileqq.service", this.appRuntime.getCurrentUin(), "TransService.ReqGetSign");
    localToServiceMsg.extraData.putInt("ssover", 1);
    localToServiceMsg.extraData.putInt("app_id", AppSetting.APP_ID);
    localToServiceMsg.extraData.putByte("a2type", (byte)4);
    this.appRuntime.sendToService(localToServiceMsg);
  }
  
  /**
   * Only a change of type does anything. saveLoginType() stores it if it is 0 to 3, and the
   * sequence restarts at 10000 either way, so onInitStart() picks its route from the stored type.
   */
  public final void setLoginType(int paramInt)
  {
    if (this.loginType != paramInt)
    {
      saveLoginType(paramInt);
      this.step = 10000;
      startRunning();
    }
  }
  
  /**
   * Step 10008 sets the roaming mask once and waits with subStep 1.
   */
  private void setMaskRoaming()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on Set Mask roaming zsw");
      this.subStep = 1;
      this.app.setRoamingMask(true, false);
    }
  }
  
  /**
   * Ignored without a login. With a login, the value is kept in memory and saved under
   * "getProfileStatusNew" if the preference file is loaded; otherwise only a log line records the
   * failed save.
   */
  public final void setProfileStatus(long paramLong)
  {
    if ((this.app.getAccount() != null) && (this.app.isLogin()))
    {
      this.profileStatus = paramLong;
      if (this.accountPrefs != null) {
        this.accountPrefs.edit().putLong("getProfileStatusNew", paramLong).commit();
      } else {
        QLog.d(this.tag, "Set OnlineStauts Failed:" + this.app.getAccount() + "," + this.app.isLogin());
      }
    }
  }
  
  /**
   * Arms the same two-hour alarm as refreshVKey() without requesting a vKey.
   */
  private void setVKeyAlarm()
  {
    ((AlarmManager)this.app.getContext().getSystemService("alarm")).set(0, System.currentTimeMillis() + 7200000L, this.vkeyAlarmPendingIntent);
  }
  
  /**
   * Writes to the log only; no toast is shown.
   */
  private static void showDebugToast(String paramString)
  {
    QLog.d("QQInitHandler", paramString);
  }
  
  /**
   * Step 10023 starts the update check and advances in the same tick. onCheckUpdateDone()
   * therefore acts only if step is still 10023 when the result arrives.
   */
  private void startCheckUpdate()
  {
    if (this.subStep == 0)
    {
      QLog.d(this.tag, "on CheckUpdate");
      this.subStep = 1;
      this.app.checkUpdate();
    }
    else if (this.subStep == 1)
    {
      this.subStep = 3;
    }
    advanceStep();
  }
  
  /**
   * Step 10005 starts scanning and advances at once, without waiting for the scan.
   */
  private void startSecurityScan()
  {
    QLog.d(this.tag, "on Start Security Scan");
    if (this.subStep == 0)
    {
      this.app.startSecurityScanning();
      this.subStep = 1;
    }
    advanceStep();
  }
  
  @Override
  protected final Class<? extends BusinessObserver> observerClass()
  {
    return QQInitObserver.class;
  }
  
  /**
   * Only replies to "TransService.ReqGetSign" (case-insensitive) are handled. Result code 1000
   * with a payload stores copies of key and signature; anything else resends up to two times, then
   * gives up. Step 10014 is left only if the handler is still on it.
   */
  @Override
  public final void onReceive(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
  {
    if ("TransService.ReqGetSign".equalsIgnoreCase(paramFromServiceMsg.getServiceCmd()))
    {
      if ((paramFromServiceMsg.getResultCode() == 1000) && (paramObject != null))
      {
        MessageFactoryReceiver.SigStruct localSigStruct = (MessageFactoryReceiver.SigStruct)paramObject;
        updateSigInfo(localSigStruct.sessionKey, localSigStruct.signature);
        if (this.step == 10014) {
          advanceStep();
        }
      }
      else if (this.sigRetryCount < 2)
      {
        this.appRuntime.sendToService(paramToServiceMsg);
        this.sigRetryCount += 1;
      }
      else
      {
        this.sigRetryCount = 0;
        if (this.step == 10014) {
          advanceStep();
        }
      }
    }
  }
  
  /**
   * Cancels the vKey alarm, sets profile status 41, clears keys and list states, ends the run, and
   * detaches every observer and the alarm receiver.
   */
  public final void destroy()
  {
    QLog.d(this.tag, "on destroy:" + this.app.getAccount());
    ((AlarmManager)this.app.getContext().getSystemService("alarm")).cancel(this.vkeyAlarmPendingIntent);
    this.profileStatus = 41L;
    this.sigInfo = null;
    this.vKey = null;
    this.recentListState = 0;
    this.friendListState = 0;
    this.troopListState = 0;
    this.discussionListState = 0;
    this.waitCount = 0;
    this.runCycles = 0;
    finishInit();
    this.app.removeObserver(this.friendListObserver);
    this.app.removeObserver(this.messageObserver);
    this.app.removeObserver(this.discussionObserver);
    this.app.unRegistObserver(this.accountObserver);
    this.app.unRegistObserver(this.gameCenterObserver);
    this.app.unRegistObserver(this.contactBindObserver);
    this.running = false;
    // unregisterReceiver() throws for a receiver that is not registered, so a repeated destroy()
    // is absorbed by the empty catch.
    try
    {
      this.app.getContext().unregisterReceiver(this.vkeyAlarmReceiver);
    }
    catch (Exception localException) {}
  }
  
  public final String getNickname()
  {
    return this.nickname;
  }
  
  /**
   * Returns the stored array itself, not a copy. Returns null when no account is logged in or no
   * signature reply has been stored.
   */
  public final byte[] getSessionKey()
  {
    if ((this.app.getAccount() != null) && (this.app.isLogin()) && (this.sigInfo != null)) {
      return this.sigInfo.sessionKey;
    }
    return null;
  }
  
  public final byte[] getSignature()
  {
    if ((this.app.getAccount() != null) && (this.app.isLogin()) && (this.sigInfo != null)) {
      return this.sigInfo.signature;
    }
    return null;
  }
  
  public final boolean isLoggedIn()
  {
    return (this.app.getAccount() != null) && (this.app.isLogin());
  }
  
  public final boolean isNotifyFinished()
  {
    return (this.loginType == 3) && (this.notifyInitDone);
  }
  
  /**
   * True when the troop check has ended, with success (3) or failure (2), and step is past 10007.
   * State 3 at step 10009 gives true; state 3 at 10007 gives false. The non-short-circuit &
   * evaluates both sides, with the same result as &&.
   */
  public final boolean isTroopListReady()
  {
    return this.troopListState > 1 & this.step > 10007;
  }
  
  /**
   * The result flag is only logged; step 10022 moves on whether or not the black list arrived.
   */
  public final void onBlackListResult(boolean paramBoolean)
  {
    QLog.d(this.tag, "on BlackList callBack:" + paramBoolean);
    if (this.step == 10022) {
      advanceStep();
    }
  }
  
  /**
   * Records 3 for success or 2 for failure in subStep, announces the result and advances, but only
   * while step is still 10023.
   */
  public final void onCheckUpdateDone(boolean paramBoolean)
  {
    if (this.step == 10023)
    {
      if (paramBoolean) {
        this.subStep = 3;
      } else {
        this.subStep = 2;
      }
      notifyListUpdate(this.step, paramBoolean, null);
      advanceStep();
    }
  }
  
  /**
   * Worker loop: one runStep() call every 300 ms while running is set, and an interrupt only cuts
   * a sleep short. On exit it clears workerThread, so a later startRunning() creates a new thread.
   */
  @Override
  public void run()
  {
    while (this.running)
    {
      runStep();
      try
      {
        Thread.sleep(300L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
    if (this.workerThread != null)
    {
      QLog.d(this.tag, "Thread run end,piu~");
      this.workerThread = null;
    }
  }
  
  /**
   * Stores the nickname only for a logged-in account and reports whether it did.
   */
  public final boolean setNickname(String paramString)
  {
    if ((this.app.getAccount() != null) && (this.app.isLogin()))
    {
      this.nickname = paramString;
      return true;
    }
    return false;
  }
  
  /**
   * paramByte is only logged. Step 10989 makes the next tick refresh every list, and the worker is
   * started if it has stopped.
   */
  public final void startRefreshAll(byte paramByte)
  {
    QLog.d(this.tag, "Start Refrsh All List:" + (int)paramByte);
    this.step = 10989;
    if (!this.running) {
      startRunning();
    }
  }
  
  /**
   * Synchronized so two callers cannot both see workerThread as null and start two threads; if the
   * thread exists, only running is set.
   */
  public final synchronized void startRunning()
  {
    this.running = true;
    if (this.workerThread == null)
    {
      this.workerThread = new Thread(this, "QQInitHandler");
      this.workerThread.start();
    }
  }
  
  /**
   * Creates the SigInfo holder even when an array is null, but copies only when both are present.
   * The copies keep later changes to the caller's arrays out of the stored key.
   */
  public final void updateSigInfo(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    if (this.sigInfo == null) {
      this.sigInfo = new SigInfo();
    }
    if ((paramArrayOfByte1 != null) && (paramArrayOfByte2 != null))
    {
      this.sigInfo.sessionKey = new byte[paramArrayOfByte1.length];
      System.arraycopy(paramArrayOfByte1, 0, this.sigInfo.sessionKey, 0, paramArrayOfByte1.length);
      this.sigInfo.signature = new byte[paramArrayOfByte2.length];
      System.arraycopy(paramArrayOfByte2, 0, this.sigInfo.signature, 0, paramArrayOfByte2.length);
      // The length is cast to short, so a signature over 32767 bytes would store a negative
      // length.
      this.sigInfo.wSignatureLen = ((short)this.sigInfo.signature.length);
    }
  }
}
