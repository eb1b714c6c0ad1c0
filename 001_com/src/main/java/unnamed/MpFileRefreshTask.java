/*
 * Copies the current file list into the download screen's adapter and notifies the adapter so the
 * list redraws.
 */
package unnamed;

import com.welveno.mpfile.LiteMpFileDownloadActivity;

class MpFileRefreshTask implements Runnable
{
	
  final MpFileAdapterHolder holder;

  MpFileRefreshTask(MpFileAdapterHolder fileAdapterHolder)
  {
	  holder = fileAdapterHolder;
  }

  public void run()
  {
    LiteMpFileDownloadActivity.getAdapter(holder.adapter).setFileList(LiteMpFileDownloadActivity.getFileList(holder.adapter));
    LiteMpFileDownloadActivity.getAdapter(holder.adapter).notifyDataSetChanged();
  }
}
