/*
 * Sets up an EditText from the intent's extras, and on the title bar button either returns the
 * text or does nothing.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

/**
 * Edits one text for its caller: the intent gives the title (a string resource), the current
 * text, its most characters ("limit"), whether it may be emptied ("canPostNull") and whether it
 * spans lines ("multiLine"). The title bar's button hands the text back as "result" (RESULT_OK);
 * an empty text that may not be posted is not handed back.
 */
public class EditActivity extends IphoneTitleBarActivity
{
    private EditText input;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        final Intent intent = getIntent();
        setTitle(intent.getIntExtra("title", R.string.edit_title));
        input = (EditText) findViewById(R.id.edit_text);
        // Without "limit" the cap is Integer.MAX_VALUE. LengthFilter cuts typed or pasted text at
        // the limit.
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(intent.getIntExtra("limit", Integer.MAX_VALUE))});
        // Single line unless "multiLine" is true.
        input.setSingleLine(!intent.getBooleanExtra("multiLine", false));
        input.setText(intent.getStringExtra("current"));
        setRightButton(R.string.edit_done, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String text = input.getText().toString();
                // The trim is only for the check. When the text is posted it goes back untrimmed,
                // so "  a " returns as "  a ". Blank text with "canPostNull" unset keeps the
                // screen open.
                if (text.trim().length() == 0 && !intent.getBooleanExtra("canPostNull", false))
                {
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("result", text));
                finish();
            }
        });
        return true;
    }
}
