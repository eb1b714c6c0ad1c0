/*
 * Serves three screens through one Supplier. Each constructor wraps a different screen's search
 * field. The member picker supplies its own InputMethodManager, and the other two fetch it from
 * their context.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;

import java.util.function.Supplier;

/**
 * The search field's clear button (the member picker's, the share screen's, the online friends'
 * search's): empties the keyword,
 * which hides the results, and keeps the keyboard up for the next one.
 */
public class ClearTextClickListener implements View.OnClickListener
{
    /** The screen's search field, read when tapped: the screens make it after this listener. */
    final Supplier<EditText> searchEdit;
    final InputMethodManager inputMethodManager;

    public ClearTextClickListener(SelectMemberActivity activity, InputMethodManager inputMethodManager)
    {
        // The lambda reads activity.searchEdit at click time, not when the listener is made.
        this.searchEdit = () -> activity.searchEdit;
        this.inputMethodManager = inputMethodManager;
    }

    public ClearTextClickListener(OnlineFriendsActivity.SearchDialog searchDialog)
    {
        this.searchEdit = () -> OnlineFriendsActivity.SearchDialog.getSearchEditText(searchDialog);
        // The system service is taken from the dialog's own context.
        this.inputMethodManager = (InputMethodManager) searchDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public ClearTextClickListener(ShareActivity activity)
    {
        this.searchEdit = () -> activity.searchEditText;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View v)
    {
        // The field is fetched again for showSoftInput, so both calls act on the field the screen
        // holds now. Flag 0 asks for the keyboard with no extra options.
        searchEdit.get().setText("");
        inputMethodManager.showSoftInput(searchEdit.get(), 0);
    }
}
