/*
 * Caches a member row's views and the member's uin, so BmqqOrgAdapter.getView can rebind a
 * recycled row without looking its views up again.
 */
package com.tencent.mobileqq.activity.selectmember;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class BmqqOrgAdapter$UserListViewHolder
{
  public CheckBox checkBox;
  public short flags;
  ImageView avatar;
  public TextView nameView;
  TextView infoView;
  public String uin;
  ImageView badge;
}
