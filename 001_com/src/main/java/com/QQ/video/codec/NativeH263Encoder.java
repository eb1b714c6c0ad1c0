/*
 * Exposes static native H.263 encoding calls, configured by a params object, from a library that
 * is loaded when the class initializes.
 */
package com.QQ.video.codec;

public class NativeH263Encoder
{
  public static native int DeinitEncoder();

  public static native byte[] EncodeFrame(byte[] paramArrayOfByte, long paramLong);

  public static native int InitEncoder(NativeH263EncoderParams paramNativeH263EncoderParams);

  static
  {
	try
      {
        System.loadLibrary("H263Encoder");
      }
      catch (UnsatisfiedLinkError e) {
    }
    
  }
}
