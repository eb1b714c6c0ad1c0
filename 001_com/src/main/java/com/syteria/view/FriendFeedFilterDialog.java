/*
 * A dialog that closes on any touch it receives, then makes the caller's shownImage visible and
 * sets hiddenImage to GONE. It returns true so the event is consumed.
 */
package com.syteria.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class FriendFeedFilterDialog extends Dialog{
    private ImageView shownImage, hiddenImage;

	private FriendFeedFilterDialog(Context activity,int themeResId, 
            ImageView shownImage, ImageView hiddenImage)
    {
        super(activity, themeResId);
        this.shownImage = shownImage;
        this.hiddenImage = hiddenImage;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		dismiss();
		shownImage.setVisibility(View.VISIBLE);
		hiddenImage.setVisibility(View.GONE);
		return true;
	}
}
