/*
 * Displays the troop list in a pull-to-refresh XListView with a search-box header, and opens
 * ChatActivity for a tapped troop. Pulling past the top of the list drives the over-scroll
 * callbacks, which update the views held in one RefreshHeaderHolder: a pull hint with the arrow,
 * then a rotated arrow with a release hint, then either a network request with a spinner or a
 * no-network message. The request's outcome comes back through
 * TroopFriendListObserver.onTroopListRefreshed, which stores the refresh time in shared
 * preferences that getLastRefreshTime reads back for the header text. Three observers are
 * registered in onCreate and onReload and removed in onDestroy, and each refreshes the adapter
 * when troop or message data changes.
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
import com.tencent.mobileqq.adapter.TroopListAdapter2;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.QQInitObserver;
import com.tencent.mobileqq.app.proxy.ActionResp;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.widget.AdapterView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.Map;

import unnamed.TroopEntranceClickListener;
import unnamed.NoNetworkRetryTask;
import unnamed.RefreshSuccessResetTask;

public class TroopListInnerFrame extends InnerFrame
  implements View.OnClickListener, AdapterView.OnItemClickListener, OverScrollViewListener
{
  /**
   * Same value as the 1200 ms literal passed to postDelayed for the task posted after each refresh
   * attempt.
   */
  private static final int PULL_REFRESH_RESULT_DISAPPEAR_DELAY = 1200;
  /**
   * Serves as both the shared-preferences file name and the key for the last refresh time in
   * milliseconds, though the code below repeats the literal instead of this constant.
   */
  private static final String REC_LAST_TROOP_LIST_REFRESH_TIME = "rec_last_troop_list_refresh_time";
  /**
   * Replaced by a new TroopListAdapter2 in onCreate and onReload; refreshAdapter checks it for
   * null, so observer callbacks that arrive before it exists do nothing.
   */
  public TroopListAdapter2 adapter;
  private TroopFriendListObserver friendListObserver;
  private TroopInitObserver initObserver;
  public XListView listView;
  private TroopMessageObserver messageObserver;
  /**
   * Passed to the list as its over-scroll header, not added as a list header; onTroopListRefreshed
   * reads its tag directly, so onCreate must have inflated it before a refresh result arrives.
   */
  private View refreshHeader;

  /**
   * Each constructor builds the three observers, so the later registerObserver calls always
   * receive instances.
   */
  public TroopListInnerFrame(Context paramContext)
  {
    super(paramContext);
    this.initObserver = new TroopInitObserver();
    this.friendListObserver = new TroopFriendListObserver();
    this.messageObserver = new TroopMessageObserver();
  }

  public TroopListInnerFrame(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.initObserver = new TroopInitObserver();
    this.friendListObserver = new TroopFriendListObserver();
    this.messageObserver = new TroopMessageObserver();
  }

  public TroopListInnerFrame(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.initObserver = new TroopInitObserver();
    this.friendListObserver = new TroopFriendListObserver();
    this.messageObserver = new TroopMessageObserver();
  }

  @Override
  public final void onNotCompleteVisible(View paramView)
  {
    // With a stored time the tip has two lines: the pull hint, a newline, then the last-time label
    // followed by the formatted time; with none it shows only the pull hint.
    String str1 = getLastRefreshTime();
    String str2;
    if (str1 != null)
      str2 = String.format("%s\n%s%s", new Object[] { this.context.getString(R.string.str_refresh_pull), this.context.getString(R.string.str_refresh_lasttime), str1 });
    else
      str2 = this.context.getString(R.string.str_refresh_pull);
    // The cast relies on the view being the refresh header whose tag onCreate set; any view
    // without that holder tag fails here or at the next line.
    TroopListInnerFrame.RefreshHeaderHolder localRefreshHeaderHolder = (TroopListInnerFrame.RefreshHeaderHolder)paramView.getTag();
    localRefreshHeaderHolder.tipView.setText(str2);
    // Clears the 180-degree rotation left by onViewCompleteVisible so the arrow points back to
    // its starting direction when the user pulls back down.
    localRefreshHeaderHolder.arrowView.clearAnimation();
    localRefreshHeaderHolder.arrowView.setImageResource(R.drawable.refresh_arrow);
    // 0 is VISIBLE and 8 is GONE, so the arrow comes back and the spinner left from a loading
    // state is hidden.
    localRefreshHeaderHolder.arrowView.setVisibility(0);
    localRefreshHeaderHolder.progressBar.setVisibility(8);
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long id)
  {
    // Positions with no item are ignored; the cast below assumes every non-null item the adapter
    // returns is a TroopInfo.
    Object localObject = paramAdapterView.getItemAtPosition(paramInt);
    if (localObject != null)
    {
      String str1 = ((TroopInfo)localObject).troopuin;
      String str2 = ((TroopInfo)localObject).troopname;
      Intent localIntent = new Intent(this.context, ChatActivity.class);
      localIntent.putExtra("uin", str1);
      // The troop is looked up again in FriendManager by its troopuin only to get troopcode; when
      // there is no record or no code, the troop_uin extra is simply left out.
      FriendManager localFriendManager = (FriendManager)this.app.getManager("FRIEND_MANAGER");
      TroopInfo localTroopInfo = localFriendManager.findTroopInfo(str1);
      if ((localTroopInfo != null) && (localTroopInfo.troopcode != null))
        localIntent.putExtra("troop_uin", localTroopInfo.troopcode);
      localIntent.putExtra("uintype", 1);
      localIntent.putExtra("uinname", str2);
      startActivityForResult(localIntent, 0);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.listView = ((XListView)findViewById(R.id.lv_troops));
    LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
    View localView1 = localLayoutInflater.inflate(R.layout.search_box, this.listView, false);
    localView1.findViewById(R.id.btn_cancel_search).setVisibility(8);
    EditText localEditText = (EditText)localView1.findViewById(R.id.et_search_keyword);
    // Because the field cannot take focus on touch and shows no cursor, a tap reaches onClick,
    // which starts the host's search instead of editing text here.
    localEditText.setFocusableInTouchMode(false);
    localEditText.setOnClickListener(this);
    localEditText.setCursorVisible(false);
    this.listView.addHeaderView(localView1);
    this.refreshHeader = localLayoutInflater.inflate(R.layout.pull_down_refresh_header, this.listView, false);
    TroopListInnerFrame.RefreshHeaderHolder localRefreshHeaderHolder = new TroopListInnerFrame.RefreshHeaderHolder();
    localRefreshHeaderHolder.tipView = ((TextView)this.refreshHeader.findViewById(R.id.tv_update_tip));
    localRefreshHeaderHolder.arrowView = ((ImageView)this.refreshHeader.findViewById(R.id.iv_arrow));
    localRefreshHeaderHolder.progressBar = ((ProgressBar)this.refreshHeader.findViewById(R.id.pb_progress));
    // The callbacks receive only the header view, so this tag is how they reach the tip, arrow and
    // progress bar.
    this.refreshHeader.setTag(localRefreshHeaderHolder);
    this.listView.setOverScrollHeader(this.refreshHeader);
    this.listView.setOverScrollListener(this);
    this.listView.setOnItemClickListener(this);
    if (this.listView != null)
    {
      this.adapter = new TroopListAdapter2(this.context, this.app);
      this.listView.setAdapter(this.adapter);
    }
    // Paired with the unregister calls in onDestroy.
    this.app.registerObserver(this.initObserver);
    this.app.registerObserver(this.friendListObserver);
    this.app.registerObserver(this.messageObserver);
  }

  @Override
  public final void onStart(Bundle arguments)
  {
    super.onStart(arguments);
    // Configures the host's title bar: the left button is routed to onClick, and the right button
    // gets a TroopEntranceClickListener built from this frame.
    this.hostActivity.getLeftTitleButton().setVisibility(0);
    this.hostActivity.getLeftTitleButton().setOnClickListener(this);
    this.hostActivity.getLeftTitleButton().setText(R.string.mainactivity_tab_contact);
    this.hostActivity.getRightImageView().setVisibility(8);
    this.hostActivity.getTitleExtraView().setVisibility(8);
    TextView localTextView = this.hostActivity.getRightTitleButton();
    localTextView.setVisibility(0);
    localTextView.setText(R.string.troopseed_troop_list_view_entrence);
    localTextView.setOnClickListener(new TroopEntranceClickListener(this));
    this.hostActivity.getTitleView().setText(R.string.contactactivity_tab_troop);
  }

  @Override
  public final void onViewCompleteVisible(View paramView)
  {
    // Type 1 is RELATIVE_TO_SELF, so the arrow turns 180 degrees about its own center in 100 ms;
    // fillAfter keeps it turned until a later clearAnimation call.
    Animation localAnimation = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
    localAnimation.setDuration(100L);
    localAnimation.setFillAfter(true);
    String str1 = getLastRefreshTime();
    String str2;
    if (str1 != null)
      str2 = String.format("%s\n%s%s", new Object[] { this.context.getString(R.string.str_refresh_release), this.context.getString(R.string.str_refresh_lasttime), str1 });
    else
      str2 = this.context.getString(R.string.str_refresh_release);
    TroopListInnerFrame.RefreshHeaderHolder localRefreshHeaderHolder = (TroopListInnerFrame.RefreshHeaderHolder)paramView.getTag();
    localRefreshHeaderHolder.tipView.setText(str2);
    localRefreshHeaderHolder.arrowView.startAnimation(localAnimation);
    localRefreshHeaderHolder.progressBar.setVisibility(8);
  }

  @Override
  public final void onOverScrollFinished()
  {
  }

  @Override
  public final boolean onViewCompleteVisibleAndReleased(View paramView)
  {
    boolean bool1;
    TroopListInnerFrame.RefreshHeaderHolder localRefreshHeaderHolder = (TroopListInnerFrame.RefreshHeaderHolder)paramView.getTag();
    localRefreshHeaderHolder.arrowView.clearAnimation();
    // Performs the same check-and-request as requestTroopListRefresh: offline means no request is
    // sent and bool1 stays false.
    boolean bool2 = NetworkUtil.isNetworkAvailable(this.context);
    if (bool2)
    {
      FriendListHandler localFriendListHandler = (FriendListHandler)this.app.getBusinessHandler("friendlist");
      localFriendListHandler.requestTroopList();
      bool1 = true;
    }
    else
    {
      bool1 = false;
    }
    if (!bool1)
    {
      // Offline: the arrow shows a close icon with a retry-later message, and a NoNetworkRetryTask
      // built from this frame is posted to run after 1200 ms.
      localRefreshHeaderHolder.arrowView.setImageResource(R.drawable.close_pushbanner);
      localRefreshHeaderHolder.tipView.setText(R.string.no_net_pls_tryagain_later);
      this.listView.postDelayed(new NoNetworkRetryTask(this), 1200L);
    }
    else
    {
      String str1;
      String str2 = getLastRefreshTime();
      if (str2 != null)
        str1 = String.format("%s\n%s%s", new Object[] { this.context.getString(R.string.str_refresh_loadding), this.context.getString(R.string.str_refresh_lasttime), str2 });
      else
        str1 = this.context.getString(R.string.str_refresh_loadding);
      // Online: the spinner replaces the arrow and stays until onTroopListRefreshed handles the
      // result.
      localRefreshHeaderHolder.arrowView.setVisibility(8);
      localRefreshHeaderHolder.progressBar.setVisibility(0);
      localRefreshHeaderHolder.tipView.setText(str1);
    }
    // Returns true in both branches, whether or not a request went out.
    return true;
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Redraws from the adapter's current data, so changes made while the frame was hidden show on
    // return.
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
    // Without these calls the app would keep calling back into this frame after it is destroyed.
    this.app.unregisterObserver(this.initObserver);
    this.app.unregisterObserver(this.friendListObserver);
    this.app.unregisterObserver(this.messageObserver);
  }

  @Override
  protected final void onReload()
  {
    // Registers the observers again and gives the list a fresh adapter; the list's headers and
    // listeners from onCreate are kept.
    super.onReload();
    this.app.registerObserver(this.initObserver);
    this.app.registerObserver(this.friendListObserver);
    this.app.registerObserver(this.messageObserver);
    if (this.listView != null)
    {
      this.adapter = new TroopListAdapter2(this.context, this.app);
      this.listView.setAdapter(this.adapter);
    }
  }

  @Override
  public void onClick(View paramView)
  {
    // Dispatches on view id: the search field and the host's left title button are handled, and
    // any other id is ignored.
    switch (paramView.getId())
    {
    case R.id.et_search_keyword:
      this.hostActivity.startSearch(1);
      break;
    case R.id.ivTitleBtnLeft:
      this.frameManager.showFrame(0);
      break;
    default:
      break;
    }
  }

  private void initListView()
  {
    // Performs the same list, search-header and refresh-header setup as onCreate, ending with
    // initAdapter.
    this.listView = ((XListView)findViewById(R.id.lv_troops));
    LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
    View localView1 = localLayoutInflater.inflate(R.layout.search_box, this.listView, false);
    localView1.findViewById(R.id.btn_cancel_search).setVisibility(8);
    EditText localEditText = (EditText)localView1.findViewById(R.id.et_search_keyword);
    localEditText.setFocusableInTouchMode(false);
    localEditText.setOnClickListener(this);
    localEditText.setCursorVisible(false);
    this.listView.addHeaderView(localView1);
    this.refreshHeader = localLayoutInflater.inflate(R.layout.pull_down_refresh_header, this.listView, false);
    TroopListInnerFrame.RefreshHeaderHolder localRefreshHeaderHolder = new TroopListInnerFrame.RefreshHeaderHolder();
    localRefreshHeaderHolder.tipView = ((TextView)this.refreshHeader.findViewById(R.id.tv_update_tip));
    localRefreshHeaderHolder.arrowView = ((ImageView)this.refreshHeader.findViewById(R.id.iv_arrow));
    localRefreshHeaderHolder.progressBar = ((ProgressBar)this.refreshHeader.findViewById(R.id.pb_progress));
    this.refreshHeader.setTag(localRefreshHeaderHolder);
    this.listView.setOverScrollHeader(this.refreshHeader);
    this.listView.setOverScrollListener(this);
    this.listView.setOnItemClickListener(this);
    initAdapter();
  }

  private void initAdapter()
  {
    if (this.listView != null)
    {
      this.adapter = new TroopListAdapter2(this.context, this.app);
      this.listView.setAdapter(this.adapter);
    }
  }

  private void refreshAdapter()
  {
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  private void saveRefreshTime()
  {
    long l = System.currentTimeMillis();
    // Mode 0 is private; commit writes synchronously, and getLastRefreshTime reads the value back.
    this.context.getSharedPreferences("rec_last_troop_list_refresh_time", 0).edit().putLong("rec_last_troop_list_refresh_time", l).commit();
  }

  // Formatted time of the last successful refresh, or null if there was none.
  private String getLastRefreshTime()
  {
    // A stored value of 0, which is also the default when nothing was saved, counts as no refresh
    // yet.
    long l = this.context.getSharedPreferences("rec_last_troop_list_refresh_time", 0).getLong("rec_last_troop_list_refresh_time", 0L);
    if (l != 0L)
      return TimeFormatterUtils.formatRefreshTime(this.context, l);
    return null;
  }

  private void openTroopChat(String paramTroopUin, String paramTroopName)
  {
    // Builds the same chat intent as onItemClick, but from a uin and name given directly.
    Intent localIntent = new Intent(this.context, ChatActivity.class);
    localIntent.putExtra("uin", paramTroopUin);
    TroopInfo localTroopInfo = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findTroopInfo(paramTroopUin);
    if ((localTroopInfo != null) && (localTroopInfo.troopcode != null))
      localIntent.putExtra("troop_uin", localTroopInfo.troopcode);
    localIntent.putExtra("uintype", 1);
    localIntent.putExtra("uinname", paramTroopName);
    startActivityForResult(localIntent, 0);
  }

  /**
   * Reports only whether a request was sent; the result arrives later through
   * TroopFriendListObserver.onTroopListRefreshed.
   */
  private boolean requestTroopListRefresh()
  {
    boolean bool;
    if (NetworkUtil.isNetworkAvailable(this.context))
    {
      ((FriendListHandler)this.app.getBusinessHandler("friendlist")).requestTroopList();
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  /**
   * Most callbacks here refresh the adapter only when their success flag is true, so failed
   * updates leave the list as it was.
   */
  public final class TroopFriendListObserver extends FriendListObserver
  {
    TroopFriendListObserver()
    {
    }

    @Override
    protected final void onTroopManagerResult(int paramInt, byte paramByte, String paramString)
    {
      // Refreshes only for result type 6 or 2, and only when the byte is 0; every other
      // combination is ignored.
      if (paramInt == 6)
      {
        if (paramByte == 0)
          TroopListInnerFrame.this.refreshAdapter();
      }
      else if ((paramInt == 2) && (paramByte == 0))
        TroopListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onUpdate(boolean paramBoolean)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onUpdateTroopState(boolean paramBoolean, int paramInt, boolean paramBoolean1)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onActionResp(boolean paramBoolean, ActionResp paramActionResp)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onTroopInfoChanged(boolean paramBoolean, TroopInfo paramTroopInfo)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onUpdateTroop(boolean paramBoolean, String paramString)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onUpdateTroopMap(boolean paramBoolean, Map<String, Integer> paramMap)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onTroopListRefreshed(boolean paramBoolean)
    {
      // Uses the header's holder directly instead of a view passed in, because this callback comes
      // from the app, not from the list.
      TroopListInnerFrame.RefreshHeaderHolder localRefreshHeaderHolder = (TroopListInnerFrame.RefreshHeaderHolder)TroopListInnerFrame.this.refreshHeader.getTag();
      if (paramBoolean)
      {
        // On success the current time is stored under the same preferences key, so the next header
        // text shows it, and the arrow shows a success icon and message.
        long l = System.currentTimeMillis();
        TroopListInnerFrame.this.context.getSharedPreferences("rec_last_troop_list_refresh_time", 0).edit().putLong("rec_last_troop_list_refresh_time", l).commit();
        localRefreshHeaderHolder.progressBar.setVisibility(8);
        localRefreshHeaderHolder.arrowView.clearAnimation();
        localRefreshHeaderHolder.arrowView.setVisibility(0);
        localRefreshHeaderHolder.tipView.setText(R.string.str_refresh_success);
        localRefreshHeaderHolder.arrowView.setImageResource(R.drawable.refresh_sucess);
      }
      // Posted after both outcomes; after a failure the header keeps its loading state until this
      // RefreshSuccessResetTask runs 1200 ms later.
      TroopListInnerFrame.this.listView.postDelayed(new RefreshSuccessResetTask(this), 1200L);
    }

    @Override
    protected final void onUpdateTroopInfoList(boolean paramBoolean, ArrayList<TroopInfo> paramArrayList)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onUpdateTroopName(boolean paramBoolean, String paramString)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onUpdateTroopInfo(boolean paramBoolean)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }
  }

  /**
   * Refreshes the adapter once app initialization reports success.
   */
  final class TroopInitObserver extends QQInitObserver
  {
    TroopInitObserver()
    {
    }

    @Override
    public final void onInitFinished(boolean paramBoolean)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }
  }

  final class TroopMessageObserver extends MessageObserver
  {
    TroopMessageObserver()
    {
    }

    @Override
    protected final void onMessageChanged()
    {
      // Unlike the other callbacks, this one refreshes with no condition on every message change.
      TroopListInnerFrame.this.refreshAdapter();
    }

    @Override
    protected final void onMessageUpdated(boolean paramBoolean)
    {
      if (paramBoolean)
        TroopListInnerFrame.this.refreshAdapter();
    }
  }

  /**
   * One instance per refresh header, stored as its tag in onCreate and read back by every header
   * callback.
   */
  static final class RefreshHeaderHolder
  {
    public TextView tipView;
    public ImageView arrowView;
    public ProgressBar progressBar;
  }
}
