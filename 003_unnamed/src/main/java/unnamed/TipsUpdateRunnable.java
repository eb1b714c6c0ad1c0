/*
 * Runs the same clear, hide and restore steps as TipsHideRunnable; in text mode it then fills and
 * shows the text view before handling a pending tip.
 */
package unnamed;

import android.view.View;

import com.tencent.av.utils.TipsManager;
import com.tencent.qphone.base.util.QLog;

public class TipsUpdateRunnable implements Runnable
{
	final TipsManager manager;
	
	public TipsUpdateRunnable(TipsManager manager)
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
		if (manager.textMode)
		{
			// Tip types 1 and 2 each select a string resource; any other type keeps the existing
			// tipsText.
			if (manager.tipsType == 2) {
		          manager.tipsText = manager.appRuntime.getContext().getString(2131428551);
		        } else if (manager.tipsType == 1) {
		          manager.tipsText = manager.appRuntime.getContext().getString(2131428549);
		        }
		        manager.textView.setText(manager.tipsText);
		        manager.textView.setVisibility(View.VISIBLE);
		        manager.updateTipsState(false, false);
		}
		// The flag is reset only after showTips returns, so each run shows the pending id at most
		// once.
		if (manager.pendingRefresh)
		{
			manager.showTips(manager.pendingId,true);
			manager.pendingRefresh = false;
		}
	}
}
