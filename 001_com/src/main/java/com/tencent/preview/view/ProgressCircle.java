/*
 * Draws a round progress indicator: a filled background disc, a stroked ring and an arc whose
 * sweep grows with the progress fraction, all centered and sized by the view's shorter side. The
 * two- and three-argument constructors read colors and stroke widths from styled attributes.
 * setProgress stores the value and requests a redraw, and onDraw recomputes the sizes from the
 * current width and height on every pass.
 */
package com.tencent.preview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.eim.R;

public class ProgressCircle extends View {
    int viewWidth = 0;
    int viewHeight = 0;
    int progressColor = 0;
    int strokeColor = 0;
    int backgroundColor = 0;
    int accentColor = 0;

    float size = 21;
    float radius = 0;
    float diameter = 0;
    float strokeWidth = 0;
    float progressStrokeWidth = 0;
    /**
     * Fraction of a full turn, so 1 draws a complete circle.
     */
    float progress;

    RectF arcBounds = new RectF();


    Paint paint = new Paint();

    public ProgressCircle(Context context) {
        super(context);
        updateDimensions();
    }

    public ProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 background, 1 stroke, 2 progress, 3 accent color, 4
        // size, 5 stroke width, 6 progress stroke width; the dimension defaults are raw pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircle);
        backgroundColor = a.getColor(0, context.getResources().getColor(R.color.transparent));
        strokeColor = a.getColor(1, context.getResources().getColor(R.color.black));
        progressColor = a.getColor(2, context.getResources().getColor(R.color.white));
        accentColor = a.getColor(3, context.getResources().getColor(R.color.white));
        strokeWidth = a.getDimension(5, 8);
        progressStrokeWidth = a.getDimension(6, 4);
        size = a.getDimension(4, 20);
        a.recycle();
        updateDimensions();
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircle);
        backgroundColor = a.getColor(0, context.getResources().getColor(R.color.transparent));
        strokeColor = a.getColor(1, context.getResources().getColor(R.color.black));
        progressColor = a.getColor(2, context.getResources().getColor(R.color.white));
        accentColor = a.getColor(3, context.getResources().getColor(R.color.white));
        strokeWidth = a.getDimension(5, 8);
        progressStrokeWidth = a.getDimension(6, 4);
        size = a.getDimension(4, 20);
        a.recycle();
        updateDimensions();
    }

    private void updateDimensions() {
        viewWidth = getWidth();
        viewHeight = getHeight();

        diameter = (viewWidth < viewHeight) ? viewWidth : viewHeight;
        radius = (diameter - strokeWidth) / 2.0f;
        paint.setAntiAlias(true);
    }

    public final void setProgress(float p) {
        // Zero or negative values are ignored and leave the previous progress and drawing
        // unchanged.
        if (p > 0) {
            progress = p;
            invalidate();
        }
    }

    @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            viewWidth = getWidth();
            viewHeight = getHeight();

            diameter = (viewWidth < viewHeight) ? viewWidth : viewHeight;
            radius = (diameter - strokeWidth) / 2.0f;
            // For a 100x80 view with strokeWidth 8: diameter 80, ring radius 36, so the stroke
            // spans 32 to 40 from the center and its outer edge meets the view bound; the
            // background radius of 32 ends at the ring's inner edge.
            float backgroundRadius = ((diameter / 2.0f))  - strokeWidth;

            //Paint bg
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(viewWidth/2, viewHeight/2, backgroundRadius, paint);

            // Paint stroke 
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(viewWidth/2, viewHeight/2, radius, paint);

            //Paint arc
            paint.setColor(progressColor);
            // Style is still STROKE from the ring step, so the arc is an outline at the ring's
            // radius.
            paint.setStrokeWidth(progressStrokeWidth);
            arcBounds.set(viewWidth/2 - radius, viewHeight/2 - radius, viewWidth/2 + radius, viewHeight/2 + radius);
            // draw arc from angle 270 degrees
            float sweepAngle = 360 * progress;
            // Angle 270 is the top and the sweep runs clockwise, so progress 0.25 gives 90 degrees
            // ending at the right.
            canvas.drawArc(arcBounds, 270, sweepAngle, false, paint);
        } 
}
