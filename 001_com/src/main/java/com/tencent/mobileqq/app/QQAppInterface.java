/*
 * Holds everything one signed-in account needs at run time. Managers and business handlers are
 * made on first request, by numeric id or by a string key mapped to an id, and are cached until
 * onDestroy tears them down. Requests go out through MobileQQService. Every reply comes back
 * through receiveFromService, which gives it either to the observer attached to the request or to
 * every handler already made. Handlers report through notifyObservers to BusinessObservers, called
 * on the notifying thread or posted to the main thread; the runtime's own events go to registered
 * mqq observers through notifyRegistObservers. login starts the start-up run and the enterprise
 * sign-in, and logout or onDestroy ends them.
 */
package com.tencent.mobileqq.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tencent.bmqq.app.CrmUserInfoManager;
import com.tencent.bmqq.app.FastReplyManager;
import com.tencent.bmqq.app.FriendTagManager;
import com.tencent.bmqq.app.WeixinManager;
import com.tencent.bmqq.app.PluginDataManager;
import com.tencent.bmqq.org.model.DelAccountsManager;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.org.model.QidianHandler;
import com.tencent.bmqq.pluginframework.BmqqPluginManager;
import com.tencent.bmqq.protocol.BmqqBusinessService;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BigDataHandler;
import com.tencent.common.app.AbsAppInter;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.hrtx.protocol.HrtxBusinessService;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler$LoginBmqqServerListener;
import com.tencent.mobileqq.app.message.MsgProxy;
import com.tencent.mobileqq.app.proxy.DataLineMsgProxy;
import com.tencent.mobileqq.app.proxy.FriendProxy;
import com.tencent.mobileqq.app.proxy.ProxyManager;
import com.tencent.mobileqq.config.LebaConfig;
import com.tencent.mobileqq.config.ResourcePluginListener;
import com.tencent.mobileqq.data.BmqqAccountInfo;
import com.tencent.mobileqq.data.BmqqUinSegment;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.data.QQEntityManagerFactory;
import com.tencent.mobileqq.data.ResourcePluginInfo;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.mobileqq.service.DataLineService;
import com.tencent.mobileqq.service.MobileQQService;
import com.tencent.mobileqq.service.message.MessageFactoryReceiver;
import com.tencent.mobileqq.transfile.TransFileController;
import com.tencent.mobileqq.troop.data.TroopCreateLogic;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.httputils.HttpCommunicator;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.video.app.VideoAppInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import mqq.manager.AccountManager;
import mqq.manager.Manager;
import mqq.manager.ServerConfigManager;
import mqq.manager.TicketManager;
import mqq.observer.AccountObserver;

/**
 * The signed-in account's runtime: its managers and business handlers by id, the observers they
 * notify, its database and its channel to the back end.
 */
public class QQAppInterface extends AbsAppInter
{
    private static final String TAG = "QQAppInterface";
    /** The id of the notification that the program runs on in the background. */
    public static final int NOTIFICATION_RUNNING = 120;

    /**
     * Both maps are filled lazily by getManager and getBusinessHandler and are guarded by this
     * object's monitor. One manager can sit under two ids (8 and 47), which onDestroy allows for.
     */
    private final HashMap<Integer, Manager> managers = new HashMap<Integer, Manager>();
    private final HashMap<Integer, BusinessHandler> handlers = new HashMap<Integer, BusinessHandler>();
    private WeixinManager weixinManager;
    /**
     * Each observer list is guarded by its own monitor. Background observers are called on
     * whatever thread notifies; UI observers are called through uiHandler.
     */
    private final List<BusinessObserver> uiObservers = new ArrayList<BusinessObserver>();
    private final List<BusinessObserver> bgObservers = new ArrayList<BusinessObserver>();
    /**
     * Every delivery to the main thread (UI observers, registered mqq observers, runOnUiThread) is
     * posted through this one handler.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private EntityManagerFactory entityManagerFactory;
    private boolean login;
    private SimpleAccount simpleAccount;
    private final MobileQQService service = new MobileQQService(this);
    private QQMessageFacade messageFacade;
    private DataLineMsgProxy dataLineMsgProxy;
    private DataLineDraftManager draftManager;
    /**
     * Written by setMsgTabUnreadListener from any thread; volatile so that a reader on another
     * thread sees the latest listener, or null.
     */
    volatile MsgTabUnreadListener msgTabUnreadListener;
    /**
     * A separate list of mqq observers (AccountObserver, ContactBindObserver and others), told
     * through notifyRegistObservers, apart from the BusinessObserver lists.
     */
    private final List<mqq.observer.BusinessObserver> accountObservers = new ArrayList<mqq.observer.BusinessObserver>();
    private final NoticeManager noticeManager = new NoticeManager();
    /** The message handler, under the name the start-up run uses. */
    public final MessageHandler messageManager;
    private long configBits;
    private final AccountHelper accountHelper = new AccountHelper(this);
    private final UpgradeManager upgradeManager = new UpgradeManager(this);
    private volatile boolean upgradeDisabled;
    /** The attribute of a request whose reply goes to its own observer only. */
    public static final String REPLY_OBSERVER = "reply_observer";
    /**
     * Starts as an empty object rather than null, and is replaced whole by setBmqqAccountInfo
     * after the enterprise sign-in answers.
     */
    private volatile BmqqAccountInfo bmqqAccountInfo = new BmqqAccountInfo();
    private DelAccountsManager delAccountsManager;
    private MsgProxy msgProxy;
    private ProxyManager proxyManager;
    /**
     * Replaced whole by setUinSegments. isBmqqUin walks whichever list it reads; while the list is
     * empty, no uin counts as an enterprise one.
     */
    private volatile List<BmqqUinSegment> uinSegments = new ArrayList<BmqqUinSegment>();
    /** The plugin page's list: the built-in plugins and those the back end delivered. */
    public final LebaConfig configManager = new LebaConfig(this);
    public final ReadReporter readReporter = new ReadReporter(this);
    private TransFileController transFileController;
    private HttpCommunicator httpCommunicator;
    private VideoAppInterface videoAppInterface;
    private final List<NetworkConditionNotifier> networkNotifiers = new ArrayList<NetworkConditionNotifier>();
    /**
     * The receiver is registered only while at least one notifier exists. It copies the list under
     * the lock and calls the notifiers outside it, so a notifier can add or remove itself inside
     * onConnOpened without a ConcurrentModificationException.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast for a lost connection is ignored; only a network that is available again
            // reaches the notifiers.
            if (NetworkUtil.isNetworkAvailable(context))
            {
                List<NetworkConditionNotifier> notifiers;
                synchronized (networkNotifiers)
                {
                    notifiers = new ArrayList<NetworkConditionNotifier>(networkNotifiers);
                }
                for (NetworkConditionNotifier notifier : notifiers)
                {
                    notifier.onConnOpened();
                }
            }
        }
    };
    /** The share records of the apps that share into the program. */
    public final AppShareIDManager appShareIdManager = new AppShareIDManager(this);

