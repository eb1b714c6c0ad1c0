/*
 * Shows the account's friend groups in a pinned-header expandable list, keeping under each group
 * only the friends whose status is 10 or 11, with pull-to-refresh and a local search dialog.
 * onCreate builds the title bar and the list. The list's adapter rebuilds its groups and children
 * from the friend manager on every notifyDataSetChanged, and three observers, registered between
 * onStart and onStop, feed updates into that rebuild. The OverScrollViewListener callbacks drive
 * the pull-down header: a release asks for a friend-list refresh and sets `refreshing`, and
 * FriendListUpdateObserver later clears it, springs the header back, saves the refresh time and
 * toasts the result. The `autoRefresh` flag, rewritten by that observer, gates refresh requests
 * and most observer reloads.
 */
package com.tencent.mobileqq.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.adapter.BaseFacePreloadExpandableListAdapter;
import com.tencent.mobileqq.adapter.ContactsSearchResultAdapter;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.BusinessObserver;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.proxy.GroupActionResp;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.search.ContactSearchableFriend;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.PinnedHeaderExpandableListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.SearchBoxClickListener;
import unnamed.ChildClickListener;
import unnamed.RefreshHandler;
import unnamed.GroupReloadRunnable;
import unnamed.SearchTextWatcher;
import unnamed.ClearTextClickListener;
import unnamed.CancelSearchClickListener;
import unnamed.ResultListTouchListener;
import unnamed.ResultItemClickListener;

public class OnlineFriendsActivity extends BaseActivity implements OverScrollViewListener
{
  /**
   * Same text as the preferences file name and key that getLastRefreshText and saveRefreshTime
   * spell out literally.
   */
  private static final String LAST_REFRESH_TIME = "online_friends_last_refresh_time";
  private static final int MIN_REFRESH_INTERVAL = 1000;
  private static final int PULL_REFRESH_RESULT_DISAPPEAR_DELAY = 1200;
  /**
   * Screen density, read in initListView to turn the group indicator bounds into pixels.
   */
  private float density;
  private PinnedHeaderExpandableListView expandableList;
  public FriendsAdapter friendsAdapter;
  private BusinessObserver friendListObserver = new FriendListUpdateObserver();
  private BusinessObserver cardObserver = new CardUpdateObserver();
  private BusinessObserver messageObserver = new FriendMessageObserver();
  private View refreshHeader;
  public SearchDialog searchDialog;
  public LinearLayout rootLayout;
  public RelativeLayout titleBar;
  public TextView titleView;
  /**
   * Total number of listed friends across all groups, recomputed by FriendsAdapter.reloadData and
   * left as it was when the friend manager returns no group list.
   */
  public int onlineCount = 0;
  /**
   * Starts true, so the first pull-to-refresh sends a request; onUpdateFriendList rewrites it
   * after every friend-list update.
   */
  private boolean autoRefresh = true;
  /**
   * Set whenever a refresh is started with the network available, and cleared by
   * onUpdateFriendList, which uses it to tell a user-started refresh from other updates.
   */
  private boolean refreshing = false;
  private Handler handler = new RefreshHandler(this);

  @Override
  protected void onStart()
  {
    // Observers are added here and removed in onStop, so callbacks reach this activity only while
    // it is started.
    this.app.addObserver(this.friendListObserver);
    this.app.addObserver(this.cardObserver);
    this.app.addObserver(this.messageObserver);
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    this.app.removeObserver(this.friendListObserver);
    this.app.removeObserver(this.cardObserver);
    this.app.removeObserver(this.messageObserver);
    super.onStop();
  }

  @Override
  public void onOverScrollFinished()
  {
  }

  /**
   * Called while the refresh header is only partly pulled out: shows the pull prompt, adds a
   * second line with the last refresh time when one has been saved, and shows the arrow instead of
   * the progress bar.
   */
  @Override
  public final void onNotCompleteVisible(View headerView)
  {
    String lastRefreshText = getLastRefreshText();
    String str;
    if (lastRefreshText != null)
    {
      str = String.format("%s\n%s%s", new Object[] { getActivity().getString(R.string.str_refresh_pull), getActivity().getString(R.string.str_refresh_lasttime), lastRefreshText });
    }
    else
    {
      str = getActivity().getString(R.string.str_refresh_pull);
    }

    RefreshHeaderHolder holder = (RefreshHeaderHolder)headerView.getTag();
    holder.tipView.setText(str);
    // Clears any flip left by onViewCompleteVisible, so the arrow points back to its pull-down
    // direction.
    holder.arrowView.clearAnimation();
    holder.arrowView.setImageResource(R.drawable.refresh_arrow_2);
    holder.arrowView.setVisibility(0);
    holder.progressView.setVisibility(8);
  }

