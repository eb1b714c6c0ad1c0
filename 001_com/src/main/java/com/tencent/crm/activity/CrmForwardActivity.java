/*
 * Lets the user pick an organisation member and returns the choice to the caller as an activity
 * result, either from a flat alphabetical list read from the local MEMBER table or by browsing
 * departments. The list_mode extra picks the starting view and a segmented control switches
 * between the two. updateModeViews inflates each view's container once and toggles which one is
 * visible, then loadData fills the one shown. In member mode loading starts a thread, and the
 * database readers fill allMembers, displayMembers and onlineStatusMap, then send empty handler
 * messages 0 or 1. forwardMessagesTo separately copies the latest text and picture messages of the
 * current conversation to targetUin and opens a chat.
 */
package com.tencent.crm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.DbOpenHelper;
import com.tencent.bmqq.store.Department;
import com.tencent.common.app.InnerFrameManager;
import com.tencent.mobileqq.activity.BaseForwardSelectionActivity;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.Contacts;
import com.tencent.mobileqq.activity.ForwardOperations;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.PhoneContactManagerImp;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.mobileqq.data.MessageForText;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.pic.PicBusiManager;
import com.tencent.mobileqq.pic.PicFowardInfo;
import com.tencent.mobileqq.pic.PicReq;
import com.tencent.mobileqq.service.message.MessageRecordFactory;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.SecurityUtile;
import com.tencent.mobileqq.widget.IndexView;
import com.tencent.mobileqq.widget.PinnedDividerListView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.AdapterView;
import com.tencent.widget.SegmentedControlView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.obroto.asyncmvc.Observer;

import unnamed.ForwardHandler;
import unnamed.FriendListListener;
import unnamed.MemberListObserver;
import unnamed.OrgActionDialog;
import unnamed.HideAnimationListener;
import unnamed.ShowAnimationListener;
import unnamed.SearchDismissListener;
import unnamed.BmqqOrgObserver;
import unnamed.OrgModelObserver2;
import unnamed.CrmMemberAdapter;

public class CrmForwardActivity extends BaseForwardSelectionActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IndexView.OnIndexChangedListener, PinnedDividerListView.OnLayoutListener, AdapterView.OnItemClickListener {
    private static final int STATE_READY = 1;
    private static final int MODE_DEFAULT = 0;
    private RelativeLayout topBar;
    /**
     * Filled by loadFirstMemberPage, at most one page of 70; they are copied into displayMembers
     * only when that page comes back short.
     */
    public List allMembers;
    /**
     * Gets the first page when it was short, or every row from loadFullMemberList;
     * refreshOnlineStatus walks this list, not allMembers.
     */
    public List displayMembers;
    private boolean departmentMode = false;
    /**
     * Maps a friend uin to true when isMqqOnLine is set, isIphoneOnline is 1 or status is 10, else
     * false; both loaders and refreshOnlineStatus write it.
     */
    private ConcurrentHashMap onlineStatusMap;
    private SegmentedControlView modeSwitch;
    private ProgressBar loadingBar;
    private Drawable backgroundDrawable;
    private LinearLayout animatedContainer;
    private RelativeLayout memberContainer;
    private LinearLayout departmentContainer;
    /**
     * Read and written only through the static getMemberOffset and setMemberOffset accessors.
     */
    private int memberOffset;
    private ImageView cancelIcon;
    private Dialog forwardDialog;
    private TextView titleText;
    private TextView backButton;
    private TextView cancelButton;
    private PinnedDividerListView memberListView;
    private CrmMemberAdapter memberAdapter;
    private IndexView indexView;
    private View headerView;
    private FriendManager friendManager;
    private OrgModel orgModel;
    /**
     * Null until department mode is first shown, because updateModeViews looks it up only inside
     * the department branch.
     */
    public InnerFrameManager departmentFrameManager;
    private String friendUin;
    private int uinType;
    /**
     * Set by requestForwardTarget or setTargetUin; forwardMessagesTo writes it into each forwarded
     * record.
     */
    private String targetUin;
    public static final String LIST_MODE_KEY = "list_mode";
    public static final String LIST_MODE_DEP_VALUE = "list_mode_dep";
    public static final String LIST_MODE_MEMBER_VALUE = "list_mode_member";
    public static final String FRIEND_UIN_KEY = "friend_uin";
    public static final String UIN_TYPE_KEY = "uin_type";
    public static final String EXT_UIN_KEY = "ext_uin";
    public static final String DEPARTMENT_UID_KEY = "department_uid";
    public static final String BACK_BTN_TEXT_KEY = "back_btn_text";
    /**
     * Set true once displayMembers holds the whole list; volatile so a write made on one thread is
     * seen by readers on another.
     */
    private volatile boolean membersLoaded;
    private Handler handler;
    private FriendListObserver friendListObserver;
    BmqqBusinessObserver bmqqObserver;
    Observer orgObserver;

