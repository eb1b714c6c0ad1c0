/*
 * Holds one portrait's id, raw bytes, file path and an extra int, all set by a private
 * constructor.
 */
package com.tencent.mobileqq.service.lbs;

public class PortraitDescriptor
{
  public byte[] data;
  public long id;
  public String path;
  public int extra;

  private PortraitDescriptor(long id, byte[] data, String path, int extra)
  {
    this.id = id;
    this.data = data;
    this.path = path;
    this.extra = extra;
  }
}
