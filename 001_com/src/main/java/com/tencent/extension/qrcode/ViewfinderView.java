/*
 * Paints a translucent dark mask over everything outside the rectangle given to setFrame, leaving
 * the frame clear. Until a frame is set it draws nothing, and setFrame invalidates the view so the
 * new mask appears at once.
 */
package com.tencent.extension.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the camera's picture around the scanner's frame, once the frame is known.
 */
public class ViewfinderView extends View
{
    /**
     * ARGB with alpha 0x99, which is 153 of 255, or about 60 percent opaque black.
     */
    private static final int MASK_COLOR = 0x99000000;

    private final Paint paint = new Paint();
    private Rect frame;

    public ViewfinderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(MASK_COLOR);
    }

    /** The scanner's frame, in this view's coordinates. */
    public void setFrame(Rect frame)
    {
        this.frame = frame;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (frame == null)
        {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Four bands cover the mask without overlap: the full-width strip above, the sides between
        // the frame's top and bottom, and the full-width strip below.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
    }
}
