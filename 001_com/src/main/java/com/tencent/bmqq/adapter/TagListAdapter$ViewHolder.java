/*
 * Holds one tag row's name and check views, plus the tag id and checked flag that getView last
 * bound.
 */
package com.tencent.bmqq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.adapter.FacePreloadBaseAdapter$ViewHolder;

public class TagListAdapter$ViewHolder extends FacePreloadBaseAdapter$ViewHolder {
    public ImageView checkIcon;
    public int tagId;
    public TextView nameText;
    public boolean checked;
}
