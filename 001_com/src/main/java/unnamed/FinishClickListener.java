/*
 * Closes the given member-selection activity on any click by calling finish on it; the clicked
 * view is ignored.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;

/**
 * 点击后结束Activity的监听器类
 */
public class FinishClickListener implements View.OnClickListener{
	
	final SelectMemberActivity activity;
	
	public FinishClickListener(SelectMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
