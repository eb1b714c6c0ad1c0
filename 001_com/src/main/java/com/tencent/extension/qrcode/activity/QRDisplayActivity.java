/*
 * Shows a user or group QR card. When the first layout pass reports the wrap view's size,
 * onGlobalLayout fits the card to that space and starts CardLoadTask. Meanwhile the account
 * callbacks fetch the QR matrix through QRUtils.getCardQRCode, but only while qrMatrix is still
 * null. When the mask bundle arrives, onMaskReady paints the matrix, composes and rounds the card,
 * shows it, and clears generating so the title-bar button can open the save sheet. The activity
 * owns its card bitmaps: each replacement and onDestroy recycle the earlier ones.
 */
package com.tencent.extension.qrcode.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.common.BitMatrix;
import com.tencent.eim.R;
import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.statistics.StatisticCollector;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import unnamed.CardLoadTask;
import unnamed.QRDisplayDismissListener;
import unnamed.QRDisplayActionListener;
import unnamed.CardQRCodeCallback;
import unnamed.OutOfMemoryOkListener;
import unnamed.NoNetworkOkListener;

public class QRDisplayActivity
    extends GetLoginAccountActivity
    implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * Stays null until a matrix is fetched; both account callbacks test it so a matrix already
     * held is not fetched again.
     */
    public BitMatrix qrMatrix;
    private static final String PREF_USER_PREFIX = "user";
    private static final String PREF_GROUP_FREFIX = "group";
    private static final String TAG = "QRcode";
    private static final String PREF_KEY = "qrcode";
    public Bitmap cardBitmap;
    public String nickName;
    public int cardType;
    public int cardWidth;
    public int cardHeight;
    public ImageView qrCodeView;
    public String uin;
    public Bitmap face;
    public String tipsText;
    public View loadingBar;
    /**
     * Mask bundle that refreshCard reads; it must hold the same keys onMaskReady reads, or
     * refreshCard cannot rebuild the card.
     */
    public Bundle maskParams;
    /**
     * Starts true so the title-bar button does nothing until the first card has been composed;
     * refreshCard sets it again while it rebuilds.
     */
    public boolean generating = true;
    private TextView moreButton;
    public ActionSheet actionSheet = null;
    /**
     * Reset before every show of the sheet; the listeners built with this activity can read it.
     */
    public boolean pendingDismiss = false;
    private View wrapView;

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.extension_qrcode_display);
        Intent localIntent = getIntent();
        setTitle(localIntent.getStringExtra("title"));
        this.nickName = localIntent.getStringExtra("nick");
        this.face = ((Bitmap)localIntent.getParcelableExtra("face"));
        // A missing "type" extra defaults to 1, the user card, so tips and statistic tags follow
        // the user path.
        this.cardType = localIntent.getIntExtra("type", 1);
        this.uin = localIntent.getStringExtra("uin");
        // Type 1 gets the user tips, 2 the group tips, and any other value an empty tips line on
        // the card.
        if (this.cardType == 1)
        {
            this.tipsText = getString(R.string.qrcode_user_card_tips);
        }
        else if (this.cardType == 2)
        {
            this.tipsText = getString(R.string.qrcode_group_card_tips);
        }
        else
        {
            this.tipsText = "";
        }
        this.wrapView = findViewById(R.id.qrcode_wrap);
        this.qrCodeView = ((ImageView)findViewById(R.id.qrcode_card));
        // The card size depends on the wrap view's measured size, which is only known after
        // layout, so card loading waits for this callback.
        this.wrapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.loadingBar = findViewById(R.id.qrcode_loadingbar);
        this.moreButton = ((TextView)findViewById(R.id.ivTitleBtnRightText));
        // 0 is View.VISIBLE; the button is shown and drawn as an icon above empty text.
        this.moreButton.setVisibility(0);
        this.moreButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.extension_qrcode_more, 0, 0);
        this.moreButton.setHeight((int)getResources().getDimension(R.dimen.dp35));
        this.moreButton.setOnClickListener(this);
    }
  
  @Override
  protected void onDestroy()
  {
    // The composed card and the displayed rounded copy are separate bitmaps, so both are recycled
    // when the activity goes away.
    if ((this.cardBitmap != null) && (!this.cardBitmap.isRecycled()))
    {
      this.cardBitmap.recycle();
      this.cardBitmap = null;
    }
    // Any bitmap-backed drawable in the image view is assumed to be one this activity set, so its
    // bitmap is recycled here.
    Drawable localDrawable = this.qrCodeView.getDrawable();
    if ((localDrawable != null) && ((localDrawable instanceof BitmapDrawable)))
    {
      ((BitmapDrawable) localDrawable).getBitmap().recycle();
    }
    super.onDestroy();
  }

  /**
   * Runs once: it picks the card size, removes itself, then starts loading, so cardWidth and
   * cardHeight are set before any card is composed.
   */
  @Override
  public void onGlobalLayout() {
    int i = this.wrapView.getWidth();
    int j = this.wrapView.getHeight();
    int k;
    int m;
    // If the view fits 540x740, that size is kept and the image view's layout params are left as
    // they are.
    if ((i >= 540) && (j >= 740)) {
      this.cardWidth = 540;
      this.cardHeight = 740;
    } else {
      // Shrink the card to the available space, keeping the 540x740 aspect ratio
      if (i * 740 < j * 540) {
        // Width-bound case: a 480x800 wrap gives 480*740=355200 < 800*540=432000, so the card
        // becomes 480 by (int)(480/540.0*740)=657.
        k = (int) (i / 540.0 * 740.0);
        this.cardWidth = i;
        this.cardHeight = k;
      } else {
        // Height-bound case: a 600x700 wrap gives 444000 >= 378000, so the card becomes
        // (int)(700/740.0*540)=510 by 700.
        m = (int) (j / 740.0 * 540.0);
        this.cardWidth = m;
        this.cardHeight = j;
      }
      // Only a shrunk card resizes the image view, so the view matches the bitmap QRUtils.round
      // later builds at cardWidth x cardHeight.
      ViewGroup.LayoutParams localLayoutParams = this.qrCodeView.getLayoutParams();
      localLayoutParams.width = this.cardWidth;
      localLayoutParams.height = this.cardHeight;
      this.qrCodeView.setLayoutParams(localLayoutParams);
    }
    // Without this removal every later layout pass would start another CardLoadTask.
    this.wrapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    new CardLoadTask(this).execute(new Void[0]);
  }

  /**
   * Clicks are ignored while a card is being generated, so the sheet can only save a card that
   * exists.
   */
  @Override
  public void onClick(View paramView) {
    if ((paramView == this.moreButton) && (!this.generating)) {
      // The sheet is built on first use and kept, so its listeners are attached only once.
      if (this.actionSheet == null) {
        this.actionSheet = ((ActionSheet)ActionSheetHelper.createDialog(this, null));
        this.actionSheet.addButton(R.string.qrcode_card_save, 1);
        
        this.actionSheet.addCancelButton(R.string.cancel);
        this.actionSheet.setOnDismissListener(new QRDisplayDismissListener(this));
        this.actionSheet.setOnButtonClickListener(new QRDisplayActionListener(this));
      }
      // A tap while the sheet is already up does nothing rather than showing it twice.
      if (!this.actionSheet.isShowing()) {
        this.pendingDismiss = false;
        this.actionSheet.show();
      }
    }
  }

  private void showActionSheet()
  {
    if (this.actionSheet == null)
    {
      this.actionSheet = ((ActionSheet)ActionSheetHelper.createDialog(this, null));

      this.actionSheet.addButton(R.string.qrcode_card_save, 1);


      this.actionSheet.addCancelButton(R.string.cancel);
      this.actionSheet.setOnDismissListener(new QRDisplayDismissListener(this));
      this.actionSheet.setOnButtonClickListener(new QRDisplayActionListener(this));
    }

    if (!(this.actionSheet.isShowing()))
    {
      this.pendingDismiss = false;
      this.actionSheet.show();
    }
  }

  /**
   * The album title and statistic tag depend on cardType: 1 is the user card, and every other type
   * takes the group title and reports its tag before saving.
   */
  public void saveCard()
  {
    String str1 = null;

    String str3;
    if (this.cardType == 1)
    {
      str3 = "我的二维码";
      str1 = "saveConsumerQRcard";
    }
    else
    {
      str3 = "我的群二维码";
      StatisticCollector.getInstance(getApplicationContext());
      StatisticCollector.reportButtonClickEvent(this.app, "saveGroupQRcard");
    }

    // A non-null result from saveImageToAlbum counts as success; any null gives the failure tip.
    if (QRUtils.saveImageToAlbum(this, this.cardBitmap, str3, str3) != null)
      QRUtils.tips(this, R.string.qrcode_save_succ, QRUtils.TipsIcon.SUCCESS);
    else
      QRUtils.tips(this, R.string.qrcode_save_fail, QRUtils.TipsIcon.FAIL);
    StatisticCollector.getInstance(getApplicationContext());
    StatisticCollector.reportButtonClickEvent(this.app, str1);
  }

  /**
   * Writes the card to a temp PNG and hands its path, texts and account data to the
   * QZONE_PUBLISH_QR_CODE activity.
   */
  private void shareCard() {
    Intent localIntent = new Intent("com.tencent.intent.QZONE_PUBLISH_QR_CODE");
    String str = QRUtils.saveTempImage(this, "temp_qrcode_share_image.png", this.cardBitmap);
    // If the temp file could not be written, the user sees the failure tip and no intent is sent.
    if (TextUtils.isEmpty(str)) {
      QRUtils.tips(this, R.string.qrcode_save_fail, QRUtils.TipsIcon.FAIL);
      return;
    }
    localIntent.putExtra("key_file_path", str);
    localIntent.putExtra("key_title", getString(R.string.extension_qrcode_share_title));
    localIntent.putExtra("key_desc", getShareDescription());
    localIntent.putExtra("uin", this.app.getAccount());

    localIntent.putExtra("nickname", this.app.getNickName(this.app.getAccount()));
    localIntent.putExtra("sid", this.app.getSid());

    localIntent.putExtra("ha3", this.app.getHA3());
    // 10000001 is the request code that onActivityResult matches.
    startActivityForResult(localIntent, 10000001);

    String str1 = "shareConsumerQRcard";
    if (this.cardType != 1)
    {
      str1 = "shareGroupQRcard";
    }
    StatisticCollector.getInstance(getApplicationContext());
    StatisticCollector.reportButtonClickEvent(this.app, str1);
  }

  /**
   * Only the share request code is logged; the result code and data are not checked.
   */
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
    if (paramInt1 == 10000001)
      QLog.i("QRDisplayActivity", "shareQRCode success");
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  /**
   * For groups the "[nick]" placeholder in the template is replaced by nickName; every other type
   * uses the user text unchanged.
   */
  private String getShareDescription() {
    if (this.cardType == 2) {
      String str = getString(R.string.extension_qrcode_share_group_text);
      return str.replace("[nick]", this.nickName);
    }
    return getString(R.string.extension_qrcode_share_user_text);
  }

  /**
   * uin and type are read again from the intent, and loginAccount and loginKey are inherited from
   * GetLoginAccountActivity.
   */
  @Override
  protected final void onGetAccountSuccess() {
    QLog.d("QRcode", "onGetAccountSuccess");
    if (this.qrMatrix == null) {
      Intent localIntent = getIntent();
      String str = localIntent.getStringExtra("uin");
      int i = localIntent.getIntExtra("type", 1);
      QRUtils.getCardQRCode(this.app, this, str, i, this.loginAccount, this.loginKey, new CardQRCodeCallback(this, str, i));
    }
  }

  /**
   * The no-network dialog appears only when no matrix is held; otherwise the failure is only
   * logged.
   */
  @Override
  protected final void onGetAccountFail()
  {
    QLog.d("QRcode", "onGetAccountFail");
    if (this.qrMatrix == null)
      showNoNetworkDialog();
  }

  private void loadCardQRCode(int paramInt, String paramString) {
    QRUtils.getCardQRCode(this.app, this, paramString, paramInt, this.loginAccount, this.loginKey, new CardQRCodeCallback(this, paramString, paramInt));
  }

  /**
   * Requires qrMatrix to be set; the bundle supplies the backgrounds, the module colours "B" and
   * "W", the name and tips colours and the "head" flag.
   */
  public void onMaskReady(Bundle localBundle)
  {
    QLog.d("QRcode", "onMaskReady");
    Bitmap localBitmap1 = (Bitmap)localBundle.getParcelable("bkg");
    Bitmap localBitmap2 = (Bitmap)localBundle.getParcelable("qrbkg");
    int i = localBundle.getInt("B");
    int j = localBundle.getInt("W");

    // The matrix is treated as square, with its width used for both sides. For k=25 the array
    // holds 625 pixels in row-major order, where row l, column i2 is index l*k+i2.
    int k = this.qrMatrix.getWidth();
    int[] arrayOfInt = new int[k * k];
    for (int l = 0; l < k; l++) {
      int i1 = l * k;
      for (int i2 = 0; i2 < k; i2++)
        arrayOfInt[(i1 + i2)] = (this.qrMatrix.get(i2, l) ? i : j);
    }
    // One pixel per module; QRUtils.getQRCard receives this small bitmap and it is recycled right
    // after composing.
    Bitmap localBitmap3 = Bitmap.createBitmap(k, k, Bitmap.Config.ARGB_8888);
    localBitmap3.setPixels(arrayOfInt, 0, k, 0, 0, k, k);
    this.loadingBar.setVisibility(4);
    // The old card is recycled before the field is overwritten, so repeated calls do not leak
    // bitmaps.
    if ((this.cardBitmap != null) && (!this.cardBitmap.isRecycled())) {
      this.cardBitmap.recycle();
    }
    this.cardBitmap = QRUtils.getQRCard(this, localBitmap1, this.face, localBundle.getInt("nameClr"), this.nickName, localBitmap2, localBitmap3, localBundle.getBoolean("head"), localBundle.getInt("tipsClr"), this.tipsText);

    localBitmap3.recycle();
    // The corner radius is 5dp in pixels; at density 2.0 it is 10px.
    float f = getResources().getDisplayMetrics().density;
    Bitmap localBitmap4 = QRUtils.round(this.cardBitmap, this.cardWidth, this.cardHeight, 5.0F * f);
    // The previously shown bitmap is recycled before the new one replaces it.
    Drawable localDrawable = this.qrCodeView.getDrawable();
    if ((localDrawable != null) && ((localDrawable instanceof BitmapDrawable)))
    {
      ((BitmapDrawable) localDrawable).getBitmap().recycle();
    }
    // A null from round is handled as running out of memory: the dialog appears and the view keeps
    // no new image.
    if (localBitmap4 != null)
      this.qrCodeView.setImageBitmap(localBitmap4);
    else {
      QQCustomDialog localQQCustomDialog = DialogUtil.createCustomDialog(this, 230);
      localQQCustomDialog.setMessage(R.string.scan_qrcode_out_of_memory);
      localQQCustomDialog.setPositiveButton(R.string.ok, new OutOfMemoryOkListener(this));
      localQQCustomDialog.show();
    }
    // Cleared even when rounding failed, so the title-bar button works again.
    this.generating = false;
  }

  /**
   * Rebuilds the card from the saved maskParams in the same steps as onMaskReady, then reports a
   * change tag chosen by cardType.
   */
  private void refreshCard()
  {
    this.generating = true;
    Bundle localBundle = this.maskParams;
    QLog.d("QRcode", "onMaskReady");
    Bitmap localBitmap1 = (Bitmap)localBundle.getParcelable("bkg");
    Bitmap localBitmap2 = (Bitmap)localBundle.getParcelable("qrbkg");
    int i = localBundle.getInt("B");
    int j = localBundle.getInt("W");

    int k = this.qrMatrix.getWidth();
    int[] arrayOfInt = new int[k * k];
    for (int l = 0; l < k; l++) {
      int i1 = l * k;
      for (int i2 = 0; i2 < k; i2++)
        arrayOfInt[(i1 + i2)] = (this.qrMatrix.get(i2, l) ? i : j);
    }
    Bitmap localBitmap3 = Bitmap.createBitmap(k, k, Bitmap.Config.ARGB_8888);
    localBitmap3.setPixels(arrayOfInt, 0, k, 0, 0, k, k);
    this.loadingBar.setVisibility(4);
    if ((this.cardBitmap != null) && (!this.cardBitmap.isRecycled())) {
      this.cardBitmap.recycle();
    }
    this.cardBitmap = QRUtils.getQRCard(this, localBitmap1, this.face, localBundle.getInt("nameClr"), this.nickName, localBitmap2, localBitmap3, localBundle.getBoolean("head"), localBundle.getInt("tipsClr"), this.tipsText);

    localBitmap3.recycle();
    float f = getResources().getDisplayMetrics().density;
    Bitmap localBitmap4 = QRUtils.round(this.cardBitmap, this.cardWidth, this.cardHeight, 5.0F * f);
    Drawable localDrawable = this.qrCodeView.getDrawable();
    if ((localDrawable != null) && ((localDrawable instanceof BitmapDrawable)))
    {
      ((BitmapDrawable) localDrawable).getBitmap().recycle();
    }
    if (localBitmap4 != null)
      this.qrCodeView.setImageBitmap(localBitmap4);
    else {
      QQCustomDialog localQQCustomDialog = DialogUtil.createCustomDialog(this, 230);
      localQQCustomDialog.setMessage(R.string.scan_qrcode_out_of_memory);
      localQQCustomDialog.setPositiveButton(R.string.ok, new OutOfMemoryOkListener(this));
      localQQCustomDialog.show();
    }
    this.generating = false;
    String str = "changeConsumerQRcard";
    if (this.cardType != 1)
    {
      str = "changeGroupQRcard";
    }
    StatisticCollector.getInstance(getApplicationContext());
    StatisticCollector.reportButtonClickEvent(this.app, str);
  }

  public final void showNoNetworkDialog() {
    QQCustomDialog localQQCustomDialog = DialogUtil.createCustomDialog(this, 230);
    localQQCustomDialog.setMessage(R.string.scan_qrcode_no_network);

    localQQCustomDialog.setPositiveButton(R.string.ok,  new NoNetworkOkListener(this));
    localQQCustomDialog.show();
  }

  /**
   * Key is "user"+uin for type 1 and "group"+uin for type 2; any other type, or a missing entry,
   * gives null.
   */
  public BitMatrix getQRCodeFromPrefs(String paramString, int paramInt)
  {
    String str = null;

    if (paramInt== 1)
      str = "user" + paramString;
    else if (paramInt== 2)
      str = "group" + paramString;
    else
      return null;
    SharedPreferences localSharedPreferences = getSharedPreferences("qrcode", 0);
    String localObject = localSharedPreferences.getString(str, null);
    return localObject == null ? null : QRUtils.encode((String)localObject);
  }

  /**
   * Uses the same key scheme as getQRCodeFromPrefs; unknown types are ignored without writing.
   */
  public void saveQRCodeToPrefs(String paramString1, int paramInt, String paramString2) {
    String str = null;

    if (paramInt == 1)
      str = "user" + paramString1;
    else if (paramInt == 2)
      str = "group" + paramString1;
    else
      return;
    SharedPreferences localSharedPreferences = getSharedPreferences("qrcode", 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    localEditor.putString(str, paramString2);
    // commit writes synchronously, so a later getQRCodeFromPrefs sees the value.
    localEditor.commit();
  }

}
