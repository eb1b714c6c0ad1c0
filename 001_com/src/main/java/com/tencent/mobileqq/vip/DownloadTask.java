/*
 * Holds the state of a download job for one URL or a list of URLs, each mapped to a target File in
 * fileMap. The constructor used sets the mode. updateProgress turns byte counts into a percentage
 * and marks the task finished when every byte is read. Status and the stop and cancel flags sit in
 * atomic fields, so their reads and writes are atomic across threads. Equality and hashing depend
 * only on the URL list.
 */
package com.tencent.mobileqq.vip;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTask
{
  public static final int ERROR_AUTH = -106;
  public static final int ERROR_CANCELLED = -104;
  public static final int ERROR_FILE = -101;
  public static final int ERROR_IO = -102;
  public static final int ERROR_NETWORK = -100;
  public static final int ERROR_SERVER = -105;
  public static final int ERROR_TIMEOUT = -103;
  public static final int ERROR_UNKNOWN = -1;
  public static final int MODE_MULTI = 2;
  public static final int MODE_SINGLE = 1;
  /**
   * STATE_DOWNLOADING and STATE_RUNNING share the value 2, so a status check cannot tell them
   * apart.
   */
  public static final int STATE_DOWNLOADING = 2;
  public static final int STATE_FINISHED = 3;
  public static final int STATE_IDLE = 0;
  public static final int STATE_READY = 1;
  public static final int STATE_RUNNING = 2;
  public boolean autoRetry = true;
  private AtomicBoolean cancelled = new AtomicBoolean(false);
  public long endTime = 0L;
  public Map fileMap;
  public String filePath = null;
  public boolean enabled = true;
  public boolean needWifi = false;
  public boolean overwrite = false;
  public float percent = 0.0F;
  public boolean silent = false;
  public String key = null;
  public int maxRetries = 3;
  public int mode;
  private Bundle extras;
  public long lastOffset = 0L;
  private DownloadListener listener;
  public int priority = 0;
  public boolean paused = false;
  private Map params;
  public long readSize;
  public boolean resumable = true;
  public boolean showNotification = true;
  public long speedLimit = 0L;
  /**
   * The initial value 2 equals STATE_DOWNLOADING and STATE_RUNNING, not STATE_IDLE.
   */
  private AtomicInteger status = new AtomicInteger(2);
  private AtomicBoolean stopped = new AtomicBoolean(false);
  public long startTime = 0L;
  public long totalSize;
  public String url;
  public List urlList;
  
  /**
   * The single URL serves as the key, the only urlList entry and the fileMap key, with mode 1
   * (MODE_SINGLE).
   */
  public DownloadTask(String paramString, File paramFile)
  {
    this.urlList = new ArrayList();
    this.fileMap = new HashMap();
    this.urlList.add(paramString);
    this.fileMap.put(paramString, paramFile);
    this.key = paramString;
    this.mode = 1;
  }
  
  /**
   * A null list or map becomes an empty one, so toString, equals and hashCode can call urlList
   * without a null check. Non-null collections are stored as given, so later changes by the caller
   * show through here.
   */
  public DownloadTask(List paramList, Map paramMap, String paramString)
  {
    this.urlList = paramList == null ? new ArrayList() : paramList;
    this.fileMap = paramMap == null ? new HashMap() : paramMap;
    this.key = paramString;
    this.mode = 2;
  }
  
  public DownloadListener getListener()
  {
    return this.listener;
  }
  
  public void setListener(DownloadListener paramDownloadListener)
  {
    this.listener = paramDownloadListener;
  }
  
  /**
   * The first argument is the total size and the second is the bytes read. For example, a total of
   * 200 with 50 read gives 50 * 100 / 200 = 25.0.
   */
  public void updateProgress(long paramLong1, long paramLong2)
  {
    this.totalSize = paramLong1;
    this.readSize = paramLong2;
    if (this.readSize <= 0L) {
      // nothing read yet: show a placeholder progress value
      this.percent = 30.0F;
    }
    else if (this.readSize == this.totalSize)
    {
      // Only an exact match sets status 3 (STATE_FINISHED). A read count above the total falls to
      // the ratio branch and yields more than 100.
      this.percent = 100.0F;
      setStatus(3);
    }
    else
    {
      this.percent = this.readSize * 100.0F / this.totalSize;
    }
  }
  
  public void setExtras(Bundle paramBundle)
  {
    this.extras = paramBundle;
  }
  
  /**
   * The Bundle is created on first access, so callers can always put values into it. getId reads
   * from the same Bundle.
   */
  public Bundle getExtras()
  {
    if (this.extras == null) {
      this.extras = new Bundle();
    }
    return this.extras;
  }
  
  public boolean isStopped()
  {
    return this.stopped.get();
  }
  
  /**
   * lastOffset is cleared before the stop flag is raised.
   */
  public void stop()
  {
    this.lastOffset = 0L;
    this.stopped.set(true);
  }
  
  public int getStatus()
  {
    return this.status.get();
  }
  
  public void setStatus(int paramInt)
  {
    this.status.set(paramInt);
  }
  
  public boolean isCancelled()
  {
    return this.cancelled.get();
  }
  
  public void setCancelled(boolean paramBoolean)
  {
    this.cancelled.set(paramBoolean);
  }
  
  /**
   * Returns 0 when no Bundle exists yet. Bundle.getInt also returns 0 when the "id" key is absent.
   */
  public int getId()
  {
    int i;
    if (this.extras != null) {
      i = this.extras.getInt("id");
    } else {
      i = 0;
    }
    return i;
  }
  
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(" key=").append(this.key).append(",urlList size=").append(this.urlList.size());
    localStringBuilder.append("|status=").append(this.status);
    localStringBuilder.append("|readSize=").append(this.readSize);
    localStringBuilder.append("|maxSize=").append(this.totalSize);
    localStringBuilder.append("|percent=").append(this.percent);
    return localStringBuilder.toString();
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    boolean result;
    if ((paramObject instanceof DownloadTask)) {
      // Only the URL lists are compared, so tasks with different keys, files or modes can still be
      // equal.
      result = ((DownloadTask)paramObject).urlList.equals(this.urlList);
    } else {
      result = false;
    }
    return result;
  }
  
  @Override
  public int hashCode()
  {
    return this.urlList.hashCode();
  }
  
  /**
   * The method is synchronized, so creating the map and inserting into it happen as one step. A
   * pair with a null key or null value is dropped without notice.
   */
  public synchronized void putParam(String paramString1, String paramString2)
  {
    if ((paramString1 != null) && (paramString2 != null))
    {
      if (this.params == null) {
        this.params = new HashMap();
      }
      this.params.put(paramString1, paramString2);
    }
  }
  
  /**
   * Returns null until the first accepted putParam call.
   */
  public Map getParams()
  {
    return this.params;
  }
  
  /**
   * The int argument is widened to the long field.
   */
  public void setSpeedLimit(int paramInt)
  {
    this.speedLimit = paramInt;
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }
}