    /**
     * The capacity of 70 equals the page size of loadFirstMemberPage. The observers are built once
     * here so doOnDestroy removes the same instances doOnCreate added.
     */
    public CrmForwardActivity() {
        this.allMembers = new ArrayList(70);
        this.displayMembers = new ArrayList();
        this.membersLoaded = false;
        this.handler = new ForwardHandler(this);
        this.friendListObserver = new FriendListListener(this);
        this.bmqqObserver = new BmqqOrgObserver(this);
        this.orgObserver = new OrgModelObserver2(this, null);
    }

    /**
     * Only two checked ids change the mode, and any other id is ignored. Going to member mode
     * empties both lists first, because the loaders append and a reload would otherwise add every
     * member a second time. Department mode leaves the member lists as they are.
     */
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if(i == 2131362764) {
            if(!this.allMembers.isEmpty()) {
                this.allMembers.clear();
            }

            if(!this.displayMembers.isEmpty()) {
                this.displayMembers.clear();
            }

            this.departmentMode = false;
            this.updateModeViews();
            this.loadData();
        } else if(i == 2131362765) {
            this.departmentMode = true;
            this.updateModeViews();
            this.loadData();
        }

    }

    /**
     * Passes feature 1 to the platform's int overload; the intent is not read.
     */
    protected void requestWindowFeature(Intent intent) {
        this.requestWindowFeature(1);
    }

    /**
     * Managers and extras are read before updateModeViews and loadData, since both depend on
     * departmentMode and loadData on orgModel. getExtras() is used without a null check, so the
     * starting intent must carry extras. Observers are registered only after the first load has
     * begun.
     */
    protected boolean doOnCreate(Bundle bundle) {
        super.doOnCreate(bundle);
        if(QLog.isColorLevel()) {
            QLog.d("CrmForward", 2, "CrmForward begins at " + System.currentTimeMillis());
        }

        this.orgModel = (OrgModel)this.app.getManager(68);
        // A missing list_mode extra means member mode; only the exact value list_mode_dep selects
        // departments.
        this.departmentMode = this.getIntent().getExtras().getString("list_mode", "list_mode_member").equals("list_mode_dep");
        this.friendUin = this.getIntent().getExtras().getString("friend_uin");
        // A missing uin_type extra gives 0, and a missing friend_uin gives null.
        this.uinType = this.getIntent().getExtras().getInt("uin_type", 0);
        this.friendManager = (FriendManager)this.app.getManager(8);
        this.onlineStatusMap = new ConcurrentHashMap();
        this.backgroundDrawable = this.getResources().getDrawable(2130839539);
        this.setContentView(2130903206);
        this.initTitleBar();
        this.updateModeViews();
        this.loadData();
        this.orgObserver.setEventIds(new int[]{8, 9});
        this.orgModel.addObserver(this.orgObserver);
        this.app.addObserver(this.bmqqObserver);
        this.app.addObserver(this.friendListObserver);
        return true;
    }

    public void finish() {
        super.finish();
    }

    /**
     * Each container comes from a ViewStub that can be inflated only once, so the inflated view is
     * kept and null-checked; the views inside it can be found only after that inflate. Switching
     * back and forth shows one container and hides the other. Each entry into member mode builds a
     * new CrmMemberAdapter.
     */
    private void updateModeViews() {
        if(this.animatedContainer == null) {
            this.animatedContainer = (LinearLayout)this.findViewById(2131362174);
        }

        View view;
        if(this.departmentMode) {
            // The other container is hidden only if it was inflated and is showing.
            if(this.memberContainer != null && this.memberContainer.getVisibility() == 0) {
                this.memberContainer.setVisibility(8);
            }

            if(this.departmentContainer == null) {
                view = ((ViewStub)this.findViewById(2131362761)).inflate();
                this.departmentContainer = (LinearLayout)view;
            }

            if(this.departmentFrameManager == null) {
                this.departmentFrameManager = (InnerFrameManager)this.findViewById(2131362314);
                this.departmentFrameManager.setActivity(this);
                this.departmentFrameManager.setAppIntf(this.app);
            }

            this.departmentContainer.setVisibility(0);
        } else {
            if(this.departmentContainer != null && this.departmentContainer.getVisibility() == 0) {
                this.departmentContainer.setVisibility(8);
            }

            if(this.memberContainer == null) {
                view = ((ViewStub)this.findViewById(2131362760)).inflate();
                this.memberContainer = (RelativeLayout)view;
            }

            if(this.memberListView == null) {
                this.memberListView = (PinnedDividerListView)this.findViewById(2131362756);
                this.memberListView.setOnItemClickListener(this);
            }

            if(this.indexView == null) {
                this.indexView = (IndexView)this.findViewById(2131362757);
                // The "$" entry is handled in onIndexChanged as a jump to the top of the list.
                this.indexView.setIndex(new String[]{"$", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"});
                this.indexView.setOnIndexChangedListener(this);
                this.indexView.setVisibility(0);
            }

            if(this.loadingBar == null) {
                this.loadingBar = (ProgressBar)this.findViewById(2131362168);
            }

            // The header holds the search field. It is made non-focusable with its cursor hidden,
            // so a tap reaches onClick and opens the search dialog instead of typing. It is added
            // once, and getHeaderViewsCount then counts it in onItemClick, onIndexChanged and
            // onLayoutChanged.
            LayoutInflater layoutInflater = android.view.LayoutInflater.from(this);
            if(this.headerView == null) {
                this.headerView = layoutInflater.inflate(2130904219, this.memberListView, false);
                this.headerView.findViewById(2131364341).setVisibility(8);
                EditText editText = (EditText)this.headerView.findViewById(2131364350);
                editText.setFocusable(false);
                editText.setOnClickListener(this);
                editText.setCursorVisible(false);
                this.memberListView.addHeaderView(this.headerView);
            }

            this.memberContainer.setVisibility(0);
            this.memberAdapter = new CrmMemberAdapter(this);
        }

    }

    /**
     * The back button starts hidden, and its text is the back_btn_text extra or a string resource
     * when that extra is absent. Only the cancel button is shown, with a spoken description set
     * for accessibility.
     */
    private void initTitleBar() {
        this.topBar = (RelativeLayout)this.findViewById(2131362759);
        this.modeSwitch = (SegmentedControlView)this.findViewById(2131362763);
        this.modeSwitch.setOnCheckedChangeListener(this);
        this.backButton = (TextView)this.findViewById(2131362663);
        this.backButton.setVisibility(8);
        this.backButton.setOnClickListener(this);
        String backText = this.getIntent().getExtras().getString("back_btn_text", this.getString(2131431918));
        this.backButton.setText(backText);
        this.titleText = (TextView)this.findViewById(2131362766);
        this.titleText.setVisibility(8);
        this.cancelButton = (TextView)this.findViewById(2131362784);
        this.cancelButton.setVisibility(0);
        this.cancelButton.setText(2131431288);
        this.cancelButton.setContentDescription("取消本次转接");
        this.cancelButton.setOnClickListener(this);
        this.cancelIcon = (ImageView)this.findViewById(2131362785);
        this.cancelIcon.setVisibility(8);
        IphoneTitleBarActivity.setLayerType(this.cancelIcon);
        IphoneTitleBarActivity.setLayerType(this.titleText);
    }

    /**
     * In department mode a missing department_uid gives 1, and if orgModel has no such department
     * nothing is switched in. Member mode shows the progress bar before the thread starts;
     * loadingBar is non-null here because updateModeViews ran in member mode just before.
     */
    private void loadData() {
        byte bytes = 1;
        if(this.departmentMode) {
            long bytes2 = (long)bytes;

            try {
                bytes2 = this.getIntent().getLongExtra("department_uid", 1L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The department's id and name go to frame 0 in a bundle under org_id and org_name.
            Department department = this.orgModel.getDepartment(bytes2);
            if(department != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("org_id", department.getId());
                bundle.putString("org_name", department.getName());
                this.departmentFrameManager.switchFrame(0, bundle, false);
            }
        } else {
            this.showLoadingBar();
            MemberListObserver observer = new MemberListObserver(this);
            new Thread(observer).start();
        }

    }

    /**
     * Reads the first page, at most 70 distinct members ordered by FIRST_CHAR, to match the
     * initial capacity of allMembers. Returns false only when the query or reading fails; the
     * cursor and the database are closed either way.
     */
    public boolean loadFirstMemberPage() {
        // Each call opens its own helper for the current account and closes the database in the
        // finally block.
        SQLiteDatabase database = (new DbOpenHelper(this.app.getAppContext(), this.app.getCurrentAccountUin())).getReadableDatabase();
        Cursor cursor = null;

        try {
            // distinct is true, so identical rows count once toward the limit of 70.
            cursor = database.query(true, "MEMBER", new String[]{"UIN", "ACCOUNT", "NAME", "FIRST_CHAR"}, (String)null, (String[])null, (String)null, (String)null, "FIRST_CHAR", "70");
            SelectMemberActivity.Friend tmpItem = null;

            while (cursor.moveToNext()) {
                tmpItem = this.buildFriendFromCursor(cursor);
                // buildFriendFromCursor leaves uin unset for the signed-in account's own row, so
                // this check drops that row.
                if(tmpItem != null && !TextUtils.isEmpty(tmpItem.uin)) {
                    this.allMembers.add(tmpItem);
                    Friends friends = this.friendManager.findFriend(tmpItem.uin);
                    if(friends != null) {
                        this.onlineStatusMap.put(friends.uin, Boolean.valueOf(friends.isMqqOnLine || friends.isIphoneOnline == 1 || friends.status == 10));
                    }
                }
            }

            // fewer than one page of rows means the whole list is already loaded
            if(cursor.getCount() < 70) {
                this.displayMembers.addAll(this.allMembers);
                this.handler.sendEmptyMessage(1);
                this.membersLoaded = true;
            } else {
                // A full page sends message 0 and leaves membersLoaded false. getCount counts
                // cursor rows, not members added: 70 rows that include one's own account add 69
                // members and still take this branch.
                this.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }

        return true;
    }

    /**
     * Below the root department, which has id 1, going back opens a new activity for the parent
     * department, labelled with its name, and then this one finishes. The department page is the
     * frame manager's only child.
     */
    public void onBackPressed() {
        if(this.departmentMode) {
            // Child 0 is cast to ForwardCrmDepartmentFrame, and its department field gives the one
            // being viewed.
            ForwardCrmDepartmentFrame department = (ForwardCrmDepartmentFrame)this.departmentFrameManager.getChildAt(0);
            Department dep = department.department;
            // At department 1 no new activity starts; super.onBackPressed runs in every case and
            // closes this one.
            if(dep.getId() != 1L) {
                Intent intent = new Intent(this, CrmForwardActivity.class);
                intent.putExtra("list_mode", "list_mode_dep");
                // getParent() is used without a null check for any department whose id is not 1.
                intent.putExtra("department_uid", dep.getParent().getId());
                intent.putExtra("back_btn_text", dep.getParent().getName());
                this.startActivity(intent);
            }
        }
        super.onBackPressed();
    }

    /**
     * Runs the same query as the first page but with no distinct flag and no limit, and adds rows
     * straight to displayMembers. When the first page came back full, loadFirstMemberPage left
     * displayMembers empty, so this fills it from scratch. On an exception membersLoaded stays
     * false and no handler message is sent.
     */
    private void loadFullMemberList() {
        SQLiteDatabase db = (new DbOpenHelper(this.app.getAppContext(), this.app.getCurrentAccountUin())).getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query("MEMBER", new String[]{"UIN", "ACCOUNT", "NAME", "FIRST_CHAR"}, (String)null, (String[])null, (String)null, (String)null, "FIRST_CHAR");

            SelectMemberActivity.Friend tempItem = null;
            while(cursor.moveToNext()) {
                tempItem = this.buildFriendFromCursor(cursor);
                if(tempItem != null && !TextUtils.isEmpty(tempItem.uin)) {
                    this.displayMembers.add(tempItem);
                    Friends friends = this.friendManager.findFriend(tempItem.uin);
                    if(friends != null) {
                        this.onlineStatusMap.put(friends.uin, Boolean.valueOf(friends.isMqqOnLine || friends.isIphoneOnline == 1 || friends.status == 10));
                    }
                }
            }

            this.membersLoaded = true;
            this.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * The three ids are the back button, the cancel button and the search field in the list
     * header; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362663:
                this.onBackPressed();
                break;
            case 2131362784:
                // For forwardType 11, cancelling reports a failed share for shareAppId and clears
                // PhoneContactManagerImp.sharePending before finishing.
                if(this.forwardOperations != null && this.forwardOperations.forwardType == 11) {
                    ForwardOperations.notifyShareResult(this, false, "shareToQQ", this.forwardOperations.shareAppId);
                    PhoneContactManagerImp.sharePending = false;
                }

                // Result code 1 is the value the caller gets on cancel.
                this.setResult(1);
                this.finish();
                break;
            case 2131364350:
                this.showSearchDialog(16);
        }

    }

    /**
     * "$" selects position 0, which is the search header. For a letter, the adapter's section
     * position is shifted past the headers: with one header and the first "M" member at adapter
     * index 12, the list selects 13. A result of -1 means no section was found for that letter,
     * and the list stays where it is.
     */
    @Override
    public void onIndexChanged(String index) {
        if("$".equals(index)) {
            this.memberListView.setSelection(0);
        } else {
            int offset = this.memberAdapter.getPositionForSection(index);
            if(offset != -1) {
                this.memberListView.setSelection(offset + this.memberListView.getHeaderViewsCount());
            }
        }

    }

    /**
     * With 30 members and one header, 12 child views at the top means 12 < 31, so the index is
     * shown; 31 children means everything fits and it is hidden. INVISIBLE (4) is used rather than
     * GONE, so the bar keeps its space.
     */
    @Override
    public void onLayoutChanged(View view, int left, int top, int right, int bottom) {
        // the index bar is only shown while the list does not fit on screen
        if(this.memberListView.getFirstVisiblePosition() > 0 || this.memberListView.getFirstVisiblePosition() == 0 && this.memberListView.getChildCount() < this.memberAdapter.getCount() + this.memberListView.getHeaderViewsCount()) {
            this.indexView.setVisibility(0);
        } else {
            this.indexView.setVisibility(4);
        }

    }

    public ForwardOperations getForwardOperations() {
        return this.forwardOperations;
    }

    /**
     * Requires loadingBar to have been found, which updateModeViews does only in member mode.
     */
    private void showLoadingBar() {
        this.loadingBar.setVisibility(0);
    }

    /**
     * Hides only when visible, so repeated calls are harmless; like showLoadingBar it needs member
     * mode shown at least once.
     */
    private void hideLoadingBar() {
        if(this.loadingBar.getVisibility() == 0) {
            this.loadingBar.setVisibility(8);
        }

    }

    /**
     * Builds the dialog only when forwardDialog is null, so a second tap while one exists does
     * nothing. It raises Contacts.searchDialogCount, then slides animatedContainer up by the top
     * bar's height over 200 ms. For a 96 px bar it moves from 0 to -96, and setFillAfter keeps it
     * there. The matching show animation, from -96 back to 0, is given to the dismiss listener.
     * This method does not call show() on the dialog; the hide animation's listener receives the
     * activity.
     */
    void showSearchDialog(int searchType) {
        if(this.forwardDialog == null) {
            ++Contacts.searchDialogCount;
            this.forwardDialog = new OrgActionDialog(this, this, this.app, searchType, this.forwardOperations);
            this.forwardDialog.setCanceledOnTouchOutside(true);
            int height = this.topBar.getHeight();

            TranslateAnimation hideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(-height));
            hideAnimation.setDuration(200L);
            hideAnimation.setFillAfter(true);
            TranslateAnimation showAnimation = new TranslateAnimation(0.0F, 0.0F, (float)(-height), 0.0F);
            showAnimation.setDuration(200L);
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
            showAnimation.setAnimationListener(new ShowAnimationListener(this,height));
            this.forwardDialog.setOnDismissListener(new SearchDismissListener(this,height,showAnimation));
            this.animatedContainer.startAnimation(hideAnimation);
        }

    }

    /**
     * Columns 0 to 2 are UIN, ACCOUNT and NAME, each passed through SecurityUtile.decode;
     * FIRST_CHAR is used only for ordering and is not read. For the signed-in account the Friend
     * is returned with every field unset, and callers skip it by its empty uin. displayName comes
     * from ContactUtils, while name and account are set only when non-empty, each with ChnToSpell
     * modes 1 and 2 filling its paired fields.
     */
    private SelectMemberActivity.Friend buildFriendFromCursor(Cursor cursor) {
        SelectMemberActivity.Friend friend = new SelectMemberActivity.Friend();
        if(cursor != null) {
            String uin = SecurityUtile.decode(cursor.getString(0));
            String account = SecurityUtile.decode(cursor.getString(1));
            String name = SecurityUtile.decode(cursor.getString(2));
            String spellNameNoRemark = "";
            if(!uin.equals(this.app.getCurrentAccountUin())) {
                friend.uin = uin;
                friend.displayName = ContactUtils.getDisplayName(this.app, uin);
                spellNameNoRemark = ChnToSpell.toSpell(name, 1);
                friend.displayNamePinyin = spellNameNoRemark;
                spellNameNoRemark = ChnToSpell.toSpell(name, 2);
                friend.displayNameInitials = spellNameNoRemark;
                friend.isOrgMember = true;
                if(name != null && name.length() > 0) {
                    friend.name = name;
                    spellNameNoRemark = ChnToSpell.toSpell(friend.name, 1);
                    friend.namePinyin = spellNameNoRemark;
                    spellNameNoRemark = ChnToSpell.toSpell(friend.name, 2);
                    friend.nameInitials = spellNameNoRemark;
                }

                if(account != null && account.length() > 0) {
                    friend.account = account;
                    spellNameNoRemark = ChnToSpell.toSpell(friend.account, 1);
                    friend.accountFullSpell = spellNameNoRemark;
                    spellNameNoRemark = ChnToSpell.toSpell(friend.account, 2);
                    friend.accountShortSpell = spellNameNoRemark;
                }
            }
        }

        return friend;
    }

    /**
     * Result code -1 is the platform's RESULT_OK. The returned intent carries the friend_uin extra
     * as uin, the chosen member's uin as ext_uin, and uintype 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts the header views, so they are subtracted to get the adapter
        // index. The search header and the letter rows hold no member, and a tap on them chooses
        // none.
        int itemPosition = position - this.memberListView.getHeaderViewsCount();
        SelectMemberActivity.Friend item = itemPosition < 0 ? null : (SelectMemberActivity.Friend)this.memberAdapter.getItem(itemPosition);
        if(item == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("uin", this.getIntent().getExtras().getString("friend_uin"));
        intent.putExtra("ext_uin", item.uin);
        intent.putExtra("uintype", 0);
        this.setResult(-1, intent);
        this.finish();
    }

    /**
     * Undoes the registrations made in doOnCreate and clears orgModel's search cache. orgModel is
     * null-checked, while app is used directly.
     */
    protected void doOnDestroy() {
        super.doOnDestroy();
        if(this.orgModel != null) {
            this.orgModel.clearSearchCache();
            this.orgModel.removeObserver(this.orgObserver);
        }

        this.app.removeObserver(this.bmqqObserver);
        this.app.removeObserver(this.friendListObserver);
    }

    /**
     * Does nothing unless both uins are non-empty. It reads the conversation given by friendUin
     * and uinType, keeps only text and picture messages, and forwards the last five in order.
     * targetUin, not toUin, becomes each record's frienduin, so requestForwardTarget or
     * setTargetUin must set it first; toUin is used only to open the chat at the end.
     */
    public void forwardMessagesTo(String fromUin, String toUin) {
        if(!TextUtils.isEmpty(fromUin) && !TextUtils.isEmpty(toUin)) {
            List allMessages = this.app.getMessageFacade().getAllMessages(this.friendUin, this.uinType);
            ArrayList recentMessages = new ArrayList();
            Iterator messages = allMessages.iterator();

            MessageRecord msg;
            // only text and picture messages are forwarded
            while(messages.hasNext()) {
                msg = (MessageRecord)messages.next();
                if(!(msg instanceof MessageForText) && !(msg instanceof MessageForPic)) {
                    messages.remove();
                }
            }

            // With 8 matching messages the sublist runs from index 3 to 8, so messages 3 to 7 are
            // kept; with 5 or fewer, all are kept.
            if(allMessages.size() > 5) {
                messages = allMessages.subList(allMessages.size() - 5, allMessages.size()).iterator();

                while(messages.hasNext()) {
                    msg = (MessageRecord)messages.next();
                    recentMessages.add(msg);
                }
            } else {
                recentMessages.addAll(allMessages);
            }

            QQMessageFacade facade = this.app.getMessageFacade();
            Iterator recentIterator = recentMessages.iterator();

            while(true) {
                while(true) {
                    while(recentIterator.hasNext()) {
                        MessageRecord record = (MessageRecord)recentIterator.next();
                        // The sender and peer are rewritten on the record itself before it is sent
                        // or its fields are read.
                        record.senderuin = this.app.getCurrentAccountUin();
                        record.frienduin = this.targetUin;
                        if(record instanceof MessageForText) {
                            // Text messages are sent as a copy from MessageRecordFactory, with no
                            // send observer.
                            facade.sendMessage(MessageRecordFactory.copy(record), (MessageObserver)null);
                        } else if(record instanceof MessageForPic) {
                            MessageForPic forPic = (MessageForPic)record;
                            Intent intent = new Intent();
                            intent.putExtra("forward_image_width", forPic.width);
                            intent.putExtra("forward_image_height", forPic.height);
                            intent.putExtra("forward_file_size", forPic.size);
                            intent.putExtra("forward_image_type", forPic.imageType);
                            intent.putExtra("forward_filepath", forPic.path);
                            // The task key concatenates friendUin, the picture's uniseq and its
                            // istroop as strings: friendUin "1000", uniseq 77 and istroop 0 give
                            // "1000770".
                            String key = this.friendUin + forPic.uniseq + forPic.istroop;
                            intent.putExtra("BUSI_TYPE", 1009);
                            intent.putExtra("forward_download_image_task_key", key);
                            intent.putExtra("forward_download_image_org_uin", this.friendUin);
                            intent.putExtra("forward_download_image_org_uin_type", forPic.istroop);
                            intent.putExtra("forward_download_image_server_path", forPic.uuid);
                            intent.putExtra("forward_download_image_item_id", forPic.uniseq);
                            intent.putExtra("forward_photo_isSend", forPic.issend);
                            intent.putExtra("forward_photo_md5", forPic.md5);
                            intent.putExtra("forward_photo_group_fileid", forPic.groupFileID);
                            intent.putExtra("FORWARD_PHOTO_FILE_SIZE_FLAG", forPic.fileSizeFlag);
                            intent.putExtra("forward_type", 1);
                            intent.putExtra("FORWARD_UIN_TYPE", 0);
                            intent.putExtra("FORWARD_PEER_UIN", this.targetUin);
                            intent.putExtra("FORWARD_SELF_UIN", this.app.getCurrentAccountUin());
                            // The intent is only a carrier: its extras are turned into forward
                            // info for business type 1009, attached to a request of type 2 and
                            // launched, and the intent itself is never started.
                            PicFowardInfo forwardInfo = PicBusiManager.createForwardInfo(1009, intent);
                            PicReq picReq = PicBusiManager.createPicReq(2, 1009);
                            picReq.setForwardInfo(forwardInfo);
                            PicBusiManager.launch(picReq, this.app);
                        }
                    }

                    // Reached once the iterator is exhausted; it opens the chat with toUin using
                    // this activity's uinType, not the 0 set on each picture.
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    chatIntent.putExtra("uin", toUin);
                    chatIntent.putExtra("uintype", this.uinType);
                    this.startActivity(chatIntent);
                    return;
                }
            }
        }
    }

    /**
     * Stores the target before asking business handler 43 to create a switch session from
     * friendUin to it, so forwardMessagesTo can read it later.
     */
    public void requestForwardTarget(String uin) {
        this.targetUin = uin;
        ((BmqqBusinessHandler)this.app.getBusinessHandler(43)).createSwitchSession(this.friendUin, this.targetUin);
    }

    void setBackButtonText(String text) {
        this.backButton.setText(text);
    }

    /**
     * In department mode only frame 0 is refreshed, and only while visible. In member mode status
     * is recomputed for every member in displayMembers with the same online rule as the loaders,
     * then the adapter is notified. Members not found by friendManager keep their old entry, or
     * none.
     */
    private void refreshOnlineStatus() {
        Iterator iterator;
        if(this.departmentMode) {
            if(this.departmentFrameManager != null) {
                ForwardCrmDepartmentFrame frame = (ForwardCrmDepartmentFrame)this.departmentFrameManager.getChildAt(0);
                if(frame.getVisibility() == 0) {
                    frame.refreshList();
                }
            }
        } else {
            if(this.friendManager != null) {
                iterator = this.displayMembers.iterator();

                while(iterator.hasNext()) {
                    SelectMemberActivity.Friend member = (SelectMemberActivity.Friend)iterator.next();
                    Friends friends = this.friendManager.findFriend(member.uin);
                    if(friends != null) {
                        this.onlineStatusMap.put(friends.uin, Boolean.valueOf(friends.isMqqOnLine || friends.isIphoneOnline == 1 || friends.status == 10));
                    }
                }
            }

            this.memberAdapter.notifyDataSetChanged();
        }

    }

    /**
     * These static accessors give other classes read and write access to private fields and calls
     * to private methods; each setter returns the value it assigned.
     */
    public static int getMemberOffset(CrmForwardActivity activity) {
        return activity.memberOffset;
    }

    public static int setMemberOffset(CrmForwardActivity activity, int offset) {
        return activity.memberOffset = offset;
    }

    public static Dialog getForwardDialog(CrmForwardActivity activity) {
        return activity.forwardDialog;
    }

    public static Dialog setForwardDialog(CrmForwardActivity activity, Dialog dialog) {
        return activity.forwardDialog = dialog;
    }

    public static LinearLayout getAnimatedContainer(CrmForwardActivity activity) {
        return activity.animatedContainer;
    }

    public static ProgressBar getLoadingBar(CrmForwardActivity activity) {
        return activity.loadingBar;
    }

    public static RelativeLayout getTopBar(CrmForwardActivity activity) {
        return activity.topBar;
    }

    public static CrmMemberAdapter getMemberAdapter(CrmForwardActivity activity) {
        return activity.memberAdapter;
    }

    public static OrgModel getOrgModel(CrmForwardActivity activity) {
        return activity.orgModel;
    }

    public static FriendManager getFriendManager(CrmForwardActivity activity) {
        return activity.friendManager;
    }

    public static PinnedDividerListView getMemberListView(CrmForwardActivity activity) {
        return activity.memberListView;
    }

    public static String getFriendUin(CrmForwardActivity activity) {
        return activity.friendUin;
    }

    public static String setTargetUin(CrmForwardActivity activity, String targetUin) {
        return activity.targetUin = targetUin;
    }

    public static ConcurrentHashMap getOnlineStatusMap(CrmForwardActivity activity) {
        return activity.onlineStatusMap;
    }

    public static void callHideLoadingBar(CrmForwardActivity activity) {
        activity.hideLoadingBar();
    }

    public static boolean isMembersLoaded(CrmForwardActivity activity) {
        return activity.membersLoaded;
    }

    public static String getTargetUin(CrmForwardActivity activity) {
        return activity.targetUin;
    }

    /**
     * Runs the unlimited query on whichever thread calls it, and its handler message reaches the
     * handler's own thread.
     */
    public static void callLoadFullMemberList(CrmForwardActivity activity) {
        activity.loadFullMemberList();
    }

    public static boolean isDepartmentMode(CrmForwardActivity activity) {
        return activity.departmentMode;
    }

    public static void callRefreshOnlineStatus(CrmForwardActivity activity) {
        activity.refreshOnlineStatus();
    }

    /**
     * The member list was scrolled: the index bar shows when the list does not fit. The adapter's
     * first call comes while it is being made, before the screen has it, and does nothing.
     */
    public static void handleScroll(CrmForwardActivity activity, int firstVisibleItem) {
        // The coordinates are zeros because onLayoutChanged reads only the list's positions and
        // counts.
        if (activity != null && activity.memberAdapter != null) {
            activity.onLayoutChanged(activity.memberListView, 0, 0, 0, 0);
        }
    }
}
