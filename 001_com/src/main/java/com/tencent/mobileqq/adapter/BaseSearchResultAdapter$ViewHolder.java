/*
 * Holds a row's face view together with the uin and face type it was last bound for.
 */
package com.tencent.mobileqq.adapter;

import android.widget.ImageView;

/**
 * The face of a search result row and the contact it shows.
 */
public class BaseSearchResultAdapter$ViewHolder
{
    public ImageView avatarView;
    public String avatarUin;
    public int avatarType;
}
