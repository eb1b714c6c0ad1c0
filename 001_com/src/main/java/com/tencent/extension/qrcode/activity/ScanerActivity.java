/*
 * Runs a camera QR scanner screen. The camera preview feeds a separate decode thread, which is
 * started by requesting a frame through its handler. Results come back as messages to ScanHandler,
 * which hands them to handleResult. That method either resolves code URLs remotely, asks before
 * opening plain URLs, or shows the text, and then records statistics. The scanPaused and
 * surfaceReady flags decide when decoding may start: on surface creation, on resume, or after a
 * gallery image is picked and decoded. Pause and destroy drop queued results, stop decoding and
 * release the camera.
 */
package com.tencent.extension.qrcode.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.extension.qrcode.CameraManager;
import com.tencent.extension.qrcode.DecodeThread;
import com.tencent.extension.qrcode.QRResultHandler;
import com.tencent.extension.qrcode.ViewfinderView;
import com.tencent.extension.util.HttpUtil;
import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.statistics.StatisticCollector;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

import unnamed.NetworkAlertListener;
import unnamed.LayoutRunnable;
import unnamed.FriendListObserverImpl;
import unnamed.CancelDismissListener;
import unnamed.OpenUrlClickListener;
import unnamed.UrlCancelListener;
import unnamed.QRUrlDecodeCallback;
import unnamed.CheckOrientationTask;
import unnamed.NotFoundDialogListener;

