/*
 * AudioRecorder calls onRecordData with each complete captured frame and its length.
 */
package com.tencent.video.audio;

public abstract interface AudioRecDevCallBack
{
  public abstract int onRecordData(byte[] paramArrayOfByte, int paramInt);
}
