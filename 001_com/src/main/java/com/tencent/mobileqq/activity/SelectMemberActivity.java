/*
 * Lets the user pick people for a discussion, a troop invitation or another target. The pages live
 * in a ViewFlipper: grouped friends, the troop list, members of one troop, and organisation
 * colleagues. onCreate reads the intent extras (entrance, uins already present, target type and
 * subtype), builds the views and title bar, then loads friend groups into the contact adapter.
 * Every pick goes into selectedList, which the contact, troop-member, colleague, search and
 * selected-grid adapters all read to draw check marks, and whose size drives the confirm label.
 * The member pages are sectioned by pinyin initial: each adapter builds a section map plus header
 * row positions, and maps list rows back to members with binary search. A slide-up search panel
 * filters the current page's members by name, uin, pinyin or alias.
 */
package com.tencent.mobileqq.activity;

import QQService.AddDiscussMemberInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.hrtx.content.Collegue;
import com.tencent.hrtx.service.organization.OrgModelHelper;
import com.tencent.mobileqq.adapter.SelectMemberListAdapter;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.DiscussionHandler;
import com.tencent.mobileqq.app.DiscussionObserver;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.HrtxBusinessObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.proxy.TroopInfoProxy;
import com.tencent.mobileqq.data.FriendDetail;
import com.tencent.mobileqq.data.FriendMore;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.skin.SkinFactory;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.FontUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.IndexView;
import com.tencent.mobileqq.widget.PinnedDividerListView;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ExpandableListView;
import com.tencent.widget.PinnedHeaderExpandableListView;
import com.tencent.widget.XListView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.DiscussionListener;
import unnamed.TroopMemberItemClickListener;
import unnamed.SearchBoxTouchListener;
import unnamed.SelectedItemClickListener;
import unnamed.PageInAnimationListener;
import unnamed.TroopMemberLayoutListener;
import unnamed.OrgMemberLayoutListener;
import unnamed.PageOutAnimationListener;
import unnamed.DelayedRefreshTask;
import unnamed.ConfigChangeHandler;
import unnamed.SearchPanelAnimationListener;
import unnamed.LeftButtonClickListener;
import unnamed.ResultLayoutClickListener;
import unnamed.ClearTextClickListener;
import unnamed.CancelSearchClickListener;
import unnamed.SearchListTouchListener;
import unnamed.SearchListItemClickListener;
import unnamed.FriendListChangeObserver;
import unnamed.RefreshHandler;
import unnamed.RightButtonClickListener;
import unnamed.ConfirmClickListener;
import unnamed.BusinessEventObserver;
import unnamed.SearchEditTouchListener;
import unnamed.OrganizationButtonClickListener;
import unnamed.TroopButtonClickListener;
import unnamed.TroopListItemClickListener;
import unnamed.OrgHandler;
import unnamed.OrgFriendObserver;
import unnamed.OrgFaceLoadCallback;
import unnamed.OrgFaceLoadCallbackWithDetail;
import unnamed.OrgMemberFriendListObserver;
import unnamed.SearchFaceLoadCallback;
import unnamed.SearchFaceLoadCallbackWithDetail;
import unnamed.TroopListFaceCallback;
import unnamed.TroopListFaceCallbackWithInfo;
import unnamed.TroopHandler;
import unnamed.TroopMemberObserver;
import unnamed.TroopMemberFaceCallback;
import unnamed.TroopMemberFaceCallbackWithDetail;
import unnamed.TroopFriendListObserver;

/**
 * Acts as its own index-bar listener and as the contact list's child-click listener. The static
 * access methods below expose private helpers to the separate listener, handler and observer
 * classes created in this activity.
 */
public class SelectMemberActivity extends BaseActivity implements IndexView.OnIndexChangedListener, ExpandableListView.OnChildClickListener
{
  /**
   * Entrance codes come from param_entrance. setupTitleBar picks texts for 0 and 8, and
   * setupContactList hides the troop button for 4 and 8. refreshConfirmButton needs one pick for
   * 0, 2, 4 and 8, but two picks for any other value such as 1.
   */
  public static final int ENTRANCE_ADD_CONTACT_ACTIVITY = 1;
  public static final int ENTRANCE_CHAT_SETTING = 2;
  protected static final String ENTRANCE_CONVERSATION = null;
  public static final int ENTRANCE_CONVERSATION_TAB = 0;
  public static final int ENTRANCE_TROOPMEMBERLISTACTIVITY = 4;
  public static final int ENTRANCE_TROOP_SEED_ACTIVITY = 8;
  /**
   * isSelectionFull uses the literal 10 and isSelectionOverflow uses the literal 50. Changing
   * these constants alone does not change either limit.
   */
  private static final int MAX_CREATE_TROOP_SELECT_COUNT = 10;
  private static final int MAX_DISCUSSION_SELECT_COUNT = 50;
  public static final String NAME_FOR_TROOP_INFO = "troop_info";
  /**
   * Values stored in currentPage. switchPage and slideBackToPage animate between pages, and
   * filterResults and onIndexChanged test for 3 to choose the colleague adapter over the
   * troop-member adapter.
   */
  private static final int PAGE_FRIEND_LIST = 0;
  private static final int PAGE_ORGANIZATION_LIST = 3;
  private static final int PAGE_TROOP_LIST = 1;
  private static final int PAGE_TROOP_MEMBER_LIST = 2;
  /**
   * Intent extra keys read in loadIntentArgs; callers must use these exact strings.
   */
  public static final String PARAM_ENTRANCE = "param_entrance";
  public static final String PARAM_FROM = "param_from";
  public static final String PARAM_GROUPCODE = "param_groupcode";
  public static final String PARAM_SUBTYPE = "param_subtype";
  public static final String PARAM_TYPE = "param_type";
  public static final String PARAM_UINLIST = "param_uinlist";
  /**
   * Values of param_subtype. With 0, isSelectionOverflow keeps one extra slot free for discussion
   * type 3000, and loadFriendList records a preselected friend in alreadyAddedResult.
   */
  public static final int SUB_TYPE_ADD_MEMBER = 1;
  public static final int SUB_TYPE_CREATE = 0;
  private static final int addReqError = 1;
  private static final int addReqOK = 0;
  public XListView searchList;
  public View noResultView;
  /**
   * Wraps the same selectedList instance, so changes to the selection show after
   * notifyDataSetChanged without passing a new list.
   */
  public SelectedFriendsAdapter selectedAdapter;
  public GridView selectedGrid;
  private TextView rightText;
  private TextView rightHighlightText;
  private String confirmText;
  private String confirmTextWithCount;
  public String currentGroupCode;
  /**
   * Page most recently entered, set by switchPage and slideBackToPage. onBackEvent and
   * onIndexChanged branch on it.
   */
  public int currentPage;
  private String titleString;
  public SearchResultAdapter searchAdapter;
  public Intent intent;
  public DiscussionHandler discussionHandler;
  /**
   * Working selection shared by reference with contactAdapter, selectedAdapter and the member
   * adapters, which compare uins against it to set check boxes. Entries built here from contact
   * picks carry type 0 and key "0".
   */
  public List<ResultSet> selectedList = new ArrayList<>();
  private EditText headerSearchEdit;
  public ImageWorker imageWorker;
  public PinnedDividerListView troopMemberListView;
  public TroopMemberAdapter troopMemberAdapter;
  public PinnedHeaderExpandableListView contactList;
  public SelectMemberListAdapter contactAdapter;
  /**
   * One container per friend group. It is filled by loadGroups, and friends are appended by
   * addFriendToGroup. The contact adapter receives this same list.
   */
  private List<SelectMemberActivity.GroupContainer> groupContainers = new ArrayList<>();
  public TroopListAdapter3 troopAdapter;
  public XListView troopList;
  public View resultView;
  public ImageView uploadImage;
  private List<FriendDetail> allFriends = new ArrayList<>();
  /**
   * Backing list of searchAdapter. filterResults clears and refills it in place, so the adapter
   * keeps seeing the current results.
   */
  public List<FriendDetail> searchResults = new ArrayList<>();
  private int entrance;
  public View navigationBar;
  public ViewFlipper viewFlipper;
  private boolean confirmVisible = false;
  public int fromSource;
  public ProgressBar footLoading;
  /**
   * Title bar height captured in showSearchPanel. hideSearchPanel slides the list back by the same
   * amount.
   */
  public int navHeight;
  /**
   * Time of the last toast from showToast, used to keep toasts at least two seconds apart.
   */
  private long lastToastTime = 0L;
  private ArrayList<String> extraUins;
  public Dialog sendingDialog;
  public LinearLayout listPanel;
  public RelativeLayout troopMemberPanel;
  public RelativeLayout searchPanel;
  public RelativeLayout resultLayout;
  public TextView dialogText;
  public List<AddDiscussMemberInfo> addMemberList = new ArrayList<>();
  /**
   * Reset to null, together with addMemberList and addMemberKey, by clearDiscussMembers.
   */
  public ArrayList<AddDiscussMemberInfo> pendingAddMembers = null;
  public int discussType;
  public String addMemberKey = "";
  public int subType;
  public OrgMemberAdapter orgAdapter;
  public IndexView indexView;
  public QQProgressDialog progressDialog;
  public AnimationDrawable loadingDrawable;
  public TextView titleText;
  public Button cancelSearchButton;
  private ImageView gridBgImage;
  private RelativeLayout bottomBar;
  /**
   * Set by loadFriendList when subtype is 0 and a friend is already in selectedUins. If several
   * match, the last one checked wins.
   */
  public ResultSet alreadyAddedResult;
  public EditText searchEdit;
  public ImageButton clearTextButton;
  private TextView leftText;
  /**
   * A 1x1 alpha-only bitmap handed to every imageWorker.loadImage call in the adapters.
   */
  private Bitmap placeholderBitmap;
  private float density;
  public HorizontalScrollView selectedScroll;
  /**
   * Search pool for the contact page. It holds the friends added to groups plus every colleague
   * from the organisation query.
   */
  private List<FriendDetail> friendDetails = new ArrayList<>();
  /**
   * Uins already in the target, taken from param_uinlist. Matching rows are shown disabled, and
   * their count counts toward the discussion limit.
   */
  public ArrayList<String> selectedUins;
  public String groupCode = "";
  private TextView hintText;
  private TextView leftButtonText;
  HrtxBusinessObserver businessObserver = new BusinessEventObserver(this);
  private FriendListObserver friendListObserver = new FriendListChangeObserver(this);
  private DiscussionObserver discussionObserver;
  private Dialog tipDialog;
  /**
   * Receives message 0 with a delay, both after a configuration change and from
   * refreshSelectedGrid when a scroll is requested.
   */
  private Handler handler = new ConfigChangeHandler(this);
  public final Handler refreshHandler = new RefreshHandler(this);
  /**
   * Chooses the exit animation in finish. The entrance-8 animation is used only when this is
   * false.
   */
  public boolean useSlideBack = true;
  
  public SelectMemberActivity() {}
  
  /**
   * Static bridge so classes outside this one can call the private isLicenceEnough.
   */
  public static boolean access$1800(SelectMemberActivity activity)
  {
    return activity.isLicenceEnough();
  }
  
  public static boolean access$2200(SelectMemberActivity activity, String uin)
  {
    return activity.isFriend(uin);
  }
  
