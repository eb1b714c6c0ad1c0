/*
 * Binds each discussion row of a cursor into extension_share_list_item, using the uin and
 * discussionName columns. Each row's icon is requested from an ImageWorker under the key "discuss"
 * plus the uin, with h001 as the placeholder. cancelIconLoad and clearIconCache work on that same
 * cache. One QQServiceEntry.Tag holding the uin and name is set on both the row and its icon.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQServiceEntry;
import com.tencent.mobileqq.util.ImageWorker;

import unnamed.DiscussionIconClickListener;
import unnamed.DiscussionImageLoadListener;
import unnamed.DiscussionUinImageLoadListener;

public class DiscussionListAdapter extends ResourceCursorAdapter {

	View.OnClickListener iconClickListener = new DiscussionIconClickListener(this);
	private float density;
	private ImageWorker imageWorker;
	public Context context;
	public QQAppInterface appInterface;
	private int iconSize;
	private int iconWidth;

	private boolean clickable = true;

	public DiscussionListAdapter(Context applicationcontext, QQAppInterface paramQQAppInterface,
			Cursor paramCursor)
	{
		super(applicationcontext, R.layout.extension_share_list_item,
				paramCursor);
		this.context = applicationcontext;
		this.appInterface = paramQQAppInterface;
		DisplayMetrics localDisplayMetrics = applicationcontext.getResources()
				.getDisplayMetrics();
		this.density = localDisplayMetrics.density;
		this.imageWorker = new ImageWorker(applicationcontext);
		// Icons are square at 72 dp; for example, density 2.0 gives 144 px for both width and
		// height.
		this.iconSize = (int) (72.0F * this.density);
		this.iconWidth = this.iconSize;
		this.imageWorker.setImageSize(this.iconWidth,
				this.iconSize);
	}



	public final void setApp(QQAppInterface paramQQAppInterface) {
		this.appInterface = paramQQAppInterface;
	}

	public void bindView(View paramView, Context paramContext, Cursor paramCursor)
	{
		TextView localTextView = (TextView) paramView.findViewById(R.id.text1);
		ImageView localImageView = (ImageView) paramView
				.findViewById(R.id.icon);
		paramCursor.getString(paramCursor.getColumnIndex("faceUinSet"));

		String str2 = paramCursor.getString(paramCursor.getColumnIndex("uin"));

		// The cursor's last row gets the end background and other rows the normal one. Both cases
		// are set on every bind because rows are recycled.
		if (paramCursor.isLast()) {
			paramView.setBackgroundResource(R.drawable.contact_list_item_end_bg_selector);
		}
		else {
			paramView.setBackgroundResource(R.drawable.contact_list_item_bg_selector);
		}
		System.currentTimeMillis();

		DiscussionImageLoadListener imageLoadListener = new DiscussionImageLoadListener(this);
		DiscussionUinImageLoadListener uinImageLoadListener = new DiscussionUinImageLoadListener(this, str2);
		// The "discuss" key prefix must match the one in cancelIconLoad, which removes cache
		// entries by that key.
		this.imageWorker
				.loadImage(R.drawable.h001, "discuss" + str2, localImageView, imageLoadListener, uinImageLoadListener);

		System.currentTimeMillis();

		// Once disableIconClick has been called, rows bound afterwards get non-clickable icons
		// instead of the click listener.
		if (this.clickable)
			localImageView.setOnClickListener(this.iconClickListener);
		else {
			localImageView.setClickable(false);
		}
		String str3 = paramCursor.getString(paramCursor.getColumnIndex("discussionName"));
		// A null or empty name falls back to the discuss_default_name string, and the Tag stores
		// that fallback too.
		if ((str3 == null) || (str3.length() == 0)) {
			str3 = this.context.getResources().getString(R.string.discuss_default_name);
		}
		localTextView.setText(str3);
		// A recycled row's existing Tag is reused, and its uin and name are overwritten. The same
		// object is then set on both the icon and the row.
		QQServiceEntry.Tag Tag = (QQServiceEntry.Tag) paramView.getTag();
		if (Tag == null) {
			Tag = new QQServiceEntry.Tag();
		}
		Tag.uin = str2;
		Tag.discussionName = str3;
		localImageView.setTag(Tag);
		paramView.setTag(Tag);
	}

	private void cancelIconLoad(String paramString)
	{
		this.imageWorker.getImageCache().remove("discuss" + paramString);
	}

	/**
	 * Readies the adapter before its list shows it: the discussions' faces are made afresh.
	 */
	public final void prepare() {
		clearIconCache();
	}

	private void clearIconCache()
	{
		this.imageWorker.getImageCache().clear();
	}

	private boolean isClickable() {
		return this.clickable;
	}

	public final void disableIconClick() { this.clickable = false; }
}
