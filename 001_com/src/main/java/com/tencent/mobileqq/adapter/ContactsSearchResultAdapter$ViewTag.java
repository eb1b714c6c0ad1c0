/*
 * Holds the text and icon views of one contact search row, added to the base holder's avatar
 * fields.
 */
package com.tencent.mobileqq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ContactsSearchResultAdapter$ViewTag
  extends BaseSearchResultAdapter$ViewHolder
{
  public TextView nameView;
  public ImageView iconView;
  public TextView subtitleView;
  public ImageView statusIconView;
  public TextView detailView;
}
