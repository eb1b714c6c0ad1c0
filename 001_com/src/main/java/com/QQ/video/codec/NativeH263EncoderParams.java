package com.QQ.video.codec;

/**
 * The settings NativeH263Encoder.InitEncoder hands to the native encoder; the Java side sets none
 * of them yet.
 */
public class NativeH263EncoderParams
{
}
