/*
 * A TextView that loads a divider color and a background color from resources when it is built,
 * and after every measure pass stores the one-line width of its current text in textWidth. Each
 * constructor first sets literal defaults and then calls initColors, so the resource colors
 * replace the literals. onDraw leaves all drawing to TextView.
 */
package com.tencent.mobileqq.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.eim.R;

public class RecentListTimeView extends TextView {
    private float textWidth;
    
    private int dividerColor;
    private int backgroundColor;
    
    /**
     * Called last in every constructor, so these resource lookups overwrite the literal colors
     * assigned just before.
     */
    private void initColors(){
       Resources res = getResources();
        dividerColor = res.getColor(R.color.color_divider_for_recentlist_upper);
        backgroundColor = res.getColor(R.color.white);
    }
    
    public RecentListTimeView(Context context) {
        super(context);
        {
            // textWidth starts at 0 and keeps that value until the first onMeasure runs.
            textWidth = 0;
            dividerColor = 0xADB4BA;
            backgroundColor = 0xEBEEEF;
        }
        initColors();
    }

    public RecentListTimeView(Context context,AttributeSet attrs) {
        super(context,attrs);
        {
            textWidth = 0;
            dividerColor = 0xADB4BA;
            backgroundColor = 0xEBEEEF;
        }
        initColors();
    }

    public RecentListTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        {
            textWidth = 0;
            dividerColor = 0xADB4BA;
            backgroundColor = 0xEBEEEF;
        }
        initColors();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDesiredWidth measures the text as one unwrapped line with the current paint,
        // regardless of the view's own bounds, and is recomputed on every measure pass.
        textWidth = Layout.getDesiredWidth(getText(), getPaint());
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
}
