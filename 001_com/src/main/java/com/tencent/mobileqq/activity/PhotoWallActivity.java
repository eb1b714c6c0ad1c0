/*
 * Shows one account's avatar and a four-column grid of its album photos, and lets the signed-in
 * account change its avatar and add photos. onCreate reads the uin and face id, registers a card
 * observer, a friend-list observer and a transfer handler limited to portrait transfers, requests
 * the card, and opens in the loading state. When card data arrives, onCardInitComplete2 sizes the
 * visible count and calls showPhotos, which hands the album's hex file keys to the nested
 * PhotoAdapter. Pictures picked for upload return through onActivityResult, which starts the
 * transfer and marks a pending thumbnail at grid position 0 until onUploadResult clears it. The
 * activity and the adapter share curMaxPhotoCount, albumPhotoNum and thumbSize, which together
 * drive the adapter's cell count and thumbnail paths.
 */
package com.tencent.mobileqq.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.adapter.SmoothAdapterWithThreadPool;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.service.lbs.LbsPortraitUtil;
import com.tencent.mobileqq.transfile.PortraitTransfileProcessor;
import com.tencent.mobileqq.transfile.TransProcessorHandler;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.HexUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.mobileqq.widget.QQToastNotifier;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.AvatarUploadRunnable;
import unnamed.PhotoWallCardObserver;
import unnamed.PhotoWallClickListener;
import unnamed.PhotoWallFriendListObserver;
import unnamed.PhotoWallHandler;
import unnamed.PhotoWallTransHandler;
import unnamed.UploadSheetListener;

/**
 * Screen state falls into three layouts: loading, empty or failed uses the tip text, and loaded
 * uses the grid. The host gets an add-photo button and can open the upload sheet from the avatar.
 * A guest can only open the full profile image.
 */
public class PhotoWallActivity extends IphoneTitleBarActivity implements View.OnClickListener {
    private static final int GRIDVIEW_COLUMN_NUM = 4;
    /**
     * Intent extra keys. onCreate reads the same keys as literal strings, so a change here must
     * also be made there.
     */
    public static final String INTENT_PARAM_FACEID = "faceID";
    public static final String INTENT_PARAM_UIN = "uin";
    public static final String TAG = "PhotoWallActivity";
    private TextView titleView;

    private View.OnClickListener thumbClickListener;

    /**
     * Minimum gap in milliseconds between two accepted clicks of the same kind. The check uses
     * Math.abs, so a clock that moves backwards still blocks a click that comes too soon.
     */
    private static final long MIN_CLICK_SCAP = 1000L;
    /**
     * Message codes for mHandler. In this class, MSG_COMPRESS_THUMB is sent by queueUpload and
     * startUploadTask, and MSG_SCROLL2END is sent after a load-more click.
     */
    private static final int MSG_COMPRESS_THUMB = 0;
    private static final int MSG_TRY_GET_PORTRAIT = 1;
    private static final int MSG_REFRESH = 2;
    private static final int MSG_GET_MORE_PORTRAIT = 3;
    private static final int MSG_SCROLL2END = 4;
    private static final int TRY_DELAY = 1000;
    private static final int MAX_TRY_TIME = 3;
    private static final int MSG_SCROLL2TOP = 5;
    private long lastAddPhotoClickTime;
    /**
     * The avatar click and the guest image click both stamp this field, so together they share one
     * debounce window.
     */
    private long lastAvatarClickTime;
    private long lastLoadMoreClickTime;
    public CardHandler cardHandler;
    /**
     * 0 until the first onCardInitComplete2 call sets it to 1. This makes the layout switch and
     * the album-info request happen once per screen.
     */
    public int cardInitState;
    private CardObserver cardObserver;
    /**
     * Upper bound on grid cells shown. It starts at 8 (two rows) in onCreate, is cut to whole rows
     * by computeCurMaxPhotoCount, and grows on each load-more click.
     */
    public int curMaxPhotoCount;
    private FriendListObserver friendListObserver;
    public Handler mHandler;
    public PhotoWallActivity.PhotoAdapter photoAdapter;
    public Uri photoUri;
    public ImageView avatarView;
    /**
     * Album photo total taken from the card's iFaceNum. It is compared against curMaxPhotoCount to
     * decide whether load-more is shown.
     */
    public int albumPhotoNum;
    public View loadMoreView;
    public View addPhotoView;
    /**
     * True while an avatar upload is believed to be running. While it is set, the avatar click
     * shows a toast instead of the upload sheet.
     */
    public boolean avatarUploading;
    public ScrollView rootView;
    public QQToastNotifier toastNotifier;
    public String uin;
    public GridView photoGrid;
    public boolean isHost;
    /**
     * Created lazily by queueUpload. New tasks are pushed to the front.
     */
    public LinkedList<PhotoWallActivity.UploadTask> uploadQueue;
    private TransProcessorHandler transProcessorHandler;
    /**
     * Thumbnail edge in pixels from CardHandler.getAlbumThumbScale. It selects both the on-disk
     * thumbnail path and the download size.
     */
    public int thumbSize;
    public TextView noPhotoTipView;
    public int faceId;

