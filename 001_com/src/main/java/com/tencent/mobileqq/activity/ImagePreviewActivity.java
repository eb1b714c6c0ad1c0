/*
 * Full-screen image preview screen: onCreate reads the launching intent's extras into an
 * ImageInfo, may pre-decode the local file into the adapter's image cache, lets the model build
 * the image list, and wires a Gallery to it with selection, click and long-click listeners. On the
 * first window focus it reads the image size and the thumbnail rect from the extras, then plays an
 * enter animation that grows the image out of the thumbnail. exitPreview either shrinks back onto
 * that thumbnail or fades and scales out. The public animating flag is shared state: it blocks
 * exit and index-text updates while an animation runs. Image actions (forward, save, add as custom
 * emotion) and the nested Utils geometry helpers complete the class.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.adapter.ImageAdapter;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.CustomEmotionData;
import com.tencent.mobileqq.data.DataLineMsgRecord;
import com.tencent.mobileqq.drawable.GifDrawable;
import com.tencent.mobileqq.drawable.SliceBitmapDrawable;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.transfile.BuddyTransfileProcessor;
import com.tencent.mobileqq.transfile.LbsTransfileProcessor;
import com.tencent.mobileqq.transfile.group.DiscussionTransFileProcessor;
import com.tencent.mobileqq.transfile.group.GroupTransFileProcessor;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.preview.view.ProgressCircle;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.util.VersionUtils;
import com.tencent.util.ViscousFluidInterpolator;
import com.tencent.widget.AdapterView;
import com.tencent.widget.Gallery;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.IndexFadeInListener;
import unnamed.IndexFadeOutListener;
import unnamed.ModelCallback;
import unnamed.HideIndexRunnable;
import unnamed.EnterEndListener;
import unnamed.ExitEndListener;
import unnamed.FadeScaleListener;
import unnamed.GallerySelectListener;
import unnamed.GalleryClickListener;
import unnamed.GalleryLongClickListener;
import unnamed.ImageLoadTask;
import unnamed.NoClickListener;
import unnamed.ReplaceClickListener;

/**
 * Most fields are public and this activity is passed to every listener, runnable and task object
 * it constructs, so those objects can read and change the same state.
 */
public class ImagePreviewActivity extends BaseActivity {
    /**
     * onCreate reads curType, friendUin, _id and url by literal strings, so these constants must
     * keep the same values as those literals.
     */
    public static final String CURTYPE_KEY = "curType";
    public static final String FRIEND_UIN_KEY = "friendUin";
    public static final String ID_KEY = "_id";
    public static final String URL_KEY = "url";
    public static final String IS_SEND_KEY = "isSend";
    public static final String IS_FROMOTHER_TERMINAL_KEY = "IS_FROMOTHER_TERMINAL_KEY";

    public static final String REQUEST_TYPE_KEY = "requestTypeKey";
    public static final String FILE_SIZE_KEY = "fileSize";
    public static final String URL_ATSERVER_KEY = "urlAtServer";
    /**
     * Parcelable Rect of the tapped thumbnail; its center is subtracted from the centers of rects
     * built by Utils.getViewRect to get the enter and exit translate offsets.
     */
    public static final String KEY_THUMBNAL_BOUND = "KEY_THUMBNAL_BOUND";
    public static final String TAG = "ImagePreviewActivity";

