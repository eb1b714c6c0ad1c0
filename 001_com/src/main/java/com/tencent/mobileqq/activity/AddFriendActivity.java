/*
 * Runs the screen for looking up a person by number or a group by number or keyword, and
 * optionally shows a grid of people the user may know. Intent extras read in doOnCreate decide
 * troop mode, any prefilled number and whether searches run on their own; the first window focus
 * posts a message to the handler, and performAutoActions is where searches start without a click.
 * Each search registers its observer before sending the request through the friend or troop
 * handler, and shows a progress dialog. Results go to a profile or search list screen. onDestroy
 * removes all four observers.
 */
package com.tencent.mobileqq.activity;

import SummaryCard.RespSearch;
import SummaryCard.SearchInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.LBSHandler;
import com.tencent.mobileqq.app.LBSObserver;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.TroopHandler;
import com.tencent.mobileqq.app.TroopObserver;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.PhoneCodeUtils;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.AddFriendHandler;
import unnamed.AddFriendItemClickListener;
import unnamed.AddFriendLbsObserver;
import unnamed.AddFriendTouchListener;
import unnamed.AddFriendTroopObserver;
import unnamed.MayKnowAdapter;
import unnamed.MayKnowFriendObserver;
import unnamed.SearchFriendObserver;

public class AddFriendActivity extends IphoneTitleBarActivity implements TextWatcher, View.OnClickListener {
    /**
     * Read by no code in this class, so showMayKnow keeps its false default unless set elsewhere.
     */
    public static final String EXTRA_NEED_DISPLAY_RECOMMEND = "p_need_display_recommend";
    private static final int MAY_KNOW_MIN_COUNT = 15;
    private static final int FRIEND_GRID_THRESHOLD = 8;
    private static final long SEND_DELAY_MS = 300;
    private static final String EXTRA_IS_TROOP = "btroop";
    private static final int LBS_PAGE_SIZE = 20;
    private static final String EXTRA_UIN = "uin";
    private static final int DEFAULT_FLAG = 1;
    private static final int REQUEST_CODE_PROFILE = 100;
    private static final String EXTRA_TROOP_UIN = "troopuin";
    private static final int LBS_HANDLER_TYPE = 3;
    private static final int MAX_INPUT_LENGTH = 25;
    private static final String EXTRA_PERFORM_AUTO_ACTION = "performAutoAction";
    private static final String EXTRA_NEED_FINISH = "needFinish";
    private static final int HIDDEN_INPUT_MODE = 4;
    QQProgressDialog progressDialog;
    /**
     * Holds the prefilled number from the intent, then the cleaned input of the last person
     * search.
     */
    String uin = "";
    TextView moreButton;
    public View mayKnowEmptyLayout;
    public TextView mayKnowEmptyText;
    public GridView mayKnowGrid;
    public MayKnowAdapter mayKnowAdapter;
    public List mayKnowList;
    public TextView mayKnowTitle;
    private FriendListHandler friendListHandler;
    private TextView tipText;
    private EditText inputEditText;
    private InputMethodManager inputMethodManager;
    private boolean showMayKnow = false;
    private boolean isTroopMode = false;
    private TroopHandler troopHandler;
    /**
     * Defaults to true, so a prefilled number is searched automatically unless the caller passed
     * false.
     */
    private boolean shouldAutoAction = true;
    private boolean needFinish = false;
    /**
     * Makes the handler message in doOnWindowFocusChanged fire only on the first focus gain.
     */
    private boolean hasFocusedOnce = false;
    public LBSObserver lbsObserver= new AddFriendLbsObserver(this);
    FriendListObserver mayKnowFriendObserver = new MayKnowFriendObserver(this);
    /**
     * Holds the prefilled group number, then the raw, untrimmed input of the last group search.
     */
    public String troopUin;
    public FriendListObserver searchFriendObserver= new SearchFriendObserver(this);
    public TroopObserver troopObserver = new AddFriendTroopObserver(this);
    private final Pattern emailPattern = Pattern.compile("^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,3})$", Pattern.CASE_INSENSITIVE);
    /**
     * Also matches the empty string, so searchByUin rejects empty input before this check.
     */
    private final Pattern numberPattern = Pattern.compile("^[0-9]*$");
    private Handler handler= new AddFriendHandler(this);
    public AdapterView.OnItemClickListener itemClickListener = new AddFriendItemClickListener(this);

