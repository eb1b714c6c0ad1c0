/*
 * Keeps an in-memory list of resource plugin entries of type 64, built from six built-in defaults
 * merged with entries read from the local database, and tells registered listeners when it
 * changes. init measures the screen, loads the list and sends change code 1 to listeners.
 * loadLebaConfig rebuilds the list and passes the resource ids of locally enabled entries to the
 * game center manager. requestLebaConfig asks the server config manager about server-sourced
 * entries, and replies go to an observer built with this instance. Icon downloads run as tasks on
 * the app's executor, and each key is scheduled once per instance.
 */
package com.tencent.mobileqq.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.component.util.QZLog;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.ResourcePluginInfo;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.servlet.GameCenterManagerImp;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import mqq.manager.ServerConfigManager;
import mqq.observer.ServerConfigObserver;

import org.w3c.dom.Element;

import protocol.KQQConfig.GPS;
import protocol.KQQConfig.GetResourceReqInfoV2;
import protocol.KQQConfig.ReqUserInfo;

import unnamed.LebaServerConfigObserver;
import unnamed.IconDownloadTask;

public class LebaConfig
{
  public static final String APP_LIST = "app_list";
  private static final String JUMP_GAME = "";
  private static final String JUMP_MY_APP = "mqqapi://app/action?src_type=app&version=1&pkg=com.tencent.mobileqq&cmp=com.tencent.mobileqq.activity.TabMoreActivity&isFromQQ=true&uin=%s&page=%s";
  private static final String JUMP_MY_PC = "mqqapi://app/action?src_type=app&version=1&pkg=com.tencent.mobileqq&cmp=com.welveno.activities.LiteActivity";
  private static final String JUMP_NEARPEOPLE = "mqqapi://app/action?src_type=app&version=1&pkg=com.tencent.mobileqq&cmp=com.tencent.mobileqq.activity.NearPeopleActivity";
  private static final String JUMP_ONLINE_FRIEND = "mqqapi://app/action?src_type=app&version=1&pkg=com.tencent.mobileqq&cmp=com.tencent.mobileqq.activity.OnlineFriendsActivity";
  private static final String JUMP_QZONE_FRIEND = "mqqapi://app/action?src_type=app&version=1&plg_sid=1&plg_ha3=1&plg_nickname=1&pkg=com.tencent.mobileqq&cmp=com.syteria.activities.QZoneFriendFeedActivity&isFromQQ=true&uin=%s&page=%s";
  private static final String JUMP_QZONE_MYFEED = "mqqapi://app/action?src_type=app&version=1&plg_sid=1&plg_ha3=1&plg_nickname=1&pkg=com.tencent.mobileqq&cmp=com.syteria.activities.QZoneMyFeedActivity&isFromQQ=true&uin=%s&page=%s";
  private static final String JUMP_SAO = "mqqapi://app/action?src_type=app&version=1&plg_sid=1&plg_ha3=1&plg_nickname=1&pkg=com.tencent.mobileqq&cmp=com.tencent.extension.qrcode.activity.ScanerActivity";
  /**
   * loadLebaConfig checks this package name when it applies the fallback resource id.
   */
  public static final String LEBA_APP = "com.tx.appcenter";
  public static final String LEBA_GAME = "com.tx.gamecenter.android";
  /**
   * These package names match the strPkgName values given to the built-in defaults.
   */
  public static final String NEARBY_FRIENDS = "nearby_friends";
  public static final String ONLINE_FRIEND = "online_friend";
  public static final String QZONE_FEEDLIST = "qzone_feedlist";
  public static final String QZONE_REMINDFEED = "qzone_remindfeed";
  public static final String SAO_YI_SAO = "sao_yi_sao";
  public static final String TRANSFER_FILE = "transfer_file";
  private boolean enabled = true;
  public QQAppInterface app;
  public List<DownloadIconsListener> downloadIconsListeners;
  /**
   * Filled by downloadIcons; nothing in this class removes keys.
   */
  public Set<String> downloadedIconKeys;
  /**
   * loadLebaConfig replaces this list as a whole, and getPluginInfos returns it without copying,
   * so a caller holding the old list keeps a stale one after a reload.
   */
  private List<ResourcePluginInfo> pluginInfos;
  /**
   * Built with this instance so that server replies to requestLebaConfig can reach it.
   */
  private ServerConfigObserver serverConfigObserver = new LebaServerConfigObserver(this);
  public List<ResourcePluginListener> resourcePluginListeners;
  /**
   * Stays true until init compares the screen width with 480 pixels.
   */
  public boolean wideScreen = true;

