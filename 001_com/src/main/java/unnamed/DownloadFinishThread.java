/*
 * Unzips downloaded page packages off the UI thread through the activity's unzipDownloads. On
 * success it sets NewVerInSrv to false and ForceJump to 0 in the activity's private preferences;
 * on failure it only logs. In both cases message 2002 is then posted to the UI handler if one
 * exists.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamecenter.activities.GameCenterActivity;
import com.tencent.qphone.base.util.QLog;

public class DownloadFinishThread extends Thread{
	final GameCenterActivity activity;

	public DownloadFinishThread(final GameCenterActivity activity){
		this.activity = activity;
	}

	@Override
	public void run(){
        if(GameCenterActivity.unzipDownloads(this.activity)){
            // clear the new-version flag once unzipped
            SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
            editor.putBoolean("NewVerInSrv", false);
            editor.putInt("ForceJump", 0);
            editor.commit();
        }else{
			if (QLog.isColorLevel()) {
				QLog.e("GameCenter", 2, "~~~~~~~~~fileDownloadFinnish~~~~~but unzip failed~~");
			}
        }

        if(activity.uiHandler != null){
            activity.uiHandler.sendEmptyMessage(2002);
        }
	}
}
