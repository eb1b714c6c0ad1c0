/*
 * Drives one inflated refresh bar through three pull states and a result state. The three
 * pull-state methods go through show, which picks the spinner or the arrow, sets the arrow angle
 * and status text, and rewrites the last-refresh line. showResult leaves the time line as it is
 * and swaps the arrow image for a result icon. The caller decides which state applies and supplies
 * the time text.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.eim.R;

/**
 * The header above a pull-to-refresh list: an arrow, a busy sign, what letting go would do, and
 * when the list was last refreshed.
 */
public class PullRefreshHeader extends LinearLayout
{
    private final TextView status;
    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView time;

    public PullRefreshHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The four fields hold null if an id is missing from this layout.
        inflate(context, R.layout.sc_applist_refreshbar, this);
        status = (TextView) findViewById(R.id.TextViewRefresh);
        arrow = (ImageView) findViewById(R.id.ImageViewPullDownRefresh);
        progress = (ProgressBar) findViewById(R.id.ImageViewRefreshLoading);
        time = (TextView) findViewById(R.id.TextViewUpdateTime);
    }

    /** Refreshing now. */
    public void showRefreshing(String lastTime)
    {
        show(R.string.str_refresh_loadding, 0, lastTime);
    }

    /** Pulled far enough: letting go refreshes. */
    public void showReleaseToRefresh(String lastTime)
    {
        // Only this state turns the arrow by 180 degrees; the other states set it back to 0.
        show(R.string.str_refresh_release, 180, lastTime);
    }

    /** Not pulled far enough yet. */
    public void showPullToRefresh(String lastTime)
    {
        show(R.string.str_refresh_pull, 0, lastTime);
    }

    /** Shows how the refresh ended: type 0 success, 1 error, 2 warning, with the text. */
    public void showResult(int type, String text)
    {
        // Hides the spinner and resets rotation and visibility, since show may have left the arrow
        // turned or hidden; any type but 0 gets the failure image, so 1 and 2 look alike.
        progress.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);
        arrow.setRotation(0);
        arrow.setImageResource(type == 0 ? R.drawable.refresh_sucess : R.drawable.refresh_fail);
        status.setText(text);
    }

    public void setLastTime(String lastTime)
    {
        // The label is joined straight onto lastTime, so any spacing must be in one of them; a
        // null lastTime prints as null.
        time.setText(getContext().getString(R.string.str_refresh_lasttime) + lastTime);
    }

    private void show(int statusText, int arrowAngle, String lastTime)
    {
        // The refreshing state is recognised by the text id alone.
        boolean refreshing = statusText == R.string.str_refresh_loadding;
        progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        arrow.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        // Puts the arrow image back, since showResult may have replaced it with a result icon.
        arrow.setImageResource(R.drawable.refresh_arrow);
        arrow.setRotation(arrowAngle);
        status.setText(statusText);
        setLastTime(lastTime);
    }
}
