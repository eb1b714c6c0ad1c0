/*
 * Adds a pull-down-to-refresh header to an expandable list. The header is inflated, measured and
 * added at construction, and kept out of view by a negative top padding. Move events at the top of
 * the list set that padding from the touch history. onScroll reads the header's position to switch
 * between the pull and release prompts. Lifting the finger while in the release state enters the
 * refreshing state and calls the refresh listener. The class registers itself as the list's scroll
 * listener and forwards each callback to the listener a caller sets. The caller ends a refresh
 * through setResult or setErrorRst.
 */
package com.tencent.sc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.eim.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PullDownRefreshExpandableListView extends ExpandableListView implements
                                                              AbsListView.OnScrollListener
{
  /**
   * Values for headerState: while it is REFRESHING, touches skip all header handling, and each
   * other value picks the prompt that onScroll shows.
   */
  private static final int INIT_STATE = 1;
  private static final int REFRESHING = 2;
  private static final int PULL_REFRESH = 3;
  private static final int RELEASE_REFRESH = 4;
  private SimpleDateFormat dateFormat = new SimpleDateFormat("M月dd日HH:mm",
      Locale.CHINA);
  private OnScrollListener userScrollListener;
  private LayoutInflater inflater;
  private LinearLayout headerView;
  private TextView statusText;
  private ImageView arrowImage;
  private ProgressBar progressBar;
  private TextView updateTimeText;
  private OnRefreshListener refreshListener;
  private RotateAnimation arrowUpAnimation;
  private RotateAnimation arrowDownAnimation;
  /**
   * Measured once in initView; hiding the header uses a padding of 3 minus this height, and the
   * pull padding formula subtracts it.
   */
  private int headerHeight;
  private int headerPaddingTop;
  private int headerState;
  
  /**
   * Set by every onScroll call and cleared on ACTION_UP, so an up event with no scroll since the
   * last up leaves the header untouched.
   */
  private boolean isScrolling = false;
  private int lastTouchY;
  private int scrollState;
  private boolean isLastItemVisible;
  /**
   * Pixel bound for the header's bottom edge that separates the pull prompt from the release
   * prompt.
   */
  private final int pullThreshold = 40;
  /**
   * Set when a move at the top goes below the down point, so onScroll updates the prompts even
   * when the scroll state is not touch-scroll.
   */
  private boolean isPullingDown = false;

  public PullDownRefreshExpandableListView(Context context)
  {
    super(context);
    initView(context);
  }

  public PullDownRefreshExpandableListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  public PullDownRefreshExpandableListView(Context context,
      AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initView(context);
  }

  /**
   * Measuring must follow inflation so headerHeight is known before setAdapter hides the header.
   */
  private void initView(Context context)
  {
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    headerView = (LinearLayout)inflater.inflate(R.layout.sc_applist_refreshbar, null);
    statusText = (TextView)headerView.findViewById(R.id.TextViewRefresh);
    arrowImage = (ImageView)headerView.findViewById(R.id.ImageViewPullDownRefresh);
    progressBar = (ProgressBar)headerView.findViewById(R.id.ImageViewRefreshLoading);
    updateTimeText = (TextView)headerView.findViewById(R.id.TextViewUpdateTime);

    arrowImage.setMinimumHeight(50);
    arrowImage.setImageResource(R.drawable.refresh_arrow);
    headerState = INIT_STATE;

    this.addHeaderView(headerView);

    measureView(headerView);
    headerHeight = headerView.getMeasuredHeight();
    headerPaddingTop = headerView.getPaddingTop();
    
    arrowUpAnimation = new RotateAnimation(0, -180,
      RotateAnimation.RELATIVE_TO_SELF, 0.5f,
      RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    arrowUpAnimation.setDuration(100);
    arrowUpAnimation.setFillAfter(true);
    arrowDownAnimation = new RotateAnimation(-180, 0,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    arrowDownAnimation.setDuration(100);
    arrowDownAnimation.setFillAfter(true);

    // Goes to super because the overridden setOnScrollListener only stores the caller's listener
    // and would not register this class.
    super.setOnScrollListener(this);
  }

  /**
   * Measures a view that has not been laid out yet. The parent spec is 0 (unspecified, size 0),
   * and if the view has no params it gets MATCH_PARENT width and WRAP_CONTENT height. A positive
   * fixed height is measured exactly; any other height is unspecified, so the view reports its
   * natural height.
   */
  private static void measureView(View child)
  {
    ViewGroup.LayoutParams lp = child.getLayoutParams();
    if(lp == null)
    {
      lp = new ViewGroup.LayoutParams(-1, -2);
    }
    
    int childWidth = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
    int childHeight = lp.height;
    int childHeightSpec;
    if(childHeight > 0)
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
    else
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    child.measure(childWidth, childHeightSpec);
  }

  /**
   * Does not replace this class as the list's listener; onScroll and onScrollStateChanged pass
   * every call on to the stored listener when it is not null.
   */
  @Override
  public void setOnScrollListener(OnScrollListener l)
  {
    userScrollListener = l;
  }

  public void setOnRefreshListener(OnRefreshListener refreshListener)
  {
    this.refreshListener = refreshListener;
  }

  /**
   * During a refresh, touches go straight to the list so the header stays as it is. Otherwise,
   * down records the start Y, move reshapes the header at the top, and up chooses between starting
   * a refresh and hiding the header again.
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev)
  {
    if(headerState == REFRESHING)
    {
      return super.onTouchEvent(ev);
    }

    switch(ev.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      lastTouchY = (int)ev.getY();
      break;

    case MotionEvent.ACTION_MOVE:
      if(getFirstVisiblePosition() == 0)
      {
        updateHistoricalPadding(ev);
        if(headerState != REFRESHING)
        {
          // A pull is measured against the down point, and the scrollbar is hidden while the
          // header is dragged.
          if((int)ev.getY() > lastTouchY)
          {
            isPullingDown = true;
            if(isVerticalScrollBarEnabled())
              setVerticalScrollBarEnabled(false);
          }
        }
      }
      break;

    case MotionEvent.ACTION_UP:
      if(!isScrolling)
      {
        break;
      }

      if(isPullingDown)
      {
        isPullingDown = false;
      }

      if(!isVerticalScrollBarEnabled())
      {
        setVerticalScrollBarEnabled(true);
      }

      if(getFirstVisiblePosition() == 0 && headerState != REFRESHING)
      {
        // Refreshes only if onScroll has already moved to RELEASE_REFRESH and the header is at
        // least 40 px tall or fully shown. For example, a bottom edge at 55 starts a refresh.
        if((headerView.getBottom() >= pullThreshold || headerView.getTop() >= 0) && headerState == RELEASE_REFRESH)
        {
          headerState = REFRESHING;
          showLoadingWithOffset();
          notifyRefresh();
        }
        else
        {
          if(headerView.getBottom() < pullThreshold || headerView.getTop() < 0)
          {
            // Takes the bottom edge from the top padding and adds 3, which moves the header up
            // until only about 3 px show. setSelection(1) then puts the first real row at the top.
            headerView.setPadding(headerView.getPaddingLeft(),
                headerView.getPaddingTop() - headerView.getBottom() + 3,
                headerView.getPaddingRight(), 0);
            setSelection(1);
          }
        }
      }
      isScrolling = false;
      break;
    }
    
    return super.onTouchEvent(ev);
  }

  /**
   * Like the release path, but shows the spinner at the initial padding rather than at the current
   * offset.
   */
  private void startRefresh()
  {
    headerState = REFRESHING;
    showLoadingAtTop();
    notifyRefresh();
  }

  /**
   * Sets the top padding to (y - downY - headerHeight) / 3 for each batched historical sample and
   * each pointer, so the last sample wins. The header follows the finger at a third of its
   * distance. Example: headerHeight 60, downY 100, y 190 gives padding (190-100-60)/3 = 10. At y
   * 100 it gives -20. An event with no history changes nothing.
   */
  private void updateHistoricalPadding(MotionEvent ev)
  {
    // multi-pointer MotionEvent methods are looked up reflectively, falling back when missing
    int pointerCount;
    // If getPointerCount is not present, the event is treated as having one pointer.
    try
    {
      Method getPointerCountMethod = MotionEvent.class.getMethod("getPointerCount");
      pointerCount = ((Integer)((Integer)(Integer)getPointerCountMethod.invoke(ev))).intValue();
    }
    catch(NoSuchMethodException ex)
    {
      pointerCount = 1;
    }
    catch(IllegalArgumentException ex)
    {
      throw ex;
    }
    catch(IllegalAccessException ex)
    {
      System.err.println("unexpected " + ex);
      pointerCount = 1;
    }
    catch(InvocationTargetException ex)
    {
      System.err.println("unexpected " + ex);
      pointerCount = 1;
    }

    int histories_h = ev.getHistorySize();
    for(int h_i = 0; h_i < histories_h; ++h_i)
    {
      for(int p_i = 0; p_i < pointerCount; ++p_i)
      {
        if(headerState != REFRESHING)
        {
          int historicalY;
          try
          {
            Method getHistoricalMethod = MotionEvent.class.getMethod("getHistoricalY",
                int.class, int.class);
            float f = ((Float)((Float)(Float)getHistoricalMethod.invoke(ev, p_i, h_i)));
            historicalY = (int)f;
          }
          catch(NoSuchMethodException ex)
          {
            // Without the two-argument form, falls back to the first pointer's history.
            historicalY = (int)ev.getHistoricalY(h_i);
          }
          catch(IllegalArgumentException ex)
          {
            throw ex;
          }
          catch(IllegalAccessException ex)
          {
            System.err.println("unexpected " + ex);
            // A failed call reads Y as 0, which gives a strongly negative padding and pushes the
            // header up.
            historicalY = 0;
          }
          catch(InvocationTargetException ex)
          {
            System.err.println("unexpected " + ex);
            historicalY = 0;
          }

          int min = (historicalY - lastTouchY - headerHeight) / 3;
          headerView.setPadding(headerView.getPaddingLeft(), min, headerView.getPaddingRight(), headerView.getPaddingBottom());
        }
      }
    }
  }

  /**
   * Restores the initial padding, the pull prompt and the update-time line, and hides the arrow
   * and spinner; does nothing when already in INIT_STATE.
   */
  private void resetHeader()
  {
    if(headerState != INIT_STATE)
    {
      headerState = INIT_STATE;
      headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
      statusText.setText(R.string.str_refresh_pull);
      arrowImage.clearAnimation();
      arrowImage.setVisibility(8);
      arrowImage.setImageResource(R.drawable.refresh_arrow);
      progressBar.setVisibility(8);
      updateTimeText.setVisibility(0);
    }
  }

  /**
   * Records whether every item fits on screen. It then updates the header prompt during a touch
   * scroll or a pull, and hides the header again when a fling reaches the top.
   */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount)
  {
    isScrolling = true;
    isLastItemVisible = (visibleItemCount == totalItemCount);
    if(((scrollState == SCROLL_STATE_TOUCH_SCROLL && headerState != REFRESHING) || isPullingDown))
    {
      if(firstVisibleItem == 0)
      {
        arrowImage.setVisibility(0);
        arrowImage.setImageResource(R.drawable.refresh_arrow);
        updateTimeText.setVisibility(8);
        // With a threshold of 40, a bottom edge at 45 gives the release prompt and one at 30 gives
        // the pull prompt. At exactly 40 with a negative top, neither branch runs and the state
        // stays the same. Each arrow animation starts only on entry into its state.
        if ((headerView.getBottom() > pullThreshold || headerView.getTop() >= 0) && headerState != REFRESHING)
        {
          if(headerState != RELEASE_REFRESH)
          {
            statusText.setText(R.string.str_refresh_release);
            arrowImage.clearAnimation();
            arrowImage.startAnimation(arrowUpAnimation);
            headerState = RELEASE_REFRESH;
          }
        }
        else if(headerView.getBottom() < pullThreshold && headerState != PULL_REFRESH)
        {
          statusText.setText(R.string.str_refresh_pull);
          arrowImage.clearAnimation();
          arrowImage.startAnimation(arrowDownAnimation);
          headerState = PULL_REFRESH;
        }
      }
      else
      {
        arrowImage.setVisibility(8);
        // The header has scrolled out of view, so any pull state is dropped and the initial
        // padding and prompt are restored.
        if(headerState != INIT_STATE)
        {
          headerState = INIT_STATE;
          headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
          statusText.setText(R.string.str_refresh_pull);
          arrowImage.clearAnimation();
          arrowImage.setVisibility(8);
          arrowImage.setImageResource(R.drawable.refresh_arrow);
          progressBar.setVisibility(8);
          updateTimeText.setVisibility(0);
        }
      }
    }
    else if(scrollState == SCROLL_STATE_FLING && 
            firstVisibleItem == 0 && 
            headerState != REFRESHING)
    {
      // Hides the header during a fling, using the same padding as setAdapter.
      headerView.setPadding(headerView.getPaddingLeft(),
          0 - headerHeight + 3,
          headerView.getPaddingRight(), 0);
    }
    if(userScrollListener != null)
    {
      userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Stored for onScroll, which checks it to tell a touch scroll from a fling.
    this.scrollState = scrollState;
    if(userScrollListener != null)
    {
      userScrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  /**
   * Changes the padding by headerHeight minus the current bottom so the whole header shows. For
   * example, padding 30, bottom 90 and height 60 give padding 0. It then swaps the arrow for the
   * spinner and the loading text.
   */
  private void showLoadingWithOffset()
  {
    headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingTop() - headerView.getBottom() + headerHeight, headerView.getPaddingRight(), 0);
    arrowImage.setVisibility(View.GONE);
    arrowImage.setImageDrawable(null);
    progressBar.setVisibility(0);
    updateTimeText.setVisibility(View.GONE);
    statusText.setText(R.string.str_refresh_loadding);
    headerState = REFRESHING;
  }

  private void showLoadingAtTop()
  {
    // Uses the initial padding from construction rather than the drag position.
    headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop, headerView.getPaddingRight(), 0);
    arrowImage.setVisibility(View.GONE);
    arrowImage.setImageDrawable(null);
    progressBar.setVisibility(0);
    updateTimeText.setVisibility(View.GONE);
    statusText.setText(R.string.str_refresh_loadding);
    headerState = REFRESHING;
  }
  
  /**
   * Acts only when not in INIT_STATE. It returns the state to INIT_STATE so the next pull works,
   * and shows a success or failure icon and text. The padding is left as it is, so the header
   * stays in view.
   */
  public void setResult(boolean isSuccess)
  {
    if(headerState != INIT_STATE)
    {
      headerState = INIT_STATE;
      progressBar.setVisibility(8);
      progressBar.setVisibility(8);
      if(isSuccess)
      {
        arrowImage.setVisibility(0);
        arrowImage.clearAnimation();
        arrowImage.setImageResource(R.drawable.refresh_sucess);
        updateTimeText.setVisibility(8);
        statusText.setText(R.string.str_refresh_success);
      }
      else
      {
        arrowImage.setVisibility(0);
        arrowImage.clearAnimation();
        arrowImage.setImageResource(R.drawable.refresh_fail);
        updateTimeText.setVisibility(8);
        statusText.setText(R.string.str_refresh_failed_retry);
      }
    }
  }

  /**
   * Shows the failure icon with the given message string; unlike setResult it leaves headerState
   * and the padding unchanged.
   */
  public void setErrorRst(int errorMessageId) {
    progressBar.setVisibility(8);
    arrowImage.setVisibility(0);
    arrowImage.clearAnimation();
    arrowImage.setImageResource(R.drawable.refresh_fail);
    updateTimeText.setVisibility(8);
    statusText.setText(errorMessageId);
  }

  /**
   * Without a registered listener a refresh only changes the header's display.
   */
  private void notifyRefresh()
  {
    if(refreshListener != null)
    {
      refreshListener.onRefresh();
    }
  }

  /**
   * Hides the arrow and spinner. If the header still shows at the top, it is pushed up to about 3
   * px with the same padding formula as ACTION_UP.
   */
  private void resetHeaderAfterScroll()
  {
    arrowImage.setVisibility(8);
    arrowImage.setImageResource(R.drawable.refresh_arrow);
    if(headerState != INIT_STATE)
    {
      headerState = INIT_STATE;
      progressBar.setVisibility(8);
    }
    if(headerView.getBottom() > 0 && getFirstVisiblePosition() == 0)
    {
      invalidateViews();
      headerView.setPadding(headerView.getPaddingLeft(),
          headerView.getPaddingTop() - headerView.getBottom() + 3,
          headerView.getPaddingRight(), 0);
    }
  }

  /**
   * The header is hidden after the adapter is attached, and setSelection(1) puts the first adapter
   * row at the top.
   */
  @Override
  public void setAdapter(ExpandableListAdapter adapter)
  {
    super.setAdapter(adapter);
    headerView.setPadding(headerView.getPaddingLeft(),
        0 - headerHeight + 3,
        headerView.getPaddingRight(), 0);
    setSelection(1);
  }
  /**
   * Called from the touch handling when a release starts a refresh; the implementer ends it by
   * calling setResult or setErrorRst.
   */
  public static interface OnRefreshListener
  {
    public abstract void onRefresh();
  }
}
