/*
 * Puts a game row back to state 1 with progress 0 when its download is reset, then redraws the
 * list adapter. The game is found by the download's app id; a download with no matching game is
 * ignored.
 */
package unnamed;

import com.tencent.gamecenter.activities.RecentGameListActivity;
import com.tencent.gamecenter.data.RecengGameInfoList$RecentGameInfo;
import com.tencent.open.downloadnew.DownloadInfo;

public class DownloadResetRunnable implements Runnable{
	
	final RecentGameListActivity activity;
	
	final DownloadInfo downloadInfo;

	public DownloadResetRunnable(final RecentGameListActivity activity,final DownloadInfo info){
		this.activity = activity;
		this.downloadInfo = info;
	}
	
	@Override
	public void run(){
		RecengGameInfoList$RecentGameInfo gameInfo = RecentGameListActivity.getGameList(activity).findByAppId(downloadInfo.appId);
        if (gameInfo != null)
        {
          gameInfo.setState(1);
          gameInfo.setProgress(0.0D);
          RecentGameListActivity.getListAdapter(activity).notifyDataSetChanged();
        }		
	}
	
	
}
