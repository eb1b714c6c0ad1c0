/*
 * Opens emoticon images packaged as raw resources, looked up by an MD5 key. Both interface methods
 * of the nested helper call the same private lookup, so the fallback call returns exactly what the
 * primary call returns.
 */
package com.tencent.mobileqq.transfile;

import com.tencent.mobileqq.service.message.EmoWindow;
import com.tencent.qphone.base.util.BaseApplication;

import java.io.InputStream;

public abstract interface FileIoHelper
{
  public abstract InputStream openEmoticonStream(String paramString);
  
  public abstract InputStream openEmoticonStreamFallback(String paramString);
  
  public static class EmoFileIoHelper
    implements FileIoHelper
  {
    // Looks the MD5 up in the first emoticon set, then in the second one; null if neither has it
    private static InputStream openEmoFile(String paramString)
    {
      InputStream localInputStream = null;
      // A position of -1 is the not-found marker; any other position is mapped to a raw resource
      // id and opened from the application context's resources.
      int j = EmoWindow.MD5ToPosition(paramString);
      int i;
      if (j != -1)
      {
        i = EmoWindow.billdPositionToResource(j);
        localInputStream = BaseApplication.getContext().getResources().openRawResource(i);
      }
      else
      {
        j = EmoWindow.billd2MD5ToPosition(paramString);
        if (j != -1)
        {
          i = EmoWindow.billd2PositionToResource(j);
          localInputStream = BaseApplication.getContext().getResources().openRawResource(i);
        }
      }
      return localInputStream;
    }
    
    @Override
    public final InputStream openEmoticonStream(String paramString)
    {
      return openEmoFile(paramString);
    }
    
    @Override
    public final InputStream openEmoticonStreamFallback(String paramString)
    {
      // Same lookup as openEmoticonStream, so a null from the primary call comes back null here
      // too.
      return openEmoFile(paramString);
    }
  }
}
