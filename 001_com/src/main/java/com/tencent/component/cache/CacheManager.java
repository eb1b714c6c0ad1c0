/*
 * Static entry point for on-disk caches. It builds cache directory paths on external storage
 * (Android/data/<package>/qzone) and internal storage (the app cache or files directory plus
 * qzone), creating them on demand. It hands out file and blob caches, held in static maps keyed by
 * name. Each cache is built on the first request for its name, so later requests get that instance
 * whatever capacities they pass. initiateDb must run before getDbCacheService returns non-null,
 * and initiateFile and clear manage a stored cache-file version between them.
 */
package com.tencent.component.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.syteria.util.SDCardUtil;
import com.syteria.util.config.LocalConfig;
import com.tencent.component.cache.common.BlobCache;
import com.tencent.component.cache.database.DbCacheService;
import com.tencent.component.cache.file.FileCacheService;
import com.tencent.component.cache.file.FileStorageHandler;
import com.tencent.component.cache.image.ImageCacheService;
import com.tencent.component.compound.image.UrlKeyGenerator;
import com.tencent.component.thread.ThreadPool;
import com.tencent.component.util.AssertUtil;
import com.tencent.component.util.FileUtil;
import com.tencent.component.util.SecurityUtil;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import unnamed.DefaultFileStorageStrategy;
import unnamed.CacheFileMigrationTask;

public class CacheManager
{
  /**
   * The audio, image and tmp getters pass literals equal to these pairs, external value first, so
   * editing a constant alone does not change what they pass.
   */
  public static final int AUDIO_EXTERNAL_CAPACITY = 100;
  public static final String AUDIO_FILE_CACHE_NAME = "audio";
  public static final int AUDIO_INTERNAL_CAPACITY = 100;
  private static final String BLOB_DIR = "blob";
  /**
   * LocalConfig key; clear and initiateFile spell it as a literal.
   */
  private static final String CACHE_FILE_VERSION = "cache_file_version";
  /**
   * initiateFile compares against the literal 1, not this field.
   */
  private static final int FILE_VERSION = 1;
  public static final int IMAGE_EXTERNAL_CAPACITY = 3000;
  public static final String IMAGE_FILE_CACHE_NAME = "image";
  public static final int IMAGE_INTERNAL_CAPACITY = 800;
  /**
   * Blob caches by name; every access locks on the map itself.
   */
  private static final HashMap<String, BlobCache> sBlobCache = new HashMap();
  /**
   * Null until initiateDb runs.
   */
  private static DbCacheService sDbCacheService;
  public static final HashMap<String, FileCacheService> sFileCacheService = new HashMap();
  /**
   * One storage handler attached to every file cache this class creates.
   */
  private static final FileStorageHandler sStorageHandler = new FileStorageHandler(new DefaultFileStorageStrategy());
  public static final int TMP_EXTERNAL_CAPACITY = 500;
  public static final String TMP_FILE_CACHE_NAME = "tmp";
  public static final int TMP_INTERNAL_CAPACITY = 200;

  private CacheManager()
  {
  }

  public static synchronized void clear(Context paramContext)
  {
    clear(paramContext, 0L);
  }

  /**
   * Files go first, then the database cache with the given argument, then the image cache. The
   * version key is removed last, which makes the next initiateFile queue the migration task again.
   */
  public static synchronized void clear(Context paramContext, long paramLong)
  {
    clearFiles(paramContext);
    DbCacheService localDbCacheService = getDbCacheService();
    if (localDbCacheService != null)
      localDbCacheService.a(paramLong);
    getImageCacheService(paramContext).a();
    LocalConfig.remove("cache_file_version");
  }

  /**
   * Recursively deletes four roots: external cache, external files/cache, internal cache/qzone and
   * internal files/qzone. Resolving an external root first creates it if it is missing.
   */
  public static void clearFiles(Context paramContext)
  {
    Object localObject = getExternalCacheDir(paramContext, false);
    if (localObject != null)
      FileUtil.delete((String)localObject, true);
    localObject = getExternalCacheDir(paramContext, true);
    if (localObject != null)
      FileUtil.delete((String)localObject, true);
    localObject = getInternalCacheDir(paramContext, false);
    if (localObject != null)
      FileUtil.delete((String)localObject, true);
    localObject = getInternalCacheDir(paramContext, true);
    if (localObject != null)
      FileUtil.delete((String)localObject, true);
  }

  /**
   * Removes only the non-persistent image subdirectories; resolving each path creates the
   * directory just before it is deleted.
   */
  public static void clearImageFiles(Context paramContext)
  {
    String str = getExternalCacheDir(paramContext, "image", false);
    if (str != null)
      FileUtil.delete(str, true);
    str = getInternalCacheDir(paramContext, "image", false);
    if (str != null)
      FileUtil.delete(str, true);
  }

  public static FileCacheService getAudioFileCacheService(Context paramContext)
  {
    return getFileCacheService(paramContext, "audio", 100, 100);
  }

