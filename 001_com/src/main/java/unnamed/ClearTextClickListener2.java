/*
 * Clears LocalSearchDialog's search field directly. Whatever listens to that field reacts to the
 * empty text.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.widget.LocalSearchDialog;

/**
 * Empties the search's keyword.
 */
public class ClearTextClickListener2 implements View.OnClickListener
{
    /**
     * The dialog whose searchEdit field this listener empties.
     */
    final LocalSearchDialog searchDialog;

    public ClearTextClickListener2(LocalSearchDialog searchDialog)
    {
        this.searchDialog = searchDialog;
    }

    @Override
    public void onClick(View v)
    {
        searchDialog.searchEdit.setText("");
    }
}