  public static void access$2300(SelectMemberActivity activity)
  {
    activity.clearDiscussMembers();
  }
  
  public static void access$3100(SelectMemberActivity activity)
  {
    activity.showSendingDialog();
  }
  
  public static void access$3500(SelectMemberActivity activity)
  {
    activity.showSearchPanel();
  }
  
  public static void access$3600(SelectMemberActivity activity, int page, String groupCode, String title)
  {
    activity.switchPage(page, groupCode, title);
  }
  
  /**
   * The boolean argument is ignored; callers only trigger a confirm button refresh.
   */
  public static void access$3900(SelectMemberActivity activity, boolean unused)
  {
    activity.refreshConfirmButton();
  }
  
  /**
   * Static bridge to createResultSet for classes outside this one that add picks to selectedList.
   */
  public static ResultSet access$4100(SelectMemberActivity activity, FriendDetail detail, int type, String key)
  {
    return activity.createResultSet(detail, type, key);
  }
  
  public static void access$4300(SelectMemberActivity activity, boolean scroll)
  {
    activity.refreshSelectedGrid(scroll);
  }
  
  static void access$6200(SelectMemberActivity activity, String keyword)
  {
    activity.filterResults(keyword);
  }
  
  /**
   * Static bridge to slideBackToPage for listeners outside this class, such as the back button.
   */
  public static void access$900(SelectMemberActivity activity, int page)
  {
    activity.slideBackToPage(page);
  }
  
  /**
   * The order matters. The intent args must be loaded before setupTitleBar branches on entrance.
   * findViews must run before any setup touches the views. rebuildContactAdapter needs the contact
   * list configured by setupContactList.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
    requestWindowFeature(1);
    setContentView(R.layout.create_discussion);
    loadIntentArgs();
    this.discussionHandler = ((DiscussionHandler)this.app.getBusinessHandler("discussion"));
    this.imageWorker = new ImageWorker(this);
    this.placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    registerObservers();
    findViews();
    setupTitleBar();
    setupContactList();
    // Business observer is added last, after the contact adapter exists.
    rebuildContactAdapter();
    this.app.addObserver(this.businessObserver);
  }
  
  /**
   * Bundle.getInt returns 0 for a missing key, so an absent type, subtype or from reads as 0. A
   * missing group code reads as null.
   */
  private void loadIntentArgs()
  {
    this.intent = getIntent();
    this.entrance = this.intent.getIntExtra("param_entrance", 0);
    this.selectedUins = this.intent.getStringArrayListExtra("param_uinlist");
    this.groupCode = this.intent.getExtras().getString("param_groupcode");
    this.discussType = this.intent.getExtras().getInt("param_type");
    this.subType = this.intent.getExtras().getInt("param_subtype");
    this.fromSource = this.intent.getExtras().getInt("param_from");
  }
  
  /**
   * Both observers are removed again in onDestroy; the discussion observer is kept in a field so
   * it can be.
   */
  private void registerObservers()
  {
    this.discussionObserver = new DiscussionListener(this);
    addObserver(this.discussionObserver);
    addObserver(this.friendListObserver);
  }
  
  /**
   * Caches views from the create_discussion layout; every later setup method depends on these
   * fields being non-null.
   */
  private void findViews()
  {
    this.navigationBar = findViewById(R.id.navigation_bar);
    this.titleText = ((TextView)findViewById(R.id.ivTitleName));
    this.leftText = ((TextView)findViewById(R.id.ivTitleBtnLeft));
    this.leftButtonText = ((TextView)findViewById(R.id.ivTitleBtnLeftButton));
    this.listPanel = ((LinearLayout)findViewById(R.id.list_panel));
    this.searchPanel = ((RelativeLayout)findViewById(R.id.search_panel));
    this.viewFlipper = ((ViewFlipper)findViewById(R.id.view_flipper));
    this.contactList = ((PinnedHeaderExpandableListView)findViewById(R.id.contact_list));
    this.troopList = ((XListView)findViewById(R.id.troop_list));
    this.troopMemberPanel = ((RelativeLayout)findViewById(R.id.troop_member_list));
    this.indexView = ((IndexView)findViewById(R.id.index_view));
    this.troopMemberListView = ((PinnedDividerListView)findViewById(R.id.troop_member_list_view));
    this.selectedGrid = ((GridView)findViewById(R.id.selectedFriends));
    this.selectedScroll = ((HorizontalScrollView)findViewById(R.id.scrollView));
    this.bottomBar = ((RelativeLayout)findViewById(R.id.bottomBar));
    this.rightText = ((TextView)findViewById(R.id.ivTitleBtnRightText));
    this.hintText = ((TextView)findViewById(R.id.hintText));
  }
  
  /**
   * Chooses the title and the two confirm texts by entrance: 0 and 8 get their own strings, and
   * every other entrance gets the select-friends set. Two confirm views are then set up. rightText
   * is the plain, disabled look and rightHighlightText the clickable one; setConfirmVisible
   * toggles between them.
   */
  private void setupTitleBar()
  {
    if (this.entrance == 0)
    {
      this.titleString = getString(R.string.select_member_multi_people_chat);
      setTitleButtons(false, getString(R.string.cancel), getString(R.string.select_member_multi_people_chat));
      this.confirmText = getString(R.string.select_member_start);
      this.confirmTextWithCount = getString(R.string.select_member_start_x);
    }
    else if (this.entrance == 8)
    {
      this.titleString = getString(R.string.invite_troopmemeber_str);
      setTitleButtons(false, getString(R.string.cancel), getString(R.string.invite_troopmemeber_str));
      this.confirmText = getString(R.string.ok);
      this.confirmTextWithCount = getString(R.string.ok_x);
    }
    else
    {
      this.titleString = getString(R.string.select_friends);
      setTitleButtons(false, getString(R.string.cancel), getString(R.string.select_friends));
      this.confirmText = getString(R.string.select_member_finish);
      this.confirmTextWithCount = getString(R.string.select_member_finish_x);
    }
    this.leftText.setOnClickListener(new LeftButtonClickListener(this));
    this.leftButtonText.setOnClickListener(new RightButtonClickListener(this));
    // Visibility 0 is View.VISIBLE and 8 is View.GONE throughout this class; 4 is View.INVISIBLE.
    this.rightText.setVisibility(0);
    this.rightText.setText(this.confirmText);
    this.rightText.setEnabled(false);
    FontUtils.setFontStyle(this.rightText, R.style.I1_Font);
    this.rightHighlightText = ((TextView)getLayoutInflater().inflate(R.layout.custom_commen_title_rightview_highlight, null));
    this.rightHighlightText.setText(this.confirmText);
    IphoneTitleBarActivity.setLayerType(this.rightHighlightText);
    IphoneTitleBarActivity.setLayerType(this.rightText);
    // Wrap-content params aligned to the parent's right edge and centred vertically, so the
    // highlight view sits where rightText is.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.addRule(11, 1);
    layoutParams.addRule(15, 1);
    layoutParams.rightMargin = 16;
    ((RelativeLayout)this.navigationBar).addView(this.rightHighlightText, layoutParams);
    // Starts in the disabled look. refreshConfirmButton then re-evaluates it against any selection
    // already present.
    setConfirmVisible(false);
    FontUtils.setFontStyle(this.rightHighlightText, R.style.A3_Font);
    this.selectedList.size();
    refreshConfirmButton();
    this.rightHighlightText.setOnClickListener(new ConfirmClickListener(this));
  }
  
  /**
   * Clears the pending add-member request state so a new request starts empty.
   */
  private void clearDiscussMembers()
  {
    this.addMemberList.clear();
    this.pendingAddMembers = null;
    this.addMemberKey = "";
  }
  
  /**
   * Reads licence_num from the preferences file named after the account; a value above 500 counts
   * as enough. A missing value reads as 0, so the check fails.
   */
  private boolean isLicenceEnough()
  {
    return getSharedPreferences(this.app.getAccount(), 0).getLong("licence_num", 0L) > 500L;
  }
  
  /**
   * Delegates to FRIEND_MANAGER; the caller must pass a uin string in the form that manager
   * stores.
   */
  private boolean isFriend(String uin)
  {
    return ((FriendManager)this.app.getManager("FRIEND_MANAGER")).isFriend(uin);
  }
  
