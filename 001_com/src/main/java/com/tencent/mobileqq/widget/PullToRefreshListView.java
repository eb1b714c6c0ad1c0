package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.eim.R;

/**
 * Custom ListView that provides "pull to refresh" functionality.
 * Add this custom widget to your layout and register an OnRefreshListener
 * to listen for "refresh" events (i.e. when the user has pulled the list
 * down far enough to indicate they want to force a refresh.)
 */
public class PullToRefreshListView extends ListView implements OnScrollListener {
    private static final String TAG = PullToRefreshListView.class.getSimpleName();

    /** 
     * Listener that will receive notifications every time the list scrolls.
     */
    private OnScrollListener scrollListener;

    /**
     * Interface definition for a callback to be invoked when list should be refreshed.
     */
    public interface OnRefreshListener {
        /**
         * Called when the list should be refreshed.
         */
        public void onRefresh();
    }

    /** Inflater used to create header view */
    private LayoutInflater inflater;

    /** Header view */
    private RelativeLayout headerView;

    /** Text prompt for state to pull down */
    private TextView titleText;

    /** Text prompt for last updated date/time */
    private TextView lastUpdatedText;

    /** Header height value for header view */
    private int headerHeight;

    /** Default header top padding value */
    private int headerPaddingTop;

    /** Image view for state change arrows */
    private ImageView arrowImage;

    /** Spinner/Progress bar for indicating "refresh" operation */
    private ProgressBar progressBar;

    /** Animation applied to arrow when flipping between pull up & pull down arrows */
    private RotateAnimation flipAnimation;

    /** Animation applied to arrow when flipping back between pull up & pull down arrows */
    private RotateAnimation reverseFlipAnimation;

    /**
     * The four values of mode: TAP_TO_REFRESH is idle, PULL_TO_REFRESH is a pull short of the
     * threshold, RELEASE_TO_REFRESH is a pull past it, and REFRESHING lasts until resetHeader
     * runs.
     */
    private static final int TAP_TO_REFRESH = 1;
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    /** Current scroll state of the list */
    private int scrollState;

    /**
     * Y of the last ACTION_DOWN in view pixels; the pull distance in updateHeaderFromHistory is
     * measured from it.
     */
    private int touchStartY;

    /**
     * Always one of the four state constants; starts as TAP_TO_REFRESH.
     */
    private int mode;

    /** Set when a fling reached the header; keeps snapping back to the first item while flinging */
    private boolean keepHeaderVisible;

