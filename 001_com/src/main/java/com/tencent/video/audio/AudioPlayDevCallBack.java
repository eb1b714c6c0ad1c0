/*
 * AudioPlayer calls onPlayData to have each playback frame filled in place.
 */
package com.tencent.video.audio;

public abstract interface AudioPlayDevCallBack
{
  public abstract int onPlayData(byte[] paramArrayOfByte, int paramInt);
}
