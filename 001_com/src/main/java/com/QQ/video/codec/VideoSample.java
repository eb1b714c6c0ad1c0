/*
 * Pairs sample bytes with an int timestamp; its only constructor is private.
 */
package com.QQ.video.codec;

public class VideoSample
{
  public byte[] data = null;
  public int timestamp = 0;

  private VideoSample(byte[] paramArrayOfByte, int paramInt)
  {
    this.data = paramArrayOfByte;
    this.timestamp = paramInt;
  }
}
