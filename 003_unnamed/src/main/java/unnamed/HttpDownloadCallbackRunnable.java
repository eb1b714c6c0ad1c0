/*
 * Packs a finished download's request id, file path info and cookie so that onDownloadComplete can
 * be delivered later on whichever thread runs this task.
 */
package unnamed;

import com.welveno.util.HttpDownload;

public class HttpDownloadCallbackRunnable
  implements Runnable
{
  final long lReqId;
  final HttpDownload.HttpDownloadListenerPack pack;
  final String szFilePathInfo;
  final long uCookie;
  
  public HttpDownloadCallbackRunnable(HttpDownload.HttpDownloadListenerPack paramHttpDownloadListenerPack, long paramLong1, String paramString, long paramLong2)
  {
    this.pack = paramHttpDownloadListenerPack;
    this.lReqId = paramLong1;
    this.szFilePathInfo = paramString;
    this.uCookie = paramLong2;
  }
  
  public void run()
  {
    this.pack.onDownloadComplete(this.lReqId, this.szFilePathInfo, this.uCookie);
  }
}
