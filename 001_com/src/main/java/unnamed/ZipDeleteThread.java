/*
 * Deletes the given zip file through GCZipUtils on a background thread, if the file exists. Any
 * exception is printed and ignored, and the stored activity is not read here.
 */
package unnamed;

import com.tencent.gamecenter.activities.GameCenterActivity;
import com.tencent.gamecenter.common.util.GCZipUtils;

import java.io.File;

public class ZipDeleteThread extends Thread{
	
	final GameCenterActivity activity;
	final File zipFile;
	
	public ZipDeleteThread(final GameCenterActivity activity,final File file){
		this.activity = activity;
		this.zipFile = file;
	}

	@Override
	public void run() {
		try {
			if (zipFile != null && zipFile.exists()) {
				GCZipUtils.delete(zipFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
