/*
 * Tab icon built from a layout with an icon, an optional highlight arrow and an unread-count
 * badge, configured from three styled resource attributes. Missing attributes are stored as -1.
 * Later methods check that value to decide whether the arrow and the badge background are used at
 * all.
 */
package com.syteria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.eim.R;

public class ShuoShuoTabIcon extends LinearLayout {
	private int tabIconResId;
	private int arrowResId;
	private int unreadBackgroundResId;

	private ImageView iconView;
	private ImageView arrowView;
	private TextView unreadView;
	private int unreadCount;
	private boolean highlighted;

	public ShuoShuoTabIcon(final Context context) {
		this(context, null);
	}

	public ShuoShuoTabIcon(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShuoShuoTabIcon);
		// Attributes are read by position 0, 1 and 2 in the ShuoShuoTabIcon styleable; -1 marks
		// one that is absent.
		tabIconResId = a.getResourceId(0, -1);
		arrowResId = a.getResourceId(1, -1);
		unreadBackgroundResId = a.getResourceId(2, -1);
		LayoutInflater.from(context).inflate(R.layout.qzone_item_shuoshuo_tab, this);
		iconView = (ImageView) findViewById(R.id.shuoshuo_tab_icon);
		arrowView = (ImageView) findViewById(R.id.shuoshuo_tab_arrow);
		unreadView = (TextView) findViewById(R.id.shuoshuo_tab_unread_message);
		// Recycled only after all three ids are read, since the TypedArray must not be used
		// afterwards.
		a.recycle();
		if (tabIconResId != -1) {
			iconView.setImageResource(tabIconResId);
		}
		if (arrowResId != -1) {
			arrowView.setImageResource(arrowResId);
		} else {
			arrowView.setVisibility(View.INVISIBLE);
		}
		if (unreadBackgroundResId != -1) {
			unreadView.setBackgroundResource(unreadBackgroundResId);
		} else {
			unreadView.setVisibility(View.INVISIBLE);
		}
		// Starts with a count of 0, which hides the badge.
		setUnreadCount(0);
	}

	private int getTabIconResId() {
		return tabIconResId;
	}

	public void setTabIconId(int tabIconResId) {
		if (this.tabIconResId != tabIconResId) {
			this.tabIconResId = tabIconResId;
			iconView.setImageResource(tabIconResId);
		}
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
		unreadView.setText(String.valueOf(this.unreadCount));
		// Zero or negative counts hide the badge but keep its text; unreadBackgroundResId is not
		// checked here, so a positive count shows the badge even without a background.
		unreadView.setVisibility((unreadCount > 0) ? View.VISIBLE : View.INVISIBLE);
	}

	public void setHighlight(boolean highlighted) {
		this.highlighted = highlighted;
		// Without an arrow resource the highlight flag is stored but nothing is drawn.
		if (arrowResId != -1) {
			arrowView.setSelected(highlighted);
			arrowView.setVisibility(highlighted ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		iconView.setSelected(selected);
		if (unreadBackgroundResId != -1) {
			unreadView.setSelected(selected);
		}
	}

}
