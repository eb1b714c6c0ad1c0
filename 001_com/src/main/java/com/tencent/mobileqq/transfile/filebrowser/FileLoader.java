/*
 * Turns a directory listing into a UI update. load lists the directory on the caller's thread,
 * then starts a low-priority thread. run copies the entries into a new FileChangeNotifier, sorts
 * them, posts the notifier to the activity's UI thread and attaches it to the controller, so later
 * navigation reuses it. cancel sets a volatile flag that run checks between entries and before
 * posting; running and loaded report progress.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.List;

import unnamed.LoaderFileComparator;

public class FileLoader
  implements Runnable
{
  private static final long FILE_NOT_RESPONDING_TIMEOUT = 5000L;
  private final ArrayAdapter<SDCardFile> adapter;
  public final Collator collator = Collator.getInstance();
  private List<SDCardFile> files;
  private FileController fileController;
  private boolean loaded;
  private Thread loaderThread;
  /**
   * Held weakly, so the loader does not keep the activity from being collected.
   */
  private final WeakReference<Activity> mActivityRef;
  private TextView pathView;
  private volatile boolean running;
  /**
   * Once set, it is never cleared, so this loader posts nothing from a later load either.
   */
  private volatile boolean cancelled;
  
  public FileLoader(Activity paramActivity, FileController paramFileController, ArrayAdapter<SDCardFile> paramArrayAdapter, TextView paramTextView, boolean paramBoolean)
  {
    this.mActivityRef = new WeakReference(paramActivity);
    this.pathView = paramTextView;
    this.fileController = paramFileController;
    this.adapter = paramArrayAdapter;
    this.loaded = paramBoolean;
  }
  
  private void setFiles(List<SDCardFile> paramList)
  {
    this.files = paramList;
  }
  
  public final void cancel()
  {
    this.cancelled = true;
  }
  
  public final boolean isRunning()
  {
    return this.running;
  }
  
  @Override
  public void run()
  {
    this.running = true;
    // Lowers the loader thread's priority so listing work yields to the UI thread.
    android.os.Process.setThreadPriority(10);
    Activity localActivity = (Activity)this.mActivityRef.get();
    List localList = this.files;
    if ((localList != null) && (!this.cancelled))
    {
      int j = localList.size();
      FileChangeNotifier localFileChangeNotifier = new FileChangeNotifier(this.fileController, this.adapter, this.pathView);
      int i = 0;
      while ((i < j) && (!this.cancelled))
      {
        localFileChangeNotifier.addPendingFile((SDCardFile)localList.get(i));
        i += 1;
      }
      // Sorting runs even when cancelled part way; the partial list is then simply not posted.
      localFileChangeNotifier.sortPendingFiles(new LoaderFileComparator(this));
      if (!this.cancelled) {
        localActivity.runOnUiThread(localFileChangeNotifier);
      }
      // attach runs even after a cancel, so the controller still gets a notifier for later folder
      // changes.
      this.fileController.attach(localActivity, localFileChangeNotifier);
    }
    if (!this.cancelled) {
      this.loaded = true;
    }
    this.running = false;
  }
  
  public final void load(String paramString, FileFilter paramFileFilter)
  {
    try
    {
      // The directory is listed here on the caller's thread; the new thread only copies, sorts and
      // posts, and any exception is only printed.
      this.files = this.fileController.listFiles(paramString, paramFileFilter);
      this.loaderThread = new Thread(this, "File Loader");
      try
      {
        this.loaderThread.join(5000L);
      }
      catch (InterruptedException localInterruptedException) {}
      this.loaderThread.start();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