  /**
   * Starts with an empty plugin list, so getPluginInfos returns nothing until init or
   * loadLebaConfig has run.
   */
  public LebaConfig(QQAppInterface paramQQAppInterface)
  {
    this.app = paramQQAppInterface;
    this.resourcePluginListeners = new ArrayList();
    this.pluginInfos = new ArrayList();
    this.downloadedIconKeys = new HashSet();
    this.downloadIconsListeners = new ArrayList();
  }

  // Appends every stored plugin whose package name is not yet in the list
  private void addPluginInfos(List<ResourcePluginInfo> paramList)
  {
    // Returns without change when either list is null or the incoming list is empty.
    if ((this.pluginInfos == null) || (paramList == null) || (paramList.size() <= 0))
      return;
    this.app.getEntityManagerFactory().createEntityManager();
    Iterator<ResourcePluginInfo> localListIterator = paramList.iterator();
    while (localListIterator.hasNext())
    {
      ResourcePluginInfo localObject = localListIterator.next();
      // Entries without a package name are dropped, which lets loadLebaConfig and
      // updatePluginState compare package names later without a null check.
      if ((localObject == null) || (localObject.strPkgName == null))
        continue;
      int i = 0;
      // A linear scan for the same package name. Entries added earlier in this call are checked
      // too, so duplicates inside paramList keep only their first occurrence; stored [X, X] adds
      // one X.
      Iterator<ResourcePluginInfo> localIterator = this.pluginInfos.iterator();
      while (localIterator.hasNext())
      {
        ResourcePluginInfo localResourcePluginInfo = localIterator.next();
        if ((localResourcePluginInfo == null) || (localResourcePluginInfo.strPkgName == null) || (localResourcePluginInfo.strPkgName.compareTo(localObject.strPkgName) != 0))
          continue;
        i = 1;
        break;
      }
      if (i == 0)
      {
        this.pluginInfos.add(localObject);
        QZLog.d("Leba_LebaConfig", "addItem=" + localObject);
      }
    }
  }