  /**
   * Called once the header is fully shown but not yet released: switches the text to the release
   * prompt and flips the arrow, so letting go now starts a refresh.
   */
  @Override
  public final void onViewCompleteVisible(View headerView)
  {
    // Type 1 is RELATIVE_TO_SELF, so the arrow flips 180 degrees about its own centre over 100 ms.
    // setFillAfter keeps it flipped until onNotCompleteVisible or onViewCompleteVisibleAndReleased clears the animation.
    RotateAnimation upAnimation = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
    upAnimation.setDuration(100L);
    upAnimation.setFillAfter(true);

    String lastRefreshText = getLastRefreshText();
    String str;
    if (lastRefreshText != null)
    {
      str = String.format("%s\n%s%s", new Object[] { getActivity().getString(R.string.str_refresh_release), getActivity().getString(R.string.str_refresh_lasttime), lastRefreshText });
    }
    else
    {
      str = getActivity().getString(R.string.str_refresh_release);
    }

    RefreshHeaderHolder holder = (RefreshHeaderHolder)headerView.getTag();
    holder.tipView.setText(str);
    holder.arrowView.startAnimation(upAnimation);
    holder.progressView.setVisibility(8);
  }

  /**
   * Called when a fully shown header is released. It swaps the arrow for the progress bar and
   * shows the loading prompt, then starts a refresh if the network is available. The return value
   * reports whether a refresh was started; a false result comes with a no-network toast.
   */
  @Override
  public final boolean onViewCompleteVisibleAndReleased(View headerView)
  {
    RefreshHeaderHolder holder = (RefreshHeaderHolder)headerView.getTag();
    holder.arrowView.clearAnimation();

    String lastRefreshText = getLastRefreshText();
    String str;
    if (lastRefreshText != null)
    {
      str = String.format("%s\n%s%s", new Object[] { getActivity().getString(R.string.str_refresh_loadding), getActivity().getString(R.string.str_refresh_lasttime), lastRefreshText });
    }
    else
    {
      str = getActivity().getString(R.string.str_refresh_loadding);
    }

    holder.arrowView.setVisibility(8);
    holder.progressView.setVisibility(0);
    holder.tipView.setText(str);

    // With the network up but autoRefresh false, no request is sent, yet `refreshing` is still set
    // and true is returned.
    boolean isRefreshing = false;
    if (NetworkUtil.isNetSupport(this))
    {
      if (this.autoRefresh)
      {
        FriendListHandler handler = (FriendListHandler)this.app.getBusinessHandler("friendlist");
        handler.refreshFriendList();
      }
      this.refreshing = true;
      isRefreshing = true;
    }

    if (!isRefreshing)
      QQToast.makeText(this, QQToast.TYPE_FAIL, R.string.no_net_pls_tryagain_later, 0).showWithOffset(this.titleBar.getHeight());
    return isRefreshing;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // requestWindowFeature must come before setContentView, and the init methods look up views of
    // that layout. initListView also creates FriendsAdapter, whose constructor loads the lists and
    // sends the first refresh request.
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.online_friend_activity);
    initTitleViews();
    initLayerTypes();
    initListView();
  }

  /**
   * Only the left back button stays visible, labelled with the tab title string; the other two
   * title buttons are hidden.
   */
  private void initTitleViews()
  {
    this.rootLayout = ((LinearLayout)findViewById(R.id.root));

    this.titleBar = ((RelativeLayout)findViewById(R.id.rl_title_bar));
    this.titleView = ((TextView)findViewById(R.id.ivTitleName));

    TextView backBtn = (TextView)findViewById(R.id.ivTitleBtnLeft);
    backBtn.setVisibility(View.VISIBLE);
    backBtn.setText(R.string.tab_title_leba);
    backBtn.setOnClickListener(new unnamed.BackClickListener(this));

    TextView leftBtn = (TextView)findViewById(R.id.ivTitleBtnLeftButton);
    leftBtn.setVisibility(View.GONE);

    TextView rightTextBtn = (TextView)findViewById(R.id.ivTitleBtnRightText);
    rightTextBtn.setVisibility(View.GONE);

    IphoneTitleBarActivity.setLayerType(rightTextBtn);
    IphoneTitleBarActivity.setLayerType(leftBtn);
  }

  /**
   * Puts the common title bar and the back button on software layers through setLayerType below;
   * on API 10 and lower nothing changes.
   */
  private void initLayerTypes()
  {
    setLayerType(findViewById(R.id.rlCommenTitle));
    setLayerType((TextView)findViewById(R.id.ivTitleBtnLeft));
  }

  // Switches the view to a software layer through reflection on API levels above 10.
  private static void setLayerType(View view)
  {
    if (view != null)
    {
      // setLayerType exists on View only from API 11, hence the version check and the call through
      // reflection.
      if (Build.VERSION.SDK_INT <= 10)
        return;
      try
      {
        Method method = view.getClass().getMethod("setLayerType", new Class[] { Integer.TYPE, Paint.class });
        // A null Paint sets no layer paint. Any reflection failure is swallowed and leaves the
        // view as it was.
        method.invoke(view, new Object[] { Integer.valueOf(1), null });
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Builds the list: the search box goes in as a non-selectable header before setAdapter, and the
   * pull-down header with its holder is attached last. The adapter also serves as the scroll
   * listener.
   */
  private void initListView()
  {
    ChnToSpell.initChnToSpellDB(this);
    Resources res = getResources();
    this.density = res.getDisplayMetrics().density;

    this.expandableList = ((PinnedHeaderExpandableListView)findViewById(R.id.friend_pull_refresh_list));
    this.expandableList.setGroupIndicator(res.getDrawable(R.drawable.contact_buddy_list_group_indicator));
    this.expandableList.setSelector(R.color.transparent);
    this.expandableList.setDividerHeight(0);
    // Indicator bounds of 14 and 26 dp in pixels; at density 2.0 they become 28 and 52.
    this.expandableList.setIndicatorBounds((int)(this.density * 14.0F), (int)(this.density * 26.0F));
    this.friendsAdapter = new FriendsAdapter(this, this.app, this.expandableList);
    this.expandableList.setOnScrollListener(this.friendsAdapter);
    this.expandableList.setContentBackgroundColor(res.getColor(R.color.common_bg));

    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // Inflated with the list as parent but not attached (false), so it gets the list's layout
    // params while addHeaderView does the attaching.
    View searchBox = inflater.inflate(R.layout.search_box, this.expandableList, false);
    searchBox.findViewById(R.id.btn_cancel_search).setVisibility(View.GONE);
    EditText searchInput = (EditText)searchBox.findViewById(R.id.et_search_keyword);
    // The box acts only as a button: it cannot take focus or show a cursor, and a click goes to
    // SearchBoxClickListener.
    searchInput.setFocusableInTouchMode(false);
    searchInput.setOnClickListener(new unnamed.SearchBoxClickListener(this));
    searchInput.setCursorVisible(false);
    this.expandableList.addHeaderView(searchBox, null, false);
    this.expandableList.setAdapter(this.friendsAdapter);
    this.expandableList.setOnChildClickListener(new unnamed.ChildClickListener(this));

    this.refreshHeader = getLayoutInflater().inflate(R.layout.pull_down_refresh_header, this.expandableList, false);
    RefreshHeaderHolder holder = new RefreshHeaderHolder();
    holder.tipView = ((TextView)this.refreshHeader.findViewById(R.id.tv_update_tip));
    holder.arrowView = ((ImageView)this.refreshHeader.findViewById(R.id.iv_arrow));
    holder.progressView = ((ProgressBar)this.refreshHeader.findViewById(R.id.pb_progress));
    // onNotCompleteVisible, onViewCompleteVisible and onViewCompleteVisibleAndReleased cast this tag back to RefreshHeaderHolder. It
    // must be set before the header is attached.
    this.refreshHeader.setTag(holder);
    this.expandableList.setOverScrollHeader(this.refreshHeader);
    this.expandableList.setOverScrollListener(this);
  }

  /**
   * Opens a chat with the given uin unless it matches the signed-in account (compared ignoring
   * case), in which case nothing happens. When the friend manager knows the friend, its
   * cSpecialFlag is passed widened to int.
   */
  public void openChatActivity(String uin, int uinType, String uinName)
  {
    if (!uin.equalsIgnoreCase(this.app.getCurrentAccountUin()))
    {
      Intent intent = new Intent(getActivity(), ChatActivity.class);
      intent.putExtra("uin", uin);
      FriendManager fm = (FriendManager)this.app.getManager("FRIEND_MANAGER");

      if (fm != null)
      {
        Friends friend = fm.findFriendByUin(String.valueOf(uin));
        if (friend != null)
          intent.putExtra("cSpecialFlag", (int)friend.cSpecialFlag);
      }
      intent.putExtra("uintype", uinType);
      intent.putExtra("uinname", uinName);
      startActivity(intent);
    }
  }

  /**
   * Returns whether the network was available, which is also whether `refreshing` was set.
   */
  private boolean requestFriendList()
  {
    boolean isRefreshing = false;
    if (NetworkUtil.isNetSupport(this))
    {
      if (this.autoRefresh)
      {
        FriendListHandler handler = (FriendListHandler)this.app.getBusinessHandler("friendlist");
        // This is the same network path as onViewCompleteVisibleAndReleased but shows no toast. It still marks
        // `refreshing` whenever the network is available.
        handler.refreshFriendList();
      }
      this.refreshing = true;
      isRefreshing = true;
    }
    return isRefreshing;
  }

  /**
   * Goes through the overridden notifyDataSetChanged, so the group and friend data are reloaded
   * too.
   */
  private void refreshAdapter()
  {
    this.friendsAdapter.notifyDataSetChanged();
  }

  /**
   * Returns null when no time has been saved, since a missing key reads as 0; callers then show
   * only the prompt line. Otherwise returns the saved milliseconds formatted by
   * TimeFormatterUtils.
   */
  private String getLastRefreshText()
  {
    SharedPreferences sp = getActivity().getSharedPreferences("online_friends_last_refresh_time", 0);

    String lastRefreshText = null;
    long lastFlushTime = sp.getLong("online_friends_last_refresh_time", 0L);
    if (lastFlushTime != 0L)
      lastRefreshText = TimeFormatterUtils.formatRefreshTime(getActivity(), lastFlushTime);
    return lastRefreshText;
  }

  /**
   * Stores the wall-clock time in milliseconds; commit writes it synchronously. Called only after
   * a successful user-started refresh.
   */
  private void saveRefreshTime()
  {
    long currentTimeMillis = System.currentTimeMillis();
    getActivity().getSharedPreferences("online_friends_last_refresh_time", 0).edit().putLong("online_friends_last_refresh_time", currentTimeMillis).commit();
  }

  /**
   * Reloads the list on any message change, but only while autoRefresh is true.
   */
  final class FriendMessageObserver extends MessageObserver
  {
    FriendMessageObserver()
    {
    }

    @Override
    protected final void onMessageChanged()
    {
      if (OnlineFriendsActivity.this.autoRefresh)
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Reloads on a successful card update while autoRefresh is true; failed updates are ignored.
   */
  final class CardUpdateObserver extends CardObserver
  {
    CardUpdateObserver()
    {
    }

    @Override
    protected final void onCardUpdated(boolean isSuccess, Card card)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Friend-list callbacks. onUpdateFriendList ends a pull-to-refresh; each other callback reloads
   * the adapter only when autoRefresh is true and its update succeeded (for face changes, when the
   * uin is non-null).
   */
  final class FriendListUpdateObserver extends FriendListObserver
  {
    FriendListUpdateObserver()
    {
    }

    @Override
    protected final void onUpdateFriendList(boolean isSuccess, boolean isFirstPull)
    {
      // Success on a later pull turns this off, and failure or a first pull turns it back on. For
      // example, isSuccess=true with isFirstPull=false gives false. While it is false, every other
      // observer callback skips its adapter reload, and onViewCompleteVisibleAndReleased sends no request.
      OnlineFriendsActivity.this.autoRefresh = ((isFirstPull) || (!isSuccess));

      // Read before `refreshing` is cleared, so the later check knows whether this update ended a
      // user-started refresh.
      boolean reqChanged = OnlineFriendsActivity.this.refreshing;
      // Ends a user-started refresh: the time is saved only on success, the header springs back
      // and the adapter reloads whatever autoRefresh now is.
      if (OnlineFriendsActivity.this.refreshing)
      {
        OnlineFriendsActivity.this.refreshing = false;
        OnlineFriendsActivity.this.refreshHeader.getTag();
        if (isSuccess)
          OnlineFriendsActivity.this.saveRefreshTime();
        OnlineFriendsActivity.this.expandableList.springBackOverScrollHeader();
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();

        int toastType = isSuccess ? QQToast.TYPE_SUCCESS : QQToast.TYPE_FAIL;
        int stringId = isSuccess ? R.string.str_refresh_success : R.string.str_refresh_failed_retry;
        QQToast.makeText(OnlineFriendsActivity.this, toastType, stringId, 0).showWithOffset(OnlineFriendsActivity.this.titleBar.getHeight());
      }
      // Updates that ended no refresh reload only when the autoRefresh just computed is true; e.g.
      // a successful later pull with refreshing false leaves the list as it is.
      if (!reqChanged)
        if (OnlineFriendsActivity.this.autoRefresh)
          OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onGroupListChanged(boolean isSuccess)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onFriendChanged(String uin, boolean isSuccess)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onFriendInfoChanged(boolean isSuccess, String uin)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onFriendCardChanged(boolean isSuccess, Card card)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    /**
     * There is no success flag here; a non-null uin is the condition instead, and num is not read.
     */
    @Override
    protected final void onFriendFaceChanged(String uin, byte num)
    {
      if ((uin != null) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onAddGroup(boolean isSuccess, GroupActionResp resp)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onFriendRemarkChanged(boolean isSuccess, String uin)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onMoveFriendToGroup(boolean isSuccess, Bundle bundle)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onFriendListChanged(boolean isSuccess)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onFriendDataChanged(boolean isSuccess, Object data)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onRenameGroup(boolean isSuccess, GroupActionResp resp)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onDeleteGroup(boolean isSuccess, GroupActionResp resp)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onFriendStatusChanged(boolean isSuccess)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onFriendNameChanged(boolean isSuccess, String first, String second)
    {
      if ((isSuccess) && (OnlineFriendsActivity.this.autoRefresh))
        OnlineFriendsActivity.this.friendsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Holds the friend manager's group list and, per group id, the friends with status 10 or 11.
   * Every notifyDataSetChanged rebuilds both before telling the list, while onAdapterReset
   * notifies without a rebuild. All group and child ids are 0 and hasStableIds is false.
   */
  public final class FriendsAdapter extends BaseFacePreloadExpandableListAdapter
  {
    /**
     * Null until the friend manager returns a list; getGroupCount and getChildrenCount then report
     * 0.
     */
    private ArrayList<Entity> groups;
    /**
     * Keyed by boxed group_id; reloadData overwrites each listed group's entry but never clears
     * the map.
     */
    private HashMap<Integer, ArrayList<Entity>> childrenByGroup = new HashMap();

    /**
     * Loads the data synchronously from the friend manager, then asks for a fresh friend list,
     * whose result comes back through FriendListUpdateObserver.
     */
    public FriendsAdapter(Context context, QQAppInterface app, PinnedHeaderExpandableListView list)
    {
      super(context, app, list);
      reloadData();
      FriendListHandler handler = (FriendListHandler)app.getBusinessHandler("friendlist");
      handler.refreshFriendList();
    }

    @Override
    public final Object getChild(int groupPos, int childPos)
    {
      // Looks up the group's id in childrenByGroup, so the group must have been filled by
      // reloadData.
      return ((ArrayList)this.childrenByGroup.get(((Groups)this.groups.get(groupPos)).group_id)).get(childPos);
    }

    @Override
    public final long getChildId(int groupPos, int childPos)
    {
      return 0L;
    }

    /**
     * Reuses convertView through its ChildViewHolder tag and inflates only when none is passed.
     * Shows the display name from the friend manager, the signature, a status icon and the face
     * bitmap.
     */
    @Override
    public final View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent)
    {
      ChildViewHolder holder;
      if (convertView == null)
      {
        convertView = OnlineFriendsActivity.this.getLayoutInflater().inflate(R.layout.contact_list_item, parent, false);

        holder = new ChildViewHolder();
        holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
        holder.stateView = (ImageView)convertView.findViewById(R.id.stateicon);
        holder.nameView = (TextView)convertView.findViewById(R.id.text1);
        holder.signatureView = (TextView)convertView.findViewById(R.id.text2);
        convertView.setTag(holder);
      }
      else
      {
        holder = (ChildViewHolder)convertView.getTag();
      }

      Friends friend = (Friends)getChild(groupPos, childPos);

      FriendManager friendMgr = (FriendManager)OnlineFriendsActivity.this.app.getManager("FRIEND_MANAGER");
      holder.nameView.setText(friendMgr.getFriendDisplayName(friend.uin));
      holder.signatureView.setText(friend.signature);

      // ContactUtils folds several status fields into one code; only codes 7, 1, 2 and 3 get an
      // icon, and any other clears it, so a recycled row never keeps an old icon.
      int status = ContactUtils.getFriendStatus(friend.status, friend.detalStatusFlag, friend.isMqqOnLine, friend.sqqOnLineState);
      ImageView stateView = holder.stateView;
      switch (status)
      {
      case 7:
        stateView.setImageResource(R.drawable.status_shield);
        break;
      case 1:
        stateView.setImageResource(R.drawable.status_leave);
        break;
      case 2:
        stateView.setImageResource(R.drawable.status_busy);
        break;
      case 3:
        stateView.setImageResource(R.drawable.status_qme);
        break;
      default:
        stateView.setImageDrawable(null);
      }

      holder.iconView.setImageBitmap(getFaceBitmap(friend));
      return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPos)
    {
      // Boxes group_id to match the Integer keys that reloadData stores.
      return this.groups == null ? 0 : ((ArrayList)this.childrenByGroup.get(Integer.valueOf(((Groups)this.groups.get(groupPos)).group_id))).size();
    }

    @Override
    public final Object getGroup(int groupPos)
    {
      return this.groups.get(groupPos);
    }

    @Override
    public final int getGroupCount()
    {
      return this.groups == null ? 0 : this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPos)
    {
      return 0L;
    }

    /**
     * Same holder reuse as getChildView; the number shown is the count of friends kept for the
     * group after the status filter, not its full size.
     */
    @Override
    public final View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent)
    {
      GroupViewHolder holder;
      if (convertView == null)
      {
        convertView = OnlineFriendsActivity.this.getLayoutInflater().inflate(R.layout.contact_buddy_list_group, parent, false);

        holder = new GroupViewHolder();
        holder.groupNameView = ((TextView)convertView.findViewById(R.id.group_name));
        holder.contactCountView = ((TextView)convertView.findViewById(R.id.contact_count));
        convertView.setTag(holder);
      }
      else
      {
        holder = (GroupViewHolder)convertView.getTag();
      }

      Groups group = (Groups)getGroup(groupPos);
      holder.groupNameView.setText(group.group_name);
      holder.contactCountView.setText(String.valueOf(getChildrenCount(groupPos)));
      return convertView;
    }

    @Override
    public final boolean hasStableIds()
    {
      return false;
    }

    /**
     * Rebuilds the data first so the list reads the new groups and children; refreshAdapter and
     * every observer reload come through here.
     */
    @Override
    public final void notifyDataSetChanged()
    {
      reloadData();
      super.notifyDataSetChanged();
    }

    /**
     * Notifies through super, so a reset does not trigger another reloadData.
     */
    @Override
    protected final void onAdapterReset()
    {
      super.onAdapterReset();
      super.notifyDataSetChanged();
    }

    /**
     * synchronized so reloads on this adapter cannot interleave their writes to groups,
     * childrenByGroup and onlineCount. Friends keep their list order; e.g. a group whose friends
     * have status 10, 20 and 11 gets two children and adds 2 to onlineCount. A group with a null
     * friend list gets an empty list.
     */
    private synchronized void reloadData()
    {
      FriendManager friendMgr = (FriendManager)OnlineFriendsActivity.this.app.getManager("FRIEND_MANAGER");
      this.groups = friendMgr.getGroupList();

      if (this.groups != null)
      {
        // Reset only when a group list exists; with a null list the previous count stays.
        OnlineFriendsActivity.this.onlineCount = 0;
        Iterator groupIterator = this.groups.iterator();
        while (groupIterator.hasNext())
        {
          Groups group = (Groups)groupIterator.next();
          ArrayList childList = friendMgr.getGroupFriends(String.valueOf(group.group_id));
          ArrayList onlingFriends = new ArrayList();

          if (childList != null)
          {
            Iterator friendIterator = childList.iterator();
            while (friendIterator.hasNext())
            {
              Entity entity = (Entity)friendIterator.next();
              Friends friend = (Friends)entity;
              // only friends with status 10 or 11 are listed
              if ((friend.status == 10) || (friend.status == 11))
                onlingFriends.add(friend);
            }
          }
          this.childrenByGroup.put(Integer.valueOf(group.group_id), onlingFriends);
          OnlineFriendsActivity.this.onlineCount += onlingFriends.size();
        }

      }

      // Posted to the UI thread after every reload, even when the group list is null.
      OnlineFriendsActivity.this.runOnUiThread(new GroupReloadRunnable(this));
    }

    @Override
    public final boolean isChildSelectable(int groupPos, int childPos)
    {
      return true;
    }

    @Override
    public final int getGroupLayoutRes()
    {
      return R.layout.contact_buddy_list_group;
    }

    /**
     * Binds the pinned group header. A view without a holder is set up once: its fake indicator is
     * made visible and the holder stored in its tag; later calls only rebind the name and count.
     */
    @Override
    public final void bindGroupView(View convertView, int groupPos)
    {
      GroupViewHolder holder = (GroupViewHolder)convertView.getTag();
      if (holder == null)
      {
        holder = new GroupViewHolder();
        convertView.findViewById(R.id.iv_fake_indicator).setVisibility(View.VISIBLE);
        holder.groupNameView = ((TextView)convertView.findViewById(R.id.group_name));
        holder.contactCountView = ((TextView)convertView.findViewById(R.id.contact_count));
        convertView.setTag(holder);
      }
      Groups group = (Groups)getGroup(groupPos);
      holder.groupNameView.setText(group.group_name);
      holder.contactCountView.setText(String.valueOf(getChildrenCount(groupPos)));
    }

    final class ChildViewHolder
    {
      public ImageView iconView;
      public ImageView stateView;
      public TextView nameView;
      public TextView signatureView;

      ChildViewHolder()
      {
      }
    }

    final class GroupViewHolder
    {
      public TextView groupNameView;
      public TextView contactCountView;

      GroupViewHolder()
      {
      }
    }
  }

  /**
   * Views of the pull-down header, stored in its tag by initListView for the three over-scroll
   * callbacks.
   */
  static final class RefreshHeaderHolder
  {
    public TextView tipView;
    public ImageView arrowView;
    public ProgressBar progressView;

    RefreshHeaderHolder()
    {
    }
  }

  /**
   * Full-width dialog that searches every friend in the database, not only the listed ones. The
   * constructor loads the searchable contacts once, so changes made after that are not seen.
   * Typing filters the adapter, and an empty or blank query hides the result area.
   */
  public final class SearchDialog extends Dialog
  {
    private EditText searchEditText;
    private ContactsSearchResultAdapter searchAdapter;
    private ListView resultList;

    public SearchDialog(Context context)
    {
      super(context);
      QQAppInterface app = OnlineFriendsActivity.this.app;
      List searchFriends = loadSearchableContacts();
      this.searchAdapter = new ContactsSearchResultAdapter(context, searchFriends);
      // Window settings are applied before setContentView, and the bind methods run after it
      // because they look up the dialog's views.
      requestWindowFeature(1);
      getWindow().setSoftInputMode(4);
      getWindow().setBackgroundDrawable(new ColorDrawable());
      setContentView(R.layout.contact_local_search_dialog);
      // The attributes object is edited in place: origin at 0,0 and width -1, which is
      // match-parent.
      WindowManager.LayoutParams attr = getWindow().getAttributes();
      attr.x = 0;
      attr.y = 0;
      attr.width = -1;
      attr.windowAnimations = android.R.style.Animation;
      attr.gravity = 51;
      bindSearchInput();
      bindClearButton();
      bindCancelButton();
      bindResultList();
    }

    /**
     * Queries friends with groupid >= 0, ordered by status then name, and attaches to each its
     * group's name; a friend whose group is not found gets null. The entity manager is closed
     * before returning.
     */
    private List<IContactSearchable> loadSearchableContacts()
    {
      EntityManager entityMgr = OnlineFriendsActivity.this.app.getEntityManagerFactory().createEntityManager();
      List result = new ArrayList();
      List friendList = entityMgr.query(Friends.class, "groupid>=?", new String[] { "0" }, "status,name", null);
      List groups = entityMgr.queryAll(Groups.class);
      HashMap friendGroupMap = new HashMap();
      Iterator groupIterator = groups.iterator();
      while (groupIterator.hasNext())
      {
        Groups group = (Groups)groupIterator.next();
        // Both this key and the lookup by Integer.valueOf(friend.groupid) box to Integer, so the
        // lookups match.
        friendGroupMap.put(group.group_id, group.group_name);
      }
      if (friendList != null)
      {
        Iterator friendIterator = friendList.iterator();
        while (friendIterator.hasNext())
        {
          Friends friend = (Friends)friendIterator.next();
          ContactSearchableFriend searchableFriend = new ContactSearchableFriend(OnlineFriendsActivity.this, OnlineFriendsActivity.this.app, friend, (String)friendGroupMap.get(Integer.valueOf(friend.groupid)));
          result.add(searchableFriend);
        }
      }
      entityMgr.close();
      return (List)result;
    }

    /**
     * Text changes go to SearchTextWatcher; focus is requested so the input receives typing as
     * soon as the dialog opens.
     */
    private void bindSearchInput()
    {
      this.searchEditText = ((EditText)findViewById(R.id.et_search_keyword));
      this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
      this.searchEditText.setSelection(0);
      this.searchEditText.requestFocus();
    }

    private void bindClearButton()
    {
      ((ImageButton)findViewById(R.id.ib_clear_text)).setOnClickListener(new ClearTextClickListener(this));
    }

    private void bindCancelButton()
    {
      Button cancelBtn = (Button)findViewById(R.id.btn_cancel_search);
      cancelBtn.setVisibility(View.VISIBLE);
      cancelBtn.setOnClickListener(new CancelSearchClickListener(this));
    }

    private void bindResultList()
    {
      // The empty-result hint loses its icons and gets the search-empty text; its visibility is
      // toggled after each filter.
      TextView emptyHint = (TextView)findViewById(R.id.no_result);
      emptyHint.setCompoundDrawables(null, null, null, null);
      emptyHint.setText(R.string.search_empty_result);
      this.resultList = ((ListView)findViewById(R.id.search_result_list));
      this.resultList.setAdapter(this.searchAdapter);
      this.resultList.setOnTouchListener(new ResultListTouchListener(this));
      this.resultList.setOnItemClickListener(new ResultItemClickListener(this));
    }

    /**
     * An empty or whitespace-only query hides the result area without filtering; e.g. for "  "
     * trim gives length 0. Otherwise the adapter filters, and the no-result hint shows when its
     * count is 0.
     */
    private void showSearchResults(String input)
    {
      if ((input.equals("")) || (input.trim().length() == 0))
      {
        findViewById(R.id.result_layout).setVisibility(View.GONE);
      }
      else
      {
        findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
        this.searchAdapter.filter(input);

        if (this.searchAdapter.getCount() == 0)
          findViewById(R.id.no_result).setVisibility(View.VISIBLE);
        else
          findViewById(R.id.no_result).setVisibility(View.GONE);
      }
    }

    /**
     * Static accessors that take the dialog as an argument and give code outside it the private
     * search field and adapter.
     */
    public static EditText getSearchEditText(SearchDialog searchDialog)
    {
      return searchDialog.searchEditText;
    }
    public static ContactsSearchResultAdapter getSearchAdapter(SearchDialog searchDialog) {
      return searchDialog.searchAdapter;
    }

    /**
     * Same steps as showSearchResults, applied to the dialog passed in.
     */
    public static void filterSearchResults(SearchDialog searchDialog, String input)
    {
      if ((input.equals("")) || (input.trim().length() == 0))
      {
        searchDialog.findViewById(R.id.result_layout).setVisibility(View.GONE);
      }
      else
      {
        searchDialog.findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
        searchDialog.searchAdapter.filter(input);

        if (searchDialog.searchAdapter.getCount() == 0)
          searchDialog.findViewById(R.id.no_result).setVisibility(View.VISIBLE);
        else
          searchDialog.findViewById(R.id.no_result).setVisibility(View.GONE);
      }
    }
  }
}
