package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.mobileqq.widget.LocalSearchDialog;

/**
 * Filters the search's results by the keyword as it is typed; the clear button shows while there
 * is text.
 */
public class SearchTextWatcher implements TextWatcher
{
    final LocalSearchDialog searchDialog;

    public SearchTextWatcher(LocalSearchDialog searchDialog)
    {
        this.searchDialog = searchDialog;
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
        searchDialog.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        searchDialog.filterResults(s.toString());
    }
}
