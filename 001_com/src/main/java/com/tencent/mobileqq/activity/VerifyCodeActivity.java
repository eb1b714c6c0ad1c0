/*
 * doOnCreate lays out the input and makes the OK button return the typed code together with the
 * request extra the screen was opened with. Nothing is checked, so an empty code comes back empty.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

/**
 * Asks for the verify code a file server wants before it takes a file: the request that needs it
 * comes as the extra named after this class; the code typed comes back as "verifyCode".
 */
public class VerifyCodeActivity extends IphoneTitleBarActivity
{
    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.verify_code);
        setTitle(getString(R.string.verify_code_title));
        final EditText input = (EditText) findViewById(R.id.verify_code_input);
        findViewById(R.id.verify_code_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The request is copied back under the same key, the class's full name, so the
                // caller can tell which request the code answers; the typed text is returned
                // untrimmed.
                setResult(RESULT_OK, new Intent().putExtra("verifyCode", input.getText().toString())
                        .putExtra(VerifyCodeActivity.class.getName(), getIntent().getSerializableExtra(VerifyCodeActivity.class.getName())));
                finish();
            }
        });
        return true;
    }
}
