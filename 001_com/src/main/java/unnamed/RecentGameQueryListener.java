/*
 * Syncs the recent games list with the download service's query results, then posts message 2200
 * to the activity's handler. An error with a non-empty message is forwarded as message 2211
 * carrying that text; an empty one is dropped. count is how many games from the head of the list
 * to sync, so it must not exceed that list's size.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.tencent.gamecenter.activities.RecentGameListActivity;
import com.tencent.gamecenter.data.RecengGameInfoList$RecentGameInfo;
import com.tencent.open.downloadnew.DownloadInfo;
import com.tencent.open.downloadnew.DownloadQueryListener;

import java.util.List;

public class RecentGameQueryListener implements DownloadQueryListener
{
  final RecentGameListActivity activity;
  final int count;
  
  public RecentGameQueryListener(RecentGameListActivity paramRecentGameListActivity, int paramInt)
  {
    activity = paramRecentGameListActivity;
    count = paramInt;
  }
  
  @Override
  public void onException(int paramInt, String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      Message localMessage = Message.obtain();
      localMessage.obj = paramString;
      localMessage.what = 2211;
      RecentGameListActivity.getHandler(activity).sendMessage(localMessage);
    }
  }
  
  @Override
  public void onResult(List paramList)
  {
    int j = paramList.size();
    int i = 0;
    // Each game is checked against every download, and when several downloads share its app id the
    // last one wins. A game with no match gets progress 0 and state 1.
    while (i < count)
    {
      RecengGameInfoList$RecentGameInfo localRecentGameInfo = (RecengGameInfoList$RecentGameInfo)RecentGameListActivity.getGameList(activity).getGames().get(i);
      boolean bool = false;
      int k = 0;
      while (k < j)
      {
        DownloadInfo localDownloadInfo = (DownloadInfo)paramList.get(k);
        if (localRecentGameInfo.getAppId().equals(localDownloadInfo.appId))
        {
          int m = localDownloadInfo.getState();
          double d = localDownloadInfo.progress;
          localRecentGameInfo.setState(m);
          localRecentGameInfo.setProgress(d);
          bool = true;
        }
        k += 1;
      }
      if (!bool)
      {
        localRecentGameInfo.setProgress(0.0D);
        localRecentGameInfo.setState(1);
      }
      i += 1;
    }
    RecentGameListActivity.getHandler(activity).sendEmptyMessage(2200);
  }
}
