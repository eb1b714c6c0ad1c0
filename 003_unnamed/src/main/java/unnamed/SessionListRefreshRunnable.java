/*
 * Reloads sessions from the adapter, then hands the redraw to the UI thread through
 * SessionListUiRunnable. It compares the list size before and after fetching. When the sizes
 * match, it sets the refreshing flag, which the UI runnable clears again. Nothing runs when the
 * adapter is null.
 */
package unnamed;

import com.tencent.mobileqq.activity.SecMsgSessionListActivity;

public class SessionListRefreshRunnable
  implements Runnable
{
  final SecMsgSessionListActivity activity;
  
  public SessionListRefreshRunnable(SecMsgSessionListActivity paramSecMsgSessionListActivity)
  {
    this.activity = paramSecMsgSessionListActivity;
  }
  
  public void run()
  {
    if (SecMsgSessionListActivity.getSessionAdapter(this.activity) != null)
    {
      // A null list counts as size 0. For example, null before and a null fetch after gives 0 ==
      // 0, so the flag is set.
      int j = 0;
      int i = j;
      if (SecMsgSessionListActivity.getSessionList(this.activity) != null) {
        i = SecMsgSessionListActivity.getSessionList(this.activity).size();
      }
      SecMsgSessionListActivity.setSessionList(this.activity, SecMsgSessionListActivity.getSessionAdapter(this.activity).fetchSessions(true));
      if (SecMsgSessionListActivity.getSessionList(this.activity) != null) {
        j = SecMsgSessionListActivity.getSessionList(this.activity).size();
      }
      if (i == j) {
        SecMsgSessionListActivity.setRefreshing(this.activity, true);
      }
      this.activity.runOnUiThread(new SessionListUiRunnable(this));
    }
  }
}
