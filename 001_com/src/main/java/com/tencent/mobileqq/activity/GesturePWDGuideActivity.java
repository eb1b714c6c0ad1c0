/*
 * Guide screen whose Next button is wired to GuideNextListener; when a result for request code 999
 * comes back OK, it reports RESULT_OK to its own caller and closes.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

import unnamed.GuideNextListener;

public class GesturePWDGuideActivity extends IphoneTitleBarActivity {
	private Button nextButton;
	public static final int REQUEST_CODE_GESTURE = 999;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_password_guide);

		initViews();
	}

	private void initViews() {
		setTitle(R.string.gesture_password_security_gesture);
		nextButton = (Button) findViewById(R.id.button_next);
		nextButton.setOnClickListener(new GuideNextListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, or a result that is not OK, leave the guide open.
		if(resultCode==RESULT_OK && requestCode==REQUEST_CODE_GESTURE)
		{
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
