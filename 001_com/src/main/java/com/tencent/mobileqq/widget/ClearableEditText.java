/*
 * A TextWatcher decides after every edit whether the right compound-drawable slot shows the clear
 * icon, and keeps the left, top and bottom drawables as they were. onTouchEvent tests that slot: a
 * release within the icon's width at the right edge clears the text, and the watcher then hides
 * the icon.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tencent.eim.R;

/**
 * A text field with a clear button at its right end while it holds text; a tap on the button
 * empties the field.
 */
public class ClearableEditText extends EditText
{
    private final Drawable clearButton;

    public ClearableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        clearButton = getResources().getDrawable(R.drawable.qq_clear_text);
        // The bounds must be set here because setCompoundDrawables uses each drawable's existing
        // bounds, unlike setCompoundDrawablesWithIntrinsicBounds.
        clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                showClearButton();
            }
        });
        // Covers any text that was set during super's construction, before the watcher existed.
        showClearButton();
    }

    private void showClearButton()
    {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearButton : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearButton.getBounds().width())
        {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