  /**
   * Builds the contact list header with search and button rows, the index bar, the troop-member
   * search header and the selected-items grid. For entrance 8 the troop pages are removed and
   * their listeners are never set.
   */
  private void setupContactList()
  {
    this.density = getResources().getDisplayMetrics().density;
    LinearLayout header = (LinearLayout)getLayoutInflater().inflate(R.layout.select_friend_list_view_header, null);
    header.findViewById(R.id.btn_cancel_search).setVisibility(8);
    this.contactList.addHeaderView(header);
    this.contactList.setOnChildClickListener(this);
    this.contactList.setGroupIndicator(getResources().getDrawable(R.drawable.contact_buddy_list_group_indicator));
    this.contactList.setSelector(R.color.transparent);
    this.contactList.setDividerHeight(0);
    // Group indicator drawn between 14 and 26 dp; at density 2.0 that is pixels 28 to 52.
    this.contactList.setIndicatorBounds((int)(14.0F * this.density), (int)(26.0F * this.density));
    this.headerSearchEdit = ((EditText)header.findViewById(R.id.et_search_keyword));
    // Input type 0 and a hidden cursor stop the header field from taking text or opening a
    // keyboard. A touch on it is handled by SearchEditTouchListener instead.
    this.headerSearchEdit.setCursorVisible(false);
    this.headerSearchEdit.setInputType(0);
    this.headerSearchEdit.setOnTouchListener(new SearchEditTouchListener(this));
    Button troopButton = (Button)header.findViewById(R.id.btn_troop);
    ((Button)header.findViewById(R.id.btn_organization)).setOnClickListener(new OrganizationButtonClickListener(this));
    if (this.entrance == 8)
    {
      troopButton.setVisibility(8);
      // Removes two flipper children starting at index 1, leaving the contact list as child 0 and
      // dropping the pages that follow it.
      this.viewFlipper.removeViews(1, 2);
    }
    else
    {
      // Entrance 4 hides the troop button but still wires the troop pages, unlike entrance 8.
      if (this.entrance == 4) {
        troopButton.setVisibility(8);
      }
      troopButton.setOnClickListener(new TroopButtonClickListener(this));
      this.troopList.setOnItemClickListener(new TroopListItemClickListener(this));
      // Index letters match the sections built by the member adapters (A to Z then #). "$" is
      // handled in onIndexChanged as a jump to the top.
      this.indexView.setIndex(new String[] { "$", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" });
      this.indexView.setOnIndexChangedListener(this);
      this.troopMemberListView.setOnItemClickListener(new TroopMemberItemClickListener(this));
      RelativeLayout searchBox = (RelativeLayout)getLayoutInflater().inflate(R.layout.search_box, null);
      // Right padding of 40 px keeps the search box clear of the index bar drawn over the member
      // list.
      searchBox.setPadding(0, 0, 40, 0);
      searchBox.findViewById(R.id.btn_cancel_search).setVisibility(8);
      ((EditText)searchBox.findViewById(R.id.et_search_keyword)).setOnTouchListener(new SearchBoxTouchListener(this));
      this.troopMemberListView.addHeaderView(searchBox);
    }
    ((ImageView)findViewById(R.id.gridviewbg)).setImageDrawable(SkinFactory.getRepeatDrawable((BitmapDrawable)getResources().getDrawable(R.drawable.tab_texture)));
    this.selectedAdapter = new SelectedFriendsAdapter(this.selectedList);
    this.selectedGrid.setAdapter(this.selectedAdapter);
    this.selectedGrid.setSmoothScrollbarEnabled(false);
    this.selectedGrid.setOnItemClickListener(new SelectedItemClickListener(this));
  }
  
  /**
   * Moves forward to a page with left-moving animations. PageInAnimationListener receives the
   * target page to finish the switch. currentGroupCode and currentPage are set before the
   * animations start, so listeners see the new page.
   */
  private void switchPage(int page, String groupCode, String title)
  {
    Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.page_move_out_left);
    Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.page_move_in_left);
    inAnimation.setAnimationListener(new PageInAnimationListener(this, page));
    this.currentGroupCode = groupCode;
    this.currentPage = page;
    if (page == 1)
    {
      this.contactList.startAnimation(outAnimation);
      this.troopList.startAnimation(inAnimation);
      setTitleButtons(true, getString(R.string.button_back), getString(R.string.troop));
      // The troop list adapter is created once and reused on later visits; its
      // notifyDataSetChanged reloads troops.
      if (this.troopAdapter == null)
      {
        this.troopAdapter = new TroopListAdapter3(this, (QQAppInterface)getAppRuntime());
        this.troopList.setAdapter(this.troopAdapter);
      }
    }
    else if (page == 2)
    {
      // The index bar is hidden during the transition. Showing it again is left to the page's
      // layout listener.
      this.indexView.setVisibility(4);
      setTitleButtons(true, getString(R.string.troop), title);
      // Starts the title spinner, the same steps as showLoading. hideLoading stops it when the
      // member list is ready or the network is missing.
      if ((this.titleText != null) && (this.loadingDrawable == null))
      {
        this.loadingDrawable = ((AnimationDrawable)getResources().getDrawable(R.drawable.common_loading2));
        this.titleText.setCompoundDrawablesWithIntrinsicBounds(this.loadingDrawable, null, null, null);
        this.loadingDrawable.start();
      }
      this.troopList.startAnimation(outAnimation);
      this.troopMemberPanel.startAnimation(inAnimation);
      // A new adapter is built per visit. Its constructor registers observers and requests the
      // troop's member list, and slideBackToPage(1) removes its friend-list observer.
      this.troopMemberAdapter = new TroopMemberAdapter(groupCode);
      this.troopMemberListView.setAdapter(this.troopMemberAdapter);
      this.troopMemberListView.setOnLayoutListener(new TroopMemberLayoutListener(this));
    }
    else if (page == 3)
    {
      this.indexView.setVisibility(4);
      setTitleButtons(true, getString(R.string.button_back), getString(R.string.colleaguemember));
      this.contactList.startAnimation(outAnimation);
      this.troopMemberPanel.startAnimation(inAnimation);
      // The colleague page reuses troopMemberPanel and troopMemberListView, swapping in the
      // colleague adapter.
      this.orgAdapter = new OrgMemberAdapter(this.app);
      this.troopMemberListView.setAdapter(this.orgAdapter);
      this.troopMemberListView.setOnLayoutListener(new OrgMemberLayoutListener(this));
    }
  }
  
