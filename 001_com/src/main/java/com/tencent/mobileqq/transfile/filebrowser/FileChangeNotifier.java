/*
 * Runnable posted to the UI thread that replaces an adapter's contents with a pending list of
 * SDCardFile entries and refreshes the path label. Producers fill the pending list through
 * setPendingFiles or addPendingFile, sort it, then post the notifier. run consumes the list and
 * clears it, so each batch is shown once.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileChangeNotifier
  implements Runnable
{
  private static final int UI_NOTIFICATION_RATE = 4;
  private final ArrayAdapter<SDCardFile> adapter;
  private FileController fileController;
  private TextView pathView;
  private List<SDCardFile> sdCardFiles;
  
  FileChangeNotifier(FileController paramFileController, ArrayAdapter<SDCardFile> paramArrayAdapter, TextView paramTextView)
  {
    this.adapter = paramArrayAdapter;
    this.fileController = paramFileController;
    this.pathView = paramTextView;
    // Starts with a small list that addPendingFile grows; setPendingFiles replaces it entirely.
    this.sdCardFiles = new ArrayList(4);
  }
  
  @Override
  public void run()
  {
    List localList = this.sdCardFiles;
    ArrayAdapter localArrayAdapter = this.adapter;
    int j = localList.size();
    localArrayAdapter.clear();
    int i = 0;
    while (i < j)
    {
      // Automatic notification is turned off before each add, so the list redraws once, at
      // notifyDataSetChanged.
      localArrayAdapter.setNotifyOnChange(false);
      localArrayAdapter.add((SDCardFile)localList.get(i));
      i += 1;
    }
    localArrayAdapter.notifyDataSetChanged();
    // Label text is the view's tag (an empty string set by FileBrowser) followed by the
    // controller's current directory.
    this.pathView.setText((String)this.pathView.getTag() + this.fileController.getCurrentDir());
    // Clears the same list object that was handed in, so a listing passed through setPendingFiles
    // is empty after it is shown.
    localList.clear();
  }
  
  public final void setPendingFiles(List<SDCardFile> paramList)
  {
    this.sdCardFiles = paramList;
  }
  
  final void addPendingFile(SDCardFile paramSDCardFile)
  {
    this.sdCardFiles.add(paramSDCardFile);
  }
  
  final void sortPendingFiles(Comparator<SDCardFile> paramComparator)
  {
    Collections.sort(this.sdCardFiles, paramComparator);
  }
}
