/*
 * UI-thread half of SessionListRefreshRunnable: it clears the refreshing flag, redraws the list,
 * then clears the loading-more flag, all on the loader's activity.
 */
package unnamed;

import com.tencent.mobileqq.activity.SecMsgSessionListActivity;

class SessionListUiRunnable
  implements Runnable
{
  final SessionListRefreshRunnable loader;
  
  SessionListUiRunnable(SessionListRefreshRunnable paramSessionListRefreshRunnable)
  {
    this.loader = paramSessionListRefreshRunnable;
  }
  
  public void run()
  {
    SecMsgSessionListActivity.setRefreshing(this.loader.activity, false);
    this.loader.activity.refreshList();
    SecMsgSessionListActivity.setLoadingMore(this.loader.activity, false);
  }
}