  /**
   * Builds six fixed entries. All have cDataType 1, so requestLebaConfig never asks the server
   * about them, and uiResId 0, so loadLebaConfig never reports their ids. The first three have
   * cCanChangeState 0 and the last three have 1.
   */
  private ArrayList<ResourcePluginInfo> createDefaultPluginInfos()
  {
    ArrayList localArrayList = new ArrayList();
    ResourcePluginInfo localObject = new ResourcePluginInfo();
    localObject.strPkgName = "qzone_feedlist";
    localObject.strResName = this.app.getApplication().getString(R.string.qzone_feedlist);
    localObject.strResURL = "list_seek_feeds";
    localObject.sResSubType = 2;
    localObject.cCanChangeState = 0;
    localObject.cDefaultState = 0;
    localObject.cLocalState = 1;
    localObject.cDataType = 1;
    localObject.isNew = 1;
    localObject.sLanType = 1;
    localObject.uiResId = 0L;
    // The two feed entries format the current account uin and a page name into the two %s slots of
    // their target URL; the other four use fixed URLs.
    localObject.strGotoUrl = String.format("mqqapi://app/action?src_type=app&version=1&plg_sid=1&plg_ha3=1&plg_nickname=1&pkg=com.tencent.mobileqq&cmp=com.syteria.activities.QZoneFriendFeedActivity&isFromQQ=true&uin=%s&page=%s", new Object[] { this.app.getCurrentAccountUin(), "tab_qzone" });
    localObject.iPluginType = 64;
    localArrayList.add(localObject);
    localObject = new ResourcePluginInfo();
    localObject.strPkgName = "qzone_remindfeed";
    localObject.strResName = this.app.getApplication().getString(R.string.qzone_remindfeed);
    localObject.strResURL = "list_seek_myfeeds";
    localObject.sResSubType = 2;
    localObject.cCanChangeState = 0;
    localObject.cDefaultState = 0;
    localObject.cLocalState = 1;
    localObject.cDataType = 1;
    localObject.isNew = 1;
    localObject.sLanType = 1;
    localObject.uiResId = 0L;
    localObject.strGotoUrl = String.format("mqqapi://app/action?src_type=app&version=1&plg_sid=1&plg_ha3=1&plg_nickname=1&pkg=com.tencent.mobileqq&cmp=com.syteria.activities.QZoneMyFeedActivity&isFromQQ=true&uin=%s&page=%s", new Object[] { this.app.getCurrentAccountUin(), "tab_remind" });
    localObject.iPluginType = 64;
    localArrayList.add(localObject);
    localObject = new ResourcePluginInfo();
    localObject.strPkgName = "online_friend";
    localObject.strResName = "在线好友";
    localObject.strResDesc = "";
    localObject.strResURL = "list_seek_online";
    localObject.sResSubType = 2;
    localObject.cCanChangeState = 0;
    localObject.cDefaultState = 0;
    localObject.cLocalState = 1;
    localObject.cDataType = 1;
    localObject.isNew = 1;
    localObject.sLanType = 1;
    localObject.sPriority = 0;
    localObject.uiResId = 0L;
    localObject.strGotoUrl = "mqqapi://app/action?src_type=app&version=1&pkg=com.tencent.mobileqq&cmp=com.tencent.mobileqq.activity.OnlineFriendsActivity";
    localObject.iPluginType = 64;
    localArrayList.add(localObject);
    localObject = new ResourcePluginInfo();
    localObject.strPkgName = "nearby_friends";
    localObject.strResName = this.app.getApplication().getString(R.string.nearby_friends);
    localObject.strResURL = "list_seek_neighbour";
    localObject.strResDesc = this.app.getApplication().getString(R.string.nearby_friends_plug_desc);
    localObject.sResSubType = 2;
    localObject.cCanChangeState = 1;
    localObject.cDefaultState = 0;
    localObject.cLocalState = 1;
    localObject.cDataType = 1;
    localObject.isNew = 1;
    localObject.sLanType = 1;
    localObject.uiResId = 0L;
    localObject.strGotoUrl = "mqqapi://app/action?src_type=app&version=1&pkg=com.tencent.mobileqq&cmp=com.tencent.mobileqq.activity.NearPeopleActivity";
    localObject.iPluginType = 64;
    localArrayList.add(localObject);
    localObject = new ResourcePluginInfo();
    localObject.strPkgName = "sao_yi_sao";
    localObject.strResName = "扫一扫";
    localObject.strResDesc = "";
    localObject.strResURL = "list_seek_saosao";
    localObject.sResSubType = 2;
    localObject.cCanChangeState = 1;
    localObject.cDefaultState = 0;
    localObject.cLocalState = 1;
    localObject.cDataType = 1;
    localObject.isNew = 1;
    localObject.sLanType = 1;
    localObject.sPriority = 0;
    localObject.uiResId = 0L;
    localObject.strGotoUrl = "mqqapi://app/action?src_type=app&version=1&plg_sid=1&plg_ha3=1&plg_nickname=1&pkg=com.tencent.mobileqq&cmp=com.tencent.extension.qrcode.activity.ScanerActivity";
    localObject.iPluginType = 64;
    localArrayList.add(localObject);
    localObject = new ResourcePluginInfo();
    localObject.strPkgName = "transfer_file";
    localObject.strResName = "传文件到我的电脑";
    localObject.strResDesc = this.app.getApplication().getString(R.string.my_app_plug_desc);
    localObject.strResURL = "dataline_icon";
    localObject.sResSubType = 2;
    localObject.cCanChangeState = 1;
    localObject.cDefaultState = 0;
    localObject.cLocalState = 1;
    localObject.cDataType = 1;
    localObject.isNew = 1;
    localObject.sLanType = 1;
    localObject.sPriority = 0;
    localObject.uiResId = 0L;
    localObject.strGotoUrl = "mqqapi://app/action?src_type=app&version=1&pkg=com.tencent.mobileqq&cmp=com.welveno.activities.LiteActivity";
    localObject.iPluginType = 64;
    localArrayList.add(localObject);
    return (ArrayList<ResourcePluginInfo>)localArrayList;
  }

