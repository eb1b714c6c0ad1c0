/*
 * Declares static native entry points for H.263 parsing, decoding and frame access. They are
 * implemented in a native library that is loaded once, when the class initializes. The class holds
 * no Java state and no handle, so every call reaches the same native side.
 */
package com.QQ.video.codec;

public class NativeH263Decoder
{
  public static native int DecodeAndConvert(byte[] paramArrayOfByte, int[] paramArrayOfInt, long paramLong);

  public static native int DeinitDecoder();

  public static native int DeinitParser();

  public static native int InitDecoder(int paramInt1, int paramInt2);

  public static native int InitParser(String paramString);

  public static native String getVideoCoding();

  public static native int getVideoHeight();

  public static native int getVideoLength();

  public static native VideoSample getVideoSample(int[] paramArrayOfInt);

  public static native int getVideoWidth();

  /**
   * Runs once, on first use of the class, so the library is loaded before any native method is
   * linked.
   */
  static
  {
	try
      {
        System.loadLibrary("H263Decoder");
      }
      catch (Exception e) {
    }
    
  }
}
