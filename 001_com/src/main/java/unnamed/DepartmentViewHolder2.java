/*
 * Holds a department row's name and count views for the forward picker's organisation adapter. It
 * also keeps a reference to that adapter, which no code shown here reads.
 */
package unnamed;

import android.widget.TextView;

import com.tencent.mobileqq.activity.contact.org.ForwardBmqqHugeOrgMemberList$OrganizationAdapter;

/**
 * Caches the name and member count views of a department row of the forward picker.
 */
public class DepartmentViewHolder2 {
    public TextView nameView;
    public TextView countView;
    final ForwardBmqqHugeOrgMemberList$OrganizationAdapter adapter;

    /**
     * The second argument is not used.
     */
    public DepartmentViewHolder2(ForwardBmqqHugeOrgMemberList$OrganizationAdapter adapter, Object accessTag) {
        this.adapter = adapter;
    }
}
