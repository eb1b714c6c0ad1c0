/*
 * Moves files between this device and a peer account. Outgoing files get a server upload slot and
 * are pushed over HTTP or served from a local HTTP server; incoming ones are announced by push
 * messages and fetched over HTTP into a temporary file that is renamed on success. Every transfer
 * is a FileSession in sessions, keyed by its session id, and that id also travels as each
 * request's cookie attribute so replies find their session again. Sending runs sendFile,
 * handleSendFileResp, the upload, then sendUploadComplete or handleNotifyPeerResp. Receiving runs
 * onFileComingType2 or onFileComingType10, recvFile, handleRecvFileResp, then onTransferResult.
 */
package com.welveno.core;

import IMMsgBodyPack.MsgType0x210SubMsgType0x2;
import IMMsgBodyPack.MsgType0x210SubMsgType0xa;
import IMMsgBodyPack.MsgType0x210SubMsgType0xe;

import QQService.FileDownloadResp;
import QQService.FileUploadResp;
import QQService.TransFileInfo;

import android.annotation.TargetApi;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.welveno.util.HttpDownload;
import com.welveno.util.HttpUpload;
import com.tencent.component.network.NetworkState;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.DataLineHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DataLineMsgRecord;
import com.tencent.mobileqq.service.HttpNotify;
import com.tencent.mobileqq.service.HttpServer;
import com.tencent.mobileqq.service.message.MessageCache;
import com.tencent.mobileqq.utils.Base64Util;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.Cryptor;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.HttpRequestTask;
import unnamed.NotifyResultTask;
import unnamed.ReportProgressTask;
import unnamed.SessionFinishedTask;
import unnamed.TransferResultTask;
import unnamed.UploadProgressTask;
import unnamed.UploadTask;
import unnamed.DownloadBeginTask;
import unnamed.DownloadProgressTask;

/**
 * Receives callbacks from the local HTTP server through HttpNotify. The upload, download and
 * server objects are static, so every instance shares them, and worker-thread callbacks are posted
 * to the main looper before they touch session state.
 */
