/*
 * Carries a department's id, name and total member count, set as the tag of that department row's
 * checkbox by BmqqOrgAdapter.getView.
 */
package com.tencent.mobileqq.activity.selectmember;

public class BmqqOrgAdapter$OrgInfo
{
  final BmqqOrgAdapter adapter;
  public int memberCount;
  public long departmentId;
  public String departmentName;
  
  public BmqqOrgAdapter$OrgInfo(BmqqOrgAdapter paramBmqqOrgAdapter)
  {
    adapter = paramBmqqOrgAdapter;
  }
}
