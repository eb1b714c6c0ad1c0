/*
 * Draws the text turned a quarter turn so it reads bottom to top, by laying it along a vertical
 * path near the right edge with its own Paint rather than TextView's normal rendering. The
 * constructor copies the text size and color into that Paint, and setTextColor and
 * setTextAlignBottom later change the same Paint that onDraw uses.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalTextView extends TextView {

    private int viewHeight;

    private Path textPath;

    private Paint textPaint = new Paint();

    public static final int LAYER_TYPE_SOFTWARE = 1;

    public VerticalTextView(Context context, AttributeSet attds) {
        super(context, attds);

        textPaint.setTextSize(this.getTextSize());
        textPaint.setColor(this.getTextColors().getDefaultColor());
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPath = new Path();

        // Switch to a software layer through reflection on API levels above 10
        if (android.os.Build.VERSION.SDK_INT > 10) {        
            // Any failure of the reflective setLayerType call is swallowed, leaving the view on
            // its default layer.
            try {          
                java.lang.reflect.Method method; 
                method = this.getClass().getMethod("setLayerType", int.class, Paint.class); 
                method.invoke(this, LAYER_TYPE_SOFTWARE, null); 
            } catch (final Exception e) { 
            }
        }
    }

    @Override
        protected void onDraw(Canvas canvas){
            String text = this.getText().toString();

            viewHeight = getHeight();
            textPath.reset();
            textPath.moveTo(getWidth() - 2 * this.getResources().getDisplayMetrics().density, viewHeight);
            textPath.lineTo(getWidth() - 2 * this.getResources().getDisplayMetrics().density, 0f);
            canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
        }

    /**
     * Draws vertical (rotated by 90 degrees) text
     */
    private void drawVerticalText(Canvas canvas, String text) {
        viewHeight = getHeight();
        textPath.moveTo(getWidth() - 2 * getResources().getDisplayMetrics().density, viewHeight);
        textPath.lineTo(getWidth() - 2 * getResources().getDisplayMetrics().density, 0f);
        canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textPaint.setColor(color);
    }

    /**
     * Set textpaint alignment to bottom left (drawn from bottom left to top left)
     */
    public void setTextAlignBottom() {
        // Text then starts at the path's first point, the bottom of the view.
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