  /**
   * Only logs and schedules the task, so it returns before the icon file is written.
   */
  public final void downloadIcon(String paramString, URL paramURL, File paramFile)
  {
    QLog.i("Leba_LebaConfig", "Download icon for " + paramString);
    this.app.execute(new IconDownloadTask(this, paramURL, paramFile, paramString));
  }

  // Decodes the file, sampling down images larger than 300x300
  private static Bitmap makeBitmap(File paramFile)
  {
    // The first pass reads only outWidth and outHeight, without allocating pixels.
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    localOptions.inJustDecodeBounds = true;
    BitmapManager.decodeFile(paramFile.getAbsolutePath(), localOptions);
    int i = localOptions.outWidth;
    int j = localOptions.outHeight;
    // Both sides must exceed 300. A 900x600 image decodes at a third of each side, 300x200, while
    // a 900x200 image decodes at full size.
    if ((i > 300) && (j > 300))
      localOptions.inSampleSize = 3;
    localOptions.inJustDecodeBounds = false;
    return BitmapManager.decodeFile(paramFile.getAbsolutePath(), localOptions);
  }

  /**
   * Returns the text of the first pluginEntranceUrl element, or null if anything fails.
   */
  public static String parseXmlPluginConfig(String paramString)
  {
    try
    {
      DocumentBuilderFactory localFactory = DocumentBuilderFactory.newInstance();
      // Refuse DTDs and entity expansion so the server data cannot pull in external entities
      try
      {
        localFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      }
      catch (ParserConfigurationException localParserConfigurationException)
      {
        // the parser does not support this feature
      }
      // Applies even when the feature above was rejected.
      localFactory.setExpandEntityReferences(false);
      DocumentBuilder localDocumentBuilder = localFactory.newDocumentBuilder();
      // The input must not carry its own XML declaration; a second declaration after this one
      // makes parsing fail, and the method then returns null.
      paramString = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>" + paramString;
      Element localRoot = localDocumentBuilder.parse(new ByteArrayInputStream(paramString.getBytes())).getDocumentElement();
      // A missing element gives a null item, and an element with no child text gives a null first
      // child. Either way the NullPointerException is caught below and the method returns null.
      Element localEntrance = (Element)localRoot.getElementsByTagName("pluginEntranceUrl").item(0);
      return localEntrance.getFirstChild().getNodeValue();
    }
    catch (Exception localException)
    {
      // Every failure, parse errors included, is printed and leads to the null return below.
      localException.printStackTrace();
    }
    return null;
  }

  public final void addDownloadIconsListener(DownloadIconsListener paramDownloadIconsListener)
  {
    // contains uses equals, so registering the same listener twice keeps one entry, and that
    // listener is notified once.
    if (!this.downloadIconsListeners.contains(paramDownloadIconsListener))
      this.downloadIconsListeners.add(paramDownloadIconsListener);
  }

  /**
   * Follows the same duplicate rule as addDownloadIconsListener.
   */
  public final void addResourcePluginListener(ResourcePluginListener paramResourcePluginListener)
  {
    if (!this.resourcePluginListeners.contains(paramResourcePluginListener))
      this.resourcePluginListeners.add(paramResourcePluginListener);
  }

  /**
   * Empties the list in place, so a list already returned by getPluginInfos also becomes empty.
   * The next loadLebaConfig(false) then finds an empty cache and rebuilds.
   */
  public final void clearPluginInfos()
  {
    if (this.pluginInfos != null)
      this.pluginInfos.clear();
  }

