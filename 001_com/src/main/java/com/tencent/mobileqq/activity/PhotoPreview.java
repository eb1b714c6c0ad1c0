package com.tencent.mobileqq.activity;

import KQQFS.VerifyCode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.drawable.GifDrawable;
import com.tencent.mobileqq.gif.GIFDrawable;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.skin.SkinEngine;
import com.tencent.mobileqq.transfile.BuddyTransfileProcessor;
import com.tencent.mobileqq.transfile.FileMsg;
import com.tencent.mobileqq.transfile.LbsTransfileProcessor;
import com.tencent.mobileqq.transfile.PortraitTransfileProcessor;
import com.tencent.mobileqq.transfile.TransFileController;
import com.tencent.mobileqq.transfile.TransProcessorHandler;
import com.tencent.mobileqq.transfile.TransfileUtile;
import com.tencent.mobileqq.transfile.group.DiscussionTransFileProcessor;
import com.tencent.mobileqq.transfile.group.GroupTransFileProcessor;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.HexUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.AlbumImageProxy;
import com.tencent.mobileqq.widget.AlbumWorkSpace;
import com.tencent.mobileqq.widget.ImageSwitcherTouch;
import com.tencent.mobileqq.widget.ImageViewTouche;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import unnamed.AlbumWorkspaceTouchListener;
import unnamed.CancelClickListener;
import unnamed.CompressRetryTask;
import unnamed.CompressRunnable;
import unnamed.CoverUploadThread;
import unnamed.DeleteClickListener;
import unnamed.FakeProgressHandler;
import unnamed.GifToastRunnable;
import unnamed.MainHandler;
import unnamed.PhotoCardObserver;
import unnamed.PortraitToastRunnable;
import unnamed.PortraitUploadThread;
import unnamed.ReplaceClickListener;
import unnamed.RetryTransfileRunnable;
import unnamed.RootTouchListener;
import unnamed.ScreenChangeListener;
import unnamed.TransferHandler;
import unnamed.UiHandler;
import unnamed.UiNotifyHandler;
import unnamed.ChatBackgroundThread;

/**
 * onConnOpened is the NetworkConditionNotifier callback; the activity registers itself in onCreate
 * and unregisters in onDestroy.
 */
public class PhotoPreview extends BaseActivity implements View.OnClickListener, QQAppInterface.NetworkConditionNotifier
{
  /**
   * Request codes and requestType values; initView switches on the requestType extra, and
   * onActivityResult copies the returned requestCode into requestType, so the same numbers serve
   * both roles.
   */
  public static final int ADD_CUSTOMEMOTION_FFROM_DOWNlOAD = 12;
  public static final int ADD_CUSTOMEMOTION_PREVIEW = 11;
  public static final int ADD_CUSTOMEMOTION_REQUEST = 10;
  private static final int ADJUST_PICTURE = 4;
  /**
   * CompressThread passes 960 and 70 as literals to ImageUtil.compressPicToSend rather than these
   * names, so a change here must be mirrored there.
   */
  private static final int ALBUM_DEFAULT_COMPRESS_EDGE = 960;
  private static final int ALBUM_DEFAULT_COMPRESS_QUALITY = 70;
  public static final int CARD_COVER_REQUEST = 18;
  public static final int CUSTOM_CHAT_BACKGROUND = 200;
  public static final int DOODLE_REQUEST = 102;
  public static final int DOWNLOADING = 5;
  public static final int DOWNLOAD_FINISHED = 6;
  public static final int ENTER_HISTORY_REQUEST = 0;
  private static final int EXCEPTION_COMPRESS = 3;
  private static final int EXCEPTION_WHAT = 1;
  /**
   * Message what codes; several are sent as bare literals elsewhere in this class (131088 load
   * begin, 131089 load end, 131090 and 131091 show and hide wait progress, 131092 set bitmap), so
   * literal and name must change together. TIMEOUT_UPLOAD_INPROGRESS below has the same value,
   * 131073, as FAKE_PROGRESS_LOADING.
   */
  protected static final int FAKE_PROGRESS_COMPLETE = 131074;
  protected static final int FAKE_PROGRESS_LOADING = 131073;
  protected static final int FAKE_PROGRESS_REQUEST = 131072;
  protected static final int IMAGE_DOWNLOAD_FAIL = 1114114;
  protected static final int IMAGE_DOWNLOAD_OK = 1114113;
  /**
   * initAlbumFakeProgressConf uses 82 as a literal rather than this name.
   */
  private static final int MAX_ALBUM_FAKE_PROGRESS_VAL = 82;
  public static final int MAX_GROUPPIC_HEIGHT = 800;
  public static final int MAX_GROUPPIC_WIDTH = 600;
  public static final int MAX_THUMB_HEIGHT = 160;
  public static final int MAX_THUMB_WIDTH = 160;
  protected static final int ON_ALBUM_DOWNLOAD_OK = 131093;
  protected static final int ON_HIDE_WAIT_PROGRESS = 131091;
  protected static final int ON_LOAD_BEGIN = 131088;
  protected static final int ON_LOAD_END = 131089;
  protected static final int ON_SET_IMG_BMP = 131092;
  protected static final int ON_SHOW_WAIT_PROGRESS = 131090;
  private static final int OUT_OF_MEMORY_WHAT = 5;
  protected static final int PORTRAIT_DELETE_FAIL = 1114116;
  protected static final int PORTRAIT_DELETE_OK = 1114115;
  public static final int REUPLOAD = 9;
  public static final int SELECT_CHAT_BACKGROUND_REQUEST = 16;
  public static final int SNAPSHOT_CHAT_BACKGROUND_REQUEST = 17;
  private static final int SUCCESS_COMPRESS = 2;
  private static final int SUCCESS_WHAT = 0;
  private static final String TAG = "PhotoPreview";
  public static final int TIMEOUT = 0;
  public static final int TIMEOUT_INT = 5000;
  public static final int TIMEOUT_UPLOAD_INPROGRESS = 131073;
  public static final String TYPE = "type";
  public static final int UPLOADING = 7;
  public static final int UPLOAD_FINISHED = 8;
  public static final int UPLOAD_LOCALPHOTO_REQUEST = 2;
  public static final int UPLOAD_PREVIEWPHOTO_REQUEST = 4;
  public static final int UPLOAD_QZONE_LOACALPHOTO_REQUEST = 13;
  public static final int UPLOAD_QZONE_PHOTO_VIEW_REQUEST = 14;
  public static final int UPLOAD_QZONE_SHOTPHOTO_REQUEST = 15;
  public static final int UPLOAD_SHOTPHOTO_REQUEST = 1;
  /**
   * Static and overwritten by every onCreate from the display metrics, so all instances see the
   * values of the most recent one.
   */
  public static int _MAX_AIO_THUMBNAIL = 160;
  public static int _MAX_THUMB_HEIGHT = 160;
  public static int _MAX_THUMB_WIDTH = 160;
  private View RootLayout;
  public long _id;
  public GestureDetector albumGestureDetector;
  public AlbumWorkSpace albumWorkspace;
  /**
   * Path before the initial compression in HandlePreviewPhoto; both cancel-compress paths restore
   * filePath and uri from it.
   */
  public String backUpPath;
  private View btamplification;
  protected Button btnLeft;
  protected Button btnMid;
  protected Button btnRight;
  private View btnarrow;
  private View btrotationLeft;
  private View btrotationRight;
  public Card card;
  public CardHandler cardHandler;
  public PhotoPreview.ClipView clipView;
  /**
   * Conversation kind from the curType extra; the code branches on 0, 1, 1001, 2000 and 3000 to
   * pick the transfer processor, and on 1, 1001, 2000 and 3000 for the 1 MiB group limit in
   * sendPic.
   */
  private int curType;
  public Dialog deletingProgressDlg;
  public float density;
  public int fakeStart;
  /**
   * Hex file keys of the album pictures, parsed from joinedFileKeys in initView for type 880;
   * indexInAlbum indexes into this list.
   */
  public LinkedList<String> fileKeysList;
  public String filePath;
  private long fileSize;
  private String fileType;
  public boolean isFullScreen;
  public boolean isGIF;
  protected TextView ivTitleName;
  public LinearLayout llBottom;
  public GestureDetector mGestureDetector;
  public ImageViewTouche mImageView;
  public ImageSwitcherTouch mSwitcher;
  public int maxH;
  public int maxW;
  /**
   * Path resolved in onCreate before any compression; the send-original button reloads from it.
   */
  private String orgPath;
  public ProgressBar progressBar;
  protected SharedPreferences protraitPref;
  public PhotoPreview.RegionView regionView;
  public Dialog requestProgressDlg;
  public int requestType;
  private RelativeLayout rlTop;
  public int srcHeight;
  public int srcWidth;
  private String thumbPath;
  public ProgressBar tipsDialogPb;
  public TextView tipsDialogText;
  public ImageView tipsFlagImage;
  public View toolbar;
  public String touin;
  protected TextView tvBtnLeft;
  public TextView tvBtnRight;
  public TextView tvTextSize;
  private Uri uploadPhotoUri;
  public Uri uri;
  private String url;
  public ProgressBar waitting;
  private Drawable imageDrawable = null;
  /**
   * Two worker threads shared by PreviewLoader jobs; onDestroy shuts it down, after which execute
   * throws RejectedExecutionException, which CompressThread catches.
   */
  public final ExecutorService es = Executors.newFixedThreadPool(2);
  public int indexInAlbum = 0;
  public int photosInAlbumCount = 0;
  public String currFileKey = "";
  /**
   * Joined hex key string from the friend card; it stays empty when fetchCard returns null.
   */
  private String joinedFileKeys = "";
  private int imageScaleType = 0;
  /**
   * Album download progress keyed by the decoded file key (not the hex form); 100 marks a finished
   * download, set by initPortraitImage.
   */
  public HashMap<String, Integer> albumProgressMap = new HashMap<String, Integer>();
  public boolean isUploadingPortrait = false;
  public boolean portraitChanged = false;
  private int albumThumbScale = -1;
  public boolean sendBtnPressed = false;
  public final Handler uiNotifyHandler = new UiNotifyHandler(this);
  /**
   * Image rotation in degrees, moved by plus or minus 90 per click and never wrapped, so it can
   * exceed 360 or go negative; sendPic and rotatePic rotate by it.
   */
  private int mRotation = 0;
  /**
   * Click counter wrapped to 0..3 by both rotation buttons and passed to the doodle result;
   * loading a new picture resets it to 0.
   */
  private int rotation = 0;
  /**
   * Sent back in the doodle and custom emotion results, and it also makes the rotation buttons
   * write the rotated image to disk.
   */
  public boolean mProgress2Complete = false;
  /**
   * onConnOpened schedules a transfer retry only while this is set.
   */
  public boolean transfileError = false;
  public TransProcessorHandler transferListener = new TransferHandler(this);
  /**
   * Pinch-zoom tracking values that PreviewLoader resets to 0, 1 and 1 at the start of every load.
   */
  public float mCurrLen0 = 0.0F;
  public float mCurrRate = 1.0F;
  public float mBaseRate = 1.0F;
  View.OnTouchListener albumWorkspaceListener = new AlbumWorkspaceTouchListener(this);
  View.OnTouchListener rootListener = new RootTouchListener(this);
  /**
   * True when setBottomBtnText was given no labels at all; switchPreviewMode then leaves the
   * bottom bar hidden.
   */
  private boolean bottomGone = true;
  public boolean picLoadingFinished = true;
  public boolean picCompressFinished = false;
  private GIFDrawable drawable = null;
  /**
   * -1 while a load is pending; onClick accepts send and doodle only when it is 0 or 2.
   */
  public int currentStatus = -1;
  /**
   * Receives PreviewLoader results, the out-of-memory reload request (what 5), compress failure
   * (what 1), album bitmaps (131092) and the delayed retry runnables.
   */
  public Handler handler = new MainHandler(this);
  public int[] random = { 20, 25, 30, 35 };
  /**
   * Receives load begin and end, wait-progress show and hide, and the delayed messages from
   * sendFakeProgressMsg.
   */
  public Handler uiHandler = new UiHandler(this);
  /**
   * Overwritten by initAlbumFakeProgressConf from the network type.
   */
  public int progressInterval = 3;
  public Handler fakeProgressHandler = new FakeProgressHandler(this);
  CardObserver cardObserver = new PhotoCardObserver(this);

  /**
   * Builds a fresh dialog on each call, with the processing text, a visible spinner and the flag
   * image set INVISIBLE so it keeps its space; onClick calls it just before show for the chat
   * background flow.
   */
  private void initOnProgressDialog()
  {
    this.requestProgressDlg = new Dialog(this, R.style.qZoneInputDialog);
    this.requestProgressDlg.setContentView(R.layout.sc_publishdialog);
    this.tipsDialogText = ((TextView)this.requestProgressDlg.findViewById(R.id.dialogText));
    this.tipsDialogText.setText(getString(R.string.processing_picture));
    this.tipsDialogPb = ((ProgressBar)this.requestProgressDlg.findViewById(R.id.footLoading));
    this.tipsDialogPb.setVisibility(0);
    this.tipsFlagImage = ((ImageView)this.requestProgressDlg.findViewById(R.id.uploadDialogImage));
    this.tipsFlagImage.setVisibility(4);
  }

