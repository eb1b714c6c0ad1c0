/*
 * Puts a header above either a list or a grid and turns a downward drag at the top of the active
 * one into pull-to-refresh. Every touch first goes through a GestureDetector, whose onScroll moves
 * the header and the active child by half the finger travel while dragging. The ACTION_UP branch
 * of dispatchTouchEvent then either hides the header or calls the refresh listener and
 * startRefreshing. listView and container always hold the same active child, chosen by
 * switchContainer or, at each layout outside a refresh, by listMode. The refreshing flag keeps
 * onLayout from resetting offsets during a refresh, and hideWithTime ends one.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.tencent.eim.R;

import unnamed.bey;

/**
 * The Class PullRefreshView.
 */
public class PullRefreshView extends LinearLayout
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
     * Result kinds accepted by setHeaderStatus; any other value is ignored there.
     */
    public static final int RES_TYPE_WARN = 0x02;


    /**
     * Gets every touch first in dispatchTouchEvent; drags come back through onScroll.
     */
    private GestureDetector gestureDetector;

    /** The header. */
    public PullRefreshHeader header;

    /** The list view. */
    private PullRefreshListView pullListView;

    /**
     * Grid alternative to pullListView; switchContainer toggles which of the two is visible.
     */
    private PullRefreshGridView gridView;


    /**
     * The active child, either pullListView or gridView. It is the list from inflation on, and is
     * set again in onLayout or switchContainer.
     */
    private AbsListView listView;

    /**
     * Same object as listView, seen through its ContainerPullRefreshable side, so onScroll and
     * dispatchTouchEvent can block or restore its touches.
     */
    private ContainerPullRefreshable container;


    /** The refreshable listener. */
    private OnRefreshListener refreshListener;

    /** The state. */
    private int state = TYPE_CLOSE;

    /** The threshold. */
    private int threshold = 2;

    /**
     * 0 while the pull hint is shown, 1 after the release hint; it keeps each hint from being set
     * again on every drag step.
     */
    private int tipState = 0;

    private HalfCalculator halfCalculator = null;
    /** The header height. */
    private final int headerHeight;


    /**
     * true selects pullListView and false selects gridView when onLayout runs; switchContainer
     * keeps it in step, while setListMode changes only this flag.
     */
    private boolean listMode = true;// true: list view mode


    /** The last update time. */
    public String lastUpdateTime = "";

    /** The refreshing. */
    boolean refreshing = false;


    /**
     * true shows the grid and false shows the list, and the other child is set GONE. The swap is
     * skipped when the requested child is already active, but listMode is updated either way.
     */
    public final void switchContainer(boolean b) {

        if (b) {
            // 切换为gridview

            if (listView != gridView) {
                listView = gridView;
                container = gridView;
                pullListView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }

        } else {

            // 切换为listview

            if (listView != pullListView) {
                listView = pullListView;
                container = pullListView;
                pullListView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }

        }

        this.listMode = !b;
    }


    /**
     * Instantiates a new pull refresh view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(true);
        // Header height in pixels; the hidden header sits at top -headerHeight, and both
        // hideHeader and the push-up clamp measure against it.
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
        super.onLayout(changed, left, top, right, bottom);
        // Outside a refresh, the header goes above the top edge and the active child is re-chosen
        // from listMode and made to fill the whole area, undoing drag offsets. During a refresh
        // nothing is moved, so the pulled-down positions stay.
        if (!refreshing) {
            /*
            * keep the header hidden above the list
            */
            header.layout(0, -headerHeight, header.getMeasuredWidth(), 0);

            // Because the child is picked here, a setListMode call takes effect at the next layout
            // outside a refresh; visibility is not changed here.
            listView = (listMode == true ? pullListView : gridView );
            container =  (listMode == true ? pullListView : gridView );
            listView.layout(0, 0, right - left, bottom - top);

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
        // Both children must exist in the layout, because onLayout, switchContainer and hideHeader
        // use them without null checks; the list is active until something switches it.
        header = (PullRefreshHeader) findViewById(R.id.pullrefreshheader);
        pullListView = (PullRefreshListView) findViewById(R.id.pullrefershlistview);
        gridView = (PullRefreshGridView) findViewById(R.id.pullrefreshgridview);
        listView = pullListView;
        container = pullListView;

    }

    public void setAdapter(ListAdapter adapter) {

        // Applies only to the child active at call time; switching later does not carry this
        // adapter over to the other child.
        listView.setAdapter(adapter);
    }

    public void setOnItemClik(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Posted with post(this) after each drag step, so a redraw follows the offset change.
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
        // The detector's result is discarded in dispatchTouchEvent, so these callbacks count only
        // for their side effects, and onScroll is the only one with any.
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

        // Drag handling requires the active child to be at its top: first visible position 0 and,
        // in list mode only, a first child top of 0 or no children. distanceY is the previous
        // minus the current position, so negative values mean the finger moved down.
        if (listView != null
                && listView.getFirstVisiblePosition() == 0 && (!listMode || listView.getChildAt(0) == null
                || listView.getChildAt(0).getTop() == 0)) {
            switch (state) {
                case TYPE_CLOSE:
                    // now panel is hidden
                    if (distanceY < -threshold) {
                        // A downward step of more than threshold (2) pixels starts the drag and
                        // resets the hint state.
                        state = TYPE_MOVE;
                        tipState = 0;
                        return true;
                    }
                    break;
                case TYPE_UPDATE:
                        // While refreshing, any upward step blocks the child's own touches, so the
                        // push moves the header first.
                        if (distanceY > 0) {
                            container.setListViewCanScroll(false);
                        }
                        if (distanceY > threshold) {
                            if (header.getTop() > -headerHeight) {
                                // The header snaps back above the top edge, the child is laid out
                                // at 0 with its height grown by headerHeight so no gap remains,
                                // and the header is set GONE.
                                header.layout(0, -headerHeight,
                                        header.getMeasuredWidth(), 0);
                                listView.layout(0, 0,
                                        listView.getMeasuredWidth(),
                                        listView.getMeasuredHeight()
                                                + headerHeight);
                                header.setVisibility(View.GONE);
                                return true;
                            } else {
                                container.setListViewCanScroll(true);
                                return false;
                            }
                        } else if (distanceY < -threshold) {
                            // A downward pull with the header above the top edge only makes it
                            // visible again, without moving it.
                            if (header.getTop() < 0) {
                                header.setVisibility(View.VISIBLE);
                                return true;
                            } else {
                                return false;
                            }
                        }

                    break;
                case TYPE_MOVE:
                        // Any step other than a clear downward pull blocks the active child, so it
                        // does not scroll while the header is steered.
                        if (distanceY > -threshold) {
                            container.setListViewCanScroll(false);
                        }
                        // now panel is show
                        if (distanceY < -threshold) {
                            /*
                             * pulling down: move header and list by half the distance
                             */
                            header.offsetTopAndBottom(-HalfCalculator
                                    .half((int) distanceY));
                            listView.offsetTopAndBottom(-HalfCalculator
                                    .half((int) distanceY));
                            post(this);
                            // The header passes threshold only once it is fully in view: with
                            // headerHeight 60 and half steps adding up to a 63 pixel shift, its
                            // top is 3, so the release hint is shown once.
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
                                // Clamp to the hidden position: with headerHeight 80, top -70 and
                                // distanceY 40, half gives 20, and -90 would overshoot, so
                                // distance becomes 80 - 70 = 10 and the top ends at -80.
                                if (header.getTop() - distance < -headerHeight) {
                                    distance = headerHeight - Math.abs(header.getTop());
                                }
                                header.offsetTopAndBottom(-distance);
                                listView.offsetTopAndBottom(-distance);

                                post(this);
                                if (header.getTop() < (threshold)
                                        && (tipState == 1)) {
                                    header.showPullToRefresh(lastUpdateTime);
                                    tipState = 0;
                                }
                                return true;
                            } else {
                                // The header is fully hidden: the drag ends, and the requested
                                // layout re-anchors the header and the child.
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
        // The detector runs before the release handling and before the children, so onScroll's
        // state and offsets are current when ACTION_UP is judged.
        gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (state == TYPE_MOVE) {
                // On release, the child's touches are restored. A header top below threshold means
                // it was not pulled fully into view, so it is hidden; otherwise a refresh starts.
                container.setListViewCanScroll(true);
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
                    // The listener is called before startRefreshing changes state and the header
                    // text.
                    startRefreshing();
                }
            }
        }


        // After a release in the closed or refreshing state the active child gets its touches
        // back, covering states entered just above.
        if (event.getAction() == MotionEvent.ACTION_UP && state == TYPE_CLOSE && container != null) {
            container.setListViewCanScroll(true);
        }

        if (event.getAction() == MotionEvent.ACTION_UP && state == TYPE_UPDATE && container != null) {
            container.setListViewCanScroll(true);
        }

        // The children's result is discarded and true is returned, so this view keeps receiving
        // the rest of each gesture even when no child handles the down event.
        super.dispatchTouchEvent(event);


        return true;
    }

    /**
     * Start refreshing.
     */
    public final void startRefreshing() {
        /*
        * mark refreshing property
        */

        int duration = 300;


        // Public, so it can also show the refreshing state without a drag; then the header top at
        // that moment sets the animation start.
        refreshing = true;
        state = TYPE_UPDATE;
        header.showRefreshing(lastUpdateTime);

        /*
        * move header and listview group down with animation
        */
        int distenceTop = header.getTop();

        // Duration grows with distance: twice the header top in milliseconds, at least 300 and at
        // most 800. Top 100 keeps 300, top 250 gives 500, and top 500 gives 1000, which is cut to
        // 800.
        if( distenceTop*2 > duration) {
            duration = distenceTop*2;
        }

        if( duration > 800 ) {
            duration = 800;
        }

        animateTranslation(header, false, false, distenceTop, duration);
        animateTranslation(listView, false, false, distenceTop, duration);
    }

    /**
     * Animate translation.
     *
     * @param view     the view
     * @param fromDown the from down
     * @param isHeader the is header
     * @param top      the top
     * @param duration the duration
     */
    private void animateTranslation(final View view, boolean fromDown,
                                    boolean isHeader, final int top, int duration) {
        // The vertical delta runs from top pixels down to 0 with deceleration; a view animation
        // only shifts drawing, not the layout position.
        TranslateAnimation animation = new TranslateAnimation(0, 0, top, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);

        if (view != null) {
            view.startAnimation(animation);

            // Of the callers here, only hideHeader's call for the header passes fromDown as true,
            // so only that animation gets a listener, built from this view and isHeader.
            if (fromDown) {
                animation.setAnimationListener(new bey(this, isHeader));
            }
        }
    }

    /**
     * Hide header.
     */
    private void hideHeader() {
        // Returns to closed and requests a layout; with refreshing now false, the next onLayout
        // re-anchors the header and child. Both animations start from headerHeight plus the
        // current header top: with headerHeight 60 and top -20, that is a 40 pixel shift over 300
        // ms.
        refreshing = false;
        state = TYPE_CLOSE;

        header.setVisibility(View.VISIBLE);
        header.requestLayout();

        animateTranslation(listView, false, false, headerHeight
                + header.getTop(),300);
        animateTranslation(header, true, true, headerHeight
                + header.getTop(), 300);

        // Both children are re-enabled, so a child blocked before a switch does not stay blocked.
        pullListView.setListViewCanScroll(true);
        gridView.setListViewCanScroll(true);
        listView.setSelection(0);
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
        // Only the three RES_TYPE values reach the header; other types have no effect.
        if (type == PullRefreshView.RES_TYPE_OK
                || PullRefreshView.RES_TYPE_ERROR == type
                || PullRefreshView.RES_TYPE_WARN == type) {
            header.showResult(type, text);
            header.invalidate();
        }
    }

    /**
     * After refresh, hide it
     *
     * @param text the text
     */
    public final void hideWithTime(String text) {
        // The public way to end a refresh: it stores the new time text for later hints, then hides
        // the header and returns to TYPE_CLOSE.
        lastUpdateTime = text;
        hideHeader();
    }

    /**
     * Gets the list mode.
     *
     * @return the list mode
     */
    private boolean isListMode() {
        return listMode;
    }

    /**
     * Sets the list mode.
     *
     * @param listMode
     *            the new list mode
     */
    public void setListMode(boolean listMode) {
        // Changes only the flag: the active child and container follow at the next onLayout
        // outside a refresh, and visibility does not follow at all; switchContainer updates all of
        // them at once.
        this.listMode = listMode;
    }

    /**
     * Gets the list view.
     *
     * @return the list view
     */
    private AbsListView getListView() {

        return listView;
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
            // Integer division truncates toward zero: -9 gives -4 and 9 gives 4, so the header
            // moves about half as far as the finger.
            return value / speed;
        }
    }

}
