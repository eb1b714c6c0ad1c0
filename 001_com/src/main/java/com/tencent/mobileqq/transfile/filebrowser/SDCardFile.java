/*
 * Mutable holder for one browser entry: the File, its display name, its icon, a directory flag,
 * and a flag that adapters set once the icon has been prepared. A null file marks an empty entry
 * that navigation skips. The controller reuses one instance by swapping its file.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.graphics.drawable.Drawable;

import java.io.File;

public class SDCardFile
{
  /**
   * May be null, which isNullFile reports.
   */
  private File file;
  /**
   * Public and false by default; only setDirectory, called by the controller's listing, sets it.
   */
  public boolean isDirectory;
  private Drawable icon;
  private String name;
  public boolean thumbnailLoaded;
  
  public SDCardFile(File paramFile)
  {
    this.file = paramFile;
  }
  
  private boolean isThumbnailLoaded()
  {
    return this.thumbnailLoaded;
  }
  
  private void setThumbnailLoaded(boolean paramBoolean)
  {
    this.thumbnailLoaded = paramBoolean;
  }
  
  public final File getFile()
  {
    return this.file;
  }
  
  public final Drawable getIcon()
  {
    return this.icon;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final boolean isNullFile()
  {
    return this.file == null;
  }
  
  public final void setDirectory(boolean paramBoolean)
  {
    this.isDirectory = paramBoolean;
  }
  
  public final void setFile(File paramFile)
  {
    this.file = paramFile;
  }
  
  public final void setIcon(Drawable paramDrawable)
  {
    this.icon = paramDrawable;
  }
  
  public final void setName(String paramString)
  {
    this.name = paramString;
  }
}