  /**
   * Only the background changes; the text and listener stay as initView set them.
   */
  private void setTitleLeftViewHighligth()
  {
    if (this.tvBtnRight != null)
      this.tvBtnRight.setBackgroundResource(R.drawable.top_button_right_highlight_selector);
  }

  /**
   * Bytes to kilobytes with one decimal: multiplying by 10, rounding and dividing by 10.0 keeps
   * one digit, so 1536 gives "1.5" and 1000 gives 9.765 rounded to 10, i.e. "1.0".
   */
  public final String getFileRoundSize(long size)
  {
    return String.valueOf(Math.round(size / 1024.0F * 10.0F) / 10.0F);
  }

  /**
   * Builds a new Message each time, since a Message object cannot be queued twice; nothing is sent
   * when uiHandler is null.
   */
  public final void sendFakeProgressMsg(int what, Object obj, long delay)
  {
    Message message = new Message();
    message.what = what;
    message.obj = obj;
    if (this.uiHandler != null)
      this.uiHandler.sendMessageDelayed(message, delay);
  }

  /**
   * Starts VerifyCodeActivity for a result with a ToServiceMsg stored under that activity's class
   * name as the extra key.
   */
  public void inputVerifyCode(FileMsg fileMsg)
  {
    VerifyCode verifyCode = fileMsg.verifyCode;
    byte[] verifyCodeData = fileMsg.verifyCodeData;
    int verifyCodeSeq = fileMsg.verifyCodeSeq;
    Intent intent = new Intent(BaseApplication.getContext(), VerifyCodeActivity.class);
    ToServiceMsg toServiceMsg = new ToServiceMsg("", "0", "");
    intent.putExtra(VerifyCodeActivity.class.getName(), toServiceMsg);
    intent.setFlags(268435456);
    startActivityForResult(intent, 16715521);
  }

  /**
   * full is true when forced by the argument or when not already full screen, so a false argument
   * toggles: from normal it hides the bars, from full screen it restores them. The bars come back
   * only after loading has finished; a GIF gets the bottom bar but no toolbar, type 2 hides the
   * toolbar, and the bottom bar shows only if some bottom button has a label.
   */
  public final void switchPreviewMode(boolean fullScreen)
  {
    boolean full = false;
    if ((fullScreen) || (!this.isFullScreen))
      full = true;
    this.isFullScreen = full;
    if (this.isFullScreen)
    {
      this.rlTop.setVisibility(8);
      this.toolbar.setVisibility(8);
      this.llBottom.setVisibility(8);
      return;
    }
    this.rlTop.setVisibility(0);
    if (this.picLoadingFinished)
    {
      if (this.isGIF)
      {
        this.toolbar.setVisibility(8);
        this.llBottom.setVisibility(0);
        return;
      }
      if (this.requestType == 2)
        this.toolbar.setVisibility(8);
      if (!this.bottomGone)
        this.llBottom.setVisibility(0);
    }
  }

