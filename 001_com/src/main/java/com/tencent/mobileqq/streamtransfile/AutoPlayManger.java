/*
 * Keeps auto-play items in a table keyed by message timestamp, plus a separate list that gives the
 * play order of timestamps. Callers add or update items as files arrive, enqueue timestamps in
 * display order, and ask getNextItem for the item that follows the one just played. getNextItem
 * works on a shallow copy of the order list.
 */
package com.tencent.mobileqq.streamtransfile;

import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.transfile.FileMsg;

import java.util.ArrayList;
import java.util.Hashtable;

public class AutoPlayManger
{
  private String tag = "AutoPalyManger";
  private Hashtable<Long, AutoPlayItem> items = new Hashtable<>();
  private ArrayList<Long> pOrders = new ArrayList<>();
  private long time;
  private long lastTime;

  /**
   * True only when the file keys match, the message is newer than lastTime, and the file status
   * equals 2003.
   */
  private boolean matchesMessage(QQMessageFacade.Message message, FileMsg fileMsg)
  {
    return (message.fileKey != null) && (message.fileKey.equals(fileMsg.fileKey)) && (message.time > this.lastTime) && (fileMsg.status == 2003);
  }

  private Hashtable<Long, AutoPlayItem> getItems()
  {
    return this.items;
  }

  public final synchronized void enqueue(long timestamp)
  {
    this.pOrders.add(Long.valueOf(timestamp));
  }

  public final synchronized void clearPlayOrder()
  {
    this.pOrders.clear();
  }

  /**
   * A timestamp that is already present leaves the existing item untouched and returns false.
   */
  private synchronized boolean putItem(String key, int type, long timestamp, String filePath, int status)
  {
    if (!this.items.containsKey(Long.valueOf(timestamp)))
    {
      AutoPlayItem item = new AutoPlayItem(key, type, timestamp, filePath, status);
      this.items.put(Long.valueOf(timestamp), item);
      return true;
    }
    return false;
  }

  public final boolean addItem(String key, int type, long timestamp)
  {
    return putItem(key, type, timestamp, null, 0);
  }

  /**
   * Returns true only when an existing item not yet marked STATUS_PLAYED gets the new path and
   * status. A played item is left as is. A missing timestamp is inserted through putItem, but the
   * method still returns false.
   */
  public final boolean updateItem(String key, int type, long timestamp, String filePath, int status)
  {
    if (this.items.containsKey(Long.valueOf(timestamp)))
    {
      AutoPlayItem item = this.items.get(Long.valueOf(timestamp));
      if ((item == null) || (item.getStatus() == 2000))
        return false;
      item.setFilePath(filePath);
      item.setStatus(status);
      return true;
    }
    putItem(key, type, timestamp, filePath, status);
    return false;
  }

  public final AutoPlayItem getNextItem(long timestamp)
  {
    if (timestamp < 0L)
      return null;
    this.items.keySet();
    ArrayList orders = (ArrayList)this.pOrders.clone();
    long nextTimestamp = 0L;
    boolean found = false;
    // the last occurrence of the timestamp in the play order decides the next item
    for (int i = 0; i < orders.size(); i++)
    {
      // For order [10, 20, 10, 30] and timestamp 10, i = 0 picks 20 and i = 2 overwrites it with
      // 30. A timestamp found only at the end of the list sets nothing, and the method returns
      // null.
      if ((((Long)orders.get(i)).longValue() == timestamp) && (i < orders.size() - 1))
      {
        nextTimestamp = ((Long)orders.get(i + 1)).longValue();
        found = true;
      }
    }
    // A next timestamp with no item in the table also yields null.
    if ((found) && (this.items.containsKey(Long.valueOf(nextTimestamp))))
      return this.items.get(Long.valueOf(nextTimestamp));
    return null;
  }

  public final synchronized void clearItems()
  {
    if (!this.items.isEmpty())
      this.items.clear();
  }

  private synchronized boolean removeItem(long timestamp)
  {
    if (!this.items.containsKey(Long.valueOf(timestamp)))
      return false;
    this.items.remove(Long.valueOf(timestamp));
    return true;
  }

  public final void setStartTime(long time)
  {
    this.time = time;
  }

  public final long getStartTime()
  {
    return this.time;
  }

  /**
   * lastTime is the threshold that matchesMessage compares message times against.
   */
  public final void setLastTime(long lastTime)
  {
    this.lastTime = lastTime;
  }

  private long getLastTime()
  {
    return this.lastTime;
  }
}
