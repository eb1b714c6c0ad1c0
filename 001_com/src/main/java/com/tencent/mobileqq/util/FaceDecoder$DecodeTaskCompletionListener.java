/*
 * Callback for FaceDecoder, where remaining is the size of the queue after this face has left it.
 */
package com.tencent.mobileqq.util;

import android.graphics.Bitmap;

/**
 * Hears each face a FaceDecoder has made: how many requests still wait, the face type, the uin
 * and the bitmap.
 */
public interface FaceDecoder$DecodeTaskCompletionListener
{
    void onDecodeTaskCompleted(int remaining, int faceType, String uin, Bitmap bitmap);
}
