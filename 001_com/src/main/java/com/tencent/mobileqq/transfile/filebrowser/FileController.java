/*
 * Tracks the browser's current directory, lists a directory's entries as SDCardFile objects with
 * icons, and moves into and out of folders. enterFile on a folder lists it, sorts the list with a
 * comparator built from this controller, and posts it through the FileChangeNotifier to the
 * activity's UI thread. goUp does the same for the parent unless the current directory is the
 * external storage root. attach must supply the notifier before any folder is entered, and an
 * activity must be set before listFiles, which loads icons through it.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.Toast;

import com.tencent.eim.R;

import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import unnamed.ControllerFileComparator;

public class FileController
{
  private static final String TAG = "FileBrowser";
  public final Collator collator = Collator.getInstance();
  private Activity activity;
  /**
   * "/" until setCurrentDir is called; after enterFile it holds the absolute path of the folder
   * last entered.
   */
  private String currentDir = "/";
  /**
   * Absolute path of the entry last entered, file or folder; enterFile and goUp return it.
   */
  private String selectedPath = "";
  private File currentDirFile = new File(this.currentDir);
  /**
   * One reusable holder for goUp, whose file is overwritten on each call.
   */
  private SDCardFile currentFile = new SDCardFile(new File(this.currentDir));
  private FileChangeNotifier notifier;
  
  private void resetState()
  {
    this.currentDir = "/";
    this.selectedPath = "";
    this.currentFile = new SDCardFile(new File(this.currentDir));
    this.currentDirFile = new File(this.currentDir);
  }
  
  /**
   * Points the holder at its parent and enters it. getParentFile gives null for a path with no
   * parent, which turns the holder into a null file; enterFile then does nothing and the previous
   * selectedPath is returned.
   */
  private String goToParent(SDCardFile paramSDCardFile, FileFilter fileFilter)
    throws Exception
  {
    if (paramSDCardFile != null) {
      if (!paramSDCardFile.isNullFile())
      {
        paramSDCardFile.setFile(paramSDCardFile.getFile().getParentFile());
        enterFile(paramSDCardFile, fileFilter);
      }
    }
    return this.selectedPath;
  }
  
  public final void attach(Activity paramActivity, FileChangeNotifier paramFileChangeNotifier)
  {
    this.notifier = paramFileChangeNotifier;
    this.activity = paramActivity;
  }
  
  public final void setActivity(Activity paramActivity)
  {
    this.activity = paramActivity;
  }
  
  public final void setCurrentDir(String paramString)
  {
    this.currentDir = paramString;
  }
  
  /**
   * Null or null-file input leaves all state alone. For a folder such as /sdcard/Download,
   * currentDir and selectedPath both become that path and its sorted listing is posted. For a
   * file, only selectedPath changes. attach must come first, because the notifier is used without
   * a check.
   */
  public final Object enterFile(SDCardFile paramSDCardFile, FileFilter paramFileFilter)
    throws Exception
  {
    if (paramSDCardFile != null) {
      if (!paramSDCardFile.isNullFile())
      {
        if (paramSDCardFile.getFile().isDirectory())
        {
          this.currentDir = paramSDCardFile.getFile().getAbsolutePath();
          this.notifier.setPendingFiles(listFiles(this.currentDir, paramFileFilter));
          this.notifier.sortPendingFiles(new ControllerFileComparator(this));
          // Without an activity, the pending list is set but never shown.
          if (this.activity != null) {
            this.activity.runOnUiThread(this.notifier);
          }
        }
        this.selectedPath = paramSDCardFile.getFile().getAbsolutePath();
      }
    }
    return this.selectedPath;
  }
  
  public final String getCurrentDir()
  {
    return this.currentDir;
  }
  
  public final String goUp(FileFilter paramFileFilter)
    throws Exception
  {
    // "/" tells the caller that the storage root was reached
    if (Environment.getExternalStorageDirectory().getAbsolutePath().equalsIgnoreCase(this.currentDir)) {
      return "/";
    }
    // The current directory is wrapped in the shared holder, and the parent's path is what
    // goToParent returns.
    File localFile = new File(this.currentDir);
    this.currentFile.setFile(localFile);
    return goToParent(this.currentFile, paramFileFilter);
  }
  
  /**
   * Lists currentDirFile, which the constructor and resetState point at "/". Unlike listFiles, it
   * sets no icons or directory flags, and an unreadable folder gives an empty list.
   */
  private List<SDCardFile> listCurrentDir()
  {
    File[] arrayOfFile = this.currentDirFile.listFiles();
    List<SDCardFile> localList = new ArrayList<SDCardFile>();
    if (arrayOfFile != null) {
      for (File localFile : arrayOfFile)
      {
        SDCardFile localSDCardFile = new SDCardFile(localFile);
        localSDCardFile.setName(localFile.getName());
        localList.add(localSDCardFile);
      }
    }
    return localList;
  }
  
  /**
   * Returns an empty list when the path is not a directory or cannot be read. With a filter, only
   * accepted children are kept. Each child gets its name, a directory flag and an icon: the folder
   * drawable for directories, otherwise the drawable MimeTypesTools picks by file name.
   */
  public final List<SDCardFile> listFiles(String paramString, FileFilter paramFileFilter)
    throws Exception
  {
    File localFile = new File(paramString);
    List<SDCardFile> localList = new ArrayList<SDCardFile>();
    if (localFile.isDirectory())
    {
      if (paramFileFilter != null)
      {
        File[] arrayOfFile = localFile.listFiles(paramFileFilter);
        if (arrayOfFile != null) {
          for (File childFile : arrayOfFile)
          {
            String name = childFile.getName();
            SDCardFile localSDCardFile = new SDCardFile(childFile);
            localSDCardFile.setName(name);
            Drawable localDrawable;
            if (childFile.isDirectory())
            {
              localDrawable = this.activity.getResources().getDrawable(R.drawable.files_icon);
              localSDCardFile.setDirectory(true);
            }
            else
            {
              localDrawable = MimeTypesTools.getDrawableForFileName(this.activity, name);
              localSDCardFile.setDirectory(false);
            }
            localSDCardFile.setIcon(localDrawable);
            localList.add(localSDCardFile);
          }
        }
      }
      else if (localFile.listFiles() != null)
      {
        for (File childFile : localFile.listFiles())
        {
          String name = childFile.getName();
          SDCardFile localSDCardFile = new SDCardFile(childFile);
          localSDCardFile.setName(name);
          Drawable localDrawable;
          if (childFile.isDirectory())
          {
            localDrawable = this.activity.getResources().getDrawable(R.drawable.files_icon);
            localSDCardFile.setDirectory(true);
          }
          else
          {
            localDrawable = MimeTypesTools.getDrawableForFileName(this.activity, name);
            localSDCardFile.setDirectory(false);
          }
          localSDCardFile.setIcon(localDrawable);
          localList.add(localSDCardFile);
        }
      }
    }
    return localList;
  }
  
  private static String loadSdCardPath()
  {
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }
  
  /**
   * Opens the file in another app with a VIEW intent that carries its URI and a MIME type taken
   * from its name. A missing file, or one no installed app can open, gets a short toast instead.
   */
  private static void openFile(Context paramContext, File paramFile)
  {
    if (!paramFile.exists())
    {
      Toast.makeText(paramContext, R.string.file_no_exist, 0).show();
    }
    else
    {
      Intent localIntent = new Intent("android.intent.action.VIEW");
      localIntent.setDataAndType(FileUtils.getUri(paramFile), MimeTypesTools.getMimeType(paramContext, paramFile.getName()));
      try
      {
        paramContext.startActivity(localIntent);
      }
      catch (ActivityNotFoundException localActivityNotFoundException)
      {
        Toast.makeText(paramContext, R.string.file_not_support, 0).show();
      }
    }
  }
}
