/*
 * Runs a landscape video-call screen for one peer, identified by the "UID" intent extra, with a
 * large area and a small window that hold the remote video surface and the local camera preview,
 * either way round. onCreate checks the shared VideoController, the uin, the platform level and
 * the camera, sizes every view from the display, builds the surfaces, then either accepts an
 * incoming call or sends a request, and on success hands itself to the controller with
 * setActivity. Helper classes and the controller then call back in through public members such as
 * startPreview, applyOrientation, drawBackground, scheduleHide and the access$ bridges. The static
 * VideoController.isVideoing and hasVideoData fields decide whether placeholder art is painted and
 * whether the stop buttons are clickable. onDestroy reverses the set-up and detaches from the
 * controller as its very last step.
 */
package com.tencent.video.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.widget.VerticalTextView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.video.VideoController;
import com.tencent.video.app.VideoAppInterface;
import com.tencent.video.camera.VcCamera;
import com.tencent.video.surfaceview.ChatWinRemoteView;
import com.tencent.video.surfaceview.Preview;
import com.tencent.video.surfaceview.PreviewCover;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import mqq.app.BaseActivity;

import unnamed.OrientationListener;
import unnamed.ConnectHandler;
import unnamed.StateHandler;
import unnamed.KeepAliveTask;
import unnamed.ConfirmQuitListener;
import unnamed.CancelQuitListener;
import unnamed.QuitDialogDismissListener;
import unnamed.AudioStopClickListener;
import unnamed.VideoStopClickListener;
import unnamed.UiThreadTask;
import unnamed.VideoUiHandler;
import unnamed.ResumeTask;
import unnamed.VideoCallback;
import unnamed.CameraClickListener;
import unnamed.StopClickListener;
import unnamed.FullscreenClickListener;
import unnamed.WindowClickListener;
import unnamed.HideToolBarTask;
import unnamed.ToolBarAnimationListener;

/**
 * The activity is registered as the SurfaceHolder callback for videoSurface only, so
 * surfaceChanged reports on the remote-video surface; in this class a preview holder reaches the
 * controller only through bindPreviewHolder.
 */
