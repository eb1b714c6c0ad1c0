/*
 * Per-download record that UpdateCheckThread fills with a package name and the zip's expected MD5
 * (kept in url), then passes to the download manager. incrementCounter returns the counter's
 * previous value.
 */
package unnamed;

import com.tencent.gamecenter.activities.GameCenterActivity;

public class DownloadTaskInfo2{
	private int counter;
	String url;//MD5
	String name;

	final GameCenterActivity activity;
	
	DownloadTaskInfo2(final GameCenterActivity act){
		activity = act;
	}
	
	public static int incrementCounter(final DownloadTaskInfo2 info){
		return info.counter++;
	}
	
	public static String getUrl(final DownloadTaskInfo2 info){
		return info.url;
	}
	
	public static int getCounter(final DownloadTaskInfo2 info){
		return info.counter;
	}
	
	public static String getName(final DownloadTaskInfo2 info){
		return info.name;
	}
}
