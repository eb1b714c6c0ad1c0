/*
 * Shows a business profile card for either the signed-in user or a colleague. onCreate resolves
 * the target uin from intent extras, sets the isSelf and isOrgMember flags, tags each interactive
 * view with a ProfileItemButton, and registers two observers. populateProfile then reads the
 * Member from the org model and rebuilds the info table from it, caching mobile, phone, email and
 * fax for later dial, SMS, mail, contact and bind actions. Listener and observer classes in
 * another package reach private state and methods only through the static bridge methods, so they
 * share fields such as member, photoUri, isDataReady and pendingRequestId with the activity.
 * Action sheets, confirm dialogs and onActivityResult close the loop for mobile binding, photo
 * cropping and avatar upload, and each of these rebuilds or repaints the card.
 */
package com.tencent.bmqq.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BmqqUrlBuilder;
import com.tencent.bmqq.util.VersionUtility;
import com.tencent.bmqq.widget.TableView;
import com.tencent.hrtx.util.DensityUtil;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.FriendProfileCardActivity;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.activity.photo.PhotoUtils;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.BmqqAccountInfo;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.mobileqq.widget.QQToastNotifier;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheet.OnButtonClickListener;
import com.tencent.widget.ActionSheetHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AvatarLoader;
import unnamed.ProfileClickListener;
import unnamed.ProfileLongClickListener;
import unnamed.ProfileSheetListener;
import unnamed.ProfileNameSheetListener;
import unnamed.EditProfileSheetListener;
import unnamed.BindMobileSheetListener;
import unnamed.FaceSheetListener;
import unnamed.RefreshSheetListener;
import unnamed.AvatarSheetListener;
import unnamed.ProfileActionSheetListener;
import unnamed.ProfileSendRequestListener;
import unnamed.ProfileEmptyClickListener;
import unnamed.ProfileSendRequestTrueListener;
import unnamed.ProfileNoOpDialogListener;
import unnamed.ProfileBusinessObserver;
import unnamed.ProfileFriendListObserver;
import unnamed.ProfileMessageHandler;

/**
 * The fields app, leftView, rightImageView and titleView, and the methods getActivity,
 * getTitleBarHeight, setLeftViewName, addObserver and removeObserver, are not declared here, so
 * they come from the title-bar activity base class.
 */
public class BmqqProfileActivity extends IphoneTitleBarActivity {
    /**
     * Intent extra keys read in onCreate. The colleague uin takes priority over AllInOne.uin. The
     * org flag defaults to false, and the department uid defaults to 0 when the extra is absent.
     */
    public static final String COLLEGUE_UIN_EXTRA = "collegue_uin";
    public static final String IS_FROM_ORG_EXTRA = "is_from_org";
    public static final String FROM_DEP_UID_EXTRA = "from_dep_uid";

    private static final String LOG_TAG = BmqqProfileActivity.class.getSimpleName();

    /**
     * Public so other screens can use the same code. startBindMobile launches with it, and
     * onActivityResult stores the returned number on success or shows a failure toast for any
     * other result code.
     */
    public static final int REQUEST_CODE_BIND_MOBILE = 105;
    /**
     * onActivityResult matches this value with the literal 102 and rebuilds the card only when it
     * shows the user's own profile.
     */
    private static final int REQUEST_CODE_REFRESH = 102;
    private static final int REQUEST_CODE_RESERVED = 106;
    /**
     * The same value as the literal case 5 in onActivityResult, which crops the image at photoUri.
     */
    private static final int REQUEST_CODE_PHOTO = 5;

    /**
     * Type codes for updateAvatar2. 0 decodes the user's local avatar file and falls back to the
     * cached face, 1 asks the app for a typed face, and 2 uses the default user photo. Any other
     * value shows the default troop photo.
     */
    private static final int AVATAR_TYPE_LOCAL = 0;
    private static final int AVATAR_TYPE_NETWORK = 1;
    private static final int AVATAR_TYPE_DEFAULT = 2;

    /**
     * Second argument to ActionSheet.addButton for every ordinary sheet entry.
     */
    private static final int ACTION_ITEM_NORMAL = 1;
    /**
     * Equal to View.INVISIBLE (4). Hiding the bar this way keeps its layout space, unlike
     * View.GONE.
     */
    private static final int VISIBILITY_INVISIBLE_FLAG = 4;
    /**
     * Modes for setBottomBarVisible. Only DEFAULT_FLAG_ONE shows the bar, and any other value
     * hides it. updateBottomBar passes 2 for the user's own card.
     */
    private static final int DEFAULT_FLAG_ONE = 1;
    private static final int DEFAULT_FLAG_TWO = 2;

    /**
     * MIME type set on the ACTION_SEND intent in sendEmail, so mail apps are offered to handle it.
     */
    private static final String MIME_TYPE_EMAIL = "message/rfc822";

    /**
     * isSelf is true when the target uin equals the current uin. isOrgMember is true when the org
     * model lists the uin. When both are false, onCreate hands the AllInOne over to the friend
     * profile card.
     */
    private boolean isSelf;
    private boolean isOrgMember;

    // Simple fields
    boolean unusedFlagTwo = false;
    private boolean ignoredFlag = false;
    /**
     * Department the card was opened from. It is 0 when the intent has no extra, and listeners
     * read it through getFromDepUid.
     */
    private long fromDepUid = 0L;

    /**
     * Holds the most recently built sheet; each showActionSheet call replaces it with a new
     * instance.
     */
    public ActionSheet actionSheet;

    /**
     * Cached by populateProfile from the Member's getters. mobile comes from getPhone, phone from
     * getPosition, email from getTitle and fax from getRemark. The dial, SMS, mail and bind
     * dialogs use these copies rather than the Member.
     */
    private String mobile;
    private String phone;
    private String email;
    private String fax;

    private String[] menuItems;
    private String[] secondaryMenuItems;
    private View unreadTips;
    private String extraText;
    private String secondaryText;
    private int counter = 0;

    // UI Views
    private ExecutorService executor;
    private ImageView faceImageView;
    private TextView nameText;
    private TextView signatureText;
    private Button editButton;
    private LinearLayout bottomBar;
    private Button sendMsgButton;
    private View qrCodeView;

    /**
     * Added in onCreate and removed in onDestroy. Both hold this activity, so they must not
     * outlive it.
     */
    private BmqqBusinessObserver businessObserver = new ProfileBusinessObserver(this);
    private FriendListObserver friendListObserver = new ProfileFriendListObserver(this);

    /**
     * progressDialog is created lazily and set back to null after it is cancelled. toastNotifier
     * is created once on first use. confirmDialog is replaced by each bind or unbind dialog.
     */
    private QQProgressDialog progressDialog;
    private QQToastNotifier toastNotifier;
    private QQCustomDialog confirmDialog;

    /**
     * Target of the card. It is compared with both app.getCurrentUin() and the business account
     * uin to decide own-card behaviour.
     */
    private String uin;
    /**
     * Loaded by populateProfile and stays null when the org model has no such uin. Listeners may
     * replace it through setMember, and onActivityResult writes a new phone into it before saving.
     */
    private Member member;
    /**
     * Parcelled card context from the caller, read without a null check by openChat, startChat and
     * updateTitleBar.
     */
    public ProfileActivity.AllInOne allInOne;
    private boolean isFromOrg;
    /**
     * Reset to false in onCreate and changed afterwards only by helper classes through
     * setDataReady.
     */
    private boolean isDataReady;
    /**
     * Result of chooseDisplayName, passed as the chat title in startChat. It falls back to
     * allInOne.nickname while empty.
     */
    private String displayName;
    private String nickName;
    /**
     * Set by a listener through setPhotoUri before an image is taken or picked. onActivityResult
     * resolves it to a file path for cropping.
     */
    private Uri photoUri;
    private boolean isUpdatePending;