@TargetApi(8)
public class DlFileTransfer
  implements HttpNotify
{
  /**
   * Cap on the bytes hashed by getFileMd5. That method repeats the value as a literal, so a change
   * must be made in both places.
   */
  public static final long MAX_HASH_OLFILE_LEN = 10002432L;
  /**
   * Extensions that typeOfFile treats as images. typeOfFile repeats this string as a literal
   * rather than reading the field.
   */
  private static final String sPics = ".bmp.jpg.jpeg.gif.png";
  /**
   * The root folders are static and rewritten by every constructor call.
   */
  private static String sRootFile;
  private static String sRootPic;
  private static String sRootVid;
  public static final String sTagName = "dlFileTransfer";
  private static final String sVideos = ".aaf.3gp.asf.avchd.avi.mpeg.wmv.rm.mp4.rmvb.mkv";
  /**
   * One shared object per transport. httpDownload fetches through the server URL started in
   * handleRecvFileResp and httpDownloadNB through the nbUrl from onFileComingType10. A session's
   * transfer is cancelled through the same object that started it.
   */
  private static HttpUpload httpUpload = new HttpUpload();
  private static HttpDownload httpDownload = new HttpDownload();
  private static HttpDownload httpDownloadNB = new HttpDownload();
  private static HttpServer httpServer = new HttpServer();
  /**
   * faEncryptKey encrypts the upload token buffer. i64tokenKey fills the buffer's first 16 bytes
   * and is also sent as the upload token key.
   */
  private static String faEncryptKey = "<fa-encrypt-key>";
  private static String i64tokenKey = "1234567890123456";
  /**
   * Static, so the local HTTP server is started only by the first sendFile call in the process.
   * The flag is cleared before the start, so a failed start is not retried, and a stop by
   * cancelAll is not followed by a restart.
   */
  private static boolean isFirstSendFile = true;
  /**
   * Sent as the ver parameter of the download URLs built in handleRecvFileResp.
   */
  private static int HTTP_OFFLINE_PICTURE_CLIENT_VERSION_BUILD_NUM = 1;  
	public DataLineHandler dataLineHandler;
	/**
	 * Read once, in the constructor, so a card mounted or removed later is not seen. While it is
	 * false, every incoming file is failed at once.
	 */
	private boolean sdcardMounted = false;
  
  /**
   * Live transfers keyed by session id. An entry is removed when its transfer finishes, fails or
   * is cancelled, and lookups that miss are logged and ignored.
   */
  private SessionMap sessions = new SessionMap();

  /**
   * Sets the static roots and creates the picture and file folders. mkdir makes only the last
   * folder level, while genPathFromFile later uses mkdirs for its own subfolders.
   */
  public DlFileTransfer(DataLineHandler paramDataLineHandler)
  {
    this.dataLineHandler = paramDataLineHandler;
    String str = Environment.getExternalStorageState();
    // Compares against the literal state string, which is the same value as
    // Environment.MEDIA_MOUNTED.
    this.sdcardMounted = str.equals("mounted");
    sRootPic = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
    File localFile1 = new File(sRootPic);
    if (!localFile1.exists())
      localFile1.mkdir();
    // Videos share the picture root, so images and videos end up in the same subfolder.
    sRootVid = sRootPic;
    sRootFile = AppConstants.SDCARD_FILE_SAVE;
    File localFile2 = new File(sRootFile);
    if (!localFile2.exists())
      localFile2.mkdir();
  }

  /**
   * Called by the local HTTP server, possibly off the main thread. The first argument is a session
   * id, the second the bytes done and the third the total, so 512 of 2048 reports 0.25. Off the
   * main thread the call is reposted through ReportProgressTask and returns. A total of 0 gives
   * Infinity or NaN from the float division, not an exception.
   */
  @Override
  public final void onHttpProgress(long paramLong1, long paramLong2, long paramLong3)
  {
    Looper localLooper = Looper.getMainLooper();
    if (Thread.currentThread() != localLooper.getThread())
    {
      new Handler(localLooper).post(new ReportProgressTask(this, paramLong1, paramLong2, paramLong3));
      return;
    }
    FileSession localFileSession = (FileSession)this.sessions.getSession(Long.valueOf(paramLong1));
    if (localFileSession != null)
      localFileSession.onProgressChanged((float)paramLong2 / (float)paramLong3);
  }

  /**
   * Does the same lookup and ratio as onHttpProgress but without the thread check, so it runs on
   * whichever thread calls it.
   */
  public final void reportProgress(long paramLong1, long paramLong2, long paramLong3)
  {
    FileSession localFileSession = (FileSession)this.sessions.getSession(Long.valueOf(paramLong1));
    if (localFileSession != null)
      localFileSession.onProgressChanged((float)paramLong2 / (float)paramLong3);
  }

  /**
   * Called when the local HTTP server finishes serving a session. It is reposted to the main
   * looper when needed, so that onSessionFinished runs there.
   */
  @Override
  public final void onHttpSessionFinished(long paramLong, boolean paramBoolean)
  {
    Looper localLooper = Looper.getMainLooper();
    if (Thread.currentThread() != localLooper.getThread())
      new Handler(localLooper).post(new SessionFinishedTask(this, paramLong, paramBoolean));
    else
      onSessionFinished(paramLong, paramBoolean);
  }

  /**
   * Turns the server's outcome into the shape of a service reply. Success becomes a FromServiceMsg
   * marked successful and failure becomes null, and both go to handleNotifyPeerResp, whose null
   * branch is its failure path. An unknown session id is dropped without a log.
   */
  public final void onSessionFinished(long paramLong, boolean paramBoolean)
  {
    FileSession localFileSession = (FileSession)this.sessions.getSession(Long.valueOf(paramLong));
    FromServiceMsg localFromServiceMsg;
    if (localFileSession != null)
    {
      if (paramBoolean)
      {
        localFromServiceMsg = new FromServiceMsg();
        localFromServiceMsg.setMsgSuccess();
        handleNotifyPeerResp(localFileSession.request, localFromServiceMsg);
      }
      else
      {
        handleNotifyPeerResp(localFileSession.request, null);
      }
    }
  }

  /**
   * Called when a peer's HTTP request reaches the local server. The call is moved onto the main
   * thread before handleHttpRequest runs.
   */
  @Override
  public final void onHttpRequest(long paramLong)
  {
    Looper localLooper = Looper.getMainLooper();
    if (Thread.currentThread() != localLooper.getThread())
    {
      new Handler(localLooper).post(new HttpRequestTask(this, paramLong));
      return;
    }
    handleHttpRequest(paramLong);
  }

  /**
   * For an upload, the session is marked paused before the push is cancelled. While paused is set,
   * FileSession.notifyResult ignores the finish reported by the cancelled upload, and onProgress
   * uses the flag to detect the restart. Download sessions are left as they are.
   */
  public final void handleHttpRequest(long paramLong)
  {
    FileSession localFileSession = (FileSession)this.sessions.getSession(Long.valueOf(paramLong));
    if (localFileSession == null)
    {
      QLog.d("dlFileTransfer", "procHttpRequestCome:session not found!");
      return;
    }
    if (localFileSession.isUpload)
    {
      localFileSession.paused = true;
      httpUpload.cancel(localFileSession.fileInfo.strUrl, localFileSession);
      return;
    }
  }

  /**
   * Matches the lower-cased extension, dot included, as a substring of a list. For example,
   * "a.JPG" gives ".jpg", which is an image. A partial extension such as ".mp" also matches
   * ".mp4", and a name ending in a bare dot matches the image list. A name with no dot is a plain
   * file.
   */
  private static DataLineHandler.EFILETYPE typeOfFile(String paramString)
  {
    int dot = paramString.lastIndexOf('.');
    if (dot < 0)
      return DataLineHandler.EFILETYPE.FILE_TYPE_FILE;
    // Only the text after the last dot counts, so "x.tar.gz" is judged by ".gz".
    String str = paramString.substring(dot).toLowerCase();
    if (".bmp.jpg.jpeg.gif.png".indexOf(str) >= 0)
      return DataLineHandler.EFILETYPE.FILE_TYPE_IMAGE;
    if (".aaf.3gp.asf.avchd.avi.mpeg.wmv.rm.mp4.rmvb.mkv".indexOf(str) >= 0)
      return DataLineHandler.EFILETYPE.FILE_TYPE_VIDEO;
    
    return DataLineHandler.EFILETYPE.FILE_TYPE_FILE;
  }

  /**
   * Picks a free path for a received file in the folder of its type,
   * appending a counter to the name while the file already exists.
   */
  private static String genPathFromFile(String paramString, DataLineHandler.EFILETYPE paramEFILETYPE)
  {
    String str;
    // Images and videos go to a subfolder of sRootPic, because sRootVid equals sRootPic. All other
    // files go straight into sRootFile.
    if (paramEFILETYPE == DataLineHandler.EFILETYPE.FILE_TYPE_IMAGE)
      str = sRootPic + "QQ/";
    else if (paramEFILETYPE == DataLineHandler.EFILETYPE.FILE_TYPE_VIDEO)
      str = sRootVid + "QQ/";
    else
      str = sRootFile;
    File localFile = new File(str);
    if (!localFile.exists())
      localFile.mkdirs();
    // Only the final name component is kept, so any folders in the incoming name are dropped.
    String str1 = new File(paramString).getName();
    int i = str1.lastIndexOf('.');
    // Without a dot the whole name is the stem and the extension is empty, so the counter goes at
    // the very end: "notes" becomes "notes1".
    if (i < 0)
      i = str1.length();
    String[] arrayOfString = new String[2];
    arrayOfString[0] = str1.substring(0, i);
    arrayOfString[1] = str1.substring(i);
    int j = 0;
    // Tries the plain name first, then counters from 1. With photo.jpg and photo1.jpg taken, it
    // returns photo2.jpg. The path is only checked, not created, so two calls made before either
    // file is written can return the same path.
    while (true)
    {
      String str2 = (j == 0) ? "" : String.valueOf(j);
      String str3 = str + arrayOfString[0] + str2 + arrayOfString[1];
      if (!new File(str3).exists())
        return str3;
      j++;
    }
  }

  /**
   * Returns the MD5 of at most the first MAX_HASH_OLFILE_LEN bytes. Any two files that share their
   * first 10,002,432 bytes get the same result, whatever their length. Any error, including a
   * missing file, yields null.
   */
  public static byte[] getFileMd5(String paramString)
  {
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      InputStream localFileInputStream = new FileInputStream(paramString);
      long length = new File(paramString).length();
      // only the first MAX_HASH_OLFILE_LEN bytes are hashed
      long l = length <= 10002432L ? length : 10002432L;
      byte[] arrayOfByte = new byte[1024];
      while (l > 0L)
      {
        int k = localFileInputStream.read(arrayOfByte);
        if (k == -1)
          break;
        // The last read can go past the cap, so only the part still within it is hashed. With 100
        // bytes left and 1024 read, 100 are used and the loop ends.
        if (k > l)
          k = (int)l;
        l -= k;
        localMessageDigest.update(arrayOfByte, 0, k);
      }
      localFileInputStream.close();
      return localMessageDigest.digest();
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      localNoSuchAlgorithmException.printStackTrace();
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return null;
  }

  public static String ipToString(long paramLong)
  {
    if ((paramLong > 4294967295L) || (paramLong < 0L))
      throw new IllegalArgumentException("invalid ip");
    StringBuilder localStringBuilder = new StringBuilder();
    int i = 0;
    while (true)
    {
      if (i > 3)
        return localStringBuilder.toString();
      // The shift binds tighter than the mask, so this selects byte i. For i = 3, 255 << 24 is a
      // negative int that widens with sign bits, but the range check above leaves no bits above
      // 31, so only bits 24 to 31 remain.
      long l = paramLong & 255 << i * 8;
      localStringBuilder.append(l >> i * 8);
      if (i < 3)
        localStringBuilder.append(".");
      i++;
    }
  }

  /**
   * Produces two lower-case digits per byte, high nibble first, so {0x1A, 0x05} becomes "1a05". A
   * null array gives null, which prints as "null" wherever the result is concatenated or formatted
   * into a path or URL.
   */
  private static String convertToHex(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte == null)
      return null;
    StringBuffer localStringBuffer = new StringBuffer();
    int i = 0;
    while (i < paramArrayOfByte.length)
    {
      int j = 0;
      int k = paramArrayOfByte[i] >>> 4 & 0xF;
      // The inner loop runs twice per byte. j is 0 for the high nibble and 1 for the low one,
      // after which i moves to the next byte.
      while (true)
      {
        if ((k >= 0) && (k <= 9))
          localStringBuffer.append((char)(k + 48));
        else
          localStringBuffer.append((char)(k - 10 + 97));
        k = paramArrayOfByte[i] & 0xF;
        int m = j + 1;
        if (j > 0)
        {
          i++;
          break;
        }
        j = m;
      }
    }
    return localStringBuffer.toString();
  }

  /**
   * Describes a local file for transfer. The session id is stored as decimal text in strUuid,
   * which later code parses back for cookies and UI events. Returns null when the UIN text is not
   * a number. A missing file is not caught here, because File.length gives 0 for it.
   */
  private static TransFileInfo getFileInfo(String paramString1, String paramString2, DataLineHandler.EFILETYPE paramEFILETYPE, long paramLong)
  {
	File localFile;
	TransFileInfo localTransFileInfo = null;
    try
    {
      localFile = new File(paramString1);
      localTransFileInfo = new TransFileInfo();
      // Stores the enum ordinal as the type byte. Other methods turn it back with
      // EFILETYPE.values(), so the enum's order is part of what gets sent and stored.
      localTransFileInfo.cFileType = (byte)paramEFILETYPE.ordinal();
      localTransFileInfo.lUIN = Long.parseLong(paramString2);
      localTransFileInfo.strFileName = localFile.getName();
      String str = String.format("%d", new Object[] { Long.valueOf(paramLong) });
		localTransFileInfo.strUuid = str;
      long l = localFile.length();
      localTransFileInfo.uFileSize = l;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localTransFileInfo = null;
    }
    return localTransFileInfo;
  }

  /**
   * Writes the two bytes of a short high byte first: 0x1234 gives {0x12, 0x34}. Each pass takes
   * the top byte and shifts the next one up, and the compound shift narrows the result back to a
   * short.
   */
  private static byte[] htons(short paramShort)
  {
	int j = 2;
    byte[] arrayOfByte = new byte[j];
    int i = 0;
    while (true)
    {
	  if (i >= j)
        return arrayOfByte;
      arrayOfByte[i] = new Integer(paramShort >>> 8).byteValue();
      paramShort <<= 8;
      i++;
    }
  }

  /**
   * Same scheme for an int: 0x0A0B0C0D gives {0x0A, 0x0B, 0x0C, 0x0D}.
   */
  private static byte[] htonl(int paramInt)
  {
	int j = 4;
    byte[] arrayOfByte = new byte[j];
    int i = 0;
    while (true)
    {
	  if (i >= j)
        return arrayOfByte;
      arrayOfByte[i] = new Integer(paramInt >>> 24).byteValue();
      paramInt <<= 8;
      i++;
    }
  }

  /**
   * Writes only the low 32 bits of a long, high byte first, so an int widened to long keeps its
   * four bytes in order: 0x0100007F gives {0x01, 0x00, 0x00, 0x7F}.
   */
  private static byte[] htonlex(long paramLong)
  {
    int j = 4;
    byte[] arrayOfByte = new byte[j];
    int i = 0;
    while (true)
    {
	  if (i >= j)
        return arrayOfByte;
      arrayOfByte[i] = new Long(paramLong >>> 24).byteValue();
      paramLong <<= 8;
      i++;
    }
  }

  /**
   * Writes all eight bytes of a long, high byte first. The cast to int before byteValue keeps only
   * the top byte of each shift.
   */
  private static byte[] htonll(long paramLong)
  {
    int j = 8;
    byte[] arrayOfByte = new byte[j];
    int i = 0;
    while (true)
    {
      if (i >= j)
        return arrayOfByte;
      arrayOfByte[i] = new Integer((int)(paramLong >>> 56)).byteValue();
      paramLong <<= 8;
      i++;
    }
  }

  private static int ntohl(byte[] paramArrayOfByte)
  {
	int j = 4;
    int i = 0;
    int k = 0;
    
    while (true)
    {
      if (i >= j)
        return k;
      k <<= 8;
      k |= paramArrayOfByte[i];
      i++;
    }
  }

  /**
   * Lays out a 29-byte header followed by the name, then encrypts the whole buffer with
   * faEncryptKey. Bytes 0-15 hold the token key, 16-19 the first number as a big-endian int, 20-27
   * the second as a big-endian long, and 28 the flag byte. sendFile builds the same layout inline.
   */
  private static byte[] genEncryptData(String paramString, long paramLong1, long paramLong2, byte paramByte)
  {
    byte[] arrayOfByte = new byte[29 + paramString.length()];
    // Copies exactly 16 bytes, so the token key's encoded form must be at least that long.
    System.arraycopy( i64tokenKey.getBytes(), 0, arrayOfByte, 0, 16);
    // The int cast keeps only the low 32 bits of the first number.
    byte[] arrayOfByte2 = htonl((int)paramLong1);
    System.arraycopy(arrayOfByte2, 0, arrayOfByte, 16, 4);
    byte[] arrayOfByte3 = htonll(paramLong2);
    System.arraycopy(arrayOfByte3, 0, arrayOfByte, 20, 8);
    arrayOfByte[28] = paramByte;
    byte[] arrayOfByte4 = paramString.getBytes();
    System.arraycopy(arrayOfByte4, 0, arrayOfByte, 29, paramString.length());
    Cryptor localCryptor = new Cryptor();
    byte[] arrayOfByte5 = faEncryptKey.getBytes();
    return localCryptor.encrypt(arrayOfByte, arrayOfByte5);
  }

  /**
   * Returns the Wi-Fi address as an int in the byte order that intToIp decodes low byte first.
   * Returns 0 when Wi-Fi is off.
   */
  private static int getLocalIpAddress()
  {
    WifiManager localWifiManager = (WifiManager)BaseApplication.getContext().getSystemService("wifi");
    int i = 0;
    if (localWifiManager.isWifiEnabled()) 
    {
    	i = localWifiManager.getConnectionInfo().getIpAddress();
    }

    return i;
  }

  private static String intToIp(int paramInt)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(paramInt & 0xFF).append(".");
    localStringBuilder.append(0xFF & paramInt >> 8).append(".");
    localStringBuilder.append(0xFF & paramInt >> 16).append(".");
    localStringBuilder.append(paramInt >> 24 & 0xFF);
    return localStringBuilder.toString();
  }

  /**
   * Builds an 18-byte block: a 2-byte field from the loop, the UIN as 8 big-endian bytes, a fixed
   * 4-byte constant, and the Wi-Fi address as 4 bytes (0 when Wi-Fi is off). The block is
   * encrypted with the key the peer sent and Base64-encoded, and becomes the token query parameter
   * of nbUrl.
   */
  private static String genBase64Token(long paramLong, byte[] paramArrayOfByte)
  {
    int j = 2 +  8 + 4 + 4;
    byte[] arrayOfByte1 = new byte[j];
    int k = 2;
    byte[] arrayOfByte2 = new byte[k];
    short s1 = 1;
    int i = 0;
    // Writes s1 = 1 high byte first. The first pass stores 1 >>> 8 = 0 and shifts s1 to 256; the
    // second stores 256 >>> 8 = 1. The result, {0x00, 0x01}, is copied to the front of the block.
    while (true)
    {
      if (i >= 2)
      {
        System.arraycopy(arrayOfByte2, 0, arrayOfByte1, 0, 2);
        byte[] arrayOfByte3 = htonll(paramLong);
        System.arraycopy(arrayOfByte3, 0, arrayOfByte1, 2, 8);
        byte[] arrayOfByte4 = htonl(537035245);
        System.arraycopy(arrayOfByte4, 0, arrayOfByte1, 10, 4);
        WifiManager localWifiManager = (WifiManager)BaseApplication.getContext().getSystemService("wifi");
        int m = 0;
        if (localWifiManager.isWifiEnabled())
        {
          m = localWifiManager.getConnectionInfo().getIpAddress();
        }
        // htonlex writes the int as WifiManager returned it, so the address goes out in that byte
        // order.
        byte[] arrayOfByte5 = htonlex(m);
        System.arraycopy(arrayOfByte5, 0, arrayOfByte1, 14, 4);
        Cryptor localCryptor = new Cryptor();
        byte[] arrayOfByte6 = localCryptor.encrypt(arrayOfByte1, paramArrayOfByte);
        new String(paramArrayOfByte);
        String str = Base64Util.encodeToString(arrayOfByte6, 2);
        return str;
      }
      arrayOfByte2[i] = new Integer(s1 >>> 8).byteValue();
      short s2 = (short) (s1 << 8);
      i++;
      s1 = s2;
    }
  }

  /**
   * Parameters are the peer UIN text, the full file path, a thumbnail path, the type and the
   * session id. A null file path means the offline first stage, where only the thumbnail is
   * uploaded; once that succeeds, handleNotifyPeerResp calls back with the saved full path under
   * the same id. Every early failure sends UI code 2 with false and calls sendNextFile so the
   * queue keeps moving.
   */
  public final boolean sendFile(String paramString1, String paramString2, String paramString3, DataLineHandler.EFILETYPE paramEFILETYPE, long paramLong)
  {
    boolean bool1;
    boolean bool2;
    if (paramString2 == null)
      bool2 = true;
    else
      bool2 = false;
    FileSession localFileSession = (FileSession)this.sessions.getSession(Long.valueOf(paramLong));
    // A session already under this id is either an offline first stage, which now takes the full
    // path as savePath, or a duplicate, which is refused with false.
    if (localFileSession != null)
    {
      if ((!bool2) && (localFileSession.isOffline))
      {
        localFileSession.savePath = paramString2;
        // An existing message record for this session id is loaded from storage and reused, so a
        // resend does not add a second row.
        if (localFileSession.msgRecord == null)
          localFileSession.msgRecord = this.dataLineHandler.getApp().getDataLineMsgProxy().queryBySessionId(paramLong);
        if (localFileSession.msgRecord == null)
        {
          localFileSession.msgRecord = new DataLineMsgRecord();
          ((DataLineMsgRecord)localFileSession.msgRecord).msg = "";
          DataLineMsgRecord localDataLineMsgRecord = localFileSession.msgRecord;
          int k;
          // The record type depends on the file kind: image gives -2000, video -2333 and anything
          // else -2005. The incoming-file handlers use the same numbers.
          if (paramEFILETYPE == DataLineHandler.EFILETYPE.FILE_TYPE_IMAGE) 
            k = -2000;
          else if (paramEFILETYPE == DataLineHandler.EFILETYPE.FILE_TYPE_VIDEO) 
          {
          	k = -2333;
          }
          else
          k = -2005; 
          
          localDataLineMsgRecord.msgtype = k;
          localFileSession.msgRecord.sessionid = paramLong;
          localFileSession.msgRecord.issend = 1;
          localFileSession.msgRecord.isread = true;
          localFileSession.msgRecord.path = paramString2;
          localFileSession.msgRecord.thumbPath = paramString3;
          File localFile = new File(paramString2);
          String str = localFile.getName();
          localFileSession.msgRecord.filename = str;
          long l = localFile.length();
          localFileSession.msgRecord.filesize = l;
          localFileSession.msgRecord.issuc = false;
          localFileSession.msgRecord.time = MessageCache.getMessageCorrectTime();
          // The row is inserted with issuc false, and only the in-memory record is switched to
          // true afterwards.
          this.dataLineHandler.getApp().getDataLineMsgProxy().insert(localFileSession.msgRecord);
          localFileSession.msgRecord.issuc = true;
        }
        bool1 = true;
        this.dataLineHandler.sendNextFile();
      }
      else
      {
        this.dataLineHandler.sendNextFile();
        QLog.d("dlFileTransfer", "task existed");
        bool1 = false;
      }
      return bool1;
    }

    // From here a new session is set up. In the offline stage the thumbnail is the file that is
    // described and uploaded.
    FileSession fileSession = new FileSession();
    String localObject;
    if (bool2)
      localObject = paramString3;
    else
      localObject = paramString2;
    fileSession.localPath = localObject;
    fileSession.fileInfo = getFileInfo(localObject, paramString1, paramEFILETYPE, paramLong);
    // getFileInfo fails only on an unparsable UIN, so the UI event here carries 0 as the UIN.
    if (fileSession.fileInfo == null)
    {
      if (fileSession.msgRecord != null)
        fileSession.msgRecord.issuc = false;
      DataLineHandler localDataLineHandler = this.dataLineHandler;
      localDataLineHandler.notifyUI(2, false, new Object[] { Long.valueOf(0L), Long.valueOf(paramLong), fileSession.localPath });
      this.dataLineHandler.sendNextFile();
      return false;
    }

    fileSession.offset = 0L;
    fileSession.savePath = null;
    fileSession.owner = this;
    fileSession.isOffline = bool2;
    fileSession.sessionId = paramLong;
    fileSession.isUpload = true;
    if (bool2)
    {
      // The offline stage sends an empty hash and keeps no message record, so onProgress and
      // handleNotifyPeerResp skip the record for it.
      fileSession.fileInfo.vTriMd5 = new byte[0];
      if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
      {
        if (fileSession.msgRecord != null)
          fileSession.msgRecord.issuc = false;
        this.dataLineHandler.notifyUI(2, false, new Object[] { Long.valueOf(fileSession.fileInfo.lUIN), Long.valueOf(fileSession.sessionId), fileSession.localPath });
        this.dataLineHandler.sendNextFile();
        return false;
      }
    }
    else
    {
      if (fileSession.msgRecord == null)
        fileSession.msgRecord = this.dataLineHandler.getApp().getDataLineMsgProxy().queryBySessionId(paramLong);
      if (fileSession.msgRecord == null)
      {
        fileSession.msgRecord = new DataLineMsgRecord();
        ((DataLineMsgRecord)fileSession.msgRecord).msg = "";
        DataLineMsgRecord localDataLineMsgRecord = fileSession.msgRecord;
        int j;
        if (paramEFILETYPE == DataLineHandler.EFILETYPE.FILE_TYPE_IMAGE) 
      	  j = -2000;
        else if (paramEFILETYPE == DataLineHandler.EFILETYPE.FILE_TYPE_VIDEO) 
        {
      	j = -2333;
        }
        else
        j = -2005; 
        
        localDataLineMsgRecord.msgtype = j;
        fileSession.msgRecord.sessionid = paramLong;
        fileSession.msgRecord.issend = 1;
        fileSession.msgRecord.isread = true;
        fileSession.msgRecord.path = paramString2;
        fileSession.msgRecord.thumbPath = paramString3;
        fileSession.msgRecord.filename = fileSession.fileInfo.strFileName;
        fileSession.msgRecord.filesize = fileSession.fileInfo.uFileSize;
        fileSession.msgRecord.issuc = false;
        fileSession.msgRecord.time = MessageCache.getMessageCorrectTime();
        this.dataLineHandler.getApp().getDataLineMsgProxy().insert(fileSession.msgRecord);
      }
      // The row is inserted with issuc false, and only the in-memory record becomes true, and only
      // once the network check passes.
      if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
      {
        if (fileSession.msgRecord != null)
          fileSession.msgRecord.issuc = false;
        this.dataLineHandler.notifyUI(2, false, new Object[] { Long.valueOf(fileSession.fileInfo.lUIN), Long.valueOf(fileSession.sessionId), fileSession.localPath });
        this.dataLineHandler.sendNextFile();
        return false;
      }
      fileSession.msgRecord.issuc = true;
    }
    // The session id travels as the cookie attribute, which is how handleSendFileResp finds this
    // session again.
    fileSession.request = this.dataLineHandler.createToServiceMsg("TransService.FileUploadReq");
    fileSession.request.addAttribute("cookie", paramLong);
    Bundle localBundle = fileSession.request.extraData;
    // The sender is the account the request is created for, and the receiver is the peer UIN
    // passed in.
    String str1 = fileSession.request.getUin();
    long l1 = Long.parseLong(str1);
    localBundle.putLong("CMD_PARAM_UPLOAD_FROM_UIN", l1);
    long l2 = Long.parseLong(paramString1);
    fileSession.request.extraData.putLong("CMD_PARAM_UPLOAD_TO_UIN", l2);
    fileSession.request.extraData.putByte("CMD_PARAM_UPLOAD_TYPE", (byte)1);
    long l3 = fileSession.fileInfo.uFileSize;
    fileSession.request.extraData.putLong("CMD_PARAM_UPLOAD_FILE_SIZE", l3);
    String str2 = fileSession.fileInfo.strFileName;
    fileSession.request.extraData.putString("CMD_PARAM_UPLOAD_FILE_NAME", str2);
    fileSession.request.extraData.putByte("CMD_PARAM_UPLOAD_VER", (byte)1);
    try
    {
      // the first two bytes of the file go along with the request
      InputStream localInputStream = new FileInputStream(fileSession.localPath);
      byte[] arrayOfByte1 = new byte[2];
      byte[] arrayOfByte2 = arrayOfByte1;
      int m = localInputStream.read(arrayOfByte2);
      // A short read keeps only the bytes actually read, so a one-byte file sends one byte. For an
      // empty file the read returns -1, and the two-byte array of zeros is sent.
      if ((m != 2) && (m > 0))
      {
        arrayOfByte2 = new byte[m];
        System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, m);
      }
      fileSession.request.extraData.putByteArray("CMD_PARAM_UPLOAD_DATA", arrayOfByte2);
      localInputStream.close();
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
      if (fileSession.msgRecord != null)
        fileSession.msgRecord.issuc = false;
      this.dataLineHandler.notifyUI(2, false, new Object[] { Long.valueOf(fileSession.fileInfo.lUIN), Long.valueOf(fileSession.sessionId), fileSession.localPath });
      this.dataLineHandler.sendNextFile();
      return false;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      if (fileSession.msgRecord != null)
        fileSession.msgRecord.issuc = false;
      this.dataLineHandler.notifyUI(2, false, new Object[] { Long.valueOf(fileSession.fileInfo.lUIN), Long.valueOf(fileSession.sessionId), fileSession.localPath });
      this.dataLineHandler.sendNextFile();
      return false;
    }
    if (isFirstSendFile)
    {
      isFirstSendFile = false;
      httpServer.start("", this);
    }
    long l4 = 0L;
    if (httpServer.isStarted())
    {
      byte[] arrayOfByte3 = httpServer.getLocalAddress().getAddress();
      int n = ((0xFF & arrayOfByte3[3]) << 24) + ((0xFF & arrayOfByte3[2]) << 16) + ((0xFF & arrayOfByte3[1]) << 8);
      int i1 = arrayOfByte3[0];
      l4 = (n + (0xFF & i1)) & 0xFFFFFFFFL;
    }
    else
    {
      QLog.d("dlFileTransfer", "http server start failed!");
    }
    ipToString(l4);
    httpServer.getPort();
    fileSession.request.extraData.putLong("CMD_PARAM_UPLOAD_SVR_IP", l4);
    fileSession.request.extraData.putShort("CMD_PARAM_UPLOAD_SVR_PORT", (short)httpServer.getPort());
    Bundle localBundle1 = fileSession.request.extraData;
    String str3 = fileSession.fileInfo.strFileName;
    int i2 = (int)MessageCache.getMessageCorrectTime();
    long l5 = Long.parseLong(fileSession.fileInfo.strUuid);
    // The offline flag goes into byte 28 of the token buffer.
    byte b = (byte)(bool2 ? 1 : 0);
    // token key, time, session id, offline flag and file name, encrypted
    byte[] arrayOfByte6 = str3.getBytes();
    // The tail is sized by the encoded bytes of the name.
    byte[] arrayOfByte5 = new byte[29 + arrayOfByte6.length];
    System.arraycopy(i64tokenKey.getBytes(), 0, arrayOfByte5, 0, 16);
    System.arraycopy(htonl(i2), 0, arrayOfByte5, 16, 4);
    System.arraycopy(htonll(l5), 0, arrayOfByte5, 20, 8);
    arrayOfByte5[28] = b;
    System.arraycopy(arrayOfByte6, 0, arrayOfByte5, 29, arrayOfByte6.length);
    Cryptor localCryptor = new Cryptor();
    byte[] arrayOfByte9 = faEncryptKey.getBytes();
    byte[] arrayOfByte10 = localCryptor.encrypt(arrayOfByte5, arrayOfByte9);
    localBundle1.putByteArray("CMD_PARAM_UPLOAD_ENCRYP_BUF", arrayOfByte10);
    byte[] arrayOfByte11 = 
    	i64tokenKey.getBytes();
    fileSession.request.extraData.putByteArray("CMD_PARAM_UPLOAD_TOKEN_KEY", arrayOfByte11);
    long l6 = Long.parseLong(fileSession.fileInfo.strUuid);
    fileSession.request.extraData.putLong("CMD_PARAM_UPLOAD_SESSIONID", l6);
    long l7 = paramEFILETYPE.ordinal();
    fileSession.request.extraData.putLong("CMD_PARAM_UPLOAD_ORGFILE_TYPE", l7);
    String str5 = fileSession.fileInfo.strFileName;
    String str6 = fileSession.localPath;
    // The file is registered with the local HTTP server under its bare name. The session is stored
    // before the worker thread starts, so responses and callbacks from that thread find it in the
    // map.
    HttpServer.AddServerFilePath(str5, str6);
    this.sessions.putSession(Long.valueOf(paramLong), fileSession);
    UploadTask localUploadTask = new UploadTask(this, fileSession);
    new Thread(localUploadTask).start();
    return true;
  }

  /**
   * Starts a download for an incoming session, rebuilding the session from the stored message
   * record when it is not in memory. That record must have both a server path and an MD5,
   * otherwise false is returned. This method only sends the download request; the transfer itself
   * starts in handleRecvFileResp.
   */
  public final boolean recvFile(String paramString, long paramLong)
  {
    FileSession localFileSession = (FileSession)this.sessions.getSession(Long.valueOf(paramLong));
    if (localFileSession == null)
    {
      DataLineMsgRecord localDataLineMsgRecord = this.dataLineHandler.getApp().getDataLineMsgProxy().queryBySessionId(paramLong);
      if ((localDataLineMsgRecord == null) || (localDataLineMsgRecord.serverPath == null) || (localDataLineMsgRecord.md5 == null))
      {
        QLog.d("dlFileTransfer", "recvFile:session not found!");
        return false;
      }
      localDataLineMsgRecord.issuc = true;
      localFileSession = new FileSession();
      localFileSession.msgRecord = localDataLineMsgRecord;
      localFileSession.fileInfo = new TransFileInfo();
      TransFileInfo localTransFileInfo = localFileSession.fileInfo;
      // The type comes from the stored file name's extension, and the one stored hash fills both
      // MD5 fields, the same way the incoming-file handlers fill them.
      byte i = (byte)typeOfFile(localDataLineMsgRecord.filename).ordinal();
      localTransFileInfo.cFileType = i;
      localTransFileInfo.lUIN = Long.parseLong(paramString);
      String str1 = localDataLineMsgRecord.filename;
      localTransFileInfo.strFileName = str1;
      String str2 = String.format("%d", new Object[] { Long.valueOf(paramLong) });
      localTransFileInfo.strUuid = str2;
      long l = localDataLineMsgRecord.filesize;
      localTransFileInfo.uFileSize = l;
      byte[] arrayOfByte = localDataLineMsgRecord.md5;
      localTransFileInfo.vPartMd5 = arrayOfByte;
      arrayOfByte = localTransFileInfo.vPartMd5;
      localTransFileInfo.vTriMd5 = arrayOfByte;
      localTransFileInfo.cType = 1;
      localFileSession.offset = 0L;
      dataLineHandler.getApp().getAccount();
      String fn = localFileSession.fileInfo.strFileName;
      DataLineHandler.EFILETYPE fs = DataLineHandler.EFILETYPE.values()[localFileSession.fileInfo.cFileType];
      byte[] dm = localFileSession.fileInfo.vTriMd5;
      // The target path is worked out again here, so it can differ from the stored record's path
      // when a file of that name now exists.
      String prt = genPathFromFile(fn, fs);
      localFileSession.localPath = prt;
      localFileSession.owner = this;
      localFileSession.sessionId = paramLong;
      String str3 = localDataLineMsgRecord.serverPath;
      localFileSession.serverPath = str3;
      this.sessions.putSession(Long.valueOf(paramLong), localFileSession);
    }
    // Without network the transfer fails at once. The temporary path follows the
    // handleRecvFileResp pattern: local path, then the hex MD5, then ".0x2".
    if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
    {
      boolean b = false;
      String str4 = localFileSession.localPath + "." + convertToHex(localFileSession.fileInfo.vTriMd5) + ".0x2";
      String str5 = localFileSession.fileInfo.strUrl;
      onTransferResult(localFileSession, b, str4, str5);
      return false;
    }
    localFileSession.request = dataLineHandler.createToServiceMsg("TransService.FileDownloadReq");
    long l2 = Long.parseLong(localFileSession.fileInfo.strUuid);
    localFileSession.request.addAttribute("cookie", l2);
    long toUin = localFileSession.fileInfo.lUIN;
    // Both UIN fields carry the peer UIN.
    localFileSession.request.extraData.putLong("CMD_PARAM_DOWNLOAD_LFROMUIN", toUin);
    localFileSession.request.extraData.putLong("CMD_PARAM_DOWNLOAD_LTOUIN", toUin);
    localFileSession.request.extraData.putByte("CMD_PARAM_DOWNLOAD_CTYPE", (byte)localFileSession.fileInfo.cType);
    String sp = localFileSession.serverPath;
    localFileSession.request.extraData.putString("CMD_PARAM_DOWNLOAD_FILEPATH", sp);
    dataLineHandler.send(localFileSession.request);
    return true;
  }

  /**
   * Drops the session and stops its transfers locally. If there is network, it then tells the peer
   * with a control command of operate type 3, the value onFileOperate acts on as a cancel. Returns
   * true only when that command was sent, even if no session existed.
   */
  public final boolean cancelFile(String paramString, long paramLong)
  {
    boolean bool = false;
    FileSession localFileSession = (FileSession)this.sessions.getSession(Long.valueOf(paramLong));
    if (localFileSession == null)
    {
      QLog.d("dlFileTransfer", "cancelFile:session not found!");
    }
    else
    {
      // The session is removed first, so a later onTransferResult for it takes the not-found
      // branch, which only removes an empty temporary file.
      this.sessions.removeSession(Long.valueOf(paramLong));
      if (localFileSession.isUpload)
      {
        httpUpload.cancel(localFileSession.fileInfo.strUrl, localFileSession);
      }
      else
      {
        httpDownload.cancel(localFileSession.fileInfo.strUrl, localFileSession);
        httpDownloadNB.cancel(localFileSession.nbUrl, localFileSession);
      }
    }
    if (NetworkUtil.isNetSupport(BaseApplication.getContext()))
    {
      ToServiceMsg localToServiceMsg = dataLineHandler.createToServiceMsg("MessageSvc.RequestTransFile");
      localToServiceMsg.addAttribute("cookie", Long.valueOf(paramLong));
      long l2 = Long.parseLong(paramString);
      localToServiceMsg.extraData.putLong("CMD_PARAM_CONTROLCMD_TOUIN", l2);
      localToServiceMsg.extraData.putLong("CMD_PARAM_CONTROLCMD_SESSIONID", paramLong);
      localToServiceMsg.extraData.putByte("CMD_PARAM_CONTROLCMD_OPERATETYPE", (byte)3);
      long l3 = System.currentTimeMillis();
      // The current time in milliseconds serves as the request sequence.
      localToServiceMsg.extraData.putLong("CMD_PARAM_CONTROLCMD_LREQSEQ", l3);
      localToServiceMsg.extraData.putLong("CMD_PARAM_CONTROLCMD_LCODE", 0L);
      localToServiceMsg.extraData.putByteArray("CMD_PARAM_CONTROLCMD_VMSG", new byte[0]);
      dataLineHandler.send(localToServiceMsg);
      bool = true;
    }
    return bool;
  }

  /**
   * Asks the service to delete a file by its server path and returns true without waiting for the
   * reply. onTransferResult builds the same request inline.
   */
  private boolean deleteRemoteFile(long paramLong1, byte paramByte, String paramString)
  {
    boolean bool = true;
    ToServiceMsg localToServiceMsg = dataLineHandler.createToServiceMsg("TransService.FileDeleteReq");
    localToServiceMsg.extraData.putLong("CMD_PARAM_DELETE_LFROMUIN", paramLong1);
    localToServiceMsg.extraData.putLong("CMD_PARAM_DELETE_LTOUIN", paramLong1);
    localToServiceMsg.extraData.putByte("CMD_PARAM_DELETE_CTYPE", paramByte);
    localToServiceMsg.extraData.putString("CMD_PARAM_DELETE_FILEPATH", paramString);
    dataLineHandler.send(localToServiceMsg);
    return bool;
  }

  public final boolean acceptFile(String paramString, long paramLong)
  {
    return recvFile(paramString, paramLong);
  }

  /**
   * Does nothing and always reports success.
   */
  private static boolean rejectFile()
  {
    return true;
  }

  /**
   * Reports a finished upload, reusing the session id as the cookie so the reply maps back to this
   * session. The new request replaces session.request. Always returns true.
   */
  private boolean sendUploadComplete(FileSession paramFileSession)
  {
    boolean bool = true;
    paramFileSession.request = dataLineHandler.createToServiceMsg("MessageSvc.RequestSendFile");
    long l1 = Long.parseLong(paramFileSession.fileInfo.strUuid);
    paramFileSession.request.addAttribute("cookie", Long.valueOf(l1));
    byte[] arrayOfByte1 = paramFileSession.fileInfo.strFileName.getBytes();
    paramFileSession.request.extraData.putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_NAME", arrayOfByte1);
    byte[] arrayOfByte2 = paramFileSession.serverPath.getBytes();
    paramFileSession.request.extraData.putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_INDEX", arrayOfByte2);
    byte[] arrayOfByte3;
    byte[] arrayOfByte5;
    long l2;
    long l3;
    // The two MD5 fields swap roles by mode. An offline upload sends vPartMd5 as the file MD5 and
    // vTriMd5 as the original-file MD5; a direct upload does the reverse.
    if (paramFileSession.isOffline)
      arrayOfByte3 = paramFileSession.fileInfo.vPartMd5;
    else
      arrayOfByte3 = paramFileSession.fileInfo.vTriMd5;
    paramFileSession.request.extraData.putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_MD5", arrayOfByte3);
    byte[] arrayOfByte4 = paramFileSession.fileKey;
    paramFileSession.request.extraData.putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_KEY", arrayOfByte4);
    l2 = paramFileSession.fileInfo.uIP;
    paramFileSession.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_SVRIP", l2);
    l3 = paramFileSession.fileInfo.shPort;
    paramFileSession.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_SVRPORT", l3);
    if (paramFileSession.isOffline)
      arrayOfByte5 = paramFileSession.fileInfo.vTriMd5;
    else
      arrayOfByte5 = paramFileSession.fileInfo.vPartMd5;
    paramFileSession.request.extraData.putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_ORIGINFILEMD5", arrayOfByte5);
    long l4 = paramFileSession.fileInfo.uFileSize;
    paramFileSession.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_FILELEN", l4);
    long m = Long.parseLong(paramFileSession.fileInfo.strUuid);
    paramFileSession.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_SESSIONID", m);
    byte k = (byte)paramFileSession.fileInfo.cFileType;
    paramFileSession.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_ORIGINFILETYPE", k);
    long j = paramFileSession.fileInfo.lUIN;
    paramFileSession.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_LTOUIN", j);
    paramFileSession.request.extraData.putByte("CMD_PARAM_UPLOADCOMPLETE_FILETYPE", (byte)1);
    dataLineHandler.send(paramFileSession.request);
    return bool;
  }

  /**
   * Handles the server's answer to the upload request. On success it stores the server path, file
   * key and upload address, then builds the upload URL. On failure it sends UI code 2 with false,
   * drops the session and moves the queue on.
   */
  public final void handleSendFileResp(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
  {
    FileSession localFileSession = (FileSession)this.sessions.get(paramToServiceMsg.getAttribute("cookie"));
    if (localFileSession == null)
    {
      QLog.d("dlFileTransfer", "handleSendFile:session not found!");
      this.dataLineHandler.sendNextFile();
    }
    else
    {
      FileUploadResp localFileUploadResp = (FileUploadResp)paramObject;
      if ((paramFromServiceMsg.isSuccess()) && (localFileUploadResp.nRetCode == 0))
      {
        localFileSession.serverPath = localFileUploadResp.strFilePath;
        localFileSession.fileKey = localFileUploadResp.vFileKey;
        localFileSession.fileInfo.uIP =  localFileUploadResp.uUploadIP;
        localFileSession.fileInfo.shPort =  localFileUploadResp.shUploadPort;
        Object[] arrayOfObject2 = new Object[6];
        String str1 = ipToString(localFileUploadResp.uUploadIP);
        arrayOfObject2[0] = str1;
        // the port travels as a short: read it unsigned
        Integer localShort = Integer.valueOf(localFileUploadResp.shUploadPort & 0xFFFF);
        arrayOfObject2[1] = localShort;
        Integer localInteger = Integer.valueOf(2);
        arrayOfObject2[2] = localInteger;
        String str2 = convertToHex(localFileUploadResp.vFileKey);
        arrayOfObject2[3] = str2;
        arrayOfObject2[4] = convertToHex(localFileSession.isOffline ? localFileSession.fileInfo.vPartMd5 : localFileSession.fileInfo.vTriMd5);
        arrayOfObject2[5] = Long.valueOf(localFileSession.fileInfo.uFileSize);
        String str3 = String.format("http://%s:%d?ver=%d&ukey=%s&filekey=%s00000000&filesize=%d", arrayOfObject2);
        localFileSession.fileInfo.strUrl = str3;
        // nRangFrom is where the server wants the upload to resume. A value equal to the size
        // means nothing is left to send.
        localFileSession.offset = localFileUploadResp.nRangFrom;
        long l1 = localFileUploadResp.nRangFrom;
        long l2 = localFileSession.fileInfo.uFileSize;
        // the server already has the whole file
        if ((l1 != l2) ^ true)
        {
          sendUploadComplete(localFileSession);
        }
        else
        {
          String str4 = localFileSession.fileInfo.strUrl;
          String str5 = localFileSession.localPath;
          long l3 = localFileSession.fileInfo.uFileSize;
          boolean bool2 = localFileSession.isOffline;
          long l4 = localFileSession.offset;
          // The upload resumes at the offset using the server's packet size. The session is the
          // listener, so the finish arrives at FileSession.onFinished.
          httpUpload.upload(str4, str5, l3, bool2, l4, localFileUploadResp.nPackSize, localFileSession);
        }
      }
      else
      {
        if (localFileSession.msgRecord != null)
          localFileSession.msgRecord.issuc = false;
        this.dataLineHandler.notifyUI(2, false, new Object[] { Long.valueOf(localFileSession.fileInfo.lUIN), Long.valueOf(localFileSession.sessionId), localFileSession.localPath });
        this.sessions.removeSession(Long.valueOf(localFileSession.sessionId));
        this.dataLineHandler.sendNextFile();
      }
    }
  }

  /**
   * Handles the answer to the download request. It builds the download URL from the server's
   * address and key and, unless the final file already exists, starts fetching into the temporary
   * path. On failure it sends UI code 3 with false and drops the session.
   */
  public final void handleRecvFileResp(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
  {
    FileSession localFileSession = (FileSession)this.sessions.get(paramToServiceMsg.getAttribute("cookie"));
    if (localFileSession == null)
    {
      QLog.d("dlFileTransfer", "handleRecvFile:session not found!");
      return;
    }
    FileDownloadResp localFileDownloadResp = (FileDownloadResp)paramObject;
    if ((paramFromServiceMsg.isSuccess()) && (localFileDownloadResp.nRetCode == 0))
    {
      Object[] arrayOfObject1 = new Object[4];
      String str1 = ipToString(localFileDownloadResp.uDownloadIP);
      arrayOfObject1[0] = str1;
      // The short port is read as unsigned, so -25536 becomes 40000.
      Integer localShort1 = Integer.valueOf(localFileDownloadResp.shDownloadPort & 0xFFFF);
      arrayOfObject1[1] = localShort1;
      Integer localInteger = Integer.valueOf(HTTP_OFFLINE_PICTURE_CLIENT_VERSION_BUILD_NUM);
      arrayOfObject1[2] = localInteger;
      String str2 = convertToHex(localFileDownloadResp.vDownloadURL);
      arrayOfObject1[3] = str2;
      String str3 = String.format("http://%s:%d/?ver=%d&rkey=%s", arrayOfObject1);
      localFileSession.fileInfo.strUrl = str3;
      // If the final file already exists, nothing is fetched and the transfer is reported done at
      // once. No temporary file exists then, so none is renamed.
      boolean exists = new File(localFileSession.localPath).exists();
      String str4 = localFileSession.localPath + "." + convertToHex(localFileSession.fileInfo.vTriMd5) + ".0x2";
      if (!exists)
      {
        // A session whose URL was replaced through onDownloadBegin does not start the strUrl
        // download again here.
        if (!localFileSession.urlChanged)
        {
          String str5 = localFileSession.fileInfo.strUrl;
          long l = localFileSession.fileInfo.uFileSize;
          httpDownload.download(str5, str4, l, localFileSession);
        }
      }
      else
      {
        String str6 = localFileSession.fileInfo.strUrl;
        if (localFileSession.fileInfo.strUrl != str6)
        {
          httpDownload.cancel(localFileSession.fileInfo.strUrl, localFileSession);
          localFileSession.urlChanged = true;
        }
        onTransferResult(localFileSession, true, str4, localFileSession.fileInfo.strUrl);
      }
      
    }
    else
    {
      DataLineHandler localDataLineHandler = this.dataLineHandler;
      Object[] arrayOfObject2 = new Object[3];
      long l1 = localFileSession.fileInfo.lUIN;
      arrayOfObject2[0] = Long.valueOf(l1);
      long l2 = Long.parseLong(localFileSession.fileInfo.strUuid);
      arrayOfObject2[1] = Long.valueOf(l2);
      String str7 = localFileSession.localPath;
      arrayOfObject2[2] = str7;
      localDataLineHandler.notifyUI(3, false, arrayOfObject2);
      this.sessions.removeSession(Long.valueOf(localFileSession.sessionId));
    }
  }

  /**
   * Called when a download reports the URL it is using. The comparison is by reference, so any
   * string other than the exact object held in fileInfo.strUrl cancels the strUrl download and
   * sets urlChanged.
   */
  public static void onDownloadBegin(FileSession paramFileSession, String paramString)
  {
	String str1 = paramFileSession.fileInfo.strUrl;
	
    if (str1 != paramString)
    {
      String str2 = paramFileSession.fileInfo.strUrl;
      HttpDownload localHttpDownload = httpDownload;
      localHttpDownload.cancel(str2, paramFileSession);
      paramFileSession.urlChanged = true;
    }
  }

  /**
   * Final step for every download. If the session is gone, as after cancelFile, a failure only
   * removes an empty temporary file. Otherwise success moves the temporary file into place, stops
   * the other of the two downloads and marks the record finished, while failure removes an empty
   * temporary file. Both outcomes send UI code 3, ask the service to delete its copy and drop the
   * session.
   */
  public final void onTransferResult(FileSession paramFileSession, boolean paramBoolean, String paramString1, String paramString2)
  {
    if (!this.sessions.containsKey(Long.valueOf(paramFileSession.sessionId)))
    {
      QLog.d("dlFileTransfer", "msg not found!");
      if (!paramBoolean)
      {
        File localFile = new File(paramString1);
        if (localFile.exists())
        {
          long l = localFile.length();
          if (l == 0L)
            localFile.delete();
        }
      }
    }
    else
    {
      if (paramBoolean)
      {
        paramFileSession.msgRecord.progress = 1.0F;
        paramFileSession.msgRecord.issuc = true;
        File localFile1 = new File(paramString1);
        File localFile2 = new File(paramFileSession.localPath);
        // The temporary file is renamed only when the final path is free. Otherwise the existing
        // final file is kept and the temporary copy is deleted.
        if (localFile1.exists())
        {
          if (!localFile2.exists())
            localFile1.renameTo(localFile2);
          else
            localFile1.delete();
        }
        // stop the download that did not deliver the file
        if (paramFileSession.fileInfo.strUrl != paramString2)
        {
          String str6 = paramFileSession.fileInfo.strUrl;
          httpDownload.cancel(str6, paramFileSession);
        }
        else
        {
          String ntb = paramFileSession.nbUrl;
          httpDownloadNB.cancel(ntb, paramFileSession);
        }
        QQAppInterface qqAppIf = this.dataLineHandler.getApp();
        long dmsgid = paramFileSession.msgRecord.msgId;
        qqAppIf.getDataLineMsgProxy().markFinished(dmsgid);
      }
      else
      {
        paramFileSession.msgRecord.issuc = false;
        File localFile3 = new File(paramString1);
        if (localFile3.exists())
        {
          long l1 = localFile3.length();
          if (l1 == 0L)
            localFile3.delete();
        }
      }
      DataLineHandler localDataLineHandler = this.dataLineHandler;
      // The session id for the UI event is parsed back from strUuid.
      localDataLineHandler.notifyUI(3, paramBoolean, new Object[] { Long.valueOf(paramFileSession.fileInfo.lUIN), Long.valueOf(Long.parseLong(paramFileSession.fileInfo.strUuid)), paramFileSession.localPath });
      long uin = paramFileSession.fileInfo.lUIN;
      byte fileType = (byte)paramFileSession.fileInfo.cType;
      String postPath = paramFileSession.serverPath;
      // The server copy is deleted after failure as well as success, using the serverPath set by
      // the incoming-file handler.
      ToServiceMsg deleteTask = this.dataLineHandler.createToServiceMsg("TransService.FileDeleteReq");
      deleteTask.extraData.putLong("CMD_PARAM_DELETE_LFROMUIN", uin);
      deleteTask.extraData.putLong("CMD_PARAM_DELETE_LTOUIN", uin);
      deleteTask.extraData.putByte("CMD_PARAM_DELETE_CTYPE", fileType);
      deleteTask.extraData.putString("CMD_PARAM_DELETE_FILEPATH", postPath);
      dataLineHandler.send(deleteTask);
      sessions.removeSession(Long.valueOf(paramFileSession.sessionId));
    }
  }

  /**
   * Handles the push that announces an incoming file with a server path. It creates or reuses the
   * session and message record, stores the server path and sends UI code 6. It then fails the
   * transfer at once when no card is mounted, or calls recvFile on Wi-Fi; otherwise the download
   * waits for acceptFile. A session or record that already has a server path ends the call early.
   */
  public final void onFileComingType2(MsgType0x210SubMsgType0x2 paramMsgType0x210SubMsgType0x2, int paramInt, short paramShort)
  {
    QLog.d("dlFileTransfer", "--->>onFileComing MsgType0x210SubMsgType0xa");
    long l1 = paramMsgType0x210SubMsgType0x2.lSessionId;
    FileSession localFileSession = (FileSession)this.sessions.getSession(Long.valueOf(l1));
    TransFileInfo localTransFileInfo;
    if (localFileSession == null)
    {
      DataLineMsgRecord localDataLineMsgRecord1 = this.dataLineHandler.getApp().getDataLineMsgProxy().queryBySessionId(l1);
      localFileSession = new FileSession();
      localFileSession.fileInfo = new TransFileInfo();
      localTransFileInfo = localFileSession.fileInfo;
      // The peer's type is overwritten a few lines below by the type derived from the file name.
      byte i = (byte)(int)paramMsgType0x210SubMsgType0x2.uOriginfiletype;
      localTransFileInfo.cFileType = i;
      long l2 = paramMsgType0x210SubMsgType0x2.uDstUin;
      localTransFileInfo.lUIN = l2;
      String str1 = new String(paramMsgType0x210SubMsgType0x2.strFileName);
      localTransFileInfo.strFileName = str1;
      String str2 = String.format("%d", new Object[] { Long.valueOf(l1) });
      localTransFileInfo.strUuid = str2;
      long l3 = paramMsgType0x210SubMsgType0x2.lFileLen;
      localTransFileInfo.uFileSize = l3;
      byte[] arrayOfByte = paramMsgType0x210SubMsgType0x2.strFileMd5;
      localTransFileInfo.vPartMd5 = arrayOfByte;
      arrayOfByte = localTransFileInfo.vPartMd5;
      localTransFileInfo.vTriMd5 = arrayOfByte;
      localTransFileInfo.cType = 1;
      byte j = (byte)typeOfFile(localTransFileInfo.strFileName).ordinal();
      localTransFileInfo.cFileType = j;
      localFileSession.offset = 0L;
      dataLineHandler.getApp().getAccount();
      String fn = localFileSession.fileInfo.strFileName;
      DataLineHandler.EFILETYPE fs = DataLineHandler.EFILETYPE.values()[localFileSession.fileInfo.cFileType];
      byte[] dm = localFileSession.fileInfo.vTriMd5;
      String prt = genPathFromFile(fn, fs);
      localFileSession.localPath = prt;
      localFileSession.owner = this;
      localFileSession.sessionId = l1;
      // A new record is inserted unread, with the push's time and sequence, the server path and
      // the MD5, and the unread count is then refreshed.
      if (localDataLineMsgRecord1 == null)
      {
        localFileSession.msgRecord = new DataLineMsgRecord();
        int k;
        // Record types follow cFileType: 1 gives -2000, 2 gives -2333, and any other value -2005.
        // The record text is then the matching localized label.
        if (localFileSession.fileInfo.cFileType == 1) 
      	  k = -2000;
        else 
        if (localFileSession.fileInfo.cFileType == 2) 
        {
        	k = -2333;
        }
        else
        k = -2005;
        localFileSession.msgRecord.msgtype = k;
        switch (localFileSession.msgRecord.msgtype)
        {
        case -2333:
          ((DataLineMsgRecord)localFileSession.msgRecord).msg = this.dataLineHandler.getApp().getApplication().getString(R.string.lite_video);
          break;
        case -2005:
          ((DataLineMsgRecord)localFileSession.msgRecord).msg = this.dataLineHandler.getApp().getApplication().getString(R.string.lite_file);
          break;
        case -2000:
          ((DataLineMsgRecord)localFileSession.msgRecord).msg = this.dataLineHandler.getApp().getApplication().getString(R.string.lite_picture);
          break;
        default:
          break;
        }
        localFileSession.msgRecord.isread = false;
        localFileSession.msgRecord.path = localFileSession.localPath;
        localFileSession.msgRecord.filename = localFileSession.fileInfo.strFileName;
        localFileSession.msgRecord.filesize = localFileSession.fileInfo.uFileSize;
        localFileSession.msgRecord.issuc = false;
        localFileSession.msgRecord.time = paramInt;
        localFileSession.msgRecord.shmsgseq = paramShort;
        localFileSession.msgRecord.sessionid = l1;
        localFileSession.msgRecord.serverPath = new String(paramMsgType0x210SubMsgType0x2.strFileIndex);
        localFileSession.msgRecord.md5 = localTransFileInfo.vTriMd5;
        dataLineHandler.getApp().getDataLineMsgProxy().insert(localFileSession.msgRecord);
        QQAppInterface localQQAppInterface = dataLineHandler.getApp();
        String str6 = "0_" + String.valueOf(9993L);
        localQQAppInterface.updateUnreadCount();
      }
      else
      {
        // A stored record that already has a server path means this push was handled before. The
        // call stops here and no session is created.
        if (localDataLineMsgRecord1.serverPath != null)
          return;
        localFileSession.msgRecord = localDataLineMsgRecord1;
        localTransFileInfo = localFileSession.fileInfo;
        localFileSession.msgRecord.serverPath = new String(paramMsgType0x210SubMsgType0x2.strFileIndex);
        localFileSession.msgRecord.md5 = localTransFileInfo.vTriMd5;
        dataLineHandler.getApp().getDataLineMsgProxy().updateServerPath(localFileSession.msgRecord.msgId, localFileSession.msgRecord.serverPath, localFileSession.msgRecord.md5);
      }
      localFileSession.msgRecord.issuc = true;
      this.sessions.putSession(Long.valueOf(l1), localFileSession);
    }
    else
    {
      // An in-memory session that already has a server path means the push is a repeat.
      if (localFileSession.serverPath != null)
      {
        QLog.d("dlFileTransfer", "task existed");
        return;
      }
      localTransFileInfo = localFileSession.fileInfo;
      localFileSession.msgRecord.serverPath = new String(paramMsgType0x210SubMsgType0x2.strFileIndex);
      localFileSession.msgRecord.md5 = localTransFileInfo.vTriMd5;
      dataLineHandler.getApp().getDataLineMsgProxy().updateServerPath(localFileSession.msgRecord.msgId, localFileSession.msgRecord.serverPath, localFileSession.msgRecord.md5);
    }
    String str3 = new String(paramMsgType0x210SubMsgType0x2.strFileIndex);
    localFileSession.serverPath = str3;
    // The UI event carries the peer UIN, session id, target path, type, whether the push lacked an
    // original-file MD5, whether Wi-Fi is up, and the size.
    boolean bool1 = NetworkState.getInstance().isWifi();
    boolean bool2 = paramMsgType0x210SubMsgType0x2.strOriginfile_md5 == null;
    this.dataLineHandler.notifyUI(6, true, new Object[] { Long.valueOf(localFileSession.fileInfo.lUIN), Long.valueOf(l1), localFileSession.msgRecord.path, Byte.valueOf(localTransFileInfo.cFileType), Boolean.valueOf(bool2), Boolean.valueOf(bool1), Long.valueOf(localTransFileInfo.uFileSize) });
    // With no card mounted the transfer is failed at once. That also asks the service to delete
    // its copy and drops the session.
    if (!this.sdcardMounted)
    {
      String str4 = localFileSession.fileInfo.strUrl;
      if (localFileSession.fileInfo.strUrl != str4)
      {
        httpDownload.cancel(localFileSession.fileInfo.strUrl, localFileSession);
        localFileSession.urlChanged = true;
      }
      onTransferResult(localFileSession, false, localFileSession.localPath + "." + convertToHex(localFileSession.fileInfo.vTriMd5) + ".0x2", localFileSession.fileInfo.strUrl);
    }
    else if (bool1)
    {
      // receive automatically when on wifi
      String str5 = Long.valueOf(localTransFileInfo.lUIN).toString();
      recvFile(str5, l1);
    }
  }

  /**
   * Handles the push that offers a direct download. It builds nbUrl from the peer's address and
   * port, the Base64 of its notify bytes and a token from genBase64Token. When the final file is
   * missing and a card is mounted, it fetches through httpDownloadNB into a temporary file ending
   * in ".0xa". Unlike onFileComingType2, it sets no server path.
   */
  public final void onFileComingType10(MsgType0x210SubMsgType0xa paramMsgType0xa, int paramInt, short paramShort)
  {
    QLog.d("dlFileTransfer", "--->>onFileComing MsgType0x210SubMsgType0xa");
    long l1 = paramMsgType0xa.lSessionId;
    FileSession localFileSession = (FileSession)this.sessions.getSession(Long.valueOf(l1));
    TransFileInfo localTransFileInfo;
    if (localFileSession == null)
    {
      // Any stored record for this id ends the call, so a direct offer never builds a session on
      // top of an existing record.
      if (this.dataLineHandler.getApp().getDataLineMsgProxy().queryBySessionId(l1) != null)
      {
        QLog.d("dlFileTransfer", "task existed");
        return;
      }
      localFileSession = new FileSession();
      localFileSession.fileInfo = new TransFileInfo();
      localTransFileInfo = localFileSession.fileInfo;
      byte i = (byte)(int)paramMsgType0xa.uOriginfiletype;
      localTransFileInfo.cFileType = i;
      long l2 = paramMsgType0xa.uDstUin;
      localTransFileInfo.lUIN = l2;
      String str1 = new String(paramMsgType0xa.strFileName);
      localTransFileInfo.strFileName = str1;
      String str2 = String.format("%d", new Object[] { Long.valueOf(l1) });
      localTransFileInfo.strUuid = str2;
      long l3 = paramMsgType0xa.uFileLen;
      localTransFileInfo.uFileSize = l3;
      byte[] arrayOfByte = paramMsgType0xa.vMd5;
      localTransFileInfo.vPartMd5 = arrayOfByte;
      arrayOfByte = localTransFileInfo.vPartMd5;
      localTransFileInfo.vTriMd5 = arrayOfByte;
      localTransFileInfo.cType = 1;
      byte j = (byte)typeOfFile(localTransFileInfo.strFileName).ordinal();
      localTransFileInfo.cFileType = j;
      localFileSession.offset = 0L;
      dataLineHandler.getApp().getAccount();
      String fn = localFileSession.fileInfo.strFileName;
      DataLineHandler.EFILETYPE fs = DataLineHandler.EFILETYPE.values()[localFileSession.fileInfo.cFileType];
      byte[] dm = localFileSession.fileInfo.vTriMd5;
      String prt = genPathFromFile(fn, fs);
      localFileSession.localPath = prt;
      localFileSession.owner = this;
      localFileSession.sessionId = l1;
      localFileSession.msgRecord = new DataLineMsgRecord();
      int k;
      if (localFileSession.fileInfo.cFileType == 1) 
    	  k = -2000;
      else 
      if (localFileSession.fileInfo.cFileType == 2) 
      {
      	k = -2333;
      }
      else
      k = -2005;
      localFileSession.msgRecord.msgtype = k;
      switch (localFileSession.msgRecord.msgtype)
      {
      case -2333:
        ((DataLineMsgRecord)localFileSession.msgRecord).msg = this.dataLineHandler.getApp().getApplication().getString(R.string.lite_video);
        break;
      case -2005:
        ((DataLineMsgRecord)localFileSession.msgRecord).msg = this.dataLineHandler.getApp().getApplication().getString(R.string.lite_file);
        break;
      case -2000:
        ((DataLineMsgRecord)localFileSession.msgRecord).msg = this.dataLineHandler.getApp().getApplication().getString(R.string.lite_picture);
        break;
      default:
        break;
      }
      localFileSession.msgRecord.isread = false;
      localFileSession.msgRecord.path = localFileSession.localPath;
      localFileSession.msgRecord.filename = localFileSession.fileInfo.strFileName;
      localFileSession.msgRecord.filesize = localFileSession.fileInfo.uFileSize;
      localFileSession.msgRecord.issuc = false;
      localFileSession.msgRecord.time = paramInt;
      localFileSession.msgRecord.shmsgseq = paramShort;
      localFileSession.msgRecord.sessionid = l1;
      dataLineHandler.getApp().getDataLineMsgProxy().insert(localFileSession.msgRecord);
      QQAppInterface localQQAppInterface2 = dataLineHandler.getApp();
      String str6 = "0_" + String.valueOf(9993L);
      localQQAppInterface2.updateUnreadCount();
      
      localFileSession.msgRecord.issuc = true;
      this.sessions.putSession(Long.valueOf(l1), localFileSession);
    }
    else
    {
      // An existing session is reused unless it already has an nbUrl, in which case the push is a
      // repeat.
      if ((localFileSession.nbUrl != null) && (localFileSession.nbUrl.length() > 0))
      {
        QLog.d("dlFileTransfer", "task existed");
        return;
      }
      localTransFileInfo = localFileSession.fileInfo;
    }
    localTransFileInfo.uIP = paramMsgType0xa.uServerIp;
    // The port is kept as a short and read back unsigned below, so 40000 comes through unchanged.
    short s1 = (short)(int)paramMsgType0xa.uServerPort;
    localTransFileInfo.shPort = s1;
    ipToString(paramMsgType0xa.uServerIp);
    new String(paramMsgType0xa.vUrlNotify).replaceAll("\r", "").replaceAll("\n", "");
    String str9 = Base64Util.encodeToString(paramMsgType0xa.vUrlNotify, 2);
    Object[] arrayOfObject = new Object[4];
    String str10 = ipToString(localTransFileInfo.uIP);
    arrayOfObject[0] = str10;
    Integer localShort1 = Integer.valueOf(localTransFileInfo.shPort & 0xFFFF);
    arrayOfObject[1] = localShort1;
    arrayOfObject[2] = str9;
    String str11 = genBase64Token(localTransFileInfo.lUIN, paramMsgType0xa.vTokenKey);
    arrayOfObject[3] = str11;
    // The notify bytes appear in the path Base64-encoded, and the path segment before them is
    // fixed.
    String str12 = String.format("http://%s:%d/qqline/%s?token=%s", arrayOfObject);
    localFileSession.nbUrl = str12;
    boolean bool = new File(localFileSession.localPath).exists();
    String str13 = convertToHex(localFileSession.fileInfo.vTriMd5);
    String localPath = localFileSession.localPath + "." + str13 + ".0xa";
    // The direct download starts only when the final file is missing and a card is mounted. An
    // existing file goes straight to onTransferResult below.
    if ((!bool) && (sdcardMounted))
    {
      String str14 = localFileSession.nbUrl;
      String str15 = localPath;
      long l9 = localTransFileInfo.uFileSize;
      httpDownloadNB.download(str14, str15, l9, localFileSession);
    }
    boolean bool2 = paramMsgType0xa.strOriginfile_md5 == null;
    // Unlike the server-path case, the Wi-Fi flag in this UI event is always true.
    this.dataLineHandler.notifyUI(6, true, new Object[] { Long.valueOf(localFileSession.fileInfo.lUIN), Long.valueOf(l1), localFileSession.msgRecord.path, Byte.valueOf(localTransFileInfo.cFileType), Boolean.valueOf(bool2), Boolean.valueOf(true), Long.valueOf(localTransFileInfo.uFileSize) });
    if (!this.sdcardMounted)
    {
      String str17 = localFileSession.nbUrl;
      if (localFileSession.fileInfo.strUrl != str17)
      {
        String str18 = localFileSession.fileInfo.strUrl;
        httpDownload.cancel(str18, localFileSession);
        localFileSession.urlChanged = true;
      }
      onTransferResult(localFileSession, false, localPath, localFileSession.nbUrl);
    }
    else if (bool)
    {
      String str19 = localFileSession.nbUrl;
      if (localFileSession.fileInfo.strUrl != str19)
      {
        String str20 = localFileSession.fileInfo.strUrl;
        httpDownload.cancel(str20, localFileSession);
        localFileSession.urlChanged = true;
      }
      // Both outcome calls pass nbUrl, which is never the same object as strUrl, so a success here
      // cancels the strUrl download.
      onTransferResult(localFileSession, true, localPath, localFileSession.nbUrl);
    }
  }

  /**
   * Applies upload or download progress to the record and sends UI code 4. Offline-stage sessions
   * and sessions without a record are skipped.
   */
  public final void onProgress(FileSession paramFileSession, float paramFloat)
  {
    if ((paramFileSession.msgRecord != null) && (!paramFileSession.isOffline))
    {
      float f2 = paramFloat;
      // Progress falling below the stored value during a paused upload means the transfer started
      // again from zero, so the session is marked resumed.
      if (paramFileSession.msgRecord.progress > paramFloat)
      {
        boolean bool = paramFileSession.isUpload;
        if ((bool) && (paramFileSession.paused))
          paramFileSession.resumed = true;
      }
      // after a restart the new progress covers only the remaining part
      if (paramFileSession.resumed == true)
      {
        // With 0.4 stored and 0.5 reported, the record becomes 0.4 + 0.6 × 0.5 = 0.7. resumed
        // stays set, so a following report of 0.6 is scaled from 0.7, giving 0.88.
        float f1 = (float)(paramFileSession.msgRecord.progress + (1.0D - paramFileSession.msgRecord.progress) * paramFloat);
        f2 = f1;
      }
      paramFileSession.msgRecord.progress = f2;
      DataLineHandler localDataLineHandler = this.dataLineHandler;
      localDataLineHandler.notifyUI(4, true, new Object[] { Long.valueOf(paramFileSession.fileInfo.lUIN), Long.valueOf(Long.parseLong(paramFileSession.fileInfo.strUuid)), Float.valueOf(f2) });
    }
  }

  /**
   * Only logs when the cookie matches no session; nothing else is done with the reply.
   */
  public final void handleFileDeleteResp(ToServiceMsg paramToServiceMsg)
  {
    if ((FileSession)this.sessions.get(paramToServiceMsg.getAttribute("cookie")) == null)
      QLog.d("dlFileTransfer", "handleFileDelete:session not found!");
  }

  /**
   * Same check for the reply to a control command.
   */
  public final void handleFileOperateResp(ToServiceMsg paramToServiceMsg)
  {
    if ((FileSession)this.sessions.get(paramToServiceMsg.getAttribute("cookie")) == null)
      QLog.d("dlFileTransfer", "handleFileOperate:session not found!");
  }

  /**
   * Reacts to a control message from the peer. Only operate type 3 is acted on, by cancelling both
   * downloads, and the session itself is not removed here.
   */
  public final void onFileOperate(MsgType0x210SubMsgType0xe paramMsgType0x210SubMsgType0xe)
  {
    QLog.d("dlFileTransfer", "--->>onFileOpdrate MsgType0x210SubMsgType0xe");
    long l1 = paramMsgType0x210SubMsgType0xe.uint64_sessionid;
    FileSession localFileSession = (FileSession)this.sessions.getSession(Long.valueOf(l1));
    if (localFileSession == null)
    {
      QLog.d("dlFileTransfer", "onFileOperate:session not found!");
      return;
    }
    long l2 = 3L;
    long l3 = paramMsgType0x210SubMsgType0xe.uint32_operate;
    
    if (l2 == l3)
    {
      QLog.d("dlFileTransfer", "pc cancel trans!");
      HttpDownload localHttpDownload1 = httpDownload;
      String str1 = localFileSession.fileInfo.strUrl;
      localHttpDownload1.cancel(str1, localFileSession);
      HttpDownload localHttpDownload2 = httpDownloadNB;
      String str2 = localFileSession.nbUrl;
      localHttpDownload2.cancel(str2, localFileSession);
    }
  }

  /**
   * Final step for an upload. It is reached from FileSession.notifyResult on failure and from
   * onSessionFinished, and a null or unsuccessful reply counts as failure. Success marks the
   * record finished for direct sends, drops the session and sends UI code 2 with true; an offline
   * first stage with a savePath then starts the full-file send. Failure sends code 2 with false.
   * Both paths call sendNextFile.
   */
  public final void handleNotifyPeerResp(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg)
  {
    FileSession localFileSession = (FileSession)this.sessions.get(paramToServiceMsg.getAttribute("cookie"));
    if (localFileSession == null)
    {
      QLog.d("dlFileTransfer", "handleNotifyPeer:session not found!");
      this.dataLineHandler.sendNextFile();
    }
    else if ((paramFromServiceMsg != null) && (paramFromServiceMsg.isSuccess()))
    {
      if ((localFileSession.msgRecord != null) && (!localFileSession.isOffline))
      {
        localFileSession.msgRecord.issuc = true;
        localFileSession.msgRecord.progress = 1.0F;
        QQAppInterface localQQAppInterface = this.dataLineHandler.getApp();
        long l = localFileSession.msgRecord.msgId;
        localQQAppInterface.getDataLineMsgProxy().markFinished(l);
      }
      // The session is removed before sendFile is called, so sendFile sets up a new session
      // instead of taking its existing-session branch.
      this.sessions.removeSession(Long.valueOf(localFileSession.sessionId));
      // the thumbnail is done, now send the file itself
      if ((localFileSession.isOffline) && (localFileSession.savePath != null))
      {
        // The first argument is this account's own UIN, not the peer UIN stored in fileInfo.
        String str1 = dataLineHandler.getApp().getAccount();
        String str2 = localFileSession.savePath;
        String str3 = localFileSession.localPath;
        DataLineHandler.EFILETYPE fType = DataLineHandler.EFILETYPE.values()[localFileSession.fileInfo.cFileType];
        long sid = localFileSession.sessionId;
        sendFile(str1, str2, str3, fType, sid);
      }
      
      DataLineHandler localDataLineHandler1 = this.dataLineHandler;
      Object[] arrayOfObject1 = new Object[3];
      long l1 = localFileSession.fileInfo.lUIN;
      arrayOfObject1[0] = Long.valueOf(l1);
      arrayOfObject1[1] = Long.valueOf(localFileSession.sessionId);
      String str4 = localFileSession.localPath;
      arrayOfObject1[2] = str4;
      localDataLineHandler1.notifyUI(2, true, arrayOfObject1);
      this.dataLineHandler.sendNextFile();
    }
    else
    {
      if (localFileSession.msgRecord != null)
        localFileSession.msgRecord.issuc = false;
      QLog.w("dlFileTransfer", "failed to upload file");
      if (localFileSession.msgRecord != null)
        localFileSession.msgRecord.issuc = false;
      DataLineHandler localDataLineHandler2 = this.dataLineHandler;
      Object[] arrayOfObject2 = new Object[3];
      long l2 = localFileSession.fileInfo.lUIN;
      arrayOfObject2[0] = Long.valueOf(l2);
      arrayOfObject2[1] = Long.valueOf(localFileSession.sessionId);
      String str5 = localFileSession.localPath;
      arrayOfObject2[2] = str5;
      localDataLineHandler2.notifyUI(2, false, arrayOfObject2);
      
      sessions.removeSession(Long.valueOf(localFileSession.sessionId));
      dataLineHandler.sendNextFile();
    }
  }

  /**
   * Clears paused on every session, then cancels all uploads and downloads and stops the local
   * server. Sessions stay in the map, and because isFirstSendFile is already false, later sends do
   * not start the server again.
   */
  public final void cancelAll()
  {
    Iterator localIterator = this.sessions.values().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        httpUpload.cancelAll();
        httpDownload.cancelAll();
        httpDownloadNB.cancelAll();
        httpServer.stop();
        return;
      }
      ((FileSession)localIterator.next()).paused = false;
    }
  }

  /**
   * Only getSession, putSession and removeSession are synchronized, and put is routed through
   * putSession. get, containsKey and values, which other methods also use, are the plain inherited
   * ones.
   */
  final class SessionMap extends HashMap
  {
    private static final long serialVersionUID = 1L;
    
    @Override
    public final Object put(Object paramObject1, Object paramObject2)
    {
      Long key = (Long)paramObject1;
      FileSession fs = (FileSession)paramObject2;
      return putSession(key, fs);
    }

    public final synchronized FileSession getSession(Long paramLong)
    {
      return (FileSession)super.get(paramLong);
    }

    public final synchronized void removeSession(Long paramLong)
    {
      super.remove(paramLong);
    }

    public final synchronized FileSession putSession(Long paramLong, FileSession paramFileSession)
    {
      return (FileSession)super.put(paramLong, paramFileSession);
    }
  }

  /**
   * Holds the state of one transfer and listens to its HTTP upload or download. Every callback is
   * moved onto the main looper before it reaches the owner.
   */
  public final class FileSession
    implements HttpDownload.HttpDownloadListener, HttpUpload.HttpUploadListener
  {
    /**
     * Resume point in bytes, set from the server's nRangFrom before an upload.
     */
    public long offset;
    public TransFileInfo fileInfo;
    public DlFileTransfer owner;
    public DataLineMsgRecord msgRecord;
    public ToServiceMsg request;
    public String localPath;
    public long sessionId;
    /**
     * Path of the file on the service side. It is set from the upload reply for sends and from the
     * push for receives.
     */
    public String serverPath;
    /**
     * Set when the download URL was replaced. It stops handleRecvFileResp from starting the strUrl
     * download again.
     */
    public boolean urlChanged;
    /**
     * Direct-download URL built by onFileComingType10; null until then.
     */
    public String nbUrl;
    public boolean isUpload;
    /**
     * Full file path held while the offline thumbnail stage runs; handleNotifyPeerResp sends it
     * next.
     */
    public String savePath;
    public byte[] fileKey = null;
    public boolean isOffline = false;
    /**
     * Set by handleHttpRequest when a peer request reaches the local server. While it is set, the
     * upload's own finish is ignored.
     */
    public boolean paused = false;
    /**
     * Set by onProgress once a paused upload starts again, and never cleared.
     */
    public boolean resumed = false;

    /**
     * The upload's finish arrives on a worker thread and is handed to notifyResult on the main
     * thread.
     */
    @Override
    public final void onFinished(boolean paramBoolean)
    {
      Looper localLooper = Looper.getMainLooper();
      if (Thread.currentThread() != localLooper.getThread())
        new Handler(localLooper).post(new NotifyResultTask(this, paramBoolean));
      else
        notifyResult(paramBoolean);
    }

    /**
     * Ignored while paused. Success goes on to sendUploadComplete; failure goes to
     * handleNotifyPeerResp with no reply, which takes its failure branch.
     */
    public final void notifyResult(boolean paramBoolean)
    {
      if (!this.paused)
      {
        if (paramBoolean)
        {
	      DlFileTransfer owner = this.owner;
          owner.sendUploadComplete(this);
        }
        else
        {
          DlFileTransfer.this.handleNotifyPeerResp(this.request, null);
        }
      }
    }

    /**
     * Serves both upload progress and, through onHttpProgress, progress reported by the local
     * server.
     */
    @Override
    public final void onProgressChanged(float paramFloat)
    {
      QLog.d("dlFileTransfer", "upload progress:" + paramFloat);
      Looper localLooper = Looper.getMainLooper();
      if (Thread.currentThread() != localLooper.getThread())
        new Handler(localLooper).post(new UploadProgressTask(this, this, paramFloat));
      else
        this.owner.onProgress(this, paramFloat);
    }

    /**
     * The reported download URL is handed to onDownloadBegin on the main thread.
     */
    @Override
    public final void onUrlReceived(String paramString)
    {
      Looper localLooper = Looper.getMainLooper();
      if (Thread.currentThread() != localLooper.getThread())
        new Handler(localLooper).post(new DownloadBeginTask(this, this, paramString));
      else
        DlFileTransfer.onDownloadBegin(this, paramString);
    }

    /**
     * The download outcome, with the temporary path and the URL that produced it, is handed to
     * onTransferResult on the main thread.
     */
    @Override
    public final void onTransferDone(boolean paramBoolean, String paramString1, String paramString2)
    {
      Looper localLooper = Looper.getMainLooper();
      if (Thread.currentThread() != localLooper.getThread())
        new Handler(localLooper).post(new TransferResultTask(this, this, paramBoolean, paramString1, paramString2));
      else
        this.owner.onTransferResult(this, paramBoolean, paramString1, paramString2);
    }

    @Override
    public final void onDownloadProgress(float paramFloat)
    {
      Looper localLooper = Looper.getMainLooper();
      if (Thread.currentThread() != localLooper.getThread())
        new Handler(localLooper).post(new DownloadProgressTask(this, this, paramFloat));
      else
        this.owner.onProgress(this, paramFloat);
    }
  }
}
