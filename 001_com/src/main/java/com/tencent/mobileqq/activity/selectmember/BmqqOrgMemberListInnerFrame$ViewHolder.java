/*
 * Holds a member row's checkbox, avatar, name view and uin; onItemClick reads it from the clicked
 * view's tag to toggle that member and update its checkbox.
 */
package com.tencent.mobileqq.activity.selectmember;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class BmqqOrgMemberListInnerFrame$ViewHolder
{
  public CheckBox checkBox;
  public short flags;
  public ImageView avatar;
  public TextView nameView;
  public String uin;
  final BmqqOrgMemberListInnerFrame frame;
  
  public BmqqOrgMemberListInnerFrame$ViewHolder(BmqqOrgMemberListInnerFrame paramBmqqOrgMemberListInnerFrame)
  {
    frame = paramBmqqOrgMemberListInnerFrame;
  }
}
