/*
 * Builds a share-preview dialog: an editable message, an optional preview image drawn beside it,
 * and up to two buttons that stay as the layout sets them until a setter makes them visible. The
 * constructor inflates the layout, looks up the views and loads the text with the cursor at its
 * end. Most setters return the dialog so calls can be chained. setFromSearch has to be called
 * before setupViews, which reads the flag once to decide whether the keyboard is hidden.
 */
package com.tencent.extension.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.qphone.base.util.QLog;

import unnamed.SharePreviewLeftClickListener;
import unnamed.SharePreviewLeftResClickListener;
import unnamed.SharePreviewRightClickListener;
import unnamed.SharePreviewRightResClickListener;

public class SharePreviewDialog extends Dialog {
	EditText messageEdit;
	TextView previewImage;
	TextView leftButton;
	TextView rightButton;
	LinearLayout bodyLayout;
	private boolean fromSearch;

	/**
	 * Bounding box for the preview bitmap in pixels; setPreviewImage multiplies the scaled size by
	 * screen density to get the drawn bounds.
	 */
	public static final int IMAGE_MAX_WIDTH = 244;
	public static final int IMAGE_MAX_HEIGHT = 88;

	public SharePreviewDialog(Context context, String text) {
		super(context, R.style.qZoneInputDialog);
		setContentView(R.layout.extension_share_preview_dialog);
		initViews();

		setMessageText(text);
	}

	private void initViews() {
		messageEdit = (EditText) this.findViewById(R.id.shareMessageEditText);
		previewImage = (TextView) this.findViewById(R.id.previewImage);
		leftButton = (TextView) this.findViewById(R.id.dialogLeftBtn);
		rightButton = (TextView) this.findViewById(R.id.dialogRightBtn);
		bodyLayout = (LinearLayout) this.findViewById(R.id.bodyLayout);
	}

	/**
	 * Puts the cursor after the last character, so typing appends to the given text.
	 */
	private SharePreviewDialog setMessageText(String text) {
		messageEdit.setText(text);
		CharSequence charSeq = messageEdit.getText();
		if (charSeq instanceof Spannable)
			Selection.setSelection((Spannable) charSeq, charSeq.length());
		return self();
	}

	private SharePreviewDialog self() {
		return this;
	}

	public final SharePreviewDialog limitToTwoLines() {
		messageEdit.setMaxLines(2);
		messageEdit.setEllipsize(TextUtils.TruncateAt.END);
		return self();
	}

	public final SharePreviewDialog setCancelButton(String text,
			OnClickListener listener) {
		leftButton.setText(text);
		leftButton.setVisibility(View.VISIBLE);
		// The caller's listener is not set directly; it is handed, together with this dialog, to a
		// wrapper object that becomes the click listener.
		leftButton.setOnClickListener(new SharePreviewLeftClickListener(this,
				listener));
		return self();
	}

	public final SharePreviewDialog setSendButton(String text,
			OnClickListener listener) {
		rightButton.setText(text);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new SharePreviewRightClickListener(this,
				listener));
		return self();
	}

	private SharePreviewDialog setLeftButtonRes(int id, OnClickListener listener) {
		leftButton.setText(id);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new SharePreviewLeftResClickListener(
				this, listener));
		return self();
	}

	private SharePreviewDialog setRightButtonRes(int id,
			OnClickListener listener) {
		rightButton.setText(id);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new SharePreviewRightResClickListener(
				this, listener));
		return self();
	}

	/**
	 * When the drawable is not null it must be a BitmapDrawable for the cast below; a null
	 * drawable only clears the padding.
	 */
	public final SharePreviewDialog setPreviewImage(Drawable drawable) {
		previewImage.setPadding(0, 0, 0, 0);
		previewImage.setCompoundDrawablePadding(0);
		if (drawable != null) {
			float density = getContext().getResources().getDisplayMetrics().density;
			int iWidth = drawable.getIntrinsicWidth();
			int iHeight = drawable.getIntrinsicHeight();
			float fWidthRate = (SharePreviewDialog.IMAGE_MAX_WIDTH / (float) iWidth);
			float fHeightRate = (SharePreviewDialog.IMAGE_MAX_HEIGHT / (float) iHeight);
			// 选择较小的缩放比例
			float fRate = fWidthRate > fHeightRate ? fHeightRate : fWidthRate;
			// Compound assignment truncates the product back to int, so 3 * 0.5 becomes 1.
			iHeight *= fRate;
			iWidth *= fRate;
			BitmapDrawable realDrawable = (BitmapDrawable) drawable;
			Bitmap realBitmap = realDrawable.getBitmap();
			Bitmap newBitmap = Bitmap.createScaledBitmap(realBitmap, iWidth,
					iHeight, true);
			BitmapDrawable real2 = new BitmapDrawable(getContext()
					.getResources(), newBitmap);
			// The bitmap has the box-limited pixel size, but the drawn bounds are that size times
			// density, so at density 2 a 244x44 bitmap is drawn over 488x88 pixels.
			real2.setBounds(0, 0,
					(int) (iWidth * density),
					(int) (iHeight * density));
			previewImage
					.setCompoundDrawables(real2, null, null, null);
		}

		return self();
	}

	/** Whether the preview opens over the search dialog, whose keyboard is up. */
	public final void setFromSearch(boolean fromSearch) {
		this.fromSearch = fromSearch;
	}

	/**
	 * Lays the preview out once its buttons are set: the message takes two lines at most, and
	 * over the search dialog the keyboard goes down so that the preview shows whole.
	 */
	public final void setupViews() {
		limitToTwoLines();
		if (fromSearch)
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public final String getMessageText() {
		return messageEdit.getText().toString();
	}

	/**
	 * GONE rather than INVISIBLE also removes the edit box's space from the layout.
	 */
	public final void setMessageEditVisible(boolean visible) {
		QLog.i(this.getClass().getSimpleName(), "set textedit visible:"
				+ visible);
		if (visible)
			messageEdit.setVisibility(View.VISIBLE);
		else
			messageEdit.setVisibility(View.GONE);
	}
}
