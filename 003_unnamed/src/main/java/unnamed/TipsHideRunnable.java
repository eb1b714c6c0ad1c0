/*
 * Hides the current tip on a TipsManager. It clears the tips, hides the tips view, and restores
 * tips while the manager is still showing. Last, it shows the pending tip id with true as the
 * second argument and then resets pendingRefresh.
 */
package unnamed;

import android.view.View;

import com.tencent.av.utils.TipsManager;
import com.tencent.qphone.base.util.QLog;

public class TipsHideRunnable implements Runnable
{
	final TipsManager manager;
	
	public TipsHideRunnable(TipsManager manager)
	{
		this.manager=manager;
	}
	
	@Override
	public void run()
	{
		if (QLog.isColorLevel())
		{
			QLog.d("TipsManager", 2, "tipsRunnable");
		}

		manager.clearTips();
		if (manager.tipsView != null)
		{
			manager.tipsView.setVisibility(View.GONE);
		}
		if (manager.showing)
		{
			manager.restoreTips();
		}
		if (manager.pendingRefresh)
		{
			manager.showTips(manager.pendingId,true);
			manager.pendingRefresh = false;
		}
	}
}