  /**
   * With done = -1 only the size is shown; otherwise the percentage is 100 * done / total in long
   * arithmetic, 0 when total is 0 and capped at 100. Example: total 2048, done 512 gives "2.0KB"
   * followed by 25%.
   */
  public final void updataTopSizeText(long total, long done)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getString(R.string.photo_size) + ": " + getFileRoundSize(total) + "KB");
    if (done != -1L)
    {
      int percent;
      if (total > 0L)
        percent = (int)(100L * done / total);
      else
        percent = 0;
      buffer.append("(" + getString(R.string.already));
      buffer.append(Math.min(percent, 100) + "%)");
    }
    this.tvTextSize.setVisibility(0);
    this.tvTextSize.setText(buffer.toString());
  }

  /**
   * Type 881 clears both rotation counters and sets the image view's current bitmap again; the
   * crop types 18, 803 and 804 clear the view and decode the file again on es.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    if (881 == this.requestType)
    {
      this.rotation = 0;
      this.mRotation = 0;
      this.mSwitcher.setImageBitmap(this.mImageView.getRotateBitmap().getBitmap());
      return;
    }
    if ((18 == this.requestType) || (803 == this.requestType) || (804 == this.requestType))
    {
      this.mSwitcher.setImageBitmap(null);
      this.es.execute(new PreviewLoader(this.filePath, 0));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // requestType still holds its default 0 here because initView reads it later, so
    // isInPortrait() is false and the filter and handler are added on this path.
    if ((!isInPortrait()) || (880 == this.requestType))
    {
      this.transferListener.addFilter(new Class[] { LbsTransfileProcessor.class, BuddyTransfileProcessor.class, GroupTransFileProcessor.class, PortraitTransfileProcessor.class, DiscussionTransFileProcessor.class });
      addHandler(this.transferListener);
    }
    this.app.addNetworkConditionNotifier(this);
    QQAppInterface appInterface = this.app;
    QQAppInterface otherAppInterface = this.app;
    this.cardHandler = ((CardHandler)appInterface.getBusinessHandler("card"));
    addObserver(this.cardObserver);
    // Scale used later by initPortraitImage to find the small album thumbnail shown while the big
    // image downloads.
    this.albumThumbScale = CardHandler.getAlbumThumbScale(this);
    this.density = getResources().getDisplayMetrics().density;
    this.srcWidth = getWindowManager().getDefaultDisplay().getWidth();
    this.srcHeight = getWindowManager().getDefaultDisplay().getHeight();
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Width is the short display side and height the long one, so the limits ignore orientation;
    // the AIO thumbnail is 160 dp rounded, e.g. density 1.5 gives 240.5, stored as 240.
    _MAX_THUMB_WIDTH = Math.min(metrics.heightPixels, metrics.widthPixels);
    _MAX_THUMB_HEIGHT = Math.max(metrics.heightPixels, metrics.widthPixels);
    _MAX_AIO_THUMBNAIL = (int)(metrics.density * 160.0F + 0.5F);
    setContentView(R.layout.chat_photo_preview);
    ((AlbumWorkSpace)findViewById(R.id.album_workspace)).setApp(this.app);
    this.protraitPref = this.app.getApplication().getSharedPreferences("LBS_PORTRAIT", 0);
    // Order matters: initlayout looks up the views, initView fills in requestType and filePath
    // from the intent, orgPath is copied only after filePath exists, and the preview is loaded
    // last.
    initlayout();
    initView();
    this.orgPath = this.filePath;
    HandlePreviewPhoto();
  }

  /**
   * Only the types listed in needInitCompress are compressed before display, and the original path
   * is first kept in backUpPath. A missing file, or a GIF check that throws IOException, still
   * goes to compression, whose own failure handling then applies.
   */
  private void HandlePreviewPhoto()
  {
    if (needInitCompress())
    {
      this.backUpPath = this.filePath;
      File file = new File(this.filePath);
      if (file.exists())
      {
        try
        {
          // GIF files are shown as they are, without compressing
          if (GifDrawable.isGifFile(file))
          {
            LoadPreviewPhoto();
            return;
          }
        }
        catch (IOException e)
        {
          QLog.e("PhotoPreview", "read file IOException" + e);
        }
      }
      try
      {
        // The spinner is shown inside a try with an empty catch, so a missing view cannot stop the
        // compression from starting.
        this.waitting.setVisibility(0);
      }
      catch (Exception e)
      {
      }
      new CompressThread(this.filePath, 0).start();
    }
    else
    {
      LoadPreviewPhoto();
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The chat background types 16 and 17 are forced to portrait orientation, because their clip
    // frame is sized from the screen sides in initView.
    if ((this.requestType == 16) || (this.requestType == 17))
      setRequestedOrientation(1);
  }

  @Override
  protected void onDestroy()
  {
    // Resetting the send guard and dropping view references precede shutting down es; queued
    // loaders still run after shutdown, but new submissions are refused.
    this.sendBtnPressed = false;
    this.mImageView = null;
    this.regionView = null;
    this.clipView = null;
    if (this.es != null)
      this.es.shutdown();
    // Drops the delayed what-0 message that album mode and taps queue on transferListener, so it
    // cannot fire after teardown.
    if (this.transferListener.hasMessages(0))
      this.transferListener.removeMessages(0);
    removeHandler(this.transferListener);
    removeObserver(this.cardObserver);
    this.uiHandler.removeCallbacksAndMessages(null);
    this.fakeProgressHandler.removeCallbacksAndMessages(null);
    // The current uri is stored under savedUri; initView restores it when the intent carries home
    // = true.
    SharedPreferences.Editor editor = getSharedPreferences("sp", 0).edit();
    if (this.uri != null)
    {
      editor.putString("savedUri", this.uri.toString());
      editor.commit();
    }
    deleteTempPic();
    this.app.removeNetworkConditionNotifier(this);
    System.gc();
    super.onDestroy();
  }

  /**
   * Creates the outgoing chat record for the picture, built from the protocol string
   * TransfileUtile makes for filePath, and returns the id that addMessage gives back; sendPic
   * passes it as fileId. Returns 0 when filePath is null.
   */
  private long createPicMessageToShow()
  {
    if (this.filePath != null)
    {
      String protocolData = TransfileUtile.makeTransFileProtocolData(this.filePath, 0L, 1, true);
      MessageRecord record = new MessageRecord();
      record.selfuin = this.app.getAccount();
      record.frienduin = this.touin;
      record.senderuin = this.app.getAccount();
      record.msg = protocolData;
      record.msgtype = -2000;
      record.isread = true;
      record.issend = 1;
      record.istroop = this.curType;
      return this.app.getMessageFacade().addMessage(record, this.app.getAccount());
    }
    return 0L;
  }

  private boolean needCompress()
  {
    return false;
  }

  /**
   * Compression runs on its own thread, not on es, so it is not affected by the executor being
   * shut down.
   */
  private void compressPic()
  {
    this.waitting.setVisibility(0);
    new Thread(new CompressRunnable(this)).start();
  }

  /**
   * Restores the pre-compression path and shows the compress button again; types 13 and 15 have no
   * left doodle button.
   */
  private void cancelCompressPic()
  {
    this.filePath = this.backUpPath;
    this.uri = Uri.parse(this.filePath);
    if ((this.requestType == 13) || (this.requestType == 15))
      setBottomBtnText(null, null, getString(R.string.compress));
    else
      setBottomBtnText(getString(R.string.drawing), null, getString(R.string.compress));
    LoadPreviewPhoto();
  }

  /**
   * Portrait variant: same restore, but the bottom bar only ever gets the compress button.
   */
  private void cancelPortraitCompressPic()
  {
    this.filePath = this.backUpPath;
    this.uri = Uri.parse(this.filePath);
    setBottomBtnText(null, null, getString(R.string.compress));
    LoadPreviewPhoto();
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    // The title's right button is driven by its label, which setTopBtnText and initView set per
    // requestType and state.
    if (id == R.id.ivTitleBtnRightText)
    {
      if ((this.tvBtnRight.getText().equals(getString(R.string.finish))) || (this.tvBtnRight.getText().equals(getString(R.string.chat_send))) || (this.tvBtnRight.getText().equals(getString(R.string.upload))))
      {
        // Sending requires the load to have reached status 0 or 2; the other clause compares ids
        // inside the branch that already matched the right title button.
        if ((this.currentStatus != 0) && (this.currentStatus != 2) && (id != R.id.ivTitleBtnLeft))
          Toast.makeText(this, getString(R.string.picture_not_exist_or_read_error), 0).show();
        else
          sendPic();
      }
      else if (this.tvBtnRight.getText().equals(getString(R.string.upload_again)))
      {
        sendPic();
      }
      else if (this.tvBtnRight.getText().equals(getString(R.string.cancel)))
      {
        cancelSendPic();
      }
      else if (this.tvBtnRight.getText().equals(getString(R.string.ok)))
      {
        // Chat background: the dialog is shown first, then the clipped bitmap is written on
        // ChatBackgroundThread, and the result is set to -1 (RESULT_OK).
        initOnProgressDialog();
        this.requestProgressDlg.show();
        setChatBackgroundPic();
        setResult(-1);
      }
      // These types do not finish here; their uploads, background writing or later taps close the
      // screen instead.
      if ((this.requestType != 802) && (this.requestType != 801) && (this.requestType != 804) && (this.requestType != 803) && (this.requestType != 881) && (this.requestType != 17) && (this.requestType != 16) && (this.requestType != 18))
        finish();
    }
    else if (id == R.id.ivTitleBtnLeft)
    {
      // While a portrait upload runs, the left button cancels it. Types 2 and 16 reopen the system
      // picker with requestType as request code, so onActivityResult handles the new choice with
      // the same type.
      if (!this.isUploadingPortrait)
      {
        if ((this.requestType == 2) || (this.requestType == 16))
        {
          Intent intent = new Intent("android.intent.action.GET_CONTENT");
          intent.setType("image/*");
          startActivityForResult(intent, this.requestType);
        }
        else
        {
          finish();
        }
      }
      else
      {
        cancelSendPic();
      }
    }
    else if (id == R.id.btnLeft)
    {
      // Doodle returns the current path and the click counter rotation; the album type 880 stays
      // open, since the condition is false only for 880.
      if (this.btnLeft.getText().equals(getString(R.string.drawing)))
      {
        if ((this.currentStatus != 0) && (this.currentStatus != 2) && (id != R.id.ivTitleBtnLeft))
        {
          Toast.makeText(this, getString(R.string.picture_not_exist_or_read_error), 0).show();
        }
        else
        {
          Intent intent = new Intent();
          intent.putExtra("phototodoodle", true);
          intent.putExtra("photofilepath", this.filePath);
          intent.putExtra("rotation", this.rotation);
          setResult(-1, intent);
          if ((!isInPortrait()) || (this.requestType != 880))
            finish();
        }
      }
      else if (this.btnLeft.getText().equals(getString(R.string.save)))
      {
        savePic();
      }
    }
    else if (id == R.id.btnMid)
    {
      // Each btnMid branch only sets a result; the finish below runs for every btnMid label,
      // including unknown ones.
      if (this.btnMid.getText().equals(getString(R.string.drawing)))
      {
        Intent intent = new Intent();
        intent.putExtra("progress2View", this.mProgress2Complete);
        intent.putExtra("phototodoodle", true);
        intent.putExtra("photofilepath", this.filePath);
        intent.putExtra("rotation", this.rotation);
        setResult(-1, intent);
      }
      else if (this.btnMid.getText().equals(getString(R.string.del_img)))
      {
        deletePic();
      }
      else if (this.btnMid.getText().equals(getString(R.string.add_to_emotion)))
      {
        addLocalCustom();
      }
      finish();
    }
    else if (id == R.id.btnRight)
    {
      // btnRight's meaning also depends on its label, which compress, cancel-compress and
      // send-original swap.
      if (this.btnRight.getText().equals(getString(R.string.add_to_emotion)))
      {
        addDownloadCustom();
        finish();
      }
      else if (this.btnRight.getText().equals(getString(R.string.compress)))
      {
        compressPic();
      }
      else if ((this.btnRight.getText().equals(getString(R.string.send_org_pic))) || ((this.btnRight.getText().equals(getString(R.string.upload_org_pic))) && ((802 == this.requestType) || (801 == this.requestType))))
      {
        this.filePath = this.orgPath;
        this.uri = Uri.parse(this.filePath);
        LoadPreviewPhoto();
        setBottomButton(this.btnRight, getString(R.string.compress));
      }
      else if (this.btnRight.getText().equals(getString(R.string.cancel_compress)))
      {
        if (isInPortrait())
          cancelPortraitCompressPic();
        else
          cancelCompressPic();
      }
    }
    else if (id == R.id.rotationLeft)
    {
      // Both rotation buttons advance the counter the same way; only RotatemImageView's argument
      // sets the direction. For intent types 6, 8 and 10, or once mProgress2Complete is set, the
      // rotated image is also written over filePath.
      this.rotation += 1;
      if (this.rotation >= 4)
        this.rotation = 0;
      RotatemImageView(false);
      if ((getIntent().getExtras().getInt("requestType", -1) == 6) || (getIntent().getExtras().getInt("requestType", -1) == 8) || (getIntent().getExtras().getInt("requestType", -1) == 10) || (this.mProgress2Complete))
        rotatePic(true);
    }
    else if (id == R.id.rotationRight)
    {
      this.rotation += 1;
      if (this.rotation >= 4)
        this.rotation = 0;
      RotatemImageView(true);
      if ((getIntent().getExtras().getInt("requestType", -1) == 6) || (getIntent().getExtras().getInt("requestType", -1) == 8) || (getIntent().getExtras().getInt("requestType", -1) == 10) || (this.mProgress2Complete))
        rotatePic(true);
    }
    else if (id == R.id.narrow)
    {
      // narrow zooms out and amplification zooms in, on whichever image getZoomee returns.
      ZoomImageView(true);
    }
    else if (id == R.id.amplification)
    {
      ZoomImageView(false);
    }
  }

  /**
   * The caller reads custEmo = true plus the local path; btnMid's handler finishes afterwards.
   */
  private void addLocalCustom()
  {
    Intent intent = new Intent();
    intent.putExtra("custEmo", true);
    intent.putExtra("filePath", this.filePath);
    setResult(-1, intent);
  }

  /**
   * The launching intent itself is changed (requestType 12 and the path) and returned as the
   * result.
   */
  private void addDownloadCustom()
  {
    Intent intent = getIntent();
    intent.putExtra("requestType", 12);
    intent.putExtra("filePath", this.filePath);
    intent.putExtra("progress2View", this.mProgress2Complete);
    setResult(-1, getIntent());
  }

  /**
   * Type 14 only reports the deletion (with the caller's IsShare flag) and touches no files. Other
   * types delete the thumbnail, remove the chat record and the transfer processor for the _id from
   * the intent, then report deleteImage.
   */
  private void deletePic()
  {
    if (this.requestType == 14)
    {
      Intent intent = new Intent();
      intent.putExtra("ImagePath", this.filePath);
      intent.putExtra("IsDel", true);
      intent.putExtra("IsShare", getIntent().getExtras().getBoolean("IsShare", false));
      setResult(-1, intent);
      return;
    }
    File file = new File(ImageUtil.getThumbPath(BaseApplication.getContext(), this.uri));
    if (file.exists())
      file.delete();
    this.app.getMessageFacade().removeMessage(this.touin, this.curType, getIntent().getExtras().getLong("_id"));
    TransFileController controller = this.app.getTransFileController();
    this.app.getTransFileController();
    controller.removeProcessor(TransFileController.makeKey(this.touin, getIntent().getExtras().getLong("_id")));
    Intent intent = new Intent();
    intent.putExtra("deleteImage", true);
    setResult(-1, intent);
  }

  /**
   * Types 5 and 7 cancel the running transfer picked by curType; 2000 and 1001 share the LBS path,
   * and any other curType cancels nothing. The result code is 1200 for type 7 and -1 otherwise.
   */
  private void cancelSendPic()
  {
    int type = getIntent().getExtras().getInt("requestType", -1);
    if (type == 5)
    {
      if ((this.curType == 2000) || (this.curType == 1001))
        this.app.getTransFileController().cancelLbsTransfer(this.touin, this._id);
      else if (this.curType == 1)
        this.app.getTransFileController().cancelGroupTransfer(this.touin, this._id);
      else if (this.curType == 0)
        this.app.getTransFileController().cancelBuddyTransfer(this.touin, this._id);
      else if (this.curType == 3000)
        this.app.getTransFileController().cancelDiscussionTransfer(this.touin, this._id);
    }
    else if (type == 7)
    {
      if ((this.curType == 2000) || (this.curType == 1001))
        this.app.getTransFileController().cancelLbsTransfer(this.touin, this._id);
      else if (this.curType == 1)
        this.app.getTransFileController().cancelGroupTransfer(this.touin, this._id);
      else if (this.curType == 0)
        this.app.getTransFileController().cancelBuddyTransfer(this.touin, this._id);
      else if (this.curType == 3000)
        this.app.getTransFileController().cancelDiscussionTransfer(this.touin, this._id);
    }
    else if (isInPortrait())
    {
      this.app.getTransFileController().cancelPortraitUpload(this.filePath);
      setResult(-1, getIntent());
      recycleCurrImage();
      finish();
    }
    if (type == 7)
      setResult(1200, getIntent());
    else
      setResult(-1, getIntent());
  }

  /**
   * The preview area is the display size minus 150 px of height for the bars. The touchable image
   * view is built in code and put at index 0 of the switcher, filling it and centred (gravity 17).
   */
  private void initlayout()
  {
    Display display = getWindowManager().getDefaultDisplay();
    this.maxW = display.getWidth();
    this.maxH = (display.getHeight() - 150);
    this.mSwitcher = ((ImageSwitcherTouch)findViewById(R.id.switcher));
    this.albumWorkspace = ((AlbumWorkSpace)findViewById(R.id.album_workspace));
    this.mImageView = new ImageViewTouche(this);
    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -1);
    frameParams.gravity = 17;
    this.mSwitcher.addView(this.mImageView, 0, frameParams);
    this.waitting = ((ProgressBar)findViewById(R.id.waitting));
    RelativeLayout.LayoutParams switcherParams = (RelativeLayout.LayoutParams)this.mSwitcher.getLayoutParams();
    switcherParams.width = -1;
    switcherParams.height = -1;
    this.mSwitcher.setLayoutParams(switcherParams);
    this.rlTop = ((RelativeLayout)findViewById(R.id.top));
    this.tvBtnRight = ((TextView)findViewById(R.id.ivTitleBtnRightText));
    this.tvBtnRight.setOnClickListener(this);
    this.tvBtnLeft = ((TextView)findViewById(R.id.ivTitleBtnLeft));
    this.tvBtnLeft.setOnClickListener(this);
    IphoneTitleBarActivity.setLayerType(this.tvBtnRight);
    IphoneTitleBarActivity.setLayerType(this.tvBtnLeft);
    this.ivTitleName = ((TextView)findViewById(R.id.ivTitleName));
    this.tvTextSize = ((TextView)findViewById(R.id.TextView_Size));
    this.llBottom = ((LinearLayout)findViewById(R.id.bottom));
    this.btnLeft = ((Button)findViewById(R.id.btnLeft));
    this.btnLeft.setOnClickListener(this);
    this.btnMid = ((Button)findViewById(R.id.btnMid));
    this.btnMid.setOnClickListener(this);
    this.btnRight = ((Button)findViewById(R.id.btnRight));
    this.btnRight.setOnClickListener(this);
    this.toolbar = findViewById(R.id.album_toolbar);
    this.btrotationLeft = findViewById(R.id.rotationLeft);
    this.btrotationLeft.setOnClickListener(this);
    this.btrotationRight = findViewById(R.id.rotationRight);
    this.btrotationRight.setOnClickListener(this);
    this.btnarrow = findViewById(R.id.narrow);
    this.btnarrow.setOnClickListener(this);
    this.btamplification = findViewById(R.id.amplification);
    this.btamplification.setOnClickListener(this);
    this.progressBar = ((ProgressBar)findViewById(R.id.progressBar));
    this.RootLayout = findViewById(R.id.rootLayout);
    // Runs last, because it attaches listeners to albumWorkspace, which is looked up above.
    setupOnTouchListeners(this.RootLayout);
  }

  /**
   * Uses the leftViewText extra when present and the back label otherwise.
   */
  private void setLeftViewName(Intent intent)
  {
    if (this.tvBtnLeft != null)
    {
      String leftViewText = intent.getExtras().getString("leftViewText");
      String text = leftViewText == null ? getString(R.string.button_back) : leftViewText;
      this.tvBtnLeft.setText(text);
    }
  }

  private void setupOnTouchListeners(View view)
  {
    // Both detectors feed on touches forwarded by rootListener and albumWorkspaceListener; their
    // listener classes appear at the end of this class.
    this.mGestureDetector = new GestureDetector(this, new GestureListener());
    this.albumGestureDetector = new GestureDetector(this, new AlbumGestureListener());
    view.setOnTouchListener(this.rootListener);
    this.albumWorkspace.setOnTouchListener(this.albumWorkspaceListener);
  }

  /**
   * A null title keeps the old one; a null right label makes the button INVISIBLE so layout space
   * is kept. The size text and progress bar appear and hide together.
   */
  public void setTopBtnText(String title, String rightText, String sizeText)
  {
    if (title != null)
      this.ivTitleName.setText(title);
    if (rightText != null)
    {
      this.tvBtnRight.setText(rightText);
      this.tvBtnRight.setVisibility(0);
    }
    else
    {
      this.tvBtnRight.setVisibility(4);
    }
    if (sizeText != null)
    {
      this.tvTextSize.setText(sizeText);
      this.tvTextSize.setVisibility(0);
      this.progressBar.setVisibility(0);
    }
    else
    {
      this.tvTextSize.setVisibility(4);
      this.progressBar.setVisibility(4);
    }
  }

  /**
   * null or blank tips are ignored, so an earlier tip and its progress stay visible; a new tip
   * restarts the bar at 0.
   */
  protected void setProgressTip(String tip)
  {
    if ((tip != null) && (!"".equals(tip.trim())))
    {
      this.tvTextSize.setText(tip);
      this.tvTextSize.setVisibility(0);
      this.progressBar.setProgress(0);
      this.progressBar.setVisibility(0);
    }
  }

  /**
   * Maps a label to its icon selector, compared against the resource strings, and passes it
   * through SkinEngine with the btnLeft id and "bottom_compound" key for every button. Unknown
   * labels get null, i.e. no icon.
   */
  protected Drawable getBottomBtnDrawable(String text)
  {
    Drawable drawable = null;
    if (getString(R.string.compress).equals(text))
      drawable = getResources().getDrawable(R.drawable.preview_toolbar_compress_selector);
    else if (getString(R.string.del_img).equals(text))
      drawable = getResources().getDrawable(R.drawable.preview_toolbar_del_selector);
    else if (getString(R.string.drawing).equals(text))
      drawable = getResources().getDrawable(R.drawable.preview_toolbar_doodle_selector);
    else if (getString(R.string.add_to_emotion).equals(text))
      drawable = getResources().getDrawable(R.drawable.preview_toolbar_addemo_selector);
    else if (getString(R.string.save).equals(text))
      drawable = getResources().getDrawable(R.drawable.preview_toolbar_download_selector);
    else if ((getString(R.string.cancel_compress).equals(text)) || (getString(R.string.send_org_pic).equals(text)) || (getString(R.string.upload_org_pic).equals(text)))
      drawable = getResources().getDrawable(R.drawable.preview_toolbar_original_selector);
    if (drawable != null)
      return (StateListDrawable)SkinEngine.getSkinDrawable(R.id.btnLeft, "bottom_compound", drawable);
    return null;
  }

  /**
   * A null label hides that button (GONE), and bottomGone stays true only if all three are null,
   * which hides the bar. This method never shows llBottom; switchPreviewMode does that after
   * loading. With three labels and a right one longer than 2 characters, left and middle get 15 dp
   * by 4 dp padding, e.g. 22 by 6 px at density 1.5.
   */
  public void setBottomBtnText(String leftText, String midText, String rightText)
  {
    this.bottomGone = true;
    Drawable drawable;
    if (leftText != null)
    {
      this.btnLeft.setText(leftText);
      this.btnLeft.setVisibility(0);
      this.bottomGone = false;
      drawable = getBottomBtnDrawable(leftText);
      this.btnLeft.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
    else
    {
      this.btnLeft.setVisibility(8);
    }
    if (midText != null)
    {
      this.btnMid.setText(midText);
      this.btnMid.setVisibility(0);
      this.bottomGone = false;
      drawable = getBottomBtnDrawable(midText);
      this.btnMid.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
    else
    {
      this.btnMid.setVisibility(8);
    }
    if (rightText != null)
    {
      this.btnRight.setText(rightText);
      this.btnRight.setVisibility(0);
      this.bottomGone = false;
      drawable = getBottomBtnDrawable(rightText);
      this.btnRight.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
    else
    {
      this.btnRight.setVisibility(8);
    }
    if (this.bottomGone)
      this.llBottom.setVisibility(8);
    if ((leftText != null) && (midText != null) && (rightText != null) && (rightText.length() > 2))
    {
      this.btnLeft.setPadding((int)(15.0F * this.density), (int)(4.0F * this.density), (int)(15.0F * this.density), (int)(4.0F * this.density));
      this.btnMid.setPadding((int)(15.0F * this.density), (int)(4.0F * this.density), (int)(15.0F * this.density), (int)(4.0F * this.density));
    }
  }

  /**
   * The label always goes to btnRight whichever button is passed; a null button hides btnRight.
   * Padding is applied only when btnRight itself is passed.
   */
  protected void setBottomButton(Button button, String text)
  {
    Drawable drawable;
    if (button != null)
    {
      this.btnRight.setText(text);
      this.btnRight.setVisibility(0);
      this.bottomGone = false;
      drawable = getBottomBtnDrawable(text);
      this.btnRight.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
    else
    {
      this.btnRight.setVisibility(8);
    }
    if (this.bottomGone)
      this.llBottom.setVisibility(8);
    if ((text != null) && (button == this.btnRight) && (text.length() > 2))
    {
      this.btnLeft.setPadding((int)(15.0F * this.density), (int)(4.0F * this.density), (int)(15.0F * this.density), (int)(4.0F * this.density));
      this.btnMid.setPadding((int)(15.0F * this.density), (int)(4.0F * this.density), (int)(15.0F * this.density), (int)(4.0F * this.density));
    }
  }

  /**
   * Restores the bottom controls for a few types; every other type is left as it is.
   */
  public final void restoreBottomWidget()
  {
    switch (this.requestType)
    {
    case 1:
    case 2:
      this.toolbar.setVisibility(8);
      break;
    case 10:
      if (this.btnMid.getVisibility() != 0)
        setBottomBtnText(null, getString(R.string.add_to_emotion), null);
      break;
    case 801:
    case 802:
      if (this.btnRight.getVisibility() != 0)
        setBottomBtnText(null, null, null);
      break;
    default:
      break;
    }
  }

  protected void initView()
  {
    Bundle extras = getIntent().getExtras();
    // requestType defaults to -1 when missing, which reaches the default branch below and leaves
    // the layout as inflated.
    this.requestType = extras.getInt("requestType", -1);
    this._id = extras.getLong("_id");
    this.touin = extras.getString("friendUin");
    this.curType = extras.getInt("curType");
    this.url = extras.getString("url");
    this.thumbPath = extras.getString("thumb");
    this.uri = getIntent().getData();
    this.mImageView.setShadow(true);
    if ((this.requestType == 2) || (this.requestType == 16))
      this.tvBtnLeft.setText(getResources().getString(R.string.back_to_gallery));
    else
      setLeftViewName(getIntent());
    // home = true restores the uri saved by a previous onDestroy, replacing the intent's data.
    if (getIntent().getExtras().getBoolean("home", false))
    {
      SharedPreferences preferences = getSharedPreferences("sp", 0);
      if ((preferences != null) && (preferences.getString("savedUri", null) != null))
        this.uri = Uri.parse(preferences.getString("savedUri", null));
    }
    // Start value for the progress bar of types 5 and 7.
    int progress = getIntent().getExtras().getInt("progress", 0);
    switch (this.requestType)
    {
    case 1:
    case 2:
      setTopBtnText(getString(R.string.preview), getString(R.string.finish), getString(R.string.photo_size) + "... ");
      setTitleLeftViewHighligth();
      setBottomBtnText(null, null, null);
      this.toolbar.setVisibility(8);
      this.progressBar.setProgress(0);
      break;
    case 5:
    {
      setTopBtnText(getString(R.string.downloading), getString(R.string.cancel), getString(R.string.photo_size) + "... ");
      setBottomBtnText(null, null, null);
      // The small thumbnail is decoded within a 160 dp square and shown while downloading, with
      // the default picture as fallback.
      Bitmap thumb = ImageUtil.decodeScaledBitmap(this.thumbPath, (int)(160.0F * this.density), (int)(160.0F * this.density));
      if (thumb != null)
        this.mSwitcher.setImageBitmap(thumb);
      else
        this.mSwitcher.setImageBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.defaultpic)).getBitmap());
      this.progressBar.setProgress(progress);
      this.toolbar.setVisibility(8);
      break;
    }
    case 6:
      setTopBtnText(getString(R.string.preview), null, getString(R.string.photo_size) + "...");
      // Pictures opened from history get only the save button.
      if (getIntent().getExtras().containsKey("fromHistory"))
        setBottomBtnText(getString(R.string.save), null, null);
      else
        setBottomBtnText(getString(R.string.save), getString(R.string.drawing), getString(R.string.add_to_emotion));
      this.progressBar.setProgress(0);
      this.toolbar.setVisibility(8);
      break;
    case 7:
      setTopBtnText(getString(R.string.sending), getString(R.string.cancel), getString(R.string.photo_size) + "... ");
      setBottomBtnText(null, null, null);
      this.progressBar.setProgress(progress);
      break;
    case 8:
      setTopBtnText(getString(R.string.preview), null, getString(R.string.photo_size) + "...");
      setBottomBtnText(null, null, null);
      this.progressBar.setProgress(0);
      break;
    case 9:
      setTopBtnText(getString(R.string.preview), getString(R.string.upload_again), getString(R.string.photo_size) + "...");
      setBottomBtnText(null, getString(R.string.del_img), null);
      this.progressBar.setProgress(0);
      break;
    case 10:
      setTopBtnText(getString(R.string.preview), null, getString(R.string.photo_size) + "...");
      setBottomBtnText(null, null, null);
      this.toolbar.setVisibility(8);
      this.progressBar.setProgress(0);
      break;
    case 13:
    case 15:
      setTopBtnText(getString(R.string.preview), getString(R.string.upload), getString(R.string.photo_size) + "... ");
      setBottomBtnText(null, null, getString(R.string.compress));
      this.progressBar.setProgress(0);
      break;
    case 14:
      setTopBtnText(getString(R.string.preview), null, getString(R.string.photo_size) + "... ");
      setBottomBtnText(null, getString(R.string.del_img), null);
      this.progressBar.setProgress(0);
      break;
    case 16:
    case 17:
    {
      this.btrotationLeft.setVisibility(8);
      this.btrotationRight.setVisibility(8);
      this.tvTextSize.setVisibility(8);
      setTopBtnText(getString(R.string.select_chat_bg), getString(R.string.ok), null);
      setBottomBtnText(null, null, null);
      // Background clip: the frame is 60 percent of each screen side and the output uses the full
      // screen size, e.g. 720x1280 gives a 432x768 frame and a 720x1280 bitmap. Index 1 places the
      // overlay just above the root's first child.
      RelativeLayout layout = (RelativeLayout)this.RootLayout;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
      int width = getWindowManager().getDefaultDisplay().getWidth();
      int height = getWindowManager().getDefaultDisplay().getHeight();
      int shortSide;
      int longSide;
      if (width > height)
      {
        shortSide = height;
        longSide = width;
      }
      else
      {
        shortSide = width;
        longSide = height;
      }
      this.clipView = new ClipView(this, shortSide, longSide, (int)(shortSide * 0.6), (int)(longSide * 0.6));
      layout.addView(this.clipView, 1, params);
      break;
    }
    case 18:
    {
      setTopBtnText(getString(R.string.preview), getString(R.string.upload), null);
      setBottomBtnText(null, null, null);
      this.btrotationLeft.setVisibility(8);
      this.btrotationRight.setVisibility(8);
      RelativeLayout layout = (RelativeLayout)this.RootLayout;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
      int width = getWindowManager().getDefaultDisplay().getWidth();
      int height = getWindowManager().getDefaultDisplay().getHeight();
      if (width > height)
        width = height;
      // Cover: a 480x480 output from a square frame of 60 percent of the shorter side, e.g. 432 px
      // on a 720 px wide screen.
      this.clipView = new ClipView(this, 480, 480, (int)(width * 0.6), (int)(width * 0.6));
      layout.addView(this.clipView, 1, params);
      this.clipView.setVisibility(0);
      break;
    }
    case 102:
      setTopBtnText(getString(R.string.preview), null, getString(R.string.photo_size) + "...");
      setBottomBtnText(null, getString(R.string.drawing), null);
      this.progressBar.setProgress(0);
      break;
    case 801:
    case 802:
      setTopBtnText(getString(R.string.preview), getString(R.string.upload), getString(R.string.photo_size) + ": ");
      setBottomBtnText(null, null, null);
      this.toolbar.setVisibility(8);
      this.progressBar.setProgress(0);
      break;
    case 803:
    case 804:
    {
      setTopBtnText(getString(R.string.preview), getString(R.string.finish), getString(R.string.photo_size) + ": ");
      setTitleLeftViewHighligth();
      setBottomBtnText(null, null, null);
      RelativeLayout layout = (RelativeLayout)this.RootLayout;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
      // Portrait region of 240 dp square, e.g. 480 px at density 2, added INVISIBLE.
      this.regionView = new RegionView(this, (int)(240.0F * this.density), (int)(240.0F * this.density));
      layout.addView(this.regionView, 1, params);
      this.regionView.setVisibility(4);
      break;
    }
    case 880:
    {
      this.mImageView.setShadow(true);
      this.card = fetchCard(this.touin);
      // Without a card the picture count stays 0 and the key string empty, so the title reads like
      // "1/0".
      if (this.card != null)
      {
        this.photosInAlbumCount = this.card.getPicCountInAlbum();
        this.joinedFileKeys = this.card.getStrJoinHexAlbumFileKey();
      }
      this.indexInAlbum = extras.getInt("curr_index");
      this.currFileKey = extras.getString("filekey");
      this.fileKeysList = CardHandler.getFileKeysHexStr(this.joinedFileKeys);
      // The root listener is removed so touches go to the album workspace, which shows the
      // pictures instead of the switcher.
      this.RootLayout.setOnTouchListener(null);
      this.imageScaleType = CardHandler.getAlbumBigImgScale(this);
      this.mSwitcher.setVisibility(8);
      this.albumWorkspace.setVisibility(0);
      this.albumWorkspace.setBackgroundDrawable(null);
      this.albumWorkspace.setUin(this.touin);
      this.albumWorkspace.setFileKeyList(this.fileKeysList, this.indexInAlbum);
      this.albumWorkspace.setOnScreenChangeListener(new ScreenChangeListener(this));
      this.transferListener.sendEmptyMessageDelayed(0, 5000L);
      String portrailPath = CardHandler.getPortrailPath(HexUtil.hexString2String(this.currFileKey), CardHandler.getAlbumBigImgScale(this));
      File file = new File(portrailPath);
      String sizeText = getString(R.string.downloading) + "...";
      // The size line is shown only while the big image is not yet on disk; a present but empty
      // file counts as missing.
      if ((file.exists()) && (file.length() != 0L))
        sizeText = null;
      // Only in one's own album is the right button a delete button, and its click goes to
      // DeleteClickListener instead of onClick.
      if (this.app.getAccount().equals(this.touin))
      {
        setBottomBtnText(null, null, getString(R.string.del_img));
        setTopBtnText(getString(R.string.photo_album) + (this.indexInAlbum + 1) + "/" + this.photosInAlbumCount, null, sizeText);
        this.btnRight.setOnClickListener(new DeleteClickListener(this));
      }
      else
      {
        setBottomBtnText(null, null, null);
        setTopBtnText(getString(R.string.photo_album) + (this.indexInAlbum + 1) + "/" + this.photosInAlbumCount, null, null);
      }
      slideToPortrait(this.indexInAlbum);
      break;
    }
    case 881:
    {
      this.mImageView.setShadow(true);
      setTopBtnText(getString(R.string.face), null, null);
      setBottomBtnText(null, null, null);
      short faceId = getIntent().getShortExtra("faceid", (short)0);
      new ArrayList<String>().add(this.touin);
      this.card = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findFriendCard(this.touin);
      Drawable face = this.app.getFaceDrawable(faceId, this.touin, false, false);
      this.imageDrawable = face;
      if ((face instanceof BitmapDrawable))
        this.mSwitcher.setImageBitmap(((BitmapDrawable)face).getBitmap());
      else
        this.mImageView.setImageDrawable(face);
      this.tvTextSize.setText("");
      this.tvTextSize.setVisibility(4);
      break;
    }
    default:
      break;
    }
    // filePath is set after the switch, so the case code above cannot use it; the content uri
    // takes priority over the imageUri extra.
    if (this.uri != null)
      this.filePath = ImageUtil.getRealPathFromContentURI(this, this.uri);
    else
      this.filePath = getIntent().getStringExtra("imageUri");
  }

  /**
   * Out-of-range indexes are ignored, so swipes past either end do nothing; paging is checked
   * before the title and progress are updated.
   */
  public void slideToPortrait(int index)
  {
    if ((index >= 0) && (index < this.fileKeysList.size()))
    {
      this.currFileKey = ((String)this.fileKeysList.get(index));
      checkAlbumPageInfo(index);
      updateImageInfo(index);
    }
  }

  /**
   * Asks for keys after those loaded once the album has more than 8 pictures, not all keys are
   * loaded, and the index is among the last 8 loaded. Example: count 30, 16 loaded: indexes 8 to
   * 15 request from offset 16, index 7 does not.
   */
  public final void checkAlbumPageInfo(int index)
  {
    int localCount = this.card.getLocalPicKeysCount();
    // request the next page of file keys when nearing the end of the loaded ones
    if ((this.card.getPicCountInAlbum() > 8) && (localCount < this.card.getPicCountInAlbum()) && (index < localCount) && (index >= localCount - 8))
      this.cardHandler.requestAlbumFileKeys(this.touin, localCount, new byte[0]);
  }

  /**
   * Sizes use integer kilobytes, e.g. 250000 bytes shows 244. A stored 100 means the download
   * finished, so the bar goes back to 0; without a file only the stored progress is shown.
   */
  public final void updateImageInfo(int indexInAlbum)
  {
    if ((indexInAlbum >= 0) && (indexInAlbum < this.fileKeysList.size()))
    {
      this.indexInAlbum = indexInAlbum;
      this.ivTitleName.setText(getString(R.string.photo_album) + (this.indexInAlbum + 1) + "/" + this.photosInAlbumCount);
      this.currFileKey = ((String)this.fileKeysList.get(this.indexInAlbum));
      String portrailPath = CardHandler.getPortrailPath(HexUtil.hexString2String(this.currFileKey), CardHandler.getAlbumBigImgScale(this));
      File file = new File(portrailPath);
      String sizeText = getString(R.string.downloading) + "...";
      Integer progress = this.albumProgressMap.get(HexUtil.hexString2String(this.currFileKey));
      if ((file.exists()) && (file.length() != 0L))
      {
        sizeText = getString(R.string.photo_size) + "\uff1a" + file.length() / 1024L + "KB";
        setBottomBtnText(null, null, this.app.getAccount().equals(this.touin) ? getString(R.string.del_img) : null);
        this.picLoadingFinished = true;
        if (progress != null)
        {
          if (100 == progress.intValue())
            this.progressBar.setProgress(0);
          else
            this.progressBar.setProgress(progress.intValue());
        }
        else
        {
          this.progressBar.setProgress(0);
        }
      }
      else
      {
        this.picLoadingFinished = false;
        if (progress != null)
          this.progressBar.setProgress(progress.intValue());
      }
      setTopBtnText(getString(R.string.photo_album) + (this.indexInAlbum + 1) + "/" + this.photosInAlbumCount, null, sizeText);
    }
  }

  /**
   * true zooms out and false zooms in, acting on the current album page or the single image view.
   */
  void ZoomImageView(boolean zoomOut)
  {
    ImageViewTouche zoomee = getZoomee();
    if (zoomOut)
    {
      zoomee.zoomOut();
      return;
    }
    zoomee.zoomIn();
  }

  /**
   * Sets the absolute angle on the rotate bitmap and resets the base matrix so the image refits;
   * with no bitmap, the angle is still counted.
   */
  void RotatemImageView(boolean clockwise)
  {
    if (clockwise)
      this.mRotation += 90;
    else
      this.mRotation -= 90;
    ImageViewTouche zoomee = getZoomee();
    if (zoomee.getRotateBitmap().getBitmap() != null)
    {
      zoomee.getRotateBitmap().setRotation(this.mRotation);
      zoomee.setImageRotateBitmapResetBase(zoomee.getRotateBitmap(), true);
    }
  }

  /**
   * Removes the fixed temp.jpg under the SD card thumb folder on teardown.
   */
  private void deleteTempPic()
  {
    File file = new File(AppConstants.SDCARD_PATH + "thumb/temp.jpg");
    if (file.exists())
      file.delete();
  }

  /**
   * Rotates the shown bitmap by mRotation, overwrites filePath as JPEG quality 80 and regenerates
   * a 160x160 thumbnail; any exception is swallowed, and the stream is always closed.
   */
  private void rotatePic(boolean save)
  {
    FileOutputStream stream = null;
    try
    {
      Matrix matrix = new Matrix();
      matrix.setRotate(this.mRotation);
      Bitmap bitmap = this.mImageView.getRotateBitmap().getBitmap();
      if (bitmap != null)
      {
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        stream = new FileOutputStream(this.filePath);
        rotated.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        String thumbPath = ImageUtil.getThumbPath(this, Uri.parse(this.filePath));
        ImageUtil.compressImagetoSize(this, this.filePath, thumbPath, 160, 160);
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  /**
   * Without a bitmap, uiNotifyHandler gets message 1 now and 2 after 2 s; otherwise the bitmap
   * goes to ChatBackgroundThread.
   */
  private void setChatBackgroundPic()
  {
    Bitmap bitmap = this.clipView.getClipBitmap();
    if (bitmap == null)
    {
      this.uiNotifyHandler.sendEmptyMessage(1);
      this.uiNotifyHandler.sendEmptyMessageDelayed(2, 2000L);
      return;
    }
    new ChatBackgroundThread(this, bitmap).start();
  }

  private void sendPic()
  {
    // sendBtnPressed blocks a second send; only a failed group compression below or onDestroy
    // clears it.
    if (this.sendBtnPressed)
      return;
    this.sendBtnPressed = true;
    Intent intent = new Intent();
    // A rotated picture is written to a new path from getToSendPicPath, with its thumbnail, so the
    // file sent is the rotated one.
    if (this.mRotation != 0)
    {
      try
      {
        Bitmap bitmap = this.mImageView.getRotateBitmap().getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(this.mRotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        this.filePath = ImageUtil.getToSendPicPath(this.filePath, this.mRotation);
        this.uri = Uri.parse(this.filePath);
        FileOutputStream stream = new FileOutputStream(this.filePath);
        rotated.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        ImageUtil.compressImagetoSize(this, this.filePath, ImageUtil.getThumbPath(this, this.uri), 160, 160);
      }
      catch (FileNotFoundException e)
      {
      }
    }
    // Types 13 and 15 stop after rotation; no result is set here.
    if ((this.requestType == 13) || (this.requestType == 15))
      return;
    // Portrait: the visible region is captured, the upload target becomes a timestamped png in the
    // temp folder, and the title switches to uploading with a cancel button.
    if ((this.requestType == 804) || (this.requestType == 803))
    {
      Bitmap region = this.regionView.captureRegion();
      this.filePath = (AppConstants.SDCARD_PATH + "temp/" + System.currentTimeMillis() + "portrait.png");
      new PortraitUploadThread(this, region).start();
      setTopBtnText(getString(R.string.uploading), getString(R.string.cancel), getString(R.string.photo_size) + "...");
      setBottomBtnText(null, null, null);
      this.progressBar.setProgress(0);
    }
    else if ((this.requestType == 802) || (this.requestType == 801))
    {
      Intent result = new Intent();
      result.putExtra("changed", true);
      result.putExtra("added_filepath", this.filePath);
      setResult(-1, result);
      recycleCurrImage();
      finish();
    }
    else if (18 == this.requestType)
    {
      Bitmap cover = this.clipView.getClipBitmap();
      this.filePath = (AppConstants.SDCARD_PATH + "temp/" + System.currentTimeMillis() + "cover.png");
      new CoverUploadThread(this, cover).start();
    }
    else
    {
      if (getIntent().getExtras().getInt("requestType", -1) != 9)
      {
        // Group-like conversations (1, 1001, 2000, 3000) have files over 1048576 bytes (1 MiB)
        // compressed to that size first; on failure the original path stays.
        if (((this.curType == 1) || (this.curType == 1001) || (this.curType == 2000) || (this.curType == 3000)) && (new File(this.filePath).length() > 1048576L))
        {
          try
          {
            this.filePath = ImageUtil.compressImageForGroup(this, this.filePath, 1048576);
            this.uri = Uri.parse(this.filePath);
          }
          catch (Exception e)
          {
            this.sendBtnPressed = false;
          }
        }
      }
      else
      {
        // Re-upload (type 9) removes the old chat record before a new one is made below.
        this.app.getMessageFacade().removeMessage(this.touin, this.curType, this._id);
      }
      intent.putExtra("fileId", createPicMessageToShow());
      intent.putExtra("custEmo", false);
      intent.putExtra("fileSize", this.fileSize);
      intent.putExtra("fileType", this.fileType);
      intent.putExtra("filePath", this.filePath);
      if (!intent.getExtras().containsKey("fileId"))
        intent.putExtra("fileId", this._id);
      setResult(-1, intent);
    }
  }

  /**
   * The file at filePath is copied to targetPath; the album screen stays open after saving.
   */
  public final void doSavePic(String sourcePath, String targetPath)
  {
    if (FileUtils.copyFile(this.filePath, targetPath))
    {
      Toast.makeText(this, getString(R.string.picture_saved) + " " + AppConstants.SDCARD_IMG_SAVE, 0).show();
      if ((!isInPortrait()) || (this.requestType != 880))
        finish();
    }
    else
    {
      Toast.makeText(this, getString(R.string.picture_save_failed), 0).show();
    }
  }

  /**
   * The target is the save folder plus touin plus the file name. Example: "/a/b/c.jpg" with touin
   * "123" gives the folder followed by "123c.jpg". Returns "" for a null path or one ending in
   * '/'.
   */
  private String getTargetFilePath(String path)
  {
    String target = "";
    if (path != null)
    {
      int index = path.lastIndexOf("/");
      if ((index >= 0) && (index < path.length() - 1))
        target = AppConstants.SDCARD_IMG_SAVE + this.touin + path.substring(index + 1);
    }
    return target;
  }

  /**
   * An existing target asks before replacing. The media scan broadcast is sent right away, before
   * any answer to that dialog.
   */
  private void savePic()
  {
    new File(AppConstants.SDCARD_IMG_SAVE).mkdirs();
    String targetPath = getTargetFilePath(this.filePath);
    if (!new File(targetPath).exists())
      doSavePic(this.filePath, targetPath);
    else
      DialogUtil.createCustomDialog(this, 230).setTitleText(getString(R.string.save_picture)).setMessageText(getString(R.string.picture_exist_replace)).setPositiveButton(getString(R.string.replace), new ReplaceClickListener(this, targetPath)).setNegativeButton(getString(R.string.no), new CancelClickListener(this)).show();
    Uri targetUri = Uri.parse("file://" + targetPath);
    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
  }

  /**
   * Fourteen digits, year through second, with no separators.
   */
  private static String getSavePicDateTime()
  {
    Time time = new Time();
    time.setToNow();
    return time.format("%Y%m%d%H%M%S");
  }

  /**
   * Does nothing when both uri and filePath are null; otherwise marks the status pending, shows
   * the spinner, queues a PreviewLoader and resets the click counter.
   */
  public final void LoadPreviewPhoto()
  {
    if ((this.uri == null) && (this.filePath == null))
      return;
    this.currentStatus = -1;
    this.waitting.setVisibility(0);
    this.es.execute(new PreviewLoader(this.filePath, 0));
    this.rotation = 0;
  }

  /**
   * Types 1 and 2 also write the AIO thumbnail first. Images with no more pixels than the screen
   * are decoded in full without options; larger ones, or a negative count, get a sample size
   * chosen by type. Example: a 4000x3000 image (12,000,000 pixels) on a 1080x1920 screen
   * (2,073,600) is sampled.
   */
  private Bitmap getPreviewBitmap(String path, int pixelCount, int rotateDegree)
    throws IOException
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPurgeable = true;
    options.inInputShareable = true;
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    int widthPixels = metrics.widthPixels;
    int heightPixels = metrics.heightPixels;
    if ((this.requestType == 1) || (this.requestType == 2))
      ImageUtil.compressAIOThumbImg(this, path, ImageUtil.getThumbPath(this, this.uri));
    Bitmap bitmap;
    if ((pixelCount >= 0) && (pixelCount <= widthPixels * heightPixels))
    {
      bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
    }
    else
    {
      if ((this.requestType == 16) || (this.requestType == 17))
        options.inSampleSize = ImageUtil.getBackgroundOptRatio(new FileInputStream(path), widthPixels, heightPixels);
      else if ((this.requestType == 803) || (this.requestType == 804))
        options.inSampleSize = ImageUtil.getClipOptSampleSize(new FileInputStream(path), this.regionView.width, this.regionView.height);
      else
        options.inSampleSize = ((int)Math.round(ImageUtil.getOptRatio(new FileInputStream(path), widthPixels, heightPixels)));
      QLog.d("PhotoPreview", "getPreviewBitmap, SampleSize = " + options.inSampleSize);
      bitmap = BitmapFactory.decodeStream(new FileInputStream(path), null, options);
    }
    return bitmap;
  }

  /**
   * Returns the percent of the request that fits within three quarters of the VM maximum. Example:
   * max 64 MiB gives 48 MiB available; pad 6.4 MiB, native use 20 MiB and size 30 MiB need 56.4
   * MiB, so 100 * 48 / 56.4 gives 85. Size 0 or below gives 100.
   */
  public int getBitmapFitsInMemory(long size)
  {
    int percent = 100;
    if (size > 0L)
    {
      long needed = Debug.getNativeHeapAllocatedSize() + size + getHeapPad();
      long available = 3L * Runtime.getRuntime().maxMemory() / 4L;
      if (needed >= available)
        percent = (int)Math.floor(100L * available / needed);
    }
    return percent;
  }

  /**
   * Reserve of 4 MiB or a tenth of the VM maximum, whichever is larger; 64 MiB gives 6710886
   * bytes.
   */
  private long getHeapPad()
  {
    return (long)Math.max(4194304.0D, 0.1D * Runtime.getRuntime().maxMemory());
  }

  /**
   * With filePath set, the name after its last '/' is used and the file argument is ignored; a
   * path without '/' gives null.
   */
  private String getPicFilename(File file)
  {
    String name = null;
    if (this.filePath != null)
    {
      int index = 1 + this.filePath.lastIndexOf(47);
      if (index > 0)
        name = this.filePath.substring(index);
    }
    else
    {
      name = file.getName();
    }
    return name;
  }

  /**
   * A zero-length file is taken as an unfinished download and deleted. Without the file, the small
   * thumbnail (or the default picture) is posted with 131092 and the download starts; true is
   * returned either way. With the file, it is decoded with a truncated sample size, turned by
   * ImageUtil's rotation degree and posted, and filePath and uri then point to it.
   */
  protected boolean initPortraitImage(String fileKey, int scale)
  {
    this.rotation = 0;
    this.mRotation = 0;
    String portrailPath = CardHandler.getPortrailPath(HexUtil.hexString2String(fileKey), scale);
    File file = new File(portrailPath);
    if ((file.exists()) && (0L == file.length()))
      file.delete();
    boolean result;
    try
    {
      if (!file.exists())
      {
        // show the thumbnail (or the default picture) while the big image is downloaded
        Bitmap thumb = BitmapManager.decodeFile(CardHandler.getPortrailPath(HexUtil.hexString2String(fileKey), this.albumThumbScale));
        Message message;
        if (thumb != null)
        {
          message = this.handler.obtainMessage(131092, thumb);
        }
        else
        {
          Bitmap defaultBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.defaultpic)).getBitmap();
          message = this.handler.obtainMessage(131092, defaultBitmap);
        }
        this.handler.sendMessage(message);
        try
        {
          String key = HexUtil.hexString2String(fileKey);
          this.app.getTransFileController().downloadAlbumPhoto(this.app.getAccount(), portrailPath, key, (short)scale, 0);
          return true;
        }
        catch (Exception e)
        {
          if (file.exists())
            file.delete();
        }
        return true;
      }
      // Wait progress is shown only on this path; the download path leaves it to the transfer
      // callbacks.
      this.uiHandler.sendEmptyMessage(131090);
      int rotateDegree = ImageUtil.getRotateDegree(file.getAbsolutePath());
      DisplayMetrics metrics = getResources().getDisplayMetrics();
      int widthPixels = metrics.widthPixels;
      int heightPixels = metrics.heightPixels;
      BitmapFactory.Options options = new BitmapFactory.Options();
      InputStream stream = new FileInputStream(file);
      options.inSampleSize = ((int)ImageUtil.getOptRatio(stream, widthPixels, heightPixels));
      stream.close();
      try
      {
        Bitmap bitmap = BitmapManager.decodeFile(portrailPath, options);
        if (bitmap != null)
        {
          if ((rotateDegree != 0) && (rotateDegree % 90 == 0))
          {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setRotate(rotateDegree, width / 2.0F, height / 2.0F);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);
          }
          this.uri = Uri.parse(portrailPath);
          this.filePath = portrailPath;
          Message message = this.handler.obtainMessage(131092, bitmap);
          this.handler.sendMessage(message);
          result = true;
        }
        else
        {
          result = false;
        }
      }
      catch (OutOfMemoryError e)
      {
        // Out of memory still counts as handled (true), so only a null decode yields false.
        QLog.w("PhotoPreview", "OOM!!! " + e.toString());
        result = true;
        System.gc();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return true;
    }
    catch (OutOfMemoryError e)
    {
      System.gc();
      return true;
    }
    try
    {
      // Reached only after a decode attempt: hides the wait progress and marks the key finished
      // (100) so updateImageInfo resets the bar.
      this.uiHandler.sendEmptyMessage(131091);
      this.albumProgressMap.put(HexUtil.hexString2String(fileKey), Integer.valueOf(100));
      this.progressBar.setProgress(0);
    }
    catch (OutOfMemoryError e)
    {
      System.gc();
    }
    return result;
  }

  /**
   * Writes a thumbnail of at most 160 px per side from the given bitmap, only when no thumbnail
   * file exists yet. The scaled copy is recycled unless zoomIn returned the source itself;
   * Exceptions are swallowed but Errors are rethrown after closing the stream.
   */
  public void saveFrame0ToThumbnail(Bitmap bitmap, int width, int height)
  {
    if (bitmap == null)
      return;
    String thumbPath = ImageUtil.getThumbPath(this, this.uri);
    File file = new File(thumbPath);
    FileOutputStream stream = null;
    if (!file.exists())
    {
      try
      {
        file.createNewFile();
        stream = new FileOutputStream(file);
        Bitmap thumb = ImageUtil.zoomIn(bitmap, Math.min(width, 160), Math.min(height, 160));
        if (thumb != null)
        {
          thumb.compress(Bitmap.CompressFormat.JPEG, 80, stream);
          if (!thumb.equals(bitmap))
            thumb.recycle();
        }
        stream.flush();
        stream.close();
      }
      catch (Exception e)
      {
        if (stream != null)
        {
          try
          {
            stream.close();
          }
          catch (IOException closeException)
          {
            closeException.printStackTrace();
          }
        }
      }
      catch (Error e)
      {
        if (stream != null)
        {
          try
          {
            stream.close();
          }
          catch (IOException closeException)
          {
            closeException.printStackTrace();
          }
        }
        throw e;
      }
    }
  }

  /**
   * Only RESULT_OK (-1) is handled. Without a data uri the stored uploadPhotoUri is used, and type
   * and existence checks run only when a real path resolves.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == -1)
    {
      if ((data == null) || ((this.uri = data.getData()) == null))
        this.uri = this.uploadPhotoUri;
      String path = ImageUtil.getRealPathFromContentURI(this, this.uri);
      this.filePath = path;
      if (path != null)
      {
        if (!FileUtils.isPicFile(path))
        {
          Toast.makeText(this, getString(R.string.file_isnot_picture), 0).show();
          return;
        }
        if (!new File(path).exists())
        {
          Toast.makeText(this, getString(R.string.picture_not_exist), 0).show();
          return;
        }
      }
      // The request code becomes the new requestType before loading, so needInitCompress and the
      // other type checks follow the new choice.
      this.requestType = requestCode;
      HandlePreviewPhoto();
      switch (requestCode)
      {
      case 803:
      case 804:
      {
        this.requestType = requestCode;
        // Also written into the intent, because code such as cancelSendPic and the rotation
        // buttons reads requestType from getIntent().
        getIntent().putExtra("requestType", requestCode);
        setTopBtnText(getString(R.string.move_and_scaling), getString(R.string.upload), null);
        setBottomBtnText(null, null, null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.mSwitcher.getLayoutParams();
        params.width = -1;
        params.height = -1;
        this.mSwitcher.setLayoutParams(params);
        this.mSwitcher.setImageBitmap(BitmapManager.decodeFile(path));
        break;
      }
      default:
        break;
      }
    }
  }

  /**
   * The five portrait-related types; 880 (album) is among them, which is why several checks
   * exclude it separately.
   */
  public final boolean isInPortrait()
  {
    return (802 == this.requestType) || (801 == this.requestType) || (804 == this.requestType) || (880 == this.requestType) || (803 == this.requestType);
  }

  /**
   * Returns true when back was handled here. During a portrait upload it cancels and closes; the
   * album closes unless the delete dialog is showing, in which case false lets the base class
   * handle back.
   */
  @Override
  protected boolean onBackEvent()
  {
    boolean handled = true;
    if ((isInPortrait()) && (true == this.isUploadingPortrait))
    {
      cancelSendPic();
      recycleCurrImage();
      finish();
    }
    else if ((880 == this.requestType) && ((this.deletingProgressDlg == null) || (!this.deletingProgressDlg.isShowing())))
    {
      finish();
    }
    else
    {
      handled = false;
    }
    return handled;
  }

  /**
   * Clears the bitmap of whichever switcher child is current, not necessarily mImageView.
   */
  public void recycleCurrImage()
  {
    ((ImageViewTouche)this.mSwitcher.getCurrentView()).setImageBitmap(null);
    System.gc();
  }

  /**
   * Types whose picture is compressed before preview: 1, 2, 10, 16, 18, 801 and 802.
   */
  public final boolean needInitCompress()
  {
    boolean need;
    switch (this.requestType)
    {
    case 1:
    case 2:
    case 10:
    case 16:
    case 18:
    case 801:
    case 802:
      need = true;
      break;
    default:
      need = false;
      break;
    }
    return need;
  }

  /**
   * True for the transfer types 5 to 8 and for type 2 only with a GIF; all other types give false.
   */
  public final boolean needResizePhoto()
  {
    boolean need = true;
    switch (this.requestType)
    {
    case 2:
      if (!this.isGIF)
        need = false;
      break;
    case 5:
    case 6:
    case 7:
    case 8:
      break;
    default:
      need = false;
      break;
    }
    return need;
  }

  /**
   * Wi-Fi (NetworkUtil type 1) uses factor 2; telephony network types 0, 1, 2, 4 and 7 use 8 and
   * the rest 4. The step is 82 / (factor * 4) with integer division: factor 2 gives 10, 4 gives 5
   * and 8 gives 2.
   */
  public final void initAlbumFakeProgressConf()
  {
    int factor;
    if (1 == NetworkUtil.getNetworkType(BaseApplication.getContext()))
    {
      factor = 2;
    }
    else
    {
      switch (((TelephonyManager)getSystemService("phone")).getNetworkType())
      {
      case 0:
      case 1:
      case 2:
      case 4:
      case 7:
        factor = 8;
        break;
      default:
        factor = 4;
        break;
      }
    }
    this.progressInterval = (82 / (factor * 4));
  }

  /**
   * Returns true, after posting a toast on the UI thread, for the portrait and crop types 16, 17
   * and 18; PreviewLoader then returns early without sending its load-end or result message.
   */
  private boolean chekNotifyGifNotAllowed()
  {
    boolean notAllowed = true;
    if (isInPortrait())
      runOnUiThread(new PortraitToastRunnable(this));
    else if ((this.requestType == 16) || (this.requestType == 17) || (this.requestType == 18))
      runOnUiThread(new GifToastRunnable(this));
    else
      notAllowed = false;
    return notAllowed;
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    System.gc();
  }

  /**
   * May return null when no card is cached for the uin.
   */
  public final Card fetchCard(String uin)
  {
    return ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findFriendCard(uin);
  }

  /**
   * Returns null unless both sides are positive. The minimum side is 48 dp; a picture narrower
   * than that is scaled up to it, one that still fits after density scaling is scaled by density,
   * and anything larger takes maxW by maxH. Examples at density 2 with maxW 720: 300x200 gives
   * 600x400, and 20x10 gives 96x48.
   */
  public final Rect calculateViewSize(int srcW, int srcH)
  {
    Rect rect = null;
    if ((srcW > 0) && (srcH > 0))
    {
      int width = (int)(48.0F * this.density);
      int height;
      if (srcW > srcH)
      {
        if (srcW < width)
        {
          height = srcH * width / srcW;
        }
        else if ((int)(srcW * this.density) < this.maxW)
        {
          width = (int)(srcW * this.density);
          height = (int)(srcH * this.density);
        }
        else
        {
          width = this.maxW;
          height = this.maxH;
        }
      }
      else if (srcH < width)
      {
        int scaledWidth = srcW * width / srcH;
        height = width;
        width = scaledWidth;
      }
      else if ((int)(srcH * this.density) < this.maxH)
      {
        width = (int)(srcW * this.density);
        height = (int)(srcH * this.density);
      }
      else
      {
        width = this.maxW;
        height = this.maxH;
      }
      rect = new Rect(0, 0, width, height);
    }
    return rect;
  }

  /**
   * In the album, the current workspace page; when that child is missing, the last child is used.
   */
  private ImageViewTouche getZoomee()
  {
    ImageViewTouche zoomee;
    if (880 == this.requestType)
    {
      int index = this.albumWorkspace.getCurrentScreen();
      zoomee = (AlbumImageProxy)this.albumWorkspace.getChildAt(index);
      if (zoomee == null)
        zoomee = (AlbumImageProxy)this.albumWorkspace.getChildAt(this.albumWorkspace.getChildCount() - 1);
    }
    else
    {
      zoomee = this.mImageView;
    }
    return zoomee;
  }

  @Override
  public void onConnOpened()
  {
    // Waits 3 s after the connection opens before retrying a failed transfer.
    if ((this.transfileError) && (this.handler != null))
      this.handler.postDelayed(new RetryTransfileRunnable(this), 3000L);
  }

  private void delayRetryTransfile(long delay)
  {
    if (this.handler != null)
      this.handler.postDelayed(new RetryTransfileRunnable(this), delay);
  }

  /**
   * Finds the processor by touin and _id and casts it by curType; a missing processor or another
   * curType does nothing.
   */
  public final void retryTransfile()
  {
    if ((this.curType == 2000) || (this.curType == 1001))
    {
      LbsTransfileProcessor lbsProcessor = (LbsTransfileProcessor)this.app.getTransFileController().findProcessor(this.touin, this._id);
      if (lbsProcessor != null)
        lbsProcessor.retry();
    }
    else if (this.curType == 1)
    {
      GroupTransFileProcessor groupProcessor = (GroupTransFileProcessor)this.app.getTransFileController().findProcessor(this.touin, this._id);
      if (groupProcessor != null)
        groupProcessor.retry();
    }
    else if (this.curType == 0)
    {
      BuddyTransfileProcessor buddyProcessor = (BuddyTransfileProcessor)this.app.getTransFileController().findProcessor(this.touin, this._id);
      if (buddyProcessor != null)
        buddyProcessor.retry();
    }
    else if (this.curType == 3000)
    {
      DiscussionTransFileProcessor discussionProcessor = (DiscussionTransFileProcessor)this.app.getTransFileController().findProcessor(this.touin, this._id);
      if (discussionProcessor != null)
        discussionProcessor.retry();
    }
  }

  /**
   * Dimming overlay for the background and cover types; out sizes are the bitmap size returned,
   * clip sizes the frame in view pixels.
   */
  public final class ClipView extends View
  {
    public int clipHeight;
    public int clipWidth;
    /**
     * Recomputed on every draw and read by getClipBitmap and the scroll limits, so it holds zeros
     * until the first draw.
     */
    final Rect clipRect = new Rect();
    final Paint paint = new Paint();
    int outHeight;
    int outWidth;

    public ClipView(Context context, int outWidth, int outHeight, int clipWidth, int clipHeight)
    {
      super(context);
      this.outWidth = outWidth;
      this.outHeight = outHeight;
      this.clipHeight = clipHeight;
      this.clipWidth = clipWidth;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
      super.onDraw(canvas);
      // Centres the frame, e.g. a 720 px wide view with a 432 px clip gives left 144 and right
      // 576.
      this.clipRect.left = ((getWidth() - this.clipWidth) / 2);
      this.clipRect.right = ((getWidth() + this.clipWidth) / 2);
      this.clipRect.top = ((getHeight() - this.clipHeight) / 2);
      this.clipRect.bottom = ((getHeight() + this.clipHeight) / 2);
      // Eight rectangles tile everything around the frame so only the outside is dimmed; the frame
      // is then outlined twice, 5 px then 3 px, on a rectangle grown by 2 px.
      Rect[] rects = new Rect[8];
      rects[0] = new Rect(0, 0, this.clipRect.left, this.clipRect.top);
      rects[1] = new Rect(this.clipRect.left, 0, this.clipRect.right, this.clipRect.top);
      rects[2] = new Rect(this.clipRect.right, 0, getWidth(), this.clipRect.top);
      rects[3] = new Rect(0, this.clipRect.top, this.clipRect.left, this.clipRect.bottom);
      rects[4] = new Rect(this.clipRect.right, this.clipRect.top, getWidth(), this.clipRect.bottom);
      rects[5] = new Rect(0, this.clipRect.bottom, this.clipRect.left, getHeight());
      rects[6] = new Rect(this.clipRect.left, this.clipRect.bottom, this.clipRect.right, getHeight());
      rects[7] = new Rect(this.clipRect.right, this.clipRect.bottom, getWidth(), getHeight());
      this.paint.setColor(1711276032);
      this.paint.setStyle(Paint.Style.FILL);
      for (int i = 0; i < rects.length; i++)
        canvas.drawRect(rects[i], this.paint);
      Rect rect = new Rect(this.clipRect);
      this.paint.setColor(0);
      canvas.drawRect(rect, this.paint);
      rect.left -= 2;
      rect.right = (2 + rect.right);
      rect.top -= 2;
      rect.bottom = (2 + rect.bottom);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(5.0F);
      this.paint.setColor(1291845632);
      canvas.drawRect(rect, this.paint);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(3.0F);
      this.paint.setColor(-1);
      canvas.drawRect(rect, this.paint);
    }

    /**
     * Maps the frame from view to bitmap pixels through the displayed scale, then clamps to the
     * bitmap and scales to the out size. Example: bitmap 720 wide shown 1440 wide gives scale 2;
     * frame left 144 with the image at -100 gives (144 + 100) / 2 = 122. Returns null when no
     * bitmap is shown.
     */
    public final Bitmap getClipBitmap()
    {
      Bitmap bitmap = PhotoPreview.this.mImageView.getRotateBitmap().getBitmap();
      if (bitmap == null)
        return null;
      RectF displayRect = PhotoPreview.this.mImageView.getDisplayRect();
      float scale = displayRect.width() / bitmap.getWidth();
      int left = (int)((this.clipRect.left - displayRect.left) / scale);
      int top = (int)((this.clipRect.top - displayRect.top) / scale);
      int cropWidth = (int)(this.clipRect.width() / scale);
      int cropHeight = (int)(this.clipRect.height() / scale);
      if (left < 0)
        left = 0;
      if (top < 0)
        top = 0;
      if (left + cropWidth > bitmap.getWidth())
        cropWidth = bitmap.getWidth() - left;
      if (top + cropHeight > bitmap.getHeight())
        cropHeight = bitmap.getHeight() - top;
      try
      {
        bitmap = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
        bitmap = Bitmap.createScaledBitmap(bitmap, this.outWidth, this.outHeight, true);
      }
      catch (OutOfMemoryError e)
      {
        // fall back to drawing the visible clip area of the image view
        try
        {
          // This fallback gives a bitmap of the frame size, not of the out size.
          bitmap = Bitmap.createBitmap(this.clipWidth, this.clipHeight, Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          int dx = (getWidth() - this.clipWidth) / 2;
          int dy = (getHeight() - this.clipHeight) / 2;
          canvas.translate(-dx, -dy);
          PhotoPreview.this.mImageView.draw(canvas);
          canvas.translate(dx, dy);
        }
        catch (OutOfMemoryError e2)
        {
        }
      }
      return bitmap;
    }
  }

  /**
   * Square portrait frame of width by height px, centred in the view.
   */
  public final class RegionView extends View
  {
    final Rect clipRect = new Rect();
    final Paint paint = new Paint();
    public int width;
    int height;

    public RegionView(Context context, int width, int height)
    {
      super(context);
      this.width = width;
      this.height = height;
    }

    private RegionView(Context context, AttributeSet attrs)
    {
      super(context, attrs);
      this.width = (int)(this.width * PhotoPreview.this.getResources().getDisplayMetrics().density);
    }

    private RegionView(Context context, AttributeSet attrs, int defStyle)
    {
      super(context, attrs, defStyle);
      this.width = (int)(this.width * PhotoPreview.this.getResources().getDisplayMetrics().density);
    }

    private void scaleToDensity()
    {
      this.width = (int)(this.width * PhotoPreview.this.getResources().getDisplayMetrics().density);
    }

    /**
     * Sets both sides to the same pixel size; the next draw uses it.
     */
    public final void setSquareSize(int size)
    {
      this.width = size;
      this.height = size;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
      super.onDraw(canvas);
      this.clipRect.left = ((getWidth() - this.width) / 2);
      this.clipRect.right = ((getWidth() + this.width) / 2);
      this.clipRect.top = ((getHeight() - this.height) / 2);
      this.clipRect.bottom = ((getHeight() + this.height) / 2);
      Rect[] rects = new Rect[8];
      rects[0] = new Rect(0, 0, this.clipRect.left, this.clipRect.top);
      rects[1] = new Rect(this.clipRect.left, 0, this.clipRect.right, this.clipRect.top);
      rects[2] = new Rect(this.clipRect.right, 0, getWidth(), this.clipRect.top);
      rects[3] = new Rect(0, this.clipRect.top, this.clipRect.left, this.clipRect.bottom);
      rects[4] = new Rect(this.clipRect.right, this.clipRect.top, getWidth(), this.clipRect.bottom);
      rects[5] = new Rect(0, this.clipRect.bottom, this.clipRect.left, getHeight());
      rects[6] = new Rect(this.clipRect.left, this.clipRect.bottom, this.clipRect.right, getHeight());
      rects[7] = new Rect(this.clipRect.right, this.clipRect.bottom, getWidth(), getHeight());
      this.paint.setColor(1711276032);
      this.paint.setStyle(Paint.Style.FILL);
      for (int i = 0; i < rects.length; i++)
        canvas.drawRect(rects[i], this.paint);
      Rect rect = new Rect(this.clipRect);
      this.paint.setColor(0);
      canvas.drawRect(rect, this.paint);
      rect.left -= 2;
      rect.right = (2 + rect.right);
      rect.top -= 2;
      rect.bottom = (2 + rect.bottom);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(5.0F);
      this.paint.setColor(1291845632);
      canvas.drawRect(rect, this.paint);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(3.0F);
      this.paint.setColor(-1);
      canvas.drawRect(rect, this.paint);
    }

    /**
     * Draws the image view shifted so the region's top-left is at the origin. Example: view
     * 720x1200 with a 480 region gives dx 120 and dy 360.
     */
    public final Bitmap captureRegion()
    {
      Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      int dx = (getWidth() - this.width) / 2;
      int dy = (getHeight() - this.height) / 2;
      canvas.translate(-dx, -dy);
      PhotoPreview.this.mImageView.draw(canvas);
      canvas.translate(dx, dy);
      return bitmap;
    }
  }

  /**
   * Result of one decode, sent to handler as message.obj: either bitmap or gifDrawable is filled,
   * together with the file name, size and original dimensions.
   */
  public final class PreviewData
  {
    public int height;
    public long fileSize;
    public Bitmap bitmap;
    public GIFDrawable gifDrawable;
    public String fileName;
    public int width;

    PreviewData()
    {
    }
  }

  /**
   * Background decode of one path; retryCount counts out-of-memory attempts.
   */
  public final class PreviewLoader
    implements Runnable
  {
    private String path;
    private int retryCount;

    public PreviewLoader(String path, int retryCount)
    {
      this.path = path;
      this.retryCount = retryCount;
    }

    @Override
    public final void run()
    {
      // Load begin is signalled and zoom state reset before any file access; picLoadingFinished
      // stays false until the handler processes the result.
      PhotoPreview.this.uiHandler.sendEmptyMessage(131088);
      PhotoPreview.this.mCurrLen0 = 0.0F;
      PhotoPreview.this.mCurrRate = 1.0F;
      PhotoPreview.this.mBaseRate = 1.0F;
      PhotoPreview.this.picLoadingFinished = false;
      Message message = new Message();
      if (this.path != null)
      {
        PreviewData data = new PreviewData();
        try
        {
          PhotoPreview.this.mSwitcher.setAnimationCacheEnabled(true);
          File file = new File(this.path);
          QLog.d("PhotoPreview", "LoadRunnable: " + this.path);
          BitmapFactory.Options options = new BitmapFactory.Options();
          // Bounds-only decode: reads the size and MIME type without allocating pixels.
          options.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(this.path, options);
          int height = options.outHeight;
          int width = options.outWidth;
          data.fileName = PhotoPreview.this.getPicFilename(file);
          data.fileSize = file.length();
          data.width = width;
          data.height = height;
          // Starts as success (0); failures below set 1, out of memory sets 5.
          message.what = 0;
          int rotateDegree = ImageUtil.getRotateDegree(this.path);
          FileInputStream stream = null;
          boolean outOfMemory = false;
          try
          {
            // GIFs are chosen by decoded MIME type, not by file name; types 1 and 2 also save
            // frame 0 as the chat thumbnail.
            if ("image/gif".equals(options.outMimeType))
            {
              QLog.d("PhotoPreview", "run image/gif ");
              PhotoPreview.this.fileSize = file.length();
              PhotoPreview.this.isGIF = true;
              stream = new FileInputStream(file);
              PhotoPreview.this.drawable = new GIFDrawable(PhotoPreview.this.getResources(), stream, false, 75);
              if ((PhotoPreview.this.requestType == 1) || (PhotoPreview.this.requestType == 2))
              {
                Bitmap frame = ((BitmapDrawable)PhotoPreview.this.drawable.getFrame(0)).getBitmap();
                PhotoPreview.this.saveFrame0ToThumbnail(frame, width, height);
              }
              data.gifDrawable = PhotoPreview.this.drawable;
              if (PhotoPreview.this.chekNotifyGifNotAllowed())
                return;
            }
            else
            {
              QLog.d("PhotoPreview", "run image/other ");
              int outHeight = options.outHeight;
              int pixelCount = options.outWidth * outHeight;
              data.fileSize = file.length();
              PhotoPreview.this.isGIF = false;
              data.bitmap = PhotoPreview.this.getPreviewBitmap(this.path, pixelCount, rotateDegree);
              // Made mutable before the optional quarter-turn rotation by ImageUtil's degree
              // around the centre.
              data.bitmap = ImageUtil.convertToMutable(PhotoPreview.this, data.bitmap);
              if ((rotateDegree != 0) && (rotateDegree % 90 == 0))
              {
                float bitmapWidth = data.bitmap.getWidth();
                float bitmapHeight = data.bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.setRotate(rotateDegree, bitmapWidth / 2.0F, bitmapHeight / 2.0F);
                data.bitmap = Bitmap.createBitmap(data.bitmap, 0, 0, (int)bitmapWidth, (int)bitmapHeight, matrix, true);
              }
            }
          }
          catch (OutOfMemoryError e)
          {
            QLog.d("PhotoPreview", "OOME!!!" + e.toString());
            System.gc();
            // The post-increment stores the old count in obj and raises the field.
            message.obj = Integer.valueOf(this.retryCount++);
            outOfMemory = true;
          }
          catch (Exception e)
          {
            message.what = 1;
            QLog.d("PhotoPreview", e.toString());
            QLog.e("PhotoPreview", "run error", e);
          }
          finally
          {
            if (stream != null)
              stream.close();
          }
          // after running out of memory, other images are retried through the handler and a GIF is decoded once more
          if ((outOfMemory) && (this.retryCount + 1 < 3))
          {
            if (!PhotoPreview.this.isGIF)
            {
              message.what = 5;
              PhotoPreview.this.handler.sendMessageDelayed(message, 250L);
              return;
            }
            stream = null;
            try
            {
              stream = new FileInputStream(file);
              PhotoPreview.this.drawable = new GIFDrawable(PhotoPreview.this.getResources(), stream, true);
              data.gifDrawable = PhotoPreview.this.drawable;
            }
            catch (OutOfMemoryError e)
            {
              QLog.d("PhotoPreview", "OOME!!!" + e.toString());
              System.gc();
              message.obj = Integer.valueOf(this.retryCount++);
            }
            catch (Exception e)
            {
              message.what = 1;
            }
            finally
            {
              if (stream != null)
                stream.close();
            }
          }
          // obj always becomes the data here, replacing any retry count stored above.
          message.obj = data;
        }
        catch (Exception e)
        {
          message.what = 1;
        }
      }
      else
      {
        message.what = 1;
      }
      // Load end goes to uiHandler before the result goes to handler.
      PhotoPreview.this.uiHandler.sendEmptyMessage(131089);
      PhotoPreview.this.handler.sendMessage(message);
    }
  }

  /**
   * Album taps toggle full screen unless a portrait upload runs and queue transferListener's
   * what-0 message again after 5 s; double taps are consumed without zooming.
   */
  final class AlbumGestureListener extends GestureDetector.SimpleOnGestureListener
  {
    AlbumGestureListener()
    {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
      if (!PhotoPreview.this.isUploadingPortrait)
        PhotoPreview.this.switchPreviewMode(false);
      PhotoPreview.this.transferListener.sendEmptyMessageDelayed(0, 5000L);
      return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
      return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event)
    {
      return true;
    }
  }

  final class GestureListener extends GestureDetector.SimpleOnGestureListener
  {
    /**
     * Reset on each touch-down so one swipe moves at most one album picture.
     */
    protected boolean switched = false;

    GestureListener()
    {
    }

    @Override
    public final boolean onDown(MotionEvent event)
    {
      this.switched = false;
      return super.onDown(event);
    }

    /**
     * With a crop frame, the pan is limited so the image edges never move inside the frame.
     * Example: image left 100, frame left 144, distanceX -60: 100 + 60 = 160 > 144, so distanceX
     * becomes -44 and the edge stops at 144. A zoomed image pans freely; at scale 1 or below in
     * the album, a move (action 2) of over 50 raw px switches pictures.
     */
    @Override
    public final boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY)
    {
      ImageViewTouche imageView = PhotoPreview.this.mImageView;
      if ((PhotoPreview.this.requestType != 804) && (PhotoPreview.this.requestType != 803))
      {
        if ((PhotoPreview.this.requestType == 16) || (PhotoPreview.this.requestType == 17) || (PhotoPreview.this.requestType == 18))
        {
          // keep the clip area covered by the image
          RectF displayRect = PhotoPreview.this.mImageView.getDisplayRect();
          if ((distanceX < 0.0F) && (displayRect.left - distanceX > PhotoPreview.this.clipView.clipRect.left))
            distanceX = displayRect.left - PhotoPreview.this.clipView.clipRect.left;
          if ((distanceX > 0.0F) && (displayRect.right - distanceX < PhotoPreview.this.clipView.clipRect.right))
            distanceX = displayRect.right - PhotoPreview.this.clipView.clipRect.right;
          if ((distanceY < 0.0F) && (displayRect.top - distanceY > PhotoPreview.this.clipView.clipRect.top))
            distanceY = displayRect.top - PhotoPreview.this.clipView.clipRect.top;
          if ((distanceY > 0.0F) && (displayRect.bottom - distanceY < PhotoPreview.this.clipView.clipRect.bottom))
            distanceY = displayRect.bottom - PhotoPreview.this.clipView.clipRect.bottom;
          imageView.panBy(-distanceX, -distanceY);
        }
        else if (imageView.getScale() > 1.0F)
        {
          imageView.postTranslateCenter(-distanceX, -distanceY);
        }
        else if ((880 == PhotoPreview.this.requestType) && (2 == current.getAction()) && (!this.switched))
        {
          float dx = current.getRawX() - start.getRawX();
          if (dx < -50.0F)
          {
            if ((PhotoPreview.this.fileKeysList != null) && (PhotoPreview.this.indexInAlbum < PhotoPreview.this.fileKeysList.size() - 1))
            {
              this.switched = true;
              PhotoPreview.this.switchPreviewMode(true);
              PhotoPreview.this.slideToPortrait(PhotoPreview.this.indexInAlbum + 1);
              return true;
            }
          }
          else if ((dx > 50.0F) && (PhotoPreview.this.indexInAlbum > 0))
          {
            this.switched = true;
            PhotoPreview.this.switchPreviewMode(true);
            PhotoPreview.this.slideToPortrait(PhotoPreview.this.indexInAlbum - 1);
            return true;
          }
        }
      }
      else
      {
        // keep the portrait region covered by the image
        RectF displayRect = PhotoPreview.this.mImageView.getDisplayRect();
        if ((distanceX < 0.0F) && (displayRect.left - distanceX > PhotoPreview.this.regionView.clipRect.left))
          distanceX = displayRect.left - PhotoPreview.this.regionView.clipRect.left;
        if ((distanceX > 0.0F) && (displayRect.right - distanceX < PhotoPreview.this.regionView.clipRect.right))
          distanceX = displayRect.right - PhotoPreview.this.regionView.clipRect.right;
        if ((distanceY < 0.0F) && (displayRect.top - distanceY > PhotoPreview.this.regionView.clipRect.top))
          distanceY = displayRect.top - PhotoPreview.this.regionView.clipRect.top;
        if ((distanceY > 0.0F) && (displayRect.bottom - distanceY < PhotoPreview.this.regionView.clipRect.bottom))
          distanceY = displayRect.bottom - PhotoPreview.this.regionView.clipRect.bottom;
        imageView.panBy(-distanceX, -distanceY);
      }
      // Returning false leaves the event to other touch handling.
      return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
      if (!PhotoPreview.this.isUploadingPortrait)
        PhotoPreview.this.switchPreviewMode(false);
      PhotoPreview.this.transferListener.sendEmptyMessageDelayed(0, 5000L);
      return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
      return true;
    }

    /**
     * Above scale 2 it returns to 1; otherwise it zooms to 3 around the tapped point.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent event)
    {
      ImageViewTouche zoomee = PhotoPreview.this.getZoomee();
      if (zoomee.getScale() > 2.0F)
        zoomee.zoomTo(1.0F);
      else
        zoomee.zoomToPoint(3.0F, event.getX(), event.getY());
      return true;
    }
  }

  /**
   * Compresses path to a 960 px edge at quality 70, then loads the result through PreviewLoader;
   * null or empty paths do nothing.
   */
  public final class CompressThread extends Thread
  {
    private String path;
    private int retryCount;

    public CompressThread(String path, int retryCount)
    {
      this.path = path;
      this.retryCount = retryCount;
    }

    // the next try after this one failed
    public CompressThread nextTry()
    {
      return new CompressThread(this.path, this.retryCount + 1);
    }

    @Override
    public final void run()
    {
      if ((this.path != null) && (!"".equals(this.path)))
      {
        String toSendPicPath = ImageUtil.getToSendPicPath(PhotoPreview.this, Uri.parse(this.path));
        // filePath takes the returned value even when compression fails and it is null or empty.
        PhotoPreview.this.filePath = ImageUtil.compressPicToSend(PhotoPreview.this, this.path, toSendPicPath, 960, 70);
        if ((PhotoPreview.this.filePath != null) && (!"".equals(PhotoPreview.this.filePath)))
        {
          PhotoPreview.this.uri = Uri.parse(PhotoPreview.this.filePath);
          PhotoPreview.this.currentStatus = -1;
          try
          {
            PhotoPreview.this.es.execute(new PreviewLoader(PhotoPreview.this.filePath, 0));
          }
          catch (RejectedExecutionException e)
          {
            return;
          }
          PhotoPreview.this.rotation = 0;
          return;
        }
        System.gc();
        // Retry tasks are scheduled 350 ms later on a daemon Timer while retryCount is at most 2;
        // from 3 on, handler gets message 1.
        if (this.retryCount <= 2)
        {
          new Timer(true).schedule(new CompressRetryTask(this), 350L);
          return;
        }
        PhotoPreview.this.handler.sendEmptyMessage(1);
      }
    }
  }
}
