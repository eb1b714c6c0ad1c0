/*
 * Backs an image-preview gallery in which each position maps to an image info entry. getView
 * inflates a gallery item and loads either a regular image, keyed and decoded by the entry's
 * unique key, or an original image decoded from its local path. Both loads go through the shared
 * ImageWorker and pass it an ImageCreator that decodes the file on demand, using the static
 * decodeImage overloads and calculateInSampleSize for downsampling. A delayed progress task is
 * remembered in the image view's Holder tag so that hideProgress can cancel it later. Screen size
 * and density are read once in the constructor and drive both the sampling targets and the
 * drawable densities.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ImagePreviewActivity;
import com.tencent.mobileqq.drawable.GifDrawable;
import com.tencent.mobileqq.drawable.SliceBitmapDrawable;
import com.tencent.mobileqq.util.ImageCreator;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.preview.view.ProgressCircle;
import com.tencent.qphone.base.util.QLog;
import com.tencent.util.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.HideProgressTask;
import unnamed.ProgressLoadCallback;
import unnamed.BigImageLoadCallback;

/**
 * 图片查看的适配器
 * 
 */
public class ImageAdapter extends BaseAdapter {

	/**
	 * Fixed size returned by getThumbSize; a subclass can override that method to report another
	 * size.
	 */
	public static final int THUMB_MIN_SIZE = 36; //小图尺寸
	private static final String TAG = "ImageAdapter";
	protected Context context; // 窗口上下文
	List<ImagePreviewActivity.ImageInfo> imageInfos; //多图片信息
	public int densityDpi;// 屏幕密度
	public float displayDensity;
	private int screenWidth, screenHeight;// 屏幕宽高
	public ImageWorker imageWorker; // 图片下载器
	/**
	 * Read by BigImageCreator when it decodes: true downsamples to screen size, false decodes at
	 * full resolution with no density scaling.
	 */
	private boolean useSampling = true; // 大图是否使用inSampleSize
	/**
	 * Created on the constructing thread, so the delayed progress tasks run on that thread's
	 * looper; getView posts to it and hideProgress removes from it.
	 */
	Handler handler;

	/**
	 * Screen metrics are cached once here; later size changes do not update screenWidth and
	 * screenHeight, which bound every sampled decode.
	 */
	public ImageAdapter(Context context) {
		this.context = context;
		imageWorker = new ImageWorker(context);
		handler = new Handler();
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		displayDensity = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 获取图片下载/缓存读取控制器实例
	 * @return ImageWorker
	 */
	public final ImageWorker getImageWorker() {
		return imageWorker;
	}

	/**
	 * 设置大图是否使用inSampleSize
	 * @param useSampling true 使用  false 不使用
	 */
	public final void setUseSampling(boolean useSampling) {
		this.useSampling = useSampling;
	}
	
	public int getThumbSize() {
		return THUMB_MIN_SIZE;
	}

	public final void setImageInfos(List<ImagePreviewActivity.ImageInfo> imageInfos) {
		this.imageInfos = imageInfos;
	}

	@Override
	public int getCount() {
		// With no list set, the gallery reports zero items instead of failing.
		return null != imageInfos ? imageInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != imageInfos ? imageInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,  ViewGroup parent) {
		// Only a freshly inflated view is filled in; a recycled convertView is returned as is,
		// without being bound to this position.
		View root = convertView;
		if (null == root) {
			root = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.img_gallery_item, null);
			final ProgressCircle image_progress = (ProgressCircle) root.findViewById(R.id.image_progress);
			image_progress.setVisibility(View.INVISIBLE);
			// The hide task is tied to this item's progress circle; hideProgress later cancels it
			// by the reference kept in the Holder.
			final HideProgressTask hide = new HideProgressTask(this, image_progress);
			final ImagePreviewActivity.BaseImageInfo info = (ImagePreviewActivity.BaseImageInfo) getItem(position);
			final ImageView image = (ImageView) root.findViewById(R.id.image);
			// The Holder lives in the image view's tag, not the root's, because hideProgress looks
			// it up from the image view.
			Holder holder = (Holder) image.getTag();
			if (null == holder) {
				holder = new Holder();
				image.setTag(holder);
			}
			final View view = root;
			// When a download is needed, the task is stored before it is posted 550 ms later, so
			// the Holder carries the same instance that removeCallbacks must match.
			if (info.needDownload) {
				holder.callback = hide;
				handler.postDelayed(hide, 550);
			}
			if (null != info) {
				// Original images decode from localPath with GIF and slicing support; other
				// entries decode from uniqueKey as a plain file path.
				if (info.isOriginal) {//大图
					loadBigImage(info, view);
				}
				else {
					loadImage(info, image);
				}
			}
		}

		return root;
	}

