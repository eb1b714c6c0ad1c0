/*
 * Touch and drawing use the same mapping: each entry of index owns a slot of height getHeight() /
 * length, and indexAt turns a y coordinate into its slot. The view takes every touch event. During
 * a press, touched remembers the last slot reported, so the listener is called only when it
 * changes; release or cancel clears it, so the next press reports its letter even if it is the
 * same one.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.eim.R;

/**
 * The bar of index letters beside a sorted list. The letters share the bar's height equally; a
 * finger on the bar names the letter under it, and the listener hears each time that letter
 * changes.
 */
public class IndexView extends View
{
    public interface OnIndexChangedListener
    {
        void onIndexChanged(String index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] index = new String[0];
    private OnIndexChangedListener listener;
    /** The letter under the finger, or -1 while the bar is not touched. */
    private int touched = -1;

    public IndexView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.index_view_text));
    }

    /**
     * Must not be null, since the touch and draw code read index.length.
     */
    public void setIndex(String[] index)
    {
        this.index = index;
        invalidate();
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener)
    {
        this.listener = listener;
    }

    /** The letter at height y in the bar; above or below the bar gives the first or last one. */
    private int indexAt(float y)
    {
        // Example: height 260 with 26 letters, y = 55 gives 55 * 26 / 260 = 5.5, truncated to 5. A
        // negative y is clamped to 0, and a y at or past the bottom is clamped to the last letter.
        int i = (int) (y * index.length / getHeight());
        return Math.max(0, Math.min(index.length - 1, i));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // An empty index gives -1, which the check below rejects, so the listener is not
            // called and the array is not read.
            int i = index.length == 0 ? -1 : indexAt(event.getY());
            if (i != touched && i >= 0) {
                touched = i;
                if (listener != null) {
                    listener.onIndexChanged(index[i]);
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touched = -1;
            return true;
        default:
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (index.length == 0) {
            return;
        }
        float slot = (float) getHeight() / index.length;
        // The text is 80% of a slot but never larger than 12sp, so a short bar shrinks the letters
        // and a tall one keeps them at 12sp.
        paint.setTextSize(Math.min(slot * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < index.length; i++) {
            // The baseline sits half a text size below the slot's middle, which roughly centres
            // capital letters: with a slot of 20 and a size of 12, letter 0's baseline is at 16.
            canvas.drawText(index[i], getWidth() / 2f, slot * i + (slot + paint.getTextSize()) / 2, paint);
        }
    }
}
