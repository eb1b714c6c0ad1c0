/*
 * Screen for writing a greeting to the profile passed in the AllInOne intent extra, with a
 * character counter that starts at maxCharCount and a send button in the title bar. The text
 * watcher and both click listeners receive this activity itself. Attaching the send listener in
 * onCreate relies on onCreateRightView having set sendView earlier.
 */
package com.tencent.mobileqq.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

import unnamed.CharCountClickListener;
import unnamed.SendClickListener;
import unnamed.InputTextWatcher;

public class SayHiActivity extends IphoneTitleBarActivity {
	public EditText entry;

	public TextView charCountView;

	/**
	 * Public so that the helper listeners, which receive this activity, can reach it.
	 */
	public int maxCharCount = 60;

	private TextView sendView;

	public ProfileActivity.AllInOne allInOne;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sayhi);
		setTitle(getString(R.string.say_hi));

		allInOne = (ProfileActivity.AllInOne) getIntent()
				.getParcelableExtra("AllInOne");

		entry = (EditText) findViewById(R.id.entry);
		entry.setBackgroundColor(Color.TRANSPARENT);
		entry.addTextChangedListener(textWatcher);

		charCountView = (TextView) findViewById(R.id.TextViewCharCnt);
		charCountView.setText(maxCharCount + "");
		// The counter starts grey and disabled, and its click listener is attached anyway.
		charCountView.setTextColor(Color.parseColor("#b1b1b1"));
		charCountView.setEnabled(false);
		charCountView.setOnClickListener(new CharCountClickListener(this));

		sendView.setOnClickListener(new SendClickListener(this));
	}

	private TextWatcher textWatcher = new InputTextWatcher(this);

	@Override
	protected final View onCreateRightView() {
		super.onCreateRightView();

		// Keeps the title bar's right text view so onCreate can attach the send listener to it.
		sendView = rightTextView;
		sendView.setText(getString(R.string.chat_send));
		sendView.setVisibility(View.VISIBLE);

		return sendView;
	}
}