  /**
   * Needs a non-empty name. The first call for a name opens a BlobCache under the external blob
   * directory. If external storage is unavailable or the open throws, null is returned and nothing
   * is cached, so a later call tries again. Later calls return the stored cache and ignore the int
   * arguments.
   */
  public static BlobCache getBlobCache(Context paramContext, String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
    AssertUtil.assertTrue(true ^ TextUtils.isEmpty(paramString));
    synchronized (sBlobCache)
    {
      BlobCache localBlobCache = (BlobCache)sBlobCache.get(paramString);
      if (localBlobCache == null)
      {
        String str = getExternalCacheDir(paramContext, "blob");
        if (str != null)
        {
          try
          {
            String path = str + File.separator + paramString;
            boolean bool = false;
            localBlobCache = new BlobCache(path, paramInt1, paramInt2, bool, paramInt3);
            sBlobCache.put(paramString, localBlobCache);
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
          }
        }
      }
      return localBlobCache;
    }
  }

  public static DbCacheService getDbCacheService()
  {
    return sDbCacheService;
  }

  public static String getExternalCacheDir(Context paramContext, String paramString)
  {
    return getExternalCacheDir(paramContext, paramString, false);
  }

  /**
   * Returns null when the external root cannot be made. For a non-empty name, a plain file at the
   * target path is deleted and a directory is made in its place; the path is returned whether or
   * not mkdirs succeeded. Example: image with false gives
   * Android/data/<package>/qzone/cache/image.
   */
  public static String getExternalCacheDir(Context paramContext, String paramString, boolean paramBoolean)
  {
    String str = getExternalCacheDir(paramContext, paramBoolean);
    if (str == null)
      return null;
    if (!TextUtils.isEmpty(paramString))
    {
      File localFile = new File(str + File.separator + paramString);
      // Locks on the class, which the static synchronized clear methods also hold, so creation
      // waits while a clear runs.
      synchronized (CacheManager.class)
      {
        if (localFile.isFile())
          FileUtil.delete(localFile);
        if (!localFile.exists())
          localFile.mkdirs();
      }
      return localFile.getAbsolutePath();
    }
    return str;
  }

  /**
   * false selects the external cache directory; true selects the cache subfolder of the external
   * files directory.
   */
  private static String getExternalCacheDir(Context paramContext, boolean paramBoolean)
  {
    File localFile;
    if (!paramBoolean)
      localFile = InnerEnvironment.getExternalCacheDirectory(paramContext);
    else
      localFile = InnerEnvironment.getExternalFilesDirectory(paramContext, "cache");
    if (localFile == null)
      return null;
    return localFile.getAbsolutePath();
  }

  public static FileCacheService getFileCacheService(Context paramContext, String paramString, int paramInt)
  {
    // Passes 0 as the second capacity.
    return getFileCacheService(paramContext, paramString, paramInt, 0);
  }

  public static FileCacheService getFileCacheService(Context paramContext, String paramString, int paramInt1, int paramInt2)
  {
    return getFileCacheService(paramContext, paramString, paramInt1, paramInt2, false);
  }

  /**
   * Needs a non-empty name. The first call for a name builds the service and attaches the shared
   * storage handler before storing it, so every stored service has the handler. Later calls ignore
   * the capacities and the flag.
   */
  public static FileCacheService getFileCacheService(Context paramContext, String paramString, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    AssertUtil.assertTrue(true ^ TextUtils.isEmpty(paramString));
    synchronized (sFileCacheService)
    {
      FileCacheService localFileCacheService2 = (FileCacheService)sFileCacheService.get(paramString);
      FileCacheService localFileCacheService1 = localFileCacheService2;
      if (localFileCacheService2 == null)
      {
        localFileCacheService1 = new FileCacheService(paramContext, paramString, paramInt1, paramInt2, paramBoolean);
        localFileCacheService1.a(sStorageHandler);
        sFileCacheService.put(paramString, localFileCacheService1);
      }
      return localFileCacheService1;
    }
  }

  public static ImageCacheService getImageCacheService(Context paramContext)
  {
    return ImageCacheService.getInstance(paramContext);
  }

  public static FileCacheService getImageFileCacheService(Context paramContext)
  {
    return getFileCacheService(paramContext, "image", 3000, 800);
  }

  public static FileCacheService getTmpFileCacheService(Context paramContext)
  {
    return getFileCacheService(paramContext, "tmp", 500, 200);
  }

  /**
   * Builds a path without creating the file. The url becomes a key, the key is encrypted into a
   * file name, and the name is joined to the image directory: external if the card is mounted,
   * otherwise internal. If the card is mounted but the external directory cannot be made, null is
   * returned instead of the internal path.
   */
  public static String getImageFilePath(Context paramContext, String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return null;
    String str1 = UrlKeyGenerator.GENERATOR_DESPITE_DOMAIN_HASH.a(paramString);
    // fall back to the raw url when no key could be generated
    String str2 = SecurityUtil.encrypt(!TextUtils.isEmpty(str1) ? str1 : paramString);
    String str3;
    if (isExternalAvailable())
      str3 = getExternalCacheDir(paramContext, "image", false);
    else
      str3 = getInternalCacheDir(paramContext, "image", false);
    if (str3 == null)
      return null;
    return str3 + File.separator + str2;
  }

