/*
 * Syncs the session adapter. When a network is available it syncs once more, and if the adapter
 * reports hasMore, it sends message 2001 to the UI handler. Nothing runs when the adapter is null.
 */
package unnamed;

import com.tencent.mobileqq.activity.SecMsgSessionListActivity;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.util.QLog;

public class SessionListSyncRunnable
  implements Runnable
{
  final SecMsgSessionListActivity activity;
  
  public SessionListSyncRunnable(SecMsgSessionListActivity paramSecMsgSessionListActivity)
  {
    this.activity = paramSecMsgSessionListActivity;
  }
  
  public void run()
  {
    if (QLog.isColorLevel()) {
      QLog.d("SecMsgSessionListActivity", 2, "sync msgCache and fetch inbox");
    }
    if (SecMsgSessionListActivity.getSessionAdapter(this.activity) != null)
    {
      SecMsgSessionListActivity.getSessionAdapter(this.activity).sync();
      // The adapter is read from the activity again here, so if it has become null since the first
      // sync, the rest is skipped.
      if ((NetworkUtil.isNetworkAvailable(this.activity)) && (SecMsgSessionListActivity.getSessionAdapter(this.activity) != null))
      {
        SecMsgSessionListActivity.getSessionAdapter(this.activity).sync();
        if ((SecMsgSessionListActivity.getSessionAdapter(this.activity).hasMore()) && (SecMsgSessionListActivity.getUiHandler(this.activity) != null)) {
          SecMsgSessionListActivity.getUiHandler(this.activity).obtainMessage(2001).sendToTarget();
        }
      }
    }
  }
}
