/*
 * An ImageView that tints its drawable by MULTIPLY with one of two colours, picked by the pressed
 * state each time it draws. Both colours start as 0x00ffffff until setSrcColorNormal or
 * setSrcColorPressed replaces them.
 */
package com.syteria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewForAddFriendMsg extends ImageView {

	private int normalColor = 0x00ffffff;
	private int pressedColor = 0x00ffffff;
	
	public ImageViewForAddFriendMsg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSrcColorNormal(int color) {
		normalColor = color;
	}
	
	public void setSrcColorPressed(int color) {
		pressedColor = color;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The filter is set before super.onDraw, so each frame uses the colour for the current
		// state. The filter stays on the drawable until the next draw replaces it.
		if (!isPressed()) {
			Drawable dr = getDrawable();
			if (null != dr) {
				dr.setColorFilter(normalColor,PorterDuff.Mode.MULTIPLY);
			}
		} else {
			Drawable dr = getDrawable();
			if (null != dr) {
				dr.setColorFilter(pressedColor,PorterDuff.Mode.MULTIPLY);
			}
		}
		super.onDraw(canvas);
	}
}