    /**
     * These static accessors let code outside the class reach private fields and methods.
     */
    public static Handler getHandler(AddFriendActivity paramAddFriendActivity)
    {
        return paramAddFriendActivity.handler;
    }

    /**
     * Returns null once finish has run, because finish clears the field.
     */
    public static InputMethodManager getInputMethodManager(AddFriendActivity paramAddFriendActivity)
    {
        return paramAddFriendActivity.inputMethodManager;
    }

    public static void triggerBindMayKnowList(AddFriendActivity paramAddFriendActivity)
    {
        paramAddFriendActivity.bindMayKnowList();
    }

    public static void dismissProgressFor(AddFriendActivity paramAddFriendActivity)
    {
        paramAddFriendActivity.dismissProgressDialog();
    }

    public static void triggerAutoActions(AddFriendActivity paramAddFriendActivity)
    {
        paramAddFriendActivity.performAutoActions();
    }

    private static boolean isQqNumber(String paramString)
    {
        if (paramString != null)
            return paramString.matches("^\\d{5,11}$");
        return false;
    }

    /**
     * The string lands under the troop key when the boolean is true and under the person key
     * otherwise; a null string adds neither. Starting from ChatActivity also adds a launch flag
     * and sets needFinish, which makes getTitleText fall back to the default title.
     */
    public static void start(Context paramContext, boolean paramBoolean1, String paramString, boolean paramBoolean2)
    {
        Intent localIntent = new Intent(paramContext, AddFriendActivity.class);
        localIntent.putExtra("btroop", paramBoolean1);
        localIntent.putExtra("performAutoAction", paramBoolean2);
        if ((paramContext instanceof ChatActivity))
        {
            localIntent.addFlags(1073741824);
            localIntent.putExtra("needFinish", true);
        }
        if (paramString != null)
            if (paramBoolean1)
                localIntent.putExtra("troopuin", paramString);
            else
                localIntent.putExtra("uin", paramString);
        paramContext.startActivity(localIntent);
    }

    @Override
    protected boolean doOnCreate(Bundle paramBundle)
    {
        if (QLog.isColorLevel())
            QLog.d("AddFriendActivity", 2, "onCreate");
        super.doOnCreate(paramBundle);
        // Must run before the soft input choice below, which reads the fields it fills.
        readIntentExtras();
        Window localWindow = getActivity().getWindow();
        // Bring up the keyboard only when nothing was passed in to prefill or show
        if (TextUtils.isEmpty(this.uin) && (!this.isTroopMode || TextUtils.isEmpty(this.troopUin)) && !this.showMayKnow)
            localWindow.setSoftInputMode(4);
        else
            localWindow.setSoftInputMode(2);
        this.friendListHandler = ((FriendListHandler)this.app.getBusinessHandler(1));
        this.troopHandler = ((TroopHandler)this.app.getBusinessHandler(19));
        this.inputMethodManager = ((InputMethodManager)getSystemService("input_method"));
        View localView = View.inflate(this, 2130903062, null);
        setContentView(localView);
        setContentBackground(2130837683);
        initViews();
        // Never taken unless showMayKnow is set elsewhere, since readIntentExtras does not set it.
        if (this.showMayKnow)
        {
            initMayKnowSection();
            localView.setOnTouchListener(new AddFriendTouchListener(this));
        }
        return true;
    }

    private void readIntentExtras()
    {
        Intent localIntent = getIntent();
        this.uin = localIntent.getStringExtra("uin");
        this.troopUin = localIntent.getStringExtra("troopuin");
        this.isTroopMode = localIntent.getBooleanExtra("btroop", false);
        this.shouldAutoAction = localIntent.getBooleanExtra("performAutoAction", true);
        this.needFinish = localIntent.getBooleanExtra("needFinish", false);
    }

    private void initViews()
    {
        Button localButton = (Button)findViewById(2131362114);
        TextView localTextView = (TextView)findViewById(2131362125);
        this.inputEditText = ((EditText)findViewById(2131362115));
        this.inputEditText.addTextChangedListener(this);
        this.tipText = ((TextView)findViewById(2131362126));
        // Troop mode sets its own title and label, clears the hint and caps input at 25
        // characters.
        if (this.isTroopMode)
        {
            setTitle(2131432756);
            localTextView.setText(2131432758);
            this.inputEditText.setHint("");

            this.inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
        }
        else
        {
            setTitle(2131432755);
            localTextView.setText(2131432757);
        }
        this.tipText.setVisibility(4);
        localButton.setOnClickListener(this);
        // A person number takes priority over a group number, even in troop mode. When either is
        // prefilled, focus moves to the label so the edit text does not take it; otherwise the
        // empty field takes focus for typing.
        if (!TextUtils.isEmpty(this.uin))
        {
            this.inputEditText.setText(this.uin);
            localTextView.setFocusable(true);
            localTextView.setFocusableInTouchMode(true);
            localTextView.requestFocus();
        } else if ((!this.isTroopMode) || (TextUtils.isEmpty(this.troopUin)))
        {
            this.inputEditText.setText("");
            this.inputEditText.requestFocus();
        } else
        {
            this.inputEditText.setText(this.troopUin);
            localTextView.setFocusable(true);
            localTextView.setFocusableInTouchMode(true);
            localTextView.requestFocus();
        }
    }

