/*
 * Marks a finished download in the recent games list. It looks up the game whose app id matches
 * the download, sets its state to 4 and its progress to 100, and redraws the list adapter. A
 * download whose game is not in the list is ignored.
 */
package unnamed;

import com.tencent.gamecenter.activities.RecentGameListActivity;
import com.tencent.gamecenter.data.RecengGameInfoList$RecentGameInfo;
import com.tencent.open.downloadnew.DownloadInfo;

public class DownloadCompleteRunnable implements Runnable{

	final RecentGameListActivity activity;
	
	final DownloadInfo downloadInfo;
	
	public DownloadCompleteRunnable(final RecentGameListActivity that,final DownloadInfo info){
		this.activity = that;
		this.downloadInfo = info;
	}
	
	@Override
	public void run(){
        RecengGameInfoList$RecentGameInfo gameInfo = RecentGameListActivity.getGameList(activity).findByAppId(downloadInfo.appId);
        if (gameInfo != null)
        {
          gameInfo.setState(4);
          gameInfo.setProgress(100.0D);
          RecentGameListActivity.getListAdapter(activity).notifyDataSetChanged();
        }
	}
}