    public QQAppInterface(BaseApplicationImpl application, String account)
    {
        super(application, account);
        // The coders are in place before this constructor makes the first handler, so replies to
        // any later request can be decoded.
        service.addCoder(new HrtxBusinessService());
        service.addCoder(new BmqqBusinessService());
        service.addCoder(new MessageFactoryReceiver());
        service.addCoder(new DataLineService());
        // The MessageHandler (id 0) is made here, eagerly, and is the same object getMsgHandler
        // returns later.
        messageManager = getMsgHandler();
        // the computer's texts and files come pushed, whether or not the data line screen is open
        getBusinessHandler(HANDLER_DATALINE);
    }

    @Override
    public int getAppId()
    {
        return AppSetting.APP_ID;
    }

    @Override
    public BaseApplication getApp()
    {
        return application;
    }

    public Context getContext()
    {
        return application;
    }

    public Context getAppContext()
    {
        return application;
    }

    @Override
    public String getCurrentAccount()
    {
        return getAccount();
    }

    public String getCurrentAccountUin()
    {
        return getAccount();
    }

    public String getCurrentUin()
    {
        return getAccount();
    }

    public boolean isLogin()
    {
        return login;
    }

    /**
     * Signs the runtime in with the tickets of an account that the sign-in service has accepted,
     * keeps the account on the device and starts the start-up run (QQInitHandler), which loads
     * the account's lists and the messages that came while it was offline.
     */
    public void login(SimpleAccount account)
    {
        simpleAccount = account;
        // The account is saved and simpleAccount is set before the start-up run begins, so getSid,
        // getHA3 and getSimpleAccount already answer for the handlers it starts.
        application.saveAccount(account);
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("current_login_uin", account.getUin()).commit();
        login = true;
        configManager.init();
        // When login runs on the main thread, the video runtime is made inline; otherwise it is
        // posted there and made later.
        runOnUiThread(this::getVideoAppInterface);
        QQInitHandler init = initHandler();
        init.startInit();
        init.startRunning();
        loginBmqqServer();
        Bundle bundle = new Bundle();
        bundle.putString("uin", account.getUin());
        // The sign-in is told last, posted to the main thread for each AccountObserver. It is
        // always reported as a success, with the uin in the bundle.
        notifyRegistObservers(AccountObserver.class, AccountObserver.TYPE_LOGIN, true, bundle);
    }

    /**
     * The account's video runtime, which places and takes its calls; made on the main thread when
     * the account signs in, so that calls reach it.
     */
    public synchronized VideoAppInterface getVideoAppInterface()
    {
        // Made once under this object's lock and created with a null state bundle, so a second
        // caller waits and gets the same instance.
        if (videoAppInterface == null)
        {
            videoAppInterface = new VideoAppInterface(application, getAccount());
            videoAppInterface.onCreate(null);
        }
        return videoAppInterface;
    }

