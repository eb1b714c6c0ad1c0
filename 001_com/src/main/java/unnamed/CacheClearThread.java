/*
 * Resets the local web pages on a background thread. It deletes the whole pages directory, copies
 * the bundled "WebPages/android" assets back into it, and then posts message 2000 to the
 * activity's UI handler if one exists.
 */
package unnamed;

import com.tencent.gamecenter.activities.GameCenterActivity;
import com.tencent.gamecenter.common.util.GCCommon;
import com.tencent.gamecenter.common.util.GCZipUtils;
import com.tencent.open.base.FileUtils;

import java.io.File;

public class CacheClearThread extends Thread{
	
	final GameCenterActivity activity;
	
	public CacheClearThread(final GameCenterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
        File file = new File(GCCommon.getPagesDir());
        GCZipUtils.delete(file);
        FileUtils.copyAssets(this.activity.getApplicationContext(), "WebPages/android", GCCommon.getPagesDir());
        if(activity.uiHandler != null){
            activity.uiHandler.sendEmptyMessage(2000);
        }
	}
}