public class ChatVideoActivity extends BaseActivity
                implements SurfaceHolder.Callback {
    /**
     * Used as a Handler message code rather than a time: setKeepScreenOn posts message 4, the same
     * value, with a delay, and ScreenWakeHandler clears the keep-screen-on flag when it arrives.
     */
    private static final int CLEAR_SCREEN_DELAY = 4;
    
    public static final int RESULT_SHUT_DOWN = 555;
    
    /**
     * Two minutes in milliseconds; setKeepScreenOn passes the same 120000 as a literal delay.
     */
    private static final int SCREEN_DELAY = 120000;
    
    /**
     * Display density scale, read during layout and used to turn the 2 dp and 3 dp amounts into
     * pixels.
     */
    private float density;
    /**
     * Outer width of the large video frame including its padding, recorded during layout; on API 5
     * and below it sizes the small window.
     */
    private int frameWidth;
    public SurfaceView videoSurface;
    private WindowManager windowManager;
    public RotateAnimation rotateAnimation;
    public FrameLayout subViewContainer;
    public ImageView audioStopImage;
    private LinearLayout stopButton;
    public RelativeLayout toolBar;
    public TextView timeCounter;
    public VideoController videoController;
    public VcCamera camera;
    /**
     * Floating overlay view made by createRemoteWindow; while it is non-null, onPause leaves both
     * surfaces attached to their containers.
     */
    private ChatWinRemoteView remoteView;
    public Preview localPreview;
    public PreviewCover previewCover;
    /**
     * Peer display name from the "name" extra, shown in nickName.
     */
    private String friendName;
    public Timer timer;
    private short faceId;
    private int subViewWidth;
    public FrameLayout mainViewContainer;
    public ImageView videoStopImage;
    public LinearLayout videoStopButton;
    public RelativeLayout timeLayout;
    private TextView nickName;
    private String pendingName;
    /**
     * Daemon timer for the tool-bar hide task; replaced on every scheduleHide call and cancelled
     * in onDestroy.
     */
    private Timer hideTimer;
    /**
     * Outer height of the large video frame; on API 5 and below the stop buttons get the height
     * left below the small frame.
     */
    private int frameHeight;
    public FrameLayout fullscreenView;
    private ImageView stopIcon;
    public LinearLayout audioStopButton;
    public RelativeLayout cameraLayout;
    private TextView noticeText;
    private int subViewHeight;
    public FrameLayout windowView;
    private ImageView friendHead;
    private LinearLayout infoBar;
    public RelativeLayout friendInfoBar;
    public TextView audioStopText;
    /**
     * Taken from the "receive" extra, defaulting to true; true selects acceptRequest and the
     * waiting-for-connection text, false selects sendRequest and the waiting-for-answer text.
     */
    private boolean incomingCall;
    public RelativeLayout subBackground;
    public TextView videoStopText;
    /**
     * Peer uin from the "UID" extra; the default 0 makes onCreate log and finish before any view
     * is sized.
     */
    public long peerUin;
    private Bitmap audioStopBitmapAlt;
    private Bitmap audioStopBitmap;
    private Bitmap videoStopBitmapAlt;
    private Bitmap videoStopBitmap;
    private Bitmap stopIconBitmap;
    private Bitmap defaultBackBitmapAlt;
    private Bitmap defaultBackBitmap;
    private Bitmap defaultPicBitmap;
    private Bitmap audioStopBitmapDefault;
    private Bitmap videoStopBitmapDefault;
    /**
     * Guard counter for showQuitDialog: a dialog is built only while it is 0, and the first call
     * raises it to 1.
     */
    public int quitDialogShown;
    /**
     * When true and the stop buttons are enabled, the audio-stop button shows audioStopBitmapAlt
     * instead of audioStopBitmap; onCreate resets it to false.
     */
    public boolean useAltBitmap;
    private OrientationEventListener orientationListener;
    /**
     * Last orientation applied by applyOrientation; it starts at 270, so a first call with 270
     * changes nothing.
     */
    private int orientation;
    private BroadcastsHandler headsetReceiver;
    private AudioManager audioManager;
    private int streamType;
    /**
     * Passed as the second argument of every setPaused call; onCreate sets it to true once its
     * checks pass.
     */
    public boolean needSetup;
    /**
     * True puts videoSurface in the large area and the preview in the small window, false the
     * reverse; both draw methods use it to decide which placeholder picture is scaled down.
     */
    public boolean isSwapped;
    public int unusedCounter;
    /**
     * Starts true; toggleToolBar flips it before choosing the slide direction.
     */
    public boolean toolBarVisible;
    /**
     * Stays false until startPreview, so drawBackground paints nothing earlier.
     */
    private boolean canDraw;
    public Dialog quitDialog;
    /**
     * Only when true does onCreate reveal tagText with the device build string.
     */
    private boolean showDebugTag;
    /**
     * Given to the controller after a successful onResume and cleared in onDestroy.
     */
    Runnable resumeTask;
    private final Handler screenWakeHandler;
    public Handler connectHandler;
    public Handler stateHandler;
    public TimerTask keepAliveTask;
    public Handler uiHandler;
    /**
     * SDK_INT captured in onCreate; above 5 it selects the newer layout rules and the z-order
     * calls in swapVideoViews.
     */
    public int sdkVersion;
    
    /**
     * Static bridges that let helper classes reach the private getTimeString, swapVideoViews and
     * toggleToolBar; access$1800 ignores its activity argument.
     */
    public static String access$1800(ChatVideoActivity activity, int i) {
        return getTimeString(i);
    }
    
    public static void access$400(ChatVideoActivity activity) {
        activity.swapVideoViews();
    }
    
    public static void access$900(ChatVideoActivity activity) {
        activity.toggleToolBar();
    }
    
    /**
     * Every handler and task is built here with a reference to this activity. ScreenWakeHandler
     * uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    public ChatVideoActivity() {
        peerUin = 0;
        audioStopBitmapAlt = null;
        audioStopBitmap = null;
        videoStopBitmapAlt = null;
        videoStopBitmap = null;
        stopIconBitmap = null;
        defaultBackBitmapAlt = null;
        defaultBackBitmap = null;
        defaultPicBitmap = null;
        audioStopBitmapDefault = null;
        videoStopBitmapDefault = null;
        quitDialogShown = 0;
        useAltBitmap = false;
        orientationListener = null;
        orientation = 270;
        headsetReceiver = null;
        audioManager = null;
        streamType = 0;
        needSetup = false;
        isSwapped = false;
        unusedCounter = 0;
        toolBarVisible = true;
        canDraw = false;
        quitDialog = null;
        showDebugTag = false;
        resumeTask = (Runnable)new ResumeTask(this);
        screenWakeHandler = (Handler)new ChatVideoActivity.ScreenWakeHandler();
        connectHandler = (Handler)new ConnectHandler(this);
        stateHandler = (Handler)new StateHandler(this);
        keepAliveTask = (TimerTask)new KeepAliveTask(this);
        uiHandler = (Handler)new VideoUiHandler(this);
    }
    
    /**
     * Sets the audio-stop art for a given rotation. Only when isVideoing[0] is 2 or 3 is the
     * button clickable, showing the alternate or normal bitmap per useAltBitmap; any other state
     * shows the default bitmap with clicks disabled. postInvalidate lets this run off the UI
     * thread. Nothing changes while audioStopBitmap is null.
     */
    private void updateAudioStopImage(int rotation) {
        if(this.audioStopBitmap != null && this.audioStopBitmap != null) {
            if(VideoController.isVideoing[0] != 2 && VideoController.isVideoing[0] != 3) {
                this.audioStopImage.setImageBitmap(ImageUtil.rotateAndFrame(this.audioStopBitmapDefault, rotation));
                this.audioStopButton.setClickable(false);
            } else {
                if(this.useAltBitmap) {
                    this.audioStopImage.setImageBitmap(ImageUtil.rotateAndFrame(this.audioStopBitmapAlt, rotation));
                } else {
                    this.audioStopImage.setImageBitmap(ImageUtil.rotateAndFrame(this.audioStopBitmap, rotation));
                }
                this.audioStopButton.setClickable(true);
            }
            this.audioStopImage.postInvalidate();
        }
    }
    
    /**
     * Same pattern as updateAudioStopImage for the video-stop button, except the controller's
     * cameraOff flag picks the alternate bitmap; nothing changes while videoStopBitmapAlt or
     * videoStopBitmap is null.
     */
    private void updateVideoStopImage(int rotation) {
        if(this.videoStopBitmapAlt != null && this.videoStopBitmap != null) {
            if(VideoController.isVideoing[0] != 2 && VideoController.isVideoing[0] != 3) {
                this.videoStopImage.setImageBitmap(ImageUtil.rotateAndFrame(this.videoStopBitmapDefault, rotation));
                this.videoStopButton.setClickable(false);
            } else {
                if(this.videoController.cameraOff) {
                    this.videoStopImage.setImageBitmap(ImageUtil.rotateAndFrame(this.videoStopBitmapAlt, rotation));
                } else {
                    this.videoStopImage.setImageBitmap(ImageUtil.rotateAndFrame(this.videoStopBitmap, rotation));
                }
                this.videoStopButton.setClickable(true);
            }
            this.videoStopImage.postInvalidate();
        }
    }
    
    /**
     * Redraws the stop icon for the rotation, skipped while the view or its bitmap is missing.
     */
    private void updateStopIcon(int rotation) {
        if(this.stopIcon != null && this.stopIconBitmap != null) {
            this.stopIcon.setImageBitmap(ImageUtil.rotateAndFrame(this.stopIconBitmap, rotation));
            this.stopIcon.postInvalidate();
        }
    }
    
    /**
     * Converts a device orientation into the rotation for the button art: 0 and 180 add 270, other
     * values add 90, all mod 360, so 0 gives 270, 90 gives 180, 180 gives 90 and 270 gives 0. A
     * repeated orientation returns at once without redrawing.
     */
    public void applyOrientation(int newOrientation) {
        if(newOrientation != this.orientation) {
            this.orientation = newOrientation;
            int rotation;
            if(newOrientation != 0 && newOrientation != 180) {
                rotation = (newOrientation + 90) % 360;
            } else {
                rotation = (newOrientation + 270) % 360;
            }
            this.updateAudioStopImage(rotation);
            this.updateVideoStopImage(rotation);
            this.updateStopIcon(rotation);
            // The remote placeholder is repainted unless the state is 2 and frames have arrived;
            // drawBackground still does nothing before startPreview.
            if(VideoController.isVideoing[0] != 2 || !VideoController.hasVideoData) {
                this.drawBackground();
            }
            // With the camera off the preview cover is shown, so its placeholder is redrawn for
            // the new orientation too.
            if(this.videoController.cameraOff) {
                this.drawPreviewBackground();
            }
        }
    }
    
    /**
     * Creates the listener once and enables it; later calls re-enable the same instance.
     */
    private void enableOrientationListener() {
        if(this.orientationListener == null) {
            this.orientationListener = new OrientationListener(this, this);
        }
        if(this.orientationListener != null) {
            this.orientationListener.enable();
        }
    }
    
    /**
     * Stream used by adjustVolume; nothing in this class changes it from 0.
     */
    public final int getStreamType() {
        return this.streamType;
    }
    
    public final boolean isUsingAltBitmap() {
        return this.useAltBitmap;
    }
    
    @Override
    public void onPause() {
        (this.getWindow().getDecorView()).setVisibility(8);
        // With no overlay window and the activity staying alive, both containers drop their
        // surfaces, the controller is told it is paused, and a new VideoCallback is installed.
        if(this.remoteView == null && !this.isFinishing()) {
            this.subViewContainer.removeAllViews();
            this.mainViewContainer.removeAllViews();
            this.videoController.setPaused(true, this.needSetup);
            VideoCallback localVideoCallback = new VideoCallback(this);
            this.videoController.setVideoCallback(localVideoCallback);
        }
        super.onPause();
    }
    
    @Override
    public void onResume() {
        String logTag = "VideoUI";
        StringBuilder msgBuf = new StringBuilder("ChatVideoActivity onResume() begin: ");
        msgBuf.append(System.currentTimeMillis());
        QLog.d(logTag, msgBuf.toString());
        // Landscape is requested again before super.onResume.
        this.setRequestedOrientation(0);
        super.onResume();
        // A result of 0 from setPaused(false, ...) counts as success; only then is resumeTask
        // handed over and the end of resume logged.
        if(this.videoController.setPaused(false, this.needSetup) == 0) {
            this.videoController.setResumeTask(this.resumeTask);
            logTag = "VideoUI";
            msgBuf = new StringBuilder("ChatVideoActivity onResume() end: ");
            msgBuf.append(System.currentTimeMillis());
            QLog.d(logTag, msgBuf.toString());
        }
    }
    
    @Override
    protected void onDestroy() {
        // Teardown runs dialog, timers, overlay window, controller resources, orientation
        // listener, headset receiver, then surfaces, so nothing scheduled can fire against
        // released views.
        if(this.quitDialog != null) {
            this.quitDialog.dismiss();
            this.quitDialog = null;
        }
        if(this.timer != null) {
            this.timer.cancel();
        }
        if(this.hideTimer != null) {
            this.hideTimer.cancel();
        }
        this.destroyRemoteWindow();
        this.windowManager = null;
        this.resumeTask = null;
        if(this.videoController != null) {
            this.videoController.releaseResources();
        }
        if(this.orientationListener != null) {
            this.orientationListener.disable();
            this.orientationListener = null;
        }
        if(this.headsetReceiver != null) {
            // Matches the registration made in onCreate; the field is nulled so the receiver is
            // never unregistered twice.
            this.unregisterReceiver(this.headsetReceiver);
            this.headsetReceiver = null;
        }
        if(this.localPreview != null) {
            this.localPreview.destroyDrawingCache();
            // The preview's own surfaceDestroyed is called directly with its holder as part of
            // this teardown.
            this.localPreview.surfaceDestroyed(this.localPreview.getHolder());
        }
        this.localPreview = null;
        if(this.videoSurface != null) {
            this.videoSurface.destroyDrawingCache();
        }
        this.videoSurface = null;
        this.stopButton = null;
        this.audioStopImage = null;
        this.videoStopImage = null;
        this.stopIcon = null;
        this.audioStopButton = null;
        this.videoStopButton = null;
        // Dropping the bitmap references leaves them for the garbage collector; they are not
        // recycled here.
        this.audioStopBitmapAlt = null;
        this.audioStopBitmap = null;
        this.videoStopBitmapAlt = null;
        this.videoStopBitmap = null;
        this.stopIconBitmap = null;
        this.defaultBackBitmapAlt = null;
        this.defaultBackBitmap = null;
        this.defaultPicBitmap = null;
        this.audioStopBitmapDefault = null;
        this.videoStopBitmapDefault = null;
        super.onDestroy();
        // The controller is detached only after super.onDestroy returns, so it stays attached
        // during the platform teardown.
        if(this.videoController != null) {
            this.videoController.detachActivity();
            this.videoController = null;
        }
    }
    
    /**
     * True on API level 4 or higher; onCreate cancels the request and finishes otherwise.
     */
    public static boolean checkVersion() {
        int version = ChatVideoActivity.getVersion();
        return version >= 4;
    }
    
    public static int getVersion() {
        int version = Build.VERSION.SDK_INT;
        return version;
    }
    
    /**
     * Finds the screen views and sizes them from the display for the given API level, with the
     * same rules as the inline sizing in onCreate. Levels above 5 use no outer margins and a
     * full-height 4:3 frame; 5 and below leave room for a side column holding the small window and
     * buttons.
     */
    private void autoAdaptScreen2(int sdkVersion) {
        int verticalMargin;
        int availWidth;
        int availHeight;
        int viewPadding;
        int sideMargin;
        Display defaultDisplay;
        RelativeLayout.LayoutParams infoBarParams;
        RelativeLayout.LayoutParams mainViewParams;
        RelativeLayout.LayoutParams localViewParams;
        RelativeLayout.LayoutParams subViewParams;
        RelativeLayout frameLayout;
        
        this.density = this.getResources().getDisplayMetrics().density;
        defaultDisplay = this.getWindowManager().getDefaultDisplay();
        this.stopButton = (LinearLayout)this.findViewById(R.id.stop_button);
        this.audioStopButton = (LinearLayout)this.findViewById(R.id.audiostop_button);
        this.videoStopButton = (LinearLayout)this.findViewById(R.id.videostop_button);
        this.audioStopImage = (ImageView)this.findViewById(R.id.audio_stop);
        this.videoStopImage = (ImageView)this.findViewById(R.id.video_stop);
        this.stopIcon = (ImageView)this.findViewById(R.id.stop_icon);
        this.audioStopText = ((VerticalTextView)this.findViewById(R.id.autio_stop_text));
        this.videoStopText = ((VerticalTextView)this.findViewById(R.id.video_stop_text));
        this.cameraLayout = ((RelativeLayout)this.findViewById(R.id.camera_layout));
        this.fullscreenView = ((FrameLayout)this.findViewById(R.id.fullscreenView));
        this.windowView = ((FrameLayout)this.findViewById(R.id.windowView));
        frameLayout = (RelativeLayout)this.findViewById(R.id.VideoBackground);
        this.subBackground = (RelativeLayout)this.findViewById(R.id.SubBackground);
        this.toolBar = ((RelativeLayout)this.findViewById(R.id.toolbar));
        this.timeCounter = (TextView)this.findViewById(R.id.time_counter);
        this.timeLayout = ((RelativeLayout)this.findViewById(R.id.time_layout));
        this.friendInfoBar = ((RelativeLayout)this.findViewById(R.id.friend_info_bar));
        this.infoBar = ((LinearLayout)this.findViewById(R.id.info_bar));
        this.friendHead = ((ImageView)this.findViewById(R.id.friend_head));
        this.nickName = ((TextView)this.findViewById(R.id.nick_name));
        this.noticeText = ((TextView)this.findViewById(R.id.notice_txt));
        infoBarParams = (RelativeLayout.LayoutParams)this.infoBar.getLayoutParams();
        // The info bar is made one display height plus 2 dp wide.
        infoBarParams.width = (defaultDisplay.getHeight() + (int)(2.F * this.density));
        // Above API 5 there are no side margins; otherwise a 320 px high display gives 320*5/160 =
        // 10.
        if(sdkVersion > 5) {
            sideMargin = 0;
        } else {
            sideMargin = defaultDisplay.getHeight() * 5 / 160;
        }
        availWidth = defaultDisplay.getWidth() - sideMargin * 3;
        availHeight = defaultDisplay.getHeight() - sideMargin * 2;
        // Newer layout fills the available height at 4:3 and falls back to the width when too
        // wide: 800x480 gives 640x480. Older layout takes 70% of the width at 4:3, capped by
        // height: 450x300 available gives 315x236.
        if(sdkVersion > 5) {
            mainViewParams = (RelativeLayout.LayoutParams)this.fullscreenView.getLayoutParams();
            mainViewParams.height = availHeight;
            mainViewParams.width = (availHeight * 4 / 3);
            if(mainViewParams.width > availWidth) {
                mainViewParams.width = availWidth;
                mainViewParams.height = (mainViewParams.width * 3 / 4);
            }
        } else {
            mainViewParams = (RelativeLayout.LayoutParams)this.fullscreenView.getLayoutParams();
            mainViewParams.width = (availWidth * 70 / 100);
            mainViewParams.height = (mainViewParams.width * 3 / 4);
            if(mainViewParams.height > availHeight) {
                mainViewParams.height = availHeight;
                mainViewParams.width = (availHeight * 4 / 3);
            }
        }
        this.fullscreenView.setLayoutParams(mainViewParams);
        if(sdkVersion > 5) {
            viewPadding = 0;
        } else {
            // 3 dp rounded to pixels, e.g. 3 at density 1, 5 at density 1.5.
            viewPadding = (int)(3.F * this.density + 0.5F);
        }
        // The left padding is double; the frame grows by twice the padding each way, so 315x236
        // with padding 3 becomes 321x242.
        frameLayout.setPadding(viewPadding * 2, viewPadding, 0, viewPadding);
        localViewParams = (RelativeLayout.LayoutParams)frameLayout.getLayoutParams();
        localViewParams.width = (mainViewParams.width + viewPadding * 2);
        localViewParams.height = (mainViewParams.height + viewPadding * 2);
        if(sdkVersion > 5) {
            verticalMargin = 0;
        } else {
            // Centres the frame vertically on older levels: (320 - 242) / 2 = 39.
            verticalMargin = (defaultDisplay.getHeight() - localViewParams.height) / 2;
        }
        
        // Height available to the button column: the full 480 on newer levels, 320 - 2*39 = 242 in
        // the older example.
        int i = defaultDisplay.getHeight() - verticalMargin * 2;
        int subViewTotalHeight = i;
        if(sdkVersion > 5) {
            // Centres the frame horizontally: (800 - 640) / 2 = 80.
            localViewParams.leftMargin = ((availWidth - localViewParams.width) / 2);
            localViewParams.bottomMargin = 0;
            localViewParams.rightMargin = 0;
            localViewParams.topMargin = 0;
        } else {
            localViewParams.topMargin = verticalMargin;
            localViewParams.bottomMargin = verticalMargin;
            localViewParams.leftMargin = sideMargin;
            localViewParams.rightMargin = sideMargin;
        }
        frameLayout.setLayoutParams(localViewParams);
        this.frameHeight = localViewParams.height;
        this.frameWidth = localViewParams.width;
        subViewParams = (RelativeLayout.LayoutParams)this.windowView.getLayoutParams();
        // Newer levels make the small window 3/10 of the frame width, e.g. 640 gives 192x144 when
        // the camera orientation is 0; older levels give it the width left beside the frame, 450 -
        // 321 - 6 = 123 wide and 92 high.
        if(sdkVersion > 5) {
            if(this.camera.getCameraOrientation() != 0) {
                subViewParams.height = (this.frameWidth * 3 / 10);
                subViewParams.width = (subViewParams.width * 3 / 4);
            } else {
                subViewParams.width = (this.frameWidth * 3 / 10);
                subViewParams.height = (subViewParams.width * 3 / 4);
            }
            subViewParams.leftMargin = 3;
            subViewParams.rightMargin = 3;
            subViewParams.topMargin = 3;
            subViewParams.bottomMargin = 3;
        } else {
            subViewParams.width = (availWidth - this.frameWidth - viewPadding * 2);
            subViewParams.height = (subViewParams.width * 3 / 4);
        }
        this.windowView.setLayoutParams(subViewParams);
        // A 2 dp border frames the small window, e.g. 3 px at density 1.5 turns 192x144 into
        // 198x150.
        int framePadding = (int)(2.F * this.density);
        this.subBackground.setPadding(framePadding, framePadding, framePadding, framePadding);
        RelativeLayout.LayoutParams subBkParams = (RelativeLayout.LayoutParams)this.subBackground.getLayoutParams();
        subBkParams.width = (subViewParams.width + framePadding * 2);
        subBkParams.height = (subViewParams.height + framePadding * 2);
        // Only levels 5 and below set the small frame's margins, with 20 px kept below it.
        if(sdkVersion < 6) {
            subBkParams.topMargin = verticalMargin;
            subBkParams.bottomMargin = 20;
            subBkParams.rightMargin = sideMargin;
            subBkParams.leftMargin = 0;
        }
        this.subBackground.setLayoutParams(subBkParams);
        this.subViewHeight = subBkParams.height;
        this.subViewWidth = subBkParams.width;
        // Newer levels give each of the three buttons a third of the column height, 480 / 3 = 160
        // px.
        if(sdkVersion > 5) {
            LinearLayout.LayoutParams audioStopParams = (LinearLayout.LayoutParams)this.audioStopButton.getLayoutParams();
            audioStopParams.height = (subViewTotalHeight / 3);
            this.audioStopButton.setLayoutParams(audioStopParams);
            LinearLayout.LayoutParams videoStopParams = (LinearLayout.LayoutParams)this.videoStopButton.getLayoutParams();
            videoStopParams.height = (subViewTotalHeight / 3);
            this.videoStopButton.setLayoutParams(videoStopParams);
            LinearLayout.LayoutParams stopParams = (LinearLayout.LayoutParams)this.stopButton.getLayoutParams();
            stopParams.height = (subViewTotalHeight / 3);
            this.stopButton.setLayoutParams(stopParams);
        } else {
            // Older levels share the height left below the small frame: 242 - 96 - 20 = 126, so
            // audio and video buttons are each 63x63 and the stop button 63x126 beside them.
            int subViewButtonHeight = this.frameHeight - this.subViewHeight - 20;
            RelativeLayout.LayoutParams audioStopParams = (RelativeLayout.LayoutParams)this.audioStopButton.getLayoutParams();
            audioStopParams.width = ((this.subViewWidth) / 2);
            audioStopParams.height = (subViewButtonHeight / 2);
            audioStopParams.rightMargin = 1;
            audioStopParams.leftMargin = 1;
            audioStopParams.bottomMargin = 1;
            this.audioStopButton.setLayoutParams(audioStopParams);
            RelativeLayout.LayoutParams videoStopParams = (RelativeLayout.LayoutParams)this.videoStopButton.getLayoutParams();
            videoStopParams.width = ((this.subViewWidth) / 2);
            videoStopParams.height = (subViewButtonHeight / 2);
            videoStopParams.rightMargin = 1;
            videoStopParams.leftMargin = 1;
            videoStopParams.bottomMargin = 1;
            this.videoStopButton.setLayoutParams(videoStopParams);
            RelativeLayout.LayoutParams stopButtonParams = (RelativeLayout.LayoutParams)this.stopButton.getLayoutParams();
            stopButtonParams.width = (this.subViewWidth / 2);
            stopButtonParams.height = subViewButtonHeight;
            stopButtonParams.rightMargin = 1;
            stopButtonParams.leftMargin = 1;
            this.stopButton.setLayoutParams(stopButtonParams);
        }
    }
    
    /**
     * Cancels any pending timeout before dropping the keep-screen-on flag, so a late message
     * cannot act after this.
     */
    private void clearKeepScreenOn() {
        this.screenWakeHandler.removeMessages(4);
        this.getWindow().clearFlags(128);
    }
    
    /**
     * Turns on keep-screen-on (flag 128) for two minutes; removing pending messages first means
     * each call restarts the full window.
     */
    private void setKeepScreenOn() {
        this.screenWakeHandler.removeMessages(4);
        this.getWindow().addFlags(128);
        this.screenWakeHandler.sendEmptyMessageDelayed(4, 120000);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VideoAppInterface appRuntime;
        String errMsg;
        int sdkVersion;
        int availWidth;
        int availHeight;
        
        super.onCreate(savedInstanceState);
        String logTag = "VideoUI";
        StringBuilder msgBuf = new StringBuilder("ChatVideoActivity onCreate(): ");
        msgBuf.append(System.currentTimeMillis());
        QLog.d(logTag, msgBuf.toString());
        // The runtime is cast to VideoAppInterface, which supplies the controller and the peer's
        // face drawable.
        appRuntime = (VideoAppInterface)this.getAppRuntime();
        this.getWindow().addFlags(524288);
        // No title bar, keep the screen on, fullscreen and landscape are set before
        // setContentView, as requestWindowFeature requires.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(128, 128);
        this.getWindow().addFlags(128);
        this.getWindow().setFlags(1024, 1024);
        this.setRequestedOrientation(0);
        this.setContentView(R.layout.chatvideo_api5);
        // Missing extras fall back to 0 for "UID" and "faceID" and to true for "receive".
        this.peerUin = getIntent().getLongExtra("UID", 0);
        this.friendName = getIntent().getStringExtra("name");
        this.faceId = getIntent().getShortExtra("faceID", (short) 0);
        this.incomingCall = getIntent().getBooleanExtra("receive", true);
        this.videoController = appRuntime.getVideoController();
        // Without a controller the error text plus " 0x01" is toasted briefly and the activity
        // finishes.
        if(this.videoController == null) {
            errMsg = getString(R.string.video_error_data);
            StringBuilder errMsgBuf = new StringBuilder("");
            errMsgBuf.append(errMsg);
            errMsgBuf.append(" 0x01");
            String showErr = errMsgBuf.toString();
            Toast.makeText(getBaseContext(), showErr, 0).show();
            this.finish();
        } else {
            this.videoController.prepare();
            // A zero uin finishes without cancelling, since no request could be tied to it.
            if(this.peerUin == 0) {
                String svcTag = "videodev";
                String failMsg = "Create video failed because uin = 0";
                QLog.d(svcTag, failMsg);
                this.finish();
            } else if(!checkVersion()) {
                String svcTag = "videodev";
                String failMsg = "Create video failed because version is too low.";
                QLog.d(svcTag, failMsg);
                this.videoController.cancelRequest(this.peerUin);
                this.finish();
            } else {
                // Per-call state is reset before the camera is fetched.
                this.useAltBitmap = false;
                this.videoController.cameraOff = false;
                this.needSetup = true;
                this.camera = this.videoController.getCamera();
                // A null camera cancels the pending request for the peer and finishes.
                if(this.camera == null) {
                    this.videoController.cancelRequest(this.peerUin);
                    String failMsg = "Create video failed because camera open failed.";
                    String svcTag = "videodev";
                    QLog.d(svcTag, failMsg);
                    this.finish();
                } else {
                    // Placeholder art used by drawBackground and drawPreviewBackground.
                    this.defaultPicBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.video_defalut_pic);
                    this.defaultBackBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.video_defalut_back);
                    this.sdkVersion = getVersion();
                    String uiTag = "VideoUI";
                    StringBuilder msgBuf1 = new StringBuilder("ChatVideoActivity setContentView(): ");
                    msgBuf1.append(System.currentTimeMillis());
                    QLog.d(uiTag, msgBuf1.toString());
                    // From here the layout is sized inline with the same rules and numbers as
                    // autoAdaptScreen2; see there for worked examples.
                    sdkVersion = this.sdkVersion;
                    this.density = this.getResources().getDisplayMetrics().density;
                    Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
                    this.stopButton = (LinearLayout)this.findViewById(R.id.stop_button);
                    this.audioStopButton = (LinearLayout)this.findViewById(R.id.audiostop_button);
                    this.videoStopButton = (LinearLayout)this.findViewById(R.id.videostop_button);
                    this.audioStopImage = (ImageView)this.findViewById(R.id.audio_stop);
                    this.videoStopImage = (ImageView)this.findViewById(R.id.video_stop);
                    this.stopIcon = (ImageView)this.findViewById(R.id.stop_icon);
                    this.audioStopText = ((VerticalTextView)this.findViewById(R.id.autio_stop_text));
                    this.videoStopText = ((VerticalTextView)this.findViewById(R.id.video_stop_text));
                    this.cameraLayout = ((RelativeLayout)this.findViewById(R.id.camera_layout));
                    this.fullscreenView = ((FrameLayout)this.findViewById(R.id.fullscreenView));
                    this.windowView = ((FrameLayout)this.findViewById(R.id.windowView));
                    RelativeLayout frameLayout = (RelativeLayout)this.findViewById(R.id.VideoBackground);
                    this.subBackground = (RelativeLayout)this.findViewById(R.id.SubBackground);
                    this.toolBar = ((RelativeLayout)this.findViewById(R.id.toolbar));
                    this.timeCounter = (TextView)this.findViewById(R.id.time_counter);
                    this.timeLayout = ((RelativeLayout)this.findViewById(R.id.time_layout));
                    this.friendInfoBar = ((RelativeLayout)this.findViewById(R.id.friend_info_bar));
                    this.infoBar = ((LinearLayout)this.findViewById(R.id.info_bar));
                    this.friendHead = ((ImageView)this.findViewById(R.id.friend_head));
                    this.nickName = ((TextView)this.findViewById(R.id.nick_name));
                    this.noticeText = ((TextView)this.findViewById(R.id.notice_txt));
                    RelativeLayout.LayoutParams infoBarParams = (RelativeLayout.LayoutParams)this.infoBar.getLayoutParams();
                    infoBarParams.width = (defaultDisplay.getHeight() + (int)(this.density * 2.F));
                    int sideMargin = 0;
                    if(sdkVersion <= 5) {
                        sideMargin = defaultDisplay.getHeight() * 5 / 160;
                    }
                    availWidth = defaultDisplay.getWidth() - sideMargin * 3;
                    availHeight = defaultDisplay.getHeight() - sideMargin * 2;
                    RelativeLayout.LayoutParams mainViewParams;
                    if(sdkVersion > 5) {
                        mainViewParams = (RelativeLayout.LayoutParams)this.fullscreenView.getLayoutParams();
                        mainViewParams.height = availHeight;
                        mainViewParams.width = (availHeight * 4 / 3);
                        if(mainViewParams.width > availWidth) {
                            mainViewParams.width = availWidth;
                            mainViewParams.height = (mainViewParams.width * 3 / 4);
                        }
                    } else {
                        mainViewParams = (RelativeLayout.LayoutParams)this.fullscreenView.getLayoutParams();
                        mainViewParams.width = (availWidth * 70 / 100);
                        mainViewParams.height = (mainViewParams.width * 3 / 4);
                        if(mainViewParams.height > availHeight) {
                            mainViewParams.height = availHeight;
                            mainViewParams.width = (availHeight * 4 / 3);
                        }
                    }
                    this.fullscreenView.setLayoutParams(mainViewParams);
                    int viewPadding;
                    if(sdkVersion > 5) {
                        viewPadding = 0;
                    } else {
                        viewPadding = (int)(3.F * this.density + 0.5F);
                    }
                    frameLayout.setPadding(viewPadding * 2, viewPadding, 0, viewPadding);
                    RelativeLayout.LayoutParams localViewParams = (RelativeLayout.LayoutParams)frameLayout.getLayoutParams();
                    localViewParams.width = (mainViewParams.width + viewPadding * 2);
                    localViewParams.height = (mainViewParams.height + viewPadding * 2);
                    int verticalMargin;
                    if(sdkVersion > 5) {
                        verticalMargin = 0;
                    } else {
                        verticalMargin = (defaultDisplay.getHeight() - localViewParams.height) / 2;
                    }
                    int subViewTotalHeight = defaultDisplay.getHeight() - verticalMargin * 2;
                    if(sdkVersion > 5) {
                        localViewParams.leftMargin = ((availWidth - localViewParams.width) / 2);
                        localViewParams.bottomMargin = 0;
                        localViewParams.rightMargin = 0;
                        localViewParams.topMargin = 0;
                    } else {
                        localViewParams.topMargin = verticalMargin;
                        localViewParams.bottomMargin = verticalMargin;
                        localViewParams.leftMargin = sideMargin;
                        localViewParams.rightMargin = sideMargin;
                    }
                    frameLayout.setLayoutParams(localViewParams);
                    this.frameHeight = localViewParams.height;
                    this.frameWidth = localViewParams.width;
                    RelativeLayout.LayoutParams subViewParams = (RelativeLayout.LayoutParams)this.windowView.getLayoutParams();
                    if(sdkVersion > 5) {
                        if(this.camera.getCameraOrientation() != 0) {
                            subViewParams.height = (this.frameWidth * 3 / 10);
                            subViewParams.width = (subViewParams.width * 3 / 4);
                        } else {
                            subViewParams.width = (this.frameWidth * 3 / 10);
                            subViewParams.height = (subViewParams.width * 3 / 4);
                        }
                        subViewParams.leftMargin = 3;
                        subViewParams.rightMargin = 3;
                        subViewParams.topMargin = 3;
                        subViewParams.bottomMargin = 3;
                    } else {
                        subViewParams.width = (availWidth - this.frameWidth - viewPadding * 2);
                        subViewParams.height = (subViewParams.width * 3 / 4);
                    }
                    this.windowView.setLayoutParams(subViewParams);
                    int framePadding = (int)(2.F * this.density);
                    this.subBackground.setPadding(framePadding, framePadding, framePadding, framePadding);
                    RelativeLayout.LayoutParams subBkParams = (RelativeLayout.LayoutParams)this.subBackground.getLayoutParams();
                    subBkParams.width = (subViewParams.width + framePadding * 2);
                    subBkParams.height = (subViewParams.height + framePadding * 2);
                    if(sdkVersion < 6) {
                        subBkParams.topMargin = verticalMargin;
                        subBkParams.bottomMargin = 20;
                        subBkParams.rightMargin = sideMargin;
                        subBkParams.leftMargin = 0;
                    }
                    this.subBackground.setLayoutParams(subBkParams);
                    this.subViewHeight = subBkParams.height;
                    this.subViewWidth = subBkParams.width;
                    if(sdkVersion > 5) {
                        LinearLayout.LayoutParams audioStopParams = (LinearLayout.LayoutParams)this.audioStopButton.getLayoutParams();
                        audioStopParams.height = (subViewTotalHeight / 3);
                        this.audioStopButton.setLayoutParams(audioStopParams);
                        LinearLayout.LayoutParams videoStopParams = (LinearLayout.LayoutParams)this.videoStopButton.getLayoutParams();
                        videoStopParams.height = (subViewTotalHeight / 3);
                        this.videoStopButton.setLayoutParams(videoStopParams);
                        LinearLayout.LayoutParams stopParams = (LinearLayout.LayoutParams)this.stopButton.getLayoutParams();
                        stopParams.height = (subViewTotalHeight / 3);
                        this.stopButton.setLayoutParams(stopParams);
                    } else {
                        int subViewButtonHeight = this.frameHeight - this.subViewHeight - 20;
                        RelativeLayout.LayoutParams audioStopParams = (RelativeLayout.LayoutParams)this.audioStopButton.getLayoutParams();
                        audioStopParams.width = ((this.subViewWidth) / 2);
                        audioStopParams.height = (subViewButtonHeight / 2);
                        audioStopParams.rightMargin = 1;
                        audioStopParams.leftMargin = 1;
                        audioStopParams.bottomMargin = 1;
                        this.audioStopButton.setLayoutParams(audioStopParams);
                        RelativeLayout.LayoutParams videoStopParams = (RelativeLayout.LayoutParams)this.videoStopButton.getLayoutParams();
                        videoStopParams.width = ((this.subViewWidth) / 2);
                        videoStopParams.height = (subViewButtonHeight / 2);
                        videoStopParams.rightMargin = 1;
                        videoStopParams.leftMargin = 1;
                        videoStopParams.bottomMargin = 1;
                        this.videoStopButton.setLayoutParams(videoStopParams);
                        RelativeLayout.LayoutParams stopButtonParams = (RelativeLayout.LayoutParams)this.stopButton.getLayoutParams();
                        stopButtonParams.width = (this.subViewWidth / 2);
                        stopButtonParams.height = subViewButtonHeight;
                        stopButtonParams.rightMargin = 1;
                        stopButtonParams.leftMargin = 1;
                        this.stopButton.setLayoutParams(stopButtonParams);
                    }
                    logTag = "VideoUI";
                    StringBuilder msgBuf2 = new StringBuilder("ChatVideoActivity autoAdaptScreen(): ");
                    msgBuf2.append(System.currentTimeMillis());
                    QLog.d(logTag, msgBuf2.toString());
                    // Listens for headset plug changes to switch the speakerphone; unregistered in
                    // onDestroy.
                    this.headsetReceiver = new BroadcastsHandler();
                    this.registerReceiver((BroadcastReceiver)this.headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
                    this.windowManager = ((WindowManager)this.getSystemService("window"));
                    // The small window and the large area become the containers swapVideoViews and
                    // onPause fill and clear.
                    this.subViewContainer = this.windowView;
                    this.mainViewContainer = this.fullscreenView;
                    // Both preview surfaces are created up front; swapVideoViews shows the cover
                    // instead of the live preview when the camera is off.
                    this.localPreview = new Preview(appRuntime, this);
                    this.previewCover = new PreviewCover(appRuntime, this);
                    this.videoSurface = new SurfaceView(this);
                    this.videoSurface.getHolder().addCallback(this);
                    this.audioManager = ((AudioManager)this.getSystemService("audio"));
                    // A zero-length rotation from 270 to 270 around the view's centre, kept with
                    // fillAfter, acts as a fixed 270 degree turn.
                    this.rotateAnimation = new RotateAnimation(270.F, 270.F, 1, 0.5F, 1, 0.5F);
                    this.rotateAnimation.setFillAfter(true);
                    this.rotateAnimation.setDuration(0);
                    // A daemon timer, so it cannot keep the process alive; cancelled in onDestroy.
                    this.timer = new Timer(true);
                    short faceIndex = this.faceId;
                    // The face is looked up by the uin as a decimal string.
                    Drawable faceDraw = appRuntime.getFaceDrawable(String.valueOf(this.peerUin));
                    this.friendHead.setImageDrawable(faceDraw);
                    this.nickName.setText(this.friendName);
                    if(this.incomingCall) {
                        this.noticeText.setText(this.getString(R.string.video_watting_for_connection));
                    } else {
                        this.noticeText.setText(this.getString(R.string.video_watting_for_answer));
                    }
                    // The info bar is turned 270 degrees about a point half the screen height from
                    // its top-left corner, using absolute pivot coordinates.
                    int pivot = this.getResources().getDisplayMetrics().heightPixels / 2;
                    RotateAnimation noticeAnimation = new RotateAnimation(270.F, 270.F, 0, pivot, 0, pivot);
                    noticeAnimation.setFillAfter(true);
                    noticeAnimation.setDuration(0);
                    this.friendInfoBar.startAnimation(noticeAnimation);
                    if(this.orientationListener == null) {
                        this.orientationListener = new OrientationListener(this, this);
                    }
                    if(this.orientationListener != null) {
                        this.orientationListener.enable();
                    }
                    this.bindClickListeners();
                    String switchTag = "VideoUI";
                    StringBuilder switchBuf = new StringBuilder("ChatVideoActivity switchPreview(): ");
                    switchBuf.append(System.currentTimeMillis());
                    QLog.d(switchTag, switchBuf.toString());
                    int connectResult;
                    // Nonzero from either path means the connection failed: the peer gets a
                    // broadcast message with the uin and request-error text, and the activity
                    // finishes without calling setActivity.
                    if(this.incomingCall) {
                        connectResult = this.requestVideoChat(this.peerUin);
                    } else {
                        connectResult = this.videoController.sendRequest(this.peerUin);
                    }
                    if(connectResult != 0) {
                        QLog.d("videodev", "ChatVideoActivity::onCreate() : Video connect fail.");
                        Intent outIntent = new Intent("tencent.video.v2q.AddVideoMsg");
                        outIntent.putExtra("uin", this.peerUin);
                        outIntent.putExtra("msg", this.getString(R.string.video_request_error));
                        this.sendBroadcast(outIntent);
                        this.finish();
                    } else {
                        // Shows manufacturer, model and build increment joined by "_" and "|".
                        if(this.showDebugTag) {
                            EditText tagTextView = (EditText)this.findViewById(R.id.tagText);
                            tagTextView.setVisibility(0);
                            StringBuilder tagBuf = new StringBuilder("");
                            tagBuf.append(Build.MANUFACTURER);
                            tagBuf.append("_");
                            tagBuf.append(Build.MODEL);
                            tagBuf.append("|");
                            tagBuf.append(Build.VERSION.INCREMENTAL);
                            tagTextView.setText(tagBuf.toString());
                        }
                        // The controller receives this activity only after a successful request or
                        // accept.
                        this.videoController.setActivity(this);
                    }
                }
            }
        }
    }
    
    public final long getPeerUin() {
        long uin = this.peerUin;
        return uin;
    }
    
    /**
     * Binds the camera, stop, large-area and small-window listeners; the audio and video stop
     * buttons get theirs later in startPreview.
     */
    private void bindClickListeners() {
        this.cameraLayout.setOnClickListener(new CameraClickListener(this));
        this.stopButton.setOnClickListener(new StopClickListener(this));
        this.fullscreenView.setOnClickListener(new FullscreenClickListener(this));
        this.windowView.setOnClickListener(new WindowClickListener(this));
    }
    
    /**
     * A cancelled Timer cannot schedule again, so a new daemon timer is made each time; every call
     * pushes the tool-bar hide 5000 ms into the future.
     */
    public final void scheduleHide() {
        if(this.hideTimer != null) {
            this.hideTimer.cancel();
        }
        this.hideTimer = new Timer(true);
        HideToolBarTask hideTimerTask = new HideToolBarTask(this);
        this.hideTimer.schedule((TimerTask)hideTimerTask, 5000);
    }
    
    /**
     * Slides the tool bar in or out over 500 ms, keeping the end position with fillAfter. Clicks
     * on the large area are turned off first. The margin passed to the animation listener is the
     * small window's margin, less the tool-bar width when hiding: a margin of 100 with a 60 px bar
     * gives 40.
     */
    private void toggleToolBar() {
        this.fullscreenView.setClickable(false);
        this.toolBarVisible = !this.toolBarVisible;
        int toolBarWidth = this.getResources().getDimensionPixelSize(R.dimen.video_tool_bar_height);
        int subViewMargin = this.getResources().getDimensionPixelSize(R.dimen.video_subview_right_margin);
        int newSubMargin;
        if(this.toolBarVisible){
            newSubMargin = subViewMargin;
        } else {
            newSubMargin = subViewMargin - toolBarWidth;
        }
        
        QLog.d("VideoUI", "Width of tool bar: " + toolBarWidth + "\nsubViewMargin: " + subViewMargin
                + "\nNew margin: " + newSubMargin);
        TranslateAnimation toolBarAnimation;
        if(this.toolBarVisible) {
            // Visibility 0 is View.VISIBLE; the bar must be shown before it slides in from one bar
            // width off to the right.
            this.toolBar.setVisibility(0);
            toolBarAnimation = new TranslateAnimation((float)this.toolBar.getWidth(),
                                                                        0.F, 0.F, 0.F);
        } else {
            toolBarAnimation = new TranslateAnimation(0.F,
                                                                         (float)this.toolBar.getWidth(), 0.F, 0.F);
        }
        toolBarAnimation.setFillAfter(true);
        toolBarAnimation.setDuration(500);
        toolBarAnimation.setAnimationListener(new ToolBarAnimationListener(this, newSubMargin));
        this.toolBar.startAnimation(toolBarAnimation);
    }
    
    /**
     * Formats seconds as two-digit minutes and seconds: 125 gives 2 and 5, "02:05". Minutes are
     * not capped, so 3725 gives "62:05".
     */
    private static String getTimeString(int timeVal) {
        int seconds = timeVal % 60;
        int minutes = timeVal / 60;
        String secString = "";
        String minString = "";
        if(seconds < 10) {
            secString = String.valueOf(new StringBuilder("0").append(String.valueOf(seconds)));
        } else {
            secString = String.valueOf(seconds);
        }
        if(minutes < 10) {
            minString = String.valueOf(new StringBuilder("0").append(String.valueOf(minutes)));
        } else {
            minString = String.valueOf(minutes);
        }
        String formatString = String.valueOf(minString).concat(String.valueOf(":"));
        return String.valueOf(formatString).concat(String.valueOf(secString));
    }
    
    /**
     * Puts videoSurface and the preview into the containers chosen by isSwapped without changing
     * the flag. On API 6 and up, setZOrderOnTop is called by reflection so the surface in the
     * small window draws above the one in the large area; any failure there is ignored and the
     * views are still added.
     */
    private void swapVideoViews() {
        this.subViewContainer.removeAllViews();
        this.mainViewContainer.removeAllViews();
        if(this.isSwapped) {
            if(this.sdkVersion > 5) {
                SurfaceView videoView = this.videoSurface;
                try {
                    Class cls = videoView.getClass();
                    Class[] argTypes = new Class[]{Boolean.TYPE};
                    Method setZOrderMethod = cls.getMethod("setZOrderOnTop", argTypes);
                    Object[] argVals = new Object[]{false};
                    setZOrderMethod.invoke(videoView, argVals);
                } catch(Exception e) {
                }
            }
            this.mainViewContainer.addView(this.videoSurface);
        } else {
            if(this.sdkVersion > 5) {
                SurfaceView videoView = this.videoSurface;
                try {
                    Class cls = videoView.getClass();
                    Class[] argTypes = new Class[]{Boolean.TYPE};
                    Method setZOrderMethod = cls.getMethod("setZOrderOnTop", argTypes);
                    Object[] argVals = new Object[]{true};
                    setZOrderMethod.invoke(videoView, argVals);
                } catch(Exception e) {
                }
            }
            this.subViewContainer.addView(this.videoSurface);
        }
        
        FrameLayout previewContainer;
        if(this.isSwapped) {
            previewContainer = this.windowView;
        } else {
            previewContainer = this.fullscreenView;
        }
        previewContainer.removeAllViews();
        SurfaceView rawPreview;
        // The cover stands in for the live preview whenever the controller reports the camera off.
        if(this.videoController.cameraOff) {
            rawPreview = this.previewCover;
        } else {
            rawPreview = this.localPreview;
        }
        if(this.sdkVersion > 5) {
            // The local preview stays on top only while it sits in the small window.
            try {
                Class cls = rawPreview.getClass();
                Class[] argTypes = new Class[]{Boolean.TYPE};
                Method setZOrderMethod = cls.getMethod("setZOrderOnTop", argTypes);
                Object[] argVals = new Object[]{this.isSwapped};
                setZOrderMethod.invoke(rawPreview, argVals);
            } catch(Exception e) {
            }
        }
        previewContainer.addView(rawPreview);
    }
    
    /**
     * Disables but keeps the listener, so enableOrientationListener can turn it back on.
     */
    public final void disableOrientationListener() {
        if(this.orientationListener != null) {
            this.orientationListener.disable();
        }
    }
    
    /**
     * Builds and shows the quit dialog with bottom-aligned vertical text, confirm and cancel
     * listeners and a dismiss listener. Calls while the counter is nonzero do nothing; the dialog
     * is not shown if the activity is finishing.
     */
    public final void showQuitDialog() {
        if(this.quitDialogShown == 0) {
            this.quitDialogShown++;
            this.quitDialog = new Dialog((Context)this, R.style.videoDlg);
            this.quitDialog.setContentView((int)R.layout.quit_video_dlg_portrait_1);
            VerticalTextView titleView = (VerticalTextView)this.quitDialog.findViewById(R.id.title);
            VerticalTextView contentView = (VerticalTextView)this.quitDialog.findViewById(R.id.content);
            titleView.setTextAlignBottom();
            contentView.setTextAlignBottom();
            LinearLayout okButton = (LinearLayout)this.quitDialog.findViewById(R.id.ok);
            LinearLayout cancelButton = (LinearLayout)this.quitDialog.findViewById(R.id.cancel);
            okButton.setOnClickListener(new ConfirmQuitListener(this, okButton));
            cancelButton.setOnClickListener(new CancelQuitListener(this));
            if(!this.isFinishing()) {
                this.quitDialog.show();
            }
            this.quitDialog.setOnDismissListener(new QuitDialogDismissListener(this));
        }
    }
    
    /**
     * Steps the stream volume by one, showing the system volume UI (flag 1), then passes the new
     * level scaled to 0..255: level 5 of 15 gives 5*255/15 = 85. The controller is notified after
     * every step, including when the level reaches 0.
     */
    private void adjustVolume(boolean increase) {
        int maxVolume = this.audioManager.getStreamMaxVolume(this.streamType);
        int deltaVol = 1;
        if(!increase) {
            deltaVol = -1;
        }
        this.audioManager.adjustStreamVolume(this.streamType, deltaVol, 1);
        int newMax = this.audioManager.getStreamVolume(this.streamType);
        int lipVal = newMax * 255 / maxVolume;
        this.videoController.setVolume(lipVal);
        if(newMax == 0) {
            VideoController controller = this.videoController;
            long uin = this.peerUin;
            controller.notifyVolumeChanged();
        } else {
            VideoController controller = this.videoController;
            long uin = this.peerUin;
            controller.notifyVolumeChanged();
        }
    }
    
    /**
     * Returns -1 when there is no controller, which onCreate treats as a failed connect.
     */
    private int requestVideoChat(long uin) {
        int connectResult = -1;
        if(this.videoController != null) {
            connectResult = this.videoController.acceptRequest(uin);
        }
        return connectResult;
    }  

    /**
     * Back opens the quit dialog instead of leaving, and search is swallowed; both report the key
     * handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rawResult;
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK: {
                this.showQuitDialog();
                rawResult = true;
            }
            break;
        case KeyEvent.KEYCODE_SEARCH: {
                rawResult = true;
            }
            break;
        default: {
                rawResult = super.onKeyDown(keyCode, event);
            }
            break;
        }
        return rawResult;
    }
    
    /**
     * Enables placeholder painting, starts the tool-bar hide countdown, and only now makes the
     * audio and video stop buttons respond, then posts UiThreadTask to the UI thread.
     */
    public final void startPreview() {
        this.canDraw = true;
        this.scheduleHide();
        this.audioStopButton.setOnClickListener(new AudioStopClickListener(this));
        this.videoStopButton.setOnClickListener(new VideoStopClickListener(this));
        this.runOnUiThread(new UiThreadTask(this));
    }
    
    /**
     * Adds a 160x120 overlay at the top-left through the application context's WindowManager and
     * stores the manager for destroyRemoteWindow.
     */
    private void createRemoteWindow() {
        Rect visiblePortion = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(visiblePortion);
        this.windowManager = ((WindowManager)this.getApplicationContext().getSystemService("window"));
        this.remoteView = new ChatWinRemoteView(this);
        WindowManager.LayoutParams layoutParams = this.remoteView.windowParams;
        layoutParams.type = 2007;
        layoutParams.flags = 40;
        layoutParams.width = 160;
        layoutParams.height = 120;
        layoutParams.alpha = 80.F;
        layoutParams.gravity = 51;
        layoutParams.x = 0;
        layoutParams.y = 0;
        this.windowManager.addView(this.remoteView, layoutParams);
    }
    
    /**
     * Tears down the overlay view and removes it from the window manager when one is held; the
     * null check makes repeat calls harmless.
     */
    private void destroyRemoteWindow() {
        if(this.remoteView != null) {
            this.remoteView.destroyDrawingCache();
            this.remoteView.surfaceDestroyed(this.remoteView.getHolder());
            if(this.windowManager != null) {
                this.windowManager.removeView(this.remoteView);
            }
            this.remoteView = null;
        }
    }
    
    /**
     * The overlay is removed before a new instance of this activity is started.
     */
    public final void restartActivity() {
        this.destroyRemoteWindow();
        this.startActivity(new Intent((Context)this, ChatVideoActivity.class));
    }
    
    private Bitmap getAudioStopBitmap() {
        return this.audioStopBitmap;
    }
    
    /**
     * Registers a preview holder with the controller under id 2; surfaceChanged registers the
     * video surface under id 1.
     */
    public final void bindPreviewHolder(SurfaceHolder holder) {
        this.videoController.setSurfaceHolder(2, holder);
    }
    
    /**
     * Paints the camera-off cover: tiles the background bitmap from the clip origin across the
     * canvas, then centres the default picture. Errors are printed and the frame is dropped.
     */
    public final void drawPreviewBackground() {
        try {
            SurfaceHolder previewHolder = this.previewCover.getHolder();
            // Type 0 is the normal surface type, which allows lockCanvas on this holder.
            previewHolder.setType(0);
            Canvas cv = previewHolder.lockCanvas();
            if(cv != null) {
                Rect clipRect = cv.getClipBounds();
                int startX = clipRect.left;
                int startY = clipRect.top;
                int backGroundX = startX;
                
                // Tile the background bitmap over the whole canvas.
                while(startY < clipRect.bottom) {
                    
                    while(backGroundX < clipRect.right) {
                        cv.drawBitmap(this.defaultBackBitmap, (float)backGroundX, (float)startY, null);
                        backGroundX += this.defaultBackBitmap.getWidth();
                    }
                    backGroundX = clipRect.left;
                    startY += this.defaultBackBitmap.getHeight();
                }  
                Bitmap picBitmap = this.defaultPicBitmap;
                // In the small window the picture is scaled so its shorter side is a third of the
                // canvas width: a 100x150 picture on a 300 px canvas becomes 100x150, a 200x100
                // one becomes 200x100.
                if(isSwapped) {
                    float scaleFactor = (float)picBitmap.getHeight() / (float)picBitmap.getWidth();
                    int resizedWidth;
                    int resizedHeight;
                    if(scaleFactor > 1.f) {
                        resizedWidth = clipRect.width() / 3;
                        resizedHeight = (int)(resizedWidth * scaleFactor);
                    } else {
                        resizedHeight = clipRect.width() / 3;
                        resizedWidth = (int)(resizedHeight / scaleFactor);
                    }
                    int centerX = clipRect.centerX();
                    
                    int centerY = clipRect.centerY();
                    Rect scaledPicRect = new Rect(centerX - resizedWidth / 2, centerY - resizedHeight / 2, centerX - resizedWidth / 2 + resizedWidth, centerY - resizedHeight / 2 + resizedHeight);
                    cv.drawBitmap(picBitmap, (Rect)null, scaledPicRect, null);
                    previewHolder.unlockCanvasAndPost(cv);
                } else {
                    int centerX = clipRect.centerX();
                    
                    int centerY = clipRect.centerY();
                    cv.drawBitmap(picBitmap, (float)(centerX - picBitmap.getWidth() / 2), (float)(centerY - picBitmap.getHeight() / 2), null);
                    previewHolder.unlockCanvasAndPost(cv);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Paints the remote-video placeholder the same way as drawPreviewBackground, but does nothing
     * until startPreview sets canDraw and swallows any error. Here the picture is scaled when
     * isSwapped is false, because that is when videoSurface sits in the small window.
     */
    public final void drawBackground() {
        if(this.canDraw) {
            try {
                SurfaceHolder mHolder = this.videoSurface.getHolder();
                Canvas cv = mHolder.lockCanvas();
                if(cv != null) {
                    Rect clipRect = cv.getClipBounds();
                    int startX = clipRect.left;
                    int startY = clipRect.top;
                    int backGroundX = startX;
                    
                    // Tile the background bitmap over the whole canvas.
                    while(startY < clipRect.bottom) {
                        
                        while(backGroundX < clipRect.right) {
                            cv.drawBitmap(this.defaultBackBitmap, (float)backGroundX, (float)startY, null);
                            backGroundX += this.defaultBackBitmap.getWidth();
                        }
                        backGroundX = clipRect.left;
                        startY += this.defaultBackBitmap.getHeight();
                    }
                    Bitmap picBitmap = this.defaultPicBitmap;
                    if(!isSwapped) {
                        float scaleFactor = (float)picBitmap.getHeight() / (float)picBitmap.getWidth();
                        int resizedWidth;
                        int resizedHeight;
                        if(scaleFactor > 1.f) {
                            resizedWidth = clipRect.width() / 3;
                            resizedHeight = (int)(resizedWidth * scaleFactor);
                        } else {
                            resizedHeight = clipRect.width() / 3;
                            resizedWidth = (int)(resizedHeight / scaleFactor);
                        }
                        int centerX = clipRect.centerX();
                        
                        int centerY = clipRect.centerY();
                        Rect scaledPicRect = new Rect(centerX - resizedWidth / 2, centerY - resizedHeight / 2, centerX - resizedWidth / 2 + resizedWidth, centerY - resizedHeight / 2 + resizedHeight);
                        cv.drawBitmap(picBitmap, (Rect)null, scaledPicRect, null);
                        // This branch posts the canvas and returns so the shared unlock below is
                        // not reached a second time.
                        mHolder.unlockCanvasAndPost(cv);
                        return;
                    } else {
                        int centerX = clipRect.centerX();
                        
                        int centerY = clipRect.centerY();
                        cv.drawBitmap(picBitmap, (float)(centerX - picBitmap.getWidth() / 2), (float)(centerY - picBitmap.getHeight() / 2), null);
                    }
                }
                mHolder.unlockCanvasAndPost(cv);
            } catch(Exception e) {
            }
        }
    }

    /**
     * On every size or format change the holder is re-registered under id 1 and the placeholder
     * redrawn unless video data is already flowing; getVideoState is called first with its result
     * unused.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        VideoController.getVideoState();
        this.videoController.setSurfaceHolder(1, holder);
        if(VideoController.isVideoing[0] != 2 || !VideoController.hasVideoData) {
            this.drawBackground();
        }
    }

    /**
     * Nothing happens at creation; registration and drawing wait for surfaceChanged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.chatvideo, menu);
        return true;
    }

    /**
     * The rotate item cycles VideoController.arg through 0 to 3: 3 becomes 4 and wraps to 0. Every
     * item reports handled.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if(item.getItemId() == R.id.rotate) {
            VideoController controller = this.videoController;
            VideoController.arg += 1;
            int argVal = VideoController.arg;
            if(argVal == 4) {
                controller = this.videoController;
                VideoController.arg = 0;
            }
        }
        return true;
    }

    /**
     * Handles only the screen-timeout message, clearing keep-screen-on (flag 128); other codes are
     * ignored.
     */
    final class ScreenWakeHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch(msg.what) {
                case ChatVideoActivity.CLEAR_SCREEN_DELAY : {
                        ChatVideoActivity.this.getWindow().clearFlags(128);
                    }
                    break;
            }
        }
    }

    public class BroadcastsHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action, and the comparison ignores case.
            if(intent.getAction().equalsIgnoreCase("android.intent.action.HEADSET_PLUG")) {
                // Route audio to the speaker only while no headset is plugged in.
                if(intent.getIntExtra("state", 0) == 1) {
                    ChatVideoActivity.this.audioManager.setSpeakerphoneOn(false);
                } else {
                    ChatVideoActivity.this.audioManager.setSpeakerphoneOn(true);
                }
            }
        }
    }
}
