/*
 * Keeps a search list in step with its text field after each edit. Each constructor sets exactly
 * one of the two targets and leaves the other null. afterTextChanged picks its branch by which
 * target is set.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.widget.LocalSearchDialog;

/**
 * Filters the search's results by the keyword as it is typed; the clear button shows while there
 * is text (the local search's).
 */
public class SearchTextWatcher implements TextWatcher
{
    final LocalSearchDialog searchDialog;

    final OnlineFriendsActivity.SearchDialog onlineSearch;

    public SearchTextWatcher(LocalSearchDialog searchDialog)
    {
        this.searchDialog = searchDialog;
        this.onlineSearch = null;
    }

    public SearchTextWatcher(OnlineFriendsActivity.SearchDialog onlineSearch)
    {
        this.searchDialog = null;
        this.onlineSearch = onlineSearch;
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
        // The online friends' search is filtered through a static helper and has no clear button
        // to update, so this branch returns early.
        if (onlineSearch != null)
        {
            OnlineFriendsActivity.SearchDialog.filterSearchResults(onlineSearch, s.toString());
            return;
        }
        // Typing "a" gives length 1 and shows the clear button. Deleting it back to "" hides the
        // button and filters with the empty string.
        searchDialog.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        searchDialog.filterResults(s.toString());
    }
}
