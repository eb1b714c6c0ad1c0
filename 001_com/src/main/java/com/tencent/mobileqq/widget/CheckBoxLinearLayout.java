/*
 * Builds a horizontal row of one or two text labels beside a switch image, and keeps the image in
 * step with a checked flag. The constructor reads the label text, size, colour and bottom padding
 * from the checkLayout styled attributes. It then paints localized on and off captions into
 * mutable copies of the switch_on and switch_off bitmaps. A click toggles the flag through
 * performClick, and setChecked notifies up to two listeners and swaps the switch background.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.eim.R;

public class CheckBoxLinearLayout
        extends LinearLayout
        implements Checkable {
  /**
   * Both drawables are prepared once in the constructor, and setChecked switches the switch
   * image's background between them.
   */
  Drawable offDrawable;
  Drawable onDrawable;
  private int bottomPadding;
  private boolean checked;
  private OnCheckedChangeListener listener;
  private boolean notifying;
  private OnCheckedChangeListener secondListener;
  private ImageView switchView;
  private int textColorOff;
  private int textColorOn;
  private String textOff = "";
  private String textOn = "";
  private float textSizeOff;
  private float textSizeOn;

  public CheckBoxLinearLayout(Context paramContext) {
    this(paramContext, null);
  }

  public CheckBoxLinearLayout(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    // Dividing by density turns the pixel dimensions back into scale-independent units: 36 px at
    // density 2.0 gives 18, which TextView.setTextSize reads as sp.
    float f = getResources().getDisplayMetrics().density;
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.checkLayout);
    this.textOn = localTypedArray.getString(0);
    this.textOff = localTypedArray.getString(1);
    this.textSizeOn = (localTypedArray.getDimensionPixelSize(2, 0) / f);
    this.textSizeOff = (localTypedArray.getDimensionPixelSize(3, 0) / f);
    // Text colours fall back to opaque black when the attribute is absent.
    this.textColorOn = localTypedArray.getColor(4, -16777216);
    this.textColorOff = localTypedArray.getColor(5, -16777216);
    // Read as a plain int rather than a dimension, so it is applied as raw pixels under the first
    // label.
    this.bottomPadding = localTypedArray.getInt(6, 0);
    localTypedArray.recycle();
    setOrientation(0);
    setGravity(16);
    // The inner vertical column holds the labels. WRAP_CONTENT with weight 1 lets it take the row
    // width left beside the switch, and 10 px of right padding keeps the text off the switch.
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    localLinearLayout.setPadding(0, 0, 10, 0);
    addView(localLinearLayout, new LinearLayout.LayoutParams(-2, -2, 1.0F));
    localLinearLayout.setOrientation(1);
    localLinearLayout.setGravity(16);
    TextView localTextView = new TextView(paramContext);
    localLinearLayout.addView(localTextView);
    localTextView.setTextColor(this.textColorOn);
    localTextView.setTextSize(this.textSizeOn);
    localTextView.setText(this.textOn);
    localTextView.setPadding(0, 0, 0, this.bottomPadding);
    // The second label is added only when textOff is non-empty; otherwise the column holds only
    // the on text.
    if ((this.textOff != null) && (!this.textOff.equals(""))) {
      localTextView = new TextView(paramContext);
      localLinearLayout.addView(localTextView);
      localTextView.setTextColor(this.textColorOff);
      localTextView.setTextSize(this.textSizeOff);
      localTextView.setText(this.textOff);
    }
    this.switchView = new ImageView(paramContext);
    addView(this.switchView);
    // A Canvas can only draw on a mutable bitmap, so the decoded resource is copied with the
    // mutable flag set.
    Bitmap localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_on).copy(Bitmap.Config.ARGB_8888, true);
    Canvas localCanvas = new Canvas(localBitmap);
    this.onDrawable = new BitmapDrawable(getResources(), localBitmap);
    Paint localPaint = new Paint();
    localPaint.setColor(-1);
    f = getResources().getDisplayMetrics().density;
    localPaint.setTextSize(getResources().getDimension(R.dimen.font_size_small));
    localPaint.setAntiAlias(true);
    localPaint.setTextAlign(Paint.Align.CENTER);
    // The caption is centred at a quarter of the width, with its baseline at half height plus 4
    // dp. For example, a 40 px tall image at density 2.0 puts the baseline at y = 28.
    localCanvas.drawText(getResources().getString(R.string.setting_open), localBitmap.getWidth() / 4, localBitmap.getHeight() / 2 + f * 4.0F, localPaint);
    localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_off).copy(Bitmap.Config.ARGB_8888, true);
    localCanvas = new Canvas(localBitmap);
    this.offDrawable = new BitmapDrawable(getResources(), localBitmap);
    localPaint = new Paint();
    localPaint.setColor(-8814455);
    localPaint.setTextSize(getResources().getDimension(R.dimen.font_size_small));
    localPaint.setAntiAlias(true);
    localPaint.setTextAlign(Paint.Align.CENTER);
    // The off caption is centred at three quarters of the width, for example x = 75 on a 100 px
    // wide image.
    localCanvas.drawText(getResources().getString(R.string.setting_close), localBitmap.getWidth() * 3 / 4, localBitmap.getHeight() / 2 + 4.0F * f, localPaint);
    // The layout starts unchecked, so the off image shows first.
    this.switchView.setBackgroundDrawable(this.offDrawable);
  }

  public boolean isChecked() {
    return this.checked;
  }

  /**
   * Toggles before super.performClick so that an OnClickListener already sees the new state.
   */
  public boolean performClick() {
    toggle();
    return super.performClick();
  }

  /**
   * The notifying flag stops re-entry. If a listener calls setChecked again, the flag updates and
   * the nested call returns early, without notifying or repainting. The outer call then paints
   * whatever state is current once both listeners return. The image is also refreshed when the
   * value is unchanged.
   */
  public void setChecked(boolean paramBoolean) {
    if (this.checked != paramBoolean) {
      this.checked = paramBoolean;
      if (this.notifying) {
        return;
      }
      this.notifying = true;
      if (this.listener != null) {
        boolean bool = this.checked;
        this.listener.onCheckedChanged();
      }
      if (this.secondListener != null) {
        boolean bool = this.checked;
        this.secondListener.onCheckedChanged();
      }
      this.notifying = false;
    }
    if (isChecked()) {
      this.switchView.setBackgroundDrawable(this.onDrawable);
      return;
    }
    this.switchView.setBackgroundDrawable(this.offDrawable);
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener paramOnCheckedChangeListener) {
    this.listener = paramOnCheckedChangeListener;
  }

  private void setSecondOnCheckedChangeListener(OnCheckedChangeListener paramOnCheckedChangeListener) {
    this.secondListener = paramOnCheckedChangeListener;
  }

  public void toggle() {
    setChecked(!this.checked);
  }

  /**
   * Listeners get no argument, so they read isChecked to learn the new state.
   */
  public static abstract interface OnCheckedChangeListener {
    public abstract void onCheckedChanged();
  }
}