  public static String getInternalCacheDir(Context paramContext, String paramString)
  {
    return getInternalCacheDir(paramContext, paramString, false);
  }

  /**
   * Same as the external form, but without the class lock and without a null check on the root.
   * Example: tmp with false gives <cacheDir>/qzone/tmp.
   */
  public static String getInternalCacheDir(Context paramContext, String paramString, boolean paramBoolean)
  {
    String str = getInternalCacheDir(paramContext, paramBoolean);
    if (!TextUtils.isEmpty(paramString))
    {
      File localFile = new File(str + File.separator + paramString);
      if (localFile.isFile())
        FileUtil.delete(localFile);
      if (!localFile.exists())
        localFile.mkdirs();
      return localFile.getAbsolutePath();
    }
    return str;
  }

  /**
   * false uses the app cache directory and true its files directory, each with a qzone suffix.
   */
  private static String getInternalCacheDir(Context paramContext, boolean paramBoolean)
  {
    if (!paramBoolean)
      return paramContext.getCacheDir().getAbsolutePath() + File.separator + "qzone";
    return paramContext.getFilesDir().getAbsolutePath() + File.separator + "qzone";
  }

  public static void initiateDb(Context paramContext)
  {
    sDbCacheService = DbCacheService.getInstance(paramContext);
  }

  /**
   * Uses the application context, so the queued task holds no activity.
   */
  public static synchronized void initiateFile(Context paramContext)
  {
    Context localContext = paramContext.getApplicationContext();
    // runs the cache file task once per cache file version
    if (LocalConfig.getInt("cache_file_version", -1) != 1)
    {
      // The version is stored before the task is queued, so a failed task is not rerun until clear
      // removes the key.
      LocalConfig.putInt("cache_file_version", 1);
      ThreadPool.getInstance().a(new CacheFileMigrationTask(localContext));
    }
  }

  /**
   * Prefix match on the external storage root path; null gives false.
   */
  public static boolean isExternal(String paramString)
  {
    String str = Environment.getExternalStorageDirectory().getAbsolutePath();
    return (paramString != null) && (paramString.startsWith(str));
  }

  public static boolean isExternalAvailable()
  {
    return SDCardUtil.isSDCardMounted();
  }

  static class InnerEnvironment
  {
    /**
     * Read once, when the class loads.
     */
    public static String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final File appDataDir = new File(externalStorageRoot + File.separator + "Android" + File.separator + "data");
    /**
     * Memoized from the first package name passed; later calls ignore their argument, and filesDir
     * works the same way.
     */
    private static File cacheDir;
    private static File filesDir;

    private static File getAppDataDir()
    {
      return appDataDir;
    }

    private static File getCacheDirUnder(String paramString)
    {
      File localFile;
      if (cacheDir != null)
      {
        localFile = cacheDir;
      }
      else
      {
        localFile = new File(getAppDataDir(), paramString + File.separator + "qzone" + File.separator + "cache");
        cacheDir = localFile;
      }
      return localFile;
    }

    /**
     * Creates a .nomedia file in the shared Android/data directory so media scanners skip it, then
     * creates the cache directory. If mkdirs fails, null is returned but the memoized path stays,
     * so the next call tries again.
     */
    public static File getExternalCacheDirectory(Context paramContext)
    {
      File localFile;
      synchronized (InnerEnvironment.class)
      {
        localFile = getCacheDirUnder(paramContext.getPackageName());
        if (!localFile.exists())
        {
          try
          {
            new File(getAppDataDir(), ".nomedia").createNewFile();
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
          }
          if (!localFile.mkdirs())
          {
            QLog.w("InnerEnvironment", "Unable to create external cache directory");
            localFile = null;
          }
        }
      }
      return localFile;
    }

    /**
     * Same steps for the files directory, then the named subfolder is created; a null name returns
     * the files directory itself. Example: cache gives Android/data/<package>/qzone/files/cache.
     * If either level cannot be created, null is returned.
     */
    public static File getExternalFilesDirectory(Context paramContext, String paramString)
    {
      synchronized (InnerEnvironment.class)
      {
        File localFile = getFilesDirUnder(paramContext.getPackageName());
        if (!localFile.exists())
        {
          try
          {
            new File(getAppDataDir(), ".nomedia").createNewFile();
          }
          catch (IOException localIOException)
          {
          }
          if (!localFile.mkdirs())
          {
            QLog.w("InnerEnvironment", "Unable to create external files directory");
            return null;
          }
        }
        if (paramString == null)
          return localFile;
        File localSubFile = new File(localFile, paramString);
        if ((!localSubFile.exists()) && (!localSubFile.mkdirs()))
        {
          QLog.w("InnerEnvironment", "Unable to create external media directory " + localSubFile);
          return null;
        }
        return localSubFile;
      }
    }

    private static File getFilesDirUnder(String paramString)
    {
      File localFile;
      if (filesDir != null)
      {
        localFile = filesDir;
      }
      else
      {
        localFile = new File(getAppDataDir(), paramString + File.separator + "qzone" + File.separator + "files");
        filesDir = localFile;
      }
      return localFile;
    }
  }
}
