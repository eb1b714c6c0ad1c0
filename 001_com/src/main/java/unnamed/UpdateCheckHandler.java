/*
 * Main-thread handler for the page update check. Every message is dropped once the activity is
 * exiting. Code 0 is ignored, code 2 starts an UpdateCheckThread and records traffic, and any
 * other code posts 2004 to the UI handler and logs.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.gamecenter.activities.GameCenterActivity;
import com.tencent.gamecenter.common.util.GCCommon;
import com.tencent.gamecenter.common.util.TrafficStatistics;
import com.tencent.qphone.base.util.QLog;

public class UpdateCheckHandler extends Handler
{
	final GameCenterActivity activity;
	
	public UpdateCheckHandler(final GameCenterActivity act){
		activity = act;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		// 若是退出状态，即使有消息也不用理
		if(activity.isExiting == true){
			return;
		}

		switch (msg.what) {
		// 不处理
		case 0:
			break;
		// http请求返回后的处理
		case 2:
			// msg.obj must be a String array: an integer code first, the JSON body second, and an
			// optional third element counted as traffic.
			String[] resultStr = ((String[]) msg.obj);
			Integer retCode = Integer.valueOf(resultStr[0]);

			Thread th = new UpdateCheckThread(UpdateCheckHandler.this,
					resultStr, retCode);
			th.start();

			// 流量统计：检查MD5
			if (resultStr.length >= 3) {
				TrafficStatistics.addTraffic("check MD5",
						GCCommon.getByteCount(resultStr[2]),
						(short) 0);
			}
			break;
		// other error
		default:
			activity.uiHandler.sendEmptyMessage(2004);
			if (QLog.isColorLevel()) {
				QLog.e(
						"GameCenter",
						2,
						"heckUpdateH5 http error ~~not success  msg.what = "
								+ msg.what);
			}
			break;
		}

	}
}