    /**
     * Signs the account in at the enterprise server too. Once it answers, the enterprise account
     * is known and the organisation is brought into the local store in the background (the first
     * time downloaded whole, then the changes since).
     */
    private void loginBmqqServer()
    {
        // Handler 43 is BmqqBusinessHandler (see createHandler).
        final BmqqBusinessHandler handler = (BmqqBusinessHandler) getBusinessHandler(43);
        handler.addLoginBmqqServerListener(new BmqqBusinessHandler$LoginBmqqServerListener()
        {
            @Override
            public void onLoginBmqqServer(boolean isSuccess, Bundle data)
            {
                // The listener removes itself first, so it acts on only one answer and later
                // enterprise sign-ins do not reach it.
                handler.removeLoginBmqqServerListener(this);
                if (isSuccess)
                {
                    // The account info is set before the background refresh is queued, so OrgModel
                    // (manager 68) runs its refresh with the enterprise account already known. A
                    // failed sign-in leaves the previous info in place.
                    setBmqqAccountInfo((BmqqAccountInfo) data.getParcelable("info"));
                    executeInBackground(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((OrgModel) getManager(68)).refreshOrg2();
                        }
                    });
                }
            }
        });
        // The listener is added before the request is sent, so even an immediate answer finds it.
        handler.loginBmqqServer(getAccount());
    }

    /**
     * An observer of the runtime's own events: a registered AccountObserver hears the sign-in.
     */
    public void registObserver(mqq.observer.BusinessObserver observer)
    {
        synchronized (accountObservers)
        {
            // Registering an observer twice leaves a single entry; the check uses equals.
            if (!accountObservers.contains(observer))
            {
                accountObservers.add(observer);
            }
        }
    }

    /**
     * Tells the registered observers of the kind, on the UI thread.
     */
    public void notifyRegistObservers(final Class<?> kind, final int type, final boolean isSuccess, final Bundle bundle)
    {
        synchronized (accountObservers)
        {
            for (final mqq.observer.BusinessObserver observer : accountObservers)
            {
                // Only observers that are instances of the kind are told; for example,
                // ContactBindObserver.class selects only those observers. The list is read now, so
                // an observer that unregisters after this post still gets its callback.
                if (kind.isInstance(observer))
                {
                    uiHandler.post(() -> observer.onReceive(type, isSuccess, bundle));
                }
            }
        }
    }

    /** The handler the runtime reaches a screen by, by the screen's class. */
    public void setHandler(Class<?> screen, android.os.Handler handler)
    {
        registerHandler(screen, handler);
    }

    public void removeHandler(Class<?> screen)
    {
        unregisterHandler(screen);
    }

    /**
     * The face of the account bound to a mobile number: the default face, as every face here.
     */
    public Drawable getMobileFaceDrawable(String mobile, boolean round)
    {
        return getFaceDrawable(0, mobile, false, false);
    }

    public void unRegistObserver(mqq.observer.BusinessObserver observer)
    {
        synchronized (accountObservers)
        {
            accountObservers.remove(observer);
        }
    }

    /**
     * 11 (online) while signed in, else 0; the client offers no other status.
     */
    public long getOnlineStatus()
    {
        return login ? 11 : 0;
    }

    /**
     * The session id that web pages take in their sid parameter: the sign-in's vkey, or null
     * before sign-in.
     */
    public String getSid()
    {
        return simpleAccount == null ? null : simpleAccount.getAttribute(SimpleAccount.VKEY);
    }

    /**
     * The name to show for an account: the nick on its stored card, else the signed-in account's
     * own nick, else the friend list's name (the uin when there is none).
     */
    public String getNickName(String uin)
    {
        // The name is resolved in order. A card whose nick is null or "" is passed over; then the
        // signed-in account's own NICK attribute is used when the uin is its own; then the friend
        // list's display name is returned.
        FriendsManagerImp friends = (FriendsManagerImp) getManager(8);
        Card card = friends.findCard(uin);
        if (card != null && card.strNick != null && card.strNick.length() > 0)
        {
            return card.strNick;
        }
        if (simpleAccount != null && uin.equals(simpleAccount.getUin()) && simpleAccount.getAttribute(SimpleAccount.NICK) != null)
        {
            return simpleAccount.getAttribute(SimpleAccount.NICK);
        }
        return friends.getFriendDisplayName(uin);
    }

    /**
     * The face of an account. No faces are kept on this client, so every account shows the
     * default face whatever the face id and the flags ask for.
     */
    public Drawable getFaceDrawable(int faceId, String uin, boolean flag, boolean extraFlag)
    {
        // The resource is decoded on every call, so each call returns a new drawable with its own
        // bitmap and nothing is cached.
        return new BitmapDrawable(application.getResources(), BitmapFactory.decodeResource(application.getResources(), R.drawable.h001));
    }

    public String getFriendNickname(String uin)
    {
        return getNickName(uin);
    }

    /**
     * The name given, else the name the account knows for the uin.
     */
    public String getDisplayNameOf(String name, String uin)
    {
        // Only a null name falls back; an empty name is returned as it is.
        return name != null ? name : getNickName(uin);
    }

    /**
     * A troop's name, or its code when the account does not know the troop.
     */
    public String getTroopName(String troopCode)
    {
        TroopInfo troop = ((FriendsManagerImp) getManager(8)).findTroopInfo(troopCode);
        // A known troop with a null name also falls back to the code.
        return troop == null || troop.troopname == null ? troopCode : troop.troopname;
    }

    /**
     * Sends the request to add a friend group; true once it is sent (see FriendListHandler).
     */
    public boolean addFriendGroup(byte sortId, String name)
    {
        ((FriendListHandler) getBusinessHandler(1)).addFriendGroup(sortId, name);
        // The answer from the back end is not awaited, so true means only that the request was
        // handed to FriendListHandler.
        return true;
    }

    public boolean renameFriendGroup(byte groupId, String name)
    {
        ((FriendListHandler) getBusinessHandler(1)).renameFriendGroup(groupId, name);
        return true;
    }

    public boolean deleteFriendGroup(byte groupId)
    {
        ((FriendListHandler) getBusinessHandler(1)).deleteFriendGroup(groupId);
        return true;
    }

    /**
     * A friend's face, grey for one who is not online: the face getFaceDrawable gives.
     */
    public Drawable getFriendFaceDrawable(short faceId, String uin, boolean gray)
    {
        return getFaceDrawable(faceId, uin, gray, false);
    }

    public Drawable getFaceDrawable(int faceId, String uin, boolean gray)
    {
        return getFaceDrawable(faceId, uin, gray, false);
    }

    public Drawable toFaceDrawable(Bitmap face)
    {
        return getFaceDrawable(face);
    }

    /**
     * A face the caller already holds as a bitmap, as the lists draw it.
     */
    public Drawable getFaceDrawable(Bitmap face)
    {
        return new BitmapDrawable(application.getResources(), face);
    }

    /**
     * A troop's face. Like a person's, it is the default face whatever the face id.
     */
    public Drawable getTroopFaceDrawable(String troopUin, short faceId)
    {
        return ImageUtil.getDefaultTroopFaceDrawable();
    }

    /** Whether the device's notification sound is turned all the way down. */
    public boolean isSoundDisabled()
    {
        // Only a volume of zero counts as disabled; any other level counts as on.
        return audioManager().getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0;
    }

    /** Whether the device's ringer is silent or on vibrate. */
    public boolean isRingerMuted()
    {
        // Both RINGER_MODE_SILENT and RINGER_MODE_VIBRATE count as muted.
        return audioManager().getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /** Whether a phone call is going on. */
    public boolean isInCall()
    {
        // Only MODE_IN_CALL counts; MODE_IN_COMMUNICATION does not.
        return audioManager().getMode() == AudioManager.MODE_IN_CALL;
    }

    private AudioManager audioManager()
    {
        return (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }

    public Drawable getTroopFaceDrawable(String troopUin, short faceId, boolean gray)
    {
        return getTroopFaceDrawable(troopUin, faceId);
    }

    public Drawable getTroopFaceDrawable(String troopUin)
    {
        return getTroopFaceDrawable(troopUin, (short) 0);
    }

    /** The account's database, for the screens that read a table themselves. */
    public EntityManager getDatabase()
    {
        return getEntityManager();
    }

    /**
     * The sign-in's vkey, the ticket the share to QZone signs its request with; null before
     * sign-in.
     */
    public String getVkey()
    {
        return getSid();
    }

    /**
     * A discussion member's face: his own (the discussion does not change it).
     */
    public Drawable getDiscussionMemberFaceDrawable(short faceId, String uin, boolean flag, boolean extraFlag, String discussionUin)
    {
        return getFaceDrawable(faceId, uin, flag, extraFlag);
    }

    /**
     * The face of an account as a bitmap: the default face (see getFaceDrawable).
     */
    public Bitmap getFaceBitmap(String uin, short faceId, boolean flag)
    {
        // The resource is decoded anew on every call, so callers never share a bitmap.
        return BitmapFactory.decodeResource(application.getResources(), R.drawable.h001);
    }

    /**
     * The face of a face type (a person's, a troop's, ...) as a bitmap: the default face.
     */
    public Bitmap getFaceBitmap(int faceType, String uin, boolean flag, int extra)
    {
        return getFaceBitmap(uin, (short) 0, flag);
    }

    /**
     * No faces are kept on this client, so a troop's face has nothing to fetch anew.
     */

    /**
     * What the screens of the runtime watch for changes: its message facade.
     */
    public java.util.Observable getObservable()
    {
        // The facade is a java.util.Observable, so screens can add themselves with addObserver on
        // it.
        return getMessageFacade();
    }

    public void refreshTroopFace(String troopUin)
    {
    }

    /**
     * Whether the account plays voice through the loudspeaker (the chat settings' switch), on
     * until he turns it off.
     */
    public boolean isSpeakerOn()
    {
        // Stored in a preferences file named by the account. It reads true until a value is
        // written, and setSpeakerOn writes synchronously with commit.
        return application.getSharedPreferences(getAccount(), 0).getBoolean("speaker_on", true);
    }

    public void setSpeakerOn(boolean on)
    {
        application.getSharedPreferences(getAccount(), 0).edit().putBoolean("speaker_on", on).commit();
    }

    /**
     * The key of the account's stored data: its session id (the data is not encrypted here).
     */
    public String getAccountKey()
    {
        return getSid();
    }

    /**
     * The ticket that programs the client hands a share to sign its web requests with: the
     * sign-in's skey, or null before sign-in.
     */
    public String getHA3()
    {
        return simpleAccount == null ? null : simpleAccount.getAttribute(SimpleAccount.SKEY);
    }

    /**
     * Runs the task on the runtime's background thread.
     */
    public void executeInBackground(Runnable task)
    {
        // A new Handler is made on every call, but always on the same looper of ThreadManager's
        // sub thread. Tasks therefore run one at a time in the order they were posted, and a long
        // task delays every later one.
        new Handler(ThreadManager.getSubThread().getLooper()).post(task);
    }

    public void execute(Runnable task)
    {
        executeInBackground(task);
    }

    /**
     * The plugins of the plugin page (plugin type 64) that the back end's config delivered and
     * the device keeps; empty when there is none.
     */
    public List<ResourcePluginInfo> getResourcePluginInfos()
    {
        List<ResourcePluginInfo> infos = ResourcePluginInfo.getAll(getEntityManagerFactory().createEntityManager(), 64, false);
        return infos == null ? new ArrayList<ResourcePluginInfo>() : infos;
    }

    /**
     * The listener hears when the plugin list changes (see LebaConfig).
     */
    public void addResourcePluginListener(ResourcePluginListener listener)
    {
        configManager.addResourcePluginListener(listener);
    }

    public void removeResourcePluginListener(ResourcePluginListener listener)
    {
        configManager.removeResourcePluginListener(listener);
    }

    public AccountHelper getAccountHelper()
    {
        return accountHelper;
    }

    public UpgradeManager getUpgradeManager()
    {
        return upgradeManager;
    }

    /**
     * @param disabled true when the user put the upgrade off: it is not offered again while the
     *            program runs
     */
    public void setUpgradeDisabled(boolean disabled)
    {
        // Kept only in this volatile field and never stored, so a new runtime starts with the
        // upgrade offered again.
        upgradeDisabled = disabled;
    }

    public boolean isUpgradeDisabled()
    {
        return upgradeDisabled;
    }

    /**
     * Tells, in the status bar, that the program runs on in the background; touching the
     * notification brings back the home screen, which removes it.
     */
    public static void showNotification()
    {
        Context context = BaseApplicationImpl.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels are needed from API 26. Creating a channel that already exists
        // with the same id (TAG) changes nothing, so repeated calls are harmless.
        if (Build.VERSION.SDK_INT >= 26)
        {
            manager.createNotificationChannel(new NotificationChannel(TAG, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, TAG);
        }
        else
        {
            builder = new Notification.Builder(context);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context. PendingIntent.FLAG_IMMUTABLE is required for a PendingIntent on recent API
        // levels.
        Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(R.drawable.h001).setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_running)).setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        // The id is fixed, so each call replaces the one notification rather than adding another.
        manager.notify(NOTIFICATION_RUNNING, builder.build());
    }

    /**
     * Fetches the messages that came while the account was offline; those the back end pushes
     * from then on reach the message handler too.
     */
    public void startMsgSync()
    {
        getMsgHandler().getOfflineMessages();
    }

    private QQInitHandler initHandler()
    {
        // Id 3 is QQInitHandler, which is made by this call if it does not exist yet.
        return (QQInitHandler) getBusinessHandler(3);
    }

    /**
     * A runtime serves one account (BaseApplicationImpl makes a new one for another), so a
     * sign-in finds no other account's state to reset and nothing to prepare, and the account's
     * data is read where it is used.
     */
    public void resetState()
    {
    }

    public void onLoginPrepare()
    {
    }

    /**
     * The back end makes a troop from the one request (FriendListHandler.createTroop), so there
     * is nothing to prepare.
     */
    public void prepareCreateTroop()
    {
    }

    public void loadAccountData()
    {
    }

    /**
     * Asks for the members of the troop; the FriendListObservers hear them stored. The back end
     * knows a troop by its uin, so the code is not sent.
     */
    public void requestTroopMemberList(String troopUin, String troopCode)
    {
        ArrayList<String> troopUins = new ArrayList<String>();
        troopUins.add(troopUin);
        ((FriendListHandler) getBusinessHandler(1)).refreshTroopMembers(troopUins);
    }

    /**
     * The back end pushes on the account's channel as soon as it is open (see MobileQQService),
     * so there is no push service to register.
     */
    public void registerPushService()
    {
    }

    public void initPushService()
    {
    }

    public void registerNotifyPush()
    {
    }

    /**
     * No security scan serves this client.
     */
    public void startSecurityScanning()
    {
    }

    /**
     * The back end keeps no roaming messages, so there is no mask to set: the start-up step that
     * sets it is done at once.
     */
    public void setRoamingMask(boolean roaming, boolean save)
    {
        QQInitHandler init = initHandler();
        // The step advances only when the start-up run stands at this step. At any other step the
        // call is ignored, so a late or repeated call cannot skip a later step.
        if (init.step == QQInitHandler.STEP_GETROAMINGDATA)
        {
            init.advanceStep();
        }
    }

    /**
     * The back end offers no config for the about page, so the start-up step that asks for it is
     * done at once.
     */
    public void fetchAboutConfig()
    {
        QQInitHandler init = initHandler();
        // As with setRoamingMask, only the matching step is advanced.
        if (init.step == QQInitHandler.STEP_GET_ABOUT)
        {
            init.advanceStep();
        }
    }

    /**
     * Asks for the company's latest client version, as the home screen does; the
     * HrtxBusinessObservers hear it.
     */
    public void checkUpdate()
    {
        // The corp uin comes from the account's own preferences file and is 0 when it was never
        // stored; it is sent as it is. The key "HrtxBusiness" maps to handler 42.
        long corpUin = application.getSharedPreferences(getAccount(), 0).getLong("corp_uin", 0L);
        ((HrtxBusinessHandler) getBusinessHandler("HrtxBusiness")).checkNewVersion(corpUin);
    }

    /**
     * @param bits the client's feature bits the back end's config sets
     */
    public void setConfigBits(long bits)
    {
        configBits = bits;
    }

    /**
     * The uins of the account's troops whose message setting (troopmask) is the given one.
     */
    public String[] getTroopUins(int troopMask)
    {
        // The mask is bound as a string against troopmask; for example, mask 1 queries
        // "troopmask=?" with "1". A null result gives an empty array.
        List troops = getEntityManagerFactory().createEntityManager().query(TroopInfo.class, "troopmask=?",
                new String[] {String.valueOf(troopMask)}, null, null);
        String[] uins = new String[troops == null ? 0 : troops.size()];
        for (int i = 0; i < uins.length; i++)
        {
            uins[i] = ((TroopInfo) troops.get(i)).troopuin;
        }
        return uins;
    }

    /**
     * How the account receives the troop's messages (FriendListHandler.TROOP_MASK_*), 0 for a
     * troop not in his list.
     */
    public int getTroopMask(String troopUin)
    {
        TroopInfo troop = ((FriendsManagerImp) getManager(8)).findTroopInfo(troopUin);
        return troop == null ? 0 : troop.troopmask;
    }

    /**
     * Whether the account receives the troop's messages: unless he masked them.
     */
    public boolean isTroopMsgReceived(String troopUin)
    {
        return getTroopMask(troopUin) != FriendListHandler.TROOP_MASK_MASKED;
    }

    public SplashManager getSplashManager()
    {
        // A new SplashManager is made on every call, so callers share no state through it.
        return new SplashManager();
    }

    public QQMessageFacade getMsgCenter()
    {
        return getMessageFacade();
    }

    /** A manager of the account's database, as the screens that read a table themselves ask for. */
    public EntityManager getEntityManager()
    {
        // Every call makes a new EntityManager from the one factory, which getDatabase and
        // getEntityManager share.
        return getEntityManagerFactory().createEntityManager();
    }

    /** The account's messages as the system-message screens read them. */
    public QQMessageFacade getMessageStore()
    {
        return getMessageFacade();
    }

    public synchronized QQMessageFacade getMessageFacade()
    {
        // Made once under this object's lock and kept for the runtime's life; onDestroy does not
        // drop it.
        if (messageFacade == null)
        {
            messageFacade = new QQMessageFacade(this);
        }
        return messageFacade;
    }

    /**
     * The data line's messages.
     */
    public synchronized DataLineMsgProxy getDataLineMsgProxy()
    {
        if (dataLineMsgProxy == null)
        {
            // The proxy keeps the one EntityManager made when it was first asked for.
            dataLineMsgProxy = new DataLineMsgProxy(getEntityManagerFactory().createEntityManager());
        }
        return dataLineMsgProxy;
    }

    /**
     * The draft of the data line's text.
     */
    public synchronized DataLineDraftManager getDraftManager()
    {
        if (draftManager == null)
        {
            draftManager = new DataLineDraftManager(this);
        }
        return draftManager;
    }

    /**
     * Tells the message tab's unread listener (and the message observers) the unread count anew.
     */
    public void updateUnreadCount()
    {
        getMessageFacade().refresh();
    }

    public NoticeManager getNoticeManager()
    {
        return noticeManager;
    }

    public MessageHandler getMsgHandler()
    {
        return (MessageHandler) getBusinessHandler(0);
    }

    /**
     * The message store under the name the transfers use.
     */
    public QQMessageFacade getMessageProxy()
    {
        return getMessageFacade();
    }

    /**
     * The transfers of the account's chat pictures.
     */
    public synchronized TransFileController getTransFileController()
    {
        if (transFileController == null)
        {
            transFileController = new TransFileController(this);
        }
        return transFileController;
    }

    /**
     * The HTTP requests of the account's transfers.
     */
    public synchronized HttpCommunicator getHttpCommunicator()
    {
        if (httpCommunicator == null)
        {
            httpCommunicator = new HttpCommunicator();
        }
        return httpCommunicator;
    }

    /**
     * The session key and signature the start-up run got, or null before it got them.
     */
    public byte[] getSessionKey()
    {
        return initHandler().getSessionKey();
    }

    public byte[] getSignature()
    {
        return initHandler().getSignature();
    }

    /**
     * Hears that the device is on a network again.
     */
    public interface NetworkConditionNotifier
    {
        void onConnOpened();
    }

    /**
     * The notifier hears each time the device connects to a network, while it is added.
     */
    public void addNetworkConditionNotifier(NetworkConditionNotifier notifier)
    {
        synchronized (networkNotifiers)
        {
            // The receiver is registered only when the first notifier arrives. Adding the same
            // notifier twice puts it in the list twice; it is then called twice per broadcast and
            // needs two removes before the receiver goes.
            if (networkNotifiers.isEmpty())
            {
                getApplication().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            networkNotifiers.add(notifier);
        }
    }

    public void removeNetworkConditionNotifier(NetworkConditionNotifier notifier)
    {
        synchronized (networkNotifiers)
        {
            // The receiver is unregistered only when a real removal empties the list. Removing a
            // notifier that is absent does nothing, so unregisterReceiver never runs for a
            // receiver that is not registered, which would throw IllegalArgumentException.
            if (networkNotifiers.remove(notifier) && networkNotifiers.isEmpty())
            {
                getApplication().unregisterReceiver(connectivityReceiver);
            }
        }
    }

    /**
     * Logs the bytes a transfer moved, by kind ("pic", "ptt") and way.
     */
    public void reportTraffic(String kind, boolean isSend, long size)
    {
        // The traffic is only written to the debug log; no total is kept.
        QLog.d(TAG, "traffic " + kind + (isSend ? " sent " : " received ") + size);
    }

    /**
     * The listener hears the total of unread messages after each change; null for none.
     */
    public void setMsgTabUnreadListener(MsgTabUnreadListener listener)
    {
        msgTabUnreadListener = listener;
    }

    public SimpleAccount getSimpleAccount()
    {
        return simpleAccount;
    }

    @Override
    public synchronized EntityManagerFactory getEntityManagerFactory(String account)
    {
        // The factory is built for getAccount(), and whatever account is passed, this one factory
        // is returned, made once under the lock.
        if (entityManagerFactory == null)
        {
            entityManagerFactory = new QQEntityManagerFactory(getAccount());
        }
        return entityManagerFactory;
    }

    public EntityManagerFactory getEntityManagerFactory()
    {
        return getEntityManagerFactory(getAccount());
    }

    /** The account's database, for the code that writes its own tables. */
    public SQLiteDatabase getWritableDatabase()
    {
        // Each call wraps the factory's writable database in a new SQLiteDatabase.
        return new SQLiteDatabase(getEntityManagerFactory().getWritableDatabase());
    }

    /**
     * The account's database, as the lists that read one of its tables through a cursor take it.
     */
    public SQLiteDatabase getSQLiteDatabase()
    {
        return getWritableDatabase();
    }

    /**
     * The manager of the given id, created on first use.
     */
    public synchronized Manager getManager(int id)
    {
        // For an unknown id, createManager returns null and nothing is cached, so every call
        // returns null and tries again.
        Manager manager = managers.get(id);
        if (manager == null)
        {
            manager = createManager(id);
            if (manager != null)
            {
                managers.put(id, manager);
            }
        }
        return manager;
    }

    /**
     * These are parallel arrays: keys[i] pairs with ids[i], so both must keep the same length and
     * order. For example, "CONTACT_MANAGER" sits at index 3, which gives id 10, a
     * PhoneContactManagerImp.
     */
    private static final String[] MANAGER_KEYS = {"account.manager", "FRIEND_MANAGER", "serverconfig.manager", "CONTACT_MANAGER"};
    private static final int[] MANAGER_IDS = {0, 8, 3, 10};

    /**
     * The manager of the given key, the same object as the one of its id.
     */
    public Manager getManager(String key)
    {
        int id = idOf(MANAGER_KEYS, MANAGER_IDS, key);
        return id < 0 ? null : getManager(id);
    }

    /**
     * The id under the key, or -1.
     */
    private static int idOf(String[] keys, int[] ids, String key)
    {
        // This is a linear search and the first match wins. A null key matches nothing, because
        // equals(null) is false, so -1 is returned.
        for (int i = 0; i < keys.length; i++)
        {
            if (keys[i].equals(key))
            {
                return ids[i];
            }
        }
        return -1;
    }

    private Manager createManager(int id)
    {
        switch (id)
        {
            case 0:
                return new AccountManager(this);
            case 2:
                return new TicketManager(this);
            case 3:
                return new ServerConfigManager(this);
            case 8:
                return new FriendsManagerImp(this);
            case 10:
                return new PhoneContactManagerImp(this);
            case 47:
                // Id 47 returns the friends manager itself, so the map holds the same object under
                // both 8 and 47. The nested getManager call re-enters this object's monitor, which
                // Java allows.
                return getManager(8);
            case 48:
                return new TroopManager(this);
            case 49:
                return new DiscussionManager(this);
            case 50:
                return new ContactFacade(this);
            case 55:
                return new HotChatManager(this);
            case 75:
                return new PluginDataManager(this);
            case 52:
                return new PublicAccountDataManager();
            case 71:
                return new FriendTagManager(this);
            case 14:
                return new com.tencent.mobileqq.richstatus.StatusManager(this);
            case 68:
                return new OrgModel(this);
            case 69:
                return new BmqqPluginManager(this);
            case 72:
                return new CrmUserInfoManager(this);
            case 73:
                return new FastReplyManager(this);
            case 31:
                return new TroopCreateLogic(this);
            default:
                return null;
        }
    }

    /**
     * The business handler of the given id, created on first use.
     */
    public synchronized BusinessHandler getBusinessHandler(int id)
    {
        BusinessHandler handler = handlers.get(id);
        if (handler == null)
        {
            // Like getManager, an unknown id yields null and is never cached.
            handler = createHandler(id);
            if (handler != null)
            {
                handlers.put(id, handler);
            }
        }
        return handler;
    }

    /** The id of the data line's handler (DataLineHandler). */
    public static final int HANDLER_DATALINE = 12;
    /** The handler of the people nearby; the first commit's 3 is the start-up run's here. */
    public static final int HANDLER_LBS = 13;
    /** The client config's handler (ConfigHandler); the first commit's 4 is the push registration's here. */
    public static final int HANDLER_CONFIG = 14;
    /** The id of the customer service's troop handler (QidianHandler), which nothing asks for. */
    public static final int HANDLER_QIDIAN = 45;
    /**
     * These are parallel arrays, as with the manager keys; for example, "dataline" maps to 12. Ids
     * 0, 14, 19, 44 and 45 have no key and are reachable only by id.
     */
    private static final String[] HANDLER_KEYS = {"friendlist", "card", "init", "RegisterProxySvcPack", "discussion", "HrtxBusiness", "dataline", "BmqqBusiness", "lbs"};
    private static final int[] HANDLER_IDS = {1, 2, 3, 4, 6, 42, HANDLER_DATALINE, 43, HANDLER_LBS};

    /**
     * The business handler of the given key, the same object as the one of its id.
     */
    public BusinessHandler getBusinessHandler(String key)
    {
        int id = idOf(HANDLER_KEYS, HANDLER_IDS, key);
        return id < 0 ? null : getBusinessHandler(id);
    }

    /**
     * The business handler of the given key, as getBusinessHandler(String).
     */
    public BusinessHandler getHandler(int id)
    {
        return getBusinessHandler(id);
    }

    public BusinessHandler getHandler(String key)
    {
        return getBusinessHandler(key);
    }

    private BusinessHandler createHandler(int id)
    {
        switch (id)
        {
            case 0:
                return new MessageHandler(this);
            case 1:
                return new FriendListHandler(this);
            case 2:
                return new CardHandler(this);
            case 3:
                return new QQInitHandler(this);
            case 4:
                return new RegisterProxySvcPackHandler(this);
            case 6:
                return new DiscussionHandler(this);
            case 19:
                return new TroopHandler(this);
            case HANDLER_LBS:
                return new LBSHandler(this);
            case 42:
                return new HrtxBusinessHandler(this);
            case HANDLER_DATALINE:
                return new DataLineHandler(this);
            case HANDLER_CONFIG:
                return new ConfigHandler(this);
            case 43:
                return new BmqqBusinessHandler(this);
            case 44:
                return new BigDataHandler(this);
            case HANDLER_QIDIAN:
                return new QidianHandler(this);
            default:
                return null;
        }
    }

    /**
     * An observer notified on the UI thread.
     */
    public void addObserver(BusinessObserver observer)
    {
        addObserver(observer, false);
    }

    /**
     * @param background true to be notified on the handler's thread instead of the UI thread
     */
    public void addObserver(BusinessObserver observer, boolean background)
    {
        // The flag picks the list, and the duplicate check is per list. An observer added once
        // each way therefore sits in both lists and is told twice.
        List<BusinessObserver> list = background ? bgObservers : uiObservers;
        synchronized (list)
        {
            if (!list.contains(observer))
            {
                list.add(observer);
            }
        }
    }

    public void addMessageObserver(MessageObserver observer)
    {
        addObserver(observer);
    }

    public void registerObserver(BusinessObserver observer)
    {
        addObserver(observer);
    }

    public void unregisterObserver(BusinessObserver observer)
    {
        removeObserver(observer);
    }

    public void removeObserver(BusinessObserver observer)
    {
        synchronized (uiObservers)
        {
            // The observer is removed from both lists, whichever one it was added to. Because
            // duplicates are refused, one remove per list is enough.
            uiObservers.remove(observer);
        }
        synchronized (bgObservers)
        {
            bgObservers.remove(observer);
        }
    }

    /**
     * Tells every observer of the given kind. The UI observers are those registered when the UI
     * thread delivers the event: a screen that registers while its request is answered hears the
     * answer, one gone meanwhile does not.
     */
    public void notifyObservers(final Class<? extends BusinessObserver> kind, final int type, final boolean isSuccess, final Object data)
    {
        // Background observers run synchronously on the calling thread before the main-thread
        // post. An exception from one of them reaches the caller, and the later observers and the
        // post are then skipped.
        for (final BusinessObserver observer : observersOf(bgObservers, kind))
        {
            observer.onUpdate(type, isSuccess, data);
        }
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (BusinessObserver observer : observersOf(uiObservers, kind))
                {
                    observer.onUpdate(type, isSuccess, data);
                }
            }
        });
    }

    private static List<BusinessObserver> observersOf(List<BusinessObserver> list, Class<? extends BusinessObserver> kind)
    {
        List<BusinessObserver> found = new ArrayList<BusinessObserver>();
        synchronized (list)
        {
            for (BusinessObserver observer : list)
            {
                // A null kind selects every observer in the list.
                if (kind == null || kind.isInstance(observer))
                {
                    found.add(observer);
                }
            }
        }
        return found;
    }

    /**
     * Runs a task of the organisation model (OrgModel) in the background, one after another.
     */
    public void addAppListener(Runnable task)
    {
        executeInBackground(task);
    }

    public FlagManager getFlagManager()
    {
        // A new FlagManager is made on every call.
        return new FlagManager(this);
    }

    /**
     * Moves the messages of the organisation's deleted accounts (made on first use).
     */
    public synchronized DelAccountsManager getDelAccountManager()
    {
        if (delAccountsManager == null)
        {
            delAccountsManager = new DelAccountsManager(this);
        }
        return delAccountsManager;
    }

    /**
     * The account's messages, read a conversation at a time; the type is the kind of store, of
     * which there is one.
     */
    public synchronized MsgProxy getMsgProxy(int type)
    {
        if (msgProxy == null)
        {
            msgProxy = new MsgProxy(this);
        }
        return msgProxy;
    }

    public MsgProxy getMessageProxy(int type)
    {
        return getMsgProxy(type);
    }

    /**
     * The cache of the names of the account's contacts, troops and troop members.
     */
    public FriendProxy getFriendProxy()
    {
        return getProxyManager().getFriendProxy();
    }

    public synchronized ProxyManager getProxyManager()
    {
        if (proxyManager == null)
        {
            proxyManager = new ProxyManager(this);
        }
        return proxyManager;
    }

    /**
     * The folder of the pictures kept for a conversation (of the given kind and uin type).
     */
    public String getCachePath(int kind, String uin, int type)
    {
        // Only the path is built; the folder is not created here. For example, kind 0, uin "123"
        // and type 1 give cacheDir/chat_0_123_1.
        return new java.io.File(application.getCacheDir(), "chat_" + kind + "_" + uin + "_" + type).getPath();
    }

    /**
     * Forgets the folder of a conversation's pictures; no path is kept apart from the folder, so
     * there is nothing more to forget.
     */
    public void clearCachePath(int kind, String uin, int type)
    {
    }

    /**
     * Signs the runtime out, as onDestroy does.
     */
    public void logout(mqq.app.Constants.LogoutReason reason, boolean fromUser)
    {
        // The sign-out is the same whatever the reason or the caller.
        onDestroy();
    }

    public void runOnUiThread(Runnable runnable)
    {
        // On the main thread the runnable runs inline before this returns; from any other thread
        // it is posted and this returns at once.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            runnable.run();
        }
        else
        {
            uiHandler.post(runnable);
        }
    }

    /**
     * Sends a request to the back end; the reply reaches the business handlers.
     */
    public void sendToService(ToServiceMsg req)
    {
        service.sendToService(req);
    }

    /**
     * The enterprise account as the last sign-in at the enterprise server gave it (an empty one
     * before that).
     */
    public BmqqAccountInfo getBmqqAccountInfo()
    {
        return bmqqAccountInfo;
    }

    public BmqqAccountInfo getAccountInfo()
    {
        return bmqqAccountInfo;
    }

    /** The WeChat users the customer service talks with. */
    public synchronized WeixinManager getWeixinManager()
    {
        if (weixinManager == null)
        {
            weixinManager = new WeixinManager(this);
        }
        return weixinManager;
    }

    /** The enterprise account's rights (its authority), as the last sign-in gave them. */
    public BmqqAccountInfo getPrivilegeInfo()
    {
        return bmqqAccountInfo;
    }

    public void setBmqqAccountInfo(BmqqAccountInfo info)
    {
        bmqqAccountInfo = info;
    }

    /** Keeps the enterprise account and stores it, as the enterprise sign-in does. */
    public void saveBmqqAccountInfo(BmqqAccountInfo info)
    {
        setBmqqAccountInfo(info);
        // The info is stored through handler 43 under info.uin, so info must not be null.
        BmqqBusinessHandler.accessSaveAccountInfo((BmqqBusinessHandler) getBusinessHandler(43), info, info.uin);
    }

    /** The accounts that are no one's profile (see UinFilter). */
    public UinFilter getUinFilter()
    {
        return UIN_FILTER;
    }

    /**
     * A single static filter is shared by every runtime.
     */
    private static final UinFilter UIN_FILTER = new UinFilter();

    /** An account's face; like every face it is the default one (see getFaceDrawable). */
    public Drawable getFaceDrawable(String uin)
    {
        return getFaceDrawable(0, uin, false, false);
    }

    public Drawable getFaceDrawableOfType(String uin, byte type)
    {
        return getFaceDrawable(uin);
    }

    /** The face a screen shows where it has none of the account: the drawable it names. */
    public Drawable getDefaultFaceDrawable(int resId)
    {
        return application.getResources().getDrawable(resId);
    }

    /** Goes back to the home screen. */
    public void openMainActivity(Context context)
    {
        // With CLEAR_TOP, any activities above an existing MainActivity in the task are finished
        // and it comes to the front.
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * The enterprise tables (the account's info, its uin ranges) are kept in the account's own
     * database.
     */
    public EntityManagerFactory getBmqqEntityManagerFactory()
    {
        return getEntityManagerFactory();
    }

    /**
     * @param segments the uin ranges of enterprise accounts the sign-in gave
     */
    public void setUinSegments(List<BmqqUinSegment> segments)
    {
        uinSegments = segments;
    }

    /**
     * How the account signs in, as the start-up run stored it (QQInitHandler.getLoginType).
     */
    public int getLoginType()
    {
        // The value is read from its own preferences file, "qq_login_type", and defaults to 1 when
        // it was never stored.
        return getContext().getSharedPreferences("qq_login_type", 0).getInt("login_type", 1);
    }

    /**
     * Whether the organisation names the account: he is one of its colleagues.
     */
    public boolean hasContactName(String uin)
    {
        // Manager 68 is OrgModel, made on first use.
        return ((OrgModel) getManager(68)).getMemberByUin(uin) != null;
    }

    /**
     * The colleague's name in the organisation, or null.
     */
    public String getContactName(String uin)
    {
        Member member = ((OrgModel) getManager(68)).getMemberByUin(uin);
        return member == null ? null : member.getName();
    }

    /**
     * Whether the uin is an enterprise account: in one of the ranges the sign-in gave.
     */
    public boolean isBmqqUin(String uin)
    {
        long value;
        try
        {
            // A null or non-numeric uin makes parseLong throw NumberFormatException, so such a uin
            // is never an enterprise one.
            value = Long.parseLong(uin);
        } catch (NumberFormatException e)
        {
            return false;
        }
        // The volatile list is read once for the loop, and the first segment that contains the
        // value answers true.
        for (BmqqUinSegment segment : uinSegments)
        {
            if (segment.contains(value))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a sign-in frame, built whole by the caller, to the enterprise server as
     * MobileHRTX.logincsserver. The observer hears the reply (type 0, whether it came) with the
     * account ("uin") and the reply's bytes ("data").
     */
    public void loginBmqqServer(String uin, byte[] frame, mqq.observer.BusinessObserver observer)
    {
        // The frame is sent unchanged as the request's wup buffer, so the caller must build it
        // complete.
        ToServiceMsg req = new ToServiceMsg("MobileHRTX.service", uin, "MobileHRTX.logincsserver");
        req.putWupBuffer(frame);
        sendToService(req, observer);
    }

    /**
     * Sends a request whose reply goes to the observer only (type 0, whether it came), with the
     * account ("uin") and the reply's bytes ("data").
     */
    public void sendToService(ToServiceMsg req, mqq.observer.BusinessObserver observer)
    {
        // receiveFromService finds this attribute and gives the reply to this observer alone, so
        // the business handlers never see it.
        req.addAttribute(REPLY_OBSERVER, observer);
        sendToService(req);
    }

    /**
     * Hands a reply (or a push, with req null) to every business handler; each one picks the
     * commands it knows. A request sent with its own observer has its reply go to that observer.
     */
    public void receiveFromService(ToServiceMsg req, FromServiceMsg res, Object data)
    {
        // A push (req null) or a request without an attached observer goes to the handlers. An
        // attached observer is called on the thread that delivered the reply, not posted to the
        // main thread.
        Object replyObserver = req == null ? null : req.getAttribute(REPLY_OBSERVER);
        if (replyObserver instanceof mqq.observer.BusinessObserver)
        {
            Bundle bundle = new Bundle();
            bundle.putString("uin", req.getUin());
            bundle.putByteArray("data", res.getWupBuffer());
            ((mqq.observer.BusinessObserver) replyObserver).onReceive(0, res.isSuccess(), bundle);
            return;
        }
        List<BusinessHandler> current;
        synchronized (this)
        {
            // The handlers are copied under the lock and called outside it, so a handler can call
            // back into the runtime. A handler made during this dispatch does not hear this
            // message.
            current = new ArrayList<BusinessHandler>(handlers.values());
        }
        for (BusinessHandler handler : current)
        {
            try
            {
                // Only handlers already made hear a message, and each one sees every message and
                // picks the commands it knows. This is why the constructor makes the data line
                // handler eagerly.
                handler.onReceive(req, res, data);
            } catch (RuntimeException e)
            {
                // A RuntimeException from one handler is logged, and the remaining handlers still
                // get the message.
                QLog.e(TAG, 1, "handler " + handler.getClass().getSimpleName() + " failed on " + res.getServiceCmd(), e);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        QQInitHandler init;
        VideoAppInterface video;
        // The references are taken under the lock, but the video and start-up teardown runs
        // outside it, so neither holds this object's monitor while it works.
        synchronized (this)
        {
            init = (QQInitHandler) handlers.get(3);
            video = videoAppInterface;
        }
        // The video runtime is released first, before the start-up run and the managers are torn
        // down.
        if (video != null)
        {
            // a call still on ends, and the other side is told
            video.getVideoController().releaseResources();
        }
        if (init != null)
        {
            init.destroy();
        }
        synchronized (this)
        {
            // The LinkedHashSet removes duplicates, so the friends manager held under both 8 and
            // 47 gets onDestroy only once.
            for (Manager manager : new LinkedHashSet<Manager>(managers.values()))
            {
                manager.onDestroy();
            }
            // After the maps are cleared, the next getManager or getBusinessHandler call makes
            // fresh objects.
            managers.clear();
            handlers.clear();
            if (httpCommunicator != null)
            {
                httpCommunicator.close();
            }
        }
        // The service is closed last, outside the lock, and login turns false only after that, so
        // isLogin still answers true throughout the teardown.
        service.close();
        login = false;
    }
}