    private void initMayKnowSection()
    {
        // A null list from the lookup is replaced by an empty one below, so later size checks
        // never meet null.
        this.mayKnowList = MayKnowManActivity.getMayKnowList(this, this.app.getCurrentAccountUin());
        View localView = findViewById(2131362127);
        this.mayKnowTitle = ((TextView)localView.findViewById(2131362128));
        this.moreButton = ((TextView)localView.findViewById(2131362129));
        this.mayKnowEmptyLayout = localView.findViewById(2131362130);
        this.mayKnowEmptyText = ((TextView)localView.findViewById(2131362132));
        this.mayKnowGrid = ((GridView)localView.findViewById(2131362133));
        localView.setVisibility(0);
        this.moreButton.setOnClickListener(this);
        if (this.mayKnowList == null)
            this.mayKnowList = new ArrayList();
        // Fewer than 15 cached entries, with a network, starts a location request and puts an
        // animated drawable on the title; the grid is not bound on this path. For example, 10
        // entries with a network take this branch, 10 without a network are bound at once, and 0
        // without a network show the empty layout.
        if ((this.mayKnowList.size() < 15) && (startLbsRequest()))
        {
            Drawable localDrawable = getResources().getDrawable(2130838141);
            this.mayKnowTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, localDrawable, null);
            this.mayKnowTitle.setCompoundDrawablePadding(10);
            ((Animatable)localDrawable).start();
        } else if (!this.mayKnowList.isEmpty())
        {
            bindMayKnowList();
        } else
        {
            this.mayKnowEmptyLayout.setVisibility(0);
            this.mayKnowEmptyText.setText(2131432485);
        }
    }

    private boolean startLbsRequest()
    {
        if (!NetworkUtil.isNetworkAvailable(this))
            return false;
        // Registering before the request means a quick reply still reaches the observer.
        addObserver(this.lbsObserver);
        ((LBSHandler)this.app.getBusinessHandler(LBS_HANDLER_TYPE)).requestLbsData(20, 1);
        return true;
    }

    /**
     * Each call registers the observer again and builds a fresh adapter. The more button is
     * visible only above 8 entries: 9 shows it, 8 leaves it invisible.
     */
    private void bindMayKnowList()
    {
        addObserver(this.mayKnowFriendObserver);
        this.moreButton.setVisibility(this.mayKnowList.size() > 8 ? 0 : 4);
        this.mayKnowAdapter = new MayKnowAdapter(this);
        this.mayKnowGrid.setAdapter(this.mayKnowAdapter);
    }

    @Override
    public void finish()
    {
        // Hides the keyboard before the window goes. The manager is cleared so later calls skip
        // it. An exception is logged and swallowed, so super.finish always runs.
        try
        {
            if (this.inputMethodManager != null)
            {
                this.inputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                this.inputMethodManager = null;
            }
        }
        catch (Exception localException)
        {
            QLog.e("IphoneTitleBarActivity", 1, "InputMethodManager hideSoftInputFromWindow exception " + localException.toString());
            this.inputMethodManager = null;
        }

        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        if (QLog.isColorLevel())
            QLog.d("AddFriendActivity", 2, "onDestroy");
        // Removes every observer, including ones whose add was never reached, such as the location
        // observer when there was no network.
        removeObserver(this.searchFriendObserver);
        removeObserver(this.troopObserver);
        removeObserver(this.mayKnowFriendObserver);
        removeObserver(this.lbsObserver);
        super.onDestroy();
    }

    @Override
    protected String getTitleText()
    {
        // Uses the left view's text as the title unless it is missing or empty, or the screen was
        // opened from ChatActivity, in which case the fixed string is used.
        return ((this.leftView == null) || (this.leftView.getText() == null) || (this.leftView.getText().length() == 0) || (this.needFinish)) ? getString(2131431918) : this.leftView.getText().toString();
    }

    @Override
    public void onClick(View paramView)
    {
        switch (paramView.getId())
        {
        default:
            break;
        case 2131362114:
            // Any stale tip is hidden before a new search; a finishing activity starts no search.
            this.tipText.setVisibility(4);
            if (!isFinishing()) {
                if (!this.isTroopMode)
                    searchByUin();
                else
                    searchByTroopUin();
            }
            break;
        case 2131362129:
            MayKnowManActivity.open(this);
        }
    }

    @Override
    public void afterTextChanged(Editable paramEditable)
    {
        // Any edit clears the tip so an old error does not sit next to new input.
        this.tipText.setVisibility(4);
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    /**
     * The string is parsed with Long.parseLong and compared with the found number, so it must be
     * numeric. A matching number gets type 0, a friend 1, any other number 35. A result with no
     * number is keyed by mobile, with type 31 and entry type 3001 when it is in contacts, else 36.
     * For example, lUIN 12345 with string "12345" gives type 0.
     */
    public static void openProfileFromSearch(QQAppInterface paramQQAppInterface, Activity paramActivity, SearchInfo paramSearchInfo, String paramString, byte[] paramArrayOfByte)
    {
        int i = 36;
        ProfileActivity.AllInOne localAllInOne=null;
        if (paramSearchInfo.lUIN != 0)
        {
            if (paramSearchInfo.lUIN == Long.parseLong(paramString))
            {
                i = 0;
            } else
            {
                FriendManager localFriendManager = (FriendManager)paramQQAppInterface.getManager(8);
                if (localFriendManager.isFriend(String.valueOf(paramSearchInfo.lUIN)))
                    i = 1;
                else
                    i = 35;
            }
            localAllInOne = new ProfileActivity.AllInOne("" + paramSearchInfo.lUIN, i);
        } else
        {
            if (paramSearchInfo.bInContact == 1)
                i = 31;
            localAllInOne = new ProfileActivity.AllInOne(paramSearchInfo.strMobile, i);
            if (paramSearchInfo.bInContact == 1)
                localAllInOne.profileEntryType = 3001;
        }
        localAllInOne.nickname = paramSearchInfo.strNick;
        localAllInOne.sig = paramArrayOfByte;
        Intent localIntent;
        // When the caller supplied a return address, the profile is started plainly and the
        // address is forwarded. Otherwise it is opened for result with code 100, which
        // doOnActivityResult uses to close this screen.
        if (paramActivity.getIntent().getStringExtra("param_return_addr") != null)
        {
            localIntent = ProfileActivity.createIntent(paramActivity, localAllInOne);
            localIntent.putExtra("param_return_addr", paramActivity.getIntent().getStringExtra("param_return_addr"));
            localIntent.putExtra("AllInOne", localAllInOne);
            paramActivity.startActivity(localIntent);
        } else
        {
            ProfileActivity.openForResult(paramActivity, localAllInOne, REQUEST_CODE_PROFILE);
        }
    }

    public void openSearchResult(RespSearch paramRespSearch)
    {
        Intent localIntent = new Intent(this, SearchFriendListActivity.class);
        // The response is passed as bytes because the list screen receives it through an intent
        // extra.
        localIntent.putExtra("param_search_resp", paramRespSearch.toByteArray());
        localIntent.putExtra("param_return_addr", getIntent().getStringExtra("param_return_addr"));
        startActivity(localIntent);
    }

    private void performAutoActions()
    {
        // Both checks are independent, so troop mode with both numbers prefilled runs a person
        // search and then a group search.
        if ((!TextUtils.isEmpty(this.uin)) && (this.shouldAutoAction))
            searchByUin();
        if ((this.isTroopMode) && (!TextUtils.isEmpty(this.troopUin)) && (this.shouldAutoAction))
            searchByTroopUin();
    }

    public void showTipResId(int paramInt)
    {
        this.tipText.setText(paramInt);
        this.tipText.setVisibility(0);
    }

    public void showTip(String paramString)
    {
        this.tipText.setText(paramString);
        this.tipText.setVisibility(0);
    }

    private void searchByUin()
    {
        // Trimming and removing inner spaces turns "123 456" into "123456". Empty input shows one
        // tip. Fewer than 5 characters, such as "1234", or any non-digit shows another.
        this.uin = this.inputEditText.getEditableText().toString().trim();
        uin= uin.replaceAll(" ", "");
        if (this.uin.trim().equals(""))
        {
            showTip(getString(2131432474));
        } else if (this.uin.trim().length() < 5)
        {
            showTip(getString(2131432475));
        } else if (!this.numberPattern.matcher(this.uin).matches())
        {
            showTip(getString(2131432475));
        }else if (uin.length()>0)
        {
            // Organization members skip the server search: their profile opens directly as self
            // (type 0) or type 1, with nickname and remark copied from the friend record when one
            // exists. Then the screen closes.
            OrgModel localOrgModel = (OrgModel)this.app.getManager(68);
            if ((localOrgModel!=null)&&(localOrgModel.isOrgMember(uin)))
            {
                FriendManager localFriendManager = (FriendManager)this.app.getManager(8);
                Friends localFriends = localFriendManager.findFriend(this.uin);
                ProfileActivity.AllInOne localAllInOne = null;
                if (this.uin.equals(this.app.getCurrentAccountUin())){
                    localAllInOne = new ProfileActivity.AllInOne(this.uin, 0);
                }
                else
                {
                    localAllInOne= new ProfileActivity.AllInOne(this.uin,1);
                    if (localFriends!=null)
                    {
                        localAllInOne.nickname = localFriends.name;
                        localAllInOne.remark = localFriends.remark;
                    }
                }
                if (localAllInOne!=null){
                    ProfileActivity.open(this,localAllInOne);
                }
                finish();
            }else
            {
                if (NetworkUtil.isNetworkAvailable(this))
                {
                    // The observer is added before the request is sent; the keyboard is hidden so
                    // it does not cover the progress dialog.
                    addObserver(this.searchFriendObserver);
                    this.friendListHandler.searchFriend(this.uin, PhoneCodeUtils.getPhoneCode(getActivity()));
                    showProgressDialog(2131432477);
                    if (inputMethodManager != null)
                        this.inputMethodManager.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
                }else
                {
                    QQToast.makeText(this, 2131432819, 0).show(getTitleBarHeight());
                }
            }
        }
    }

    private void searchByTroopUin()
    {
        // Only the emptiness test trims, so leading or trailing spaces stay in troopUin and decide
        // the search type in sendTroopSearch.
        this.troopUin = this.inputEditText.getEditableText().toString();
        if (this.troopUin.trim().equals("")) {
            showTipResId(2131432758);
        } else if (NetworkUtil.isNetworkAvailable(this))
        {
            showProgressDialog(2131432479);
            addObserver(this.troopObserver);
            sendTroopSearch();
            if (inputMethodManager != null)
                this.inputMethodManager.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
        } else
        {
            QQToast.makeText(this, 2131432819, 0).show(getTitleBarHeight());
        }
    }

    private void sendTroopSearch()
    {
        // 5 to 11 digits, such as "12345", search by group code; "1234", a 12-digit string or any
        // text with spaces or letters become a keyword search.
        if (isQqNumber(this.troopUin))
        {
            this.troopHandler.searchTroopByCode(this.troopUin, 3001);
        } else
        {
            // The keyword search needs the current account as a long, parsed from its string form.
            long l = Long.parseLong(this.app.getCurrentAccountUin());
            this.troopHandler.searchTroopByKeyword(l, 12, 0, 1, this.troopUin, 1, 0L);
        }
    }

    @Override
    public void doOnActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        // Only result -1 (RESULT_OK) from the profile request closes this screen; other results
        // and request codes are ignored.
        switch (paramInt2)
        {
            case -1:
                if (paramInt1== REQUEST_CODE_PROFILE)
                    finish();
                break;
        }
    }

    @Override
    public void doOnWindowFocusChanged(boolean paramBoolean)
    {
        super.doOnWindowFocusChanged(paramBoolean);
        // Message 1 is posted once, after the window first gains focus; later focus changes do
        // nothing here.
        if ((paramBoolean) && (!this.hasFocusedOnce))
        {
            this.hasFocusedOnce = true;
            this.handler.sendEmptyMessage(1);
        }
    }

    private void showProgressDialog(int paramInt)
    {
        // The dialog is created lazily and reused, with only its tip text changed between
        // searches.
        if (this.progressDialog == null)
            this.progressDialog = new QQProgressDialog(this, getTitleBarHeight());
        this.progressDialog.setTipText(paramInt);
        this.progressDialog.show();
    }

    private void dismissProgressDialog()
    {
        // Safe to call before any dialog exists or after it was already dismissed.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
            this.progressDialog.dismiss();
    }
}
