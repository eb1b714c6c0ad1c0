/*
 * Drives the screen where the signed-in user edits their own profile: avatar, signature, gender,
 * birthday, rich status, tags and a web page with further details. A tap on a row opens a sheet, a
 * picker or an editor activity. Results come back through onActivityResult, onBirthdaySelected,
 * onNewIntent or the listener objects made here, and each accepted change is stored in a field and
 * shown in that row's text view. onCreate registers the card observer and the portrait transfer
 * handler and requests the card. onResume adds the status listeners once, and onDestroy removes
 * all of these.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bmqq.util.BmqqUrlBuilder;
import com.tencent.bmqq.util.VersionUtility;
import com.tencent.mobileqq.activity.photo.PhotoUtils;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.richstatus.IActionListener;
import com.tencent.mobileqq.richstatus.IIconListener;
import com.tencent.mobileqq.richstatus.IStatusListener;
import com.tencent.mobileqq.richstatus.RichStatus;
import com.tencent.mobileqq.richstatus.StatusManager;
import com.tencent.mobileqq.service.profile.ProfileUtil;
import com.tencent.mobileqq.transfile.PortraitTransfileProcessor;
import com.tencent.mobileqq.transfile.TransProcessorHandler;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToastNotifier;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.TCWDatePickerDialogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import mqq.manager.AccountManager;

import unnamed.StWebUpdateCallback;
import unnamed.RichStatusActionListener;
import unnamed.BirthdayPickListener;
import unnamed.GenderSheetListener;
import unnamed.AvatarSheetListener2;
import unnamed.PortraitTransfileListener;
import unnamed.FriendListListener2;
import unnamed.CardUpdateListener;
import unnamed.StatusListener;
import unnamed.StatusIconListener;

public class DetailProfileActivity2 extends IphoneTitleBarActivity implements View.OnClickListener
{
  private static final long CLICK_INTERVAL_MS = 1000L;
  static final String LOG_TAG = "DetailProfileActivity2";
  private static final int SHEET_AVATAR = 0;
  private static final int SHEET_GENDER = 1;
  private static final int TIP_ERROR = 1;
  private static final int TIP_SUCCESS = 2;
  private RelativeLayout ageRow;
  private IActionListener actionListener;
  private RelativeLayout avatarRow;
  /**
   * Passed to loadAvatar after an upload starts; onCreate sets it to 0.
   */
  public int avatarType;
  /**
   * Birthday packed into one int by ProfileUtil.packBirthday; it is 0 until a value is set.
   */
  public int birthday;
  private TransProcessorHandler portraitProcessorHandler = new PortraitTransfileListener(this);

  public CardHandler cardHandler;
  private CardObserver cardObserver = new CardUpdateListener(this);

  /**
   * Set to -1 in onCreate, which matches neither gender radio button and shows the third gender
   * text.
   */
  public byte gender;
  private RelativeLayout genderRow;
  private IIconListener iconListener;
  FriendListHandler friendListHandler;
  private FriendListObserver friendListObserver = new FriendListListener2(this);

  /**
   * Time in ms of the last avatar tap that got past the one-second check.
   */
  private long lastClickTime;
  /**
   * Blocks more taps on the more-info row while a token refresh is pending; setMoreInfoPending
   * clears it.
   */
  private boolean moreInfoPending;
  /**
   * Camera output Uri kept by startCamera; it is the source used when a picture result carries no
   * data.
   */
  Uri photoUri;
  private RelativeLayout signatureRow;
  public String signature;
  private RelativeLayout statusRow;
  private IStatusListener statusListener;
  private StatusManager statusManager;
  public String statusText;
  private RelativeLayout tagsRow;
  private QQToastNotifier toastNotifier;
  private RelativeLayout moreInfoRow;

  /**
   * Sets a new background resource on a row; the Rect only carries the four padding values across
   * the call.
   */
  private void applyRowBackground(View paramView, int paramInt)
  {
    // keep the view's padding, which setBackgroundResource may reset
    Rect localRect = new Rect(paramView.getPaddingLeft(), paramView.getPaddingTop(), paramView.getPaddingRight(), paramView.getPaddingBottom());
    paramView.setBackgroundResource(paramInt);
    paramView.setPadding(localRect.left, localRect.top, localRect.right, localRect.bottom);
  }

  /**
   * Binds each profile row and makes this activity its click listener, so onClick can dispatch by
   * view id.
   */
  private void initViews()
  {
    setContentView(2130903255);
    setTitle(2131433679);
    enableTitleRightView(false);
    this.avatarRow = ((RelativeLayout)findViewById(2131362891));
    this.avatarRow.setOnClickListener(this);
    ((ImageView)this.avatarRow.findViewById(2131362452)).setOnClickListener(this);
    // Passing true when no upload runs leaves the avatar enabled. During an upload it starts
    // disabled with its progress bar shown, so a reopened screen shows an upload started earlier.
    setAvatarLoading(!ProfileCardUtil.isAvatarUploading());
    this.signatureRow = ((RelativeLayout)findViewById(2131362136));
    this.signatureRow.setOnClickListener(this);
    this.genderRow = ((RelativeLayout)findViewById(2131362895));
    this.genderRow.setOnClickListener(this);
    this.ageRow = ((RelativeLayout)findViewById(2131362896));
    this.ageRow.setOnClickListener(this);
    this.statusRow = ((RelativeLayout)findViewById(2131362897));
    this.statusRow.setOnClickListener(this);
    this.tagsRow = ((RelativeLayout)findViewById(2131362898));
    this.tagsRow.setOnClickListener(this);
    this.moreInfoRow = ((RelativeLayout)findViewById(2131362899));
    this.moreInfoRow.setOnClickListener(this);
  }

  /**
   * Public static bridges like this one expose private members and methods to code that holds only
   * a reference to the activity.
   */
  public static StatusManager getStatusManager(DetailProfileActivity2 paramDetailProfileActivity2)
  {
    return paramDetailProfileActivity2.statusManager;
  }

  public static void launchPhotoPicker(DetailProfileActivity2 paramDetailProfileActivity2)
  {
    paramDetailProfileActivity2.startPhotoCrop();
  }

  public static void openMoreDetailPage(DetailProfileActivity2 paramDetailProfileActivity2, String paramString)
  {
    paramDetailProfileActivity2.openDetailProfile(paramString);
  }

  public static boolean setMoreInfoPending(DetailProfileActivity2 paramDetailProfileActivity2, boolean paramBoolean)
  {
    paramDetailProfileActivity2.moreInfoPending = paramBoolean;
    return paramBoolean;
  }

  public static void setStatusTextFor(DetailProfileActivity2 paramDetailProfileActivity2, String paramString)
  {
    paramDetailProfileActivity2.setStatusText(paramString);
  }

  public static void startCameraForPhoto(DetailProfileActivity2 paramDetailProfileActivity2)
  {
    paramDetailProfileActivity2.startCamera();
  }

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // -1 is Activity.RESULT_OK; a cancelled or failed result changes nothing.
    if (paramInt2 != -1)
      return;
    switch (paramInt1)
    {
    default:
      break;
    // Gallery picks and camera captures both go to the crop editor. Request code 5 is the one
    // startCamera passes. The crop is square and sized by getCropSize, the output is capped at
    // 640x640, and it is written to the avatar temp path.
    case PhotoUtils.REQUEST_PHOTO_LIST:
    case 5:
      // a picture chosen in the gallery comes as the result's data, the camera's where photoUri points
      String str = ImageUtil.getPathFromUri(this, paramIntent != null && paramIntent.getData() != null ? paramIntent.getData() : this.photoUri);
      int i = ProfileCardUtil.getCropSize(this);
      PhotoUtils.startPhotoEdit(new Intent(), this, DetailProfileActivity2.class.getName(), i, i, 640, 640, str, ProfileCardUtil.getAvatarTempPath());
      break;
    case 1002:
      // The rich status editor returns a serialized RichStatus. Only its first text part is kept,
      // and the row is redrawn only when that text differs from statusText.
      byte[] arrayOfByte = paramIntent.getByteArrayExtra("result");
      RichStatus localRichStatus;
      if (arrayOfByte != null)
      {
        localRichStatus = RichStatus.parseFrom(arrayOfByte);
        if ((localRichStatus.textList != null) && (localRichStatus.textList.size() > 0) && !((String)localRichStatus.textList.get(0)).equals(this.statusText))
        {
          this.statusText = ((String)localRichStatus.textList.get(0));
          setStatusText((String)localRichStatus.textList.get(0));
        }
      }
      break;
    case 1005:
      // The signature editor returns its text here, and so does the detail page, which uses the
      // same request code. A null result becomes empty, and an unchanged or blank value is
      // dropped, so "  " trims to empty and is ignored. With no network the value is not stored
      // and an error tip shows, so the old signature stays.
      String str1 = null;
      if (paramIntent != null)
        str1 = paramIntent.getStringExtra("result");
      if (str1 == null)
        str1 = "";
      if (!(str1.equals(this.signature)) && (!("".equals(str1.trim()))))
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext()))
        {
          this.signature = str1;
          this.cardHandler.setSignature(this.signature, (CardObserver)null);
          setSignatureText(this.signature);
        }
        else
        {
          showTip(2131432637, 1);
        }
      break;
    case 1004:
      // Tags are re-read from the cached card of the current account and formatted again; if no
      // card is cached, the row is left as it was.
      Card localCard = ((FriendManager)this.app.getManager(8)).findCard(this.app.getAccount());
      if (localCard != null)
        setTagsText(ProfileUtil.formatTags(localCard.getTagInfoArray()));
      break;
    case 800:
      // The new file is uploaded only when the result reports a changed avatar. When the upload
      // starts, the row switches to its busy state and the pending image is shown; otherwise an
      // error tip appears.
      if ((paramIntent != null) && (paramIntent.getBooleanExtra("avatar_changed", false)))
      {
        String str2 = paramIntent.getStringExtra("avatar_filepath");
        if (ProfileCardUtil.uploadAvatar(this.app, str2))
        {
          setAvatarLoading(false);
          loadAvatar(this.avatarType);
        }
        else
        {
          showTip(2131433814, 1);
        }
      }
      break;
    }
  }

  /**
   * The date picker calls this. Year, month and day are packed into one int, and only a changed
   * value is stored, sent through cardHandler and shown, so picking the same date sends nothing.
   */
  public void onBirthdaySelected(int paramInt1, int paramInt2, int paramInt3)
  {
    int i = ProfileUtil.packBirthday(paramInt1, paramInt2, paramInt3);
    if (i != this.birthday)
    {
      this.birthday = i;
      this.cardHandler.setBirthday(this.birthday, null);
      setAgeText(this.birthday);
    }
  }

  /**
   * Dispatches by view id. The last case has no body, so only a tap on the more-info row leaves
   * the switch and reaches the code after it.
   */
  public void onClick(View paramView)
  {
    long l = System.currentTimeMillis();
    switch (paramView.getId())
    {
    default:
      return;
    case 2131362452:
      // ignore repeated taps within one second
      if (Math.abs(l - this.lastClickTime) >= 1000L)
      {
        this.lastClickTime = l;
        // lastClickTime is already updated, so a refused tap during an upload still starts a new
        // one-second window.
        if (ProfileCardUtil.isAvatarUploading())
        {
          showTip(2131432600, 0);
          return;
        }
        ProfileCardUtil.openAvatarPreview(this, paramView, this.app.getCurrentAccountUin());
        return;
      }
      return;
    case 2131362891:
      // A tap on the row opens the avatar sheet (type 0) unless an upload is in progress.
      if (ProfileCardUtil.isAvatarUploading())
      {
        showTip(2131432600, 0);
        return;
      }
      showActionSheet(0);
      return;
    case 2131362895:
      showActionSheet(1);
      return;
    case 2131362896:
      pickBirthday();
      return;
    case 2131362897:
      editStatus();
      return;
    case 2131362136:
      editSignature();
      return;
    case 2131362898:
      editTags();
      return;
    case 2131362899:
    }
    // The flag is set before the refresh request, so repeat taps do nothing until
    // setMoreInfoPending clears it or the activity is created again.
    if (!this.moreInfoPending)
    {
      if (QLog.isDevelopLevel())
        QLog.d("DetailProfileActivity2", 4, "onClick(): more_info, ts = " + System.currentTimeMillis());
      this.moreInfoPending = true;
      ((AccountManager)this.app.getManager(0)).updateSTwxWeb(new StWebUpdateCallback(this));
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    // Handlers are fetched and the card observer is added before the card request at the end is
    // sent. The fields are reset to their empty values before initViews runs.
    super.onCreate(paramBundle);
    this.moreInfoPending = false;
    this.friendListHandler = ((FriendListHandler)this.app.getBusinessHandler(1));
    this.cardHandler = ((CardHandler)this.app.getHandler(2));
    addObserver(this.cardObserver);
    this.portraitProcessorHandler.addFilter(PortraitTransfileProcessor.class);
    this.app.getTransFileController().addHandler(this.portraitProcessorHandler);
    this.avatarType = 0;
    this.statusText = null;
    this.signature = null;
    this.birthday = 0;
    this.gender = -1;
    this.photoUri = null;
    initViews();
    this.cardHandler.requestCardInfo(this.app.getCurrentAccountUin(), false, hashCode());
  }

  /**
   * Undoes the registrations made in onCreate and refreshStatus. Status listeners are removed only
   * if a StatusManager was obtained. Any toast is cancelled and its helper dropped.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    removeObserver(this.cardObserver);
    this.app.getTransFileController().removeHandler(this.portraitProcessorHandler);
    if (this.statusManager != null)
    {
      this.statusManager.removeStatusListener(this.statusListener);
      this.statusManager.removeIconListener(this.iconListener);
      this.statusManager.removeActionListener(this.actionListener);
    }
    if (this.toastNotifier != null)
    {
      this.toastNotifier.cancel();
      this.toastNotifier = null;
    }
  }

  /**
   * A photo path extra arriving on a running instance is uploaded as the avatar, just like the
   * avatar-changed branch of onActivityResult. Intents without the extra are ignored.
   */
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    String str = paramIntent.getStringExtra("PhotoConst.SINGLE_PHOTO_PATH");
    if (str != null)
    {
      if (ProfileCardUtil.uploadAvatar(this.app, str))
      {
        setAvatarLoading(false);
        loadAvatar(this.avatarType);
      }
      else
      {
        showTip(2131433814, 1);
      }
    }
  }

  protected void onResume()
  {
    // The status is read again each time the screen comes back, so the row shows changes made in
    // the status editor.
    super.onResume();
    refreshStatus();
  }

  /**
   * Fetches the StatusManager again on each call. The listeners are created and added only while
   * statusListener is null, so repeated resumes add no duplicates.
   */
  public void refreshStatus()
  {
    this.statusManager = ((StatusManager)this.app.getManager(14));
    if (this.statusManager != null)
    {
      if (this.statusListener == null)
      {
        this.statusListener = new StatusListener(this);
        this.iconListener = new StatusIconListener(this);
        this.actionListener = new RichStatusActionListener(this);
        this.statusManager.addStatusListener(this.statusListener);
        this.statusManager.addIconListener(this.iconListener);
        this.statusManager.addActionListener(this.actionListener);
      }
      // status row text: action, its data, a space, then the first text part
      StringBuilder localStringBuilder = new StringBuilder(100);
      // Example: actionText "A", dataText "B" and first text "C" give "AB C"; with no action and
      // text "C" the result is "C". An empty result leaves the row's old text in place.
      RichStatus localRichStatus = this.statusManager.getMyRichStatus();
      if ((localRichStatus != null) && (!(TextUtils.isEmpty(localRichStatus.actionText))))
      {
        localStringBuilder.append(localRichStatus.actionText);
        if (!(TextUtils.isEmpty(localRichStatus.dataText)))
          localStringBuilder.append(localRichStatus.dataText);
        localStringBuilder.append(' ');
      }
      String str = null;
      if ((localRichStatus != null) && (localRichStatus.textList != null))
      {
        if (localRichStatus.textList.size() > 0)
          str = (String)localRichStatus.textList.get(0);
        if (!(TextUtils.isEmpty(str)))
          localStringBuilder.append(str);
      }
      String str2 = localStringBuilder.toString();
      if (!(TextUtils.isEmpty(str2)))
        setStatusText(str2);
    }
  }

  /**
   * Turns the packed birthday int into display text for the age row.
   */
  public void setAgeText(int paramInt)
  {
    ((TextView)this.ageRow.findViewById(2131362894)).setText(ProfileUtil.formatBirthday(paramInt));
  }

  /**
   * true enables the avatar and its row, hides the progress bar (4 is INVISIBLE) and shows the
   * second image (0 is VISIBLE). false disables them and swaps which of the two is shown.
   */
  public void setAvatarLoading(boolean paramBoolean)
  {
    ImageView localImageView1 = (ImageView)this.avatarRow.findViewById(2131362452);
    localImageView1.setEnabled(paramBoolean);
    if (this.avatarRow != null)
      this.avatarRow.setEnabled(paramBoolean);
    ProgressBar localProgressBar = (ProgressBar)this.avatarRow.findViewById(2131362892);
    if (localProgressBar != null)
      localProgressBar.setVisibility(paramBoolean ? 4 : 0);
    ImageView localImageView2 = (ImageView)this.avatarRow.findViewById(2131362893);
    if (localImageView2 != null)
      localImageView2.setVisibility(!paramBoolean ? 4 : 0);
  }

  /**
   * During an upload it decodes the pending local file, scaled down to about the avatar size, into
   * a face drawable. Otherwise, or if decoding throws, it shows the account's face drawable from
   * the app.
   */
  public void loadAvatar(int paramInt)
  {
    ImageView localImageView = (ImageView)this.avatarRow.findViewById(2131362452);
    Drawable localDrawable;
    if (ProfileCardUtil.isAvatarUploading())
    {
      // show the pending local avatar, sampled down to about 76dp
      try
      {
        String str = ProfileCardUtil.getPendingAvatarPath();
        File localFile = new File(str);
        // Target edge in pixels is 76 times the screen density, for example 152 at density 2.0.
        int i = (int)(getResources().getDisplayMetrics().density * 76.0F);
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        // This first stream is only used to work out inSampleSize. It is closed before
        // BitmapManager reads the file again for the real decode.
        InputStream localInputStream = new FileInputStream(localFile);
        localOptions.inSampleSize = (int)ImageUtil.calculateSampleSize(localInputStream, i, i);
        localInputStream.close();
        Bitmap localBitmap = BitmapManager.decodeFile(str, localOptions);
        localDrawable = this.app.toFaceDrawable(localBitmap);
      }
      catch (Exception localException)
      {
        if (QLog.isColorLevel())
          QLog.d("Q.profilecard.Avatar", 2, localException.toString());
        localDrawable = null;
      }
    }
    else
    {
      localDrawable = null;
    }
    localImageView.setImageDrawable(localDrawable == null ? this.app.getFaceDrawable(this.app.getCurrentAccountUin()) : localDrawable);
  }

  /**
   * 0 and 1 each get their own string; any other value, including the starting -1, shows a third
   * string.
   */
  public void setGenderText(byte paramByte)
  {
    TextView localTextView = (TextView)this.genderRow.findViewById(2131362894);
    if (paramByte == 0)
      localTextView.setText(2131432114);
    else if (paramByte == 1)
      localTextView.setText(2131432115);
    else
      localTextView.setText(2131432628);
  }

  public void setSignatureText(String paramString)
  {
    ((TextView)this.signatureRow.findViewById(2131362894)).setText(paramString);
  }

  public void setTagsText(String paramString)
  {
    ((TextView)this.tagsRow.findViewById(2131362894)).setText(paramString);
  }

  /**
   * The toast helper is made on first use and then reused, placed using the title bar height. The
   * second argument passes the tip kind through unchanged.
   */
  public void showTip(int paramInt1, int paramInt2)
  {
    if (this.toastNotifier == null)
      this.toastNotifier = new QQToastNotifier(this);
    this.toastNotifier.notifyUser(paramInt1, getTitleBarHeight(), 0, paramInt2);
  }

  /**
   * Opens the text editor with a limit of 24, a single line and empty text not allowed, preset
   * with the current signature. The reply arrives as request 1005.
   */
  private void editSignature()
  {
    Intent localIntent = new Intent(this, EditActivity.class);
    localIntent.putExtra("title", 2131432516);
    localIntent.putExtra("limit", 24);
    localIntent.putExtra("hint", getResources().getString(2131433598));
    localIntent.putExtra("current", this.signature);
    localIntent.putExtra("action", 101);
    localIntent.putExtra("canPostNull", false);
    localIntent.putExtra("multiLine", false);
    startActivityForResult(localIntent, 1005);
  }

  /**
   * The rich status editor replies as request 1002, which onActivityResult turns into the row's
   * new text.
   */
  private void editStatus()
  {
    Intent localIntent = new Intent(getActivity(), com.tencent.mobileqq.richstatus.EditActivity.class);
    localIntent.putExtra("k_source", 0);
    startActivityForResult(localIntent, 1002);
  }

  private void editTags()
  {
    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. The 1004 reply only makes the row reload the
    // tags from the card.
    Intent localIntent = new Intent(this, EditTagActivity.class).addFlags(67108864);
    startActivityForResult(localIntent, 1004);
  }

  private void openDetailProfile(String paramString)
  {
    // The URL is built from the string passed in, the account uin twice, its master uin and the
    // app version name. It then opens in the in-app browser with request code 1005, the one the
    // signature editor uses.
    String str = BmqqUrlBuilder.buildJump21Url(paramString, this.app.getAccountInfo().uin, this.app.getAccountInfo().uin, this.app.getAccountInfo().masterUin, VersionUtility.getVersionName(this));
    if (QLog.isColorLevel())
      QLog.i("Q.profilecard.Detail", 2, "viewMoreDetail() url = " + str);
    Intent localIntent = new Intent(this, QQBrowserActivity.class);
    localIntent.putExtra("url", str);
    localIntent.putExtra("hide_more_button", true);
    localIntent.putExtra("uin", this.app.getCurrentAccountUin());
    localIntent.putExtra("title", "详细资料");
    localIntent.putExtra("broadcastAction", "com.tencent.mobileqq.card.modify");
    localIntent.putExtra("reqType", 1);
    startActivityForResult(localIntent, 1005);
  }

  private void pickBirthday()
  {
    // Unpacks the stored birthday to preset the picker. If showing the picker throws, an error tip
    // is shown instead. The chosen date comes back through BirthdayPickListener.
    int i = ProfileUtil.getYear(this.birthday);
    int j = ProfileUtil.getMonth(this.birthday);
    int k = ProfileUtil.getDay(this.birthday);
    try
    {
      TCWDatePickerDialogHelper.showDatePicker(this, i, j, k, new BirthdayPickListener(this));
      return;
    }
    catch (Exception localException)
    {
      showTip(2131433823, 1);
    }
  }

  private void setStatusText(String paramString)
  {
    ((TextView)this.statusRow.findViewById(2131362894)).setText(paramString);
  }

  /**
   * Type 0 gives the avatar sheet with the first two entries of its string array as plain buttons.
   * Type 1 gives the gender sheet as radio buttons with the one matching gender checked, so -1
   * checks none. Any other value gives a sheet with only the cancel button.
   */
  private void showActionSheet(int paramInt)
  {
    ActionSheet localActionSheet = (ActionSheet)ActionSheetHelper.createDialog(this, null);
    switch (paramInt)
    {
    default:
      break;
    case 0:
      String[] arrayOfString2 = getResources().getStringArray(2131230746);
      localActionSheet.addButton(arrayOfString2[0], 1);
      localActionSheet.addButton(arrayOfString2[1], 1);
      localActionSheet.setOnButtonClickListener(new AvatarSheetListener2(this, localActionSheet));
      break;
    case 1:
      String[] arrayOfString1 = getResources().getStringArray(2131230747);
      localActionSheet.addRadioButton(arrayOfString1[0], this.gender == 0);
      localActionSheet.addRadioButton(arrayOfString1[1], this.gender == 1);
      localActionSheet.setOnButtonClickListener(new GenderSheetListener(this, localActionSheet));
      break;
    }
    localActionSheet.addCancelButton(2131431288);
    localActionSheet.show();
  }

  private void startCamera()
  {
    // Keeps the capture Uri so the request 5 result can find the photo when the camera returns no
    // data Uri.
    this.photoUri = ProfileActivity.startCameraCapture(this, 5);
  }

  private void startPhotoCrop()
  {
    // Opens the gallery list with the same crop size, 640x640 cap and temp path as the camera
    // route. The class name tells the flow which activity to return to.
    Intent localIntent = new Intent();
    int i = ProfileCardUtil.getCropSize(this);
    PhotoUtils.startPhotoList(localIntent, this, DetailProfileActivity2.class.getName(), i, i, 640, 640, ProfileCardUtil.getAvatarTempPath());
  }
}
