/*
 * Keeps cache values as files in the app's cache directory and maps each key to its file path in
 * memory. put writes the file through saveToFile, as JPEG for bitmaps and by Java serialization
 * otherwise. get reads the file back through readFromFile on every call and keeps no copy in
 * memory. The key-to-path map itself is not saved, so stored files are reachable only through keys
 * put by this instance.
 */
package com.syteria.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class InternalStoreCache<K, V>
{
  private String cacheDir;
  private Context context;
  // set by the most recent write; decides how files are read back
  private boolean isBitmap = true;
  private HashMap<K, String> keyToPath;
  private int maxSize;

  public InternalStoreCache(Context context, int maxSize)
  {
    if (maxSize <= 0)
      throw new IllegalArgumentException("maxSize <= 0");
    this.context = context;
    this.maxSize = maxSize;
    // maxSize only sets the initial capacity of keyToPath here.
    this.keyToPath = new HashMap<>(maxSize);
    this.cacheDir = this.context.getCacheDir().toString();
  }

  private V readFromFile(String path)
  {
    Object result = null;
    try
    {
      // A bitmap file that cannot be decoded gives null rather than throwing, and other read
      // failures are printed and also give null.
      if (this.isBitmap)
      {
        result = BitmapFactory.decodeFile(path);
      }
      else
      {
        FileInputStream fileIn = new FileInputStream(path);
        ObjectInputStream objectIn = new ObjectInputStream(fileIn);
        result = objectIn.readObject();
        objectIn.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return (V) result;
  }

  private String saveToFile(K key, V value)
  {
    // The file name is the hashCode of key.toString(), so key "a" maps to cacheDir/97, and keys
    // with equal string hashes share one file.
    String path = this.cacheDir + "/" + key.toString().hashCode();
    File file = new File(path);
    // An existing file is removed and rewritten with the new value.
    if (file.exists())
      file.delete();
    FileOutputStream fileOut = null;
    ObjectOutputStream objectOut = null;
    try
    {
      fileOut = new FileOutputStream(file);
      // Bitmaps are stored as JPEG at quality 80, which is lossy, so a bitmap read back is not
      // pixel-identical to the one stored.
      if ((value instanceof Bitmap))
      {
        ((Bitmap)value).compress(Bitmap.CompressFormat.JPEG, 80, fileOut);
        this.isBitmap = true;
      }
      else
      {
        objectOut = new ObjectOutputStream(fileOut);
        objectOut.writeObject(value);
        this.isBitmap = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (objectOut != null)
        try
        {
          objectOut.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      if (fileOut != null)
        try
        {
          fileOut.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
    // The path is returned even when writing failed, so put still records it.
    return path;
  }

  public final void clear()
  {
    if (this.keyToPath != null)
    {
      for (String path : this.keyToPath.values())
        try
        {
          new File(path).delete();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      this.keyToPath.clear();
    }
  }

  public final boolean containsKey(K key)
  {
    return this.keyToPath != null ? this.keyToPath.containsKey(key) : false;
  }

  public final V get(K key)
  {
    String path = this.keyToPath.get(key);
    V value;
    if (path != null)
    {
      value = readFromFile(path);
    }
    else
      value = null;
    return value;
  }

  public final V put(K key, V value)
  {
    if ((key != null) && (value != null))
    {
      String path = saveToFile(key, value);
      this.keyToPath.put(key, path);
    }
    // Always returns null; no previous value is read back.
    return null;
  }
}
