/*
 * Instance fields hold the H.264 encoder configuration, with defaults of 320x240, 10 fps, bitrate
 * 128, CBR rate control, QP 26 and key-frame interval 50. EncoderInit, EncoderReconfig and
 * EncoderEncode each receive the whole object, so every field should be set before calling them.
 * Every accessor is private, so Java code outside this class cannot change the settings.
 */
package com.QQ.video.codec;

public class NativeH264Encoder
{
  /**
   * Color-space code; colorSpace starts at this value.
   */
  public static final int CSP_YUV420 = 0;
  /**
   * Frame-type codes run from 0 to 5 as auto, I, P, B, SP and skip; lastFrameType starts at auto.
   */
  public static final int FRAME_TYPE_AUTO = 0;
  public static final int FRAME_TYPE_B = 3;
  public static final int FRAME_TYPE_I = 1;
  public static final int FRAME_TYPE_P = 2;
  public static final int FRAME_TYPE_SKIP = 5;
  public static final int FRAME_TYPE_SP = 4;
  /**
   * Rate-control codes; rcMode starts at 1, which is CBR.
   */
  public static final int RC_MODE_CBR = 1;
  public static final int RC_MODE_VBR = 0;
  private int bitrate = 128;
  private int colorSpace = 0;
  @SuppressWarnings("unused")
private int flags = 0;
  private int frameRate = 10;
  /**
   * Starts at 0, and only the private setHandle changes it.
   */
  private long handle = 0L;
  private int height = 240;
  @SuppressWarnings("unused")
private int keyFrameInterval = 50;
  @SuppressWarnings("unused")
private int lastFrameType = 0;
  @SuppressWarnings("unused")
private int maxQp = 26;
  /**
   * Equal to maxQp by default, so the QP range starts as the single value 26.
   */
  @SuppressWarnings("unused")
private int minQp = 26;
  /**
   * Starts at 0 and has a getter but no setter.
   */
  private int outputSize = 0;
  private int rcBufferSize = 50;
  private int rcMode = 1;
  private int width = 320;


  public static native int EncoderClose();

  public static native byte[] EncoderEncode(byte[] paramArrayOfByte, NativeH264Encoder paramNativeH264Encoder);

  public static native int EncoderGetLastStatus();

  public static native int EncoderInit(NativeH264Encoder paramNativeH264Encoder);

  public static native int EncoderReconfig(NativeH264Encoder paramNativeH264Encoder);

  /**
   * Loads the library when the class initializes; a link failure is swallowed, so later native
   * calls throw instead.
   */
  static
  {
	try
      {
        System.loadLibrary("QQVideoCodec2");
      }
      catch (UnsatisfiedLinkError e) {
    }
    
  }
    
  private int getBitrate()
  {
    return this.bitrate;
  }

  private int getColorSpace()
  {
    return this.colorSpace;
  }

  private int getFrameRate()
  {
    return this.frameRate;
  }

  private int getHeight()
  {
    return this.height;
  }

  private int getKeyFrameInterval()
  {
    return this.keyFrameInterval;
  }

  private int getLastFrameType()
  {
    return this.lastFrameType;
  }

  private int getMaxQp()
  {
    return this.maxQp;
  }

  private int getMinQp()
  {
    return this.minQp;
  }

  private int getOutputSize()
  {
    return this.outputSize;
  }

  private int getRcBufferSize()
  {
    return this.rcBufferSize;
  }

  private int getRcMode()
  {
    return this.rcMode;
  }

  private int getWidth()
  {
    return this.width;
  }

  private void setBitrate(int paramInt)
  {
    this.bitrate = paramInt;
  }

  private void setColorSpace(int paramInt)
  {
    this.colorSpace = paramInt;
  }

  private void setFlags(int paramInt)
  {
    this.flags = paramInt;
  }

  private void setFrameRate(int paramInt)
  {
    this.frameRate = paramInt;
  }

  private void setHandle(long paramLong)
  {
    this.handle = paramLong;
  }

  private void setHeight(int paramInt)
  {
    this.height = paramInt;
  }

  private void setKeyFrameInterval(int paramInt)
  {
    this.keyFrameInterval = paramInt;
  }

  private void setMaxQp(int paramInt)
  {
    this.maxQp = paramInt;
  }

  private void setMinQp(int paramInt)
  {
    this.minQp = paramInt;
  }

  private void setRcBufferSize(int paramInt)
  {
    this.rcBufferSize = paramInt;
  }

  private void setRcMode(int paramInt)
  {
    this.rcMode = paramInt;
  }

  private void setWidth(int paramInt)
  {
    this.width = paramInt;
  }
}
