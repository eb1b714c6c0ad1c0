/*
 * Keeps the current account's list of plugin entries in memory, mirrors them in the PluginData
 * database table, and stores the time of the last update in per-account shared preferences. The
 * constructor loads the stored rows and that time. downloadPluginData first waits for a fresh
 * client key, then fetches a JSON listing built from the key and the last update time. It parses
 * the listing into PluginData objects and hands them to updatePluginData. That method replaces the
 * table, the memory list and the time, then calls every registered OnPluginDataChanged listener.
 * downloadPluginData blocks while it waits for the key and the network, so it belongs on a worker
 * thread.
 */
package com.tencent.bmqq.app;

import android.net.Uri;
import android.os.SystemClock;

import com.tencent.bmqq.data.PluginData;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.HttpDownloadUtil;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mqq.manager.AccountManager;
import mqq.manager.Manager;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StwxWebCallback;

public class PluginDataManager
  implements Manager
{
  public static final String PLUGINS_KEY = "plugins";
  public static final String TAG = "PluginDataManager";
  /**
   * Preference key for the last update time; getLastUpdateTime and saveLastUpdateTime use the same
   * literal directly.
   */
  public static final String UPDATE_TIME_KEY = "update_time_plugin";
  QQAppInterface app;
  /**
   * Volatile so the polling loop in waitForSTwxWeb re-reads it on every pass and sees a write made
   * by another thread; null means no key has arrived yet.
   */
  public volatile String clientKey;
  EntityManager entityManager;
  /**
   * Holds no duplicates, because addOnPluginDataChangedListener checks contains before adding.
   */
  ArrayList listeners = new ArrayList();
  /**
   * Sent as the timestamp query parameter; loaded from preferences at construction and replaced by
   * each updatePluginData call.
   */
  long lastUpdateTime = 0L;
  /**
   * getPluginList hands out this same object, so callers see it cleared and refilled in place by
   * updatePluginData.
   */
  ArrayList pluginList = new ArrayList();
  
  public PluginDataManager(QQAppInterface paramQQAppInterface)
  {
    this.app = paramQQAppInterface;
    this.entityManager = this.app.getEntityManagerFactory().createEntityManager();
    // Loading here means getPluginList returns the stored entries before any download has run.
    loadPluginData();
  }
  
  /**
   * Runs on whatever thread called updatePluginData and calls listeners in registration order.
   */
  void notifyListeners()
  {
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext()) {
      ((OnPluginDataChanged)localIterator.next()).onPluginDataChanged();
    }
  }
  
  // Requests a fresh web key and waits up to three seconds for the callback to set clientKey.
  private void waitForSTwxWeb()
  {
    if (QLog.isColorLevel()) {
      QLog.d("PluginDataManager", 2, "readySTwxWeb(): BEGIN");
    }
    // Cleared first so the loop below waits for a new key instead of returning at once with the
    // previous one.
    this.clientKey = null;
    ((AccountManager)this.app.getManager(0)).updateSTwxWeb(new StwxWebCallback(this));
    long l = SystemClock.elapsedRealtime();
    // Polls every 30 ms until the key is set or 3000 ms have passed; on timeout clientKey stays
    // null and the caller still goes on.
    while (this.clientKey == null)
    {
      try
      {
        Thread.sleep(30L);
      }
      catch (InterruptedException localInterruptedException)
      {
        // An interrupt only gets logged and the loop keeps polling; the timeout check below still
        // ends it.
        localInterruptedException.printStackTrace();
        QLog.w("PluginDataManager", 1, localInterruptedException.getMessage());
      }
      if (SystemClock.elapsedRealtime() - l > 3000L) {
        break;
      }
    }
    if (QLog.isColorLevel()) {
      QLog.d("PluginDataManager", 2, "readySTwxWeb(): END");
    }
  }
  
  /**
   * Blocks in waitForSTwxWeb before building the URL, so the same fresh clientKey goes into both
   * the clientkey and ckey parameters.
   */
  String buildPluginUrl()
  {
    waitForSTwxWeb();
    return new Uri.Builder().scheme("http").authority("ptlogin2.qq.com").path("hrtx").appendQueryParameter("clientuin", this.app.getCurrentUin()).appendQueryParameter("clientkey", this.clientKey).appendQueryParameter("uin", this.app.getCurrentUin()).appendQueryParameter("jump", "28").appendQueryParameter("kfuin", String.valueOf(this.app.getBmqqAccountInfo().masterUin)).appendQueryParameter("ckey", this.clientKey).appendQueryParameter("filetype", String.valueOf(15)).appendQueryParameter("timestamp", String.valueOf(this.lastUpdateTime)).appendQueryParameter("keyindex", "19").appendQueryParameter("buildver", String.valueOf(2234)).build().toString();
  }
  
  public void addOnPluginDataChangedListener(OnPluginDataChanged paramOnPluginDataChanged)
  {
    // Duplicates, judged by equals, are ignored, so registering the same listener twice still
    // gives only one callback per change.
    if (!this.listeners.contains(paramOnPluginDataChanged)) {
      this.listeners.add(paramOnPluginDataChanged);
    }
  }
  
  public void downloadPluginData()
  {
    if (QLog.isColorLevel()) {
      QLog.d("PluginDataManager", 2, "updatePluginData ...");
    }
    // The same temporary file name is used on every call, so each download overwrites the last
    // one.
    File localFile = new File(this.app.getApplication().getFilesDir(), "plug_data_tmp");
    boolean bool = HttpDownloadUtil.download(this.app, buildPluginUrl(), localFile);
    if (QLog.isColorLevel()) {
      QLog.d("PluginDataManager", 2, "updatePluginData ... result = " + bool);
    }
    // When the download fails, the stored plugins, the time and the listeners are all left
    // untouched.
    if (bool) {
      try
      {
        Object localObject = FileUtils.readFile(localFile.getPath());
        localFile.delete();
        localObject = new String((byte[])localObject, "utf-8");
        if (QLog.isColorLevel()) {
          QLog.d("PluginDataManager", 2, "updatePluginData ... content = " + (String)localObject);
        }
        JSONObject localJSONObject = new JSONObject((String)localObject);
        // If "Apps" is missing, optJSONObject returns null and the next line throws; the catch
        // below then drops the whole update.
        localObject = localJSONObject.optJSONObject("Apps");
        // Defaults to 0 when the response has no Timestamp, and that 0 is then saved as the last
        // update time.
        long l = ((JSONObject)localObject).optLong("Timestamp");
        int i = ((JSONObject)localObject).optInt("Result");
        String str = ((JSONObject)localObject).optString("Err_msg");
        JSONArray localJSONArray = ((JSONObject)localObject).optJSONArray("App");
        ArrayList localArrayList = new ArrayList();
        // A missing "App" array yields an empty list, which still reaches updatePluginData and
        // deletes every stored plugin.
        if (localJSONArray != null)
        {
          int j = 0;
          int k = localJSONArray.length();
          while (j < k)
          {
            // A non-object element gives null here and the next field read throws, so one bad
            // entry discards the whole response.
            localJSONObject = localJSONArray.optJSONObject(j);
            PluginData localPluginData = new PluginData();
            localPluginData.name = localJSONObject.optString("pluginName");
            localPluginData.iconUrl = localJSONObject.optString("pluginIcon");
            localPluginData.pluginUrl = localJSONObject.optString("pluginURL");
            localPluginData.appid = localJSONObject.optLong("pluginAppID");
            localArrayList.add(localPluginData);
            j += 1;
          }
        }
        // Result and Err_msg are only logged; a non-zero Result does not stop the replacement.
        updatePluginData(localArrayList, l);
        if (QLog.isColorLevel()) {
          QLog.d("PluginDataManager", 2, "ret = " + i + ", errMsg = " + str + ", updateTime = " + l);
        }
      }
      catch (Exception localException)
      {
        QLog.d("PluginDataManager", 2, "updatePluginData ... result = " + localException.toString());
      }
    }
  }
  
  public List getPluginList()
  {
    return this.pluginList;
  }
  
  /**
   * The preferences file is named after the account, so each account keeps its own time; 0 is
   * returned when none was saved.
   */
  long getLastUpdateTime()
  {
    return this.app.getApplication().getSharedPreferences(this.app.getAccount(), 0).getLong("update_time_plugin", 0L);
  }
  
  /**
   * Closing the entity manager means later updatePluginData or loadPluginData calls on this
   * instance cannot use the database.
   */
  public void onDestroy()
  {
    this.entityManager.close();
    this.pluginList.clear();
    this.listeners.clear();
  }
  
  public void removeOnPluginDataChangedListener(OnPluginDataChanged paramOnPluginDataChanged)
  {
    if (this.listeners.contains(paramOnPluginDataChanged)) {
      this.listeners.remove(paramOnPluginDataChanged);
    }
  }
  
  void saveLastUpdateTime(long paramLong)
  {
    // commit writes synchronously, so the time is on disk before the rows are replaced.
    this.app.getApplication().getSharedPreferences(this.app.getAccount(), 0).edit().putLong("update_time_plugin", paramLong).commit();
  }
  
  /**
   * Replaces rather than merges. Rows are deleted, the time is saved, the memory list is swapped,
   * each entry is persisted, then listeners run. An empty list therefore leaves no plugins at all.
   */
  public void updatePluginData(List paramList, long paramLong)
  {
    int i = 0;
    if (QLog.isColorLevel())
    {
      QLog.d("PluginDataManager", 2, "updatePluginData ... " + paramList.size());
      while (i < paramList.size())
      {
        QLog.d("PluginDataManager", 2, ((PluginData)paramList.get(i)).toString());
        i += 1;
      }
    }
    // Clearing the table first makes it hold exactly the new list afterwards.
    this.entityManager.execSQL("delete from PluginData");
    saveLastUpdateTime(paramLong);
    this.lastUpdateTime = paramLong;
    this.pluginList.clear();
    // The memory list and the table get the same PluginData instances.
    this.pluginList.addAll(paramList);
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      this.entityManager.persist((PluginData)localIterator.next());
    }
    notifyListeners();
  }
  
  /**
   * Appends without clearing; the constructor calls it while pluginList is still empty, so nothing
   * is duplicated. A null query result adds nothing.
   */
  void loadPluginData()
  {
    List localList = this.entityManager.query(PluginData.class);
    if (localList != null) {
      this.pluginList.addAll(localList);
    }
    this.lastUpdateTime = getLastUpdateTime();
  }
  
  public static abstract interface OnPluginDataChanged
  {
    public abstract void onPluginDataChanged();
  }
}
