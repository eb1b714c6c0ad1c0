package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The search field's clear button: empties the keyword, which hides the results, and keeps the
 * keyboard up for the next one.
 */
public class ClearTextClickListener implements View.OnClickListener
{
    final SelectMemberActivity activity;
    final InputMethodManager inputMethodManager;

    public ClearTextClickListener(SelectMemberActivity activity, InputMethodManager inputMethodManager)
    {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(View v)
    {
        activity.searchEdit.setText("");
        inputMethodManager.showSoftInput(activity.searchEdit, 0);
    }
}
