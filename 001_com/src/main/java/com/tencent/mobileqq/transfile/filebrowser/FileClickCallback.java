/*
 * Callbacks for a chosen directory or file path; FileBrowser implements both.
 */
package com.tencent.mobileqq.transfile.filebrowser;

public abstract interface FileClickCallback
{
  public abstract Object onDirectorySelected(Object paramObject);
  
  public abstract Object onFileSelected(Object paramObject);
}