  /**
   * Each map is read by the keys KEY, URL and FILE. A value of another type throws
   * ClassCastException at its cast.
   */
  public final void downloadIcons(List<Map<String, Object>> paramList)
  {
    if (paramList == null)
      return;
    QLog.i("Leba_LebaConfig", "Download " + paramList.size() + " icons");
    Iterator<Map<String, Object>> localIterator = paramList.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return;
      Map<String, Object> localMap = localIterator.next();
      String str = (String)localMap.get("KEY");
      URL localURL = (URL)localMap.get("URL");
      File localFile = (File)localMap.get("FILE");
      // each key is downloaded only once
      if (!this.downloadedIconKeys.add(str))
        continue;
      // The key is recorded before the task is scheduled. A repeated key, in this call or a later
      // one, is skipped while it remains in downloadedIconKeys.
      downloadIcon(str, localURL, localFile);
      QLog.d("Leba_LebaConfig", "Download icon key = " + str);
    }
  }

  /**
   * Returns the field itself, not a copy. Changes made by the caller alter this config, and a
   * later forced reload replaces the field, so the returned list stops tracking it.
   */
  public final List<ResourcePluginInfo> getPluginInfos()
  {
    return this.pluginInfos;
  }

  public final void init()
  {
    QLog.i("Leba_LebaConfig", "Leba config init");
    // A display 480 pixels wide gives true, and one 320 pixels wide gives false.
    this.wideScreen = this.app.getApplication().getResources().getDisplayMetrics().widthPixels >= 480;
    // false keeps a list that is already loaded instead of rebuilding it.
    loadLebaConfig(false);
    int i = 0;
    // Walks the live listener list by index with change code 1. notifyResourcePluginListeners
    // instead walks a copy with code 5.
    while (i < this.resourcePluginListeners.size())
    {
      ((ResourcePluginListener)this.resourcePluginListeners.get(i)).onResourcePluginChanged((byte)1);
      ++i;
    }
  }

  /**
   * paramBoolean forces a rebuild even when the list is already filled. Without a logged-in
   * account nothing changes.
   */
  public final void loadLebaConfig(boolean paramBoolean)
  {
    if (!this.app.isLogin())
    {
      QLog.d("Leba_LebaConfig", "error happens: loadLebaConfig while current account is null, which means there is no logined account now");
      return;
    }
    if ((!paramBoolean) && (this.pluginInfos != null) && (this.pluginInfos.size() > 0))
    {
      QLog.d("Leba_LebaConfig", "there has leba data in memory cache, do not need load from DB");
      return;
    }
    // Defaults go in first, so addPluginInfos drops any stored entry whose package name matches a
    // default, and the default's fields win.
    this.pluginInfos = createDefaultPluginInfos();
    EntityManager localEntityManager = this.app.getEntityManagerFactory().createEntityManager();
    // The entity manager is closed right after the read, before any merging.
    List<ResourcePluginInfo> localStoredInfos = ResourcePluginInfo.getAll(localEntityManager, 64, false);
    localEntityManager.close();
    if (localStoredInfos != null)
    {
      addPluginInfos(localStoredInfos);
      QLog.d("Leba_LebaConfig", "Load leba config from DB = " + this.pluginInfos);
    }
    ArrayList<Long> localResIds = new ArrayList<Long>();
    Iterator<ResourcePluginInfo> localIterator = this.pluginInfos.iterator();
    while (localIterator.hasNext())
    {
      ResourcePluginInfo localResourcePluginInfo = localIterator.next();
      // the game center entry falls back to a fixed resource id
      if ((localResourcePluginInfo.strPkgName.compareTo("com.tx.gamecenter.android") == 0) && (localResourcePluginInfo.uiResId <= 0L))
        localResourcePluginInfo.uiResId = 489L;
      // Only entries with cLocalState 1 and a positive id are reported. A stored game center entry
      // with uiResId 0 and cLocalState 1 gets 489 in memory and is included; the defaults, with id
      // 0, never are.
      if ((localResourcePluginInfo.cLocalState == 1) && (localResourcePluginInfo.uiResId > 0L))
        localResIds.add(Long.valueOf(localResourcePluginInfo.uiResId));
    }
    // When the manager is absent, the collected ids are dropped.
    GameCenterManagerImp localGameCenterManager = (GameCenterManagerImp)this.app.getManager("GAMECENTER_MANAGER");
    if (localGameCenterManager != null)
      localGameCenterManager.updatePluginResIds(localResIds);
  }

  public final void notifyResourcePluginListeners()
  {
    // Iterates over a copy, so a listener may add or remove listeners inside
    // onResourcePluginChanged without a ConcurrentModificationException.
    Iterator localIterator = new ArrayList(this.resourcePluginListeners).iterator();
    while (localIterator.hasNext())
      ((ResourcePluginListener)localIterator.next()).onResourcePluginChanged((byte)5);
  }

  public final void removeDownloadIconsListener(DownloadIconsListener paramDownloadIconsListener)
  {
    // Removal uses equals; a listener that was never registered is ignored.
    this.downloadIconsListeners.remove(paramDownloadIconsListener);
  }

  public final void removeResourcePluginListener(ResourcePluginListener paramResourcePluginListener)
  {
    this.resourcePluginListeners.remove(paramResourcePluginListener);
  }

  /**
   * Builds a request with cType 1, an empty GPS object, empty cell and MAC lists and one entry per
   * server-sourced plugin, then sends it for plugin type 64. The reply arrives later through
   * serverConfigObserver.
   */
  public final void requestLebaConfig()
  {
    QLog.i("Leba_LebaConfig", "send to get leba config");
    ReqUserInfo localReqUserInfo = new ReqUserInfo();
    localReqUserInfo.cType = 1;
    localReqUserInfo.stGps = new GPS();
    localReqUserInfo.strAuthName = "AUTH_NAME_PLACEHOLDER";
    localReqUserInfo.strAuthPassword = "AUTH_PASSWORD_PLACEHOLDER";
    localReqUserInfo.vCells = new ArrayList();
    localReqUserInfo.vMacs = new ArrayList();
    ArrayList localArrayList = new ArrayList();
    if (this.pluginInfos != null)
    {
      Iterator<ResourcePluginInfo> localIterator = this.pluginInfos.iterator();
      while (localIterator.hasNext())
      {
        ResourcePluginInfo localResourcePluginInfo = localIterator.next();
        // Only entries with cDataType 0 are sent, which leaves out every built-in default. With no
        // stored entries the request carries an empty list.
        if (localResourcePluginInfo.cDataType != 0)
          continue;
        GetResourceReqInfoV2 localReqInfo = new GetResourceReqInfoV2();
        localReqInfo.cState = 0;
        localReqInfo.sLanType = localResourcePluginInfo.sLanType;
        localReqInfo.sResSubType = 0;
        localReqInfo.strPkgName = localResourcePluginInfo.strPkgName;
        // uiCurVer reports the version held locally, while cState and sResSubType are always sent
        // as 0.
        localReqInfo.uiCurVer = localResourcePluginInfo.uiCurVer;
        localArrayList.add(localReqInfo);
      }
    }
    QLog.d("QQInitHandler", "on Get Leba start send: " + localArrayList.size());
    ((ServerConfigManager)this.app.getManager("serverconfig.manager")).getPluginConfig(64, localReqUserInfo, localArrayList, this.serverConfigObserver);
  }

  /**
   * Copies cLocalState and isNew from the given entry onto list entries with the same package name
   * and leaves their other fields as loaded. Nothing is written to the database here, and an
   * unknown package name changes nothing.
   */
  public final void updatePluginState(ResourcePluginInfo paramResourcePluginInfo)
  {
    if ((this.pluginInfos == null) || (this.pluginInfos.size() <= 0) || (paramResourcePluginInfo == null))
      return;
    Iterator<ResourcePluginInfo> localIterator = this.pluginInfos.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return;
      ResourcePluginInfo localResourcePluginInfo = localIterator.next();
      // The loop does not stop at a match, so every entry with that name is updated. A given entry
      // with a null package name matches none.
      if (!localResourcePluginInfo.strPkgName.equals(paramResourcePluginInfo.strPkgName))
        continue;
      localResourcePluginInfo.cLocalState = paramResourcePluginInfo.cLocalState;
      localResourcePluginInfo.isNew = paramResourcePluginInfo.isNew;
    }
  }
}
