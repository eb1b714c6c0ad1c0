/*
 * Moves group and discussion pictures and voice files between the device and the group file
 * servers, and parses the text form that announces an uploaded picture inside a group message. An
 * upload asks MsgHandler for upload hosts, then posts encrypted commands over HTTP to one of them:
 * a post-file command, then the data in slices, then a chat message built by buildMsgBody. A
 * download resolves a URL, optionally asks MsgHandler for a fresh one, and streams HTTP chunks
 * into a .tmp file that is moved into place when complete. The instance fields carry one
 * transfer's state across asynchronous callbacks, so each callback first checks stopped and the
 * current request. The static parsers read the format buildMsgBody writes and return ParseResult
 * values.
 */
package com.tencent.mobileqq.transfile.group;

import ActionMsg.MsgBody;

import GroupPic.HostInfo;

import android.net.Uri;
import android.os.Bundle;

import com.qq.taf.jce.HexUtil;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.service.message.EmoWindow;
import com.tencent.mobileqq.service.message.MessageFactoryReceiver;
import com.tencent.mobileqq.service.message.storage.StorageMessage;
import com.tencent.mobileqq.statistics.StatisticCollector;
import com.tencent.mobileqq.transfile.BaseTransProcessor;
import com.tencent.mobileqq.transfile.FMTSrvAddrProvider;
import com.tencent.mobileqq.transfile.FileIoHelper;
import com.tencent.mobileqq.transfile.FileMsg;
import com.tencent.mobileqq.transfile.TransfileUtile;
import com.tencent.mobileqq.utils.ActionMsgUtil;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.StringUtil;
import com.tencent.mobileqq.utils.httputils.HttpCommunicator;
import com.tencent.mobileqq.utils.httputils.HttpMsg;
import com.tencent.mobileqq.utils.httputils.IProcessor;
import com.tencent.mobileqq.utils.httputils.PkgTools;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.Cryptor;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.GroupFileObserver;
import unnamed.TransFileStartTask;
import unnamed.UrlRetryTask;

/**
 * Receives HttpCommunicator callbacks through IProcessor: decode for each response, handleError on
 * failure, and handleRedirect, which onDownloadUrlReturn also calls with a fresh URL.
 * MessageObserver replies come back through msgObserver.
 */
