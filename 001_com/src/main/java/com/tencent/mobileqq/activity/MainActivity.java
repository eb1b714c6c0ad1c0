package com.tencent.mobileqq.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.component.widget.drawable.ImageDrawable;
import com.tencent.eim.R;
import com.tencent.hrtx.activity.FriendListActivity;
import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.hrtx.plugin.dailyreport.DailyReportExtensionPoint;
import com.tencent.hrtx.pluginframework.ExtensionPointManager;
import com.tencent.hrtx.util.VersionUtility;
import com.tencent.mobileqq.app.ConfigObserver;
import com.tencent.mobileqq.app.Frame;
import com.tencent.mobileqq.app.FrameActivity;
import com.tencent.mobileqq.app.HrtxBusinessHandler;
import com.tencent.mobileqq.app.HrtxBusinessObserver;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.MsgTabUnreadListener;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.config.ResourcePluginListener;
import com.tencent.mobileqq.data.ResourcePluginInfo;
import com.tencent.mobileqq.managers.ConversationLoadingStateManager;
import com.tencent.mobileqq.managers.TroopAssistantManager;
import com.tencent.mobileqq.observer.SdCardChangeListener;
import com.tencent.mobileqq.phonecontact.ContactBindObserver;
import com.tencent.mobileqq.servlet.GameCenterManagerImp;
import com.tencent.mobileqq.statistics.StatisticCollector;
import com.tencent.mobileqq.statistics.StatisticTroopAssist;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;

import java.util.HashMap;

import mqq.app.Constants;

import unnamed.ResourcePluginCallback;
import unnamed.ContactBindCallback;
import unnamed.ConfigCallback;
import unnamed.HrtxBusinessCallback;
import unnamed.MainHandler;
import unnamed.DelayedRefreshTask2;
import unnamed.DelayedStartTask;
import unnamed.UpdateCancelListener;
import unnamed.UpdateConfirmListener;
import unnamed.BackgroundHandler;
import unnamed.MsgTabUnreadCallback;
import unnamed.MessageCallback;

public class MainActivity extends FrameActivity
{
  /**
   * These counters are static, so they are shared by all instances and outlive any one activity.
   * They are loaded and saved per account.
   */
  public static int sContactClickCount = 0;
  public static int sConversationClickCount = 0;
  public static int sLebaClickCount = 0;
  public static int sSettingClickCount = 0;
  private final int conversationTabIndex = 0;
  public QQCustomDialog customDialog;
  private String currentAccount;
  private final int settingTabIndex = 3;
  private final int tabSwitchLimit = 12;
  private HashMap<String, View> tabBadgeViews;
  public Handler backgroundHandler;
  private Runnable delayedTask;
  public boolean isForeground;
  public long lastActiveTime;
  private ResourcePluginListener resourcePluginListener;
  public int resumeCount;
  private SdCardChangeListener sdCardReceiver;

  public Handler uiHandler;

  /**
   * Static entry points that let the handler and callback classes reach private members of this
   * activity.
   */
  public static void access$3600(MainActivity paramMainActivity)
  {
    resetReportData();
  }

  public static void access$4100(MainActivity paramMainActivity)
  {
    paramMainActivity.checkHrtxVersion();
  }

  public static void access$4600(MainActivity paramMainActivity, String paramString)
  {
    paramMainActivity.showNewVersionDialog();
  }

  /**
   * Zeroes every report counter in memory, including those held by Contacts, Leba,
   * AssistantSettingActivity and StatisticTroopAssist. Stored preference values are untouched
   * until the next saveClickCounts.
   */
  private static void resetReportData()
  {
    sConversationClickCount = 0;
    sContactClickCount = 0;
    sLebaClickCount = 0;
    sSettingClickCount = 0;
    Contacts.sFriendTabCount = 0;
    Contacts.sTroopTabCount = 0;
    Contacts.sDiscussionTabCount = 0;
    Contacts.sSearchClickCount = 0;
    Contacts.sAddContactClickCount = 0;
    Leba.sPluginMgrClickCount = 0;
    AssistantSettingActivity.sClearPicBufferCount = 0;
    Leba.sOnlineFriendEnterCount = 0;
    StatisticTroopAssist.reset();
  }

  /**
   * The key must be one present in tabBadgeViews ("conversation", "contact", "setting" or
   * "msgtab_num"). Any other key makes get() return null and the call throws.
   */
  private void clearTabBadge(String paramString)
  {
    String localObject = this.tabHost.getCurrentTabTag();
    String str = null;
    if (localObject != null)
    {
      if (localObject.equals(Conversation.class.getName()))
        str = "conversation";
      else if (localObject.equals(FriendListActivity.class.getName()))
        str = "contact";
      else if ((!localObject.equals(Leba.class.getName())) && (localObject.equals(HrtxSetting.class.getName())))
        str = "setting";
    }
    if (str != null)
      str.equals(paramString);
    this.tabBadgeViews.get(paramString).setVisibility(8);
    // The preference key is the badge key followed by the account. For badge "contact" and account
    // "10001" it is "contact10001".
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(paramString + this.app.getAccount(), false).commit();
  }

