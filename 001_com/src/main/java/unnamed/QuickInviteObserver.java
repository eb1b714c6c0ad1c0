/*
 * Reports the quick-invite result to the selection activity's handler, sending empty message 0 on
 * success and 1 on failure, with a debug log line when color-level logging is on.
 */
package unnamed;

import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.qphone.base.util.QLog;

public class QuickInviteObserver extends BmqqBusinessObserver{
	
	final SelectMemberActivity activity;

	public QuickInviteObserver(SelectMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onQuickInviteResult(boolean isSuccess) {
		if (isSuccess) {
			if (QLog.isColorLevel()) {
				QLog.d("SelectMemberActivity", 2, "onQuicklyInviteQQGroupMember add troop member success");
			}
			activity.handler.sendEmptyMessage(0);
		} else {
			if (QLog.isColorLevel()) {
				QLog.d("SelectMemberActivity", 2, "onQuicklyInviteQQGroupMember add troop member fail");
			}
			activity.handler.sendEmptyMessage(1);
		}
	}
}
