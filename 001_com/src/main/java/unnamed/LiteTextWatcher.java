/*
 * Watches an input field and, after every edit, tells the text screen whether its right button may
 * be used; the two earlier callbacks stay empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.welveno.activities.LiteTextActivity;

/**
 * Keeps the text screen's send button enabled only while the input holds text.
 */
public class LiteTextWatcher implements TextWatcher
{
    private final LiteTextActivity activity;

    public LiteTextWatcher(LiteTextActivity activity)
    {
        this.activity = activity;
    }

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
        // Any text counts: a single space gives length 1 and enables the button, while deleting
        // the last character disables it.
        activity.enableRightButton(s.length() > 0);
    }
}
