/*
 * Holds an organization row's title and subtitle views, tied to the adapter that created it. The
 * public constructor ignores its listener argument and only stores the adapter.
 */
package unnamed;

import android.widget.TextView;

import com.tencent.crm.activity.ForwardCrmDepartmentFrame$OrganizationAdapter;

public class OrganizationViewHolder
{
  public TextView titleView;
  public TextView subtitleView;
  final ForwardCrmDepartmentFrame$OrganizationAdapter adapter;
  
  private OrganizationViewHolder(ForwardCrmDepartmentFrame$OrganizationAdapter paramOrganizationAdapter)
  {
    adapter = paramOrganizationAdapter;
  }
  
  public OrganizationViewHolder(ForwardCrmDepartmentFrame$OrganizationAdapter paramOrganizationAdapter, RemoveMemberClickListener paramListener)
  {
    this(paramOrganizationAdapter);
  }
}
