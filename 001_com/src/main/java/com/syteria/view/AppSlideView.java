/*
 * Builds a paged view: an AppWorkSpaceView filling the layout, with a horizontal row of dot images
 * centred along its bottom edge. addScreen puts a page into the workspace and a matching dot into
 * the row, so dot i stands for screen i, and the firstDot flag selects only the first dot. When
 * the workspace reports a screen change, the selection moves to that dot and the index is passed
 * on to an optional outside listener. reset discards both child views and rebuilds them empty.
 */
package com.syteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syteria.widget.AppWorkSpaceView;
import com.tencent.eim.R;

public class AppSlideView extends RelativeLayout implements AppWorkSpaceView.OnScreenChangeListener {
    private static final int WRAP_CONTENT = -2;
    private Context context;
    private boolean firstDot;
    private int dotDrawable = R.drawable.round;
    private int initialDrawable = this.dotDrawable;
    private LinearLayout navigationLayout;
    private AppWorkSpaceView.OnScreenChangeListener screenChangeListener;
    private AppWorkSpaceView workSpaceView;

    public AppSlideView(Context context) {
        this(context, null);
    }

    public AppSlideView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.firstDot = true;
        this.context = context;
        initViews();
    }

    /**
     * Removing the old workspace drops every page added so far. Resetting firstDot makes the first
     * dot added after the rebuild start selected again.
     */
    private void reset() {
        if (this.workSpaceView != null) {
            super.removeView(this.workSpaceView);
        }
        if (this.navigationLayout != null) {
            super.removeView(this.navigationLayout);
        }
        initViews();
        this.firstDot = true;
    }

    private void addScreen(View view) {
        this.workSpaceView.addView(view);
        ImageView imageView = new ImageView(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // Dot margins are 6 raw pixels per side, not scaled by density, unlike the bottom margin
        // set in initViews.
        layoutParams.setMargins(6, 0, 6, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(this.dotDrawable);
        if (this.firstDot) {
            imageView.setSelected(true);
            this.firstDot = false;
        }
        this.navigationLayout.addView(imageView);
    }

    /**
     * Adds only a dot, with no page, so calling it on its own leaves more dots than screens.
     */
    private void addDot() {
        ImageView imageView = new ImageView(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(6, 0, 6, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(this.dotDrawable);
        if (this.firstDot) {
            imageView.setSelected(true);
            this.firstDot = false;
        }
        this.navigationLayout.addView(imageView);
    }

    /**
     * True only when the row exists and holds at least one dot.
     */
    private boolean hasNavigation() {
        return (this.navigationLayout == null || this.navigationLayout.getChildCount() == 0) ? false : true;
    }

    private int getCurrentScreen() {
        return this.workSpaceView.getCurrentScreen();
    }

    private void initViews() {
        this.workSpaceView = new AppWorkSpaceView(this.context);
        this.workSpaceView.setOnScreenChangeListener(this);
        this.workSpaceView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.navigationLayout = new LinearLayout(this.context);
        // 0 is HORIZONTAL. Rule 12 is ALIGN_PARENT_BOTTOM, rule 14 is CENTER_HORIZONTAL, and -1 is
        // RelativeLayout.TRUE.
        this.navigationLayout.setOrientation(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(12, -1);
        layoutParams.addRule(14, -1);
        // 6 dp in pixels: at density 2.0 the margin is 12 px, and the cast drops any fraction.
        layoutParams.bottomMargin = (int) (this.context.getResources().getDisplayMetrics().density * 6.0f);
        this.navigationLayout.setLayoutParams(layoutParams);
        // The workspace is added first, so the dot row, added later, is drawn on top of it.
        super.addView(this.workSpaceView);
        super.addView(this.navigationLayout);
    }

    @Override // com.syteria.widget.AppWorkSpaceView.OnScreenChangeListener
    public final void onScreenChanged(int i) {
        // The dot is updated before the outside listener runs, so that listener already sees the
        // new selection.
        setCurrentNavigation(i);
        if (this.screenChangeListener != null) {
            this.screenChangeListener.onScreenChanged(i);
        }
    }

    /**
     * Clears every dot, then selects dot i. i must be below the dot count, because getChildAt
     * returns null beyond it and setSelected would then throw.
     */
    public void setCurrentNavigation(int i) {
        int childCount = this.navigationLayout.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            this.navigationLayout.getChildAt(i2).setSelected(false);
        }
        this.navigationLayout.getChildAt(i).setSelected(true);
    }

    public void setOnScreenChangeListener(AppWorkSpaceView.OnScreenChangeListener onScreenChangeListener) {
        this.screenChangeListener = onScreenChangeListener;
    }

    public void setNavigationVisible(boolean z) {
        if (!z) {
            // 8 is GONE, so the hidden row also gives up its space; 0 makes it VISIBLE again.
            this.navigationLayout.setVisibility(8);
        } else {
            this.navigationLayout.setVisibility(0);
        }
    }
}