public class GroupTransFileProcessor extends BaseTransProcessor
  implements IProcessor
{
  /**
   * 1048576 is 1024 * 1024; handlePostFileCmdResp logs return code 6 as a file larger than 1M.
   */
  public static final int FILE_MAX_SIZE = 1048576;
  /**
   * The size strings match the path suffixes used elsewhere: initPicUrls builds full URLs ending
   * in 0 and thumbnail URLs ending in 100.
   */
  public static final String GROUP_PIC_SIZE_NORMAL = "0";
  public static final String GROUP_PIC_SIZE_THUMB_LARGE = "640";
  public static final String GROUP_PIC_SIZE_THUMB_MIDDLE = "200";
  public static final String GROUP_PIC_SIZE_THUMB_SMALL = "100";
  public static final byte GROUP_TYPE_DISCUSS = 2;
  public static final short GROUP_TYPE_EMO = 1000;
  public static final byte GROUP_TYPE_NORMAL = 1;
  /**
   * 1100 and 1200 are the upload types sendRedirect passes to requestUpload: 1200 for fileType 2,
   * 1100 for every other type.
   */
  public static final short GROUP_TYPE_NORMAL_PIC = 1100;
  public static final short GROUP_TYPE_PTT = 1200;
  /**
   * The same text initUrl appends to a query-style URL to form thumbUrl.
   */
  public static final String IMG_THUMB_EXTENSION = "&size2=100";
  static final int MAX_RETRY_TIME = 3;
  /**
   * Values held in status: 0 when idle or reset, 1 after requestUpload, 2 after the post-file
   * command is sent, 3 while data slices are in flight. sendFinishMsg treats a nonzero status as a
   * reason to send even when fileName is empty.
   */
  public static final byte STATUS_FREE = 0;
  public static final byte STATUS_REQUEST_REDIRECT = 1;
  public static final byte STATUS_REQUEST_SEND_CMD = 2;
  public static final byte STATUS_REQUEST_SEND_DATA = 3;
  private static final String TAG = "GROUP_FILE";
  /**
   * The file MD5 bytes followed by the MD5 of fileName, built in sendRedirect and sent with the
   * post-file command; set back to null between uploads.
   */
  public byte[] fileHashKey;
  /**
   * One row per upload host: four IP octets in dotted order, then the port at index 4. Filled by
   * handleRedirectResp or parseHostInfo; a row stays null when parseHostInfo cannot split its
   * address, and makeRedirectAddr returns an empty string for such a row.
   */
  int[][] redirectIpPorts;
  /**
   * Set by stop and cleared by onReceiveFile; decode and each upload step check it, so callbacks
   * that arrive after a stop cancel instead of continuing.
   */
  public boolean stopped;
  /**
   * Shared by handleError and handleRedirect; handleError allows at most three retries before
   * failing and then resets it to 0.
   */
  protected int retryCount;
  String serverUrl;
  private int reservedState;
  public byte status = 0;
  protected GroupPicMsgPkger msgPkger = new GroupPicMsgPkger();
  public String fileName = "";
  /**
   * Sequence number for upload commands; it is post-incremented per command, so the first
   * post-file command of an upload carries 0 when the count starts from a reset.
   */
  public short cmdSeq = 0;
  /**
   * Server-side file id: set from the upload reply, overwritten by each decrypted command reply,
   * and written into the chat message by buildMsgBody.
   */
  public long fileId = 0L;
  /**
   * Slice length in bytes taken from the post-file reply; sliceIndex counts the slices already
   * acknowledged.
   */
  public short sliceSize = 0;
  public short sliceIndex = 0;
  protected String[] hosts = { "groupfile.example", "groupfile2.example", "groupfile3.example", "groupfile4.example" };
  String port = "8080";
  /**
   * Index into redirectIpPorts of the host in use; handleError advances it modulo the host count
   * on each upload retry.
   */
  int redirectIndex = 0;
  public String serverIp = "";
  /**
   * Empty array used only as the monitor for decode, so response handling runs one call at a time.
   */
  protected int[] decodeLock = new int[0];
  /**
   * Set by initUrl when the download URL carries a /0 path segment.
   */
  public boolean useThumbMode = false;
  /**
   * 0 for a troop, 1 for a discussion; it chooses the uin type, the MD5 cache, the statistic tags
   * and the send call in sendFinishMsg.
   */
  protected int isDiscuss = 0;
  /**
   * onDownloadUrlReturn starts UrlRetryTask for reply code 4 only while this is 0 or less.
   */
  public int urlRetryCount = 0;
  /**
   * 2592000000 ms is 30 days and 604800000 ms is 7 days; onDownloadUrlReturn compares a message's
   * age with these limits.
   */
  public long picExpireMillis = 2592000000L;
  public long pttExpireMillis = 604800000L;
  /**
   * Registered with app in start and onSendFile, removed in stop, and passed to every MsgHandler
   * request made here so replies reach this processor.
   */
  public MessageObserver msgObserver = new GroupFileObserver(this);
  /**
   * groupId is the uin given to the constructor; groupCode is the troop code looked up from
   * TroopInfo, 0 when unknown, and sendRedirect refuses to proceed while it is 0.
   */
  public long groupId;
  protected long groupCode;
  protected long selfUin;
  protected HttpCommunicator httpComm;
  /**
   * Passed through to the MsgHandler send call; 1011 makes sendFinishMsg append appendText and
   * send with sendExtra.
   */
  protected int msgType;

  /**
   * Static entry points that forward to private handlers for callers outside this class; this one
   * begins an upload through onSendFile.
   */
  public static void access$100(GroupTransFileProcessor processor)
  {
    processor.onSendFile();
  }

  /**
   * Begins a download through onReceiveFile.
   */
  public static void access$300(GroupTransFileProcessor processor)
  {
    processor.onReceiveFile();
  }

  /**
   * Hands an upload-host reply to onUploadRedirectReturn.
   */
  public static void access$500(GroupTransFileProcessor processor, MessageFactoryReceiver.SendUploadGroupPicRespStruct resp)
  {
    processor.onUploadRedirectReturn(resp);
  }

  /**
   * Hands a download-URL reply bundle to onDownloadUrlReturn.
   */
  public static void access$600(GroupTransFileProcessor processor, Bundle bundle)
  {
    processor.onDownloadUrlReturn(bundle);
  }

  /**
   * Parses groupUin as a long, so a non-numeric uin throws NumberFormatException here. A local
   * filePath also sets thumbPath, and url is kept as fileUrl only when it starts with http. For
   * fileType 65538 the file path doubles as fileKey and the extension is forced to gif, so
   * sendRedirect decodes that key instead of hashing the file.
   */
  public GroupTransFileProcessor(String groupUin, String url, boolean isSend, String filePath, int fileType, FileIoHelper ioHelper, int msgType)
  {
    super(groupUin, url, isSend, ioHelper);
    this.processFlag = false;
    setFileType(fileType);
    this.file.channel = 1;
    this.groupId = Long.valueOf(groupUin).longValue();
    // May be 0 if the troop is not yet known; retry calls initGroupCode to look it up again.
    this.groupCode = getTroopCode(groupUin);
    this.selfUin = Long.valueOf(app.getAccount()).longValue();
    this.httpComm = app.getHttpCommunicator();
    if (FileUtils.isLocalPath(filePath))
    {
      this.file.filePath = filePath;
      this.file.thumbPath = ImageUtil.getThumbPath(BaseApplication.getContext(), Uri.parse(this.file.filePath));
      QLog.d("GROUP_FILE", "file.filePath:" + filePath + "\nfile.thumbPath:" + this.file.thumbPath);
    }
    if ((url != null) && (url.startsWith("http")))
    {
      this.file.fileUrl = url;
      QLog.d("GROUP_FILE", "file.fileUrl:" + this.file.fileUrl);
    }
    if (fileType == 65538)
    {
      this.file.fileKey = this.file.filePath;
      this.file.fileExtension = "gif";
    }
    this.msgType = msgType;
  }

  /**
   * Looks the troop code up only while groupCode is still 0, keeping any code already found.
   */
  private void initGroupCode(String groupUin)
  {
    if (this.groupCode == 0L)
    {
      TroopInfo troopInfo = ((FriendManager) app.getManager("FRIEND_MANAGER")).getTroopInfo(groupUin);
      if (troopInfo != null)
        this.groupCode = Long.valueOf(troopInfo.troopcode);
    }
  }

  /**
   * Returns 0 when FriendManager has no TroopInfo for the uin.
   */
  protected long getTroopCode(String groupUin)
  {
    TroopInfo troopInfo = ((FriendManager) app.getManager("FRIEND_MANAGER")).getTroopInfo(groupUin);
    return troopInfo != null ? Long.valueOf(troopInfo.troopcode).longValue() : 0L;
  }

  @Override
  public final void pause()
  {
    super.pause();
  }

  /**
   * Resets the file state, fills in a missing group code, drops any partial download stream and
   * starts the whole transfer again from the beginning.
   */
  @Override
  public final void retry()
  {
    QLog.d("GROUP_FILE", "group retry");
    this.file.updateState(2, 1);
    super.retry();
    if (this.groupCode == 0L)
      initGroupCode(String.valueOf(this.groupId));
    // For downloads this closes the .tmp stream and zeroes transferedSize, so prepareLocalFile
    // opens a new stream and the data is fetched again from the start.
    closeRevStream();
    start();
  }

  @Override
  public final void start()
  {
    // super.start runs here and runs again below once the network check passes.
    super.start();
    // An account of "0" makes start do nothing beyond the first super.start.
    if ((app == null) || (!"0".equals(app.getAccount())))
    {
      if (!NetworkUtil.isNetSupport(app.getApplication()))
      {
        // handleError acts on this only when curRequest is also null, and with a null response it
        // never retries.
        setError(9004, "start");
        handleError(null, null);
      }
      else
      {
        // 2001 when actionType is 1, otherwise 1001.
        changeStatus(this.file.actionType == 1 ? 2001 : 1001);
        app.addObserver(this.msgObserver);
        super.start();
        // The rest of the transfer runs on a new thread through TransFileStartTask.
        new Thread(new TransFileStartTask(this)).start();
      }
    }
  }

  private static void reportGroupPicResult()
  {
  }

  @Override
  protected final void onStatusUpdate(int statusCode, int arg, long delay)
  {
    // fileType 2 transfers feed reportStatistic on each status change; other types go to
    // reportGroupPicResult.
    if (this.file.fileType == 2)
      reportStatistic(statusCode);
    else
      reportGroupPicResult();
    super.onStatusUpdate(statusCode, arg, delay);
  }

  /**
   * Download entry point. A file already at filePath ends the transfer without any request; a URL
   * with a query string is first exchanged for a download URL through MsgHandler, whose reply
   * arrives at onDownloadUrlReturn; any other URL is fetched directly.
   */
  private void onReceiveFile()
  {
    this.stopped = false;
    QLog.d("GROUP_FILE", "troop onReceiveFile serverPath= " + this.file.serverPath);
    if (!initUrl())
    {
      reportError(1, 9013, "onReceiveFile init url fail");
      changeStatus(2005);
    }
    else if (prepareLocalFile())
    {
      // Any existing file at filePath counts as done: the message is updated and MsgHandler is
      // told the picture was downloaded, with no network traffic.
      if ((this.file.filePath != null) && (this.file.filePath.length() > 0) && (new File(this.file.filePath).exists()))
      {
        QLog.d("GROUP_FILE", "---------transFile: file already exists. filePath:" + this.file.filePath);
        updateMessage(false);
        // The completion status is posted after a 200 ms delay, as decode does for a finished
        // download.
        postStatusUpdate(2003, 0, 200L);
        app.getMsgHandler().onPicDownloaded(this.file.peerUin, this.file.msgId);
      }
      else if (this.file.fileUrl.contains("?"))
      {
        long account = Long.valueOf(app.getAccount());
        // Example: a fileUrl ending in ?pic=a.jpg&gid=1 yields the name a.jpg; a URL without pic=
        // fails with 9005.
        String picName = ParseFileNameFromUrl(this.file.fileUrl);
        if ((picName != null) && (picName.length() > 0))
        {
          QLog.d("GROUP_FILE", "start req down url with extension : " + (this.file.fileType == 65537 ? "100" : "0"));
          logStep(1, false);
          requestDownloadUrl(account, this.groupId, picName);
        }
        else
        {
          reportError(1, 9005, "");
          changeStatus(2005);
        }
      }
      else
      {
        // fileType 65537 fetches thumbUrl; every other type fetches fileUrl.
        String url = this.file.fileType == 65537 ? this.file.thumbUrl : this.file.fileUrl;
        if (this.file.fileType == 1)
          QLog.d("GROUP_FILE", "GroupRcvPic5,recvdata,msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
        logStep(2, false);
        receiveData(url);
      }
    }
  }

  /**
   * Sends one GET for url through HttpCommunicator; the response comes back through decode, or
   * through handleRedirect when the server redirects.
   */
  private void receiveData(String url)
  {
    logStep(2, false);
    // Only fileTypes 1 and 65537 go through the FMTSrvAddrProvider host and get the vuin
    // parameter; other types use url as given.
    if ((this.file.fileType == 1) || (this.file.fileType == 65537))
    {
      url = replaceDomainWithIp(url);
      url = url + "?vuin=" + app.getAccount();
    }
    QLog.d("GROUP_FILE", "final url: " + url);
    HttpMsg msg = new HttpMsg(url, null, this, true);
    msg.setHighPriority();
    msg.setFollowRedirect(true);
    // identity asks the server not to compress, so the bytes decode writes are the file's own
    // bytes and can be counted against getTotalLen.
    msg.setRequestProperty("Accept-Encoding", "identity");
    // Recording the request as curRequest is what lets decode and handleError tell current
    // responses from stale ones.
    this.file.curRequest = msg;
    this.httpComm.sendMsg(msg);
  }

  private static String replaceDomainWithIp(String url)
  {
    String addr = FMTSrvAddrProvider.getInstance().getSrvAddr(FMTSrvAddrProvider.FMTSrvAddrType.GROUP_DOWN_SRV);
    if ((addr != null) && (addr.length() > 0))
    {
      QLog.d("GROUP_FILE", "replaceDomainWithIp ==================");
      QLog.d("GROUP_FILE", "replaceDomainWithIp, addr :" + addr);
      QLog.d("GROUP_FILE", "replaceDomainWithIp: " + url);
      url = url.replaceFirst("http://[^/\\s]*/", addr);
      QLog.d("GROUP_FILE", "replaceDomainWithIp: " + url);
      QLog.d("GROUP_FILE", "replaceDomainWithIp ==================");
    }
    return url;
  }

  /**
   * Returns the value of the last pic= parameter after the first '?', or null when there is no
   * '?', nothing follows it, or no parameter starts with pic=. Example: ...get?pic=a.jpg&gid=1
   * gives a.jpg.
   */
  public static String ParseFileNameFromUrl(String url)
  {
    String picName = null;
    if ((url != null) && (url.length() > 0) && (url.contains("?")))
    {
      int index = url.indexOf("?");
      if ((index >= 0) && (index < url.length() - 1))
      {
        index++;
        String[] params = url.substring(index).split("\\&");
        if (params != null)
        {
          picName = null;
          for (int i = 0; i < params.length; i++)
          {
            // A later pic= parameter overwrites an earlier one.
            if (params[i].startsWith("pic="))
            {
              picName = params[i].substring(4);
              QLog.d("GROUP_FILE", "ParseFileNameFromUrl ok! url: " + picName);
            }
          }
        }
      }
    }
    return picName;
  }

  /**
   * Derives fileUrl and thumbUrl for a download, taking serverPath when fileUrl is unset; returns
   * false only when the URL is missing or does not start with http.
   */
  private boolean initUrl()
  {
    boolean result = true;
    if (this.file.fileUrl == null)
      this.file.fileUrl = this.file.serverPath;
    if ((this.file.fileUrl != null) && (this.file.fileUrl.startsWith("http")))
    {
      if (this.file.fileUrl.contains("?"))
      {
        // A query-style URL gets its thumbnail by appending &size2=100, and only for fileTypes 1
        // and 65537.
        if ((this.file.fileType == 1) || (this.file.fileType == 65537))
          this.file.thumbUrl = this.file.fileUrl + "&size2=100";
      }
      else
      {
        int index = this.file.fileUrl.lastIndexOf("/0");
        if ((index > 0) && (index < this.file.fileUrl.length()))
        {
          if ((this.file.fileType == 1) || (this.file.fileType == 65537))
            this.file.thumbUrl = this.file.fileUrl.substring(0, index) + "/100";
          this.useThumbMode = true;
        }
        else
        {
          // Without a /0 segment, initPicUrls rebuilds both URLs from the base path.
          initPicUrls(this.file.fileUrl);
        }
      }
    }
    else
    {
      QLog.d("GROUP_FILE", "download group pic error!!!, no url");
      result = false;
    }
    return result;
  }

  private void initPicUrls(String url)
  {
    if ((this.file.fileType != 1) && (this.file.fileType != 65537))
    {
      this.file.fileUrl = url;
    }
    else
    {
      if (url.endsWith("/100"))
        url = url.substring(0, url.lastIndexOf("/100"));
      if (url.endsWith("/0"))
        url = url.substring(0, url.lastIndexOf("/0"));
      if (!url.endsWith("/"))
        url = url + "/";
      this.file.fileUrl = url + "0";
      this.file.thumbUrl = url + "100";
    }
  }

  /**
   * Drops extension only when text ends with it; example: (a.jpg, .jpg) gives a, while (a.png,
   * .jpg) returns a.png unchanged.
   */
  private static String removeExtension(String text, String extension)
  {
    return text.endsWith(extension) ? text.substring(0, text.lastIndexOf(extension)) : text;
  }

  /**
   * Ensures a receive stream is open on filePath + .tmp, choosing a new local path when filePath
   * is empty or not local; an already open stream is kept. On failure it records error 9003, runs
   * handleError and returns false, so callers must stop when it returns false.
   */
  public final boolean prepareLocalFile()
  {
    String errorInfo;
    if ((this.file.filePath != null) && (this.file.filePath.length() != 0) && (FileUtils.isLocalPath(this.file.filePath)))
    {
      // Exceptions from opening the stream are kept only as text for the error message; the
      // null-stream check below decides the result.
      if (this.file.revStream == null)
      {
        try
        {
          this.file.thumbPath = ImageUtil.getThumbPath(BaseApplication.getContext(), Uri.parse(this.file.filePath));
          // Data lands in the .tmp file and decode moves it to its final path only after the last
          // byte, so a partial download never appears at filePath.
          this.file.tmpFilePath = (this.file.filePath + ".tmp");
          this.file.openRevStream(this.file.tmpFilePath);
          errorInfo = "";
        }
        catch (Exception e)
        {
          errorInfo = e.toString();
        }
      }
      else
      {
        errorInfo = "";
      }
    }
    else
    {
      this.file.filePath = makeLocalFilePath();
      this.file.thumbPath = ImageUtil.getThumbPath(BaseApplication.getContext(), Uri.parse(this.file.filePath));
      this.file.tmpFilePath = (this.file.filePath + ".tmp");
      this.file.openRevStream(this.file.tmpFilePath);
      errorInfo = "";
    }
    if (this.file.revStream == null)
    {
      QLog.d("GROUP_FILE", "init group pic local file error!!!");
      setError(9003, "init group pic local file error" + errorInfo);
      handleError(this.file.curRequest, null);
      return false;
    }
    return true;
  }

  /**
   * Creates the photo directory if needed. fileTypes 1 and 65537 are named by the MD5 of
   * serverPath plus .jpg, so the same server path always maps to the same local file; other types
   * get a date-time name ending in .amr.
   */
  private String makeLocalFilePath()
  {
    String dir = AppConstants.SDCARD_PATH + "photo/";
    File dirFile = new File(dir);
    if (!dirFile.exists())
      dirFile.mkdirs();
    String path;
    if ((this.file.fileType != 1) && (this.file.fileType != 65537))
    {
      path = AppConstants.SDCARD_PATH + "photo/" + FileMsg.getTransFileDateTime() + ".amr";
    }
    else
    {
      String md5 = MD5.toMD5(this.file.serverPath);
      path = AppConstants.SDCARD_PATH + "photo/" + md5 + ".jpg";
    }
    return path;
  }

  /**
   * Clears the per-upload fields before a new attempt. Without a signature it only registers
   * msgObserver and goes no further; otherwise it proceeds to sendRedirect.
   */
  private void onSendFile()
  {
    QLog.d("GROUP_FILE", "onSendFile, filepath: " + this.file.filePath);
    this.fileName = "";
    this.fileHashKey = null;
    this.cmdSeq = 0;
    this.fileId = 0L;
    this.sliceSize = 0;
    this.sliceIndex = 0;
    if (this.file.fileType == 65538)
      this.file.fileKey = this.file.filePath;
    if (app.getSignature() == null)
    {
      logStep(0, false);
      app.addObserver(this.msgObserver);
    }
    else
    {
      sendRedirect();
    }
  }

  /**
   * Computes the file key and name, records the key in the MD5 cache and asks MsgHandler for
   * upload hosts; the reply arrives at onUploadRedirectReturn. A stopped transfer cancels instead,
   * and a groupCode of 0 fails with 9005 without any request.
   */
  public final void sendRedirect()
  {
    logStep(1, false);
    QLog.d("GROUP_FILE", "sendRedirect groupcode: " + this.groupCode + " filepath:" + this.file.filePath);
    if (this.stopped)
    {
      cancelSend();
    }
    else if (this.groupCode == 0L)
    {
      QLog.d("GROUP_FILE", "group sendRedirect groupcode is null!!");
      reportError(1, 9005, "sendRedirect,groupcode null");
      handleError(this.file.curRequest, null);
    }
    else
    {
      FileInputStream stream = null;
      try
      {
        byte[] fileMd5;
        // Without a fileKey the file is hashed here and the hex MD5 becomes fileKey, so the upload
        // name is the content hash followed by fileExtension.
        if (this.file.fileKey == null)
        {
          stream = new FileInputStream(this.file.filePath);
          fileMd5 = MD5.toMD5Byte(stream, this.file.fileSize);
          this.file.fileKey = HexUtil.bytes2HexStr(fileMd5);
          this.fileName = this.file.fileKey + this.file.fileExtension;
        }
        else
        {
          // A given fileKey is taken as a hex MD5; fileType 65538 always uses .gif instead of
          // fileExtension.
          fileMd5 = HexUtil.hexStr2Bytes(this.file.fileKey);
          if (this.file.fileType == 65538)
          {
            this.fileName = this.file.fileKey + ".gif";
            stream = null;
          }
          else
          {
            this.fileName = this.file.fileKey + this.file.fileExtension;
            stream = null;
          }
        }
        QLog.d("GROUP_FILE", "troop fileName: " + this.fileName);
        byte[] nameMd5 = MD5.toMD5Byte(this.fileName);
        // hashKey is the file MD5 followed by the MD5 of fileName; with two 16-byte digests it is
        // 32 bytes.
        byte[] hashKey = new byte[fileMd5.length + nameMd5.length];
        PkgTools.copyData(hashKey, 0, fileMd5, fileMd5.length);
        PkgTools.copyData(hashKey, fileMd5.length + 0, nameMd5, nameMd5.length);
        this.fileHashKey = hashKey;
        if (app.getSignature() != null)
          app.getSignature();
        long account = Long.valueOf(app.getAccount());
        if (this.isDiscuss == 0)
        {
          // The key is cached under MD5(groupId) + "-" + msgId, in the group or the discussion
          // cache according to isDiscuss.
          if (app.getMsgHandler().getPicMd5Cache() != null)
            app.getMsgHandler().getPicMd5Cache().putGroupPicMd5(MD5.toMD5(String.valueOf(this.groupId)) + "-" + this.file.msgId, this.file.fileKey);
        }
        else if ((this.isDiscuss == 1) && app.getMsgHandler().getPicMd5Cache() != null)
        {
          app.getMsgHandler().getPicMd5Cache().putDiscussPicMd5(MD5.toMD5(String.valueOf(this.groupId)) + "-" + this.file.msgId, this.file.fileKey);
        }
        // fileType 2 uploads as type 1200, everything else as 1100; fileSize is cast to int for
        // the request.
        if (this.file.fileType == 2)
          requestUpload(account, this.groupCode, (short) 1200, this.fileName, (int) this.file.fileSize, fileMd5, app.getSignature());
        else
          requestUpload(account, this.groupCode, (short) 1100, this.fileName, (int) this.file.fileSize, fileMd5, app.getSignature());
        // status 1 marks that the upload-host request is out.
        this.status = 1;
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        handleError(this.file.curRequest, null);
      }
      catch (NullPointerException e)
      {
        e.printStackTrace();
        handleError(this.file.curRequest, null);
      }
      // The stream is non-null only when the file was hashed here; it is closed after the request,
      // including when one of the two caught exceptions occurred.
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Abandons an upload: status goes to 0 and all send state is cleared.
   */
  private void cancelSend()
  {
    QLog.d("GROUP_FILE", "cancelSend");
    this.status = 0;
    resetSendState();
  }

  /**
   * Clears everything tied to one upload attempt, including the send stream; afterwards fileName
   * is empty and status is 0, which makes a further sendFinishMsg call do nothing.
   */
  public final void resetSendState()
  {
    this.fileName = "";
    this.file.resetSendStream();
    this.fileHashKey = null;
    this.cmdSeq = 0;
    this.fileId = 0L;
    this.sliceSize = 0;
    this.sliceIndex = 0;
    this.status = 0;
  }

  /**
   * Marks the processor stopped, cancels the in-flight HTTP message by its serial number, clears
   * upload state for uploads and unregisters msgObserver.
   */
  @Override
  public final void stop()
  {
    super.stop();
    this.stopped = true;
    QLog.d("GROUP_FILE", "stop");
    if (this.file.curRequest != null)
    {
      int serialNo = this.file.curRequest.getSerialNo();
      app.getHttpCommunicator().cancelMsg(serialNo);
    }
    if (this.file.actionType == 0)
      cancelSend();
    app.removeObserver(this.msgObserver);
  }

  @Override
  protected final void onTimeout()
  {
    // Ignored once the file status is 2003 or 1003, the codes reportStatistic records as
    // successful download and upload; any other status becomes error 9014 through handleError.
    if ((this.file.status != 2003) && (this.file.status != 1003))
    {
      QLog.d("GROUP_FILE", "transfile time out");
      reportError(2, 9014, "timeout");
      handleError(this.file.curRequest, null);
    }
  }

  /**
   * Rewrites the stored message content for this transfer with the file's protocol text. A failed
   * upload stores size -1; every other case stores fileSize.
   */
  @Override
  public void updateMessage(boolean isFailed)
  {
    long size;
    if ((isFailed) && (this.file.actionType == 0))
      size = -1L;
    else
      size = this.file.fileSize;
    String protocolStr;
    if (this.file.fileType == 65538)
    {
      // For 65538 the protocol text carries fileKey when it is set, else filePath, plus whether
      // sendFlag is 1.
      protocolStr = TransfileUtile.makeTransFileProtocolData((this.file.fileKey != null) && (this.file.fileKey.length() > 0) ? this.file.fileKey : this.file.filePath, this.file.fileSize, this.file.fileType, this.file.sendFlag == 1);
    }
    else if (this.file.fileType == 2)
    {
      protocolStr = TransfileUtile.makeTransFileProtocolData(this.file.filePath, size, 2, false, this.file.fileUrl);
      // The conversation's last message is patched when it still shows serverPath, so it points to
      // the downloaded filePath instead.
      QQMessageFacade.Message message = app.getMessageFacade().getLastMessage("" + this.groupId, getUinType());
      if ((message != null) && (message.content != null) && (message.content.equals(this.file.serverPath)))
        message.content = this.file.filePath;
    }
    else if ((this.file.fileType != 1) && (this.file.fileType != 65537))
    {
      // Types other than 1, 2, 65537 and 65538 store empty content.
      protocolStr = "";
    }
    else
    {
      protocolStr = TransfileUtile.makeTransFileProtocolData(this.file.filePath, size, 1, false, this.file.fileUrl);
    }
    MessageRecord record = app.getMessageProxy().getMsgItem(String.valueOf(this.groupId), getUinType(), this.file.msgId);
    // Share-app action messages and msgtype -30003 keep their action and share app id; only their
    // msg part is replaced before the whole body is re-encoded.
    if ((record != null) && ((ActionMsgUtil.isShareAppActionMsg(record.msgtype)) || (record.msgtype == -30003)))
    {
      MsgBody body = ActionMsgUtil.decode(record.msg);
      body.msg = protocolStr;
      protocolStr = ActionMsgUtil.encode(body.msg, body.action, body.shareAppID);
      QLog.d("GROUP_FILE", "file.msgId=" + this.file.msgId + "\nprotocolStr=" + protocolStr);
    }
    QLog.d("GROUP_FILE", "protocolStr" + protocolStr);
    QLog.d("GROUP_FILE", "protocolStr:  " + (int) protocolStr.charAt(protocolStr.length() - 1));
    app.getMessageFacade().updateMsgContent(String.valueOf(this.groupId), getUinType(), this.file.msgId, protocolStr);
  }

  /**
   * Uploads mark the message failed and post 1004; downloads post 2004.
   */
  public final void onCancel()
  {
    if (this.file.actionType == 0)
    {
      markMsgFailed();
      changeStatus(1004);
    }
    else
    {
      changeStatus(2004);
    }
  }

  /**
   * Only for downloads: closes the partial stream, ignoring close errors, zeroes transferedSize
   * and sets revStream to null so prepareLocalFile opens a new one.
   */
  private void closeRevStream()
  {
    if ((this.file != null) && (this.file.actionType == 1) && (this.file.revStream != null))
    {
      this.file.transferedSize = 0L;
      try
      {
        this.file.revStream.close();
      }
      catch (IOException e)
      {
      }
      this.file.revStream = null;
    }
  }

  /**
   * Handles each HTTP response under decodeLock and ignores everything once stopped. A response
   * for any request other than curRequest throws, and the resulting handleError call returns early
   * on its own curRequest check. Any exception inside becomes error 9023. Uploads dispatch on the
   * command in the response header; downloads append the body to the .tmp stream.
   */
  @Override
  public final void decode(HttpMsg request, HttpMsg response)
  {
    synchronized (this.decodeLock)
    {
      QLog.d("GROUP_FILE", "decode isStop: " + this.stopped);
      if (!this.stopped)
      {
        try
        {
          if (this.file == null)
            throw new Exception("send or recv mFile==null");
          if (request != this.file.curRequest)
          {
            closeRevStream();
            throw new Exception("send or recv req!=mFile.curRequest");
          }
          QLog.d("GROUP_FILE", "troop decode getResponseCode:" + response.getResponseCode());
          if (this.file.actionType == 0)
          {
            // Upload responses with codes other than 200 or 206 are dropped here without further
            // action.
            if ((response.getResponseCode() == 200) || (response.getResponseCode() == 206))
            {
              // response header: command at offset 5, encrypted body from offset 21
              byte[] data = response.getResponseData();
              PkgTools.getShortData(data, 1);
              PkgTools.getShortData(data, 3);
              short cmd = PkgTools.getShortData(data, 5);
              PkgTools.getShortData(data, 7);
              PkgTools.getLongData(data, 9);
              byte[] head = new byte[7];
              PkgTools.copyData(head, 0, data, head.length);
              // The body runs from offset 21 to one byte before the end. Example: a 100-byte
              // response gives a 78-byte body copied from offsets 21 to 98.
              byte[] body = new byte[data.length - 22];
              PkgTools.copyData(body, 0, data, 21, body.length);
              QLog.d("GROUP_FILE", "troop file decode Cmd = " + (int) cmd);
              // Commands 96, 98 and 100 are routed to the redirect, post-file and data-slice
              // handlers; any other command fails the upload with 9007.
              switch (cmd)
              {
                case 96:
                  handleRedirectResp(body);
                  break;
                case 98:
                  QLog.d("GROUP_FILE", "GroupPicMsgPkger.HTTP_POST_FILECMD ");
                  handlePostFileCmdResp(body);
                  break;
                case 100:
                  handleSendFileDataResp(body);
                  break;
                default:
                  this.status = 0;
                  reportError(2, 9007, "troop file decode Cmd = " + (int) cmd);
                  changeStatus(1005);
                  updateMessage(true);
                  stop();
                  break;
              }
            }
          }
          else if ((this.file.actionType == 1) && ((response.getResponseCode() == 200) || (response.getResponseCode() == 206)))
          {
            // Each call appends one chunk; the code expects several calls per request and finishes
            // only when the running total reaches getTotalLen.
            if (this.file.revStream != null)
            {
              byte[] data = response.getResponseData();
              QLog.d("GROUP_FILE", "response.getData().length = " + response.getResponseData().length);
              QLog.d("GROUP_FILE", "response.getData() " + (int) data[0]);
              this.file.revStream.write(data);
              this.file.transferedSize += (long) response.getResponseData().length;
              // fileSize is taken from the response's total length, so the traffic report and the
              // message carry the server's size.
              this.file.fileSize = response.getTotalLen();
              QLog.d("GROUP_FILE", "received! resp code:" + response.getResponseCode() + " group mFile.transferedSize/response.getTotalLen():" + this.file.transferedSize + "/" + response.getTotalLen());
              if (this.file.transferedSize >= response.getTotalLen())
              {
                if (this.file.fileType == 2)
                  QLog.d("GROUP_FILE", "GroupRcvPtt4,ptt data recv finish.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
                else if (this.file.fileType == 65537)
                  QLog.d("GROUP_FILE", "GroupRcvPic4,picthumb data recv finish.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
                else if (this.file.fileType == 1)
                  QLog.d("GROUP_FILE", "GroupRcvPic6,pic data recv finish.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
                String savePath;
                // fileType 65537 is saved to thumbPath; all other types are saved to filePath.
                if (this.file.fileType == 65537)
                  savePath = this.file.thumbPath;
                else
                  savePath = this.file.filePath;
                // The move happens before updateMessage and the 2003 status, so the file is in
                // place when the message is refreshed.
                QLog.d("GROUP_FILE", "rename file result: " + FileUtils.moveFile(this.file.tmpFilePath, savePath));
                QLog.d("GROUP_FILE", "save img from: " + this.file.tmpFilePath);
                QLog.d("GROUP_FILE", "to: " + savePath);
                QLog.d("GROUP_FILE", "receive completed!!!!!");
                finishStep(2);
                updateMessage(false);
                this.file.closeStream();
                // Clearing curRequest makes any later response or error for this request fail the
                // curRequest checks.
                this.file.curRequest = null;
                postStatus(2003, 200L);
                app.reportTraffic(getTrafficType(this.file.fileType), false, this.file.fileSize);
                app.getMsgHandler().onPicDownloaded(this.file.peerUin, this.file.msgId);
              }
              else
              {
                updateProgress();
              }
            }
            else
            {
              QLog.d("GROUP_FILE", "group decode : file.revStream is null: ");
              reportError(2, 9003, "");
              handleError(this.file.curRequest, null);
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          QLog.d("GROUP_FILE", "group decode exception: " + e);
          reportError(2, 9023, "");
          handleError(request, response);
        }
      }
    }
  }

  /**
   * Decrypts a redirect reply with the session key: a 2-byte return code, a 2-byte body length,
   * then the body from offset 4. Code 0 fills redirectIpPorts and sends the post-file command;
   * codes 1 and 2 fail the upload with 9011 and 9025; other codes leave the transfer as it is.
   * Without a signature the upload fails with 9008.
   */
  private void handleRedirectResp(byte[] data)
  {
    QLog.d("GROUP_FILE", "GroupSendPtt2,process rederect.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
    if (this.stopped)
    {
      cancelSend();
    }
    else if (app.getSignature() == null)
    {
      updateMessage(true);
      reportError(1, 9008, " processorRedirectResp app.getSignature() = null");
      changeStatus(1005);
      stop();
    }
    else
    {
      byte[] plain = new Cryptor().decrypt(data, app.getSessionKey());
      short returnCode = PkgTools.getShortData(plain, 0);
      byte[] body = new byte[PkgTools.getShortData(plain, 2)];
      PkgTools.copyData(body, 0, plain, 4, body.length);
      QLog.d("GROUP_FILE", "processorRedirectResp wReturnCode = " + (int) returnCode);
      switch (returnCode)
      {
        case 0:
        {
          // Body layout for code 0: a 2-byte host count, then 6 bytes per host, 4 address bytes
          // followed by a 2-byte port.
          short count = PkgTools.getShortData(body, 0);
          this.redirectIpPorts = new int[count][];
          int offset = 2;
          for (int index = 0; index < count; index++)
          {
            // ip bytes are stored in reverse order, followed by the port
            this.redirectIpPorts[index] = new int[5];
            this.redirectIpPorts[index][0] = body[offset + 3] & 0xff;
            this.redirectIpPorts[index][1] = body[offset + 2] & 0xff;
            this.redirectIpPorts[index][2] = body[offset + 1] & 0xff;
            this.redirectIpPorts[index][3] = body[offset] & 0xff;
            offset += 4;
            short redirectPort = PkgTools.getShortData(body, offset);
            offset += 2;
            this.redirectIpPorts[index][4] = redirectPort;
          }
          QLog.d("GROUP_FILE", "GroupSendPtt3,redirect success.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
          sendFileCmd();
          break;
        }
        case 1:
        {
          String errMsg;
          try
          {
            // The server's error text is decoded as GBK; if decoding fails the report carries an
            // empty message and status is left unchanged.
            errMsg = new String(body, "gbk");
            this.status = 0;
          }
          catch (Exception e)
          {
            errMsg = "";
          }
          reportError(2, 9011, errMsg);
          changeStatus(1005);
          updateMessage(true);
          stop();
          break;
        }
        case 2:
          try
          {
            new String(body, "gbk");
            this.status = 0;
            reportError(2, 9025, "");
            changeStatus(1005);
            updateMessage(true);
            stop();
            break;
          }
          catch (Exception e)
          {
            break;
          }
        default:
          break;
      }
    }
  }

  /**
   * Sends the encrypted post-file command, carrying size, hashKey and file name, as a POST to the
   * host at redirectIndex and sets status 2; the reply comes back in decode as command 98. Needs
   * fileName and a signature; without them the upload fails with 9008.
   */
  public final void sendFileCmd()
  {
    if (this.stopped)
    {
      cancelSend();
    }
    else if ((app.getSignature() != null) && (this.fileName != null))
    {
      byte[] nameBytes = this.fileName.getBytes();
      short sigLength = app.getSignature() == null ? (short) 0 : (short) app.getSignature().length;
      byte[] cmd = GroupPicMsgPkger.makePostFileCmd(this.selfUin, this.cmdSeq++, app.getSessionKey(), this.fileId, sigLength, app.getSignature(), this.groupCode, this.file.fileSize, this.fileHashKey, (short) nameBytes.length, nameBytes, new byte[0]);
      logStep(2, false);
      HttpMsg msg = new HttpMsg("", new byte[0], this, true);
      // serverIp and serverUrl are fixed here and reused by every slice of this attempt.
      this.serverIp = makeRedirectAddr();
      this.serverUrl = "http://" + this.serverIp;
      QLog.d("GROUP_FILE", "send gPic server ip = " + this.serverIp);
      msg.setUrl(this.serverUrl);
      msg.setRequestMethod("POST");
      msg.setHighPriority();
      msg.setSendData(cmd);
      this.file.curRequest = msg;
      this.httpComm.sendMsg(msg);
      this.status = 2;
    }
    else
    {
      reportError(1, 9008, "app.getSignature() = null");
      changeStatus(1005);
      updateMessage(true);
      stop();
    }
  }

  public final String makeRedirectAddr()
  {
    if ((this.redirectIpPorts != null) && (this.redirectIpPorts.length > this.redirectIndex))
    {
      int[] ipPort = this.redirectIpPorts[this.redirectIndex];
      if ((ipPort != null) && (ipPort.length > 4))
        return ipPort[0] + "." + ipPort[1] + "." + ipPort[2] + "." + ipPort[3] + ":" + ipPort[4];
    }
    if (this.redirectIpPorts != null)
      QLog.e("GROUP_FILE", "makeRedirectAddr error!!! redirectIpPort.length:" + this.redirectIpPorts.length + " curSel:" + this.redirectIndex);
    else
      QLog.e("GROUP_FILE", "makeRedirectAddr error!!! redirectIpPort is null");
    return "";
  }

  /**
   * Decrypted reply layout: file id at 0, return code at 4, slice size at 6, then a 2-byte length
   * at 8 with that much text from 10. Code 0 starts sending slices from sliceIndex as the last
   * reset left it; any other code fails with 9026 and the server's text.
   */
  private void handlePostFileCmdResp(byte[] data)
  {
    if (this.stopped)
    {
      cancelSend();
    }
    else if (app.getSignature() == null)
    {
      reportError(1, 9008, "processorPostFileCmdResp app.getSignature() = null");
      changeStatus(1005);
      updateMessage(true);
      stop();
    }
    else
    {
      byte[] plain = new Cryptor().decrypt(data, app.getSessionKey());
      this.fileId = PkgTools.getLongData(plain, 0);
      short returnCode = PkgTools.getShortData(plain, 4);
      this.sliceSize = PkgTools.getShortData(plain, 6);
      QLog.d("GROUP_FILE", "processorPostFileCmdResp wReturnCode = " + (int) returnCode);
      switch (returnCode)
      {
        case 0:
        {
          byte[] extra = new byte[PkgTools.getShortData(plain, 8)];
          PkgTools.copyData(extra, 0, plain, extra.length);
          sendFileData();
          return;
        }
        case 6:
          QLog.d("GROUP_FILE", "send photo failed, size larger than 1M");
          break;
        default:
          break;
      }
      String errMsg = PkgTools.getUTFString(plain, 10, PkgTools.getShortData(plain, 8));
      reportError(2, 9026, "returnCode:" + (int) returnCode + (errMsg == null ? "" : errMsg));
      this.status = 0;
      changeStatus(1005);
      updateMessage(true);
      stop();
    }
  }

  /**
   * Sends the slice at sliceIndex; the slice is last when its end reaches fileSize, and then only
   * the remainder is read. Example: fileSize 10000, sliceSize 4096: slices 0 and 1 read 4096 bytes
   * from 0 and 4096; slice 2 starts at 8192, 8192 + 4096 >= 10000, so it is last and reads 1808.
   */
  private void sendFileData()
  {
    logStep(2, false);
    if (this.stopped)
    {
      cancelSend();
    }
    else if (app.getSignature() == null)
    {
      reportError(2, 9008, "app.getSignature() = null");
      changeStatus(1005);
      updateMessage(true);
      stop();
    }
    else
    {
      short index = this.sliceIndex;
      int fromPos = this.sliceSize * index;
      int isLast;
      if (this.sliceIndex * this.sliceSize + this.sliceSize >= this.file.fileSize)
        isLast = 1;
      else
        isLast = 0;
      // Progress is reported as the start of the slice being sent, so it reaches fileSize only in
      // sendFinishMsg.
      this.file.transferedSize = this.sliceIndex * this.sliceSize;
      updateProgress();
      int readLen;
      if (isLast == 1)
        readLen = (int) this.file.fileSize - this.sliceIndex * this.sliceSize;
      else
        readLen = this.sliceSize;
      byte[] slice = this.file.getSendStreamSlice(fromPos, readLen);
      if (slice != null)
      {
        QLog.d("GROUP_FILE", "------------sendFileDataCmd fromPos: " + fromPos + " readLen: " + readLen);
        short sigLength = app.getSignature() == null ? (short) 0 : (short) app.getSignature().length;
        // Each slice carries its index and the last flag; cmdSeq keeps increasing across the
        // post-file command and all slices.
        byte[] cmd = GroupPicMsgPkger.makeFileDataCmd(this.selfUin, this.cmdSeq++, app.getSessionKey(), this.fileId, sigLength, app.getSignature(), (short) isLast, this.sliceIndex, slice);
        HttpMsg msg = new HttpMsg("", new byte[0], this, true);
        msg.setUrl(this.serverUrl);
        msg.setRequestMethod("POST");
        msg.setHighPriority();
        msg.setSendData(cmd);
        this.file.curRequest = msg;
        this.httpComm.sendMsg(msg);
        // status 3 while a slice is in flight; the reply arrives in decode as command 100.
        this.status = 3;
      }
      else
      {
        QLog.w("GROUP_FILE", "sendFileDataCmd-> getSendStreamSlice returns null");
        reportError(2, 9003, "sendFileDataCmd varData null");
        handleError(this.file.curRequest, null);
      }
    }
  }

  /**
   * Announces a finished upload by sending buildMsgBody as a chat message. Runs only while
   * fileName is set or status is nonzero, and ends with resetSendState, so a second call does
   * nothing. Reached after the last slice is acknowledged, or straight from onUploadRedirectReturn
   * when the server already has the file.
   */
  public void sendFinishMsg()
  {
    if ((!"".equals(this.fileName)) || (this.status != 0))
    {
      finishStep(2);
      logStep(3, false);
      QLog.d("GROUP_FILE", "send group finish write db finish");
      String msgBody = buildMsgBody();
      // fileType 2 uses sendGroupPttMsg with the group code and file path; msgType 1011 appends
      // appendText and sends sendExtra; otherwise a discussion or group message is sent according
      // to isDiscuss.
      if (this.file.fileType == 2)
      {
        app.getMsgHandler().sendGroupPttMsg(String.valueOf(this.groupId), String.valueOf(this.groupCode), msgBody, this.file.filePath, this.msgType, this.msgObserver);
      }
      else if (1011 == this.msgType)
      {
        msgBody = msgBody + "\n" + this.file.appendText;
        app.getMsgHandler().sendGroupMsgWithExtra(String.valueOf(this.groupId), msgBody, this.file.sendExtra, this.msgType, this.msgObserver);
      }
      else if (this.isDiscuss == 1)
      {
        app.getMsgHandler().sendDiscussionMsg(String.valueOf(this.groupId), msgBody, this.msgType, this.msgObserver);
      }
      else
      {
        app.getMsgHandler().sendGroupMsg(String.valueOf(this.groupId), msgBody, this.msgType, this.msgObserver);
      }
      QLog.d("GROUP_FILE", "send group finishsend msg to server finish~~file.filePath = " + this.file.filePath + "~~String.valueOf(groupID) = " + String.valueOf(this.groupId) + "~~String.valueOf(groupcode) = " + String.valueOf(this.groupCode));
      QLog.d("GROUP_FILE", "send group finishsend msg to server finish");
      // Marks the transfer complete for progress before the send state is cleared.
      this.file.transferedSize = this.file.fileSize;
      this.file.resetSendStream();
      this.status = 0;
      resetSendState();
      app.reportTraffic(getTrafficType(this.file.fileType), true, this.file.fileSize);
    }
  }

  /**
   * Reports timing and size for fileType 2 transfers. Duration is 0 when startTime was never set
   * (below 1). Uploads count 1003 as success and 1005 as failure with url, server and group
   * attached; downloads (actionType 1 or 2) count 2003 and 2005. Other statuses are not reported.
   */
  private void reportStatistic(int statusCode)
  {
    if (this.file != null)
    {
      long startTime = this.file.startTime;
      long duration;
      if (startTime < 1L)
        duration = 0L;
      else
        duration = System.currentTimeMillis() - startTime;
      HashMap params = new HashMap();
      if (this.file.actionType == 0)
      {
        String tag;
        if (this.isDiscuss == 1)
          tag = "actDiscussPttUp";
        else
          tag = "actGroupPttUp";
        if (1003 == statusCode)
        {
          StatisticCollector.getInstance(BaseApplication.getContext()).collectPerformance(app.getAccount(), tag, true, duration, this.file.fileSize, params);
        }
        else if (1005 == statusCode)
        {
          params.put("param_url", this.file.serverPath);
          params.put("param_Server", this.serverIp);
          params.put("param_grpUin", "" + this.groupId);
          StatisticCollector.getInstance(BaseApplication.getContext()).collectPerformance(app.getAccount(), tag, false, duration, this.file.fileSize, params);
        }
      }
      else if ((this.file.actionType == 1) || (this.file.actionType == 2))
      {
        String tag;
        if (this.isDiscuss == 1)
          tag = "actDiscussPttDown";
        else
          tag = "actGroupPttDown";
        if (2003 == statusCode)
          StatisticCollector.getInstance(BaseApplication.getContext()).collectPerformance(app.getAccount(), tag, true, duration, this.file.fileSize, params);
        else if (2005 == statusCode)
          StatisticCollector.getInstance(BaseApplication.getContext()).collectPerformance(app.getAccount(), tag, false, duration, this.file.fileSize, params);
      }
    }
  }

  /**
   * Reply to a slice: file id at 0, return code at 4, then a 2-byte text length at 6 with text
   * from 8. Code 0 either finishes, using the same last-slice test as sendFileData, or advances
   * sliceIndex and sends the next slice; code 1 fails with the server's text and any other code
   * with the code itself, both as 9027.
   */
  private void handleSendFileDataResp(byte[] data)
  {
    if (this.stopped)
    {
      cancelSend();
    }
    else if (app.getSignature() == null)
    {
      reportError(2, 9008, "processorSendFileDataResp app.getSignature() = null");
      changeStatus(1005);
      updateMessage(true);
      stop();
    }
    else
    {
      byte[] plain = new Cryptor().decrypt(data, app.getSessionKey());
      this.fileId = PkgTools.getLongData(plain, 0);
      short returnCode = PkgTools.getShortData(plain, 4);
      QLog.d("GROUP_FILE", "processorSendFileDataResp wReturnCode = " + (int) returnCode);
      switch (returnCode)
      {
        case 0:
        {
          byte[] extra = new byte[PkgTools.getShortData(plain, 6)];
          PkgTools.copyData(extra, 0, plain, extra.length);
          if (this.sliceIndex * this.sliceSize + this.sliceSize >= this.file.fileSize)
          {
            QLog.d("GROUP_FILE", "GroupSendPic4, data finsih.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
            QLog.d("GROUP_FILE", "GroupSendPtt4, data finish.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
            sendFinishMsg();
            break;
          }
          this.sliceIndex++;
          sendFileData();
          break;
        }
        case 1:
          reportError(2, 9027, PkgTools.getUTFString(plain, 8, PkgTools.getShortData(plain, 6)));
          this.status = 0;
          changeStatus(1005);
          updateMessage(true);
          stop();
          break;
        default:
          this.status = 0;
          reportError(2, 9027, "processorSendFileDataResp wReturnCode = " + (int) returnCode);
          changeStatus(1005);
          updateMessage(true);
          stop();
          break;
      }
    }
  }

  // Builds the group message body: name length, file id, server ip and port, key, file name.
  private String buildMsgBody()
  {
    StringBuffer buffer = new StringBuffer();
    int length;
    if (this.fileName != null)
      length = this.fileName.length();
    else
      length = 0;
    // The name length is stored as one character offset by 65, so a 36-character name gives char
    // 101; parseGroupMsg0x1516 subtracts 65 again.
    length += 65;
    buffer.append((char) length);
    buffer.append('A');
    buffer.append('1');
    buffer.append('B');
    // fileId, IP and port are each written as lowercase hex left-padded with spaces to 8
    // characters; the parser trims them before parsing as hex. Example: fileId 0x1a2b gives four
    // spaces then 1a2b.
    String fileIdHex = Integer.toHexString((int) this.fileId);
    if (fileIdHex.length() < 8)
    {
      int padding = 8 - fileIdHex.length();
      for (int i = 0; i < padding; i++)
        buffer.append(' ');
    }
    buffer.append(fileIdHex);
    // Needs a valid redirectIpPorts row at redirectIndex; the octets go to getLongData in reverse
    // dotted order before hex formatting.
    String ipHex = Long.toHexString(PkgTools.getLongData(new byte[] { (byte) this.redirectIpPorts[this.redirectIndex][3], (byte) this.redirectIpPorts[this.redirectIndex][2], (byte) this.redirectIpPorts[this.redirectIndex][1], (byte) this.redirectIpPorts[this.redirectIndex][0] }, 0));
    if (ipHex.length() < 8)
    {
      int padding = 8 - ipHex.length();
      for (int i = 0; i < padding; i++)
        buffer.append(' ');
    }
    buffer.append(ipHex);
    String portHex = Integer.toHexString(this.redirectIpPorts[this.redirectIndex][4]);
    if (portHex.length() < 8)
    {
      int padding = 8 - portHex.length();
      for (int i = 0; i < padding; i++)
        buffer.append(' ');
    }
    StringBuffer headBuffer = buffer.append(portHex);
    String msgBody;
    // Without a signature the upload is failed and stopped here and an empty body is returned.
    if (app.getSignature() == null)
    {
      changeStatus(1005);
      updateMessage(true);
      stop();
      msgBody = "";
    }
    else
    {
      String content = headBuffer.append(new String(app.getSessionKey())).append(this.fileName).append('A').toString();
      // The prefix adds 5 characters: a lead character, '6', and the total length padded with
      // spaces to 3. Example: 81 characters of content give a total of 86, written as a space then
      // 86, followed by the content.
      int totalLength = content.length() + 5;
      String lengthText = String.valueOf(totalLength);
      StringBuffer result = new StringBuffer();
      if (lengthText.length() < 3)
      {
        int padding = 3 - lengthText.length();
        for (int i = 0; i < padding; i++)
          result.append(' ');
      }
      result.append(totalLength);
      // Both inserts go to index 0, so the lead character ends up before '6'. 0x16 leads for .amr
      // names and 0x15 for the rest; the parsers test these as 22 and 21.
      result.insert(0, '6');
      if (this.fileName.endsWith(".amr"))
        result.insert(0, '\u0016');
      else
        result.insert(0, '\u0015');
      result.append(content);
      result.toString();
      msgBody = result.toString();
    }
    return msgBody;
  }

  /**
   * Acts only when request is the current request, so repeated or stale errors return early. A
   * retry needs a response whose error text is not the cancel message; uploads also need a host
   * list and move to the next host, e.g. with 2 hosts redirectIndex 0 goes to 1, then back to 0.
   * After three retries the counters reset and the transfer fails.
   */
  @Override
  public final void handleError(HttpMsg request, HttpMsg response)
  {
    QLog.d("GROUP_FILE", "troop handle error.errCode:" + this.errCode + " errDesc:" + this.errDesc);
    if ((this.file != null) && (this.file.curRequest == request))
    {
      if (response != null)
      {
        QLog.d("GROUP_FILE", "error code: 0x" + Integer.toHexString(response.errCode));
        QLog.d("GROUP_FILE", "error string: " + response.getErrorString());
      }
      int canRetry;
      if (response == null)
      {
        canRetry = 0;
      }
      else
      {
        String errString = response.getErrorString();
        canRetry = (errString != null) && (errString.contains("HttpCommunicator closed or msg caceled!")) ? 0 : 1;
      }
      if (canRetry != 0)
      {
        if (this.file.actionType == 0)
        {
          if ((this.redirectIpPorts != null) && (this.redirectIndex < this.redirectIpPorts.length))
          {
            this.redirectIndex++;
            this.redirectIndex %= this.redirectIpPorts.length;
            if (this.retryCount < 3)
            {
              this.retryCount++;
              retry();
              return;
            }
          }
        }
        else if (this.retryCount < 3)
        {
          this.retryCount++;
          retry();
          return;
        }
      }
      // Final failure: the counters go back to 0 so a later manual retry starts afresh.
      this.redirectIndex = 0;
      this.retryCount = 0;
      this.status = 0;
      if (this.file.actionType == 0)
      {
        this.file.resetSendStream();
        updateMessage(true);
        markMsgFailed();
        changeStatus(1005);
      }
      else
      {
        // A failed picture download tells FMTSrvAddrProvider that the address used for fileUrl
        // failed.
        if ((this.file.fileType == 1) || (this.file.fileType == 65537))
          FMTSrvAddrProvider.getInstance().onSrvAddrFailed(FMTSrvAddrProvider.FMTSrvAddrType.GROUP_DOWN_SRV, this.file.fileUrl);
        this.file.closeStream();
        // The failure status 2005 is posted after a 300 ms delay.
        postStatus(2005, 300L);
      }
      stop();
    }
    else
    {
      QLog.d("GROUP_FILE", "repeated handleError, return...");
    }
  }

  // the uin type of the picture's conversation: a troop's, or a discussion's
  protected int getUinType()
  {
    return this.isDiscuss == 1 ? 3000 : 1;
  }

  /**
   * Marks this processor's message as failed to send in its conversation.
   */
  protected void markMsgFailed()
  {
    app.getMessageFacade().markSendFailed("" + this.groupId, getUinType(), this.file.msgId);
  }

  public static String replaceGroupPicUrl(String url)
  {
    QLog.d("GROUP_FILE", "replaceGroupPic begin Url= " + url);
    String result;
    if (url.contains(".gif"))
      result = (String) url.subSequence(0, url.indexOf("size="));
    else
      result = url;
    if (result.contains("&encodetype=1"))
      result = result.replaceAll("&encodetype=1", "");
    if (result.endsWith("/100"))
      result = result.substring(0, result.lastIndexOf("/100"));
    else if (result.endsWith("/0"))
      result = result.substring(0, result.lastIndexOf("/0"));
    QLog.d("GROUP_FILE", "replaceGroupPic end Url= " + result);
    return result;
  }

  /**
   * Handles a redirect location from the server or a fresh URL from onDownloadUrlReturn. A
   * location pointing at images/failimg.gif counts as a failed attempt, retried up to 3 times
   * before error 9011; any other location is stored, persisted with updateMessage and fetched.
   */
  @Override
  public final void handleRedirect(String location)
  {
    QLog.d("GROUP_FILE", "handleRedirect loc: " + location + " \n retryTime: " + this.retryCount);
    QLog.d("GROUP_FILE", "GroupRcvPtt2,msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
    if (location.contains("images/failimg.gif"))
    {
      QLog.d("GROUP_FILE", "loc contains failimg.gif");
      this.retryCount++;
      // retryCount is incremented first, so the fourth such location fails; handleError gets a
      // null response and therefore does not retry again.
      if (this.retryCount > 3)
      {
        this.retryCount = 0;
        reportError(2, 9011, "handleRedirect");
        handleError(this.file.curRequest, null);
      }
      else
      {
        retry();
      }
    }
    else
    {
      if (this.file.fileType != 2)
      {
        location = replaceGroupPicUrl(location);
        initPicUrls(location);
      }
      else
      {
        this.file.fileUrl = location;
      }
      updateMessage(false);
      // For picture types replaceGroupPicUrl already dropped a trailing /100 or /0, so the choice
      // normally falls to the thumbUrl or fileUrl that initPicUrls just built.
      if ((this.file.fileType == 65537) && (!location.endsWith("/100")))
        location = this.file.thumbUrl;
      else if ((this.file.fileType == 1) && (!location.endsWith("/0")))
        location = this.file.fileUrl;
      QLog.d("GROUP_FILE", "request again, url:" + location);
      QLog.d("GROUP_FILE", "GroupRcvPtt3,msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
      receiveData(location);
    }
  }

  /**
   * Always true, whatever request, response and state hold.
   */
  @Override
  public final boolean statusChanged(HttpMsg request, HttpMsg response, int state)
  {
    return true;
  }

  /**
   * The keys are the ones the '7' branch of parseGroupMsg0x1516 reads back, so list order defines
   * the index a later back-reference uses.
   */
  private static void addGroupPicItem(String picName, String pskKey, String fileId, String groupUin, List<HashMap<String, Object>> list)
  {
    HashMap<String, Object> item = new HashMap<>();
    item.put("fileName", picName);
    item.put("PSKKey", pskKey);
    item.put("fileID", fileId);
    item.put("groupuin", groupUin);
    list.add(item);
  }

  /**
   * Hex dump of data with each byte followed by a comma and a space.
   */
  public static String groupPicException(byte[] data)
  {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < data.length; i++)
      buffer.append(HexUtil.byte2HexStr(data[i])).append(", ");
    return buffer.toString();
  }

  /**
   * Scans data from offset. Plain bytes collect as text and set type -1000. At a 21 or 22 byte
   * with no text seen yet, a picture item is parsed; on success consumed becomes an absolute
   * position and the scan stops. Text followed by a lead byte stops at that byte, with consumed
   * pointing at it so the caller can resume there. When nothing was parsed, the collected text
   * goes into the message through EmoWindow.encodeEmo as UTF-8.
   */
  public static synchronized ParseResult transTroopPhotoToMsg(byte[] data, StorageMessage message, int offset, String groupUin, long time, List<HashMap<String, Object>> list)
  {
    ParseResult result = new ParseResult();
    int length = data.length;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    boolean hasText = false;
    boolean parsed = false;
    while (offset < length)
    {
      if ((data[offset] == 21) || (data[offset] == 22))
      {
        if (hasText)
          break;
        result = parseGroupMsg0x1516(data, offset, length - offset, message, groupUin, time, list);
        // consumed from the parser is relative to offset; adding offset turns it into a position
        // in data.
        if (result.consumed > 0)
        {
          result.consumed += offset;
          parsed = true;
          break;
        }
      }
      // A lead byte that fails to parse falls through here and is kept as text.
      result.type = -1000;
      hasText = true;
      stream.write(data[offset]);
      offset++;
      result.consumed = offset;
    }
    if (!parsed)
    {
      try
      {
        message.recordInfo.msg = new String(EmoWindow.encodeEmo(stream.toByteArray()), "utf-8");
      }
      catch (UnsupportedEncodingException e)
      {
      }
    }
    return result;
  }

  /**
   * Builds the protocol text for a received item from its file name. .amr names become fileType 2
   * with result -2002. Otherwise the name before the last dot is looked up in EmoWindow; a hit
   * gives fileType 65538 with that name as path and -2001, a miss gives fileType 1 with the URL
   * and -2000. Example: a.jpg gives the lookup key a; a name with no dot, or with its only dot at
   * index 0, is never looked up.
   */
  public static ProtocolResult getGroupPicUrl(String picName, String pskKey, String fileId, String groupUin, long time)
  {
    ProtocolResult result = new ProtocolResult();
    String url;
    if (picName.endsWith(".amr"))
    {
      url = "http://grouppic.example/cgi/svr/chatimg/get?pic=" + picName + "&gid=" + groupUin + "&time=" + time + "&msfid=" + app.getAccount();
      result.protocolData = TransfileUtile.makeTransFileProtocolData(url, 0L, 2, false, url);
      result.resultCode = -2002;
    }
    else
    {
      QLog.d("GROUP_FILE", "fileID = " + fileId + "--groupuin = " + groupUin + "--picName = " + picName);
      String md5 = null;
      int index = picName.lastIndexOf(".");
      boolean isEmo;
      if (index > 0)
      {
        md5 = picName.substring(0, index);
        QLog.d("GROUP_FILE", "group pic received. md5:" + md5);
        isEmo = (md5 != null) && ((EmoWindow.MD5ToPosition(md5) != -1) || (EmoWindow.billd2MD5ToPosition(md5) != -1));
      }
      else
      {
        isEmo = false;
      }
      url = "http://grouppic.example/cgi/svr/chatimg/get?pic=" + picName + "&gid=" + groupUin + "&time=" + time + "&msfid=" + app.getAccount();
      if (isEmo)
      {
        result.protocolData = TransfileUtile.makeTransFileProtocolData(md5, 0L, 65538, false, url);
        result.resultCode = -2001;
      }
      else
      {
        result.protocolData = TransfileUtile.makeTransFileProtocolData(url, 0L, 1, false, url);
        result.resultCode = -2000;
      }
    }
    QLog.d("GROUP_FILE", "url = " + url);
    return result;
  }

  /**
   * Parses one item in the format buildMsgBody writes, at offset with length bytes available;
   * consumed stays 0 whenever the item is rejected. Second byte 54 ('6') marks a full item, which
   * is added to list; 55 ('7') refers back to an earlier list entry by a letter index. Results go
   * into ParseResult fields rather than a message.
   */
  public static ParseResult parseGroupMsg0x1516(byte[] data, int offset, int length, String groupUin, long time, List<HashMap<String, Object>> list)
  {
    ParseResult result = new ParseResult();
    if ((length >= 6) && ((data[offset] == 21) || (data[offset] == 22)))
    {
      result.type = data[offset] == 21 ? 1 : 2;
      if (data[offset + 1] == 54)
      {
        // The length is read from offsets 3 and 4 as two ASCII digits; offset 2 is the padding
        // space buildMsgBody writes. Example: the characters space, 8, 6 give 8 * 10 + 6 = 86.
        int msgLength = (data[offset + 3] - 48) * 10 + (data[offset + 4] - 48);
        if ((msgLength < 1) || (length < msgLength))
        {
          result.consumed = 0;
        }
        else if (data[msgLength + offset - 1] != 65)
        {
          result.consumed = 0;
        }
        else if ((data[offset + 2 + 3] < 65) || (data[offset + 2 + 3] - 65 + 50 > msgLength))
        {
          result.consumed = 0;
        }
        else
        {
          int pos = offset + 2 + 3;
          int nameLength = data[pos] - 65;
          // Skips the name-length, 'A' and '1' characters; the next byte, the 'B' buildMsgBody
          // writes, minus 65 becomes fileIndex.
          pos = pos + 1 + 1 + 1;
          byte indexByte = data[pos];
          pos = pos + 1;
          result.fileIndex = indexByte - 65;
          String fileId = PkgTools.utf8Byte2String(data, pos, 8);
          pos += 8;
          String ipHex = PkgTools.utf8Byte2String(data, pos, 8);
          pos += 8;
          PkgTools.int2IPNet(Long.parseLong(ipHex.trim(), 16));
          String portHex = PkgTools.utf8Byte2String(data, pos, 8);
          pos += 8;
          long serverPort = Long.parseLong(portHex.trim(), 16);
          // The 16 characters after the port are taken as pskKey, and the name follows them.
          String pskKey = PkgTools.utf8Byte2String(data, pos, 16);
          String picName = PkgTools.utf8Byte2String(data, pos + 16, nameLength);
          ProtocolResult urlResult = getGroupPicUrl(picName, pskKey, fileId, groupUin, time);
          result.picUrl = urlResult.protocolData;
          result.type = urlResult.resultCode;
          String portText = "" + serverPort;
          addGroupPicItem(picName, pskKey, fileId, groupUin, list);
          result.consumed = msgLength;
          // A newline (10) right after the item introduces action text running to the end of data.
          if ((length > msgLength) && (data[msgLength + offset] == 10))
          {
            try
            {
              result.action = new String(data, "utf-8").substring(msgLength + offset + 1);
              result.consumed += length - (msgLength + offset);
            }
            catch (Exception e)
            {
              QLog.w("GROUP_FILE", "troop_mixed,decode action error");
            }
          }
        }
      }
      else if (data[offset + 1] == 55)
      {
        int msgLength;
        // A space at offset 3 means a one-digit length at offset 4; this form must be at least 6
        // bytes long.
        if (data[offset + 3] == 32)
          msgLength = data[offset + 4] - 48;
        else
          msgLength = (data[offset + 3] - 48) * 10 + (data[offset + 4] - 48);
        if ((msgLength < 6) || (length < msgLength))
        {
          result.consumed = 0;
        }
        else if (data[msgLength + offset - 1] != 65)
        {
          result.consumed = 0;
        }
        else if (((byte) (data[offset + 2 + 3] - 65) < 0) || ((byte) (data[offset + 2 + 3] - 65) >= list.size()))
        {
          result.consumed = 0;
        }
        else
        {
          byte index = (byte) (data[offset + 2 + 3] - 65);
          ProtocolResult urlResult = getGroupPicUrl((String) list.get(index).get("fileName"), (String) list.get(index).get("PSKKey"), (String) list.get(index).get("fileID"), (String) list.get(index).get("groupuin"), time);
          result.picUrl = urlResult.protocolData;
          result.type = urlResult.resultCode;
          result.consumed = msgLength;
          // picIndex is the unsigned value of that index.
          result.picIndex = index & 0xff;
          if ((length > msgLength) && (data[msgLength + offset] == 10))
          {
            try
            {
              result.action = new String(data, "utf-8").substring(msgLength + offset + 1);
              result.consumed += length - (msgLength + offset);
            }
            catch (Exception e)
            {
              QLog.w("GROUP_FILE", "troop_mixed,decode action err    or");
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Same format as the overload above, but the protocol text goes into message.recordInfo.msg
   * instead of picUrl, fileIndex and picIndex are not set, and action text does not add to
   * consumed.
   */
  public static ParseResult parseGroupMsg0x1516(byte[] data, int offset, int length, StorageMessage message, String groupUin, long time, List<HashMap<String, Object>> list)
  {
    ParseResult result = new ParseResult();
    if ((length >= 6) && ((data[offset] == 21) || (data[offset] == 22)))
    {
      result.type = data[offset] == 21 ? 1 : 2;
      if (data[offset + 1] == 54)
      {
        int msgLength = (data[offset + 3] - 48) * 10 + (data[offset + 4] - 48);
        if ((msgLength < 1) || (length < msgLength))
        {
          result.consumed = 0;
        }
        else if (data[msgLength + offset - 1] != 65)
        {
          result.consumed = 0;
        }
        else if ((data[offset + 2 + 3] < 65) || (data[offset + 2 + 3] - 65 + 50 > msgLength))
        {
          result.consumed = 0;
        }
        else
        {
          int pos = offset + 2 + 3;
          int nameLength = data[pos] - 65;
          // Skips the name-length, 'A', '1' and 'B' characters in one step, landing on the file
          // id.
          pos = pos + 1 + 1 + 1 + 1;
          String fileId = PkgTools.utf8Byte2String(data, pos, 8);
          pos += 8;
          String ipHex = PkgTools.utf8Byte2String(data, pos, 8);
          pos += 8;
          PkgTools.int2IPNet(Long.parseLong(ipHex.trim(), 16));
          String portHex = PkgTools.utf8Byte2String(data, pos, 8);
          pos += 8;
          long serverPort = Long.parseLong(portHex.trim(), 16);
          String pskKey = PkgTools.utf8Byte2String(data, pos, 16);
          String picName = PkgTools.utf8Byte2String(data, pos + 16, nameLength);
          ProtocolResult urlResult = getGroupPicUrl(message, picName, pskKey, fileId, groupUin, time);
          message.recordInfo.msg = urlResult.protocolData;
          result.type = urlResult.resultCode;
          String portText = "" + serverPort;
          addGroupPicItem(picName, pskKey, fileId, groupUin, list);
          result.consumed = msgLength;
          if ((length > msgLength) && (data[msgLength + offset] == 10))
          {
            try
            {
              result.action = new String(data, "utf-8").substring(msgLength + offset + 1);
            }
            catch (Exception e)
            {
              QLog.w("GROUP_FILE", "troop_mixed,decode action error");
            }
          }
        }
      }
      else if (data[offset + 1] == 55)
      {
        int msgLength;
        if (data[offset + 3] == 32)
          msgLength = data[offset + 4] - 48;
        else
          msgLength = (data[offset + 3] - 48) * 10 + (data[offset + 4] - 48);
        if ((msgLength < 6) || (length < msgLength))
        {
          result.consumed = 0;
        }
        else if (data[msgLength + offset - 1] != 65)
        {
          result.consumed = 0;
        }
        else if (((byte) (data[offset + 2 + 3] - 65) < 0) || ((byte) (data[offset + 2 + 3] - 65) >= list.size()))
        {
          result.consumed = 0;
        }
        else
        {
          byte index = (byte) (data[offset + 2 + 3] - 65);
          ProtocolResult urlResult = getGroupPicUrl(message, (String) list.get(index).get("fileName"), (String) list.get(index).get("PSKKey"), (String) list.get(index).get("fileID"), (String) list.get(index).get("groupuin"), time);
          message.recordInfo.msg = urlResult.protocolData;
          result.type = urlResult.resultCode;
          result.consumed = msgLength;
          if ((length > msgLength) && (data[msgLength + offset] == 10))
          {
            try
            {
              result.action = new String(data, "utf-8").substring(msgLength + offset + 1);
            }
            catch (Exception e)
            {
              QLog.w("GROUP_FILE", "troop_mixed,decode action error");
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Same choice as the overload without message; the .amr case builds its protocol text without
   * the separate URL argument.
   */
  public static ProtocolResult getGroupPicUrl(StorageMessage message, String picName, String pskKey, String fileId, String groupUin, long time)
  {
    ProtocolResult result = new ProtocolResult();
    String url;
    if (picName.endsWith(".amr"))
    {
      url = "http://grouppic.example/cgi/svr/chatimg/get?pic=" + picName + "&gid=" + groupUin + "&time=" + time + "&msfid=" + app.getAccount();
      result.protocolData = TransfileUtile.makeTransFileProtocolData(url, 0L, 2, false);
      result.resultCode = -2002;
    }
    else
    {
      QLog.d("GROUP_FILE", "fileID = " + fileId + "--groupuin = " + groupUin + "--picName = " + picName);
      boolean isEmo = false;
      String md5 = null;
      int index = picName.lastIndexOf(".");
      if (index > 0)
      {
        md5 = picName.substring(0, index);
        QLog.d("GROUP_FILE", "group pic received. md5:" + md5);
        if ((md5 != null) && ((EmoWindow.MD5ToPosition(md5) != -1) || (EmoWindow.billd2MD5ToPosition(md5) != -1)))
          isEmo = true;
      }
      url = "http://grouppic.example/cgi/svr/chatimg/get?pic=" + picName + "&gid=" + groupUin + "&time=" + time + "&msfid=" + app.getAccount();
      if (isEmo)
      {
        result.protocolData = TransfileUtile.makeTransFileProtocolData(md5, 0L, 65538, false, url);
        result.resultCode = -2001;
      }
      else
      {
        result.protocolData = TransfileUtile.makeTransFileProtocolData(url, 0L, 1, false, url);
        result.resultCode = -2000;
      }
    }
    QLog.d("GROUP_FILE", "url = " + url);
    return result;
  }

  /**
   * The request carries msgObserver, which receives the reply.
   */
  private void requestUpload(long account, long troopCode, short uploadType, String name, int size, byte[] md5, byte[] signature)
  {
    QLog.d("GROUP_FILE", "GroupSendPic1, send sso server req.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
    app.getMsgHandler().requestGroupPicUpload(account, troopCode, uploadType, name, size, md5, signature, this.msgObserver);
  }

  /**
   * onDownloadUrlReturn reads the reply as a Bundle with replyCode and url.
   */
  private void requestDownloadUrl(long account, long groupUin, String picName)
  {
    QLog.d("GROUP_FILE", "GroupRcvPic1,send get url req. msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
    app.getMsgHandler().requestGroupPicDownUrl(account, groupUin, picName, this.msgObserver);
  }

  /**
   * Reply code 0 with at least one parsable host picks serverIp; if the server reports the file as
   * existing (isExist 1) the data steps are skipped and the message is sent at once, otherwise the
   * post-file command follows. A nonzero code fails with 9007, an empty host list with 9028.
   */
  private void onUploadRedirectReturn(MessageFactoryReceiver.SendUploadGroupPicRespStruct resp)
  {
    QLog.d("GROUP_FILE", "GroupSendPic2,sso response.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
    int replyCode = resp.replyCode;
    byte isExist = resp.isExist;
    long uin = resp.uin;
    // The fileId from this reply is what buildMsgBody uses when the data steps are skipped.
    this.fileId = resp.fileId;
    QLog.d("GROUP_FILE", "req upload replyCode:" + replyCode + " exist:" + (int) isExist + " uin:" + uin + " fileId:" + this.fileId);
    ArrayList<HostInfo> hostList = resp.hostList;
    if (replyCode == 0)
    {
      if ((hostList != null) && (hostList.size() > 0))
      {
        if (!parseHostInfo(hostList))
        {
          QLog.d("GROUP_FILE", "onUploadRedirectReturn, parseHostInfo failed!");
          updateMessage(true);
          stop();
          reportError(1, 9007, "onUploadRedirectReturn, parseHostInfo failed");
          changeStatus(1005);
        }
        else
        {
          this.serverIp = makeRedirectAddr();
          if (isExist == 1)
          {
            logStep(2, false);
            finishStep(2);
            this.file.updateState(5, 0);
            QLog.d("GROUP_FILE", "onUploadRedirectReturn, pic exist!!!!");
            sendFinishMsg();
          }
          else
          {
            QLog.d("GROUP_FILE", "GroupSendPic3,start send FileCmd.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
            sendFileCmd();
          }
        }
      }
      else
      {
        updateMessage(true);
        stop();
        reportError(1, 9028, "");
        changeStatus(1005);
        QLog.d("GROUP_FILE", "onUploadRedirectReturn, hosts invalid!");
      }
    }
    else
    {
      QLog.d("GROUP_FILE", "onUploadRedirectReturn error, replyCode: " + replyCode);
      reportError(1, 9007, "onUploadRedirectReturn error, replyCode: " + replyCode);
      changeStatus(1005);
      updateMessage(true);
      stop();
    }
  }

  /**
   * A nonempty URL with code 0 continues in handleRedirect. Nonzero codes map to error codes: 1 to
   * 9030, 2 to 9031, 3 to 9032, 4 to 9033, others to 9007. Code 4 is retried through UrlRetryTask
   * while urlRetryCount is 0 or less.
   */
  private void onDownloadUrlReturn(Bundle bundle)
  {
    int errorCode = 9036;
    QLog.d("GROUP_FILE", "GroupRcvPic2,url return.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
    int replyCode = bundle.getInt("replyCode");
    String url = bundle.getString("url");
    if (replyCode == 0)
    {
      if ((url != null) && (url.length() > 0))
      {
        QLog.d("GROUP_FILE", "onDownloadUrlReturn ok, url: " + url);
        QLog.d("GROUP_FILE", "GroupRcvPic3,url ok.msgId:" + this.file.msgId + " filekey:" + this.file.fileKey);
        handleRedirect(url);
      }
      else
      {
        QLog.d("GROUP_FILE", "onDownloadUrlReturn error, url invalid");
        reportError(1, 9034, "onDownloadUrlReturn url invalid");
        changeStatus(2005);
        updateMessage(true);
        stop();
      }
    }
    else
    {
      QLog.d("GROUP_FILE", "onDownloadUrlReturn error, replyCode: " + replyCode + " errString:" + errCode2String(1, replyCode));
      int mappedCode = 9007;
      switch (replyCode)
      {
        case 1:
          mappedCode = 9030;
          break;
        case 2:
          mappedCode = 9031;
          break;
        case 3:
          mappedCode = 9032;
          break;
        case 4:
          mappedCode = 9033;
          break;
        default:
          break;
      }
      if ((replyCode == 4) && (this.urlRetryCount <= 0))
      {
        new Thread(new UrlRetryTask(this)).start();
      }
      else
      {
        MessageRecord record = app.getMessageProxy().getMsgItem(String.valueOf(this.groupId), getUinType(), this.file.msgId);
        if (record != null)
        {
          // record.time is in seconds; multiplying by 1000 gives milliseconds to compare with the
          // current time.
          long sendTime = record.time * 1000L;
          // Example: a picture message 31 days old exceeds picExpireMillis (30 days), so errorCode
          // stays 9036; a fileType 2 message older than 7 days does the same; other types always
          // take the mapped code.
          long elapsed = System.currentTimeMillis() - sendTime;
          // an expired picture or voice keeps the "expired" error code
          if ((this.file.fileType != 1) && (this.file.fileType != 65537) ? (this.file.fileType != 2) || (elapsed <= this.pttExpireMillis) : elapsed <= this.picExpireMillis)
            errorCode = mappedCode;
          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          Date date = new Date(sendTime);
          this.file.msgTime = format.format(date);
        }
        else
        {
          // Without a stored message the age cannot be checked, so the mapped code is used.
          errorCode = mappedCode;
        }
        reportError(1, errorCode, "errString:" + errCode2String(1, replyCode) + "retryTimes:" + (this.urlRetryCount + 1));
        changeStatus(2005);
        updateMessage(true);
        stop();
      }
    }
  }

  /**
   * Codes 2, 3 and 4 have their own text; every other code, 1 included, gets the generic text.
   */
  public static String errCode2String(int type, int code)
  {
    String result;
    switch (code)
    {
      case 2:
        result = "redirect failed";
        break;
      case 3:
        result = "secure hit";
        break;
      case 4:
        result = "file not found";
        break;
      default:
        result = "system error, eg. decode pkg failed";
        break;
    }
    return result;
  }

  /**
   * Fills redirectIpPorts from the host list. Each IP is masked to an unsigned 32-bit value,
   * formatted by PkgTools.int2IP and split into four octets; entries that do not split into four
   * leave a null row. Returns true when at least one row was filled.
   */
  private boolean parseHostInfo(ArrayList<HostInfo> hostList)
  {
    boolean result = false;
    if ((hostList != null) && (hostList.size() > 0))
    {
      this.redirectIpPorts = new int[hostList.size()][];
      QLog.d("GROUP_FILE", "======hosts received=====");
      result = false;
      for (int i = 0; i < hostList.size(); i++)
      {
        long ip = hostList.get(i).getUIP() & 0xffffffffL;
        QLog.d("GROUP_FILE", "ip form server:" + ip);
        String ipText = PkgTools.int2IP(ip);
        QLog.d("GROUP_FILE", ipText);
        String[] parts = ipText.split("\\.");
        if ((parts != null) && (parts.length == 4))
        {
          this.redirectIpPorts[i] = new int[5];
          this.redirectIpPorts[i][0] = Integer.valueOf(parts[0]).intValue() & 0xff;
          this.redirectIpPorts[i][1] = Integer.valueOf(parts[1]).intValue() & 0xff;
          this.redirectIpPorts[i][2] = Integer.valueOf(parts[2]).intValue() & 0xff;
          this.redirectIpPorts[i][3] = Integer.valueOf(parts[3]).intValue() & 0xff;
          this.redirectIpPorts[i][4] = hostList.get(i).getShPort();
          result = true;
        }
      }
      QLog.d("GROUP_FILE", "==========================");
    }
    return result;
  }

  @Override
  public final String getUin()
  {
    return "" + this.groupId;
  }

  @Override
  public final String getServerIp()
  {
    return StringUtil.getIPFromUrl(this.serverIp);
  }

  /**
   * Result of getGroupPicUrl: protocolData is the text stored as message content and resultCode is
   * -2000, -2001 or -2002; the defaults are an empty string and 1.
   */
  public static class ProtocolResult
  {
    public String protocolData = "";
    public int resultCode = 1;

    ProtocolResult()
    {
    }
  }

  /**
   * Result of the parsers: consumed is 0 when nothing was parsed; type holds -1000 for text, 1 or
   * 2 from the lead byte, or a getGroupPicUrl result code once an item is parsed. fileIndex comes
   * from full items and picIndex from back-references.
   */
  public static class ParseResult
  {
    public int fileIndex;
    public int type = -1;
    public int consumed = 0;
    public int picIndex = -1;
    public String action = null;
    public String picUrl = "";

    ParseResult()
    {
    }
  }
}