public class ScanerActivity extends IphoneTitleBarActivity implements SurfaceHolder.Callback, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * Main-thread handler for decode-thread results. The activity is kept in a static field, so
     * helper classes can reach the current instance through getActivity() without holding a
     * reference.
     */
    public static final class ScanHandler extends Handler
    {

        public static ScanerActivity getActivity()
        {
            return activity;
        }

        ScanHandler(ScanerActivity scaneractivity)
        {
            activity = scaneractivity;
        }

        @Override
        public final void handleMessage(Message message)
        {
            // onDestroy nulls the static activity, so messages that arrive after teardown are
            // dropped here.
            if(activity == null)
                return;
            switch(message.what)
            {
            case 103:
                // This result clears the pause flag before handling, so it is acted on even while
                // a gallery pick had paused scanning.
                activity.scanPaused = false;
                activity.handleResult((Result)message.obj);
                break;

            case 104:
                // Preview results are ignored while scanning is paused
                if(!activity.scanPaused)
                    activity.handleResult((Result)message.obj);
                break;

            case 105:
            {
                // No code was found: the flag is cleared and the spinner hidden before the dialog,
                // so scanning can resume when the dialog's listener runs.
                activity.scanPaused = false;
                activity.loadingBar.setVisibility(View.GONE);
                QQCustomDialog dialog = DialogUtil.createCustomDialog(activity, 230);
                dialog.setMessage(R.string.scan_qrcode_not_found);
                NotFoundDialogListener listener = new NotFoundDialogListener(this);
                dialog.setPositiveButton(R.string.ok, listener);
                dialog.setOnCancelListener(listener);
                dialog.show();
                break;
            }

            case 111:
                // The scan line restarts first; a new preview is only requested when scanning is
                // not paused, so live decoding stays off until the flag clears.
                activity.startScanLineAnimation();
                if(!activity.scanPaused)
                    activity.requestPreview();
                break;

            case 112:
                activity.statusView.setText(R.string.qrcode_scan_open_fail_tips);
                break;

            default:
                break;
            }
        }

        /**
         * Drops every queued result message of the kinds handled above, and 106, so a result
         * produced before onPause is not delivered after it.
         */
        public final void removeDecodeMessages()
        {
            removeMessages(106);
            removeMessages(105);
            removeMessages(104);
            removeMessages(103);
        }

        /**
         * Shared by all ScanHandler instances; each new handler overwrites it with its own
         * activity.
         */
        private static ScanerActivity activity;

    }

    /**
     * Routes both a dialog cancel and a button click to onDialogDone, which does nothing here; a
     * subclass overrides it to react once either way.
     */
    public static class NoOpDialogListener
        implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
    {

        @Override
        public void onCancel(DialogInterface dialoginterface)
        {
            onDialogDone();
        }

        @Override
        public void onClick(DialogInterface dialoginterface, int i)
        {
            onDialogDone();
        }

        public void onDialogDone()
        {
        }

        public NoOpDialogListener()
        {
        }

    }


    public ScanerActivity()
    {
        surfaceReady = false;
        flashOn = false;
        animationEnabled = false;
        scanAnimation = null;
        // Built once and posted by onGlobalLayout each time the layout listener fires.
        layoutRunnable = new LayoutRunnable(this);
    }

    // Static accessors used by the helper classes
    public static void access$1300(ScanerActivity activity)
    {
        // Static forwarders that let the helper classes call the private decode and statistics
        // methods.
        activity.requestDecodeFromSurface();
    }

    public static void access$1500(ScanerActivity activity, int i, String s)
    {
        activity.reportScanType(i, s);
    }

    /**
     * Shows the spinner while QRUtils resolves the scanned URL; QRUrlDecodeCallback receives the
     * outcome.
     */
    private void decodeUrl(String s)
    {
        loadingBar.setVisibility(View.VISIBLE);
        QRUtils.decodeQRUrl(app, this, s, new QRUrlDecodeCallback(this, this, s));
    }

    /**
     * Lazy setup: the handler is fetched and the observer registered only on first use, so
     * repeated calls do not register duplicate observers. onDestroy removes the observer only if
     * it was created.
     */
    private void initFriendList()
    {
        if(friendListHandler == null)
            friendListHandler = (FriendListHandler)app.getBusinessHandler("friendlist");
        if(friendListObserver == null)
        {
            friendListObserver = new FriendListObserverImpl(this);
            addObserver(friendListObserver);
        }
    }

    private void initViews()
    {
        // Acts as a flag: it stays 1 unless the activity is about to be recreated in landscape,
        // and only then is the global layout listener skipped.
        int i = 1;
        // Flag 128 is FLAG_KEEP_SCREEN_ON, so the screen stays awake while scanning.
        getWindow().addFlags(128);
        QLog.i("Scaner", "Product:" + Build.PRODUCT);
        SharedPreferences sharedpreferences = getSharedPreferences("qrcode", 0);
        // A stored preference always wins over the product check. Because && binds tighter than
        // ||, the first product string forces landscape on any SDK, and the second only below SDK
        // 9.
        boolean flag = sharedpreferences.contains("needLandScape") ? sharedpreferences.getBoolean("needLandScape", false)
                : Build.PRODUCT.equals("GT-S5830i") || Build.PRODUCT.equals("meizu_m9") && android.os.Build.VERSION.SDK_INT < 9;
        long l = sharedpreferences.getLong("lastCheckOrientation", 0L);
        // Re-check the orientation setting at most once a day
        if(System.currentTimeMillis() - l > 0x5265c00L)
            (new CheckOrientationTask(this)).execute(new Void[0]);
        if(flag)
        {
            if(getRequestedOrientation() != 0)
            {
                // The activity is recreated in landscape, so the layout listener is not needed now
                setRequestedOrientation(0);
                i = 0;
            }
            setContentView(R.layout.extension_qrcode_scaner_landscape);
        } else
        {
            setContentView(R.layout.extension_qrcode_scaner);
        }
        if(i != 0)
        {
            surfaceWrap = findViewById(R.id.surfaceWrap);
            surfaceWrap.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        setTitle(R.string.scan_qrcode);
        Intent intent = getIntent();
        if("addcontacts".equals(intent.getStringExtra("from")))
        {
            // Only the reported event name differs between the two launch sources.
            StatisticCollector.getInstance(getApplicationContext());
            StatisticCollector.reportButtonClickEvent(app, "addfriend_QR");
        } else
        {
            StatisticCollector.getInstance(getApplicationContext());
            StatisticCollector.reportButtonClickEvent(app, "find_QR");
        }
        String s = intent.getStringExtra("assignBackText");
        // An empty or missing extra leaves the default back text in place.
        if(!TextUtils.isEmpty(s))
            this.backTextView.setText(s);
        viewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);
        loadingBar = findViewById(R.id.scaner_loadingbar);
        rectViewLayout = (RelativeLayout)findViewById(R.id.rect_view_layout);
        scanLine = (ImageView)findViewById(R.id.scan_line);
        statusView = (TextView)findViewById(R.id.status_view);
        findViewById(R.id.select_qrcode_button).setOnClickListener(this);
        lightButton = (ImageView)findViewById(R.id.light_on_button);
        lightButton.setOnClickListener(this);
        // The handler is created, and sets the static activity, before the decode thread starts,
        // so results always have a live target.
        scanHandler = new ScanHandler(this);
        decodeThread = new DecodeThread(this);
        decodeThread.start();
        scanPaused = false;
        cameraManager = new CameraManager(getApplication());
    }

    private void releaseCamera()
    {
        if(cameraManager != null)
        {
            // flashOn takes whatever setTorch reports rather than assuming false, and the button
            // icon is reset to match.
            flashOn = cameraManager.setTorch(false);
            lightButton.setImageResource(R.drawable.qrcode_scaner_flash_button);
            if(scanAnimation != null)
                scanLine.clearAnimation();
            cameraManager.closeCamera();
        }
    }

    /**
     * Maps the scan type to an event name and always reports that event last. Other types also
     * report URL or text, and phone numbers add a third event. A scanned phone number therefore
     * reports TPQRcardtext, TPQRcardphone, then ThirdpartyQRcard.
     */
    private void reportScanType(int i, String s)
    {
        String s1;
        if(i == 1)
            s1 = "ConsumerQRcard";
        else
        if(i == 2)
            s1 = "GroupQRcard";
        else
        {
            s1 = "ThirdpartyQRcard";
            if(QRUtils.isUrl(s))
            {
                StatisticCollector.getInstance(getApplicationContext());
                StatisticCollector.reportButtonClickEvent(app, "TPQRcardurl");
            } else
            {
                StatisticCollector.getInstance(getApplicationContext());
                StatisticCollector.reportButtonClickEvent(app, "TPQRcardtext");
                if(QRUtils.isPhoneNumber(s))
                {
                    StatisticCollector.getInstance(getApplicationContext());
                    StatisticCollector.reportButtonClickEvent(app, "TPQRcardphone");
                }
            }
        }
        StatisticCollector.getInstance(getApplicationContext());
        StatisticCollector.reportButtonClickEvent(app, s1);
    }

    /**
     * Message 110 carries the holder to the decode thread; requestDecodeFromSurface sends the same
     * message using surfaceView's own holder.
     */
    private void requestDecodeFrame(SurfaceHolder surfaceholder)
    {
        Message.obtain(decodeThread.getHandler(), 110, surfaceholder).sendToTarget();
    }

    private void requestDecodeFromSurface()
    {
        SurfaceHolder surfaceholder = surfaceView.getHolder();
        Message.obtain(decodeThread.getHandler(), 110, surfaceholder).sendToTarget();
    }

    /**
     * Makes the same landscape decision as initViews, preference first and then product check, and
     * may also start the once-a-day orientation check task.
     */
    private boolean shouldUseLandscape()
    {
        boolean flag;
        QLog.i("Scaner", "Product:" + Build.PRODUCT);
        flag = false;
        SharedPreferences sharedpreferences = getSharedPreferences("qrcode", 0);
        if(sharedpreferences.contains("needLandScape"))
            flag = sharedpreferences.getBoolean("needLandScape", false);
        else
        if(Build.PRODUCT.equals("GT-S5830i") || Build.PRODUCT.equals("meizu_m9") && android.os.Build.VERSION.SDK_INT < 9)
            flag = true;
        long l = sharedpreferences.getLong("lastCheckOrientation", 0L);
        if(System.currentTimeMillis() - l > 0x5265c00L)
            (new CheckOrientationTask(this)).execute(new Void[0]);
        return flag;
    }

    /**
     * Does nothing unless animationEnabled is set. The animation is built once from the frame
     * rectangle and reused. It moves the line from the frame's top down by the frame height minus
     * the line height; a 500 px frame with a 20 px line travels 480 px. It lasts 5 s, and a repeat
     * count of -1 loops it forever.
     */
    private void startScanLineAnimation()
    {
        if(animationEnabled)
        {
            if(scanAnimation == null)
            {
                Rect rect = getFrameRect();
                scanAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, rect.bottom - rect.top - scanLine.getHeight());
                scanAnimation.setDuration(5000L);
                scanAnimation.setRepeatCount(-1);
            }
            scanLine.startAnimation(scanAnimation);
        }
    }

    private void stopScanLineAnimation()
    {
        if(scanAnimation != null)
            scanLine.clearAnimation();
    }

    public final CameraManager getCameraManager()
    {
        return cameraManager;
    }

    /**
     * Computed once from surfaceWrap's size and cached, since only this method assigns frameRect;
     * it must not run before layout, or the sizes are zero.
     */
    public final Rect getFrameRect()
    {
        if(frameRect == null)
        {
            int side = 500;
            int i = surfaceWrap.getWidth();
            int j = surfaceWrap.getHeight();
            int k = Math.min(i, j);
            int l = 3 * k / 4;
            // Frame side is three quarters of the shorter edge, kept within 200..500
            if(l < 200)
                side = Math.min(k, 200);
            else
            if(l <= 500)
                side = l;
            // The frame is centred. With a 720x1280 wrap, three quarters of 720 is 540, which is
            // capped at 500, so the left edge is (720-500)/2=110 and the top is (1280-500)/2=390.
            int i1 = (i - side) / 2;
            int j1 = (j - side) / 2;
            int k1 = statusView.getHeight();
            int l1 = 2 * (int)statusView.getTextSize();
            QLog.d("TextTipsTest", (new StringBuilder("tipsHeight: ")).append(k1).append(", tipsTextHeight: ").append(l1).toString());
            // When two lines of tip text are taller than the status view, the frame shifts up to
            // leave room. For example, a 40 px view with 30 px text gives 60, so the top becomes
            // (780-60)/2=360. If even that space is missing, the status view is hidden.
            if(k1 > 0 && l1 > k1)
                if(j - side >= l1)
                    j1 = (j - side - l1) / 2;
                else
                    statusView.setVisibility(8);
            frameRect = new Rect(i1, j1, i1 + side, side + j1);
        }
        return frameRect;
    }

    public final Handler getScanHandler()
    {
        return scanHandler;
    }

    /**
     * Runs on the main thread for each decoded result. Without a network it only shows a dialog
     * and returns, so no sound plays and no statistics are sent.
     */
    private void handleResult(Result result)
    {
        if(!HttpUtil.isConnect(this))
        {
            QQCustomDialog dialog = DialogUtil.createCustomDialog(this, 230);
            dialog.setMessage(R.string.scan_qrcode_no_network);
            CancelDismissListener listener = new CancelDismissListener(this);
            dialog.setPositiveButton(R.string.ok, listener);
            dialog.setOnCancelListener(listener);
            dialog.show();
            return;
        }
        // The beep is skipped when sound is disabled, the ringer is muted or a call is active.
        if(!app.isSoundDisabled() && !app.isRingerMuted() && !app.isInCall())
            ((BaseApplicationImpl)app.getApp()).playSound(R.raw.qrcode_beep, false);
        String s = result.toString();
        // The URL check uses the lower-cased text, but the original text is what gets resolved.
        // This branch returns before reportScanType, so these scans are not counted here.
        if(QRUtils.isQRCodeUrl(s.toLowerCase()))
        {
            loadingBar.setVisibility(0);
            QRUtils.decodeQRUrl(app, this, s, new QRUrlDecodeCallback(this, this, s));
            return;
        }
        // Plain URLs are not opened directly; OpenUrlClickListener acts only after the user
        // confirms, and cancel goes to UrlCancelListener.
        if(QRUtils.isStrictUrl(s))
        {
            QQCustomDialog dialog = DialogUtil.createCustomDialog(this, 230);
            dialog.setTitle(R.string.qrcode_open_url_title);
            dialog.setMessage(s);
            dialog.setPositiveButton(R.string.ok, new OpenUrlClickListener(this, s, this));
            UrlCancelListener cancelListener = new UrlCancelListener(this);
            dialog.setNegativeButton(R.string.cancel, cancelListener);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
        } else
        {
            QRResultHandler.displayQRCode(this, s);
        }
        reportScanType(3, s);
    }

    @Override
    public void onClick(View view)
    {
        boolean flag = true;
        switch(view.getId())
        {
        case R.id.select_qrcode_button:
        {
            // Pausing before the picker opens stops live results from being handled while the
            // picked image is decoded.
            scanPaused = true;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(intent, 100);
            break;
        }

        case R.id.light_on_button:
            // The toggle sends the opposite of flashOn and keeps what setTorch returns. The icon
            // is then chosen from flashOn, so it shows the reported torch state, even when there
            // is no camera manager.
            if(cameraManager != null)
            {
                if(flashOn)
                    flag = false;
                flashOn = cameraManager.setTorch(flag);
            }
            if(flashOn)
                lightButton.setImageResource(R.drawable.qrcode_scaner_flash_button_off);
            else
                lightButton.setImageResource(R.drawable.qrcode_scaner_flash_button);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        // Request 100 is the gallery pick; -1 is RESULT_OK. The image Uri goes to the decode
        // thread as message 100, and a cancelled pick just lifts the pause.
        if(i == 100)
        {
            if(j == -1 && intent != null)
            {
                Uri uri = intent.getData();
                loadingBar.setVisibility(View.VISIBLE);
                Message.obtain(decodeThread.getHandler(), 100, uri).sendToTarget();
            } else
            {
                scanPaused = false;
            }
        } else
        if(j == 1000)
        {
            finish();
        } else
        if(i == 1 && j == -1 && intent != null)
        {
            initFriendList();
            ProfileActivity.AllInOne allinone = (ProfileActivity.AllInOne)intent.getParcelableExtra("key");
            // A missing profile is ignored; without network support the user gets a toast placed
            // below the title bar instead of a friend request.
            if(allinone != null)
                if(NetworkUtil.isNetSupport(this))
                    friendListHandler.addFriend(allinone);
                else
                    QQToast.makeText(this, getString(R.string.net_fail_hint), 0).show(getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // The layout listener is registered again so the frame layout is redone after the
        // rotation.
        surfaceWrap = findViewById(R.id.surfaceWrap);
        surfaceWrap.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        QLog.d("QR_DEBUG", "onCreate");
        long l = System.currentTimeMillis();
        super.onCreate(bundle);
        initViews();
        // The scanner still opens without a network; this only warns the user once at start.
        if(!HttpUtil.isConnect(this))
        {
            QQCustomDialog dialog = DialogUtil.createCustomDialog(this, 230);
            dialog.setMessage(R.string.scan_qrcode_no_network);
            dialog.setPositiveButton(R.string.ok, new NetworkAlertListener(this));
            dialog.show();
        }
        QLog.d("Scaner", (new StringBuilder("Start time: ")).append(System.currentTimeMillis() - l).toString());
    }

    @Override
    protected void onDestroy()
    {
        QLog.d("QR_DEBUG", "onDestroy");
        // Teardown order: detach the surface callback, ask the decode thread to stop, wait up to
        // 500 ms, then clear the static activity if it is still this one. Any result posted
        // during the wait is still handled.
        surfaceView.getHolder().removeCallback(this);
        Message.obtain(decodeThread.getHandler(), 102).sendToTarget();
        try
        {
            decodeThread.join(500L);
        }
        catch(InterruptedException interruptedexception) { }
        // A newer instance may already own the static field, so it is cleared only if it still
        // points here.
        if(ScanHandler.activity == this)
            ScanHandler.activity = null;
        if(friendListObserver != null)
            removeObserver(friendListObserver);
        super.onDestroy();
    }

    /**
     * Posts the layout work and then removes itself, so it runs once per registration; initViews
     * and onConfigurationChanged register it.
     */
    @Override
    public void onGlobalLayout()
    {
        scanHandler.post(layoutRunnable);
        surfaceWrap.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    protected void onPause()
    {
        // Queued results are dropped first, then decoding is paused, and only then is the camera
        // state changed and the camera released, so no stale result arrives after the camera is
        // gone.
        scanHandler.removeDecodeMessages();
        decodeThread.pauseDecoding();
        cameraManager.setState(0);
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        QLog.d("Scaner", "onResume");
        super.onResume();
        // Decoding restarts here only if the surface already exists; otherwise surfaceCreated
        // starts it. Whichever of the two happens last begins scanning.
        cameraManager.setState(1);
        if(!scanPaused)
        {
            loadingBar.setVisibility(View.GONE);
            if(surfaceReady)
                requestDecodeFrame(surfaceView.getHolder());
        }
    }

    public final void requestPreview()
    {
        cameraManager.requestPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        // The flag lets onResume know it can request a frame; surfaceDestroyed clears it.
        surfaceReady = true;
        if(!scanPaused)
            requestDecodeFrame(surfaceholder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        surfaceReady = false;
    }

    /**
     * Matches the result code that makes onActivityResult finish the scanner.
     */
    private static final int ACTION_CLOSE_SCANER = 1000;
    private static final int ACTION_GET_CONTENT_REQUEST_CODE = 100;
    public static final String CHECK_ORIENTATION_CGI = "http://qrcode.example/cgi-bin/check_orientation";
    private static final int MAX_FRAME_SIDE = 500;
    private static final int MIN_FRAME_SIDE = 200;
    public static final String PREF_KEY = "qrcode";
    public static final String PREF_LASTCHECKORIENTATION = "lastCheckOrientation";
    public static final String PREF_NEEDLANDSCAPE = "needLandScape";
    private static final String TAG = "Scaner";
    /**
     * Gates startScanLineAnimation; it is false after construction.
     */
    public boolean animationEnabled;
    public CameraManager cameraManager;
    public DecodeThread decodeThread;
    private boolean flashOn;
    private FriendListHandler friendListHandler;
    private FriendListObserver friendListObserver;
    private Rect frameRect;
    public ImageView lightButton;
    public View loadingBar;
    private Runnable layoutRunnable;
    private TranslateAnimation scanAnimation;
    private ImageView scanLine;
    private ScanHandler scanHandler;
    /**
     * Set while a gallery image is chosen or decoded. It is cleared by messages 103 and 105 or a
     * cancelled pick. While it is set, preview results are ignored and no new preview or decode is
     * requested.
     */
    private boolean scanPaused;
    public RelativeLayout rectViewLayout;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume only requests a frame while it is
     * true.
     */
    public boolean surfaceReady;
    public SurfaceView surfaceView;
    public View surfaceWrap;
    public TextView statusView;
    public ViewfinderView viewfinderView;
}
