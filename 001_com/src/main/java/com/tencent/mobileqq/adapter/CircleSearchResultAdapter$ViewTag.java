/*
 * Holds the three text views of a circle search row, alongside the base holder's avatar fields.
 */
package com.tencent.mobileqq.adapter;

import android.widget.TextView;

public class CircleSearchResultAdapter$ViewTag
  extends BaseSearchResultAdapter$ViewHolder
{
  public TextView nameView;
  public TextView subtitleView;
  public TextView detailView;
}