  /**
   * Animates back to an earlier page with right-moving animations. PageOutAnimationListener gets
   * the target page, and currentPage is updated only after the branches below.
   */
  private void slideBackToPage(int page)
  {
    Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.page_move_out_right);
    Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.page_move_in_right);
    inAnimation.setAnimationListener(new PageOutAnimationListener(this, page));
    if (page == 1)
    {
      // Leaving the member page stops any spinner still running for the member request.
      hideLoading();
      setTitleButtons(true, getString(R.string.button_back), getString(R.string.troop));
      this.troopMemberPanel.startAnimation(outAnimation);
      this.troopList.startAnimation(inAnimation);
      // Detaches the member adapter's friend-list observer so it stops receiving updates once that
      // page is left.
      if (this.troopMemberAdapter != null) {
        removeObserver(this.troopMemberAdapter.friendListObserver);
      }
    }
    else if (page == 0)
    {
      // Returning from the colleague page animates troopMemberPanel out; from the troop page it
      // animates troopList out. Both refresh the contact adapter so check marks reflect picks made
      // elsewhere.
      if (this.currentPage == 3)
      {
        setTitleButtons(false, getString(R.string.cancel), this.titleString);
        this.troopMemberPanel.startAnimation(outAnimation);
        this.contactList.startAnimation(inAnimation);
        if (this.contactAdapter != null) {
          this.contactAdapter.notifyDataSetChanged();
        }
      }
      else
      {
        setTitleButtons(false, getString(R.string.cancel), this.titleString);
        this.troopList.startAnimation(outAnimation);
        this.contactList.startAnimation(inAnimation);
        if (this.contactAdapter != null) {
          this.contactAdapter.notifyDataSetChanged();
        }
      }
    }
    this.currentPage = page;
  }
  
  /**
   * showBack true shows leftText, the back-style label handled by LeftButtonClickListener. false
   * shows leftButtonText, the cancel-style button handled by RightButtonClickListener. The other
   * view is made invisible so only one is tappable.
   */
  private void setTitleButtons(boolean showBack, String leftLabel, String title)
  {
    if (showBack)
    {
      this.leftText.setVisibility(0);
      this.leftText.setText(leftLabel);
      this.leftButtonText.setVisibility(4);
      IphoneTitleBarActivity.setLayerType(this.leftText);
    }
    else
    {
      this.leftText.setVisibility(4);
      this.leftButtonText.setVisibility(0);
      this.leftButtonText.setText(leftLabel);
    }
    this.titleText.setText(title);
  }
  
  /**
   * Packs a pick into the type, detail and key form held in selectedList.
   */
  private SelectMemberActivity.ResultSet createResultSet(FriendDetail detail, int type, String key)
  {
    SelectMemberActivity.ResultSet resultSet = new SelectMemberActivity.ResultSet();
    resultSet.detail = detail;
    resultSet.type = type;
    resultSet.key = key;
    return resultSet;
  }
  
  /**
   * Entrances 0, 2, 4 and 8 enable confirm from one pick; any other entrance needs more than one.
   * For example, entrance 1 with one pick keeps the disabled look.
   */
  public final void refreshConfirmButton()
  {
    if ((this.entrance != 0) && (this.entrance != 2) && (this.entrance != 4) && (this.entrance != 8))
    {
      if (this.selectedList.size() > 1) {
        setConfirmVisible(true);
      } else {
        setConfirmVisible(false);
      }
    }
    else if (this.selectedList.size() > 0)
    {
      setConfirmVisible(true);
    }
    else
    {
      setConfirmVisible(false);
    }
  }
  
  /**
   * Reloads groups and attaches a fresh adapter over groupContainers and selectedList. Any
   * exception is logged by message only, leaving the list as it was.
   */
  private void rebuildContactAdapter()
  {
    try
    {
      loadGroups();
      this.contactAdapter = new SelectMemberListAdapter(this, this.app, this.groupContainers, this.selectedList, this.imageWorker);
      this.contactList.setAdapter(this.contactAdapter);
      // DelayedRefreshTask runs 100 ms later on the config handler, after the adapter is attached.
      this.handler.postDelayed(new DelayedRefreshTask(this), 100L);
      // With picks carried over, the selected grid is resized and scrolled to show them.
      if (this.selectedList.size() > 0) {
        refreshSelectedGrid(true);
      }
    }
    catch (Exception exception)
    {
      QLog.d("SelectMemberActivity", exception.getMessage());
    }
  }
  
  /**
   * Resets every container and rebuilds the list. The synthetic recent group comes first, followed
   * by stored groups in seqid order. Containers are created only when bit 1 of account_authority
   * is set; otherwise groupContainers stays empty, and addFriendToGroup later finds no group.
   */
  private synchronized void loadGroups()
  {
    for (SelectMemberActivity.GroupContainer container : this.groupContainers)
    {
      container.group = null;
      container.members.clear();
    }
    this.groupContainers.clear();
    EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
    List groupList = new ArrayList<>();
    // Group id -1 matches the groupid that loadFriendList gives recent contacts, so they land in
    // this group.
    Groups recentGroup = new Groups();
    recentGroup.group_id = -1;
    recentGroup.group_name = getString(R.string.recent);
    recentGroup.group_friend_count = 0;
    groupList.add(recentGroup);
    // A missing account_authority reads as 0, so the bit test fails.
    if ((getActivity().getSharedPreferences(this.app.getAccount(), 0).getLong("account_authority", 0L) & 1L) == 1L)
    {
      List storedGroups = entityManager.query(Groups.class, "group_id>=?", new String[] { "0" }, "seqid", null);
      if (storedGroups != null)
      {
        Iterator iterator = storedGroups.iterator();
        // Counts are reset because addFriendToGroup increments group_friend_count once per friend
        // added.
        while (iterator.hasNext()) {
          ((Groups)iterator.next()).group_friend_count = 0;
        }
        groupList.addAll(storedGroups);
      }
      for (Groups groups : (List<Groups>)groupList)
      {
        SelectMemberActivity.GroupContainer container = new SelectMemberActivity.GroupContainer();
        container.group = groups;
        container.members = new ArrayList<>();
        this.groupContainers.add(container);
      }
    }
    // Closed only on the normal path; an exception from the query leaves it open.
    entityManager.close();
  }
  
  /**
   * Builds friend rows from recent contacts (group -1) and from stored friends in groups 0 and
   * above, skipping the account itself. It also adds colleagues to the search pool only.
   * contactAdapter must already exist, since the method ends by notifying it.
   */
  public final synchronized void loadFriendList()
  {
    EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
    List friendList = new ArrayList<>();
    try
    {
      FriendManager friendManager = (FriendManager)this.app.getManager("FRIEND_MANAGER");
      if (friendManager != null)
      {
        // Only recent users of type 0 with a numeric uin of 10000 or more become entries. The name
        // and face come from the friend record that findFriend returns.
        List<RecentUser> recentUsers = friendManager.getRecentUsers();
        if (recentUsers != null)
        {
          for (RecentUser recentUser : recentUsers)
          {
            String uin = recentUser.uin;
            if ((recentUser.type == 0) && (Long.parseLong(uin) >= 10000L))
            {
              Friends friends = new Friends();
              friends.uin = uin;
              friends.faceid = friendManager.findFriend(uin).faceid;
              friends.groupid = -1;
              friends.name = ContactUtils.getFriendName(friendManager.findFriend(uin));
              friendList.add(friends);
            }
          }
        }
      }
    }
    catch (Exception exception) {}
    friendList.size();
    // Sorted by status, then sqqtype descending, then name ascending; that order is kept when
    // friends are added to groups.
    List storedFriends = entityManager.query(Friends.class, "groupid>=?", new String[] { "0" }, "status,sqqtype desc,name asc", null);
    if (storedFriends != null) {
      friendList.addAll(storedFriends);
    }
    // Initialises the pinyin table before MakeSpellCode is called below. Mode 2 gives the initials
    // and mode 1 the full spelling, as matched later in filterResults.
    ChnToSpell.initChnToSpellDB(this);
    String selfUin = this.app.getAccount();
    List<Long> colleagueUins = OrgModelHelper.getQueryOrgHelper().getColleagueUinList(this.app.getAccount(), this);
    for (int i = 0; i < friendList.size(); i++)
    {
      Friends friends = (Friends)friendList.get(i);
      if ((!selfUin.equalsIgnoreCase(friends.uin)) && (Long.parseLong(friends.uin) >= 10000L))
      {
        FriendDetail detail = new FriendDetail();
        detail.setName(ContactUtils.getFriendName(friends));
        detail.setUin(friends.uin);
        detail.setPyFirst(ChnToSpell.MakeSpellCode(detail.getName(), 2));
        detail.setPyAll(ChnToSpell.MakeSpellCode(detail.getName(), 1));
        detail.setGroupid(friends.groupid);
        detail.enable = true;
        if (isExistInList(this.selectedUins, friends.uin))
        {
          detail.enable = false;
          if (this.subType == 0)
          {
            SelectMemberActivity.ResultSet resultSet = new SelectMemberActivity.ResultSet();
            resultSet.detail = detail;
            resultSet.type = 0;
            resultSet.key = "0";
            this.alreadyAddedResult = resultSet;
          }
        }
        // A friend is kept when a colleague list exists and does not contain the uin, or when it
        // is a recent entry (group -1). For example, a stored friend in group 2 who is also a
        // colleague is left out here, and appears in search only through the colleague loop below.
        if (((colleagueUins != null) && (!colleagueUins.contains(Long.valueOf(friends.uin)))) || (detail.getGroupid() == -1))
        {
          this.allFriends.add(detail);
          this.friendDetails.add(detail);
          addFriendToGroup(detail.getGroupid(), detail);
        }
      }
    }
    // Colleagues go into friendDetails only, so they can be found by search but are not placed in
    // any group.
    for (Collegue colleague : OrgModelHelper.getQueryOrgHelper().queryCollegues(selfUin, getApplicationContext()))
    {
      String uin = String.valueOf(colleague.getUin());
      FriendDetail detail = new FriendDetail();
      detail.setName(colleague.getName());
      detail.setUin(String.valueOf(uin));
      detail.setPyFirst(ChnToSpell.MakeSpellCode(colleague.getName(), 2));
      detail.setPyAll(ChnToSpell.MakeSpellCode(colleague.getName(), 1));
      detail.setAlias(colleague.getAlias());
      if (isExistInList(this.selectedUins, uin)) {
        detail.enable = false;
      } else {
        detail.enable = true;
      }
      this.friendDetails.add(detail);
    }
    this.contactAdapter.notifyDataSetChanged();
  }
  
  /**
   * Reads the same account_authority flags that loadGroups tests.
   */
  private long getAccountAuthority()
  {
    return getActivity().getSharedPreferences(this.app.getAccount(), 0).getLong("account_authority", 0L);
  }
  
  /**
   * Slides the list up by the title height and wires the search field, buttons and result list,
   * then shows the keyboard. SearchPanelAnimationListener receives the fade-in to run after the
   * slide.
   */
  private void showSearchPanel()
  {
    this.navHeight = this.navigationBar.getHeight();
    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService("input_method");
    // fillAfter keeps the list shifted up after the 300 ms slide, until hideSearchPanel animates
    // it back.
    TranslateAnimation slideUp = new TranslateAnimation(0.0F, 0.0F, 0.0F, -this.navHeight);
    slideUp.setDuration(300L);
    slideUp.setFillAfter(true);
    this.listPanel.startAnimation(slideUp);
    AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
    fadeIn.setDuration(300L);
    slideUp.setAnimationListener(new SearchPanelAnimationListener(this, slideUp, fadeIn));
    this.resultView = findViewById(R.id.result_layout);
    this.resultView.setOnClickListener(new ResultLayoutClickListener(this));
    this.searchEdit = ((EditText)this.searchPanel.findViewById(R.id.et_search_keyword));
    this.searchEdit.addTextChangedListener(new SearchTextWatcher());
    this.searchEdit.setSelection(0);
    this.searchEdit.requestFocus();
    this.clearTextButton = ((ImageButton)this.searchPanel.findViewById(R.id.ib_clear_text));
    this.clearTextButton.setOnClickListener(new ClearTextClickListener(this, inputMethodManager));
    this.cancelSearchButton = ((Button)this.searchPanel.findViewById(R.id.btn_cancel_search));
    this.cancelSearchButton.setOnClickListener(new CancelSearchClickListener(this));
    this.noResultView = findViewById(R.id.no_result);
    this.resultLayout = ((RelativeLayout)findViewById(R.id.result_layout));
    this.searchList = ((XListView)findViewById(R.id.searchList));
    this.searchList.setBackgroundDrawable(SkinFactory.getRepeatDrawable((BitmapDrawable)getResources().getDrawable(R.drawable.bg_texture)));
    this.searchList.setDividerHeight(0);
    // Empties the result list before binding a new adapter so stale matches from a previous search
    // do not show.
    this.searchResults.clear();
    this.searchAdapter = new SearchResultAdapter(this.searchResults);
    this.searchList.setAdapter(this.searchAdapter);
    inputMethodManager.showSoftInput(this.searchEdit, 0);
    this.searchList.setOnTouchListener(new SearchListTouchListener(this, inputMethodManager));
    this.searchList.setOnItemClickListener(new SearchListItemClickListener(this, inputMethodManager));
  }
  
  /**
   * Clearing the text triggers SearchTextWatcher, which calls filterResults with an empty keyword
   * and hides the result views. The panel is then hidden, the list slides down by navHeight, and
   * the keyboard is dismissed.
   */
  public final void hideSearchPanel()
  {
    this.searchEdit.setText("");
    TranslateAnimation slideDown = new TranslateAnimation(0.0F, 0.0F, -this.navHeight, 0.0F);
    slideDown.setDuration(300L);
    this.searchPanel.setVisibility(8);
    this.listPanel.startAnimation(slideDown);
    ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
  }
  
  /**
   * Refills searchResults from the current page's pool. The pool is friendDetails on the contact
   * page, and the colleague or troop-member adapter's members on the member panel. On any other
   * view it is an empty list, so no result is found.
   */
  private void filterResults(String keyword)
  {
    this.searchResults.clear();
    // An empty or blank keyword hides the clear button, the list and the no-result view instead of
    // matching.
    if ((!keyword.equals("")) && (keyword.trim().length() != 0))
    {
      this.clearTextButton.setVisibility(0);
      this.searchList.setVisibility(0);
      List source = new ArrayList<>();
      if (this.viewFlipper.getCurrentView() == this.contactList)
      {
        source = this.friendDetails;
      }
      else if (this.viewFlipper.getCurrentView() == this.troopMemberPanel)
      {
        if (this.currentPage == 3) {
          source = this.orgAdapter.members;
        } else {
          source = this.troopMemberAdapter.members;
        }
      }
      for (int i = 0; i < source.size(); i++)
      {
        FriendDetail detail = (FriendDetail)source.get(i);
        // Name and uin match case-sensitively. Pinyin and alias matches lowercase the keyword, so
        // "Zh" matches a full spelling containing "zh". Alias matching also lowercases the alias.
        if ((detail != null) && ((detail.getName().indexOf(keyword) >= 0) || (detail.getUin().indexOf(keyword) >= 0) || (detail.getPyAll().indexOf(keyword.toLowerCase()) >= 0) || (detail.getPyFirst().indexOf(keyword.toLowerCase()) >= 0) || (detail.getAlias().toLowerCase().indexOf(keyword.toLowerCase()) >= 0))) {
          this.searchResults.add(detail);
        }
      }
      if (this.searchResults.isEmpty()) {
        this.noResultView.setVisibility(0);
      } else {
        this.noResultView.setVisibility(8);
      }
      this.searchAdapter.notifyDataSetChanged();
    }
    else
    {
      this.clearTextButton.setVisibility(8);
      this.searchList.setVisibility(8);
      this.noResultView.setVisibility(8);
      this.searchAdapter.notifyDataSetChanged();
    }
  }
  
  /**
   * Case-insensitive membership test that skips null entries. A null list counts as containing
   * nothing.
   */
  private static boolean isExistInList(ArrayList<String> list, String uin)
  {
    if (list == null) {
      return false;
    }
    Iterator<String> iterator = list.iterator();
    while (iterator.hasNext())
    {
      String item = iterator.next();
      if ((item != null) && (item.equalsIgnoreCase(uin))) {
        return true;
      }
    }
    return false;
  }
  
  private void addGroupContainer(Groups groups)
  {
    SelectMemberActivity.GroupContainer container = new SelectMemberActivity.GroupContainer();
    container.group = groups;
    container.members = new ArrayList<>();
    this.groupContainers.add(container);
  }
  
  /**
   * Appends the friend to every container whose group id matches and raises that group's count.
   * When no container matches, the friend is in no group.
   */
  private void addFriendToGroup(int groupId, FriendDetail detail)
  {
    for (SelectMemberActivity.GroupContainer container : this.groupContainers)
    {
      Groups groups = container.group;
      if ((groups != null) && (groups.group_id == groupId))
      {
        SelectMemberActivity.FriendExtend friendExtend = new SelectMemberActivity.FriendExtend();
        friendExtend.detail = detail;
        container.members.add(friendExtend);
        groups.group_friend_count += 1;
      }
    }
  }
  
  /**
   * Defers the handler's message 0 by 200 ms, after the new configuration is applied.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    this.handler.sendEmptyMessageDelayed(0, 200L);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Mode 48 is SOFT_INPUT_ADJUST_NOTHING, so the keyboard overlays the layout instead of
    // resizing it.
    getWindow().setSoftInputMode(48);
  }
  
  /**
   * Dismisses the sending dialog and detaches the observers added in registerObservers, the member
   * adapter's observer and the business observer. Mode 16, SOFT_INPUT_ADJUST_RESIZE, is restored.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.sendingDialog != null) {
      this.sendingDialog.dismiss();
    }
    removeObserver(this.discussionObserver);
    removeObserver(this.friendListObserver);
    if (this.troopMemberAdapter != null) {
      removeObserver(this.troopMemberAdapter.friendListObserver);
    }
    getWindow().setSoftInputMode(16);
    this.app.removeObserver(this.businessObserver);
  }
  
  /**
   * Toggles a friend row. Rows whose holder has no uin and disabled friends are ignored. A new
   * pick is refused when checkOverflowAndToast reports the limit. Returns false in every path.
   */
  @Override
  public final boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition)
  {
    if (((SelectMemberListAdapter.ViewHolder)view.getTag()).uin != null)
    {
      // groupPosition and childPosition index groupContainers directly, so the adapter's groups
      // and children must be in the same order.
      FriendDetail detail = this.groupContainers.get(groupPosition).members.get(childPosition).detail;
      if (detail.enable)
      {
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
        boolean added;
        // Removing does not check limits; adding checks them first.
        if (isSelected(detail.getUin()))
        {
          checkBox.setChecked(false);
          deselectUin(detail.getUin());
          this.selectedList.size();
          refreshConfirmButton();
          added = false;
        }
        else
        {
          if (checkOverflowAndToast()) {
            return false;
          }
          checkBox.setChecked(true);
          List<ResultSet> selected = this.selectedList;
          SelectMemberActivity.ResultSet resultSet = new SelectMemberActivity.ResultSet();
          resultSet.detail = detail;
          // Type 0 and key "0" mark a pick made from the friend list.
          resultSet.type = 0;
          resultSet.key = "0";
          selected.add(resultSet);
          this.selectedList.size();
          refreshConfirmButton();
          added = true;
        }
        // Redraws the check marks, then resizes the grid, scrolling it only when an item was
        // added.
        this.contactAdapter.notifyDataSetChanged();
        refreshSelectedGrid(added);
      }
    }
    return false;
  }
  
  /**
   * The literal 10 equals MAX_CREATE_TROOP_SELECT_COUNT. Full means ten or more picks.
   */
  private boolean isSelectionFull()
  {
    return this.selectedList.size() >= 10;
  }
  
  /**
   * Counts uins already present plus new picks against 50. Discussion type 3000 with subtype 0
   * keeps one slot free. For example, 3 present plus 46 picked gives 3+46-50+1 = 0, which is
   * overflow. Otherwise overflow starts at a total of 50.
   */
  private boolean isSelectionOverflow()
  {
    int existing;
    if (this.selectedUins == null) {
      existing = 0;
    } else {
      existing = this.selectedUins.size();
    }
    if ((this.discussType == 3000) && (this.subType == 0))
    {
      if (existing + this.selectedList.size() - 50 + 1 >= 0) {
        return true;
      }
    }
    else if (existing + this.selectedList.size() - 50 >= 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns true and shows a toast when no more picks are allowed. Type 3000 uses the discussion
   * limit. Type 1 with subtype 0 uses the ten-pick limit. Any other type has no limit here.
   */
  public final boolean checkOverflowAndToast()
  {
    if (this.discussType == 3000)
    {
      if (isSelectionOverflow())
      {
        showToast(R.string.discussion_member_overload);
        return true;
      }
    }
    else if ((this.discussType == 1) && (this.subType == 0) && (isSelectionFull()))
    {
      showToast(R.string.troopseed_invite_over_flow);
      return true;
    }
    return false;
  }
  
  /**
   * Shows at most one toast per 2000 ms; calls within that window are dropped without a toast.
   */
  private void showToast(int resId)
  {
    if (System.currentTimeMillis() - this.lastToastTime > 2000L)
    {
      QQToast.makeText(this, getString(resId), 2000).show(this.navigationBar.getHeight());
      this.lastToastTime = System.currentTimeMillis();
    }
  }
  
  /**
   * Sizes the grid to fit every pick in one row, each 40 dp with 10 dp gaps plus 10 dp. For
   * example, 3 picks at density 2.0 give (120+20+10)*2 = 300 px, and 0 picks give width 0.
   */
  private void refreshSelectedGrid(boolean scroll)
  {
    this.selectedGrid.setNumColumns(this.selectedList.size());
    ViewGroup.LayoutParams layoutParams = this.selectedGrid.getLayoutParams();
    layoutParams.width = ((int)((this.selectedList.size() * 40 + (this.selectedList.size() - 1) * 10 + 10) * this.density));
    this.selectedGrid.setLayoutParams(layoutParams);
    // The delayed handler message runs after layout, once the new width applies.
    if (scroll) {
      this.handler.sendEmptyMessageDelayed(0, 200L);
    }
    this.selectedAdapter.notifyDataSetChanged();
  }
  
  /**
   * Linear search of selectedList by exact, case-sensitive uin.
   */
  public final boolean isSelected(String uin)
  {
    boolean selected = false;
    for (int i = 0; i < this.selectedList.size(); i++)
    {
      if (this.selectedList.get(i).detail.getUin().equals(uin))
      {
        selected = true;
        break;
      }
    }
    return selected;
  }
  
  /**
   * Removes entries whose uin equals the given one, scanning by index from the front.
   */
  public final void deselectUin(String uin)
  {
    for (int i = 0; i < this.selectedList.size(); i++)
    {
      if (this.selectedList.get(i).detail.getUin().equals(uin)) {
        this.selectedList.remove(i);
      }
    }
  }
  
  /**
   * Builds the request dialog with the spinner shown and the upload image hidden. Showing it is
   * left to the caller.
   */
  private void showSendingDialog()
  {
    this.sendingDialog = new Dialog(this, R.style.qZoneInputDialog);
    this.sendingDialog.setContentView(R.layout.sc_publishdialog);
    this.dialogText = ((TextView)this.sendingDialog.findViewById(R.id.dialogText));
    this.dialogText.setText(getString(R.string.sending_request));
    this.footLoading = ((ProgressBar)this.sendingDialog.findViewById(R.id.footLoading));
    this.footLoading.setVisibility(0);
    this.uploadImage = ((ImageView)this.sendingDialog.findViewById(R.id.uploadDialogImage));
    this.uploadImage.setVisibility(4);
  }
  
  /**
   * The label includes the count when there are picks. The count is passed as argument 0 to
   * MessageFormat over the counted confirm text. visible picks which of the two title views shows
   * that label.
   */
  private void setConfirmVisible(boolean visible)
  {
    int count = this.selectedList.size();
    String label;
    if (count <= 0) {
      label = this.confirmText;
    } else {
      label = MessageFormat.format(this.confirmTextWithCount, Integer.valueOf(count));
    }
    if (visible)
    {
      this.confirmVisible = true;
      this.rightText.setVisibility(8);
      this.rightHighlightText.setVisibility(0);
      this.rightHighlightText.setText(label);
    }
    else
    {
      this.confirmVisible = false;
      this.rightText.setVisibility(0);
      this.rightText.setText(label);
      this.rightHighlightText.setVisibility(8);
    }
  }
  
  /**
   * The exit animation is overridden after super.finish(). useSlideBack takes priority; entrance 8
   * gets its own pair only when slide-back is off.
   */
  @Override
  public void finish()
  {
    super.finish();
    if (this.useSlideBack) {
      overridePendingTransition(0, R.anim.activity_2_back_out);
    } else if (this.entrance == 8) {
      overridePendingTransition(R.anim.activity_back, R.anim.activity_finish);
    }
  }
  
  /**
   * "$" jumps to the list top, where the search header sits. Other letters go to their section
   * header, offset by the header views. For example, 'B' at position 4 with one header selects row
   * 5. A letter with no section does nothing.
   */
  @Override
  public final void onIndexChanged(String index)
  {
    if ("$".equals(index))
    {
      this.troopMemberListView.setSelection(0);
    }
    else
    {
      int position;
      if (this.currentPage == 3) {
        position = this.orgAdapter.positionForSection(index.charAt(0));
      } else {
        position = this.troopMemberAdapter.positionForSection(index.charAt(0));
      }
      if (position != -1) {
        this.troopMemberListView.setSelection(position + this.troopMemberListView.getHeaderViewsCount());
      }
    }
  }
  
  /**
   * Closes the search panel first if it is open. From the troop list or the colleague page it
   * returns to the friend list, and from the troop member page to the troop list. Only on the
   * friend list is the event passed on; every handled case returns true.
   */
  @Override
  protected boolean onBackEvent()
  {
    if (this.searchPanel.getVisibility() == 0) {
      hideSearchPanel();
    } else if ((this.viewFlipper.getCurrentView() != this.troopList) && (this.currentPage != 3)) {
      if (this.viewFlipper.getCurrentView() == this.troopMemberPanel) {
        slideBackToPage(1);
      } else {
        return super.onBackEvent();
      }
    } else {
      slideBackToPage(0);
    }
    return true;
  }
  
  /**
   * Does nothing when a spinner is already running, so repeated calls do not stack drawables.
   */
  private void showLoading()
  {
    if ((this.titleText != null) && (this.loadingDrawable == null))
    {
      this.loadingDrawable = ((AnimationDrawable)getResources().getDrawable(R.drawable.common_loading2));
      this.titleText.setCompoundDrawablesWithIntrinsicBounds(this.loadingDrawable, null, null, null);
      this.loadingDrawable.start();
    }
  }
  
  /**
   * Stops and clears the spinner set by switchPage or showLoading; safe to call when none is
   * running.
   */
  public final void hideLoading()
  {
    if ((this.titleText != null) && (this.loadingDrawable != null))
    {
      this.loadingDrawable.stop();
      this.loadingDrawable = null;
      this.titleText.setCompoundDrawables(null, null, null, null);
    }
  }
  
  /**
   * Returns the troop to the caller as a TroopInfoProxy under troop_info, with result code -1
   * (RESULT_OK).
   */
  private void finishWithTroop(TroopInfo troopInfo)
  {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("troop_info", new TroopInfoProxy(troopInfo));
    setResult(-1, resultIntent);
    finish();
  }
  
  /**
   * Row model for the contact adapter; loadFriendList and addFriendToGroup fill only detail.
   */
  public class FriendExtend
  {
    public FriendDetail detail;
    public FriendMore friendMore;
  }
  
  /**
   * One friend group plus its rows, in the order addFriendToGroup appends them.
   */
  public class GroupContainer
  {
    public Groups group;
    public List<SelectMemberActivity.FriendExtend> members;
  }
  
  /**
   * Sectioned list of colleagues for page 3. buildIndexData produces the member list, section map,
   * header positions and letters. These are stored through the static setters below, and the row
   * and header methods map positions to members with Arrays.binarySearch over indexPositions.
   */
  public final class OrgMemberAdapter
    extends PinnedDividerListView.DividerAdapter
  {
    private List<FriendDetail> members = new ArrayList<>();
    private LinkedHashMap<Character, List<FriendDetail>> indexMap = new LinkedHashMap<>();
    /**
     * Ascending row positions of section headers, parallel to indexChars; binary search depends on
     * this order.
     */
    private int[] indexPositions = new int[0];
    private char[] indexChars = new char[0];
    /**
     * Flags exposed through markLoaded, markReady, isLoaded and isReady.
     */
    private boolean loaded = false;
    private boolean ready = false;
    private Handler handler = new OrgHandler(this);
    private FriendListObserver friendListObserver = new OrgMemberFriendListObserver(this);
    private QQAppInterface app;
    private LayoutInflater inflater;
    
    /**
     * Static accessors give the adapter's handler and observers, which are separate classes,
     * access to its private state.
     */
    public static Handler getHandler(OrgMemberAdapter adapter)
    {
      return adapter.handler;
    }
    
    public static QQAppInterface getApp(OrgMemberAdapter adapter)
    {
      return adapter.app;
    }
    
    public static LinkedHashMap setIndexMap(OrgMemberAdapter adapter, LinkedHashMap indexMap)
    {
      adapter.indexMap = indexMap;
      return indexMap;
    }
    
    public static List setMembers(OrgMemberAdapter adapter, List members)
    {
      adapter.members = members;
      return members;
    }
    
    public static boolean markLoaded(OrgMemberAdapter adapter)
    {
      adapter.loaded = true;
      return true;
    }
    
    public static char[] setIndexChars(OrgMemberAdapter adapter, char[] indexChars)
    {
      adapter.indexChars = indexChars;
      return indexChars;
    }
    
    public static int[] setIndexPositions(OrgMemberAdapter adapter, int[] indexPositions)
    {
      adapter.indexPositions = indexPositions;
      return indexPositions;
    }
    
    /**
     * Runs the synchronized index build and returns its four-element array, or an empty array when
     * no sections exist.
     */
    public static Object[] loadIndexData(OrgMemberAdapter adapter)
    {
      return adapter.buildIndexData();
    }
    
    public static boolean markReady(OrgMemberAdapter adapter)
    {
      adapter.ready = true;
      return true;
    }
    
    public static boolean isLoaded(OrgMemberAdapter adapter)
    {
      return adapter.loaded;
    }
    
    public static boolean isReady(OrgMemberAdapter adapter)
    {
      return adapter.ready;
    }
    
    /**
     * Registers a friend-list observer through the activity and an organisation observer on the
     * app.
     */
    public OrgMemberAdapter(QQAppInterface app)
    {
      this.app = app;
      SelectMemberActivity.this.addObserver(this.friendListObserver);
      this.app.addObserver(new OrgFriendObserver(this));
      this.inflater = LayoutInflater.from(app.getApplication().getApplicationContext());
    }
    
    /**
     * Registers another OrgFriendObserver with the app, the same kind the constructor adds.
     */
    private void reloadMembers()
    {
      OrgFriendObserver observer = new OrgFriendObserver(this);
      this.app.addObserver(observer);
    }
    
    // Returns { member list, section map, section start positions, section letters }
    private synchronized Object[] buildIndexData()
    {
      // Queries colleagues, skips the account itself, and marks those in selectedUins as disabled.
      // Each member is bucketed by the upper-cased first pinyin initial, with # for a missing or
      // non-letter initial. Buckets are reordered A to Z and then #, and the header row of each
      // section is computed.
      List<Collegue> colleagues = OrgModelHelper.getQueryOrgHelper().queryCollegues(this.app.getAccount(), BaseApplicationImpl.getContext());
      List<FriendDetail> detailList = new ArrayList<>();
      LinkedHashMap<Character, List<FriendDetail>> sectionMap = new LinkedHashMap<>();
      int[] positions = new int[0];
      char[] chars = new char[0];
      String selfUin = this.app.getAccount();
      LinkedHashMap<Character, List<FriendDetail>> sortedMap;
      if (colleagues != null)
      {
        for (Collegue colleague : colleagues)
        {
          if (!selfUin.equalsIgnoreCase(String.valueOf(colleague.getUin())))
          {
            FriendDetail detail = new FriendDetail();
            detail.setUin(String.valueOf(colleague.getUin()));
            String name = colleague.getName();
            detail.setName(name);
            detail.setPyAll(ChnToSpell.MakeSpellCode(name, 1));
            detail.setPyFirst(ChnToSpell.MakeSpellCode(name, 2));
            detail.setAlias(colleague.getAlias());
            // Matching here uses contains, so it is case-sensitive, unlike isExistInList.
            if ((SelectMemberActivity.this.selectedUins != null) && (SelectMemberActivity.this.selectedUins.contains(String.valueOf(colleague.getUin())))) {
              detail.enable = false;
            } else {
              detail.enable = true;
            }
            detailList.add(detail);
          }
        }
        for (FriendDetail detail : detailList)
        {
          char firstChar;
          if ((detail.getPyFirst() != null) && (detail.getPyFirst().length() != 0)) {
            firstChar = detail.getPyFirst().charAt(0);
          } else {
            firstChar = '#';
          }
          char section;
          if (!Character.isLetter(firstChar)) {
            section = '#';
          } else {
            section = Character.toUpperCase(firstChar);
          }
          if (sectionMap.get(section) == null) {
            sectionMap.put(section, new ArrayList<FriendDetail>());
          }
          sectionMap.get(section).add(detail);
        }
        sortedMap = new LinkedHashMap<>();
        // Only keys A to Z (codes 65 to 90) and # are copied into the ordered map.
        for (int i = 65; i <= 90; i++)
        {
          char key = (char)i;
          if (sectionMap.get(key) != null) {
            sortedMap.put(key, sectionMap.get(key));
          }
        }
        if (sectionMap.get('#') != null) {
          sortedMap.put('#', sectionMap.get('#'));
        }
        sectionMap.clear();
        positions = new int[sortedMap.keySet().size()];
        chars = new char[sortedMap.keySet().size()];
        Iterator<Character> keyIterator = sortedMap.keySet().iterator();
        // When no section exists, an empty array is returned instead of the four-element result.
        // Callers must check its length.
        if (positions.length == 0) {
          return new Object[0];
        }
        // Each header follows the previous section's members: previous position + previous size +
        // 1. current is 0 in the fresh array. For example, sections A(3), B(2) and #(2) give
        // positions 0, 4 and 7.
        positions[0] = 0;
        for (int i = 1; i < positions.length; i++)
        {
          int current = positions[i];
          int previous = positions[i - 1];
          positions[i] = sortedMap.get(keyIterator.next()).size() + previous + 1 + current;
        }
        Iterator<Character> charIterator = sortedMap.keySet().iterator();
        int index = 0;
        while (charIterator.hasNext())
        {
          chars[index] = charIterator.next();
          index++;
        }
      }
      else
      {
        // With no colleague list, the result has an empty list, map and arrays.
        sortedMap = sectionMap;
      }
      return new Object[] { detailList, sortedMap, positions, chars };
    }
    
    /**
     * Total rows is the last header position plus the last section's size plus that header. For
     * example, positions {0, 4, 7} with 2 members in the last section give 10 rows. Before data is
     * installed, the count is 0.
     */
    @Override
    public final int getCount()
    {
      if ((this.indexPositions != null) && (this.indexChars != null) && (this.indexMap != null) && (this.indexPositions.length != 0) && (this.indexChars.length != 0) && (this.indexMap.get(this.indexChars[this.indexChars.length - 1]) != null)) {
        return this.indexPositions[this.indexPositions.length - 1] + this.indexMap.get(this.indexChars[this.indexChars.length - 1]).size() + 1;
      }
      return 0;
    }
    
    /**
     * A hit on a header position returns null. Otherwise the insertion point minus one is the
     * enclosing section. For example, position 5 in {0, 4, 7} gives index -3 and section 1, and
     * member 5-4-1 = 0 of that section.
     */
    @Override
    public final Object getItem(int position)
    {
      int index = Arrays.binarySearch(this.indexPositions, position);
      if (index >= 0) {
        return null;
      }
      index = -(index + 1) - 1;
      return this.indexMap.get(this.indexChars[index]).get(position - this.indexPositions[index] - 1);
    }
    
    @Override
    public final long getItemId(int position)
    {
      return 0L;
    }
    
    /**
     * Builds a member row or a letter header depending on whether the position is a header.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      SelectMemberActivity.SelectMemberViewHolder holder;
      if (convertView == null) {
        holder = null;
      } else {
        holder = (SelectMemberActivity.SelectMemberViewHolder)convertView.getTag();
      }
      int index = Arrays.binarySearch(this.indexPositions, position);
      // A recycled view is reused only if its holder is of the same kind (divider or member);
      // otherwise a new one is inflated.
      if ((holder == null) || ((index < 0) && (holder.isDivider)) || ((index >= 0) && (!holder.isDivider)))
      {
        convertView = this.inflater.inflate(index < 0 ? R.layout.select_member_item : R.layout.list_view_character_divider, parent, false);
        holder = new SelectMemberActivity.SelectMemberViewHolder();
        convertView.setTag(holder);
        if (index < 0)
        {
          holder.isDivider = false;
          holder.checkBox = ((CheckBox)convertView.findViewById(R.id.checkbox));
          holder.faceIcon = ((ImageView)convertView.findViewById(R.id.icon));
          holder.nameText = ((TextView)convertView.findViewById(R.id.name));
        }
        else
        {
          holder.isDivider = true;
          holder.indexText = ((TextView)convertView.findViewById(R.id.tv_index));
        }
      }
      if (index < 0)
      {
        int section = -(index + 1) - 1;
        FriendDetail detail = this.indexMap.get(this.indexChars[section]).get(position - this.indexPositions[section] - 1);
        int size = SelectMemberActivity.this.selectedList.size();
        int j;
        // If no pick matches, j ends equal to size, and the box is unchecked below.
        for (j = 0; j < size; j++)
        {
          if (SelectMemberActivity.this.selectedList.get(j).detail.getUin().equals(detail.getUin()))
          {
            holder.checkBox.setChecked(true);
            break;
          }
        }
        if (j == size) {
          holder.checkBox.setChecked(false);
        }
        OrgFaceLoadCallback faceCallback = new OrgFaceLoadCallback(this);
        OrgFaceLoadCallbackWithDetail detailCallback = new OrgFaceLoadCallbackWithDetail(this, detail);
        // The face is requested by uin plus "falseround", with the shared placeholder bitmap.
        SelectMemberActivity.this.imageWorker.loadImage(SelectMemberActivity.this.placeholderBitmap, detail.getUin() + "falseround", holder.faceIcon, faceCallback, detailCallback, true);
        holder.nameText.setText(detail.getName());
        holder.uin = detail.getUin();
        holder.faceId = detail.getFaceid();
        // Already-present members keep the check box disabled.
        if (!detail.enable)
        {
          holder.checkBox.setEnabled(false);
          return convertView;
        }
        holder.checkBox.setEnabled(true);
        return convertView;
      }
      holder.indexText.setText(String.valueOf(this.indexChars[index]));
      return convertView;
    }
    
    /**
     * Returns the header row of the section for that letter, or -1 when the letter has no section.
     */
    public final int positionForSection(char section)
    {
      if (this.indexChars != null)
      {
        int index = -1;
        for (int i = 0; i < this.indexChars.length; i++)
        {
          if (section == this.indexChars[i])
          {
            index = i;
            break;
          }
        }
        return index >= 0 ? this.indexPositions[index] : -1;
      }
      return -1;
    }
    
    @Override
    public final int getLayoutResId()
    {
      return R.layout.list_view_character_divider;
    }
    
    @Override
    public final boolean isSectionHeader(int position)
    {
      return Arrays.binarySearch(this.indexPositions, position) >= 0;
    }
    
    /**
     * For a non-header position, the enclosing section's letter is bound, so the pinned header
     * shows the section being scrolled through.
     */
    @Override
    public final void bindSectionHeader(View view, int position)
    {
      int index = Arrays.binarySearch(this.indexPositions, position);
      if (index < 0) {
        index = -(index + 1) - 1;
      }
      SelectMemberActivity.SelectMemberViewHolder holder = (SelectMemberActivity.SelectMemberViewHolder)view.getTag();
      if (holder == null)
      {
        holder = new SelectMemberActivity.SelectMemberViewHolder();
        holder.isDivider = true;
        holder.indexText = ((TextView)view.findViewById(R.id.tv_index));
        view.setTag(holder);
      }
      holder.indexText.setText(String.valueOf(this.indexChars[index]));
    }
  }
  
  /**
   * Row holder for search results; adminText shows the added or selected state.
   */
  final class SearchViewHolder
  {
    CheckBox checkBox;
    ImageView faceIcon;
    TextView nameText;
    String uin;
    short faceId;
    TextView adminText;
    
    SearchViewHolder() {}
  }
  
  /**
   * Lists the shared searchResults list that filterResults refills.
   */
  public final class SearchResultAdapter
    extends BaseAdapter
  {
    private List<FriendDetail> results;
    
    public SearchResultAdapter(List<FriendDetail> results)
    {
      this.results = results;
    }
    
    @Override
    public final int getCount()
    {
      return this.results.size();
    }
    
    @Override
    public final Object getItem(int position)
    {
      return this.results;
    }
    
    @Override
    public final long getItemId(int position)
    {
      return position;
    }
    
    /**
     * Shows the name, or the uin when the name is blank, the face, and a status label.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      SelectMemberActivity.SearchViewHolder holder = new SelectMemberActivity.SearchViewHolder();
      if (convertView == null)
      {
        convertView = SelectMemberActivity.this.getLayoutInflater().inflate(R.layout.troop_member_list_item, parent, false);
        holder.faceIcon = ((ImageView)convertView.findViewById(R.id.iv_head_image));
        holder.nameText = ((TextView)convertView.findViewById(R.id.tv_name));
        holder.adminText = ((TextView)convertView.findViewById(R.id.tv_admin));
        convertView.setTag(holder);
      }
      else
      {
        holder = (SelectMemberActivity.SearchViewHolder)convertView.getTag();
      }
      FriendDetail detail = this.results.get(position);
      if ((detail.getName() != null) && (!"".equals(detail.getName().trim()))) {
        holder.nameText.setText(detail.getName());
      } else {
        holder.nameText.setText(detail.getUin());
      }
      SearchFaceLoadCallback faceCallback = new SearchFaceLoadCallback(this);
      SearchFaceLoadCallbackWithDetail detailCallback = new SearchFaceLoadCallbackWithDetail(this, detail);
      SelectMemberActivity.this.imageWorker.loadImage(SelectMemberActivity.this.placeholderBitmap, detail.getUin() + "falseround", holder.faceIcon, faceCallback, detailCallback, true);
      // Members already present outrank current picks; rows that are neither get an empty label.
      if ((SelectMemberActivity.this.selectedUins != null) && (SelectMemberActivity.this.selectedUins.contains(detail.getUin()))) {
        holder.adminText.setText(R.string.discussion_already_added);
      } else if (SelectMemberActivity.this.isSelected(detail.getUin())) {
        holder.adminText.setText(R.string.discussion_already_selected);
      } else {
        holder.adminText.setText("");
      }
      return convertView;
    }
  }
  
  /**
   * Re-runs the filter on every edit with the trimmed text; hideSearchPanel relies on this to
   * clear the results.
   */
  final class SearchTextWatcher
    implements TextWatcher
  {
    public SearchTextWatcher() {}
    
    @Override
    public final void afterTextChanged(Editable editable)
    {
      String keyword = SelectMemberActivity.this.searchEdit.getText().toString().trim();
      SelectMemberActivity.this.filterResults(keyword);
    }
    
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
    
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {}
  }
  
  /**
   * A pick held in selectedList; type and key are set to 0 and "0" by the contact picks in this
   * class.
   */
  public class ResultSet
  {
    public int type;
    public FriendDetail detail;
    public String key;
  }
  
  /**
   * Holder shared by the colleague and troop-member adapters. isDivider records which layout the
   * view was inflated from.
   */
  public final class SelectMemberViewHolder
  {
    public CheckBox checkBox;
    public ImageView faceIcon;
    public TextView indexText;
    public String uin;
    public short faceId;
    public boolean isDivider;
    public TextView nameText;
    
    SelectMemberViewHolder() {}
  }
  
  /**
   * Draws the face of each pick in the selection strip. It reads the activity's selectedList by
   * reference.
   */
  public final class SelectedFriendsAdapter
    extends BaseAdapter
  {
    private List<SelectMemberActivity.ResultSet> selected;
    
    public SelectedFriendsAdapter(List<SelectMemberActivity.ResultSet> selected)
    {
      this.selected = selected;
    }
    
    @Override
    public final int getCount()
    {
      return this.selected.size();
    }
    
    @Override
    public final Object getItem(int position)
    {
      return null;
    }
    
    @Override
    public final long getItemId(int position)
    {
      return 0L;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      FriendDetail detail = this.selected.get(position).detail;
      if (detail == null) {
        return null;
      }
      if (convertView == null) {
        convertView = SelectMemberActivity.this.getLayoutInflater().inflate(R.layout.invite_item, null);
      }
      convertView.setTag(detail);
      // The face comes from the app's face cache by face id and uin, not through imageWorker.
      Drawable face = SelectMemberActivity.this.app.getFaceDrawable(detail.getFaceid(), detail.getUin(), false, true);
      ((ImageView)convertView.findViewById(R.id.face)).setImageDrawable(face);
      return convertView;
    }
  }
  
  /**
   * Lists the troops for page 1 and reloads them from FRIEND_MANAGER on every data change.
   */
  public final class TroopListAdapter3
    extends BaseAdapter
  {
    private List<Entity> troops = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private QQAppInterface app;
    private ImageWorker imageWorker;
    
    public static QQAppInterface getApp(TroopListAdapter3 adapter)
    {
      return adapter.app;
    }
    
    public TroopListAdapter3(Context context, QQAppInterface app)
    {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.app = app;
      this.imageWorker = new ImageWorker(context);
      // Troops are loaded at construction, so the list is filled before the adapter is attached.
      reloadTroops();
    }
    
    @Override
    public final int getCount()
    {
      return this.troops.size();
    }
    
    @Override
    public final Object getItem(int position)
    {
      return this.troops.get(position);
    }
    
    @Override
    public final long getItemId(int position)
    {
      // The row id is the numeric troop uin, so troopuin must parse as a long.
      return Long.parseLong(((TroopInfo)getItem(position)).troopuin);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      TroopViewHolder holder;
      if (convertView == null)
      {
        convertView = this.inflater.inflate(R.layout.contact_list_item_for_troop, parent, false);
        holder = new TroopViewHolder();
        holder.icon = ((ImageView)convertView.findViewById(R.id.icon));
        holder.titleText = ((TextView)convertView.findViewById(R.id.text1));
        holder.stateIcon = ((ImageView)convertView.findViewById(R.id.stateicon));
        convertView.setTag(holder);
      }
      else
      {
        holder = (TroopViewHolder)convertView.getTag();
      }
      TroopInfo troopInfo = (TroopInfo)this.troops.get(position);
      // Falls back to the troop code when the troop has no name.
      holder.titleText.setText(troopInfo.troopname != null ? troopInfo.troopname : troopInfo.troopcode);
      holder.troopUin = troopInfo.troopuin;
      holder.stateIcon.setVisibility(8);
      TroopListFaceCallback faceCallback = new TroopListFaceCallback(this);
      TroopListFaceCallbackWithInfo infoCallback = new TroopListFaceCallbackWithInfo(this, troopInfo);
      this.imageWorker.loadImage(SelectMemberActivity.this.placeholderBitmap, "discuss" + troopInfo.troopuin, holder.icon, faceCallback, infoCallback, true);
      return convertView;
    }
    
    /**
     * Reloads before notifying, so any refresh request fetches current troops.
     */
    @Override
    public final void notifyDataSetChanged()
    {
      reloadTroops();
      super.notifyDataSetChanged();
    }
    
    /**
     * Takes the list FRIEND_MANAGER returns for the argument shown. If there is no manager or no
     * list, the result is empty.
     */
    private void reloadTroops()
    {
      FriendManager friendManager = (FriendManager)SelectMemberActivity.this.app.getManager("FRIEND_MANAGER");
      if (friendManager != null) {
        this.troops = friendManager.getTroopList("-1003");
      }
      if (this.troops == null) {
        this.troops = new ArrayList<>();
      }
    }
    
    /**
     * Row views for a troop, plus the troop uin of the row.
     */
    public final class TroopViewHolder
    {
      public ImageView icon;
      public TextView titleText;
      public String troopUin;
      public ImageView stateIcon;
      
      TroopViewHolder() {}
    }
  }
  
  /**
   * Sectioned members of one troop for page 2, built and indexed the same way as the colleague
   * adapter. Its data comes from the stored TroopMemberInfo rows.
   */
  public final class TroopMemberAdapter
    extends PinnedDividerListView.DividerAdapter
  {
    private List<FriendDetail> members = new ArrayList<>();
    private LinkedHashMap<Character, List<FriendDetail>> indexMap = new LinkedHashMap<>();
    private int[] indexPositions = new int[0];
    private char[] indexChars = new char[0];
    private boolean loaded = false;
    private boolean ready = false;
    private Handler handler = new TroopHandler(this);
    private FriendListObserver friendListObserver = new TroopFriendListObserver(this);
    private String groupCode;
    
    public static Handler getHandler(TroopMemberAdapter adapter)
    {
      return adapter.handler;
    }
    
    public static String getGroupCode(TroopMemberAdapter adapter)
    {
      return adapter.groupCode;
    }
    
    public static LinkedHashMap setIndexMap(TroopMemberAdapter adapter, LinkedHashMap indexMap)
    {
      adapter.indexMap = indexMap;
      return indexMap;
    }
    
    public static List setMembers(TroopMemberAdapter adapter, List members)
    {
      adapter.members = members;
      return members;
    }
    
    public static boolean isLoaded(TroopMemberAdapter adapter)
    {
      return adapter.loaded;
    }
    
    public static char[] setIndexChars(TroopMemberAdapter adapter, char[] indexChars)
    {
      adapter.indexChars = indexChars;
      return indexChars;
    }
    
    public static int[] setIndexPositions(TroopMemberAdapter adapter, int[] indexPositions)
    {
      adapter.indexPositions = indexPositions;
      return indexPositions;
    }
    
    public static Object[] loadMemberIndex(TroopMemberAdapter adapter, String troopUin)
    {
      return adapter.buildMemberIndex(troopUin);
    }
    
    public static boolean isReady(TroopMemberAdapter adapter)
    {
      return adapter.ready;
    }
    
    public static boolean markLoaded(TroopMemberAdapter adapter)
    {
      adapter.loaded = true;
      return true;
    }
    
    public static boolean markReady(TroopMemberAdapter adapter)
    {
      adapter.ready = true;
      return true;
    }
    
    /**
     * Registers observers, then asks the server for the member list. A missing troop record falls
     * back to code "0", and an empty or null code skips the request. Offline, the spinner is
     * stopped and a failure toast shown.
     */
    public TroopMemberAdapter(String groupCode)
    {
      this.groupCode = groupCode;
      SelectMemberActivity.this.addObserver(this.friendListObserver);
      String troopUin = this.groupCode;
      TroopMemberObserver troopMemberObserver = new TroopMemberObserver(this, troopUin);
      SelectMemberActivity.this.app.addObserver(troopMemberObserver);
      if ((troopUin != null) && (troopUin.length() > 0))
      {
        TroopInfo troopInfo = ((FriendManager)SelectMemberActivity.this.app.getManager("FRIEND_MANAGER")).findTroopInfo(troopUin);
        String troopCode = "0";
        if (troopInfo != null) {
          troopCode = troopInfo.troopcode;
        }
        if ((troopCode != null) && (troopCode.length() > 0)) {
          if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
          {
            SelectMemberActivity.this.hideLoading();
            QQToast.makeText(SelectMemberActivity.this, SelectMemberActivity.this.getString(R.string.failedconnection), 0).show(SelectMemberActivity.this.navigationBar.getHeight());
          }
          else
          {
            SelectMemberActivity.this.app.requestTroopMemberList(troopUin, troopCode);
          }
        }
      }
    }
    
    /**
     * Same request steps as the constructor, without re-adding the friend-list observer.
     * requestTroopInfo repeats them as well, so changes must be made in all three.
     */
    private void reloadTroop(String troopUin)
    {
      TroopMemberObserver troopMemberObserver = new TroopMemberObserver(this, troopUin);
      SelectMemberActivity.this.app.addObserver(troopMemberObserver);
      if ((troopUin != null) && (troopUin.length() > 0))
      {
        TroopInfo troopInfo = ((FriendManager)SelectMemberActivity.this.app.getManager("FRIEND_MANAGER")).findTroopInfo(troopUin);
        String troopCode = "0";
        if (troopInfo != null) {
          troopCode = troopInfo.troopcode;
        }
        if ((troopCode != null) && (troopCode.length() > 0)) {
          if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
          {
            SelectMemberActivity.this.hideLoading();
            QQToast.makeText(SelectMemberActivity.this, SelectMemberActivity.this.getString(R.string.failedconnection), 0).show(SelectMemberActivity.this.navigationBar.getHeight());
          }
          else
          {
            SelectMemberActivity.this.app.requestTroopMemberList(troopUin, troopCode);
          }
        }
      }
    }
    
    // Returns { member list, section map, section start positions, section letters }
    private synchronized Object[] buildMemberIndex(String troopUin)
    {
      // Reads the stored members of the troop and closes the manager right after the query. Rows
      // whose uin is the account itself or "0" are skipped, and selectedUins members are disabled.
      EntityManager entityManager = SelectMemberActivity.this.app.getEntityManagerFactory().createEntityManager();
      List memberInfos = entityManager.query(TroopMemberInfo.class, "troopuin=? ", new String[] { troopUin }, null, null);
      entityManager.close();
      List<FriendDetail> detailList = new ArrayList<>();
      LinkedHashMap<Character, List<FriendDetail>> sectionMap = new LinkedHashMap<>();
      int[] positions = new int[0];
      char[] chars = new char[0];
      String selfUin = SelectMemberActivity.this.app.getAccount();
      LinkedHashMap<Character, List<FriendDetail>> sortedMap;
      if (memberInfos != null)
      {
        for (TroopMemberInfo memberInfo : (List<TroopMemberInfo>)memberInfos)
        {
          if ((!selfUin.equalsIgnoreCase(memberInfo.memberuin)) && (!memberInfo.memberuin.equals("0")))
          {
            FriendDetail detail = new FriendDetail();
            detail.setUin(memberInfo.memberuin);
            detail.setFaceid(memberInfo.faceid);
            detail.setAlias(memberInfo.alias);
            String name = ContactUtils.getTroopMemberName(memberInfo, SelectMemberActivity.this.app);
            // A colleague's organisation name replaces the troop member name when the collegue
            // manager reports an alias for the uin.
            if (BaseApplicationImpl.getCollegueManager().isCollegueAlias(memberInfo.memberuin)) {
              name = BaseApplicationImpl.getCollegueManager().getCollegueName(memberInfo.memberuin);
            }
            detail.setName(name);
            detail.setPyAll(ChnToSpell.MakeSpellCode(name, 1));
            detail.setPyFirst(ChnToSpell.MakeSpellCode(name, 2));
            if ((SelectMemberActivity.this.selectedUins != null) && (SelectMemberActivity.this.selectedUins.contains(memberInfo.memberuin))) {
              detail.enable = false;
            } else {
              detail.enable = true;
            }
            detailList.add(detail);
          }
        }
        // Sections are built exactly as in the colleague index: pinyin initial, upper-cased, # for
        // non-letters, ordered A to Z then #.
        for (FriendDetail detail : detailList)
        {
          char firstChar;
          if ((detail.getPyFirst() != null) && (detail.getPyFirst().length() != 0)) {
            firstChar = detail.getPyFirst().charAt(0);
          } else {
            firstChar = '#';
          }
          char section;
          if (!Character.isLetter(firstChar)) {
            section = '#';
          } else {
            section = Character.toUpperCase(firstChar);
          }
          if (sectionMap.get(section) == null) {
            sectionMap.put(section, new ArrayList<FriendDetail>());
          }
          sectionMap.get(section).add(detail);
        }
        sortedMap = new LinkedHashMap<>();
        for (int i = 65; i <= 90; i++)
        {
          char key = (char)i;
          if (sectionMap.get(key) != null) {
            sortedMap.put(key, sectionMap.get(key));
          }
        }
        if (sectionMap.get('#') != null) {
          sortedMap.put('#', sectionMap.get('#'));
        }
        sectionMap.clear();
        positions = new int[sortedMap.keySet().size()];
        chars = new char[sortedMap.keySet().size()];
        Iterator<Character> keyIterator = sortedMap.keySet().iterator();
        // No sections gives an empty array, not the four-element result.
        if (positions.length == 0) {
          return new Object[0];
        }
        positions[0] = 0;
        for (int i = 1; i < positions.length; i++)
        {
          int current = positions[i];
          int previous = positions[i - 1];
          positions[i] = sortedMap.get(keyIterator.next()).size() + previous + 1 + current;
        }
        Iterator<Character> charIterator = sortedMap.keySet().iterator();
        int index = 0;
        while (charIterator.hasNext())
        {
          chars[index] = charIterator.next();
          index++;
        }
      }
      else
      {
        sortedMap = sectionMap;
      }
      return new Object[] { detailList, sortedMap, positions, chars };
    }
    
    /**
     * Third copy of the member request: check the troop code, then either toast when offline or
     * call requestTroopMemberList.
     */
    private void requestTroopInfo(String troopUin)
    {
      if ((troopUin != null) && (troopUin.length() > 0))
      {
        TroopInfo troopInfo = ((FriendManager)SelectMemberActivity.this.app.getManager("FRIEND_MANAGER")).findTroopInfo(troopUin);
        String troopCode = "0";
        if (troopInfo != null) {
          troopCode = troopInfo.troopcode;
        }
        if ((troopCode != null) && (troopCode.length() > 0)) {
          if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
          {
            SelectMemberActivity.this.hideLoading();
            QQToast.makeText(SelectMemberActivity.this, SelectMemberActivity.this.getString(R.string.failedconnection), 0).show(SelectMemberActivity.this.navigationBar.getHeight());
          }
          else
          {
            SelectMemberActivity.this.app.requestTroopMemberList(troopUin, troopCode);
          }
        }
      }
    }
    
    /**
     * Same row count as the colleague adapter: last header position plus last section size plus
     * one.
     */
    @Override
    public final int getCount()
    {
      if ((this.indexPositions != null) && (this.indexChars != null) && (this.indexMap != null) && (this.indexPositions.length != 0) && (this.indexChars.length != 0) && (this.indexMap.get(this.indexChars[this.indexChars.length - 1]) != null)) {
        return this.indexPositions[this.indexPositions.length - 1] + this.indexMap.get(this.indexChars[this.indexChars.length - 1]).size() + 1;
      }
      return 0;
    }
    
    /**
     * Headers return null; member rows are found through the enclosing section, as in the
     * colleague adapter.
     */
    @Override
    public final Object getItem(int position)
    {
      int index = Arrays.binarySearch(this.indexPositions, position);
      if (index >= 0) {
        return null;
      }
      index = -(index + 1) - 1;
      return this.indexMap.get(this.indexChars[index]).get(position - this.indexPositions[index] - 1);
    }
    
    @Override
    public final long getItemId(int position)
    {
      return 0L;
    }
    
    /**
     * Same view reuse and binding as the colleague adapter, with troop member data.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      SelectMemberActivity.SelectMemberViewHolder holder;
      if (convertView == null) {
        holder = null;
      } else {
        holder = (SelectMemberActivity.SelectMemberViewHolder)convertView.getTag();
      }
      int index = Arrays.binarySearch(this.indexPositions, position);
      if ((holder == null) || ((index < 0) && (holder.isDivider)) || ((index >= 0) && (!holder.isDivider)))
      {
        convertView = SelectMemberActivity.this.getLayoutInflater().inflate(index < 0 ? R.layout.select_member_item : R.layout.list_view_character_divider, parent, false);
        holder = new SelectMemberActivity.SelectMemberViewHolder();
        convertView.setTag(holder);
        if (index < 0)
        {
          holder.isDivider = false;
          holder.checkBox = ((CheckBox)convertView.findViewById(R.id.checkbox));
          holder.faceIcon = ((ImageView)convertView.findViewById(R.id.icon));
          holder.nameText = ((TextView)convertView.findViewById(R.id.name));
        }
        else
        {
          holder.isDivider = true;
          holder.indexText = ((TextView)convertView.findViewById(R.id.tv_index));
        }
      }
      if (index < 0)
      {
        int section = -(index + 1) - 1;
        FriendDetail detail = this.indexMap.get(this.indexChars[section]).get(position - this.indexPositions[section] - 1);
        int size = SelectMemberActivity.this.selectedList.size();
        int j;
        for (j = 0; j < size; j++)
        {
          if (SelectMemberActivity.this.selectedList.get(j).detail.getUin().equals(detail.getUin()))
          {
            holder.checkBox.setChecked(true);
            break;
          }
        }
        if (j == size) {
          holder.checkBox.setChecked(false);
        }
        TroopMemberFaceCallback faceCallback = new TroopMemberFaceCallback(this);
        TroopMemberFaceCallbackWithDetail detailCallback = new TroopMemberFaceCallbackWithDetail(this, detail);
        SelectMemberActivity.this.imageWorker.loadImage(SelectMemberActivity.this.placeholderBitmap, detail.getUin() + "falseround", holder.faceIcon, faceCallback, detailCallback, true);
        holder.nameText.setText(detail.getName());
        holder.uin = detail.getUin();
        holder.faceId = detail.getFaceid();
        if (!detail.enable)
        {
          holder.checkBox.setEnabled(false);
          return convertView;
        }
        holder.checkBox.setEnabled(true);
        return convertView;
      }
      holder.indexText.setText(String.valueOf(this.indexChars[index]));
      return convertView;
    }
    
    /**
     * onIndexChanged adds the list's header count to this position before selecting it.
     */
    public final int positionForSection(char section)
    {
      if (this.indexChars != null)
      {
        int index = -1;
        for (int i = 0; i < this.indexChars.length; i++)
        {
          if (section == this.indexChars[i])
          {
            index = i;
            break;
          }
        }
        return index >= 0 ? this.indexPositions[index] : -1;
      }
      return -1;
    }
    
    @Override
    public final int getLayoutResId()
    {
      return R.layout.list_view_character_divider;
    }
    
    @Override
    public final boolean isSectionHeader(int position)
    {
      return Arrays.binarySearch(this.indexPositions, position) >= 0;
    }
    
    /**
     * Binds the letter of the section containing the position so the pinned header tracks
     * scrolling.
     */
    @Override
    public final void bindSectionHeader(View view, int position)
    {
      int index = Arrays.binarySearch(this.indexPositions, position);
      if (index < 0) {
        index = -(index + 1) - 1;
      }
      SelectMemberActivity.SelectMemberViewHolder holder = (SelectMemberActivity.SelectMemberViewHolder)view.getTag();
      if (holder == null)
      {
        holder = new SelectMemberActivity.SelectMemberViewHolder();
        holder.isDivider = true;
        holder.indexText = ((TextView)view.findViewById(R.id.tv_index));
        view.setTag(holder);
      }
      holder.indexText.setText(String.valueOf(this.indexChars[index]));
    }
  }
}