  private void initTabs()
  {
    View localView1 = createTabView(R.string.mainactivity_tab_conversation, R.drawable.tab_icon_conversation_selector);
    View localView2 = createTabView(R.string.mainactivity_tab_contact, R.drawable.tab_icon_contact_selector);
    createTabView(R.string.mainactivity_tab_leba, R.drawable.tab_icon_leba_selector);
    View localView3 = createTabView(R.string.mainactivity_tab_setting, R.drawable.tab_icon_setting_selector);
    Bitmap localBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.tabbar_divider_click_left);
    Bitmap localBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.tabbar_divider_click_right);
    ImageView localImageView1 = (ImageView)localView1.findViewById(R.id.tab_item_selector_left);
    ImageView localImageView2 = (ImageView)localView1.findViewById(R.id.tab_item_selector_right);
    StateListDrawable localStateListDrawable1 = new StateListDrawable();
    // The divider is drawn only when the tab is both enabled and selected. Other states have no
    // drawable.
    localStateListDrawable1.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected }, new ImageDrawable(localBitmap1, (byte)0));
    StateListDrawable localStateListDrawable2 = new StateListDrawable();
    localStateListDrawable2.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected }, new ImageDrawable(localBitmap2, (byte)0));
    localImageView1.setImageDrawable(localStateListDrawable1);
    localImageView2.setImageDrawable(localStateListDrawable2);
    // The setting tab uses horizontally mirrored dividers, swapped left and right.
    Matrix localMatrix = new Matrix();
    localMatrix.postScale(-1.0F, 1.0F);
    Bitmap localBitmap3 = Bitmap.createBitmap(localBitmap1, 0, 0, localBitmap1.getWidth(), localBitmap1.getHeight(), localMatrix, true);
    Bitmap localBitmap4 = Bitmap.createBitmap(localBitmap2, 0, 0, localBitmap2.getWidth(), localBitmap2.getHeight(), localMatrix, true);
    ImageView localImageView3 = (ImageView)localView3.findViewById(R.id.tab_item_selector_left);
    ImageView localImageView4 = (ImageView)localView3.findViewById(R.id.tab_item_selector_right);
    StateListDrawable localStateListDrawable3 = new StateListDrawable();
    localStateListDrawable3.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected }, new ImageDrawable(localBitmap3, (byte)0));
    StateListDrawable localStateListDrawable4 = new StateListDrawable();
    localStateListDrawable4.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected }, new ImageDrawable(localBitmap4, (byte)0));
    // On the setting tab the left slot takes the mirrored right divider and the right slot the
    // mirrored left one.
    localImageView3.setImageDrawable(localStateListDrawable4);
    localImageView4.setImageDrawable(localStateListDrawable3);
    // "msgtab_num" is the numeric count on the conversation tab, kept apart from its dot icon.
    this.tabBadgeViews = new HashMap<String, View>();
    this.tabBadgeViews.put("conversation", localView1.findViewById(R.id.unchecked_msg_icon));
    this.tabBadgeViews.put("contact", localView2.findViewById(R.id.unchecked_msg_icon));
    this.tabBadgeViews.put("setting", localView3.findViewById(R.id.unchecked_msg_icon));
    this.tabBadgeViews.put("msgtab_num", localView1.findViewById(R.id.unchecked_msg_num));
    // Frame order fixes the tab indices: conversation 0, contact 1, setting 2. onPostCreate and
    // tab_index depend on these indices.
    addFrame(Conversation.class, localView1);
    addActivity(FriendListActivity.class, localView2);
    addFrame(HrtxSetting.class, localView3);
  }

  /**
   * Inflating with a null parent means the root layout params of the item layout are not applied
   * until the tab widget attaches it.
   */
  private View createTabView(int paramInt1, int paramInt2)
  {
    View localView = getLayoutInflater().inflate(R.layout.mainactivity_tab_item, null);
    ((TextView)localView.findViewById(R.id.tab_item_text)).setText(paramInt1);
    ((ImageView)localView.findViewById(R.id.tab_item_image)).setBackgroundResource(paramInt2);
    return localView;
  }

  /**
   * Returns false when the game center manager is unavailable.
   */
  private boolean isGameCenterNew()
  {
    boolean bool = false;
    GameCenterManagerImp localGameCenterManagerImp = (GameCenterManagerImp)this.app.getManager("GAMECENTER_MANAGER");
    if (localGameCenterManagerImp != null)
      bool = localGameCenterManagerImp.hasNewMessage();
    return bool;
  }

  /**
   * Reads per-account counters from the "mobileQQ" preferences. A missing key yields 0. For
   * account "10001", the conversation count comes from "conversation_click_count_10001".
   */
  private void loadClickCounts(String paramString)
  {
    SharedPreferences localSharedPreferences = getSharedPreferences("mobileQQ", 0);
    sConversationClickCount = localSharedPreferences.getInt("conversation_click_count_" + paramString, 0);
    sContactClickCount = localSharedPreferences.getInt("contact_click_count_" + paramString, 0);
    sLebaClickCount = localSharedPreferences.getInt("leba_click_count_" + paramString, 0);
    sSettingClickCount = localSharedPreferences.getInt("setting_click_count_" + paramString, 0);
    Contacts.sFriendTabCount = localSharedPreferences.getInt("friend_click_count_" + paramString, 0);
    Contacts.sTroopTabCount = localSharedPreferences.getInt("troop_click_count_" + paramString, 0);
    Contacts.sDiscussionTabCount = localSharedPreferences.getInt("discussion_click_count_" + paramString, 0);
    Contacts.sAddContactClickCount = localSharedPreferences.getInt("add_contact_click_count_" + paramString, 0);
    Contacts.sSearchClickCount = localSharedPreferences.getInt("search_click_count_" + paramString, 0);
    Leba.sPluginMgrClickCount = localSharedPreferences.getInt("plugin_manage_click_count_" + paramString, 0);
    AssistantSettingActivity.sClearPicBufferCount = localSharedPreferences.getInt("clear_pic_buf_count_" + paramString, 0);
    Leba.sOnlineFriendEnterCount = localSharedPreferences.getInt("online_friend_enter_count_" + paramString, 0);
    StatisticTroopAssist.init(getBaseContext());
  }

  /**
   * When the stored "hrtx_version" is already newer than the installed version, no request is
   * made. Otherwise corp_uin is read from the preferences file named by the current uin,
   * defaulting to 0.
   */
  private void checkHrtxVersion()
  {
    if (VersionUtility.hasNewVersion(PreferenceManager.getDefaultSharedPreferences(this).getString("hrtx_version", ""), VersionUtility.getCurrentVersion(this)))
      QLog.d("MainActivity", "hrtx has new version, and need not check again");
    else
      ((HrtxBusinessHandler)this.app.getBusinessHandler("HrtxBusiness")).checkNewVersion(getSharedPreferences(this.app.getCurrentAccountUin(), 0).getLong("corp_uin", 0L));
  }

  /**
   * With no stored version, the empty string is compared against the installed version.
   */
  public final boolean hasNewHrtxVersion()
  {
    return VersionUtility.hasNewVersion(PreferenceManager.getDefaultSharedPreferences(this).getString("hrtx_version", ""), VersionUtility.getCurrentVersion(this));
  }

  /**
   * Touching outside does not close the dialog, so only the yes or no listener dismisses it.
   */
  private void showNewVersionDialog()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    Uri localUri = Uri.parse("http://updates.example/m/download.html");
    Dialog localDialog = localBuilder.setMessage(R.string.hrtx_newversion_hint).setTitle(R.string.hint).setPositiveButton(R.string.yes, new UpdateConfirmListener(this, localUri)).setNegativeButton(R.string.no, new UpdateCancelListener(this)).create();
    localDialog.setCanceledOnTouchOutside(false);
    localDialog.show();
  }

  /**
   * Maps the current tab tag to its badge key. Leba, unknown tags and a null tag give null.
   */
  private String currentTabKey()
  {
    String localObject = this.tabHost.getCurrentTabTag();
    String str = null;
    if (localObject != null)
    {
      if (localObject.equals(Conversation.class.getName()))
        str = "conversation";
      else if (localObject.equals(FriendListActivity.class.getName()))
        str = "contact";
      else if ((!localObject.equals(Leba.class.getName())) && (localObject.equals(HrtxSetting.class.getName())))
        str = "setting";
    }
    return str;
  }

  /**
   * Returns 0 when the game center manager is unavailable.
   */
  private int getGameCenterCount()
  {
    int i = 0;
    GameCenterManagerImp localGameCenterManagerImp = (GameCenterManagerImp)this.app.getManager("GAMECENTER_MANAGER");
    if (localGameCenterManagerImp != null)
      i = localGameCenterManagerImp.getUnreadCount();
    return i;
  }

  /**
   * True only when some plugin has cLocalState 1, isNew 0 and uiResId <= 0. An empty list gives
   * false.
   */
  private boolean hasNewPluginResource()
  {
    for (ResourcePluginInfo localResourcePluginInfo : this.app.getResourcePluginInfos())
    {
      if ((localResourcePluginInfo.cLocalState == 1) && (localResourcePluginInfo.isNew == 0) && (localResourcePluginInfo.uiResId <= 0L))
        return true;
    }
    return false;
  }

  /**
   * Only the "conversation" key can report unread messages. A null app or message facade gives
   * false.
   */
  private boolean hasUnreadConversation(String paramString)
  {
    boolean bool = false;
    if ("conversation".equals(paramString))
    {
      if ((this.app != null) && (this.app.getMessageFacade() != null) && (this.app.getMessageFacade().getUnreadCount() > 0))
        bool = true;
    }
    else
      bool = false;
    return bool;
  }

  /**
   * Keys must match loadClickCounts exactly, as prefix plus account, or the next load reads 0.
   * commit() writes synchronously before the troop statistics are stored and the values are
   * logged.
   */
  private void saveClickCounts(String paramString)
  {
    SharedPreferences.Editor localEditor = getSharedPreferences("mobileQQ", 0).edit();
    localEditor.putInt("conversation_click_count_" + paramString, sConversationClickCount);
    localEditor.putInt("contact_click_count_" + paramString, sContactClickCount);
    localEditor.putInt("leba_click_count_" + paramString, sLebaClickCount);
    localEditor.putInt("setting_click_count_" + paramString, sSettingClickCount);
    localEditor.putInt("friend_click_count_" + paramString, Contacts.sFriendTabCount);
    localEditor.putInt("troop_click_count_" + paramString, Contacts.sTroopTabCount);
    localEditor.putInt("discussion_click_count_" + paramString, Contacts.sDiscussionTabCount);
    localEditor.putInt("search_click_count_" + paramString, Contacts.sSearchClickCount);
    localEditor.putInt("add_contact_click_count_" + paramString, Contacts.sAddContactClickCount);
    localEditor.putInt("plugin_manage_click_count_" + paramString, Leba.sPluginMgrClickCount);
    localEditor.putInt("clear_pic_buf_count_" + paramString, AssistantSettingActivity.sClearPicBufferCount);
    localEditor.putInt("online_friend_enter_count_" + paramString, Leba.sOnlineFriendEnterCount);
    localEditor.commit();
    StatisticTroopAssist.store(getBaseContext());
    QLog.d("ActionReport", "store data while exit app");
    logReportData(paramString);
  }

  /**
   * A positive count is shown only when the badge view is a TextView. A zero or negative count
   * hides the view. The count is then stored under badge key plus account.
   */
  private void setTabBadgeCount(String paramString, int paramInt)
  {
    String localObject = this.tabHost.getCurrentTabTag();
    if ((localObject != null) && (paramString != null) && (!localObject.equals(Conversation.class.getName())) && (!localObject.equals(FriendListActivity.class.getName())) && (!localObject.equals(Leba.class.getName())))
      localObject.equals(HrtxSetting.class.getName());
    if (paramInt > 0)
    {
      View localView = this.tabBadgeViews.get(paramString);
      if ((localView instanceof TextView))
      {
        // 150 shows as "99+", and 7 shows as "7".
        if (paramInt > 99)
          ((TextView)localView).setText("99+");
        else
          ((TextView)localView).setText("" + paramInt);
        localView.setVisibility(0);
      }
    }
    else
    {
      this.tabBadgeViews.get(paramString).setVisibility(8);
    }
    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(paramString + this.app.getAccount(), paramInt).commit();
  }

  /**
   * The marker is written before the guide starts, so the guide opens once until "qq_version"
   * differs from "1551" again. A missing value counts as different.
   */
  private void showUserguideIfNeeded(SharedPreferences paramSharedPreferences)
  {
    String str = paramSharedPreferences.getString("qq_version", null);
    boolean bool = "1551".equals(str);
    if (!bool)
    {
      SharedPreferences.Editor localEditor = paramSharedPreferences.edit();
      localEditor.putString("qq_version", "1551");
      localEditor.commit();
      startActivity(new Intent(this, UserguideActivity.class));
    }
  }

  /**
   * Forward 1 opens a chat with the passed uin, type, voice flag and name, and 2 opens the profile
   * card. "forward" is removed from getIntent(), which onResume reads, so that intent does not
   * jump again on the next resume.
   */
  private void handleForward(Intent paramIntent)
  {
    switch (paramIntent.getIntExtra("forward", -1))
    {
    case 1:
      Intent localIntent1 = new Intent(this, ChatActivity.class);
      localIntent1.putExtra("uin", paramIntent.getStringExtra("uin"));
      localIntent1.putExtra("uintype", paramIntent.getIntExtra("uintype", 0));
      localIntent1.putExtra("yuyin", paramIntent.getBooleanExtra("yuyin", false));
      localIntent1.putExtra("uinname", paramIntent.getStringExtra("uinname"));
      localIntent1.putExtra("enterchatwin", true);
      startActivity(localIntent1);
      getIntent().removeExtra("fromMsgBox");
      break;
    case 2:
      ProfileActivity.AllInOne localAllInOne = (ProfileActivity.AllInOne)paramIntent.getParcelableExtra("AllInOne");
      Intent localIntent2 = new Intent(this, FriendProfileCardActivity.class);
      localIntent2.putExtra("AllInOne", localAllInOne);
      startActivity(localIntent2);
      break;
    default:
      break;
    }
    getIntent().removeExtra("forward");
  }

  /**
   * Order matters here. Counters are saved under the old account (currentAccount) before the new
   * account's values overwrite the shared static fields, and currentAccount is updated last. If
   * the new runtime is null, it returns before saving or loading anything.
   */
  @Override
  protected void onAccountChanged()
  {
    super.onAccountChanged();
    this.app.getAccountHelper().reset();
    this.app.removeResourcePluginListener(this.resourcePluginListener);
    this.app.removeObserver(this.messageObserver);
    this.app.setMsgTabUnreadListener(null);
    this.app.removeObserver(this.configObserver);
    this.app.removeObserver(this.hrtxBusinessObserver);
    this.app = ((QQAppInterface)getAppRuntime());
    if (this.app == null)
      return;
    this.app.addResourcePluginListener(this.resourcePluginListener);
    this.app.addObserver(this.messageObserver);
    this.app.setMsgTabUnreadListener(this.msgTabUnreadListener);
    this.app.addObserver(this.configObserver);
    this.app.addObserver(this.hrtxBusinessObserver);
    PreferenceManager.getDefaultSharedPreferences(this);
    saveClickCounts(this.currentAccount);
    loadClickCounts(this.app.getAccount());
    // Notification ids 120 and 121 are cancelled only when the account differs. Any exception from
    // the notification service is ignored.
    if (this.currentAccount != this.app.getAccount())
    {
      try
      {
        NotificationManager localNotificationManager = (NotificationManager)getSystemService("notification");
        localNotificationManager.cancel(120);
        localNotificationManager.cancel(121);
      }
      catch (Exception localException)
      {
      }
    }
    this.currentAccount = this.app.getAccount();
  }

  /**
   * A tab index of -1 means no tab is selected yet, so the conversation tab is selected.
   */
  @Override
  protected void onPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);
    if (this.tabHost.getCurrentTab() == -1)
      this.tabHost.setCurrentTab(0);
  }

  /**
   * The receiver's filter adds the "file" data scheme because media mount and eject broadcasts
   * carry a file URI. Without the scheme these actions would not match. A receiver left from an
   * earlier run is unregistered before the new one is made.
   */
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.main_activity);
    StatConfig.setDebugEnable(false);
    StatConfig.setAutoExceptionCaught(false);
    StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
    if (this.app != null)
    {
      loadClickCounts(this.app.getAccount());
      this.currentAccount = this.app.getAccount();
      initTabs();
      this.app.addResourcePluginListener(this.resourcePluginListener);
      this.app.addObserver(this.messageObserver);
      this.app.setMsgTabUnreadListener(this.msgTabUnreadListener);
      this.app.addObserver(this.configObserver);
      this.app.addObserver(this.hrtxBusinessObserver);
      if (this.sdCardReceiver != null)
        unregisterReceiver(this.sdCardReceiver);
      this.sdCardReceiver = new SdCardChangeListener(this.backgroundHandler);
      this.sdCardReceiver.setState(0);
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
      localIntentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
      localIntentFilter.addAction("android.intent.action.MEDIA_REMOVED");
      localIntentFilter.addAction("android.intent.action.MEDIA_EJECT");
      localIntentFilter.addDataScheme("file");
      registerReceiver(this.sdCardReceiver, localIntentFilter);
      StatisticCollector.getInstance(BaseApplication.getContext());
      StatisticCollector.clearTime(this.app.getCurrentAccountUin());
      PreferenceManager.getDefaultSharedPreferences(this);
      // This delayed task is removed in onDestroy so it cannot run after destruction.
      this.uiHandler.postDelayed(this.delayedTask, 1000L);
    }
    try
    {
      NotificationManager localNotificationManager = (NotificationManager)getSystemService("notification");
      localNotificationManager.cancel(120);
      localNotificationManager.cancel(121);
    }
    catch (Exception localException)
    {
    }
    new ExtensionPointManager(getApplicationContext(), this.app);
    // Runs on the background handler 2 s after creation, whether or not app was set.
    this.backgroundHandler.postDelayed(new DelayedStartTask(this), 2000L);
  }

  /**
   * Observers and listeners are detached so the app runtime stops calling into this destroyed
   * activity. Counters are saved and the exit report is sent before super.onDestroy().
   */
  @Override
  protected void onDestroy()
  {
    if (this.app != null)
    {
      this.app.removeResourcePluginListener(this.resourcePluginListener);
      this.app.removeObserver(this.messageObserver);
      this.app.setMsgTabUnreadListener(null);
      this.app.removeObserver(this.configObserver);
      this.app.removeObserver(this.hrtxBusinessObserver);
    }
    this.uiHandler.removeCallbacks(this.delayedTask);
    if (this.sdCardReceiver != null)
      unregisterReceiver(this.sdCardReceiver);
    if (this.app != null)
    {
      saveClickCounts(this.app.getAccount());
      StatisticCollector.getInstance(BaseApplication.getContext()).reportOnExit(this.app.getCurrentAccountUin());
    }
    super.onDestroy();
  }

  /**
   * Key code 4 is the back key. It moves the task to the back instead of finishing. The
   * notification is shown only if the move succeeded, and the event is always consumed.
   */
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    if (paramInt == 4)
    {
      onBackKey();
      Frame.onBackPressed();
      if (moveTaskToBack(true))
        QQAppInterface.showNotification();
    }
    else
    {
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    }
    return bool;
  }

  /**
   * Pending troop assistant changes are saved before the manager is released. The loading state is
   * set before super.onLogout().
   */
  @Override
  protected void onLogout(Constants.LogoutReason paramLogoutReason)
  {
    this.app.getAccountHelper().reset();
    if (TroopAssistantManager.getInstance().isChanged())
      TroopAssistantManager.getInstance().saveChanges();
    TroopAssistantManager.getInstance().release(this.app);
    ConversationLoadingStateManager.getInstance().setLoadingState(1);
    super.onLogout(paramLogoutReason);
  }

  /**
   * Only the exit item finishes the activity. The method always returns false.
   */
  @Override
  public boolean onMenuItemSelected(int paramInt, MenuItem paramMenuItem)
  {
    if (paramMenuItem.getItemId() == R.id.exit)
      finish();
    return false;
  }

  /**
   * An EXIT extra finishes the activity. tab_index is applied only within [0, child count), so
   * with three tabs an index of 3 or -1 is ignored.
   */
  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    if (paramIntent.getExtras() != null)
    {
      Boolean localBoolean = Boolean.valueOf(paramIntent.getExtras().getBoolean("EXIT", false));
      if (localBoolean.booleanValue())
        finish();
      if (paramIntent.getExtras().containsKey("tab_index"))
      {
        int i = paramIntent.getExtras().getInt("tab_index");
        if ((i >= 0) && (i < this.tabHost.getTabWidget().getChildCount()))
          this.tabHost.setCurrentTab(i);
      }
    }
  }

  /**
   * Returning false keeps the options menu from being shown.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu paramMenu)
  {
    return false;
  }

  @Override
  public void onUserLeaveHint()
  {
    super.onUserLeaveHint();
    this.isForeground = false;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    this.isForeground = false;
    QLog.e("MainActivity", "pause count:" + this.resumeCount);
  }

  /**
   * The daily-report check runs before super.onResume(). Message 3 is queued 300000 ms (5 minutes)
   * later, and only when the app is logged in.
   */
  @Override
  public void onResume()
  {
    ((DailyReportExtensionPoint)ExtensionPointManager.getExtensionPoint(235501)).checkDailyReport();
    super.onResume();
    QLog.e("MainActivity", "on Resume");
    if ((this.app != null) && (this.app.isLogin()))
    {
      this.isForeground = true;
      this.resumeCount = (1 + this.resumeCount);
      QLog.e("MainActivity", "onResume send msg count:" + this.resumeCount);
      this.uiHandler.sendEmptyMessageDelayed(3, 300000L);
    }
    if (!hasUnreadConversation("conversation"))
      clearTabBadge("conversation");
    Intent localIntent = getIntent();
    // The same forward handling as handleForward, read from getIntent(). "forward" is then removed
    // so that it runs once.
    switch (localIntent.getIntExtra("forward", -1))
    {
    case 1:
      Intent localIntent2 = new Intent(this, ChatActivity.class);
      localIntent2.putExtra("uin", localIntent.getStringExtra("uin"));
      localIntent2.putExtra("uintype", localIntent.getIntExtra("uintype", 0));
      localIntent2.putExtra("yuyin", localIntent.getBooleanExtra("yuyin", false));
      localIntent2.putExtra("uinname", localIntent.getStringExtra("uinname"));
      localIntent2.putExtra("enterchatwin", true);
      startActivity(localIntent2);
      getIntent().removeExtra("fromMsgBox");
      break;
    case 2:
      ProfileActivity.AllInOne localAllInOne = (ProfileActivity.AllInOne)localIntent.getParcelableExtra("AllInOne");
      Intent localIntent1 = new Intent(this, FriendProfileCardActivity.class);
      localIntent1.putExtra("AllInOne", localAllInOne);
      startActivity(localIntent1);
      break;
    default:
      break;
    }
    getIntent().removeExtra("forward");
    refreshUpgradeBadge();
    updateMessageBadge();
  }

  /**
   * Each switch counts one click. The contacts tab also hides the "troop_seed" badge, marks its
   * tip as shown and removes the entry, so later switches skip it. The Leba tag counts nothing
   * here.
   */
  @Override
  public void onTabChanged(String paramString)
  {
    super.onTabChanged(paramString);
    if (paramString.equals(Conversation.class.getName()))
    {
      sConversationClickCount = 1 + sConversationClickCount;
      clearTabBadge("conversation");
    }
    else if (paramString.equals(FriendListActivity.class.getName()))
    {
      sContactClickCount = 1 + sContactClickCount;
      clearTabBadge("contact");
      View localView = this.tabBadgeViews.get("troop_seed");
      if ((localView != null) && (localView.getVisibility() == 0))
      {
        TroopSeedActivity.markShowedCreateTroopNewTips(this, MainActivity.class);
        localView.setVisibility(8);
        this.tabBadgeViews.remove("troop_seed");
      }
    }
    else if ((!paramString.equals(Leba.class.getName())) && (paramString.equals(HrtxSetting.class.getName())))
    {
      sSettingClickCount = 1 + sSettingClickCount;
    }
  }

  /**
   * Writes each counter to the "ActionReport" log, then reports whether the widget flag in
   * "widget_stat_file" is on.
   */
  public final void logReportData(String paramString)
  {
    QLog.d("ActionReport", "uin : " + paramString);
    QLog.d("ActionReport", "Conversation Tab Click Count : " + sConversationClickCount);
    QLog.d("ActionReport", "Contact Tab Click Count : " + sContactClickCount);
    QLog.d("ActionReport", "Leba Tab Click Count : " + sLebaClickCount);
    QLog.d("ActionReport", "Setting Tab Click Count : " + sSettingClickCount);
    QLog.d("ActionReport", "Friend Tab Click Count : " + Contacts.sFriendTabCount);
    QLog.d("ActionReport", "Troop Tab Click Count : " + Contacts.sTroopTabCount);
    QLog.d("ActionReport", "Discussion Tab Click Count : " + Contacts.sDiscussionTabCount);
    QLog.d("ActionReport", "Search Button Button Click Count : " + Contacts.sSearchClickCount);
    QLog.d("ActionReport", "AddFriend Button Click Count : " + Contacts.sAddContactClickCount);
    QLog.d("ActionReport", "Plugin Manage Button Click Count : " + Leba.sPluginMgrClickCount);
    QLog.d("ActionReport", "Clear Picture Buffer Count : " + AssistantSettingActivity.sClearPicBufferCount);
    QLog.d("ActionReport", "Enter Online Friend Count : " + Leba.sOnlineFriendEnterCount);
    StringBuilder localStringBuilder = new StringBuilder().append("Widget Enabled : ");
    String str;
    if (getSharedPreferences("widget_stat_file", 0).getBoolean("widget_enabled", false))
      str = "on";
    else
      str = "off";
    QLog.d("ActionReport", localStringBuilder.append(str).toString());
  }

  /**
   * Above 99 the badge shows "99+", from 1 to 99 it shows the number, and 0 or less hides it. With
   * no message facade the badge is left as is.
   */
  public final void updateMessageBadge()
  {
    View localView = this.tabBadgeViews.get("msgtab_num");
    if ((localView instanceof TextView))
    {
      TextView localTextView = (TextView)localView;
      QQMessageFacade localQQMessageFacade = this.app.getMessageFacade();
      if (localQQMessageFacade != null)
      {
        int i = localQQMessageFacade.getNotTaUnreadSum();
        if (i > 99)
        {
          localTextView.setVisibility(0);
          localTextView.setText("99+");
        }
        else if (i > 0)
        {
          localTextView.setVisibility(0);
          localTextView.setText(String.valueOf(i));
        }
        else
        {
          localTextView.setVisibility(8);
        }
      }
    }
  }

  public final void refreshUpgradeBadge()
  {
    SharedPreferences localSharedPreferences = this.app.getAppContext().getSharedPreferences("mobileQQ", 0);
    localSharedPreferences.getInt("upgrade_type", 0);
    localSharedPreferences.getInt("upgrade_new_icon", 0);
    this.app.getUpgradeManager().refreshUpgradeState();
  }

  /**
   * A blank name falls back to the uin. Nothing is sent if a shortcut with that name already
   * exists. "duplicate" false asks the launcher not to add a second copy.
   */
  public final void createChatShortcut(String paramString1, String paramString2)
  {
    Intent localIntent1 = new Intent("com.tencent.hrtx.action.CHAT");
    localIntent1.putExtra("account", this.app.getCurrentAccountUin());
    localIntent1.putExtra("uin", paramString1);
    if ((paramString2 == null) || (paramString2.trim().length() == 0))
      paramString2 = paramString1;
    if (!SplashActivity.hasShortCut(this, new String[] { paramString2 }))
    {
      localIntent1.putExtra("uinname", paramString2);
      localIntent1.putExtra("uintype", 0);
      localIntent1.putExtra("shortcut", true);
      Intent localIntent2 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      localIntent2.putExtra("android.intent.extra.shortcut.INTENT", localIntent1);
      localIntent2.putExtra("android.intent.extra.shortcut.NAME", paramString2);
      localIntent2.putExtra("duplicate", false);
      Bitmap localBitmap = ((BitmapDrawable)this.app.getFaceDrawable(0, paramString1, false, false)).getBitmap();
      // Launcher icon size: 48dp in pixels.
      int i = (int)(48.0F * getResources().getDisplayMetrics().density);
      // At density 2.0 the icon is 96 px square, scaled without filtering.
      localIntent2.putExtra("android.intent.extra.shortcut.ICON", Bitmap.createScaledBitmap(localBitmap, i, i, false));
      localIntent2.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
      getActivity().sendOrderedBroadcast(localIntent2, null);
      Toast.makeText(this, paramString2 + getString(R.string.create_shortcut_toast), 0).show();
    }
  }

  private MsgTabUnreadListener msgTabUnreadListener;
  private MessageObserver messageObserver;
  private ContactBindObserver contactBindObserver;
  private ConfigObserver configObserver;
  private HrtxBusinessObserver hrtxBusinessObserver;
  private static final String BTN_ADD_CONTACT = "add_contact";
  private static final String BTN_PLUGIN_MGR = "plugin_manage";
  private static final String BTN_SEARCH = "search";
  public static final int ContactTab = 1;
  public static final int ConversationTab = 0;
  /**
   * 86400000 ms is 24 hours.
   */
  private static final long DAY_MILLS_SEC = 86400000L;
  private static final int DIALOG_TOAST_PUSH_WHEN_EXIT = 0;
  public static final int LebaTab = 2;
  /**
   * 300000 ms is 5 minutes.
   */
  public static final int MAX_GET_ONLINE_FRIENDS_DURATION = 300000;
  public static final int SettingTab = 3;
  public static final String TAB_INDEX = "tab_index";
  private static final String TAB_TAG_CONTACT = "contact";
  private static final String TAB_TAG_CONVERSATOIN = "conversation";
  private static final String TAB_TAG_CREATE_TROOP = "troop_seed";
  private static final String TAB_TAG_DISCUSSION = "discussion";
  private static final String TAB_TAG_FRIEND = "friend";
  private static final String TAB_TAG_MSG_NUM = "msgtab_num";
  private static final String TAB_TAG_SETTING = "setting";
  private static final String TAB_TAG_TROOP = "troop";

  /**
   * Handlers, the delayed task and observers are created here, bound to this instance, so that
   * onCreate can register them.
   */
  public MainActivity()
  {
    this.resumeCount = 0;
    this.isForeground = true;
    this.lastActiveTime = 0L;
    this.customDialog = null;
    this.resourcePluginListener = new ResourcePluginCallback(this);
    this.uiHandler = new MainHandler(this);
    this.delayedTask = new DelayedRefreshTask2(this);
    this.backgroundHandler = new BackgroundHandler(this);
    this.msgTabUnreadListener = new MsgTabUnreadCallback(this);
    this.messageObserver = new MessageCallback(this);
    this.contactBindObserver = new ContactBindCallback(this);
    this.configObserver = new ConfigCallback(this);
    this.hrtxBusinessObserver = new HrtxBusinessCallback(this);
  }

}