    /** Listener receive notifications for refresh events */
    private OnRefreshListener refreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
        initHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    /**
     * Initializes header view and related classes
     *
     * @param context The current application context associated with listView
     *
     */
    private void initHeader(Context context) {
        // Turns the arrow 180 degrees counterclockwise about its centre in 250 ms; fill-after
        // keeps it turned, which is the angle reverseFlipAnimation starts from.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this list as parent only to get fitting layout params; addHeaderView does
        // the attaching.
        headerView = (RelativeLayout) inflater.inflate(R.layout.pull_to_refresh_header, this, false);

        titleText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
        arrowImage.setMinimumHeight(50);

        headerView.setOnClickListener(new HeaderClickListener());
        // Padding from the layout, kept so restoreHeaderPadding can undo the padding a pull sets.
        headerPaddingTop = headerView.getPaddingTop();
        mode = TAP_TO_REFRESH;

        addHeaderView(headerView);
        // Calls super because this class's setOnScrollListener only stores an outside listener;
        // the list reports to this object, which forwards every callback.
        super.setOnScrollListener(this);

        // Measured once before any layout, so headerHeight stays fixed and serves as the pull
        // threshold.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
        /**
         * Reset scrolling position so the header is hidden when shown
         */
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Position 0 is the header, so selecting 1 starts the list with the header scrolled
            // off.
            setSelection(1);
        }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter resets the position, so the header is hidden again.
        setSelection(1);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stored; both scroll callbacks reach it from onScroll and onScrollStateChanged.
        scrollListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Set last updated date/time prompt
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            lastUpdatedText.setVisibility(View.VISIBLE);
            lastUpdatedText.setText(lastUpdated);
        }
        else {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides onTouchEvent for handling manual
     * pulling of the list view.
     *
     * @param ev The list's motion event
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int currentY = (int) ev.getY();
        // Any touch ends the fling snap-back that onScroll starts.
        keepHeaderVisible = false;

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                if (!isVerticalScrollBarEnabled()) {
                    setVerticalScrollBarEnabled(true);
                }
                // Acts only while the header is at least partly on screen and no refresh is
                // running.
                if (getFirstVisiblePosition() == 0 && mode != REFRESHING) {
                    // The release threshold is judged in onScroll; this starts a refresh only if
                    // that already set RELEASE_TO_REFRESH.
                    if ((headerView.getBottom() >= headerHeight || headerView.getTop() >= 0) && mode == RELEASE_TO_REFRESH) {
                        // Initiate the refresh
                        mode = REFRESHING;
                        setRefreshing();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    else if (headerView.getBottom() < headerHeight || headerView.getTop() <= 0) {
                        // A short pull returns to TAP_TO_REFRESH and scrolls the header away.
                        resetHeader();
                        // If still showing part of header, reset view
                        setSelection(1);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateHeaderFromHistory(ev);
        }

        // The event always goes on to ListView, so normal scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    /**
     * Update the header top padding based on MotionEvent history
     * while the list is in the release-to-refresh state.
     *
     * @param ev The list's motion event
     */
    private void updateHeaderFromHistory(MotionEvent ev) {
        // Uses only the batched historical samples, not the current Y; a move with no history
        // leaves the padding unchanged.
        int historySize = ev.getHistorySize();
        // Process the history
        for (int i = 0; i < historySize; i++) {
            if (mode == RELEASE_TO_REFRESH)
            {
                if (isVerticalFadingEdgeEnabled()) {
                    setVerticalScrollBarEnabled(false);
                }
                // touchStartY 100, sample Y 400, headerHeight 60 gives 240, then padding 141 after
                // dividing by 1.7, so the header moves slower than the finger. A shorter drag
                // gives a negative padding.
                int currentHeaderHeight = (int) ev.getHistoricalY(i) - touchStartY - headerHeight;
                int currentPaddingTop = (int)(currentHeaderHeight/1.7);
                headerView.setPadding(headerView.getPaddingLeft(), currentPaddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
            }
        }
    }

    /**
     * Restores the header view top padding to its default value.
     */
    private void restoreHeaderPadding() {
        headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
    }

    /**
     * Resets the header view prompts and removes all animations.
     */
    private void resetHeader() {
        // No-op when already idle, so repeated calls are cheap and keep the header as it is.
        if (mode != TAP_TO_REFRESH) {
            mode = TAP_TO_REFRESH;
            restoreHeaderPadding();
            titleText.setText(R.string.pull_to_refresh_tap_label);
            arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Measures the given view with an unbounded width constraint.
     *
     * @param child The header view to be measured
     */
    private static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Parent spec 0 is UNSPECIFIED with size 0, so width is left unbounded unless p.width is a
        // fixed size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a fixed positive height is used exactly; MATCH_PARENT, WRAP_CONTENT and 0 give the
        // content's own height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Updates the header prompts and arrow according to the pull state and scroll
     * position, then forwards the event to the registered scroll listener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull states change only while a finger drags the list and no refresh runs.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && mode != REFRESHING) {
            if (firstVisibleItem == 0) {
                arrowImage.setVisibility(View.VISIBLE);
                // The threshold is headerHeight plus 20 raw pixels; a header fully in view (top at
                // or below 0) also counts.
                if ((headerView.getBottom() >= headerHeight + 20 || headerView.getTop() >= 0) && mode != RELEASE_TO_REFRESH) {
                    titleText.setText(R.string.pull_to_refresh_release_label);
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipAnimation);
                    mode = RELEASE_TO_REFRESH;
                }
                else if ((headerView.getBottom() < headerHeight + 20) && mode != PULL_TO_REFRESH) {
                    titleText.setText(R.string.pull_to_refresh_pull_label);
                    // Coming from TAP_TO_REFRESH the arrow was already cleared and is upright, so
                    // there is nothing to turn back.
                    if (mode != TAP_TO_REFRESH) {
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation(reverseFlipAnimation);
                    }
                    mode = PULL_TO_REFRESH;
                }
            }
            else if (firstVisibleItem != 0) {
                arrowImage.setVisibility(View.GONE);
                resetHeader();
            }
        }
        else if(scrollState == OnScrollListener.SCROLL_STATE_FLING && firstVisibleItem == 0 && mode != REFRESHING) {
            // Fling actions do not trigger touch move events, reset position in this case
            setSelection(1);
            // Later fling frames keep snapping to item 1 even after the header leaves view, until
            // the list goes idle or a touch arrives.
            keepHeaderVisible = true;
        }
        else if (keepHeaderVisible && scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            setSelection(1);
        }

        // Invoke listener for scroll change event
        if(scrollListener != null) {
            // Forwarded on every call, after the header is updated.
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // The fling snap-back ends once scrolling stops.
            keepHeaderVisible = false;
        }
        if(scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @SuppressWarnings("synthetic-access")
    private class HeaderClickListener implements OnClickListener {
        @Override
        @SuppressWarnings("synthetic-access")
        public void onClick(View v) {
            // A tap while a refresh runs is ignored, so onRefresh is not called twice.
            if (mode != REFRESHING) {
                // Initiate the refresh
                setRefreshing();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            } 
        }
    }

    /**
     * Calls onRefresh handler on the registered OnRefreshListener
     */
    public final void invokeRefreshListener() {
        // Calls the listener without touching the header or mode.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Shows the refreshing header and sets REFRESHING but does not call the listener; the header
     * stays so until resetHeader runs.
     */
    public final void setRefreshing() {
        restoreHeaderPadding();
        arrowImage.setVisibility(View.GONE);
        arrowImage.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);

        titleText.setText(R.string.pull_to_refresh_refreshing_label);
        mode = REFRESHING;
    }

    /**
     * Ends a refresh: sets the timestamp line (null hides it), returns to TAP_TO_REFRESH and
     * scrolls the header away if any of it shows.
     */
    public void completeRefresh(CharSequence lastUpdated) {
        setLastUpdated(lastUpdated);
        resetHeader();

        // Check if header view really needs a reset
        if (headerView.getBottom() > 0) {
            // A bottom above 0 means part of the header is on screen; rows are redrawn before
            // jumping past it.
            invalidateViews();
            setSelection(1);
        }
    }

    /**
     * Same as completeRefresh but leaves the timestamp line unchanged.
     */
    public void completeRefreshQuietly() {
        resetHeader();

        // Check if header view really needs a reset
        if (headerView.getBottom() > 0) {
            invalidateViews();
            setSelection(1);
        }
    }
}