    /**
     * Public so helper classes can post messages that ProfileMessageHandler handles against this
     * activity.
     */
    public final Handler handler = new ProfileMessageHandler(this);

    /**
     * One click listener and one long-click listener are shared by every interactive view. What
     * tells the views apart is the tag each one carries: a ProfileItemButton, or a Department for
     * department rows.
     */
    private View.OnClickListener clickListener = new ProfileClickListener(this);
    private View.OnLongClickListener longClickListener = new ProfileLongClickListener(this);
    /**
     * Stored and read only through the static setPendingRequestId and getPendingRequestId bridges.
     */
    private long pendingRequestId = 0;

    // ActionSheet listeners
    private ActionSheet.OnButtonClickListener mobileMenuListener =
            new ProfileSheetListener(this);
    /**
     * showActionSheet attaches exactly one of these per sheet type. mobileMenuListener goes to
     * TYPE_MOBILE_MENU, this one to TYPE_TEL_MENU, and the following ones to
     * TYPE_UNBIND_MOBILE_MENU, TYPE_BIND_MOBILE_MENU, TYPE_VIEW_FACE_MENU, TYPE_RT_BTN_MEUN and
     * TYPE_CHANGE_FACE_MENU in declaration order.
     */
    private ActionSheet.OnButtonClickListener telMenuListener =
            new ProfileNameSheetListener(this);
    private ActionSheet.OnButtonClickListener unbindMenuListener =
            new EditProfileSheetListener(this);
    private ActionSheet.OnButtonClickListener bindMenuListener =
            new BindMobileSheetListener(this);
    private ActionSheet.OnButtonClickListener viewFaceMenuListener =
            new FaceSheetListener(this);
    private ActionSheet.OnButtonClickListener rtMenuListener =
            new RefreshSheetListener(this);
    private ActionSheet.OnButtonClickListener changeFaceMenuListener =
            new AvatarSheetListener(this);

    // Accessors used by the listener classes
    public static long getFromDepUid(BmqqProfileActivity activity) {
        return activity.fromDepUid;
    }

    /**
     * Each static setter stores the value and returns it, so a caller can assign and use the value
     * in one expression.
     */
    public static long setPendingRequestId(BmqqProfileActivity activity, long pendingRequestId) {
        activity.pendingRequestId = pendingRequestId;
        return pendingRequestId;
    }

    public static Uri setPhotoUri(BmqqProfileActivity activity, Uri photoUri) {
        activity.photoUri = photoUri;
        return photoUri;
    }

    public static ImageView getFaceView(BmqqProfileActivity activity) {
        return activity.faceImageView;
    }

    public static Member getMember(BmqqProfileActivity activity) {
        return activity.member;
    }

    public static Member setMember(BmqqProfileActivity activity, Member member) {
        activity.member = member;
        return member;
    }

    public static String getMobile(BmqqProfileActivity activity) {
        return activity.mobile;
    }

    /**
     * These forwarders exist because the target methods are private. Each one just calls the
     * matching instance method on the given activity.
     */
    public static void sendSmsFrom(BmqqProfileActivity activity) {
        activity.sendSms();
    }

    public static void updateAvatarFrom(BmqqProfileActivity activity, int type, String key) {
        activity.updateAvatar2(type, key);
    }

    public static void showActionSheet(BmqqProfileActivity activity, ActionSheetType type) {
        activity.showActionSheet(type);
    }

    public static void dialNumberFrom(BmqqProfileActivity activity, String number) {
        activity.dialNumber(number);
    }

    public static boolean isDataReady(BmqqProfileActivity activity) {
        return activity.isDataReady;
    }

    public static boolean setDataReady(BmqqProfileActivity activity, boolean isDataReady) {
        activity.isDataReady = isDataReady;
        return isDataReady;
    }

