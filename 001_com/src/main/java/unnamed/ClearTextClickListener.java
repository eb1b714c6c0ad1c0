package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The search field's clear button: empties the keyword, which hides the results, and keeps the
 * keyboard up for the next one; the online friends' search's empties its keyword.
 */
public class ClearTextClickListener implements View.OnClickListener
{
    final SelectMemberActivity activity;
    final InputMethodManager inputMethodManager;

    final OnlineFriendsActivity.SearchDialog searchDialog;

    public ClearTextClickListener(SelectMemberActivity activity, InputMethodManager inputMethodManager)
    {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
        this.searchDialog = null;
    }

    public ClearTextClickListener(OnlineFriendsActivity.SearchDialog searchDialog)
    {
        this.activity = null;
        this.inputMethodManager = null;
        this.searchDialog = searchDialog;
    }

    @Override
    public void onClick(View v)
    {
        if (searchDialog != null)
        {
            OnlineFriendsActivity.SearchDialog.getSearchEditText(searchDialog).setText("");
            return;
        }
        activity.searchEdit.setText("");
        inputMethodManager.showSoftInput(activity.searchEdit, 0);
    }
}
