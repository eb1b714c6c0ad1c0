/*
 * Static help screen that shows the manual gesture password guide layout under its title and has
 * no behavior of its own.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

public class GesturePWDManualGuideActivity extends IphoneTitleBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_password_manual_guide);
		setTitle(R.string.gesture_password_about);
	}	
}