    /**
     * The observers and handlers are built here with a reference to this activity, but they are
     * only registered in onCreate, after the uin is known.
     */
    public PhotoWallActivity() {
        this.lastLoadMoreClickTime = 0L;
        this.lastAvatarClickTime = 0L;
        this.lastAddPhotoClickTime = 0L;
        this.cardObserver = new PhotoWallCardObserver(this);
        this.friendListObserver = new PhotoWallFriendListObserver(this);
        this.transProcessorHandler = new PhotoWallTransHandler(this);
        this.mHandler = new PhotoWallHandler(this);
        this.thumbClickListener = new PhotoWallClickListener(this);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.uin = getIntent().getStringExtra("uin");
        // A missing or empty uin ends the screen before any observer is registered or any request
        // is sent.
        if ((this.uin == null) || (this.uin.length() == 0)) {
            finish();
            return;
        }
        this.faceId = getIntent().getIntExtra("faceID", 0);
        // A face id of 0 means the intent did not supply one. The locally stored Card for this uin
        // is used instead. If there is no such card, the id stays 0, and the entity manager is
        // closed in both cases.
        if (this.faceId == 0) {
            EntityManager localEntityManager = this.app.getEntityManagerFactory().createEntityManager();
            Card localCard = (Card) localEntityManager.find(Card.class, this.uin);
            if (localCard != null) {
                this.faceId = localCard.nFaceID;
            }
            localEntityManager.close();
        }
        // Viewing your own uin makes this the host screen. A non-empty temporary avatar file key
        // means an earlier avatar upload was recorded and not cleared, so the screen starts with
        // avatarUploading set.
        if (this.uin.equals(this.app.getCurrentAccountUin())) {
            this.isHost = true;
            String str = CardHandler.getTempAvatarFileKey(this, this.app.getCurrentAccountUin());
            this.avatarUploading = ((str != null) && (!"".equals(str)));
        } else {
            this.isHost = false;
        }
        this.curMaxPhotoCount = 8;
        this.thumbSize = CardHandler.getAlbumThumbScale(this);
        this.cardHandler = ((CardHandler) this.app.getBusinessHandler("card"));
        addObserver(this.cardObserver);
        addObserver(this.friendListObserver);
        // The filter is added before the handler is registered, so only portrait transfer events
        // reach it from the start.
        this.transProcessorHandler.addFilter(PortraitTransfileProcessor.class);
        addHandler(this.transProcessorHandler);
        // The state is reset before requestCard. The request is tagged with this activity's
        // hashCode.
        this.cardInitState = 0;
        this.cardHandler.requestCard(this.uin, hashCode());
        initUI2();
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Only RESULT_OK (-1) results are handled. Cancelled pickers fall through and nothing
        // happens.
        if (resCode == -1) {
            switch (reqCode) {
                case 800:
                    // Offline, the result is dropped with a toast: neither the avatar upload nor
                    // the album upload starts, and the picked files stay where they are.
                    if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
                        if (this.toastNotifier == null) {
                            this.toastNotifier = new QQToastNotifier(this);
                        }
                        this.toastNotifier.notifyUser(R.string.no_net_pls_tryagain_later, getTitleBarHeight());
                        break;
                    }
                    boolean bool1 = false;
                    boolean bool2 = false;
                    if (data != null) {
                        bool2 = data.getBooleanExtra("changed", false);
                        bool1 = data.getBooleanExtra("avatar_changed", false);
                    }
                    // Avatar branch. The preview is shown at once, then the upload starts with
                    // type byte 2, and the path is saved as the temporary avatar key so that a
                    // reopened screen starts with avatarUploading set.
                    if (bool1) {
                        this.avatarUploading = true;
                        String localObject1 = data.getStringExtra("avatar_filepath");
                        File localFile1 = new File(localObject1);
                        if ((localFile1.exists()) && (localFile1.length() > 0L)) {
                            try {
                                // Preview target is 76 dp square. At density 2.0 that is 152 px,
                                // and getOptRatio turns the file's size into the sample size used
                                // for decoding.
                                int localDisplayMetrics = (int) (76.0F * getResources().getDisplayMetrics().density);
                                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                                InputStream localInputStream = new FileInputStream(localFile1);
                                localOptions.inSampleSize = ((int) ImageUtil.getOptRatio(localInputStream, localDisplayMetrics, localDisplayMetrics));
                                localInputStream.close();
                                Bitmap localBitmap = BitmapManager.decodeFile(localObject1, localOptions);
                                Drawable localDrawable = this.app.getFaceDrawable(localBitmap);
                                this.avatarView.setImageDrawable(localDrawable);
                            } catch (Exception localException) {
                                localException.printStackTrace();
                            }
                            QLog.d("changeAvatrupload", "start upload");
                            this.app.getTransFileController().uploadPortrait(this.app.getCurrentAccountUin(), localObject1, (byte) 2, 0);
                            CardHandler.setTempAvatarFileKey(this, this.app.getCurrentAccountUin(), localObject1);
                        }
                    }
                    // Album branch. A compressed copy becomes the grid placeholder, while the
                    // original file is the one uploaded, with type byte 0.
                    if (bool2) {
                        String localObject3 = null;
                        if (data != null) {
                            localObject3 = data.getStringExtra("added_filepath");
                        }
                        QLog.d("PhotoWallActivity", "\u9700\u8981\u4e0a\u4f20\u76f8\u7247,filePath = " + (String) localObject3);
                        try {
                            if ((localObject3 == null) || ("".equals(localObject3)) || (!new File((String) localObject3).exists())) {
                                QLog.d("PhotoWallActivity", "uploadPortrait() \u8981\u4e0a\u4f20\u7684\u56fe\u7247\u4e0d\u5b58\u5728");
                                // This break leaves the whole switch, so a missing file ends the
                                // result handling.
                                break;
                            }
                            // The compressed copy always goes to the same uploading.jpg, and the
                            // old copy is deleted first. This is why add_photo refuses a second
                            // upload while one is pending.
                            String str = CardHandler.TOP_IMAGE_PATH + "uploading.jpg";
                            File localObject2 = new File(str);
                            if (((File) localObject2).exists()) {
                                ((File) localObject2).delete();
                            }
                            try {
                                ImageUtil.compressImagetoSize(this, (String) localObject3, str, this.thumbSize, this.thumbSize);
                            } catch (Exception localException1) {
                                QLog.d("PhotoWallActivity", "exception : " + localException1.toString());
                            }
                            this.app.getTransFileController().uploadPortrait(this.app.getCurrentAccountUin(), (String) localObject3, (byte) 0, 1);
                            // Setting the pending path puts the placeholder at position 0.
                            // showPhotos(null) then refreshes visibility without replacing the
                            // adapter's key list.
                            this.photoAdapter.setPendingPath(str);
                            showPhotos(null);
                        } catch (Exception localException1) {
                            QLog.d("PhotoWallActivity", localException1.toString());
                        }
                    }
                    break;
                case 801:
                case 802:
                case 803:
                case 804:
                    // Request codes 801 to 804 come from the capture and pick flows. They are
                    // passed on for preview together with photoUri, the URI kept for a camera
                    // shot.
                    ProfileActivity.enterPhotoPreivew(this, reqCode, data, this.photoUri, this.app.getCurrentAccountUin());
                    break;
                case 880:
                    if (data != null) {
                        data.getBooleanExtra("changed", false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps card, friend-list and transfer callbacks from reaching a
        // destroyed activity. The bitmap cache and any visible toast are released as well.
        super.onDestroy();
        removeObserver(this.friendListObserver);
        removeObserver(this.cardObserver);
        removeHandler(this.transProcessorHandler);
        if (this.photoAdapter != null) {
            this.photoAdapter.clearCache();
        }
        if (this.toastNotifier != null) {
            this.toastNotifier.cancel();
            this.toastNotifier = null;
        }
    }

    private void initUI2() {
        QLog.d("PhotoWallActivity", "initUI()");
        // The host and guest screens inflate different layouts. Every later findViewById assumes
        // the chosen layout contains those ids, and add_photo is looked up only for the host.
        this.rootView = ((ScrollView) LayoutInflater.from(this).inflate(this.isHost ? R.layout.photo_wall_host : R.layout.photo_wall_guest, null));
        setContentView(this.rootView);
        setTitle(R.string.photo);
        this.avatarView = ((ImageView) findViewById(R.id.img));
        Drawable localDrawable = this.app.getFaceDrawable(this.faceId, this.uin, false, true);
        this.avatarView.setImageDrawable(localDrawable);
        // The host taps the avatar container to reach the upload sheet, while a guest taps the
        // image itself to open the full picture. This splits onClick into the avatar case and the
        // img case.
        if (this.isHost) {
            findViewById(R.id.avatar).setOnClickListener(this);
        } else {
            this.avatarView.setOnClickListener(this);
        }
        this.photoGrid = ((GridView) findViewById(R.id.photo_grid));
        this.photoAdapter = new PhotoWallActivity.PhotoAdapter(this);
        this.photoGrid.setAdapter(this.photoAdapter);
        this.titleView = ((TextView) findViewById(R.id.photo_wall_title));
        this.noPhotoTipView = ((TextView) findViewById(R.id.no_photo_tip));
        if (this.isHost) {
            this.addPhotoView = findViewById(R.id.add_photo);
            this.addPhotoView.setOnClickListener(this);
            this.addPhotoView.setVisibility(View.VISIBLE);
        }
        this.loadMoreView = findViewById(R.id.loadmore);
        this.loadMoreView.setOnClickListener(this);
        // Load-more stays hidden until showPhotos compares the album total with curMaxPhotoCount.
        this.loadMoreView.setVisibility(View.GONE);
        showLoading();
    }

    /**
     * Loading state: only the tip text is visible. The host's add button is hidden as well, so no
     * upload starts before the card is known.
     */
    public final void showLoading() {
        updateTitle();
        this.photoGrid.setVisibility(View.GONE);
        this.noPhotoTipView.setText(R.string.photo_wall_loading_photo);
        this.noPhotoTipView.setVisibility(View.VISIBLE);
        this.loadMoreView.setVisibility(View.GONE);
        if (this.isHost) {
            this.addPhotoView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty state. Unlike loading and failure, the host keeps the add button here so a first photo
     * can be uploaded.
     */
    public void showEmptyTip() {
        updateTitle();
        this.photoGrid.setVisibility(View.GONE);
        if (this.isHost) {
            this.noPhotoTipView.setText(R.string.photo_wall_tip_host);
        } else {
            this.noPhotoTipView.setText(R.string.photo_wall_tip_guest);
        }
        this.noPhotoTipView.setVisibility(View.VISIBLE);
        this.loadMoreView.setVisibility(View.GONE);
        if (this.isHost) {
            this.addPhotoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Failure state. It differs from loading only in its text.
     */
    public void showLoadFailed() {
        updateTitle();
        this.photoGrid.setVisibility(View.GONE);
        this.noPhotoTipView.setText(R.string.photo_wall_load_failed);
        this.noPhotoTipView.setVisibility(View.VISIBLE);
        this.loadMoreView.setVisibility(View.GONE);
        if (this.isHost) {
            this.addPhotoView.setVisibility(View.GONE);
        }
    }

    public final void updateTitle() {
        // Zero photos uses its own title string. Otherwise the count is formatted into the title
        // pattern, so 12 photos yields the pattern with 12 filled in.
        if (albumPhotoNum == 0) {
            titleView.setText(R.string.photo_wall_title_nophoto);
        } else {
            titleView.setText(MessageFormat.format(getResources().getString(R.string.photo_wall_title_hasphoto), new Object[]{Integer.valueOf(albumPhotoNum)}));
        }
    }

    /**
     * A null card only refreshes visibility and the title, and keeps the current albumPhotoNum and
     * key list. This is how the upload path redraws around the placeholder.
     */
    public void showPhotos(Card paramCard) {
        this.photoGrid.setVisibility(View.VISIBLE);
        if (paramCard != null) {
            this.albumPhotoNum = paramCard.iFaceNum;
        }
        updateTitle();
        // Load-more appears only when more photos exist than cells allowed. With 10 photos and a
        // cap of 8 it shows; with 8 and 8 it hides.
        if (this.albumPhotoNum <= this.curMaxPhotoCount) {
            this.loadMoreView.setVisibility(View.GONE);
        } else {
            this.loadMoreView.setVisibility(View.VISIBLE);
        }
        this.noPhotoTipView.setVisibility(View.GONE);
        if (paramCard != null) {
            // The card stores all album keys as one joined hex string, which is split into one hex
            // key per photo for the adapter.
            LinkedList<String> localLinkedList = CardHandler.getFileKeysHexStr(paramCard.getStrJoinHexAlbumFileKey());
            QLog.d("PhotoWallActivity", "setList size = " + String.valueOf(localLinkedList != null ? localLinkedList.size() : 0));
            this.photoAdapter.setItems(localLinkedList);
        }
        if (this.isHost) {
            this.addPhotoView.setVisibility(View.VISIBLE);
        }
    }

    // Shrinks the visible count to whole grid rows of four when fewer photos exist.
    public static int computeCurMaxPhotoCount(int defMaxPhotoCount, int realPhotoCount) {
        int resMaxPhotoCount = defMaxPhotoCount;
        QLog.d("PhotoWallActivity", "computeCurMaxPhotoCount() before: curMaxCount = " + defMaxPhotoCount + ", face = " + realPhotoCount);
        if (realPhotoCount == 0) {
            resMaxPhotoCount = 4;
        } else if (realPhotoCount < defMaxPhotoCount) {
            // For 3 photos this gives (4+3-1)/4*4 = 6/4*4 = 4 cells, and for 5 photos 8/4*4 = 8. A
            // count at or above the default returns the default unchanged, and zero gives one row
            // of 4.
            resMaxPhotoCount = (4 + realPhotoCount - 1) / 4 * 4;
        }
        QLog.d("PhotoWallActivity", "computeCurMaxPhotoCount() result: curMaxCount = " + resMaxPhotoCount);
        return resMaxPhotoCount;
    }

    /**
     * Each call refreshes the total and the cap. Only the first call, while cardInitState is 0,
     * switches the layout and requests album info with the card's face timestamp.
     */
    public void onCardInitComplete2(Card card) {
        this.albumPhotoNum = card.iFaceNum;
        this.curMaxPhotoCount = computeCurMaxPhotoCount(this.curMaxPhotoCount, this.albumPhotoNum);
        QLog.d("PhotoWallActivity", "onCardInitComplete() mAlbumPhotoNum = " + albumPhotoNum);
        if (this.cardInitState == 0) {
            // A card with no locally known picture keys keeps the loading state, because
            // showPhotos would have nothing to list.
            if(card.getLocalPicKeysCount() == 0) {
                this.showLoading();
            } else {
                this.showPhotos(card);
            }
            this.cardInitState = 1;
            LbsPortraitUtil.getPortraitAlbumInfo(this.app, Long.parseLong(this.app.getCurrentAccountUin()), this.uin, card.uFaceTimeStamp);
        }
    }

    @Override
    public void onClick(View paramView) {
        long nowTime = System.currentTimeMillis();
        switch (paramView.getId()) {
            case R.id.avatar:
                // Each click kind has its own timestamp. A click within MIN_CLICK_SCAP of the last
                // accepted one of that kind is ignored and does not move the timestamp.
                if (Math.abs(nowTime - lastAvatarClickTime) < MIN_CLICK_SCAP) {
                    return;
                }
                this.lastAvatarClickTime = nowTime;
                // Checked before the network, so a running avatar upload always wins the toast.
                // Index 0 tells the sheet listener that the avatar is the target.
                if (this.avatarUploading) {
                    if (this.toastNotifier == null) {
                        this.toastNotifier = new QQToastNotifier(this);
                    }
                    this.toastNotifier.notifyUser(R.string.uploading_avatar, getTitleBarHeight());
                    return;
                }
                if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
                    if (this.toastNotifier == null) {
                        this.toastNotifier = new QQToastNotifier(this);
                    }
                    this.toastNotifier.notifyUser(R.string.no_net_pls_tryagain_later, getTitleBarHeight());
                    return;
                }
                showUploadSheet(0);
                return;
            case R.id.img:
                if (Math.abs(nowTime - this.lastAvatarClickTime) < MIN_CLICK_SCAP) {
                    return;
                }
                this.lastAvatarClickTime = nowTime;
                // The same steps as openProfileImage. The thumbnail's screen rectangle is passed
                // so the preview can start from its position.
                Intent localIntent = new Intent(this, FriendProfileImageActivity.class);
                localIntent.putExtra("friendUin", this.uin);
                localIntent.putExtra("KEY_THUMBNAL_BOUND", ImagePreviewActivity.Utils.getViewRect(paramView));
                startActivityForResult(localIntent, 881);
                return;
            case R.id.loadmore:
                // Nothing is left to reveal, so the click is ignored without updating the debounce
                // time.
                if (this.curMaxPhotoCount >= this.albumPhotoNum) {
                    return;
                }
                if (Math.abs(nowTime - this.lastLoadMoreClickTime) < MIN_CLICK_SCAP) {
                    return;
                }
                // Offline, the toast is shown but the grid still expands. Cells past the local
                // thumbnails will try to download.
                if (!NetworkUtil.isNetSupport(getApplicationContext())) {
                    QQToast localQQToast = QQToast.makeText(getApplicationContext(), getString(R.string.net_fail_hint), 0);
                    localQQToast.show(getResources().getDimensionPixelSize(R.dimen.title_bar_height));
                }
                this.lastLoadMoreClickTime = nowTime;
                // Grows by two rows if more than four photos remain, otherwise by one. With 13
                // photos and a cap of 8, 5 remain, so the cap becomes 16 and the button hides.
                // With 11 and 8, 3 remain, so the cap becomes 12.
                int detaPhotoCount = this.albumPhotoNum - this.curMaxPhotoCount;
                if (detaPhotoCount > 4) {
                    this.curMaxPhotoCount += 8;
                } else if (detaPhotoCount > 0) {
                    this.curMaxPhotoCount += 4;
                }
                if (this.curMaxPhotoCount >= this.albumPhotoNum) {
                    paramView.setVisibility(View.GONE);
                }
                // Invalidating makes the grid re-query getCount with the new cap. The scroll
                // message is delayed 100 ms so the grid has laid out the new rows before scrolling
                // to the end.
                this.photoAdapter.notifyDataSetInvalidated();
                this.mHandler.sendEmptyMessageDelayed(MSG_SCROLL2END, 100L);
                return;
            case R.id.add_photo:
                if (Math.abs(nowTime - this.lastAddPhotoClickTime) < MIN_CLICK_SCAP) {
                    return;
                }
                this.lastAddPhotoClickTime = nowTime;
                // Only one album upload can be pending at a time, because the placeholder uses a
                // single pendingPath and a single uploading.jpg.
                if (this.photoAdapter.hasPendingUpload()) {
                    if (this.toastNotifier == null) {
                        this.toastNotifier = new QQToastNotifier(this);
                    }
                    this.toastNotifier.notifyUser(R.string.album_in_uploading, getTitleBarHeight());
                    return;
                }
                if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
                    if (this.toastNotifier == null) {
                        this.toastNotifier = new QQToastNotifier(this);
                    }
                    this.toastNotifier.notifyUser(R.string.no_net_pls_tryagain_later, getTitleBarHeight());
                    return;
                }
                // Index 1 tells the sheet listener that an album photo is the target.
                showUploadSheet(1);
                return;
        }
    }

    private int computeThumbWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Screen width minus two side margins and the three gaps between four columns, split four
        // ways. For example, 720 px with 20 px margins and 10 px gaps gives (720 - 70) / 4 = 162
        // px.
        int gridTotalSpace = (int) (2.0F * getResources().getDimension(R.dimen.photo_wall_lr) + 3.0F * getResources().getDimension(R.dimen.album_grid_space));
        return (displayMetrics.widthPixels - gridTotalSpace) / 4;
    }

    /**
     * Synchronized on the activity, like startUploadTask. The queue is built on first use, and
     * each task records where to read from, where to write the thumbnail, the size, and whether to
     * compress.
     */
    private synchronized void queueUpload(String sourcePath, String portraitPath, int thumbSize, boolean compress) {
        if (this.uploadQueue == null) {
            this.uploadQueue = new LinkedList<PhotoWallActivity.UploadTask>();
        }
        PhotoWallActivity.UploadTask uploadTask = new PhotoWallActivity.UploadTask();
        uploadTask.sourcePath = sourcePath;
        uploadTask.portraitPath = portraitPath;
        uploadTask.thumbSize = thumbSize;
        uploadTask.compress = compress;
        // New tasks go to the front, so the most recent request is handled first. A
        // MSG_COMPRESS_THUMB message is sent only when none is already waiting, so a burst of
        // calls triggers a single drain.
        this.uploadQueue.addFirst(uploadTask);
        if (!this.mHandler.hasMessages(MSG_COMPRESS_THUMB)) {
            this.mHandler.sendEmptyMessage(MSG_COMPRESS_THUMB);
        }
    }
    public synchronized void startUploadTask(PhotoWallActivity.UploadTask uploadTask) {
        // A null task or a source file that no longer exists is dropped silently.
        if ((uploadTask == null) || (!FileUtils.fileExists(uploadTask.sourcePath))) {
            return;
        }
        try {
            // The work runs on a new thread. If starting it throws, a MSG_COMPRESS_THUMB message
            // is posted unless one is already waiting.
            new Thread(new AvatarUploadRunnable(this, uploadTask)).start();
        } catch (Exception e) {
            if (!this.mHandler.hasMessages(MSG_COMPRESS_THUMB)) {
                this.mHandler.sendEmptyMessage(MSG_COMPRESS_THUMB);
            }
        }
    }

    /**
     * Opens the full-size profile image with request code 881, passing the tapped view's bounds.
     */
    private void openProfileImage(View paramView) {
        Intent localIntent = new Intent(this, FriendProfileImageActivity.class);
        localIntent.putExtra("friendUin", this.uin);
        localIntent.putExtra("KEY_THUMBNAL_BOUND", ImagePreviewActivity.Utils.getViewRect(paramView));
        startActivityForResult(localIntent, 881);
    }

    /**
     * Same steps as the avatar branch of onActivityResult: show a 76 dp preview, start the upload
     * with type 2, and record the temporary avatar key. A missing or empty file does nothing.
     */
    private void updateAvatarFromFile(String paramString) {
        File localFile = new File(paramString);
        if ((localFile.exists()) && (localFile.length() > 0L)) {
            try {
                int i = (int) (76.0F * getResources().getDisplayMetrics().density);
                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                InputStream localInputStream = new FileInputStream(localFile);
                localOptions.inSampleSize = ((int) ImageUtil.getOptRatio(localInputStream, i, i));
                localInputStream.close();
                Bitmap localBitmap = BitmapManager.decodeFile(paramString, localOptions);
                Drawable localDrawable = this.app.getFaceDrawable(localBitmap);
                this.avatarView.setImageDrawable(localDrawable);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            QLog.d("changeAvatrupload", "start upload");
            this.app.getTransFileController().uploadPortrait(this.app.getCurrentAccountUin(), paramString, (byte) 2, 0);
            CardHandler.setTempAvatarFileKey(this, this.app.getCurrentAccountUin(), paramString);
        }
    }

    /**
     * Same steps as the album branch of onActivityResult: compress to uploading.jpg, upload the
     * source with type 0, and show the compressed copy as the pending cell.
     */
    private void uploadPortrait2(String str) {
        try {
            if (str != null && "".equals(str) == false && new File(str).exists()) {
                String compressPortraitPath = CardHandler.TOP_IMAGE_PATH + "uploading.jpg";
                File compressImage = new File(compressPortraitPath);
                if (compressImage.exists()) {
                    compressImage.delete();
                }
                try {
                    ImageUtil.compressImagetoSize(this, str, compressPortraitPath, this.thumbSize, this.thumbSize);
                } catch (Exception e) {
                    QLog.d("PhotoWallActivity", "exception : " + e.toString());
                }
                this.app.getTransFileController().uploadPortrait(this.app.getCurrentAccountUin(), str, (byte) 0, 1);
                this.photoAdapter.setPendingPath(compressPortraitPath);
                showPhotos(null);
            } else {
                QLog.d("PhotoWallActivity", "uploadPortrait() 要上传的图片不存在");
            }
        } catch (Exception e) {
            QLog.d("PhotoWallActivity", e.toString());
        }
    }

    /**
     * The sheet takes its two options from the first two entries of the string array, so the array
     * must hold at least two. The listener gets the upload index (0 for avatar, 1 for album) and
     * the sheet.
     */
    private void showUploadSheet(int uploadIndex) {
        ActionSheet actionSheet = (ActionSheet) ActionSheetHelper.createDialog(this, null);
        String[] itemList = getResources().getStringArray(R.array.detail_profile_menu_uploadportrait);
        actionSheet.addButton(itemList[0], 1);
        actionSheet.addButton(itemList[1], 1);
        actionSheet.setOnButtonClickListener(new UploadSheetListener(this, uploadIndex, actionSheet));
        actionSheet.addCancelButton(R.string.cancel);
        actionSheet.show();
    }

    /**
     * Creates the notifier on first use, as the other toast paths do. The adapter calls this when
     * an upload fails.
     */
    public void showToast(int resID) {
        if (this.toastNotifier == null) {
            this.toastNotifier = new QQToastNotifier(this);
        }
        this.toastNotifier.notifyUser(resID, getTitleBarHeight());
    }

    @SuppressLint("UseValueOf")
    public final class PhotoAdapter extends SmoothAdapterWithThreadPool {
        public static final int VIEW_TYPE_PHOTO = 0;
        public static final int VIEW_TYPE_UPLOADING = 1;
        /**
         * Keys are hex file keys for album photos and file paths for the pending cell. A null
         * bitmap may be stored when a thumbnail is still downloading.
         */
        private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
        private Object cacheLock = new Object();
        private List<String> items = null;
        private int itemHeight;
        private int itemWidth;
        /**
         * Local path of the compressed placeholder. Null or empty means no upload is pending, and
         * every position then maps straight to the key list.
         */
        private String pendingPath;

        public PhotoAdapter(Context context) {
            super(context);
            // Cells are square and sized from the screen width once, when the adapter is created.
            this.itemWidth = PhotoWallActivity.this.computeThumbWidth();
            this.itemHeight = this.itemWidth;
        }

        public final void clearCache() {
            synchronized (this.cacheLock) {
                if (this.bitmapCache != null) {
                    this.bitmapCache.clear();
                }
                return;
            }
        }

        /**
         * Returns the removed bitmap, or null if none was cached under that key. onUploadResult
         * uses this to move the placeholder bitmap to its new key.
         */
        public final Bitmap removeCachedBitmap(String key) {
            Bitmap localObject1 = null;
            synchronized (this.cacheLock) {
                if (this.bitmapCache != null) {
                    localObject1 = (Bitmap) this.bitmapCache.remove(key);
                }
            }
            return localObject1;
        }

        public final void releaseCache() {
            synchronized (this.cacheLock) {
                if (this.bitmapCache != null) {
                    this.bitmapCache.clear();
                }
                return;
            }
        }

        private Bitmap getCachedBitmap(String key) {
            Bitmap localObject1 = null;
            synchronized (this.cacheLock) {
                if (this.bitmapCache != null) {
                    localObject1 = (Bitmap) this.bitmapCache.get(key);
                }
                return localObject1;
            }
        }

        private void putCachedBitmap(String key, Bitmap bitmap) {
            synchronized (cacheLock) {
                if (this.bitmapCache != null) {
                    this.bitmapCache.put(key, bitmap);
                }
            }
        }

        /**
         * Replaces the key list and sets both inherited tokens to fresh strings before notifying
         * the grid, so the base adapter starts a new round of loads.
         */
        public final synchronized void setItems(List<String> localList) {
                this.items = localList;
                this.dataToken = new Object().toString();
                this.imageToken = new Object().toString();
                notifyDataSetChanged();
        }

        public final synchronized int getListSize() {
            int i = this.items != null ? this.items.size() : 0;
            return i;
        }

        /**
         * Out-of-range positions return null instead of throwing. This happens when the cap or the
         * album count runs ahead of the keys actually listed.
         */
        private synchronized Object getListItem(int index) {
            int size = this.items != null ? this.items.size() : 0;
            return (index >= 0 && index < size) ? this.items.get(index) : null;
        }

        /**
         * On success, the placeholder bitmap is taken out of the cache under its path. If no
         * thumbnail for the returned key exists on disk yet, a compress task is queued to write
         * one from the pending file. The bitmap is then cached under the hex key so the new cell
         * shows at once. On failure, the placeholder is dropped and a toast is shown. The pending
         * state is cleared in both cases.
         */
        public final void onUploadResult(boolean result, String hexPortraitKey) {
            String portraitPath;
            if (result) {
                Bitmap uploadingBitmap = removeCachedBitmap(this.pendingPath);
                if ((this.pendingPath != null) && (hexPortraitKey != null)) {
                    String stringPortraitKey = HexUtil.hexString2String(hexPortraitKey);
                    portraitPath = CardHandler.getPortrailPath(stringPortraitKey, thumbSize);
                    File file = new File(portraitPath);
                    if ((!file.exists()) || (file.length() == 0)) {
                        queueUpload(this.pendingPath, portraitPath, thumbSize, true);
                    }
                }
                putCachedBitmap(hexPortraitKey, uploadingBitmap);
            } else {
                removeCachedBitmap(this.pendingPath);
                showToast(R.string.upload_failed_try_again);
            }
            setPendingPath(null);
        }

        public final void setPendingPath(String path) {
            // Notifies only when the value changes. null to a path, or a path to a different path
            // or to null, redraws the grid; setting the same value again, or null when already
            // null, does not.
            boolean notify = ((this.pendingPath == null) && (path != null)) || ((this.pendingPath != null) && (this.pendingPath.equals(path) == false));
            this.pendingPath = path;
            if (notify) {
                notifyDataSetChanged();
            }
        }

        public final boolean hasPendingUpload() {
            return (this.pendingPath != null) && ("".equals(this.pendingPath) == false);
        }

        @Override
        public final int getCount() {
            // The pending cell counts as one extra. With 10 photos, a pending upload and a cap of
            // 8, the count is min(8, 11) = 8, so the last listed photo drops off.
            int count = albumPhotoNum;
            if ((this.pendingPath != null) && ("".equals(this.pendingPath) == false)) {
                ++count;
            }
            return Math.min(curMaxPhotoCount, count);
        }

        @Override
        public final Object getItem(int position) {
            if ((this.pendingPath == null) || ("".equals(pendingPath) == true)) {
                return getListItem(position);
            }
            // A pending upload shifts every listed key down by one. Position 0 is the local path
            // and position 3 maps to list index 2.
            return (position == 0) ? pendingPath : getListItem(position - 1);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final int getItemViewType(int position) {
            // Type 1, the uploading cell, exists only for the host, only while a path is pending,
            // and only at position 0. Every other cell is type 0.
            return (isHost) && (this.pendingPath != null) && ("".equals(this.pendingPath) == false) && (position == 0) ? 1 : 0;
        }

        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        /**
         * A fresh cell is inflated at the square size, and its click listener is attached once.
         * The position tag is updated on every bind so a recycled cell reports the right position.
         */
        @Override
        protected final View createItemView(int postion, View convertView) {
            RelativeLayout localRelativeLayout = null;
            int type = getItemViewType(postion);
            String imgItem = (String) getItem(postion);
            ImageView imgMask;
            if (convertView == null) {
                localRelativeLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.album_item, null);
                localRelativeLayout.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth, this.itemHeight));
                imgMask = (ImageView) localRelativeLayout.findViewById(R.id.imageMask);
                imgMask.setOnClickListener(thumbClickListener);
                convertView = localRelativeLayout;
            } else {
                imgMask = (ImageView) convertView.findViewById(R.id.imageMask);
            }
            ImageView imgSTMask = (ImageView) convertView.findViewById(R.id.imageSemiTransparentMask);
            ProgressBar photoProgressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            imgMask.setTag(Integer.valueOf(postion));
            // A photo cell shows the click mask. The uploading cell hides the mask and shows the
            // dimming layer and the progress bar. An empty item hides all three, leaving a blank,
            // unclickable cell.
            if ((imgItem != null) && ("".equals(imgItem) == false)) {
                if (type == 0) {
                    imgMask.setVisibility(View.VISIBLE);
                    imgSTMask.setVisibility(View.GONE);
                    photoProgressBar.setVisibility(View.GONE);
                } else if (type == 1) {
                    imgMask.setVisibility(View.INVISIBLE);
                    imgSTMask.setVisibility(View.VISIBLE);
                    photoProgressBar.setVisibility(View.VISIBLE);
                } else {
                    imgMask.setVisibility(View.INVISIBLE);
                    imgSTMask.setVisibility(View.GONE);
                    photoProgressBar.setVisibility(View.GONE);
                }
            } else {
                imgMask.setVisibility(View.INVISIBLE);
                imgSTMask.setVisibility(View.GONE);
                photoProgressBar.setVisibility(View.GONE);
            }
            return (localRelativeLayout != null) ? localRelativeLayout : convertView;
        }

        @Override
        protected final int getImageViewId() {
            return R.id.imageView;
        }

        @Override
        protected final void bindCachedImage(View convertView, int position) {
            // Looks up the cache only. A miss gives a null bitmap, which clears the image view.
            Bitmap bmp = getCachedBitmap((String) getItem(position));
            if ((convertView instanceof ImageView)) {
                ((ImageView) convertView).setImageBitmap(bmp);
            }
        }

        @Override
        protected final Object loadImage(int position) {
            String imgItem = (String) getItem(position);
            Object localObject = null;
            // Blank items return null. Otherwise the cache is tried first, and after a miss the
            // result is always stored, even when it is null.
            if ((imgItem != null) && ("".equals(imgItem.trim()) != true)) {
                Bitmap bmp = getCachedBitmap(imgItem);
                if (bmp == null) {
                    switch (getItemViewType(position)) {
                        case VIEW_TYPE_PHOTO:
                            // The hex key is turned into the portrait key, which together with
                            // thumbSize picks the local thumbnail file.
                            String portraitKey = HexUtil.hexString2String(imgItem);
                            String portraitPath = CardHandler.getPortrailPath(portraitKey, thumbSize);
                            File portraitFile = new File(portraitPath);
                            if ((portraitFile.exists()) && (portraitFile.length() > 0)) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 1;
                                bmp = BitmapManager.decodeFile(portraitPath, options);
                                // A thumbnail larger than thumbSize in either dimension is still
                                // shown as decoded, but it is also queued to be compressed in
                                // place. For example, with thumbSize 200, a 400x300 file is
                                // queued.
                                if ((bmp != null) && ((bmp.getWidth() > thumbSize) || (bmp.getHeight() > thumbSize))) {
                                    options.inSampleSize = Math.min(bmp.getWidth() / thumbSize, bmp.getHeight() / thumbSize);
                                    queueUpload(portraitPath, portraitPath, thumbSize, true);
                                }
                            } else {
                                // A running download is found by the portrait key with thumbSize
                                // appended, so each key and size starts at most one download at a
                                // time. The cell stays empty until a later load finds the file.
                                String portraitMd5 = portraitKey + thumbSize;
                                if (app.getTransFileController().findProcessor(portraitMd5) == null) {
                                    app.getTransFileController().downloadAlbumPhoto(uin, portraitPath, portraitKey, (short)thumbSize, 0);
                                    QLog.d("PhotoWallActivity", "需要下载：" + portraitKey);
                                }
                                bmp = null;
                            }
                            QLog.d("PhotoWallActivity", "index = " + position + ", bmp = " + bmp);
                            break;
                        case VIEW_TYPE_UPLOADING:
                            // The uploading cell decodes the compressed placeholder file at full
                            // sample size.
                            if ((imgItem != null) && ("".equals(imgItem) == false)) {
                                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                                localOptions.inSampleSize = 1;
                                bmp = BitmapManager.decodeFile(imgItem, localOptions);
                                break;
                            }
                            break;
                    }
                    putCachedBitmap(imgItem, bmp);
                }
                localObject = bmp;
            }
            return localObject;
        }

        @Override
        protected final void bindImage(View convertView, Object paramObject) {
            // Anything other than a bitmap, including null, clears the image so a recycled cell
            // does not keep an old picture.
            if ((paramObject instanceof Bitmap)) {
                if ((convertView instanceof ImageView)) {
                    ((ImageView) convertView).setImageBitmap((Bitmap) paramObject);
                }
            } else if ((convertView instanceof ImageView)) {
                ((ImageView) convertView).setImageBitmap(null);
            }
        }
    }

    /**
     * One queued compress-and-store job built by queueUpload. The private constructor means only
     * this activity creates tasks.
     */
    public final class UploadTask {
        public boolean compress;
        public String portraitPath;
        public String sourcePath;
        public int thumbSize;

        private UploadTask() {
        }
    }
}