	/**
	 * 下载图片加载到ImageView中
	 * @param info a class ImageInfo
	 * @param image ImageView
	 */
	public final void loadImage(final ImagePreviewActivity.BaseImageInfo info, ImageView image) {
		imageWorker.loadImage(R.drawable.url_image_loading, info.uniqueKey, image, new ProgressLoadCallback(this, image, info),
				new FileImageCreator(info.uniqueKey, context),true);
	}

	/**
	 * 下载大图加载到ImageView中
	 * @param info a class ImageInfo
	 * @param root list item view
	 */
	public final void loadBigImage(final ImagePreviewActivity.BaseImageInfo info, final View root) {
		final BigImageCreator bic = new BigImageCreator(info.localPath, context);
		final ImageView image = (ImageView) root.findViewById(R.id.image);
		// The bitmap the view already shows, if any, is handed to the worker together with the
		// load, which is keyed by the local path.
		final Drawable tmp = image.getDrawable();
		Bitmap curBitmap = null;
		if (null != tmp && tmp instanceof BitmapDrawable) {
			curBitmap = ((BitmapDrawable) tmp).getBitmap();
		}
		imageWorker.loadImageWithBitmap(curBitmap, info.localPath, image, new BigImageLoadCallback(this, info, image, root), bic, true);
	}

	/**
	 * 取消图片下载支线程
	 */
	public final void cancelLoading() {
		// One ImageWorker serves every load this adapter starts, so clearing its task queue
		// affects all of them at once.
		imageWorker.getTaskQueue().clear();
	}
	
	/**
	 * 隐藏图片下载等待图标
	 * @param image ImageView
	 * @param root Param 列表Item布局文件
	 */
	public final void hideProgress(ImageView image, View root) {
		final ProgressCircle image_progress = (ProgressCircle) root.findViewById(R.id.image_progress);
		final Holder holder = (Holder) image.getTag();
		if (null != holder) {
			// Cancels the pending hide task so that it does not fire after the progress has
			// already been hidden.
			handler.removeCallbacks(holder.callback);
		}
		image_progress.setVisibility(View.INVISIBLE);
	}

