/*
 * Supplies one page of an emoticon grid, where each of the itemCount cells is an emoticon, the
 * trailing add button or a blank filler. The constructor maps the page's emoticon slots to
 * drawable ids through EmoWindow.EMOTION_POS_ARRAY. It also builds the static cell images once and
 * shares them with later instances. getView decides each cell's kind from its position and loads
 * emoticons either directly or through an ImageWorker, depending on directLoad.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.resources.EmoLoader;
import com.tencent.mobileqq.service.message.EmoWindow;
import com.tencent.mobileqq.util.ImageCreator;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.qphone.base.util.BaseApplication;

import unnamed.EmoTouchListener;

public class EmoWindowAdapter extends BaseAdapter {

	/**
	 * Gives the ImageWorker a gif frame of emoId at size pixels; getView sets both fields before
	 * handing the creator over.
	 */
	final class EmoImageCreator implements ImageCreator {
		public int emoId = -1;
		public int size = 0;

		public EmoImageCreator() {}

		@Override
		public final Drawable createDrawable() {
			return EmoLoader.getInstance(BaseApplication.getContext()).loadGifFrame(emoId, size);
		}
	}

	/**
	 * These are static, so the first instance builds the blank image and the two grid backgrounds
	 * and every later page shares them.
	 */
	private static BitmapDrawable mblankbitmap = null;
	private static BitmapDrawable mGridViewBgRight = null;
	private static BitmapDrawable mGridViewBgNoRight = null;
	public Context context;
	private boolean directLoad = true;

	private boolean editing = false;
	public Integer[] emoIds;
	public int emoCount;
	private EmoImageCreator emoImageCreator;
	private float density;
	private ImageWorker imageWorker;

	public int pageIndex;

	public int itemCount;

	public EmoWindowAdapter(Context context, int index, int emoCount, int itemCount) {

		density = context.getResources().getDisplayMetrics().density;
		this.context = context;
		this.emoImageCreator = new EmoImageCreator();
		this.imageWorker = new ImageWorker(context);

		pageIndex = index;

		this.itemCount = itemCount;
		this.emoCount = emoCount;

		emoIds = new Integer[emoCount];

		// pageIndex counts from 1, and each page holds itemCount - 1 emoticons because the last
		// cell is the add button. With itemCount 21, page 2 starts at array index 20.
		for (int i = 0; i < emoCount; i++) {
			// 2130838564 is the base drawable resource id of the emoticon images
			emoIds[i] = Integer.valueOf(2130838564 + 
					EmoWindow.EMOTION_POS_ARRAY[(pageIndex - 1) * (itemCount - 1) + i]);
		}

		int imageTempSize = context.getResources().getDrawable(R.drawable.f000)
				.getIntrinsicHeight();

		// The filler is a transparent bitmap as high and as wide as the f000 drawable, so filler
		// cells match the emoticon size.
		if (mblankbitmap == null) {
			mblankbitmap = new BitmapDrawable(Bitmap.createBitmap(imageTempSize,
					imageTempSize, Bitmap.Config.ARGB_4444));
		}

		// Background side is 45.71 dp, which is 91 px at density 2.0.
		int temp = (int) (45.71 * density);

		if (mGridViewBgRight == null) {
			mGridViewBgRight = generateGridBg(temp, true);
		}

		if (mGridViewBgNoRight == null)
			mGridViewBgNoRight = generateGridBg(temp, false);
	}

	/**
	 * Draws an anti-aliased line along the bottom edge of a bitmap paramInt pixels square. When
	 * paramBoolean is true it also draws one along the right edge, giving the grid separators.
	 */
	private static BitmapDrawable generateGridBg(int paramInt, boolean paramBoolean)
	{
		Bitmap localBitmap = Bitmap.createBitmap(paramInt, paramInt, Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localBitmap);
		Paint localPaint = new Paint(1);
		localPaint.setColor(-2171170);
		localCanvas.drawLine(0.0F, paramInt, paramInt, paramInt, localPaint);
		if (paramBoolean) {
			localCanvas.drawLine(paramInt, 0.0F, paramInt, paramInt, localPaint);
		}
		BitmapDrawable localBitmapDrawable = new BitmapDrawable(localBitmap);
		return localBitmapDrawable;
	}

	private Integer[] getEmoIds() {
		return emoIds;
	}

	private int getPageIndex() {
		return pageIndex;
	}

	private int getItemCount() {
		return itemCount;
	}

	private int getEmoCount() {
		return emoCount;
	}

	public final void disableDirectLoad()  {
		directLoad = false;
	}

	@Override
	public int getCount() {
		return this.itemCount;
	}

	/**
	 * Maps a cell to an emoticon index across all pages, -1 for the add cell or -2 for blank
	 * filler. With itemCount 21, emoCount 15 and page 3, position 5 gives 45, position 20 gives -1
	 * and position 17 gives -2.
	 */
	public final int positionToEmoIndex(int position)
	{
		if (position < this.emoCount) {
			return (pageIndex - 1) * (itemCount - 1) + position;
		}
		else if (position == itemCount - 1) {
			return -1;
		}
		else {
			return -2;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void setEditing(boolean paramBoolean) {
		this.editing = paramBoolean;
	}

	private boolean isEditing() {
		return this.editing;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(this.context);
			imageView.setAdjustViewBounds(false);
		} else {
			imageView = (ImageView)convertView;
		}

		// Each call sets a new touch listener bound to the current position, since a recycled view
		// may carry one for another cell.
		imageView.setOnTouchListener(new EmoTouchListener(this, position));

		int itemHeight = (int)(48.0F * this.density);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1,
				itemHeight);

		imageView.setLayoutParams(layoutParams);

		int col;

		// The grid has 7 columns in portrait and 11 otherwise. A cell whose position + 1 is a
		// multiple of the column count ends its row and gets no right separator; in portrait, that
		// is position 6.
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			col = 7;
		} else {
			col = 11;
		}

		BitmapDrawable bg;

		if ((position + 1) % col != 0) {
			bg = mGridViewBgRight;
		} else {
			bg = mGridViewBgNoRight;
		}

		if (bg != null) {
			imageView.setBackgroundDrawable(bg);
		}

		if (position < this.emoCount) {
			int paddingTemp = (int)(6.33 * density);

			imageView.setPadding(0, paddingTemp, 0, paddingTemp);
			// A new creator per cell keeps each request's emoId and size apart, since the creator
			// is handed to the ImageWorker. Size is the 48 dp cell height minus one padding: at
			// density 2.0 that is 96 - 12 = 84 px.
			this.emoImageCreator = new EmoImageCreator();
			this.emoImageCreator.emoId = emoIds[position].intValue();
			this.emoImageCreator.size = (itemHeight - paddingTemp);

			if (directLoad) {
				Drawable drawableLoad = ((BaseApplicationImpl)context.getApplicationContext()).loadDrawable(emoIds[position].intValue(), true);
				imageView.setImageDrawable(drawableLoad);
			} else {
				// The worker keys the image by the negated drawable id as a string; for example,
				// id 5 gives "-5".
				imageWorker.loadImageWithFlag(null, ""+emoIds[position].intValue() * -1, imageView, null, emoImageCreator, true);

				if (bg != null) {
					imageView.setBackgroundDrawable(bg);
				}
			}
		} else if (position == this.itemCount - 1) {
			// The last cell shows the add button with 7.33 dp vertical padding. Any cell between
			// the emoticons and the add button shows the blank bitmap.
			int paddingTemp = (int)(7.33 * density);
			imageView.setPadding(0, paddingTemp, 0, paddingTemp);
			imageView.setImageResource(R.drawable.add_cust_emo);
		} else if (mblankbitmap != null) {
			imageView.setImageDrawable(mblankbitmap);
		}

		return imageView;
	}
}
