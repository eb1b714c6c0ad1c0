/*
 * Reacts only after the text has changed, passing the whole current keyword to the search dialog's
 * static applyKeyword. The before and during callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * Each change of the forward screen's search keyword searches the contacts again.
 */
public class KeywordWatcher implements TextWatcher
{
    final ForwardSelectionActivity.SearchDialog dialog;

    public KeywordWatcher(ForwardSelectionActivity.SearchDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable text)
    {
        // The full text is sent every time, so deleting characters or clearing the field also
        // searches again.
        ForwardSelectionActivity.SearchDialog.applyKeyword(dialog, text.toString());
    }
}
