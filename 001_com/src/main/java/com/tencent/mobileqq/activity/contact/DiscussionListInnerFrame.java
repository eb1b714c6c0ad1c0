/*
 * Shows the user's discussion groups in an XListView with two headers: a search box that opens the
 * host's search, and a pull-down refresh header. onCreate registers a discussion observer and an
 * init observer with the app and builds the list. onDestroy unregisters both observers, and
 * onReload registers them again and rebinds the adapter. The over-scroll callbacks move the
 * refresh header through three states: pull hint, release hint and loading. The network result
 * comes back through onDiscussionListUpdated, which records the refresh time in shared
 * preferences. Tapping a row, or returning from member selection with a new room, opens
 * ChatActivity for that discussion.
 */
package com.tencent.mobileqq.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.common.app.InnerFrame;
import com.tencent.component.util.NetworkUtil;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.adapter.DiscussionListAdapter2;
import com.tencent.mobileqq.app.DiscussionHandler;
import com.tencent.mobileqq.app.DiscussionObserver;
import com.tencent.mobileqq.app.QQInitObserver;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.widget.AdapterView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.XListView;

import java.util.ArrayList;

import unnamed.NoNetResetTask;
import unnamed.RefreshDoneTask;

public class DiscussionListInnerFrame extends InnerFrame
  implements View.OnClickListener, AdapterView.OnItemClickListener, OverScrollViewListener
{
  /**
   * Milliseconds a refresh result stays on the header; the postDelayed calls below use the same
   * value, 1200, written as a literal.
   */
  private static final int PULL_REFRESH_RESULT_DISAPPEAR_DELAY = 1200;
  /**
   * The same string serves as both the preferences file name and the key inside it, in
   * getLastRefreshText and saveRefreshTime.
   */
  private static final String REC_LAST_DISCUSSION_LIST_REFRESH_TIME = "rec_last_discussion_list_refresh_time";
  /**
   * Stays null until setupListHeaders calls bindAdapter, which is why refreshAdapter and onResume
   * check for null first.
   */
  private DiscussionListAdapter2 adapter;
  private QQInitListener initObserver = new QQInitListener();
  public XListView listView;
  private DiscussionObserverImpl mObserver = new DiscussionObserverImpl();
  /**
   * Kept so that onDiscussionListUpdated, which receives no view, can still reach the header's
   * holder through its tag.
   */
  private View pullHeaderView;

  public DiscussionListInnerFrame(Context paramContext)
  {
    super(paramContext);
  }

  public DiscussionListInnerFrame(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public DiscussionListInnerFrame(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  private void bindAdapter()
  {
    // Does nothing before setupListHeaders has looked up listView, so calling it from onReload
    // only rebinds once onCreate has run.
    if (this.listView != null)
    {
      this.adapter = new DiscussionListAdapter2(this.context, this.app);
      this.listView.setAdapter(this.adapter);
    }
  }

  private String getLastRefreshText()
  {
    // A stored value of 0, which is also the default when nothing is saved, means "never
    // refreshed" and gives null, so callers show a single-line tip.
    long l = this.context.getSharedPreferences("rec_last_discussion_list_refresh_time", 0).getLong("rec_last_discussion_list_refresh_time", 0L);
    if (l != 0L)
      return TimeFormatterUtils.formatRefreshTime(this.context, l);
    return null;
  }

  private void openDiscussionChat(String paramString1, String paramString2)
  {
    Intent localIntent = new Intent(this.context, ChatActivity.class);
    localIntent.putExtra("uin", paramString1);
    localIntent.putExtra("uintype", 3000);
    localIntent.putExtra("uinname", paramString2);
    // Request code 0 is not acted on in onActivityResult, which only handles 1300.
    startActivityForResult(localIntent, 0);
  }

  private void refreshAdapter()
  {
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  private boolean requestDiscussionList()
  {
    boolean bool = false;
    // Returns true only when the network is available and the refresh request was sent; the
    // outcome arrives later through DiscussionObserverImpl.onDiscussionListUpdated.
    if (NetworkUtil.isNetworkAvailable(this.context))
    {
      ((DiscussionHandler)this.app.getBusinessHandler("discussion")).refreshDiscussionList(Long.valueOf(this.app.getCurrentUin()));
      bool = true;
    }
    return bool;
  }

  private void saveRefreshTime()
  {
    // commit() writes synchronously; the epoch-millisecond value is what getLastRefreshText
    // formats for the "last refresh" line.
    this.context.getSharedPreferences("rec_last_discussion_list_refresh_time", 0).edit().putLong("rec_last_discussion_list_refresh_time", System.currentTimeMillis()).commit();
  }

  private void setupListHeaders()
  {
    this.listView = ((XListView)findViewById(R.id.lv_discussions));
    LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
    View localView1 = localLayoutInflater.inflate(R.layout.search_box, this.listView, false);
    // 8 is View.GONE, so the search header has no cancel button.
    localView1.findViewById(R.id.btn_cancel_search).setVisibility(8);
    EditText localEditText = (EditText)localView1.findViewById(R.id.et_search_keyword);
    // With touch focus and the cursor disabled, a tap never starts typing in the field; it reaches
    // onClick, which hands off to the host's search instead.
    localEditText.setFocusableInTouchMode(false);
    localEditText.setOnClickListener(this);
    localEditText.setCursorVisible(false);
    this.listView.addHeaderView(localView1);
    View localView2 = localLayoutInflater.inflate(R.layout.pull_down_refresh_header, this.listView, false);
    RefreshHeaderHolder localRefreshHeaderHolder = new RefreshHeaderHolder();
    localRefreshHeaderHolder.tipView = ((TextView)localView2.findViewById(R.id.tv_update_tip));
    localRefreshHeaderHolder.arrowView = ((ImageView)localView2.findViewById(R.id.iv_arrow));
    localRefreshHeaderHolder.progressView = ((ProgressBar)localView2.findViewById(R.id.pb_progress));
    // Each over-scroll callback finds the header's views through this tag on the view it is given,
    // so the tag must be set before the header is installed.
    localView2.setTag(localRefreshHeaderHolder);
    this.pullHeaderView = localView2;
    this.listView.setOverScrollHeader(localView2);
    this.listView.setOverScrollListener(this);
    this.listView.setOnItemClickListener(this);
    bindAdapter();
  }

  // Opens the chat of the discussion created through SelectMemberActivity
  @Override
  public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Only acts on RESULT_OK (-1) for request code 1300 with data, and then only when a roomId
    // extra is present.
    if ((-1 == paramInt2) && (paramInt1 == 1300) && (paramIntent != null))
    {
      String str1 = paramIntent.getStringExtra("roomId");
      if (str1 != null)
      {
        DiscussionInfo localDiscussionInfo = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findDiscussionInfo(str1);
        String str2;
        // Falls back to the default name when FriendManager does not know the room yet or the room
        // has no name, so the chat title is never null.
        if ((localDiscussionInfo == null) || (localDiscussionInfo.discussionName == null))
          str2 = this.hostActivity.getString(R.string.discuss_default_name);
        else
          str2 = localDiscussionInfo.discussionName;
        openDiscussionChat(str1, str2);
      }
    }
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long id)
  {
    Object localObject = paramAdapterView.getItemAtPosition(paramInt);
    // Positions without an item are skipped; any non-null item is assumed to be a DiscussionInfo.
    if (localObject != null)
      openDiscussionChat(((DiscussionInfo)localObject).uin, ((DiscussionInfo)localObject).discussionName);
  }

  @Override
  public final boolean onViewCompleteVisibleAndReleased(View paramView)
  {
    // i works as a flag and becomes 1 only when a network refresh request has been sent.
    int i = 0;
    RefreshHeaderHolder localRefreshHeaderHolder = (RefreshHeaderHolder)paramView.getTag();
    localRefreshHeaderHolder.arrowView.clearAnimation();
    if (NetworkUtil.isNetworkAvailable(this.context))
    {
      ((DiscussionHandler)this.app.getBusinessHandler("discussion")).refreshDiscussionList(Long.valueOf(this.app.getCurrentUin()));
      i = 1;
    }
    // Without network, the header shows the close icon and a retry message, and NoNetResetTask is
    // posted for 1200 ms later; true is returned in this case too.
    if (i == 0)
    {
      localRefreshHeaderHolder.arrowView.setImageResource(R.drawable.close_pushbanner);
      localRefreshHeaderHolder.tipView.setText(R.string.no_net_pls_tryagain_later);
      this.listView.postDelayed(new NoNetResetTask(this), 1200L);
      return true;
    }
    String str1 = getLastRefreshText();
    String str2;
    // For example, with a saved time the tip reads the loading text, a newline, then the last-time
    // label directly followed by the formatted time.
    if (str1 != null)
      str2 = String.format("%s\n%s%s", new Object[] { this.context.getString(R.string.str_refresh_loadding), this.context.getString(R.string.str_refresh_lasttime), str1 });
    else
      str2 = this.context.getString(R.string.str_refresh_loadding);
    // The arrow is hidden and the spinner shown until onDiscussionListUpdated switches the header
    // to its result state.
    localRefreshHeaderHolder.arrowView.setVisibility(8);
    localRefreshHeaderHolder.progressView.setVisibility(0);
    localRefreshHeaderHolder.tipView.setText(str2);
    return true;
  }

  @Override
  public final void onNotCompleteVisible(View paramView)
  {
    // Runs when the header is pulled but not fully shown: it restores the plain arrow image, which
    // a no-network or success icon may have replaced, and cancels its rotation.
    String str1 = getLastRefreshText();
    String str2;
    if (str1 != null)
      str2 = String.format("%s\n%s%s", new Object[] { this.context.getString(R.string.str_refresh_pull), this.context.getString(R.string.str_refresh_lasttime), str1 });
    else
      str2 = this.context.getString(R.string.str_refresh_pull);
    RefreshHeaderHolder localRefreshHeaderHolder = (RefreshHeaderHolder)paramView.getTag();
    localRefreshHeaderHolder.tipView.setText(str2);
    localRefreshHeaderHolder.arrowView.clearAnimation();
    localRefreshHeaderHolder.arrowView.setImageResource(R.drawable.refresh_arrow);
    localRefreshHeaderHolder.arrowView.setVisibility(0);
    localRefreshHeaderHolder.progressView.setVisibility(8);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.app.registerObserver(this.initObserver);
    this.app.registerObserver(this.mObserver);
    setupListHeaders();
  }

  @Override
  public final void onStart(Bundle arguments)
  {
    super.onStart(arguments);
    // The title bar is set up again on every start: the left button returns to frame 0 through
    // onClick, and the right text button opens member selection.
    this.hostActivity.getLeftTitleButton().setVisibility(0);
    this.hostActivity.getLeftTitleButton().setOnClickListener(this);
    this.hostActivity.getLeftTitleButton().setText(R.string.mainactivity_tab_contact);
    this.hostActivity.getRightImageView().setVisibility(8);
    // 4 is View.INVISIBLE, so the extra view keeps its space while hidden.
    this.hostActivity.getTitleExtraView().setVisibility(4);
    this.hostActivity.getRightTitleButton().setVisibility(0);
    this.hostActivity.getRightTitleButton().setText(R.string.troopseed_troop_list_view_entrence);
    this.hostActivity.getRightTitleButton().setOnClickListener(this);
    this.hostActivity.getTitleView().setText(R.string.contactactivity_tab_discussion);
  }

  @Override
  public final void onViewCompleteVisible(View paramView)
  {
    // Turns the arrow 180 degrees about its own centre (RELATIVE_TO_SELF, 0.5) in 100 ms;
    // fillAfter keeps it flipped until a later clearAnimation call.
    Animation localAnimation = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
    localAnimation.setDuration(100L);
    localAnimation.setFillAfter(true);
    String str1 = getLastRefreshText();
    String str2;
    if (str1 != null)
      str2 = String.format("%s\n%s%s", new Object[] { this.context.getString(R.string.str_refresh_release), this.context.getString(R.string.str_refresh_lasttime), str1 });
    else
      str2 = this.context.getString(R.string.str_refresh_release);
    RefreshHeaderHolder localRefreshHeaderHolder = (RefreshHeaderHolder)paramView.getTag();
    localRefreshHeaderHolder.tipView.setText(str2);
    localRefreshHeaderHolder.arrowView.startAnimation(localAnimation);
    localRefreshHeaderHolder.progressView.setVisibility(8);
  }

  @Override
  public final void onOverScrollFinished()
  {
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Redraws the rows on resume so the list reflects changes made while the frame was paused.
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onPause()
  {
    super.onPause();
  }

  @Override
  public final void onStop()
  {
    super.onStop();
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // Both observers are removed together, matching the pairs added in onCreate and onReload.
    this.app.unregisterObserver(this.initObserver);
    this.app.unregisterObserver(this.mObserver);
  }

  @Override
  protected final void onReload()
  {
    super.onReload();
    // Registration is repeated here after onDestroy unregisters them. bindAdapter then replaces the
    // adapter with a new instance on each call.
    this.app.registerObserver(this.initObserver);
    this.app.registerObserver(this.mObserver);
    bindAdapter();
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.et_search_keyword:
      // Reached from taps on the read-only search field set up in setupListHeaders.
      this.hostActivity.startSearch(2);
      break;
    case R.id.ivTitleBtnLeft:
      this.frameManager.showFrame(0);
      break;
    case R.id.ivTitleBtnRightText:
      // The extras configure SelectMemberActivity for creating a discussion; the returned roomId
      // is then opened in onActivityResult.
      Intent localIntent = new Intent(this.context, SelectMemberActivity.class);
      localIntent.putExtra("param_type", 3000);
      localIntent.putExtra("param_subtype", 0);
      localIntent.putExtra("param_from", 1002);
      localIntent.putExtra("param_entrance", 1);
      // Request code 1300 is the one checked in onActivityResult when the result comes back.
      startActivityForResult(localIntent, 1300);
      break;
    default:
      break;
    }
  }

  /**
   * Forwards discussion events to refreshAdapter. onDiscussionCacheLoaded and onDiscussionsChanged
   * always redraw, and onDiscussionListUpdated redraws on success; the other callbacks redraw only
   * when their boolean argument is true.
   */
  public final class DiscussionObserverImpl extends DiscussionObserver
  {
    DiscussionObserverImpl()
    {
    }

    @Override
    protected final void onDiscussionCacheLoaded()
    {
      DiscussionListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onDiscussionsLoaded(Boolean paramBoolean)
    {
      if (paramBoolean.booleanValue())
        DiscussionListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onDiscussionListUpdated(boolean paramBoolean)
    {
      // The holder comes from pullHeaderView's tag, because this callback is not given the header
      // view.
      DiscussionListInnerFrame.RefreshHeaderHolder localRefreshHeaderHolder = (DiscussionListInnerFrame.RefreshHeaderHolder)DiscussionListInnerFrame.this.pullHeaderView.getTag();
      if (paramBoolean)
      {
        // The time is saved before anything else, so the next pull shows this refresh as the last
        // one.
        DiscussionListInnerFrame.this.saveRefreshTime();
        localRefreshHeaderHolder.progressView.setVisibility(8);
        localRefreshHeaderHolder.arrowView.clearAnimation();
        localRefreshHeaderHolder.arrowView.setVisibility(0);
        localRefreshHeaderHolder.tipView.setText(R.string.str_refresh_success);
        localRefreshHeaderHolder.arrowView.setImageResource(R.drawable.refresh_sucess);
        DiscussionListInnerFrame.this.refreshAdapter();
      }
      // The reset task is posted after both success and failure; on failure the header stays in
      // its loading state until the task runs 1200 ms later.
      DiscussionListInnerFrame.this.listView.postDelayed(new RefreshDoneTask(this), 1200L);
    }

    @Override
    protected final void onDiscussionRefreshed(boolean paramBoolean, long paramLong)
    {
      if (paramBoolean)
        DiscussionListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onDiscussionMembersChanged(boolean paramBoolean, long paramLong, ArrayList<String> paramArrayList)
    {
      if (paramBoolean)
        DiscussionListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onDiscussionEntryChanged(boolean paramBoolean, Long paramLong)
    {
      if (paramBoolean)
        DiscussionListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onDiscussionMembersStored(boolean paramBoolean, String paramString)
    {
      if (paramBoolean)
        DiscussionListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onDiscussionInfoChanged(boolean paramBoolean, Object[] paramArrayOfObject)
    {
      if (paramBoolean)
        DiscussionListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onDiscussionsChanged()
    {
      DiscussionListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onDiscussionStatusChanged(boolean paramBoolean)
    {
      if (paramBoolean)
        DiscussionListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onDiscussionUinChanged(boolean paramBoolean, String paramString)
    {
      if (paramBoolean)
        DiscussionListInnerFrame.this.refreshAdapter();
    }
  }

  /**
   * Redraws the list once app initialisation reports success, so rows appear even if that happens
   * after the frame is built.
   */
  final class QQInitListener extends QQInitObserver
  {
    QQInitListener()
    {
    }

    @Override
    public final void onInitComplete(boolean paramBoolean)
    {
      if (paramBoolean)
        DiscussionListInnerFrame.this.refreshAdapter();
    }
  }

  /**
   * Holds the pull header's arrow, spinner and tip views so the callbacks avoid repeated
   * findViewById lookups; it is set as the header view's tag.
   */
  static final class RefreshHeaderHolder
  {
    public ImageView arrowView;
    public ProgressBar progressView;
    public TextView tipView;
  }
}