	/**
	 * 本地图片加载，不使用inSampleSize,依靠TargetDensity
	 * @param path 图片存储路径
	 * @return Bitmap
	 */
	public static Bitmap decodeImage(String path) {
		// Equal inDensity and inTargetDensity mean BitmapFactory applies no density scaling, so
		// the bitmap keeps the file's pixel size; screen density is applied later through the
		// drawable.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
		options.inTargetDensity = DisplayMetrics.DENSITY_MEDIUM;
		options.inScreenDensity = DisplayMetrics.DENSITY_MEDIUM;
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * 本地图片 使用inSampleSize
	 * @param path 图片存储路径
	 * @param reqWidth 指定图片宽
	 * @param reqHeight 指定图片高
	 * @return Bitmap
	 */
	public static Bitmap decodeImage(String path, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig =  Bitmap.Config.ARGB_8888;
		options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
		options.inTargetDensity = DisplayMetrics.DENSITY_MEDIUM;
		options.inScreenDensity = DisplayMetrics.DENSITY_MEDIUM;
		// First decode with inJustDecodeBounds=true to check dimensions
		options.inJustDecodeBounds = true;
		// Bounds-only pass: it fills outWidth and outHeight without allocating pixels, and
		// calculateInSampleSize reads those fields.
		BitmapFactory.decodeFile(path, options);
		
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Halves the size while the image exceeds the request and the larger rounded ratio is still at
	 * least 2. Example: a 4000x3000 file for a 1080x1920 request gives ratios 4, then 2, doubling
	 * the factor twice to reach 1000x750, so it returns 4. A zero or -1 dimension returns 1,
	 * meaning no sampling.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		if (0 == reqWidth || 0 == reqHeight || -1 == reqWidth || -1 == reqHeight) {
			return 1;
		}
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    int oldHeight = height;
	    int oldWidth = width;
    	while (oldHeight > reqHeight || oldWidth > reqWidth) {
		    final int heightRatio = Math.round((float) oldHeight / (float) reqHeight);
		    final int widthRatio = Math.round((float) oldWidth / (float) reqWidth);
		    final int maxRatio = heightRatio > widthRatio ? heightRatio : widthRatio;
            // Because of rounding, a ratio below 1.5 stops here, so the result can stay up to
            // about 1.5 times the requested size.
            if (maxRatio < 2) {
                break;
            }
            inSampleSize *= 2;
            oldHeight /= 2;
            oldWidth /=2;
    	}
	    return inSampleSize;
	}

	/**
	 * 图片查看列表Item组件类
 	 * 
	 */
	public static class Holder {
		/**
		 * Runnable posted by getView and removed by hideProgress.
		 */
		public Runnable callback;
		public String imageUrl;
	}

	/**
	 * 本地图片Drawable创建类
	 * 
	 */
	final class FileImageCreator implements ImageCreator {

		String path;
		Context context;
		FileImageCreator(String path, Context context) {
			this.path = path;
			this.context = context;
		}

		@Override
		public final Drawable createDrawable() {
			BitmapDrawable ret = null;
			// A null path or a missing file yields a null drawable.
			if (null != path && (new File(path).exists())) {
				final Bitmap bitmap = decodeImage(path, screenWidth, screenHeight);
				ret = ((new BitmapDrawable(context.getResources(), bitmap)));
				// The bitmap was decoded at medium density without scaling; setting the target
				// density makes the drawable scale it for this screen.
				ret.setTargetDensity(densityDpi);
			}
			return ret;
		}
	}

	/**
	 * 大图创建类
 	 *
	 */
	final class BigImageCreator implements ImageCreator {

		String path;
		Context context;
		BigImageCreator(String path, Context context) {
			this.path = path;
			this.context = context;
		}
		
		@Override
		public final Drawable createDrawable() {
			Drawable ret = null;
			try {
				if (null != path) {
					final File f = new File(path);
					if (f.exists()) {
						// GIF files bypass BitmapFactory and the useSampling option entirely.
						if (GifDrawable.isGifFile(f)) {
							final GifDrawable gif = new GifDrawable(f, context.getResources());
							gif.setDensity(densityDpi);
							ret = gif;
						} else {// for other image
							final Bitmap bitmap = useSampling ? decodeImage(path, screenWidth, screenHeight) : decodeImage(path);
							if (null == bitmap) {
								QLog.e(TAG, "big imgae is null IOException");
								return null;
							}
							// Large bitmaps on Honeycomb and later are wrapped in a
							// SliceBitmapDrawable; the decoded bitmap is recycled only after that
							// constructor returns, so these two steps must stay in this order.
							if (VersionUtils.isHoneycomb() && SliceBitmapDrawable.needSlice(bitmap)) {
								final SliceBitmapDrawable slice = new SliceBitmapDrawable(context.getResources(), bitmap);
								bitmap.recycle();
								slice.setDensityDpi(densityDpi);
								ret = slice;
							} else {
								final BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
								bitmapDrawable.setTargetDensity(densityDpi);
								ret = bitmapDrawable;
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				QLog.e(TAG, "IOException!!!!!" + e);
			} catch (OutOfMemoryError e1) {
				// Out-of-memory during decoding is logged and swallowed, so the caller receives
				// null instead of a crash.
				QLog.e(TAG, "decode big image OutOfMemoryError!!!!!" + e1);
			}

			return ret;
		}
	}
}
