/*
 * Shows the result of a share, with a back button on the left and, only when a resend listener is
 * given, a resend button on the right. The constructor inflates the layout and looks up its views.
 * setResendButton then decides the visible title, subtitle and right button through showResult,
 * keyed only on whether the listener is null.
 */
package com.tencent.extension.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.qphone.base.util.QLog;

import unnamed.ShareResultLeftClickListener;
import unnamed.ShareResultRightClickListener;

public class ShareResultDialog extends Dialog
{

	private TextView leftButton;
	private TextView rightButton;
	private TextView successTitle;
	private TextView failTitle;
	private TextView subTitle;
	private boolean success;

	public ShareResultDialog(Context context)
	{
		super(context, R.style.qZoneInputDialog);
		this.setContentView(R.layout.extension_share_done_dialog);
		leftButton = (TextView) this.findViewById(R.id.dialogLeftBtn);
		rightButton = (TextView) this.findViewById(R.id.dialogRightBtn);
		successTitle = (TextView) this.findViewById(R.id.titleSuc);
		failTitle = (TextView) this.findViewById(R.id.titleFail);
		subTitle = (TextView) this.findViewById(R.id.subTitle);
	}

	private void initViews()
	{
		leftButton = (TextView) this.findViewById(R.id.dialogLeftBtn);
		rightButton = (TextView) this.findViewById(R.id.dialogRightBtn);
		successTitle = (TextView) this.findViewById(R.id.titleSuc);
		failTitle = (TextView) this.findViewById(R.id.titleFail);
		subTitle = (TextView) this.findViewById(R.id.subTitle);
	}

	/**
	 * True shows the right button, the titleFail view and the subtitle and hides titleSuc; false
	 * does the reverse.
	 */
	private void showResult(boolean success)
	{

		QLog.i("ShareToQZone",
				"width:" + this.leftButton.getLayoutParams().width);
		if (success)
		{
			rightButton.setVisibility(View.VISIBLE);
			failTitle.setVisibility(View.VISIBLE);
			successTitle.setVisibility(View.GONE);
			subTitle.setVisibility(View.VISIBLE);
		}
		else
		{
			rightButton.setVisibility(View.GONE);
			failTitle.setVisibility(View.GONE);
			successTitle.setVisibility(View.VISIBLE);
			subTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the text and click handler are set; the button's visibility stays as the layout gives
	 * it.
	 */
	public final void setBackButton(String text, OnClickListener listener)
	{
		leftButton.setText(text);
		leftButton
				.setOnClickListener(new ShareResultLeftClickListener(this, listener));
	}

	public final void setResendButton(String text, OnClickListener listener)
	{
		// A null listener selects the one-button layout; until this method is called, the layout's
		// own visibilities stand.
		if (listener == null)
		{
			showResult(false);
		}
		else
		{
			showResult(true);
			rightButton.setText(text);
			rightButton
					.setOnClickListener(new ShareResultRightClickListener(this,
							listener));
		}
	}
}
