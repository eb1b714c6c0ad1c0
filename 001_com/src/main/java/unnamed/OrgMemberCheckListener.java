/*
 * Toggles selection of a whole group when its checkbox is clicked. The clicked view's tag supplies
 * the id, name and member count, and the checkbox is then set to whatever state the activity
 * returns.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.mobileqq.activity.selectmember.BmqqHugeOrgMemberListInnerFrame;
import com.tencent.mobileqq.activity.selectmember.BmqqOrgAdapter$OrgInfo;

public class OrgMemberCheckListener implements View.OnClickListener {

    final BmqqHugeOrgMemberListInnerFrame frame;

    public OrgMemberCheckListener(BmqqHugeOrgMemberListInnerFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View view) {
        BmqqOrgAdapter$OrgInfo info = (BmqqOrgAdapter$OrgInfo) view.getTag();
        boolean checked = this.frame.activity.toggleOrgSelection(info.departmentId, info.departmentName, info.memberCount);
        ((CheckBox) view).setChecked(checked);
    }
}
