/*
 * Gives the user a text box whose contents survive as a draft between visits. onCreate restores
 * any saved draft with the cursor at its end, enables sending only when text is present, and
 * schedules the soft keyboard task after a short delay. finish writes the current text back as the
 * draft, or clears the draft when the text is empty or clearText is set, and then hides the
 * keyboard.
 */
package com.welveno.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

import java.util.Timer;

import unnamed.LiteTextShowKeyboardTask;
import unnamed.LiteTextWatcher;
import unnamed.LiteTextBackClickListener;
import unnamed.LiteTextSendClickListener;

public class LiteTextActivity extends IphoneTitleBarActivity
{
    public static String TAG = "LiteTextActivity";

    private TextView rightButton;
    private TextView titleView;

    public EditText editText;

    /**
     * When true, finish and saveDraft treat the text as empty, so the stored draft is cleared
     * instead of saved.
     */
    public boolean clearText = false;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dataline_text);
        editText = (EditText) this.findViewById(R.id.lite_text_input);
        editText.requestFocus();
        editText.addTextChangedListener(textWatcher);
        String text = loadDraft();
        if (text != null && text.length() > 0)
        {
            editText.setText(text);
            // Puts the cursor after the restored text, e.g. a five-character draft gives selection
            // 5.
            int start = text.length();
            editText.setSelection(start);
        }
        setTitle(R.string.lite_text);
        if (titleView == null)
        {
            titleView = (TextView) findViewById(R.id.ivTitleName);
        }
        // The title bar's left view is stored in rightButton and given the back listener, while
        // the send listener goes to the right button through setRightButton.
        rightButton = leftButtonView;
        if (rightButton != null)
        {
            rightButton.setOnClickListener(new LiteTextBackClickListener(this));
        }
        setRightButton(R.string.lite_send, new LiteTextSendClickListener(this));
        // Sending starts disabled when no draft was restored.
        if (editText.getText().toString().length() == 0)
        {
            enableRightButton(false);
        } else
        {
            enableRightButton(true);
        }

        // Runs the keyboard task once, 300 ms from now, on the Timer's own background thread
        // rather than the UI thread.
        new Timer().schedule(new LiteTextShowKeyboardTask(this), 300);
    }

    /**
     * Created by the field initializer at construction time, so it already exists when onCreate
     * registers it.
     */
    TextWatcher textWatcher = new LiteTextWatcher(this);

    private void initTitleBar()
    {
        setTitle(R.string.lite_text);
        if (titleView == null)
        {
            titleView = (TextView) findViewById(R.id.ivTitleName);
        }
        rightButton = leftButtonView;
        if (rightButton != null)
        {
            rightButton.setOnClickListener(new LiteTextBackClickListener(this));
        }

        setRightButton(R.string.lite_send, new LiteTextSendClickListener(this));

        if (editText.getText().toString().length() == 0)
        {
            enableRightButton(false);
        } else
        {
            enableRightButton(true);
        }
    }

    private String loadDraft()
    {
        return app.getDraftManager().getDraft();
    }

    private void saveDraft()
    {
        if (editText != null)
        {
            String text = editText.getText().toString();
            if (clearText)
            {
                text = "";
            }
            // Without a draft manager nothing is saved or cleared.
            if (app.getDraftManager() != null)
            {
                if (text != null && text.length() > 0)
                {
                    app.getDraftManager().setDraft(text);
                } else
                {
                    app.getDraftManager().clearDraft();
                }
            }
        }
    }


    private boolean onBackEventDefault()
    {
        return super.onBackEvent();
    }

    /**
     * The draft is written after super.finish, which only requests that the activity close, so
     * editText still holds the typed text here.
     */
    public void finish()
    {
        super.finish();
        if (editText != null)
        {
            String text = editText.getText().toString();
            if (clearText)
            {
                text = "";
            }
            if (app.getDraftManager() != null)
            {
                if (text != null && text.length() > 0)
                {
                    app.getDraftManager().setDraft(text);
                } else
                {
                    app.getDraftManager().clearDraft();
                }
            }
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses editText's window token, so this line needs editText to have been set in onCreate.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
