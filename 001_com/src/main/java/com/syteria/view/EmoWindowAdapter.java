/*
 * Lays out one page of a fixed-size emoticon grid. The first emoCount cells show emoticons, the
 * cell at itemCount - 1 shows the add button, and any cells in between show a transparent
 * placeholder. The constructor works out this page's emoticon ids from EmoWindow.EMOTION_POS_ARRAY
 * and creates the placeholder bitmap once. getView then builds a new centred LinearLayout or
 * reuses an old one, and fills its single ImageView according to the position.
 */
package com.syteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.eim.R;
import com.tencent.mobileqq.service.message.EmoWindow;

public class EmoWindowAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Positions below this count show emoticons. This test runs before the last-cell test, so if
	 * emoCount reached itemCount the last cell would show an emoticon, not the add button.
	 */
	private int emoCount;
	/**
	 * Total number of cells reported by getCount, including the final add cell.
	 */
	private int itemCount;
	private int pageIndex;
	private Integer[] emoIds;
	private Bitmap blankBitmap;
	int itemSize;
	
	private EmoWindowAdapter(Context c, int pageIndex,int emoCount, int itemCount)
	{
		this.context = c;
		this.emoIds = new Integer[emoCount];
		this.emoCount = emoCount;
		this.itemCount = itemCount;
		this.pageIndex = pageIndex;
		// The cell image is a square of this many pixels, and its margins are itemSize/7 on each
		// side.
		this.itemSize = (int) context.getResources().getDimension(R.dimen.dp35);

		// Each page uses itemCount - 1 array entries because its last cell is the add button. For
		// example, with pageIndex 2 and itemCount 21, this page reads entries 20 onward. pageIndex
		// is 1-based, so page 1 starts at entry 0.
		for(int i=0; i<emoCount; i++)
		{
			// The stored id is the array value plus a fixed offset. getView subtracts the same
			// offset before calling getLocalEmoDrawable, and passes the full value to
			// setImageResource.
			emoIds[i] = com.tencent.mobileqq.service.message.EmoWindow.EMOTION_POS_ARRAY[(pageIndex-1)*(itemCount-1)+i] + 2130838564;
		}
		// The placeholder is a square whose side is the intrinsic height of f000. A newly created
		// ARGB_8888 bitmap is fully transparent, and this one instance is shared by every blank
		// cell.
		int h =  context.getResources().getDrawable(R.drawable.f000).getIntrinsicHeight();
		blankBitmap = Bitmap.createBitmap(h,h, Bitmap.Config.ARGB_8888);
	}
	
	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LinearLayout layout;
		// For a new cell, the image is itemSize square with a margin of one seventh on each side.
		// For example, itemSize 70 gives 10 px margins.
		if(convertView == null){
			ImageView imageview = new ImageView(context);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
			lp.setMargins(itemSize/7, itemSize/7, itemSize/7, itemSize/7);
			imageview.setLayoutParams(lp);
			imageview.setAdjustViewBounds(false);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);


			if(position < emoCount)
			{
				// The drawable is requested and bounded at itemSize - itemSize/7, for example 60
				// px when itemSize is 70. If it comes back null, the resource id is used instead.
				Drawable dr =EmoWindow.getLocalEmoDrawable(emoIds[position]-2130838564, itemSize - itemSize/7,context);
				if(dr!=null){
					dr.setBounds(0, 0, itemSize - itemSize/7, itemSize - itemSize/7);
					imageview.setImageDrawable(dr);
				}else{
					imageview.setImageResource(emoIds[position]);
				}
			}
			else if(position == itemCount -1)
			{
				imageview.setImageResource(R.drawable.add_cust_emo);
			}else{
				imageview.setImageBitmap(blankBitmap);
			}

			//每项水平垂直居中；
			layout = new LinearLayout(context);
			// The wrapper fills the grid cell and centres the image both horizontally and
			// vertically.
			AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
			layout.setLayoutParams(lp1);
			layout.setGravity(Gravity.CENTER);
			layout.addView(imageview);
		}
		else{
			// Assumes convertView was built by this adapter with the ImageView as child 0. The
			// image is set again because the recycled cell may have shown another position.
			layout = (LinearLayout)convertView;
			ImageView imageview = (ImageView) layout.getChildAt(0);
			if(position < emoCount)
			{
				Drawable dr =EmoWindow.getLocalEmoDrawable(emoIds[position]-2130838564, itemSize - itemSize/7,context);
				if(dr!=null){
					dr.setBounds(0, 0, itemSize - itemSize/7, itemSize - itemSize/7);
					imageview.setImageDrawable(dr);
				}else{
					imageview.setImageResource(emoIds[position]);
				}
			}
			else if(position == itemCount -1)
			{
				imageview.setImageResource(R.drawable.add_cust_emo);
			}else{
				imageview.setImageBitmap(blankBitmap);
			}
		}
		return layout;
	}
	
	/**
	 * Maps a position to its index in EMOTION_POS_ARRAY using the constructor's formula. Returns
	 * -1 for the add cell and -2 for a blank cell.
	 */
	private int getEmoIndex(int position)
	{
		if(position < emoCount )
			return (pageIndex - 1)*(itemCount-1)+position;
		else if(position == itemCount -1)
			return -1;
		else 
			return -2;
	}
}