    public static long getPendingRequestId(BmqqProfileActivity activity) {
        return activity.pendingRequestId;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static String getUin(BmqqProfileActivity activity) {
        return activity.uin;
    }

    /**
     * Re-reads the Member from the org model and rebuilds the whole table. Nothing happens if the
     * uin is no longer listed.
     */
    public static void loadMember(BmqqProfileActivity activity) {
        activity.populateProfile();
    }

    public static void openBindMobilePage(BmqqProfileActivity activity, String mobile) {
        activity.startBindMobile(mobile);
    }

    public static boolean isFromOrg(BmqqProfileActivity activity) {
        return activity.isFromOrg;
    }

    public static boolean setUpdatePendingFrom(BmqqProfileActivity activity, boolean isUpdatePending) {
        activity.isUpdatePending = isUpdatePending;
        return isUpdatePending;
    }

    public static String getPhone(BmqqProfileActivity activity) {
        return activity.phone;
    }

    public static void showBindDialogFrom(BmqqProfileActivity activity) {
        activity.showBindMobileDialog();
    }

    public static void addToContactsFrom(BmqqProfileActivity activity, String mobile) {
        activity.addToContacts(mobile);
    }

    public static boolean isSelf(BmqqProfileActivity activity) {
        return activity.isSelf;
    }

    public static void showUnbindDialogFrom(BmqqProfileActivity activity) {
        activity.showUnbindMobileDialog();
    }

    public static boolean isOrgMember(BmqqProfileActivity activity) {
        return activity.isOrgMember;
    }

    public static boolean isUpdatePending(BmqqProfileActivity activity) {
        return activity.isUpdatePending;
    }

    /** What a view of the profile stands for; it is the view's tag. */
    public enum ProfileItemButton {
        /**
         * ITEM_LT_BTN tags the title bar's left view and ITEM_RT_BTN the refresh image on the
         * right. The rest tag the face, name, table rows and bottom buttons set up in onCreate and
         * populateProfile.
         */
        ITEM_LT_BTN, ITEM_RT_BTN, ITEM_FACE, ITEM_NAME, ITEM_ENAME, ITEM_UIN, ITEM_DUTY, ITEM_MOBILE,
        ITEM_PHONE, ITEM_EMAIL, ITEM_FAX, ITEM_BIND_MOBILE, ITEM_EDIT_SELF, ITEM_QRCODE, ITEM_SEND_MSG
    }

    /** The menus the profile shows from the bottom (showActionSheet). */
    public enum ActionSheetType {
        /**
         * Each constant selects the buttons, labels and listener that showActionSheet puts on a
         * new sheet.
         */
        TYPE_RT_BTN_MEUN, TYPE_MOBILE_MENU, TYPE_TEL_MENU, TYPE_UNBIND_MOBILE_MENU, TYPE_BIND_MOBILE_MENU,
        TYPE_VIEW_FACE_MENU, TYPE_CHANGE_FACE_MENU
    }

    /**
     * Setup runs in this order: resolve the uin, filter it, decide isSelf and isOrgMember, bind
     * views, then load data. populateProfile fills the card from local org data straight away, and
     * the two requests that follow ask for fresher friend and simple-info data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parse target uin
        uin = getIntent().getStringExtra(COLLEGUE_UIN_EXTRA);
        allInOne = (ProfileActivity.AllInOne) getIntent().getParcelableExtra("AllInOne");
        if (uin == null && allInOne != null) {
            uin = allInOne.uin;
        }
        // Uins rejected by the app's uin filter close the screen before any view is built.
        if (app.getUinFilter().isFiltered(uin)) {
            finish();
            return;
        }
        if (uin.equals(app.getCurrentUin())) {
            isSelf = true;
        }
        // The manager fetched with id 68 is cast to OrgModel here and everywhere else in this
        // class.
        if (((OrgModel) app.getManager(68)).containsMember(uin)) {
            isOrgMember = true;
        }

        // Neither an org member nor the user: the same AllInOne is forwarded to the friend profile
        // card. SINGLE_TOP reuses that card if it is already on top.
        if (!isOrgMember && !isSelf) {
            Intent localIntent = new Intent(this, FriendProfileCardActivity.class);
            localIntent.putExtra("AllInOne", allInOne);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(localIntent);
            finish();
        }

        setContentView(R.layout.bmqq_profile_card);

        isFromOrg = getIntent().getBooleanExtra(IS_FROM_ORG_EXTRA, false);
        fromDepUid = getIntent().getLongExtra(FROM_DEP_UID_EXTRA, 0);

        faceImageView = (ImageView) findViewById(R.id.group_avatar);
        faceImageView.setOnClickListener(clickListener);
        faceImageView.setTag(ProfileItemButton.ITEM_FACE);

        nameText = (TextView) findViewById(R.id.name);
        signatureText = (TextView) findViewById(R.id.signature);
        editButton = (Button) findViewById(R.id.edit_profile_btn);

        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);

        // The change-avatar button and the member-card description from the shared layout are
        // always hidden on this screen.
        findViewById(R.id.chg_avatar_btn).setVisibility(View.GONE);
        findViewById(R.id.tv_comp_member_card_desc).setVisibility(View.GONE);

        isDataReady = false;

        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);

        sendMsgButton = (Button) findViewById(R.id.send_msg_btn);
        sendMsgButton.setTag(ProfileItemButton.ITEM_SEND_MSG);
        sendMsgButton.setOnClickListener(clickListener);

        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);

        // The right title-bar image acts as a refresh button and is routed through the shared
        // click listener by its ITEM_RT_BTN tag.
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.common_titlebar_refresh);
        rightImageView.setTag(ProfileItemButton.ITEM_RT_BTN);
        rightImageView.setOnClickListener(clickListener);

        // The edit button and QR code entry are shown only on the user's own card, but both stay
        // tagged and wired either way.
        if (isSelf) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        editButton.setText(R.string.profile_edit_btn);
        editButton.setTag(ProfileItemButton.ITEM_EDIT_SELF);
        editButton.setOnClickListener(clickListener);

        qrCodeView = findViewById(R.id.qrcode_btn);
        if (isSelf) {
            qrCodeView.setVisibility(View.VISIBLE);
        } else {
            qrCodeView.setVisibility(View.GONE);
        }
        qrCodeView.setTag(ProfileItemButton.ITEM_QRCODE);
        qrCodeView.setOnClickListener(clickListener);

        // An explicit title extra wins. Otherwise the own-card or colleague-card string is chosen
        // by isSelf.
        String title = getIntent().getStringExtra("title");
        if (title == null && isSelf) {
            title = getResources().getString(R.string.my_bmqq_detail);
        } else if (title == null && !isSelf) {
            title = getResources().getString(R.string.colleague_detail);
        }
        setTitle(title);

        // Both observers are added before the requests below are sent, and removed again in
        // onDestroy.
        addObserver(friendListObserver);
        addObserver(businessObserver);

        populateProfile();
        requestFriendInfo();
        ((BmqqBusinessHandler) app.getBusinessHandler(43)).getBmqqUserSimpleInfo(uin);
    }

    public void openChat() {
        // When the card was opened from a chat with this same uin, and the chat type is not 3000,
        // 1 or 2, it returns result 0 with "finchat" set and closes, so the caller's chat shows
        // again. In every other case a chat with the uin is opened with type 0.
        if (allInOne.chatUin != null
                && allInOne.chatUin.length() > 0
                && allInOne.chatUinType != 3000
                && allInOne.chatUinType != 1
                && allInOne.chatUinType != 2
                && allInOne.chatUin.equals(uin)) {
            Intent localIntent = new Intent();
            localIntent.putExtra("finchat", true);
            setResult(0, localIntent);
            finish();
        } else {
            startChat(uin, 0);
        }
    }

    /**
     * Builds the chat intent from this card's state. The previous window and uin let the chat
     * return here, and CLEAR_TOP clears any activities above an existing chat in the task.
     */
    private void startChat(String peerUin, int uinType) {
        Intent localIntent = new Intent(this, ChatActivity.class);
        localIntent.putExtra("PREVIOUS_WINDOW", BmqqProfileActivity.class.getName());
        localIntent.putExtra("PREVIOUS_UIN", uin);
        // getExtras() is read straight off the launch intent, so this relies on the card having
        // been started with extras.
        localIntent.putExtra("cSpecialFlag", getIntent().getExtras().getInt("cSpecialFlag"));
        localIntent.putExtra("uin", peerUin);
        localIntent.putExtra("uintype", uinType);
        // Uses the member-based name when populateProfile set one, otherwise the nickname carried
        // in AllInOne.
        String dName = displayName;
        if (TextUtils.isEmpty(displayName)) {
            dName = allInOne.nickname;
        }
        localIntent.putExtra("uinname", dName);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // troop_uin comes from troopUin, or from groupUin when troopUin is empty. troop_code is
        // added on its own when present.
        String tCode = allInOne.troopUin;
        if (!TextUtils.isEmpty(tCode)) {
            localIntent.putExtra("troop_uin", allInOne.troopUin);
        } else {
            tCode = allInOne.groupUin;
            if (!TextUtils.isEmpty(tCode)) {
                localIntent.putExtra("troop_uin", allInOne.groupUin);
            }
        }
        tCode = allInOne.troopCode;
        if (!TextUtils.isEmpty(tCode)) {
            localIntent.putExtra("troop_code", allInOne.troopCode);
        }
        // The rich-status signature is added only for type 1009. openChat always passes 0, so it
        // does not send it.
        if (uinType == 1009) {
            localIntent.putExtra("rich_status_sig", allInOne.richStatusSig);
        }
        startActivity(localIntent);
    }

    /**
     * Run the member loader for the given uin on a single background thread
     */
    private void fetchMemberInfoAsync(String uin) {
        // Reused after the first call, so every populateProfile run queues another loader behind
        // any earlier ones.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new AvatarLoader(this, uin));
    }

    /**
     * Select member name to display, falling back to the uin when both are empty
     */
    private String chooseDisplayName(String alias, String name) {
        // The alias only counts toward deciding whether any name is present and is never itself
        // returned. Both null or empty returns the uin. Name "Li" returns "Li" whatever the alias
        // is.
        if (alias != null && alias.length() != 0 || name != null && name.length() != 0) {
            if ((name == null || name.length() <= 0) && (alias == null || alias.length() <= 0)) {
                name = "";
            }
        } else {
            name = uin;
        }
        return name;
    }

    /**
     * Определяет количество элементов, которые будут отображаться в таблице
     * информации об участнике.
     */
    private int countDisplayedItems(Member member) {
        int itemCount= 2; // Изначально подразумеваются uin и мобильный
        String mobilePhone = member.getPhone();
        // The mobile row is dropped only when the number is blank and the member is not the
        // signed-in account, because the own card shows a bind button in that slot instead.
        if ((mobilePhone == null || mobilePhone.trim().length() <= 0)
                && !member.getUin().equals(app.getBmqqAccountInfo().uin)) {
            itemCount = itemCount - 1;
        }

        // Рабочий телефон
        String str = member.getPosition();
        // Each optional field adds one only when it is non-blank after trim, the same test
        // populateProfile uses before adding the row. The table's show count stays equal to the
        // rows actually added.
        if (str != null && str.trim().length() > 0) {
            itemCount = itemCount + 1;
        }

        // Рабочий e-mail
        str = member.getTitle();
        if (str != null && str.trim().length() > 0) {
            itemCount = itemCount + 1;
        }

        // Мобильный ник
        str = member.getAlias();
        if (str != null && str.trim().length() > 0) {
            itemCount = itemCount + 1;
        }

        // Рабочий факс
        str = member.getRemark();
        if (str != null && str.trim().length() > 0) {
            itemCount = itemCount + 1;
        }

        // Отделы, в которых состоит коллега
        List<Department> values =
                ((OrgModel) app.getManager(68)).getDepartmentsByUin(uin);
        // Each department with a non-empty name adds one row. For example, uin, mobile, a position
        // and two named departments give 5.
        if (values != null && values.size() > 0) {
            for (Department department : values) {
                if (department != null && department.getName().length() > 0) {
                    itemCount = itemCount + 1;
                }
            }
        }
        return itemCount;
    }

    /**
     * Display the member's profile
     */
    private void populateProfile() {
        OrgModel orgModel = (OrgModel) app.getManager(68);
        // With no Member for this uin the method returns without touching the views, so an earlier
        // table stays as it was.
        this.member = orgModel.getMemberByUin(uin);
        if (this.member != null) {
            // Асинхронное обновление профиля коллеги
            fetchMemberInfoAsync(uin);

            // Заполнение полей полученными данными
            displayName = chooseDisplayName(member.getAlias(), member.getName());
            nameText.setText(displayName);
            nameText.setTag(ProfileItemButton.ITEM_NAME);
            nameText.setOnLongClickListener(longClickListener);
            // The account string is shown split on ":" into separate lines. If nothing is left
            // after formatting, the signature view keeps its previous text.
            String strSign = member.getAccount();
            if (strSign != null && strSign.length() > 0) {
                if (strSign.length() > 0) {
                    strSign = formatMultiline(strSign);
                }
                if (strSign.length() > 0) {
                    signatureText.setText(strSign);
                }
            }

            TableView tb = (TableView) BmqqProfileActivity.this.findViewById(R.id.profile_table);
            // Clearing first lets repeated calls rebuild the table instead of appending duplicate
            // rows. The count set next must match what is then added.
            tb.removeAllViews();
            int counts = countDisplayedItems(member);
            tb.setShowItemCount(counts);
            LayoutInflater localInflater = LayoutInflater.from(getActivity());

            // Uin
            View tmpView = null;
            // On the user's own card the uin row is a long-press link row with no click listener.
            // On other cards it is a plain row that also reacts to clicks.
            if (uin.equals(app.getCurrentUin())) {
                tmpView = createLinkItemView(
                        getString(R.string.uin_number), uin, false, tb, localInflater);
                tmpView.setClickable(true);
            } else {
                tmpView = createItemView(
                        getString(R.string.uin_number), uin, tb, localInflater);
                tmpView.setOnClickListener(clickListener);
            }
            tmpView.setOnLongClickListener(longClickListener);
            tmpView.setTag(ProfileItemButton.ITEM_UIN);
            tb.addItem(tmpView);

            // Мобильный ник
            nickName = member.getAlias();
            if (nickName != null && nickName.trim().length() > 0) {
                tmpView = createLinkItemViewByResId(
                        R.string.mobile_nick, nickName, false, tb, localInflater);
                tb.addItem(tmpView);
                tmpView.setClickable(true);
                tmpView.setOnLongClickListener(longClickListener);
            }

            // Mobile
            boolean isMe = app.getBmqqAccountInfo().uin.equals(uin);
            mobile = member.getPhone();
            if (isMe) {
                // Если поле "мобильный" не заполнено, отображается кнопка привязки
                if (mobile == null || mobile.trim().length() <= 0) {
                    View tmpView2 = createPlainItemView(
                            R.string.mobile_num_new, "", tb, localInflater);
                    tb.addItem(tmpView2);
                    // The button inside the item layout, not the row, carries ITEM_BIND_MOBILE and
                    // the click listener.
                    Button mButton = (Button) tmpView2.findViewById(R.id.item_button_view);
                    mButton.setTag(ProfileItemButton.ITEM_BIND_MOBILE);
                    mButton.setOnClickListener(clickListener);
                } else {
                    tmpView = createItemViewByResId(
                            R.string.mobile_num_new, mobile, tb, localInflater);
                    tmpView.setTag(ProfileItemButton.ITEM_MOBILE);
                    tmpView.setOnClickListener(clickListener);
                    tb.addItem(tmpView);
                }
            } else {
                if (mobile != null && mobile.trim().length() > 0) {
                    tmpView = createItemViewByResId(
                            R.string.mobile_num_new, mobile, tb, localInflater);
                    tmpView.setTag(ProfileItemButton.ITEM_MOBILE);
                    tmpView.setOnClickListener(clickListener);
                    tb.addItem(tmpView);
                }
            }

            // Рабочий телефон
            phone = member.getPosition();
            if (phone != null && phone.trim().length() > 0) {
                tmpView = createItemViewByResId(
                        R.string.profile_position, phone, tb, localInflater);
                tmpView.setTag(ProfileItemButton.ITEM_PHONE);

                tmpView.setOnClickListener(clickListener);
                tb.addItem(tmpView);
            }

            // Рабочий e-mail
            email = member.getTitle();
            if (email != null && email.trim().length() > 0) {
                tmpView = createItemViewByResId(
                        R.string.work_mail, email, tb, localInflater);
                tmpView.setTag(ProfileItemButton.ITEM_EMAIL);
                tmpView.setOnClickListener(clickListener);
                tmpView.setOnLongClickListener(longClickListener);
                tb.addItem(tmpView);
            }

            // Рабочий факс
            fax = member.getRemark();
            if (fax != null && fax.trim().length() > 0) {
                // The fax row is added with addItemUnclickable even though listeners are set on
                // it. Setting the click listener makes the view itself clickable again.
                tmpView = createLinkItemViewByResId(
                        R.string.work_fax, fax, false, tb, localInflater);
                tmpView.setTag(ProfileItemButton.ITEM_FAX);
                tmpView.setOnClickListener(clickListener);
                tmpView.setOnLongClickListener(longClickListener);
                tb.addItemUnclickable(tmpView);
            }

            // Отделы, в которых состоит коллега
            List<Department> values =
                    orgModel.getDepartmentsByUin(uin);
            if (values != null && values.size() > 0) {
                for (int i = 0; i < values.size(); i++) {
                    Department department = values.get(i);
                    if (department != null && department.getName().length() > 0) {
                        // Only the first named department row carries the department title. Later
                        // ones use a blank " " title so they read as continuation lines. Each row
                        // is tagged with its Department object rather than an enum value.
                        if (i == 0) {
                            tmpView = createItemViewByResId(
                                    R.string.title_dept, department.getName(), tb, localInflater);
                        } else {
                            tmpView = createItemView(
                                    " ", department.getName(), tb, localInflater);
                        }
                        tmpView.setOnClickListener(clickListener);
                        tmpView.setTag(department);
                        tb.addItem(tmpView);
                    }
                }
            }

            // The bottom bar is refreshed only when a Member was found.
            updateBottomBar();
        }
    }

    private String formatMultiline(String strSign) {
        // Splits on ":", drops empty parts and joins the rest with line breaks, then trims the
        // final "\n". "a::b:" becomes "a\nb", and input made only of colons gives "".
        String[] names = strSign.split(":");
        String newStr = "";
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                newStr = newStr + name + "\n";
            }
        }
        if (newStr.length() > 1) {
            newStr = newStr.substring(0, newStr.length() - 1);
        }
        return newStr;
    }

    /**
     * Get application version
     */
    public static String getAppVersion() {
        // Returns versionName, a dot, then versionCode. It returns "" if the package lookup throws
        // NameNotFoundException.
        String versionCode = "";
        try {
            PackageInfo packageInfo = BaseApplication.getContext()
                    .getPackageManager()
                    .getPackageInfo(BaseApplication.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionName + "." + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Bind mobile number
     */
    private void startBindMobile(String mobile) {
        // The page opens for the signed-in uin, not the profile's uin. A null session id is sent
        // as "".
        Intent localIntent = new Intent(this, BmqqBindMobileActivity.class);
        localIntent.putExtra("uin", app.getCurrentUin());
        String sid = app.getSid();
        if (sid == null) {
            sid = "";
        }
        // The URL template is filled in this order: mobile, current uin, sid, URL-encoded app
        // version, mobile again, current uin again, master uin. The template's placeholders must
        // match these seven arguments.
        String encodedAppVersion = URLEncoder.encode(getAppVersion());
        String url = String.format(BmqqUrlBuilder.buildLoginUrl(app.getBmqqAccountInfo().env, VersionUtility.getVersionName(this)),
                mobile, app.getCurrentUin(), sid, encodedAppVersion, mobile, app.getCurrentUin(), app.getBmqqAccountInfo().masterUin);
        localIntent.putExtra("url", url);
        localIntent.putExtra("hide_operation_bar", true);
        localIntent.putExtra("hide_more_button", true);
        // The result comes back under REQUEST_CODE_BIND_MOBILE. A "mobileTemp" or "mobile" extra
        // there updates the stored member.
        startActivityForResult(localIntent, REQUEST_CODE_BIND_MOBILE);
    }

    @SuppressLint("NewApi")
	private String joinDepartmentNames(List<Department> departments) {
        String str = null;
        if ((departments != null) && (departments.size() != 0)) {
            StringBuilder localStringBuilder = new StringBuilder();
            for (int i = 0; i < departments.size(); i++) {

                if (departments.get(i).getName() != null && departments.get(i).getName().length() > 0) {
                    localStringBuilder.append(departments.get(i).getName());
                    if (i < -1 + departments.size()) {
                        localStringBuilder.append("\n");
                    }
                }
            }
            str = localStringBuilder.toString();
        }
        return str;
    }

    private View createItemView(String title, String value,
                                ViewGroup parent, LayoutInflater inflater) {
        // Inflated with attachToRoot false, so the row is not yet in the table. Callers add it
        // with tb.addItem or addItemUnclickable.
        View tmpView = inflater.inflate(
                R.layout.simple_list_item_1, parent, false);
        fillItemTexts(title, value, tmpView);
        return tmpView;
    }

    private View createItemViewByResId(int resId, String value,
                                       ViewGroup parent, LayoutInflater inflater) {
        String title = getString(resId);
        return createItemView(title, value, parent, inflater);
    }

    private View createLinkItemView(String title, String value, boolean fixedHeight,
                                    ViewGroup parent, LayoutInflater inflater) {
        View tmpView = inflater.inflate(
                R.layout.simple_list_item_2, parent, false);
        // Every call in this class passes false, so link rows get a fixed 45dp height with
        // match-parent (-1) width.
        if (!fixedHeight) {
            RelativeLayout.LayoutParams paramete = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(getApplicationContext(), 45.0F));
            tmpView.setLayoutParams(paramete);
        }
        fillItemTexts(title, value, tmpView);
        // Starts non-clickable and long-clickable. Callers that set a click listener or call
        // setClickable(true) change that afterwards.
        tmpView.setClickable(false);
        tmpView.setLongClickable(true);
        return tmpView;
    }

    private View createPlainItemView(int titleResId, String value,
                                     ViewGroup parent, LayoutInflater inflater) {
        String title = getString(titleResId);
        // The button layout contains item_button_view, which populateProfile wires as the
        // bind-mobile button.
        View tmpView = inflater.inflate(
                R.layout.simple_list_item_button, parent, false);
        fillItemTexts(title, value, tmpView);
        tmpView.setClickable(false);
        tmpView.setLongClickable(false);

        return tmpView;
    }

    private View createLinkItemViewByResId(int resId, String value, boolean fixedHeight,
                                           ViewGroup parent, LayoutInflater inflater) {
        String title = getString(resId);
        return createLinkItemView(title, value, fixedHeight, parent, inflater);
    }

    private void fillItemTexts(String title, String value, View tmpView) {
        // Each item layout used here must contain item_name and item_value, because both are set
        // without null checks.
        TextView nameTextView = (TextView) tmpView.findViewById(R.id.item_name);
        TextView contentView = (TextView) tmpView.findViewById(R.id.item_value);
        nameTextView.setText(title);
        contentView.setText(value);
    }

    public void onMobileClick() {
        // On someone else's card the mobile options come from a plain AlertDialog handled by
        // ProfileActionSheetListener. On the user's own card the bind sheet opens only when the
        // account reports a bound mobile, and otherwise nothing happens.
        BmqqAccountInfo account = app.getBmqqAccountInfo();
        boolean isAuthor = account.uin.equals(uin);
        if (!isAuthor) {
            new AlertDialog.Builder(getActivity())
                    .setItems(R.array.bmqq_profile_mobile_items,
                            new ProfileActionSheetListener(this))
                    .create().show();
        } else {
            if (Boolean.valueOf(account.hasBindModile())) {
                showActionSheet(ActionSheetType.TYPE_BIND_MOBILE_MENU);
            }
        }
    }

    private void dialNumber(String number) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. A
        // null or empty number is ignored.
        if ((number != null) && (number.length() > 0)) {
            startActivity(new Intent("android.intent.action.DIAL", Uri
                    .parse("tel:" + number)));
        }
    }

    private void sendSms() {
        // Uses the cached mobile from populateProfile. The smsto: URI opens a message to that
        // number.
        if ((this.mobile != null) && (this.mobile.length() > 0)) {
            Uri mUri = Uri.parse("smsto:" + this.mobile);
            startActivity(new Intent("android.intent.action.SENDTO", mUri));
        }
    }

    private void showBindMobileDialog() {
        // The dialog cannot be dismissed by back or by an outside touch, so the user must pick one
        // of the two buttons. The message ends with the cached mobile and "?".
        confirmDialog = DialogUtil.createCustomDialog(this, 230);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        confirmDialog.setTitle(R.string.bind_send_notify);
        confirmDialog.setMessage(getString(R.string.bind_confirm_header)
                + this.mobile + "?");

        confirmDialog.setPositiveButton(R.string.bind_send_sms,
                new ProfileSendRequestListener(this));
        confirmDialog.setNegativeButton(R.string.bind_send_cancel,
                new ProfileEmptyClickListener(this));
        confirmDialog.show();
    }

    private void showUnbindMobileDialog() {
        // Built the same way as the bind dialog. The message adds the unbind header on its own
        // line before the mobile question, and the buttons route to the unbind-request and no-op
        // listeners.
        confirmDialog = DialogUtil.createCustomDialog(this, 230);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        confirmDialog.setTitle(R.string.unbind_confirm_title);
        confirmDialog.setMessage(getString(R.string.unbind_confirm_header) + "\n"
                + getString(R.string.bind_confirm_header) + this.mobile + "?");
        confirmDialog.setPositiveButton(R.string.bind_send_sms,
                new ProfileSendRequestTrueListener(this));
        confirmDialog.setNegativeButton(R.string.bind_send_cancel,
                new ProfileNoOpDialogListener(this));
        confirmDialog.show();
    }

    /**
     * Send email to a colleague
     */
    public void sendEmail() {
        Intent localIntent = new Intent("android.intent.action.SEND");
        // Nothing happens for a blank email. If no app can handle ACTION_SEND, a toast is shown
        // instead of letting the exception escape.
        if (email != null && email.length() > 0) {
            localIntent.putExtra("android.intent.extra.EMAIL", new String[]{email});
            localIntent.setType(MIME_TYPE_EMAIL);
            Intent.createChooser(localIntent, getResources().getString(R.string.select_sender_title));

            try {
                startActivity(localIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.email_open_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on. For any other result, only the bind request shows a
        // fixed failure toast.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    QLog.d(LOG_TAG, 2, "Moved");
                    break;
                }
                case PhotoUtils.REQUEST_PHOTO_LIST:
                    // A picture picked from the list is cropped as a taken one is.
                    this.photoUri = data.getData();
                case 5: {
                    // Reached directly for a taken photo, or by fall-through after a pick. The
                    // image is cropped to a square of the device crop size with 640x640 output,
                    // written to the avatar temp path.
                    String photoPath = ImageUtil.getRealPathFromUri(this, this.photoUri);
                    int cropSize = ProfileCardUtil.getCropSize(this);
                    PhotoUtils.startPhotoEdit(new Intent(), this, BmqqProfileActivity.class.getName(), cropSize, cropSize, 640, 640, photoPath, ProfileCardUtil.getAvatarTempPath());
                    break;
                }
                case 102: {
                    if (isSelf) {
                        populateProfile();
                    }
                    break;
                }
                case REQUEST_CODE_BIND_MOBILE: {
                    // A "mobileTemp" result only stores the number on the member. A "mobile"
                    // result also sets bit 16 in the account's userState (for example 3 becomes
                    // 19) and saves the account before storing the member. Either way the card is
                    // rebuilt.
                    String mobileTemp = data.getExtras().getString("mobileTemp");
                    if (mobileTemp != null && mobileTemp.trim().length() > 0) {
                        OrgModel orgModel = (OrgModel) app.getManager(68);
                        member.setPhone(mobileTemp);
                        orgModel.saveMember(member);

                        populateProfile();
                    } else {
                        String mobile = data.getExtras().getString("mobile");
                        if (mobile != null && mobile.trim().length() > 0) {
                            BmqqAccountInfo account = app.getBmqqAccountInfo();
                            account.userState = account.userState | 16;
                            app.saveBmqqAccountInfo(account);

                            OrgModel orgModel = (OrgModel) app.getManager(68);
                            member.setPhone(mobile);
                            orgModel.saveMember(member);

                            populateProfile();
                        }
                    }
                    break;
                }
                case 800: /* Avatar change result */ {
                    // The network check comes first, so without a connection even a changed avatar
                    // is not uploaded. After a successful upload the face is repainted from the
                    // local file.
                    if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
                        showNotifier(R.string.card_modify_failed_network, 1);
                    } else {
                        boolean avatarChanged = false;
                        if (data != null) {
                            avatarChanged = data.getBooleanExtra("avatar_changed", false);
                        }
                        if (avatarChanged) {
                            String path = data.getStringExtra("avatar_filepath");

                            if (ProfileCardUtil.uploadAvatar(app, path)) {
                                updateAvatar2(AVATAR_TYPE_LOCAL, uin);
                            } else {
                                showNotifier(R.string.modify_fail, 1);
                            }
                        }
                    }
                    break;
                }
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_BIND_MOBILE: {
                    QQToast.makeText(this, "绑定失败", 1).showToast();
                    break;
                }

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent carrying a single photo path uploads that file as the avatar and repaints
        // the face. Intents without the path are ignored.
        super.onNewIntent(intent);
        String path = intent.getStringExtra("PhotoConst.SINGLE_PHOTO_PATH");
        if (path != null) {
            if (ProfileCardUtil.uploadAvatar(app, path)) {
                updateAvatar2(AVATAR_TYPE_LOCAL, uin);
            } else {
                showNotifier(R.string.modify_fail, 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With sourceType 6 the left title label shows the unread count, refreshed each time the
        // screen becomes visible.
        if (allInOne != null && allInOne.sourceType == 6) {
            refreshUnreadCount();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this class's handler, closes any showing progress dialog and detaches both
        // observers.
        super.onDestroy();
        if (app != null) {
            app.unregisterHandler(getClass());
        }
        dismissProgressDialog();
        removeObserver(friendListObserver);
        removeObserver(businessObserver);
    }

    private void showActionSheet(ActionSheetType type) {
        // A fresh sheet is created on every call. Button labels are taken by index from string
        // arrays, and each type gets exactly one listener.
        actionSheet = (ActionSheet) ActionSheetHelper.createDialog(this, null);
        switch (type) {
            case TYPE_RT_BTN_MEUN: {
                actionSheet.addButton(
                        getResources().getStringArray(R.array.profile_user_photo_menu)[0],
                        1);
                // The org-detail button exists only for org members, so in this menu the number of
                // buttons depends on isOrgMember.
                if (isOrgMember) {
                    actionSheet.addButtonByRes(R.string.org_detail);
                }
                actionSheet
                        .addCancelButton(getResources().getStringArray(R.array.profile_user_photo_menu)[15]);
                actionSheet.setOnButtonClickListener(rtMenuListener);
                break;
            }
            case TYPE_MOBILE_MENU: {
                actionSheet.addButton(
                        getResources().getStringArray(R.array.bmqq_profile_mobile_items)[0],
                        ACTION_ITEM_NORMAL);
                actionSheet.addButton(
                        getResources().getStringArray(R.array.bmqq_profile_mobile_items)[1],
                        ACTION_ITEM_NORMAL);
                actionSheet
                        .addCancelButton(getResources().getStringArray(R.array.bmqq_profile_mobile_items)[2]);
                actionSheet.setOnButtonClickListener(mobileMenuListener);
                break;
            }
            case TYPE_TEL_MENU: {
                actionSheet.addButton(
                        getResources().getStringArray(R.array.bmqq_profile_menu_call_items)[0],
                        1);
                actionSheet
                        .addCancelButton(getResources().getStringArray(R.array.bmqq_profile_menu_call_items)[1]);
                actionSheet.setOnButtonClickListener(telMenuListener);
                break;
            }
            // The unbind sheet uses items 2 and 1 of the bind menu array and the bind sheet uses
            // items 0 and 1. Both use item 3 as cancel.
            case TYPE_UNBIND_MOBILE_MENU: {
                actionSheet.addButton(
                        getResources().getStringArray(R.array.profile_bind_menu_items)[2],
                        ACTION_ITEM_NORMAL);
                actionSheet.addButton(
                        getResources().getStringArray(R.array.profile_bind_menu_items)[1],
                        ACTION_ITEM_NORMAL);
                actionSheet
                        .addCancelButton(getResources().getStringArray(R.array.profile_bind_menu_items)[3]);
                actionSheet.setOnButtonClickListener(unbindMenuListener);

                break;
            }
            case TYPE_BIND_MOBILE_MENU: {
                actionSheet.addButton(
                        getResources().getStringArray(R.array.profile_bind_menu_items)[0],
                        ACTION_ITEM_NORMAL);
                actionSheet.addButton(
                        getResources().getStringArray(R.array.profile_bind_menu_items)[1],
                        ACTION_ITEM_NORMAL);
                actionSheet
                        .addCancelButton(getResources().getStringArray(R.array.profile_bind_menu_items)[3]);
                actionSheet.setOnButtonClickListener(bindMenuListener);
                break;
            }
            case TYPE_VIEW_FACE_MENU: {
                actionSheet.addButton(getResources().getStringArray(R.array.profile_user_photo_menu)[11], ACTION_ITEM_NORMAL);
                actionSheet.addButton(getResources().getStringArray(R.array.profile_user_photo_menu)[12], ACTION_ITEM_NORMAL);
                actionSheet.addCancelButton(getResources().getStringArray(R.array.profile_user_photo_menu)[15]);
                actionSheet.setOnButtonClickListener(viewFaceMenuListener);
                break;
            }
            case TYPE_CHANGE_FACE_MENU: {
                actionSheet.addButton(getResources().getStringArray(R.array.profile_user_photo_menu)[13], ACTION_ITEM_NORMAL);
                actionSheet.addButton(getResources().getStringArray(R.array.profile_user_photo_menu)[14], ACTION_ITEM_NORMAL);
                actionSheet.addCancelButton(getResources().getStringArray(R.array.profile_user_photo_menu)[15]);
                actionSheet.setOnButtonClickListener(changeFaceMenuListener);
                break;
            }
            default: {

                break;
            }

        }
        actionSheet.show();
    }

    private void addToContacts(String mobile) {
        // The mobile argument only gates the export. Every value written below is read again from
        // the stored Member.
        if (mobile == null || mobile.trim().length() == 0) {
            return;
        }
        OrgModel om = (OrgModel) app.getManager(68);
        Member member2 = om.getMemberByUin(uin);
        if (member2 != null) {
            ContentValues values = new ContentValues();

            // 创建空行获取ID
            Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);

            // 填充名称
            if (member2.getName() != null) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                // "data1" and "data2" are the generic Data columns. For the name kind, data1 holds
                // the display name, and for a nickname data1 is the name and data2 its type.
                values.put("data1", member2.getName());
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            // 填充昵称
            if (member2.getAlias() != null) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
                values.put("data1", member2.getAlias());
                values.put("data2",
                        ContactsContract.CommonDataKinds.Nickname.TYPE_CUSTOM);
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            // 根据mobile profile的顺序填充电话信息
            if (member2.getPhone() != null) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put("data1", member2.getPhone());
                values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

                getContentResolver()
                        .insert(ContactsContract.Data.CONTENT_URI, values);
            }
            if (member2.getPosition() != null) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put("data1", member2.getPosition());
                values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

                getContentResolver()
                        .insert(ContactsContract.Data.CONTENT_URI, values);
            }
            if (member2.getTitle() != null) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put("data1", member2.getTitle());
                values.put("data2", ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                getContentResolver()
                        .insert(ContactsContract.Data.CONTENT_URI, values);
            }
            List<Department> deps = member2.getDepartments();
            // One organization row is written when there is a department or a plain account.
            // Company (data1) is the first department's name and title (data4) is the plain
            // account.
            if ((deps != null && deps.size() > 0) || member2.getPlainAccount() != null) {
                values.clear();
                values.put(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactId);
                values.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                if (deps != null && deps.size() > 0) {
                    values.put("data1", deps.get(0).getName());
                }
                if (member2.getPlainAccount() != null) {
                    values.put("data4", member2.getPlainAccount());
                }
                values.put("data2",
                        ContactsContract.CommonDataKinds.Organization.TYPE_WORK);

                getContentResolver()
                        .insert(ContactsContract.Data.CONTENT_URI, values);
            }
            // The uin is always written as a work IM row, whatever other fields the member has.
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID,
                    rawContactId);
            values.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
            values.put("data1", uin);
            values.put("data2", ContactsContract.CommonDataKinds.Im.TYPE_WORK);

            getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    public void openDetailPage(String extraParams) {
        // The detail URL carries both the signed-in and the target uin. The browser page is told
        // which broadcast to send when the card is modified.
        String url = BmqqUrlBuilder.buildFriendUrl(extraParams, app.getBmqqAccountInfo().uin, uin, app.getBmqqAccountInfo().masterUin, VersionUtility.getVersionName(this));
        if (QLog.isColorLevel()) {
            QLog.i("Q.profilecard.Detail", 2, "viewMoreDetail() url = " + url);
        }
        Intent localIntent = new Intent(this, QQBrowserActivity.class);
        localIntent.putExtra("url", url);
        localIntent.putExtra("uin", app.getCurrentUin());
        localIntent.putExtra("broadcastAction", "com.tencent.mobileqq.card.modify");
        localIntent.putExtra("reqType", 1);
        localIntent.putExtra("hide_more_button", true);
        localIntent.putExtra("title", "详细资料");
        startActivity(localIntent);
    }

    void showProgressDialog() {
        // The dialog is built once and reused until dismissProgressDialog cancels it and drops the
        // reference.
        if (this.progressDialog == null) {
            this.progressDialog = new QQProgressDialog(this, getTitleBarHeight());
            this.progressDialog.setMessage(R.string.updating);
        }
        this.progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (this.progressDialog == null) {
            return;
        }
        // A dialog that exists but is not showing is kept, not cleared.
        if (!this.progressDialog.isShowing()) {
            return;
        }
        try {
            this.progressDialog.cancel();
            this.progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestFriendInfo() {
        if (allInOne != null) {
            short flag = allInOne.subSourceType;
        }
        // The handler fetched with id 1 is cast to FriendListHandler. If it is null, no request is
        // sent.
        FriendListHandler handler = (FriendListHandler) this.app.getBusinessHandler(1);
        if (handler != null) {
            handler.getFriendInfo(uin);
        }
    }

    public void showNotifier(int resId, int duration) {
        // The notifier is created once and positioned below the title bar. Callers here pass
        // duration 1.
        if (toastNotifier == null) {
            toastNotifier = new QQToastNotifier(this);
        }
        toastNotifier.notifyUser(resId, getTitleBarHeight(), 0, duration);
    }

    private void updateAvatar2(int type, String uin) {
        Drawable faceDrawable;
        if (QLog.isColorLevel()) {
            QLog.d("Q.profilecard.FrdProfileCard", 2,
                    new StringBuilder().append("updateAvatar() type = ").append(type).append("key = ").append(uin).toString());
        }
        // For type 0 the user's local avatar file is decoded first. If the profile is not the
        // user's own, there is no local file, or decoding throws, the cached face for the uin is
        // used.
        if (type == 0) {
            faceDrawable = null;
            if ((this.isSelf) && (ProfileCardUtil.hasLocalAvatar())) {
                try {
                    String tmpName = ProfileCardUtil.getLocalAvatarPath();
                    File localFile = new File(tmpName);
                    // The target edge is 76dp in pixels, for example 152 at density 2.0. The first
                    // stream is used only to compute inSampleSize and is closed before the real
                    // decode.
                    int i = (int) (76.0F * getResources().getDisplayMetrics().density);
                    BitmapFactory.Options localOptions = new BitmapFactory.Options();
                    InputStream localInputStream = new FileInputStream(localFile);
                    localOptions.inSampleSize = (int) ImageUtil.calculateInSampleSize(localInputStream, i, i);
                    localInputStream.close();
                    Bitmap localBitmap = BitmapManager.decodeFile(tmpName, localOptions);
                    faceDrawable = app.getFaceDrawable(localBitmap);
                } catch (Exception localException) {
                    if (QLog.isColorLevel()) {
                        QLog.d("Q.profilecard.FrdProfileCard", 2, localException.toString());
                    }
                }
            }
            if (faceDrawable == null) {
                faceDrawable = app.getFaceDrawable(uin);
            }
        } else {
            if (1 == type) {
                faceDrawable = app.getFaceDrawableOfType(uin, (byte) 3);
            } else {
                if (2 == type) {
                    faceDrawable = app.getDefaultFaceDrawable(R.drawable.mqq_default_user_photo);
                } else {
                    faceDrawable = app.getDefaultFaceDrawable(R.drawable.mqq_default_troop_photo);
                }
            }
        }
        faceImageView.setImageDrawable(faceDrawable);

    }

    void refreshUnreadCount() {
        QQMessageFacade messageFacade = this.app.getMessageFacade();
        if (messageFacade == null) {
            return;
        }
        int cnt = messageFacade.getUnreadCount();
        // A count of 0 or less resets the label through the intent's leftViewText. Above 99 it
        // shows "(99+)", and for example 7 shows "(7)".
        if (cnt <= 0) {
            setLeftViewName(getIntent().putExtra("leftViewText", getString(R.string.recent_conversation)));
        } else if (cnt > 99) {
            leftView.setText(new StringBuilder().append(getString(R.string.recent_conversation)).append("(99+)").toString());
        } else {
            leftView.setText(new StringBuilder().append(getString(R.string.recent_conversation)).append("(").append(cnt).append(")").toString());
        }
    }

    private void updateTitleBar(String title) {
        // With sourceType 6 the left label shows unread counts. Otherwise it shows the caller's
        // leftViewText or the back string. The left view is tagged and wired either way.
        if (allInOne.sourceType == 6) {
            refreshUnreadCount();
        } else {
            String text = getIntent().getExtras().getString("leftViewText");
            if (text == null) {
                text = getString(R.string.bmqq_back);
            }
            leftView.setText(text);
        }
        leftView.setTag(ProfileItemButton.ITEM_LT_BTN);
        leftView.setOnClickListener(clickListener);
        if ((this.titleView != null) && ((this.titleView instanceof TextView))) {
            this.titleView.setText(title);
        }
    }

    /**
     * Update profile information when the card is loaded
     */
    public void onCardLoaded(Card card, boolean isLoaded) {
        // The card and isLoaded are only logged. The title is reset and the whole profile is
        // rebuilt from the org model.
        if (QLog.isColorLevel()) {
            QLog.i("Q.profilecard.FrdProfileCard", 2,
                    new StringBuilder().append("updateInfo() , isNetRet = ").append(isLoaded).toString());
        }
        String title = isSelf ? getString(R.string.my_bmqq_detail) : getString(R.string.colleague_detail);
        updateTitleBar(title);
        populateProfile();
    }

    void updateNameText(String strSign) {
        // Writes the signature into the name view only when the profile is neither the user's own
        // nor an org member's.
        if (isOrgMember || isSelf) {
            return;
        }
        nameText.setText(strSign);
    }

    private void updateBottomBar() {
        // The user's own card gets mode 2, which hides the send-message bar. Other cards show it
        // styled as the primary button.
        if (isSelf) {
            setBottomBarVisible(2);
        } else {
            setBottomBarVisible(1);
        }
    }

    private void stylePrimaryButton(Button button) {
        if (button != null) {
            button.setBackgroundResource(R.drawable.profilecard_btn_primary_selector);
            button.setShadowLayer(1.0F, 0.0F, 2.0F, getResources().getColor(R.color.bar_shadow));
            button.setTextColor(getResources().getColorStateList(R.drawable.profilecard_btn_primary_text_selector));
        }
    }

    private void styleSecondaryButton(Button button) {
        if (button != null) {
            button.setBackgroundResource(R.drawable.profilecard_btn_2nd_selector);
            button.setTextColor(getResources().getColorStateList(R.drawable.profilecard_btn_2nd_text_selector));
            button.setShadowLayer(0.0F, 0.0F, 0.0F, getResources().getColor(R.color.transparent));
        }
    }

    private void setBottomBarVisible(int mode) {
        // Mode 1 shows both the bar and the send button. Every other mode makes both invisible
        // while keeping their space.
        if (mode == DEFAULT_FLAG_ONE) {
            this.bottomBar.setVisibility(View.VISIBLE);
            this.sendMsgButton.setVisibility(View.VISIBLE);
            stylePrimaryButton(this.sendMsgButton);
        } else {
            this.bottomBar.setVisibility(VISIBILITY_INVISIBLE_FLAG);
            this.sendMsgButton.setVisibility(VISIBILITY_INVISIBLE_FLAG);
        }
    }

    void saveSignature(String strSign) {
        // Only the user's own card is saved. A missing Card for the uin is created with just the
        // uin before the signature is set and stored.
        if (isSelf) {
            EntityManager em = this.app.getEntityManagerFactory().createEntityManager();
            FriendManager fm = (FriendManager) this.app.getManager(8);
            Card card = fm.findCard(uin);
            if (card == null) {
                card = new Card();
                card.uin = uin;
            }
            card.strSign = strSign;
            em.save(card);
            updateNameText(strSign);
        }
    }

    @SuppressLint({"ServiceCast", "NewApi"})
	public void copyToClipboard(String s) {
        // Null is ignored. Before API 11 the text-only ClipboardManager is used, and from API 11
        // on the content ClipboardManager, both fetched from the same system service.
        if (s != null) {
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager CM = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                CM.setText(s);
            } else {
                android.content.ClipboardManager CM = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                CM.setText(s);
            }
        }
    }
}
