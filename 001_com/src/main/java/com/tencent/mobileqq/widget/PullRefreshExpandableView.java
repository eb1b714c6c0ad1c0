/*
 * Hosts a header above an expandable list and turns a downward drag at the top of the list into
 * pull-to-refresh. Every touch goes first through a GestureDetector, whose onScroll moves the
 * header and list by half the finger travel while state is TYPE_MOVE. The ACTION_UP branch of
 * dispatchTouchEvent then either hides the header again or enters TYPE_UPDATE and calls the
 * refresh listener. The refreshing flag is shared with onLayout, which resets header and list
 * positions only while it is false, so pulled-down offsets survive layout passes during a refresh.
 * The list child is told through setListViewCanScroll whether to receive touches while the header
 * is being dragged.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.tencent.eim.R;

import unnamed.bet;

/**
 * The Class PullRefreshExpandableView.
 */
public class PullRefreshExpandableView extends LinearLayout
        implements GestureDetector.OnGestureListener, NoConfusion, Runnable {

    /**
     * The Interface OnRefreshListener.
     */
    public interface OnRefreshListener {

        /**
         * On refresh.
         */
        public void onRefresh();
    }

    /**
     * The Interface OnPullDownBeginListener.
     */
    public interface OnPullDownBeginListener {
        /**
         * On pull down begin.
         */
        public void onPullDownBegin();
    }

    /** The Constant TYPE_CLOSE. */
    private static final int TYPE_CLOSE = 1;

    /** The Constant TYPE_UPDATE. */
    private static final int TYPE_UPDATE = 2;

    /** The Constant TYPE_MOVE. */
    private static final int TYPE_MOVE = 3;

    /** The Constant RES_TYPE_OK. */
    public static final int RES_TYPE_OK = 0x00;

    /** The Constant RES_TYPE_ERROR. */
    public static final int RES_TYPE_ERROR = 0x01;

    /**
     * Result kinds accepted by setHeaderStatus: only 0, 1 and 2 are forwarded to
     * header.showResult, and any other value is ignored there.
     */
    public static final int RES_TYPE_WARN = 0x02;

    /**
     * Fed every touch in dispatchTouchEvent before the children see it; its drag callbacks arrive
     * in onScroll.
     */
    private GestureDetector gestureDetector;

    /** The header. */
    public PullRefreshHeader header;

    /** The list view. */
    private PullRefreshExpandableListView expandableListView;

    /** The refreshable listener. */
    private OnRefreshListener refreshListener;

    /** The pull down begin listener. */
    private OnPullDownBeginListener pullDownBeginListener;

    /** The state. */
    private int state = TYPE_CLOSE;

    /** The threshold. */
    private int threshold = 2;

    /**
     * 0 while the header shows the pull hint, 1 once it shows the release hint; onScroll flips it
     * so each hint text is set only once per crossing of the threshold.
     */
    private int tipState = 0;

    private HalfCalculator halfCalculator = null;
    /** The header height. */
    private final int headerHeight;

    /** The last update time. */
    public String lastUpdateTime = "";

    /** The refreshing. */
    boolean refreshing = false;

    /**
     * Instantiates a new pull refresh expandable view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public PullRefreshExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(true);
        // Header height in pixels from the dimension resource; the hidden header sits at top
        // -headerHeight, and both hideHeader and the push-up clamp in onScroll measure against
        // this value.
        headerHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.refresh_header_height);

        halfCalculator = new HalfCalculator();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.LinearLayout#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // When refreshing is false the header is placed just above the top edge and the list fills
        // the whole area, which undoes any drag offsets; during a refresh this step is skipped so
        // positions set by offsetTopAndBottom stay in place.
        super.onLayout(changed, left, top, right, bottom);
        if (!refreshing) {
            /*
            * keep the header hidden above the list
            */
            header.layout(0, -headerHeight, header.getMeasuredWidth(), 0);
            expandableListView.layout(0, 0, right - left, bottom - top);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.LinearLayout#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children are looked up by id once inflation ends; onLayout uses header and
        // expandableListView without null checks, so the inflated layout must contain both ids.
        header = (PullRefreshHeader) findViewById(R.id.pullrefreshheader);
        expandableListView = (PullRefreshExpandableListView) findViewById(
                R.id.pullrefershexpandablelistview);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Posted through post(this) after each drag step, so the view redraws once the offsets
        // have changed.
        invalidate();
    }

    /**
     * Schedule redraw.
     */
    private void scheduleRedraw() {
        post(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onDown(android.view.
     * MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // dispatchTouchEvent ignores the detector's result, so these callbacks matter only for
        // their side effects, and onScroll is the only one that has any.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onShowPress(android.view.
     * MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent e) {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view
     * .MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onLongPress(android.view
     * .MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent e) {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent
     * , android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view
     * .MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // Drag handling runs only while the list is at its very top: first visible position 0 and
        // a first child top of 0, or no children at all. distanceY is the previous minus the
        // current finger position, so a downward pull gives negative values and a push up gives
        // positive ones.
        if (expandableListView != null
                && expandableListView.getFirstVisiblePosition() == 0 && (expandableListView.getChildAt(0) == null || expandableListView.getChildAt(0)
                .getTop() == 0)) {
            switch (state) {
                case TYPE_CLOSE:
                    // now panel is hidden
                    if (distanceY < -threshold) {
                        // A downward step of more than threshold (2) pixels starts the drag;
                        // tipState resets so the release hint can be shown again, and the
                        // pull-down listener is told.
                        state = TYPE_MOVE;
                        tipState = 0;
                        if (pullDownBeginListener != null) {
                            pullDownBeginListener.onPullDownBegin();
                        }
                        return true;
                    }
                    break;
                // While refreshing, the header stays shown at the top: pushing up snaps it back to
                // hidden so the list can scroll, and pulling down makes it visible again.
                case TYPE_UPDATE:
                        if (distanceY > 0) {
                            // Any upward movement blocks the list's own touch handling for the
                            // moment, so the push is spent on the header rather than scrolling the
                            // list.
                            expandableListView.setListViewCanScroll(false);
                        }
                        if (distanceY > threshold) {
                            if (header.getTop() > -headerHeight) {
                                // The header goes back above the top edge and the list is laid out
                                // at 0 with its height grown by headerHeight, so no gap is left
                                // where the header was; the header is then set GONE.
                                header.layout(0, -headerHeight,
                                        header.getMeasuredWidth(), 0);
                                expandableListView.layout(0, 0,
                                        expandableListView.getMeasuredWidth(),
                                        expandableListView.getMeasuredHeight()
                                                + headerHeight);
                                header.setVisibility(View.GONE);
                                return true;
                            } else {
                                // The header is already hidden, so scrolling is handed back to the
                                // list.
                                expandableListView.setListViewCanScroll(true);
                                return false;
                            }
                        } else if (distanceY < -threshold) {
                            // Pulling down while the header sits above the top edge only makes it
                            // visible; its position is not changed here.
                            if (header.getTop() < 0) {
                                header.setVisibility(View.VISIBLE);
                                return true;
                            } else {
                                return false;
                            }
                        }

                    break;
                case TYPE_MOVE:
                        // While dragging, any step that is not a downward pull of more than
                        // threshold pixels blocks list scrolling, so the list stays still while
                        // the finger steers the header.
                        if (distanceY > -threshold) {
                            expandableListView.setListViewCanScroll(false);
                        }
                        // now panel is show
                        if (distanceY < -threshold) {
                            /*
                             * pulling down: move header and list by half the distance
                             */
                            header.offsetTopAndBottom(-HalfCalculator
                                    .half((int) distanceY));
                            // Header and list move together by half the finger travel: distanceY
                            // -10 gives half -5, so both shift 5 pixels down.
                            expandableListView.offsetTopAndBottom(-HalfCalculator
                                    .half((int) distanceY));
                            post(this);
                            // The header top starts at -headerHeight, so it passes threshold only
                            // after the header is pulled fully into view. With headerHeight 60, a
                            // total shift of 63 puts the top at 3, the release hint is shown once
                            // and tipState becomes 1.
                            if ((header.getTop() > threshold)
                                    && (tipState == 0)) {
                                header.showReleaseToRefresh(lastUpdateTime);
                                tipState = 1;
                            }
                            return true;
                        } else if (distanceY > threshold) {
                            if (header.getTop() > -headerHeight) {
                                /*
                                * pushing up: move back, but not past the hidden position
                                */
                                int distance = HalfCalculator
                                        .half((int) distanceY);
                                // Clamp so the header stops exactly at the hidden position: with
                                // headerHeight 60, top -50 and distanceY 30, half gives 15, and
                                // -65 would overshoot, so distance becomes 60 - 50 = 10 and the
                                // top lands on -60.
                                if (header.getTop() - distance < -headerHeight) {
                                    distance = headerHeight - Math.abs(header.getTop());
                                }
                                header.offsetTopAndBottom(-distance);
                                expandableListView.offsetTopAndBottom(-distance);
                                post(this);

                                // Moving back below threshold restores the pull hint and undoes
                                // the tipState change made while pulling down.
                                if (header.getTop() < (threshold)
                                        && (tipState == 1)) {
                                    header.showPullToRefresh(lastUpdateTime);
                                    tipState = 0;
                                }
                                return true;
                            } else {
                                // The header is fully hidden again: the drag ends, and a layout is
                                // requested so onLayout re-anchors the header and list.
                                state = TYPE_CLOSE;
                                requestLayout();
                                return false;
                            }
                        }

                    break;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees the event first, so onScroll can update state and offsets before the
        // release is handled below and before the children receive the event.
        gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On releasing a drag, list scrolling is restored and the header top decides the
            // outcome. Below threshold, the header was not pulled fully into view and is hidden.
            // Otherwise the listener runs and the view enters TYPE_UPDATE with refreshing set,
            // which stops onLayout from resetting the offsets.
            if (state == TYPE_MOVE) {
                expandableListView.setListViewCanScroll(true);
                /*
                * if pull distance is not enough,hide it.
                */
                if (header.getTop() < threshold) {
                    hideHeader();
                } else {
                    /*
                    * notify the refresh listener.
                    */
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    // mark refreshing property
                    refreshing = true;
                    state = TYPE_UPDATE;
                    header.showRefreshing(lastUpdateTime);
                    /*
                     * move header and listview group down with animation
                     */
                    int distenceTop = header.getTop();
                    // Both views get the same 300 ms animation, starting from a vertical shift
                    // equal to the header's current top and ending at their laid-out positions.
                    animateTranslation(header, false, false, distenceTop);
                    animateTranslation(expandableListView, false, false, distenceTop);
                }
            }
        }

        // After a release in the closed or refreshing state, the list gets its touches back. This
        // includes a TYPE_UPDATE or TYPE_CLOSE state entered just above, since onScroll may have
        // blocked the list during the drag.
        if (event.getAction() == MotionEvent.ACTION_UP && state == TYPE_CLOSE && expandableListView != null) {
            expandableListView.setListViewCanScroll(true);
        }

        if (event.getAction() == MotionEvent.ACTION_UP && state == TYPE_UPDATE && expandableListView != null) {
            expandableListView.setListViewCanScroll(true);
        }

        // Children receive the event only after the refresh logic, and their result becomes this
        // view's result.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Start refreshing.
     */
    private void startRefreshing() {
        /*
        * mark refreshing property
        */
        refreshing = true;
        state = TYPE_UPDATE;
        header.showRefreshing(lastUpdateTime);

		/*
        * move header and listview group down with animation
		 */
        int distenceTop = header.getTop();
        animateTranslation(header, false, false, distenceTop);
        animateTranslation(expandableListView, false, false, distenceTop);
    }

    /**
     * Animate translation.
     *
     * @param view     the view
     * @param fromDown the from down
     * @param isHeader the is header
     * @param top      the top
     */
    private void animateTranslation(final View view, boolean fromDown,
                                    boolean isHeader, final int top) {
        int duration = 300;
        // The vertical delta runs from top pixels down to 0 with deceleration; a view animation
        // changes only how the view is drawn, not its layout position.
        TranslateAnimation animation = new TranslateAnimation(0, 0, top, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);

        if (view != null) {
            view.startAnimation(animation);

            // Of the callers here, only hideHeader's call for the header passes fromDown as true,
            // so only that animation gets a listener, built from this view and isHeader.
            if (fromDown) {
                animation.setAnimationListener(new bet(this, isHeader));
            }
        }
    }

    /**
     * Hide header.
     */
    private void hideHeader() {
        // Resets to the closed state and requests a layout; because refreshing is now false, the
        // next onLayout puts the header back at -headerHeight and the list at 0. The animations
        // start from headerHeight plus the header top read before that layout: with headerHeight
        // 60, a header at top 0 starts with a 60 pixel shift.
        refreshing = false;
        state = TYPE_CLOSE;

        header.setVisibility(View.VISIBLE);
        header.requestLayout();

        animateTranslation(expandableListView, false, false, headerHeight
                + header.getTop());
        animateTranslation(header, true, true, headerHeight
                + header.getTop());

        // Selection 0 scrolls the list back to its first row.
        expandableListView.setListViewCanScroll(true);
        expandableListView.setSelection(0);
    }

    /**
     * Sets the on refresh listener.
     *
     * @param listener the new on refresh listener
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Notified from onScroll each time a drag starts from the closed state.
     */
    public void setOnPullDownBeginListener(OnPullDownBeginListener listener) {
        pullDownBeginListener = listener;
    }

    /**
     * Notify refresh.
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Sets the header status.
     *
     * @param type the type
     * @param text the text
     */
    private void setHeaderStatus(int type, String text) {
        // Only the three RES_TYPE values reach the header; any other type is dropped without
        // effect.
        if (type == PullRefreshExpandableView.RES_TYPE_OK
                || PullRefreshExpandableView.RES_TYPE_ERROR == type
                || PullRefreshExpandableView.RES_TYPE_WARN == type) {
            header.showResult(type, text);
            header.invalidate();
        }
    }

    /**
     * After refresh, hide it
     *
     * @param text the text
     */
    private void hideWithTime(String text) {
        // Stores the time text first, so the hints shown on later drags use it.
        lastUpdateTime = text;
        hideHeader();
    }

    /**
     * Sets the last update time.
     *
     * @param text the new last update time
     */
    public void setLastUpdateTime(String text) {
        // Unlike hideWithTime, this also pushes the text to the header right away.
        lastUpdateTime = text;
        header.setLastTime(lastUpdateTime);
    }

    /**
     * Gets the list view.
     *
     * @return the list view
     */
    private ExpandableListView getExpandableListView() {
        return expandableListView;
    }

    /**
     * The Class HalfCalculator.
     */
    static final class HalfCalculator {

        /**
         * Half.
         *
         * @param value the value
         * @return the int
         */
        public static int half(int value) {
            /*
            * adjust move speed
			 */
            final int speed = 2;
            // Integer division truncates toward zero: -7 gives -3 and 7 gives 3, so each drag step
            // moves the header about half as far as the finger.
            return value / speed;
        }
    }

}
