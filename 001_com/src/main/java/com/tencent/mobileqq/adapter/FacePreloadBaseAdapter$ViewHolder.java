/*
 * Per-row state shared by the face lists: the face view, and the uin and type it shows.
 */
package com.tencent.mobileqq.adapter;

import android.widget.ImageView;

/**
 * The part every row holder of the face-showing lists shares: the face view and the uin (and
 * its type) whose face it shows, so that a decoded face can find its row.
 */
public class FacePreloadBaseAdapter$ViewHolder
{
    public String uin;
    public int uinType;
    public ImageView faceView;
}
