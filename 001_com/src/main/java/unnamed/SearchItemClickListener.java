/*
 * Item click handler for the local search dialog's result list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.mobileqq.widget.LocalSearchDialog;

/**
 * A result opens the chat with the contact, and the search closes.
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener
{
    final LocalSearchDialog searchDialog;

    public SearchItemClickListener(LocalSearchDialog searchDialog)
    {
        this.searchDialog = searchDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A position with no item yields null, and the click is then ignored.
        IContactSearchable contact = (IContactSearchable) parent.getItemAtPosition(position);
        if (contact == null)
        {
            return;
        }
        // The contact's uin, face type and title go straight to openChat; the dialog is dismissed
        // only after the chat has been opened.
        searchDialog.openChat(contact.getUin(), contact.getFaceType(), contact.getTitle());
        searchDialog.dismiss();
    }
}