    /**
     * Gallery index the model picked at creation; exitPreview zooms back onto the thumbnail only
     * while the gallery still shows this index, because thumbBound describes only that image.
     */
    public int currentPosition;
    public ImagePreviewModel model = new ImagePreviewModel();
    public ImageAdapter adapter;
    public RelativeLayout rootLayout;
    public Gallery gallery;
    // 显示页码的文本框
    public TextView indexText;
    /**
     * True until the index text is first faded in; that first showing lasts 3000 ms, later ones
     * 2000 ms.
     */
    public boolean firstShow = true;
    // 渐显动画
    public AlphaAnimation fadeInAnim = new AlphaAnimation(0.0F, 1.0F);
    // 渐隐动画
    public AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0F, 0.0F);
    /**
     * Posted on indexText to hide it; updateIndexText removes it before re-posting, so at most one
     * hide stays queued through that path.
     */
    public Runnable hideIndexRunnable = new HideIndexRunnable(this);
    /**
     * Used only by the enter animation; the exit animations use a literal 350 ms, so both must be
     * changed together to keep them matched.
     */
    private long animDuration = 350;
    /**
     * Stays null until playEnterAnimation runs with both rects non-null; while null, exitPreview
     * uses the fade-and-scale exit.
     */
    private Rect thumbBound;
    /**
     * Makes the enter animation run on the first focus gain only, not on every later refocus.
     */
    private boolean boundsInitialized = false;
    /**
     * This class only ever sets it to true; while it is true, exitPreview returns at once and
     * updateIndexText does nothing.
     */
    public boolean animating = false;
    private View backgroundView;
    /**
     * Created in onCreate and cancelled with interruption in onDestroy.
     */
    public AsyncTask<Void, Void, Void> loadTask;
    /**
     * Current gallery item view; updateImageState and both exit paths skip their item work while
     * it is null.
     */
    public View itemView;
    public ImageView itemImageView;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Transparent window background, so nothing opaque sits behind the gallery until
        // backgroundView fades in.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.image_main);
        Bundle bundle = getIntent().getExtras();

        gallery = (Gallery) findViewById(R.id.gallery);
        indexText = (TextView) findViewById(R.id.text);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        backgroundView = findViewById(R.id.background);
        adapter = new ImageAdapter(this);

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.curType = bundle.getInt("curType");
        imageInfo.friendUin = bundle.getString("friendUin");
        imageInfo.msgId = bundle.getLong("_id");
        imageInfo.path = bundle.getString("url");
        // Pre-decodes an existing local file and caches the drawable under its path; an
        // IOException or OutOfMemoryError is only logged, and the cache stays without an entry for
        // that path.
        if (imageInfo.path != null) {
            File file = new File(imageInfo.path);
            if (file.exists()) {
                try {
                    // GIF files are cached as GifDrawable so they keep their frames instead of
                    // being decoded to a single bitmap.
                    if (GifDrawable.isGifFile(file)) {
                        GifDrawable gDrawable = new GifDrawable(file, getResources());
                        adapter.getImageWorker().getImageCache().put(imageInfo.path, gDrawable);
                    } else {
                        Bitmap bitmap = ImageAdapter.decodeImage(imageInfo.path);
                        if (bitmap != null) {
                            BitmapDrawable drawable = null;
                            if (VersionUtils.isHoneycomb() && SliceBitmapDrawable.needSlice(bitmap)) {
                                new SliceBitmapDrawable(getResources(), bitmap);
                                // 原图内存不会再被使用
                                bitmap.recycle();
                                bitmap = null;
                            } else {
                                drawable = new BitmapDrawable(getResources(), bitmap);
                            }

                            // bitmap is null here only after the recycle branch, and then nothing
                            // is put into the cache.
                            if (bitmap != null) {
                                adapter.getImageWorker().getImageCache().put(imageInfo.path, drawable);
                            }
                        }
                    }
                } catch (IOException e) {
                    QLog.e(TAG, "prepare Image error:" + e.getMessage());
                } catch (OutOfMemoryError oom) {
                    QLog.e(TAG, "prepare Image error: oom " + oom.getMessage());
                }
            }
        }

        imageInfo.fromOtherTerminal = bundle.getBoolean(IS_FROMOTHER_TERMINAL_KEY);
        imageInfo.isSend = bundle.getInt("isSend");

        app.getBusinessHandler(QQAppInterface.HANDLER_DATALINE);
        // When friendUin is the string "9993", msgId and path are replaced by those of the
        // DataLineMsgRecord found by the _id extra.
        if (String.valueOf(9993).equals(imageInfo.friendUin)) {
            DataLineMsgRecord record = app.getDataLineMsgProxy().getRecordById(
                    bundle.getLong("_id"));
            imageInfo.msgId = record.msgId;
            imageInfo.path = record.path;

            // 来自我的手机的图片采用采样加载
            adapter.setUseSampling(true);
        } else {
            adapter.setUseSampling(false);
        }

        model.init(this, app, imageInfo);
        currentPosition = model.getSelectedIndex();

        model.setCallback(new ModelCallback(this));

        // 初始化 Adapter
        adapter.setImageInfos(model.getImageInfos());
        gallery.setAdapter(adapter);

        // 初始化 Gallery
        gallery.setSelection(model.getSelectedIndex());
        gallery.setSpacing(getResources().getDimensionPixelSize(
                R.dimen.gallery_space)); // 设置间隔
        gallery.setOnItemSelectedListener(new GallerySelectListener(this));

        initAnimations(indexText);

        gallery.setOnItemClickListener(new GalleryClickListener(this));
        gallery.setOnItemLongClickListener(new GalleryLongClickListener(this));

        // 按需注册handler
        model.getTransferHandler().addFilter(BuddyTransfileProcessor.class,
                GroupTransFileProcessor.class,
                DiscussionTransFileProcessor.class,
                LbsTransfileProcessor.class);
        addHandler(model.getTransferHandler());
        // The task is only constructed here; onDestroy cancels it.
        loadTask = new ImageLoadTask(this, imageInfo);
    }

    // 转发图片到最近会话
    public void forwardToRecent(String selectedPath) {
        Bundle i = new Bundle();

        i.putInt("forward_type", 1);

        i.putString("forward_filepath", selectedPath);

        String thumbPath = ImageUtil.getThumbPath(this, Uri.parse(selectedPath));
        i.putString("forward_filepath", selectedPath);
        i.putString("forward_thumb", thumbPath);

        Intent intent = new Intent(this, ForwardRecentActivity.class);
        intent.putExtras(i);
        startActivityForResult(intent, 21);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case 21:
                final Bundle bundle = data.getExtras();
                Intent i = new Intent(this, ChatActivity.class);
                // A copy of the result extras, so the chat intent does not share the Bundle
                // returned in data.
                final Bundle params = new Bundle(bundle);
                final String uin = bundle.getString("uin");
                final int uinType = bundle.getInt("uintype", 0);

                i.putExtras(params);
                startActivity(i);
                finish();
        }
    }

    // 打开聊天界面
    private void openChat(Bundle bundle) {
        final Intent intent = new Intent(this, ChatActivity.class);
        final Bundle params = new Bundle(bundle);

        final String uin = bundle.getString("uin");
        final int uinType = bundle.getInt("uintype", 0);

        intent.putExtras(params);
        startActivity(intent);
        finish();
    }

    // 添加表情
    public void addCustomEmotion(String selectedPath) {
        final EntityManager em = app.getEntityManagerFactory().createEntityManager();

        final List<?> customEmotionDataList = em.query(
                CustomEmotionData.class, null, null, null, null);
        // The query's manager is closed before the thumbnail work, and a second manager is opened
        // later for the insert.
        em.close();
        int maxEmoId = customEmotionDataList == null ? 0 : customEmotionDataList.size();

        final String path = ImageUtil.getThumbPath(this, Uri.parse(selectedPath));

        File tmp = new File(path);
        // The thumbnail is rebuilt at 160x160 from the source when it is missing or larger than 20
        // KB (20480 bytes).
        if (!tmp.exists() || tmp.length() > 20 * 1024)
            ImageUtil.compressImagetoSize(BaseApplication.getContext(),
                    selectedPath, path, 160, 160);

        File file = new File(path);
        // If the thumbnail still does not exist after the first attempt, compression is tried once
        // more.
        if (!file.exists()) {
            ImageUtil.compressImagetoSize(BaseApplication.getContext(),
                    selectedPath, path, 160, 160);
        }

        final EntityManager emAdd = app.getEntityManagerFactory().createEntityManager();
        CustomEmotionData customEmotionData = new CustomEmotionData();

        customEmotionData.uin = app.getCurrentAccountUin();
        customEmotionData.emoId = maxEmoId;
        // The stored emoPath is the original image path, not the thumbnail path.
        customEmotionData.emoPath = selectedPath;
        emAdd.persist(customEmotionData);
        emAdd.close();
        QQToast.makeText(this,
                getString(R.string.add_to_custom_emotion), 0).show();
    }

    /**
     * Same thumbnail preparation and insert as addCustomEmotion, but the caller supplies the
     * emoId, and no toast is shown.
     */
    private void addCustomEmotionWithId(String selectedPath, int idx) {
        final String path = ImageUtil.getThumbPath(this, Uri.parse(selectedPath));
        File tmp = new File(path);
        if (!tmp.exists() || tmp.length() > 20 * 1024)
            ImageUtil.compressImagetoSize(BaseApplication.getContext(),
                    selectedPath, path, 160, 160);

        File file = new File(path);
        if (!file.exists()) {
            ImageUtil.compressImagetoSize(BaseApplication.getContext(),
                    selectedPath, path, 160, 160);
        }
        final EntityManager emAdd = app.getEntityManagerFactory().createEntityManager();
        CustomEmotionData customEmotionData = new CustomEmotionData();
        customEmotionData.uin = app.getCurrentAccountUin();
        customEmotionData.emoId = idx;
        customEmotionData.emoPath = selectedPath;
        emAdd.persist(customEmotionData);
        emAdd.close();
    }

    /**
     * Copies the image into the save directory under prefix plus its file name; if that target
     * already exists, a replace dialog opens instead and ReplaceClickListener gets both paths.
     */
    public void saveImage(final String selectedPath, String prefix) {
        // The save directory is created first so the copy has a destination folder.
        new File(AppConstants.SDCARD_IMG_SAVE).mkdirs();
        String newImagePathName = getTargetFilePath(selectedPath, prefix);
        File f = new File(newImagePathName);
        if (!f.exists()) {
            copyPicture(selectedPath, newImagePathName);
        } else {
            // 提示重名覆盖
            final String dstFilePathName = newImagePathName;
            DialogUtil
                    .createCustomDialog(this, 230)
                    .setTitle(getString(R.string.save_picture))
                    .setMessage(getString(R.string.picture_exist_replace))
                    .setPositiveButton(getString(R.string.replace),
                            new ReplaceClickListener(this, selectedPath, dstFilePathName))
                    .setNegativeButton(
                            getString(R.string.no),
                            new NoClickListener(this)
                    ).show();
        }

        // The media-scanner broadcast goes out in both branches right away, even while the replace
        // dialog is still waiting for an answer.
        Uri uri = Uri.parse("file://" + newImagePathName);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Shows a success toast with the save directory when FileUtils.copyFile reports true,
     * otherwise a failure toast.
     */
    public final void copyPicture(String selectedPath, final String destPath) {
        boolean result = FileUtils.copyFile(selectedPath, destPath);
        if (result) {
            QQToast.makeText(this,
                    getString(R.string.picture_saved) + " "
                            + AppConstants.SDCARD_IMG_SAVE,
                    0).show();
        } else {
            QQToast.makeText(this,
                    getString(R.string.picture_save_failed), 0).show();
        }
    }

    /**
     * Builds the target from the last path segment; for example "/a/b/c.jpg" with prefix "x_"
     * gives SDCARD_IMG_SAVE + "x_c.jpg". A null path, a path with no slash, or one ending in a
     * slash returns "".
     */
    private static String getTargetFilePath(String selectedPath,
                                            String prefix) {
        // 生成存储文件名
        String newImagePathName = "";
        if (selectedPath != null) {
            int pos = selectedPath.lastIndexOf("/");
            if (pos >= 0 && pos < selectedPath.length() - 1) {
                newImagePathName = AppConstants.SDCARD_IMG_SAVE + prefix
                        + selectedPath.substring(pos + 1);
            }
        }
        return newImagePathName;
    }

    /**
     * Updates the current gallery item for one of three states, tested in this order: local file
     * ready, downloading, or neither.
     */
    public final void updateImageState(ImageInfo imageInfo) {
        if (itemView == null) {
            return;
        }
        if (imageInfo.isLocal) {
            ImageAdapter.Holder holder = (ImageAdapter.Holder) itemImageView.getTag();
            // The big image is reloaded only when the ImageView's holder is not already showing
            // this uniqueKey, so repeated callbacks do not reload the same image.
            if (holder == null || holder.imageUrl == null
                    || !holder.imageUrl.equals(imageInfo.uniqueKey)) {
                adapter.loadBigImage(imageInfo, itemView);
            }
        } else if (imageInfo.isDownloading) {
            ProgressCircle progress = (ProgressCircle) itemView
                    .findViewById(R.id.image_progress);
            if (progress != null) {
                // Progress arrives as 0 to 100 and the circle takes 0 to 1; for example, 45
                // becomes 0.45.
                progress.setProgress(imageInfo.progress / 100F);
            }
        } else {
            // A sent image that is neither local nor downloading loses its progress view and shows
            // a deleted-picture toast.
            if (imageInfo.isSend == 1) {
                if (!imageInfo.isLocal) {
                    adapter.hideProgress(itemImageView, itemView);
                    Toast.makeText(this, R.string.picture_has_deleted,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 取消Observer, 主动执行GC, 取消加载任务
        removeHandler(model.getTransferHandler());
        System.gc();
        loadTask.cancel(true);
        adapter.cancelLoading();
        model.release();
        super.onDestroy();
    }

    /**
     * 初始动画
     *
     * @param textView the textView
     */
    private void initAnimations(TextView textView) {
        // 4 is View.INVISIBLE; updateIndexText fades the text in only when it finds INVISIBLE, so
        // this start state makes the first update show it.
        textView.setVisibility(4);
        fadeInAnim.setDuration(300);
        fadeOutAnim.setDuration(300);
        fadeInAnim.setAnimationListener(new IndexFadeInListener(this, textView));
        fadeOutAnim.setAnimationListener(new IndexFadeOutListener(this, textView));
    }

    /**
     * 退出预览: 能回到缩略图位置时缩小平移回去, 否则渐隐放大
     */
    public final void exitPreview() {
        // Ignored during the enter animation, during an earlier exit and while the gallery is
        // still scrolling.
        if (animating || gallery.isScrolling())
            return;

        if (thumbBound != null && gallery.getSelectedPosition() == currentPosition) {
            ImageInfo info = model.getCurrentImageInfo();
            if (info == null || info.curType != 1001) {
                animating = true;
                indexText.setVisibility(View.INVISIBLE);

                // scale imageview itself
                Rect bounds = gallery.getSelectedImageRect();
                // Compute how to scale the entering view to exactly
                // cover this view.
                float a = (float) thumbBound.width() / bounds.width();
                float b = (float) thumbBound.height() / bounds.height();
                // The larger ratio is used so the image ends up covering the thumbnail rect; for
                // example, shown at 400x300 with a 100x100 thumbnail, a is 0.25 and b is about
                // 0.333, so it shrinks to about 133x100.
                float scale = a < b ? b : a;
                ScaleAnimation scaler = new ScaleAnimation(1, scale, 1,
                        scale, Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F);
                scaler.setDuration(350);
                scaler.setInterpolator(new ViscousFluidInterpolator());
                scaler.setFillAfter(true);
                gallery.startAnimation(scaler);

                // fade out background
                AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                fadeOut.setDuration(350);
                fadeOut.setInterpolator(new LinearInterpolator());
                fadeOut.setFillAfter(true);
                backgroundView.startAnimation(fadeOut);

                // translate imageview final position
                Rect startBound = Utils.getViewRect(gallery);
                int deltaX = startBound.centerX() - thumbBound.centerX();
                int deltaY = startBound.centerY() - thumbBound.centerY();
                TranslateAnimation translate = new TranslateAnimation(0,
                        -deltaX, 0, -deltaY);

                translate.setDuration(350);
                translate.setInterpolator(new ViscousFluidInterpolator());
                translate.setFillAfter(true);
                // The end listener sits on the translation, which has the same 350 ms as the scale
                // and the fade.
                translate.setAnimationListener(new ExitEndListener(this));
                rootLayout.startAnimation(translate);

                if (itemView != null) {
                    adapter.hideProgress(itemImageView, itemView);
                }
                return;
            }
        }

        // Fallback exit: the gallery fades out while doubling in size about its center, and the
        // background fades out at the same time.
        indexText.setVisibility(View.INVISIBLE);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(350);
        fadeOut.setFillAfter(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 2.0F, 1.0F, 2.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(350);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeOut);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new FadeScaleListener(this));

        gallery.startAnimation(animationSet);
        backgroundView.startAnimation(fadeOut);

        if (itemView != null) {
            adapter.hideProgress(itemImageView, itemView);
        }
    }

    @Override
    public void onBackPressed() {
        exitPreview();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !boundsInitialized) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float density = metrics.density;
            int dpi = metrics.densityDpi;

            BaseImageInfo imageInfo = model.getCurrentImageInfo();

            boundsInitialized = true;

            Rect thumbNailBounds = (Rect) getIntent().getExtras().getParcelable(
                    KEY_THUMBNAL_BOUND);
            // A missing thumbnail rect shows an error toast and finishes the activity;
            // playEnterAnimation then does nothing, because it needs both rects.
            if (thumbNailBounds == null) {
                Toast.makeText(this, R.string.get_img_error, Toast.LENGTH_SHORT)
                        .show();
                finish();
            }

            Rect realBounds = null;
            int realWidth = 0;
            int realHeight = 0;
            String originUri = imageInfo.localPath;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled in, so no pixel
            // memory is allocated.
            options.inJustDecodeBounds = true; // only get the image
            // width/height

            if (imageInfo.isLocal) {
                BitmapFactory.decodeFile(imageInfo.uniqueKey, options);
            } else {
                BitmapFactory.decodeFile(originUri, options);
            }
            realWidth = ImageUtil.scaleFromDensity(options.outWidth, 160, dpi);
            realHeight = ImageUtil.scaleFromDensity(options.outHeight, 160, dpi);

            realBounds = new Rect(0, 0, realWidth, realHeight);

            // Calculate big image bounds
            int maxBigImageSize = 36;

            Rect bigImageBounds = ImageUtil.calculateBigImageBounds(realBounds,
                    maxBigImageSize, density);
            // The computed big-image rect replaces the density-scaled size only when it is
            // non-null.
            if (bigImageBounds != null)
                realBounds = bigImageBounds;

            this.animating = true;

            playEnterAnimation(thumbNailBounds, realBounds);
        }
    }

    /**
     * Animates from the thumbnail to the full view: the gallery scales up to 1 about its center
     * while the root layout slides from the thumbnail's center to its own. EnterEndListener sits
     * on the slide.
     */
    private void playEnterAnimation(Rect thumbNailBounds, Rect bigImageBounds) {
        this.animating = true;

        View contentView = getActivity().findViewById(android.R.id.content);

        if (bigImageBounds != null && thumbNailBounds != null) {
            this.thumbBound = thumbNailBounds;

            // scale image
            int thumbWidth = thumbNailBounds.width();
            int thumbHeight = thumbNailBounds.height();

            int realWidth = bigImageBounds.width();
            int realHeight = bigImageBounds.height();

            int contentWidth = contentView.getWidth();
            int contentHeight = contentView.getHeight();

            // An image larger than the content area is fitted inside it with its aspect ratio
            // kept; for example, 2000x1000 in 1080x1920 gives a=0.54 and b=1.92, so it becomes
            // 1080x540.
            if ((realWidth > contentWidth || realHeight > contentHeight)) {
                float a = (float) contentWidth / realWidth;
                float b = (float) contentHeight / realHeight;
                if (a < b) {
                    realWidth = contentWidth;
                    realHeight = Math.round(realHeight * a);
                } else {
                    realWidth = Math.round(realWidth * b);
                    realHeight = contentHeight;
                }
            }

            // For 1080x540 in 1080x1920, getScale takes its third branch and returns 1.0, so
            // cropScale leaves the ratios below unchanged.
            float cropScale = Utils.getScale(realWidth, realHeight,
                    contentWidth, contentHeight);

            // The start scale is the thumbnail size divided by the displayed size, using the
            // larger ratio; a 200x100 thumbnail against 1080x540 starts at about 0.185. The scale
            // is skipped when both sizes already match.
            if (realWidth != thumbWidth || thumbHeight != realHeight) {
                float a = (float) thumbWidth / realWidth / cropScale;
                float b = (float) thumbHeight / realHeight / cropScale;
                float scale = a < b ? b : a;
                ScaleAnimation scaler = new ScaleAnimation(scale, 1, scale, 1,
                        Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F);
                scaler.setDuration(animDuration);
                scaler.setInterpolator(new AccelerateDecelerateInterpolator());
                gallery.startAnimation(scaler);
            }

            // translate
            Rect startBound = new Rect(contentView.getPaddingLeft(),
                    contentView.getPaddingTop(), contentView.getWidth()
                    - contentView.getPaddingRight(), contentView.getHeight()
                    - contentView.getPaddingBottom());
            Utils.getViewRect(contentView, startBound);

            int deltaX = startBound.centerX()
                    - thumbNailBounds.centerX();
            int deltaY = startBound.centerY()
                    - thumbNailBounds.centerY();

            // Runs from the thumbnail offset back to 0, so the root layout finishes in its own
            // place.
            TranslateAnimation translate = new TranslateAnimation(-deltaX, 0,
                    -deltaY, 0);
            translate.setDuration(animDuration);
            translate.setInterpolator(new AccelerateDecelerateInterpolator());
            translate.setAnimationListener(new EnterEndListener(this));
            rootLayout.startAnimation(translate);

            // background
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(350);
            // fillAfter keeps the background at full opacity once the fade-in ends.
            fadeIn.setFillAfter(true);
            backgroundView.startAnimation(fadeIn);
        }
    }

    /**
     * Same zoom-back animation as the first exitPreview branch, but without that branch's checks,
     * so thumbBound must be non-null.
     */
    private void zoomOutToThumb() {
        this.animating = true;
        indexText.setVisibility(View.INVISIBLE);

        // scale imageview itself
        Rect bounds = gallery.getSelectedImageRect();
        // Compute how to scale the entering view to exactly
        // cover this view.
        float a = (float) thumbBound.width() / bounds.width();
        float b = (float) thumbBound.height() / bounds.height();
        float scale = a < b ? b : a;
        ScaleAnimation scaler = new ScaleAnimation(1, scale, 1, scale,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        scaler.setDuration(350);
        scaler.setInterpolator(new ViscousFluidInterpolator());
        scaler.setFillAfter(true);
        gallery.startAnimation(scaler);

        // fade out background
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(350);
        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.setFillAfter(true);
        backgroundView.startAnimation(fadeOut);

        // translate imageview final position
        Rect startBound = Utils.getViewRect(gallery);
        int deltaX = startBound.centerX() - thumbBound.centerX();
        int deltaY = startBound.centerY() - thumbBound.centerY();
        TranslateAnimation translate = new TranslateAnimation(0, -deltaX, 0,
                -deltaY);

        translate.setDuration(350);
        translate.setInterpolator(new ViscousFluidInterpolator());
        translate.setFillAfter(true);
        translate.setAnimationListener(new ExitEndListener(this));
        rootLayout.startAnimation(translate);
    }

    /**
     * Same fade-and-scale animation as the exitPreview fallback, without hiding the item's
     * progress view.
     */
    private void fadeOutWithScale() {
        indexText.setVisibility(View.INVISIBLE);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(350);
        fadeOut.setFillAfter(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 2.0F, 1.0F,
                2.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(350);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeOut);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new FadeScaleListener(this));

        gallery.startAnimation(animationSet);
        backgroundView.startAnimation(fadeOut);
    }

    /**
     * Shows "position/count" for galleries with more than one image and hides it otherwise; does
     * nothing while an animation runs.
     */
    public void updateIndexText(AdapterView view, int position) {
        if (!this.animating) {
            // 更新图片索引
            if (view.getCount() > 1) {
                // position + 1 is added as an int before the string is joined, so position 0 of 5
                // shows "1/5".
                indexText.setText(position + 1 + "/" + view.getCount());

                // 显示动画
                if (indexText.getVisibility() == View.INVISIBLE) {
                    indexText.setVisibility(View.VISIBLE);
                    indexText.startAnimation(fadeInAnim);
                    if (firstShow) {
                        indexText.postDelayed(hideIndexRunnable, 3000);
                        firstShow = false;
                    } else {
                        indexText.postDelayed(hideIndexRunnable, 2000);
                    }
                } else {
                    // 隐藏命令放到队尾
                    indexText.removeCallbacks(hideIndexRunnable);
                    indexText.clearAnimation();
                    indexText.postDelayed(hideIndexRunnable, 2000);
                }
            } else {
                indexText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Per-image data filled from the intent in onCreate; curType 1001 turns off the zoom-back
     * exit, and isSend 1 leads to the deleted-picture toast in updateImageState.
     */
    public static class ImageInfo extends BaseImageInfo {
        public int curType;
        public String path;
        public String thumbUrl;
        public long msgId;
        public boolean fromOtherTerminal;
        public int isSend;
        public long fileSize;
        public Uri uri;
    }

    /**
     * uniqueKey works both as the file path measured for local images and as the key compared with
     * the adapter holder's imageUrl.
     */
    public static class BaseImageInfo {
        public String uniqueKey;
        public String friendUin;

        public String localPath;
        public boolean isOriginal;
        /**
         * 是否需要下载
         */
        public boolean needDownload;

        /**
         * 进度
         */
        public int progress;

        /**
         * 是否本地显示
         */
        public boolean isLocal;
        /**
         * updateImageState tests isLocal before this flag, so an image that is local and
         * downloading is treated as local.
         */
        public boolean isDownloading;
        public boolean isEnabled = true;
    }

    public static class Utils {
        /**
         * Returns the view's padding box moved into the coordinates of its top-most ViewGroup
         * ancestor, or the unchanged box when the view has no size yet.
         */
        public static Rect getViewRect(View view) {
            Rect rect = new Rect(view.getPaddingLeft(), view.getPaddingTop(),
                    view.getWidth() - view.getPaddingRight(), view.getHeight()
                    - view.getPaddingBottom());
            getViewRect(view, rect);
            return rect;
        }

        /**
         * Returns false and leaves outRect unmoved when the view has no width or height yet;
         * otherwise outRect ends up in ancestor coordinates.
         */
        public static boolean getViewRect(View view, Rect outRect) {
            int w, h;
            w = view.getWidth();
            h = view.getHeight();

            Point point;

            ViewGroup parent = (ViewGroup) view.getParent();
            point = new Point();

            if (w <= 0 || h <= 0) {
                return false;
            }

            if (outRect == null) {
                outRect = new Rect();
                outRect.set(0, 0, w, h);
            }

            point.set(-view.getScrollX(), -view.getScrollY());
            // Centers outRect within the view; with zero padding the rect already spans the whole
            // view and the offset is 0.
            outRect.offset((w - outRect.width()) / 2,
                    (h - outRect.height()) / 2);

            // Without a parent the rect stays in the view's own coordinates.
            if (parent == null) {
                return true;
            }

            return getChildVisibleRect(parent, view, outRect, point);
        }

        /**
         * Walks up the tree, adding at each level the child's left and top minus the parent's
         * scroll; for example, left 20 in a parent scrolled by 5 adds 15. It only shifts the rect
         * and never clips it, and stops at the first parent that is not a ViewGroup.
         */
        private static boolean getChildVisibleRect(ViewGroup parent,
                                                   View child, Rect rect, Point point) {

            // Move rect to parent's coordinate
            int deltaX = child.getLeft() - parent.getScrollX();
            int deltaY = child.getTop() - parent.getScrollY();
            if (point != null) {
                point.x += deltaX;
                point.y += deltaY;
            }
            rect.offset(deltaX, deltaY);

            ViewParent grandParent = parent.getParent();
            if (!(grandParent instanceof ViewGroup)) {
                return true;
            }

            return grandParent == null
                    || getChildVisibleRect((ViewGroup) grandParent, parent,
                    rect, point);
        }

        /**
         * Computes where the drawable is drawn inside the ImageView for its scale type, using the
         * intrinsic size against the padded content size, and returns that rect shifted by the
         * left and top padding.
         */
        public static Rect fetchImageViewBound(ImageView imageView) {

            Drawable drawable = imageView.getDrawable();
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            int viewWidth = imageView.getWidth()
                    - imageView.getPaddingLeft() - imageView.getPaddingRight();
            int viewHeight = imageView.getHeight()
                    - imageView.getPaddingTop() - imageView.getPaddingBottom();

            // A negative intrinsic size means unknown and counts as matching, so fits is true when
            // every known dimension equals the content size.
            boolean fits = (w < 0 || viewWidth == w)
                    && (h < 0 || viewHeight == h);

            ScaleType scaleType = imageView.getScaleType();
            Matrix matrix = imageView.getImageMatrix();
            if (matrix == null) {
                matrix = new Matrix();
            }

            Rect rect = new Rect();
            // Unknown or zero sizes and FIT_XY fill the whole content box.
            if (w <= 0 || h <= 0 || ScaleType.FIT_XY == scaleType) {
                rect.set(0, 0, viewWidth, viewHeight);

            } else {

                RectF rectF = new RectF(0, 0, w, h);
                if (ScaleType.MATRIX == scaleType) {
                    matrix.mapRect(rectF);
                    rectF.round(rect);

                } else if (fits) {
                    rect.set(0, 0, viewWidth, viewHeight);

                } else if (ScaleType.CENTER == scaleType) {
                    rectF.offset(
                            (int) (0.5F + 0.5F * (viewWidth - w)),
                            (int) (0.5F + 0.5F * (viewHeight - h)));
                    rectF.round(rect);

                } else if (ScaleType.CENTER_CROP == scaleType) {
                    float scale;
                    float dx = 0.0F;
                    float dy = 0.0F;

                    // Compares the aspect ratios by cross-multiplying, with no division; a wider
                    // image is scaled to the view height and centered horizontally, so 200x100 in
                    // a 100x100 view keeps scale 1 with dx -50, overhanging 50 px on each side.
                    if (w * viewHeight > viewWidth * h) {
                        scale = (float) viewHeight / (float) h;
                        dx = (viewWidth - w * scale) * 0.5F;
                    } else {
                        scale = (float) viewWidth / (float) w;
                        dy = (viewHeight - h * scale) * 0.5F;
                    }

                    matrix.setScale(scale, scale);
                    matrix.postTranslate((int) (0.5F + dx), (int) (0.5F + dy));

                    matrix.mapRect(rectF);
                    rectF.round(rect);

                } else if (ScaleType.CENTER_INSIDE == scaleType) {
                    float scale;
                    float dx;
                    float dy;

                    // Scales down only, never up; for example, 400x200 in a 200x200 box gets scale
                    // 0.5, so it is 200x100 with dy 50, giving the rect (0,50,200,150).
                    if (w <= viewWidth && h <= viewHeight) {
                        scale = 1.0F;
                    } else {
                        scale = Math.min((float) viewWidth / (float) w,
                                (float) viewHeight / (float) h);
                    }

                    dx = (int) (0.5F + 0.5F * (viewWidth - w * scale));
                    dy = (int) (0.5F + 0.5F * (viewHeight - h * scale));

                    matrix.setScale(scale, scale);
                    matrix.postTranslate(dx, dy);
                    matrix.mapRect(rectF);
                    rectF.round(rect);

                } else {
                    // The remaining FIT_CENTER, FIT_START and FIT_END types are mapped with
                    // setRectToRect, using the matching ScaleToFit value.
                    matrix.setRectToRect(rectF, new RectF(0, 0, viewWidth, viewHeight),
                            scaleTypeToScaleToFit(scaleType));
                    matrix.mapRect(rectF);
                    rectF.round(rect);
                }
            }

            // The rect was computed inside the content box, so the left and top padding is added
            // to give view coordinates.
            rect.offset(
                    imageView.getPaddingLeft(),
                    imageView.getPaddingTop()
            );

            return rect;
        }

        /**
         * Maps FIT_XY to FILL, FIT_START to START and FIT_END to END; every other type, including
         * FIT_CENTER, becomes CENTER.
         */
        private static ScaleToFit scaleTypeToScaleToFit(
                ScaleType scaleType) {

            ScaleToFit sf;
            switch (scaleType) {

                case FIT_XY:
                    sf = ScaleToFit.FILL;
                    break;

                case FIT_START:
                    sf = ScaleToFit.START;
                    break;

                case FIT_END:
                    sf = ScaleToFit.END;
                    break;

                default:
                    sf = ScaleToFit.CENTER;
                    break;
            }

            return sf;
        }

        // 计算图片在目标区域内显示时的缩放比例
        public static float getScale(int originWidth, int originHeight,
                                     int destWidth, int destHeight) {
            float ret = 1.0F;

            // destWidth must not be 0, because this test uses integer division. Example: 2160x1000
            // into 1080x1920 compares 1000 with 3840, fails here, and takes the third branch,
            // giving 0.5.
            if (originWidth >= destWidth
                    && originHeight >= (destHeight * originWidth) / destWidth) {
                // 宽图, 长边为源图的长边
                ret = destWidth / (float) originWidth;
            } else if (originWidth < destWidth
                    && originHeight >= destHeight) {
                // 保持原比例
            } else if (originWidth >= destWidth
                    && originHeight < (destHeight * originWidth) / destWidth) {
                // 另一种宽图, 长边也为源图的长边
                ret = destWidth / (float) originWidth;
            } else if (originWidth <= destWidth && originHeight <= destHeight) {
                // 小图
                if (originWidth < destWidth && originWidth > (destWidth / 2)
                        && destHeight > (destWidth / originWidth) * originHeight) {
                    ret = destWidth / (float) originWidth;
                }
            } else {
                // 长图, 长边为目标的长边
                ret = Math.min(destHeight / (float) originHeight, destWidth
                        / (float) originWidth);
            }
            return ret;
        }

    }

}
