/*
 * One auto-play entry keyed by timestamp, whose status holds one of the constants below.
 * AutoPlayManger stops updating an item once its status is STATUS_PLAYED.
 */
package com.tencent.mobileqq.streamtransfile;

public class AutoPlayItem
{
  public static final int STATUS_NONE = 0;
  public static final int STATUS_PLAYED = 2000;
  public static final int STATUS_READY = 1000;
  private String filePath;
  private String key;
  private int status;
  private long timestamp;
  private int type;

  /**
   * Package-private, so items are created inside this package, for example by
   * AutoPlayManger.putItem.
   */
  AutoPlayItem(String key, int type, long timestamp, String filePath, int status)
  {
    this.key = key;
    this.timestamp = timestamp;
    this.filePath = filePath;
    this.type = type;
    this.status = status;
  }

  public final void setStatus(int status)
  {
    this.status = status;
  }

  public final int getStatus()
  {
    return this.status;
  }

  public final void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }

  public final String getFilePath()
  {
    return this.filePath;
  }

  public final long getTimestamp()
  {
    return this.timestamp;
  }
}
